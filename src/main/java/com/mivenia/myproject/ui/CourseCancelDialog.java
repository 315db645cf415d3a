/*
 * Shows four styled text options in a transparent, title-less activity and reports the tapped one
 * by broadcast. onCreate styles each option with setSpannableString, reusing one builder, and
 * registers the activity as the click listener of all four. onClick maps the tapped view to a
 * result code, sends it with the "cancel_course" action and closes the activity.
 */
package com.mivenia.myproject.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MLog.MIdentification;
import com.mivenia.http.utils.PhoneUtil;
import com.mivenia.http.utils.StringUtil;

public class CourseCancelDialog extends Activity implements OnClickListener {

	/**
	 * Rebuilds builder and sets it on view. mainString gets a size of 19 dp and the first colour.
	 * A non-empty additionString follows on a new line at 11 dp in the second colour. Example:
	 * main "Close" (5 chars) with addition "now" gives spans [0,5) and [6,9), because index 5
	 * holds the newline.
	 */
	public void setSpannableString(TextView view,
			SpannableStringBuilder builder, String mainString,
			String additionString) {
		// Clearing first lets onCreate pass the same builder for every option, with each call
		// starting from an empty builder.
		builder.clear();

		ForegroundColorSpan colorSpanBlue = new ForegroundColorSpan(
				Color.parseColor("#157efb"));
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(
				PhoneUtil.dip2px(this, 19.0F));
		int headerLength = mainString.length();
		builder.append(mainString);
		builder.setSpan(colorSpanBlue, 0, headerLength,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.setSpan(absoluteSizeSpan, 0, headerLength,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		// onCreate passes null here for all four options, so they get only the main style.
		if (StringUtil.isNotEmpty(additionString)) {
			builder.append("\n");
			ForegroundColorSpan colorSpanRed = new ForegroundColorSpan(
					Color.parseColor("#FF6464"));
			AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(
					PhoneUtil.dip2px(this, 11.0F));
			int start = headerLength + 1;
			builder.append(additionString);
			builder.setSpan(colorSpanRed, start,
					start + additionString.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.setSpan(absoluteSizeSpan2, start,
					start + additionString.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		view.setText(builder);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android refuses window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_course_cancel);
        // With a transparent window background, only the layout's own views are drawn over the
        // screen underneath.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView item01 = (TextView)findViewById(R.id.menu_item_01);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        setSpannableString(item01, builder, getString(R.string.close_but_communicating_with_call), null);
        item01.setClickable(true);
        item01.setOnClickListener(this);
        TextView item02 = (TextView)findViewById(R.id.menu_item_02);
        setSpannableString(item02, builder, getString(R.string.close_but_communicating_with_message), null);
        item02.setClickable(true);
        item02.setOnClickListener(this);
        TextView item03 = (TextView)findViewById(R.id.menu_item_03);
        setSpannableString(item03, builder, getString(R.string.close_confirmed), null);
        item03.setClickable(true);
        item03.setOnClickListener(this);
        TextView item04 = (TextView)findViewById(R.id.menu_item_04);
        setSpannableString(item04, builder, getString(R.string.close), null);
        item04.setClickable(true);
        item04.setOnClickListener(this);
        
	}

	@Override
	public void onClick(View v) {
		MLog.Info(MIdentification.DEBUG, "lsh", "Options Clicked!!");
        Intent intent = new Intent("cancel_course");
        // This default is kept for a view whose id matches none of the four items. For example,
        // tapping menu_item_03 sends 0x00001003 instead.
        int resultCode = 0x00001000;
        switch(v.getId())
        {
        case R.id.menu_item_01:
        	resultCode = 0x00001001;
        	break;
        case R.id.menu_item_02:
        	resultCode = 0x00001002;
        	break;
        case R.id.menu_item_03:
        	resultCode = 0x00001003;
        	break;
        case R.id.menu_item_04:
        	resultCode = 0x00001004;
        	break;
		default:
			break;
        }
        intent.putExtra("resultcode", resultCode);
        // Receivers registered for the "cancel_course" action read the code from the "resultcode"
        // extra. The dialog then finishes whichever option was tapped.
        sendBroadcast(intent);

        finish();
	}

}
