/*
 * Hosts either a chat fragment or a chat settings fragment in one activity. The key_type intent
 * extra picks which one: 0 for chat, 1 for settings, and any other value shows neither.
 * setFragmentType creates each fragment once and reuses it, shows it with setContentFragment and
 * then adjusts the header. For chat the header shows a settings icon on the right; for settings it
 * hides that button and sets the title. Tapping the icon from chat opens settings, and after a
 * back action the header is redrawn for whichever fragment is current.
 */
package com.mivenia.myproject.ui;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.ui.fragments.ChatFragment;
import com.mivenia.myproject.ui.fragments.ChatSettingsFragment;
import com.mivenia.myproject.ui.widget.MButton;

public class ChatActivityOld extends BaseFragmentActivity implements View.OnClickListener{

	/**
	 * getType returns INVALID when the current fragment is neither type, and updateHeader changes
	 * nothing for INVALID.
	 */
	public enum Type{
		INVALID,
		CHAT,
		SETTINGS
	}
	
	private ChatFragment mChatFragment = null;
	private ChatSettingsFragment mSettingsFragment = null;
	
	private MButton mBackButton = null;
	private MButton mRightButton = null;
	private TextView mTitleView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestCustomConfig((byte) 3);
		super.onCreate(savedInstanceState);
		
		// The header views are looked up before setFragmentType runs, because updateHeader writes
		// to mRightButton and mTitleView.
		mBackButton = (MButton)getHeaderView().findViewById(R.id.header_left);
		mRightButton = (MButton)getHeaderView().findViewById(R.id.header_right);
		mTitleView = (TextView)getHeaderView().findViewById(R.id.header_title);
		mBackButton.setOnClickListener(this);
		mRightButton.setOnClickListener(this);
		
		int fragmentType = getIntent().getIntExtra(this.getString(R.string.key_type), 0);
		if(fragmentType == 0){
			setFragmentType(Type.CHAT);
		}else if(1 == fragmentType){
			setFragmentType(Type.SETTINGS);
		}
	}
	
	private void updateHeader(Type newType){
		switch(newType){
		case CHAT:{
			mRightButton.setVisibility(View.VISIBLE);
			// The text is cleared so that the button shows only the drawable placed on its right.
			mRightButton.setText("");
			Drawable d = getResources().getDrawable(R.drawable.ic_chat_settings);
			d.setBounds(0, 0,// bounds must be set before setCompoundDrawables
					d.getIntrinsicWidth(),
					d.getIntrinsicHeight());
			mRightButton.setCompoundDrawables(null, null, d, null);
		}break;
		case SETTINGS:{
			mRightButton.setVisibility(View.GONE);
			// The title is set only here; the CHAT case leaves whatever title is already shown.
			mTitleView.setText("设置");
		}break;
		}
	}
	
	public void setFragmentType(Type newType){
		switch(newType){
		case CHAT:{
			if(mChatFragment == null){
				mChatFragment = new ChatFragment();
			}
			setContentFragment(mChatFragment);
			updateHeader(Type.CHAT);
		}break;
		case SETTINGS:{
			if(mSettingsFragment == null){
				mSettingsFragment = new ChatSettingsFragment();
			}
			setContentFragment(mSettingsFragment);
			updateHeader(Type.SETTINGS);
			// pass the intent extras to the settings fragment as its arguments.
			mSettingsFragment.setArguments(getIntent().getExtras());
		}break;
		}
	}

	@Override
	public void processBackAction() {
		// update header as current fragment's type.
		updateHeader(getType());
	}
	
	private Type getType(){
		// If currentFragment returns null, both instanceof checks are false and the result is
		// INVALID.
		Fragment fg = currentFragment();
		if( fg instanceof ChatFragment){
			return Type.CHAT;
		}else if(fg instanceof ChatSettingsFragment){
			return Type.SETTINGS;
		}
		return Type.INVALID;
	}
	
	@Override
	protected void onResponse(int reqId, int errCode,
			BaseResult baseResult) {
		
	}
	
	@Override
	protected void onError(int reqId, int errCode,
			int progress, String errMsg) {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.header_left:{
			onBack();
		}break;
		case R.id.header_right:{
			// Opening settings only from chat keeps a tap from reloading settings while it is
			// already shown.
			if(currentFragment() instanceof ChatFragment){
				setFragmentType(Type.SETTINGS);
			}
		}break;
		}
	}
	
}
