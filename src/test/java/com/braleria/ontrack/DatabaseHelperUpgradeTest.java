/*
 * For each of three older schemas, the upgrade test deletes the database, builds that older user
 * table by hand with one user row, stamps its version number and lets DatabaseHelper open it. It
 * then compares the user table's sorted column list with that of a freshly built database, reads
 * back the kept user, writes and reads the temp path and image columns, and starts MainActivity
 * with the login flag set. The second test shows that on an empty database the lookups return
 * models with unset fields rather than null.
 */
package com.braleria.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.braleria.ontrack.apihelper.SessionManager;
import com.braleria.ontrack.models.DatabaseHelper;
import com.braleria.ontrack.models.UserModels;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A phone that kept the user table of an older app version gets every later column on upgrade,
 * and its user still starts on the main screen. Lookups with no user row come back empty.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperUpgradeTest {

    /**
     * The first version's user table; each later version appends columns to it.
     */
    private static final String V1 = "User_ID TEXT PRIMARY KEY, Principle_ID TEXT, User_Level_ID TEXT, User_Level_Name TEXT,"
            + " User_Name TEXT, First_Name TEXT, Last_Name TEXT, Province_Name TEXT, Team_Leader TEXT, Photo TEXT, Email TEXT,"
            + " IN_OUT_ID TEXT, IN_OUT TEXT, IN_OUT_DATE TEXT, Outlet_ID TEXT, Outlet_Name TEXT, Area_Name TEXT,"
            + " Absence_ID TEXT, Absence_IN TEXT";
    /**
     * Entry version-1 holds that version's table: version 2 adds Header_Mobile, and version 3 also
     * adds the temp path and image columns.
     */
    private static final String[] OLD_USER_TABLES = {
            V1, V1 + ", Header_Mobile TEXT", V1 + ", Header_Mobile TEXT, Temp_Path TEXT, Temp_Image_1 TEXT, Temp_Image_2 TEXT"};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void upgradeFromEachOldVersionKeepsTheUserAndAddsTheLaterColumns() {
        // Columns of the database as DatabaseHelper creates it, used as the reference for every
        // upgrade.
        List<String> fresh = columns(new DatabaseHelper(app));

        for (int version = 1; version <= 3; version++) {
            // Deleting first makes each pass start from the older schema alone, not from the
            // previous pass's upgraded file.
            app.deleteDatabase("ontrack_db");
            SQLiteDatabase old = app.openOrCreateDatabase("ontrack_db", Context.MODE_PRIVATE, null);
            old.execSQL("CREATE TABLE user(" + OLD_USER_TABLES[version - 1] + ")");
            // The tracking table already exists, so the upgrade has to cope with finding it there.
            old.execSQL("CREATE TABLE tracking(user_id TEXT, tracking_date TEXT, latitude TEXT, longitude TEXT)");
            old.execSQL("INSERT INTO user(User_ID, User_Name, First_Name, Last_Name, Province_Name, Area_Name, Team_Leader,"
                    + " Photo, Absence_ID, Absence_IN, IN_OUT, IN_OUT_DATE) VALUES('1', 'andi', 'Andi', 'P', '', '', '',"
                    + " 'https://app-server.example/images/user', '7', '2026-12-17 08:00:00', 'IN', '2026-12-17 09:00:00')");
            // setVersion stores the number in the file, which makes SQLiteOpenHelper run onUpgrade
            // from that version up to the current one.
            old.setVersion(version);
            old.close();

            DatabaseHelper db = new DatabaseHelper(app);
            String from = "from version " + version;
            // 4 is the current schema version.
            assertEquals(from, 4, db.getReadableDatabase().getVersion());
            // Equal sorted lists mean the upgrade added exactly the missing columns, whatever
            // their order.
            assertEquals(from, fresh, columns(db));
            UserModels user = db.getUser();
            assertEquals(from, "andi", user.getUser_Name());
            assertEquals(from, "7", user.getAbsence_ID());
            assertEquals(from, "IN", user.getIN_OUT());
            // A column added by the upgrade reads as null on the kept row.
            assertNull(from, user.getConf_Real_Time());

            user.setTemp_Path("/photo.png");
            user.setTemp_Image_1("aGVsbG8=");
            // These writes go to the kept row and need Temp_Path and Temp_Image_1, which versions
            // 1 and 2 only get through the upgrade.
            db.updatePath(user);
            db.updateStrImage(user);
            assertEquals(from, "/photo.png", db.getImagePath().getTemp_Path());
            assertEquals(from, "aGVsbG8=", db.getTempImage().getTemp_Image_1());
            db.close();

            // The kept user, with an absence open, starts on the main screen.
            new SessionManager(app).setLogin(true);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The name shown joins First_Name and Last_Name with a space: Andi and P give Andi P.
            assertEquals(from, "Andi P", ((TextView) main.findViewById(R.id.textName)).getText().toString());
            // Finishing ends the screen before the next pass deletes the database.
            main.finish();
        }
    }

    @Test
    public void lookupsWithNoUserRowGiveAModelWithNoFieldsSet() {
        app.deleteDatabase("ontrack_db");
        DatabaseHelper db = new DatabaseHelper(app);
        // With no user row, each lookup returns a model whose fields stay null.
        assertNull(db.getImagePath().getTemp_Path());
        assertNull(db.getTempImage().getTemp_Image_2());
        assertNull(db.getUserByID("1").getUser_ID());
    }

    private static List<String> columns(DatabaseHelper db) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.getReadableDatabase().rawQuery("PRAGMA table_info(user)", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        // Sorting makes the comparison ignore the order in which columns were added.
        names.sort(null);
        return names;
    }
}
