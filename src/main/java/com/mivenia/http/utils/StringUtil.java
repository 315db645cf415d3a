/*
 * Compares strings with null allowed, tests for emptiness, looks up resource strings through the
 * application context and pulls the first run of digits out of text.
 */
package com.mivenia.http.utils;

import com.mivenia.myproject.app.AppUtil;

public class StringUtil {
	// Whether two strings are equal
	public static boolean isEqual(String s1, String s2) {
		if ((s1 == null) && (s2 == null)) {
			return true;
		}
		// Reached unless both are null; a null s1 gives false, and a non-null s1 against a null s2
		// gives false through equals.
		return s1 != null && s1.equals(s2);
	}

	public static boolean isNotEmpty(String s) {
		return ((s != null) && (s.length() > 0));
	}

	public static String getResString(int id) {
		return AppUtil.ApplicationContext().getString(id);
	}

	/**
	 * Returns the first run of ASCII digits, so "ab12c34" gives "12"; text with no digits gives
	 * "", and null or empty input is returned unchanged.
	 */
	public static String extractDigits(String src) {
		String result = src;
		if (isNotEmpty(src)) {
			StringBuilder stringBuilder = new StringBuilder("");
			char ch;
			boolean inDigits = false;
			for (int i = 0; i < src.length(); i++) {
				ch = src.charAt(i);
				if ((ch >= '0') && (ch <= '9')) {
					inDigits = true;
					stringBuilder.append(ch);
				} else if (inDigits) {
					break;
				}
			}
			result = stringBuilder.toString();
		}
		return result;
	}
}
