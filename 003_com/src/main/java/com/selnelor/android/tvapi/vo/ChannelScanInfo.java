/*
 * Holds one scan-progress sample of current frequency, band and program count. The scan listener
 * fills it from three parcel ints, in that order, and passes it to onChannelScanProgress; every
 * field is 0 until set.
 */
package com.selnelor.android.tvapi.vo;

public class ChannelScanInfo {
    private int currFreq;
    private int enBand;
    private int programCount;

    public int getCurrFreq() {
        return currFreq;
    }

    public int getEnBand() {
        return enBand;
    }

    public int getProgramCount() {
        return programCount;
    }

    public void setCurrFreq(int currFreq) {
        this.currFreq = currFreq;
    }

    public void setEnBand(int enBand) {
        this.enBand = enBand;
    }

    public void setProgramCount(int programCount) {
        this.programCount = programCount;
    }

    @Override
    public String toString() {
        return "ChannelScanInfo [currFreq=" + currFreq + ", enBand=" + enBand
                + ", programCount=" + programCount + "]";
    }
}
