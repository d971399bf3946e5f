/*
 * Tests of the check-in screen after andi logs in at a fixed position and opens an absence. One
 * test checks in at the nearest store, sees the user row and the main menu switch to the
 * checked-in state, then checks out again. Another shows that submitting with no store chosen, or
 * with a store the server refuses, leaves the user unchanged. The last checks what is handed to
 * the add-store form.
 */
package com.braleria.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.braleria.ontrack.models.DatabaseHelper;
import com.braleria.ontrack.models.UserModels;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CheckinActivityTest extends AppTestBase {

    @Before
    public void openAbsence() {
        setLocation(-6.2000, 106.8166);
        login("andi", "andi123");
        absenceIn();
    }

    @Test
    public void checkInStoresTheStoreAndCheckOutClearsIt() {
        // Picks item 1, the nearest store: Toko Sinar Jaya, Outlet_ID 1.
        checkInOrOut();
        UserModels user = new DatabaseHelper(app).getUser();
        assertEquals("IN", user.getIN_OUT());
        assertEquals("1", user.getOutlet_ID());
        assertEquals("Toko Sinar Jaya", user.getOutlet_Name());
        // The check-in adds exactly one row to the server's inout table.
        assertEquals(1, server.table("inout").size());

        MainActivity main = openMain();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // The grid is measured and laid out by hand so that its first tile exists and can be read.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        // The first tile's title reads CHECK OUT while a store is checked in.
        assertEquals("CHECK OUT", text(grid.getChildAt(0), R.id.title));

        // The same helper now performs the check-out, because the screen submits whichever step is
        // due.
        checkInOrOut();
        user = new DatabaseHelper(app).getUser();
        assertEquals("OUT", user.getIN_OUT());
        // Outlet_ID is cleared to the empty string, not to null.
        assertEquals("", user.getOutlet_ID());
    }

    @Test
    public void refusalsSendNothingOrShowTheServersMessage() {
        CheckinActivity checkin = open(CheckinActivity.class);
        Spinner outlets = checkin.findViewById(R.id.ddlOutlet);
        waitFor(() -> outlets.getCount() > 1);
        // With the placeholder still selected, submit shows a dialog and sends nothing to the
        // server.
        checkin.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.table("inout").size());

        // Warung Bu Tini, 334 m away, is refused by the server.
        outlets.setSelection(4);
        checkin.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A server refusal shows as a toast that starts with Gagal : and the screen stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Gagal : "));
        assertFalse(checkin.isFinishing());
        // IN_OUT stays empty, so a refused check-in leaves nothing in the local user row.
        assertEquals("", new DatabaseHelper(app).getUser().getIN_OUT());
    }

    @Test
    public void addStorePassesThePositionAndPrinciple() {
        CheckinActivity checkin = open(CheckinActivity.class);
        checkin.findViewById(R.id.btnAddStore).performClick();
        Intent intent = shadowOf(checkin).getNextStartedActivity();
        assertEquals(AddstoreActivity.class.getName(), intent.getComponent().getClassName());
        // The position is passed as text taken from the device fix, so -6.2000 arrives as -6.2.
        assertEquals("-6.2", intent.getStringExtra("latitude"));
        assertEquals("106.8166", intent.getStringExtra("longitude"));
        assertEquals("3", intent.getStringExtra("PrincipleID"));
        // The check-in screen finishes when it hands off to the form.
        assertTrue(checkin.isFinishing());
    }
}
