package com.cyvolix.telugucalender.main;

import Y1.d_2;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.h_2;

import java.util.Calendar;

/**
 * Mode 0 matches every day and paints it white. Any other mode matches Sundays whose p() equals
 * MainActivity.month and paints them red.
 */
class SpecialDayDecorator implements d_2 {
    public final int mode;
    public SpecialDayDecorator(MainActivity activ,int h) {
        this.mode = h;
    }

    @Override
    public boolean b(Y1.b_2 day) {
        return switch (mode){
            case 0 -> true;
            default -> day.m().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && day.p() == MainActivity.month ;
        } ;
    }

    @Override
    public void a(h_2 view) {
        switch (mode){
            case 0 -> view.a(new ForegroundColorSpan(Color.WHITE));
            default -> view.a(new ForegroundColorSpan(Color.RED));
        };

    }

}
