/*
 * Stand-in for the agenda calendar library's EventRenderer, which no package registry serves:
 * the three members that OnTrack's DrawableEventRenderer overrides.
 */
package com.github.tibolte.agendacalendarview.render;

import android.view.View;

import com.github.tibolte.agendacalendarview.models.CalendarEvent;

public abstract class EventRenderer<T extends CalendarEvent> {

    public abstract void render(View view, T event);

    public abstract int getEventLayout();

    public abstract Class<T> getRenderType();
}
