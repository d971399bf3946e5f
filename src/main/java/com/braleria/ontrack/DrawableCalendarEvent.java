/*
 * Calendar event for the agenda view that also carries a drawable resource ID, which
 * DrawableEventRenderer shows as the event's image.
 */
package com.braleria.ontrack;

import com.github.tibolte.agendacalendarview.models.BaseCalendarEvent;
import com.github.tibolte.agendacalendarview.models.CalendarEvent;

import java.util.Calendar;

/**
 * Model object: example of custom event object.
 */
public class DrawableCalendarEvent extends BaseCalendarEvent {

    /**
     * Resource ID resolved with getDrawable each time the event is rendered, so it has to name an
     * existing drawable.
     */
    private int mDrawableId;

    public DrawableCalendarEvent(long id, int color, String title, String description, String location, long start, long end, int day, String count, int drawableId) {
        super(id, color, title, description, location, start, end, day, count);
        mDrawableId = drawableId;
    }

    public DrawableCalendarEvent(String title, String description, String location, int color, Calendar startTime, Calendar endTime, boolean allDay, int drawableId) {
        super(title, description, location, color, startTime, endTime, allDay);
        mDrawableId = drawableId;
    }

    /**
     * Copy constructor used by copy(), so copies keep the drawable ID as well as the fields copied
     * by the base class.
     */
    public DrawableCalendarEvent(DrawableCalendarEvent drawableCalendarEvent) {
        super(drawableCalendarEvent);
        this.mDrawableId = drawableCalendarEvent.getDrawableId();
    }

    public int getDrawableId() {
        return mDrawableId;
    }

    public void setDrawableId(int drawableId) {
        mDrawableId = drawableId;
    }

    @Override
    public CalendarEvent copy() {
        return new DrawableCalendarEvent(this);
    }

}
