package com.mivenia.myproject.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.google.gson.Gson;
import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseActivity;
import com.mivenia.common.utils.AppConfiguration;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TUpdateDeviceInfoRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.myproject.app.AppUtil;
import com.mivenia.myproject.app.DataInitializationService;
import com.mivenia.myproject.app.LoginUtil;

/**
 * Launcher. Sends a signed-out user to log in; for a signed-in user it starts push, loads the
 * user's data through DataInitializationService and then opens the certification prompt, the
 * update screen or home.
 */
public class MainActivity extends BaseActivity implements DataInitializationService.OnInitializationListener {

	private DataInitializationService mService = null;
	/**
	 * True only between a successful bindService and unbindService. Calling unbindService without
	 * a live binding throws.
	 */
	private boolean mBound = false;

	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			mService = ((DataInitializationService.DataBinder) binder).getService();
			// The listener must be registered before initialization, or the service never reports
			// the end of the loading.
			mService.register(MainActivity.this);
			mService.initialization();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Called only when the service's process is lost, not on unbind. A later
			// onServiceConnected registers and starts loading again.
			mService = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The request listener is needed for the device info request.
		requestCustomConfig((byte) 2);
		super.onCreate(savedInstanceState);

		// A signed-out user never binds, so release in onDestroy finds nothing to undo.
		if (!LoginUtil.loggedIn()) {
			LoginUtil.startLoginActivity(this);
			finish();
			return;
		}

		// Push stays off when the user turned it off in the settings.
		if (!"0".equals(AppConfiguration.getSysConfiguration().getConfig("push_enabled", "1"))) {
			AppUtil.enablePush(true, this);
		}
		// BIND_AUTO_CREATE starts the service if needed. Loading begins in onServiceConnected, not
		// here.
		mBound = bindService(new Intent(this, DataInitializationService.class), mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
	}

	/**
	 * Stops listening to the service and unbinds from it; safe to call more than once.
	 */
	private void release() {
		if (mService != null) {
			mService.unregister();
			mService = null;
		}
		if (mBound) {
			unbindService(mConnection);
			mBound = false;
		}
	}

	@Override
	protected int getViewId() {
		return R.layout.activity_main;
	}

	@Override
	protected int getHeaderId() {
		return 0;
	}

	@Override
	protected void initSelfView(View view) {
	}

	@Override
	protected void initSelfHeader(View view) {
	}

	@Override
	public void onPreInitialization() {
	}

	@Override
	public void onInitialization() {
	}

	/**
	 * A teacher who is not certified (teacherAuth other than 3) goes to the certification prompt;
	 * otherwise the device info reply decides between the update screen and home.
	 */
	@Override
	public void onPostInitialization() {
		// Unbind first. Every branch below finishes this activity, and the service is not needed
		// past this point.
		release();
		int auth = LoginUtil.CurrentUser().info.getTeacherAuth();
		if (auth != 3) {
			Intent intent = new Intent(this, CertificationPromptActivity.class);
			intent.putExtra("teacherAuth", auth);
			startActivity(intent);
			finish();
			return;
		}
		AppConfiguration config = AppConfiguration.getSysConfiguration();
		// Each stored value is "" when never saved. The reply arrives in onResponse or onError.
		NetUtil.getInstance().requestUpdateDeviceInfo(config.getConfig("pushchannelid", ""),
				config.getConfig("longitude", ""), config.getConfig("latitude", ""), getRequestListener());
	}

	@Override
	public void onInitializationError(int nError) {
		// Only error 1004 sends the user to the login screen. Any other error leaves this activity
		// open and bound.
		if (nError == 1004) {
			release();
			LoginUtil.startLoginActivity(this);
			finish();
		}
	}

	@Override
	protected void onResponse(int tag, int requestID, BaseResult response) {
		if (tag == NetConstants.TAG_UPDATE_DEVICE) {
			// The application's listener keeps the unread message count from the same reply.
			AppUtil.Application().getRequestListener().onRequestSuccess(response);
			TUpdateDeviceInfoRes res = (TUpdateDeviceInfoRes) response.getResCommon();
			Intent intent;
			// Either kind of update opens UpdateActivity, which receives the whole reply as JSON
			// in the "update" extra.
			if (res.getSoftUpdate() == 1 || res.getHardUpdate() == 1) {
				intent = new Intent(this, UpdateActivity.class);
				intent.putExtra("update", new Gson().toJson(res));
			} else {
				intent = new Intent(this, HomeActivity.class);
			}
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onError(int tag, int requestID, int errorID, String error) {
		// A failed device request still opens home.
		if (tag == NetConstants.TAG_UPDATE_DEVICE) {
			startActivity(new Intent(this, HomeActivity.class));
			finish();
		}
	}

}
