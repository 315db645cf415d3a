/*
 * Shows a teacher's month calendar in a seven-column grid, pages through months by a static month
 * offset, and shows schedule counts for the chosen day. On each resume or month change, the
 * displayed year and month are rebuilt from today's date plus that offset. getMore then asks the
 * server for that month's schedules. onResponse resets the local schedule store for the user and
 * displayed month and inserts the returned list. updateUI then redraws the grid and, when the
 * selected day is in view, recounts that day's schedules from the store. Tapping a day runs the
 * same recount directly, and the header and info area open CalendarActivity.
 */
package com.mivenia.myproject.ui.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseV4Fragment;
import com.mivenia.common.utils.AppConfiguration;
import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MTimeUtil;
import com.mivenia.http.client.NetConstants;
import com.mivenia.http.response.TSearchTeacherScheduleInfoByDateIntervalRes;
import com.mivenia.http.response.base.BaseResult;
import com.mivenia.http.utils.NetUtil;
import com.mivenia.http.utils.PhoneUtil;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.calendar.CalendarActivity;
import com.mivenia.myproject.ui.calendar.CalendarAdapter;
import com.mivenia.myproject.ui.datastructure.ScheduleDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.ScheduleInfo;
import com.mivenia.myproject.ui.datastructure.TeacherScheduleInfo;
import com.mivenia.myproject.ui.datastructure.User;
import com.mivenia.myproject.ui.widget.MButton;
import com.mivenia.myproject.ui.widget.WaitingUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as click listener for the header button, month arrows, info area and popup options, and
 * as the grid's item listener, so onClick dispatches by view id.
 */
