/*
 * Stand-in for the chat SDK's EMGroupManager: group chats. The app has no groups.
 */
package com.easemob.chat;

/**
 * Group manager; there are no group chats in the in-process chat.
 */
public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/**
	 * Loads the signed-in user's groups; there are none to load.
	 */
	public void loadAllGroups() {
	}
}
