/*
 * Stand-in for the agenda calendar library's CalendarEvent, which no package registry serves:
 * only what OnTrack's DrawableCalendarEvent calls.
 */
package com.github.tibolte.agendacalendarview.models;

public interface CalendarEvent {

    CalendarEvent copy();
}
