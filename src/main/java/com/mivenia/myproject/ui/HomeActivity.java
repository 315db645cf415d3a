/*
 * Main screen: a RadioGroup of four buttons drives a FragmentTabHost holding the message, payment,
 * calendar and about-me fragments, and the checked id is saved across recreation. onCreate also
 * starts the chat service, sets chat options and registers two receivers. One receiver closes the
 * screen on a relogin broadcast; the other turns each new chat message into a
 * "reload_message_list" broadcast. onDestroy unregisters both, and two back presses within 1.5 s
 * reset login state, clear app-wide state and finish.
 */
package com.mivenia.myproject.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost.TabSpec;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMChatService;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.solteza.teacher.R;
import com.mivenia.common.utils.AppConfiguration;
import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MLog.MIdentification;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.AppUtil;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.fragments.HomeAboutMeFragment;
import com.mivenia.myproject.ui.fragments.HomeCalenderFragment;
import com.mivenia.myproject.ui.fragments.HomeMessageFragmentNew;
import com.mivenia.myproject.ui.fragments.HomePaymentFragment;

public class HomeActivity extends EaseBaseActivity implements OnCheckedChangeListener {

	private FragmentTabHost mTabHost = null;
	private RadioGroup mHomeTabs = null;

	/**
	 * Read at construction through AppUtil, before onCreate. Each string is both a tab's tag and
	 * its indicator label, and onCheckedChanged selects tabs by these same values.
	 */
	private final String tab_message = AppUtil.GetString(R.string.tab_message);
	private final String tab_payment = AppUtil.GetString(R.string.tab_payment);
	private final String tab_calender = AppUtil.GetString(R.string.tab_calender);
	private final String tab_me = AppUtil.GetString(R.string.tab_me);
	
	public NewMessageBroadcastReceiver msgReceiver = null;

	/**
	 * Undoes app-wide state on exit: it resets MToast, removes this activity's registration with
	 * the application, and blanks the stored longitude and latitude.
	 */
	public void clear() {
		MToast.reset();
		AppUtil.Application().registerHomeActivity(null);
		AppConfiguration.getSysConfiguration().setConfig("longitude", "");
		AppConfiguration.getSysConfiguration().setConfig("latitude", "");
	}

	/**
	 * Radio button id of the selected tab. onCheckedChanged updates it, onSaveInstanceState saves
	 * it, and onCreate reads it back.
	 */
	private int mCurrentId = R.id.tab_home_message;

	/**
	 * Closes the home screen when the relogin broadcast arrives. The filter registered in onCreate
	 * lets only that action through, and the action is checked again here.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (StringUtil.isEqual(getString(R.string.bc_action_relogin), action)) {
				finish();
			}
		}
	};

	/**
	 * Time of the last back press that showed the exit prompt. It starts at 0, so the first press
	 * always prompts.
	 */
	private long mStartTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn = true;
		// Two back presses within 1500 ms exit. Example: after a prompt at 10,000 ms, a press at
		// 10,800 ms (800 ≤ 1500) exits. A press at 12,000 ms instead (2,000 > 1500) prompts again
		// and restarts the window.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			long endTime = System.currentTimeMillis();
			if (endTime - mStartTime > 1500) {
				mStartTime = endTime;
				MToast.display("再按一次返回退出", MToast.SHORT);
			} else {
				LoginUtil.reset();
				clear();
				finish();
			}
		} else {
			// Other keys keep the default handling and its return value.
			isReturn = super.onKeyDown(keyCode, event);
		}
		return isReturn;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(getString(R.string.key_current_id), mCurrentId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// Starts the chat service before the chat manager's options are read and changed.
		startService(new Intent(this, EMChatService.class));

		AppUtil.Application().registerHomeActivity(this);

		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setShowNotificationInBackgroud(true);//是否后台通知
		options.setAcceptInvitationAlways(false);//是否自动通过
		options.setUseSpeaker(true);
		
		setContentView(R.layout.activity_home);

		EaseUI.getInstance().init(getApplicationContext());
		
		mHomeTabs = (RadioGroup) findViewById(R.id.hometabs);
		// Attached before setCurrentTab, so checking the restored button below also switches the
		// tab host.
		mHomeTabs.setOnCheckedChangeListener(this);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before addTab. Tabs are added in the order message, payment, calendar,
		// me.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		TabSpec spec = mTabHost.newTabSpec(tab_message).setIndicator(tab_message);
		mTabHost.addTab(spec, HomeMessageFragmentNew.class, savedInstanceState);
		spec = mTabHost.newTabSpec(tab_payment).setIndicator(tab_payment);
		mTabHost.addTab(spec, HomePaymentFragment.class, savedInstanceState);
		spec = mTabHost.newTabSpec(tab_calender).setIndicator(tab_calender);
		mTabHost.addTab(spec, HomeCalenderFragment.class, savedInstanceState);
		spec = mTabHost.newTabSpec(tab_me).setIndicator(tab_me);
		mTabHost.addTab(spec, HomeAboutMeFragment.class, savedInstanceState);

		// A fresh start opens the message tab; a recreated activity restores the id saved in
		// onSaveInstanceState.
		if (savedInstanceState == null){
			mCurrentId = R.id.tab_home_message;
		} else {
			mCurrentId = savedInstanceState.getInt(getString(R.string.key_current_id));
		}
		setCurrentTab(mCurrentId);
		
		IntentFilter filter = new IntentFilter(getString(R.string.bc_action_relogin));
		registerReceiver(mReceiver, filter);
		

		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Priority 3 sets this receiver's order among receivers for the chat manager's new-message
		// action.
		intentFilter.setPriority(3);
		registerReceiver(msgReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers registered in onCreate are removed here, pairing each registerReceiver
		// with an unregister.
		unregisterReceiver(mReceiver);
		unregisterReceiver(msgReceiver);
	}

	/**
	 * Logs the new message's id, sender, type and the studentAvatarURL attribute of the message
	 * fetched from the chat manager. It then broadcasts "reload_message_list" so listeners can
	 * refresh.
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msgId = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");
			int type = intent.getIntExtra("type", 0);
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
	        MLog.Info(MIdentification.DEBUG, "lsh", "new message id:", msgId, " from:", from, " type:", type, " head: ", message.getStringAttribute("studentAvatarURL", ""));
            AppUtil.sendBroadcast("reload_message_list");	        
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Checks the radio button for mCurrentId; the listener on mHomeTabs then shows the matching
	 * tab.
	 */
	private void setCurrentTab(int id) {
		mHomeTabs.check(mCurrentId);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Stored before the switch, so an id outside the four tabs is still saved while the
		// visible tab stays as it was.
		mCurrentId = checkedId;
		switch (checkedId) {
		case R.id.tab_home_message:
			mTabHost.setCurrentTabByTag(tab_message);
			break;
		case R.id.tab_home_payment:
			mTabHost.setCurrentTabByTag(tab_payment);
			break;
		case R.id.tab_home_calender:
			mTabHost.setCurrentTabByTag(tab_calender);
			break;
		case R.id.tab_home_me:
			mTabHost.setCurrentTabByTag(tab_me);
			break;
		default:
			break;
		}
	}
}
