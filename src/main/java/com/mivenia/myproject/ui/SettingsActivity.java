/*
 * Hosts a settings screen that swaps between a main settings fragment and a password-reset
 * fragment inside the base activity's content area, and keeps the header title matched to
 * whichever fragment is showing. Callers switch screens through updateContentFragmentByIndicator.
 * Back navigation lets the base class act first, then works out the indicator from the current
 * fragment to refresh the header. A broadcast receiver, registered in onCreate and removed in
 * onDestroy, listens for the push bound and unbound actions and asks the main fragment to reset
 * its message box.
 */
package com.mivenia.myproject.ui;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.ui.fragments.ResetPasswordFragment;
import com.mivenia.myproject.ui.fragments.SettingsMainFragment;
import com.mivenia.myproject.ui.widget.MButton;

public class SettingsActivity extends BaseFragmentActivity implements View.OnClickListener {

	// common
	private TextView mHeaderTitleView = null;
	/**
	 * Hidden for every indicator that updateHeader handles, although its click listener is still
	 * attached.
	 */
	private MButton mBtnHeaderRight = null;
	
	private SettingsMainFragment mSettingsMainFragment = null;
	private ResetPasswordFragment mResetPwdFragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestCustomConfig((byte) 3);
		super.onCreate(savedInstanceState);
		
		// Header views are looked up only after super.onCreate, because getHeaderView comes from
		// the base activity.
		mHeaderTitleView = (TextView) getHeaderView().findViewById(R.id.header_title);
		
		mBtnHeaderRight = (MButton) getHeaderView().findViewById(R.id.header_right);
		getHeaderView().findViewById(R.id.header_left).setOnClickListener(this);
		mBtnHeaderRight.setOnClickListener(this);
		mBtnHeaderRight.setVisibility(View.GONE);
		
		// Created once and reused each time MAIN is shown; the push receiver also calls into this
		// instance.
		mSettingsMainFragment = new SettingsMainFragment();
		setContentFragment(mSettingsMainFragment);
		updateHeader(Indicator.MAIN);
		
		// register receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction(getString(R.string.bc_action_push_bound));
		filter.addAction(getString(R.string.bc_action_push_unbound));
		// Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		registerReceiver(mPushReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// unregister receiver
		unregisterReceiver(mPushReceiver);
	}
	
	/**
	 * INVALID matches no case, so the header is left unchanged.
	 */
	private void updateHeader(Indicator indicator) {
		switch (indicator) {
		case MAIN:
			mHeaderTitleView.setText(R.string.settings);
			mBtnHeaderRight.setVisibility(View.GONE);
			break;
		case RESET_PWD:
			mHeaderTitleView.setText(R.string.change_pwd);
			mBtnHeaderRight.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * {@link SettingsMainFragment}
	 * {@link ResetPasswordFragment}
	 * @param indicator
	 */
	public void updateContentFragmentByIndicator(Indicator indicator) {
		updateContentFragmentByIndicator(indicator, true);
	}
	
	/**
	 * {@link SettingsMainFragment}
	 * {@link ResetPasswordFragment}
	 * @param indicator
	 * @param isSlideAnimated
	 */
	public void updateContentFragmentByIndicator(Indicator indicator, boolean isSlideAnimated) {
		// INVALID matches no case, so neither the content nor the header changes.
		switch (indicator) {
		case MAIN:
			setContentFragment(mSettingsMainFragment, isSlideAnimated);
			updateHeader(Indicator.MAIN);
			break;
		case RESET_PWD:
			// Created the first time it is requested and then kept, so later visits reuse the same
			// fragment instance.
			if (null == mResetPwdFragment)
				mResetPwdFragment = new ResetPasswordFragment();
			setContentFragment(mResetPwdFragment, isSlideAnimated);
			updateHeader(Indicator.RESET_PWD);
			break;
		}
	}
	
	/**
	 * Maps the fragment now on screen back to an indicator, for example after a back step has
	 * changed it.
	 */
	private Indicator findIndicator() {
		Fragment fragment = currentFragment();
		if (fragment instanceof SettingsMainFragment) {
			return Indicator.MAIN;
		} else if (fragment instanceof ResetPasswordFragment) {
			return Indicator.RESET_PWD;
		} else {
			return Indicator.INVALID;
		}
	}
	
	@Override
	public void processBackAction() {
		// The base class handles the back step first, so currentFragment below already shows the
		// destination fragment.
		super.processBackAction();
		Indicator indicator = findIndicator();
		if (Indicator.INVALID != indicator)
			updateHeader(indicator);
	}
	
	@Override
	protected void onResponse(int msgid, int sn, BaseResult result) {
		
	}

	@Override
	protected void onError(int msgid, int sn, int errorCode, String errorMsg) {
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the left header button has an action; clicks on the right button do nothing.
		case R.id.header_left:
			onBack();
			break;
		}
	}
	
	public static enum Indicator {
		INVALID, 
		MAIN, 
		RESET_PWD
	}
	
	private BroadcastReceiver mPushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both push actions trigger the same reset of the main fragment's message box.
			if (StringUtil.isEqual(SettingsActivity.this.getString(R.string.bc_action_push_bound), intent.getAction())
					|| StringUtil.isEqual(SettingsActivity.this.getString(R.string.bc_action_push_unbound), intent.getAction())) {
				if (null != mSettingsMainFragment)
					mSettingsMainFragment.resetMessageBox();
			}
		}
	};
	
}
