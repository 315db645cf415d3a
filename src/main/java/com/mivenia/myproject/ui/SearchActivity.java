/*
 * Runs a contact search screen with a SearchFragment and can move on to a ContactDetailFragment.
 * The custom header is hidden during search and shown on the detail screen, titled with the name
 * last passed to updateTitleName. setFragmentByType and processBackAction both end in
 * updateHeaderByType, so the header always follows the visible fragment.
 */
package com.mivenia.myproject.ui;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.ui.fragments.ContactDetailFragment;
import com.mivenia.myproject.ui.fragments.SearchFragment;
import com.mivenia.myproject.ui.widget.MButton;

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener, SearchFragment.Callbacks {

	private SearchFragment mSearchFragment = null;
	private ContactDetailFragment mDetailFragment = null;
	private MButton mBtnLeft = null;
	private TextView mTitleView = null;

	private String mName = null;

	/**
	 * The name is only applied on the next updateHeaderByType call made while the detail fragment
	 * is shown, so it must be set before switching to DETAIL.
	 */
	public void updateTitleName(String name) {
		mName = name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestCustomConfig((byte) 3);
		super.onCreate(savedInstanceState);
		// The window resizes for the soft keyboard and shows it when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// The search fragment is set before mTitleView is looked up; this works because the SEARCH
		// branch of updateHeaderByType only calls showHeader.
		setFragmentByType(Type.SEARCH);

		showHeader(false);

		mBtnLeft = (MButton) getHeaderView().findViewById(R.id.header_left);
		mTitleView = (TextView) getHeaderView().findViewById(R.id.header_title);
		View v = getHeaderView().findViewById(R.id.header_right);
		v.setVisibility(View.GONE);
		mBtnLeft.setOnClickListener(this);

	}

	private void updateHeaderByType() {
		Type type = getType();
		if (Type.SEARCH == type) {
			showHeader(false);
		} else if (Type.DETAIL == type) {
			mTitleView.setText(mName);
			showHeader(true);
		}
	}

	private Type getType() {
		Fragment f = currentFragment();
		// Any other fragment, or none at all, is INVALID, for which the header is left as it is.
		return f instanceof SearchFragment ? Type.SEARCH : f instanceof ContactDetailFragment ? Type.DETAIL
				: Type.INVALID;
	}

	public void setFragmentByType(Type type) {
		Fragment fragment = null;
		if (Type.SEARCH == type) {
			if (mSearchFragment == null) {
				// The search fragment is built once with this activity as its Callbacks and reused
				// on later switches.
				mSearchFragment = new SearchFragment(R.layout.view_item_contact_search, this);
			}
			fragment = mSearchFragment;
		} else if (Type.DETAIL == type) {
			// hide the soft keyboard
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The window's own token, as no view may have focus.
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			if (mDetailFragment == null) {
				mDetailFragment = new ContactDetailFragment();
			}
			fragment = mDetailFragment;
		}
		setContentFragment(fragment);
		updateHeaderByType();
	}

	@Override
	public void processBackAction() {
		super.processBackAction();
		updateHeaderByType();
	}

	@Override
	public void onClick(View v) {
		if (R.id.header_left == v.getId()) {
			onBack();
		}

	}

	@Override
	protected void onResponse(int action, int status, BaseResult request) {

	}

	@Override
	protected void onError(int action, int error, int status, String errorMessage) {

	}

	public enum Type {
		INVALID, SEARCH, DETAIL
	}

	@Override
	public BaseViewHolder getViewHolder(View root) {
		return null;
	}

	@Override
	public Cursor getCursor(String inputText) {
		return null;
	}

}
