/*
 * Backs a 42-cell month grid (six rows of seven days, Sunday in column 0) that marks today, the
 * clicked date and days with schedules. getCalendar(year, month) first loads the current user's
 * schedules for that month from ScheduleDatabaseHelper into a map keyed by unpadded "y-m-d"
 * strings, whose values are OR-ed status bits. It then asks SpecialCalendar for the month length
 * and the weekday of day 1, and fillDayNumbers writes every cell's day number, including leading
 * days of the previous month and trailing days of the next. getView recomputes each cell's real
 * year and month from its position, looks that date up in the map, and picks colours, background
 * and markers. The constructors and updateCalendar choose the displayed month; updateCalendar and
 * setClickedDate also trigger a redraw.
 */
package com.mivenia.myproject.ui.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solteza.teacher.R;
import com.mivenia.common.ui.base.BaseViewHolder;
import com.mivenia.common.utils.MLog;
import com.mivenia.http.utils.PhoneUtil;
import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.datastructure.ScheduleDatabaseHelper;
import com.mivenia.myproject.ui.datastructure.ScheduleInfo;
import com.mivenia.myproject.ui.datastructure.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {

    /**
     * Bit flags OR-ed per date in the status map, so a date can carry several. Example: schedules
     * with statuses 2 and 3 on one day give status_arranged | status_finished = 3.
     */
    public static final int status_finished = 1<<0;
    public static final int status_arranged = 1<<1;
    public static final int status_scheduled = 1<<2;
    
    /**
     * The selected date. getView compares it against each cell's adjusted year and month, not only
     * against the shown month.
     */
    private int clickedYear, clickedMonth, clickedDay;
    private boolean isLeapyear = false;           //是否为闰年
    private int daysOfMonth = 0;      //某月的天数
    private int dayOfWeek = 0;        //某月第一天是星期几
    private int lastDaysOfMonth = 0;  //上一个月的总天数
    /**
     * Always 42 entries, so getCount stays at six weeks whatever the month's length.
     */
    private String[] dayNumber = new String[42];  //一个gridview中的日期存入此数组中
    private SpecialCalendar sc = null;
    private LunarCalendar lc = null;
    private Resources res = null;
    private boolean showDetail = false;

    private String currentYear = "";
    private String currentMonth = "";
    private String currentDay = "";

    /**
     * The pattern has no zero padding, so today's fields compare equal to the unpadded numbers
     * used in fillDayNumbers.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d"); 

    /**
     * Grid index of today's cell, or -1 when today is not in the shown month.
     */
    private int currentFlag = -1;     //用于标记当天  位置
    private int[] schDateTagFlag = null;   //存储当月所有的日程日期

    private String showYear = "";   //用于在头部显示的年份
    private String showMonth = "";  //用于在头部显示的月份
    private String animalsYear = ""; 
    private String leapMonth = "";  //闰哪一个月
    private String cyclical = "";   //天干地支

    //系统当前时间
    private String sysDate = "";
    private String sys_year = "";
    private String sys_month = "";
    private String sys_day = "";

    private Context context;

    private AbsListView.LayoutParams layoutParams;
    
    private int[] state_color = {
            Color.parseColor("#22c064"), Color.parseColor("#ff4646"),
            Color.parseColor("#999999"), Color.parseColor("#999999"),
    };
    private String[] state_string = { "已排期", "已完成", "已排期", "已完成", };

    /**
     * getCalendar builds the keys by concatenating the numbers, and getView formats its lookups
     * with %d, so both sides must stay unpadded to match.
     */
    private HashMap<String /* date */, Integer> status = null; // 本页显示的所有状态

    private ColorDrawable transparent = new ColorDrawable(Color.TRANSPARENT);

    /**
     * Today's year, month and day are kept as unpadded strings for the comparison in
     * fillDayNumbers.
     */
    public CalendarAdapter() {
        Date date = new Date();
        // Captured once at construction, so the adapter keeps the same "today" for its whole life,
        // even across midnight.
        sysDate = sdf.format(date);  //当期日期
        sys_year = sysDate.split("-")[0];
        sys_month = sysDate.split("-")[1];
        sys_day = sysDate.split("-")[2];

        status = new HashMap<String, Integer>();
    }
    public void setClickedDate(int year, int month, int day) {
        clickedYear = year;
        clickedMonth = month;
        clickedDay = day;
        // The redraw lets the previously clicked cell lose its highlight and the new one gain it.
        notifyDataSetChanged();
    }
    
    public int getClickedYear() {
        return clickedYear;
    }
    public int getClickedMonth() {
        return clickedMonth;
    }
    public int getClickedDay() {
        return clickedDay;
    }

    public void setIfShowDetail(boolean show) {
        this.showDetail = show;
    }

    /**
     * @param jumpMonth：跳动的月数
     * @param jumpYear ：跳动的年数
     * @param year_c ：当前年份
     * @param month_c ：当前月份
     * @param day_c ：当前日期
     */
    public void updateCalendar(int jumpMonth, int jumpYear, int year_c,
            int month_c, int day_c) {
        // Cleared first, because fillDayNumbers sets it only when today falls inside the month
        // being shown.
        currentFlag = -1;      // 重置状态

        // Example: month 11 with jumpMonth 1 gives stepMonth 12, which takes the multiple-of-12
        // branch, so the year is kept and the month becomes 12. A stepMonth of 13 gives month 1 of
        // the next year.
        int stepMonth = month_c + jumpMonth;
        if (stepMonth > 0) {
            // 往下一个月滑动
            if (stepMonth % 12 == 0) {
                year_c = year_c + stepMonth / 12 - 1;
                month_c = 12;
            } else {
                year_c = year_c + stepMonth / 12;
                month_c = stepMonth % 12;
            }
        } else {
            // 往上一个月滑动
            year_c = year_c - 1 + stepMonth / 12;
            // For stepMonth zero or below, Java's truncating division and remainder give these
            // results: 0 is the previous year's December, -1 the previous year's November, and -12
            // December two years back.
            month_c = stepMonth % 12 + 12;
        }

        currentYear = String.valueOf(year_c);
        currentMonth = String.valueOf(month_c);
        currentDay = String.valueOf(day_c);

        // Rebuilds the status map, the layout values and the day numbers for the resolved month
        // before the redraw.
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
        notifyDataSetChanged();
    }

    public CalendarAdapter(Context context, Resources rs, int jumpMonth,
            int jumpYear, int year_c, int month_c, int day_c) {
        this();
        this.context = context;
        sc = new SpecialCalendar();
        lc = new LunarCalendar();
        res = rs;
        // 72dp is converted to pixels for this screen. This single LayoutParams object is applied
        // to every cell.
        int lineHeight = PhoneUtil.dip2px(context, 72.0f);
        layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, lineHeight);

        // Same month arithmetic as updateCalendar, but without a redraw and without clearing
        // currentFlag, which already starts at -1.
        int stepMonth = month_c + jumpMonth;
        if (stepMonth > 0) {
            // 往下一个月滑动
            if (stepMonth % 12 == 0) {
                year_c = year_c + stepMonth / 12 - 1;
                month_c = 12;
            } else {
                year_c = year_c + stepMonth / 12;
                month_c = stepMonth % 12;
            }
        } else {
            // 往上一个月滑动
            year_c = year_c - 1 + stepMonth / 12;
            month_c = stepMonth % 12 + 12;
        }

        currentYear = String.valueOf(year_c);
        currentMonth = String.valueOf(month_c);
        currentDay = String.valueOf(day_c);

        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
    }
    
    public void setLineHeight(int lineHeight) {
        // 高度自动计算
        layoutParams.height = AbsListView.LayoutParams.WRAP_CONTENT;
    }

    public CalendarAdapter(Context context, Resources rs, int year, int month, int day) {
        this();
        this.context = context;
        sc = new SpecialCalendar();
        lc = new LunarCalendar();
        res = rs;
        layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

        // This constructor uses the month as given, with no jump, and lets the cells wrap their
        // content.
        currentYear = String.valueOf(year); // 得到当前的年份
        currentMonth = String.valueOf(month); // 得到本月
        currentDay = String.valueOf(day); // 得到当前日期是哪天
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
    }

    @Override
    public int getCount() {
        return dayNumber.length;
    }

    @Override
    public Object getItem(int position) {
        // Items carry no data; the position itself serves as the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Views of one grid cell: date text, background image, schedule dot, and a top marker that is
     * shown for dates with the arranged bit.
     */
    class DateHolder extends BaseViewHolder {

        public TextView dateView;
        public ImageView bgView;
        public TextView[] statesView;
        public ImageView dotView;
        public ImageView topView;
        
        public DateHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.tvtext);
            bgView = (ImageView) view.findViewById(R.id.background);
            statesView = new TextView[2];
            statesView[0] = (TextView) view.findViewById(R.id.state1);
            statesView[1] = (TextView) view.findViewById(R.id.state2);
            dotView = (ImageView) view.findViewById(R.id.dot);
            topView = (ImageView) view.findViewById(R.id.top);
        }

        @Override
        public void update(Object data) {

        }
        
        public void hideTop(boolean hideTop) {
            topView.setVisibility(hideTop ? View.GONE : View.VISIBLE);
        }
        
        public void setState(int... states) {
            if (!showDetail) {
                return;
            }
        }
        
        public void setDate(String date) {
            dateView.setText(date);
        }
        
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String date = dayNumber[position];
        DateHolder holder = null;
        if (convertView == null) {  
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
            holder = new DateHolder(convertView);
        } else {  
            // A recycled cell gets back the holder stored as the view's tag.
            holder = (DateHolder) convertView.getTag();
        }
        
        holder.setDate(date);
        holder.update(getItem(position));

        // Starts from the shown month. Cells outside it are shifted to the neighbouring month
        // below, so their status key and the clicked-date match use the right month.
        int year = Integer.valueOf(currentYear);
        int month = Integer.valueOf(currentMonth);

        // 设置日期的颜色及其其他状态,和点击态
        if ((position < daysOfMonth + dayOfWeek) && (position >= dayOfWeek)) { 
            //当前月信息显示 
            if ((position % 7 == 0) || (position % 7 == 6)) {
                // Columns 0 and 6 are Sunday and Saturday, because dayOfWeek counts Sunday as 0
                // and each row holds seven cells.
                holder.dateView.setTextColor(res.getColor(R.color.common_orange));
            } else {
                holder.dateView.setTextColor(res.getColor(R.color.common_date_color));
            }
        } else {
            // 不是当前月
            holder.dateView.setTextColor(res.getColor(R.color.common_color_out_of_date));
            // Example: position 0 of a January grid whose day 1 is not a Sunday belongs to
            // December of the previous year.
            if (position < dayOfWeek) {
                if (--month < 1) {
                    month = 12;
                    year--;
                }
            } else if (position >= daysOfMonth + dayOfWeek) {
                if (++month > 12) {
                    month = 1;
                    year++;
                }
            }
            
        }
        
        /** 处理由于月数不一样而产生的日期不对应的问题 */
        // 当前月第几天
        int d = Integer.valueOf(date);
        // Must produce the same key format that getCalendar stores.
        String item = String.format("%d-%d-%d", year, month, d);
        int flag = 0;
        if (status.containsKey(item)) {
            flag = status.get(item);
        } else {
            flag = 0;
        }
        
        // Any nonzero flag shows the dot, but the top marker appears only when status_arranged is
        // set. For example, flag 1 (finished only) shows the dot without the top marker.
        if (flag > 0) {
            MLog.Info(MLog.MIdentification.DEBUG, "lsh", "calender >> date: ", item, " | status: ", flag);
            // 设置状态
            holder.hideTop((flag & status_arranged) == 0);

            holder.dotView.setVisibility(View.VISIBLE);
        } else {
            holder.dotView.setVisibility(View.INVISIBLE);
            holder.hideTop(true);
        }

        // 判断日当前日期是否是所点击的日期,（颜色设置）
        if (currentFlag == position) {
            // Today's cell takes priority over the clicked date. The clicked check uses the
            // adjusted year and month, so a leading or trailing cell that holds the clicked date
            // is highlighted too.
            holder.bgView.setImageResource(R.drawable.bg_calender_clicked);  // 当天
            holder.dateView.setTextColor(res.getColor(R.color.white));
            holder.dotView.setImageResource(R.drawable.white_dot); 
        } else if (year == clickedYear && month == clickedMonth && d == clickedDay) {
            holder.bgView.setImageResource(R.drawable.bg_date_selected); // 被选中的日期            
            holder.dateView.setTextColor(res.getColor(R.color.white));
            holder.dotView.setImageResource(R.drawable.white_dot); 
        } else {
            // Recycled views must have their background and dot reset here, or an earlier
            // highlight would stay visible.
            holder.bgView.setImageDrawable(transparent); // 其他日期的状态
            holder.dotView.setImageResource(R.drawable.black_dot); 
        }

        // Every cell receives the same shared params object, so changing its height through
        // setLineHeight applies to all cells.
        convertView.setLayoutParams(layoutParams);
        
        return convertView;
    }

    /**
     * 得到这个月中每天的具体状态
     */
    public void getCalendar() {
        // Refreshes only the status map for the shown month. Day numbers, layout values and
        // currentFlag stay as they were, and no notifyDataSetChanged is issued.
        User user = LoginUtil.CurrentUser();
        List<ScheduleInfo> infos = ScheduleDatabaseHelper.instance().getSchedules(
                user.info.getUserID(), Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
        // Cleared first, so dates from a previously shown month, or from schedules that are gone,
        // do not linger.
        status.clear();
        if (infos != null && infos.size() > 0) {
            for (ScheduleInfo info : infos) {
                String date = info.getYear() + "-" + info.getMonth() 
                        + "-" + info.getDay();
                Integer nowStatus = status.get(date);
                int state = (nowStatus == null) ? 0 : nowStatus;
                // 设置状态位
                if (info.getInfo().getScheduleStatus() == 1) {
                    state |= status_scheduled;
                }
                else if (info.getInfo().getScheduleStatus() == 2) {
                    state |= status_arranged;
                }
                else if (info.getInfo().getScheduleStatus() == 3) {
                    state |= status_finished;
                }
                // Any other status value still stores the date with its earlier bits, or with 0,
                // which getView treats as having no schedule.
                status.put(date, state);
            }
        }
    }

    /**
     * 得到某年的某月的天数且这月的第一天是星期几
     */
    public void getCalendar(int year, int month) {
        
        // Like getCalendar(), this ORs the bit of each schedule's status per date.
        User user = LoginUtil.CurrentUser();
        List<ScheduleInfo> infos = ScheduleDatabaseHelper.instance().getSchedules(
                user.info.getUserID(), year, month);
        status.clear();
        if (infos != null && infos.size() > 0) {
            for (ScheduleInfo info : infos) {
                String date = info.getYear() + "-" + info.getMonth() 
                        + "-" + info.getDay();
                int scheduleStatus = info.getInfo().getScheduleStatus();
                // An unknown status adds no bit but still creates an entry of 0 for its date.
                int bit = scheduleStatus == 1 ? status_scheduled : scheduleStatus == 2 ? status_arranged : scheduleStatus == 3 ? status_finished : 0;
                Integer nowStatus = status.get(date);
                status.put(date, ((nowStatus == null) ? 0 : nowStatus) | bit);
            }
        }
        
        // Layout values for fillDayNumbers; dayOfWeek also equals the number of leading
        // previous-month cells.
        isLeapyear = sc.isLeapYear(year); // 是否为闰年
        daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); // 某月的总天数
        dayOfWeek = sc.getWeekdayOfMonth(year, month); // 某月第一天为星期几
        // Length of the previous month, used to number the leading cells.
        lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1); // 上一个月的总天数
        Log.d("DAY", isLeapyear + " ======  " + daysOfMonth + "  ============  "
                + dayOfWeek + "  =========   " + lastDaysOfMonth);
        fillDayNumbers(year, month); // 此时dayNumber该月数据准备完毕
    }

    private void fillDayNumbers(int year, int month) {
        int j = 1;
        // 设置当前月份的日期号码
        for (int i = 0; i < dayNumber.length; i++) {
            if (i < dayOfWeek) { // 前一个月
                // Example: dayOfWeek 3 and a 30-day previous month give temp 28, so cells 0 to 2
                // read 28, 29 and 30.
                int temp = lastDaysOfMonth - dayOfWeek + 1;
                dayNumber[i] = (temp + i) + "";
            } else if (i < daysOfMonth + dayOfWeek) { // 本月
                String day = String.valueOf(i - dayOfWeek + 1); // 得到的日期
                dayNumber[i] = (i - dayOfWeek + 1) + "";
                if (sys_year.equals(String.valueOf(year))
                        && sys_month.equals(String.valueOf(month))
                        && sys_day.equals(day)) {
                    // 今天
                    currentFlag = i;
                }
                // The header values are rewritten on every current-month cell, but always with the
                // same result, taken from the year and from LunarCalendar. A leapMonth of 0
                // becomes an empty string.
                setShowYear(String.valueOf(year));
                setShowMonth(String.valueOf(month));
                setAnimalsYear(lc.animalsYear(year));
                setLeapMonth(lc.leapMonth == 0 ? "" : String.valueOf(lc.leapMonth));
                setCyclical(lc.cyclical(year));
            } else { // 下一个月
                // Trailing cells count up from 1. Example: a 31-day month starting at dayOfWeek 3
                // fills cells 3 to 33, so cells 34 to 41 read 1 to 8.
                dayNumber[i] = (j++) + "";
            }
        }
        
        String days = "";
        for (int i = 0; i < dayNumber.length; i++) {
            days = days + (dayNumber[i]) + ":";
        }
        Log.d("DAYNUMBER", days);
    }

    public void matchScheduleDate(int year, int month, int day) {

    }

    /**
     * 点击每一个item时返回item中的日期
     */
    public String getDateByClickItem(int position) {
        // Returns only the day number. For a leading or trailing cell that number belongs to the
        // neighbouring month, which the caller must work out.
        return dayNumber[position];
    }

    /**
     * 在gridview中显示与月份对应的日期的初始位置
     * 
     * 注意此处控制的是列中的开始位置
     */
    public int getStartPositon() {
        // Example: dayOfWeek 3 gives 10, which is the month's first cell moved one full row of 7
        // further.
        return dayOfWeek + 7;
    }

    /**
     * 在gridview中显示与月份对应的日期的结束位置
     * 
     * 注意此处只是控制列位置
     */
    public int getEndPosition() {
        // Example: dayOfWeek 3 and 31 days give 40, which is the month's last cell moved by the
        // same row of 7.
        return (dayOfWeek + daysOfMonth + 7) - 1;
    }

    public String getShowYear() {
        return showYear;
    }

    public void setShowYear(String showYear) {
        this.showYear = showYear;
    }

    public String getShowMonth() {
        return showMonth;
    }

    public void setShowMonth(String showMonth) {
        this.showMonth = showMonth;
    }

    public String getAnimalsYear() {
        return animalsYear;
    }

    public void setAnimalsYear(String animalsYear) {
        this.animalsYear = animalsYear;
    }

    public String getLeapMonth() {
        return leapMonth;
    }

    public void setLeapMonth(String leapMonth) {
        this.leapMonth = leapMonth;
    }

    public String getCyclical() {
        return cyclical;
    }

    public void setCyclical(String cyclical) {
        this.cyclical = cyclical;
    }

}
