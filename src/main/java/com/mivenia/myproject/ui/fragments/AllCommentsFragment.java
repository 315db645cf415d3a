/*
 * Shows the teacher's course comments in four tabs, each a grade range (1–5, 5 only, 2–4, 1 only),
 * fetched ten at a time and appended as the list scrolls. Each tab keeps its own request object,
 * whose page number advances after each reply, and its own stored reply; the list shows the
 * selected tab's data. All tabs share a single in-flight request, tracked by its request ID. Tab
 * changes and scrolls ask for data through fetchData, which does nothing while a load runs, and
 * the reply handler starts the selected tab's first load if that tab is still empty.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.request.TSearchCourseOrderCommentByTeacherIDReq;
import com.mivenia.http.response.TSearchCourseOrderCommentByTeacherIDRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.datastructure.CourseOrderComment;
import com.mivenia.myproject.ui.viewholders.CommentItemViewHolder;
import com.mivenia.myproject.ui.widget.MyListView;
import com.mivenia.myproject.ui.widget.WaitingUtils;

import java.util.List;

public class AllCommentsFragment extends BaseFragment implements AbsListView.OnScrollListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup mTabs = null;
    private MyListView mCommentList = null;
    /**
     * There is one adapter per tab, but every adapter reads whichever tab is selected when
     * getCount runs, not a fixed one.
     */
    private CommentsAdapter[] mAdapters = null;
    private LayoutInflater mLayoutInflater = null;
    private RadioButton[] mRadios = null;
    private String[] mTabTitles = null;
    /**
     * Index 0–3 of the selected tab, used to pick the adapter, request and reply.
     */
    private int mCurrentIndex = 0;

    /**
     * ID of the running comment request, or -1 when none runs; replies and errors with any other
     * ID are ignored.
     */
    private int mRequestId = -1;
    // The tab whose request is in flight.
    private int mRequestIndex = 0;
    private TSearchCourseOrderCommentByTeacherIDReq[] mReqs = null;
    /**
     * Accumulated reply per tab; null means that tab has nothing loaded yet.
     */
    private TSearchCourseOrderCommentByTeacherIDRes[] mRsps = null;


    @Override
    public int getContentView() {
        return R.layout.fragment_all_comments;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mLayoutInflater = LayoutInflater.from(activity);
    }

    /**
     * Resets a tab's request to the current user's first page of ten; the caller sets the grade
     * bounds afterwards.
     */
    private TSearchCourseOrderCommentByTeacherIDReq initReq(TSearchCourseOrderCommentByTeacherIDReq request) {
        request.setTeacherID(LoginUtil.CurrentUser().info.getUserID());
        request.setPageID(1);
        request.setPageSize(10);

        return request;
    }

    @Override
    public void initSelfView(View layoutView) {
        mCommentList = (MyListView)layoutView.findViewById(android.R.id.list);

        mTabs = (RadioGroup)layoutView.findViewById(R.id.view_all_comments_tabs);
        // The tab is checked before the listener is attached, so no tab-change callback fires
        // here.
        mTabs.check(R.id.view_all_comments_tabs_01);

        mRadios = new RadioButton[4];
        mRadios[0] = (RadioButton)mTabs.findViewById(R.id.view_all_comments_tabs_01);
        mRadios[1] = (RadioButton)mTabs.findViewById(R.id.view_all_comments_tabs_02);
        mRadios[2] = (RadioButton)mTabs.findViewById(R.id.view_all_comments_tabs_03);
        mRadios[3] = (RadioButton)mTabs.findViewById(R.id.view_all_comments_tabs_04);

        mTabs.setOnCheckedChangeListener(this);

        mTabTitles = new String[4];
        mTabTitles[0] = getString(R.string.all_comment_tab_all);
        mTabTitles[1] = getString(R.string.all_comment_tab_perfect);
        mTabTitles[2] = getString(R.string.all_comment_tab_good);
        mTabTitles[3] = getString(R.string.all_comment_tab_bad);

        mAdapters = new CommentsAdapter[4];
        mAdapters[0] = new CommentsAdapter();
        mAdapters[1] = new CommentsAdapter();
        mAdapters[2] = new CommentsAdapter();
        mAdapters[3] = new CommentsAdapter();
        mCommentList.setOnScrollListener(this);

        for(int i = 0; i<4; ++i) {
            mRadios[i].setText(String.format(mTabTitles[i]));
        }

        mRequestId = -1;

        clear();
        fetchData();
    }

    /**
     * Resets every tab to unloaded and page 1 and selects index 0; request objects are created on
     * the first call and reused on later calls.
     */
    private void clear() {
        mCurrentIndex = 0;

        if(null!=mRsps) {
            for(int i = 0; i<4; ++i) {
                mRsps[i] = null;
            }
        } else {
            mRsps = new TSearchCourseOrderCommentByTeacherIDRes[4];
        }

        if(null==mReqs) {
            mReqs = new TSearchCourseOrderCommentByTeacherIDReq[4];
            for(int i = 0; i<4; ++i){
                mReqs[i] = new TSearchCourseOrderCommentByTeacherIDReq();
            }
        }

        // Grade bounds are set per tab as head and tail values: all (1 to 5), top (5 to 5), middle
        // (2 to 4) and lowest (1 to 1).
        initReq(mReqs[0]);
        mReqs[0].setGradeHead(1);
        mReqs[0].setGradeTail(5);

        initReq(mReqs[1]);
        mReqs[1].setGradeHead(5);
        mReqs[1].setGradeTail(5);

        initReq(mReqs[2]);
        mReqs[2].setGradeHead(2);
        mReqs[2].setGradeTail(4);

        initReq(mReqs[3]);
        mReqs[3].setGradeHead(1);
        mReqs[3].setGradeTail(1);

    }

    public void updateTabsAmount(int... args) {
    }

    /**
     * Does nothing until the view is set up, since clear and fetchData need the arrays and views
     * built there.
     */
    public void refresh() {
        if(!isInited()) return;
        clear();
        mRequestId = -1;
        // If another tab was selected, this check fires onCheckedChanged, which starts the load,
        // and the fetchData below finds it running and sends nothing; if tab 1 was already
        // selected, no callback fires and the fetchData below sends.
        mTabs.check(R.id.view_all_comments_tabs_01);
        fetchData();
    }

    private void fetchData() {
        // Only one request runs at a time; a tab switch or scroll during a load is dropped, and
        // a newly selected tab with nothing loaded yet loads when that load ends.
        if(-1==mRequestId) {
            // The waiting indicator covers only a tab's first page; later pages load without it.
            if(1==mReqs[mCurrentIndex].getPageID()) {
                WaitingUtils.startWaiting(this);
            }
            mRequestIndex = mCurrentIndex;
            mRequestId = NetUtil.getInstance().requestCommentList(
                    mReqs[mCurrentIndex],
                    getRequestListener());
        }
    }

    @Override
    protected void onResponse(int reqCommon, int reqSub, BaseResult response) {
        if(reqCommon==NetConstants.TAG_SEARCH_COMMENT_LIST && reqSub==mRequestId) {
            TSearchCourseOrderCommentByTeacherIDRes res = (TSearchCourseOrderCommentByTeacherIDRes)response.getResCommon();
            // The reply is stored under the tab it was requested for, even if another tab is
            // selected now; a reply to a request sent before a refresh is dropped.
            TSearchCourseOrderCommentByTeacherIDReq req = mReqs[mRequestIndex];
            // A first page, or a tab with no stored reply, replaces the stored reply; any later
            // page appends its comments to the stored list and takes the new final flag.
            if(null==mRsps[mRequestIndex] || req.getPageID()==1) {
                // 显示最近纪录
                mRsps[mRequestIndex] = res;
            } else {
                // 加载更多
                mRsps[mRequestIndex].setIsFinal(res.getIsFinal());
                mRsps[mRequestIndex].getCourseOrderCommentList().addAll(res.getCourseOrderCommentList());
            }
            // The page advances only on a reply, e.g. after page 1 the next request for this tab
            // asks for page 2.
            req.setPageID(req.getPageID()+1);

            WaitingUtils.stopWaiting(this);
            // The list is rebound to the selected tab's adapter, which may not be the tab just
            // filled.
            mCommentList.setAdapter(mAdapters[mCurrentIndex]);
            mAdapters[mCurrentIndex].notifyDataSetChanged();
            // Cleared before the follow-up check so that fetchData is allowed to send.
            mRequestId = -1;
            // A tab selected while this request ran loads now.
            if(null==mRsps[mCurrentIndex]) fetchData();
        }
    }

    @Override
    protected void onError(int reqCommon, int reqSub, int errorCode, String message) {
        if(reqCommon==NetConstants.TAG_SEARCH_COMMENT_LIST && reqSub==mRequestId) {
            // The page number is not advanced, so the next fetch for this tab repeats the failed
            // page.
            WaitingUtils.stopWaiting(this);
            mRequestId = -1;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId==R.id.view_all_comments_tabs_01) {
            mCurrentIndex = 0;
        } else if(checkedId==R.id.view_all_comments_tabs_02) {
            mCurrentIndex = 1;
        } else if(checkedId==R.id.view_all_comments_tabs_03) {
            mCurrentIndex = 2;
        } else if(checkedId==R.id.view_all_comments_tabs_04) {
            mCurrentIndex = 3;
        }
        mCommentList.setAdapter(mAdapters[mCurrentIndex]);
        mAdapters[mCurrentIndex].notifyDataSetChanged();
        fetchData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Guards against scroll callbacks that arrive before clear has built the reply array.
        if(null==mRsps) return;
        TSearchCourseOrderCommentByTeacherIDRes res = mRsps[mCurrentIndex];
        // Any scroll callback on a tab that has data and is not final asks for the next page, with
        // no check of how near the end the list is; fetchData's one-request rule keeps this to one
        // request at a time. An empty tab is loaded by the tab change or the reply handler
        // instead.
        if(null!=res && res.getIsFinal()!=1) {
            fetchData();
        }
    }

    class CommentsAdapter extends BaseAdapter {

        List<CourseOrderComment> mDataList = null;
        @Override
        public int getCount() {
            // getCount also refreshes mDataList, and getItem reads it, so getItem sees the list
            // from the last getCount call.
            if(null==mRsps) {
                mDataList = null;
            } else {
                TSearchCourseOrderCommentByTeacherIDRes res = mRsps[mCurrentIndex];
                mDataList = null!=res?res.getCourseOrderCommentList():null;
            }
            return null==mDataList?0:mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null==mDataList?null:mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentItemViewHolder holder = null;
            if(null==convertView) {
                // Only new rows get their divider hidden; reused rows take the holder from the
                // view's tag.
                convertView = mLayoutInflater.inflate(R.layout.view_item_comment_person_info, null);
                holder = new CommentItemViewHolder(convertView);
                holder.hideDivider(true);
            } else {
                holder = (CommentItemViewHolder)convertView.getTag();
            }
            holder.update(getItem(position));
            return convertView;
        }
    }
}
