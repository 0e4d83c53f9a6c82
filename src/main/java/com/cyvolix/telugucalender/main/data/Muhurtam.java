/*
 * Holds auspicious time slots per year and month, each tagged with a type string and a nakshatra,
 * stored through Sugar ORM. Each public getter fixes one type tag and passes month and year to a
 * shared query, so the tags in stored rows must match those strings exactly.
 */
package com.cyvolix.telugucalender.main.data;

import com.orm.SugarRecord;

import java.util.List;

public class Muhurtam  extends SugarRecord{

    private int year;
    private int month;
    private String type;
    private String startTime;
    private String endTime;
    private String nakshatra;


    public Muhurtam() {
    }

    public Muhurtam(int year,int month,String type,String startTime,String endTime,String nakshatra){
        this.year = year;
        this.month = month;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.nakshatra = nakshatra;
    }

    /**
     * Arguments arrive as strings in year, month, type order; an empty array rather than null
     * comes back when nothing matches, so callers can loop without a check.
     */
    private Muhurtam[] getMuhuthams(String year, String month, String type) {
        List<Muhurtam> data = find(Muhurtam.class,"year=? and month = ? and type = ?",year,month,type);
        if(data.size()==0){
            return new Muhurtam[0];
        }
        return data.toArray(new Muhurtam[data.size()]);
    }

    public String getEndTime() {
        return endTime;
    }


    public Muhurtam[] getGrihaPraveshaMuhurtams(int month, int year) {
        return getMuhuthams(String.valueOf(year),String.valueOf(month),"Home");
    }

    public Muhurtam[] getMarriageMuhurtams(int month, int year) {
        return getMuhuthams(String.valueOf(year),String.valueOf(month),"Marriage");
    }

    public String getNakshatra() {
        return nakshatra;
    }

    public Muhurtam[] getNamakaranaMuhurtams(int month, int year) {
        return getMuhuthams(String.valueOf(year),String.valueOf(month),"Name");
    }

    public String getStartTime() {
        return startTime;
    }

    public Muhurtam[] getVehiclePurchaseMuhurtams(int month, int year) {
        return getMuhuthams(String.valueOf(year),String.valueOf(month),"Vehicle");
    }
}
