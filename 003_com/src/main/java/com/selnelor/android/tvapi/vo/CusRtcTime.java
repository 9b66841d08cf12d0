/*
 * Holds a clock reading split into seven ints: year, month, date, week, hour, minute and second.
 * Each setter stores its value as given, with no range check and no link between fields, so a date
 * of 31 with month 2 is kept unchanged. Every field is 0 until set.
 */
package com.selnelor.android.tvapi.vo;

public class CusRtcTime {

    /**
     * Accessor names drop the leading i of these fields; for example, setRtcYear writes iRtcYear
     * and getRtcSec reads iRtcSec.
     */
    private int iRtcYear;
    private int iRtcMonth;
    private int iRtcDate;
    private int iRtcWeek;
    private int iRtcHour;
    private int iRtcMinute;
    private int iRtcSec;

    public int getRtcDate() {
        return iRtcDate;
    }
    public int getRtcHour() {
        return iRtcHour;
    }
    public int getRtcMinute() {
        return iRtcMinute;
    }
    public int getRtcMonth() {
        return iRtcMonth;
    }
    public int getRtcSec() {
        return iRtcSec;
    }
    public int getRtcWeek() {
        return iRtcWeek;
    }
    public int getRtcYear() {
        return iRtcYear;
    }

    public void setRtcDate(int iRtcDate) {
        this.iRtcDate = iRtcDate;
    }
    public void setRtcHour(int iRtcHour) {
        this.iRtcHour = iRtcHour;
    }
    public void setRtcMinute(int iRtcMinute) {
        this.iRtcMinute = iRtcMinute;
    }
    public void setRtcMonth(int iRtcMonth) {
        this.iRtcMonth = iRtcMonth;
    }
    public void setRtcSec(int iRtcSec) {
        this.iRtcSec = iRtcSec;
    }
    public void setRtcWeek(int iRtcWeek) {
        this.iRtcWeek = iRtcWeek;
    }

    public void setRtcYear(int iRtcYear) {
        this.iRtcYear = iRtcYear;
    }

    @Override
    public String toString() {
        // Lists the fields year through second in declaration order, using the prefixed field
        // names.
        return "CusRtcTime [iRtcYear=" + iRtcYear + ", iRtcMonth=" + iRtcMonth
                + ", iRtcDate=" + iRtcDate + ", iRtcWeek=" + iRtcWeek
                + ", iRtcHour=" + iRtcHour + ", iRtcMinute=" + iRtcMinute
                + ", iRtcSec=" + iRtcSec + "]";
    }


}
