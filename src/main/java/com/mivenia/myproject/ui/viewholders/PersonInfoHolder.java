/*
 * Binds a person header: circular head image, name, gender icon and four certification labels,
 * plus a self-detail link and an operations panel. The constructor fills it from LoginUtil's
 * current user. update(Object) later rebinds it from a course order (showing the student), a login
 * result or a teacher record. Certification marks are left compound drawables on fixed slots (0
 * real-name, 1 phone, 2 teacher), each drawn when its auth value equals 3, and setMode decides
 * which optional parts are visible.
 */
package com.mivenia.myproject.ui.viewholders;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.common.utils.MImageUtil;
import com.mivenia.common.utils.MLog;
import com.mivenia.http.response.TSearchCourseOrderInfoByOrderIDRes;
import com.mivenia.http.response.TSearchTeacherInfoByTeacherIDRes;
import com.mivenia.http.response.TUserLoginRes;
import com.mivenia.myproject.app.AppUtil;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.MyPageActivity;
import com.mivenia.myproject.ui.datastructure.User;
import com.mivenia.myproject.ui.widget.MButton;
import com.mivenia.myproject.ui.widget.MCircleImageView;

import java.lang.ref.SoftReference;

public class PersonInfoHolder extends BaseViewHolder implements View.OnClickListener {

    public enum Mode {
        DISPLAY, MODIFICATION, OPERATIONS, MY_PAGE
    }

    // ui
    private MCircleImageView mHeadView = null;
    private MButton mBtnChangeHeadView = null;
    private View mOperationsView = null;
    private ImageView mGenderView = null;
    private TextView mPersonPage = null;
    private TextView mNameView = null;
    private TextView[] mCertViews = null;

    /**
     * Matches the four label ids looked up below. The auth code fills slots 0 to 2, and only
     * setCertifications writes slot 3.
     */
    private final int count_cert_views = 4;

    private Mode mMode = Mode.DISPLAY;

    /*************************************************************************
     * CONSTRUCTOR
     */
    public PersonInfoHolder(View contentView) {
        super(contentView);

        mHeadView = (MCircleImageView) contentView.findViewById(R.id.img_me_head);
        mBtnChangeHeadView = (MButton) contentView.findViewById(R.id.btn_me_head_change);
        mGenderView = (ImageView) contentView.findViewById(R.id.img_me_head_gender);
        mPersonPage = (TextView) contentView.findViewById(R.id.tv_me_self_detail);
        mNameView = (TextView) contentView.findViewById(R.id.tv_me_name);
        mOperationsView = contentView.findViewById(R.id.view_me_operations);

        mHeadView.setOnClickListener(this);

        mCertViews = new TextView[count_cert_views];
        mCertViews[0] = (TextView) contentView.findViewById(R.id.tv_me_certification_01);
        mCertViews[1] = (TextView) contentView.findViewById(R.id.tv_me_certification_02);
        mCertViews[2] = (TextView) contentView.findViewById(R.id.tv_me_certification_03);
        mCertViews[3] = (TextView) contentView.findViewById(R.id.tv_me_certification_04);

        mPersonPage.setOnClickListener(this);

        // Runs after every view is looked up, since setMode touches four of them.
        setMode(Mode.DISPLAY);

        final User user = LoginUtil.CurrentUser();
        if (user != null) {
            // The second name comes first and the two parts are joined with no space. A gender
            // value of 1 picks the male icon and any other value the female one.
            mNameView.setText(user.info.getUserSecondName() + user.info.getUserFirstName());
            mGenderView.setImageResource(user.info.getUserGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female);
            if (user.teacherInfo != null) {
                update(user.teacherInfo);
            }
        }
    }

    /*************************************************************************
     * PUBLIC
     */
    public MButton getChangeHeadButton() {
        return mBtnChangeHeadView;
    }

