/*
 * Stand-in for the push SDK's PushManager: binding to and unbinding from push, with no push
 * server. startWork / stopWork report their result to the app's PushMessageReceiver by a
 * broadcast (PushMessageReceiver.ACTION_EVENT, to the app's own package); deliverMessage plays
 * the push server sending a message.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Entry points of the push service.
 */
public class PushManager {

	private static final String PREFS = "push_service";
	private static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<Integer, CustomPushNotificationBuilder>();

	/**
	 * Binds this install to push; the receiver's onBind gets the install's user and channel ids,
	 * which stay the same for the install.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		// loginType is ignored here; the push SDK uses it to tell an API key from an access token.
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String channelId = prefs.getString("channel_id", null);
		if (channelId == null) {
			channelId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("channel_id", channelId)
					.putString("user_id", UUID.randomUUID().toString().replace("-", "")).commit();
		}
		Intent intent = event(context, PushMessageReceiver.METHOD_BIND);
		intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey);
		intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, prefs.getString("user_id", null));
		intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
		context.sendBroadcast(intent);
	}

	/**
	 * Unbinds this install from push; the receiver's onUnbind gets the result.
	 */
	public static void stopWork(Context context) {
		context.sendBroadcast(event(context, PushMessageReceiver.METHOD_UNBIND));
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		synchronized (builders) {
			builders.put(id, builder);
		}
	}

	/**
	 * Plays the push server sending a pass-through message to this install; the receiver's
	 * onMessage gets it.
	 */
	public static void deliverMessage(Context context, String message, String customContentString) {
		Intent intent = event(context, PushMessageReceiver.METHOD_MESSAGE);
		intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
		intent.putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContentString);
		context.sendBroadcast(intent);
	}

	private static Intent event(Context context, String method) {
		Intent intent = new Intent(PushMessageReceiver.ACTION_EVENT);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_METHOD, method);
		// Always 0 here; the push SDK reports failures with non-zero codes.
		intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
		return intent;
	}
}
