/*
 * Shows and edits a teacher's self-introduction alongside three fragments for basic info, ID
 * papers and honours, and saves them all from the header's right button. save() checks the input,
 * shows a blocking waiting dialog, sends the intro update and registers it in the shared
 * RequestCache, then asks each fragment to save or refresh. Replies and errors arrive in
 * onResponse and onError, which pop request IDs from the cache. A successful update also triggers
 * a teacher-info search whose reply is written to the current user and persisted. When the cache
 * count reaches zero, dismiss() closes the dialog and returns an OK result.
 */
package com.mivenia.myproject.ui;

import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseActivity;
import com.mivenia.common.utils.MFileUtil;
import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TSearchTeacherInfoByTeacherIDRes;
import com.mivenia.http.response.TUpdateTeacherInfoByTeacherIntroRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.app.RequestCache;
import com.mivenia.myproject.ui.datastructure.User;
import com.mivenia.myproject.ui.fragments.HonoursCertificationFragment;
import com.mivenia.myproject.ui.fragments.IdsCertificationFragment;
import com.mivenia.myproject.ui.fragments.InfoBasicFragment;
import com.mivenia.myproject.ui.widget.MButton;

public class InfoCertificationActivity extends BaseActivity implements View.OnClickListener
{
    private Dialog dialog;

    /**
     * The three fragment fields are filled only by onAttachFragment, matched by type, and save()
     * uses all three without a null check, so each fragment must be attached before the save
     * button is pressed.
     */
    private InfoBasicFragment mInfoBasicFragment = null;

    private IdsCertificationFragment mIdsCertFragment = null;

    private HonoursCertificationFragment mHonourFragment = null;

    private TextView mHeaderTitleView = null;

    private EditText mEditIntro = null;

    /**
     * save() pushes an ID when it sends the update and each reply or error handler pops one; the
     * screen closes once countRequestID returns zero.
     */
    public RequestCache mReqCache = null;

    /**
     * Any message delivered to this handler finishes the activity, whatever its what field or
     * contents.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message message)
        {
            InfoCertificationActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestCustomConfig((byte) 3);
        super.onCreate(savedInstanceState);
        mReqCache = RequestCache.Instance();
    }

    @Override
    protected int getViewId()
    {
        return R.layout.view_info_certification;
    }

    @Override
    protected int getHeaderId()
    {
        return R.layout.view_common_header;
    }

    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);

        MLog.Info(MLog.MIdentification.DEBUG, "dev", "Fragment " + fragment.getClass().getSimpleName() + " is attached.");

        if (fragment instanceof InfoBasicFragment)
        {
            mInfoBasicFragment = (InfoBasicFragment) fragment;
        }

        else if (fragment instanceof IdsCertificationFragment)
        {
            mIdsCertFragment = (IdsCertificationFragment) fragment;
        }

        else if (fragment instanceof HonoursCertificationFragment)
        {
            mHonourFragment = (HonoursCertificationFragment) fragment;
        }
    }

    @Override
    protected void initSelfView(View content)
    {
        mEditIntro = (EditText) content.findViewById(R.id.id_info_self_introduction);

        // The current user and its teacherInfo are both dereferenced, so a logged-in user with
        // teacher info must exist when the view is built.
        User user = LoginUtil.CurrentUser();
        mEditIntro.setText(user.teacherInfo.getTeacherIntro());
        mEditIntro.setHint("请认真填写，个人简介内容直接影响您的课程订单量。\n" +
                                   "可以由以下方面介绍：\n" +
                                   "1. 简单自我介绍，来自哪个大学，什么专业，高考成绩\n" +
                                   "2. 大学课程成绩，例如教数学，可以写一下高数成绩\n" +
                                   "3. 有无家教经验" );
    }

    @Override
    protected void initSelfHeader(View content)
    {
        MButton leftBtn = (MButton) content.findViewById(R.id.header_left);
        MButton rightBtn = (MButton) content.findViewById(R.id.header_right);

        TextView titleView = (TextView) content.findViewById(R.id.header_title);

        // Both header buttons go to onClick: the left one closes without saving and the right one
        // runs save().
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        titleView.setText(R.string.text_personal_info_certification);
        rightBtn.setText(R.string.save);
    }

    /**
     * 描述：处理请求的回复.
     *
     * @param tag
     *            请求标签
     * @param requestID
     *            请求ID
     * @param reply
     *            内容
     * @see com.mivenia.common.ui.base.BaseActivity#onResponse(int, int,
     *      com.mivenia.http.response.base.BaseResult)
     */
    @Override
    protected void onResponse(int tag, int requestID, BaseResult reply)
    {
        if (NetConstants.TAG_UPDATE_TEACHER_INTRO == tag)
        {
            // A successful update writes the returned intro into the user record, persists it,
            // then asks the server for the full teacher info so the search branch below can
            // refresh the stored copy.
            TUpdateTeacherInfoByTeacherIntroRes response = (TUpdateTeacherInfoByTeacherIntroRes) reply.getResCommon();

            User user = LoginUtil.CurrentUser();
            user.info.setUserIntro(response.getTeacherIntro());

            // 保存用户的基本信息
            LoginUtil.updateUserInfo();

            // 重新查询教师信息
            NetUtil.getInstance().requestSearchTeacherIntro(user.info.getUserID(), getRequestListener());
            mReqCache.pushRequestID();
            mReqCache.popRequestID();
        }

        else if (NetConstants.TAG_SEARCH_TEACH_INTRO == tag)
        {
            User user = LoginUtil.CurrentUser();
            // The whole teacherInfo is replaced by the server's copy before syncing, and the head
            // image is saved under the user ID only when that value is non-empty.
            user.teacherInfo = (TSearchTeacherInfoByTeacherIDRes) reply.getResCommon();
            // 同步数据到数据库中
            user.sync();

            // 保存用户的基本信息
            LoginUtil.updateUserInfo();

            String userid = user.info.getUserID();

            // 保存用户头像
            String headImage = user.teacherInfo.getUserHeadImage();

            // 用户头像
            if (StringUtil.isNotEmpty(headImage))
            {
                MFileUtil.saveData(headImage, userid);
            }
            mReqCache.popRequestID();
        }

        // This check runs after either branch and also for tags that neither branch matches; once
        // no request is counted as outstanding, the screen closes.
        if (0 == mReqCache.countRequestID())
        {
            dismiss();
        }

    }

