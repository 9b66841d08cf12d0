/*
 * Read-only holder pairing one bus line label with its departure-times string.
 */
package com.telridex.kirinsignage.busstop.foshanbus;

public class BusRow {
    private String line;
    private String times;

    public String getLine() {
        return line;
    }


    public String getTimes() {
        return times;
    }



}
