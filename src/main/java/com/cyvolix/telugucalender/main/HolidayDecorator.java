package com.cyvolix.telugucalender.main;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Set;

/**
 * Matches only set members whose getMonth() equals MainActivity.month, reading the static field on each
 * check, and paints them red.
 */
class HolidayDecorator implements DayViewDecorator {
    final Set holidays;


    HolidayDecorator(MainActivity activity,Set<CalendarDay> holidays){
        this.holidays = holidays;
    }
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return day.getMonth() == MainActivity.month && holidays.contains(day) ;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.RED));
    }
}
