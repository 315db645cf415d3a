/*
 * Lists all of the teacher's course orders with paging: the first page is requested when the view
 * is built, a swipe starts over from page 1, and scrolling near the end asks for the next page
 * until a reply marks the list final. mPage holds the next page to ask for; it is advanced as each
 * request is sent and rolled back on error. mRequestId marks a request in flight so that swipe and
 * scroll do not send a second one. Replies fill or extend mData, which the adapter reads directly,
 * and tapping a row opens that order's details through the host activity.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.utils.MImageUtil;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TSearchCourseOrderInfoByTeacherIDRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.myproject.ui.OrderDetailActivity;
import com.mivenia.myproject.ui.datastructure.CourseOrderInfo;
import com.mivenia.myproject.ui.viewholders.CourseOrderItemViewHolder;
import com.mivenia.myproject.ui.widget.MyListView;
import com.mivenia.myproject.ui.widget.WaitingUtils;

import java.util.List;

public class AllOrdersFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
            AbsListView.OnScrollListener,
            AdapterView.OnItemClickListener
        {

    private MyListView mListOrders = null;
    private LayoutInflater mLayoutInflater = null;
    private OrdersAdapter mAdapter = null;
    private SwipeRefreshLayout mSwipeView = null;

    /**
     * Accumulated reply across all pages so far; null until the first reply.
     */
    private TSearchCourseOrderInfoByTeacherIDRes mData = null;
    /**
     * Next page to request: 1 before any request, and one past the page just sent while a request
     * runs.
     */
    private int mPage  = 1;
    /**
     * ID of the running request; -1, or any value not above 0, means idle.
     */
    private int mRequestId = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_all_orders;
    }

    @Override
    public void initSelfView(View layoutView) {
        mListOrders = (MyListView)layoutView.findViewById(android.R.id.list);
        mAdapter = new OrdersAdapter();
        mListOrders.setAdapter(mAdapter);
        mListOrders.setOnItemClickListener(this);
        mListOrders.setOnScrollListener(this);

        mSwipeView = (SwipeRefreshLayout)layoutView.findViewById(R.id.swipe_view);
        mSwipeView.setOnRefreshListener(this);
        mSwipeView.setColorSchemeColors(
                Color.GRAY,
                Color.GREEN,
                Color.BLUE,
                Color.RED,
                Color.CYAN);
        mSwipeView.setDistanceToTriggerSync(20);
        mSwipeView.setSize(SwipeRefreshLayout.DEFAULT);
        // The first page and a refresh carry the order-list tag followed by "_all"; load-more
        // requests pass null instead.
        String strTag = Integer.valueOf(NetConstants.TAG_ORDER_LIST).toString()+"_"+"all";
        // The post-increment sends page 1 and leaves mPage at 2.
        mRequestId = NetUtil.getInstance().requestOrderList(
                getRequestListener(),
                0, mPage++, strTag);
        WaitingUtils.startWaiting(this);
    }

    @Override
    protected void onResponse(int reqCommon, int reqSub, BaseResult response) {
        if(reqCommon==NetConstants.TAG_ORDER_LIST) {
            // Any order-list reply is taken as the running one, whatever its reqSub.
            mRequestId = -1;
            // mPage is 2 only after a page-1 request, so both the first load and a refresh replace
            // all data; e.g. a swipe sets mPage to 1, sends page 1 and leaves mPage at 2.
            if(null==mData || mPage==2) {
                // 显示最近纪录
                mData = (TSearchCourseOrderInfoByTeacherIDRes)response.getResCommon();

                List<CourseOrderInfo> infoList = mData.getCourseOrderInfoList();
                // An empty first page only shows a toast, and the list stays empty.
                if((null==infoList) || (0==infoList.size())) {
                    MToast.display("暂无数据");
                }

            } else {
                // 加载更多
                TSearchCourseOrderInfoByTeacherIDRes res = (TSearchCourseOrderInfoByTeacherIDRes)response.getResCommon();
                mData.setIsFinal(res.getIsFinal());
                // Load-more replies append their orders and update the final flag, which onScroll
                // checks before asking again.
                mData.getCourseOrderInfoList().addAll(res.getCourseOrderInfoList());
            }
            mAdapter.notifyDataSetChanged();

            WaitingUtils.stopWaiting(this);
            // Both indicators are stopped on every reply, whichever one was showing.
            mSwipeView.setRefreshing(false);
        }
    }

    @Override
    protected void onError(int reqCommon, int reqSub, int errorCode, String message) {
        if(reqCommon==NetConstants.TAG_ORDER_LIST) {
            mRequestId = -1;

            // Undoes the increment made when the request was sent, so the next scroll asks for the
            // failed page again; e.g. a failed page 3 puts mPage back to 3.
            --mPage;
            WaitingUtils.stopWaiting(this);
            mSwipeView.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Casts the host to OrderDetailActivity; the null checks cover a detached fragment and a
        // missing item.
        OrderDetailActivity activity = (OrderDetailActivity)getActivity();
        CourseOrderInfo info = (CourseOrderInfo)mAdapter.getItem(position);
        if(null!=activity && null!=info) {
            activity.startOrderDetail(info.getOrderID());
        }

    }

    @Override
    public void onRefresh() {
        // A swipe while a request runs is refused, and its spinner is stopped at once.
        if(mRequestId <= 0){
            mSwipeView.setRefreshing(true);
            mPage = 1;
            String strTag = Integer.valueOf(NetConstants.TAG_ORDER_LIST).toString()+"_"+"all";
            mRequestId = NetUtil.getInstance().requestOrderList(getRequestListener(), 0, mPage++, strTag);
        }else{
            mSwipeView.setRefreshing(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last visible row is within one row of the end, e.g. with 20 rows, first
        // visible 10 and 9 visible gives 19 ≥ 19.
        if((firstVisibleItem + visibleItemCount)>=totalItemCount-1 &&
                0>=mRequestId) {
            // Nothing more is requested before the first reply, or after a reply marks the list
            // final (isFinal of 1).
            if(null!=mData && mData.getIsFinal()!=1) {
                mRequestId = NetUtil.getInstance().requestOrderList(getRequestListener(), 0, mPage++, null);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    class OrderViewHolder extends CourseOrderItemViewHolder {
        private TextView mTimeView = null;
        private ImageView mHeadView = null;
        private TextView mNameView = null;
        private TextView mCourseTimeView = null;
        private TextView mPriceView = null;
        private TextView mCourseDetail = null;
        public OrderViewHolder(View itemView) {
            super(itemView);

            mTimeView = (TextView)itemView.findViewById(R.id.tv_course_item_detail_time);
            // The time line is always made visible here, and unlike the other views it is not
            // null-checked, so the item layout must contain it.
            mTimeView.setVisibility(View.VISIBLE);
            mHeadView = (ImageView)itemView.findViewById(R.id.iv_course_order_head);
            mNameView = (TextView)itemView.findViewById(R.id.tv_course_item_name);
            mCourseTimeView = (TextView)itemView.findViewById(R.id.tv_course_item_time);
            mPriceView = (TextView)itemView.findViewById(R.id.tv_course_item_value);
            mCourseDetail = (TextView)itemView.findViewById(R.id.tv_course_item_detail);
        }

        @Override
        public void update(Object data) {
            super.update(data);
            // The parent's update runs first, and data must be a CourseOrderInfo.
            CourseOrderInfo info = (CourseOrderInfo)data;
            if(null!=mCourseDetail) {
                String strCourseDetail =
                        String.format(getString(R.string.fmt_details_order),
                                info.getProductName(),
                                info.getCourseDuration());
                mCourseDetail.setText(strCourseDetail);
            }

            if(null!=mPriceView) {
                // The payment amount is shown as given, with a yen sign in front.
                mPriceView.setText("¥"+info.getPaymentAmount());
            }

            if(null!=mHeadView) {
                MImageUtil.setImage(mHeadView, info.getStudentHeadImage(), R.drawable.default_image);
            }

            if(null!=mNameView) {
                mNameView.setText(info.getStudentNickname());
            }

            if(null!=mCourseTimeView) {
                // The course-time view is filled with the order's update date.
                mCourseTimeView.setText(info.getUpdateDate());
            }

            // Shows the start value in full but only the text after the first space of the end
            // value, e.g. an end of "<date> <time>" shows just "<time>". An end value without a
            // space makes split(...)[1] throw.
            String str = "上课时间："+info.getCourseHeadDate()+" - "
                    + info.getCourseTailDate().split(" ")[1];

            mTimeView.setText(str);

            // 计算状态
           setOrderStatus(info.getOrderStatus());
        }

    }

    class OrdersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A missing reply or a missing list counts as zero rows.
            if(null!=mData && null!=mData.getCourseOrderInfoList()) {
                return mData.getCourseOrderInfoList().size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if(null!=mData && null!=mData.getCourseOrderInfoList()) {
                return mData.getCourseOrderInfoList().get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderViewHolder holder = null;
            if(null==convertView) {
                convertView = mLayoutInflater.inflate(R.layout.view_item_course_order, null);
                holder = new OrderViewHolder(convertView);
            } else {
                // Reused rows rely on the view's tag holding the holder made when the row was
                // created.
                holder = (OrderViewHolder)convertView.getTag();
            }
            // Each row is rebound from mData on every call, so notifyDataSetChanged shows newly
            // appended pages.
            holder.update(getItem(position));
            return convertView;
        }
    }
}
