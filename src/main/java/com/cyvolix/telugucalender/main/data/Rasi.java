/*
 * Stores one month's prediction text per rasi number through Sugar ORM and returns it for a given
 * year, month and rasi.
 */
package com.cyvolix.telugucalender.main.data;

import com.orm.SugarRecord;

import java.util.List;

public class Rasi extends SugarRecord {

    public int year;
    public int month;
    public int rasi;
    public String rasiPhalam;
    public Rasi() {
    }

    public Rasi(int year,int month,int rasi,String rasiPhalam){
        this.year = year;
        this.month = month;
        this.rasi = rasi;
        this.rasiPhalam = rasiPhalam;
    }
    /**
     * pos is matched against the rasi column; null means no row, and stored backslash-n pairs
     * become line breaks.
     */
    public String getMonthlyRasiPhalam(int month, int year, int pos) {
        List<Rasi> data = find(Rasi.class,"year = ? and month = ? and rasi = ?",""+year,""+month,""+pos);
        if(data.size()==0){
            return null;
        }
        Rasi row = data.get(0);
        return row.rasiPhalam.replaceAll("\\\\n","\n");
    }

    public int getRasi() {
        return rasi;
    }
}
