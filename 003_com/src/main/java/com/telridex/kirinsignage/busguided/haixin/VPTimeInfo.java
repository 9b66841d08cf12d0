/*
 * Decodes a date-time record in which each byte is turned into hex text and then read as a decimal
 * number. The record must start with tag 0x01 and declare a length of exactly 8. Otherwise every
 * field stays 0 and isValid returns false.
 */
package com.telridex.kirinsignage.busguided.haixin;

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
     * Layout from pos: the tag, a length field, then 8 data bytes starting at pos+3. These are a
     * 2-byte year, then one byte each for month, day, hour, minute, second and weekday.
     */
    public VPTimeInfo(byte[] buffer, int pos, int last) {
        if (buffer[pos] != 0x01) {
            return;
        }
        int len = ByteUtils2.readLength(buffer, pos + 1, true);
        if (len != 8) {
            return;
        }

        // For example, year bytes 0x20 0x24 give the text "2024", which is parsed as 2024, and a
        // month byte 0x09 gives "09", which is 9. The 0 passed to parseIntOr is the fallback
        // value.
        String digits = HexUtils.toHexString(buffer, pos + 3, 2);
        year = SystemUtil.parseIntOr(digits, 0);
        digits = HexUtils.toHexString(buffer, pos + 5, 1);
        month = SystemUtil.parseIntOr(digits, 0);
        digits = HexUtils.toHexString(buffer, pos + 6, 1);
        dayofmonth = SystemUtil.parseIntOr(digits, 0);
        digits = HexUtils.toHexString(buffer, pos + 7, 1);
        hour = SystemUtil.parseIntOr(digits, 0);
        digits = HexUtils.toHexString(buffer, pos + 8, 1);
        minute = SystemUtil.parseIntOr(digits, 0);
        digits = HexUtils.toHexString(buffer, pos + 9, 1);
        second = SystemUtil.parseIntOr(digits, 0);
        digits = HexUtils.toHexString(buffer, pos + 10, 1);
        dayofweek = SystemUtil.parseIntOr(digits, 0);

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
     * year stays 0 when the tag or length check fails, so that case reports invalid; a parsed year
     * of 0 does too.
     */
    public boolean isValid() {
        return year > 0;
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
