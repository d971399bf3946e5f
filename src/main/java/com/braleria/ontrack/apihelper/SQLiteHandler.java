/*
 * Keeps the logged-in user's profile and check-in state, plus one tracking point, in a local
 * SQLite database through SQLiteOpenHelper. The helper creates both tables the first time the
 * database is opened. When DATABASE_VERSION rises it drops and recreates them, losing stored rows.
 * addUser and addTracking each drop and recreate their own table before inserting, so each table
 * holds at most the single row written last. updateUser and updateChekINOut then edit that user
 * row by uid, and getUserDetails reads it back by column position. Each public data method opens
 * the database and closes it before returning.
 */
package com.braleria.ontrack.apihelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

/**
 * Owns the database file for its Context. Instances share no Java state beyond what
 * SQLiteOpenHelper keeps.
 */
public class SQLiteHandler extends SQLiteOpenHelper {

    // LogCat tag
    private static final String TAG = SQLiteHandler.class.getSimpleName();

    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "android_api";

    // Login table name
    private static final String TABLE_USER = "user";

    // Tracking table name
    private static final String TABLE_TRACKING = "tracking";

    // Login Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_PHOTO = "photo";
    private static final String KEY_UID = "uid";
    private static final String KEY_CREATED_AT = "created_at";
    private static final String KEY_AREA = "area";
    /**
     * inoutID, inout and inoutdate hold the current check-in state as text. addUser blanks them,
     * and updateChekINOut fills all three.
     */
    private static final String KEY_INOUT = "inout";
    private static final String KEY_INOUTID = "inoutID";
    private static final String KEY_INOUTDATE = "inoutdate";
    private static final String KEY_CONF_REAL = "conf_real_time";

    // Tracking Table Columns names
    private static final String TRACKING_USER_ID = "user_id";
    /**
     * The tracking table has no key column, so nothing stops duplicate rows, yet addTracking
     * leaves only one.
     */
    private static final String TRACKING_DATE = "tracking_date";
    private static final String TRACKING_LATITUDE = "latitude";
    private static final String TRACKING_LONGITUDE = "longitude";



    /**
     * Opening is lazy: no file is created or upgraded until getWritableDatabase or
     * getReadableDatabase is first called.
     */
    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the indexes getUserDetails reads: id is 0, level 1, and so on up
        // to created_at 11. Adding or reordering a column shifts every index there. email is
        // UNIQUE.
        String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_USER + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_LEVEL + " INTEGER,"
                + KEY_PHOTO + " TEXT," + KEY_NAME + " TEXT,"
                + KEY_EMAIL + " TEXT UNIQUE," + KEY_UID + " TEXT,"
                + KEY_AREA + " TEXT," + KEY_INOUTID + " TEXT," + KEY_INOUT + " TEXT," + KEY_INOUTDATE + " TEXT,"
                +  KEY_CONF_REAL + " TEXT," + KEY_CREATED_AT + " TEXT" + ")";
        db.execSQL(CREATE_LOGIN_TABLE);

        String CREATE_TRACKING_TABLE = "CREATE TABLE " + TABLE_TRACKING + "("
                + TRACKING_USER_ID + " TEXT," + TRACKING_DATE + " TEXT,"
                + TRACKING_LATITUDE + " TEXT," + TRACKING_LONGITUDE + " TEXT" + ")";
        db.execSQL(CREATE_TRACKING_TABLE);

