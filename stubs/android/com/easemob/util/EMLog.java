/*
 * Stand-in for the chat SDK's EMLog: debug logging switched by EMChat.setDebugMode.
 */
package com.easemob.util;

import android.util.Log;

/**
 * Writes debug lines to the Android log while debug mode is on.
 */
public class EMLog {

	/** Set by EMChat.setDebugMode. */
	public static boolean debugMode = false;

	public static void d(String tag, String msg) {
		if (debugMode) {
			Log.d(tag, msg);
		}
	}
}
