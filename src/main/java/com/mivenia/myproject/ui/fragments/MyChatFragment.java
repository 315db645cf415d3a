/*
 * Customizes the chat fragment for a teacher talking to one student, whose name, ID, avatar URL
 * and phone come from the fragment arguments. A broadcast receiver is registered on attach and
 * removed on detach, and it refreshes the message list on the "reload_message_list" action. The
 * title bar shows the student's name and a settings icon that opens ChatActivityOld with the
 * student's data. Each outgoing message gets teacher and student attributes before the base class
 * sends it.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.EaseTitleBar;
import com.solteza.teacher.R;
import com.mivenia.common.utils.MLog;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.ChatActivityOld;
import com.mivenia.myproject.ui.datastructure.User;

public class MyChatFragment extends EaseChatFragment implements View.OnClickListener{
	
	EaseTitleBar titleBar = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("reload_message_list");
		// The receiver is registered on the activity here and removed in onDetach, so the two
		// calls must stay paired. unregisterReceiver throws if the receiver was never registered.
		activity.registerReceiver(mReceiver, iFilter);
	}
	
	@Override
	public void onDetach(){
		super.onDetach();
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		titleBar = (EaseTitleBar) view.findViewById(R.id.title_bar);
		titleBar.setRightImageResource(R.drawable.ic_chat_settings);
		titleBar.setRightLayoutClickListener(this);

		return view;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(v.getContext(), ChatActivityOld.class);
		// The arguments bundle must be present. Each missing key falls back to an empty string,
		// and the avatar is read from "studentAvatarURL".
		Bundle bundle = getArguments();
		
		String studentName = bundle.getString("studentName", "");
		String studentID = bundle.getString("studentID", "");
		String studentAvaterURL = bundle.getString("studentAvatarURL", "");
		String studentPhone = bundle.getString("studentPhone", "");
		
		// ChatActivityOld receives type 1 under key_type plus the name, id, head and phone extras.
		intent.putExtra(getString(R.string.key_type), 1);
		intent.putExtra("name", studentName);
		intent.putExtra("id", studentID);
		intent.putExtra("head", studentAvaterURL);
		intent.putExtra("phone", studentPhone);
		v.getContext().startActivity(intent);
	}

	@Override
	protected void setUpView() {
		super.setUpView();
		// The settings icon and its listener are set again here, and the title comes from the
		// student name argument.
		titleBar.setRightImageResource(R.drawable.ic_chat_settings);
		titleBar.setRightLayoutClickListener(this);
		Bundle bundle = getArguments();
		String studentName = bundle.getString("studentName", "");

		setTitle(studentName);
	}

	/**
	 * Only the "reload_message_list" action, the one registered in onAttach, triggers a refresh.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {   
		@Override   
		public void onReceive(Context context, Intent intent) {
			if ("reload_message_list".equals(intent.getAction())) {
				refresh();
			}
		}
	};

    @Override   
    protected void sendMessage(EMMessage message) {
    	Bundle bundle = getArguments();
    	User user = LoginUtil.CurrentUser();
    	
    	MLog.Info(MLog.MIdentification.DEBUG, "chat", "teacher -- > send message with ", bundle.toString());
    	message.setAttribute("teacherID", user.info.getUserID());
    	String teacherAvatarURL = user.info.getUserHeadImage();
    	// The "-150X150" suffix is added only once. "abc" becomes "abc-150X150", an already
    	// suffixed URL is unchanged, and an empty URL stays empty.
    	if(StringUtil.isNotEmpty(teacherAvatarURL) && !teacherAvatarURL.endsWith("-150X150"))
    		teacherAvatarURL += "-150X150";
    	message.setAttribute("teacherAvatarURL", teacherAvatarURL);
    	// The teacher name is the second name followed directly by the first name, with no
    	// separator.
    	message.setAttribute("teacherName", user.info.getUserSecondName() + user.info.getUserFirstName());
    	message.setAttribute("teacherPhone", user.info.getUserPhone());
    	
    	String studentID = bundle.getString("studentID", "");
    	message.setAttribute("studentID", studentID);
    	String studentAvatarURL = bundle.getString("studentAvatarURL", "");
    	if(StringUtil.isNotEmpty(studentAvatarURL) && !studentAvatarURL.endsWith("-150X150"))
    		studentAvatarURL += "-150X150";
    	message.setAttribute("studentAvatarURL", studentAvatarURL);
    	String studentName = bundle.getString("studentName", "");
    	message.setAttribute("studentName", studentName);
    	String studentPhone = bundle.getString("studentPhone", "");
    	message.setAttribute("studentPhone", studentPhone);
    	
    	// All attributes are set before this call, because the base class sends the message here.
    	super.sendMessage(message);
    }
}
