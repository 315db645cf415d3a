/*
 * Registers a user by phone number in two stages: SMS verification through SMSSDK, then server
 * registration and login. A code request starts a one-second countdown on the request button, and
 * SMSSDK results reach mHandler through eh. A verified code sends the register request, and its
 * response queues message 1 on mInfoHandler to log in while a background thread creates the chat
 * account. A successful login stores the user and queues message 2, which sends four data queries
 * counted in mReqCache; each answer or error pops one, and the last one queues message 0 to open
 * MainActivity. SMS calls rely on onAttach having initialised the SDK and registered eh.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.utils.AppConfiguration;
import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.request.TUserLoginReq;
import com.mivenia.http.response.TUserLoginRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.secret.AES;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.AppUtil;
import com.mivenia.myproject.app.Constants;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.app.RequestCache;
import com.mivenia.myproject.ui.MainActivity;
import com.mivenia.myproject.ui.datastructure.User;
import com.mivenia.myproject.ui.widget.MRedButton;
import com.mivenia.myproject.ui.widget.MShowablePassword;
import com.mivenia.myproject.ui.widget.WaitingUtils;

import org.json.JSONObject;

/**
 * 功能：用户注册
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener,
        View.OnKeyListener {

    /**
     * Set in onAttach; message 0 navigates only when this is non-null.
     */
    private Activity mActivity;

    private TextView mPromptRules = null;

    private EditText mEdtPhone = null;
    private MShowablePassword mEdtPwd = null;
    private EditText mEdtVerifyCode = null;
    private MRedButton mBtnGoNext = null, mBtnGetVerifyCode = null;
    private CheckBox mChxHideOrShowCode = null;

    /**
     * Shared counter of outstanding start-up queries, pushed once per request in message 2 and
     * popped once per matching response or error.
     */
    private RequestCache mReqCache = null;

    /**
     * 功能：验证码等待时间（单位为秒）
     */
    private int mTime = 60;

    @Override
    public int getContentView() {
        return R.layout.fragment_register;
    }

    @Override
    public void initSelfView(View selfView) {
        // Kept in a field so message 2 and both network callbacks update the same counter.
        mReqCache = RequestCache.Instance();

        mPromptRules = (TextView) selfView.findViewById(R.id.txt_service_rules);
        // The rules string is parsed as HTML so its markup renders; tapping it opens the service
        // terms through onClick.
        mPromptRules.setText(Html.fromHtml(getString(R.string.prompt_rules)));
        mPromptRules.setOnClickListener(this);

        // 手机号码
        mEdtPhone = (EditText) selfView.findViewById(R.id.edt_register_phone);
        // 密码
        mEdtPwd = (MShowablePassword) selfView.findViewById(R.id.edt_register_pwd);
        // 验证码
        mEdtVerifyCode = (EditText) selfView.findViewById(R.id.edt_register_verify_code);
        // 下一步按钮
        mBtnGoNext = (MRedButton) selfView.findViewById(R.id.btn_register_go_next);
        // 获取验证码按钮
        mBtnGetVerifyCode = (MRedButton) selfView.findViewById(R.id.btn_request_verify_code);
        // 显示或隐藏密码复选框
        mChxHideOrShowCode = (CheckBox) selfView.findViewById(R.id.chx_show_or_hide_pwd);

        // The checkbox, both buttons and the rules text all route through onClick, which
        // dispatches on view id.
        mChxHideOrShowCode.setOnClickListener(this);
        mBtnGetVerifyCode.setOnClickListener(this);
        mBtnGoNext.setOnClickListener(this);

        // Lets Enter in the code field submit through onKey.
        mEdtVerifyCode.setOnKeyListener(this);
    }

    /**
     * True makes the field focusable by touch and moves focus to it, false removes both focus
     * flags, and a null field is ignored.
     */
    private void setEditable(EditText edt, boolean value) {
        if(edt != null) {
            if(value) {
                edt.setFocusableInTouchMode(true);
                edt.setFocusable(true);
                edt.requestFocus();
            } else {
                edt.setFocusable(false);
                edt.setFocusableInTouchMode(false);
            }
        }
    }

    /**
     * 功能：校验输入并提交短信验证码
     */
    public void onGoNext() {
        // Uses the code field as the view disabled while submission is pending; a failed SMS
        // submission re-enables it in mHandler.
        onGoNext(mEdtVerifyCode);
    }

    /**
     * Checks phone, then password, then code, stopping at the first failure. That failure shows a
     * toast and re-enables v. On success v stays disabled until an SMS or network failure turns it
     * back on.
     */
    private void onGoNext(View v) {
        v.setEnabled(false);
        String phoneNum = mEdtPhone.getText().toString().trim();
        String pwd = mEdtPwd.getText().toString().trim();
        String verifyCode = mEdtVerifyCode.getText().toString().trim();
        // Only the trimmed length is checked, so exactly 11 characters of any kind pass; a
        // 10-character entry reaches the phone-error toast.
        if (StringUtil.isNotEmpty(phoneNum) && phoneNum.length() == 11) {
            if (StringUtil.isNotEmpty(pwd)) {
                if(StringUtil.isNotEmpty(verifyCode)) {
                    WaitingUtils.startWaiting(this);
                    // The result arrives asynchronously through eh and mHandler as
                    // EVENT_SUBMIT_VERIFICATION_CODE.
                    SMSSDK.submitVerificationCode("86", phoneNum, verifyCode);
                } else {
                    MToast.display("验证码不能为空");
                    v.setEnabled(true);
                }
            } else {
                MToast.display("密码不能为空");
                v.setEnabled(true);
            }
        } else {
            MToast.display("电话号码错误");
            v.setEnabled(true);
        }
    }

    private void onGetVerifyCode(View v) {
        String num = mEdtPhone.getText().toString().trim();
        // A wrong length shows a toast and leaves the button enabled, so no request or countdown
        // starts.
        if (num.length() == 11) {
            v.setEnabled(false);
            SMSSDK.getVerificationCode("86", num);
            mTime = 60;
            // Shows 60 and post-decrements, so the first tick a second later shows 59; "%2d" pads
            // to two characters.
            mBtnGetVerifyCode.setText(String.format("%2d 秒", (mTime--)));
            // Clearing any queued tick first keeps at most one countdown chain running on the
            // button.
            mBtnGetVerifyCode.removeCallbacks(mTimeRunnable);
            mBtnGetVerifyCode.postDelayed(mTimeRunnable, 1000);
        } else {
            MToast.display("输入手机号有误");
        }
    }

    /**
     * Checked shows the password and unchecked masks it.
     */
    private void onShowOrHidePwd(CheckBox chxBox) {
        if (chxBox.isChecked()) {
            mEdtPwd.hide(false);
        } else {
            mEdtPwd.hide(true);
        }
    }

    /**
     * Receives event in arg1, result in arg2 and data in obj from eh, and also runs the toasts and
     * chat callbacks posted from other threads.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("event", "event=" + event);
            // -1 表示操作成功
            if (result == SMSSDK.RESULT_COMPLETE) {
                System.out.println("--------result" + event);
                // 短信验证码校验完成后，向服务器注册用户
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
                    String num = mEdtPhone.getText().toString().trim();
                    String pwd = mEdtPwd.getText().toString().trim();
                    // 保证倒计时线程停止
                    mTime = -1;
                    // Register with type 1 and an empty email; the outcome arrives in onResponse
                    // or onError under TAG_USER_REGISTER.
                    NetUtil.getInstance().requestUserRegister(
                            1, num,
                            "", pwd, RegisterFragment.this.getRequestListener());
                }
            } else {//验证码不正确，显示错误信息
                // A failed submission restores the submit controls and ends the countdown. Any
                // other failed event, such as a code request, re-enables the request button so the
                // user can retry.
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    WaitingUtils.stopWaiting(RegisterFragment.this);
                    mBtnGoNext.setEnabled(true);
                    mEdtVerifyCode.setEnabled(true);
                    // 保证倒计时线程停止
                    mTime = -1;
                } else {
                    mBtnGetVerifyCode.setEnabled(true);
                }
                // The error is expected to be a Throwable whose message is JSON with a detail
                // field. A failed cast or parse is caught and logged, so no toast appears.
                try {
                    ((Throwable) data).printStackTrace();
                    Throwable throwable = (Throwable) data;
                    JSONObject object = new JSONObject(throwable.getMessage());
                    String des = object.optString("detail");
                    object.optInt("status");
                    if (!TextUtils.isEmpty(des)) {
                        MToast.display(des);
                    }
                } catch (Exception e) {
                    SMSLog.getInstance().w(e);
                }
            }
        }
    };

    /**
     * Message 1 logs in with the entered phone and password, message 2 sends the start-up queries,
     * and message 0 opens MainActivity; the flow runs them in the order 1, 2, 0.
     */
    private Handler mInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    WaitingUtils.stopWaiting(RegisterFragment.this);
                    if(mActivity != null) {
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        mActivity.startActivity(intent);
                        mActivity.finish();
                    }
                    break;

                case 1: {
                    TUserLoginReq info = new TUserLoginReq();
                    String name = mEdtPhone.getText().toString();
                    String pwd = mEdtPwd.getText().toString();
                    MLog.Info(MLog.MIdentification.DEBUG, "data", "login >> name: ", name);
                    MLog.Info(MLog.MIdentification.DEBUG, "vvv", "login >> name: ", name);
                    info.setUserEmail("");
                    info.setUserPhone(name);
                    info.setUserPassword(pwd);
                    info.setLoginType(1);
                    // 缓存用户信息
                    AppConfiguration.getSysConfiguration().setConfig(name, AES.encrypt(pwd));
                    NetUtil.getInstance().requestLogin(info, RegisterFragment.this.getRequestListener());
                }
                    break;

                case 2: {
                    User user = LoginUtil.CurrentUser();
                    // 拉取全部教学类型信息
                    NetUtil.getInstance().requestQueryCourseCategory(
                            RegisterFragment.this.getRequestListener());
                    // Each push follows its request, so after all four the counter holds four
                    // pending answers.
                    mReqCache.pushRequestID();
                    // 拉取全部课程名信息
                    NetUtil.getInstance().queryCourseModel(
                            RegisterFragment.this.getRequestListener());
                    mReqCache.pushRequestID();
                    // 拉取教区信息
                    NetUtil.getInstance().requestSearchTeachZoneList(user.info.getUserID(),
                            RegisterFragment.this.getRequestListener());
                    mReqCache.pushRequestID();
                    // 拉取教师上课列表信息
                    NetUtil.getInstance().requestSearchCourseList(user.info.getUserID(),
                            RegisterFragment.this.getRequestListener());
                    mReqCache.pushRequestID();
                }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Each tick shows mTime, decrements it and reposts itself after a second. A zero or negative
     * value resets mTime to 60 and restores the button. Trace: onGetVerifyCode shows 60 and leaves
     * 59, the ticks show 59 down to 1 and leave 0, and the tick at 60 seconds re-enables the
     * button.
     */
    private Runnable mTimeRunnable = new Runnable() {

        @Override
        public void run() {
            if (mTime > 0) {
                mBtnGetVerifyCode.setText(String.format("%2d 秒", (mTime--)));
                mBtnGetVerifyCode.postDelayed(mTimeRunnable, 1000);
            } else {
                mTime = 60;
                mBtnGetVerifyCode.setText("获取验证码");
                mBtnGetVerifyCode.setEnabled(true);
            }
        }
    };

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only Enter in the code field and only on key-down submits, so one press sends once.
        // Returning false leaves the event to default handling.
        if (v.getId() == R.id.edt_register_verify_code) {
            if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_DOWN == event.getAction()) {
                onGoNext(mBtnGoNext);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each case passes its own field rather than v, so the handlers always act on the known
        // widgets.
        switch (v.getId()) {
            case R.id.chx_show_or_hide_pwd:
                onShowOrHidePwd(mChxHideOrShowCode);
                break;

            case R.id.btn_request_verify_code:
                onGetVerifyCode(mBtnGetVerifyCode);
                break;

            case R.id.txt_service_rules:
                AppUtil.displayServiceTerms(v.getContext());
                break;

            case R.id.btn_register_go_next:
                onGoNext(mBtnGoNext);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResponse(int tag, int requestID, BaseResult result) {
        if (NetConstants.TAG_USER_REGISTER == tag) {
            // Server login (message 1) and chat account creation run concurrently. The chat thread
            // reads the phone field off the main thread.
            mInfoHandler.sendEmptyMessage(1);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String num = mEdtPhone.getText().toString().trim();
                        // 开启子线程异步向环信注册账号
                        // 同步方法执行失败将抛出异常
                        EMChatManager.getInstance().createAccountOnServer(num, "000000");
                    } catch (final EaseMobException e) {
                        // Failures are posted to mHandler so the toast shows on its thread. Three
                        // error codes have fixed messages, and any other shows the exception
                        // message.
                        mHandler.post(new Runnable() {
                            public void run() {
                                int errorCode = e.getErrorCode();
                                if (errorCode == -1001) {
                                    MToast.display("网络异常，请检查网络！");
                                } else if (errorCode == -1015) {
                                    MToast.display("用户已存在！");
                                } else if (errorCode == -1021) {
                                    MToast.display("注册失败，无权限！");
                                } else {
                                    MToast.display("注册失败: " + e.getMessage());
                                }
                            }
                        });
                    }
                }
            }).start();
        } else if (NetConstants.TAG_LOGIN == tag) {
            User user = LoginUtil.CurrentUser();
            User newUser = new User();
            newUser.info = (TUserLoginRes) result.getResCommon();
            // 这里查看的用户ID是否和内存中的用户ID一致，如果不一致，清空缓存数据
            if(user != null && user.info != null && !StringUtil.isEqual(newUser.info.getUserID(), user.info.getUserID())) {
                AppUtil.clearDataCache();
            }

            // 本地缓存用户信息 登录成功
            LoginUtil.login(newUser);

            // The phone number is the key message 1 stored the encrypted password under.
            final String uid = newUser.info.getUserPhone();
            String password = AppConfiguration.getSysConfiguration().getConfig(uid, "");
            MLog.Info(MLog.MIdentification.DEBUG, "vvv", "登陆<", "user: ", uid, ">");
            final boolean isExists = StringUtil.isNotEmpty(password);
            // Chat login and message 2 depend only on a cached password being present.
            if(isExists) {
                AES.decrypt(password);
                // Chat login runs only when the flag is set, and its result does not gate message
                // 2, which is sent right after.
                if(Constants.ENABLE_HUANXIN) {
                    EMChatManager.getInstance().login(uid, "000000", new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    User user = LoginUtil.CurrentUser();
                                    EMGroupManager.getInstance().loadAllGroups();
                                    EMChatManager.getInstance().loadAllConversations();
                                    // 处理好友和群组
                                    // 更新自己的用户昵称
                                    EMChatManager.getInstance().updateCurrentUserNick(user.info.getUserSecondName() + user.info.getUserFirstName());

                                    MLog.Info(MLog.MIdentification.DEBUG, "vvv", "登陆聊天服务器成功！");
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                        @Override
                        public void onError(int code, final String message) {
                            MLog.Info(MLog.MIdentification.DEBUG, "vvv", "登陆聊天服务器失败！");
                        }
                    });
                }

                mInfoHandler.sendEmptyMessage(2);
            }
        } else if (tag == NetConstants.TAG_SEARCH_COURSE_CATEGORY) {
            // Each of the four query tags pops one ID whether it succeeded here or failed in
            // onError. The answer that brings the count to zero queues message 0, so navigation
            // waits for all four.
            mReqCache.popRequestID();
            if(mReqCache.countRequestID() == 0) {
                mInfoHandler.sendEmptyMessage(0);
            }
        } else if (tag == NetConstants.TAG_SEARCH_COURSE_MODEL) {
            mReqCache.popRequestID();
            if(mReqCache.countRequestID() == 0) {
                mInfoHandler.sendEmptyMessage(0);
            }
        } else if(tag == NetConstants.TAG_SEARCH_TEACH_ZONE_LIST) {
            mReqCache.popRequestID();
            if(mReqCache.countRequestID() == 0) {
                mInfoHandler.sendEmptyMessage(0);
            }
        } else if(tag == NetConstants.TAG_SEARCH_COURSE_LIST) {
            mReqCache.popRequestID();
            if(mReqCache.countRequestID() == 0) {
                mInfoHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    protected void onError(int tag, int requestID, int resultCode, String resultMsg) {
        // A failed register or login re-enables the submit button and stops the waiting indicator.
        if (NetConstants.TAG_USER_REGISTER == tag) {
            MToast.display(resultMsg);
            mBtnGoNext.setEnabled(true);
            WaitingUtils.stopWaiting(RegisterFragment.this);
        } else if(tag == NetConstants.TAG_SEARCH_COURSE_CATEGORY) {
            mReqCache.popRequestID();
            if(mReqCache.countRequestID() == 0) {
                mInfoHandler.sendEmptyMessage(0);
            }
        } else if(tag == NetConstants.TAG_SEARCH_COURSE_MODEL) {
            mReqCache.popRequestID();
            if(mReqCache.countRequestID() == 0) {
                mInfoHandler.sendEmptyMessage(0);
            }
        } else if(tag == NetConstants.TAG_SEARCH_TEACH_ZONE_LIST) {
            mReqCache.popRequestID();
            if(mReqCache.countRequestID() == 0) {
                mInfoHandler.sendEmptyMessage(0);
            }
        } else if(tag == NetConstants.TAG_SEARCH_COURSE_LIST) {
            mReqCache.popRequestID();
            if(mReqCache.countRequestID() == 0) {
                mInfoHandler.sendEmptyMessage(0);
            }
        } else if(NetConstants.TAG_LOGIN == tag) {
            MToast.display(resultMsg);
            mBtnGoNext.setEnabled(true);
            WaitingUtils.stopWaiting(RegisterFragment.this);
        }
    }

    /**
     * Zero makes the next countdown tick end the countdown and restore the button.
     */
    public void resetTime() {
        mTime = 0;
    }

    /**
     * 功能：短信验证接口的事件回调，转发到主线程处理
     */
    EventHandler eh = new EventHandler() {
        // Packs event, result and data into arg1, arg2 and obj, the fields mHandler reads back.
        public void afterEvent(int event, int result, Object data) {

            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;

        // The SDK is initialised before eh is registered, and both happen on every attach.
        SMSSDK.initSDK(getActivity(), "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET", true);
        // 注册一个事件回调，用于处理SMSSDK接口请求的结果
        SMSSDK.registerEventHandler(eh);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // 销毁回调监听接口
        SMSSDK.unregisterEventHandler(eh);
    }
}
