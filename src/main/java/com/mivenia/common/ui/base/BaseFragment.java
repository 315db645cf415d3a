package com.mivenia.common.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.solteza.teacher.R;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil.IRequestListener;
import com.mivenia.myproject.ui.interfaces.IWaitingInterface;

/**
 * Base classes of all others fragments, it put all common handles here. You can
 * extend this class by implement the four abstract methods.
 * 
 */
public abstract class BaseFragment extends Fragment implements IWaitingInterface {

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

	/** Is this fragment ready? */
	private boolean mInited = false;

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

	public boolean isInited() {
		return mInited;
	}

	private Dialog dialog = null;

	// No new dialog while the fragment has no activity, the activity is finishing or one is showing
	public void waiting() {
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing() || dialog != null) {
			return;
		}
		dialog = new Dialog(activity);
		// Must be called before setContentView on the dialog window.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.waiting_dialog);
		dialog.setCanceledOnTouchOutside(false);
		// Consumes all keys, so back cannot dismiss the dialog; only cancelWaiting does.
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
	public void onDestroy() {
		super.onDestroy();
		cancelWaiting();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (mContentView == null) {
			mContentView = inflater.inflate(getContentView(), null);
			initSelfView(mContentView);
		}
		// A reused view may still be attached to the old container; it is removed first because a
		// view can have only one parent.
		if (mContentView.getParent() != null) {
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
		}
		// Set once the view exists; it is never reset, so it stays true after the view is
		// destroyed.
		mInited = true;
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

			// Tag string is parsed with Integer.valueOf and throws if it is not numeric.
			BaseFragment.this.onResponse(Integer.valueOf(result.getTag()),
					result.getRequestID(), result);
		}

		@Override
		public void onRequestError(int tag, int requestID, int errorID,
				String error) {
			BaseFragment.this.onError(tag, requestID, errorID, error);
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
