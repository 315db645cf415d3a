/*
 * Shows the user's balance journal as a paged list. initSelfView attaches a DetailAdapter to the
 * list and forces a first request through reload. onResponse either starts a new list from page
 * one or appends later pages, and onScroll asks for the next page once the end of the list is
 * visible. mPage, mRequestID and mData carry the paging state between these callbacks. Tapping a
 * row passes the entry as JSON to the hosting MyWalletActivity.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.common.utils.MToast;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TSearchUserBalanceJournalByUserIDRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.myproject.ui.MyWalletActivity;
import com.mivenia.myproject.ui.MyWalletActivity.Type;
import com.mivenia.myproject.ui.datastructure.UserBalanceJournal;
import com.mivenia.myproject.ui.datastructure.WithdrawDemandInfo;
import com.mivenia.myproject.ui.widget.MyListView;
import com.mivenia.myproject.ui.widget.WaitingUtils;

import java.util.ArrayList;

public class WalletDetailFragment extends BaseFragment implements OnScrollListener, OnItemClickListener {
    private MyListView mListDetail = null;
    private DetailAdapter mAdapter = null;
    private LayoutInflater mLayoutInflater = null;
    /**
     * Next page to request. Each request post-increments it, so after reload it is already 2 while
     * page 1 is still in flight.
     */
    private int mPage = 1;
    private final int page_size = 10;
    /**
     * -1 means no page request is waiting for an answer. onScroll checks this so scrolling cannot
     * start a second, overlapping load.
     */
    private int mRequestID = -1;
    /**
     * Stays null until page 1 of the current load arrives. This tells onResponse to start a new
     * list and keeps onScroll from paging. Its isFinal flag is refreshed from each later page.
     */
    TSearchUserBalanceJournalByUserIDRes mData = null;
    /**
     * Backing list of the adapter: the list object taken from the first response, with later pages
     * appended to it.
     */
    ArrayList<UserBalanceJournal> mJournalList = null;
    /**
     * Label for entries whose journal type is not 1; initSelfView colours some of its characters
     * white.
     */
    private SpannableString mOutString = new SpannableString("支出支出");
    private SpannableString mInString = new SpannableString("收入收入");

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The adapter inflates rows with this inflater, so it must exist before the list asks for
        // views.
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_wallet_detail;
    }

    @Override
    public void initSelfView(View root) {
        mListDetail = (MyListView) root.findViewById(android.R.id.list);
        mAdapter = new DetailAdapter();
        mListDetail.setAdapter(mAdapter);
        mListDetail.setOnItemClickListener(this);
        mListDetail.setOnScrollListener(this);
        // One white span is shared by both labels. The range 1 to 3 is end-exclusive, so
        // characters 1 and 2 of the four-character text are coloured and the two end characters
        // keep the default colour.
        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);

        mOutString.setSpan(span, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mInString.setSpan(span, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Forced, so page 1 is requested whatever isInited() reports at this point.
        reload(true);
    }

    public void reload() {
        reload(false);
    }

    /**
     * Without force this only reloads when isInited() is true. Clearing mData makes the next
     * response replace the list instead of appending to it. The request is for page 1 and leaves
     * mPage at 2.
     */
    public void reload(boolean force) {
        if(isInited() || force) {
            mPage = 1;
            mData = null;
            WaitingUtils.startWaiting(this);
            mRequestID = NetUtil.getInstance().requestSearchBalanceLog(mPage++, page_size, getRequestListener());
        }
    }

    @Override
    protected void onResponse(int api, int id, BaseResult ret) {
        switch (api) {
            case NetConstants.TAG_SEARCH_REQUEST_LIST:

                break;

            // A null mData means this answers page 1 of a reload: the response's list becomes the
            // backing list and the waiting indicator started in reload is closed. Otherwise the
            // page is appended and only isFinal is copied over.
            case NetConstants.TAG_SEARCH_BALANCE_LOG:
                if(mData == null) {
                    mData = ((TSearchUserBalanceJournalByUserIDRes) ret.getResCommon());
                    mJournalList = (ArrayList<UserBalanceJournal>) mData.getUserBalanceJournalList();
                    WaitingUtils.stopWaiting(this);
                } else {
                    TSearchUserBalanceJournalByUserIDRes data = ((TSearchUserBalanceJournalByUserIDRes) ret.getResCommon());
                    mData.setIsFinal(data.getIsFinal());
                    mJournalList.addAll(data.getUserBalanceJournalList());
                }

                // isFinal 1 marks the last page. An empty list then gets one message and a
                // non-empty list another. onScroll stops paging after that, so the message appears
                // once per load.
                if (mData.getIsFinal() == 1) {
                    if (mJournalList.size() == 0) {
                        MToast.display("暂无数据");
                    } else {
                        MToast.display("已获取全部数据");
                    }
                }

                mAdapter.notifyDataSetChanged();
                // Clearing the id lets onScroll request the next page.
                mRequestID = -1;
            default:
                break;
        }
    }

    @Override
    protected void onError(final int api, final int id, int code, String message) {
        switch (api) {
            case NetConstants.TAG_SEARCH_BALANCE_LOG:
                WaitingUtils.stopWaiting(this);
                MToast.display(message);
                mRequestID = -1;
                // Steps mPage back over the failed page, so the next request asks for it again. If
                // page 1 failed, mData is still null, so only another reload fetches it.
                --mPage;
                break;
            default:
                break;
        }
    }


    /**
     * Adapter over mJournalList; it reports zero rows until the first page arrives.
     */
    class DetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mJournalList == null ? 0 : mJournalList.size();
        }

        @Override
        public Object getItem(int position) {
            return mJournalList == null ? null : mJournalList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DetailViewHolder holder = null;
            // New rows inflate the item layout without a parent; recycled rows reuse the holder
            // read from the view's tag.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.view_item_wallet_detail_new, null);
                holder = new DetailViewHolder(convertView);
            } else {
                holder = (DetailViewHolder) convertView.getTag();
            }

            holder.update(getItem(position));

            return convertView;
        }
    }

    /**
     * Binds one UserBalanceJournal to the row's text views. Null or other data types leave the
     * row's previous content in place.
     */
    public class DetailViewHolder extends BaseViewHolder {

        private TextView mAmountView = null;

        private TextView mSourceView = null;

        private TextView mTimeView = null;

        private TextView mDesView = null;

        private TextView mAmountLabel = null;

        public DetailViewHolder(View rootView) {
            super(rootView);
            mAmountView = (TextView) rootView.findViewById(R.id.amount);
            mTimeView = (TextView) rootView.findViewById(R.id.time);
            mSourceView = (TextView) rootView.findViewById(R.id.source);
            mDesView = (TextView) rootView.findViewById(R.id.description);
            mAmountLabel = (TextView) rootView.findViewById(R.id.amount_label);
        }

        @Override
        public void update(Object data) {
            mAmountView.getContext();
            if (data == null) {
                return;
            } else if (data instanceof WithdrawDemandInfo) {
                // 暂不处理
            } else if (data instanceof UserBalanceJournal) {
                UserBalanceJournal info = (UserBalanceJournal) data;
                String label = null;
                // Journal type 1 is shown as income with a plus sign, and every other type as
                // expense with a minus sign. For example, type 2 with a balance of 30.5 shows
                // -¥30.5.
                if(info.getJournalType() == 1) {
                    label = "+";
                    mAmountLabel.setText(mInString);
                } else {
                    label = "-";
                    mAmountLabel.setText(mOutString);
                }
                mAmountView.setText(label + "¥" + info.getJournalBalance());
                mSourceView.setText("示例平台");
                mTimeView.setText(info.getUpdateDate());

                mDesView.setText(info.getJournalDesc());
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> listView, View arg1, int position, long id) {
        // The cast expects MyWalletActivity as host; the null check covers a fragment that is no
        // longer attached.
        MyWalletActivity activity = (MyWalletActivity) getActivity();
        UserBalanceJournal info = (UserBalanceJournal) mAdapter.getItem(position);
        if(activity != null) {
            Bundle bundle = new Bundle();
            // The entry travels as JSON under the key info, and the WITHDRAW_DETAIL type tells the
            // activity which screen to show.
            bundle.putString("info", new Gson().toJson(info));
            activity.updateFragmentByType(Type.WITHDRAW_DETAIL, bundle);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page only when the last row is visible, no request is open, page 1 has
        // arrived and the last page is not yet reached. Example: with 10 rows, first visible 4 and
        // 6 visible, 10 >= 10, so page 2 is requested.
        if (firstVisibleItem + visibleItemCount >= mAdapter.getCount() && mRequestID < 0 && mData != null && mData.getIsFinal() != 1) {
            mRequestID = NetUtil.getInstance().requestSearchBalanceLog(mPage++, page_size, getRequestListener());
        }
    }
}
