/*
 * Shows a teacher's course orders in a list with three radio tabs (all orders, status 1 and status
 * 2). Each tab has its own DataCache that holds the replies received so far, the next page to ask
 * for and the id of any request still pending. Tab switches, pull-to-refresh and scrolling near
 * the list end all call initDataCache, which starts a paged order-list request only when that
 * cache is idle. onResponse finds the cache by request id, replaces or appends its list, and
 * pushes it into OrderAdapter only if that tab is still checked. initSelfView must create the
 * three caches before any handler runs, because every handler dereferences them.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.common.ui.base.BaseV4Fragment;
import com.mivenia.common.utils.MImageUtil;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TSearchCourseOrderInfoByTeacherIDRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.myproject.app.AppUtil;
import com.mivenia.myproject.app.OrderUtil;
import com.mivenia.myproject.ui.OrderDetailActivity;
import com.mivenia.myproject.ui.datastructure.CourseOrderInfo;
import com.mivenia.myproject.ui.widget.MButton;
import com.mivenia.myproject.ui.widget.MyListView;
import com.mivenia.myproject.ui.widget.WaitingUtils;

import java.util.List;

public class HomePaymentFragment extends BaseV4Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener{
	//Constants
	private final static int INVALID_ID = -1;
	
	//Views
	private RadioGroup mRadioGroup = null;
	private MyListView mListView = null;
	private OrderAdapter mAdapter = null;
	
	//System
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Created on the first item click and then reused, so each click overwrites its "orderid"
	 * extra before starting the activity.
	 */
	private Intent mOrderDetailIntent = null;
	
	//Data Cache
	private DataCache mAllOrdersCache = null;	// All orders
	private DataCache mWaitingCache = null;		// Waiting orders
	private DataCache mPaiedCache = null;		// Paied orders
	
	//pull refresh
	private SwipeRefreshLayout mSwipeView = null;
	
	@Override
	public int getContentView() {
		return R.layout.fragment_home_tab_course_payment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The inflater is kept for OrderAdapter.getView, which inflates rows from it, so rows can
		// only be built after attach.
		mLayoutInflater = LayoutInflater.from(activity);
	}
	
	private void initDataCache(int orderStatus)
	{
		// Loads the next page of the tab without resetting the cache to page 1.
		initDataCache(orderStatus, false);
	}
	
	/**
	 * Maps orderStatus 0, 1 or 2 to a request type, an order-type string (the list tag number plus
	 * a tab suffix) and that tab's cache; any other value does nothing. page is sent and then
	 * incremented, so it always names the next page to request.
	 */
	private void initDataCache(int orderStatus, boolean bRefresh)
	{
		String flag = Integer.valueOf(NetConstants.TAG_ORDER_LIST).toString();
		int requestType;
		String orderType;
		DataCache tempCache;
		
		if (orderStatus == 0)
		{
			requestType = 0;
			orderType = flag + "_all";
			tempCache = mAllOrdersCache;
		}
		else if (1 == orderStatus)
		{
			requestType = 1;
			orderType = flag + "_1";
			tempCache = mWaitingCache;
		}
		else if (2 == orderStatus)
		{
			requestType = 2;
			orderType = flag + "_2";
			tempCache = mPaiedCache;
		}
		else
		{
			return;
		}
		
		// No reply has been stored yet, so the stored page is requested (1 at first, or the page
		// that onError rolled back). The waiting indicator is shown only while the cache has never
		// had a reply or an error.
		if (null == tempCache.response)
		{
			if (INVALID_ID == tempCache.requestid)
			{
				tempCache.requestid = NetUtil.getInstance().requestOrderList(getRequestListener(), requestType, tempCache.page++, orderType);
				if (!tempCache.inited)
				{
					WaitingUtils.startWaiting(this);
				}				
			}
		}
		else
		{
			
			// Data already exists, so a refresh restarts at page 1 and otherwise the next page is
			// fetched. Example: after pages 1 and 2, page is 3; a refresh sets it to 1, requests
			// page 1 and leaves page at 2, which onResponse treats as a replace.
			if (INVALID_ID == tempCache.requestid)
			{
				if (bRefresh)
				{
					tempCache.page = 1;
				}
				tempCache.requestid = NetUtil.getInstance().requestOrderList(getRequestListener(), requestType, tempCache.page++, orderType);
			}
		}
	}
	
	/**
	 * Wires up the header, the tabs, the list and the swipe layout, then creates the caches before
	 * the first initDataCache(0), which reads mAllOrdersCache.
	 */
	@Override
	public void initSelfView(View rootView) {
		// header variables
		View headerView = rootView.findViewById(R.id.view_schedule_header);

		MButton leftButton = (MButton) headerView
				.findViewById(R.id.header_left);
		leftButton.setVisibility(View.GONE);

		MButton rightButton = (MButton) headerView
				.findViewById(R.id.header_right);
		rightButton.setVisibility(View.GONE);
		// The right header button is hidden, but it still gets this fragment as its listener;
		// onClick opens OrderDetailActivity with type 1 for it.
		rightButton.setOnClickListener(this);

		TextView titleView = (TextView) headerView
				.findViewById(R.id.header_title);
		titleView.setText(R.string.order);

		mRadioGroup = (RadioGroup) rootView.findViewById(R.id.view_schedule_tabs);
		// The first tab is checked before the listener is set, so onCheckedChanged does not fire
		// here. The first load is started explicitly at the end of this method.
		mRadioGroup.check(R.id.view_schedule_tabs_00);
		mRadioGroup.setOnCheckedChangeListener(this);
		
		mListView = (MyListView) rootView.findViewById(android.R.id.list);
		mAdapter = new OrderAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		
		mAllOrdersCache = new DataCache();
		// orderStatus lets onResponse tell which tab a reply belongs to, so it can compare it with
		// the checked tab.
		mAllOrdersCache.orderStatus = 0;
		
		mWaitingCache = new DataCache();
		mWaitingCache.orderStatus = 1;
		
		mPaiedCache = new DataCache();
		mPaiedCache.orderStatus = 2;
		
		mSwipeView = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_view);
		mSwipeView.setOnRefreshListener(this);
		mSwipeView.setColorSchemeColors(Color.GRAY, Color.GREEN, Color.BLUE, Color.RED, Color.CYAN);
		mSwipeView.setDistanceToTriggerSync(20);
		mSwipeView.setSize(SwipeRefreshLayout.DEFAULT);
		
		initDataCache(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * Reloads the checked tab; if that tab already has data, this restarts at page 1.
	 */
	private void refreshData()
	{
		int type = getCheckedType();
		initDataCache(type, true);
	}
	
	/**
	 * Maps the checked radio id to a tab type. Any other id, including -1 when nothing is checked,
	 * falls through to type 1.
	 */
	private int getCheckedType()
	{
		int id = mRadioGroup.getCheckedRadioButtonId();
		int type = 1;
		if (id == R.id.view_schedule_tabs_00)
		{
			type = 0;
		}
		else if (id == R.id.view_schedule_tabs_01)
		{
			type = 1;
		}
		else if (id == R.id.view_schedule_tabs_02)
		{
			type = 2;
		}
		
		return type;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.view_schedule_tabs_00:
			initDataCache(0);
			mAdapter.updateData(0);
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.view_schedule_tabs_01:
			initDataCache(1);
			mAdapter.updateData(1);
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.view_schedule_tabs_02:
			initDataCache(2);
			mAdapter.updateData(2);
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (mOrderDetailIntent == null)
		{
			mOrderDetailIntent = new Intent(view.getContext(), OrderDetailActivity.class);
		}
		
		// getItem returns null only while the adapter has no list.
		CourseOrderInfo courseInfo = (CourseOrderInfo)mAdapter.getItem(position);
		if (courseInfo != null)
		{
			mOrderDetailIntent.putExtra("orderid", courseInfo.getOrderID());
			view.getContext().startActivity(mOrderDetailIntent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_right:
		{
			Activity activity = this.getActivity();
			if (activity != null)
			{
				Intent intent = new Intent(activity, OrderDetailActivity.class);
				intent.putExtra(getString(R.string.key_type), 1);
				activity.startActivity(intent);
			}
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Holds the views of one order row and fills them from a CourseOrderInfo.
	 */
	class OrderHolder extends BaseViewHolder
	{
		//views
		private ImageView mHeaderView = null;
		private TextView mNameView = null;
		private TextView mTimeView = null;
		private TextView mAmountView = null;
		private TextView mBeginTimeView = null;
		private TextView mPriceView = null;
		private TextView mStatusView = null;
		
		public OrderHolder(View itemView) {
			super(itemView);
			
			mHeaderView = (ImageView)itemView.findViewById(R.id.iv_home_order_head);
			mNameView = (TextView)itemView.findViewById(R.id.tv_order_name);
			mTimeView = (TextView)itemView.findViewById(R.id.tv_order_time);
			mAmountView = (TextView)itemView.findViewById(R.id.tv_order_description);
			mBeginTimeView = (TextView)itemView.findViewById(R.id.tv_message_begin_time);
			mPriceView = (TextView)itemView.findViewById(R.id.tv_course_item_value);
			mStatusView = (TextView)itemView.findViewById(R.id.tv_course_item_status);
		}

		@Override
		public void update(Object item) {
			CourseOrderInfo courseInfo = (CourseOrderInfo)item;
			mNameView.setText(courseInfo.getStudentNickname());
			MImageUtil.setImage(mHeaderView, courseInfo.getStudentHeadImage(), R.drawable.default_image);
			String productName = courseInfo.getProductName();
			int amount = courseInfo.getCourseDuration();
			// fmt_amount is filled with the product name and the course duration.
			String amountText = String.format(AppUtil.GetString(R.string.fmt_amount), productName, amount);
			mAmountView.setText(amountText);
			mPriceView.setText("¥" + courseInfo.getCoursePrice());
			
			// The status view is null-checked, and when it is present its colour and text come
			// from OrderUtil for the order's status.
			if (mStatusView != null)
			{
				OrderUtil.OrderStatus status = OrderUtil.transferIntegerToOrderStatus(courseInfo.getOrderStatus());
				mStatusView.setTextColor(OrderUtil.getColor(status));
				mStatusView.setText(OrderUtil.getSimpleText(status));
			}
			
			mTimeView.setText(courseInfo.getUpdateDate());
			// Shows the head date in full and only the part of the tail date after its first
			// space. Example: head "A B" and tail "C D" give "A B - D".
			String courseTimes = String.format("上课时间： %s - %s", courseInfo.getCourseHeadDate(), courseInfo.getCourseTailDate().split(" ")[1]);
			mBeginTimeView.setText(courseTimes);
		}
	}
	
	/**
	 * Shows the order list of whichever cache updateData last selected.
	 */
	class OrderAdapter extends BaseAdapter
	{
		private List<CourseOrderInfo> data = null;
		
		/**
		 * Switches to the list of the given tab's cache. An unknown status or a cache with no
		 * reply leaves the current list as it is.
		 */
		public void updateData(int orderStatus) {
			DataCache tempCache;
			if (orderStatus == 0)
			{
				tempCache = mAllOrdersCache;
			}
			else if (1 == orderStatus)
			{
				tempCache = mWaitingCache;
			}
			else if (2 == orderStatus)
			{
				tempCache = mPaiedCache;
			}
			else
			{
				return;
			}
			
			if (tempCache != null && tempCache.response != null)
			{
				data = tempCache.response.getCourseOrderInfoList();
				notifyDataSetChanged();
			}
		}
		
		public void appendData()
		{
		}

		@Override
		public int getCount() {
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return data == null ? null : data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated from view_home_order_item with no parent, and a recycled row
			// takes its holder from the view's tag.
			OrderHolder holder = null;
			if (convertView == null)
			{
				convertView = mLayoutInflater.inflate(R.layout.view_home_order_item, null);
				holder = new OrderHolder(convertView);
			}
			else
			{
				holder = (OrderHolder) convertView.getTag();
			}
			holder.update(getItem(position));
			return convertView;
		}
		
	}
	
	/**
	 * Paging state for one tab: response gathers the pages, page is the next page to request,
	 * requestid is the pending request or INVALID_ID, and inited becomes true after the first
	 * reply or error so the waiting indicator only covers the first load.
	 */
	class DataCache
	{
		public TSearchCourseOrderInfoByTeacherIDRes response = null;
		public int page = 1;
		public int requestid = INVALID_ID;
		public int orderStatus = 0;
		public boolean inited = false;
	}

	/**
	 * Returns the cache of the currently checked tab.
	 */
	private DataCache getCache()
	{
		DataCache tempCache = null;
		
		int type = getCheckedType();
		if (type == 0)
		{
			tempCache = mAllOrdersCache;
		}
		else if (type == 1)
		{
			tempCache = mWaitingCache;
		}
		else if (2 == type)
		{
			tempCache = mPaiedCache;
		}
		
		return tempCache;
	}
	
	/**
	 * Finds the cache that sent a request by matching its pending id. It returns null when no
	 * cache is still waiting on that id.
	 */
	private DataCache getCache(int requestId)
	{
		DataCache tempCache = null;
		if (mAllOrdersCache.requestid == requestId)
		{
			tempCache = mAllOrdersCache;
		}
		else if (mWaitingCache.requestid == requestId)
		{
			tempCache = mWaitingCache;
		}
		else if (mPaiedCache.requestid == requestId)
		{
			tempCache = mPaiedCache;
		}
		
		return tempCache;
	}
	
	@Override
	protected void onResponse(int what, int requestId, BaseResult result) {
		DataCache tempCache = getCache(requestId);
		TSearchCourseOrderInfoByTeacherIDRes response = (TSearchCourseOrderInfoByTeacherIDRes)result.getResCommon();
		if (tempCache != null)
		{
			// page equal to 2 means page 1 was just requested (the request incremented it), so the
			// reply replaces the stored list; this is how a refresh discards old pages. Example: a
			// page 3 request leaves page at 4, so that reply is appended.
			if (null == tempCache.response || tempCache.page == 2)
			{
				tempCache.response = response;
			}
			else
			{
				tempCache.response.getCourseOrderInfoList().addAll(response.getCourseOrderInfoList());
			}
			
			// Updates the adapter with the reply's own tab only while that tab is selected.
			if (tempCache.orderStatus == getCheckedType())
				mAdapter.updateData(tempCache.orderStatus);
			// The adapter is notified even when the reply belongs to a tab that is not checked.
			mAdapter.notifyDataSetChanged();
			// Clearing requestid lets the next scroll or refresh start another request for this
			// tab.
			tempCache.requestid = INVALID_ID;
			tempCache.inited = true;
		}
	    
		// The swipe spinner and the waiting indicator stop for every reply, including one that
		// matched no cache.
		mSwipeView.setRefreshing(false);
		WaitingUtils.stopWaiting(this);
	}
	
	@Override
	protected void onError(int what, int requestid, int errorcode, String errorInfo) {
		DataCache tempCache = getCache(requestid);
		if (tempCache != null)
		{
			// Rolls page back to the failed page so that the next request asks for it again.
			tempCache.page--;
			tempCache.requestid = INVALID_ID;
			tempCache.inited = true;
		}
		
		mSwipeView.setRefreshing(false);
	    WaitingUtils.stopWaiting(this);
	}

	@Override
	public void onRefresh() 
	{
		// getCheckedType only returns 0, 1 or 2, so refreshData runs and the spinner stays on
		// until onResponse or onError stops it.
		boolean bEnd = true;
		int checkType = getCheckedType();
		if (0 <= checkType && checkType < 3)
		{
			bEnd = false;
			refreshData();
		}
		 
		mSwipeView.setRefreshing(!bEnd);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
	{
		// Fires when the last visible row is within one of the end. Example: 20 rows with 5
		// visible from row 15 gives 20 >= 19. The next page loads only if the cache is idle, has
		// data and the reply's isFinal is not 1, so repeated scroll events do not send duplicates.
		if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) 
		{
			DataCache tempCache = getCache();
			if (tempCache != null && INVALID_ID == tempCache.requestid && tempCache.response != null)
			{
				int isFinal = tempCache.response.getIsFinal();
				if (1 != isFinal)
				{
					int type = getCheckedType();
					initDataCache(type);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
