package com.mivenia.myproject.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MyApplication when the process starts; sets up the chat SDK and its global listeners
 * through EaseHelper. Nothing binds to it.
 */
public class MyInnerChatService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		// Passes the Application, a context that outlives this service.
		EaseHelper.Instance().init(getApplication());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
