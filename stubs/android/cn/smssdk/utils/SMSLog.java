/*
 * Stand-in for the SMS verification SDK's SMSLog: the SDK's logger.
 */
package cn.smssdk.utils;

import android.util.Log;

/**
 * Writes SMS SDK warnings to the Android log.
 */
public class SMSLog {

	private static final SMSLog instance = new SMSLog();

	public static SMSLog getInstance() {
		return instance;
	}

	public void w(Throwable t) {
		Log.w("SMSSDK", t.getMessage(), t);
	}
}
