package com.mivenia.common.ui.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.solteza.teacher.R;
import com.mivenia.common.utils.MLog;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil.IRequestListener;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.interfaces.IWaitingInterface;
import com.mivenia.myproject.ui.widget.MHeaderView;

import java.util.Stack;

/**
 * Hosts fragments in one container with a manual stack of previous fragments for back navigation,
 * and an optional shared header.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
		IWaitingInterface {

	/** If the activity need custom header, this flag should be set */
	public final static byte CUSTOM_HEADER = 0x0001;
	/** If the activity need handle http request, this flag should be set */
	public final static byte CUSTOM_NET_REQUEST = 0x0002;

	/** Share header. If it is visible it will not clip Custom view */
	private MHeaderView mHeaderView = null;
	private View mContentView = null;

	/** Current staying fragment */
	private Fragment mCurrentFragment = null;

	/** Fragment stack */
	private java.util.Stack<Fragment> mFragStack = null;

	private IRequestListener mRequestListener = null;

	/** Broadcast receiver */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			BaseFragmentActivity.this.onBroadcast(intent.getAction(), intent);
		}
	};

	/**
	 * User's custom config, it decides which function will be added
	 * automatically
	 */
	private byte mCustomConfig = 0x0000;
	/**
	 * Top margin of the fragment container from the layout, remembered so the header can be shown
	 * again after it has been hidden.
	 */
	private int mTopMargin = 0;

	/**
	 * Response handle handler
	 * 
	 * @param tag
	 *            Normally, tag maybe the api name which shows the function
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

	/**
	 * It runs on back before the previous fragment is restored
	 */
	public void beforeBack() {

	}

	/**
	 * It runs on back after the previous fragment was popped from the stack
	 * and restored
	 */
	public void processBackAction() {

	}

	public Fragment currentFragment() {
		return mCurrentFragment;
	}

	public void waiting(Context context) {
		if (null != dialog)
			return;
		dialog = new Dialog(context);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.waiting_dialog);
		dialog.setCanceledOnTouchOutside(false);
		// Every key is consumed, so back cannot close the waiting dialog.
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

	/**
	 * Get the activity request listener
	 * 
	 * @return the request listener
	 */
	public IRequestListener getRequestListener() {
		return mRequestListener;
	}

	/**
	 * Custom the base activity.
	 * 
	 * @param config
	 *            Custom configuration which is be available: 1. CUSTOM_HEADER :
	 *            Show the common header view, see <code>CUSTOM_HEADER</code>;
	 *            2. CUSTOM_NET_REQUEST : Custom your own request listener and
	 *            the request handle will be done automatically. see
	 *            <code>CUSTOM_NET_REQUEST</code> and
	 *            <code>initRequestListener()</code>;
	 */
	protected void requestCustomConfig(byte config) {
		mCustomConfig = config;
	}

	/**
	 * To initialize the request listener
	 * 
	 * @return the request listener
	 */
	private IRequestListener initRequestListener() {
		IRequestListener listener = new IRequestListener() {

			@Override
			public void onRequestSuccess(BaseResult result) {
				BaseFragmentActivity.this
						.onResponse(Integer.valueOf(result.getTag()),
								result.getRequestID(), result);
			}

			@Override
			public void onRequestError(int tag, int requestID, int errorID,
					String error) {
				// Error 1004 tells all activities to finish through the relogin broadcast and
				// opens login, so onError is not called for it.
				if (errorID == 1004) {
					sendBroadcast(new Intent(getString(R.string.bc_action_relogin)));
					LoginUtil.startLoginActivity(BaseFragmentActivity.this);
				} else {
					BaseFragmentActivity.this.onError(tag, requestID, errorID,
							error);
				}
			}
		};
		return listener;
	}

	/** Get header for activity who implement this class */
	public MHeaderView getHeaderView() {
		return this.mHeaderView;
	}

	/**
	 * Analyze custom configuration as a simple activity.
	 */
	private void analyseConfig() {
		FrameLayout mContainer = (FrameLayout) findViewById(R.id.my_fragment_container);
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mContainer
				.getLayoutParams();
		// Stored only while still zero, so a margin already set to 0 by hiding the header is not
		// kept as the original value.
		if (mTopMargin == 0) {
			mTopMargin = p.topMargin;
		}

		mHeaderView = (MHeaderView) findViewById(R.id.my_common_header);
		// The header lives in the base layout; without the flag it is hidden and the container
		// moves up to the top.
		if ((mCustomConfig & CUSTOM_HEADER) != 0) {
			mHeaderView.setVisibility(View.VISIBLE);
			p.topMargin = mTopMargin;
		} else {
			mHeaderView.setVisibility(View.GONE);
			p.topMargin = 0;
		}

		mContainer.setLayoutParams(p);
		/** Custom the request listener */
		if ((mCustomConfig & CUSTOM_NET_REQUEST) != 0) {
			if (mRequestListener == null) {
				mRequestListener = initRequestListener();
			}
		}
	}

	protected void showHeader(boolean visible) {
		FrameLayout mContainer = (FrameLayout) findViewById(R.id.my_fragment_container);
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mContainer
				.getLayoutParams();
		mHeaderView = (MHeaderView) findViewById(R.id.my_common_header);
		if (visible) {
			mHeaderView.setVisibility(View.VISIBLE);
			p.topMargin = mTopMargin;
		} else {
			mHeaderView.setVisibility(View.GONE);
			p.topMargin = 0;
		}

		mContainer.setLayoutParams(p);
	}

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The no-title feature must be requested before super.onCreate.
		super.onCreate(savedInstanceState);

		// 第一次启动
		if (mFragStack == null) {
			mFragStack = new Stack<Fragment>();
			mCurrentFragment = null;
		}

		super.setContentView(R.layout.activity_fragment_base);
		mContentView = findViewById(R.id.my_fragment_container);

		analyseConfig();

		// register broadcast
		IntentFilter filter = new IntentFilter();
		filter.addAction(getString(R.string.bc_action_relogin));
		// Registered here and unregistered in onDestroy; the two calls must stay paired or
		// unregister throws.
		registerReceiver(mBroadcastReceiver, filter);
	}

	public void onBroadcast(String action, Intent intent) {
		if (action.equals(getString(R.string.bc_action_relogin))) {
			this.finish();
		}
	}

	/**
	 * Both overloads do nothing, so content is set only through setContentFragment.
	 */
	@Override
	public void setContentView(int layoutResID) {
		// This method should be unused here
	}

	@Override
	public void setContentView(View view) {
		// This method should be unused here
	}

	/**
	 * Clears the fragment stack and forgets the current fragment.
	 */
	public void clearFragments() {
		if (mFragStack != null)
			mFragStack.clear();
		mCurrentFragment = null;
	}

	/**
	 * @Description: Set the frag
	 */
	public View setContentFragment(Fragment fragment, boolean addToStack) {
		View ret = null;

		// Avoid load the same page twice and only invalid the view
		if (mCurrentFragment != null && mCurrentFragment == fragment) {
			ret = mCurrentFragment.getView();
			if (ret != null)
				ret.invalidate();
		} else {
			// Replace the shown fragment
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(mContentView.getId(), fragment);

			// The transaction also joins the platform back stack, although back is handled by the
			// manual stack in onBack.
			ft.addToBackStack(null);
			ft.commit();

			// Add the current fragment to stack
			if (addToStack && mCurrentFragment != null)
				mFragStack.push(mCurrentFragment);

			MLog.Info(MLog.MIdentification.DEBUG, "dev", "fragment stack >> ", mFragStack);

			// set current fragment
			mCurrentFragment = fragment;
			// get the content view
			ret = mCurrentFragment.getView();

			// but here the view can be null before the fragment displayed
			// it;
			// so the fragment should be inflate its layout by itself
		}

		return ret;
	}

	/**
	 * @Description: Set the frag and push the current one
	 */
	public View setContentFragment(Fragment fragment) {
		return setContentFragment(fragment, true);
	}

	/**
	 * @Description: Override this function, if you want to use your own way
	 *               while the back button was pressed
	 */
	protected void onBack() {

		// getCurrentFocus can be null, and the catch then swallows the NullPointerException.
		try {
			// 隐藏键盘
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(
					BaseFragmentActivity.this.getCurrentFocus()
							.getWindowToken(), 0);
		} catch (Exception e) {
			// Mute Ex
		}

		// Clean back stack
		if (mFragStack.size() > 0) {
			// Order: beforeBack runs before the pop, processBackAction after the previous fragment
			// is shown.
			beforeBack();
			setContentFragment(mFragStack.pop(), false);
			processBackAction();
		} else {
			finish();
		}
	}

	public void performBack() {
		onBack();
	}

	/**
	 * The back key runs <code>onBack</code>.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back is always consumed here, so the platform never pops its own fragment back
			// stack.
			onBack();
			ret = true;
			break;
		}
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mContentView = null;
		mHeaderView = null;
		mCustomConfig = 0x0000;
		mRequestListener = null;
		// Called after super.onDestroy, and throws if the receiver was never registered.
		unregisterReceiver(mBroadcastReceiver);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void startWaiting() {
		waiting(this);
	}

	@Override
	public void stopWaiting() {
		cancelWaiting();
	}

}
