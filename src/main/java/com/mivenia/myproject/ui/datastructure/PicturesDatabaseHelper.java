/*
 * Keeps a per-user local copy of picture records in one SQLite table, with one row per user and
 * picture ID. A lazily created shared instance opens the database through the application context,
 * and onCreate builds the table the first time the file is opened. The two insert methods take the
 * user from the current login and upsert: they query first, then insert or update. Reads and
 * deletes take the user ID from the caller. Each public operation runs its statements inside its
 * own transaction.
 */
package com.mivenia.myproject.ui.datastructure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivenia.common.utils.MLog;
import com.mivenia.common.utils.MLog.MIdentification;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.AppUtil;
import com.mivenia.myproject.app.LoginUtil;

import java.util.List;

public class PicturesDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Table name used by every statement in this class.
	 */
	private static final String table = "pictures";
	/**
	 * Database file for pictures only; schedules live in a separate file owned by
	 * ScheduleDatabaseHelper.
	 */
	private static final String name = "pictures.db";
	
	/**
	 * Schema version handed to SQLiteOpenHelper; raising it makes the framework call onUpgrade on
	 * databases that already exist.
	 */
	private static final int version = 1;
	
	/**
	 * Single shared instance, built on the first call to instance() and reused after that.
	 */
	private static PicturesDatabaseHelper helper = null;
	public static PicturesDatabaseHelper instance()
	{
		if (helper == null)
		{
			helper = new PicturesDatabaseHelper();
		}
		return helper;
	}
	
	/**
	 * Only records the application context, file name and version; SQLiteOpenHelper opens or
	 * creates the file later, on the first getWritableDatabase or getReadableDatabase call.
	 */
	PicturesDatabaseHelper()
	{
		super(AppUtil.Application(), name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Apart from _id, every column is declared not null, so a picture with a null getter value
		// makes db.insert fail and return -1, which the insert log then prints as the row. No
		// unique constraint covers userid and pictureID; the insert methods keep that pair unique
		// by checking before they write.
		final StringBuilder sql = new StringBuilder("create table ").append(table)
				.append(" (_id integer primary key autoincrement, ")
				.append("userid text not null, ")
				.append("pictureID text not null, ")
				.append("teacherID text not null, ")
				.append("pictureType integer not null, ")
				.append("pictureUrl text not null, ")
				.append("pictureDesc text not null, ")
				.append("createDate text not null, ")
				.append("updateDate text not null)");
		MLog.Info(MIdentification.DEBUG, "lsh", "sql >> ", sql.toString());
		db.execSQL(sql.toString());
	}
	
	/**
	 * The selection names userid first, so userId is bound first even though pictureId is the
	 * first parameter.
	 */
	public void removePicture(final String pictureId, final String userId)
	{
		final SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		db.delete(table, "userid=? and pictureID=?", new String[] { userId, pictureId });
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * Removes every picture row for one user, for example before a full reload.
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
	 * Counts by running a full query and reading getCount, then closes the cursor, so the caller
	 * gets only the number.
	 */
	public int getAllPictures(final String userId)
	{
		final SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();
		final Cursor cursor = db.query(table, null, "userid=?", new String[] { userId }, null, null, null);
		db.setTransactionSuccessful();
		db.endTransaction();
		final int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * Returns null when the type is outside 1..5 or userId is empty. Otherwise it returns an open
	 * cursor that the caller owns and must close.
	 */
	public Cursor getAllPictures(final int pictureType, final String userId)
	{
		if (pictureType < 1 || pictureType > 5)
		{
			return null;
		}
		if (!StringUtil.isNotEmpty(userId))
		{
			return null;
		}
		
		final SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();
		// The type is bound as text; the column's integer affinity makes SQLite compare "3" as the
		// number 3.
		final Cursor cursor = db.query(table, null, "pictureType=? and userid=?", new String[] { Integer.valueOf(pictureType).toString(), userId }, null, null, null);
		db.setTransactionSuccessful();
		db.endTransaction();
		
		return cursor;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Upsert keyed on the logged-in user and the picture ID. Example: if user u1 already has a row
	 * for p7, that row is overwritten with every field of pinfo; otherwise a new row is added.
	 */
	public void insertPicture(final TeacherPictureInfo pinfo)
	{
		SQLiteDatabase db = getWritableDatabase();
		final String userId = LoginUtil.CurrentUser().info.getUserID();
		db.beginTransaction();
		
		String pictureID = pinfo.getPictureID();
		Cursor hasPicture = db.query(table, null, "userid=? and pictureID=?", new String[] { userId, pictureID }, null, null, null);
		
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("pictureID", pictureID);
		values.put("teacherID", pinfo.getTeacherID());
		values.put("pictureType", pinfo.getPictureType());
		values.put("pictureUrl", pinfo.getPictureUrl());
		values.put("pictureDesc", pinfo.getPictureDesc());
		values.put("createDate", pinfo.getCreateDate());
		values.put("updateDate", pinfo.getUpdateDate());
		
		// No matching row means insert; a match means update all rows with that user and picture
		// ID.
		if (hasPicture == null || hasPicture.getCount() < 1)
		{
			long row = db.insert(table, null, values);
			MLog.Info(MIdentification.DEBUG, "lsh", "HAVE inserted at ", row, " for ", pinfo.getPictureUrl());
		}
		else {
    		long row = db.update(table, values, "userid=? and pictureID=?", new String[] {userId, pictureID});
			MLog.Info(MIdentification.DEBUG, "lsh", "HAVE updated at ", row, " for ", pinfo.getPictureUrl());
		}
		hasPicture.close();

		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * A null or empty list returns before any database is opened.
	 */
	public void insertPictures(final List<TeacherPictureInfo> pictures)
	{
		if (pictures == null || pictures.size() <= 0)
		{
			return;
		}
		
		SQLiteDatabase db = getWritableDatabase();
		// The user ID is read once, so every picture in the batch is stored under the same user.
		final String userId = LoginUtil.CurrentUser().info.getUserID();
		// A single transaction spans the whole list, so the rows are committed together at the
		// end.
		db.beginTransaction();
		for (TeacherPictureInfo pinfo: pictures)
		{
			String pictureID = pinfo.getPictureID();
			Cursor hasPicture = db.query(table, null, "userid=? and pictureID=?", new String[] { userId, pictureID }, null, null, null);
			
			ContentValues values = new ContentValues();
			values.put("userid", userId);
			values.put("pictureID", pictureID);
			values.put("teacherID", pinfo.getTeacherID());
			values.put("pictureType", pinfo.getPictureType());
			values.put("pictureUrl", pinfo.getPictureUrl());
			values.put("pictureDesc", pinfo.getPictureDesc());
			values.put("createDate", pinfo.getCreateDate());
			values.put("updateDate", pinfo.getUpdateDate());
			
			if (hasPicture == null || hasPicture.getCount() < 1)
			{
				long row = db.insert(table, null, values);
				MLog.Info(MIdentification.DEBUG, "lsh", "HAVE inserted at ", row, " for ", pinfo.getPictureUrl());
			}
			else {
	    		long row = db.update(table, values, "userid=? and pictureID=?", new String[] {userId, pictureID});
				MLog.Info(MIdentification.DEBUG, "lsh", "HAVE updated at ", row, " for ", pinfo.getPictureUrl());
			}
			hasPicture.close();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
}
