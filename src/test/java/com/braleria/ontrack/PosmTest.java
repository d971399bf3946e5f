/*
 * Before each test, the user is at the first store with an open absence and a check-in. The tests
 * read the three-item list with each balance and filter it through the toolbar search, and open
 * inoutActivity from the list. They then save a stock IN and an OUT and see the balance move, with
 * an OUT larger than the balance refused by the server. They also show that the form's own checks
 * refuse a missing area, type or quantity. Forms are built with window focus, and the area is
 * picked from the autocomplete dropdown by its text.
 */
package com.braleria.ontrack;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * posActivity (the POSM list) and inoutActivity (a stock IN or OUT of one item). Native graphics gives
 * the form a visible window, which the area dropdown needs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosmTest extends AppTestBase {

    /**
     * An intent for item 1, the intent the list tap produces, so later forms can be opened without
     * going back through the list.
     */
    private static final Intent POSTER = new Intent().putExtra("PRODUCT_ID", "1");

    @Before
    public void checkedInAtTheFirstStore() {
        setLocation(-6.2000, 106.8166);
        login("andi", "andi123");
        absenceIn();
        checkInOrOut();
    }

    @Test
    public void listShowsEachBalanceAndFiltersBySearch() {
        RecyclerView list = posmList();
        assertEquals(asList("Poster A3 Promo", "Wobbler Rak", "Banner Display"), MainScreenTest.rows(list, R.id.productName));
        // Only the first item starts with a balance: 20.
        assertEquals(asList("STOCK : 20", "STOCK : 0", "STOCK : 0"), MainScreenTest.rows(list, R.id.stockIN));

        Toolbar toolbar = ((posActivity) list.getContext()).findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // An uppercase query still matches "Banner Display", so the filter must ignore case.
        search.setQuery("BANNER", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(asList("Banner Display"), MainScreenTest.rows(list, R.id.productName));
        // An empty query must bring back all three items.
        search.setQuery("", false);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void stockInThenOutChangesTheBalance() {
        RecyclerView list = posmList();
        MainScreenTest.tap(list, 0);
        // The list's context is the posActivity itself, so the tap's started intent is read from
        // that screen.
        Intent chosen = shadowOf((posActivity) list.getContext()).getNextStartedActivity();
        assertEquals(inoutActivity.class.getName(), chosen.getComponent().getClassName());
        assertEquals("1", chosen.getStringExtra("PRODUCT_ID"));

        inoutActivity in = stockForm(chosen, "STOCK : 20");
        save(in, "Jakarta Pusat", "IN", "5");
        waitFor(in::isFinishing);
        JsonArray stock = server.table("stock");
        // The newest stock row is the last element of the table.
        JsonObject row = stock.get(stock.size() - 1).getAsJsonObject();
        assertEquals("IN 5 at area 1 store 1", row.get("Type").getAsString() + " " + row.get("Stock").getAsString()
                + " at area " + row.get("Area_ID").getAsString() + " store " + row.get("Outlet_ID").getAsString());

        // After IN 5 the balance is 20 + 5 = 25, so OUT 30 exceeds it.
        inoutActivity tooMuch = stockForm(POSTER, "STOCK : 25");
        save(tooMuch, "Jakarta Pusat", "OUT", "30");
        // The server refuses the overdraw. The toast starting "POSM Gagal" appears and the form
        // stays open.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("POSM Gagal"));
        assertFalse(tooMuch.isFinishing());

        inoutActivity out = stockForm(POSTER, "STOCK : 25");
        save(out, "Jakarta Pusat", "OUT", "8");
        waitFor(out::isFinishing);
        // A freshly opened list shows 25 - 8 = 17 for item 1.
        assertEquals("STOCK : 17", MainScreenTest.rows(posmList(), R.id.stockIN).get(0));
    }

    @Test
    public void missingAreaTypeOrQuantityIsRefusedInTheApp() {
        inoutActivity form = stockForm(POSTER, "STOCK : 20");
        // Each click adds one more field, so the messages must come in the order area, type,
        // quantity.
        form.findViewById(R.id.btnAddStock).performClick();
        assertEquals("Silahkan pilih area..!!", MainScreenTest.warning());
        pickArea(form, "Jakarta Pusat");
        form.findViewById(R.id.btnAddStock).performClick();
        assertEquals("Silahkan pilih stock type..!!", MainScreenTest.warning());
        ((RadioButton) ((RadioGroup) form.findViewById(R.id.radioType)).getChildAt(0)).setChecked(true);
        form.findViewById(R.id.btnAddStock).performClick();
        assertEquals("Silahkan isi stock IN/OUT..!!", MainScreenTest.warning());
        // A quantity of "0" is refused with the same message as an empty one.
        type(form, R.id.txtTotal, "0");
        form.findViewById(R.id.btnAddStock).performClick();
        assertEquals("Silahkan isi stock IN/OUT..!!", MainScreenTest.warning());
        // The stock table still holds exactly one row after the five refused clicks.
        assertEquals(1, server.table("stock").size());
    }

    private static RecyclerView posmList() {
        posActivity screen = open(posActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list loads asynchronously; three items means it is complete.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        return list;
    }

    /** The stock form with window focus, as on screen, once it shows the item's balance. */
    private static inoutActivity stockForm(Intent intent, String balance) {
        // AutoCompleteTextView shows its dropdown only when its window has focus, so focus is
        // granted before the form is used.
        inoutActivity form = Robolectric.buildActivity(inoutActivity.class, intent).setup().windowFocusChanged(true).get();
        waitFor(() -> text(form.getWindow().getDecorView(), R.id.Stock).equals(balance));
        return form;
    }

    private static void save(inoutActivity form, String area, String type, String quantity) {
        pickArea(form, area);
        ((RadioButton) ((RadioGroup) form.findViewById(R.id.radioType)).getChildAt(type.equals("IN") ? 0 : 1)).setChecked(true);
        type(form, R.id.txtTotal, quantity);
        form.findViewById(R.id.btnAddStock).performClick();
    }

    /** Types the start of the area name and taps the suggestion in the dropdown. */
    private static void pickArea(inoutActivity form, String area) {
        AutoCompleteTextView field = form.findViewById(R.id.autoCompleteArea);
        field.requestFocus();
        // Typing the first four characters triggers filtering. The test then waits until the
        // suggestion popup is showing.
        field.setText(area.substring(0, 4));
        waitFor(field::isPopupShowing);
        // The popup's ListView is reached by reflection on the field's mPopup, because
        // AutoCompleteTextView does not expose its list.
        ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            // The suggestion is matched by its exact text. With no match the field keeps only the
            // prefix, and the final assertion fails.
            if (suggestions.getItemAtPosition(i).toString().equals(area)) {
                suggestions.performItemClick(suggestions.getChildAt(i), i, suggestions.getItemIdAtPosition(i));
            }
        }
        assertEquals(area, field.getText().toString());
    }
}
