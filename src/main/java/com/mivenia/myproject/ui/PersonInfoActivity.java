/*
 * Hosts the teacher's profile screen. It starts with a PersonInfoFragment and, on callbacks from
 * it, swaps in an honours detail fragment or a photos fragment. The shared custom header is
 * retitled each time, and its right button switches between save, hidden and delete.
 * mNeedUpdatePictures carries which section is open across the detail callbacks, back handling,
 * the delete actions and the ImageDeleter completion callback. Picking a new head image runs
 * through a system picker, a confirm dialog and a network request, and ends in onResponse or
 * onError.
 */
package com.mivenia.myproject.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TUpdateUserInfoByUserHeadImageRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.myproject.app.ImageDeleter;
import com.mivenia.myproject.app.ImageUploader;
import com.mivenia.myproject.app.ImageUtil;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.datastructure.TeacherPictureInfo;
import com.mivenia.myproject.ui.datastructure.User;
import com.mivenia.myproject.ui.fragments.PersonHonoursDetailFragment;
import com.mivenia.myproject.ui.fragments.PersonInfoFragment;
import com.mivenia.myproject.ui.fragments.PersonPhotosFragment;
import com.mivenia.myproject.ui.widget.MButton;
import com.mivenia.myproject.ui.widget.WaitingUtils;

import java.io.InputStream;
import java.util.List;

