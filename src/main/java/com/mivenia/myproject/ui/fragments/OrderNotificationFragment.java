/*
 * Shows the user's messages in a paged list with pull-to-refresh, loading pages of 10 from the
 * server and marking messages read or removed. initSelfView asks for the first page, onScroll asks
 * for the next page near the end of the list, and onRefresh starts again at page 1. onResponse
 * merges each page into mData and points mMsgList at the merged list, which the adapter reads.
 * mRequestId holds the pending page request, or -1 when there is none, so only one page load runs
 * at a time; mPage is advanced on each request and stepped back by onError. Tapping an unread
 * order message marks it read locally, lowers a stored unread count, tells the server and opens
 * the order detail screen.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.content.Intent;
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
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.common.utils.AppConfiguration;
import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MTimeUtil;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TSearchMessageInfoByUserIDRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.MessageUtil;
import com.mivenia.myproject.ui.OrderDetailActivity;
import com.mivenia.myproject.ui.datastructure.MessageInfo;
import com.mivenia.myproject.ui.datastructure.OrderNotiData;
import com.mivenia.myproject.ui.widget.MyListView;
import com.mivenia.myproject.ui.widget.WaitingUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderNotificationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private MyListView mOrdersList = null;
    private OrdersAdapter mOrdersAdapter = null;
    private MTimeUtil mTimeUtil = null;
    private LayoutInflater mLayoutInflater = null;
    private SwipeRefreshLayout mSwipeView = null;
    private ArrayList<OrderNotiData> mDataList = null;

    /**
     * Next page number to request; each request uses it and then increments it, so after the first
     * request it is 2.
     */
    private int mPage = 1;
    /**
     * Response object for the first page loaded; later pages are appended into its message list
     * and its final flag is replaced; null means nothing is loaded yet or the list was reset by
     * onRefresh or deleteAll.
     */
    private TSearchMessageInfoByUserIDRes mData = null;
    /**
     * Id of the page request in flight, or -1 once onResponse or onError has handled it; scrolling
     * and refreshing don't start a new page while it is positive.
     */
    private int mRequestId = -1;
    /**
     * Rows the adapter shows; after a response this is the same list object that mData holds, so
     * removing from it also changes mData.
     */
    private ArrayList<MessageInfo> mMsgList = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the adapter, which inflates rows with it.
        mLayoutInflater = LayoutInflater.from(activity);
        // On the first attach the view is not built yet, so the list is null here and initSelfView
        // registers it instead.
        if (mOrdersList != null) {
            activity.registerForContextMenu(mOrdersList);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().unregisterForContextMenu(mOrdersList);
    }

    /**
     * 删除指定位置的消息
     */
    public void deleteItemByPosition(int position) {
        // A position outside the list, or a list that has not loaded, makes the call do nothing.
        if (null != mMsgList && position >= 0 && position < mMsgList.size()) {
            // The row is removed before the server is asked, so it disappears at once whatever the
            // server answers.
            MessageInfo info = mMsgList.remove(position);
            mOrdersAdapter.notifyDataSetChanged();
            //通知服务器修改状态
            NetUtil.getInstance().requestUpdateMessageInfo(info.getMessageID(), MessageUtil.STATUS_REMOVED, getRequestListener());

        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_orders_notification;
    }

    @Override
    public void initSelfView(View view) {
        mOrdersList = (MyListView) view.findViewById(android.R.id.list);
        mOrdersAdapter = new OrdersAdapter();
        mOrdersList.setAdapter(mOrdersAdapter);
        getActivity().registerForContextMenu(mOrdersList);
        // The host activity must implement OnItemLongClickListener; any other host makes this cast
        // throw.
        mOrdersList.setOnItemLongClickListener((AdapterView.OnItemLongClickListener) getActivity());
        mOrdersList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                if ((firstVisibleItem + visibleItemCount >= mOrdersAdapter.getCount()) && (mData != null)
                        && (mData.getIsFinal() != 1) && (mRequestId < 0)) {
                    //查找消息列表
                    mRequestId = NetUtil.getInstance().requestSearchMessageList(mPage++,
                            10, getRequestListener());
                }
            }
        });


        mOrdersList.setOnItemClickListener(this);

        mOrdersList.setOnScrollListener(this);
        // Pull-to-refresh calls onRefresh through this fragment.
        mSwipeView = (SwipeRefreshLayout) view.findViewById(R.id.swipe_view);
        mSwipeView.setOnRefreshListener(this);
        mSwipeView.setColorSchemeColors(Color.GRAY, Color.GREEN, Color.BLUE, Color.RED, Color.CYAN);
        mSwipeView.setDistanceToTriggerSync(20);
        mSwipeView.setSize(SwipeRefreshLayout.DEFAULT);
        mTimeUtil = new MTimeUtil();
        //请求获取消息列表
        mRequestId = NetUtil.getInstance().requestSearchMessageList(mPage++,
                10, getRequestListener());
        WaitingUtils.startWaiting(this);


    }

    /**
     * 删除全部通知
     */
    public void deleteAll() {
        // The list and the loaded pages are dropped before the server calls so the adapter shows
        // zero rows at once and no later page brings them back. Each message is sent status 3
        // without a listener, so the results are ignored.
        if (null != mMsgList) {
            List<MessageInfo> tmp = mMsgList;
            mMsgList = null;
            mData = null;
            mOrdersAdapter.notifyDataSetChanged();

            if (null != tmp) {
                for (MessageInfo m : tmp) {
                    NetUtil.getInstance().requestUpdateMessageInfo(m.getMessageID(), MessageUtil.STATUS_REMOVED, null);
                }
            }
            // With the stored count left empty, onItemClick no longer decrements it until
            // something stores a number again.
            AppConfiguration.getSysConfiguration().setConfig("unread_message_count", "");
        }
    }

    class OrdersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows before the first response and after deleteAll.
            return (mMsgList == null) ? 0 : mMsgList.size();
        }

        @Override
        public Object getItem(int position) {
            return (mMsgList == null) ? null : mMsgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Recycled rows reuse the holder kept in the view's tag, so a new holder is built
                // only for new rows.
                convertView = mLayoutInflater.inflate(R.layout.view_item_order_notification, null);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.update(getItem(position));
            return convertView;
        }
    }

    @Override
    protected void onResponse(int tag, int requestID, BaseResult result) {
        if (NetConstants.TAG_SEARCH_MESSAGE_LIST == tag) {
            TSearchMessageInfoByUserIDRes response =
                                    (TSearchMessageInfoByUserIDRes) result.getResCommon();
            // The first page, or the first page after a refresh, becomes the base that later pages
            // are appended to.
            if (mData == null) {
                mData = response;
            } else {
                // For example, two pages of 10 give 20 messages in mData's list, and the final
                // flag comes from the newest page.
                mData.getMessageInfoList().addAll(response.getMessageInfoList());
                mData.setIsFinal(response.getIsFinal());
            }
            // Always points mMsgList at the combined list again, which also brings it back after
            // a refresh.
            mMsgList = (ArrayList<MessageInfo>) mData.getMessageInfoList();

            mOrdersAdapter.notifyDataSetChanged();
            // Clearing the id lets the next scroll near the end ask for the following page.
            mRequestId = -1;
            WaitingUtils.stopWaiting(this);
            mSwipeView.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows so status changes made while away, such as messages marked read, show
        // again.
        if (mOrdersAdapter != null) {
            mOrdersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onError(int tag, int requestID, int errorCode, String errorMsg) {
        if (NetConstants.TAG_SEARCH_MESSAGE_LIST == tag) {
            // Undoes the increment made when the request was sent, so the same page is asked for
            // again: a request for page 3 leaves mPage at 4, and this sets it back to 3.
            mPage--;
            mRequestId = -1;
            WaitingUtils.stopWaiting(this);
            mSwipeView.setRefreshing(false);
        }
    }

    class ViewHolder extends BaseViewHolder {
        private ImageView icon;
        private TextView user;
        private TextView time;
        private TextView detail;
        private TextView order;
        private MessageInfo data;

        /**
         * Text colors are looked up once per holder and then reused for every message bound to it.
         */
        private int colorRead;
        private int colorUnread;

        public ViewHolder(View view) {
            super(view);
            icon = (ImageView)view.findViewById(R.id.icon);
            user = (TextView)view.findViewById(R.id.user);
            time = (TextView)view.findViewById(R.id.time);
            detail = (TextView)view.findViewById(R.id.detail);
            order = (TextView)view.findViewById(R.id.order);
            user.setSingleLine(false);
            user.setMaxLines(2);
            order.setVisibility(View.GONE);
            colorRead = view.getResources().getColor(R.color.text_input_gray_label_color);
            colorUnread = view.getResources().getColor(R.color.text_input_label_color);

        }

        @Override
        public void update(Object item) {
            // A null item leaves a row that already has a message unchanged; a non-null item
            // always rebinds the row.
            if (data == null || item != null) {
                data = (MessageInfo)item;
                time.setText("");

                user.setText(data.getMessageContent());
                detail.setText(data.getUpdateDate());
                order.setText("");
                MLog.Info(MLog.MIdentification.DEBUG, "UUU", "status: ", data.getMessageStatus(), " >> content: ", data.getUpdateDate());
                // Unread rows get the unread color and show the icon; other rows hide the icon as
                // INVISIBLE, so it still takes up its space in the layout.
                if (data.getMessageStatus() == MessageUtil.STATUS_UNREAD) {
                    user.setTextColor(colorUnread);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    user.setTextColor(colorRead);
                    icon.setVisibility(View.INVISIBLE);
                }
            }
        }

        private int getTypeText(OrderNotiData.Type type) {
            int text = 0;
            switch (type) {
                case BOUGHT:
                    text = R.string.order_bought;
                    break;
                case COMMENTED:
                    text = R.string.order_commented;
                    break;
                case CANCELLED:
                    text = R.string.order_cancelled;
                    break;
                case CONFIRMED:
                    text = R.string.order_confirmed;
                    break;
                default:
                    break;

            }
            return text;
        }

        private int getIcon(OrderNotiData.Type type) {
            int icon = 0;
            switch (type) {
                case BOUGHT:
                    icon = R.drawable.ic_order_bought;
                    break;
                case COMMENTED:
                    icon = R.drawable.ic_order_commented;
                    break;
                case CANCELLED:
                    icon = R.drawable.ic_order_cancelled;
                    break;
                case CONFIRMED:
                    icon = R.drawable.ic_order_confirmed;
                    break;
                default:
                    break;

            }
            return icon;
        }
    }

    /**
     * 单条item项的点击监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageInfo info = (MessageInfo) mOrdersAdapter.getItem(position);
        if (null != info) {
            MLog.Info(MLog.MIdentification.DEBUG, "UUU", "status: ", info.getMessageStatus(), " >> content: ", info.getUpdateDate());
            // Only order-type messages do more than log; taps on other types are ignored.
            if (MessageUtil.TYPE_GOTO_ORDER == info.getMessageType()) {//跳转到订单详情页面

                if (info.getMessageStatus() == MessageUtil.STATUS_UNREAD) {
                    // The stored count is lowered only when it holds a number above zero, so an
                    // empty value or "0" stays as it is.
                    String config = AppConfiguration.getSysConfiguration().getConfig("unread_message_count", "");
                    if (StringUtil.isNotEmpty(config)) {
                        int intValue = Integer.valueOf(config);
                        if (intValue > 0) {
                            intValue --;
                            AppConfiguration.getSysConfiguration().setConfig("unread_message_count", intValue + "");
                        }
                    }

                    // The status is changed in memory first, and the tapped row is redrawn through
                    // its holder, so the row shows as read without waiting for the server.
                    info.setMessageStatus(MessageUtil.STATUS_READ);
                    ViewHolder holder = (ViewHolder) view.getTag();
                    if (null != holder) {
                        holder.update(info);
                    }
                    //通知服务器修改状态
                    NetUtil.getInstance().requestUpdateMessageInfo(info.getMessageID(), MessageUtil.STATUS_READ, getRequestListener());
                    MLog.Info(MLog.MIdentification.DEBUG, "UUU", "status: ", info.getMessageStatus(), " >> content: ", info.getUpdateDate());
                }

                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // The message's redirect address is passed to the detail screen as the order id.
                intent.putExtra("orderid", info.getRedirectAddress());
                getActivity().startActivity(intent);
            }
        }

    }

    @Override
    public void onRefresh() {
        // A refresh starts only when no page request is pending; otherwise the spinner is hidden
        // and the pending request continues.
        if (mRequestId <= 0) {
            // With mData null, the next response replaces the list instead of being appended; the
            // old rows stay on screen until it arrives.
            mData = null;
            mSwipeView.setRefreshing(true);
            mPage = 1;
            //查找消息列表
            mRequestId = NetUtil.getInstance().requestSearchMessageList(mPage++,
                    10, getRequestListener());
        } else {
            mSwipeView.setRefreshing(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Loads the next page when the last visible row reaches the second-to-last row: with 10
        // rows, first visible 5 and 4 visible, 9 >= 9 triggers the load.
        if ((firstVisibleItem + visibleItemCount >= totalItemCount - 1) && (mRequestId <= 0)
                && (mData != null) && (mData.getIsFinal() != 1)) {
            //查找消息列表
            mRequestId = NetUtil.getInstance().requestSearchMessageList(mPage++,
                    10, getRequestListener());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}
