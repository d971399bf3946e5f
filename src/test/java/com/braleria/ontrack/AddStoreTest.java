/*
 * Robolectric tests of the add-store form, opened as the check-in screen opens it, with a position
 * and a principle in the intent, after andi logs in. One test picks known spinner entries, submits
 * a valid store, checks the row the test server stored, and then checks that the check-in list
 * shows the new store first at 0 metres. The other test shows that an empty or over-long code, or
 * a missing name, is stopped in the app with a warning and adds no row.
 */
package com.braleria.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

public class AddStoreTest extends AppTestBase {

    private AddstoreActivity add;

    @Before
    public void openTheFormAtANewPlace() {
        // The device position matches the extras passed below, so the new store later comes out at
        // distance 0.
        setLocation(-6.2100, 106.8300);
        login("andi", "andi123");
        // As CheckinActivity's ADD STORE button opens it.
        add = open(AddstoreActivity.class, new Intent(app, AddstoreActivity.class)
                .putExtra("latitude", "-6.21").putExtra("longitude", "106.83").putExtra("PrincipleID", "3"));
        // Waits until the account spinner, which the form fills from the server, holds more than
        // its first entry.
        waitFor(() -> spinner(R.id.ddlAccount).getCount() > 1);
    }

    @Test
    public void aGoodStoreIsAddedAndThenFoundNearItsPosition() {
        // Pins the spinner contents so the picks below are known: distribution position 2 is sent
        // as DC_ID 2, and account position 3 as Account_ID 3.
        assertEquals("DC Cikarang", spinner(R.id.ddlDistribution).getItemAtPosition(2).toString());
        assertEquals("Jawa Barat", spinner(R.id.ddlProvince).getItemAtPosition(2).toString());
        assertEquals("Bandung", spinner(R.id.ddlArea).getItemAtPosition(3).toString());
        assertEquals("Supermarket Chain", spinner(R.id.ddlAccount).getItemAtPosition(3).toString());
        spinner(R.id.ddlDistribution).setSelection(2);
        spinner(R.id.ddlAccount).setSelection(3);
        type(add, R.id.txtkodeOutlet, "JKT-BARU-00014");   // 14 characters, the longest accepted
        type(add, R.id.txtNamaOutlet, "Toko Baru");
        type(add, R.id.txtArea, "Jakarta Selatan");
        waitFor(() -> true);   // the spinners report the choices
        add.findViewById(R.id.btnSubmitStore).performClick();
        waitFor(add::isFinishing);
        // A successful submit hands back to CheckinActivity, the screen the form was opened from.
        assertEquals(CheckinActivity.class.getName(), next(add));

        JsonArray stores = server.table("stores");
        // The newly added store is the last row of the stores table.
        JsonObject store = stores.get(stores.size() - 1).getAsJsonObject();
        assertEquals("JKT-BARU-00014", store.get("Outlet_Code").getAsString());
        assertEquals("-6.21", store.get("Latitude").getAsString());
        assertEquals("106.83", store.get("Longitude").getAsString());
        assertEquals("2", store.get("DC_ID").getAsString());
        assertEquals("3", store.get("Account_ID").getAsString());
        assertEquals("2", store.get("Area_ID").getAsString());
        // Created_By holds the logged-in user's name, not the user id.
        assertEquals("andi", store.get("Created_By").getAsString());

        CheckinActivity checkin = open(CheckinActivity.class);
        Spinner outlets = checkin.findViewById(R.id.ddlOutlet);
        waitFor(() -> outlets.getCount() > 1);
        // Item 0 is a placeholder and item 1 is the nearest store, so a store at the device's own
        // position must come first.
        View nearest = outlets.getAdapter().getView(1, null, outlets);
        assertEquals("Toko Baru", text(nearest, R.id.tvName));
        assertEquals("0 Meter", text(nearest, R.id.tvDistance));
    }

    @Test
    public void anEmptyOrTooLongCodeOrNoNameIsRefusedInTheApp() {
        type(add, R.id.txtNamaOutlet, "Toko Baru");
        assertEquals("Mohon isi Kode Outlet", submit(""));
        // Fifteen characters is one more than the limit; the 14-character code in the other test
        // is accepted.
        assertEquals("Kode Outlet tidak bisa lebih dari 15 karakter.", submit("JKT-BARU-000015"));
        type(add, R.id.txtNamaOutlet, "");
        assertEquals("Mohon isi Nama Outlet", submit("JKT900"));
        // The form stays open, and the server still has only its 5 seeded stores.
        assertFalse(add.isFinishing());
        assertEquals(5, server.table("stores").size());
    }

    /**
     * Types the code, keeps whatever name is already in its field, taps submit and returns the
     * warning that is shown.
     */
    private String submit(String code) {
        type(add, R.id.txtkodeOutlet, code);
        add.findViewById(R.id.btnSubmitStore).performClick();
        return MainScreenTest.warning();
    }

    private Spinner spinner(int id) {
        return add.findViewById(id);
    }
}
