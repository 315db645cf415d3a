/*
 * Lets the signed-in user add a withdrawal account: a radio group picks one of two account types,
 * and the account number must be typed twice before it is sent. Submitting, by the button or by
 * Enter in the confirmation field, runs the same checks and then sends one create request. A
 * successful reply resets the form and saves the new account's ID, type and name in the system
 * configuration under keys that end with the user's ID. When the host is the wallet screen, the
 * reply also hands the new account to it and goes back.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.utils.AppConfiguration;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TCreateWithdrawAccountInfoByAccountIDRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.MyWalletActivity;
import com.mivenia.myproject.ui.datastructure.User;
import com.mivenia.myproject.ui.widget.MRedButton;

public class AddNewAccountFragment extends BaseFragment
        implements View.OnClickListener,
        View.OnKeyListener {

    private RadioGroup mAccountTypes = null;
    private EditText mEditAccount = null;
    private EditText mEditAccountAgain = null;
    private MRedButton mBtnSubmit = null;
    /**
     * Set in onAttach so the reply handler can reach the host screen; it is null until the
     * fragment is attached.
     */
    private Activity mActivity = null;

    @Override
    public int getContentView() {
        return R.layout.fragment_add_account;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void initSelfView(View layoutView) {
        mAccountTypes = (RadioGroup)layoutView.findViewById(R.id.group_add_account_type);
        // Type 1 is the default choice, and onResponse checks it again so the form returns to this
        // state after each success.
        mAccountTypes.check(R.id.rb_add_account_type_01);
        mEditAccount = (EditText)layoutView.findViewById(R.id.edt_add_account_input_number);
        mEditAccountAgain = (EditText)layoutView.findViewById(R.id.edt_add_account_input_number_again);
        mBtnSubmit = (MRedButton)layoutView.findViewById(R.id.btn_add_account_complete);

        // Only the confirmation field listens for Enter, so Enter in the first field does not
        // submit.
        mEditAccountAgain.setOnKeyListener(this);
        mBtnSubmit.setOnClickListener(this);
         // 输入账号
        TextView textView = (TextView)layoutView.findViewById(R.id.lbl_add_account_input_number);
        textView.setText("输入账号");
        // 确认账号
        textView = (TextView)layoutView.findViewById(R.id.lbl_add_account_input_number_again);
        textView.setText("确认账号");
    }

    @Override
    protected void onResponse(int reqCommon, int reqSub, BaseResult response) {
        // Replies for other request kinds that arrive through the same listener are ignored.
        if(reqCommon==NetConstants.TAG_CREATE_WITHDRAW_ACCOUNT) {
            MToast.display( "账号创建成功");
            mAccountTypes.check(R.id.rb_add_account_type_01);
            mEditAccount.setText("");
            mEditAccountAgain.setText("");

            TCreateWithdrawAccountInfoByAccountIDRes resCommon = (TCreateWithdrawAccountInfoByAccountIDRes)response.getResCommon();
            User userInfo = LoginUtil.CurrentUser();
            // Keys are per user, e.g. user 42 gets current_account_id_42, so each signed-in user
            // keeps a separate current account.
            AppConfiguration.getSysConfiguration().setConfig("current_account_id_"+userInfo.info.getUserID(), resCommon.getAccountID());
            // The int type is stored as its decimal string, e.g. 2 is stored as "2".
            AppConfiguration.getSysConfiguration().setConfig("current_account_type_"+userInfo.info.getUserID(), Integer.valueOf(resCommon.getAccountType()).toString());
            AppConfiguration.getSysConfiguration().setConfig("current_account_name_"+userInfo.info.getUserID(), resCommon.getAccountName());

            // The wallet's list is updated before going back, so that screen already holds the new
            // account when it is shown again.
            if(mActivity!=null && mActivity instanceof MyWalletActivity) {
                ((MyWalletActivity)mActivity).updateAccountList(true, resCommon);
                ((MyWalletActivity)mActivity).performBack();
            }
        }
    }

    @Override
    protected void onError(int reqCommon, int reqSub, int errorCode, String message) {
        if(reqCommon==NetConstants.TAG_CREATE_WITHDRAW_ACCOUNT) {
            MToast.display("账号创建失败");
        }
    }

    private void onSubmit() {
        // Any checked button other than the first, or none checked (-1), maps to type 2.
        int accountType = (mAccountTypes.getCheckedRadioButtonId()==R.id.rb_add_account_type_01)?1:2;

        String numberStr = mEditAccount.getText().toString();
        String numberStrAgain = mEditAccountAgain.getText().toString();
        // Validation stops at the first failure, shows a toast and sends nothing: an empty number
        // is checked first, then a mismatch between the two fields.
        if(!StringUtil.isNotEmpty(numberStr)) {
            MToast.display("账号不能为空");
            return;
        }
        if(!StringUtil.isEqual(numberStr, numberStrAgain)) {
            MToast.display("两次账号输入不同");
            return;
        }

        // The reply arrives in onResponse or onError through the fragment's request listener.
        NetUtil.getInstance().requestCreateWithdrawAccount(accountType, numberStr, getRequestListener());
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(v.getId()==mEditAccountAgain.getId()) {
            // submit once per key press, not on both down and up
            if(keyCode==KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_DOWN) {
                onSubmit();
            }
        }
        // Returning false leaves the key for the field's own handling, so Enter is still processed
        // after the submit.
        return false;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==mBtnSubmit.getId()) {
            onSubmit();
        }
    }
}
