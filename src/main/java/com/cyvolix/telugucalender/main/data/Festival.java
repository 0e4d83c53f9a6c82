/*
 * Stores festival rows through Sugar ORM and answers date queries against them; each query is
 * called on a blank instance and reads the table with the static find, so no instance state is
 * shared. Rows hold a year, month and day plus names, and main festivals carry a flag used for
 * holidays and greetings. Months are compared as stored, so callers must use the same numbering
 * the rows were saved with, which holidayInit treats as CalendarDay's numbering.
 */
package com.cyvolix.telugucalender.main.data;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import android.util.Log;

import com.orm.SugarRecord;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Festival extends SugarRecord {

    private int year;
    private int month;
    private int date;
    private String festName;
    /**
     * Saved in the is_main column, which the holiday, greeting and next-festival queries filter on
     * with the value 1.
     */
    private boolean isMain;
    private String mainFestivalName;
    public Festival() {
    }

    public Festival(int year,int month,int date,String festName,boolean isMain,String mainFestivalName){
        this.year = year;
        this.month = month;
        this.date = date;
        this.festName = festName;
        this.isMain = isMain;
        this.mainFestivalName = mainFestivalName;
    }

    public int getDate() {
        return date;
    }

    public String getFestName() {
        return festName;
    }

    public Festival getFestivals(CalendarDay today){
        // Month and day are matched as CalendarDay gives them, so stored rows must use the same
        // month numbering. Only the first match is returned, or null if there is none.
        List<Festival> data = find(Festival.class,"year = ? and month = ? and date = ?",String.valueOf(today.getYear()),String.valueOf(today.getMonth()),String.valueOf(today.getDay()));
        if(data.size()==0){
            return null;
        }
        return data.get(0);
    }

    public Festival[] getFestivals(int month, int year){
        List<Festival> data = find(Festival.class,"year = ? and month = ?",String.valueOf(year),String.valueOf(month));
        if(data.size()==0){
            return new Festival[0];
        }
        return data.toArray(new Festival[data.size()]);
    }

    /**
     * Parameter order is day, month, year; gives the main festival name of the first matching row,
     * or an empty string when none falls on that day.
     */
    public String getHolidayFestival(int d, int m, int y){
        List<Festival> data = find(Festival.class,"date = ? and year = ? and month = ? and is_main = 1",String.valueOf(d),String.valueOf(y),String.valueOf(m));
        if(data.size()==0){
            return "";
        }
        return data.get(0).mainFestivalName;
    }

    public String getMainFestivalName() {
        return mainFestivalName;
    }

    /**
     * Main festivals of the given month come first, followed by those of every other month of the
     * same year, so the chosen month leads the list.
     */
    public List getMainFestivalsForGreeting(int month,int year) {
        List<Festival> data = find(Festival.class,"year = ? and month = ? and is_main = 1",String.valueOf(year),String.valueOf(month));
        Log.e("test",data.toString());
        data.addAll(find(Festival.class,"year = ? and month <> ? and is_main = 1",String.valueOf(year),String.valueOf(month)));
        Log.e("test",data.toString());
        return data;
    }

    public int getMonth() {
        return month;
    }

    /**
     * Searches from today's month onward in the current year and returns the first main festival,
     * in the order the query yields rows, that is not earlier than today within this month; null
     * if none remain. On day 10, a row dated 5 this month is skipped and one dated 12 is returned.
     */
    public Festival getNextFirstFestival() {
        CalendarDay cd = CalendarDay.today();
        List<Festival> data = find(Festival.class,"month >= ? and year = ? and is_main = 1",String.valueOf(cd.getMonth()),String.valueOf(cd.getYear()));
        for(Festival festival: data){
            if ((cd.getDay()>festival.getDate() && cd.getMonth()==festival.getMonth())){
                continue;
            }
            return festival;
        }
        return null;
    }

    public int getYear() {
        return year;
    }

    /**
     * Matches the month in any year; rows falling on the same day collapse into one CalendarDay in
     * the set.
     */
    public Set holidayInit(int month) {
        Set holidays = new HashSet();
        List<Festival> data = find(Festival.class,"month = ? and is_main = ?",String.valueOf(month),String.valueOf(1));
        for (Festival d : data) {
            holidays.add(new CalendarDay(d.year, d.month, d.date));
        }
        return holidays;
    }

    public boolean isMain() {
        return isMain;
    }

    @Override
    public String toString() {
        return mainFestivalName;
    }
}