    /**
     * Adds marks but never removes one, so a slot marked earlier stays marked even when this
     * record's value is not 3. Unlike the teacher branch of update(Object), it leaves name and
     * gender alone. With null it loads the drawable and changes nothing.
     */
    public void update(TSearchTeacherInfoByTeacherIDRes teacherInfo) {
        Drawable drawable = mNameView.getContext().getResources().getDrawable(R.drawable.ic_certifcated);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first; without this the mark would have zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (teacherInfo != null) {
            if (teacherInfo.getPhoneAuth() == 3)
                mCertViews[1].setCompoundDrawables(drawable, null, null, null);
            if (teacherInfo.getRealNameAuth() == 3)
                mCertViews[0].setCompoundDrawables(drawable, null, null, null);
            if (teacherInfo.getTeacherAuth() == 3)
                mCertViews[2].setCompoundDrawables(drawable, null, null, null);

            // head image
            setHeader(teacherInfo.getUserHeadImage());
        }
    }

    public void setHeader(String headImage) {
        MLog.Info(MLog.MIdentification.DEBUG, "data", "head image data >> ", headImage);
        MImageUtil.setImage(mHeadView, headImage, R.drawable.default_image);
    }

    public void setHeader(Bitmap headBitmap) {
        SoftReference<Bitmap> faceRef = new SoftReference<>(headBitmap);
        mHeadView.setImageBitmap(faceRef.get());
    }

    /**
     * Needs a logged-in user, since user.info is read without a null check. It reloads the stored
     * head image, replacing any header set from a bitmap or another URL.
     */
    public void revertHeader() {
        User user = LoginUtil.CurrentUser();
        setHeader(user.info.getUserHeadImage());
    }

    public void setName(String name) {
        mNameView.setText(name);
    }

    public void setMale(boolean value) {
        mGenderView.setImageResource(value ? R.drawable.ic_male : R.drawable.ic_female);
    }

    /**
     * Writes the values into the label slots in order and ignores any past the fourth. For
     * example, five values fill slots 0 to 3 and drop the last; no values change nothing.
     */
    public void setCertifications(String... values) {
        int count = 0;
        for (String value : values) {
            TextView view = mCertViews[count++];
            view.setText(value);
            if (count >= mCertViews.length)
                break;
        }
    }

