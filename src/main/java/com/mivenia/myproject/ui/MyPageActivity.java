package com.mivenia.myproject.ui;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.ui.datastructure.TeacherPictureInfo;
import com.mivenia.myproject.ui.fragments.AllCommentsFragment;
import com.mivenia.myproject.ui.fragments.PersonHonoursDetailFragment;
import com.mivenia.myproject.ui.fragments.PersonInfoFragment;
import com.mivenia.myproject.ui.fragments.PersonPhotosFragment;

import java.util.List;

/**
 * 我的主页: the teacher's own profile, read only, with past orders and comments. It swaps in the
 * honours grid, the photos gallery and all comments, keeping the header title in step.
 */
public class MyPageActivity extends BaseFragmentActivity implements View.OnClickListener,
		PersonInfoFragment.CallBack {

	/**
	 * INVALID is what getType reports when the shown fragment is none of the other four.
	 */
	public enum Type {
		INVALID, MY_PAGE, HONOURS, PHOTOS, ALL_COMMENTS
	}

	/**
	 * Built once in onCreate. The other fragments are made on first use and then reused.
	 */
	private PersonInfoFragment mFragPersonInfo = null;
	private PersonHonoursDetailFragment mFragmentHonours = null;
	private PersonPhotosFragment mFragmentPhotos = null;
	private AllCommentsFragment mFragmentComments = null;

	private TextView mTitleView = null;
	/** Picture type (4 honours, 5 life photos) of the honours or photos page shown last. */
	private int mPictureType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The header config must be set before super.onCreate builds the layout.
		requestCustomConfig((byte) 3);
		super.onCreate(savedInstanceState);

		View header = getHeaderView();
		header.findViewById(R.id.header_left).setOnClickListener(this);
		header.findViewById(R.id.header_right).setVisibility(View.GONE);
		mTitleView = (TextView) header.findViewById(R.id.header_title);

		mFragPersonInfo = new PersonInfoFragment();
		// Past orders and comments are shown only on this page.
		mFragPersonInfo.hideCourseOrders(false);
		mFragPersonInfo.hideComments(false);
		mFragPersonInfo.setCallBack(this);
		// Runs after setCallBack, so detail clicks on the profile reach this activity.
		setFragmentType(Type.MY_PAGE);
	}

	/**
	 * Shows the profile or all comments; the picture pages are opened by the detail callbacks,
	 * which bring their data.
	 */
	public void setFragmentType(Type type) {
		switch (type) {
		case MY_PAGE:
			setContentFragment(mFragPersonInfo);
			break;
		case ALL_COMMENTS:
			if (mFragmentComments == null) {
				mFragmentComments = new AllCommentsFragment();
			}
			setContentFragment(mFragmentComments);
			break;
		// HONOURS, PHOTOS and INVALID change nothing here, not even the header.
		default:
			return;
		}
		updateHeader(type);
	}

	/**
	 * Derived from the fragment on screen, because back navigation changes it without going
	 * through setFragmentType.
	 */
	private Type getType() {
		Fragment f = currentFragment();
		if (f instanceof PersonInfoFragment) {
			return Type.MY_PAGE;
		} else if (f instanceof PersonHonoursDetailFragment) {
			return Type.HONOURS;
		} else if (f instanceof PersonPhotosFragment) {
			return Type.PHOTOS;
		} else if (f instanceof AllCommentsFragment) {
			return Type.ALL_COMMENTS;
		}
		return Type.INVALID;
	}

	private void updateHeader(Type type) {
		switch (type) {
		case MY_PAGE:
			mTitleView.setText(R.string.self_page);
			break;
		case HONOURS:
		case PHOTOS:
			// The title follows the last picture type, not the page type. Any other picture type
			// leaves the previous title.
			if (mPictureType == 4) {
				mTitleView.setText("个人荣誉证书");
			} else if (mPictureType == 5) {
				mTitleView.setText("生活照片");
			}
			break;
		case ALL_COMMENTS:
			mTitleView.setText(R.string.all_comments);
			break;
		default:
			break;
		}
	}

	@Override
	public void processBackAction() {
		super.processBackAction();
		// After super goes back a page, the title is recomputed from the fragment now shown.
		updateHeader(getType());
	}

	@Override
	public void onHonoursDetailClicked(int type, Cursor c) {
		if (mFragmentHonours == null) {
			mFragmentHonours = new PersonHonoursDetailFragment();
			// Read only: no "add" cell.
			mFragmentHonours.setEditable(false);
		}
		mFragmentHonours.setCursor(c);
		mFragmentHonours.setType(type);
		// Stored before updateHeader, which reads it to choose the title.
		mPictureType = type;
		setContentFragment(mFragmentHonours);
		updateHeader(Type.HONOURS);
	}

	@Override
	public void onPhotosDetailClicked(int type, Cursor c) {
		if (mFragmentPhotos == null) {
			mFragmentPhotos = new PersonPhotosFragment();
		}
		mFragmentPhotos.setCursor(c);
		mFragmentPhotos.setType(type);
		mPictureType = type;
		setContentFragment(mFragmentPhotos);
		updateHeader(Type.PHOTOS);
	}

	/**
	 * Same as the Cursor overload, but opens the gallery on the given position of the list.
	 */
	public void onPhotosDetailClicked(int type, int position, List<TeacherPictureInfo> list) {
		if (mFragmentPhotos == null) {
			mFragmentPhotos = new PersonPhotosFragment();
		}
		// position is the entry of list the gallery opens on.
		mFragmentPhotos.setDataList(list, position);
		mFragmentPhotos.setType(type);
		mPictureType = type;
		setContentFragment(mFragmentPhotos);
		updateHeader(Type.PHOTOS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			onBack();
			break;
		}
	}

	@Override
	protected void onResponse(int action, int status, BaseResult result) {

	}

	@Override
	protected void onError(int action, int error, int status, String message) {

	}

}
