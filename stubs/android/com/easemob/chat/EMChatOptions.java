/*
 * Stand-in for the chat SDK's EMChatOptions: the chat options the app sets.
 */
package com.easemob.chat;

/**
 * Chat options kept by EMChatManager.
 */
public class EMChatOptions {

	private boolean showNotificationInBackground = true;
	private boolean acceptInvitationAlways = true;
	private boolean useSpeaker = true;

	public void setShowNotificationInBackgroud(boolean show) {
		showNotificationInBackground = show;
	}

	public void setAcceptInvitationAlways(boolean accept) {
		acceptInvitationAlways = accept;
	}

	public void setUseSpeaker(boolean use) {
		useSpeaker = use;
	}
}
