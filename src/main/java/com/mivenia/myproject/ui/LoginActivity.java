/*
 * Hosts the login, register, forgotten-password and reset-password fragments in one activity and
 * chooses among them by a string tag. The opening tag comes from the starting intent under
 * keyInterface. displayNewFragment can switch to another tag later. initFragments builds at most
 * one fragment per tag and reuses it afterwards. For a non-login tag the header is shown and its
 * title is set from the tag. After a back step, goBack re-derives the header from the fragment
 * that is then current.
 */
package com.mivenia.myproject.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.ui.fragments.ChangePasswordFragment;
import com.mivenia.myproject.ui.fragments.LoginFragment;
import com.mivenia.myproject.ui.fragments.RegisterFragment;
import com.mivenia.myproject.ui.fragments.ResetPasswordFragment;
import com.mivenia.myproject.ui.widget.MHeaderView;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener
{

    /**
     * These tag values choose the fragment. Each one is also stored on its fragment through
     * setFragInfo and read back later to pick the header title.
     */
    public static String INTERFACE_LOGIN = "login";

    public static String INTERFACE_REGISTER = "register";

    public static String INTERFACE_FORGET_PWD = "forgetpwd";

    public static String INTERFACE_RESET_PWD = "resetpwd";

    public static String keyInterface = "interface_tag";

    public static String keyPhone = "phone";

    private LoginFragment mLoginFragment = null;

    private RegisterFragment mRegisterFragment = null;

    private ChangePasswordFragment mChgPwdFragment = null;

    private ResetPasswordFragment mResetPwdFragment = null;

    @Override
    public void onBroadcast(String action, Intent intent)
    {
        if (StringUtil.isEqual(action, getString(R.string.bc_action_relogin)))
        {
        }
    }

    /**
     * Returns one cached fragment per tag and creates it on first use. Repeated calls with the
     * same tag return the same instance, so that fragment's state survives switching away and
     * back.
     */
    private BaseFragment initFragments(String fragmentTag)
    {
        BaseFragment fragment;

        if (StringUtil.isEqual(INTERFACE_REGISTER, fragmentTag))
        {
            if (null == mRegisterFragment)
            {
                mRegisterFragment = new RegisterFragment();
                mRegisterFragment.setFragInfo(fragmentTag);
            }
            fragment = mRegisterFragment;
        }

        else if (StringUtil.isEqual(INTERFACE_FORGET_PWD, fragmentTag))
        {
            if (null == mChgPwdFragment)
            {
                mChgPwdFragment = new ChangePasswordFragment();
                mChgPwdFragment.setFragInfo(fragmentTag);
            }
            fragment = mChgPwdFragment;
        }

        else if (StringUtil.isEqual(INTERFACE_RESET_PWD, fragmentTag))
        {
            if (null == mResetPwdFragment)
            {
                mResetPwdFragment = new ResetPasswordFragment();
                mResetPwdFragment.setFragInfo(fragmentTag);
            }
            fragment = mResetPwdFragment;
        }

        /**
         * If any fragmentTag does not match, we will always output login
         * fragment.
         */
        else
        {
            if (null == mLoginFragment)
            {
                mLoginFragment = new LoginFragment();
                // In this fallback the stored info is whatever tag was passed, which can be null
                // or an unknown string instead of INTERFACE_LOGIN.
                mLoginFragment.setFragInfo(fragmentTag);
            }
            fragment = mLoginFragment;
        }

        return fragment;
    }

    @Override
    public void beforeBack()
    {
        // Before a back step, calls resetTime on the register or change-password fragment if one
        // of them is current; the other fragments need no call.
        Fragment fragment = currentFragment();
        if (fragment instanceof RegisterFragment)
        {
            ((RegisterFragment) fragment).resetTime();
        }
        else if (fragment instanceof ChangePasswordFragment)
        {
            ((ChangePasswordFragment) fragment).resetTime();
        }
    }

    @Override
    public void processBackAction()
    {
        // goBack runs after the superclass handling, so it reads the fragment that is current at
        // that point and sets the header for it.
        super.processBackAction();

        goBack();
    }

    /**
     * Unlike onCreate and displayNewFragment, which decide from the tag string, this decides from
     * the current fragment's class. It then restores the title from the info stored on that
     * fragment.
     */
    private void goBack()
    {
        Fragment fragment = currentFragment();
        if (null != fragment)
        {
            /**
             * When current fragment is login fragment, we will hide header
             * layout.
             */
            if (fragment instanceof LoginFragment)
            {
                showHeader(false);
            }

            else
            {
                showHeader(true);
                String fragTag = ((BaseFragment) fragment).getFragInfo();
                MHeaderView headerView = getHeaderView();
                resetHeaderView(headerView, fragTag);
            }
        }
    }

    private void resetHeaderView(MHeaderView headerView, String fragTag)
    {
        TextView titleView = (TextView) headerView.findViewById(R.id.header_title);
        // Only the three non-login tags set a title; any other tag, null included, leaves the
        // current title unchanged.
        if (StringUtil.isEqual(INTERFACE_REGISTER, fragTag))
        {
            titleView.setText(R.string.user_register);
        }

        else if (StringUtil.isEqual(INTERFACE_FORGET_PWD, fragTag))
        {
            titleView.setText(R.string.forget_pwd);
        }

        else if (StringUtil.isEqual(INTERFACE_RESET_PWD, fragTag))
        {
            titleView.setText(R.string.reset_pwd);
        }
    }

    public void displayNewFragment(String fragmentTag)
    {
        BaseFragment fragment = initFragments(fragmentTag);
        /**
         * Set header layout.
         */
        MHeaderView headerView = getHeaderView();
        // The header choice depends on the tag, while initFragments sends every unmatched tag to
        // the login fragment. An unknown tag can therefore show the login fragment with the header
        // visible and no new title.
        if (StringUtil.isEqual(INTERFACE_LOGIN, fragmentTag))
        {
            showHeader(false);
        }
        else
        {
            showHeader(true);
            resetHeaderView(headerView, fragmentTag);
        }

        setContentFragment(fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestCustomConfig((byte) 2);

        super.onCreate(savedInstanceState);

        // With no extra in the intent the tag is null, and initFragments returns the login
        // fragment for it.
        String fragmentTag = getIntent().getStringExtra(keyInterface);
        BaseFragment fragment = initFragments(fragmentTag);
        /**
         * Set header layout.
         */
        if (StringUtil.isEqual(INTERFACE_LOGIN, fragmentTag))
        {
            showHeader(false);
        }

        else
        {
            showHeader(true);
            /**
             * Set header title.
             */
            MHeaderView headerView = getHeaderView();
            resetHeaderView(headerView, fragmentTag);
        }

        setContentFragment(fragment);

        View btnBack = getHeaderView().findViewById(R.id.header_left);
        btnBack.setOnClickListener(this);
        View btnFinish = getHeaderView().findViewById(R.id.header_right);
        btnFinish.setOnClickListener(this);
        // The right button is hidden here, but onClick still handles it if it is shown again.
        btnFinish.setVisibility(View.GONE);
    }

    @Override
    protected void onResponse(int reqID, int reqCode, BaseResult reply)
    {
    }

    @Override
    protected void onError(int reqID, int reqCode, int errCode, String errMsg)
    {
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.header_left:
                onBack();
                break;

            case R.id.header_right:
                if (currentFragment() instanceof RegisterFragment)
                {
                    // Uses the cached mRegisterFragment, which is the same instance that
                    // initFragments returned for the register tag and that currentFragment just
                    // matched.
                    mRegisterFragment.onGoNext();
                }
                break;

            default:
                break;

        }
    }

}
