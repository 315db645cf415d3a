/*
 * Stand-in for the chat UI kit's EaseBaseActivity: the base of activities that show chat, a
 * support FragmentActivity that tells EaseUI while it is in the foreground.
 */
package com.easemob.easeui.ui;

import android.support.v4.app.FragmentActivity;

import com.easemob.easeui.controller.EaseUI;

/**
 * Base activity of the chat UI kit.
 */
public class EaseBaseActivity extends FragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		EaseUI.getInstance().pushActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EaseUI.getInstance().popActivity(this);
	}
}
