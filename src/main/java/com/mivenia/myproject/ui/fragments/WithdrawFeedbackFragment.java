/*
 * Shows a withdrawal result through a WithdrawInfoHolder, and the info may arrive before or after
 * the view exists. setInfo always stores the value but passes it to the holder only once mInited
 * is set. initSelfView builds the holder and then replays the stored value, so either call order
 * ends with the latest info on screen.
 */
package com.mivenia.myproject.ui.fragments;

import android.view.View;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.ui.viewholders.WithdrawInfoHolder;

public class WithdrawFeedbackFragment  extends BaseFragment{
	private WithdrawInfoHolder mInfoHolder = null;
	private Object mInfo = null;
	private boolean mInited =  false;
	@Override
	public int getContentView() {
		return R.layout.fragment_withdraw_feedback;
	}

	@Override
	public void initSelfView(View view) {
		View v = view.findViewById(R.id.info);
		mInfoHolder = new WithdrawInfoHolder(v);
		mInited = true;
		mInfoHolder.update(mInfo);
	}

	/**
	 * This screen makes no requests, so both network callbacks do nothing.
	 */
	@Override
	protected void onResponse(int eventType, int requestID, BaseResult result) {
	}

	@Override
	protected void onError(int eventType, int requestID, int resultCode,String errorMsg) {
	}

	public void setInfo(Object info) {
		mInfo = info;
		if(mInited)
			mInfoHolder.update(info);
	}
}
