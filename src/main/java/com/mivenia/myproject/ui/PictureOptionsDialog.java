/*
 * Shows a four-row picture options dialog and sets each row's text and color here. Its rows start
 * a camera capture or the in-app gallery picker, passing on the picture type and limit extras the
 * dialog was launched with. A camera capture keeps the dialog open until onActivityResult uploads
 * the photo and closes it; the gallery choice and the remaining rows close it at once.
 */
package com.mivenia.myproject.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.utils.MLog;
import com.mivenia.myproject.app.CapturePictureUtil;
import com.mivenia.myproject.ui.imagepick.Util;

public class PictureOptionsDialog extends CourseCancelDialog {

	private CapturePictureUtil captureUtil;
	
	@Override
	public void setSpannableString(TextView v, SpannableStringBuilder builder, String mainString,
			String additionString) {
		int id = v.getId();
		
		// Item 01 gets one color and items 02 to 04 another; the builder and additionString are
		// not used, and an unknown id keeps the mainString passed in.
		v.setTextColor(id == R.id.menu_item_01 ? Color.parseColor("#8A8A8A") : Color.parseColor("#157efb"));
		switch (v.getId()) {
		case R.id.menu_item_01:
			
			mainString = getString(R.string.pictures_upload);
			break;
		case R.id.menu_item_02:

			mainString = getString(R.string.take_picture);
			break;
		case R.id.menu_item_03:
			mainString = getString(R.string.select_picture_from_gallery);
			break;
		case R.id.menu_item_04:
			mainString = getString(R.string.cancel);
			break;
		default :
			break;
		}

		v.setText(mainString);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		MLog.Info(MLog.MIdentification.DEBUG, "vvv", ">> captured result: ", resultCode);
		
		// The dialog closes on the camera's result whatever the result code, and uploads only a
		// photo the camera took.
		if(CapturePictureUtil.REQUEST_CODE_CAPTURE_CAMERA == requestCode) {
			
			if(null != captureUtil && RESULT_OK == resultCode) {
				
				MLog.Info(MLog.MIdentification.DEBUG, "vvv", ">> picture path: ", captureUtil.getPicturePath());
				captureUtil.uploadPicture();
			}
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		MLog.Info(MLog.MIdentification.DEBUG, "lsh", "Options Clicked!!");
		switch (v.getId()) {
		case R.id.menu_item_01:
			break;
		case R.id.menu_item_02: {
			// Disabling the row stops a second tap from starting another capture while the camera
			// is open.
			v.setEnabled(false);
			captureUtil = new CapturePictureUtil(this, getIntent().getIntExtra("type", 0));
			captureUtil.getImageFromCamera();
		}
			break;
		case R.id.menu_item_03: {

			Intent intent = new Intent(this, ImagesPickerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("data", new Util(this).LocalAllFileList());
			// A missing type extra becomes 0 and a missing limit becomes -1.
			bundle.putInt("picttype", getIntent().getIntExtra("type", 0));
			bundle.putInt("limit", getIntent().getIntExtra("limit", -1));
			intent.putExtras(bundle);
			startActivity(intent);
		}
			// falls through to close the dialog
		default:
			finish();
			break;
		}
	}

}
