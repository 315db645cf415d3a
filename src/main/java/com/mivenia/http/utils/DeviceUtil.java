package com.mivenia.http.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device information helper.
 */
public class DeviceUtil {

	private static final String PREFS_NAME = "device";
	private static final String KEY_DEVICE_ID = "device_id";

	/**
	 * A stable id for this installation: a random UUID made on the first call and kept in the
	 * preferences.
	 */
	public static synchronized String getDeviceID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_DEVICE_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before it is returned. The
			// synchronized method keeps two first calls in one process from making two ids.
			prefs.edit().putString(KEY_DEVICE_ID, id).commit();
		}
		return id;
	}
}
