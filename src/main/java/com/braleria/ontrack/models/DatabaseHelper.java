/*
 * Keeps the signed-in user's profile and a log of location points in a local SQLite database
 * through Android's SQLiteOpenHelper. createUser drops and recreates both tables before it
 * inserts, so the user table then holds that one row. The getters read the first user row, and
 * each update method changes only its own group of columns in the row whose User_ID matches the
 * model. Location points are appended by createTracking, read all at once by getTracking and
 * removed per user by deleteTracking. Schema changes go through DATABASE_VERSION and onUpgrade,
 * which adds the missing columns to user tables from older versions.
 */
package com.braleria.ontrack.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braleria.ontrack.apihelper.SessionManager;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 4;

    // Database Name
    private static final String DATABASE_NAME = "ontrack_db";

    // Table Name
    private static final String TABLE_USER = "user";
    /**
     * Holds the location points. The table is created and dropped together with the user table in
     * onCreate and createUser.
     */
    private static final String TABLE_TRACKING = "tracking";

    // Table Columns User
    private static final String KEY_User_ID = "User_ID";
    private static final String KEY_Principle_ID = "Principle_ID";
    private static final String KEY_User_Level_ID = "User_Level_ID";
    private static final String KEY_User_Level_Name= "User_Level_Name";
    private static final String KEY_User_Name = "User_Name";
    private static final String KEY_First_Name = "First_Name";
    private static final String KEY_Last_Name = "Last_Name";
    private static final String KEY_Province_Name = "Province_Name";
    private static final String KEY_Team_Leader = "Team_Leader";
    private static final String KEY_Photo = "Photo";
    private static final String KEY_Email = "Email";
    private static final String KEY_IN_OUT_ID = "IN_OUT_ID";
    private static final String KEY_IN_OUT = "IN_OUT";
    private static final String KEY_IN_OUT_DATE = "IN_OUT_DATE";
    private static final String KEY_Outlet_ID = "Outlet_ID";
    private static final String KEY_Outlet_Name = "Outlet_Name";
    private static final String KEY_Area_Name = "Area_Name";
    private static final String KEY_Absence_ID = "Absence_ID";
    private static final String KEY_Absence_IN = "Absence_IN";
    /**
     * These five columns are also added to older user tables by onUpgrade. A new column has to be
     * added to CREATE_TABLE_USER and to onUpgrade, and DATABASE_VERSION has to be raised, or
     * existing installs will lack it.
     */
    private static final String KEY_Header_Mobile = "Header_Mobile";
    private static final String KEY_Temp_Path = "Temp_Path";
    private static final String KEY_Temp_Image_1 = "Temp_Image_1";
    private static final String KEY_Temp_Image_2 = "Temp_Image_2";
    private static final String KEY_Conf_Real_Time = "Conf_Real_Time";

    // Table Columns Tracking
    private static final String TRACKING_USER_ID = "user_id";
    /**
     * Every tracking column is TEXT, so latitude and longitude are stored as strings. The table
     * has no primary key, so the same point can be stored twice.
     */
    private static final String TRACKING_DATE = "tracking_date";
    private static final String TRACKING_LATITUDE = "latitude";
    private static final String TRACKING_LONGITUDE = "longitude";

    // User table create statement
    private static final String CREATE_TABLE_USER = "CREATE TABLE "
            + TABLE_USER + "(" + KEY_User_ID  + " TEXT PRIMARY KEY," + KEY_Principle_ID  + " TEXT,"
            + KEY_User_Level_ID + " TEXT," + KEY_User_Level_Name + " TEXT," + KEY_User_Name + " TEXT," + KEY_First_Name + " TEXT," + KEY_Last_Name + " TEXT,"
            + KEY_Province_Name + " TEXT," + KEY_Team_Leader + " TEXT," + KEY_Photo  + " TEXT,"
            + KEY_Email + " TEXT," + KEY_IN_OUT_ID + " TEXT," + KEY_IN_OUT  + " TEXT," + KEY_IN_OUT_DATE  + " TEXT," + KEY_Outlet_ID  + " TEXT,"
            + KEY_Outlet_Name + " TEXT," + KEY_Area_Name + " TEXT," + KEY_Absence_ID + " TEXT," + KEY_Absence_IN + " TEXT," + KEY_Header_Mobile + " TEXT," + KEY_Temp_Path + " TEXT,"
            + KEY_Temp_Image_1 + " TEXT," + KEY_Temp_Image_2 + " TEXT," + KEY_Conf_Real_Time + " TEXT" + ")";

    /**
     * Same as CREATE_TABLE_USER except that it leaves out the Header_Mobile, Temp_Path,
     * Temp_Image_1 and Temp_Image_2 columns.
     */
    private static final String DEBUG_CREATE_TABLE_USER = "CREATE TABLE "
            + TABLE_USER + "(" + KEY_User_ID  + " TEXT PRIMARY KEY," + KEY_Principle_ID  + " TEXT,"
            + KEY_User_Level_ID + " TEXT," + KEY_User_Level_Name + " TEXT," + KEY_User_Name + " TEXT," + KEY_First_Name + " TEXT," + KEY_Last_Name + " TEXT,"
            + KEY_Province_Name + " TEXT," + KEY_Team_Leader + " TEXT," + KEY_Photo  + " TEXT,"
            + KEY_Email + " TEXT," + KEY_IN_OUT_ID + " TEXT," + KEY_IN_OUT  + " TEXT," + KEY_IN_OUT_DATE  + " TEXT," + KEY_Outlet_ID  + " TEXT,"
            + KEY_Outlet_Name + " TEXT," + KEY_Area_Name + " TEXT," + KEY_Absence_ID + " TEXT," + KEY_Absence_IN + " TEXT," + KEY_Conf_Real_Time + " TEXT" + ")";

    /**
     * Nothing in this class assigns it. The null checks in onCreate and onUpgrade skip clearing
     * the login flag while it is unset.
     */
    SessionManager session;

    // Tracking table create statement
    private static final String CREATE_TRACKING_TABLE = "CREATE TABLE "+ TABLE_TRACKING
            + "(" + TRACKING_USER_ID  + " TEXT,"
            + TRACKING_DATE + " TEXT,"
            + TRACKING_LATITUDE + " TEXT,"
            + TRACKING_LONGITUDE + " TEXT" + ")";

    /**
     * Calling getReadableDatabase here opens the database at construction. Creating or upgrading
     * it therefore runs onCreate or onUpgrade now, not at the first query.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.getReadableDatabase();
    }

    /**
     * Gets the database through getReadableDatabase, which opens it if it is closed, and then
     * closes it. Any later get*Database call, including those inside the other methods here, opens
     * it again.
     */
    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }

    /**
     * Also called by createUser after both tables are dropped, so it must create every table that
     * createUser drops, or later queries will fail on a missing table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_USER);
        // A new, empty user table holds no signed-in user, so the session's login flag is cleared
        // to match.
        if (session != null)
            session.setLogin(false);
        db.execSQL(CREATE_TRACKING_TABLE);
    }

    /**
     * The empty body means that opening a database stored at a higher version leaves the tables
     * untouched. SQLiteOpenHelper's default behaviour here would be to throw an exception.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The if/else branches are exclusive, so an upgrade runs only the one matching oldVersion;
     * every upgrade from 3 or below then adds Conf_Real_Time, so from 3 to 4 only that column is
     * added. ADD COLUMN fails if the column exists, so no path may add a column twice.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // From version 1 this branch adds the path and image columns as well as Header_Mobile. For
        // example, 1 to 4 runs this branch and then the Conf_Real_Time step below, so five columns
        // are added in all.
        if (oldVersion == 1) {
            db.execSQL("ALTER TABLE "
                    + TABLE_USER + " ADD COLUMN " + KEY_Header_Mobile + " TEXT;");
            db.execSQL("ALTER TABLE "
                    + TABLE_USER + " ADD COLUMN " + KEY_Temp_Path + " TEXT;");
            db.execSQL("ALTER TABLE "
                    + TABLE_USER + " ADD COLUMN " + KEY_Temp_Image_1 + " TEXT;");
            db.execSQL("ALTER TABLE "
                    + TABLE_USER + " ADD COLUMN " + KEY_Temp_Image_2 + " TEXT;");
        } else if (oldVersion < 2) {
            db.execSQL("ALTER TABLE "
                    + TABLE_USER + " ADD COLUMN " + KEY_Header_Mobile + " TEXT;");
        } else if (oldVersion == 2) {
            // From version 2, only Temp_Path and the two Temp_Image columns are added here.
            // Header_Mobile is not added on this path.
            db.execSQL("ALTER TABLE "
                    + TABLE_USER + " ADD COLUMN " + KEY_Temp_Path + " TEXT;");
            db.execSQL("ALTER TABLE "
                    + TABLE_USER + " ADD COLUMN " + KEY_Temp_Image_1 + " TEXT;");
            db.execSQL("ALTER TABLE "
                    + TABLE_USER + " ADD COLUMN " + KEY_Temp_Image_2 + " TEXT;");
        }
        if (oldVersion <= 3) {
            db.execSQL("ALTER TABLE "
                    + TABLE_USER + " ADD COLUMN " + KEY_Conf_Real_Time + " TEXT;");
        }
        // Every upgrade, whichever branch ran, clears the login flag when session is set.
        if (session != null)
            session.setLogin(false);
    }

    /*
     * Creating a User; both tables are recreated first so only one user row is kept
     */
    public long createUser(UserModels User) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        // Dropping the tracking table as well discards every stored location point for every user,
        // not only for the previous user.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRACKING);
        // Rebuilds both tables from the current create statements and, when session is set, clears
        // the login flag. This happens before the new row is written.
        onCreate(db);

        // Temp_Path, Temp_Image_1 and Temp_Image_2 are not copied from the model, so they start
        // out null. They are filled in later by updatePath and updateStrImage.
        ContentValues values = new ContentValues();
        values.put(KEY_User_ID, User.getUser_ID());
        values.put(KEY_Principle_ID, User.getPrinciple_ID());
        values.put(KEY_User_Level_ID, User.getUser_Level_ID());
        values.put(KEY_User_Level_Name, User.getUser_Level_Name());
        values.put(KEY_User_Name, User.getUser_Name());
        values.put(KEY_First_Name, User.getFirst_Name());
        values.put(KEY_Province_Name, User.getProvince_Name());
        values.put(KEY_Last_Name, User.getLast_Name());
        values.put(KEY_Team_Leader, User.getTeam_Leader());
        values.put(KEY_Photo, User.getPhoto());
        values.put(KEY_Email, User.getEmail());
        values.put(KEY_IN_OUT_ID, User.getIN_OUT_ID());
        values.put(KEY_IN_OUT, User.getIN_OUT());
        values.put(KEY_IN_OUT_DATE, User.getIN_OUT_DATE());
        values.put(KEY_Outlet_ID, User.getOutlet_ID());
        values.put(KEY_Outlet_Name, User.getOutlet_Name());
        values.put(KEY_Area_Name, User.getArea_Name());
        values.put(KEY_Absence_ID, User.getAbsence_ID());
        values.put(KEY_Absence_IN, User.getAbsence_IN());
        values.put(KEY_Header_Mobile, User.getHeader_Mobile());
        values.put(KEY_Conf_Real_Time, User.getConf_Real_Time());

        // insert row
        long user_id = db.insert(TABLE_USER, null, values);

        // SQLiteDatabase.insert returns the new row's ID, or -1 if the row could not be inserted.
        return user_id;
    }

    /**
     * Reads the first row of the user table. With no row, the returned model has no fields set.
     * Temp_Path and the two Temp_Image columns are not read; getImagePath and getTempImage return
     * those.
     */
    public UserModels getUser() {
        UserModels user = new UserModels();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_USER;
        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null && c.moveToFirst()) {
            c.moveToFirst();
            // Columns are found by name, so this does not depend on the column order in
            // CREATE_TABLE_USER or on the order in which onUpgrade appended columns.
            user.setUser_ID(c.getString(c.getColumnIndex(KEY_User_ID)));
            user.setPrinciple_ID(c.getString(c.getColumnIndex(KEY_Principle_ID)));
            user.setUser_Name(c.getString(c.getColumnIndex(KEY_User_Name)));
            user.setUser_Level_ID(c.getString(c.getColumnIndex(KEY_User_Level_ID)));
            user.setUser_Level_Name(c.getString(c.getColumnIndex(KEY_User_Level_Name)));
            user.setFirst_Name(c.getString(c.getColumnIndex(KEY_First_Name)));
            user.setProvince_Name(c.getString(c.getColumnIndex(KEY_Province_Name)));
            user.setTeam_Leader(c.getString(c.getColumnIndex(KEY_Team_Leader)));
            user.setLast_Name(c.getString(c.getColumnIndex(KEY_Last_Name)));
            user.setPhoto(c.getString(c.getColumnIndex(KEY_Photo)));
            user.setEmail(c.getString(c.getColumnIndex(KEY_Email)));
            user.setIN_OUT_ID(c.getString(c.getColumnIndex(KEY_IN_OUT_ID)));
            user.setIN_OUT(c.getString(c.getColumnIndex(KEY_IN_OUT)));
            user.setIN_OUT_DATE(c.getString(c.getColumnIndex(KEY_IN_OUT_DATE)));
            user.setOutlet_ID(c.getString(c.getColumnIndex(KEY_Outlet_ID)));
            user.setOutlet_Name(c.getString(c.getColumnIndex(KEY_Outlet_Name)));
            user.setArea_Name(c.getString(c.getColumnIndex(KEY_Area_Name)));
            user.setAbsence_ID(c.getString(c.getColumnIndex(KEY_Absence_ID)));
            user.setAbsence_IN(c.getString(c.getColumnIndex(KEY_Absence_IN)));
            user.setHeader_Mobile(c.getString(c.getColumnIndex(KEY_Header_Mobile)));
            user.setConf_Real_time(c.getString(c.getColumnIndex(KEY_Conf_Real_Time)));
        }
        c.close();
        return user;
    }

    /**
     * Returns a model with only Temp_Path filled in, from the first user row; with no row, a model
     * with no fields set.
     */
    public UserModels getImagePath() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_USER;
        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null && c.moveToFirst()) {
            c.moveToFirst();
        }

        UserModels user = new UserModels();
        // The empty-table case is decided by getCount, not by the result of moveToFirst. When a
        // row exists, moveToFirst above has already placed the cursor on it, so the read below
        // sees the first row.
        if (c.getCount() == 0) {
            c.close();
            return user;
        }
        user.setTemp_Path(c.getString(c.getColumnIndex(KEY_Temp_Path)));
        c.close();
        return user;
    }


    /**
     * Returns a model with only Temp_Image_1 and Temp_Image_2 filled in, from the first user row;
     * with no row, a model with no fields set.
     */
    public UserModels getTempImage() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_USER;
        Cursor c = db.rawQuery(selectQuery, null);

        // The result of moveToFirst is ignored here. The getCount check below catches an empty
        // table before any column is read.
        if (c != null) {
            c.moveToFirst();
        }

        UserModels user = new UserModels();
        if (c.getCount() == 0) {
            c.close();
            return user;
        }
        user.setTemp_Image_1(c.getString(c.getColumnIndex(KEY_Temp_Image_1)));
        user.setTemp_Image_2(c.getString(c.getColumnIndex(KEY_Temp_Image_2)));
        c.close();
        return user;
    }

    /**
     * Returns every stored point for every user in the order the query yields them, or an empty
     * list when the table has no rows.
     */
    public ArrayList<TrackingModels> getTracking() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<TrackingModels> trackingList = new ArrayList<TrackingModels>();
        String selectQuery = "SELECT  * FROM " + TABLE_TRACKING;
        Cursor c = db.rawQuery(selectQuery, null);

        // A fresh cursor sits before the first row, so moveToNext steps onto row one first and
        // returns false after the last row. getColumnIndexOrThrow throws on a missing column
        // instead of returning -1.
        while (c.moveToNext()) {
            TrackingModels tracking = new TrackingModels();

            String tracking_user_id = c.getString(c.getColumnIndexOrThrow(TRACKING_USER_ID));
            String tracking_date =  c.getString(c.getColumnIndexOrThrow(TRACKING_DATE));
            String tracking_latitude =  c.getString(c.getColumnIndexOrThrow(TRACKING_LATITUDE));
            String tracking_longitude =  c.getString(c.getColumnIndexOrThrow(TRACKING_LONGITUDE));

            tracking.setUser_ID(tracking_user_id);
            tracking.setTracking_Date(tracking_date);
            tracking.setLatitude(tracking_latitude);
            tracking.setLongitude(tracking_longitude);

            trackingList.add(tracking);
        }
        c.close();

        return trackingList;
    }

    /**
     * Looks up by User_ID through a bound argument. Unlike getUser, it does not read the temp path
     * and image columns. With no matching row, the model has no fields set.
     */
    public UserModels getUserByID(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_USER + " WHERE User_ID = ?";
        // String.valueOf turns a null id into the text "null", so a null id looks up that literal
        // value instead of binding a null argument.
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});

        if (c != null) {
            c.moveToFirst();
        }

        UserModels user = new UserModels();
        if (c.getCount() == 0) {
            c.close();
            return user;
        }
        user.setUser_ID(c.getString(c.getColumnIndex(KEY_User_ID)));
        user.setPrinciple_ID(c.getString(c.getColumnIndex(KEY_Principle_ID)));
        user.setUser_Name(c.getString(c.getColumnIndex(KEY_User_Name)));
        user.setUser_Level_ID(c.getString(c.getColumnIndex(KEY_User_Level_ID)));
        user.setUser_Level_Name(c.getString(c.getColumnIndex(KEY_User_Level_Name)));
        user.setFirst_Name(c.getString(c.getColumnIndex(KEY_First_Name)));
        user.setLast_Name(c.getString(c.getColumnIndex(KEY_Last_Name)));
        user.setTeam_Leader(c.getString(c.getColumnIndex(KEY_Team_Leader)));
        user.setProvince_Name(c.getString(c.getColumnIndex(KEY_Province_Name)));
        user.setPhoto(c.getString(c.getColumnIndex(KEY_Photo)));
        user.setEmail(c.getString(c.getColumnIndex(KEY_Email)));
        user.setIN_OUT_ID(c.getString(c.getColumnIndex(KEY_IN_OUT_ID)));
        user.setIN_OUT(c.getString(c.getColumnIndex(KEY_IN_OUT)));
        user.setIN_OUT_DATE(c.getString(c.getColumnIndex(KEY_IN_OUT_DATE)));
        user.setOutlet_ID(c.getString(c.getColumnIndex(KEY_Outlet_ID)));
        user.setOutlet_Name(c.getString(c.getColumnIndex(KEY_Outlet_Name)));
        user.setArea_Name(c.getString(c.getColumnIndex(KEY_Area_Name)));
        user.setAbsence_ID(c.getString(c.getColumnIndex(KEY_Absence_ID)));
        user.setAbsence_IN(c.getString(c.getColumnIndex(KEY_Absence_IN)));
        user.setHeader_Mobile(c.getString(c.getColumnIndex(KEY_Header_Mobile)));
        user.setConf_Real_time(c.getString(c.getColumnIndex(KEY_Conf_Real_Time)));
        c.close();
        return user;
    }

    /*
     * Updating a User
     */
    public int updateUser(UserModels user) {
        // Writes only the five in/out and outlet columns; every other column in the row keeps its
        // value. The return value is the number of rows changed, which is 0 when no row has the
        // model's User_ID.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_IN_OUT_ID, user.getIN_OUT_ID());
        values.put(KEY_IN_OUT, user.getIN_OUT());
        values.put(KEY_IN_OUT_DATE, user.getIN_OUT_DATE());
        values.put(KEY_Outlet_ID, user.getOutlet_ID());
        values.put(KEY_Outlet_Name, user.getOutlet_Name());

        // updating row
        return db.update(TABLE_USER, values,  KEY_User_ID + " = ?",
                new String[]{String.valueOf(user.getUser_ID())});
    }

    /**
     * Writes only Temp_Path, for the row with the model's User_ID. The model must carry that
     * User_ID, or no row changes and the method returns 0.
     */
    public int updatePath(UserModels user) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_Temp_Path, user.getTemp_Path());

        return db.update(TABLE_USER, values,  KEY_User_ID + " = ?",
                new String[]{String.valueOf(user.getUser_ID())});
    }

    /**
     * Writes only the two Temp_Image columns, for the row matching the model's User_ID, and
     * returns how many rows changed.
     */
    public int updateStrImage(UserModels user) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_Temp_Image_1, user.getTemp_Image_1());
        values.put(KEY_Temp_Image_2, user.getTemp_Image_2());

        return db.update(TABLE_USER, values,  KEY_User_ID + " = ?",
                new String[]{String.valueOf(user.getUser_ID())});
    }

    /**
     * Writes only Absence_ID and Absence_IN, for the row matching the model's User_ID, and returns
     * how many rows changed.
     */
    public int updateUserAbsence(UserModels user) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_Absence_ID, user.getAbsence_ID());
        values.put(KEY_Absence_IN, user.getAbsence_IN());

        return db.update(TABLE_USER, values,  KEY_User_ID + " = ?",
                new String[]{String.valueOf(user.getUser_ID())});
    }

    /*
     * Deleting a User
     */
    public void deleteUser(String row_id) {
        // Removes only the user row with this User_ID. The tracking rows stored for that user stay
        // in their table.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_USER, KEY_User_ID + " = ?",
                new String[]{String.valueOf(row_id)});
    }

    /*
     * Creating a Tracking
     */
    public long createTracking(TrackingModels Tracking) {
        // Appends one point and leaves all existing rows as they are. Nothing checks that user_id
        // matches a row in the user table.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TRACKING_USER_ID, Tracking.getUser_ID());
        values.put(TRACKING_DATE, Tracking.getTracking_Date());
        values.put(TRACKING_LATITUDE, Tracking.getLatitude());
        values.put(TRACKING_LONGITUDE, Tracking.getLongitude());

        // insert row
        long rowId = db.insert(TABLE_TRACKING, null, values);

        // The new row's ID, or -1 if the insert failed.
        return rowId;
    }

    /*
     * Deleting a Tracking
     */
    public void deleteTracking(String row_id) {
        // row_id is compared against the user_id column, so one call removes every location point
        // stored for that user.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TRACKING, TRACKING_USER_ID + " = ?",
                new String[]{String.valueOf(row_id)});
    }


}
