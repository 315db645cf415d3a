/*
 * Shows one balance journal entry and the current balance on a detail screen. setJournalInfo and
 * setCurrentBalance may be called before the view exists. They store the value and only push it
 * into MyHolder once initSelfView has set mInited, and initSelfView then replays both stored
 * values. The JSON form of setJournalInfo parses the entry with Gson before storing it.
 */
package com.mivenia.myproject.ui.fragments;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.ui.datastructure.UserBalanceJournal;
import com.mivenia.myproject.ui.datastructure.WithdrawDemandInfo;

public class WalletWithdrawDetailFragment extends BaseFragment {

    /**
     * Set by initSelfView. Until then mHolder is null, so the setters only store their values.
     */
    private boolean mInited = false;

    private UserBalanceJournal mInfo = null;

    private int mReqID = -1;

    /**
     * Last balance passed in; 0 until setCurrentBalance is called.
     */
    private float mCurBalance = 0f;

    private MyHolder mHolder = null;

    /**
     * Expense and income labels; initSelfView colours characters 1 and 2 of each white.
     */
    private SpannableString mOutString = new SpannableString("支出支出");
    private SpannableString mInString = new SpannableString("收入收入");

    @Override
    public int getContentView() {
        return R.layout.fragment_withdraw_detail_new;
    }

    public void setJournalInfo(String json) {
        // Gson maps the JSON fields onto UserBalanceJournal. A null JSON string gives null, which
        // update then ignores.
        UserBalanceJournal info = new Gson().fromJson(json, UserBalanceJournal.class);
        setJournalInfo(info);
    }

    private void setJournalInfo(UserBalanceJournal info) {
        mInfo = info;
        if(mInited) {
            mHolder.update(mInfo);
        }
    }

    public void setCurrentBalance(float balance) {
        mCurBalance = balance;
        if(mInited) {
            mHolder.setBalance(mCurBalance);
        }
    }

    private void processDemandID() {
    }

    @Override
    public void onResume() {
        super.onResume();
        processDemandID();
    }

    @Override
    public void initSelfView(View rootView) {
        mInited = true;
        mHolder = new MyHolder(rootView);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);

        mOutString.setSpan(span, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mInString.setSpan(span, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Replays values set before the view existed. With no entry set, mInfo is null and update
        // returns at once.
        setJournalInfo(mInfo);
        setCurrentBalance(mCurBalance);
    }

    @Override
    protected void onResponse(int api, int id, BaseResult data) {
        switch (api) {
            case NetConstants.TAG_SEARCH_WITHDRAW_REQUEST:
                // Only the pending request id is cleared; the response data is not read.
                mReqID = -1;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onError(int api, final int id, int code, String msg) {
        switch (api) {
            case NetConstants.TAG_SEARCH_WITHDRAW_REQUEST:
                mReqID = -1;
                break;
            default:
                break;
        }


    }

    private class MyHolder extends BaseViewHolder {

        private TextView mAmountView = null;

        private TextView mSourceView = null;

        private TextView mTimeView = null;

        private TextView mDesView = null;

        private TextView mAmountLabel = null;

        private TextView mBalanceView = null;

        public MyHolder(View root) {
            super(root);
            mAmountView = (TextView) root.findViewById(R.id.amount);
            mTimeView = (TextView) root.findViewById(R.id.time);
            mSourceView = (TextView) root.findViewById(R.id.source);
            mDesView = (TextView) root.findViewById(R.id.description);
            mAmountLabel = (TextView) root.findViewById(R.id.amount_label);
            mBalanceView = (TextView) root.findViewById(R.id.balance);
        }

        public void setBalance(float curBalance) {
            // The balance is formatted through the fmt_my_balance string resource, so its
            // placeholder must accept a float.
            mBalanceView.setText(String.format(getString(R.string.fmt_my_balance), curBalance));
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
                // Type 1 is income with a plus sign, and any other type is expense with a minus
                // sign. For example, an expense of 12.5 shows -¥12.5.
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

}
