package com.mivenia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivenia.myproject.app.AppUtil;

/**
 * Persistent string settings, kept in a SharedPreferences file of the given name, so they survive
 * restarts.
 */
public class AppConfiguration {

	private SharedPreferences mPreferences;

	public AppConfiguration(Context context, String name) {
		// MODE_PRIVATE makes the file readable by this app alone.
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * The app-wide settings, in the file "sys" of the application context. Android keeps one
	 * SharedPreferences per file, so every instance returned here reads and writes the same values.
	 */
	public static AppConfiguration getSysConfiguration() {
		return new AppConfiguration(AppUtil.ApplicationContext(), "sys");
	}

	/**
	 * Returns the value stored under the key, or defValue when there is none.
	 */
	public String getConfig(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void setConfig(String key, String value) {
		// apply() writes to disk in the background. This object returns the new value at once, but
		// a crash right after may lose it.
		mPreferences.edit().putString(key, value).apply();
	}
}
