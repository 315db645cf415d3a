package com.mivenia.common.utils;

import android.util.Log;

import com.solteza.teacher.BuildConfig;

/**
 * Debug log. Nothing is written unless debug is on, so payloads and user data stay out of release
 * logs.
 */
public class MLog {

	/** Whether to log; also handed to the chat SDK as its debug mode. */
	public static boolean debug = BuildConfig.DEBUG;

	/** Kind of a log line. */
	public enum MIdentification {
		DEBUG
	}

	/**
	 * Logs the parts, each turned into text (null included) and joined, under the tag.
	 */
	public static void Info(MIdentification id, String tag, Object... parts) {
		// The method returns before building the string, so disabled logging costs only the call
		// and its argument array.
		if (!debug)
			return;
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			// String.valueOf turns a null part into "null" instead of throwing.
			sb.append(String.valueOf(part));
		}
		Log.d(tag, sb.toString());
	}
}
