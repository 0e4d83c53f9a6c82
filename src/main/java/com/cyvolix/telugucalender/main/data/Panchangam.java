/*
 * Keeps one day's almanac entries as text, one row per year and day of the year, saved through
 * Sugar ORM. getPanchangam, called on a blank instance, loads the row for a day and the getters
 * read its fields. The notification receiver passes Calendar.DAY_OF_YEAR, which starts at 1, so
 * stored rows must number days the same way.
 */
package com.cyvolix.telugucalender.main.data;

import com.orm.SugarRecord;

import java.util.List;

public class Panchangam extends SugarRecord {

    private int year;
    /**
     * Stored in the day_of_year column; together with year it picks the row for one calendar day.
     */
    private int dayOfYear;
    private String details;
    private String gamanam;
    private String thidi;
    private String nakshatram;
    private String karanam;
    private String yogam;
    private String goodtime;
    private String badtime;
    private String anadadiyogam;
    private String rasi;
    private String chandramasam;
    private String chandrashtama;
    private String tamilyoga;
    private String others;

    public Panchangam() {
    }

    /**
     * Takes sixteen values in a fixed positional order, fourteen of them strings, so swapping two
     * string arguments still compiles but saves text into the wrong fields.
     */
    public Panchangam(int year,int day_of_year,String details,String gamanam,String thidi,String nakshatram,
                      String karanam, String yogam, String goodtime,String badtime, String anadadiyogam, String rasi,
                      String chandramasam,String chandrashtama,String tamilyoga,String others){
        this.year = year;
        this.dayOfYear = day_of_year;
        this.details = details;
        this.gamanam = gamanam;
        this.thidi = thidi;
        this.nakshatram = nakshatram;
        this.karanam = karanam;
        this.yogam = yogam;
        this.goodtime = goodtime;
        this.badtime = badtime;
        this.anadadiyogam = anadadiyogam;
        this.rasi = rasi;
        this.chandramasam = chandramasam;
        this.chandrashtama = chandrashtama;
        this.tamilyoga = tamilyoga;
        this.others = others;
    }

    public String getAnadadiyogam() {
        return anadadiyogam;
    }

    public String getBadtime() {
        return badtime;
    }

    public String getChandramasam() {
        return chandramasam;
    }

    public String getChandrashtama() {
        return chandrashtama;
    }

    public String getDetails() {
        return details;
    }

    public String getGamanam() {
        return gamanam;
    }

    public String getGoodtime() {
        return goodtime;
    }

    public String getKaranam() {
        return karanam;
    }

    public String getNakshatram() {
        return nakshatram;
    }

    public String getOthers() {
        return others;
    }

    /**
     * Takes day of year first, then year; returns the first matching row, or null if that day has
     * no entry.
     */
    public Panchangam getPanchangam(int dayOfYear,int year) {
        List<Panchangam> data = find(Panchangam.class,"year = ? and day_of_year = ?",String.valueOf(year),String.valueOf(dayOfYear));
        if(data.size()>0){
            return data.get(0);
        }else {
            return null;
        }
    }

    public String getRasi() {
        return rasi;
    }

    public String getTamilyoga() {
        return tamilyoga;
    }

    public String getThidi() {
        return thidi;
    }

    public String getYogam() {
        return yogam;
    }
}
