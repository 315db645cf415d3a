/*
 * Hosts the wallet screens as swappable fragments inside one activity and keeps the shared
 * header's title and right button in step with whichever fragment is shown. The wallet fragment is
 * shown at creation. Other screens are reached through updateFragmentByType, which creates each
 * fragment once, caches it in a field, passes any Bundle data, shows it and then updates the
 * header. After a back step, processBackAction maps the fragment now showing back to a Type so the
 * header matches it again. The header's right button is visible only on the wallet screen and
 * opens the bill detail screen.
 */
package com.mivenia.myproject.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.http.response.TCreateWithdrawAccountInfoByAccountIDRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.ui.fragments.AddNewAccountFragment;
import com.mivenia.myproject.ui.fragments.MyWalletFragment;
import com.mivenia.myproject.ui.fragments.MyWalletWithdrawFragment;
import com.mivenia.myproject.ui.fragments.WalletDetailFragment;
import com.mivenia.myproject.ui.fragments.WalletWithdrawDetailFragment;
import com.mivenia.myproject.ui.fragments.WalletWithdrawListFragment;
import com.mivenia.myproject.ui.fragments.WithdrawAccountManagmentFragment;
import com.mivenia.myproject.ui.fragments.WithdrawFeedbackFragment;
import com.mivenia.myproject.ui.widget.MButton;

