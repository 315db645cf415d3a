/*
 * Stand-in for the chat SDK's EMChat: process-wide SDK settings (debug mode).
 */
package com.easemob.chat;

import com.easemob.util.EMLog;

/**
 * Holds SDK-wide switches.
 */
public class EMChat {

	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	/**
	 * Turns EMLog debug output on or off.
	 */
	public void setDebugMode(boolean debugMode) {
		EMLog.debugMode = debugMode;
	}
}
