/*
 * Hosts the course-calendar screens and keeps the shared header (title, left and right buttons) in
 * step with what is shown. onCreate reads the "edit_mode" extra and opens the detail fragment
 * either read-only or editable. The detail fragment is created once and then reused, and edit mode
 * is switched through its editable flag rather than by swapping fragments. getType derives the
 * screen state from the current fragment and that flag. Each click, back key or back action either
 * recomputes the header from getType or sets it directly.
 */
package com.mivenia.myproject.ui.calendar;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.ui.fragments.CalendarDetailFragment;
import com.mivenia.myproject.ui.fragments.CalendarFragment;
import com.mivenia.myproject.ui.fragments.CalendarModificationFragment;
import com.mivenia.myproject.ui.widget.MButton;

public class CalendarActivity extends BaseFragmentActivity implements View.OnClickListener {

    
    /**
     * Header states. getType returns INVALID for any other fragment, and updateHeaderByType
     * changes nothing for INVALID.
     */
    public enum Type {
        INVALID,
        CALENDAR,
        SET_COURSE,
        CALENDAR_MODIFICATION,
    }
    
    private CalendarFragment mCalendarFragment = null;
    /**
     * Created on the first SET_COURSE or CALENDAR_MODIFICATION request and reused afterwards.
     * onKeyDown and the left header button read it without a null check, so they rely on onCreate
     * having created it.
     */
    private CalendarDetailFragment mDetailFragment = null;
    private MButton mLeftButton = null;
    private MButton mRightButton = null;
    private TextView mTitleView = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestCustomConfig((byte) 3);
        super.onCreate(savedInstanceState);
        View header = getHeaderView();
        mLeftButton = (MButton) header.findViewById(R.id.header_left);
        mRightButton = (MButton) header.findViewById(R.id.header_right);
        mTitleView = (TextView) header.findViewById(R.id.header_title);
        
        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        
        // 加载课程管理界面
        final Intent intent = getIntent();
        // Both branches create the detail fragment, because it is still null at this point; with
        // edit_mode set it starts out editable.
        if (intent.getBooleanExtra("edit_mode", false)) {
            
            setFragmentByType(Type.CALENDAR_MODIFICATION);
        } else {
            setFragmentByType(Type.SET_COURSE);
        }
    }
    
    /** 使顶部标题栏显示对应的标题和右侧按钮 */
    private void updateHeaderByType(Type type) {
        // The CALENDAR state shows an empty right button that is still visible.
        if (Type.CALENDAR == type) {
            mTitleView.setText(R.string.set_course);
            mRightButton.setText("");
            mRightButton.setVisibility(View.VISIBLE);
        } else if (Type.SET_COURSE == type) {
            mTitleView.setText(R.string.set_course);
            mRightButton.setText("编辑");
            mRightButton.setVisibility(View.VISIBLE);
        } else if (Type.CALENDAR_MODIFICATION == type) {
            mTitleView.setText(R.string.schedule_modification_detail);
            mRightButton.setText(R.string.save);
            mRightButton.setVisibility(View.VISIBLE);
        }
    }
    
    private void updateHeaderByType() {
        Type type = getType();
        updateHeaderByType(type);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        boolean ret = false;
        
        // Back while editing only leaves edit mode and consumes the key, so the screen stays open;
        // any other case goes to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mDetailFragment.getEditable()) {
            mDetailFragment.setEditable(false);
            updateHeaderByType(Type.SET_COURSE);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        
        return ret;
    }

    @Override
    protected void onResponse(int requestType, int status, BaseResult result) {
    }

    @Override
    protected void onError(int requestType, int status, int errorCode, String msg) {
    }
    
    /**
     * Example: with the detail fragment current and editable, the second test fails and the third
     * yields CALENDAR_MODIFICATION.
     */
    private Type getType() {
        Type result = Type.INVALID;
        Fragment fragment = currentFragment();
        if (fragment instanceof CalendarFragment) {
            result = Type.CALENDAR;
        } else if (fragment instanceof CalendarDetailFragment &&
                mDetailFragment.getEditable() == false) {
            result = Type.SET_COURSE;
        } else if ((fragment instanceof CalendarDetailFragment &&
                mDetailFragment.getEditable() == true) ||
                fragment instanceof CalendarModificationFragment) {
            result = Type.CALENDAR_MODIFICATION;
        }
        
        return result;
    }
    
    public void setFragmentByType(Type type) {
        BaseFragment f = null;
        if (Type.CALENDAR == type) {
            if (mCalendarFragment == null) {
                mCalendarFragment = new CalendarFragment();
            }
            f = mCalendarFragment;
        } else if (Type.SET_COURSE == type) {
            if (mDetailFragment == null) {
                mDetailFragment = new CalendarDetailFragment();
            }
            // Asking for SET_COURSE forces read-only mode, even on a fragment that was being
            // edited.
            mDetailFragment.setEditable(false);
            f = mDetailFragment;
        } else if (Type.CALENDAR_MODIFICATION == type) {
            // An existing detail fragment is switched to editing in place and the method returns
            // early. That skips setContentFragment and the header recomputation below, so the
            // header is set explicitly here instead.
            if (mDetailFragment != null) {
                // 详情页已存在时只切换为编辑状态
                mDetailFragment.setEditable(true);
                updateHeaderByType(Type.CALENDAR_MODIFICATION);
                return;
            } else {
                mDetailFragment = new CalendarDetailFragment();
                mDetailFragment.setEditable(true);
                updateHeaderByType(Type.CALENDAR_MODIFICATION);
                f = mDetailFragment;
            }
        }
        
        setContentFragment(f);
        // Runs after setContentFragment so that getType sees the new fragment.
        updateHeaderByType();
    }

    @Override
    public void processBackAction() {
        super.processBackAction();
        // Once the base class has handled the back action, the header is recomputed from whichever
        // fragment is now current.
        updateHeaderByType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_right: {
            // From read-only mode the right button enters editing; from editing it returns to
            // read-only on the same fragment. In the CALENDAR state it does nothing.
            Type type = getType();
            if (Type.CALENDAR == type) {
                
            } else if (Type.SET_COURSE == type) {
                setFragmentByType(Type.CALENDAR_MODIFICATION);
            } else if (Type.CALENDAR_MODIFICATION == type) {
                // 更改Fragment的状态
                mDetailFragment.setEditable(false);
                updateHeaderByType(Type.SET_COURSE);
            }
            break;
        }
        case R.id.header_left: {
            // The left button mirrors the back key: it first leaves edit mode, and calls onBack
            // only from read-only mode.
            if (mDetailFragment.getEditable()) {
                mDetailFragment.setEditable(false);
                updateHeaderByType(Type.SET_COURSE);
            } else {
                onBack();
            }
            break;
        }
        }
    }
}
