/*
 * Caches course order comments in a local SQLite table, one row per user and order. A lazily built
 * singleton owns the database. onCreate builds the table, and insertComment and insertComments
 * upsert rows keyed by the logged-in user's ID plus the order ID. The getAllComments overloads
 * read one user's rows back as cursors, optionally filtered by grade, and reset wipes one user's
 * rows. Each read and write method runs its database work inside its own transaction.
 */
package com.mivenia.myproject.ui.datastructure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivenia.common.utils.MLog;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.AppUtil;
import com.mivenia.myproject.app.LoginUtil;

import java.util.List;

public class CommentsDatabaseHelper extends SQLiteOpenHelper
{
	private final static String name = "comments.db";
	private final static String table = "comments";
	private final static int version = 1;
	/**
	 * Held statically so every caller of instance() shares one helper and therefore one underlying
	 * database.
	 */
	private static CommentsDatabaseHelper helper = null;
	
	public static CommentsDatabaseHelper instance(){
		if(null == helper){
			helper = new CommentsDatabaseHelper();
		}
		return helper;
	}
	
	
	/**
	 * Package-private, so code outside this package reaches the helper only through instance(),
	 * which supplies the application context.
	 */
	CommentsDatabaseHelper() {
		super(AppUtil.Application(), name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Runs when the database file is first created. userid, orderID, studentID, teacherID and
		// createDate are NOT NULL, so SQLite rejects a row missing any of them;
		// SQLiteDatabase.insert reports that by returning -1 rather than throwing.
		StringBuilder sb = new StringBuilder( "create table ") ;
		sb.append(table).append(" (") ;
		sb.append("_id integer primary key autoincrement, ");
		sb.append("userid text not null, ") ;
		sb.append("orderID text not null, ") ;
		sb.append("studentID text not null, ") ;
		sb.append("commentGrade integer, ") ;
		sb.append("teacherID text not null, ") ;
		sb.append("commentContent text, ") ; 
		sb.append("createDate text not null, ") ;
		sb.append("productName text, ") ;
		sb.append("studentFirstName text, ") ;
		sb.append("studentSecondName text, ") ;
		sb.append("studentHeadImage text, ") ;
		sb.append("updateDate text)") ;
		
		MLog.Info(MLog.MIdentification.DEBUG, "devlog", "sql >> ", sb.toString()) ;
		db.execSQL(sb.toString()) ; 
	}

	/**
	 * The body is empty, so if version is raised, the existing table is kept as it is and onCreate
	 * does not run again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		
	}
	
	/**
	 * Removes every row whose userid matches; rows belonging to other users stay.
	 */
	public void reset(String userid){
		SQLiteDatabase db = getWritableDatabase();
		
		db.beginTransaction();
		db.delete(table, "userid=?", new String[]{userid});
		db.setTransactionSuccessful();
		db.endTransaction(); 
	}
	
	/**
	 * Returns null for a null or empty userid without opening the database. Otherwise it returns a
	 * cursor over every column of that user's rows, in no set order, and the caller closes it.
	 */
	public Cursor getAllComments(String userid) {
		Cursor cursor = null ;
		
		if(StringUtil.isNotEmpty(userid)) {
			SQLiteDatabase db = getReadableDatabase() ;
			db.beginTransaction();
			cursor = db.query(table, null, "userid=?", new String[]{userid}, null, null, null) ;
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return cursor;
	}
	
	/**
	 * Both grade bounds are inclusive and are passed as string bind arguments. For example,
	 * minGrade 3 and maxGrade 5 match grades 3, 4 and 5, while a minGrade above maxGrade matches
	 * nothing.
	 */
	public Cursor getAllComments(String userid, int minGrade, int maxGrade) {
		Cursor cursor = null ;
		
		if(StringUtil.isNotEmpty(userid)) {
			SQLiteDatabase db = getReadableDatabase() ;
			db.beginTransaction();
			cursor = db.query(table, null, "userid=? and commentGrade>=? and commentGrade<=?", new String[]{userid, minGrade+"", maxGrade+""}, null, null, null) ;
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return cursor;
	}
	
	/**
	 * Matches one exact grade and follows the same null-or-empty userid rule as the other
	 * overloads.
	 */
	public Cursor getAllComments(String userid, int grade) {
		Cursor cursor = null ;
		
		if(StringUtil.isNotEmpty(userid)) {
			SQLiteDatabase db = getReadableDatabase() ;
			db.beginTransaction();
			cursor = db.query(table, null, "userid=? and commentGrade=?", new String[]{userid, grade+""}, null, null, null) ;
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return cursor;
	}
	
	/**
	 * Upserts one comment, taking the user ID from the current login rather than from the comment.
	 * A row already stored for that user and order is overwritten in place, so it is not
	 * duplicated. The student nickname goes into studentFirstName, and studentSecondName is stored
	 * empty.
	 */
	public void insertComment(CourseOrderComment comment) {
		SQLiteDatabase db = getWritableDatabase();
		String userid = LoginUtil.CurrentUser().info.getUserID() ;
		
		db.beginTransaction();
		Cursor cursor = db.query(table, null, "userid=? and orderID=?", new String[]{userid, comment.getOrderID()}, null, null, null);
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("orderID", comment.getOrderID());
		values.put("studentID", comment.getStudentID());
		values.put("commentGrade", comment.getCommentGrade());
		values.put("teacherID", comment.getTeacherID());
		values.put("commentContent", comment.getCommentContent());
		values.put("createDate", comment.getCreateDate());
		values.put("updateDate", comment.getUpdateDate());
		values.put("productName", comment.getProductName());
		values.put("studentFirstName", comment.getStudentNickname());
		values.put("studentSecondName", "");
		values.put("studentHeadImage", comment.getStudentHeadImage());
		
		if(null != cursor && cursor.getCount() >= 1){
			db.update(table, values, "userid=? and orderID=?", new String[]{userid, comment.getOrderID()});
		}else{
			db.insert(table, null, values);
		}
		cursor.close();
		
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * Applies the same per-comment upsert as insertComment, but inside a single transaction, so
	 * the whole list commits together after the loop. A null or empty list returns without opening
	 * the database.
	 */
	public void insertComments(List<CourseOrderComment> comments) {
		if(null != comments && comments.size() > 0){
			SQLiteDatabase db = getWritableDatabase();
			String userid = LoginUtil.CurrentUser().info.getUserID() ;
			
			db.beginTransaction();
			for(CourseOrderComment comment : comments){
				Cursor cursor = db.query(table, null, "userid=? and orderID=?", new String[]{userid, comment.getOrderID()}, null, null, null);
				ContentValues values = new ContentValues();
				values.put("userid", userid);
				values.put("orderID", comment.getOrderID());
				values.put("studentID", comment.getStudentID());
				values.put("commentGrade", comment.getCommentGrade());
				values.put("teacherID", comment.getTeacherID());
				values.put("commentContent", comment.getCommentContent());
				values.put("createDate", comment.getCreateDate());
				values.put("updateDate", comment.getUpdateDate());
				values.put("productName", comment.getProductName());
				values.put("studentFirstName", comment.getStudentNickname());
				values.put("studentSecondName", "");
				values.put("studentHeadImage", comment.getStudentHeadImage());
				
				if(null != cursor && cursor.getCount() >= 1){
					db.update(table, values, "userid=? and orderID=?", new String[]{userid, comment.getOrderID()});
				}else{
					db.insert(table, null, values);
				}
				cursor.close();
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
	
	
	
	
}
