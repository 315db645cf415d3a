/*
 * Stores users in a single-table SQLite database and tracks which of them is the current one. A
 * lazily created shared instance opens users.db. Its column names come from string resources, so
 * the create statement, every write and every read depend on the same resource keys. insert
 * upserts a User by user ID and first clears every current flag. The other update methods rewrite
 * one user's whole row or a single column. currentUser reads the first row flagged current back
 * into a new User. Empty strings are written as the sentinel INVALID to satisfy the not-null
 * columns and are turned back into empty strings on read.
 */
package com.mivenia.myproject.ui.datastructure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solteza.teacher.R;
import com.mivenia.common.utils.MLog;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.app.AppUtil;

public class UsersDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared instance, created on the first instance() call. currentUser synchronizes on this
     * field, so instance() must have run first; synchronizing on a null reference throws.
     */
    private static                  UsersDatabaseHelper helper          = null;
    /**
     * Schema version handed to SQLiteOpenHelper. onUpgrade has an empty body, so raising this
     * number leaves an existing table exactly as it is.
     */
    private static final int        version             = 1;
    private static final String     name                = "users.db";
    private static final String     table               = "users";

    /**
     * Creates the helper on the first call and returns the same object afterwards.
     * SQLiteOpenHelper opens the database file only on the first getWritableDatabase or
     * getReadableDatabase call, not here.
     */
    public static UsersDatabaseHelper instance(){
        if(null==helper)helper = new UsersDatabaseHelper();
        return helper;
    }

    UsersDatabaseHelper() {
        // Binds to the application context from AppUtil rather than a caller's context and passes
        // no cursor factory.
        super(AppUtil.Application(), name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when users.db does not exist yet. Every column except the current flag is not
        // null with no default, so each insert has to supply all of them, which is why string
        // values pass through checkString. The current flag defaults to 1 when a row omits it.
        db.execSQL(
            "create table " + table +
            " (_id integer primary key autoincrement, " +
            AppUtil.GetString(R.string.db_uid)              + " text not null, " +
            AppUtil.GetString(R.string.db_uphone)           + " text not null, " +
            AppUtil.GetString(R.string.db_uemail)           + " text not null, " +
            AppUtil.GetString(R.string.db_unickname)        + " text not null, " +
            AppUtil.GetString(R.string.db_ugender)          + " integer not null, " +
            AppUtil.GetString(R.string.db_ufirstname)       + " text not null, " +
            AppUtil.GetString(R.string.db_usecondname)      + " text not null, " +
            AppUtil.GetString(R.string.db_uidtype)          + " integer not null, " +
            AppUtil.GetString(R.string.db_uidnum)           + " text not null, " +
            AppUtil.GetString(R.string.db_uprovid)          + " text not null, " +
            AppUtil.GetString(R.string.db_ucityid)          + " text not null, " +
            AppUtil.GetString(R.string.db_udistid)          + " text not null, " +
            AppUtil.GetString(R.string.db_uaddress)         + " text not null, " +
            AppUtil.GetString(R.string.db_uintro)           + " text not null, " +
            AppUtil.GetString(R.string.db_uheadimg)         + " text not null, " +
            AppUtil.GetString(R.string.db_uphoneauth)       + " integer not null, " +
            AppUtil.GetString(R.string.db_unameauth)        + " integer not null, " +
            AppUtil.GetString(R.string.db_ustatus)          + " integer not null, " +
            AppUtil.GetString(R.string.db_tgrade)           + " integer not null, " +
            AppUtil.GetString(R.string.db_tphone)           + " text not null, " +
            AppUtil.GetString(R.string.db_tuniversity)      + " text not null, " +
            AppUtil.GetString(R.string.db_tmajor)           + " text not null, " +
            AppUtil.GetString(R.string.db_tintro)           + " text not null, " +
            AppUtil.GetString(R.string.db_tauth)            + " integer not null, " +
            AppUtil.GetString(R.string.db_utoken)           + " text not null, " +
            AppUtil.GetString(R.string.db_ucurrent)         + " integer not null default 1)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Takes the flag already held on user.info, so a User loaded by currentUser is written back as
     * current.
     */
    public void insert(User user) {
        insert(user, user.info.isCurrent());
    }

    /**
     * Upserts by user ID inside one transaction; current decides whether this row becomes the
     * current user. Exceptions are printed and swallowed, so callers get no failure signal.
     */
    public void insert(User user, boolean current) {
        // A null user writes nothing and opens no database.
        if(null==user)
            return;

        try {
            SQLiteDatabase db           = getWritableDatabase();
            db.beginTransaction();
            try {

            // Checks whether a row with this ID exists before anything is changed, so the later
            // branch can choose update or insert; only the cursor's row count is used.
            Cursor cursor = db.query(
                /*table*/   table,
                /*columns*/ null,
                /*where*/   AppUtil.GetString(R.string.db_uid)+"=?",
                /*args*/    new String[]{user.info.getUserID()},
                /*group*/   null,
                /*having*/  null,/*order*/null);

            // Clearing every current row before writing keeps a single signed-in user; with
            // current false, no row is left current.
            ContentValues values = new ContentValues(); /* 先把数据中的所有用户置离线*/
            values.put(AppUtil.GetString(R.string.db_ucurrent), 0);
            // Matches every row whose flag is 1. It runs inside the same transaction, so an
            // exception later in this method rolls this reset back as well.
            db.update(table, values, AppUtil.GetString(R.string.db_ucurrent)+"=?", new String[]{"1"});

            /*提供昵称*/
            if(!StringUtil.isNotEmpty(user.info.getUserSecondName()+user.info.getUserFirstName()))
                user.info.setUserFirstName(user.info.getUserID());

            // Just before this point, a user whose second and first names joined together are
            // empty gets the user ID as first name. That change is made on the caller's User
            // object as well as in the stored row.
            values = new ContentValues();
            // String columns pass through checkString, so an empty value is stored as INVALID
            // instead of breaking a not-null column. For example, a phone of "" is stored as
            // INVALID and read back by currentUser as "". Int columns are stored as read.
            values.put(AppUtil.GetString(R.string.db_uid),      checkString(user.info.getUserID()));
            values.put(AppUtil.GetString(R.string.db_uphone),   checkString(user.info.getUserPhone()));
            values.put(AppUtil.GetString(R.string.db_uemail),   checkString(user.info.getUserEmail()));
            values.put(AppUtil.GetString(R.string.db_unickname),checkString(user.info.getUserNickname()));
            values.put(AppUtil.GetString(R.string.db_ugender),  user.info.getUserGender());
            values.put(AppUtil.GetString(R.string.db_ufirstname),checkString(user.info.getUserFirstName()));
            values.put(AppUtil.GetString(R.string.db_usecondname),checkString(user.info.getUserSecondName()));
            values.put(AppUtil.GetString(R.string.db_uidtype),  user.info.getUserIdentityType());
            values.put(AppUtil.GetString(R.string.db_uidnum),   checkString(user.info.getUserIdentityNum()));
            values.put(AppUtil.GetString(R.string.db_uprovid),  checkString(user.info.getUserProvinceID()));
            values.put(AppUtil.GetString(R.string.db_ucityid),  checkString(user.info.getUserCityID()));
            values.put(AppUtil.GetString(R.string.db_udistid),  checkString(user.info.getUserDistrictID()));
            values.put(AppUtil.GetString(R.string.db_uaddress), checkString(user.info.getUserAddress()));
            values.put(AppUtil.GetString(R.string.db_uintro),   checkString(user.info.getUserIntro()));
            values.put(AppUtil.GetString(R.string.db_uheadimg), checkString(user.info.getUserHeadImage()));
            values.put(AppUtil.GetString(R.string.db_uphoneauth),user.info.getPhoneAuth());
            values.put(AppUtil.GetString(R.string.db_unameauth),user.info.getRealNameAuth());
            values.put(AppUtil.GetString(R.string.db_ustatus),  user.info.getUserStatus());
            values.put(AppUtil.GetString(R.string.db_tgrade),   user.info.getTeacherGrade());
            values.put(AppUtil.GetString(R.string.db_tphone),   checkString(user.info.getTeacherPhone()));
            values.put(AppUtil.GetString(R.string.db_tuniversity),checkString(user.info.getTeacherUniversity()));
            values.put(AppUtil.GetString(R.string.db_tmajor),   checkString(user.info.getTeacherMajor()));
            values.put(AppUtil.GetString(R.string.db_tintro),   checkString(user.info.getTeacherIntro()));
            values.put(AppUtil.GetString(R.string.db_tauth),    user.info.getTeacherAuth());
            values.put(AppUtil.GetString(R.string.db_utoken),   checkString(user.info.getUserToken()));
            // The flag comes from the current argument, not from user.info, so insert(user, false)
            // stores the row as not current whatever info says. Combined with the reset above,
            // that leaves no current row at all.
            values.put(AppUtil.GetString(R.string.db_ucurrent), (current?1:0));

            /*找到该学生信息*/
            if (null!=cursor && cursor.getCount()>0){
                // Rewrites every column of all rows with this user ID; the logged count is the
                // number of rows the update changed.
                int count = db.update(
                        /*table*/table,
                        /*value*/values,
                        /*where*/AppUtil.GetString(R.string.db_uid) + "=?",
                        new String[]{user.info.getUserID()});
                MLog.Info(MLog.MIdentification.DEBUG, "lsh", "update > ", count);
            }else { /*找不到就插入*/
                // SQLiteDatabase.insert returns the new row ID, or -1 when the row is rejected.
                // Either value is only logged, so a rejected insert still reaches
                // setTransactionSuccessful and the current-flag reset is committed.
                long rowID = db.insert(table,null, values);
                MLog.Info(MLog.MIdentification.DEBUG, "lsh", "insert > ", rowID);
            }
            cursor.close();

            // Marking success before endTransaction commits the reset and the upsert together. An
            // exception thrown before this line makes endTransaction roll both back, and the outer
            // catch then prints it.
            db.setTransactionSuccessful();
            } finally { db.endTransaction(); }
        }catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Turns any value that StringUtil.isNotEmpty rejects into the literal INVALID. currentUser
     * reverses this mapping, so a genuine value of INVALID also reads back as an empty string.
     */
    private String checkString(String value){
        return StringUtil.isNotEmpty(value) ? value: "INVALID";
    }

    /**
     * Changes only the teacher intro column of rows matching userID, inside its own transaction.
     * The value skips checkString, so a null introduction breaks the not-null column; that
     * exception is printed and swallowed.
     */
    public void updateIntroduction(String userID, String introduction) {
        try {
            SQLiteDatabase db           = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(AppUtil.GetString(R.string.db_tintro), introduction);

            db.beginTransaction();
            try {
            db.update(table,/*table*/
                    values,/*value*/
                    AppUtil.GetString(R.string.db_uid) + "=?",/*where*/
                    new String[]{userID});
            db.setTransactionSuccessful();
            } finally { db.endTransaction(); }
        }catch (Exception e){ e.printStackTrace();}
    }

    /**
     * Writes only the gender column of rows whose ID matches userId; the current flag and every
     * other column stay as they were.
     */
    public void updateGender(String userId, int gender) {
        try {
            SQLiteDatabase db           = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(AppUtil.GetString(R.string.db_ugender), gender);

            db.beginTransaction();
            db.update(table,/*table*/
                    values,/*value*/
                    AppUtil.GetString(R.string.db_uid) + "=?",/*where*/
                    new String[]{userId});
            db.setTransactionSuccessful();
            db.endTransaction();
        }catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Writes only the teacher university column for the matching user. The value is passed
     * unchanged rather than through checkString, so a null is rejected by the not-null column and
     * the exception is swallowed.
     */
    public void updateUniversity(String userID, String university) {
        try {
            SQLiteDatabase db           = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(AppUtil.GetString(R.string.db_tuniversity), university);

            db.beginTransaction();
            try {
            db.update(table,/*table*/
                    values,/*value*/
                    AppUtil.GetString(R.string.db_uid) + "=?",/*where*/
                    new String[]{userID});
            db.setTransactionSuccessful();
            } finally { db.endTransaction(); }
        }catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Rewrites every column of the row whose ID matches, including the current flag taken from
     * newUser.info. Unlike insert, it neither clears other rows' current flags nor inserts when no
     * row matches, so an unknown ID changes nothing and nothing reports it.
     */
    public void update(User newUser) {
        if(null==newUser)
            return;

        try {
            SQLiteDatabase db           = getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(AppUtil.GetString(R.string.db_uid),      checkString(newUser.info.getUserID()));
            values.put(AppUtil.GetString(R.string.db_uphone),   checkString(newUser.info.getUserPhone()));
            values.put(AppUtil.GetString(R.string.db_uemail),   checkString(newUser.info.getUserEmail()));
            values.put(AppUtil.GetString(R.string.db_unickname),checkString(newUser.info.getUserNickname()));
            values.put(AppUtil.GetString(R.string.db_ugender),  newUser.info.getUserGender());
            values.put(AppUtil.GetString(R.string.db_ufirstname),checkString(newUser.info.getUserFirstName()));
            values.put(AppUtil.GetString(R.string.db_usecondname),checkString(newUser.info.getUserSecondName()));
            values.put(AppUtil.GetString(R.string.db_uidtype),  newUser.info.getUserIdentityType());
            values.put(AppUtil.GetString(R.string.db_uidnum),   checkString(newUser.info.getUserIdentityNum()));
            values.put(AppUtil.GetString(R.string.db_uprovid),  checkString(newUser.info.getUserProvinceID()));
            values.put(AppUtil.GetString(R.string.db_ucityid),  checkString(newUser.info.getUserCityID()));
            values.put(AppUtil.GetString(R.string.db_udistid),  checkString(newUser.info.getUserDistrictID()));
            values.put(AppUtil.GetString(R.string.db_uaddress), checkString(newUser.info.getUserAddress()));
            values.put(AppUtil.GetString(R.string.db_uintro),   checkString(newUser.info.getUserIntro()));
            values.put(AppUtil.GetString(R.string.db_uheadimg), checkString(newUser.info.getUserHeadImage()));
            values.put(AppUtil.GetString(R.string.db_uphoneauth),newUser.info.getPhoneAuth());
            values.put(AppUtil.GetString(R.string.db_unameauth),newUser.info.getRealNameAuth());
            values.put(AppUtil.GetString(R.string.db_ustatus),  newUser.info.getUserStatus());
            values.put(AppUtil.GetString(R.string.db_tgrade),   newUser.info.getTeacherGrade());
            values.put(AppUtil.GetString(R.string.db_tphone),   checkString(newUser.info.getTeacherPhone()));
            values.put(AppUtil.GetString(R.string.db_tuniversity),checkString(newUser.info.getTeacherUniversity()));
            values.put(AppUtil.GetString(R.string.db_tmajor),   checkString(newUser.info.getTeacherMajor()));
            values.put(AppUtil.GetString(R.string.db_tintro),   checkString(newUser.info.getTeacherIntro()));
            values.put(AppUtil.GetString(R.string.db_tauth),    newUser.info.getTeacherAuth());
            values.put(AppUtil.GetString(R.string.db_utoken),   checkString(newUser.info.getUserToken()));
            values.put(AppUtil.GetString(R.string.db_ucurrent), (newUser.info.isCurrent()?1:0));

            db.beginTransaction();
            // The where clause uses the raw ID, while stored IDs always went through checkString.
            // A user with an empty ID is stored as INVALID, so this clause, which looks for an
            // empty string, matches no row.
            db.update(table,/*table*/
                    values,/*value*/
                    AppUtil.GetString(R.string.db_uid) + "=?",/*where*/
                    new String[]{newUser.info.getUserID()});
            db.setTransactionSuccessful();
            db.endTransaction();
        }catch (Exception e){ e.printStackTrace();}
    }

    /**
     * Returns the first row whose current flag is 1 as a new User, or null when no row has that
     * flag. Locking on the shared helper serialises concurrent calls to this method, but not the
     * writes made by the other methods.
     */
    public User currentUser() {
        synchronized (helper) {
            User user = null;
            Cursor cursor = helper.getReadableDatabase().query(
                table,
                /*c*/null,
                /*w*/AppUtil.GetString(R.string.db_ucurrent)+"=?",
                /*w*/new String[]{String.valueOf(1)},
                /*g*/null,/*h*/null,/*o*/null);
            // The for loop runs exactly once because of the break at its end, so only the first
            // matching row is read even if several rows are flagged current.
            if(null!=cursor && cursor.getCount()>0){
                cursor.moveToFirst();
                for(;true;) {
                    if(null==user)user = new User();
                    String tmp = null;

                    // Each string column is mapped from INVALID back to an empty string, undoing
                    // checkString. Int columns are copied as stored. Every lookup uses the same
                    // resource names as onCreate.
                    tmp = cursor.getString(cursor.getColumnIndex(AppUtil.GetString(R.string.db_uid)));
                    user.info.setUserID                 (StringUtil.isEqual("INVALID", tmp) ? "" : tmp);
                    tmp = cursor.getString(cursor.getColumnIndex(AppUtil.GetString(R.string.db_uphone)));
                    user.info.setUserPhone              (StringUtil.isEqual("INVALID", tmp) ? "" : tmp);
                    tmp = cursor.getString(cursor.getColumnIndex(AppUtil.GetString(R.string.db_uemail)));
                    user.info.setUserEmail              (StringUtil.isEqual("INVALID", tmp) ? "" : tmp);
                    tmp = cursor.getString(cursor.getColumnIndex(AppUtil.GetString(R.string.db_unickname)));
                    user.info.setUserNickname           (StringUtil.isEqual("INVALID", tmp) ? "" : tmp);
                    user.info.setUserGender             (cursor.getInt(cursor.getColumnIndex(AppUtil.GetString(R.string.db_ugender))));
                    tmp = cursor.getString(cursor.getColumnIndex(AppUtil.GetString(R.string.db_ufirstname)));
                    user.info.setUserFirstName          (StringUtil.isEqual("INVALID", tmp) ? "" : tmp);
                    tmp = cursor.getString(cursor.getColumnIndex(AppUtil.GetString(R.string.db_usecondname)));
                    user.info.setUserSecondName         (StringUtil.isEqual("INVALID", tmp) ? "" : tmp);
                    user.info.setUserIdentityType       (cursor.getInt(cursor.getColumnIndex(AppUtil.GetString(R.string.db_uidtype))));
                    tmp = cursor.getString(cursor.getColumnIndex(AppUtil.GetString(R.string.db_uidnum)));
                    user.info.setUserIdentityNum        (StringUtil.isEqual("INVALID", tmp) ? "" : tmp);
                    tmp = cursor.getString(cursor.getColumnIndex(AppUtil.GetString(R.string.db_uprovid)));
                    user.info.setUserProvinceID         (StringUtil.isEqual("INVALID", tmp) ? "" : tmp);
                    tmp = cursor.getString(cursor.getColumnIndex(AppUtil.GetString(R.string.db_ucityid)));
                    user.info.setUserCityID             (StringUtil.isEqual("INVALID", tmp) ? "" : tmp);
                    tmp = cursor.getString(cursor.getColumnIndex(AppUtil.GetString(R.string.db_udistid)));
                    user.info.setUserDistrictID         (StringUtil.isEqual("INVALID", tmp) ? "" : tmp);
                    tmp = cursor.getString(cursor.getColumnIndex(AppUtil.GetString(R.string.db_uaddress)));
                    user.info.setUserAddress            (StringUtil.isEqual("INVALID", tmp) ? "" : tmp);
                    tmp = cursor.getString(cursor.getColumnIndex(AppUtil.GetString(R.string.db_uintro)));
                    user.info.setUserIntro              (StringUtil.isEqual("INVALID", tmp) ? "" : tmp);
                    tmp = cursor.getString(cursor.getColumnIndex(AppUtil.GetString(R.string.db_uheadimg)));
                    user.info.setUserHeadImage          (StringUtil.isEqual("INVALID", tmp) ? "" : tmp);
                    user.info.setPhoneAuth              (cursor.getInt(cursor.getColumnIndex(AppUtil.GetString(R.string.db_uphoneauth))));
                    user.info.setRealNameAuth           (cursor.getInt(cursor.getColumnIndex(AppUtil.GetString(R.string.db_unameauth))));
                    user.info.setUserStatus             (cursor.getInt(cursor.getColumnIndex(AppUtil.GetString(R.string.db_ustatus))));
                    user.info.setTeacherGrade           (cursor.getInt(cursor.getColumnIndex(AppUtil.GetString(R.string.db_tgrade))));
                    tmp = cursor.getString(cursor.getColumnIndex(AppUtil.GetString(R.string.db_tphone)));
                    user.info.setTeacherPhone           (StringUtil.isEqual("INVALID", tmp) ? "" : tmp);
                    tmp = cursor.getString(cursor.getColumnIndex(AppUtil.GetString(R.string.db_tuniversity)));
                    user.info.setTeacherUniversity      (StringUtil.isEqual("INVALID", tmp) ? "" : tmp);
                    tmp = cursor.getString(cursor.getColumnIndex(AppUtil.GetString(R.string.db_tmajor)));
                    user.info.setTeacherMajor           (StringUtil.isEqual("INVALID", tmp) ? "" : tmp);
                    tmp = cursor.getString(cursor.getColumnIndex(AppUtil.GetString(R.string.db_tintro)));
                    user.info.setTeacherIntro           (StringUtil.isEqual("INVALID", tmp) ? "" : tmp);
                    user.info.setTeacherAuth            (cursor.getInt(cursor.getColumnIndex(AppUtil.GetString(R.string.db_tauth))));
                    tmp = cursor.getString(cursor.getColumnIndex(AppUtil.GetString(R.string.db_utoken)));
                    user.info.setUserToken              (StringUtil.isEqual("INVALID", tmp) ? "" : tmp);
                    // Rebuilt from the stored integer. The query filtered on 1, so this reads true
                    // for any row that reaches this point.
                    user.info.setCurrent (1==cursor.getInt(cursor.getColumnIndex(AppUtil.GetString(R.string.db_ucurrent))));
                    break;
                }
            }
            // Closed on the empty path as well; user stays null when the cursor had no rows, and
            // that null is what callers get for no current user.
            cursor.close();
            return user;
        }
    }
}
