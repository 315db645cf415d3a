package com.mivenia.myproject.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.utils.MImageUtil;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.app.AppUtil;
import com.mivenia.myproject.app.StringDialogHelper;

/**
 * Settings of a chat with one student: the student's head image and name, and clearing the
 * chat records. The arguments (name, id, head, phone) come from MyChatFragment through
 * ChatActivityOld; phone is the student's chat name.
 */
public class ChatSettingsFragment extends BaseFragment implements View.OnClickListener {

	private ImageView mHeadView = null;
	private TextView mNameView = null;

	@Override
	public int getContentView() {
		return R.layout.fragment_chat_settings;
	}

	@Override
	public void initSelfView(View view) {
		mHeadView = (ImageView) view.findViewById(R.id.iv_chat_settings_head);
		mNameView = (TextView) view.findViewById(R.id.tv_chat_settings_name);
		view.findViewById(R.id.tv_chat_settings_clear_records).setOnClickListener(this);
	}

	/**
	 * The host sets the arguments after the fragment is committed, so they are read here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Bundle args = getArguments();
		// Without arguments, the name and head keep whatever the layout shows.
		if (args != null) {
			mNameView.setText(args.getString("name"));
			MImageUtil.setImage(mHeadView, args.getString("head"), R.drawable.default_image);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_chat_settings_clear_records:
			// The cancel button gets a null listener, so cancelling clears nothing.
			StringDialogHelper.createConfirmDialog(getActivity(), "提示",
					getString(R.string.Whether_to_empty_all_chats), "确定", "取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Arguments are read at tap time because the host may set them after
							// the fragment is shown.
							Bundle args = getArguments();
							if (args != null) {
								// Records are cleared by the student's chat name ("phone"), not by
								// the "id" argument.
								EMChatManager.getInstance().clearConversation(args.getString("phone"));
								// The open chat and the message list reload without the records.
								AppUtil.sendBroadcast("reload_message_list");
								MToast.display("聊天记录已清空");
							}
						}
					}, null).show();
			break;
		}
	}

	/**
	 * This fragment sends no requests, so both callbacks do nothing.
	 */
	@Override
	protected void onResponse(int tag, int requestID, BaseResult response) {

	}

	@Override
	protected void onError(int tag, int requestID, int errorID, String error) {

	}

}
