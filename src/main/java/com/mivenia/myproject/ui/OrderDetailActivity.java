/*
 * Shows either one order's detail or the list of all orders as fragments in a single activity,
 * choosing the first screen from an int extra in the launching Intent. setFragmentType creates
 * each fragment lazily, shows it and retitles the header. startOrderDetail lets other code switch
 * to a given order. A broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * marks the shown order as system-cancelled when an order-status broadcast carries status 4099.
 */
package com.mivenia.myproject.ui;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.OrderUtil;
import com.mivenia.myproject.ui.fragments.AllOrdersFragment;
import com.mivenia.myproject.ui.fragments.OrderDetailFragment;
import com.mivenia.myproject.ui.widget.MButton;

public class OrderDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	public enum Type {
		INVALID, ORDER_DETAIL, ALL_ORDERS
	};

	private OrderDetailFragment mOrderDetailFragment = null;
	private AllOrdersFragment mAllOrdersFragment = null;

	private MButton mBackButton = null;
	private MButton mRightButton = null;
	private TextView mTitleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestCustomConfig((byte) 3);
		super.onCreate(savedInstanceState);

		mBackButton = (MButton) getHeaderView().findViewById(R.id.header_left);
		mRightButton = (MButton) getHeaderView()
				.findViewById(R.id.header_right);
		mTitleView = (TextView) getHeaderView()
				.findViewById(R.id.header_title);

		mBackButton.setOnClickListener(this);
		mRightButton.setOnClickListener(this);

		// 0 opens a single order's detail, 1 the list of all orders
		int type = getIntent().getIntExtra(getString(R.string.key_type),
				0);
		// Any type value other than 0 or 1 shows no fragment and leaves the header untouched.
		if (0 == type) {
			String orderId = getIntent().getStringExtra(
					"orderid");
			setFragmentType(Type.ORDER_DETAIL);
			// The order id must be set after setFragmentType, because that call is what creates
			// mOrderDetailFragment on first use.
			mOrderDetailFragment.setOrderId(orderId);
		} else if (1 == type) {
			setFragmentType(Type.ALL_ORDERS);
		}
		
		// The action string is checked again inside onReceive. The receiver is unregistered in
		// onDestroy.
		registerReceiver(mReceiver, new IntentFilter(getString(R.string.bc_action_update_order_status)));
	}

	/**
	 * Both screens hide the right button. INVALID has no case, so the header is left as it was.
	 */
	private void updateHeader(Type type) {
		switch (type) {
		case ALL_ORDERS:
			mRightButton.setVisibility(View.GONE);
			mTitleView.setText(R.string.all_orders);
			break;
		case ORDER_DETAIL:
			mRightButton.setVisibility(View.GONE);
			mTitleView.setText(R.string.order_detail);
			break;
		}
	}

	/**
	 * Follows the same order as onCreate: the fragment is created and shown first, then given the
	 * id.
	 */
	public void startOrderDetail(String orderId) {
		setFragmentType(Type.ORDER_DETAIL);
		mOrderDetailFragment.setOrderId(orderId);
	}

	public void setFragmentType(Type type) {
		switch (type) {
		case ORDER_DETAIL:
			if (mOrderDetailFragment == null) {
				mOrderDetailFragment = new OrderDetailFragment();
			}
			setContentFragment(mOrderDetailFragment);
			updateHeader(Type.ORDER_DETAIL);
			break;
		case ALL_ORDERS:
			if (mAllOrdersFragment == null) {
				mAllOrdersFragment = new AllOrdersFragment();
			}
			setContentFragment(mAllOrdersFragment);
			updateHeader(Type.ALL_ORDERS);
			break;
		}
	}

	@Override
	public void processBackAction() {
		// getType yields INVALID when the fragment left after a back step is neither order screen.
		// updateHeader then leaves the header unchanged.
		updateHeader(getType());
	}
	
	private Type getType() {
		Type type = Type.INVALID;
		Fragment frag = currentFragment();
		if (frag instanceof OrderDetailFragment) {
			type = Type.ORDER_DETAIL;
		} else if (frag instanceof AllOrdersFragment) {
			type = Type.ALL_ORDERS;
		}
		
		return type;
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button is handled. The right button is registered but hidden on both
		// screens.
		switch (v.getId()) {
		case R.id.header_left:
			onBack();
			break;
		}
	}

	@Override
	protected void onResponse(int opCode, int requestCode, BaseResult result) {
	}

	@Override
	protected void onError(int opCode, int requestCode, int errCode,
			String errString) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}
	
	/**
	 * Created together with the activity instance, so it already exists when onCreate registers
	 * it.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (StringUtil.isEqual(action, getString(R.string.bc_action_update_order_status))) {
				// A missing status extra reads as 4096, which matches no case and is ignored.
				int status = intent.getIntExtra(getString(R.string.key_status), 4096);
				
				switch (status) {
				case 4099:
					// The detail fragment may not exist yet if only the order list has been
					// opened.
					if (mOrderDetailFragment != null) {
						mOrderDetailFragment.setStatus(OrderUtil.OrderStatus.index_system_cancelled);
					}
					break;
				}
				
			}
		}
	};

}
