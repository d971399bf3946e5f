package com.braleria.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void showsTheStoredUserAndTheMenuGrid() {
        login("andi", "andi123");
        MainActivity main = open(MainActivity.class);
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() > 1);

        assertTrue(text(main.getWindow().getDecorView(), R.id.textName).startsWith("Andi"));
        assertEquals("ABSENCE IN", text(main.getWindow().getDecorView(), R.id.btnAbsenceIN));
    }
}
