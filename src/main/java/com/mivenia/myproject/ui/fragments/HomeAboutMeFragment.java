/*
 * Builds the "about me" tab for a logged-in teacher. It shows four teaching statistics, a
 * personal-info block and a set of app entries, and routes taps to other screens or to logout.
 * When the current user has no teacher info, initSelfView requests it. onResponse then stores the
 * result on the user, syncs it, and reruns initSelfView and update so the stats and the info
 * holder get filled. onResume refreshes the holder from whatever teacher info the user holds at
 * that moment.
 */
package com.mivenia.myproject.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseV4Fragment;
import com.mivenia.common.utils.MFileUtil;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TSearchTeacherInfoByTeacherIDRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.PhoneUtil;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.app.StringDialogHelper;
import com.mivenia.myproject.ui.ContactUsActivity;
import com.mivenia.myproject.ui.FeedbackActivity;
import com.mivenia.myproject.ui.MyWalletActivity;
import com.mivenia.myproject.ui.PersonInfoActivity;
import com.mivenia.myproject.ui.SettingsActivity;
import com.mivenia.myproject.ui.WebviewActivity;
import com.mivenia.myproject.ui.datastructure.User;
import com.mivenia.myproject.ui.viewholders.PersonInfoHolder;

public class HomeAboutMeFragment extends BaseV4Fragment implements View.OnClickListener{

	/**
	 * Stat views bound in initSelfView; each one shows a single formatted label/value pair from
	 * the teacher info.
	 */
	private TextView mPropTeachTime = null;
	private TextView mPropStudent = null;
	private TextView mPropCommnet = null;
	private TextView mPropQuit = null;

	/**
	 * Recreated on every initSelfView call, so update writes into the holder bound to the current
	 * view.
	 */
	private PersonInfoHolder mInfoHolder = null;
	
	@Override
	public int getContentView() {
		return R.layout.fragment_home_tab_about_me;
	}

	@Override
	public void onClick(View v) {
		
		// One listener serves every view registered in initClickOperations; an id without a case
		// here reaches default and does nothing.
		switch(v.getId()){
		
		case R.id.btn_me_log_out:
			
			// Logout runs only from the positive button; the null listener means cancel just
			// closes the dialog.
			StringDialogHelper.createConfirmDialog(getActivity(),
					"提示", "确定退出登录？", "退出登录", "取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
							// The user id is read from the current user before logout is called
							// with it. Finishing the host activity after starting the login screen
							// removes this screen from the back stack.
							LoginUtil.logout(LoginUtil.CurrentUser().info.getUserID());
							LoginUtil.startLoginActivity(getActivity());
							EMChatManager.getInstance().logout();  // 退出环信帐号
							getActivity().finish();
						}
					},
					null).show();
			