        Log.d(TAG, "Database tables created");
    }

    /**
     * No migration: any version change discards all stored user and tracking rows before
     * recreating the tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRACKING);

        // Create tables again
        onCreate(db);
    }

    public void addTracking(String user_id, String tracking_date, String latitude, String longitude) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Plain DROP TABLE, without IF EXISTS, relies on onCreate having made the table; if the
        // table were missing, execSQL would throw SQLException.
        String deleteTracking = "DROP TABLE " + TABLE_TRACKING;

        db.execSQL(deleteTracking);

        // Only the tracking table is recreated; the user table still exists
        String CREATE_TRACKING_TABLE = "CREATE TABLE " + TABLE_TRACKING + "("
                + TRACKING_USER_ID + " TEXT," + TRACKING_DATE + " TEXT,"
                + TRACKING_LATITUDE + " TEXT," + TRACKING_LONGITUDE + " TEXT" + ")";
        db.execSQL(CREATE_TRACKING_TABLE);

        // After the drop and recreate, this insert is the table's only row.
        ContentValues values = new ContentValues();
        values.put(TRACKING_USER_ID, user_id);
        values.put(TRACKING_DATE, tracking_date);
        values.put(TRACKING_LATITUDE, latitude);
        values.put(TRACKING_LONGITUDE, longitude);

        // Inserting Row
        db.insert(TABLE_TRACKING, null, values);
        db.close(); // Closing database connection

        Log.d(TAG, "New tracking inserted : [user_id,tracking_date,latitude,longitude]");
    }

    /**
     * Storing user details in database
     * */
    public void addUser(String level,String photo, String name,String email,String uid,String area,String inout,String inoutdate,String created_at) {
        // Dropping the table discards the previous user row, including any check-in state stored
        // by updateChekINOut.
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteUser = "DROP TABLE " + TABLE_USER;

        db.execSQL(deleteUser);

        // Only the user table is recreated; the tracking table still exists
        String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_USER + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_LEVEL + " INTEGER,"
                + KEY_PHOTO + " TEXT," + KEY_NAME + " TEXT,"
                + KEY_EMAIL + " TEXT UNIQUE," + KEY_UID + " TEXT,"
                + KEY_AREA + " TEXT," + KEY_INOUTID + " TEXT," + KEY_INOUT + " TEXT," + KEY_INOUTDATE + " TEXT,"
                +  KEY_CONF_REAL + " TEXT," + KEY_CREATED_AT + " TEXT" + ")";
        db.execSQL(CREATE_LOGIN_TABLE);

        ContentValues values = new ContentValues();
        // level is put as text into an INTEGER column. SQLite's type affinity stores numeric text
        // such as "3" as the integer 3, and getString later returns "3".
        values.put(KEY_LEVEL, level);
        values.put(KEY_PHOTO, photo);
        values.put(KEY_NAME, name);
        values.put(KEY_EMAIL, email);
        values.put(KEY_UID, uid);
        // The area and check-in columns start as empty strings and stay so until updateUser or
        // updateChekINOut writes them.
        values.put(KEY_AREA, "");
        values.put(KEY_INOUTID, "");
        values.put(KEY_INOUT, "");
        values.put(KEY_INOUTDATE, "");
        values.put(KEY_CONF_REAL, "");
        values.put(KEY_CREATED_AT, created_at); // Created At

        // Inserting Row
        long id = db.insert(TABLE_USER, null, values);
        db.close(); // Closing database connection

        Log.d(TAG, "New user inserted into sqlite: " + id);
    }

    /**
     * Overwrites every listed column of the row whose uid matches, null arguments included.
     * inoutID is not among them, so it keeps its value. If no row matches, the update changes
     * nothing and reports no error.
     */
    public void updateUser(String level,String photo, String name,String email,String uid,String area,String inout,String inoutdate,String conf_real_time,String created_at) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_LEVEL, level);
        values.put(KEY_PHOTO, photo);
        values.put(KEY_NAME, name);
        values.put(KEY_EMAIL, email);
        values.put(KEY_UID, uid);
        values.put(KEY_AREA, area);
        values.put(KEY_INOUT, inout);
        values.put(KEY_INOUTDATE, inoutdate);
        values.put(KEY_CONF_REAL, conf_real_time);
        values.put(KEY_CREATED_AT, created_at); // Created At

        // Updating Row
        db.update(TABLE_USER, values, KEY_UID + "=?", new String[]{uid});
        db.close(); // Closing database connection

        Log.d(TAG, "Update user inserted into sqlite: " + uid);
    }

    public void updateChekINOut(String uid,String inoutID, String inout,String inoutdate) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The bound values follow the placeholders in order: inoutID, inout, inoutdate, then uid
        // for the WHERE. An unknown uid updates zero rows silently.
        db.execSQL("UPDATE "+TABLE_USER+" SET "+KEY_INOUTID+"=?, "+KEY_INOUT+"=?, "+KEY_INOUTDATE+"=? WHERE " + KEY_UID + "=?",
                new Object[]{inoutID, inout, inoutdate, uid});

        db.close(); // Closing database connection

        Log.d(TAG, "Update user inserted into sqlite: " + uid);
    }

    /**
     * Getting user data from database
     * */
    public HashMap<String, String> getUserDetails() {
        // Stays empty when the user table has no rows, so callers get null from any key lookup in
        // that case.
        HashMap<String, String> user = new HashMap<String, String>();

        // SELECT * returns columns in CREATE order, which is what the numeric indexes below rely
        // on.
        String selectQuery = "SELECT  * FROM " + TABLE_USER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        // Guards the empty table: moveToFirst returns false with zero rows, and reading a column
        // then would throw.
        if (cursor.getCount() > 0) {
            // Index 0 is the id column and is skipped; the map keys follow the column names. Only
            // the first row is read, which is the only one after addUser.
            user.put("level", cursor.getString(1));
            user.put("photo", cursor.getString(2));
            user.put("name", cursor.getString(3));
            user.put("email", cursor.getString(4));
            user.put("uid", cursor.getString(5));
            user.put("area", cursor.getString(6));
            user.put("inoutID", cursor.getString(7));
            user.put("inout", cursor.getString(8));
            user.put("inoutdate", cursor.getString(9));
            user.put("conf_real_time", cursor.getString(10));
            user.put("created_at", cursor.getString(11));
        }
        cursor.close();
        db.close();
        // return user
        Log.d(TAG, "Fetching user from Sqlite: " + user.toString());

        return user;
    }

    /**
     * Deletes all rows from the user table
     * */
    public void deleteUsers() {
        // Empties the user table but keeps its schema, and the tracking table is untouched.
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Rows
        db.delete(TABLE_USER, null, null);
        db.close();

        Log.d(TAG, "Deleted all user info from sqlite");
    }

}