public class MyWalletActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Each screen fragment is created on first use and kept here, so returning to a screen reuses
	 * the same instance and whatever state it holds.
	 */
	private MyWalletFragment mWalletFragment = null;
	private MyWalletWithdrawFragment mWithdrawFragment = null;
	private AddNewAccountFragment mAddAccountFragment = null;
	private WithdrawAccountManagmentFragment mAccoutManFragment = null;
	private WalletDetailFragment mDetailFragment = null;
	private WalletWithdrawDetailFragment mWithdrawDetailFragment = null;
	private WalletWithdrawListFragment mWithdrawListFragment = null;
	private WithdrawFeedbackFragment mWithdrawFeedbackFragment = null;

	private TextView mHeaderTitleView = null;
	private MButton mBtnHeaderRight = null;

	/**
	 * Screens this activity can show. updateHeader has a case for each one, while
	 * updateFragmentByType has no case for MY_WALLET.
	 */
	public enum Type {
		MY_WALLET, WITHDRAW, ADD_ACCOUNT, ACCOUNT_MANAGEMENT, WALLET_DETAIL, WITHDRAW_DETAIL, WITHDRAW_LIST, WITHDRAW_FEEDBACK
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestCustomConfig((byte) 3);
		super.onCreate(savedInstanceState);

		mWalletFragment = new MyWalletFragment();
		// The wallet fragment is the only one created eagerly. WITHDRAW_DETAIL later reads its
		// balance through this field.
		setContentFragment(mWalletFragment);

		mHeaderTitleView = (TextView) getHeaderView().findViewById(
				R.id.header_title);
		mBtnHeaderRight = (MButton) getHeaderView().findViewById(
				R.id.header_right);

		getHeaderView().findViewById(R.id.header_left).setOnClickListener(this);
		mBtnHeaderRight.setOnClickListener(this);

		// Must run after both header views are looked up above, since updateHeader dereferences
		// them.
		updateHeader(Type.MY_WALLET);
	}

	/**
	 * Forwards only once account management has been opened; before that the field is null and the
	 * update is dropped.
	 */
	public void updateAccountList(boolean reload,
			TCreateWithdrawAccountInfoByAccountIDRes res) {
		if (mAccoutManFragment != null) {
			mAccoutManFragment.updateAccountList(reload, res);
		}
	}

	@Override
	public void processBackAction() {

		// Maps the fragment left showing after a back step to its Type. An unmatched or null
		// fragment falls back to MY_WALLET, which makes the bills button visible again.
		Fragment frag = currentFragment();
		Type type = Type.MY_WALLET;
		if (frag instanceof MyWalletFragment) {
			type = Type.MY_WALLET;
		} else if (frag instanceof MyWalletWithdrawFragment) {
			type = Type.WITHDRAW;
		} else if (frag instanceof AddNewAccountFragment) {
			type = Type.ADD_ACCOUNT;
		} else if (frag instanceof WithdrawAccountManagmentFragment) {
			type = Type.ACCOUNT_MANAGEMENT;
		} else if (frag instanceof WalletDetailFragment) {
			type = Type.WALLET_DETAIL;
		} else if (frag instanceof WalletWithdrawDetailFragment) {
			type = Type.WITHDRAW_DETAIL;
		} else if (frag instanceof WalletWithdrawListFragment) {
			type = Type.WITHDRAW_LIST;
		} else if (frag instanceof WithdrawFeedbackFragment) {
			type = Type.WITHDRAW_FEEDBACK;
		}

		updateHeader(type);
	}

	public void updateFragmentByType(Type type) {
		updateFragmentByType(type, null);
	}

	/**
	 * For each handled type the fragment is created if needed, shown, and the header retitled.
	 * MY_WALLET has no case, so passing it changes nothing.
	 */
	public void updateFragmentByType(Type type, Bundle data) {
		switch (type) {
		case WITHDRAW:
			if (mWithdrawFragment == null) {
				mWithdrawFragment = new MyWalletWithdrawFragment();
			}
			setContentFragment(mWithdrawFragment);
			// The balance is read as a string under the "balance" key. With no Bundle, the cached
			// fragment keeps whatever balance it was last given.
			if (data != null) {
				String balance = data.getString("balance");
				mWithdrawFragment.setBalance(balance);
			}
			updateHeader(Type.WITHDRAW);
			break;
		case ADD_ACCOUNT:
			if (mAddAccountFragment == null) {
				mAddAccountFragment = new AddNewAccountFragment();
			}
			setContentFragment(mAddAccountFragment);
			updateHeader(Type.ADD_ACCOUNT);
			break;
		case ACCOUNT_MANAGEMENT:
			if (mAccoutManFragment == null) {
				mAccoutManFragment = new WithdrawAccountManagmentFragment();
			}
			setContentFragment(mAccoutManFragment);
			updateHeader(Type.ACCOUNT_MANAGEMENT);
			break;
		case WALLET_DETAIL:
			if (mDetailFragment == null) {
				mDetailFragment = new WalletDetailFragment();
			}
			setContentFragment(mDetailFragment);
			updateHeader(Type.WALLET_DETAIL);
			// Reload runs on every visit, after the fragment is shown, so bills are refetched each
			// time rather than reused from the cached instance.
			mDetailFragment.reload();
			break;
		case WITHDRAW_DETAIL:
			if (mWithdrawDetailFragment == null) {
				mWithdrawDetailFragment = new WalletWithdrawDetailFragment();
			}
			// Journal info and the current balance are handed over before the fragment is shown.
			// The balance comes from the wallet fragment created in onCreate.
			if (data != null) {
				String info = data
						.getString("info");
				mWithdrawDetailFragment.setJournalInfo(info);

				if (mWalletFragment != null) {
					mWithdrawDetailFragment.setCurrentBalance(mWalletFragment
							.getBalance());
				}
			}
			setContentFragment(mWithdrawDetailFragment);
			updateHeader(Type.WITHDRAW_DETAIL);
			break;
		case WITHDRAW_LIST:
			if (mWithdrawListFragment == null) {
				mWithdrawListFragment = new WalletWithdrawListFragment();
			}
			setContentFragment(mWithdrawListFragment);
			updateHeader(Type.WITHDRAW_LIST);
			mWithdrawListFragment.reload();
			break;
		case WITHDRAW_FEEDBACK:
			if (mWithdrawFeedbackFragment == null) {
				mWithdrawFeedbackFragment = new WithdrawFeedbackFragment();
			}
			setContentFragment(mWithdrawFeedbackFragment);
			updateHeader(Type.WITHDRAW_FEEDBACK);
			break;
		}
	}

	/**
	 * Only MY_WALLET shows the right button, labelled bills. Every other screen sets it to GONE,
	 * so onClick's header_right branch can fire only from the wallet screen.
	 */
	private void updateHeader(Type type) {
		switch (type) {
		case WITHDRAW:
			mHeaderTitleView.setText(R.string.withdraw);
			mBtnHeaderRight.setVisibility(View.GONE);
			break;
		case ADD_ACCOUNT:
			mHeaderTitleView.setText(R.string.add_account);
			mBtnHeaderRight.setVisibility(View.GONE);
			break;
		case ACCOUNT_MANAGEMENT:
			mHeaderTitleView.setText(R.string.account_management);
			mBtnHeaderRight.setVisibility(View.GONE);
			break;
		case WALLET_DETAIL:
			mHeaderTitleView.setText(R.string.bills);
			mBtnHeaderRight.setVisibility(View.GONE);
			break;
		case WITHDRAW_DETAIL:
			mHeaderTitleView.setText("账单详情");
			mBtnHeaderRight.setVisibility(View.GONE);
			break;
		case WITHDRAW_LIST:
			mHeaderTitleView.setText("提现列表");
			mBtnHeaderRight.setVisibility(View.GONE);
			break;
		case WITHDRAW_FEEDBACK:
			mHeaderTitleView.setText("提现详情");
			mBtnHeaderRight.setVisibility(View.GONE);
			break;
		case MY_WALLET:
			mHeaderTitleView.setText(R.string.text_person_my_wallet);
			mBtnHeaderRight.setText(R.string.bills);
			mBtnHeaderRight.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Returns the same cached instance that WITHDRAW_FEEDBACK shows, creating it if needed, so
	 * callers can set it up before or after switching to it.
	 */
	public WithdrawFeedbackFragment getFeedbackDetailFragment() {
		if (mWithdrawFeedbackFragment == null) {
			mWithdrawFeedbackFragment = new WithdrawFeedbackFragment();
		}
		return mWithdrawFeedbackFragment;
	}

	/**
	 * Both network callbacks have empty bodies, so results and errors reaching this activity are
	 * dropped.
	 */
	@Override
	protected void onResponse(int type, int requestCode, BaseResult result) {

	}

	@Override
	protected void onError(int type, int requestCode, int errCode,
			String errString) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			onBack();
			break;
		case R.id.header_right:
			// Checks the current fragment as well, so the bill screen opens only when the tap
			// comes while the wallet screen is showing.
			if (currentFragment() instanceof MyWalletFragment) {
				updateFragmentByType(Type.WALLET_DETAIL);
			}
			break;
		}
	}
}
