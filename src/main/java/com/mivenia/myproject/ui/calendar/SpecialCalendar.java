/*
 * Gregorian helpers for the month grid: a leap-year test, the number of days in a month, and the
 * Sunday-based weekday of a month's first day.
 */
package com.mivenia.myproject.ui.calendar;

import java.util.Calendar;

public class SpecialCalendar {

    private int daysOfMonth = 0;          // 某月的天数
    private int dayOfWeek = 0;          // 某月第一天是星期几

    public SpecialCalendar() {

    }

    /**
     * 判断是否为闰年
     */
    public boolean isLeapYear(int year) {
        // Example: 1900 is not a leap year, while 2000 and 1996 are.
        return (year % 100 == 0 && year % 400 == 0)
                || (year % 100 != 0 && year % 4 == 0);
    }

    /**
     * 判断每个月的天数
     */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        // A month outside 1 to 12 matches no case, so the call returns the value left in the field
        // by the previous call, or 0 if there was none.
        switch (month) {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12:
            daysOfMonth = 31;
            break;
        case 4:
        case 6:
        case 9:
        case 11:
            daysOfMonth = 30;
            break;
        case 2:
            if (isLeapyear) {
                daysOfMonth = 29;
            } else {
                daysOfMonth = 28;
            }
            break;
        }
        return daysOfMonth;
    }

    /**
     * 判断每个月的第一天
     */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1. DAY_OF_WEEK counts Sunday as 1, so
        // subtracting 1 gives 0 for Sunday through 6 for Saturday.
        cal.set(year, month - 1, 1);
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return dayOfWeek;
    }

}
