/*
 * Drives IzinActivity's request form as a logged-in user. The setup logs in, opens the form and
 * waits for the type spinner to fill. One test submits a complete request with a camera bitmap,
 * checks the stored row, and then, as a second user, sees it in UserIzinActivity's pending list.
 * The other test checks that forms without a type or without a description stay open and store
 * nothing.
 */
package com.braleria.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.braleria.ontrack.apihelper.SessionManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class IzinActivityTest extends AppTestBase {

    private IzinActivity izin;
    private Spinner types;

    @Before
    public void openIzin() {
        login("andi", "andi123");
        izin = open(IzinActivity.class);
        types = izin.findViewById(R.id.ddlIzinType);
        // The types arrive asynchronously. A count above one means entries beyond the first exist,
        // which the tests need before selecting positions 1 or 2.
        waitFor(() -> types.getCount() > 1);
    }

    @Test
    public void requestReachesTheLeadersList() {
        // Position 2 is expected to be stored as Izin_Type_ID "2".
        types.setSelection(2);
        type(izin, R.id.txtIzinDesc, "Acara keluarga");
        izin.findViewById(R.id.imageIzin).performClick();
        // Tapping the image starts an activity for a result. The test takes that intent and
        // answers it itself with a 40x30 bitmap under the "data" extra.
        Intent camera = shadowOf(izin).getNextStartedActivityForResult().intent;
        shadowOf(izin).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        izin.findViewById(R.id.btnSubmitIzin).performClick();
        // A successful submit finishes the form, after which MainActivity must be the screen it
        // started.
        waitFor(izin::isFinishing);
        assertEquals(MainActivity.class.getName(), next(izin));
        JsonObject stored = server.table("izin").get(0).getAsJsonObject();
        assertEquals("2", stored.get("Izin_Type_ID").getAsString());
        assertEquals("1", stored.get("User_ID").getAsString());
        // The image travels as a string, so a length over 100 shows the bitmap was encoded and
        // sent rather than left empty.
        assertTrue(stored.get("Image").getAsString().length() > 100);

        // Clearing the stored login flag lets login() sign in a different user.
        new SessionManager(app).setLogin(false);
        login("citra", "citra123");
        // Status "0" asks the list for pending requests, where the new request must be the only
        // row.
        UserIzinActivity list = open(UserIzinActivity.class, new Intent(app, UserIzinActivity.class).putExtra("Status", "0"));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void noTypeOrNoDescriptionSendsNothing() {
        // With no type chosen, the refusal is immediate, so the test checks without waiting.
        type(izin, R.id.txtIzinDesc, "Sakit");
        izin.findViewById(R.id.btnSubmitIzin).performClick();
        assertFalse(izin.isFinishing());

        types.setSelection(1);
        // A description of a single space counts as empty. The refusal shows a dialog, which is
        // waited for before checking that nothing was stored.
        type(izin, R.id.txtIzinDesc, " ");
        izin.findViewById(R.id.btnSubmitIzin).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(izin.isFinishing());
        assertEquals(0, server.table("izin").size());
    }
}
