/*
 * Shows one day's time slots as a three-column grid, split into a morning RelativeLayout and an
 * afternoon RelativeLayout. Each slot is a card with a time label and either a close button or a
 * reserved label. setTitle stores the heading until the view exists. initSelfView binds the views,
 * fills mDataList and lays it out. processDataList sends each entry to one half by its am flag,
 * reuses that half's child at the same position when there is one, and otherwise builds a new card
 * through addItem. Tapping a card's close button removes its entry from the shared mDataList and
 * runs the layout again.
 */
package com.mivenia.myproject.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.PhoneUtil;
import com.mivenia.myproject.app.AppUtil;
import com.mivenia.myproject.ui.datastructure.CalendarModData;
import com.mivenia.myproject.ui.datastructure.CalendarModData.Status;

import java.util.ArrayList;
import java.util.Stack;

public class CalendarModificationFragment extends BaseFragment {
    private RelativeLayout mAMView;
    private RelativeLayout mPMView;
    private TextView mTitleView;
    private String mTitle;
    private ArrayList<CalendarModData> mDataList;
    private LayoutInflater mLayoutInflater;
    /**
     * Pool of spare cards that initView takes from before inflating; when it is null or empty, a
     * fresh card is inflated instead.
     */
    private Stack<RelativeLayout> mContainer;
    /**
     * Outer margin per side; with margin2 it sets how much screen width is left for the three
     * columns. Both are converted from dp once, when the fragment is constructed.
     */
    private final int margin = PhoneUtil.dip2px(AppUtil.ApplicationContext(), 15);
    private final int margin2 = PhoneUtil.dip2px(AppUtil.ApplicationContext(), 8);

    /**
     * Seed for generated card ids: each inflated card takes the next value, so the first gets
     * 65313. addItem's BELOW rule needs these ids to anchor each row under the one before it.
     */
    private int mLastViewId = 65312;
    /**
     * Indexed by setTitle's week argument, so the first entry (Sunday) answers to 0.
     */
    private String[] mWeeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Builds "year-month-day (weekday)". week must lie in 0..6 or the array lookup throws. If the
     * view is not built yet, only mTitle is kept and initSelfView applies it later.
     */
    public void setTitle(String year, String month, int week, String day) {
        mTitle = String.format("%s-%s-%s (%s)", year, month, day, mWeeks[week]);
        if (mTitleView != null) {
            mTitleView.setText(mTitle);
        }
    }

    /**
     * Needs mAMView and mPMView bound, so it only works after initSelfView. Entries keep their
     * list order within each half. If the list has 2 morning and 7 afternoon entries, the morning
     * half ends with exactly 2 cards and the afternoon half with 7.
     */
    private void processDataList() {
        int index_am = 0, index_pm = 0;
        for (int i = 0; i < mDataList.size(); ++i) {
            CalendarModData data = mDataList.get(i);
            if (data.am) {
                addItem(data, mAMView, index_am);
                ++index_am;
            } else {
                addItem(data, mPMView, index_pm);
                ++index_pm;
            }
        }
        // The surplus children are gathered first because removing views inside the while loop
        // would shrink getChildCount while it is still being compared. Example: 4 morning cards
        // and index_am 2 collects cards 2 and 3.
        ArrayList<View> removalItems = new ArrayList<>();
        while (index_am < mAMView.getChildCount()) {
            removalItems.add(mAMView.getChildAt(index_am++));
        }
        // Removes from the last collected card back to the first, so the earlier cards, whose ids
        // the later ones are placed BELOW, stay in place.
        for (int i = removalItems.size() - 1; i >= 0; --i) {
            mAMView.removeView(removalItems.get(i));
        }
        removalItems.clear();
        while (index_pm < mPMView.getChildCount()) {
            removalItems.add(mPMView.getChildAt(index_pm++));
        }
        for (int i = removalItems.size() - 1; i >= 0; --i) {
            mPMView.removeView(removalItems.get(i));
        }
    }

    @SuppressLint("InflateParams")
    private View initView() {
        View it = null;
        // A card taken from the pool keeps its existing id, so only freshly inflated cards advance
        // mLastViewId.
        if (mContainer == null || mContainer.size() == 0) {
            it = mLayoutInflater.inflate(R.layout.view_item_calendar_modification, null);
            it.setId(++mLastViewId);
        } else {
            it = mContainer.pop();
        }
        return it;
    }

    /**
     * A card reused at the same index keeps its old layout params and grid position; only its
     * contents are rebound through the holder. A card with no holder tag gets a new holder.
     */
    private void addItem(CalendarModData data, RelativeLayout container, int index) {
        int childCount = container.getChildCount();
        if (index < childCount) {
            View item = container.getChildAt(index);
            CalendarViewHolder holder = (CalendarViewHolder) item.getTag();
            if (holder == null) {
                holder = new CalendarViewHolder(item);
            }
            holder.update(data);
        } else {
            addItem(data, container);
        }
    }

