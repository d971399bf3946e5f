/*
 * Checks how DrawableEventRenderer fills its agenda event layout. The test inflates the layout the
 * renderer names, has a renderer bind a DrawableCalendarEvent into it, and reads back visibility,
 * texts and colours. One event has a location and the other is titled with the no-events string,
 * so the test covers both outcomes.
 */
package com.braleria.ontrack;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawableEventRendererTest {

    /**
     * Robolectric's application supplies the resources, strings and inflater that the rendering
     * and the assertions use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void locationRowShowsOnlyForAnEventWithALocation() {
        // An event with a non-empty location should show the location row, a title coloured
        // theme_text_icons, and the event colour as the description background.
        View visit = render("Visit Toko Sinar Jaya", "Jl. Kebon Sirih 10", Color.BLUE);
        assertEquals(View.VISIBLE, visit.findViewById(R.id.view_agenda_event_location_container).getVisibility());
        assertEquals("Jl. Kebon Sirih 10", ((TextView) visit.findViewById(R.id.view_agenda_event_location)).getText().toString());
        assertEquals("Visit Toko Sinar Jaya", ((TextView) visit.findViewById(R.id.view_agenda_event_title)).getText().toString());
        assertEquals(app.getResources().getColor(R.color.theme_text_icons), title(visit).getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) visit.findViewById(R.id.view_agenda_event_description_container).getBackground()).getColor());

        // An empty location should hide the location row entirely (GONE, not INVISIBLE), and a
        // title equal to the no-events string should be black.
        View none = render(app.getString(R.string.agenda_event_no_events), "", Color.WHITE);
        assertEquals(View.GONE, none.findViewById(R.id.view_agenda_event_location_container).getVisibility());
        assertEquals(Color.BLACK, title(none).getCurrentTextColor());
    }

    private View render(String title, String location, int colour) {
        // The layout comes from one renderer instance and the binding from another, so
        // getEventLayout alone decides what is inflated. The parent is null, so nothing is
        // attached.
        View view = LayoutInflater.from(app).inflate(new DrawableEventRenderer().getEventLayout(), null);
        Calendar now = Calendar.getInstance();
        // The event starts and ends at the same moment. The description is empty, and the title,
        // location and colour come from the caller.
        new DrawableEventRenderer().render(view, new DrawableCalendarEvent(title, "", location, colour, now, now, false, R.mipmap.posm));
        return view;
    }

    private static TextView title(View view) {
        return view.findViewById(R.id.view_agenda_event_title);
    }
}
