package com.cyvolix.telugucalender.main;

import Y1.d_2;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.h_2;

import java.util.Set;

/**
 * Matches only set members whose p() equals MainActivity.month, reading the static field on each
 * check, and paints them red.
 */
class HolidayDecorator implements d_2 {
    final Set holidays;


    HolidayDecorator(MainActivity a,Set<Y1.b_2> h){
        this.holidays = h;
    }
    @Override
    public boolean b(Y1.b_2 day) {
        return day.p() == MainActivity.month && holidays.contains(day) ;
    }

    @Override
    public void a(h_2 view) {
        view.a(new ForegroundColorSpan(Color.RED));
    }
}
