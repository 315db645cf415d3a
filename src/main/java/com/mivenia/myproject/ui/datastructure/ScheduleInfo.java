package com.mivenia.myproject.ui.datastructure;

/**
 * A schedule entry as kept in the local database: the day it falls on (month 1-based) and the
 * entry itself.
 */
public class ScheduleInfo
{
	private int		year;
	private int		month;
	private int		day;
	private TeacherScheduleInfo	info;

	public int getYear()
	{
		return year;
	}

	public void setYear(int year)
	{
		this.year = year;
	}

	public int getMonth()
	{
		return month;
	}

	/**
	 * Month is 1-based, unlike java.util.Calendar's 0-based months, so convert when moving between
	 * them.
	 */
	public void setMonth(int month)
	{
		this.month = month;
	}

	public int getDay()
	{
		return day;
	}

	public void setDay(int day)
	{
		this.day = day;
	}

	public TeacherScheduleInfo getInfo()
	{
		return info;
	}

	/**
	 * info stays null until this is called.
	 */
	public void setInfo(TeacherScheduleInfo info)
	{
		this.info = info;
	}
}
