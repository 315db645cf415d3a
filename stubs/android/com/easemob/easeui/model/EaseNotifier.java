/*
 * Stand-in for the chat UI kit's EaseNotifier: tells of new messages while no chat screen is in
 * the foreground. Here it writes them to the Android log.
 */
package com.easemob.easeui.model;

import android.util.Log;

import com.easemob.chat.EMMessage;

import java.util.List;

/**
 * Reports new messages received in the background.
 */
public class EaseNotifier {

	private static final String TAG = "EaseNotifier";

	public void onNewMsg(EMMessage message) {
		Log.i(TAG, "new message from " + message.getFrom() + ": " + message);
	}

	public void onNewMesg(List<EMMessage> messages) {
		for (EMMessage message : messages) {
			onNewMsg(message);
		}
	}
}
