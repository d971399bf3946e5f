/*
 * Robolectric tests of background location tracking. Setup grants location, sets a position, logs
 * in and takes absence in, which must start the tracker service. fix moves the main looper's clock
 * on and feeds one GPS location to the shadowed location manager. The tests expect each fix to be
 * stored on the device and sent as the user's latest position, listed on the tracking screen, and
 * ignored once the service is destroyed. Absence out must upload the stored track, clear it and
 * stop the service.
 */
package com.braleria.ontrack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;

import com.braleria.ontrack.models.DatabaseHelper;
import com.braleria.ontrack.service.TrackerService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class TrackerServiceTest extends AppTestBase {

    @Before
    public void openAbsenceWithLiveTracking() {
        MainScreenTest.allowLocation(app);
        setLocation(-6.2000, 106.8166);
        login("andi", "andi123");
        absenceIn();
        assertEquals(TrackerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** A fix from the GPS, the update interval after the last one. */
    private void fix(double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    @Test
    public void eachFixIsStoredSentAndListedUntilTheServiceStops() {
        // Only onCreate is driven here; the test calls destroy itself later.
        ServiceController<TrackerService> service = Robolectric.buildService(TrackerService.class).create();
        fix(-6.2010, 106.8170);
        waitFor(() -> server.table("realtime").size() == 1);
        fix(-6.2020, 106.8180);
        // The test expects one realtime row that is overwritten: still one row after the second
        // fix, with Latitude now "-6.202".
        waitFor(() -> server.table("realtime").size() == 1
                && server.table("realtime").get(0).getAsJsonObject().get("Latitude").getAsString().equals("-6.202"));
        assertEquals(2, new DatabaseHelper(app).getTracking().size());

        ListView rows = open(TrackingActivity.class).findViewById(R.id.listTracking);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(true, rows.getAdapter().getItem(1).toString().endsWith("-6.202, 106.818"));

        service.destroy();
        fix(-6.2030, 106.8190);
        // The fix sent after destroy is not stored, so the count stays 2.
        assertEquals(2, new DatabaseHelper(app).getTracking().size());
    }

    @Test
    public void absenceOutUploadsTheTrackAndClearsIt() {
        Robolectric.buildService(TrackerService.class).create();
        fix(-6.2010, 106.8170);
        // Waiting for a stored point gives absence out a track to upload.
        waitFor(() -> new DatabaseHelper(app).getTracking().size() == 1);

        MainActivity main = openMain();
        main.findViewById(R.id.btnAbsenceOUT).performClick();
        // The button reading ABSENCE IN again marks the absence as closed.
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.btnAbsenceIN).equals("ABSENCE IN"));
        assertEquals(1, server.table("tracking").size());
        assertEquals(0, new DatabaseHelper(app).getTracking().size());
        assertEquals(TrackerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
