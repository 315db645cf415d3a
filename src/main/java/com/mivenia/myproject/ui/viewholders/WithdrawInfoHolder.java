/*
 * Binds one withdrawal request to a detail layout: amount, status text, account, creation time,
 * request id, feedback and check time. update fills the text fields from a WithdrawDemandInfo,
 * while hide and setMode control which parts show. Both hide and setMode write feedbackView, so
 * whichever runs last decides its visibility.
 */
package com.mivenia.myproject.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.common.utils.MLog;
import com.mivenia.myproject.app.WithdrawStatus;
import com.mivenia.myproject.ui.datastructure.WithdrawDemandInfo;

public class WithdrawInfoHolder extends BaseViewHolder {
    private TextView amount = null;
    private TextView status = null;
    private TextView account = null;
    private TextView time = null;
    private TextView order = null;
    private TextView feedback = null;
    private TextView checkTime = null;
    private View feedbackView = null;
    private View checkView = null;
    private View accountView = null;

    public WithdrawInfoHolder(View contentView) {
        super(contentView);
        amount = (TextView) contentView.findViewById(R.id.amount);
        status = (TextView) contentView.findViewById(R.id.status);
        account = (TextView) contentView.findViewById(R.id.account);
        time = (TextView) contentView.findViewById(R.id.time);
        order = (TextView) contentView.findViewById(R.id.order);
        feedback = (TextView) contentView.findViewById(R.id.feedback);
        checkTime = (TextView) contentView.findViewById(R.id.checktime);

        feedbackView = contentView.findViewById(R.id.feedback_view);
        checkView = contentView.findViewById(R.id.check_view);
        accountView = contentView.findViewById(R.id.account_view);
    }

    /**
     * Toggles the account, check and feedback sections together. It leaves the checkTime text view
     * to setMode.
     */
    public void hide(boolean hide) {
        if (hide) {
            this.accountView.setVisibility(View.GONE);
            this.checkView.setVisibility(View.GONE);
            this.feedbackView.setVisibility(View.GONE);
        } else {
            this.accountView.setVisibility(View.VISIBLE);
            this.checkView.setVisibility(View.VISIBLE);
            this.feedbackView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void update(Object value) {
        // Null, and values of any other type, leave the fields as they were.
        if (value == null)
            return;

        if (value instanceof WithdrawDemandInfo) {
            WithdrawDemandInfo info = (WithdrawDemandInfo) value;
            this.amount.setText("\u00a5" + info.getDemandAmount());
            this.status.setText(WithdrawStatus.getString(info.getDemandStatus()));
            // An account type of 1 gets the first label and any other value the second, followed
            // by a space and the account name.
            this.account.setText(
                    (info.getAccountType() == 1 ? "支付宝" : "微信") + " " + info.getAccountName());
            MLog.Info(MLog.MIdentification.DEBUG, "lsh", "demand status: ", info.getDemandStatus());
            this.time.setText(info.getCreateDate());
            this.order.setText(info.getDemandID());
            this.feedback.setText(info.getDemandFeedback());

            // For status 1 the field shows a dash placeholder instead of a date; any other status
            // shows getUpdateDate().
            if (info.getDemandStatus() == 1) {
                this.checkTime.setText("---- -- -- --:--:--");
            } else {
                this.checkTime.setText(info.getUpdateDate());
            }
        }
    }

    /**
     * Status 1 shows the feedback section and the checkTime text, and any other status hides both
     * with GONE. It sets the checkTime field itself, not the checkView section that hide toggles.
     */
    public void setMode(int demandStatus) {
        int visiblity = demandStatus == 1 ? View.VISIBLE : View.GONE;
        this.feedbackView.setVisibility(visiblity);
        this.checkTime.setVisibility(visiblity);
    }

}
