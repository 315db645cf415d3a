/*
 * Fills one comment row (name, head image, time, rating, product name and comment text) from
 * either a CourseOrderComment or a database Cursor. update picks the source by type; null or any
 * other type leaves the views unchanged. hide shows or removes the whole row through mParent, and
 * hideDivider toggles the divider only when the layout has one.
 */
package com.mivenia.myproject.ui.viewholders;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.common.utils.MImageUtil;
import com.mivenia.myproject.ui.datastructure.CourseOrderComment;

public class CommentItemViewHolder extends BaseViewHolder
{
	private TextView mTitleView = null;
	private TextView mTimeView = null;
	private RatingBar mRatingBar = null;
	private TextView mDetailView = null;
	private ImageView mHeadView = null;
	private View mDividerView = null;
	
	public void hideDivider(boolean hide){
		if(mDividerView != null){
			// INVISIBLE keeps the divider's space in the layout, whereas GONE would collapse it.
			mDividerView.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
		}
	}
	
	private TextView mDescriptionView = null;

	public CommentItemViewHolder(View view) {
		super(view);
		// Saved here so that hide can act on the whole row.
		mParent = view;
		mTitleView = (TextView) view.findViewById(R.id.tv_comment_item_name);
		mHeadView = (ImageView) view.findViewById(R.id.iv_comment_person_head);
		mTimeView = (TextView) view.findViewById(R.id.tv_comment_item_time);
		mRatingBar = (RatingBar) view.findViewById(R.id.rb_comment_rating);
		mDetailView = (TextView) view.findViewById(R.id.tv_comment_item_detail);
		mDescriptionView = (TextView) view.findViewById(R.id.lbl_preview_order_description);
		mDividerView = view.findViewById(R.id.divider_between_rate_and_description);
	}

	@Override
	public void update(Object obj){
		if(obj != null){
			if(obj instanceof CourseOrderComment){
				CourseOrderComment item = (CourseOrderComment) obj;
				mTitleView.setText(item.getStudentNickname());
				MImageUtil.setImage(mHeadView, item.getStudentHeadImage(), R.drawable.default_image);
				mTimeView.setText(item.getUpdateDate());
				mRatingBar.setRating(item.getCommentGrade());
				mDetailView.setText(item.getProductName());
				mDescriptionView.setText(item.getCommentContent());
			}else if(obj instanceof Cursor){
				updateCursor((Cursor) obj);
			}
			
		}
	}
	
	private void updateCursor(Cursor cursor){
		if(cursor != null){
			// The name is the two name columns joined with no separator. The cursor must already
			// be on a row and contain every column read below.
			String name = cursor.getString(cursor.getColumnIndex("studentFirstName"))
					+ cursor.getString(cursor.getColumnIndex("studentSecondName"));
			mTitleView.setText(name);
			MImageUtil.setImage(mHeadView, cursor.getString(cursor.getColumnIndex("studentHeadImage")), 
					R.drawable.default_image);
			mTimeView.setText(cursor.getString(cursor.getColumnIndex("updateDate")));
			// The grade column is read as an int and shown as a whole-star rating.
			mRatingBar.setRating(cursor.getInt(cursor.getColumnIndex("commentGrade")));
			mDetailView.setText(cursor.getString(cursor.getColumnIndex("productName")));
			mDescriptionView.setText(cursor.getString(cursor.getColumnIndex("commentContent")));
			
		}
	}
	
	private View mParent = null;
	
	public void hide(boolean hide){
		mParent.setVisibility(hide ? View.GONE : View.VISIBLE);
	}
}
