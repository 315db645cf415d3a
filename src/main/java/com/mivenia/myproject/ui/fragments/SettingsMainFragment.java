package com.mivenia.myproject.ui.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.utils.AppConfiguration;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.app.AppUtil;
import com.mivenia.myproject.ui.SettingsActivity;

/**
 * Settings: receive push messages on or off, change the password, clear the cache. The push
 * choice is kept under config "push_enabled" ("1" or "0"); MainActivity reads it at start.
 */
public class SettingsMainFragment extends BaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private CheckBox mMessageBox = null;

	@Override
	public int getContentView() {
		return R.layout.fragment_settings_main;
	}

	@Override
	public void initSelfView(View view) {
		mMessageBox = (CheckBox) view.findViewById(R.id.chk_settings_main_receive_messages);
		view.findViewById(R.id.lbl_settings_main_change_pwd).setOnClickListener(this);
		view.findViewById(R.id.lbl_settings_main_clear_cache).setOnClickListener(this);
		resetMessageBox();
	}

	/**
	 * Shows the stored push choice. It runs when push reports bound or unbound, which may come
	 * before the view exists.
	 */
	public void resetMessageBox() {
		if (mMessageBox == null) {
			return;
		}
		// Anything but "0" counts as on, so with no stored value push is on.
		boolean enabled = !"0".equals(AppConfiguration.getSysConfiguration().getConfig("push_enabled", "1"));
		// The listener is detached so showing the state does not switch push again.
		mMessageBox.setOnCheckedChangeListener(null);
		mMessageBox.setChecked(enabled);
		mMessageBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Stored before enablePush, so a resetMessageBox run on the push result shows this choice.
		AppConfiguration.getSysConfiguration().setConfig("push_enabled", isChecked ? "1" : "0");
		AppUtil.enablePush(isChecked, getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lbl_settings_main_change_pwd:
			((SettingsActivity) getActivity()).updateContentFragmentByIndicator(SettingsActivity.Indicator.RESET_PWD);
			break;
		case R.id.lbl_settings_main_clear_cache:
			AppUtil.clearDataCache();
			MToast.display("缓存已清除");
			break;
		}
	}

	@Override
	protected void onResponse(int tag, int requestID, BaseResult response) {

	}

	@Override
	protected void onError(int tag, int requestID, int errorID, String error) {

	}

}
