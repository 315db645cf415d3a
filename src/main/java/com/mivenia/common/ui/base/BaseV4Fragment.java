package com.mivenia.common.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.solteza.teacher.R;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.NetUtil.IRequestListener;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.interfaces.IWaitingInterface;

/**
 * Base classes of all others fragments, it put all common handles here. You can
 * extend this class by implement the four abstract methods.
 * 
 */
public abstract class BaseV4Fragment extends Fragment implements IWaitingInterface {

	/**
	 * User's custom view which will be common for all activity extend from this
	 * class
	 */
	private View mContentView = null;
	/**
	 * Label of this fragment, it may used for update it's UI for some fragment
	 * maybe used more than one times in a same activity. If this is the case,
	 * you can use this label to mark difference fragment.
	 */
	private String mInfo = null;

	/** Request listener */
	private InnerRequestListener mRequestListener = new InnerRequestListener();

	/**
	 * Return the id of the layout, it is recommended to use this layout as
	 * contain view.
	 * 
	 * @return
	 */
	public abstract int getContentView();

	/**
	 * Initialize your own view with each view id.
	 * 
	 * @param view
	 *            View You specified in your layout XML.
	 */
	public abstract void initSelfView(View view);

	/**
	 * Response handle handler
	 * 
	 * @param tag
	 *            Normally, tag maybe the API name which shows the function
	 * @param requestID
	 *            Request id
	 * @param response
	 *            The general information of the response
	 */
	protected abstract void onResponse(int tag, int requestID,
			BaseResult response);

	/**
	 * Error handle handler
	 * 
	 * @param tag
	 *            Normally, tag maybe the api name which shows the function
	 * @param requestID
	 *            Request id
	 * @param errorID
	 *            Error id
	 * @param error
	 *            Error information
	 */
	protected abstract void onError(int tag, int requestID, int errorID,
			String error);

	private Dialog dialog = null;

	public void waiting() {
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing() || dialog != null) {
			return;
		}
		dialog = new Dialog(activity);
		// Must run before the dialog content is set.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.waiting_dialog);
		dialog.setCanceledOnTouchOutside(false);
		// Consumes every key, including back, until cancelWaiting runs.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				return true;
			}
		});
		dialog.show();
	}

	public void cancelWaiting() {
		if (null != dialog)
			dialog.dismiss();
		dialog = null;
	}

	public void setFragInfo(String info) {
		mInfo = info;
	}

	/**
	 * Get the fragment request listener
	 * 
	 * @return the request listener
	 */
	public IRequestListener getRequestListener() {
		return mRequestListener;
	}

	/**
	 * Get the label of this fragment
	 * 
	 * @return
	 */
	public String getFragInfo() {
		return mInfo;
	}

	/**
	 * Get the class name of this fragment
	 * 
	 * @return
	 */
	public String getInfo() {
		return getClass().getSimpleName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelWaiting();
		// Detach the request listener from NetUtil
		NetUtil.getInstance().removeObserver(mRequestListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (mContentView == null) {
			mContentView = inflater.inflate(getContentView(), null);
			initSelfView(mContentView);
		}
		// A reused view is removed from its former parent before it is returned.
		if (mContentView.getParent() != null) {
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
		}
		return mContentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Class for handle this fragment's request
	 */
	class InnerRequestListener implements IRequestListener {

		@Override
		public void onRequestSuccess(BaseResult result) {
		    String tag =result.getTag();
		    
		    //处理登陆失败
            if(NetConstants.TAG_LOGIN == Integer.valueOf(tag))
            {
                BaseV4Fragment.this.onError(NetConstants.TAG_LOGIN, result.getRequestID(), 1004,"登陆失败，重新登录");
            }else{
                BaseV4Fragment.this.onResponse(Integer.valueOf(tag),result.getRequestID(), result);
            }
		}

		@Override
		public void onRequestError(int tag, int requestID, int errorID,
				String error) {
			if (errorID == 1004) {
				// Once the fragment is detached there is no activity to send to.
				if (getActivity() == null)
					return;
				getActivity().sendBroadcast(
						new Intent(getString(R.string.bc_action_relogin)));
				LoginUtil.startLoginActivity(getActivity());
			} else {
				BaseV4Fragment.this.onError(tag, requestID, errorID, error);
			}
		}

	}

	@Override
	public void startWaiting() {
		waiting();
	}

	@Override
	public void stopWaiting() {
		cancelWaiting();
	}

}
