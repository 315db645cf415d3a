/*
 * Builds and fills a teacher profile screen for two host activities: inside MyPageActivity it is
 * read-only, inside PersonInfoActivity the basic info and self-introduction can be edited.
 * initSelfView creates a view holder per section, loads the two picture sets from the local
 * picture database for the current user, and sends network requests for the teaching zones and the
 * first page of comments. onResume reloads the same local data, but only once the holders exist.
 * onResponse handles three request tags: it stores the saved introduction, pages through comments
 * by re-sending the shared mCommentsReq until the server marks a page final, and hands the zones
 * to the basic info holder. Hide flags and the callback are kept in fields, so calls made before
 * the view is built still take effect when initSelfView runs.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.request.TSearchCourseOrderCommentByTeacherIDReq;
import com.mivenia.http.response.TSearchCourseOrderCommentByTeacherIDRes;
import com.mivenia.http.response.TSearchTeacherAvailableAreaByTeacherIDRes;
import com.mivenia.http.response.TUpdateTeacherInfoByTeacherIntroRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.MyPageActivity;
import com.mivenia.myproject.ui.OrderDetailActivity;
import com.mivenia.myproject.ui.PersonInfoActivity;
import com.mivenia.myproject.ui.datastructure.CommentsDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.CourseOrderComment;
import com.mivenia.myproject.ui.datastructure.PicturesDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.User;
import com.mivenia.myproject.ui.viewholders.CommentViewHolder;
import com.mivenia.myproject.ui.viewholders.CourseOrderHolder;
import com.mivenia.myproject.ui.viewholders.InfoCertViewHolder;
import com.mivenia.myproject.ui.viewholders.PersonBasicInfoHolder;
import com.mivenia.myproject.ui.viewholders.PersonInfoHolder;

import java.util.ArrayList;

/**
 * 该Fragment作用于PersonInfoActivity(个人信息主页)和MyPageActivity(我的主页)
 */