public class HomeCalenderFragment extends BaseV4Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Override
    public int getContentView() {
        return R.layout.fragment_home_tab_calender;
    }

    private MButton mRightButton = null;
    private TextView mTitleView = null;
    /**
     * Preference store named "app" that holds the first-run guide flag.
     */
    private AppConfiguration mConfiguration = null;
    /**
     * Assigned only on the first run; the guide's tap handler dismisses through this field, so it
     * has to be set before the user can tap.
     */
    private Dialog mDialogGuide = null;

    /**
     * Created on first popup and reused afterwards; its two option views call back into onClick.
     */
    private PopupWindow mOptionMenu = null;

    /**
     * Inflates the two-option menu at 119 by 88 dp, converted to pixels for the device density.
     */
    private PopupWindow initOptionMenu()
    {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_calender_option_menu, null);
        PopupWindow popupWindow = new PopupWindow(contentView,
                PhoneUtil.dip2px(getActivity(), 119), PhoneUtil.dip2px(getActivity(), 88));
        contentView.findViewById(R.id.calender_option_01).setOnClickListener(this);
        contentView.findViewById(R.id.calender_option_02).setOnClickListener(this);
        // A non-null background together with focusable and outside-touchable lets a tap outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    private void popupOptionsWindow(View view)
    {
        // Built once; later calls reuse the same window, anchored below the given view.
        if(mOptionMenu==null)
        {
            mOptionMenu = initOptionMenu();
        }
        mOptionMenu.showAsDropDown(view);
    }

    /**
     * Builds a transparent dialog covering the screen with the first-run guide, closed by a tap on
     * its content.
     */
    private Dialog initGuideDialog()
    {
        Dialog calederDialog = new Dialog(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.view_first_calender_dialog, null);
        DisplayMetrics dm2 = getActivity().getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm2.widthPixels;
        int screenHeight = dm2.heightPixels;
        // requestFeature must come before setContentView below, since Android rejects feature
        // requests once content is added.
        calederDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        calederDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width and height in pixels from the display metrics make the dialog span the whole
        // display.
        calederDialog.getWindow().setLayout(screenWidth, screenHeight);
        calederDialog.getWindow().setGravity(Gravity.RIGHT|Gravity.TOP);
        calederDialog.setContentView(dialogView);
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the field rather than the local dialog, relying on initSelfView having
                // stored the returned dialog in mDialogGuide.
                mDialogGuide.dismiss();
            }
        });
        return calederDialog;
    }

    private ImageView prevMonth = null;
    private ImageView nextMonth = null;

    private TextView currentMonth = null;

    /**
     * Adapter for the month grid; it also holds the shown year and month and the clicked day,
     * which the rest of the fragment reads back.
     */
    private CalendarAdapter calV = null;
    private GridView gridView = null;
    private View dividerWeekAndDate = null;

    /**
     * Static, so the month offset from today outlives this fragment instance and a recreated
     * fragment reopens on the last viewed month; next and previous change it by one.
     */
    private static int jumpMonth = 0;
    /**
     * Static like jumpMonth and passed to the adapter alongside it as the year offset.
     */
    private static int jumpYear = 0;
    /**
     * Today's year, month (1..12) and day, parsed once in initSelfView; every displayed month is
     * derived from these.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * Today without zero padding, so month 3 day 9 appears as the year followed by -3-9.
     */
    private String currentDate = "";
    private int gvFlag = 0;
    private int lineHeight = 0;

    /**
     * Writes the counts into the labels in the order scheduled (status 1), booked (status 2),
     * completed (status 3), matching how updateScheduleInfo tallies them.
     */
    private void updateInfos(int signedup, int preorder, int finished)
    {
        String info = String.format("已排期（%d）", signedup);
        infosView[0].setText(info);
        info = String.format("已预约（%d）", preorder);
        infosView[1].setText(info);
        info = String.format("已完成（%d）", finished);
        infosView[2].setText(info);
    }

    private View infoContainer = null;
    private View dividerBetweenDateAndInfo = null;
    private View dividerEnd = null;
    /**
     * Filled in initSelfView with the three count labels; indexes 0 to 2 match updateInfos.
     */
    private TextView[] infosView = null;
    private TextView dateView = null;
    private View dateContainer = null;

    @Override
    public void initSelfView(View root) {
        View headerView = root.findViewById(R.id.header_calender);
        View leftHeaderView = headerView.findViewById(R.id.header_left);
        // The header's left slot is hidden; the right one shows only an options icon.
        leftHeaderView.setVisibility(View.GONE);
        mRightButton = (MButton)headerView.findViewById(R.id.header_right);
        mTitleView = (TextView)headerView.findViewById(R.id.header_title);
        mTitleView.setText(R.string.calender);
        mRightButton.setText("");
        mRightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.ic_calender_options, 0);
        mRightButton.setOnClickListener(this);
        mConfiguration = new AppConfiguration(getActivity(), "app");

        // The flag reads as "true" when unset, so the guide appears on first launch; writing
        // "false" right after keeps it from showing again.
        if(StringUtil.isEqual(mConfiguration.getConfig(getString(R.string.key_first_calender), "true"), "true")){
            mDialogGuide = initGuideDialog();
            mDialogGuide.show();
            mConfiguration.setConfig(getString(R.string.key_first_calender), "false");
        }

        Date date = new Date();
        // Single-letter M and d give unpadded numbers, so splitting on "-" yields year, month
        // 1..12 and day directly.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); // 当期日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);

        View calenderView = root.findViewById(R.id.calendarview);

        currentMonth = (TextView) calenderView.findViewById(R.id.currentMonth);
        prevMonth = (ImageView) calenderView.findViewById(R.id.prevMonth);
        nextMonth = (ImageView) calenderView.findViewById(R.id.nextMonth);
        setListener();

        gridView = (GridView) calenderView.findViewById(R.id.gridview);
        dividerWeekAndDate = calenderView.findViewById(R.id.divider_between_week_and_date);
        // The adapter receives today's date plus the static offsets, so it opens on the month last
        // viewed.
        calV = new CalendarAdapter(calenderView.getContext(), getResources(), jumpMonth, jumpYear,
                year_c, month_c, day_c);
        gridView.setAdapter(calV);
        // Needs calV already created, because it sets the adapter's line height and detail mode as
        // well as the grid.
        addGridView();
        addTextToTopTextView(currentMonth);

        dateContainer = root.findViewById(R.id.date_container);
        dateView = (TextView)root.findViewById(R.id.current_date);
        // Starts with today's unpadded date; tapping a day replaces it with MTimeUtil's format.
        dateView.setText(currentDate);
        infoContainer = root.findViewById(R.id.infos);
        infoContainer.setOnClickListener(this);
        dividerBetweenDateAndInfo = root.findViewById(R.id.divider_date_info);
        dividerEnd = root.findViewById(R.id.divider_end);
        infosView = new TextView[3];
        infosView[0] = (TextView) root.findViewById(R.id.info_01);
        infosView[1] = (TextView) root.findViewById(R.id.info_02);
        infosView[2] = (TextView) root.findViewById(R.id.info_03);
    }

    @Override
    public void onResume() {
        // Refetches the displayed month on each resume.
        super.onResume();
        int year_c = this.year_c + jumpYear;
        int month_c = this.month_c + jumpMonth;
        // Folds today's month plus jumpMonth into 1..12 and adjusts the year. From month 11,
        // offset 1 gives 12, where 12 % 12 == 0 selects month 12 of the same year; offset 2 gives
        // 13, month 1 of the next year. From month 3, offset -3 gives 0: previous year, month 12.
        // Offset -5 gives -2: the year minus 1 plus -2 / 12 (0), month 12 + -2 = 10.
        if (month_c > 0) {
            if (month_c % 12 == 0) {
                year_c = this.year_c + (month_c / 12) - 1;
                month_c = 12;
            } else {
                year_c = this.year_c + month_c / 12;
                month_c = month_c % 12;
            }
        } else {
            year_c = this.year_c - 1 + month_c / 12;
            month_c = 12 + month_c % 12;
            if (month_c % 12 == 0) {
            }
        }
        getMore(year_c, month_c);
    }

    /**
     * Requests one month, from its first day at midnight to the first day of the following month,
     * with the waiting indicator running until onResponse or onError stops it.
     */
    private void getMore(int year_c, int month_c)
    {
        // For get data for next month
        int nextYear = year_c;
        int nextMonth = month_c;

        // December rolls into January, so month 12 of year Y gives the range Y-12-01 to
        // (Y+1)-1-01.
        if (month_c == 12) {
            nextYear = year_c + 1;
            nextMonth = 1;
        } else {
            nextYear = year_c;
            nextMonth = month_c + 1;
        }

        // With a month in 1..12, nextMonth is at least 1, so which branch runs depends on
        // nextYear.
        if(nextYear > 0 && nextMonth >0){
            // Months are unpadded here, unlike the yyyy-MM form in the four-argument getSchedules.
            String from = String.format("%d-%d-01 00:00:00", year_c, month_c);
            String to = String.format("%d-%d-01 00:00:00", nextYear, nextMonth);
            User user = LoginUtil.CurrentUser();
            WaitingUtils.startWaiting(this);
            NetUtil.getInstance().requestSearchCalenderList(user.info.getUserID(), from, to, getRequestListener());
        }else{
            // This path requests the following and preceding months as two separate one-month
            // ranges, without starting the waiting indicator.
            int previousYear = year_c;
            int previousMonth = month_c;
            if (month_c == 12) {
                nextYear = year_c + 1;
                nextMonth = 1;
            } else {
                nextYear = year_c;
                nextMonth = month_c + 1;
            }
            getSchedules(nextYear, nextMonth);

            // January's predecessor is December of the year before.
            if (month_c == 1) {
                previousYear = year_c - 1;
                previousMonth = 12;
            } else {
                previousYear = year_c;
                previousMonth = month_c - 1;
            }
            getSchedules(previousYear, previousMonth);
        }
    }

    /**
     * Builds a range from the first of the begin month to the first of the end month, both
     * zero-padded yyyy-MM via MTimeUtil; months arrive as 1..12 and are shifted to Calendar's
     * zero-based months.
     */
    private void getSchedules(int begin_y, int begin_m, int end_y, int end_m)
    {
        Calendar begin = Calendar.getInstance();
        begin.set(Calendar.YEAR, begin_y);
        begin.set(Calendar.MONTH, begin_m - 1);

        String from = String.format("%s-01 00:00:00", new MTimeUtil(begin.getTime()).toString("yyyy-MM"));

        begin.set(Calendar.YEAR, end_y);
        begin.set(Calendar.MONTH, end_m - 1);
        String to = String.format("%s-01 00:00:00", new MTimeUtil(begin.getTime()).toString("yyyy-MM"));

        User user = LoginUtil.CurrentUser();
        NetUtil.getInstance().requestSearchCalenderList(user.info.getUserID(), from, to, getRequestListener());
    }

    /**
     * Requests exactly one month, from year-month-01 to the first of the next month, with unpadded
     * numbers and no waiting indicator.
     */
    private void getSchedules(int year, int month)
    {
        String from= String.format("%d-%d-01 00:00:00", year, month);
        int nextYear = year;
        int nextMonth = month;
        if (month == 12) {
            nextYear = year + 1;
            nextMonth = 1;
        } else {
            nextYear = year;
            nextMonth = month + 1;
        }
        String to= String.format("%d-%d-01 00:00:00", nextYear, nextMonth);
        User user = LoginUtil.CurrentUser();
        NetUtil.getInstance().requestSearchCalenderList(user.info.getUserID(), from, to, getRequestListener());
    }

    /**
     * Advances the shared offset by one month, fetches that month, then has the adapter rebuild
     * its grid for the new offset.
     */
    private void enterNextMonth(int gvFlag) {
        jumpMonth++;

        int year_c = this.year_c + jumpYear;
        int month_c = this.month_c + jumpMonth;
        if (month_c > 0) {
            if (month_c % 12 == 0) {
                year_c = this.year_c + (month_c / 12) - 1;
                month_c = 12;
            } else {
                year_c = this.year_c + month_c / 12;
                month_c = month_c % 12;
            }
        } else {
            year_c = this.year_c - 1 + month_c / 12;
            month_c = 12 + month_c % 12;
            if (month_c % 12 == 0) {
            }
        }
        // Same folding as onResume, giving the month to fetch.
        getMore(year_c, month_c);

        // The adapter gets the base date and the offsets rather than the folded month.
        calV.updateCalendar(jumpMonth, jumpYear, this.year_c, this.month_c, day_c);

        // Setting the same adapter again makes the grid reload all of its cells.
        gridView.setAdapter(calV);

        gvFlag++;

        // The header text is read from the adapter, so it has to follow updateCalendar.
        addTextToTopTextView(currentMonth);
    }

    /**
     * Mirror of enterNextMonth with the offset reduced by one; a folded sum of 0 or below lands in
     * an earlier year.
     */
    private void enterPrevMonth(int gvFlag) {
        jumpMonth--;

        int year_c = this.year_c + jumpYear;
        int month_c = this.month_c + jumpMonth;
        if (month_c > 0) {
            if (month_c % 12 == 0) {
                year_c = this.year_c + (month_c / 12) - 1;
                month_c = 12;
            } else {
                year_c = this.year_c + month_c / 12;
                month_c = month_c % 12;
            }
        } else {
            year_c = this.year_c - 1 + month_c / 12;
            month_c = 12 + month_c % 12;
            if (month_c % 12 == 0) {
            }
        }
        getMore(year_c, month_c);

        calV.updateCalendar(jumpMonth, jumpYear, this.year_c, this.month_c, day_c);

        gridView.setAdapter(calV);
        gvFlag++;

        addTextToTopTextView(currentMonth);
    }

    /**
     * Shows the adapter's year, 年, its month, 月 and a trailing tab, using the strings the adapter
     * returns.
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年")
                .append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
    }

    /**
     * Sets up seven columns with 1-pixel gaps and a transparent selector, and tells the adapter to
     * draw 40 dp rows with details.
     */
    private void addGridView() {

        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();

        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);

        // Six 1-pixel gaps lie between seven columns, so a 1080-pixel-wide screen gives (1080 - 6)
        // / 7 = 153 per column.
        int itemWidth = (width - 6 ) / 7;

        gridView.setColumnWidth(itemWidth);
        calV.setLineHeight(PhoneUtil.dip2px(getActivity(), 40));
        calV.setIfShowDetail(true);

        gridView.setOnItemClickListener(this);
    }

    private void setListener() {
        prevMonth.setOnClickListener(this);
        nextMonth.setOnClickListener(this);
    }

    /**
     * Accepts only cells inside the window the adapter reports for the shown month, marks that day
     * as clicked and shows its counts.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

        int startPos = calV.getStartPositon();
        int endPos = calV.getEndPosition();
        // Admits positions from startPos - 7 to endPos - 7, a window shifted back by one
        // seven-cell row; with startPos 10 and endPos 40, positions 3 to 33 pass.
        if (startPos <= position + 7 && position <= endPos - 7) {
            // Keeps the text before the first dot of the cell's date string and parses it as the
            // day number.
            String date = calV.getDateByClickItem(position).split("\\.")[0];

            // Year and month come from the adapter's displayed month, not from the cell.
            String y_c = calV.getShowYear();
            String m_c = calV.getShowMonth();

            int year = Integer.valueOf(y_c);
            int month = Integer.valueOf(m_c);
            int day = Integer.valueOf(date);

            calV.setClickedDate(year, month, day);

            updateScheduleInfo(year, month, day);
        }
    }

    /**
     * Shows the date, reads that day's schedules for the logged-in user from the local store, and
     * counts them by status.
     */
    private void updateScheduleInfo(int year, int month, int day)
    {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so month 3 is passed as 2.
        calendar.set(year, month-1, day);
        MTimeUtil timeUtil = new MTimeUtil(calendar.getTime());
        String strDate = timeUtil.toString();
        dateView.setText(strDate);
        User user = LoginUtil.CurrentUser();
        List<ScheduleInfo> scheduleInfos = ScheduleDatabaseHelper.instance().getSchedules(user.info.getUserID(),
                year, month, day);
        int preorder = 0;
        int signedup = 0;
        int finished = 0;
        if(scheduleInfos!=null && scheduleInfos.size()>0){
            for(ScheduleInfo scheduleInfo : scheduleInfos){
                if(scheduleInfo.getInfo()!=null){
                    // Status 1 counts as scheduled, 2 as booked and 3 as completed; other
                    // statuses, and entries without info, are left out of all three counts.
                    switch (scheduleInfo.getInfo().getScheduleStatus()){
                        case 1:
                            signedup++;
                            break;
                        case 2:
                            preorder++;
                            break;
                        case 3:
                            finished++;
                            break;
                    }
                }
            }
        }
        // With all three counts zero, the date, info area and dividers are hidden together.
        if(signedup + preorder + finished !=0){
            hideInfo(false);
            updateInfos(signedup, preorder, finished);
        }else{
            hideInfo(true);
        }
    }

    /**
     * The argument means hide: true makes the views INVISIBLE, which keeps their space in the
     * layout, and false makes them VISIBLE.
     */
    private void hideInfo(boolean b)
    {
        b = !b;
        int visible = b?View.VISIBLE:View.INVISIBLE;
        infoContainer.setVisibility(visible);
        dateContainer.setVisibility(visible);
        dividerBetweenDateAndInfo.setVisibility(visible);
        dividerEnd.setVisibility(visible);
    }

    /**
     * The header button opens CalendarActivity in edit mode on the shown date. The first option
     * passes the date and type 1, the second only type 2, and the info area only the date.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.header_right){
            Intent intent = new Intent(v.getContext(), CalendarActivity.class);
            // The passed date is whatever dateView shows: today's unpadded date or the MTimeUtil
            // form after a tap.
            intent.putExtra("date", dateView.getText().toString());
            intent.putExtra("edit_mode", true);
            v.getContext().startActivity(intent);
        }else if(v.getId() == R.id.calender_option_01){
            // These option views exist only inside the popup, which popupOptionsWindow creates and
            // stores, so mOptionMenu is set whenever they are clicked.
            if(mOptionMenu.isShowing())
                mOptionMenu.dismiss();
            Intent intent = new Intent(v.getContext(), CalendarActivity.class);
            intent.putExtra("date", dateView.getText().toString());
            intent.putExtra(getString(R.string.key_type), 1);
            v.getContext().startActivity(intent);
        }else if(v.getId() == R.id.calender_option_02){
            if(mOptionMenu.isShowing())
                mOptionMenu.dismiss();
            Intent intent = new Intent(v.getContext(), CalendarActivity.class);
            intent.putExtra(getString(R.string.key_type), 2);
            v.getContext().startActivity(intent);
        }else if(v.getId() == R.id.nextMonth){
            enterNextMonth(gvFlag);
        }else if(v.getId() == R.id.prevMonth){
            enterPrevMonth(gvFlag);
        }else if(v.getId() == R.id.infos){
            Intent intent = new Intent(v.getContext(), CalendarActivity.class);
            intent.putExtra("date", dateView.getText().toString());
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Turns a horizontal fling of more than 120 pixels into a month change: leftward (start x
     * greater than end x) goes to the next month, rightward to the previous; shorter flings return
     * false and are not consumed.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            boolean b = false;
            if (e1.getX() - e2.getX() > 120) {
                enterNextMonth(0);
                b = true;
            } else if (e1.getX() - e2.getX() < -120) {
                enterPrevMonth(0);
                b= true;
            }
            return b;
        }
    }

    /**
     * Falls back to today when no day has been clicked, which the adapter signals with year 0. The
     * counts are refreshed only when that day lies in the displayed month, as the adapter shows it
     * (wrapped into 1..12, so months of other years match too).
     */
    private void updateUI()
    {
        // Does nothing until the adapter exists.
        if(calV!=null){
            int year = calV.getClickedYear();
            int month = calV.getClickedMonth();
            int day = calV.getClickedDay();
            if(year == 0)
            {
                year = year_c;
                month = month_c;
                day = day_c;
            }
            calV.getCalendar();
            calV.notifyDataSetChanged();
            int now_y = Integer.valueOf(calV.getShowYear());
            int now_m = Integer.valueOf(calV.getShowMonth());
            if(now_y == year && now_m == month){
                hideInfo(false);
                updateScheduleInfo(year, month, day);
            }else {
                hideInfo(true);
                infoContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onResponse(int tag, int requestID, BaseResult baseResult) {
        // Only calendar list replies are handled here; the waiting indicator below is stopped for
        // every tag.
        if (NetConstants.TAG_SEARCH_CALENDER_LIST == tag) {
            List<TeacherScheduleInfo> scheduleInfoList = ((TSearchTeacherScheduleInfoByDateIntervalRes) baseResult.getResCommon()).getTeacherScheduleInfoList();
            // The month is folded from the offset when the reply arrives, not from the month that
            // was requested.
            int year_c = this.year_c + jumpYear;
            int month_c = this.month_c + jumpMonth;
            if (month_c > 0) {
                if (month_c % 12 == 0) {
                    year_c = this.year_c + (month_c / 12) - 1;
                    month_c = 12;
                } else {
                    year_c = this.year_c + month_c / 12;
                    month_c = month_c % 12;
                }
            } else {
                year_c = this.year_c - 1 + month_c / 12;
                month_c = 12 + month_c % 12;
                if (month_c % 12 == 0) {
                }
            }
            MLog.Info(MLog.MIdentification.DEBUG, "vvv", "STEP <YEAR: ", year_c, " | MONTH: ", month_c, ">");
            User user = LoginUtil.CurrentUser();
            // The user's stored schedules for that month are reset before the returned list is
            // inserted, and updateUI then recounts from the store.
            ScheduleDatabaseHelper.instance().reset(user.info.getUserID(), year_c, month_c);
            ScheduleDatabaseHelper.instance().insertSchedules(scheduleInfoList);
            updateUI();
        }
        WaitingUtils.stopWaiting(this);
    }

    @Override
    protected void onError(int tag, int requestID, int errorID, String detail) {
        WaitingUtils.stopWaiting(this);
    }
}