public class PersonInfoActivity extends BaseFragmentActivity implements View.OnClickListener,
		PopupMenu.OnMenuItemClickListener, ImageDeleter.OnImageDeletionListener,
		ImageUploader.OnImageUploadListener, PersonInfoFragment.CallBack {

	/**
	 * One instance of each fragment is kept and reused; the honours and photos fragments are
	 * created lazily on their first detail callback.
	 */
	private PersonInfoFragment mFragPersonInfo = null;
	private PersonHonoursDetailFragment mFragmentHonours = null;
	private PersonPhotosFragment mFragmentPhotos = null;

	private PopupMenu mDeletePopMenu = null;
	private Menu mDeleteMenu = null;
	/**
	 * Set to 1 or 2 by onHonoursDetailClicked (type 4 or 5) and to 3 or 4 by
	 * onPhotosDetailClicked. A delete from the photos view lowers 3 or 4 by 2, so the section
	 * passed to update after deletion is 1 or 2.
	 */
	private int mNeedUpdatePictures = 0;

	// 主页 大头像，1：荣誉证书 2：生活照片 3：个人荣誉证书（删除照片） 4：生活照片（删除照片）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 自定义头
		requestCustomConfig((byte) 3);
		// The header config byte is requested before super.onCreate runs, and the header view is
		// only read after it returns.
		super.onCreate(savedInstanceState);
		initSelfHeader(getHeaderView());

		mFragPersonInfo = new PersonInfoFragment();
		setContentFragment(mFragPersonInfo);
		mFragPersonInfo.setCallBack(this);
		// Both image singletons call back into this activity for deletes and uploads; onDestroy
		// removes these listeners again so callbacks stop after the activity is gone.
		ImageDeleter.instance().registerListener(this);
		ImageUploader.instance().registerListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageDeleter.instance().unregisterListener(this);
		ImageUploader.instance().unregisterListener(this);
	}

	@Override
	protected void onResponse(final int tag, final int requestID, final BaseResult response) {
		// Tag 113 is the head image update started from the picker dialog; other tags are
		// ignored here.
		if (tag == NetConstants.TAG_UPDATE_USER_HEAD) {
			MToast.display("更新头像成功");
			// The head image from the response is copied to both the user's info and teacherInfo
			// before the info fragment is asked to refresh with code 3.
			TUpdateUserInfoByUserHeadImageRes res = (TUpdateUserInfoByUserHeadImageRes) response.getResCommon();
			User u = LoginUtil.CurrentUser();
			u.info.setUserHeadImage(res.getUserHeadImage());
			LoginUtil.updateUserInfo();
			u.teacherInfo.setUserHeadImage(res.getUserHeadImage());
			mFragPersonInfo.update(3);
			WaitingUtils.stopWaiting(this);
		}
	}

	@Override
	protected void onError(int tag, int requestID, int errorID, final String error) {
		if (tag == NetConstants.TAG_UPDATE_USER_HEAD) {
			MToast.display("更新头像失败");
			// The picked bitmap was already shown before the request, so a failure calls
			// revertHeader on the holder and stops the waiting indicator started in the upload
			// dialog.
			mFragPersonInfo.getPersonInfoHolder().revertHeader();
			WaitingUtils.stopWaiting(this);
		}
	}

	private void initSelfHeader(View view) {
		MButton left = (MButton) view.findViewById(R.id.header_left);
		left.setOnClickListener(this);
		// The activity starts in MAIN mode, which is also where the right button gets this
		// activity as its click listener.
		updateHeader(Type.MAIN);
	}

	private void onSave() {
		mFragPersonInfo.save();
	}

	private void onDelete(View v) {
		mFragmentPhotos.delete();
		// Only the photos states 3 and 4 are lowered, to 1 and 2, so onImageDeletionComplete
		// refreshes the matching section on the info screen; for example 4 becomes 2.
		if (mNeedUpdatePictures > 2) {
			mNeedUpdatePictures -= 2;
		}
	}

	@Override
	protected void onBack() {
		// The info fragment's destroy runs before the base class handles the back step.
		mFragPersonInfo.destroy();
		super.onBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_left:
				onBack();
			break;
			case R.id.header_right:

				// The right header button's action depends on the visible fragment: save on the
				// info screen, delete on the photos screen; on the honours screen updateHeader
				// hides the button.
				Fragment f = currentFragment();
				if (f instanceof PersonInfoFragment) {
					onSave();
				} else if (f instanceof PersonPhotosFragment) {
					onDelete(v);
				}
			break;
			case R.id.btn_me_head_change:
				// Lets any app return image content; the chosen Uri comes back to onActivityResult
				// with request code 1.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked; a canceled pick shows no dialog.
		if (resultCode == RESULT_OK) {
			final Uri originalUri = data.getData();

			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要上传图片吗？")
					.setPositiveButton("上传", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							ContentResolver resolver = getContentResolver();

							try {
								// 获取到这个图片的原始数据
								InputStream is = resolver.openInputStream(originalUri);
								// 生成bitmap图片便于上传显示
								Bitmap bm = BitmapFactory.decodeStream(is);
								is.close();
								// The decoded bitmap is encoded as base64 JPEG for the request and
								// at the same time shown as the header, before the server answers.
								String sFile = ImageUtil.getBase64FromBitmap(bm, Bitmap.CompressFormat.JPEG);
								mFragPersonInfo.getPersonInfoHolder().setHeader(bm);
								// The waiting indicator is stopped in onResponse or onError for
								// tag 113.
								WaitingUtils.startWaiting(PersonInfoActivity.this);
								NetUtil.getInstance().requestUpdateUserHead(sFile, "jpeg", getRequestListener());
							} catch (Exception e) {
								// If any step throws, the stack trace is printed and the dialog
								// simply closes.
								e.printStackTrace();
							}
						}
					}).setNegativeButton("取消", null).setCancelable(true).create();
			dialog.show();

		}
	}

	private void updateHeader(Type mode) {
		View view = getHeaderView();
		switch (mode) {
			case MAIN:
				// MAIN is the only mode that sets the click listener and clears compound
				// drawables, which removes the delete icon that PHOTOS puts on the same button.
				MButton right = (MButton) view.findViewById(R.id.header_right);
				right.setOnClickListener(this);
				right.setVisibility(View.VISIBLE);
				right.setText(R.string.save);
				right.setCompoundDrawables(null, null, null, null);
				((TextView) view.findViewById(R.id.header_title)).setText(getString(R.string.text_person_infomation));
				break;
			case HONOURS:
				MButton right1 = (MButton) view.findViewById(R.id.header_right);
				right1.setVisibility(View.GONE);
				((TextView) view.findViewById(R.id.header_title)).setText(getString(R.string.honour_certification));
				break;
			case PHOTOS:
				MButton right2 = (MButton) view.findViewById(R.id.header_right);
				right2.setVisibility(View.VISIBLE);
				right2.setText("");
				// setCompoundDrawables draws using the drawable's bounds, so they are set to its
				// intrinsic size first or the icon would not appear.
				Drawable drawable = getResources().getDrawable(R.drawable.ic_delete);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				right2.setCompoundDrawables(null, null, drawable, null);
				((TextView) view.findViewById(R.id.header_title)).setText(getString(R.string.uploaded_photos));
				break;
		}

	}

	@Override
	public void processBackAction() {
		super.processBackAction();
		// After the base class steps back, the header is rebuilt for the fragment now shown. On
		// the detail screens, state 1 or 3 restores the type 4 title and state 2 or 4 restores the
		// type 5 title.
		Fragment f = currentFragment();
		if (f instanceof PersonInfoFragment) {
			updateHeader(Type.MAIN);
		} else if (f instanceof PersonHonoursDetailFragment) {
			TextView left = (TextView) getHeaderView().findViewById(R.id.header_title);
			if (mNeedUpdatePictures == 1) {
				left.setText("个人荣誉证书");
			} else if (mNeedUpdatePictures == 2) {
				left.setText("生活照片");
			}
			getHeaderView().findViewById(R.id.header_right).setVisibility(View.GONE);
		} else if (f instanceof PersonPhotosFragment) {
			TextView left = (TextView) getHeaderView().findViewById(R.id.header_title);
			if (mNeedUpdatePictures == 3) {
				left.setText("个人荣誉证书");
			} else if (mNeedUpdatePictures == 4) {
				left.setText("生活照片");
			}
			getHeaderView().findViewById(R.id.header_right).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHonoursDetailClicked(int type, Cursor c) {
		// Type 4 maps to state 1 and type 5 to state 2; any other type leaves mNeedUpdatePictures
		// and the title set by updateHeader unchanged.
		if (mFragmentHonours == null)
			mFragmentHonours = new PersonHonoursDetailFragment();
		mFragmentHonours.setCursor(c);
		mFragmentHonours.setType(type);
		setContentFragment(mFragmentHonours);
		updateHeader(Type.HONOURS);
		TextView tv = (TextView) getHeaderView().findViewById(R.id.header_title);
		if (type == 4) {
			mNeedUpdatePictures = 1;
			tv.setText("个人荣誉证书");
		} else if (type == 5) {
			mNeedUpdatePictures = 2;
			tv.setText("生活照片");
		}
	}

	@Override
	public void onPhotosDetailClicked(int type, Cursor c) {
		// Type 4 sets state 3 and type 5 sets state 4, the values that onDelete and
		// processBackAction expect for the photos screen.
		if (mFragmentPhotos == null) {
			mFragmentPhotos = new PersonPhotosFragment();
		}

		mFragmentPhotos.setCursor(c);
		mFragmentPhotos.setType(type);
		setContentFragment(mFragmentPhotos);
		TextView tv = (TextView) getHeaderView().findViewById(R.id.header_title);
		updateHeader(Type.PHOTOS);
		if (type == 4) {
			tv.setText("个人荣誉证书");
		} else if (type == 5) {
			updateHeader(Type.PHOTOS);
			tv.setText("生活照片");
		}

		if (type == 4) {
			mNeedUpdatePictures = 3;
		} else if (type == 5) {
			mNeedUpdatePictures = 4;
		}
	}

	/**
	 * Same flow as the cursor version, but the fragment gets an in-memory list and resid instead
	 * of a cursor.
	 */
	public void onPhotosDetailClicked(int type, int resid, List<TeacherPictureInfo> list) {
		if (mFragmentPhotos == null) {
			mFragmentPhotos = new PersonPhotosFragment();
		}

		mFragmentPhotos.setDataList(list, resid);
		mFragmentPhotos.setType(type);
		setContentFragment(mFragmentPhotos);
		TextView tv = (TextView) getHeaderView().findViewById(R.id.header_title);
		updateHeader(Type.PHOTOS);
		if (type == 4) {
			tv.setText("个人荣誉证书");
		} else if (type == 5) {
			updateHeader(Type.PHOTOS);
			tv.setText("生活照片");
		}

		if (type == 4) {
			mNeedUpdatePictures = 3;
		} else if (type == 5) {
			mNeedUpdatePictures = 4;
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.opt_photo_delete_confirm:
				mFragmentPhotos.delete();
				if (mNeedUpdatePictures > 2) {
					mNeedUpdatePictures -= 2;
				}
			break;
		}
		return false;
	}

	enum Type {
		MAIN, HONOURS, PHOTOS
	}

	@Override
	public void onImageDeletionComplete() {
		// Passes the section left by the delete step, for example 1 after deleting from the
		// honours photos (state 3).
		mFragPersonInfo.update(mNeedUpdatePictures);
	}

	@Override
	public void onImageDeletionFailed() {
	}

	@Override
	public void onImagePredeletion() {

	}

	@Override
	public void onImageUploadComplete(TeacherPictureInfo tpInfo) {
		// Picture type 4 refreshes section 1 and type 5 refreshes section 2, each only while that
		// section's current size is below 4; a null result or any other type changes nothing.
		if (tpInfo != null) {
			if (tpInfo.getPictureType() == 4) {
				if (mFragPersonInfo.getCurrentSize(1) < 4) {
					mFragPersonInfo.update(1);
				}
			} else if (tpInfo.getPictureType() == 5) {
				if (mFragPersonInfo.getCurrentSize(2) < 4) {
					mFragPersonInfo.update(2);
				}
			}
		}
	}

	@Override
	public void onImageUploadFailed() {
	}

	@Override
	public void onImagePreuploading(int type, String path) {

	}

	@Override
	public void onImagePostuploaded() {
	}

}
