/*
 * Stand-in for the chat SDK's EMEventListener: receives every chat event (new messages, acks).
 */
package com.easemob;

/**
 * Event listener registered with EMChatManager.registerEventListener.
 */
public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}
