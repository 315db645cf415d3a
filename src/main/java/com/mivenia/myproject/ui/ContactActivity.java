/*
 * Hosts one of four fragments, chosen by the key_type intent extra: 0 for the contact list, 1 for
 * contact detail, 2 for all orders and 3 for all comments. Any other value shows none of them.
 * setFragmentType creates each fragment on first use, shows it and then updates the header. The
 * header is hidden for the contact list and shown with a matching title for the other three. The
 * right header button is always hidden, the left one goes back, and after each back action the
 * header follows the fragment that is now current.
 */
package com.mivenia.myproject.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.ui.fragments.AllCommentsFragment;
import com.mivenia.myproject.ui.fragments.AllOrdersFragment;
import com.mivenia.myproject.ui.fragments.ContactDetailFragment;
import com.mivenia.myproject.ui.fragments.ContactFragment;
import com.mivenia.myproject.ui.widget.MButton;

public class ContactActivity extends BaseFragmentActivity implements View.OnClickListener{

	public enum Type{
		INVALID,
		CONTACT,
		DETAIL,
		ALL_ORDERS,
		ALL_COMMENTS
	}
	
	private ContactFragment mContactFragment = null;
	private ContactDetailFragment mDetailFragment = null;
	private AllCommentsFragment mAllCommentsFragment = null;
	private AllOrdersFragment mAllOrdersFragment = null;
	
	private MButton mBtnLeft = null;
	private TextView mTitleView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestCustomConfig((byte) 2);
		super.onCreate(savedInstanceState);
		
		// The default is 0, so an intent without key_type opens the contact list.
		int fragmentType = getIntent().getIntExtra(this.getString(R.string.key_type), 0);
		
		// The title view is looked up before the fragment is set: updateHeader writes to it.
		mTitleView = (TextView)getHeaderView().findViewById(R.id.header_title);
		if(fragmentType == 0){
			setFragmentType(Type.CONTACT);
		}else if(1 == fragmentType){
			setFragmentType(Type.DETAIL);
		}else if(2 == fragmentType){
			setFragmentType(Type.ALL_ORDERS);
		}else if(3 == fragmentType){
			setFragmentType(Type.ALL_COMMENTS);
		}

		// The left button is wired after the fragment is shown; updateHeader never touches it, so
		// this later lookup is enough.
		mBtnLeft = (MButton)getHeaderView().findViewById(R.id.header_left);
		getHeaderView().findViewById(R.id.header_right).setVisibility(View.GONE);
		mBtnLeft.setOnClickListener(this);
	}
	
	private void updateHeader(Type newType){
		switch(newType){
		case CONTACT:{
			// The contact list hides the whole header, so no title is set for it.
			this.showHeader(false);
		}break;
		case DETAIL:{
			this.showHeader(true);
			mTitleView.setText(R.string.student_file);
		}break;
		case ALL_ORDERS:{
			this.showHeader(true);
			mTitleView.setText(R.string.all_orders);
		}break;
		case ALL_COMMENTS:{
			this.showHeader(true);
			mTitleView.setText(R.string.all_comments);
		}break;
		}
	}
	
	/**
	 * Each fragment is kept in its field after it is first created. Switching back to a type
	 * reuses the same instance, along with any state it holds.
	 */
	public void setFragmentType(Type newType){
		switch(newType){
		case CONTACT:{
			if(mContactFragment == null){
				mContactFragment = new ContactFragment();
			}
			setContentFragment(mContactFragment);
			updateHeader(Type.CONTACT);
		}break;
		case DETAIL:{
			if(mDetailFragment == null){
				mDetailFragment = new ContactDetailFragment();
			}
			setContentFragment(mDetailFragment);
			updateHeader(Type.DETAIL);
		}break;
		case ALL_ORDERS:{
			if(mAllOrdersFragment == null){
				mAllOrdersFragment = new AllOrdersFragment();
			}
			setContentFragment(mAllOrdersFragment);
			updateHeader(Type.ALL_ORDERS);
		}break;
		case ALL_COMMENTS:{
			if(mAllCommentsFragment == null){
				mAllCommentsFragment = new AllCommentsFragment();
			}
			setContentFragment(mAllCommentsFragment);
			updateHeader(Type.ALL_COMMENTS);
		}break;
		}
	}
	
	@Override
	public void processBackAction() {
		// update header as current fragment's type.
		updateHeader(getType());
	}
	
	/**
	 * Maps the current fragment back to a Type. Null or any other fragment gives INVALID, and
	 * updateHeader then leaves the header unchanged.
	 */
	private Type getType(){
		Fragment fg = currentFragment();
		if( fg instanceof ContactFragment){
			return Type.CONTACT;
		}else if(fg instanceof ContactDetailFragment){
			return Type.DETAIL;
		}else if(fg instanceof AllOrdersFragment){
			return Type.ALL_ORDERS;
		}else if(fg instanceof AllCommentsFragment){
			return Type.ALL_COMMENTS;
		}
		return Type.INVALID;
	}

	@Override
	protected void onResponse(int reqId, int errCode,
			BaseResult baseResult) {
		
	}
	
	@Override
	protected void onError(int reqId, int errCode,
			int progress, String errMsg) {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Only the left button has a listener; the right one is hidden in onCreate.
		case R.id.header_left:{
			onBack();
		}break;
		}
	}
	
}