    /**
     * Closes the waiting dialog if save() created one, then returns RESULT_OK with extra
     * teacherAuth set to 1 and finishes. onError also reaches this, so the same result is returned
     * after a failed request.
     */
    public void dismiss()
    {
        if (null != dialog)
        {
            dialog.dismiss();
        }

        Intent intent = new Intent();
        intent.putExtra("teacherAuth", 1);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 描述：处理请求的错误.
     *
     * @param tag
     *            请求标签
     * @param requestID
     *            请求ID
     * @param errorID
     *            错误码
     * @param error
     *            错误内容
     * @see com.mivenia.common.ui.base.BaseActivity#onError(int,
     *      int, int, java.lang.String)
     */

    @Override
    protected void onError(int tag, int requestID, int errorID, String error)
    {
        // Errors pop the pending ID just as replies do, so a failed update or search still lets
        // the count reach zero and close the screen instead of leaving the dialog up.
        if (NetConstants.TAG_UPDATE_TEACHER_INTRO == tag)
        {
            mReqCache.popRequestID();
        }

        else if (NetConstants.TAG_SEARCH_TEACH_INTRO == tag)
        {
            mReqCache.popRequestID();
        }

        if (0 == mReqCache.countRequestID())
        {
            dismiss();
        }
    }

    private void save()
    {
        // Basic-info validation runs first; if it fails, nothing is sent and no dialog is shown.
        if(!mInfoBasicFragment.check())
        {
            return;
        }

        // 个人简介不能为空

        String textIntro = mEditIntro.getText().toString().trim();

        // The trimmed text is checked, so an intro made only of spaces or line breaks is rejected
        // with a toast.
        if (!StringUtil.isNotEmpty(textIntro))
        {
            MToast.display("个人简介不能为空");
            return;
        }

        // A new dialog is built on every save and replaces any earlier reference; requestFeature
        // has to run before setContentView, or the window rejects it.
        dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.waiting_dialog);
        // Touches outside are ignored, and the key listener below returns true for every key
        // including back, so only dismiss() can close the dialog while requests run.
        dialog.setCanceledOnTouchOutside(false);

        // 屏蔽返回按钮
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return true;
            }
        });

        dialog.show();

        // 主要需要处理的个人简介
        String intro = mEditIntro.getText().toString();

        // The untrimmed text is sent, so the spaces the user typed at either end reach the server.
        NetUtil.getInstance().requestUpdateTeacherIntro(intro, getRequestListener());
        // Only the intro request is counted here; the fragment saves that follow are not pushed
        // into mReqCache by this method.
        mReqCache.pushRequestID();

        // 保存基本信息
        mInfoBasicFragment.save();

        // 保存证件信息
        mIdsCertFragment.save();

        // 处理证书信息
        mHonourFragment.refreshView();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.header_left:
                finish();
                break;
            case R.id.header_right:
                save();
                break;
            default:
                break;
        }
    }
}
