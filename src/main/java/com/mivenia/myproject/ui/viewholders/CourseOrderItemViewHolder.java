/*
 * Finds the views of a course-order row, but only the status text is ever set here, through
 * setOrderStatus; update does nothing. The enum overloads pass the status ordinal to OrderUtil,
 * and the int overloads pass the number straight through. shortText defaults to true, which uses
 * OrderUtil.getSimpleText, while false takes the entry from OrderUtil.status.
 */
package com.mivenia.myproject.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.myproject.app.OrderUtil;

public class CourseOrderItemViewHolder extends BaseViewHolder
{
	private TextView mTitleView = null;
	private TextView mTimeView = null;
	private TextView mDetailView = null;
	private TextView mBalanceView = null;
	private TextView mStatusView = null;
	private OrderUtil.OrderStatus mStatus = OrderUtil.OrderStatus.index_invalid;
	
	public CourseOrderItemViewHolder(View view) {
		super(view);
		
		mTitleView = (TextView) view.findViewById(R.id.tv_course_item_name);
		mTimeView = (TextView) view.findViewById(R.id.tv_course_item_time);
		mDetailView = (TextView) view.findViewById(R.id.tv_course_item_detail);
		mBalanceView = (TextView) view.findViewById(R.id.tv_course_item_value);
		mStatusView = (TextView) view.findViewById(R.id.tv_course_item_status);
	}
	
	@Override
	public void update(Object obj)
	{
	}

	public void setOrderStatus(OrderUtil.OrderStatus status){
		setOrderStatus(status, true);
	}
	
	public void setOrderStatus(OrderUtil.OrderStatus status, boolean shortText){
		if(mStatusView != null){
			// The enum's ordinal is used as the index, so the enum order must match OrderUtil's
			// tables.
			mStatusView.setTextColor(OrderUtil.getColor(status.ordinal()));
			mStatusView.setText(shortText ? OrderUtil.getSimpleText(status.ordinal()) : OrderUtil.status[status.ordinal()]);
		}
	}
	
	public void setOrderStatus(int status){
		setOrderStatus(status, true);
	}
	
	public void setOrderStatus(int status, boolean shortText){
		if(mStatusView != null){
			mStatusView.setTextColor(OrderUtil.getColor(status));
			// The status is an array index here, so it must lie within OrderUtil.status.
			mStatusView.setText(shortText ? OrderUtil.getSimpleText(status) : OrderUtil.status[status]);
		}
	}
}
