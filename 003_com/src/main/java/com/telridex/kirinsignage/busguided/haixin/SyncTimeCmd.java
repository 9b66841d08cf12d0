/*
 * Holds the fields of a time-sync command, but its constructor reads no bytes, so every field
 * stays 0.
 */
package com.telridex.kirinsignage.busguided.haixin;

public class SyncTimeCmd {
    private int year;
    private int month;
    private int dayofmonth;
    private int hour;
    private int minute;
    private int second;
    private int dayofweek;

    public SyncTimeCmd(byte[] data, int first, int last) {
        // 不解析任何字段
    }
}
