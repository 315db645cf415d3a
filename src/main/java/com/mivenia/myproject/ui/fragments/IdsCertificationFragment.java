/*
 * Lets a teacher view and add two certification pictures, an ID picture (type 1) and a school
 * picture (type 2), each with its own preview. On view creation it requests the stored pictures of
 * both types and counts the pending requests in RequestCache, stopping the waiting indicator once
 * that count reaches zero. Each preview carries the tag "url#pictureID". A visible preview blocks
 * picking another picture of that type. ImageUploader callbacks, registered from attach to detach,
 * fill a preview after an upload. A result from ImageDisplayActivity carrying a url hides the
 * preview whose url part matches it.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.utils.MImageUtil;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TSearchTeacherPictureInfoByTeacherIDRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.ImageUploader;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.app.RequestCache;
import com.mivenia.myproject.ui.ImageDisplayActivity;
import com.mivenia.myproject.ui.PictureOptionsDialog;
import com.mivenia.myproject.ui.datastructure.TeacherPictureInfo;
import com.mivenia.myproject.ui.datastructure.User;
import com.mivenia.myproject.ui.widget.WaitingUtils;

/**
 * 教师身份认证
 */
public class IdsCertificationFragment extends BaseFragment implements
		View.OnClickListener, ImageUploader.OnImageUploadListener {
	
	private ImageView mIdPreview = null;
	private ImageView mSchoolPreview = null;
	/**
	 * Set in onImagePreuploading for the type being uploaded and cleared when the upload completes
	 * or fails.
	 */
	private boolean	mIsIdsUploading = false;
	private boolean mIsSchoolUploading = false;
	/**
	 * Counter of pending picture-list requests; each push in initSelfView is matched by one pop in
	 * onResponse or onError.
	 */
	private RequestCache mRequestCache = RequestCache.Instance();

	/**
	 * Opens ImageDisplayActivity with the preview's whole tag, "url#id", as the url extra. The
	 * result comes back to this fragment's onActivityResult.
	 */
	private View.OnClickListener mImageListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), ImageDisplayActivity.class);
			intent.putExtra("url", v.getTag().toString());
			startActivityForResult(intent, 1);
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (data != null)
		{
			String url = data.getStringExtra("url");
			
			// String.valueOf turns a null tag into "null", so the split always has a first
			// element.
			String tag = String.valueOf(mIdPreview.getTag());
			String facturl = tag.split("#")[0];
			
			if (StringUtil.isNotEmpty(facturl) && StringUtil.isEqual(facturl, url))
			{
				mIdPreview.setImageResource(R.drawable.default_image);
				mIdPreview.setVisibility(View.GONE);
			}
			else
			{
				tag = String.valueOf(mSchoolPreview.getTag());
				facturl = tag.split("#")[0];
				if (StringUtil.isNotEmpty(facturl) && StringUtil.isEqual(facturl, url))
				{
					mSchoolPreview.setImageResource(R.drawable.default_image);
					mSchoolPreview.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Type 0 sets the ID prompts and any other type sets the student ID prompts.
	 */
	private void setDescriptions(int type, View root)
	{
		TextView descriptionTextView = (TextView)root.findViewById(R.id.lbl_item_id_cer_add);
		descriptionTextView.setText(type == 0 ? R.string.prompt_upload_id_certification_picture : R.string.prompt_upload_student_id_certification_picture);
		
		TextView infoTextView = (TextView)root.findViewById(R.id.lbl_item_id_cer_prompt);
		infoTextView.setText(type == 0 ? R.string.prompt_info_id_certification_picture : R.string.prompt_info_student_id_certification_picture);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registered on attach and unregistered on detach, so upload callbacks only reach an
		// attached fragment.
		ImageUploader.instance().registerListener(this);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		ImageUploader.instance().unregisterListener(this);
	}
	
	@Override
	public int getContentView() {
		return R.layout.fragment_id_certification;
	}

	@Override
	public void initSelfView(View rootView) {
		View idsView = rootView.findViewById(R.id.view_item_ids_certification);
		View addPictureButton = idsView.findViewById(R.id.btn_item_id_cer_add_picture);
		addPictureButton.setOnClickListener(this);
		// Both sections use the same button id, so the tag (1 or 2) is what tells onClick which
		// picture type was pressed.
		addPictureButton.setTag(1);
		setDescriptions(0, idsView);
		mIdPreview = (ImageView) idsView.findViewById(R.id.preview);
		mIdPreview.setOnClickListener(mImageListener);
		
		View schoolView = rootView.findViewById(R.id.view_item_school_certification);
		View addSchoolButton = schoolView.findViewById(R.id.btn_item_id_cer_add_picture);
		addSchoolButton.setOnClickListener(this);
		addSchoolButton.setTag(2);
		setDescriptions(1, schoolView);
		ImageView imageView = (ImageView)schoolView.findViewById(R.id.img_item_id_cer_example);
		imageView.setImageResource(R.drawable.ic_cer_school_picture_example);
		mSchoolPreview = (ImageView) schoolView.findViewById(R.id.preview);
		mSchoolPreview.setOnClickListener(mImageListener);
		
		User user = LoginUtil.CurrentUser();
		// The two requests differ only in the value 1 or 2, the same values read back as picture
		// types in onResponse. Each request is paired with one push on the counter.
		int size = 10;
		NetUtil.getInstance().requestSearchImageList(user.teacherInfo.getUserID(), 1, 1, size, getRequestListener());
	    mRequestCache.pushRequestID();
	    
	    NetUtil.getInstance().requestSearchImageList(user.teacherInfo.getUserID(), 2, 1, size, getRequestListener());
	    mRequestCache.pushRequestID();
	    
	    WaitingUtils.startWaiting(this);
	}

	public void save() 
	{

	}
	
    @Override
    protected void onResponse(int what, int requestId, BaseResult result) {
    	// Only the picture list replies from above pop the request counter.
    	if (NetConstants.TAG_SEARCH_IMAGE_LIST == what)
    	{
    		TSearchTeacherPictureInfoByTeacherIDRes response = (TSearchTeacherPictureInfoByTeacherIDRes)result.getResCommon();
    		if (response.getTeacherPictureInfoList() != null && response.getTeacherPictureInfoList().size() > 0)
    		{
    			// Only the first picture in the list is shown, and its type decides which preview
    			// it fills.
    			TeacherPictureInfo picture = response.getTeacherPictureInfoList().get(0);
    			if (picture.getPictureType() == 1)
    			{
    				mIdPreview.setVisibility(View.VISIBLE);
    				mIdPreview.setTag(picture.getPictureUrl() + "#" + picture.getPictureID());
    				MImageUtil.setImage(mIdPreview, picture.getPictureUrl(), R.drawable.default_image);
    			}
    			else if (picture.getPictureType() == 2)
    			{
    				mSchoolPreview.setVisibility(View.VISIBLE);
    				mSchoolPreview.setTag(picture.getPictureUrl() + "#" + picture.getPictureID());
    				MImageUtil.setImage(mSchoolPreview, picture.getPictureUrl(), R.drawable.default_image);
    			}
    		}
    		
    		mRequestCache.popRequestID();
    	}
    	
    	// Replies of other kinds still run this check, so the indicator stops whenever the counter
    	// is at zero.
    	if (mRequestCache.countRequestID() == 0)
		{
			WaitingUtils.stopWaiting(this);
		}
    }
    
    @Override
    protected void onError(int what, int requestid, int errorcode, String errorInfo) 
    {
    	if (NetConstants.TAG_SEARCH_IMAGE_LIST == what)
    	{
    		mRequestCache.popRequestID();
    	}
    	
    	if (mRequestCache.countRequestID() == 0)
		{
			WaitingUtils.stopWaiting(this);
		}
    }

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.btn_item_id_cer_add_picture) 
		{
			int type = (Integer) v.getTag();
			boolean canPick = true;
			if (type == 1)
			{
				// A visible preview means a picture is already set. It must be removed through the
				// display activity, which hides the preview, before another can be picked.
				if (mIdPreview.getVisibility() == View.VISIBLE)
				{
					canPick = false;
				}
			}
			else if (type == 2)
			{
				if (mSchoolPreview.getVisibility() == View.VISIBLE)
				{
					canPick = false;
				}
			}
			
			if (canPick)
			{
				Activity activity = getActivity();
				if (activity != null) 
				{
					Intent intent = new Intent(activity,PictureOptionsDialog.class);
					intent.putExtra("type", type);
					intent.putExtra("limit", 1);
					// Limit 1 matches the one-picture rule enforced above, and request code 1 goes
					// through the host activity.
					activity.startActivityForResult(intent, 1);
				}
			}
			else
			{
				MToast.display("最多只能上传1张图片，如要更改，请先删除已选照片");
			}
		}
	}
	
	//Interface for ImageUploader.OnImageUploadListener
	@Override
	public void onImageUploadComplete(TeacherPictureInfo picture) {
		// Any type other than 1 fills the school preview. The tag is set so that a later removal
		// result can match this picture's url.
		if (picture.getPictureType() == 1)
		{
			mIsIdsUploading = false;
			
			mIdPreview.setVisibility(View.VISIBLE);
			MImageUtil.setImage(mIdPreview, picture.getPictureUrl(), R.drawable.default_image);
			mIdPreview.setTag(picture.getPictureUrl() + "#" + picture.getPictureID());
		}
		else
		{
			mIsSchoolUploading = false;
			
			mSchoolPreview.setVisibility(View.VISIBLE);
			mSchoolPreview.setTag(picture.getPictureUrl() + "#" + picture.getPictureID());
			
			MImageUtil.setImage(mSchoolPreview, picture.getPictureUrl(), R.drawable.default_image);
		}
		
		WaitingUtils.stopWaiting(this);
	}

	@Override
	public void onImageUploadFailed() {
		// The failure callback does not say which type failed, so both flags are cleared.
		if (mIsIdsUploading)
		{
			mIsIdsUploading = false;
		}
		
		if (mIsSchoolUploading)
		{
			mIsSchoolUploading = false;
		}
		
		WaitingUtils.stopWaiting(this);
	}

	@Override
	public void onImagePreuploading(int type, String url) {
		// The indicator started here is stopped by onImageUploadComplete or onImageUploadFailed.
		WaitingUtils.startWaiting(this);
		
		if (type == 1)
		{
			mIsIdsUploading = true;
		}
		else if (type == 2)
		{
			mIsSchoolUploading = true;
		}
	}

	@Override
	public void onImagePostuploaded() 
	{

	}
}
