/*
 * Binds a DrawableCalendarEvent to its row in the agenda view: the layout from getEventLayout
 * supplies the views, and render fills them with the event's image, title, location and color.
 */
package com.braleria.ontrack;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.tibolte.agendacalendarview.render.EventRenderer;

public class DrawableEventRenderer extends EventRenderer<DrawableCalendarEvent> {

    @Override
    public void render(final View view, final DrawableCalendarEvent event) {

        final ImageView eventImageView = (ImageView) view.findViewById(R.id.view_agenda_event_image);
        final TextView title = (TextView) view.findViewById(R.id.view_agenda_event_title);
        final TextView location = (TextView) view.findViewById(R.id.view_agenda_event_location);
        final LinearLayout descriptionLayout = (LinearLayout) view.findViewById(R.id.view_agenda_event_description_container);
        final LinearLayout locationLayout = (LinearLayout) view.findViewById(R.id.view_agenda_event_location_container);

        descriptionLayout.setVisibility(View.VISIBLE);
        // The drawable ID comes from the event and is resolved again on each render.
        eventImageView.setImageDrawable(view.getContext().getResources().getDrawable(event.getDrawableId()));
        title.setTextColor(view.getResources().getColor(android.R.color.black));
        title.setText(event.getTitle());
        location.setText(event.getLocation());

        // The location row is shown only for a non-empty location and otherwise removed from the
        // layout with GONE.
        if(event.getLocation().length() > 0) {
            locationLayout.setVisibility(View.VISIBLE);
            location.setText(event.getLocation());
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        // The placeholder title from agenda_event_no_events keeps black text; real events switch
        // to the theme text color, replacing the black set above.
        if (event.getTitle().equals(view.getResources().getString(R.string.agenda_event_no_events))) {
            title.setTextColor(view.getResources().getColor(android.R.color.black));
        }
        else {
            title.setTextColor(view.getResources().getColor(R.color.theme_text_icons));
        }

        // The event color fills the description container behind the title and location.
        descriptionLayout.setBackgroundColor(event.getColor());
        location.setTextColor(view.getResources().getColor(R.color.theme_text_icons));
    }

    @Override
    public Class<DrawableCalendarEvent> getRenderType() {
        return DrawableCalendarEvent.class;
    }

    @Override
    public int getEventLayout() {
        return R.layout.view_agenda_drawable_event;
    }
}
