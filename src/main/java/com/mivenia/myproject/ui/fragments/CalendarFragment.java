/*
 * Shows a month grid of days with buttons to page to the previous or next month, and opens a day's
 * detail screen when a day is tapped. Today's date is read once in the constructor, and the month
 * shown is today's month moved by the static jumpMonth and jumpYear offsets, which CalendarAdapter
 * turns into grid cells. Paging changes the offset, rebuilds the adapter, re-sets it on the grid
 * and rewrites the year-month heading. A tap on a day switches the hosting CalendarActivity to a
 * fragment chosen by the intent's type extra and passes that fragment the chosen day as its title.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseFragment;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.myproject.ui.calendar.CalendarActivity;
import com.mivenia.myproject.ui.calendar.CalendarAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarFragment  extends BaseFragment implements View.OnClickListener,
AdapterView.OnItemClickListener {

private ImageView prevMonth; // 上一个月
private ImageView nextMonth; // 下一个月
private TextView currentMonth; // 显示年月      
private GridView gridView = null; // 日历网格
private View dividerWeekAndDate = null;

private CalendarAdapter calV = null; // 日历填充

/**
 * Because these offsets are static, every instance shares them, and the shown month carries over
 * when the fragment is recreated.
 */
private static int jumpMonth = 0; // 相对当前月份的偏移量
private static int jumpYear = 0;

/**
 * These hold today's year, 1-based month and day, captured when the fragment is constructed.
 */
private int year_c = 0;
private int month_c = 0;
private int day_c = 0;
private String currentDate = "";

private int gvFlag = 0;      
private int lineHeight = 0;

/**
 * The "yyyy-M-d" pattern gives unpadded fields, which are split on dashes into year, month and
 * day.
 */
public CalendarFragment() { /** * 获取当前的日期 */
                Date date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
                currentDate = dateFormat.format(date);
                year_c = Integer.parseInt(currentDate.split("-")[0]);
                month_c = Integer.parseInt(currentDate.split("-")[1]);
                day_c = Integer.parseInt(currentDate.split("-")[2]);
                                
}

@Override
public int getContentView() {
	return R.layout.calendar;
}

@Override
public void initSelfView(View view) {
	currentMonth = (TextView) view.findViewById(R.id.currentMonth);     
     prevMonth = (ImageView) view.findViewById(R.id.prevMonth);    
     nextMonth = (ImageView) view.findViewById(R.id.nextMonth);
	
     setListener(); 
     gridView = (GridView) view.findViewById(R.id.gridview);
     dividerWeekAndDate = view.findViewById(R.id.divider_between_week_and_date);
     // The adapter works out the shown month from today's date plus the jump offsets.
     calV = new CalendarAdapter(view.getContext(), this.getResources(), jumpMonth, jumpYear,
             year_c, month_c, day_c);
     gridView.setAdapter(calV);
     addGridView();
     addTextToTopTextView(currentMonth);
}

private void enterNextMonth(int gvFlag) { 
        // Setting the adapter again after the update makes the grid rebuild its cells for the new
        // month.
        jumpMonth++; // 下一个月  
        calV.updateCalendar(jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth); 
        gvFlag++;
}

private void enterPrevMonth(int gvFlag) {
     jumpMonth--; // 上一个月  
     calV.updateCalendar(jumpMonth, jumpYear, year_c, month_c, day_c);
     gridView.setAdapter(calV);
     gvFlag++;
     addTextToTopTextView(currentMonth);     
}

/** 在顶部显示当前年月 */
public void addTextToTopTextView(TextView view) {
     StringBuffer textDate = new StringBuffer();
     // The heading reads as the year, 年, the month, 月 and a tab.
     textDate.append(calV.getShowYear()).append("年").append(
                     calV.getShowMonth()).append("月").append("\t");
     view.setText(textDate);
}

private void addGridView() {
     WindowManager manager = getActivity().getWindowManager();
     Display display = manager.getDefaultDisplay();
     // 按屏幕宽度计算列宽
     int vWidth = display.getWidth();
     LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) gridView.getLayoutParams();
     gridView.setNumColumns(7);
     gridView.setGravity(Gravity.CENTER_VERTICAL);
     gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
     gridView.setVerticalSpacing(1);
     gridView.setHorizontalSpacing(1); 
     // Six 1-pixel gaps separate seven columns; a width of 720 gives (720 - 6) / 7 = 102 per
     // column.
     gridView.setColumnWidth((vWidth-6)/7);
     gridView.setOnItemClickListener(this);
}

private void setListener() {            
     prevMonth.setOnClickListener(this);
     nextMonth.setOnClickListener(this);            
}

@Override
public void onClick(View v) {            
     switch (v.getId()) {            
     case R.id.prevMonth:                    
                    enterPrevMonth(gvFlag);  
             break;            
     case R.id.nextMonth:                    
             enterNextMonth(gvFlag);                    
             break;                   
     default:                    
             break;            
     }    
}

@Override
protected void onResponse(int dest, int src, BaseResult result) {
	
}

@Override
protected void onError(int dest, int src, int errorCode, String msg) {
	
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    int startPositon = calV.getStartPositon();
    int endPosition = calV.getEndPosition();
    // Only positions from getStartPositon() - 7 to getEndPosition() - 7 pass; with a start of 10
    // and an end of 40, positions 3 through 33 are accepted.
    if (startPositon <= position+7  && position <= endPosition-7){
    String scheduleDay = calV.getDateByClickItem(position);
    String scheduleYear = calV.getShowYear();
    String scheduleMonth = calV.getShowMonth();
    CalendarActivity activity = (CalendarActivity) getActivity();
    if (activity != null) {
    	// Type 1 opens the course-setting fragment and type 2 the modification fragment; any other
    	// value keeps the current fragment.
    	int type = activity.getIntent().getIntExtra(getString(R.string.key_type), 0);
    	if (type == 1) {
    		activity.setFragmentByType(CalendarActivity.Type.SET_COURSE);
    	} else if (type == 2) {
    		activity.setFragmentByType(CalendarActivity.Type.CALENDAR_MODIFICATION);
    	}
		Fragment f = activity.currentFragment();
		if (f instanceof CalendarDetailFragment) {
			((CalendarDetailFragment) f).setTitle(scheduleYear, scheduleMonth, position%7,
    			scheduleDay);
		} else if (f instanceof CalendarModificationFragment) {
			((CalendarModificationFragment) f).setTitle(scheduleYear, scheduleMonth, position%7,
	    			scheduleDay);
		}
    }
}
}

// 左右快速滑动切换月份
private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
@Override
public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A leftward swipe of more than 120 pixels goes to the next month, and a rightward one to
        // the previous month.
        if (e1.getX() - e2.getX() > 120.0F) {
                enterNextMonth(0);
                return true;
        }
        else if (e1.getX() - e2.getX() < -120.0F) {
                enterPrevMonth(0);
                return true;
        }
        
        return false;
}
}
}