    /**
     * Appends one card at position childCount of container. Its column is childCount % 3 and its
     * row is childCount / 3.
     */
    private void addItem(CalendarModData data, RelativeLayout container) {
        int childCount = container.getChildCount();
        View it = initView();
        // Three equal columns fill what the margins leave. For example, if margin converts to 45
        // px and margin2 to 24 px, a 1080 px screen gives (1080 - 90 - 48) / 3 = 314 px per card.
        int width = (getResources().getDisplayMetrics().widthPixels - margin * 2 - margin2 * 2) / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (it != null) {
            if (childCount >= 3) {
                // From the second row on, the card goes below the last card of the row above. With
                // childCount 4, childCount / 3 * 3 - 1 = 2, the third card, and a 4 dp gap is
                // added above it.
                params.addRule(RelativeLayout.BELOW, container.getChildAt(childCount / 3 * 3 - 1).getId());
                params.topMargin = PhoneUtil.dip2px(container.getContext(), 4);
            }
            // Column by position: 0 aligns left, 1 centres, 2 aligns right. Cards 3, 4 and 5
            // repeat this on the next row.
            if (childCount % 3 == 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (childCount % 3 == 1) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else if (childCount % 3 == 2) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            container.addView(it, params);
            CalendarViewHolder holder = (CalendarViewHolder) it.getTag();
            if (holder == null) {
                holder = new CalendarViewHolder(it);
            }
            holder.update(data);
        }
    }

    /**
     * A null list is stored but not laid out, so the cards already shown stay as they are.
     */
    public void setDataList(ArrayList<CalendarModData> dataList) {
        mDataList = dataList;
        if (mDataList != null) {
            processDataList();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_calendar_modification;
    }

    @Override
    public void initSelfView(View view) {
        mAMView = (RelativeLayout) view.findViewById(R.id.amview);
        mPMView = (RelativeLayout) view.findViewById(R.id.pmview);
        mTitleView = (TextView) view.findViewById(R.id.date);
        if (mTitle != null) {
            mTitleView.setText(mTitle);
        }
        // Replaces whatever list setDataList stored earlier with nine entries: two morning and
        // seven afternoon.
        mDataList = new ArrayList<>();
        CalendarModData data = new CalendarModData();
        data.am = true;
        data.time = "9:00-10:00";
        data.status = Status.CLOSABLE;
        mDataList.add(data);
        data = new CalendarModData();
        data.am = true;
        data.time = "10:00-11:00";
        data.status = Status.DATED;
        mDataList.add(data);
        data = new CalendarModData();
        data.am = false;
        data.time = "3:00-4:00";
        data.status = Status.DATED;
        mDataList.add(data);
        data = new CalendarModData();
        data.am = false;
        data.time = "4:00-5:00";
        data.status = Status.CLOSABLE;
        mDataList.add(data);
        data = new CalendarModData();
        data.am = false;
        data.time = "5:00-6:00";
        data.status = Status.CLOSABLE;
        mDataList.add(data);
        data = new CalendarModData();
        data.am = false;
        data.time = "6:00-7:00";
        data.status = Status.CLOSABLE;
        mDataList.add(data);
        data = new CalendarModData();
        data.am = false;
        data.time = "7:00-8:00";
        data.status = Status.CLOSABLE;
        mDataList.add(data);
        data = new CalendarModData();
        data.am = false;
        data.time = "8:00-9:00";
        data.status = Status.CLOSABLE;
        mDataList.add(data);
        data = new CalendarModData();
        data.am = false;
        data.time = "9:00-10:00";
        data.status = Status.CLOSABLE;
        mDataList.add(data);
        if (mDataList != null) {
            processDataList();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    protected void onResponse(int id, int reqType, BaseResult resp) {

    }

    @Override
    protected void onError(int id, int what, int errno, String strError) {

    }

    /**
     * Binds one card to its CalendarModData and handles that card's close button. It reads and
     * changes the fragment's mDataList.
     */
    class CalendarViewHolder extends BaseViewHolder implements View.OnClickListener {
        private CalendarModData mData;
        private TextView mTimeView;
        private ImageButton mCloseView;
        private TextView mStatusView;

        public CalendarViewHolder(View itemView) {
            super(itemView);
            mTimeView = (TextView) itemView.findViewById(R.id.duration);
            mCloseView = (ImageButton) itemView.findViewById(R.id.close);
            mStatusView = (TextView) itemView.findViewById(R.id.status);
            mCloseView.setOnClickListener(this);
        }

        @Override
        public void update(Object data) {
            if (data instanceof CalendarModData) {
                mData = (CalendarModData) data;
                // CLOSABLE shows only the close button and DATED shows only the reserved label.
                // INVISIBLE keeps the space the hidden widget takes, so the card does not change
                // size. Any other status leaves both visibilities as a reused card had them.
                if (mData.status == Status.CLOSABLE) {
                    mCloseView.setVisibility(View.VISIBLE);
                    mStatusView.setVisibility(View.INVISIBLE);
                }else if(mData.status == Status.DATED){
                    mCloseView.setVisibility(View.INVISIBLE);
                    mStatusView.setVisibility(View.VISIBLE);
                    mStatusView.setText("已预约");
                }
                mTimeView.setText(mData.time);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.close) {
                // ArrayList.remove drops the first element equal to mData. Relayout then moves
                // each later entry in that half back one position onto the card before it, and the
                // now surplus last card is removed.
                mDataList.remove(mData);
                processDataList();
            }
        }
    }
}
