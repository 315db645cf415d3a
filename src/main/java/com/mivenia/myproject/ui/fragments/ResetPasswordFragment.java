/*
 * Sets a new password, entered twice, by sending the old password, decrypted from local config,
 * with the new one. The account phone comes from the LoginActivity intent extra or from the
 * current user. On success under LoginActivity, the fragment stores the new encrypted password and
 * shows the login screen. Under SettingsActivity it logs out, opens login, finishes the settings
 * and home activities, and, when requestID is not positive, logs in again. That login leads to
 * chat login and a teacher-profile query, whose answer updates the user and returns settings to
 * its main page.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.utils.AppConfiguration;
import com.mivenia.common.utils.MFileUtil;
import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.request.TUserLoginReq;
import com.mivenia.http.response.TSearchTeacherInfoByTeacherIDRes;
import com.mivenia.http.response.TUserLoginRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.secret.AES;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.AppUtil;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.HomeActivity;
import com.mivenia.myproject.ui.LoginActivity;
import com.mivenia.myproject.ui.SettingsActivity;
import com.mivenia.myproject.ui.datastructure.User;
import com.mivenia.myproject.ui.widget.MRedButton;
import com.mivenia.myproject.ui.widget.WaitingUtils;

/**
 * 功能：重置密码界面
 */
