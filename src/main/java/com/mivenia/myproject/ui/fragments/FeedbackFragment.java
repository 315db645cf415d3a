/*
 * Checks and submits one feedback text, then restores the screen when the reply arrives. onClick
 * disables the button and starts a waiting indicator before the request. onResponse and onError
 * each filter on the feedback tag and undo both, so other replies reaching this listener change
 * nothing. On success the input is cleared and the screen is left.
 */
package com.mivenia.myproject.ui.fragments;

import android.view.View;
import android.widget.EditText;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.ui.widget.MRedButton;
import com.mivenia.myproject.ui.widget.WaitingUtils;

/**
 * 意见反馈: sends the typed text as user feedback and goes back once the server has it.
 */
public class FeedbackFragment extends BaseFragment implements View.OnClickListener {

	private EditText mInputView = null;
	private MRedButton mBtnSubmit = null;

	@Override
	public int getContentView() {
		return R.layout.fragment_feedback;
	}

	@Override
	public void initSelfView(View view) {
		mInputView = (EditText) view.findViewById(R.id.et_feedback_input);
		mBtnSubmit = (MRedButton) view.findViewById(R.id.btn_feedback_submit);
		mBtnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback_submit:
			// Trimming first makes whitespace-only input count as empty, so it is rejected.
			String content = mInputView.getText().toString().trim();
			if (!StringUtil.isNotEmpty(content)) {
				MToast.display("请输入反馈内容");
				return;
			}
			// The button stays disabled until the reply, so one text is not sent twice.
			mBtnSubmit.setEnabled(false);
			WaitingUtils.startWaiting(this);
			// The reply arrives later through the listener from getRequestListener, at onResponse
			// or onError with the feedback tag.
			NetUtil.getInstance().requestCreateUserFeedback(1, getString(R.string.feedback), content,
					getRequestListener());
			break;
		}
	}

	@Override
	protected void onResponse(int tag, int requestID, BaseResult response) {
		if (tag == NetConstants.TAG_CREATE_USER_FEEDBACK) {
			WaitingUtils.stopWaiting(this);
			mBtnSubmit.setEnabled(true);
			mInputView.setText("");
			MToast.display("感谢您的反馈");
			BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
			// getActivity() is null once the fragment is detached, so the back step is skipped if
			// the reply comes after that.
			if (activity != null) {
				activity.performBack();
			}
		}
	}

	@Override
	protected void onError(int tag, int requestID, int errorID, String error) {
		if (tag == NetConstants.TAG_CREATE_USER_FEEDBACK) {
			WaitingUtils.stopWaiting(this);
			mBtnSubmit.setEnabled(true);
			// The input is kept on failure so the user can resend the same text.
			MToast.display("提交失败");
		}
	}

}
