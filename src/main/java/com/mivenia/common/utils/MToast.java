package com.mivenia.common.utils;

import android.widget.Toast;

import com.mivenia.myproject.app.AppUtil;

/**
 * Short messages to the user. A new message replaces the one on screen.
 */
public class MToast {

	public static final int SHORT = Toast.LENGTH_SHORT;

	private static Toast sToast = null;

	public static void display(String text) {
		display(text, SHORT);
	}

	/**
	 * Shows the text for the given duration; a null text shows nothing.
	 */
	public static void display(String text, int duration) {
		if (text == null)
			return;
		// Cancelling first makes a new message show at once instead of queueing behind the old
		// one.
		if (sToast != null)
			sToast.cancel();
		// The application context keeps the toast from holding on to an activity.
		sToast = Toast.makeText(AppUtil.ApplicationContext(), text, duration);
		sToast.show();
	}

	/**
	 * Hides the toast on screen and drops it, as when the app exits.
	 */
	public static void reset() {
		if (sToast != null) {
			sToast.cancel();
			sToast = null;
		}
	}
}
