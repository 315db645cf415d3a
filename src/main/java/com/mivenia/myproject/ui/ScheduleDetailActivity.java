/*
 * Shows a schedule detail fragment under a custom header with a back button. The fragment is
 * chosen from an integer extra, and the header is retitled whenever the visible fragment changes,
 * including after back navigation. Its network callbacks do nothing.
 */
package com.mivenia.myproject.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.ui.fragments.ScheduleDetailFragment;
import com.mivenia.myproject.ui.widget.MButton;

/**
 * 课程详情页
 */
public class ScheduleDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ScheduleDetailFragment mDetailFragment = null;
    private MButton mLeftButton = null;
    private MButton mRightButton = null;
    private TextView mTitleView = null;

    @Override
    protected void onCreate(Bundle bundle) {
        requestCustomConfig((byte) 3);
        super.onCreate(bundle);

        View view = getHeaderView();
        mLeftButton = (MButton) view.findViewById(R.id.header_left);
        mRightButton = (MButton) view.findViewById(R.id.header_right);
        mTitleView = (TextView) view.findViewById(R.id.header_title);
        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);

        Intent intent = getIntent();
        // The extra's key is read from a string resource. Only type 0, which is also the default
        // when the extra is absent, sets a fragment, so any other value leaves both the content
        // and the header untouched.
        int type = intent.getIntExtra(getString(R.string.key_type), 0);
        if (type == 0) {
            setFragmentByType(Type.SCHEDULE_DETAIL);
        }
    }

    private void updateHeaderByType() {
        Type type = getType();
        if (Type.SCHEDULE_DETAIL == type) {
            mRightButton.setVisibility(View.GONE);
            mTitleView.setText(R.string.schedule_detail);
        }
    }

    private Type getType() {
        Fragment f = currentFragment();
        // Any fragment other than ScheduleDetailFragment, or none at all, maps to INVALID, for
        // which updateHeaderByType changes nothing.
        return f instanceof ScheduleDetailFragment ? Type.SCHEDULE_DETAIL : Type.INVALID;
    }

    private void setFragmentByType(Type type) {
        Fragment fragment = null;
        if (Type.SCHEDULE_DETAIL == type) {
            // One detail fragment is created on first use and reused afterward.
            if (mDetailFragment == null) {
                mDetailFragment = new ScheduleDetailFragment();
            }
            fragment = mDetailFragment;
        }

        setContentFragment(fragment);
        updateHeaderByType();
    }

    @Override
    public void processBackAction() {
        // The header is refreshed after the base class has handled the back step, since the
        // visible fragment may have changed.
        super.processBackAction();
        updateHeaderByType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left:
                onBack();
                break;

        }

    }

    @Override
    protected void onResponse(int action, int status, BaseResult result) {

    }

    @Override
    protected void onError(int error, int errorStatus, int status, String message) {

    }

    public enum Type {
        INVALID, SCHEDULE_DETAIL
    }


}
