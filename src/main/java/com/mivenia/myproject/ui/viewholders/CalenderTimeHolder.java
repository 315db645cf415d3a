/*
 * Binds one schedule time slot: a checkbox, a corner status icon and a side button, whose look
 * depends on the slot's schedule status and on the editable flag. update stores the
 * TeacherScheduleInfo and passes its status to setStatus, while null clears the slot with status
 * 0. setEditable re-runs update with the stored info, so the change shows at once. The holder
 * stores itself in the checkbox tag, so a click listener on the checkbox can get back to this slot
 * and its data.
 */
package com.mivenia.myproject.ui.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.http.utils.PhoneUtil;
import com.mivenia.myproject.ui.datastructure.TeacherScheduleInfo;

public class CalenderTimeHolder extends BaseViewHolder {
	private CheckBox cb;

	private ImageView corner;

	private ImageView close;
	private TeacherScheduleInfo info;
	
	public void setEditable(boolean editable) {
		this.editable = editable;
		update(info);
	}

	public boolean isEditable() {
		return editable;
	}

	private boolean editable;

	public CalenderTimeHolder(View view) {
		super(view);
		cb = (CheckBox) view.findViewById(R.id.time);
		corner = (ImageView) view.findViewById(R.id.status);
		close = (ImageView) view.findViewById(R.id.close);
		cb.setTag(this);
	}
	
	public TeacherScheduleInfo getData(){
		return info;
	}
	
	public CheckBox getTimeView() {
		return cb;
	}

	public ImageView getCloseView() {
		return close;
	}

	/**
	 * For status 1 the delete button appears only when editable, and the checkbox is checked to
	 * match editable. Statuses 2 and 3 show an arrow with 3 dp padding, clear the checkbox and
	 * make it clickable. Any other value hides both icons.
	 */
	public void setStatus(int status) {
		switch (status) {
		case 1:// 课堂1
			corner.setImageResource(R.drawable.ic_scheduled);
			corner.setVisibility(View.VISIBLE);
			close.setVisibility(editable ? View.VISIBLE : View.GONE);
			close.setImageResource(R.drawable.ic_delete_calendar);
			close.setPadding(0, 0, 0, 0);
			cb.setChecked(editable);
			break;
		case 2:// 预约
			corner.setImageResource(R.drawable.ic_ordered);
			corner.setVisibility(View.VISIBLE);
			close.setVisibility(View.VISIBLE);
			close.setImageResource(R.drawable.ic_arraw_right_gray);
			int dip = PhoneUtil.dip2px(close.getContext(), 3);
			close.setPadding(dip, dip, dip, dip);
			cb.setChecked(false);
			cb.setClickable(true);
			break;
		case 3:// 完成
			corner.setImageResource(R.drawable.ic_completed);
			corner.setVisibility(View.VISIBLE);
			close.setVisibility(View.VISIBLE);
			close.setImageResource(R.drawable.ic_arraw_right_gray);
			int dp = PhoneUtil.dip2px(close.getContext(), 3);
			close.setPadding(dp, dp, dp, dp);
			cb.setChecked(false);
			cb.setClickable(true);
			break;
		default:
			corner.setVisibility(View.GONE);
			close.setVisibility(View.GONE);
			cb.setChecked(false);
			break;
		}
	}

	@Override
	public void update(Object obj) {
		if (obj != null) {
			// An object of another type leaves the stored info and the views as they were.
			if(obj instanceof TeacherScheduleInfo){
				this.info = (TeacherScheduleInfo) obj;
				setStatus(info.getScheduleStatus());
			}
		} else {
			info = null;
			setStatus(0);
		}
	}
}
