/*
 * Reads the yearly prediction text and the paadam list for one rasi from a Sugar ORM table keyed
 * by year and rasi number, returning null when no row exists.
 */
package com.cyvolix.telugucalender.main.data;

import com.orm.SugarRecord;

import java.util.List;

public class GenericRasiPhalam extends SugarRecord {

    private int year;
    private String paadam;
    private int rasi;
    private String phalam;
    public GenericRasiPhalam() {
    }

    public GenericRasiPhalam(int year,int rasi,String paadam,String phalam){
        this.year = year;
        this.paadam = paadam;
        this.rasi = rasi;
        this.phalam = phalam;
    }

    public String getGenericRasiPhalam(int currentYear, int mRasi) {
        List<GenericRasiPhalam> data = find(GenericRasiPhalam.class,"year=? and rasi = ?",""+currentYear,""+mRasi);
        if(data.size()==0){
            return null;
        }
        GenericRasiPhalam row = data.get(0);
        // Turns each stored literal backslash-n pair into a real line break, so text saved on one
        // line displays on several.
        return row.phalam.replaceAll("\\\\n","\n");
    }

    public int getRasi() {
        return rasi;
    }

    /**
     * Takes rasi before year, the reverse order of getGenericRasiPhalam.
     */
    public String getRasiPadams(int mRasi, int currentYear) {
        List<GenericRasiPhalam> data = find(GenericRasiPhalam.class,"year=? and rasi = ?",""+currentYear,""+mRasi);
        if(data.size()==0){
            return null;
        }
        GenericRasiPhalam row = data.get(0);
        return row.paadam.replaceAll("\\\\n","\n");
    }
}
