/*
 * Hosts FeedbackFragment under the shared header. The header shows the feedback title, hides its
 * right control, and sends a tap on its left control through onBack.
 */
package com.mivenia.myproject.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.ui.fragments.FeedbackFragment;

public class FeedbackActivity extends BaseFragmentActivity implements OnClickListener {

	private FeedbackFragment mFeedbackFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Set before super.onCreate, the same order the other activities here use for this value.
		requestCustomConfig((byte) 3);
		
		super.onCreate(savedInstanceState);
		TextView title = (TextView) getHeaderView().findViewById(R.id.header_title);
		title.setText(R.string.feedback);
        
		getHeaderView().findViewById(R.id.header_right).setVisibility(View.GONE);
				
		View backBtn = getHeaderView().findViewById(R.id.header_left);
        backBtn.setOnClickListener(this);
        
        mFeedbackFragment = new FeedbackFragment();
        setContentFragment(mFeedbackFragment);
	}

	/**
	 * Network results and errors that reach this activity are ignored.
	 */
	@Override
	protected void onResponse(int type, int httpCode, BaseResult result) {
	}

	@Override
	protected void onError(int type, int error, int errorCode, String errorMsg) {
	}

	@Override
	public void onClick(View v) {
		onBack();
	}
}
