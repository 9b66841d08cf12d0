/*
 * Holds twelve ints: three X/Y primary pairs indexed 0 to 2, a white point X/Y pair, maximum and
 * minimum mastering luminance, maximum content light level and maximum frame-average light level.
 * The constructor sets all of them at once, and each can later be replaced by its own setter and
 * read by its getter. Nothing checks ranges or links fields, so a minimum above the maximum is
 * kept as given. HdrInfo holds this object by reference, so setters called afterwards are seen
 * through it.
 */
package com.selnelor.android.tvapi.vo;

public class HdrMeta {
        private int u32DispPrimariesX0;
        private int u32DispPrimariesY0;
        private int u32DispPrimariesX1;
        private int u32DispPrimariesY1;
        private int u32DispPrimariesX2;
        private int u32DispPrimariesY2;
        private int u32WhitePointX;
        private int u32WhitePointY;
        private int u32MaxDispMasteringLuminance;
        private int u32MinDispMasteringLuminance;
        private int u32MaxContentLightLevel;
        private int u32MaxFrmAverageLightLevel;

    /**
     * All twelve arguments are positional ints in field declaration order: X0, Y0, X1, Y1, X2, Y2,
     * white X, white Y, max then min mastering luminance, then max content and max frame-average
     * light level. Swapping two of them still compiles, so callers must follow this order exactly.
     */
    public HdrMeta(final int u32DispPrimariesX0, final int u32DispPrimariesY0, final int u32DispPrimariesX1,
                final int u32DispPrimariesY1, final int u32DispPrimariesX2, final int u32DispPrimariesY2,
                final int u32WhitePointX, final int u32WhitePointY, final int u32MaxDispMasteringLuminance,
                final int u32MinDispMasteringLuminance, final int u32MaxContentLightLevel, final int u32MaxFrmAverageLightLevel) {
            // Each argument goes to the field of the same name, with no check or conversion.
            this.u32DispPrimariesX0 = u32DispPrimariesX0;
            this.u32DispPrimariesY0 = u32DispPrimariesY0;
            this.u32DispPrimariesX1 = u32DispPrimariesX1;
            this.u32DispPrimariesY1 = u32DispPrimariesY1;
            this.u32DispPrimariesX2 = u32DispPrimariesX2;
            this.u32DispPrimariesY2 = u32DispPrimariesY2;
            this.u32WhitePointX = u32WhitePointX;
            this.u32WhitePointY = u32WhitePointY;
            this.u32MaxDispMasteringLuminance = u32MaxDispMasteringLuminance;
            this.u32MinDispMasteringLuminance  = u32MinDispMasteringLuminance;
            this.u32MaxContentLightLevel = u32MaxContentLightLevel;
            this.u32MaxFrmAverageLightLevel = u32MaxFrmAverageLightLevel;
    }

    /**
     * Setters use a capitalised Set prefix and are sorted by name, X0 to X2 before Y0 to Y2, not
     * in constructor order. Each one writes a single field and leaves the rest untouched.
     */
    public void SetDispPrimariesX0(int u32DispPrimariesX0) {
        this.u32DispPrimariesX0 = u32DispPrimariesX0;
    }
    public void SetDispPrimariesX1(int u32DispPrimariesX1) {
        this.u32DispPrimariesX1 = u32DispPrimariesX1;
    }
    public void SetDispPrimariesX2(int u32DispPrimariesX2) {
        this.u32DispPrimariesX2 = u32DispPrimariesX2;
    }
    public void SetDispPrimariesY0(int u32DispPrimariesY0) {
        this.u32DispPrimariesY0 = u32DispPrimariesY0;
    }
    public void SetDispPrimariesY1(int u32DispPrimariesY1) {
        this.u32DispPrimariesY1 = u32DispPrimariesY1;
    }
    public void SetDispPrimariesY2(int u32DispPrimariesY2) {
        this.u32DispPrimariesY2 = u32DispPrimariesY2;
    }
    public void SetMaxContentLightLevel(int u32MaxContentLightLevel) {
        this.u32MaxContentLightLevel = u32MaxContentLightLevel;
    }
    public void SetMaxDispMasteringLuminance(int u32MaxDispMasteringLuminance) {
        this.u32MaxDispMasteringLuminance = u32MaxDispMasteringLuminance;
    }
    public void SetMaxFrmAverageLightLevel(int u32MaxFrmAverageLightLevel) {
        this.u32MaxFrmAverageLightLevel = u32MaxFrmAverageLightLevel;
    }
    public void SetMinDispMasteringLuminance(int u32MinDispMasteringLuminance) {
        this.u32MinDispMasteringLuminance = u32MinDispMasteringLuminance;
    }
    public void SetWhitePointX(int u32WhitePointX) {
        this.u32WhitePointX = u32WhitePointX;
    }
    public void SetWhitePointY(int u32WhitePointY) {
        this.u32WhitePointY = u32WhitePointY;
    }

    /**
     * Getters mirror the setters one for one, in the same sorted order, and return each stored int
     * exactly as it was set.
     */
    public int getDispPrimariesX0() {
        return u32DispPrimariesX0;
    }
    public int getDispPrimariesX1() {
        return u32DispPrimariesX1;
    }
    public int getDispPrimariesX2() {
        return u32DispPrimariesX2;
    }
    public int getDispPrimariesY0() {
        return u32DispPrimariesY0;
    }
    public int getDispPrimariesY1() {
        return u32DispPrimariesY1;
    }
    public int getDispPrimariesY2() {
        return u32DispPrimariesY2;
    }
    public int getMaxContentLightLevel() {
        return u32MaxContentLightLevel;
    }
    public int getMaxDispMasteringLuminance() {
        return u32MaxDispMasteringLuminance;
    }
    public int getMaxFrmAverageLightLevel() {
        return u32MaxFrmAverageLightLevel;
    }
    public int getMinDispMasteringLuminance() {
        return u32MinDispMasteringLuminance;
    }
    public int getWhitePointX() {
        return u32WhitePointX;
    }
    public int getWhitePointY() {
        return u32WhitePointY;
    }

    @Override
    public String toString() {
        // Prints all twelve fields in declaration order under their full field names, so the
        // output follows the constructor's argument order.
        return "HdrMeta [u32DispPrimariesX0=" + u32DispPrimariesX0 + ", u32DispPrimariesY0=" + u32DispPrimariesY0
                    + ", u32DispPrimariesX1=" + u32DispPrimariesX1 + ", u32DispPrimariesY1=" + u32DispPrimariesY1
                    + ", u32DispPrimariesX2=" + u32DispPrimariesX2 + ", u32DispPrimariesY2=" + u32DispPrimariesY2
                    + ", u32WhitePointX=" + u32WhitePointX + ", u32WhitePointY=" + u32WhitePointY
                    + ", u32MaxDispMasteringLuminance=" + u32MaxDispMasteringLuminance
                    + ", u32MinDispMasteringLuminance=" + u32MinDispMasteringLuminance
                    + ", u32MaxContentLightLevel=" + u32MaxContentLightLevel
                    + ", u32MaxFrmAverageLightLevel=" + u32MaxFrmAverageLightLevel
                    + "]";
    }
}
