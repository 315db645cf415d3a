/*
 * Shows an app update prompt built from a JSON update description passed in the "update" extra,
 * and runs a single APK download through the system DownloadManager. The download id is saved in
 * the "download" shared preferences, so reopening the screen can ask the system for that
 * download's status and restore the button. mStatus caches that status and decides what a button
 * click does: install, ignore, or enqueue. A receiver registered for the activity's lifetime
 * updates mStatus and the button when the matching download finishes. With no usable URL, or if
 * parsing fails, it forwards the "type" and "content" extras to HomeActivity and closes.
 */
package com.mivenia.myproject.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseActivity;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.response.TUpdateDeviceInfoRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.ConnectionUtil;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.ui.widget.MButton;
import com.mivenia.myproject.ui.widget.MRedButton;

public class UpdateActivity extends BaseActivity implements View.OnClickListener {
	private MButton mLeft = null;
	private String mDownloadUrl = null;
	private ProgressBar mProgressBar = null;
	private MRedButton mBtnGo = null;
	private DownloadManager mDownloadManager = null;
	private SharedPreferences mSharedPreferences = null;
	/**
	 * -1 means no status is known yet; otherwise it holds a DownloadManager COLUMN_STATUS value
	 * read in initSelfView or in the receiver.
	 */
	private int mStatus = -1;
	/**
	 * True when the update description's hardUpdate equals 1; leaving the screen then skips
	 * HomeActivity.
	 */
	private boolean mHardUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestCustomConfig((byte) 1);
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
		// Registered here and unregistered in onDestroy before super.onDestroy runs.
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);

		super.onDestroy();
	}

	@Override
	protected int getViewId() {
		return R.layout.activity_update;
	}

	@Override
	protected int getHeaderId() {
		return R.layout.view_common_header;
	}

	@Override
	protected void initSelfView(View view) {

		mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		mSharedPreferences = getSharedPreferences("download", Context.MODE_PRIVATE);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progress);

		try {
			// Parsed as a TUpdateDeviceInfoRes; a malformed value throws into the catch below,
			// which forwards home.
			String data = getIntent().getStringExtra("update");

			if (StringUtil.isNotEmpty(data)) {
				Gson gson = new Gson();
				TUpdateDeviceInfoRes mTUpdateDeviceInfoRes = gson.fromJson(data, TUpdateDeviceInfoRes.class);
				((TextView) view.findViewById(R.id.message)).setText(mTUpdateDeviceInfoRes.getHardUpdate() == 1 ? mTUpdateDeviceInfoRes.getHardUpdateMessage() : mTUpdateDeviceInfoRes.getUpdateSoftMessage());
				mHardUpdate = mTUpdateDeviceInfoRes.getHardUpdate() == 1 ? true : false;
				// The URL is kept only when softUpdate equals 1, and the next line turns an empty
				// string into null. For example, softUpdate 0 gives null, and the screen forwards
				// home.
				mDownloadUrl = mTUpdateDeviceInfoRes.getSoftUpdate() == 1 ? mTUpdateDeviceInfoRes.getUpdateSoftAddress() : null;
				mDownloadUrl = StringUtil.isNotEmpty(mDownloadUrl) ? mDownloadUrl : null;
				MRedButton send = (MRedButton) view.findViewById(R.id.download);
				send.setOnClickListener(this);
				mBtnGo = send;

				if (!StringUtil.isNotEmpty(mDownloadUrl)) {
					gotohome();
					finish();
				} else {
					// With no stored id (-1), the button keeps its layout text and mStatus stays
					// -1, so a click enqueues a new download.
					long downloadId = mSharedPreferences.getLong("downloadid", -1);
					if (downloadId > 0) {
						DownloadManager.Query query = new DownloadManager.Query();
						query.setFilterById(downloadId);
						Cursor c = mDownloadManager.query(query);
						// mStatus is set only when the system still has a row for this id;
						// otherwise it stays -1.
						if (c != null && c.moveToFirst()) {
							int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
							int status = c.getInt(columnIndex);
							mStatus = status;
							// Successful shows the install label, pending or running disables the
							// button and shows progress, and any other status offers the download
							// again.
							if (DownloadManager.STATUS_SUCCESSFUL == status) {
								send.setText("安装");
								send.setEnabled(true);
							} else if (DownloadManager.STATUS_PENDING == status || DownloadManager.STATUS_RUNNING == status) {
								send.setText("下载中...");
								send.setEnabled(false);// 下载中
								mProgressBar.setVisibility(View.VISIBLE);
							} else {
								send.setText("下载");
								send.setEnabled(true);
							}
						}

					}
				}

			} else {
				gotohome();
				finish();
			}
		} catch (Exception e) {
			gotohome();
			finish();
		}

	}

	/**
	 * Forwards the "type" extra (default 0) and the "content" extra that this activity received.
	 */
	private void gotohome() {
		Intent intent = new Intent(UpdateActivity.this, HomeActivity.class);
		intent.putExtra("type", getIntent().getIntExtra("type", 0));
		intent.putExtra("content", getIntent().getStringExtra("content"));
		startActivity(intent);
		finish();
	}

	@Override
	protected void initSelfHeader(View view) {
		view.findViewById(R.id.header_right).setVisibility(View.GONE);
		TextView mTitle = (TextView) view.findViewById(R.id.header_title);
		mTitle.setText("更新");
		mLeft = (MButton) view.findViewById(R.id.header_left);
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For a hard update, the left button closes without opening HomeActivity.
				if (!mHardUpdate) {
					Intent intent = new Intent(UpdateActivity.this, HomeActivity.class);
					intent.putExtra("type", getIntent().getIntExtra("type", 0));
					intent.putExtra("content", getIntent().getStringExtra("content"));
					startActivity(intent);
				}
				finish();
			}
		});
	}

	@Override
	protected void onResponse(int msgid, int sn, BaseResult result) {

	}

	@Override
	protected void onError(int msgid, int sn, int errorCode, String errorMsg) {

	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.download:

			// The id is read fresh from preferences, so it reflects any download enqueued earlier.
			long downloadId = mSharedPreferences.getLong("downloadid", -1);
			try {

				// Installing needs both a successful cached status and a stored id.
				if (DownloadManager.STATUS_SUCCESSFUL == mStatus && downloadId > 0) {
					mDownloadManager.openDownloadedFile(downloadId);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(mDownloadManager.getUriForDownloadedFile(downloadId), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (DownloadManager.STATUS_PENDING == mStatus || DownloadManager.STATUS_RUNNING == mStatus) {
					// already downloading
				} else {
					// Without a network, only a toast is shown and no state changes.
					if (ConnectionUtil.isNetworkConnected(getApplicationContext())) {
						Uri uri = Uri.parse(mDownloadUrl);
						DownloadManager.Request request = new DownloadManager.Request(uri);
						// 设置保存文件
						request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "panada_teacher.apk");

						// 设置描述
						request.setDescription("软件新版本更新");
						request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
						// 设置下载类型
						request.setMimeType("application/vnd.android.package-archive");

						request.allowScanningByMediaScanner();

						request.setVisibleInDownloadsUi(true);
						// enqueue returns the system's id for this download. It is saved with
						// commit, which writes synchronously, so the receiver and later sessions
						// compare against it.
						long id2 = mDownloadManager.enqueue(request);

						mSharedPreferences.edit().putLong("downloadid", id2).commit();
						// mStatus is not changed here; the button stays disabled until the
						// completion broadcast re-enables it.
						v.setEnabled(false);
						mProgressBar.setVisibility(View.VISIBLE);

					} else {
						MToast.display("无网络连接");
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Must stay equal to the "downloadid" literal used elsewhere in this class, because both read
	 * the same preference entry.
	 */
	public final String key_download_id = "downloadid";

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				long downloadId = mSharedPreferences.getLong(key_download_id, -1);
				long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

				// Completions for other downloads are ignored. For example, with 42 stored and a
				// broadcast for 43, nothing happens.
				if (downloadId == reference) {
					// The broadcast comes for failed and cancelled downloads too: the system's status decides.
					Cursor c = mDownloadManager.query(new DownloadManager.Query().setFilterById(reference));
					// If the system has no row, mStatus becomes -1, so the button offers the
					// download again and the next click re-enqueues it.
					mStatus = c != null && c.moveToFirst() ? c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) : -1;
					if (c != null)
						c.close();
					mBtnGo.setEnabled(true);
					mBtnGo.setText(DownloadManager.STATUS_SUCCESSFUL == mStatus ? "安装" : "下载");
					mProgressBar.setVisibility(View.INVISIBLE);

				}
			} else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {

			}
		}

	};

	 /**
	  * Back behaves like the header left button and returns true to consume the key.
	  */
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	 if (keyCode == KeyEvent.KEYCODE_BACK) {
	 if (!mHardUpdate) {
		Intent intent = new Intent(UpdateActivity.this, HomeActivity.class);
		intent.putExtra("type", getIntent().getIntExtra("type", 0));
		intent.putExtra("content", getIntent().getStringExtra("content"));
		startActivity(intent);
	 }
	 finish();
	 return true;
	 }
	 // Other keys keep the default handling.
	 return super.onKeyDown(keyCode, event);
	 }
}
