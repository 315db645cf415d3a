/*
 * Stand-in for the chat UI kit's EaseTitleBar: a title bar with a left (back) area, a title and a
 * right image area, built in code.
 */
package com.easemob.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solteza.teacher.R;

/**
 * Title bar: left layout with a back arrow, title text, right layout with an image shown once set.
 */
public class EaseTitleBar extends LinearLayout {

	private TextView leftLayout;
	private TextView titleView;
	private LinearLayout rightLayout;
	private ImageView rightImage;

	public EaseTitleBar(Context context) {
		this(context, null);
	}

	/**
	 * Layout attributes only reach the LinearLayout superclass in this stub; the EaseUI kit's
	 * EaseTitleBar reads its own XML attributes (title, images, background) from them, and none of
	 * those are applied here.
	 */
	public EaseTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int height = dp(48);
		setMinimumHeight(height);

		leftLayout = new TextView(context);
		leftLayout.setId(R.id.left_layout);
		leftLayout.setText("返回");
		leftLayout.setGravity(Gravity.CENTER);
		leftLayout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		addView(leftLayout, new LayoutParams(height, height));

		titleView = new TextView(context);
		titleView.setId(R.id.title);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTextColor(Color.BLACK);
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		rightLayout = new LinearLayout(context);
		rightLayout.setId(R.id.right_layout);
		rightLayout.setGravity(Gravity.CENTER);
		rightImage = new ImageView(context);
		rightImage.setId(R.id.right_image);
		rightImage.setVisibility(View.INVISIBLE);
		rightLayout.addView(rightImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(rightLayout, new LayoutParams(height, height));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setLeftLayoutClickListener(OnClickListener listener) {
		leftLayout.setOnClickListener(listener);
	}

	public void setRightImageResource(int resId) {
		rightImage.setImageResource(resId);
		rightImage.setVisibility(View.VISIBLE);
	}

	public void setRightLayoutClickListener(OnClickListener listener) {
		rightLayout.setOnClickListener(listener);
	}
}