			break;
		case R.id.tv_me_app_invite_friends:
			// The invite entry opens the in-app web view, passing the page address and the title
			// as the "url" and "title" extras.
			Intent intent = new Intent(v.getContext(),WebviewActivity.class);
			intent.putExtra("url", "http://invite.example/friends");
			intent.putExtra("title", "邀请好友使用");
			v.getContext().startActivity(intent);
			break;
		case R.id.tv_me_app_feedback:
			intent = new Intent(getActivity(),FeedbackActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.tv_me_app_contact_us:
			intent = new Intent(v.getContext(),ContactUsActivity.class);
			v.getContext().startActivity(intent);
			break;
			
		case R.id.tv_me_info_modification:

			intent = new Intent(getActivity(), PersonInfoActivity.class);
			getActivity().startActivity(intent);
			
			break;

		case R.id.tv_me_my_wallet:

			intent = new Intent(getActivity(), MyWalletActivity.class);
			getActivity().startActivity(intent);
			
			break;
			
		case R.id.tv_me_settings:

			intent = new Intent(getActivity(), SettingsActivity.class);
			getActivity().startActivity(intent);
			
			break;
		default:
			break;
		}
	}
	
	private void initClickOperations(View view) {
		
		// Profile entries sit inside the person-info container and app entries inside the app-info
		// container, so each entry is looked up from its own container.
		View personInfo = view.findViewById(R.id.v_me_person_info);
		
		personInfo.findViewById(R.id.tv_me_info_modification).setOnClickListener(this);
		personInfo.findViewById(R.id.tv_me_my_wallet).setOnClickListener(this);
		personInfo.findViewById(R.id.tv_me_settings).setOnClickListener(this);
		
		
		View appInfo = view.findViewById(R.id.v_me_app_info);
		appInfo.findViewById(R.id.tv_me_app_current_version).setOnClickListener(this);
		appInfo.findViewById(R.id.tv_me_app_invite_friends).setOnClickListener(this);
		appInfo.findViewById(R.id.tv_me_app_feedback).setOnClickListener(this);
		appInfo.findViewById(R.id.tv_me_app_contact_us).setOnClickListener(this);
		appInfo.findViewById(R.id.tv_me_give_us_comment).setOnClickListener(this);
		

		// The version label is filled in code from the installed app's version name.
		TextView tv = (TextView) appInfo.findViewById(R.id.tv_me_app_current_version_value);
		tv.setText(PhoneUtil.getAppVersionName());
		
		view.findViewById(R.id.btn_me_log_out).setOnClickListener(this);
	}

	@Override
	public void initSelfView(View view) {
		
		User user = LoginUtil.CurrentUser();
		// The request is made only when teacher info is missing. onResponse sets it and calls this
		// method again, and with teacher info now present that second pass skips the request and
		// fills the stats.
		if (user!= null && user.teacherInfo == null) {
			NetUtil.getInstance().requestSearchTeacherIntro(
					user.info.getUserID(), this.getRequestListener());
		}
			
	    mPropTeachTime = (TextView)view.findViewById(R.id.tv_me_propertity_01);
		mPropStudent = (TextView)view.findViewById(R.id.tv_me_propertity_02);
		mPropCommnet = (TextView)view.findViewById(R.id.tv_me_propertity_03);
		mPropQuit = (TextView)view.findViewById(R.id.tv_me_propertity_04);
		
		// user was only null-checked above for the request. Here it is dereferenced
		// unconditionally, so this screen requires a logged-in user. The stats stay blank until the
		// requested teacher info arrives, whose handler runs initSelfView again while the view exists.
		if (user.teacherInfo != null) {
			
			String fmt = getString(R.string.fmt_self_propertity);
			
			// Each stat uses the same two-argument format, a label and a value, and the result is
			// parsed as HTML. For example, a total duration of 120 is passed as the string "120".
			String text = String.format(fmt, 
					getString(R.string.teaching_time),
					Long.valueOf(user.teacherInfo.getDurationTotal()).toString());
			mPropTeachTime.setText(Html.fromHtml(text));

			text = String.format(fmt, 
					getString(R.string.student),
					Long.valueOf(user.teacherInfo.getStudentTotal()).toString());
			mPropStudent.setText(Html.fromHtml(text));

			// The comments view shows the praise ratio and the quit-rate view the course ratio,
			// as on the personal info page.
			text = String.format(fmt, 
					getString(R.string.comment), user.teacherInfo.getPraiseRatio());
			mPropCommnet.setText(Html.fromHtml(text));

			text = String.format(fmt, 
					getString(R.string.quit_rate), user.teacherInfo.getCourseRatio());
			mPropQuit.setText(Html.fromHtml(text));
		}
		
		mInfoHolder = new PersonInfoHolder(view.findViewById(R.id.view_me_person_info));
		
		
		initClickOperations(view);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		return super.onCreateView(
				inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every return to the tab, so the holder picks up teacher info loaded while the
		// fragment was away.
		update(LoginUtil.CurrentUser().teacherInfo);
	}

	private void update(TSearchTeacherInfoByTeacherIDRes teacherInfo) {
		
		mInfoHolder.update(teacherInfo);
	}
	
	/**
	 * Only the teacher-intro request is handled. The response's common body is cast to the teacher
	 * info type and stored on the current user before syncing.
	 */
	@Override
	protected void onResponse(int requestCode, int errCode, BaseResult res) {
		if (requestCode == NetConstants.TAG_SEARCH_TEACH_INTRO) {

			User user = LoginUtil.CurrentUser();

			user.teacherInfo = (TSearchTeacherInfoByTeacherIDRes) res.getResCommon();
			user.sync();
			
			LoginUtil.updateUserInfo(); // 通知用户信息已经更新
			
			// The view may already be gone when the response arrives, so the stats are rebuilt
			// only when it exists; update runs either way.
			if (getView() != null)
				initSelfView(getView());
			update(user.teacherInfo);
			
			String userId = user.info.getUserID();
			String headUrl = user.teacherInfo.getUserHeadImage();
			
			// The head image URL and the user id are passed to MFileUtil.saveData only when the
			// URL is non-empty.
			if (StringUtil.isNotEmpty(headUrl)){
				
				MFileUtil.saveData(
						headUrl,
						userId);
			}
		}
	}
	
	@Override
	protected void onError(int requestCode, int status, int errCode,
			String message) {
	}	
}
