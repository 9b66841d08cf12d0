/*
 * Holds a gain and an offset for each of red, green and blue as six independent ints, all 0 until
 * set. Nothing here checks ranges or ties a gain to its offset, so each setter changes exactly one
 * value.
 */
package com.selnelor.android.tvapi.vo;

public class ColorTempInfo {

    private int rGain;
    private int gGain;
    private int bGain;
    private int rOffset;
    private int gOffset;
    private int bOffset;

    public int getbGain() {
        return bGain;
    }

    public int getbOffset() {
        return bOffset;
    }

    public int getgGain() {
        return gGain;
    }

    public int getgOffset() {
        return gOffset;
    }

    public int getrGain() {
        return rGain;
    }

    public int getrOffset() {
        return rOffset;
    }

    public void setbGain(int bGain) {
        this.bGain = bGain;
    }
    public void setbOffset(int bOffset) {
        this.bOffset = bOffset;
    }
    public void setgGain(int gGain) {
        this.gGain = gGain;
    }

    public void setgOffset(int gOffset) {
        this.gOffset = gOffset;
    }

    public void setrGain(int rGain) {
        this.rGain = rGain;
    }

    public void setrOffset(int rOffset) {
        this.rOffset = rOffset;
    }

    @Override
    public String toString() {
        // Prints all six values in field declaration order, the three gains before the three
        // offsets, each in red, green, blue order.
        return "ColorTempInfo [rGain=" + rGain + ", gGain=" + gGain
                + ", bGain=" + bGain + ", rOffset=" + rOffset + ", gOffset="
                + gOffset + ", bOffset=" + bOffset + "]";
    }



}
