/*
 * Shows a prompt whose text and action button depend on the teacherAuth intent extra. A value of 0
 * asks the user to complete their information, 1 says it is under review and hides the button, and
 * 2 says it was rejected and asks for changes. For 0 or 2 the button opens
 * InfoCertificationActivity, and a returned result switches the screen to the under-review state.
 * The header's left button closes the screen, and destroying the activity logs the user out.
 */
package com.mivenia.myproject.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseActivity;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.widget.MRedButton;

/**
 * 
 * 证书认证引导.
 */
public class CertificationPromptActivity extends BaseActivity
							implements View.OnClickListener{

	private TextView mPromptView;
	private MRedButton mBtnAction;
	/**
	 * Holds the last teacherAuth value read; onClick checks it. Values other than 0, 1 or 2 leave
	 * the layout's default text and button.
	 */
	private int mAuth = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestCustomConfig((byte) 1);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Because logout runs on destroy, leaving this screen by any route, including the header's
		// left button, ends the login.
		LoginUtil.logout();
	}
	
	@Override
	protected int getViewId() {
		return R.layout.activity_certification_prompt;
	}

	@Override
	protected int getHeaderId() {
		return R.layout.view_common_header;
	}

	@Override
	protected void onResponse(int reqId, int errCode,
			BaseResult baseResult) {
		// don't receipt anything.
	}

	@Override
	protected void onError(int reqId, int errCode,
			int progress, String errMsg) {
		// don't receipt anything.
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:{
			// Request code 1 is the one onClick uses. A null data intent, as when the
			// certification screen returns without setting a result, leaves the prompt unchanged.
			if(data == null)return;
			mBtnAction.setVisibility(View.GONE);
			mPromptView.setText("我们将尽快审核您的信息，并与您联系，");
		}break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// A new intent re-reads teacherAuth and repeats the text mapping from initSelfView. It
		// never makes the button visible again, so a button hidden for state 1 stays hidden.
		mAuth = intent.getIntExtra("teacherAuth", 0);
		if(0 == mAuth){
			mPromptView.setText("为保证您和家长的权益，请先完善您的信息，");
			mBtnAction.setText("马上去完善");
		}else if(1 == mAuth){
			mBtnAction.setVisibility(View.GONE);
			mPromptView.setText("我们将尽快审核您的信息，并与您联系，");
		}else if(2 == mAuth){
			mPromptView.setText("很抱歉您的信息审核未通过，请您修改后再提交，");
			mBtnAction.setText("马上去修改");
		}
	}
	
	@Override
	protected void initSelfView(View view) {
		mBtnAction = (MRedButton) view.findViewById(R.id.action);
		mPromptView = (TextView) view.findViewById(R.id.prompt);
		mAuth = this.getIntent().getIntExtra("teacherAuth", 0);
		if(0 == mAuth){
			// firstly, prompt user certification.
			mPromptView.setText("为保证您和家长的权益，请先完善您的信息，");
			mBtnAction.setText("马上去完善");
		}else if(1 == mAuth){
			mBtnAction.setVisibility(View.GONE);
			mPromptView.setText("我们将尽快审核您的信息，并与您联系，");
		}else if(2 == mAuth){
			mPromptView.setText("很抱歉您的信息审核未通过，请您修改后再提交，");
			mBtnAction.setText("马上去修改");
		}
		
		mBtnAction.setOnClickListener(this);
	}

	@Override
	protected void initSelfHeader(View view) {
		view.findViewById(R.id.header_left).setOnClickListener(this);
		view.findViewById(R.id.header_right).setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.header_title))
			.setText("用户信息认证");
	}
	

	///
	// user listeners.
	///
	@Override
	public void onClick(View src){
		switch(src.getId()){
		case R.id.header_left:{
			finish();
		}break;
		case R.id.action:{
			// jump to certify
			if (mAuth == 0 || mAuth == 2){
				startActivityForResult(new Intent(this,InfoCertificationActivity.class), 1);
			}
		}break;
		}
	}
}
