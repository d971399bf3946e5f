/*
 * Robolectric tests of the stock card screen. Setup sets a position, logs in, takes absence in and
 * checks in or out through the shared helpers. The test saves a filled form and checks the row
 * that the server's stockcard table received. It then reopens the screen, expecting the saved
 * values for that product and blank defaults for a product without a card. choose orders product
 * picks around the screen's shared progress dialog.
 */
package com.braleria.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StockCardTest extends AppTestBase {

    @Before
    public void checkedInAtTheFirstStore() {
        setLocation(-6.2000, 106.8166);
        login("andi", "andi123");
        absenceIn();
        checkInOrOut();
    }

    @Test
    public void savedFormIsSentAndFillsTheFormOnTheNextVisit() {
        StockCardActivity first = open(StockCardActivity.class);
        waitFor(() -> text(first.getWindow().getDecorView(), R.id.OutletName).equals("Toko Sinar Jaya"));
        choose(first, 1, "4");
        assertEquals("", field(first, R.id.txtStock));
        type(first, R.id.txtDisplay, "3");
        type(first, R.id.txtFacing, "4");
        type(first, R.id.txtStock, "12");
        type(first, R.id.txtPrice, "5500");
        ((Switch) first.findViewById(R.id.switchStatus)).setChecked(false);
        ((Switch) first.findViewById(R.id.switchOOS)).setChecked(true);
        first.findViewById(R.id.fab).performClick();
        waitFor(() -> answer() != null);
        assertEquals("Stock card of Teh Melati 350ml at Toko Sinar Jaya saved", answer());

        JsonObject card = server.table("stockcard").get(0).getAsJsonObject();
        // Sample was never typed and is expected as "0"; the unchecked status switch is sent as
        // "InActive" and the checked out-of-stock switch as "true".
        String[][] sent = {{"Outlet_ID", "1"}, {"Product_ID", "4"}, {"Display", "3"}, {"Facing", "4"}, {"Total_Stock", "12"},
                {"Price", "5500"}, {"Sample", "0"}, {"Product_Status", "InActive"}, {"oos", "true"}};
        for (String[] pair : sent) {
            // The key is the assertion message, so a failing pair names its field.
            assertEquals(pair[0], pair[1], card.get(pair[0]).getAsString());
        }

        // A new screen has none of the first one's view state, so these values can only come from
        // the saved card.
        StockCardActivity second = open(StockCardActivity.class);
        choose(second, 1, "4");
        assertEquals("12", field(second, R.id.txtStock));
        assertEquals("3", field(second, R.id.txtDisplay));
        assertEquals("5500", field(second, R.id.txtPrice));
        assertFalse(((Switch) second.findViewById(R.id.switchStatus)).isChecked());
        assertTrue(((Switch) second.findViewById(R.id.switchOOS)).isChecked());

        // Another product without a card does not keep the first one's figures.
        choose(second, 2, "5");
        assertEquals("", field(second, R.id.txtStock));
        assertTrue(((Switch) second.findViewById(R.id.switchStatus)).isChecked());
        assertFalse(((Switch) second.findViewById(R.id.switchOOS)).isChecked());
    }

    /**
     * Picks a product in the dropdown and waits for its card to be loaded. The screen's earlier loads
     * (store, products, the first entry's card) share its progress dialog, so they must be over first.
     */
    private static void choose(StockCardActivity screen, int position, String productId) {
        Spinner products = screen.findViewById(R.id.ddlProduct);
        waitFor(() -> products.getCount() == 4);
        int[] quiet = {0};
        // The counter resets to 0 whenever the dialog shows and grows by one on each poll where it
        // is hidden, so this needs 10 hidden polls in a row. A short gap between two loads stays
        // under 10 and does not pass. The one-element array lets the lambda change the count.
        waitFor(() -> (screen.pDialog.isShowing() ? (quiet[0] = 0) : ++quiet[0]) >= 10);
        products.setSelection(position);
        // Done once the screen holds the chosen id and its dialog is gone again.
        waitFor(() -> productId.equals(screen.strProductID) && !screen.pDialog.isShowing());
    }

    /** The message of the save's answer dialog, whichever of the save and the reload it sends ends last. */
    private static String answer() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            }
        }
        // Null while no alert shows, which keeps the caller's waitFor polling.
        return null;
    }

    private static String field(StockCardActivity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
