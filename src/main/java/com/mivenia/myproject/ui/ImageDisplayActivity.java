/*
 * Shows one photo with a delete button in the header, and returns its URL to the caller once
 * deletion completes. The "url" extra carries both the URL and an id, and a delete tap passes the
 * id to the shared ImageDeleter. The deleter answers through listener methods that this activity
 * registers for in onCreate and removes in onDestroy. A waiting indicator covers the time from the
 * tap until the completion or failure callback.
 */
package com.mivenia.myproject.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseActivity;
import com.mivenia.common.utils.MImageUtil;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.app.ImageDeleter;
import com.mivenia.myproject.app.ImageDeleter.OnImageDeletionListener;
import com.mivenia.myproject.ui.widget.MButton;
import com.mivenia.myproject.ui.widget.WaitingUtils;

public class ImageDisplayActivity extends BaseActivity implements OnClickListener, OnImageDeletionListener {

	private ImageView mDisplayImage = null;
	private String mUrl = null;
	private String mID = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestCustomConfig((byte) 3);

		super.onCreate(savedInstanceState);
		
		// Registered here so deletion callbacks reach this screen; onDestroy removes the
		// registration.
		ImageDeleter.instance().registerListener(this);
	}
	
	@Override
	protected void onDestroy() {
		
		ImageDeleter.instance().unregisterListener(this);
		
		super.onDestroy();
	}

	@Override
	protected int getViewId() {
		return R.layout.activity_image_display;
	}
	
	@Override
	protected int getHeaderId() {
		return R.layout.view_common_header;
	}

	@Override
	protected void initSelfView(View view) {
		mDisplayImage = (ImageView) view.findViewById(R.id.image);
		
		// the extra has the form "<url>#<id>"
		String tmp = getIntent().getStringExtra("url");
		// Example: "a.jpg#42" gives mUrl "a.jpg" and mID "42". Any text after a second '#' is
		// dropped.
		mUrl = tmp.split("#")[0];
		mID = tmp.split("#")[1];
		
		// The image is loaded from the whole extra, id suffix included, with default_image passed
		// alongside.
		MImageUtil.setImage(mDisplayImage, tmp, R.drawable.default_image);
	}

	@Override
	protected void initSelfHeader(View view) {

		view.findViewById(R.id.header_left).setOnClickListener(this);
		MButton right = (MButton) view.findViewById(R.id.header_right);
		right.setOnClickListener(this);
		right.setText("");

		Drawable deleteIco = view.getResources().getDrawable(R.drawable.ic_delete);
		// setCompoundDrawables draws with the drawable's current bounds, so they are first set to
		// its intrinsic size.
		deleteIco.setBounds(0, 0, deleteIco.getIntrinsicWidth(), deleteIco.getIntrinsicHeight());
		right.setCompoundDrawables(null, null, deleteIco, null);

		TextView title = (TextView) view.findViewById(R.id.header_title);
		title.setText("照片预览");
	}

	@Override
	protected void onResponse(int type, int httpCode, BaseResult result) {
	}

	@Override
	protected void onError(int type, int error, int errorCode, String errorMsg) {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.header_left:
			finish();
			break;
		case R.id.header_right:
			WaitingUtils.startWaiting(this);
			// Only the id goes to the deleter. The outcome arrives later in
			// onImageDeletionComplete or onImageDeletionFailed.
			ImageDeleter.instance().put(mID);
			break;
		default:
			break;
		}

	}

	@Override
	public void onImagePredeletion() {
		
	}

	@Override
	public void onImageDeletionComplete() {		

		WaitingUtils.stopWaiting(this);

		Intent data = new Intent();
		data.putExtra("url", mUrl);
		// RESULT_OK carries the bare URL, without the id, so the caller learns which image was
		// removed.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onImageDeletionFailed() {
		
		// On failure the indicator is removed but the screen stays open.
		WaitingUtils.stopWaiting(this);
		
	}

}
