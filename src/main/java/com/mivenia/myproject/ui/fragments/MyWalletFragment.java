/*
 * Shows the logged-in user's wallet balance and routes to the withdraw and withdrawal-account
 * screens of MyWalletActivity. The balance is requested when the view is created, with a waiting
 * indicator shown until onResponse or onError arrives. A success stores the response and enables
 * withdrawing; a failure turns the withdraw button into a retry. Clicks are routed by view ID, and
 * withdrawing passes the balance string on to the next fragment.
 */
package com.mivenia.myproject.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TSearchUserBalanceInfoByUserIDRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.ui.MyWalletActivity;
import com.mivenia.myproject.ui.widget.MButton;
import com.mivenia.myproject.ui.widget.WaitingUtils;

public class MyWalletFragment extends BaseFragment implements View.OnClickListener {
	private TextView mBalanceView = null;
	private MButton mWithdrawBtn = null;
	
	TSearchUserBalanceInfoByUserIDRes mBalanceData = null;
	
	@Override
	public int getContentView() {
		return R.layout.fragment_my_wallet;
	}
	
	/**
	 * Get money for withdrawing cash 
	 */
	public float getBalance(){
		// Returns 0 when no balance has arrived or it is empty. Otherwise the string is parsed, so
		// "12.50" gives 12.5f, and a non-numeric value throws NumberFormatException.
		float result = 0f;
		if(mBalanceData != null){
			String tb = mBalanceData.getUserBalance();
			if(StringUtil.isNotEmpty(tb)){
				result = Float.valueOf(tb);
			}
		}
			
		return result;
	}

	@Override
	public void initSelfView(View v) {
		// The detail entry is hidden. Withdraw stays disabled and the balance shows zero until the
		// balance request answers.
		v.findViewById(R.id.tv_my_wallet_detail).setVisibility(View.GONE);
		mWithdrawBtn = (MButton) v.findViewById(R.id.btn_my_wallet_withdraw);
		mWithdrawBtn.setOnClickListener(this);
		mWithdrawBtn.setEnabled(false);
		v.findViewById(R.id.btn_my_wallet_withdraw_account_management).setOnClickListener(this);
		mBalanceView = (TextView) v.findViewById(R.id.tv_my_wallet_balance);
		mBalanceView.setText("\u00a5 0.00");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = super.onCreateView(inflater, container, savedInstanceState);
		//	get Data -- user balance
		WaitingUtils.startWaiting(this);
		NetUtil.getInstance().requestUserBalance(getRequestListener());
		return v;
	}

	@Override
	protected void onResponse(int reqFlag, int requestID,
			BaseResult baseResult) {
		// update balance data
		if(reqFlag == NetConstants.TAG_SEARCH_USER_BALLANCE){
			mBalanceData = 
					(TSearchUserBalanceInfoByUserIDRes) baseResult.getResCommon();
			String tb = mBalanceData.getUserBalance();
			// An empty balance is shown as 0, formatted with fmt_my_balance.
			float balance = StringUtil.isNotEmpty(tb) ? Float.valueOf(tb) : 0f;
	        mBalanceView.setText(String.format(getString(R.string.fmt_my_balance), balance));
	        mWithdrawBtn.setEnabled(true);
	        mWithdrawBtn.setText("提现");
			WaitingUtils.stopWaiting(this);
		}
	}

	@Override
	protected void onError(int reqFlag, int requestID, int errorCode,
			String desc) {
		if(reqFlag == NetConstants.TAG_SEARCH_USER_BALLANCE){
			MToast.display("获取余额失败");
			// The button stays enabled as a retry. With mBalanceData still null, a click asks for
			// the balance again instead of opening the withdraw screen.
			mWithdrawBtn.setText("重新获取");
			mWithdrawBtn.setEnabled(true);
			WaitingUtils.stopWaiting(this);
		}
	}

	@Override
	public void onClick(View v) {
		MyWalletActivity activity = (MyWalletActivity) getActivity();

		switch (v.getId()) {
			case R.id.tv_my_wallet_detail:// 钱包，财务明细
			{
				// getActivity() returns null once the fragment is detached, so each navigation is
				// guarded.
				if(activity != null){
					activity.updateFragmentByType(MyWalletActivity.Type.WALLET_DETAIL);
				}
			}
				break;
	
			case R.id.btn_my_wallet_withdraw://	提现 
			{
				// With no balance yet, the button is disabled and the balance requested again;
				// onResponse or onError re-enables it. No waiting indicator is started for this
				// retry.
				if(mBalanceData == null){
					mWithdrawBtn.setEnabled(false);
					NetUtil.getInstance().requestUserBalance(getRequestListener());
				}
				else{
					if(activity != null){
						Bundle bundle = new Bundle();
						// The withdraw screen receives the raw balance string, not the parsed
						// float, under "balance".
						bundle.putString("balance", mBalanceData.getUserBalance());
						activity.updateFragmentByType(MyWalletActivity.Type.WITHDRAW, bundle);
					}
				}
			}
				break;
	
			case R.id.btn_my_wallet_withdraw_account_management:// 提现账户管理
			{
				if(activity != null)
					activity.updateFragmentByType(MyWalletActivity.Type.WITHDRAW_LIST);
			}
				break;
	
			default:
				break;
		}
	}
}
