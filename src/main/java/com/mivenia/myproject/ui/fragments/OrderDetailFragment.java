/*
 * Shows the details of one course order: it fetches the order by ID, fills in the order number,
 * course, price, time and place, and changes which action bars are visible based on the order
 * status. A request starts from setOrderId or initSelfView, and its reply reaches onResponse.
 * There it is stored in mData and passed to update, which calls setStatus and processStatus. A
 * commented order then triggers a second request for the comment. Confirming moves the order
 * forward after a dialog, and the cancel_course broadcast sets the teacher-cancelled status. Each
 * successful status change re-fetches the order, so the screen is always redrawn from the server's
 * reply.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.common.ui.base.BaseFragmentActivity;
import com.mivenia.common.utils.MImageUtil;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TSearchCourseOrderCommentByOrderIDRes;
import com.mivenia.http.response.TSearchCourseOrderInfoByOrderIDRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.AppUtil;
import com.mivenia.myproject.app.OrderUtil;
import com.mivenia.myproject.ui.ChatActivity;
import com.mivenia.myproject.ui.CourseCancelDialog;
import com.mivenia.myproject.ui.datastructure.CourseStatus;
import com.mivenia.myproject.ui.viewholders.PersonInfoHolder;
import com.mivenia.myproject.ui.widget.MButton;
import com.mivenia.myproject.ui.widget.WaitingUtils;

//订单详细信息页
public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Records the status code the order has reached and the ordered steps of its path. For
     * example, a waiting-for-class order gives PAIED with the four steps PAIED, TUTORIAL,
     * COMPLETED and COMMENTED.
     */
    public void updateStatus(int orderCompleted, CourseStatus...status){
        mOrderCompleted = orderCompleted;
        mOrderStatus = status;
    }

    private View mOperationsView = null;
    private View mContentView = null;

    private View mConfirmView = null;
    private View mCancelView = null;

    private MButton mBtnCall = null;
    private MButton mBtnSendMessage = null;

    private TextView mTitleView = null;
    private TextView mTimeView = null;
    private RatingBar mRatingBar = null;
    private TextView mDetailView = null;
    private ImageView mHeadView = null;
    private View mDividerView = null;
    private TextView mDescriptionView = null;

    private PersonInfoHolder mInfoHolder = null;
    private View mCommentView = null;
    private TextView mStatusView = null;
    private TextView mOrderNumberView = null;

    private TextView mCourseNameView = null;
    private TextView mCourseTimeView = null;
    private TextView mCoursePriceView = null;
    private TextView mCoursePlaceView = null;
    private TextView mCrouseBeginView = null;
    private TextView mCancelCourseView = null;
    private TextView mConfirmCourseView = null;
    private TextView mNoticeView = null;

    /**
     * Last order reply from the server. It stays null until the first TAG_SEARCH_ORDER_INFO
     * response, and the receiver and click handlers read it.
     */
    private TSearchCourseOrderInfoByOrderIDRes mData = null;
    /**
     * Status that processStatus applies. index_invalid means none has been set yet, which makes
     * initSelfView draw the empty placeholders instead.
     */
    private OrderUtil.OrderStatus mStatus = OrderUtil.OrderStatus.index_invalid;
    /**
     * Becomes true only at the end of view binding in initSelfView, so processStatus never touches
     * view fields before they are found.
     */
    private boolean mInited = false;
    /**
     * Kept so that initSelfView can repeat the request, and so that a TAG_UPDATE_ORDER_STATUS
     * reply can re-fetch the same order.
     */
    private String mOrderID = null;

    private int mOrderCompleted = -1;
    private CourseStatus[] mOrderStatus = null;

    /**
     * Starts the spinner and requests the order only while the host activity is alive. Before
     * attach, getActivity is null, so the ID is just stored and the request is sent later from
     * initSelfView.
     */
    public void setOrderId(String orderId){
        Activity activity = getActivity();
        if(activity != null && !activity.isFinishing()){
            WaitingUtils.startWaiting(this);
            NetUtil.getInstance().requestOrderInfo(orderId, getRequestListener());
        }

        // Stored after the request in both cases, so a call made before attach is not lost.
        mOrderID = orderId;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only the cancel_course action reaches this fragment's receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cancel_course");
        // From API 33 an exported flag is required, and RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach, so the receiver is removed from the same
        // activity before the fragment loses it.
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reacts to the choice sent with the cancel_course action. The three handled codes all set the
     * order to TEA_CANCELLED, and each reply then re-fetches the order. mData must already hold an
     * order.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtil.isEqual("cancel_course", intent.getAction())) {
                // A missing resultcode extra gives 4100, which matches no case and so does
                // nothing.
                int result = intent.getIntExtra("resultcode", 4100);
                switch (result){
                    //拨打电话
                    case 4097:
                        // Opens the dialer first, then sends the status update, so the call screen
                        // appears even if the update later fails.
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        // The dialer is opened with the student's phone, as the call button does.
                        dialIntent.setData(Uri.parse("tel:" + mData.getStudentPhone()));
                        startActivity(dialIntent);
                        NetUtil.getInstance().requestUpdateOrderStatus(mData.getOrderID(), CourseStatus.TEA_CANCELLED, getRequestListener());
                        break;
                    //在线联系
                    case 4098:
                        // The status update is sent before the chat screen opens, so the chat
                        // starts whatever the reply turns out to be.
                        NetUtil.getInstance().requestUpdateOrderStatus(mData.getOrderID(),
                                CourseStatus.TEA_CANCELLED, getRequestListener());
                        // Passes the same set of teacher and student extras as the send-message
                        // button. The teacher name is the second name followed by the first name,
                        // with no space between them.
                        Intent intent1 = new Intent(getActivity(), ChatActivity.class);
                        intent1.putExtra("userId", mData.getStudentPhone());
                        intent1.putExtra("teacherID", mData.getTeacherID());
                        intent1.putExtra("teacherAvatarURL", mData.getTeacherHeadImage());
                        intent1.putExtra("teacherName", mData.getTeacherSecondName() + mData.getTeacherFirstName());
                        intent1.putExtra("teacherPhone", mData.getTeacherPhone());
                        intent1.putExtra("studentID", mData.getStudentID());
                        intent1.putExtra("studentAvatarURL", mData.getStudentHeadImage());
                        intent1.putExtra("studentName", mData.getStudentNickname());
                        intent1.putExtra("studentPhone", mData.getStudentPhone());
                        startActivity(intent1);
                        break;
                    // Only sets the cancelled status, with no extra screen.
                    case 4099:
                        NetUtil.getInstance().requestUpdateOrderStatus(mData.getOrderID(), CourseStatus.TEA_CANCELLED, getRequestListener());
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Shows or hides, together, the comment card, its title, the bottom view and the two dividers
     * around it, so no stray divider is left when the comment is hidden.
     */
    private void hideCommentView(boolean hide){
        int state = hide ? View.GONE : View.VISIBLE;

        mContentView.findViewById(R.id.v_bottom).setVisibility(state);

        mContentView.findViewById(R.id.v_order_detail_comment).setVisibility(state);
        mContentView.findViewById(R.id.divider_between_title_and_comment).setVisibility(state);
        mContentView.findViewById(R.id.v_order_detail_comment_title).setVisibility(state);

        mContentView.findViewById(R.id.divider_before_comment).setVisibility(state);
    }

    /**
     * The operations bar and the divider above it change visibility together.
     */
    private void hideOperationsView(boolean hide) {
        int state = hide ? View.GONE : View.VISIBLE;
        mContentView.findViewById(R.id.v_order_detail_operations).setVisibility(state);
        mContentView.findViewById(R.id.divider_between_notice_and_operations).setVisibility(state);
    }

    /**
     * Ignores null input and any object other than a comment reply, so a reply of the wrong type
     * leaves the card as it was.
     */
    private void updateComment(Object result){
        if(result == null || !(result instanceof TSearchCourseOrderCommentByOrderIDRes)){
            return;
        }

        TSearchCourseOrderCommentByOrderIDRes comment = (TSearchCourseOrderCommentByOrderIDRes)result;

        mTitleView.setText(comment.getStudentNickname());
        MImageUtil.setImage(mHeadView, comment.getStudentHeadImage(), R.drawable.default_image);
        mTimeView.setText(comment.getCreateDate());
        // The grade is passed straight to the rating bar, so its scale must match the bar's star
        // count.
        mRatingBar.setRating(comment.getCommentGrade());
        mDetailView.setText(comment.getProductName());
        mDescriptionView.setText(comment.getCommentContent());
    }

    /**
     * Maps one order status to the status label, the visible bars, the confirm and cancel texts,
     * and the step path kept by updateStatus.
     */
    private void processStatus(OrderUtil.OrderStatus status){
        // Statuses that arrive before the views are bound are dropped here. setStatus keeps them
        // in mStatus so initSelfView can apply them later.
        if(!mInited){
            return;
        }

        if(mStatusView != null) {
            mStatusView.setTextColor(OrderUtil.getColor(status));
            // The label is looked up by enum ordinal, so OrderUtil.status must list its texts in
            // the same order as the enum.
            mStatusView.setText(OrderUtil.status[status.ordinal()]);
        }

        // Every case hides the comment card, including index_commented. The card is shown again
        // only when the TAG_SEARCH_ORDER_COMMENT reply arrives.
        switch (status){
            //等待付款
            case index_waiting_for_pay:
                hideCommentView(true);
                hideOperationsView(false);

                mNoticeView.setVisibility(View.GONE);

                //cancel confirm bar
                mConfirmView.setVisibility(View.GONE);
                // Unpaid orders show only the cancel action, with the course_cancel text.
                mCancelCourseView.setText(R.string.course_cancel);
                mCancelView.setVisibility(View.VISIBLE);
                break;
            //等待上课
            case index_waiting_for_class:
                hideCommentView(true);
                hideOperationsView(false);

                mNoticeView.setVisibility(View.GONE);

                // Waiting for class shows both actions with the divider between them. Confirm here
                // means "start class", which onClick maps to TUTORIAL.
                mConfirmView.setVisibility(View.VISIBLE);
                mConfirmView.findViewById(R.id.option_divider).setVisibility(View.VISIBLE);
                mConfirmCourseView.setText("开始上课");

                mCancelCourseView.setText(R.string.course_discard);
                mCancelView.setVisibility(View.VISIBLE);
                // The order has reached PAIED on the four-step path from PAIED to COMMENTED.
                updateStatus(CourseStatus.PAIED,
                        new CourseStatus(CourseStatus.PAIED),
                        new CourseStatus(CourseStatus.TUTORIAL),
                        new CourseStatus(CourseStatus.COMPLETED),
                        new CourseStatus(CourseStatus.COMMENTED));
                break;
            //上课中
            case index_class_ongoing:
                hideCommentView(true);
                hideOperationsView(false);

                mNoticeView.setVisibility(View.GONE);

                mConfirmView.setVisibility(View.VISIBLE);
                // During class only confirm (meaning "class finished", which becomes COMPLETED)
                // stays visible, so the divider and the cancel bar are hidden.
                mConfirmView.findViewById(R.id.option_divider).setVisibility(View.GONE);
                mConfirmCourseView.setText("授课完成");

                mCancelCourseView.setText(R.string.course_discard);
                mCancelView.setVisibility(View.GONE);
                updateStatus(CourseStatus.TUTORIAL,
                        new CourseStatus(CourseStatus.PAIED),
                        new CourseStatus(CourseStatus.TUTORIAL),
                        new CourseStatus(CourseStatus.COMPLETED),
                        new CourseStatus(CourseStatus.COMMENTED));
                break;
            //授课完成
            case index_completed:
                hideCommentView(true);
                hideOperationsView(true);
                mNoticeView.setVisibility(View.GONE);
                // Completed and commented orders hide the operations bar and only record their
                // place on the same four-step path.
                updateStatus(CourseStatus.COMPLETED,
                        new CourseStatus(CourseStatus.PAIED),
                        new CourseStatus(CourseStatus.TUTORIAL),
                        new CourseStatus(CourseStatus.COMPLETED),
                        new CourseStatus(CourseStatus.COMMENTED));
                break;
            //已评价
            case index_commented:
                hideCommentView(true);
                hideOperationsView(true);
                mNoticeView.setVisibility(View.GONE);
                updateStatus(CourseStatus.COMMENTED,
                        new CourseStatus(CourseStatus.PAIED),
                        new CourseStatus(CourseStatus.TUTORIAL),
                        new CourseStatus(CourseStatus.COMPLETED),
                        new CourseStatus(CourseStatus.COMMENTED));
                break;
            //学生取消
            case index_student_cancelled:
                // The cancelled cases share one layout: operations hidden, confirm shown with
                // course_go text. Their path is two steps: PRE_PAYMENT, then the cancelled code.
                hideCommentView(true);
                hideOperationsView(true);
                mNoticeView.setVisibility(View.GONE);
                mConfirmView.setVisibility(View.VISIBLE);
                mConfirmCourseView.setText(R.string.course_go);
                mCancelCourseView.setText(R.string.course_discard);
                updateStatus(CourseStatus.STU_CANCELLED,
                        new CourseStatus(CourseStatus.PRE_PAYMENT),
                        new CourseStatus(CourseStatus.STU_CANCELLED));
                break;
            //老师取消
            case index_teacher_cancelled:
                hideCommentView(true);
                hideOperationsView(true);
                mNoticeView.setVisibility(View.GONE);
                mConfirmView.setVisibility(View.VISIBLE);
                mConfirmCourseView.setText(R.string.course_go);
                mCancelCourseView.setText(R.string.course_discard);
                updateStatus(CourseStatus.TEA_CANCELLED,
                        new CourseStatus(CourseStatus.PRE_PAYMENT),
                        new CourseStatus(CourseStatus.TEA_CANCELLED));
                break;
            //系统取消
            case index_system_cancelled:
                hideCommentView(true);
                hideOperationsView(true);
                mNoticeView.setVisibility(View.GONE);
                mConfirmView.setVisibility(View.VISIBLE);
                mConfirmCourseView.setText(R.string.course_go);
                mCancelCourseView.setText(R.string.course_discard);
                updateStatus(CourseStatus.SYS_CANCELLED,
                        new CourseStatus(CourseStatus.PRE_PAYMENT),
                        new CourseStatus(CourseStatus.SYS_CANCELLED));
                break;
            //等待学生退款
            case index_student_waiting_refund:
                // The refund cases use the same layout as the cancelled ones. Their two-step path
                // starts from PAIED and ends at the matching refunding or refunded code.
                hideCommentView(true);
                hideOperationsView(true);
                mNoticeView.setVisibility(View.GONE);
                mConfirmView.setVisibility(View.VISIBLE);
                mConfirmCourseView.setText(R.string.course_go);
                mCancelCourseView.setText(R.string.course_discard);
                updateStatus(CourseStatus.STU_REFUNDING,
                        new CourseStatus(CourseStatus.PAIED),
                        new CourseStatus(CourseStatus.STU_REFUNDING));
                break;
            //等待老师退款
            case index_teacher_waiting_refund:
                hideCommentView(true);
                hideOperationsView(true);
                mNoticeView.setVisibility(View.GONE);
                mConfirmView.setVisibility(View.VISIBLE);
                mConfirmCourseView.setText(R.string.course_go);
                mCancelCourseView.setText(R.string.course_discard);
                updateStatus(CourseStatus.TEA_REFUNDING,
                        new CourseStatus(CourseStatus.PAIED),
                        new CourseStatus(CourseStatus.TEA_REFUNDING));
                break;
            //等待系统退款
            case index_system_waiting_refund:
                hideCommentView(true);
                hideOperationsView(true);
                mNoticeView.setVisibility(View.GONE);
                mConfirmView.setVisibility(View.VISIBLE);
                mConfirmCourseView.setText(R.string.course_go);
                mCancelCourseView.setText(R.string.course_discard);
                updateStatus(CourseStatus.SYS_REFUNDING,
                        new CourseStatus(CourseStatus.PAIED),
                        new CourseStatus(CourseStatus.SYS_REFUNDING));
                break;
            //学生已退款
            case index_student_refunded:
                hideCommentView(true);
                hideOperationsView(true);
                mNoticeView.setVisibility(View.GONE);
                mConfirmView.setVisibility(View.VISIBLE);
                mConfirmCourseView.setText(R.string.course_go);
                mCancelCourseView.setText(R.string.course_discard);
                updateStatus(CourseStatus.STU_REFUND,
                        new CourseStatus(CourseStatus.PAIED),
                        new CourseStatus(CourseStatus.STU_REFUND));
                break;
            //老师已退款
            case index_teacher_refunded:
                hideCommentView(true);
                hideOperationsView(true);
                mNoticeView.setVisibility(View.GONE);
                mConfirmView.setVisibility(View.VISIBLE);
                mConfirmCourseView.setText(R.string.course_go);
                mCancelCourseView.setText(R.string.course_discard);
                updateStatus(CourseStatus.TEA_REFUND,
                        new CourseStatus(CourseStatus.PAIED),
                        new CourseStatus(CourseStatus.TEA_REFUND));
                break;
            //系统退款
            case index_system_refunded:
                hideCommentView(true);
                hideOperationsView(true);
                mNoticeView.setVisibility(View.GONE);
                mConfirmView.setVisibility(View.VISIBLE);
                mConfirmCourseView.setText(R.string.course_go);
                mCancelCourseView.setText(R.string.course_discard);
                updateStatus(CourseStatus.SYS_REFUNDED,
                        new CourseStatus(CourseStatus.PAIED),
                        new CourseStatus(CourseStatus.SYS_REFUNDED));
                break;
            // Statuses without a case, such as index_invalid, leave the views as they were apart
            // from the status label.
            default:
                break;
        }
    }

    /**
     * Always stores the status. Views change only once initialized; otherwise initSelfView applies
     * it later.
     */
    public void setStatus(OrderUtil.OrderStatus status){
        mStatus = status;

        if(mInited){
            processStatus(mStatus);
        }
    }


    @Override
    public int getContentView() {
        return R.layout.fragment_order_detail;
    }

    @Override
    public void initSelfView(View view) {
        // The root view is kept so that hideCommentView and hideOperationsView can look up their
        // views by ID.
        mContentView = view;
        mInfoHolder = new PersonInfoHolder(view.findViewById(R.id.v_order_detail_head));
        // In OPERATIONS mode the holder provides the operations view that holds the call and
        // send-message buttons. update(null) clears it until an order arrives.
        mInfoHolder.setMode(PersonInfoHolder.Mode.OPERATIONS);
        mInfoHolder.update(null);

        mCommentView = view.findViewById(R.id.v_order_detail_comment);
        mTitleView = (TextView)mCommentView.findViewById(R.id.tv_comment_item_name);
        mHeadView = (ImageView)mCommentView.findViewById(R.id.iv_comment_person_head);
        mTimeView = (TextView)mCommentView.findViewById(R.id.tv_comment_item_time);
        mRatingBar =(RatingBar)mCommentView.findViewById(R.id.rb_comment_rating);
        mDetailView = (TextView)mCommentView.findViewById(R.id.tv_comment_item_detail);
        mDividerView = mCommentView.findViewById(R.id.divider_between_rate_and_description);
        mDescriptionView = (TextView) mCommentView.findViewById(R.id.lbl_preview_order_description);

        //operations
        mOperationsView = mInfoHolder.getOperationsView();
        // The call and message buttons live inside the holder's operations view, not in the
        // fragment layout, so they are looked up there.
        mBtnCall = (MButton)mOperationsView.findViewById(R.id.btn_me_operations_call);
        mBtnSendMessage = (MButton)mOperationsView.findViewById(R.id.btn_me_operations_send_message);
        mBtnCall.setOnClickListener(this);
        mBtnSendMessage.setOnClickListener(this);

        SpannableString span1 = new SpannableString(getString(R.string.call));
        Drawable d1 = getResources().getDrawable(R.drawable.ic_call);
        d1.setBounds(0, 0, d1.getIntrinsicWidth(), d1.getIntrinsicHeight());
        ImageSpan span3 = new ImageSpan(d1);
        // The icon replaces the first four characters of the label, so the call and send_message
        // strings must each be at least four characters long.
        span1.setSpan(span3, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mBtnCall.setText(span1);

        span1 = new SpannableString(getString(R.string.send_message));
        d1 = getResources().getDrawable(R.drawable.ic_send_message);
        d1.setBounds(0, 0, d1.getIntrinsicWidth(), d1.getIntrinsicHeight());
        span3 = new ImageSpan(d1);
        span1.setSpan(span3, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mBtnSendMessage.setText(span1);

        //status
        mStatusView = (TextView)view.findViewById(R.id.tv_order_detail_status);
        // Order number, course fields, cancel and confirm texts and the notice view are all found
        // in the fragment layout.
        mOrderNumberView = (TextView)view.findViewById(R.id.tv_order_detail_number);

        mCourseNameView = (TextView)view.findViewById(R.id.tv_order_detail_course_name);
        mCourseTimeView = (TextView)view.findViewById(R.id.tv_order_detail_course_time);
        mCoursePriceView = (TextView)view.findViewById(R.id.tv_order_detail_course_price);
        mCoursePlaceView = (TextView)view.findViewById(R.id.tv_order_detail_course_place);
        mCrouseBeginView = (TextView)view.findViewById(R.id.tv_order_detail_course_begin_time);

        mCancelCourseView = (TextView)view.findViewById(R.id.tv_order_detail_cancel);
        mConfirmCourseView = (TextView)view.findViewById(R.id.tv_order_detail_confirm);
        mNoticeView = (TextView)view.findViewById(R.id.tv_order_detail_course_cancel_comments);

        mCancelView = view.findViewById(R.id.v_cancel_course);
        mConfirmView = view.findViewById(R.id.v_confirm_course);
        // Both the bars and their inner texts send clicks here. onClick treats the two IDs of each
        // pair the same way.
        mCancelView.setOnClickListener(this);
        mConfirmView.setOnClickListener(this);
        mCancelCourseView.setOnClickListener(this);
        mConfirmCourseView.setOnClickListener(this);

        // The flag is set before processStatus, whose guard would otherwise return at once. If no
        // status is known yet, update draws the data, or empty placeholders while mData is null.
        mInited = true;
        if(OrderUtil.OrderStatus.index_invalid != mStatus){
            processStatus(mStatus);
        }else{
            update();
        }

        // Sends the order request that a call to setOrderId before attach could not send.
        setOrderId(mOrderID);
    }

    private void update(){
        if(mData != null) {
            // Each format resource takes one argument, filled from the order reply.
            mOrderNumberView.setText(String.format(AppUtil.GetString(R.string.order_number), mData.getOrderID()));
            mCourseNameView.setText(String.format(AppUtil.GetString(R.string.course_name), mData.getProductName()));
            String payment = String.format(AppUtil.GetString(R.string.course_price), mData.getPaymentAmount());
            // The price format is passed through Html.fromHtml, so any markup in that resource is
            // shown as styling, not as text.
            mCoursePriceView.setText(Html.fromHtml(payment));

            // Duration, place and time are filled only when the reply includes course product
            // info; otherwise these views keep their earlier text.
            if(mData.getCourseProductInfo() != null) {
                mCourseTimeView.setText(String.format(getString(R.string.course_time), mData.getCourseProductInfo().getCourseDuration()));
                mCoursePlaceView.setText(mData.getCourseProductInfo().getCourseAddress());
                // The tail date is split on spaces and only its second part is kept. For example,
                // a head of H and a tail of "A B" give "H - B", which is then put into fmt_time.
                // The tail must contain a space.
                String fmtMsg = String.format("%s -" +
                        " %s", mData.getCourseProductInfo().getCourseHeadDate(),
                        mData.getCourseProductInfo().getCourseTailDate()
                                .split(" ")[1]);
                fmtMsg = String.format(AppUtil.GetString(R.string.fmt_time), fmtMsg);
                mCrouseBeginView.setText(fmtMsg);
            }

            // The integer status from the server becomes an enum. Because mInited is already true,
            // this redraws the bars through processStatus.
            setStatus(OrderUtil.transferIntegerToOrderStatus(mData.getOrderStatus()));

            mInfoHolder.update(mData);
        }else{
            // With no order, every field gets an empty value in its format, and both optional
            // sections are hidden. The time uses the course_time2 format rather than course_time.
            mOrderNumberView.setText(String.format(AppUtil.GetString(R.string.order_number), ""));
            mCourseNameView.setText(String.format(AppUtil.GetString(R.string.course_name), ""));
            String payment = "价格：";
            mCoursePriceView.setText(payment);
            mCourseTimeView.setText(String.format(getString(R.string.course_time2), ""));
            mCoursePlaceView.setText("");
            String fmtMsg = String.format(AppUtil.GetString(R.string.fmt_time), "");
            mCrouseBeginView.setText(fmtMsg);

            hideCommentView(true);
            hideOperationsView(true);
            mStatusView.setText("");

        }

    }

    @Override
    protected void onResponse(int tag, int requestID, BaseResult result) {
        switch (tag){
            case NetConstants.TAG_SEARCH_ORDER_INFO:
                // The reply body is cast to the order type, so this tag must always carry that
                // type.
                mData = (TSearchCourseOrderInfoByOrderIDRes)result.getResCommon();
                update();
                // Only a commented order has a comment to fetch. The spinner stops when the
                // comment reply arrives instead of here.
                if(mData.getOrderStatus() == CourseStatus.COMMENTED){
                    //update comment
                    NetUtil.getInstance().requestOrderComment(mData.getOrderID(), getRequestListener());
                }else{
                    WaitingUtils.stopWaiting(this);
                }

                break;
            case NetConstants.TAG_UPDATE_ORDER_STATUS:
                // A changed status is not drawn locally. The order is fetched again, and that
                // reply redraws the screen and stops the spinner.
                NetUtil.getInstance().requestOrderInfo(mOrderID, getRequestListener());
                break;
            case NetConstants.TAG_SEARCH_ORDER_COMMENT:
                WaitingUtils.stopWaiting(this);
                // The card is shown before it is filled. If the body is not a comment reply, the
                // card stays visible with its earlier contents.
                hideCommentView(false);
                updateComment(result.getResCommon());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onError(int tag, int requestID, int errorCode, String errorInfo) {
        switch (tag){
            case NetConstants.TAG_SEARCH_ORDER_INFO:
            case NetConstants.TAG_UPDATE_ORDER_STATUS:
            case NetConstants.TAG_SEARCH_ORDER_COMMENT:
                WaitingUtils.stopWaiting(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The call button is enabled again whenever the fragment pauses, for example when the
        // dialer opens.
        mBtnCall.setEnabled(true);
    }

    private AlertDialog mAlertDialog = null;
    /**
     * Any earlier dialog is dismissed first, so at most one confirmation is open at a time. The
     * cancel button and back-press close it without doing anything.
     */
    private void displayAlertDialog(String message, String button, DialogInterface.OnClickListener listener){
        if(mAlertDialog != null){
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message).setPositiveButton(button, listener)
                .setCancelable(true).setNegativeButton("取消", null).setTitle("提示");
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Confirm and cancel each come from two views, a bar and its text, which share one case.
        switch (view.getId()){
            //确定
            case R.id.v_confirm_course:
            case R.id.tv_order_detail_confirm:
                // Confirm acts only in the two class states: waiting for class becomes TUTORIAL
                // and ongoing becomes COMPLETED. For any other status the click does nothing.
                if(mStatus == OrderUtil.OrderStatus.index_waiting_for_class){
                    displayAlertDialog("确定开始上课吗？", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The spinner started here stops when the re-fetched order arrives or
                            // a request fails.
                            WaitingUtils.startWaiting(OrderDetailFragment.this);
                            NetUtil.getInstance().requestUpdateOrderStatus(mData.getOrderID(), CourseStatus.TUTORIAL, getRequestListener());
                        }
                    });
                }else if(mStatus == OrderUtil.OrderStatus.index_class_ongoing){
                    displayAlertDialog("确定上课结束吗？", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            WaitingUtils.startWaiting(OrderDetailFragment.this);
                            NetUtil.getInstance().requestUpdateOrderStatus(mData.getOrderID(), CourseStatus.COMPLETED, getRequestListener());
                        }
                    });
                }


                break;
            //取消课程
            case R.id.v_cancel_course:
            case R.id.tv_order_detail_cancel:
                // Cancelling does not change the status here. It only opens the cancel screen.
                openCancelConfirmMenu();
                break;
            //拨打电话
            case R.id.btn_me_operations_call:
                if(mData != null){
                    // The dialer gets the student's phone number as a tel: URI. A click before any
                    // order has loaded is ignored.
                    view.setEnabled(true);
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + mData.getStudentPhone()));
                    startActivity(intent);
                }
                break;
            //发送消息
            case R.id.btn_me_operations_send_message:
                // Opens chat with the student, passing the student's phone as userId along with
                // both parties' IDs, avatars, names and phones.
                Intent intent1 = new Intent(getActivity(), ChatActivity.class);
                intent1.putExtra("userId", mData.getStudentPhone());
                intent1.putExtra("teacherID",mData.getTeacherID());
                intent1.putExtra("teacherAvatarURL",mData.getTeacherHeadImage());
                intent1.putExtra("teacherName",mData.getTeacherSecondName() + mData.getTeacherFirstName());
                intent1.putExtra("teacherPhone",mData.getTeacherPhone());
                intent1.putExtra("studentID",mData.getStudentID());
                intent1.putExtra("studentAvatarURL",mData.getStudentHeadImage());
                intent1.putExtra("studentName",mData.getStudentNickname());
                intent1.putExtra("studentPhone",mData.getStudentPhone());
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing once the fragment is detached. The host must be a BaseFragmentActivity because
     * of the cast.
     */
    private void openCancelConfirmMenu() {
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, CourseCancelDialog.class);
        // A negative request code means the platform delivers no result to onActivityResult. In
        // this fragment, the only handler of a cancel choice is the receiver for the cancel_course
        // action.
        activity.startActivityForResult(intent, -1);
    }


}
