package com.braleria.ontrack;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test gets a fresh API stand-in on a free port, and the app is pointed at it through the
 * ontrack.api.url setting, as a run is.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("ontrack.api.url", server.url());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        System.clearProperty("ontrack.api.url");
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after about ten seconds. */
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Logs in through the login screen, as the user does, and waits for it to hand on. */
    protected void login(String user, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.txtUsername, user);
        type(login, R.id.txtPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
    }

    /** The main screen, once its menu has loaded. */
    protected static MainActivity openMain() {
        MainActivity main = open(MainActivity.class);
        waitFor(() -> !main.pDialog.isShowing());
        return main;
    }

    /** ABSENCE IN on the main screen, at the current position. */
    protected static void absenceIn() {
        MainActivity main = openMain();
        main.findViewById(R.id.btnAbsenceIN).performClick();
        waitFor(() -> !text(main.getWindow().getDecorView(), R.id.btnAbsenceIN).equals("ABSENCE IN"));
    }

    /** Submits the check-in screen with the nearest store (the first after the placeholder). */
    protected static void checkInOrOut() {
        CheckinActivity checkin = open(CheckinActivity.class);
        Spinner outlets = checkin.findViewById(R.id.ddlOutlet);
        waitFor(() -> outlets.getCount() > 1);
        outlets.setSelection(1);
        checkin.findViewById(R.id.btnSubmit).performClick();
        waitFor(checkin::isFinishing);
    }

    /** The device's last known position, with GPS on. */
    protected void setLocation(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The class name of the screen that this one started last, or null. */
    protected static String next(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
