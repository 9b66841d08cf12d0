/*
 * Holds one channel's settings as five ints (iAudioSys, iMtsMode, iColorSys, iColorSysOriginal,
 * iVolComp) and five boolean flags. It is filled either through the ten-argument constructor or by
 * setters after the empty one. The scan listener uses the setters, unpacks each flag from one bit
 * of a single byte, and leaves iMtsMode at 0.
 */
package com.selnelor.android.tvapi.vo;

public class TvChannelAttr {

    private int iAudioSys;
    private int iMtsMode;
    private int iColorSys;
    private int iColorSysOriginal;
    private boolean bAft;
    private boolean bSkip;
    private boolean bHide;
    private boolean bLock;
    private boolean bFavorite;
    private int iVolComp;

    /**
     * Every int stays 0 and every flag stays false until the setters run.
     */
    public TvChannelAttr(){

    }
    /**
     * The argument order differs from the byte order the scan listener reads: iVolComp comes last
     * here but first in the parcel. All ten arguments are positional, so mixing up two ints or two
     * booleans compiles unnoticed.
     */
    public TvChannelAttr(int iAudioSys, int iMtsMode, int iColorSys,
            int iColorSysOriginal, boolean bAft, boolean bSkip, boolean bHide,
            boolean bLock, boolean bFavorite, int iVolComp) {
        super();
        this.iAudioSys = iAudioSys;
        this.iMtsMode = iMtsMode;
        this.iColorSys = iColorSys;
        this.iColorSysOriginal = iColorSysOriginal;
        this.bAft = bAft;
        this.bSkip = bSkip;
        this.bHide = bHide;
        this.bLock = bLock;
        this.bFavorite = bFavorite;
        this.iVolComp = iVolComp;
    }

    public int getiAudioSys() {
        return iAudioSys;
    }

    public int getiColorSys() {
        return iColorSys;
    }

    public int getiColorSysOriginal() {
        return iColorSysOriginal;
    }

    public int getiMtsMode() {
        return iMtsMode;
    }

    public int getiVolComp() {
        return iVolComp;
    }

    public boolean isbAft() {
        return bAft;
    }
    public boolean isbFavorite() {
        return bFavorite;
    }
    public boolean isbHide() {
        return bHide;
    }
    public boolean isbLock() {
        return bLock;
    }
    public boolean isbSkip() {
        return bSkip;
    }
    public void setbAft(boolean bAft) {
        this.bAft = bAft;
    }
    public void setbFavorite(boolean bFavorite) {
        this.bFavorite = bFavorite;
    }
    public void setbHide(boolean bHide) {
        this.bHide = bHide;
    }
    public void setbLock(boolean bLock) {
        this.bLock = bLock;
    }
    public void setbSkip(boolean bSkip) {
        this.bSkip = bSkip;
    }
    public void setiAudioSys(int iAudioSys) {
        this.iAudioSys = iAudioSys;
    }
    public void setiColorSys(int iColorSys) {
        this.iColorSys = iColorSys;
    }
    public void setiColorSysOriginal(int iColorSysOriginal) {
        this.iColorSysOriginal = iColorSysOriginal;
    }
    public void setiMtsMode(int iMtsMode) {
        this.iMtsMode = iMtsMode;
    }
    public void setiVolComp(int iVolComp) {
        this.iVolComp = iVolComp;
    }

    @Override
    public String toString() {
        // iMtsMode is left out, so a value set through setiMtsMode or the constructor does not
        // appear in this output.
        return "TvChannelAttr [iAudioSys=" + iAudioSys + ", iColorSys=" + iColorSys + ","
                + " iColorSysOriginal=" + iColorSysOriginal + ", bAft=" + bAft + ","
                + " bSkip=" + bSkip+ ", bHide=" + bHide+ ", bLock=" + bLock
                + ", bFavorite=" + bFavorite + ", iVolComp=" + iVolComp + "]";
    }

}
