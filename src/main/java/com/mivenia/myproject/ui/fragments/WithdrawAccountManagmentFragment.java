/*
 * Shows the current user's withdrawal accounts in a list, where a tap picks the current account
 * and a button opens the add-account screen. initSelfView first fills the list from a locally
 * cached JSON response and then starts a network search. The response goes through onResponse to
 * processAccountListInfo, which replaces the list data. mData and mListData are shared by the
 * adapter, the response handler and updateAccountList. The chosen account is kept in the app-wide
 * configuration under keys suffixed with the user ID: onItemClick writes them, and each row's
 * holder reads the id back to place the check mark.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.common.utils.AppConfiguration;
import com.mivenia.common.utils.MFileUtil;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TCreateWithdrawAccountInfoByAccountIDRes;
import com.mivenia.http.response.TSearchWithdrawAccountInfoByUserIDRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.ResponseParser;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.MyWalletActivity;
import com.mivenia.myproject.ui.datastructure.User;
import com.mivenia.myproject.ui.datastructure.WithdrawAccountInfo;
import com.mivenia.myproject.ui.widget.MyListView;
import com.mivenia.myproject.ui.widget.WaitingUtils;

import java.util.ArrayList;

public class WithdrawAccountManagmentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private MyListView mAccountList = null;
	private AccountsAdapter mAdapter = null;
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Last parsed search response; updateAccountList serializes this object to the cache after an
	 * add.
	 */
	TSearchWithdrawAccountInfoByUserIDRes mData = null;
	/**
	 * Rows shown by the adapter; null until the cache or a response is loaded, and the adapter
	 * treats null as an empty list.
	 */
	ArrayList<WithdrawAccountInfo> mListData = null;
	private Drawable mNullDrawable = new ColorDrawable(Color.TRANSPARENT);
	
	@Override
	public int getContentView() {
		return R.layout.fragment_account_management;
	}
	
	/**
	 * Used by the host after an account is created or deleted: isAdd true inserts newData as a
	 * row, false removes the first row that matches it, and the list is then redrawn. mAdapter
	 * must already exist, so initSelfView has to have run first.
	 */
	public void updateAccountList(boolean isAdd, TCreateWithdrawAccountInfoByAccountIDRes newData){
		// Created here so that an add arriving before any list was loaded still has somewhere to
		// go.
		if(mListData == null){
			mListData = new ArrayList<WithdrawAccountInfo>();
		}
		if(isAdd){
			WithdrawAccountInfo accountInfo = new WithdrawAccountInfo();
			accountInfo.setAccountID(newData.getAccountID());
			accountInfo.setAccountName(newData.getAccountName());
			accountInfo.setUserID(newData.getUserID());
			accountInfo.setAccountType(newData.getAccountType());
			// Index 0 puts the new account at the top of the list.
			mListData.add(0, accountInfo);
			//update account list local cache
			String content = new Gson().toJson(mData);
			// The cache file "207" is the one initSelfView reads back; nothing is written when the
			// JSON is empty.
			if(StringUtil.isNotEmpty(content)){
				MFileUtil.saveData(content, "207");
			}
		}
		else
		{
			// A row matches only when account ID, name and user ID are equal by StringUtil.isEqual
			// and the type is equal. The break ends the for-each right after remove; continuing
			// the iteration over a modified ArrayList would throw ConcurrentModificationException.
			for(WithdrawAccountInfo info : mListData){
				if(StringUtil.isEqual(newData.getAccountID(), info.getAccountID())
				&& StringUtil.isEqual(newData.getAccountName(), info.getAccountName())
				&& StringUtil.isEqual(newData.getUserID(), info.getUserID())
				&& newData.getAccountType() == info.getAccountType()){
					mListData.remove(info);
					break;
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Binds one account row: a type label, the account name and a check mark.
	 */
	class AccountManViewHolder extends BaseViewHolder
	{
		private ImageView mCheckedView = null;
		private TextView mTypeView = null;
		private TextView mNumberView = null;

		public AccountManViewHolder(View parent) {
			super(parent);
			mCheckedView = (ImageView) parent.findViewById(R.id.iv_account_man_selected);
			mTypeView = (TextView) parent.findViewById(R.id.tv_account_man_type);
			mNumberView = (TextView) parent.findViewById(R.id.tv_account_man_number);
		}

		@Override
		public void update(Object obj){
			WithdrawAccountInfo info = (WithdrawAccountInfo) obj;
			// Type 1 gets the first label and any other type value gets the second.
			String accountType = info.getAccountType() == 1 ? "\u652f\u4ed8\u5b9d\u8d26\u53f7" : "\u5fae\u4fe1\u8d26\u53f7";
			mTypeView.setText(accountType);
			mNumberView.setText(info.getAccountName());
			User user = LoginUtil.CurrentUser();
			// Reads the per-user key that onItemClick writes, so the check mark appears only on
			// the row whose account ID equals the stored one.
			String currentAccountID = AppConfiguration.getSysConfiguration().getConfig("current_account_id_" + user.info.getUserID(), "");
			if(StringUtil.isEqual(currentAccountID, info.getAccountID())){
				mCheckedView.setVisibility(View.VISIBLE);
			}else{
				mCheckedView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	class AccountsAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			// A null list counts as zero rows, so the list can be drawn before any data arrives.
			return mListData == null ? 0 : mListData.size();
		}

		@Override
		public Object getItem(int position) {
			return mListData == null ? null : mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item IDs are not used; this returns 0 for every position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			BaseViewHolder viewHolder = null;
			// Inflates a new row and holder only when there is no view to reuse; a reused row
			// supplies its holder from the view tag.
			if(convertView == null){
				convertView = mLayoutInflater.inflate(R.layout.view_account_management_item, null);
				viewHolder = new AccountManViewHolder(convertView);
			}
			else
			{
				viewHolder = (AccountManViewHolder) convertView.getTag();
			}
			
			viewHolder.update(getItem(position));
			
			return convertView;
		}
	}
	
	/**
	 * Replaces both mData and mListData with the parsed response and redraws. The result's common
	 * part must be a TSearchWithdrawAccountInfoByUserIDRes, and its account list must be an
	 * ArrayList for the casts to hold.
	 */
	private void processAccountListInfo(BaseResult result){
		mData = (TSearchWithdrawAccountInfoByUserIDRes) result.getResCommon();
		mListData = (ArrayList<WithdrawAccountInfo>) mData.getWithdrawAccountInfoList();
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void initSelfView(View parent) {
		mAccountList = (MyListView) parent.findViewById(android.R.id.list);
		mAdapter = new AccountsAdapter();
		mAccountList.setAdapter(mAdapter);
		mAccountList.setOnItemClickListener(this);
		parent.findViewById(R.id.btn_account_man_add_new_account).setOnClickListener(this);
		
		//read cached list updated last time.
		String content = MFileUtil.getJsonStringFromJsonFile(MFileUtil.getDataPath("207"));
		// Shows the cached list first, so the screen is not empty while the request below runs.
		if(StringUtil.isNotEmpty(content))
		{
			BaseResult result = ResponseParser.parseResponse(NetConstants.TAG_SEARCH_ACCOUNT_LIST, content);
			processAccountListInfo(result);
		}
		// The waiting indicator stays until onResponse or onError handles the account-list event.
		WaitingUtils.startWaiting(this);
		NetUtil.getInstance().requestSearchAccountList(getRequestListener());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept from the activity because the adapter's getView inflates rows with it.
		mLayoutInflater = LayoutInflater.from(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void onResponse(int eventType, int requestID, BaseResult result) {
		// Only the account-list event is handled; other events are ignored.
		if(eventType == NetConstants.TAG_SEARCH_ACCOUNT_LIST){
			processAccountListInfo(result);
			WaitingUtils.stopWaiting(this);
		}
	}

	@Override
	protected void onError(int eventType, int requestID, int resultCode, String errorMsg) {
		if(eventType == NetConstants.TAG_SEARCH_ACCOUNT_LIST){
			// After an error the cached rows, if any, stay on screen.
			MToast.display(errorMsg);
			WaitingUtils.stopWaiting(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_account_man_add_new_account:
			// The host must be a MyWalletActivity; when the fragment is detached getActivity is
			// null and the click does nothing.
			MyWalletActivity parent = (MyWalletActivity) getActivity();
			if(parent != null){
				parent.updateFragmentByType(MyWalletActivity.Type.ADD_ACCOUNT);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(mAdapter != null){
			Object data = mAdapter.getItem(position);
			if(data != null){
				WithdrawAccountInfo info = (WithdrawAccountInfo)data;
				
				User user = LoginUtil.CurrentUser();
				// Stores the ID, the type as a decimal string and the name under keys for this
				// user. notifyDataSetChanged then makes every visible holder re-read the ID key,
				// which moves the check mark.
				AppConfiguration.getSysConfiguration().setConfig("current_account_id_" + user.info.getUserID(), info.getAccountID());
				AppConfiguration.getSysConfiguration().setConfig("current_account_type_" + user.info.getUserID(), Integer.valueOf(info.getAccountType()).toString());
				AppConfiguration.getSysConfiguration().setConfig("current_account_name_" + user.info.getUserID(),info.getAccountName());
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
