/*
 * Holds year, month, day, hour, minute, second and weekday as private ints, with no accessors.
 */
package com.telridex.kirinsignage.busguided.haikang;

public class SyncTimeCmd {

    private int year;
    private int month;
    private int dayofmonth;
    private int hour;
    private int minute;
    private int second;
    private int dayofweek;

    public SyncTimeCmd(byte[] data, int pos, int length){

    }
}
