/*
 * Lets the signed-in user withdraw part of their wallet balance to a saved payout account. When
 * the view is created, it reads the current user's saved account type, name and ID from the system
 * configuration. It then shows either a summary label or an add-account button, while the balance
 * comes in from outside through setBalance. On submit, the typed amount is cut to two decimals and
 * compared in cents against the stored balance, then a waiting view starts and the request is
 * sent. onResponse and onError stop that view; success also clears the input and navigates back.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.common.utils.AppConfiguration;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.MyWalletActivity;
import com.mivenia.myproject.ui.datastructure.User;
import com.mivenia.myproject.ui.widget.MRedButton;
import com.mivenia.myproject.ui.widget.WaitingUtils;

public class MyWalletWithdrawFragment extends BaseFragment implements android.view.View.OnClickListener {
	private EditText mTextMaxBalance = null;
	private EditText mInputBalance = null;
	
	private TextView mShowAllAccount = null;
	
	private MRedButton mBtnSubmit = null;
	private ImageButton mBtnAddAccount = null;
	
	/**
	 * Available balance as text. It stays "0.00" until setBalance gets a non-empty value, and the
	 * submit check parses it with Float.valueOf.
	 */
	private String mBalance = "0.00";
	
	/**
	 * Saved account details for the current user, loaded in onCreateView. Submit needs type and
	 * name to be non-empty, and the type must parse as an int. mAccountID is stored, but the
	 * withdraw request does not use it.
	 */
	private String mAccountType = null;
	private String mAccountName = null;
	private String mAccountID = null;
	
	public MyWalletWithdrawFragment(){}
	
	@Override
	public int getContentView() {
		return R.layout.fragment_my_wallet_withdraw;
	}

	/**
	 * 设置是否没有账户
	 * 
	 * @param empty
	 */
	private void setWalletEmpty(boolean empty) {
		// Exactly one of the two account controls is visible: the add button when no account is
		// set, the summary label otherwise.
		if (empty) {
			mBtnAddAccount.setVisibility(View.VISIBLE);
			mShowAllAccount.setVisibility(View.GONE);
		}
		else {
			mBtnAddAccount.setVisibility(View.GONE);
			mShowAllAccount.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置显示最大提现额度字符串
	 * 
	 * @param balance
	 */
	public void setBalance(String balance) {
		// Null or empty input is ignored and the previous value is kept. The label is updated only
		// if the view exists; otherwise the value waits in mBalance, which onCreateView later
		// writes without the ¥ prefix.
		if (StringUtil.isNotEmpty(balance)) {
			mBalance = balance;
			if (mTextMaxBalance != null)
				mTextMaxBalance.setText(String.format("¥%s", balance));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mBtnAddAccount and mShowAllAccount are used below without null checks, so they must
		// already be bound once super.onCreateView returns.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// 读取当前设置账户信息
		User user = LoginUtil.CurrentUser();
		// Settings are keyed per user by appending the user ID to a fixed prefix, with null passed
		// as the fallback for a missing key.
		String accountType = AppConfiguration.getSysConfiguration().getConfig("current_account_type_" + user.info.getUserID(), null);
		String accountName = AppConfiguration.getSysConfiguration().getConfig("current_account_name_" + user.info.getUserID(), null);
		String summary = "";
		
		mAccountType = accountType;
		mAccountName = accountName;
		mAccountID = AppConfiguration.getSysConfiguration().getConfig("current_account_id_" + user.info.getUserID(), null);
		
		// Type "1" or "2" maps to a wallet label, and the name is appended after a space. Type "2"
		// with name "abc" gives "微信 abc". An unknown type with that name gives " abc". No type and
		// no name leave the summary empty.
		if (StringUtil.isNotEmpty(accountType))
		{
			if (StringUtil.isEqual("1", accountType))
				summary += "支付宝";
			else if (StringUtil.isEqual("2", accountType))
				summary += "微信";
		}
		if (StringUtil.isNotEmpty(accountName))
			summary += " " + accountName;
		
		if (mTextMaxBalance != null)
			mTextMaxBalance.setText(mBalance);
		
		// A non-empty summary counts as a configured account. The label replaces the add button
		// and gets a " >" suffix; tapping it opens account management in onClick.
		if (StringUtil.isNotEmpty(summary))
		{
			mBtnAddAccount.setVisibility(View.GONE);
			mShowAllAccount.setVisibility(View.VISIBLE);
			mShowAllAccount.setText(summary + " >");
		}
		else
		{
			mBtnAddAccount.setVisibility(View.VISIBLE);
			mShowAllAccount.setVisibility(View.GONE);
		}
		
		return v;
	}
	
	@Override
	public void initSelfView(View v) {
		mTextMaxBalance = (EditText) v.findViewById(R.id.edt_my_wallet_withdraw_available_balance);
		// Initial text from the format resource. onCreateView or setBalance replaces it later.
		mTextMaxBalance.setText(String.format(getString(R.string.fmt_withdraw_max_balance), 8888f));
		
		mInputBalance = (EditText) v.findViewById(R.id.edt_my_wallet_withdraw_balance);// 提现金额
		
		mBtnAddAccount = (ImageButton) v.findViewById(R.id.btn_my_wallet_to_add_account);
		mBtnAddAccount.setOnClickListener(this);
		mShowAllAccount = (TextView) v.findViewById(R.id.lbl_my_wallet_withdraw_account_more);
		mShowAllAccount.setOnClickListener(this);
		
		mBtnSubmit = (MRedButton) v.findViewById(R.id.btn_my_wallet_withdraw_submit);
		mBtnSubmit.setOnClickListener(this);
		
		// Starts in the no-account state; onCreateView switches to the label if a saved account
		// exists.
		setWalletEmpty(true);
	}

	@Override
	protected void onResponse(int tag, int requestID, BaseResult data) {
		// Only the withdraw request is handled here; results for other tags are ignored.
		if (tag == NetConstants.TAG_CREATE_WITHDRAW_REQUEST) {
			MToast.display("提现请求成功");
			mInputBalance.setText("");
			
			//关闭等待界面
			WaitingUtils.stopWaiting(this);
			
			//关闭当前界面
			Activity activity = getActivity();
			// Navigates back only when the host is a BaseFragmentActivity that is not finishing.
			// Otherwise the fragment stays open with the cleared input.
			if( activity != null && !activity.isFinishing() && activity instanceof BaseFragmentActivity )
			{
				((BaseFragmentActivity) activity).performBack();
			}
		}
	}

	@Override
	protected void onError(int tag, int requestID, int errorCode, String strMsg) {
		// The typed amount is kept on failure so the user can submit again. The callback's message
		// is appended to the toast.
		if (tag == NetConstants.TAG_CREATE_WITHDRAW_REQUEST) {
			MToast.display("提现请求失败： " + strMsg);
			WaitingUtils.stopWaiting(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_my_wallet_withdraw_submit:
			String checkBalance = mInputBalance.getText().toString().trim();
			if( StringUtil.isNotEmpty( checkBalance ) )
			{
				// 强行限制
				int sub = checkBalance.indexOf(".");
				// Digits past the second decimal are cut, not rounded. "12.345" has the dot at 2,
				// and 2+3=5 < 6, so it becomes "12.34"; "12.3" is left as is.
				if( sub >= 0 )
				{
					if( sub + 3 < checkBalance.length() )
						checkBalance = checkBalance.substring(0, sub + 3);
				}
				
				try {
					float fBalance = Float.valueOf(checkBalance);
					// Both amounts are compared in whole cents, truncated by the int cast. Balance
					// "10.00" gives 1000, so input "20" (2000) is refused.
					if( (int)(fBalance * 100) - (int)(Float.valueOf(mBalance) * 100) > 0 )
					{
						MToast.display("提现金额大于余额");
						break;
					}
					// Amounts that truncate to zero or below are refused. "0.001" is first cut to
					// "0.00", and "-5" gives -500.
					if( 0 >= ((int)(fBalance * 100)) )
					{
						MToast.display("输入的金额不能小于0.01");
						break;
					}
					
				} catch (Exception e) {
					//没有解析出正确数据则不进行校验
				}
				// The request sends the trimmed string, not the parsed float, so the amount goes
				// out as the cut text.
				if( StringUtil.isNotEmpty(mAccountType) &&
					StringUtil.isNotEmpty(mAccountName) )
				{
					WaitingUtils.startWaiting(MyWalletWithdrawFragment.this);
					// The tag 208 that onResponse and onError match on is assumed to
					// belong to this call. The waiting view started here is stopped in both
					// callbacks.
					NetUtil.getInstance().requestCreateWithdrawRequest(checkBalance, Integer.valueOf(mAccountType), mAccountName, 1, getRequestListener());
				}
				else
				{
					MToast.display("账户信息有误");
				}
			}
			else
			{
				MToast.display("请输入金额");
			}
			break;
		case R.id.btn_my_wallet_to_add_account:
		case R.id.lbl_my_wallet_withdraw_account_more:
			// Assumes the host is MyWalletActivity; any other host makes this cast throw
			// ClassCastException.
			MyWalletActivity act = (MyWalletActivity) getActivity();
			if (act != null)
				act.updateFragmentByType(MyWalletActivity.Type.ACCOUNT_MANAGEMENT);
			break;
		}
	}
}
