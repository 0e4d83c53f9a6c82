/*
 * Colours days in MainActivity's calendar. MainActivity attaches mode 0 for themes 2 and 3, and
 * attaches a new mode 1 instance on each holiday refresh.
 */
package com.cyvolix.telugucalender.main;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

/**
 * Mode 0 matches every day and paints it white. Any other mode matches Sundays whose getMonth() equals
 * MainActivity.month and paints them red.
 */
class SpecialDayDecorator implements DayViewDecorator {
    public final int mode;
    public SpecialDayDecorator(MainActivity activity,int mode) {
        this.mode = mode;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The static month is read on each call, so a Sunday whose month differs from the shown
        // month stays unpainted, even when an older instance is still attached.
        return switch (mode){
            case 0 -> true;
            default -> day.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && day.getMonth() == MainActivity.month ;
        } ;
    }

    @Override
    public void decorate(DayViewFacade view) {
        switch (mode){
            case 0 -> view.addSpan(new ForegroundColorSpan(Color.WHITE));
            default -> view.addSpan(new ForegroundColorSpan(Color.RED));
        };

    }

}
