/*
 * Caches a user's schedule entries in SQLite, one row per entry, holding its node date, order,
 * status and text dates. Year, month and day columns are split from the node date so that entries
 * can be fetched or cleared by day, month or year. A lazily created shared instance opens the
 * file, and onCreate builds the table. The insert methods upsert on the current user, node date
 * and order, parsing the node date with the app's ymd_hms format string. The getSchedules
 * overloads read rows back into ScheduleInfo objects through cursorToScheduleInfo, and the reset
 * overloads and deleteScheduleInfo remove rows. Months are stored 1-based, so callers pass 1-based
 * months to queries and resets.
 */
package com.mivenia.myproject.ui.datastructure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solteza.teacher.R;
import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MLog.MIdentification;
import com.mivenia.common.utils.MTimeUtil;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.AppUtil;
import com.mivenia.myproject.app.LoginUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Table name used by every statement here.
	 */
	private static final String table = "schedule";
	/**
	 * Separate file from the pictures database.
	 */
	private static final String name = "schedules_info.db";
	
	/**
	 * Version handed to SQLiteOpenHelper; raising it triggers onUpgrade on existing files.
	 */
	private static final int version = 1;
	
	/**
	 * Shared instance, created on the first instance() call.
	 */
	private static ScheduleDatabaseHelper helper = null;
	public static ScheduleDatabaseHelper instance()
	{
		if (helper == null)
		{
			helper = new ScheduleDatabaseHelper();
		}
		return helper;
	}
	
	ScheduleDatabaseHelper()
	{
		super(AppUtil.Application(), name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The user, teacher, node date and split date columns are required; head date, status,
		// tail date, order, description and the create and update dates may be null.
		final StringBuilder sql = new StringBuilder("create table ").append(table)
				.append(" (_id integer primary key autoincrement, ")
				.append("userid text not null, ")
				.append("teacherID text not null, ")
				.append("scheduleNodeDate text not null, ")
				.append("scheduleYear integer not null, ")
				.append("scheduleMonth integer not null, ")
				.append("scheduleDay integer not null, ")
				.append("scheduleHeadDate text, ")
				.append("scheduleStatus integer, ")
				.append("scheduleTailDate text, ")
				.append("scheduleOrder text, ")
				.append("scheduleDesc text, ")
				.append("createDate text, ")
				.append("updateDate text)");
		MLog.Info(MIdentification.DEBUG, "lsh", "sql >> ", sql.toString());
		db.execSQL(sql.toString());
	}
	
	/**
	 * Clears every schedule row of one user.
	 */
	public void reset(final String userId)
	{
		final SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		db.delete(table, "userid=?", new String[] { userId });
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * Matches on node date only, so it removes every order stored at that node date, not just one
	 * entry.
	 */
	public void deleteScheduleInfo(final String userId, final String nodeDate)
	{
		final SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		db.delete(table, "userid=? and scheduleNodeDate=?", new String[] { userId, nodeDate });
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * Deletes one day's rows. Month is 1-based: clearing 5 March 2024 passes 2024, 3, 5. Each
	 * number is bound as text and compared through the integer column affinity.
	 */
	public void reset(final String userId, final int year, final int month, final int day)
	{
		final SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		db.delete(
				table,
				"userid=? and scheduleYear=? and scheduleMonth=? and scheduleDay=?",
				new String[] { userId, "" + year, "" + month, "" + day });
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * Clears a whole month, for example 2024 and 3 for March.
	 */
	public void reset(final String userId, final int year, final int month)
	{
		final SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		db.delete(table, "userid=? and scheduleYear=? and scheduleMonth=?", new String[] { userId, "" + year, "" + month });
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * Clears every row of the given year for the user.
	 */
	public void reset(final String userId, final int year)
	{
		final SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		db.delete(table, "userid=? and scheduleYear=?", new String[] { userId, "" +year });
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * Builds a ScheduleInfo from the row the cursor currently points at; the caller moves the
	 * cursor. Columns are looked up by name, so the column order in the schema does not matter.
	 */
	private ScheduleInfo cursorToScheduleInfo(final Cursor c)
	{
		ScheduleInfo sinfo = new ScheduleInfo();
		sinfo.setYear(c.getInt(c.getColumnIndex("scheduleYear")));
		sinfo.setMonth(c.getInt(c.getColumnIndex("scheduleMonth")));
		sinfo.setDay(c.getInt(c.getColumnIndex("scheduleDay")));
		
		TeacherScheduleInfo tsinfo = new TeacherScheduleInfo();
		tsinfo.setTeacherID(c.getString(c.getColumnIndex("teacherID")));
		tsinfo.setScheduleNodeDate(c.getString(c.getColumnIndex("scheduleNodeDate")));
		tsinfo.setScheduleHeadDate(c.getString(c.getColumnIndex("scheduleHeadDate")));
		tsinfo.setScheduleTailDate(c.getString(c.getColumnIndex("scheduleTailDate")));
		tsinfo.setScheduleStatus(c.getInt(c.getColumnIndex("scheduleStatus")));
		tsinfo.setScheduleOrder(c.getString(c.getColumnIndex("scheduleOrder")));
		tsinfo.setScheduleDesc(c.getString(c.getColumnIndex("scheduleDesc")));
		tsinfo.setCreateDate(c.getString(c.getColumnIndex("createDate")));
		tsinfo.setUpdateDate(c.getString(c.getColumnIndex("updateDate")));
		
		sinfo.setInfo(tsinfo);
		return sinfo;
	}
	
	/**
	 * Returns null, not an empty list, when userId is empty or no row matches. Otherwise it
	 * returns one ScheduleInfo per row, in the order the query returns them.
	 */
	public List<ScheduleInfo> getSchedules(final String userId, final int year, final int month, final int day)
	{
		List<ScheduleInfo> list = null;
		
		if (StringUtil.isNotEmpty(userId))
		{
			final SQLiteDatabase db = getReadableDatabase();
			db.beginTransaction();
			final Cursor cursor = db.query(
					table,
					null,
					"userid=? and scheduleYear=? and scheduleMonth=? and scheduleDay=?",
					new String[] { userId, "" + year, "" + month, "" + day },
					null,
					null,
					null);
			// A fresh cursor sits before the first row, so the first moveToNext lands on row one.
			if (cursor != null && cursor.getCount() > 0)
			{
				list = new ArrayList<ScheduleInfo>();
				while (cursor.moveToNext())
				{
					list.add(cursorToScheduleInfo(cursor));
				}
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		
		return list;
	}
	
	/**
	 * Same as the day query, but without the day filter, so it returns every entry of that month.
	 */
	public List<ScheduleInfo> getSchedules(final String userId, final int year, final int month)
	{
		List<ScheduleInfo> list = null;
		
		if (StringUtil.isNotEmpty(userId))
		{
			final SQLiteDatabase db = getReadableDatabase();
			db.beginTransaction();
			final Cursor cursor = db.query(
					table,
					null,
					"userid=? and scheduleYear=? and scheduleMonth=?",
					new String[] { userId, "" + year, "" + month },
					null,
					null,
					null);
			if (cursor != null && cursor.getCount() > 0)
			{
				list = new ArrayList<ScheduleInfo>();
				while (cursor.moveToNext())
				{
					list.add(cursorToScheduleInfo(cursor));
				}
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		
		return list;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Upsert of one schedule, keyed on user, node date and order, so other orders' schedules on the
	 * same node date stay.
	 */
	public void insertSchedule(final TeacherScheduleInfo sinfo)
	{
		SQLiteDatabase db = getWritableDatabase();
		final String userId = LoginUtil.CurrentUser().info.getUserID();
		db.beginTransaction();
		
		Cursor hasSchedule = db.query(table, null,
				"userid=? and scheduleNodeDate=? and scheduleOrder=?",
				new String[] { userId, sinfo.getScheduleNodeDate(), sinfo.getScheduleOrder() }, null, null, null);
		
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("teacherID", sinfo.getTeacherID());
		values.put("scheduleNodeDate", sinfo.getScheduleNodeDate());
		values.put("scheduleHeadDate", sinfo.getScheduleHeadDate());
		values.put("scheduleStatus", sinfo.getScheduleStatus());
		values.put("scheduleTailDate", sinfo.getScheduleTailDate());
		values.put("scheduleOrder", sinfo.getScheduleOrder());
		values.put("createDate", sinfo.getCreateDate());
		values.put("updateDate", sinfo.getUpdateDate());
		values.put("scheduleDesc", sinfo.getScheduleDesc());
		
		// Parses the node date with the format string held in the app's resources, then reads its
		// fields through a Calendar in the default time zone.
		MTimeUtil intime = new MTimeUtil(sinfo.getScheduleNodeDate(), AppUtil.GetString(R.string.format_time_ymd_hms));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(intime.getDate());
		final int year = calendar.get(Calendar.YEAR);
		// stored 1-based, as in insertSchedules
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		values.put("scheduleYear", year);
		values.put("scheduleMonth", month);
		values.put("scheduleDay", day);
		
		// No row with this user, node date and order means insert; otherwise update the matching
		// rows in place.
		if (hasSchedule == null || hasSchedule.getCount() < 1)
		{
			db.insert(table, null, values);
		}
		else {
    		db.update(table, values, "userid=? and scheduleNodeDate=? and scheduleOrder=?",
    				new String[] { userId, sinfo.getScheduleNodeDate(), sinfo.getScheduleOrder() });
		}
		hasSchedule.close();
		
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * Batch upsert in one transaction, keyed like insertSchedule on user, node date and order.
	 */
	public void insertSchedules(final List<TeacherScheduleInfo> schedules)
	{
		if (schedules == null || schedules.size() <= 0)
		{
			return;
		}
		
		SQLiteDatabase db = getWritableDatabase();
		// Every schedule in the batch is stored under the logged-in user, read once before the
		// loop.
		final String userId = LoginUtil.CurrentUser().info.getUserID();
		db.beginTransaction();
		for (TeacherScheduleInfo sinfo: schedules)
		{
			Cursor hasSchedule = db.query(table, null,
					"userid=? and scheduleNodeDate=? and scheduleOrder=?",
					new String[] { userId, sinfo.getScheduleNodeDate(), sinfo.getScheduleOrder() }, null, null, null);
			
			ContentValues values = new ContentValues();
			values.put("userid", userId);
			values.put("teacherID", sinfo.getTeacherID());
			values.put("scheduleNodeDate", sinfo.getScheduleNodeDate());
			values.put("scheduleHeadDate", sinfo.getScheduleHeadDate());
			values.put("scheduleStatus", sinfo.getScheduleStatus());
			values.put("scheduleTailDate", sinfo.getScheduleTailDate());
			values.put("scheduleOrder", sinfo.getScheduleOrder());
			values.put("createDate", sinfo.getCreateDate());
			values.put("updateDate", sinfo.getUpdateDate());
			values.put("scheduleDesc", sinfo.getScheduleDesc());
			
			// The same split as in insertSchedule: a node date on 5 March 2024 stores year 2024,
			// month 3 and day 5.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(
					(new MTimeUtil(sinfo.getScheduleNodeDate(), AppUtil.GetString(R.string.format_time_ymd_hms))).getDate());
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			
			MLog.Info(MIdentification.DEBUG, "vvv", "insert into table <YEAR: ", year, ", MONTH: ", month, ", DAY: ", day, ">");
			MLog.Info(MIdentification.DEBUG, "vvv", "RESPONSE time: ", sinfo.getScheduleNodeDate());
			
			values.put("scheduleYear", year);
			values.put("scheduleMonth", month);
			values.put("scheduleDay", day);
			
			if (hasSchedule == null || hasSchedule.getCount() < 1)
			{
				db.insert(table, null, values);
			}
			else {
	    		db.update(table, values, "userid=? and scheduleNodeDate=? and scheduleOrder=?",
	    				new String[] { userId, sinfo.getScheduleNodeDate(), sinfo.getScheduleOrder() });
			}
			hasSchedule.close();
		}
		// One commit covers the whole list.
		db.setTransactionSuccessful();
		db.endTransaction();
	}
}
