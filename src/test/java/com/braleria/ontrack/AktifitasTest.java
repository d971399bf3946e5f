/*
 * Checks that the activity screen lists only the logged-in user's own actions, newest first.
 * Absences by budi and then by andi, plus andi's check-in, fill the server's activity table, and
 * the screen's rows are compared with that table filtered to andi's User_ID 1 and reversed.
 */
package com.braleria.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AktifitasTest extends AppTestBase {

    @Test
    public void theUsersOwnActionsShowNewestFirst() {
        setLocation(-6.2000, 106.8166);
        login("budi", "budi123");
        // budi's absence adds rows for another user, which the list must leave out.
        absenceIn();
        MainScreenTest.logOut();
        login("andi", "andi123");
        absenceIn();
        checkInOrOut();

        AktifitasActivity screen = open(AktifitasActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        List<String> andis = new ArrayList<>();
        for (JsonElement e : server.table("activity")) {
            JsonObject action = e.getAsJsonObject();
            if (action.get("User_ID").getAsString().equals("1")) {
                // Inserting at index 0 reverses the table's row order, so the latest row comes
                // first.
                andis.add(0, action.get("Activity_Desc").getAsString());
            }
        }
        assertEquals(andis, MainScreenTest.rows(list, R.id.ActivityName));
        // andi has exactly two actions, the absence and the check-in, and the later check-in heads
        // the list.
        assertEquals(2, andis.size());
        assertTrue(andis.get(0), andis.get(0).startsWith("Check in at Toko Sinar Jaya"));
    }
}
