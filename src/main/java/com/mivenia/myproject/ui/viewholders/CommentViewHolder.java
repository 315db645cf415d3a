/*
 * Shows a teacher's comment section: the first comment from a TSearchTeacherInfoByTeacherIDRes
 * goes to a nested CommentItemViewHolder, plus a "more comments" text whose clicks go to the
 * listener passed in. With a null or empty comment list, the item is hidden and the text becomes a
 * left-aligned, non-clickable placeholder. Objects of other types are ignored.
 */
package com.mivenia.myproject.ui.viewholders;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.http.response.TSearchTeacherInfoByTeacherIDRes;
import com.mivenia.myproject.app.AppUtil;
import com.mivenia.myproject.ui.datastructure.CourseOrderComment;

import java.util.List;

public class CommentViewHolder extends BaseViewHolder
{	
	private View mView = null;
	private CommentItemViewHolder mItemViewHolder = null;
	private TextView mMoreCommentsView = null;
	
	public CommentViewHolder(View view, View.OnClickListener clickListener) {
		super(view);
		mView = view;
		
		mMoreCommentsView = (TextView) view.findViewById(R.id.tv_comment_items_more);
		mMoreCommentsView.setOnClickListener(clickListener);
		
		mItemViewHolder = new CommentItemViewHolder(view.findViewById(R.id.v_comment_person_info));
		
	}
	
	public void hide(boolean hide){
		mView.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	@Override
	public void update(Object obj)
	{
		if(obj != null && obj instanceof TSearchTeacherInfoByTeacherIDRes){
			TSearchTeacherInfoByTeacherIDRes data = (TSearchTeacherInfoByTeacherIDRes) obj;
			List<CourseOrderComment> list = data.getCourseOrderCommentList();
			// Only the first comment is shown, and the rest are left to the "more comments" link.
			if(list != null && list.size()>0){
				CourseOrderComment info = list.get(0);
				mItemViewHolder.update(info);
				mItemViewHolder.hide(false);
				mMoreCommentsView.setText(AppUtil.GetString(R.string.check_more_comments));
				mMoreCommentsView.setClickable(true);
				mMoreCommentsView.setGravity(Gravity.CENTER);
			}else{
				mItemViewHolder.hide(true);
				mMoreCommentsView.setClickable(false);
				mMoreCommentsView.setText("暂无评价");
				mMoreCommentsView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}
		}
	}
}
