/*
 * Binds one MenuAdapter tile at a time, for every name in MainActivity.itemStrings, and reads its
 * title colour in two states: no absence, and an open absence with no check-in. Names in ALWAYS
 * must be black in both states. CHECK IN must be grey, then black once an absence is open. Every
 * other name must stay grey in both states.
 */
package com.braleria.ontrack;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.braleria.ontrack.adapter.MenuAdapter;
import com.braleria.ontrack.models.MenuModels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MenuAdapter greys a tile's title when the tile cannot be used in the absence and check-in state. */
@RunWith(RobolectricTestRunner.class)
public class MenuAdapterTest {

    /**
     * These tiles are expected to be usable in every absence and check-in state.
     */
    private static final List<String> ALWAYS = Arrays.asList("ACTIVITY", "IZIN", "LIST USER IZIN", "APPROVE IZIN", "LIVE TRACK");

    @Test
    public void tilesNeedingAnAbsenceOrACheckInAreGreyUntilThen() {
        for (String name : MainActivity.itemStrings) {
            boolean always = ALWAYS.contains(name);
            // Absence status 0 and check-in status 0 is the starting state.
            assertEquals("no absence: " + name, always ? Color.BLACK : Color.GRAY, titleColour(name, 0, 0));
            boolean withAbsence = always || name.equals("CHECK IN");
            // Absence status 1 with check-in status 0 enables only CHECK IN beyond the ALWAYS
            // tiles.
            assertEquals("absence open: " + name, withAbsence ? Color.BLACK : Color.GRAY, titleColour(name, 1, 0));
        }
    }

    /** The title colour MenuAdapter binds for a tile of this name in this state. */
    private static int titleColour(String name, int absenceStatus, int checkinStatus) {
        Application app = RuntimeEnvironment.getApplication();
        List<MenuModels> tiles = new ArrayList<>();
        // Only the name and the two status arguments vary between calls; the other arguments are
        // the same for every tile.
        tiles.add(new MenuModels(name, 1, R.mipmap.posm, 1, absenceStatus, checkinStatus));
        MenuAdapter adapter = new MenuAdapter(app, tiles);
        // The parent has a layout manager so that onCreateViewHolder can inflate a row view
        // against it.
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        // The holder is created and bound directly, with no layout pass, so the colour read is
        // exactly what onBindViewHolder set.
        MenuAdapter.MyViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.title.getCurrentTextColor();
    }
}
