/*
 * Lists the user's withdraw requests page by page. initSelfView attaches DetailAdapter and forces
 * the first request. onResponse starts a new list from page one or appends later pages, and
 * onScroll requests the next page when the end of the list shows. mPage, mRequestID and mData
 * carry the paging state between these callbacks, and onError rolls mPage back after a failed
 * page. Tapping a row hands the WithdrawDemandInfo to the activity's feedback fragment and
 * switches to that screen.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TSearchWithdrawDemandInfoByUserIDRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.myproject.ui.MyWalletActivity;
import com.mivenia.myproject.ui.MyWalletActivity.Type;
import com.mivenia.myproject.ui.datastructure.WithdrawDemandInfo;
import com.mivenia.myproject.ui.viewholders.WithdrawInfoHolder;
import com.mivenia.myproject.ui.widget.MyListView;
import com.mivenia.myproject.ui.widget.WaitingUtils;

import java.util.ArrayList;

public class WalletWithdrawListFragment extends BaseFragment implements OnScrollListener, OnItemClickListener {
    private MyListView mListDetail = null;
    private DetailAdapter mAdapter = null;
    private LayoutInflater mLayoutInflater = null;
    /**
     * Next page to request. Each request post-increments it, so after reload it is 2 while page 1
     * is loading.
     */
    private int mPage = 1;
    private final int page_size = 10;
    /**
     * -1 when no page request is open; onScroll only starts a request then.
     */
    private int mRequestID = -1;
    /**
     * Stays null until page 1 of the current load arrives. This marks the next response as a new
     * list and blocks scroll paging.
     */
    TSearchWithdrawDemandInfoByUserIDRes mData = null;
    /**
     * The adapter's backing list, taken from the first response and extended by later pages.
     */
    ArrayList<WithdrawDemandInfo> mDemandList = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The adapter inflates its rows with this inflater.
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_withdraw_list;
    }

    @Override
    public void initSelfView(View root) {
        mListDetail = (MyListView) root.findViewById(android.R.id.list);
        mAdapter = new DetailAdapter();
        mListDetail.setAdapter(mAdapter);
        mListDetail.setOnItemClickListener(this);
        mListDetail.setOnScrollListener(this);
        // Forced, so page 1 loads as soon as the list is set up.
        reload(true);
    }

    public void reload() {
        reload(false);
    }

    /**
     * Unforced calls only reload when isInited() is true. Clearing mData makes the response
     * replace the list. The waiting indicator is closed by onResponse or onError.
     */
    private void reload(boolean force) {
        if (isInited() || force) {
            mPage = 1;
            mData = null;
            WaitingUtils.startWaiting(this);
            mRequestID = NetUtil.getInstance().requestSearchWithdrawRequestList(mPage++, page_size, getRequestListener());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onResponse(int api, int id, BaseResult ret) {
        switch (api) {
            case NetConstants.TAG_SEARCH_REQUEST_LIST:
                // First page of a load: adopt its list and close the waiting indicator. Later
                // pages are appended, and only isFinal is copied over.
                if (mData == null) {
                    mData = ((TSearchWithdrawDemandInfoByUserIDRes) ret.getResCommon());
                    mDemandList = (ArrayList<WithdrawDemandInfo>) mData.getWithdrawDemandInfoList();
                    WaitingUtils.stopWaiting(this);
                } else {
                    TSearchWithdrawDemandInfoByUserIDRes data = ((TSearchWithdrawDemandInfoByUserIDRes) ret.getResCommon());
                    mData.setIsFinal(data.getIsFinal());
                    mDemandList.addAll(data.getWithdrawDemandInfoList());
                }

                // isFinal 1 marks the last page: a toast says whether nothing was found or
                // everything is loaded, and onScroll requests no more.
                if (mData.getIsFinal() == 1) {
                    if (mDemandList.size() == 0) {
                        MToast.display("暂无数据");
                    } else {
                        MToast.display("已获取全部数据");
                    }
                }

                mAdapter.notifyDataSetChanged();
                // Frees onScroll to ask for the next page.
                mRequestID = -1;
            default:
                break;
        }
    }

    @Override
    protected void onError(final int api, final int id, int code, String message) {
        switch (api) {
            // A failed page closes the waiting indicator and steps the page back, so the next
            // scroll asks for it again.
            case NetConstants.TAG_SEARCH_REQUEST_LIST:
                WaitingUtils.stopWaiting(this);
                MToast.display(message);
                mRequestID = -1;
                --mPage;
                break;
            default:
                break;
        }
    }

    class DetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows until page 1 arrives.
            return mDemandList == null ? 0 : mDemandList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDemandList == null ? null : mDemandList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DetailViewHolder holder = null;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.view_withdraw_info, null);
                holder = new DetailViewHolder(convertView);
                // hide(true) is applied once, when the row is created. Recycled rows keep the
                // holder stored in the view's tag.
                holder.hide(true);
            } else {
                holder = (DetailViewHolder) convertView.getTag();
            }

            holder.update(getItem(position));

            return convertView;
        }
    }

    /**
     * Adds nothing to WithdrawInfoHolder; it only gives the adapter a local holder type.
     */
    class DetailViewHolder extends WithdrawInfoHolder {

        public DetailViewHolder(View rootView) {
            super(rootView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View arg1, int position, long id) {
        MyWalletActivity activity = (MyWalletActivity) getActivity();
        WithdrawDemandInfo info = (WithdrawDemandInfo) mAdapter.getItem(position);
        if (activity != null) {
            // The request is handed to the activity's feedback fragment before the activity
            // switches to WITHDRAW_FEEDBACK.
            WithdrawFeedbackFragment fragment = activity.getFeedbackDetailFragment();
            fragment.setInfo(info);
            activity.updateFragmentByType(Type.WITHDRAW_FEEDBACK);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page only when the last row is visible, no request is open, page 1 has
        // arrived and the last page is not reached. Example: after two pages mPage is 3, and with
        // 20 rows, first visible 14 and 6 visible, 20 >= 20, so page 3 is requested.
        if (firstVisibleItem + visibleItemCount >= mAdapter.getCount() && mRequestID < 0 && mData != null && mData.getIsFinal() != 1) {
            mRequestID = NetUtil.getInstance().requestSearchWithdrawRequestList(mPage++, page_size, getRequestListener());
        }
    }
}
