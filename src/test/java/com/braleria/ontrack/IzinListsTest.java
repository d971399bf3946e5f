/*
 * Follows one request from submission to decision across three screens. The first user files it
 * through IzinActivity and logs out. A second user opens the pending list from the main screen's
 * tile, approves the request in ApproveIzinActivity, finds the pending list empty, and finds the
 * request in the decided list, whose detail screen hides the footer. The two helpers check each
 * intent a tap starts (screen class, Status, Izin_ID) and return it, so every screen is opened
 * with the app's own intent. Taps and row reading come from MainScreenTest.
 */
package com.braleria.ontrack;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;

/** UserIzinActivity (Status "0": pending requests, "1": decided) and ApproveIzinActivity. */
public class IzinListsTest extends AppTestBase {

    @Test
    public void approvingMovesAPendingRequestToTheReadOnlyDecidedList() {
        // Location permission is granted because listFromTile opens the main screen for the second
        // user.
        MainScreenTest.allowLocation(app);
        login("andi", "andi123");
        IzinActivity request = open(IzinActivity.class);
        Spinner types = request.findViewById(R.id.ddlIzinType);
        waitFor(() -> types.getCount() > 1);
        // Spinner position 1 is expected to show as type "Sakit" on the detail screen.
        types.setSelection(1);
        type(request, R.id.txtIzinDesc, "Demam");
        request.findViewById(R.id.btnSubmitIzin).performClick();
        waitFor(request::isFinishing);
        // Logging out through the menu is what lets the second login replace the session.
        MainScreenTest.logOut();

        login("citra", "citra123");
        UserIzinActivity pending = open(UserIzinActivity.class, listFromTile("LIST USER IZIN", "0"));
        RecyclerView rows = pending.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(asList("Andi Pratama"), MainScreenTest.rows(rows, R.id.izinName));
        assertEquals(asList("Demam"), MainScreenTest.rows(rows, R.id.izinDesc));

        ApproveIzinActivity decide = open(ApproveIzinActivity.class, chosenRow(pending, rows, "0"));
        // The detail screen loads the request asynchronously, so the test waits until the user's
        // name appears before reading the other fields.
        waitFor(() -> text(decide.getWindow().getDecorView(), R.id.tvIzinUser).equals("Andi Pratama"));
        assertEquals("Sakit", text(decide.getWindow().getDecorView(), R.id.tvIzinType));
        // For a pending request, the footer and both decision buttons must be visible.
        assertEquals(View.VISIBLE, decide.findViewById(R.id.footer).getVisibility());
        assertEquals(View.VISIBLE, decide.findViewById(R.id.btnApproveIzin).getVisibility());
        assertEquals(View.VISIBLE, decide.findViewById(R.id.btnRejectIzin).getVisibility());
        decide.findViewById(R.id.btnApproveIzin).performClick();
        waitFor(decide::isFinishing);
        // After approving, the detail screen starts the list again, still with Status "0", and
        // finishes.
        Intent back = shadowOf(decide).getNextStartedActivity();
        assertEquals("0", back.getStringExtra("Status"));
        JsonObject izin = server.table("izin").get(0).getAsJsonObject();
        // Status and Approved_By are joined into one string, so a failure shows both stored values
        // together.
        assertEquals("1 by 3", izin.get("Status").getAsString() + " by " + izin.get("Approved_By").getAsString());

        UserIzinActivity emptied = open(UserIzinActivity.class, back);
        // An empty list gives no row count to wait for, so the test waits for the progress dialog
        // to close instead.
        waitFor(() -> !emptied.pDialog.isShowing());
        assertEquals(0, ((RecyclerView) emptied.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // The "APPROVE IZIN" tile opens the same list screen with Status "1".
        UserIzinActivity decided = open(UserIzinActivity.class, listFromTile("APPROVE IZIN", "1"));
        RecyclerView approved = decided.findViewById(R.id.recycler_view);
        waitFor(() -> approved.getAdapter().getItemCount() == 1);
        ApproveIzinActivity readOnly = open(ApproveIzinActivity.class, chosenRow(decided, approved, "1"));
        // A decided request opens read-only: the footer is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, readOnly.findViewById(R.id.footer).getVisibility());
    }

    /** The list screen the main screen's tile opens, checked for the Status it asks for. */
    private static Intent listFromTile(String tile, String status) {
        MainActivity main = openMain();
        // Intents started while the main screen opened are dropped, so the next started intent is
        // the one the tile tap produced.
        MainScreenTest.forgetStarted(main);
        MainScreenTest.tapTile(main, tile);
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(UserIzinActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(status, list.getStringExtra("Status"));
        return list;
    }

    /** Taps the first request of the list and returns the detail screen it opens. */
    private static Intent chosenRow(UserIzinActivity list, RecyclerView rows, String status) {
        // Row 0 is tapped because each list here holds exactly one request.
        MainScreenTest.tap(rows, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ApproveIzinActivity.class.getName(), detail.getComponent().getClassName());
        // Izin_ID "1" is the only request the test stores.
        assertEquals("1", detail.getStringExtra("Izin_ID"));
        assertEquals(status, detail.getStringExtra("Status"));
        return detail;
    }
}
