/*
 * Exercises MainActivity for logged-in users. The tests cover the tiles shown per user, the
 * warnings given while no absence or check-in is open, storing absence in and out on the server
 * and in the local user row, refusing a mock location, starting while logged out, and the check-in
 * clock after the screen is destroyed. Before each test, location permission is granted and the
 * device is given a fixed last position. The static helpers further down measure and lay out a
 * RecyclerView, read one text per row, send synthetic taps, and read and close the latest dialog.
 * The other screen tests call them too.
 */
package com.braleria.ontrack;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braleria.ontrack.apihelper.SessionManager;
import com.braleria.ontrack.models.DatabaseHelper;
import com.braleria.ontrack.models.UserModels;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's jobs; its static helpers (lists, taps, warnings) serve the other screen tests too. */
public class MainScreenTest extends AppTestBase {

    /**
     * The order matches the screens array in the check-in test: POSM and DAILY SALES both open
     * posActivity, STOCK opens StockCardActivity and DOCUMENTATION opens DocumentationActivity.
     */
    private static final String[] STORE_TILES = {"POSM", "DAILY SALES", "STOCK", "DOCUMENTATION"};

    @Before
    public void phoneAtTheStores() {
        allowLocation(app);
        // This position is later expected back as the absence's Latitude "-6.2".
        setLocation(-6.2000, 106.8166);
    }

    @Test
    public void tilesFollowTheMenuAccessOfTheUsersLevel() {
        login("andi", "andi123");
        MainActivity main = openMain();
        assertEquals("Andi Pratama", text(main.getWindow().getDecorView(), R.id.textName));
        // The first user gets eight tiles. The second user must see exactly
        // MainActivity.itemStrings, in order.
        assertEquals(asList("CHECK IN", "POSM", "DAILY SALES", "STOCK", "DOCUMENTATION", "ACTIVITY", "IZIN", "LIVE TRACK"),
                rows(grid(main), R.id.title));
        // Tile icons load asynchronously, so the test waits until every thumbnail has a drawable.
        waitFor(() -> iconsShown(grid(main)));
        logOut();
        login("citra", "citra123");
        assertEquals(asList(MainActivity.itemStrings), rows(grid(openMain()), R.id.title));
    }

    @Test
    public void storeTilesWarnUntilCheckInAndCheckInWarnsUntilAbsence() {
        login("andi", "andi123");
        MainActivity main = openMain();
        // Intents started while the screen opened are drained, so the assertNull below proves that
        // no tap started a screen.
        forgetStarted(main);
        tapTile(main, "CHECK IN");
        assertEquals("You must Absence IN before Check IN at store", warning());
        for (String tile : STORE_TILES) {
            tapTile(main, tile);
            // The tile name is the assertion message, so a failure names the tile that misbehaved.
            assertEquals(tile, "You must Check IN at store", warning());
        }
        assertNull(next(main));

        absenceIn();
        // A fresh main screen is opened after each state change, and the new state is checked
        // through it.
        main = openMain();
        tapTile(main, "POSM");
        assertEquals("You must Check IN at store", warning());
        tapTile(main, "CHECK IN");
        assertEquals(CheckinActivity.class.getName(), next(main));

        checkInOrOut();
        main = openMain();
        // This array is parallel to STORE_TILES: index i is the screen that tile i must start.
        Class<?>[] screens = {posActivity.class, posActivity.class, StockCardActivity.class, DocumentationActivity.class};
        for (int i = 0; i < STORE_TILES.length; i++) {
            tapTile(main, STORE_TILES[i]);
            assertNull(warning());
            assertEquals(screens[i].getName(), next(main));
        }
    }

    @Test
    public void absenceInIsStoredAndAbsenceOutWaitsForCheckOut() {
        login("andi", "andi123");
        MainActivity main = openMain();
        // Before an absence is open, CHECK IN is grey; it turns black once the absence is stored.
        assertEquals(Color.GRAY, tileTitle(main, "CHECK IN").getCurrentTextColor());
        main.findViewById(R.id.btnAbsenceIN).performClick();
        // The button text changes from "ABSENCE IN" to the time, so the test waits for that and
        // then for the progress dialog to close.
        waitFor(() -> !text(main.getWindow().getDecorView(), R.id.btnAbsenceIN).equals("ABSENCE IN"));
        waitFor(() -> !main.pDialog.isShowing());

        JsonObject absence = server.table("absence").get(0).getAsJsonObject();
        assertEquals("-6.2", absence.get("Latitude").getAsString());
        UserModels user = new DatabaseHelper(app).getUser();
        assertEquals(absence.get("Absence_ID").getAsString(), user.getAbsence_ID());
        assertEquals(absence.get("Absence_IN").getAsString(), user.getAbsence_IN());
        // The button shows the stored Absence_IN, reformatted by shown().
        assertEquals(shown(user.getAbsence_IN()), text(main.getWindow().getDecorView(), R.id.btnAbsenceIN));
        assertEquals(Color.BLACK, tileTitle(main, "CHECK IN").getCurrentTextColor());

        // checkInOrOut is called twice in this test: the first call checks in, and the second
        // checks out before absence out is allowed.
        checkInOrOut();
        MainActivity checkedIn = openMain();
        checkedIn.findViewById(R.id.btnAbsenceOUT).performClick();
        assertEquals("Please Check Out at store before Absence Out", warning());
        // A refused absence out leaves the server's Absence_OUT as an empty string.
        assertEquals("", server.table("absence").get(0).getAsJsonObject().get("Absence_OUT").getAsString());

        checkInOrOut();
        MainActivity out = openMain();
        out.findViewById(R.id.btnAbsenceOUT).performClick();
        waitFor(() -> text(out.getWindow().getDecorView(), R.id.btnAbsenceIN).equals("ABSENCE IN"));
        assertFalse(server.table("absence").get(0).getAsJsonObject().get("Absence_OUT").getAsString().isEmpty());
        // After absence out, the local Absence_ID is an empty string, not null.
        assertEquals("", new DatabaseHelper(app).getUser().getAbsence_ID());
    }