public class PersonInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * view类型 <br/>
     * MAIN 个人信息主页模式 <br/>
     * MY_PAGE 我的主页模式<br/>
     */
    public enum Type {
        MAIN, MY_PAGE;
    }

    // 基本信息<头像，姓名，性别...> UI Holder
    private PersonInfoHolder mInfoHolder = null;
    // 荣誉资质<奖杯>UI Holder
    private InfoCertViewHolder mHonourCertHolder = null;
    // 生活照片UI Holder
    private InfoCertViewHolder mPhotosCertHolder = null;
    // 基本信息<可修改项> UI Holder
    private PersonBasicInfoHolder mBaseInfoHolder = null;
    // 以往课程订单 <我的主页模式>
    private CourseOrderHolder mCourseOrderHolder = null;
    // 以往课程评论（课后反馈）<我的主页模式>
    private CommentViewHolder mCommentHolder = null;
    // 评论请求，用于分页获取评论列表数据
    private TSearchCourseOrderCommentByTeacherIDReq mCommentsReq = null;

    /**
     * Handed to both picture holders, either in initSelfView or later through setCallBack; each
     * method receives a position and a Cursor.
     */
    public interface CallBack {
        public void onHonoursDetailClicked(int position, Cursor cursor);

        public void onPhotosDetailClicked(int position, Cursor cursor);
    }

    private CallBack mCallBack = null;

    /**
     * Requested visibility of the comment and order sections, kept so it can be applied when the
     * holders are built; the constructor sets both to true, so both sections start hidden unless
     * the host calls hideComments or hideCourseOrders with false.
     */
    private boolean mCommentHided = false;
    private boolean mCourseOrderHided = false;

    private TextView mPropTeachTime = null;
    private TextView mPropStudent = null;
    private TextView mPropCommnet = null;
    private TextView mPropQuit = null;

    private EditText mIntroView = null;

    public PersonInfoFragment() {
        mCommentHided = true;
        mCourseOrderHided = true;
    }

    /**
     * Returns null until initSelfView has run.
     */
    public PersonInfoHolder getPersonInfoHolder() {
        return mInfoHolder;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the user info, intro, both picture lists and comments on every resume, but only
        // after initSelfView has built the holders.
        User user = LoginUtil.CurrentUser();
        if (user != null && isInited()) {
            mIntroView.setText(user.info.getUserIntro());

            // The query and the holder always get the same picture type, here and in update and
            // initSelfView, so each holder is told which set its cursor came from.
            Cursor cursor = PicturesDatabaseHelper.instance().getAllPictures(4, user.info.getUserID());
            mHonourCertHolder.setCursor(cursor);
            mHonourCertHolder.setType(4);

            cursor = PicturesDatabaseHelper.instance().getAllPictures(5, user.info.getUserID());
            mPhotosCertHolder.setCursor(cursor);
            mPhotosCertHolder.setType(5);

            mCommentHolder.update(user.teacherInfo);
            mInfoHolder.updateUserInfo(user.info);
        }
    }

    /**
     * Only mBaseInfoHolder is released, and it is assigned only in initSelfView, so this must not
     * be called before the view is built.
     */
    public void destroy() {
        mBaseInfoHolder.destroy();
    }

    // 返回特定类型的roster目前的大小
    public int getCurrentSize(int type) {
        // Uses the caller's codes 1 and 2, not the database picture types 4 and 5; for example
        // getCurrentSize(3) returns -1. The holders must already exist for codes 1 and 2.
        int size = -1;
        if (type == 1) {
            // 荣誉
            size = mHonourCertHolder.getCurrentCount();
        } else if (type == 2) {
            // 生活
            size = mPhotosCertHolder.getCurrentCount();
        }
        return size;
    }

    /**
     * Type 1 reloads the honour pictures, 2 the life photos and 3 the basic user info, all from
     * the current user; any other type, a missing user or a holder not yet built leaves everything
     * unchanged.
     */
    public void update(int type) {
        User user = LoginUtil.CurrentUser();
        MLog.Info(MLog.MIdentification.DEBUG, "deletion", "update > type > ", type);
        if (user != null) {
            // 证书更新
            if (1 == type && mHonourCertHolder != null) {
                Cursor cursor = PicturesDatabaseHelper.instance().getAllPictures(4, user.info.getUserID());
                mHonourCertHolder.setCursor(cursor);
                mHonourCertHolder.setType(4);
            }

            if (2 == type && mPhotosCertHolder != null) {
                Cursor cursor = PicturesDatabaseHelper.instance().getAllPictures(5, user.info.getUserID());
                mPhotosCertHolder.setCursor(cursor);
                mPhotosCertHolder.setType(5);
            }

            if (3 == type && mInfoHolder != null) {
                mInfoHolder.updateUserInfo(user.info);
            }

        }
    }

    @Override
    public void initSelfView(View root) {
        /* 基本信息：个人头像，姓名，性别... */
        View v = root.findViewById(R.id.view_pi_person_info);
        // The host activity receives the head-change click, so it must implement
        // View.OnClickListener or this cast throws ClassCastException.
        mInfoHolder = new PersonInfoHolder(v);
        mInfoHolder.getChangeHeadButton().setOnClickListener((View.OnClickListener) getActivity());

        /*
         * 荣誉
         */
        v = root.findViewById(R.id.view_mod_info_honour_certification);
        mHonourCertHolder = new InfoCertViewHolder(v);

        /*
         * 生活照片
         */
        v = root.findViewById(R.id.view_mod_info_photos_certification);
        mPhotosCertHolder = new InfoCertViewHolder(v);
        mHonourCertHolder.setRunMode(InfoCertViewHolder.RunMode.HONOUR);
        mPhotosCertHolder.setRunMode(InfoCertViewHolder.RunMode.PHOTOS);

        mHonourCertHolder.setTitle(getString(R.string.self_honour_certification));
        mPhotosCertHolder.setTitle(getString(R.string.life_photos_prompt));

        // Applies a callback set before the view existed; callbacks set afterwards reach the
        // holders directly through setCallBack.
        if (mCallBack != null) {
            mHonourCertHolder.setCallBack(mCallBack);
            mPhotosCertHolder.setCallBack(mCallBack);
        }

        /*
         * 可编辑信息<年龄，年级，所在区域...>
         */
        v = root.findViewById(R.id.view_pi_person_info_basic);
        mBaseInfoHolder = new PersonBasicInfoHolder(v);
        mBaseInfoHolder.setWaitingInterface(this);
        mBaseInfoHolder.initDatas();

        View container = root.findViewById(R.id.view_mod_info_previous_course_orders);
        // The comment and order holders both receive this fragment, whose onClick handles the two
        // "more" view ids.
        mCourseOrderHolder = new CourseOrderHolder(container, this);

        container = root.findViewById(R.id.view_mod_info_previous_comments);
        mCommentHolder = new CommentViewHolder(container, this);
        // Applies the hide flags stored by the constructor or by earlier hide calls.
        mCommentHolder.hide(mCommentHided);
        mCourseOrderHolder.hide(mCourseOrderHided);

        mIntroView = (EditText) root.findViewById(R.id.id_info_self_introduction);

        User user = LoginUtil.CurrentUser();
        if (user != null) {
            mIntroView.setText(user.info.getUserIntro());

            Cursor cursor = PicturesDatabaseHelper.instance().getAllPictures(4, user.info.getUserID());
            mHonourCertHolder.setCursor(cursor);
            mHonourCertHolder.setType(4);

            cursor = PicturesDatabaseHelper.instance().getAllPictures(5, user.info.getUserID());
            mPhotosCertHolder.setCursor(cursor);
            mPhotosCertHolder.setType(5);

            mCommentHolder.update(user.teacherInfo);

            // 活动区域
            NetUtil.getInstance().requestSearchTeachZoneList(user.info.getUserID(), getRequestListener());
        }

        // Built only once per fragment instance; rating range is 1 to 5, 20 per page, and every
        // built view starts again at page 1. Without a logged-in user no comments are requested.
        if (user != null && mCommentsReq == null) {
            mCommentsReq = new TSearchCourseOrderCommentByTeacherIDReq();
            mCommentsReq.setPageID(1);
            mCommentsReq.setPageSize(20);
            mCommentsReq.setGradeHead(1);
            mCommentsReq.setGradeTail(5);
            mCommentsReq.setTeacherID(user.info.getUserID());
        }

        if (user != null) {
            // Page 1 is forced on every view build, which makes onResponse replace the stored
            // comment list instead of appending to it. The ID and token are copied from the
            // current user before each send, the same way the paging code does.
            mCommentsReq.setPageID(1);
            mCommentsReq.setUserID(user.info.getUserID());
            mCommentsReq.setUserToken(user.info.getUserToken());
            NetUtil.getInstance().requestCommentList(mCommentsReq, getRequestListener());
        }

        // 4个属性：教学时长，学生数量，好评率，课程完成率
        mPropTeachTime = (TextView) root.findViewById(R.id.tv_me_propertity_01);
        mPropStudent = (TextView) root.findViewById(R.id.tv_me_propertity_02);
        mPropCommnet = (TextView) root.findViewById(R.id.tv_me_propertity_03);
        mPropQuit = (TextView) root.findViewById(R.id.tv_me_propertity_04);

        if (user != null && user.teacherInfo != null) {
            // One format string is filled with a label and a value for each of the four figures;
            // the two totals are turned into text first, the two ratios are passed as their
            // getters return them. Html.fromHtml renders any markup in the result.
            String formatString = getString(R.string.fmt_self_propertity);
            String formatted = String.format(formatString, getString(R.string.teaching_time), //
                    Long.valueOf(user.teacherInfo.getDurationTotal()).toString());
            mPropTeachTime.setText(Html.fromHtml(formatted));

            formatted = String.format(formatString, getString(R.string.student), //
                    Long.valueOf(user.teacherInfo.getStudentTotal()).toString());
            mPropStudent.setText(Html.fromHtml(formatted));

            formatted = String.format(formatString, getString(R.string.comment), //
                    user.teacherInfo.getPraiseRatio());
            mPropCommnet.setText(Html.fromHtml(formatted));

            formatted = String.format(formatString, getString(R.string.quit_rate), //
                    user.teacherInfo.getCourseRatio());
            mPropQuit.setText(Html.fromHtml(formatted));
        }

        Activity activity = getActivity();
        // Any host other than these two keeps the holders' default mode and editability.
        if (activity instanceof MyPageActivity) {
            mInfoHolder.setMode(PersonInfoHolder.Mode.MY_PAGE);
            mBaseInfoHolder.setEditable(false);
            setEditable(mIntroView, false);
        } else if (activity instanceof PersonInfoActivity) {
            mInfoHolder.setMode(PersonInfoHolder.Mode.MODIFICATION);
            mBaseInfoHolder.setEditable(true);
            setEditable(mIntroView, true);
        }

    }

    /**
     * Enabling also requests focus, so the field is ready for typing; disabling clears both focus
     * flags, so touching the field cannot focus it.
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
     * The basic info holder saves its own fields; the introduction goes out as a separate request,
     * and onResponse stores it locally and shows a toast. Needs initSelfView to have run.
     */
    public void save() {
        mBaseInfoHolder.save();
        // 自我介绍
        NetUtil.getInstance().requestUpdateTeacherIntro(mIntroView.getText().toString(), getRequestListener());
    }

    /**
     * The flag is stored even when the holder does not exist yet, so initSelfView can apply it
     * later.
     */
    public void hideCourseOrders(boolean hide) {
        if (mCourseOrderHolder != null) {
            mCourseOrderHolder.hide(hide);
        }
        mCourseOrderHided = hide;
    }

    public void hideComments(boolean hide) {
        if (mCommentHolder != null) {
            mCommentHolder.hide(hide);
        }
        mCommentHided = hide;
    }

    @Override
    protected void onResponse(int requestCode, int resultCode, BaseResult result) {

        // 更新个人介绍完成
        if (requestCode == NetConstants.TAG_UPDATE_TEACHER_INTRO) {
            // The introduction kept locally is the one returned in the response, not the text
            // still in the edit box.
            TUpdateTeacherInfoByTeacherIntroRes res = (TUpdateTeacherInfoByTeacherIntroRes) result.getResCommon();
            LoginUtil.CurrentUser().info.setUserIntro(res.getTeacherIntro());
            LoginUtil.updateUserInfo();

            MToast.display("保存成功");

            MLog.Info(MLog.MIdentification.DEBUG, "lsh", "new introduction >> ", LoginUtil.CurrentUser().info.getUserIntro());
        } else if (NetConstants.TAG_SEARCH_COMMENT_LIST == requestCode) {
            // 评论列表（分页）
            TSearchCourseOrderCommentByTeacherIDRes res = (TSearchCourseOrderCommentByTeacherIDRes) result.getResCommon();
            // Every page is written to the comments database before it is merged into the
            // in-memory list.
            CommentsDatabaseHelper.instance().insertComments(res.getCourseOrderCommentList());

            User user = LoginUtil.CurrentUser();
            // Page 1 starts a new list, so later pages add to it and a page asked for again is not
            // held twice; without teacher info the comments are only stored.
            if (user.teacherInfo != null) {
                ArrayList<CourseOrderComment> commentList = (ArrayList<CourseOrderComment>) user.teacherInfo.getCourseOrderCommentList();
                if (commentList == null || 1 == mCommentsReq.getPageID()) {
                    commentList = new ArrayList<CourseOrderComment>();
                    user.teacherInfo.setCourseOrderCommentList(commentList);
                }

                commentList.addAll(res.getCourseOrderCommentList());
            }

            // Paging reuses the same request object: for example, page 1 with isFinal 0 sends page
            // 2, and page 2 with isFinal 1 stops, leaving both pages in the list. The holder is
            // refreshed after every page, not only after the last.
            if (1 != res.getIsFinal()) {
                mCommentsReq.setUserID(user.info.getUserID());
                mCommentsReq.setUserToken(user.info.getUserToken());
                mCommentsReq.setPageID(mCommentsReq.getPageID() + 1);
                NetUtil.getInstance().requestCommentList(mCommentsReq, getRequestListener());
            }

            mCommentHolder.update(user.teacherInfo);
        } else if (NetConstants.TAG_SEARCH_TEACH_ZONE_LIST == requestCode) {
            // 活动区域

            mBaseInfoHolder.resetZones();

            // resetZones runs before the new zones are applied, so zones from an earlier response
            // do not remain.
            TSearchTeacherAvailableAreaByTeacherIDRes res = (TSearchTeacherAvailableAreaByTeacherIDRes) result.getResCommon();
            mBaseInfoHolder.updateZoneInfo(res);
        }

    }

    /**
     * Errors are ignored: a failed comment page ends the paging at the pages already shown, and a
     * failed introduction save gives no message.
     */
    @Override
    protected void onError(int requestCode, int resultCode, int errorCode, String errorMsg) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_comment_items_more:

                // Expects the host to be MyPageActivity and switches that host to its all-comments
                // view.
                MyPageActivity parent = (MyPageActivity) getActivity();
                if (parent != null) {
                    parent.setFragmentType(MyPageActivity.Type.ALL_COMMENTS);
                }
                break;

            case R.id.tv_course_items_more:
                BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
                if (activity != null) {
                    // Opens the order detail screen, passing 1 under the key held in
                    // R.string.key_type.
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    intent.putExtra(getString(R.string.key_type), 1);
                    activity.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_person_infomation;
    }

    /**
     * Passes the callback to whichever picture holders already exist and stores it so initSelfView
     * can give it to holders built later.
     */
    public void setCallBack(CallBack callBack) {
        if (mHonourCertHolder != null) {
            // 荣誉
            mHonourCertHolder.setCallBack(callBack);
        }
        if (mPhotosCertHolder != null) {
            // 照片
            mPhotosCertHolder.setCallBack(callBack);
        }
        mCallBack = callBack;
    }

}
