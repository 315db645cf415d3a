/*
 * Application subclass that sets up process-wide state at start: it initialises AppUtil, starts
 * MyInnerChatService, initialises LoginUtil and creates the four database helper singletons. It
 * keeps the HomeActivity last registered with it. It also exposes one shared request listener,
 * which MyPushMessageReceiver hands to the device-info update request. That listener turns each
 * successful response into an unread-count broadcast and a stored config value.
 */
package com.mivenia.myproject.app;

import android.app.Application;
import android.content.Intent;

import com.mivenia.common.utils.AppConfiguration;
import com.mivenia.http.response.TUpdateDeviceInfoRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.myproject.ui.HomeActivity;
import com.mivenia.myproject.ui.datastructure.CommentsDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.InfoDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.PicturesDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.ScheduleDatabaseHelper;

public class MyApplication extends Application {
	/**
	 * Null until registerHomeActivity is called, so callers of homeActivity must handle null.
	 */
	private HomeActivity mHomeActivity = null;

	public void registerHomeActivity(HomeActivity activity){
		mHomeActivity = activity;
	}
	
	public HomeActivity homeActivity(){
		return mHomeActivity;
	}
	
	@Override
	public void onCreate() {
		AppUtil.Intialise(this);
		Intent intent = new Intent(this, MyInnerChatService.class);
		startService(intent);
		
		LoginUtil.initialise();
	    
	    //initialise database
		InfoDatabaseHelper.instance();
		PicturesDatabaseHelper.instance();
		CommentsDatabaseHelper.instance();
		ScheduleDatabaseHelper.instance();
	}

	NetUtil.IRequestListener myRequestListener = new NetUtil.IRequestListener() {
		@Override
		public void onRequestSuccess(BaseResult baseResult) {
			// 当有请求被应答时，更新IM的未读消息总数
			Intent intent = new Intent("unread.message.count");
			// The cast assumes every request using this listener returns a TUpdateDeviceInfoRes;
			// any other response type throws ClassCastException.
			TUpdateDeviceInfoRes resp = (TUpdateDeviceInfoRes)baseResult.getResCommon();
			intent.putExtra("count", resp.getUnreadMessageCount());
			AppUtil.sendBroadcast(intent);
			// The count is stored as a decimal string under unread_message_count, so 3 becomes
			// "3".
			AppConfiguration.getSysConfiguration().setConfig("unread_message_count", ""+resp.getUnreadMessageCount());
		}

		@Override
		public void onRequestError(int tag, int requestID, int errorCode, String errorMsg) {
			// Nothing to do.
		}
	};

	public NetUtil.IRequestListener getRequestListener(){
		return myRequestListener;
	}
}