public class ResetPasswordFragment extends BaseFragment implements View.OnClickListener,
        View.OnKeyListener {

    private Activity mActivity;

    private EditText mEdtPwd01 = null, mEdtPwd02 = null;
    private MRedButton mBtnSubmit = null;

    /**
     * Bound to the thread that builds the fragment; the chat-login success callback posts its work
     * here.
     */
    private Handler mHandler = new Handler();

    @Override
    public int getContentView() {
        return R.layout.fragment_reset_pwd;
    }

    @Override
    public void initSelfView(View selfView) {
        mEdtPwd01 = (EditText) selfView.findViewById(R.id.edt_reset_pwd_1);
        mEdtPwd02 = (EditText) selfView.findViewById(R.id.edt_reset_pwd_2);

        mBtnSubmit = (MRedButton) selfView.findViewById(R.id.btn_reset_pwd_submit);

        mBtnSubmit.setOnClickListener(this);
    }

    /**
     * Enter in the second password field submits the same way as the button.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v.getId() == R.id.edt_reset_pwd_2) {
            if (KeyEvent.KEYCODE_ENTER == keyCode) {
                onComplete(mBtnSubmit);
            }
        }
        return false;
    }

    /**
     * Needs a non-empty first entry equal to the second after trimming, so "abc " and "abc" match.
     * The button stays disabled until onError re-enables it.
     */
    private void onComplete(View v) {
        v.setEnabled(false);
        String pwd01 = mEdtPwd01.getText().toString().trim();
        String pwd02 = mEdtPwd02.getText().toString().trim();

        if (StringUtil.isNotEmpty(pwd01) && StringUtil.isEqual(pwd01, pwd02)) {
            WaitingUtils.startWaiting(this);
            // From LoginActivity the phone comes from the intent extra; otherwise it comes from
            // the logged-in user.
            String uid = mActivity instanceof LoginActivity ? mActivity.getIntent().getStringExtra(LoginActivity.keyPhone) : LoginUtil.CurrentUser().info.getUserPhone();
            // The empty default marks a missing entry; oldPwd then stays empty and is sent
            // unchanged.
            String oldPwd = AppConfiguration.getSysConfiguration().getConfig(uid, "");
            if(StringUtil.isNotEmpty(oldPwd)) {
                oldPwd = AES.decrypt(oldPwd);
            }
            // Login type 1 with empty email and one more empty field; the outcome returns under
            // TAG_UPDATE_USER_PASSWORD.
            NetUtil.getInstance().requestUpdateUserPassword(1,
                    uid, "", "", oldPwd, pwd01, getRequestListener());
        } else {
            MToast.display("两次输入不同或输入无效密码");
            v.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset_pwd_submit:
                onComplete(mBtnSubmit);
                break;

            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    protected void onResponse(int tag, int requestID, BaseResult result) {
        if(tag == NetConstants.TAG_UPDATE_USER_PASSWORD) {
            MToast.display("修改密码成功");
            // The new password is read again from the first field to cache it or log in with it.
            String pwd = mEdtPwd01.getText().toString().trim();
            String uid = mActivity instanceof LoginActivity ? mActivity.getIntent().getStringExtra(LoginActivity.keyPhone) : LoginUtil.CurrentUser().info.getUserPhone();
            WaitingUtils.stopWaiting(this);
            if(mActivity != null && mActivity instanceof LoginActivity) {
                ((LoginActivity) mActivity).displayNewFragment(LoginActivity.INTERFACE_LOGIN);
                // Saves the new password encrypted under the phone, where login code looks it up.
                AppConfiguration.getSysConfiguration().setConfig(uid, AES.encrypt(pwd));
            } else if(mActivity != null && mActivity instanceof SettingsActivity) {
                LoginUtil.logout();
                LoginUtil.startLoginActivity(mActivity);

                // The home activity is cleared and finished too, leaving the login activity on
                // top.
                HomeActivity home = AppUtil.Application().homeActivity();
                mActivity.finish();
                if(home != null) {
                    home.clear();
                    home.finish();
                }

                // A new login is requested only when requestID is zero or negative.
                if(requestID <= 0) {
                    TUserLoginReq info = new TUserLoginReq();
                    info.setUserEmail("");
                    info.setUserPhone(uid);
                    info.setUserPassword(pwd);
                    info.setLoginType(1);
                    NetUtil.getInstance().requestLogin(info, getRequestListener());
                }
            }
        } else if(tag == NetConstants.TAG_LOGIN) {
            User user = LoginUtil.CurrentUser();
            User newUser = new User();
            newUser.info = (TUserLoginRes) result.getResCommon();
            // 这里查看的用户ID是否和内存中的用户ID一致，如果不一致，清空缓存数据
            if(user != null && user.info != null && !StringUtil.isEqual(newUser.info.getUserID(), user.info.getUserID())) {
                AppUtil.clearDataCache();
            }

            // 本地缓存用户信息 登录成功
            LoginUtil.login(newUser);

            final String uid = newUser.info.getUserPhone();
            String password = AppConfiguration.getSysConfiguration().getConfig(uid, "");
            MLog.Info(MLog.MIdentification.DEBUG, "vvv", "登陆<", "user: ", uid, ">");
            final boolean isExists = StringUtil.isNotEmpty(password);
            // Chat login, and through it the profile query, start only when a password is cached
            // for this phone.
            if(isExists) {
                AES.decrypt(password);
                EMChatManager.getInstance().login(uid, "000000", new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        mHandler.post(new Runnable() {
                            public void run() {
                                EMGroupManager.getInstance().loadAllGroups();
                                EMChatManager.getInstance().loadAllConversations();
                                // 处理好友和群组
                                User user = LoginUtil.CurrentUser();
                                // 更新自己的用户昵称
                                EMChatManager.getInstance().updateCurrentUserNick(user.info.getUserNickname());

                                MLog.Info(MLog.MIdentification.DEBUG, "vvv", "登陆聊天服务器成功！");

                                // The profile query is sent only after chat login succeeds; its
                                // response ends the waiting state.
                                NetUtil.getInstance().requestSearchTeacherIntro(user.info.getUserID(), ResetPasswordFragment.this.getRequestListener());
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
        } else if(tag == NetConstants.TAG_SEARCH_TEACH_INTRO) {
            // Stores the profile on the current user, persists it with sync and refreshes login
            // state.
            User user = LoginUtil.CurrentUser();
            user.teacherInfo = (TSearchTeacherInfoByTeacherIDRes) result.getResCommon();
            user.sync();
            LoginUtil.updateUserInfo();

            // 保存头像
            final String teaID = user.info.getUserID();
            String imageData = user.teacherInfo.getUserHeadImage();
            // The head image is saved under the teacher ID only when the profile has one.
            if(StringUtil.isNotEmpty(imageData)) {
                MFileUtil.saveData(imageData, teaID);
            }

            WaitingUtils.stopWaiting(ResetPasswordFragment.this);
            // The cast requires a SettingsActivity; this query follows only the login sent from
            // the settings branch.
            SettingsActivity acti = (SettingsActivity) mActivity;
            acti.updateContentFragmentByIndicator(SettingsActivity.Indicator.MAIN);
            acti.clearFragments();
        }
    }

    @Override
    protected void onError(int tag, int requestID, int resultCode, String resultMsg) {
        // A failed update re-enables the button, while a failed login or profile query sends the
        // user to the login screen.
        if(tag == NetConstants.TAG_UPDATE_USER_PASSWORD) {
            MToast.display("修改密码失败");
            WaitingUtils.stopWaiting(this);
            mBtnSubmit.setEnabled(true);
        } else if(NetConstants.TAG_LOGIN == tag || NetConstants.TAG_SEARCH_TEACH_INTRO == tag) {
            WaitingUtils.stopWaiting(this);
            if(mActivity != null) {
                LoginUtil.startLoginActivity(mActivity);
            }
        }
    }
}
