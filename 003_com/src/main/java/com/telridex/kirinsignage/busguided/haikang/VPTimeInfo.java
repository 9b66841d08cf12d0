/*
 * Decodes a time record from a byte buffer into plain integer fields. The record is a 0x01 tag
 * byte and a two-byte length that must be 8, followed by two year bytes and one byte each for
 * month, day, hour, minute, second and weekday. Each field's bytes are turned into hex text, and
 * that text is read as a decimal number with 0 as the fallback. A record that fails the tag or
 * length check leaves every field 0, which isValid reports as false.
 */
package com.telridex.kirinsignage.busguided.haikang;

import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.HexUtils;
import com.telridex.kissdk.utils.SystemUtil;

public class VPTimeInfo {
    private int year;
    private int month;
    private int dayofmonth;
    private int hour;
    private int minute;
    private int second;
    private int dayofweek;

    /**
     * The length 8 matches the payload exactly: 2 year bytes plus 6 single-byte fields, at i+3
     * through i+10.
     */
    public VPTimeInfo(byte[] buffer,int i,int size) {
        if(buffer[i]!=0x01)
        {
            return;
        }

        short subLen=ByteUtils2.readShort(buffer,i+1,true);
        if(subLen!=8)
            return;

        // A byte 0x09 gives the text "09" and so the value 9. A byte whose hex text holds a
        // letter, such as 0x0A, cannot be read as decimal and yields 0.
        this.year= SystemUtil.parseIntOr(HexUtils.toHexString(buffer,i+3,2),0);
        this.month=SystemUtil.parseIntOr(HexUtils.toHexString(buffer,i+5,1),0);;
        this.dayofmonth=SystemUtil.parseIntOr(HexUtils.toHexString(buffer,i+6,1),0);;
        this.hour=SystemUtil.parseIntOr(HexUtils.toHexString(buffer,i+7,1),0);;
        this.minute=SystemUtil.parseIntOr(HexUtils.toHexString(buffer,i+8,1),0);;
        this.second=SystemUtil.parseIntOr(HexUtils.toHexString(buffer,i+9,1),0);;
        this.dayofweek=SystemUtil.parseIntOr(HexUtils.toHexString(buffer,i+10,1),0);;
    }

    public int getDayofmonth() {
        return dayofmonth;
    }

    public int getDayofweek() {
        return dayofweek;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getMonth() {
        return month;
    }

    public int getSecond() {
        return second;
    }

    public int getYear() {
        return year;
    }


    /**
     * Only the year is checked; a rejected record or an unreadable year leaves it 0.
     */
    public boolean isValid()
    {
        if(this.year>0)
            return true;
        return false;
    }

    public void setDayofmonth(int dayofmonth) {
        this.dayofmonth = dayofmonth;
    }

    public void setDayofweek(int dayofweek) {
        this.dayofweek = dayofweek;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
