/*
 * Stand-in for the chat SDK's EMConnectionListener: told when the chat connection comes up or drops.
 */
package com.easemob;

/**
 * Connection state listener registered with EMChatManager.addConnectionListener.
 */
public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
