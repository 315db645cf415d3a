/*
 * Stand-in for the chat UI kit's EaseChatFragment: a support Fragment with a chat view built in
 * code (title bar, message list, text input, send button) over EMChatManager's conversation
 * with one peer.
 */
package com.easemob.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.widget.EaseTitleBar;
import com.solteza.teacher.R;

import java.util.List;

/**
 * Chat with the user named by the "studentPhone" argument. setUpView() runs once the view
 * exists (onActivityCreated); the send button goes through the overridable sendMessage.
 */
public class EaseChatFragment extends Fragment {

	/** Argument holding the peer's chat user name (the phone number). */
	protected static final String ARG_PEER = "studentPhone";

	protected String toChatUsername = null;
	private EaseTitleBar titleBar = null;
	private ListView messageList = null;
	private EditText input = null;
	private Button sendButton = null;
	private ArrayAdapter<String> adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		titleBar = new EaseTitleBar(getActivity());
		titleBar.setId(R.id.title_bar);
		root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		messageList = new ListView(getActivity());
		messageList.setId(R.id.message_list);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		messageList.setAdapter(adapter);
		root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout inputRow = new LinearLayout(getActivity());
		inputRow.setId(R.id.input_menu);
		inputRow.setOrientation(LinearLayout.HORIZONTAL);
		input = new EditText(getActivity());
		input.setId(R.id.et_sendmessage);
		inputRow.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		sendButton = new Button(getActivity());
		sendButton.setId(R.id.btn_send);
		sendButton.setText("发送");
		inputRow.addView(sendButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(inputRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUpView();
	}

	/**
	 * Binds the view to the peer: default title, back and send actions, and the message list.
	 */
	protected void setUpView() {
		// The kit's own EaseChatFragment reads the peer from the "userId" argument
		// (EaseConstant.EXTRA_USER_ID) and also reads a chat type. This stub reads only
		// "studentPhone" and always treats the chat as one-to-one.
		toChatUsername = getArguments().getString(ARG_PEER);
		setTitle(toChatUsername);
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (text.length() > 0) {
					sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
					input.setText("");
				}
			}
		});
		refresh();
	}

	/**
	 * Sends the message through the chat manager and shows it.
	 */
	protected void sendMessage(EMMessage message) {
		EMChatManager.getInstance().sendMessage(message);
		refresh();
	}

	protected void setTitle(String title) {
		titleBar.setTitle(title);
	}

	/**
	 * Reloads the message list from the conversation with the peer; does nothing before the view
	 * is set up.
	 */
	public void refresh() {
		if (adapter == null || toChatUsername == null) {
			return;
		}
		List<EMMessage> messages = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter.setNotifyOnChange(false);
		adapter.clear();
		for (EMMessage message : messages) {
			MessageBody body = message.getBody();
			String text = body instanceof TextMessageBody ? ((TextMessageBody) body).getMessage() : body.toString();
			adapter.add(message.getFrom() + ": " + text);
		}
		adapter.notifyDataSetChanged();
		messageList.setSelection(adapter.getCount() - 1);
	}
}
