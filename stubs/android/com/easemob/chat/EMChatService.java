/*
 * Stand-in for the chat SDK's EMChatService: the chat's background service. The in-process chat
 * needs no connection, so it only hands the application context to EMChatManager.
 */
package com.easemob.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the app; gives the chat manager a context for its broadcasts.
 */
public class EMChatService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		EMChatManager.getInstance().init(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
