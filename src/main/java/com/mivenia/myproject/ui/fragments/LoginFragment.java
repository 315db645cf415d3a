/*
 * Runs the phone-and-password login screen and the steps that follow a successful login. The login
 * button disables itself, stores the AES-encrypted password under the typed name and sends the
 * request through NetUtil. Results come back through onResponse or onError, matched by request
 * flag. On success the new user replaces the current one, and cached data is cleared when the
 * account changes. The chat login starts when enabled, and MainActivity replaces this screen if a
 * stored password is found. The register and forgot-password links ask the hosting LoginActivity
 * to switch fragments.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.mivenia.myproject.app.Constants;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.HomeActivity;
import com.mivenia.myproject.ui.LoginActivity;
import com.mivenia.myproject.ui.MainActivity;
import com.mivenia.myproject.ui.datastructure.PicturesDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.User;
import com.mivenia.myproject.ui.widget.MButton;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
	
	private static String tag = "LoginFragment";
	
	private MButton mBtnLogin = null;
	private EditText mEdtUserName = null;
	private EditText mEdtPwd = null;
	private Activity mActivity = null;
	
	/**
	 * Re-enables the button that onLoginClicked disabled, so the user can try again after a failed
	 * login.
	 */
	public void reset(){
		mBtnLogin.setEnabled(true);
	}
	
	@Override
	public int getContentView() {
		return R.layout.fragment_login;
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void initSelfView(View view) {
		mBtnLogin = (MButton) view.findViewById(R.id.btn_login);
		mBtnLogin.setOnClickListener(this);
		view.findViewById(R.id.txt_login_forget_pwd).setOnClickListener(this);
		view.findViewById(R.id.txt_login_user_register).setOnClickListener(this);
		
		mEdtUserName = (EditText)view.findViewById(R.id.et_login_name);
		mEdtPwd = (EditText)view.findViewById(R.id.et_login_pwd);
	}
	
	public void onLoginClicked(View view) {
		MLog.Info(MLog.MIdentification.DEBUG, "data", "Process of logging in is ongoing...");
		// Disabling the clicked button blocks repeat submissions while the request is in flight;
		// only reset() turns it back on.
		view.setEnabled(false);
		TUserLoginReq req = new TUserLoginReq();
		String name = mEdtUserName.getText().toString();
		String pwd = mEdtPwd.getText().toString();
		MLog.Info(MLog.MIdentification.DEBUG, "data", "login >> name: ", name, " | pwd: ", "******");
		MLog.Info(MLog.MIdentification.DEBUG, "vvv", "login >> name: ", name, " | pwd: ", "******");
		req.setUserEmail("");
		// The typed name is sent as the phone number, with an empty email and login type 1.
		req.setUserPhone(name);
		req.setUserPassword(pwd);
		req.setLoginType(1);
		// The encrypted password is keyed by the name as typed. onResponse reads it back using the
		// current text of the same field, so the steps after login run only when the two match.
		AppConfiguration.getSysConfiguration().setConfig(name, AES.encrypt(pwd));
		NetUtil.getInstance().requestLogin(req, getRequestListener());
	}
	
	public void onUserRegisterClicked(View view) {
		((LoginActivity)mActivity).displayNewFragment(LoginActivity.INTERFACE_REGISTER);
	}
	
	public void onForgetPasswordClicked(View view) {
		((LoginActivity)mActivity).displayNewFragment(LoginActivity.INTERFACE_FORGET_PWD);
	}
	
	/**
	 * Runnables posted here run on the looper of the thread that built the fragment, not on the
	 * SDK's callback thread. A message whose what is 0 opens HomeActivity and finishes the current
	 * activity.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message message){
			if(message.what == 0){
				Intent intent = new Intent(mActivity, HomeActivity.class);
				mActivity.startActivity(intent);
				mActivity.finish();
			}
		}
	};
	
	@Override
	protected void onResponse(int reqFlag, int requestID,
			BaseResult baseResult) {
		if(NetConstants.TAG_LOGIN == reqFlag){
			
			User oldUser = LoginUtil.CurrentUser();
			User user = new User();
			user.info = (TUserLoginRes) baseResult.getResCommon();
			// Cached data is cleared only when a previous user with info exists and has a
			// different user ID. A first login, or a new login by the same account, keeps the
			// cache.
			if(oldUser != null 
					&& oldUser.info != null
					&& !StringUtil.isEqual(user.info.getUserID(), oldUser.info.getUserID()))
				AppUtil.clearDataCache();
			LoginUtil.login(user);
			
			// log in to Message Server
			String userName = user.info.getUserPhone();
			String pwd = AppConfiguration.getSysConfiguration().getConfig(mEdtUserName.getText().toString(), "");
			MLog.Info(MLog.MIdentification.DEBUG, "vvv", "登陆<", "user: ", userName, ", password: ", "******", ">");
			// Everything below, including leaving the login screen, depends on a stored password
			// being found for the typed name.
			if(StringUtil.isNotEmpty(pwd)){
				String tPwd = AES.decrypt(pwd);
				// The chat login is asynchronous and runs only when the flag is on. The lines
				// after it do not wait, so MainActivity can start before the callback fires.
				if(Constants.ENABLE_HUANXIN)
					EMChatManager.getInstance().login(userName, "000000", new EMCallBack() {// 回调
						@Override
						public void onSuccess() {
							// Loading groups and conversations and updating the nickname are
							// posted back through mHandler. The nickname is the second name
							// followed directly by the first name.
							mHandler.post(new Runnable() {
								public void run() {
									User user = LoginUtil.CurrentUser();
									EMGroupManager.getInstance().loadAllGroups();
									EMChatManager.getInstance().loadAllConversations();
									// update Nick
									EMChatManager.getInstance().updateCurrentUserNick(user.info.getUserSecondName() + user.info.getUserFirstName());
									MLog.Info(MLog.MIdentification.DEBUG, "vvv", "登陆聊天服务器成功！");
								}
							});
						}

						@Override
						public void onProgress(int progress, String status) {
						}

						@Override
						public void onError(int code, String message) {
							MLog.Info(MLog.MIdentification.DEBUG, "vvv", "登陆聊天服务器失败！");
						}
					});
				// Per-user picture data is reset to the new user ID before MainActivity takes over
				// and this activity finishes.
				PicturesDatabaseHelper.instance().reset(user.info.getUserID());
				Activity activity = getActivity();
				activity.startActivity(new Intent(activity, MainActivity.class));
				activity.finish();
			}
			
		}else if (reqFlag == NetConstants.TAG_SEARCH_TEACH_INTRO) {
			User user = LoginUtil.CurrentUser();
			// The teacher details are attached to the already logged-in user. The portrait is
			// saved under the user ID only when the response carries one.
			user.teacherInfo = (TSearchTeacherInfoByTeacherIDRes) baseResult.getResCommon();
			String userID = user.info.getUserID();
			String portrait = user.teacherInfo.getUserHeadImage();
			if(StringUtil.isNotEmpty(portrait))
				MFileUtil.saveData(portrait, userID);
		}
	}
	
	@Override
	protected void onError(int reqFlag, int requestID, int errorCode,
			String desc) {
		if(NetConstants.TAG_LOGIN == reqFlag){
			// Error code 1007 gets a fixed message, and any other code shows the server's
			// description. In both cases the button is re-enabled.
			if(1007 == errorCode) MToast.display("无此用户");
			else MToast.display(desc);
			reset();
		}else if (reqFlag == NetConstants.TAG_SEARCH_TEACH_INTRO) {
			// A failed teacher-details lookup still moves on to HomeActivity.
			Intent intent = new Intent(mActivity, HomeActivity.class);
			mActivity.startActivity(intent);
			mActivity.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login: // 登录
			onLoginClicked(v);
			break;
			
		case R.id.txt_login_user_register: // 注册
			onUserRegisterClicked(v);
			break;
			
		case R.id.txt_login_forget_pwd: // 忘记密码
			onForgetPasswordClicked(v);
			break;

		default:
			break;
		}
		
	}
}
