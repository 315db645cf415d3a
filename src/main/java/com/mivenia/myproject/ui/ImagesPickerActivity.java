/*
 * Lets the user pick images to upload, or shows images, by placing one of two fragments under a
 * shared header. In onCreate the intent's type extra chooses the fragment; setFragmentType creates
 * it once, and updateHeader fits the header to it. processBackAction re-fits the header from the
 * current fragment after a back step. Tapping the selection fragment's complete control starts a
 * waiting indicator and sends the files, and the activity closes when the shared ImageUploader
 * reports that uploading has ended.
 */
package com.mivenia.myproject.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MLog.MIdentification;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.app.ImageUploader;
import com.mivenia.myproject.app.ImageUploader.OnImageUploadListener;
import com.mivenia.myproject.ui.datastructure.TeacherPictureInfo;
import com.mivenia.myproject.ui.fragments.ImageDisplayFragment;
import com.mivenia.myproject.ui.fragments.ImageSelectionFragment;
import com.mivenia.myproject.ui.fragments.NewImageSelectionFragment;
import com.mivenia.myproject.ui.widget.MButton;
import com.mivenia.myproject.ui.widget.WaitingUtils;

public class ImagesPickerActivity extends BaseFragmentActivity implements OnClickListener, OnImageUploadListener{

	/**
	 * INVALID is what getType returns when the current fragment is neither kind.
	 */
	public enum Type {
		INVALID, SELECTION, DISPLAY,
	}

	private NewImageSelectionFragment mImgSelectionFragment = null;
	private ImageDisplayFragment mImgDisplayFragment = null;
	
	private MButton mBackButton = null;
	private MButton mRightButton = null;
	private CheckBox mRightCheckbox = null;
	private TextView mTitleView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestCustomConfig((byte) 3);

		super.onCreate(savedInstanceState);
		
		mBackButton = (MButton) getHeaderView().findViewById(R.id.header_left);
		mRightButton = (MButton) getHeaderView().findViewById(R.id.header_right);
		mRightCheckbox = (CheckBox) getHeaderView().findViewById(R.id.header_right_checkbox);
		mTitleView = (TextView) getHeaderView().findViewById(R.id.header_title);
		mBackButton.setOnClickListener(this);
		mRightButton.setOnClickListener(this);
		mRightButton.setOnClickListener(this);
		mRightButton.setText(getString(R.string.cancel));
		
		// A value of 0, or a missing extra, selects picking; 1 selects display; any other value
		// sets no fragment.
		int type = getIntent().getIntExtra(getString(R.string.key_type), 0);
		if (type == 0){
			setFragmentType(Type.SELECTION);
		} else if (1 == type) {
			setFragmentType(Type.DISPLAY);
		}
		
		int picttype = getIntent().getIntExtra("picttype", 0);
		// mImgSelectionFragment is only created for the selection type, which alone takes the
		// picture type and limit.
		if (mImgSelectionFragment != null)
			mImgSelectionFragment.setType(picttype);
		// -1 is passed through when the caller gives no limit.
		int limit = getIntent().getIntExtra("limit", -1);
		if (mImgSelectionFragment != null)
			mImgSelectionFragment.setLimitation(limit);
		
        MLog.Info(MIdentification.DEBUG, "lsh", "picture pick by type: ", picttype, " | limit:" , limit);
        
        // Registered so that onImagePostuploaded can close the screen; onDestroy unregisters it.
        ImageUploader.instance().registerListener(this);
	}
	
	@Override
	protected void onDestroy() {
		
		ImageUploader.instance().unregisterListener(this);
		
		super.onDestroy();
	}

	/**
	 * For SELECTION, the right button shows with the cancel text, the checkbox hides and the title
	 * is the camera string. For DISPLAY, the checkbox takes the right slot and the title is
	 * cleared. INVALID leaves the header unchanged.
	 */
	private void updateHeader(Type type){
		
		switch(type){
		case SELECTION:
			mRightButton.setVisibility(View.VISIBLE);
			mRightButton.setVisibility(View.VISIBLE);
			
			mRightCheckbox.setVisibility(View.GONE);
			mTitleView.setText(R.string.camera);
			
			break;
		case DISPLAY:
			mRightButton.setVisibility(View.VISIBLE);
			mRightButton.setVisibility(View.GONE);
			
			mRightCheckbox.setVisibility(View.VISIBLE);
			mTitleView.setText("");
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each fragment is created on first use and reused afterwards. The selection fragment gets
	 * this activity as its click listener, so its complete control reaches onClick.
	 */
	public void setFragmentType(Type type) {

		switch (type) {
		case SELECTION: {
			if (mImgSelectionFragment == null) {
				mImgSelectionFragment = new NewImageSelectionFragment();
				mImgSelectionFragment.setOnClickListener(this);
			}
			setContentFragment(mImgSelectionFragment);
			
			updateHeader(Type.SELECTION);
			break;
		}
		case DISPLAY: {
			if (mImgDisplayFragment == null) {
				mImgDisplayFragment = new ImageDisplayFragment();
			}
			setContentFragment(mImgDisplayFragment);
			
			updateHeader(Type.DISPLAY);
			break;
		}
		}
	}
	
	@Override
	public void processBackAction(){ 
		updateHeader(getType());
	}
	
	@Override
	protected void onResponse(int type, int httpCode, BaseResult result) {
		
	}

	@Override
	protected void onError(int type, int error, int errorCode, String errorMsg) {
		
	}
	
	private Type getType(){
		Fragment currFragment = currentFragment();
		return (currFragment instanceof ImageSelectionFragment) ? Type.SELECTION : 
			(currFragment instanceof ImageDisplayFragment) ? Type.DISPLAY : Type.INVALID;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.header_left:
			onBack();
			break;
		case R.id.header_right:
			// While selecting, the right button cancels by finishing without sending anything.
			if (currentFragment() instanceof NewImageSelectionFragment){
				finish();
			}
			break;
		// This click comes from the selection fragment's view. The indicator stays until
		// onImagePostuploaded.
		case R.id.selection_complete:
			if (currentFragment() instanceof NewImageSelectionFragment){				
				WaitingUtils.startWaiting(this);
				mImgSelectionFragment.sendfiles(v);
			}
			break;
		}
	}

	@Override
	public void onImagePreuploading(int index, String path) {		
		
	}

	@Override
	public void onImageUploadComplete(TeacherPictureInfo pictureInfo) {
		
	}

	@Override
	public void onImageUploadFailed() {
		
	}

	/**
	 * Only this callback ends the wait and closes the screen; the earlier upload callbacks do
	 * nothing here.
	 */
	@Override
	public void onImagePostuploaded() {		

		WaitingUtils.stopWaiting(this);
		finish();
	}
}
