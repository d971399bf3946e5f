/*
 * Stand-in for the agenda calendar library's BaseCalendarEvent, which no package registry serves:
 * only the constructors and getters that OnTrack's DrawableCalendarEvent and DrawableEventRenderer
 * call.
 */
package com.github.tibolte.agendacalendarview.models;

import java.util.Calendar;

public class BaseCalendarEvent implements CalendarEvent {

    private String mTitle;
    private String mLocation;
    private int mColor;

    /**
     * Both constructors in this stub keep only color, title and location, unlike the library's,
     * which keep every argument.
     */
    public BaseCalendarEvent(long id, int color, String title, String description, String location, long dateStart, long dateEnd, int allDay, String duration) {
        mColor = color;
        mTitle = title;
        mLocation = location;
    }

    public BaseCalendarEvent(String title, String description, String location, int color, Calendar startTime, Calendar endTime, boolean allDay) {
        mTitle = title;
        mLocation = location;
        mColor = color;
    }

    public BaseCalendarEvent(BaseCalendarEvent calendarEvent) {
        mTitle = calendarEvent.getTitle();
        mLocation = calendarEvent.getLocation();
        mColor = calendarEvent.getColor();
    }

    public String getTitle() {
        return mTitle;
    }

    public String getLocation() {
        return mLocation;
    }

    public int getColor() {
        return mColor;
    }

    @Override
    public CalendarEvent copy() {
        return new BaseCalendarEvent(this);
    }
}
