/*
 * Starts DataInitializationService when a connectivity-change broadcast arrives, but only while
 * AppUtil's data-initialized flag is still false and a network is connected. A load that has not
 * yet finished is started again once the device comes back online.
 */
package com.mivenia.myproject.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mivenia.http.utils.ConnectionUtil;
import com.mivenia.http.utils.StringUtil;

public class AppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (StringUtil.isEqual(ConnectivityManager.CONNECTIVITY_ACTION, intent.getAction())) {
            if (!AppUtil.isDataInitialized() && ConnectionUtil.isNetworkConnected(context)) {
                Intent intent_service = new Intent(AppUtil.ApplicationContext(), DataInitializationService.class);
                AppUtil.Application().startService(intent_service);
            }
        }
    }
}