    @Test
    public void absenceInIsRefusedWhileThePositionComesFromAMockLocationApp() {
        login("andi", "andi123");
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The last GPS location set before the test is marked as mock and written back, so the
        // main screen reads a mock position.
        Location fake = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        fake.setMock(true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fake);
        openMain().findViewById(R.id.btnAbsenceIN).performClick();
        assertEquals("Please Turn Off Fake GPS Application.", warning());
        // No absence row shows the refusal happened before anything was sent.
        assertEquals(0, server.table("absence").size());
    }

    @Test
    public void openedLoggedOutItForgetsTheUserAndAStoredUserWithNoAbsenceOpens() {
        login("andi", "andi123");
        new SessionManager(app).setLogin(false);
        // Only create() runs here. That is enough for the screen to notice the cleared session and
        // start LoginActivity.
        MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(LoginActivity.class.getName(), next(loggedOut));
        assertNull(new DatabaseHelper(app).getUser().getUser_ID());
        // With the user now forgotten as well, a second creation finishes at once.
        assertTrue(Robolectric.buildActivity(MainActivity.class).create().get().isFinishing());

        login("andi", "andi123");
        DatabaseHelper db = new DatabaseHelper(app);
        UserModels user = db.getUser();
        // Nulling the absence fields and storing the user again covers a stored user who has no
        // absence; the button must still read "ABSENCE IN".
        user.setAbsence_ID(null);
        user.setAbsence_IN(null);
        db.createUser(user);
        assertEquals("ABSENCE IN", text(openMain().getWindow().getDecorView(), R.id.btnAbsenceIN));
    }

    @Test
    public void theCheckInClockStopsWithTheScreen() {
        login("andi", "andi123");
        absenceIn();
        checkInOrOut();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        CollapsingToolbarLayout bar = screen.get().findViewById(R.id.collapsing_toolbar);
        waitFor(() -> !screen.get().pDialog.isShowing());
        // The title is overwritten after destruction, and then three seconds of main-looper time
        // are run. An unchanged title shows that no clock callback wrote to it after the screen
        // was gone.
        screen.pause().stop().destroy();
        bar.setTitle("closed");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("closed", bar.getTitle().toString());
    }

    /**
     * Converts a stored "yyyy-MM-dd HH:mm:ss" timestamp into the button's "dd-MMM-yy HH:mm" form
     * in the default locale. A parse failure becomes an AssertionError, so callers need no throws
     * clause.
     */
    private static String shown(String stored) {
        try {
            return new SimpleDateFormat("dd-MMM-yy HH:mm", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(stored));
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
    }

    // ---- helpers shared with the other screen tests ----

    /** As on a phone where the user allowed location, so the main screen asks nothing. */
    static void allowLocation(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Logs out through the main screen's menu, so that another user can log in. */
    static void logOut() {
        shadowOf(openMain()).clickMenuItem(R.id.logout);
    }

    static RecyclerView grid(MainActivity main) {
        return main.findViewById(R.id.recycler_view);
    }

    /** Lays the list out tall enough for every row and returns the text of one view of each row. */
    static List<String> rows(RecyclerView list, int id) {
        // findViewByPosition returns null for rows that are not laid out, so the list is laid out
        // first.
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(list.getLayoutManager().findViewByPosition(i), id));
        }
        return texts;
    }

    /** Whether every tile's icon has been loaded into it. */
    static boolean iconsShown(RecyclerView grid) {
        layOut(grid);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // A null drawable means the icon has not arrived yet. Returning false lets waitFor
            // poll again.
            if (((ImageView) grid.getLayoutManager().findViewByPosition(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    /** A finger tap on a row, as the screens' RecyclerTouchListener sees it. */
    static void tap(RecyclerView list, int position) {
        layOut(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The centre of the row, in the list's coordinates, since each row's bounds are relative
        // to the list.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same spot, 50 ms apart, so the touch reads as a tap rather than a
        // long press or a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void layOut(RecyclerView list) {
        // An exact 480x4000 size makes the list tall enough that every row gets a view, instead of
        // only the rows that fit a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    static void tapTile(MainActivity main, String name) {
        // The tile's position is its index in the title texts, so tiles are found by name, not by
        // a fixed position.
        tap(grid(main), rows(grid(main), R.id.title).indexOf(name));
    }

    static TextView tileTitle(MainActivity main, String name) {
        RecyclerView grid = grid(main);
        return grid.getLayoutManager().findViewByPosition(rows(grid, R.id.title).indexOf(name)).findViewById(R.id.title);
    }

    /** The message of the dialog on screen, which is then closed; null when none is showing. */
    static String warning() {
        waitFor(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null both when no dialog was ever shown and when the latest one is closed, so
        // callers can assertNull to prove there was no warning.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Dismissing the dialog matters because getLatestDialog keeps returning it. Once closed,
        // it no longer counts for the next call.
        dialog.dismiss();
        return message;
    }

    /** Forgets the screens started so far, so next() reports only what comes after. */
    static void forgetStarted(Activity screen) {
        // Each call removes one started intent, so the loop ends when the queue is empty.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // drained
        }
    }
}
