/*
 * Holds a course-order section with two CourseOrderItemViewHolder rows and a "more orders" text
 * wired to the given listener. update does nothing, so the rows are not filled here, and hide
 * shows or removes the whole section.
 */
package com.mivenia.myproject.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseViewHolder;

public class CourseOrderHolder extends BaseViewHolder
{
	private View mView = null;
	private TextView mMoreOrdersView = null;
	private CourseOrderItemViewHolder[] mItemHolder = null;

	public CourseOrderHolder(View view, View.OnClickListener clickListener) {
		super(view);
		
		mView = view;
		mMoreOrdersView = (TextView) view.findViewById(R.id.tv_course_items_more);
		// There are exactly two row slots, one for each item view in the layout.
		mItemHolder = new CourseOrderItemViewHolder[2];
		mItemHolder[0] = new CourseOrderItemViewHolder( view.findViewById(R.id.v_previous_item_01) );
		mItemHolder[1] = new CourseOrderItemViewHolder( view.findViewById(R.id.v_previous_item_02) );
		
		mMoreOrdersView.setOnClickListener(clickListener);
		
		
	}
	
	public void hide(boolean hide){
		mView.setVisibility(hide ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public void update(Object obj)
	{
	}
}
