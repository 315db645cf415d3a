/*
 * Checks a phone number by SMS before a password reset. The user enters an 11-digit number and
 * taps for a code, which starts SMSSDK sending it and a 60-second countdown on the code button.
 * The user then submits the code, which goes to SMSSDK with country code "86". SMSSDK reports each
 * result to the EventHandler eh, which hands it to mHandler as a Message so the UI work runs on
 * mHandler's thread. A successful submit stores the phone in the host LoginActivity's intent and
 * asks the activity for the reset-password screen. Registration with SMSSDK lasts from onAttach to
 * onDetach.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.ui.LoginActivity;
import com.mivenia.myproject.ui.widget.MRedButton;
import com.mivenia.myproject.ui.widget.WaitingUtils;

import org.json.JSONObject;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener, View.OnKeyListener {
    private Activity mActivity;
    private EditText mEdtPhone = null;
    private EditText mEdtVerifyCode = null;
    private MRedButton mBtnGoNext = null;
    private MRedButton mBtnGetVerifyCode = null;
    /**
     * Seconds left on the code-button countdown. It is set to 60 when a code is requested, counted
     * down by mTimeRunnable, and forced to 0 by resetTime.
     */
    private int mTime = 60;

    @Override
    public int getContentView() {
        return R.layout.fragment_forget_pwd;
    }

    @Override
    public void initSelfView(View view)
    {
        mEdtPhone = (EditText) view.findViewById(R.id.edt_chg_pwd_phone);
        mEdtVerifyCode = (EditText) view.findViewById(R.id.edt_chg_pwd_verify_code);
        mBtnGoNext = (MRedButton) view.findViewById(R.id.btn_chg_pwd_go_next);
        mBtnGetVerifyCode = (MRedButton) view.findViewById(R.id.btn_chg_pwd_req_verify_code);
        mBtnGetVerifyCode.setOnClickListener(this);
        mBtnGoNext.setOnClickListener(this);
        mEdtVerifyCode.setOnKeyListener(this);
    }
    
    /**
     * Turns both focus flags on or off together. Enabling also asks for focus, so the field
     * becomes the active one.
     */
    private void setEditable(EditText edit, boolean editable) {
        if (edit != null) {
            if (editable) {
                edit.setFocusableInTouchMode(true);
                edit.setFocusable(true);
                edit.requestFocus();
            } else {
                edit.setFocusable(false);
                edit.setFocusableInTouchMode(false);
            }
        }
    }

    /**
     * Goes through the same checks as the next button, but disables the verification-code field
     * instead of the button.
     */
    public void onGoNext() {
        onGoNext(mEdtVerifyCode);
    }

    private void onGoNext(View view) 
    {
        // view stays disabled while a submit is in flight. Every failed check below enables it
        // again, and a failed submit is handled in mHandler.
        view.setEnabled(false);
        //如果手机号码正确，则检查验证码
        String phone = mEdtPhone.getText().toString().trim();
        String code = mEdtVerifyCode.getText().toString().trim();
        // The number must be exactly 11 characters after trimming. For example, "13800000000"
        // passes and a 10-digit entry is rejected before any SDK call.
        if (StringUtil.isNotEmpty(phone) && phone.length() == 11)
        {
        	//如果验证码不为空，提交验证码
        	if (StringUtil.isNotEmpty(code)) 
        	{
        		WaitingUtils.startWaiting(this);
        		SMSSDK.submitVerificationCode("86", phone, code);
			}
        	else
        	{
        		MToast.display("验证码不能为空");
                view.setEnabled(true);
			}
		} 
        else 
        {
            MToast.display("电话号码错误");
            view.setEnabled(true);
        }
    }
    
    private void jumpToChangePassword(){
    	// The host must be a LoginActivity or the cast throws. The phone goes into the activity's
    	// intent under keyPhone, so the reset screen can read it from there.
    	LoginActivity activity = (LoginActivity) mActivity;
    	if (activity != null) {
    		activity.getIntent().putExtra(LoginActivity.keyPhone, mEdtPhone.getText().toString().trim());
    		activity.displayNewFragment(LoginActivity.INTERFACE_RESET_PWD);
		}
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		
		SMSSDK.initSDK(getActivity(), "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET",
				true);

		// The handler registered here must be the same eh instance that onDetach unregisters.
		SMSSDK.registerEventHandler(eh);
		
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		SMSSDK.unregisterEventHandler(eh);
		// Cancels any pending countdown tick, so none runs after the fragment leaves its activity.
		mBtnGetVerifyCode.removeCallbacks(mTimeRunnable);
	}

	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that
	 * constructs the fragment. handleMessage reads arg1 as the SMSSDK event, arg2 as the result
	 * and obj as the payload.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			if (result == SMSSDK.RESULT_COMPLETE) 
			{
				System.out.println("--------result"+event);
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) 
				{
					// 提交验证码成功
					WaitingUtils.stopWaiting(ChangePasswordFragment.this);
					// resetTime sets mTime to 0, so the next countdown tick restores the button
					// text and enables it.
					resetTime();
					jumpToChangePassword();
				}
			} 
			else 
			{
				// A failed submit enables the next button and the code field again. A failure of
				// any other event, such as the code request, enables the code button instead.
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) 
				{
					WaitingUtils.stopWaiting(ChangePasswordFragment.this);
					mBtnGoNext.setEnabled(true);
					mEdtVerifyCode.setEnabled(true);
					resetTime();
				} 
				else 
				{
					mBtnGetVerifyCode.setEnabled(true);
				}
				// On failure the payload is expected to be a Throwable whose message is JSON. A
				// non-empty "detail" field is shown as a toast. A failed cast or parse is caught
				// and logged through SMSLog.
				try
                {//错误信息解析
                    ((Throwable) data).printStackTrace();
                    Throwable throwable = (Throwable) data;
                    JSONObject object=new JSONObject(throwable.getMessage());
                    String des = object.optString("detail");
                    object.optInt("status");
                    if (!TextUtils.isEmpty(des)) 
                    {
                        MToast.display(des);
                    }
                } 
				catch (Exception e) 
				{
                    SMSLog.getInstance().w(e);
                }
				

			}
		};
	};

	/**
	 * Copies each SDK callback into a Message, because the UI changes are made only in mHandler.
	 */
	EventHandler eh = new EventHandler() {
		@Override
		public void afterEvent(int event, int result, Object data) {
			Message msg = new Message();
			msg.arg1 = event;
			msg.arg2 = result;
			msg.obj = data;
			mHandler.sendMessage(msg);
		}
	};

	private void onGetVerifyCode(View view) {
		String phone = mEdtPhone.getText().toString().trim();
		if (phone.length() == 11) {
			view.setEnabled(false);
			//获取验证码
			SMSSDK.getVerificationCode("86", phone);
			
			mTime = 60;
			// Shows 60 and leaves mTime at 59. Each tick, one second apart, then shows 59 down to
			// 1. At the tick that finds mTime at 0, the label is restored and the button works
			// again, about 60 seconds after the tap.
			mBtnGetVerifyCode.setText(String.format("%2d 秒", mTime--));
			// Drops any tick already queued before posting a new one, so a new request never runs
			// two countdowns at once.
			mBtnGetVerifyCode.removeCallbacks(mTimeRunnable);
			mBtnGetVerifyCode.postDelayed(mTimeRunnable, 1000);
		} else {
			MToast.display("输入手机号有误");
		}
	}

	private Runnable mTimeRunnable = new Runnable() {
		@Override
		public void run() {
			if (mTime > 0) {
				mBtnGetVerifyCode.setText(String.format("%2d 秒", mTime--));
				mBtnGetVerifyCode.postDelayed(mTimeRunnable, 1000);
			} else {
				mTime = 60;
				mBtnGetVerifyCode.setText("获取验证码");
				mBtnGetVerifyCode.setEnabled(true);
			}
		}
	};
	
	public void resetTime(){
		mTime = 0;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (v.getId()) 
		{
		case R.id.edt_chg_pwd_verify_code:
			// Reacts only to the key-down half of Enter, so one press submits once. Returning
			// false below lets the field handle the key as usual.
			if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_DOWN == event.getAction()) {
				onGoNext(mBtnGoNext);
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
        {
            case R.id.btn_chg_pwd_req_verify_code:
                onGetVerifyCode(mBtnGetVerifyCode);
                break;

            case R.id.btn_chg_pwd_go_next:
                onGoNext(mBtnGoNext);
                break;
            default:
                break;
        }
	}

	@Override
	protected void onResponse(int id, int reqType, BaseResult resp) {
		
	}
	
	@Override
	protected void onError(int id, int what, int errno, String strError) {
		
	}
	
}