    /**
     * Each mode sets all four optional views, so the result does not depend on the mode before.
     * Only MODIFICATION shows the change-head button, which onClick checks before forwarding a
     * head tap, and only DISPLAY shows the self-detail link.
     */
    public void setMode(Mode mode) {
        this.mMode = mode;
        switch (mode) {
            case DISPLAY:
                mBtnChangeHeadView.setVisibility(View.GONE);
                mGenderView.setVisibility(View.VISIBLE);
                mPersonPage.setVisibility(View.VISIBLE);
                mOperationsView.setVisibility(View.GONE);
                break;
            case MY_PAGE:
                mBtnChangeHeadView.setVisibility(View.GONE);
                mGenderView.setVisibility(View.VISIBLE);
                mPersonPage.setVisibility(View.GONE);
                mOperationsView.setVisibility(View.GONE);
                break;
            case MODIFICATION:
                mBtnChangeHeadView.setVisibility(View.VISIBLE);
                mGenderView.setVisibility(View.GONE);
                mPersonPage.setVisibility(View.GONE);
                mOperationsView.setVisibility(View.GONE);
                break;
            case OPERATIONS:
                mBtnChangeHeadView.setVisibility(View.GONE);
                mGenderView.setVisibility(View.VISIBLE);
                mPersonPage.setVisibility(View.GONE);
                mOperationsView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    public View getOperationsView() {
        return this.mOperationsView;
    }

    /**
     * Uses the same marking rule as the teacher overload, adding marks without clearing any. It
     * also sets slot 2 VISIBLE again, undoing the hiding done by the course-order branch of
     * update(Object).
     */
    public void updateUserInfo(TUserLoginRes info) {
        Drawable drawable = mNameView.getContext().getResources().getDrawable(R.drawable.ic_certifcated);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        if (info.getPhoneAuth() == 3)
            mCertViews[1].setCompoundDrawables(drawable, null, null, null);
        if (info.getRealNameAuth() == 3)
            mCertViews[0].setCompoundDrawables(drawable, null, null, null);
        if (info.getTeacherAuth() == 3)
            mCertViews[2].setCompoundDrawables(drawable, null, null, null);

        mCertViews[2].setVisibility(View.VISIBLE);

        mNameView.setText(info.getUserSecondName() + info.getUserFirstName());
        mGenderView.setImageResource(info.getUserGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female);
        setHeader(info.getUserHeadImage());
    }

    /*************************************************************************
     * INTERFACE
     */
    @Override
    public void update(Object value) {
        // Null resets only the name and head image; gender and marks keep their previous state. A
        // value of any type not listed here is ignored.
        if (value == null) {
            mNameView.setText("");
            mHeadView.setImageResource(R.drawable.default_image);
        } else if (value instanceof TSearchCourseOrderInfoByOrderIDRes) {
            final TSearchCourseOrderInfoByOrderIDRes info = (TSearchCourseOrderInfoByOrderIDRes) value;

            mNameView.setText(info.getStudentNickname());
            mGenderView.setImageResource(info.getStudentGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female);
            setHeader(info.getStudentHeadImage());

            // Bounds are set for the same reason as in update(TSearchTeacherInfoByTeacherIDRes);
            // here the drawable comes from the application context.
            Drawable drawable = AppUtil.ApplicationContext().getResources().getDrawable(R.drawable.ic_certifcated);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            // A mark shows only when the student holds it, not the teacher or an earlier student.
            mCertViews[1].setCompoundDrawables(info.getStudentPhoneAuth() == 3 ? drawable : null, null, null, null);
            mCertViews[0].setCompoundDrawables(info.getStudentRealNameAuth() == 3 ? drawable : null, null, null, null);
            // Slot 2, the teacher mark, is hidden for a student. The login and teacher branches
            // set it VISIBLE again.
            mCertViews[2].setVisibility(View.GONE);
        } else if (value instanceof TUserLoginRes) {
            updateUserInfo((TUserLoginRes) value);
        } else if (value instanceof TSearchTeacherInfoByTeacherIDRes) {
            final TSearchTeacherInfoByTeacherIDRes info = (TSearchTeacherInfoByTeacherIDRes) value;
            mNameView.setText(info.getUserSecondName() + info.getUserFirstName());
            mGenderView.setImageResource(info.getUserGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female);
            setHeader(info.getUserHeadImage());

            Drawable drawable = AppUtil.ApplicationContext().getResources().getDrawable(R.drawable.ic_certifcated);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            // As in the overload, marks are only added, so a value other than 3 leaves an earlier
            // mark in place.
            if (info.getPhoneAuth() == 3)
                mCertViews[1].setCompoundDrawables(drawable, null, null, null);
            if (info.getRealNameAuth() == 3)
                mCertViews[0].setCompoundDrawables(drawable, null, null, null);
            if (info.getTeacherAuth() == 3)
                mCertViews[2].setCompoundDrawables(drawable, null, null, null);
            mCertViews[2].setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_me_head:
                // The button is visible only in MODIFICATION mode, so a head tap in any other mode
                // does nothing. performClick runs whatever listener the owner set on the button
                // obtained from getChangeHeadButton.
                if (mBtnChangeHeadView.getVisibility() == View.VISIBLE) {
                    mBtnChangeHeadView.performClick();
                }
                break;
            case R.id.tv_me_self_detail:
                // Starts MyPageActivity from the clicked view's context; the link is shown only in
                // DISPLAY mode.
                Intent intent = new Intent(v.getContext(), MyPageActivity.class);
                v.getContext().startActivity(intent);
                break;
        }
    }
}
