package com.mivenia.common.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.solteza.teacher.R;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil.IRequestListener;
import com.mivenia.myproject.ui.interfaces.IWaitingInterface;
import com.mivenia.myproject.ui.widget.MContentView;
import com.mivenia.myproject.ui.widget.MHeaderView;

/**
 * This class is the base class of activity. It initializes request listener,
 * the custom header and the custom body view. It will also make common handle
 * of response of the server.
 */
public abstract class BaseActivity extends Activity implements IWaitingInterface {
	/** If the activity need custom header, this flag should be set */
	public final static byte CUSTOM_HEADER = 0x0001;
	/** If the activity need handle http request, this flag should be set */
	public final static byte CUSTOM_NET_REQUEST = 0x0002;
	/** Base view which holds the header and the user's body view */
	private MContentView mBaseView = null;
	/** The header view of the activity */
	private MHeaderView mHeaderView = null;
	/** The user's body view below the header */
	private View mContentView = null;
	/** The http request listener of the activity */
	private IRequestListener mRequestListener = null;
	/**
	 * User's custom config, it decides which function will be added
	 * automatically
	 */
	public byte mCustomConfig = 0x0000;

	/**
	 * Request the view you want to show.
	 * 
	 * @return
	 */
	protected abstract int getViewId();

	/**
	 * Request header id
	 * 
	 * @return
	 */
	protected abstract int getHeaderId();

	/**
	 * Request to initialize your own view with each view id.
	 * 
	 * @param view
	 *            View You specified in your layout XML.
	 */
	protected abstract void initSelfView(View view);

	/**
	 * Request to initialize your own header view with each view id.
	 * 
	 * @param view
	 *            Header view You specified in your layout XML.
	 */
	protected abstract void initSelfHeader(View view);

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
	protected abstract void onResponse(int tag, int requestID, BaseResult response);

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
	protected abstract void onError(int tag, int requestID, int errorID, String error);

	private Dialog dialog = null;

	/**
	 * A call while the dialog is already showing keeps that dialog, so cancelWaiting can dismiss it.
	 */
	public void waiting(Context context) {
		if (null != dialog)
			return;
		dialog = new Dialog(context);
		// requestFeature must run before setContentView, or the window throws because its content
		// already exists.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.waiting_dialog);
		dialog.setCanceledOnTouchOutside(false);
		// Returning true consumes every key, including back, so the dialog can only be closed by
		// cancelWaiting.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				return true;
			}
		});
		dialog.show();
	}

	/**
	 * Safe to call repeatedly or without a prior waiting call; the null check skips dismiss and
	 * the field is cleared either way.
	 */
	public void cancelWaiting() {
		if (null != dialog)
			dialog.dismiss();
		dialog = null;
	}

	/**
	 * Custom the base activity.
	 * 
	 * @param config
	 *            Custom configuration which is be available: 1. CUSTOM_HEADER :
	 *            Custom your own header view, see <code>CUSTOM_HEADER</code>
	 *            and <code>initSelfHeader</code>; 2. CUSTOM_NET_REQUEST :
	 *            Custom your own request listener and the request handle will
	 *            be done automatically. see <code>CUSTOM_NET_REQUEST</code> and
	 *            <code>initRequestListener()</code>;
	 */
	protected void requestCustomConfig(byte config) {
		// Only takes effect if called before super.onCreate, because analyseConfig reads the flags
		// once during onCreate.
		mCustomConfig = config;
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
	 * To initialize the request listener
	 * 
	 * @return the request listener
	 */
	private IRequestListener initRequestListener() {
		IRequestListener listener = new IRequestListener() {

			@Override
			public void onRequestSuccess(BaseResult result) {
				// The result tag is a string parsed as an integer, so a non-numeric tag throws
				// NumberFormatException here.
				BaseActivity.this.onResponse(Integer.valueOf(result.getTag()),
						result.getRequestID(), result);
			}

			@Override
			public void onRequestError(int tag, int requestID, int errorID,
					String error) {
				BaseActivity.this.onError(tag, requestID, errorID, error);
			}
		};
		return listener;
	}

	/**
	 * Analyze the custom config of the activity.
	 */
	private void analyseConfig() {
		/** Custom the header */
		if ((mCustomConfig & CUSTOM_HEADER) != 0) {
			// The null check keeps the header from being inflated and added twice; initSelfHeader
			// still runs on every call.
			if (mHeaderView == null) {
				mHeaderView = (MHeaderView) getLayoutInflater().inflate(
						getHeaderId(), null);
				// The header is added first, so the content view added later in onCreate appears
				// below it.
				mBaseView.addView(mHeaderView);
			}
			initSelfHeader(mHeaderView);
		}
		/** Custom the request listener */
		if ((mCustomConfig & CUSTOM_NET_REQUEST) != 0 && mRequestListener == null) {
			mRequestListener = initRequestListener();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before super.onCreate and before any content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mBaseView = (MContentView) LayoutInflater.from(this).inflate(
				R.layout.activity_base, null);
		// The base view goes through super.setContentView, because the overrides below add views
		// into mBaseView and would fail while it is still null.
		super.setContentView(mBaseView);
		// Runs after mBaseView exists and before the subclass view is added, which keeps the
		// header above the content.
		analyseConfig();
		// A view id of 0 means the subclass adds its content view itself later.
		if (getViewId() != 0) {
			setContentView(getViewId());
		}
	}

	/**
	 * Custom your view. It will put your view under the header view
	 * automatically
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Each call adds another child to mBaseView; earlier content views are not removed.
		mContentView = LayoutInflater.from(this).inflate(layoutResID, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mBaseView.addView(mContentView, params);
		initSelfView(mContentView);
	}

	/**
	 * Custom your view. It will put your view under the header view
	 * automatically
	 */
	@Override
	public void setContentView(View view) {
		mContentView = view;
		// Added without explicit layout params, unlike the resource-id overload, which fills the
		// parent.
		mBaseView.addView(mContentView);
		initSelfView(mContentView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mContentView = null;
		mBaseView = null;
		mHeaderView = null;
		// Clearing the config after destruction keeps a reused instance from inheriting the old
		// flags.
		mCustomConfig = 0x0000;
		mRequestListener = null;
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
