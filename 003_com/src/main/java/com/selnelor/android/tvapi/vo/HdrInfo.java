/*
 * Groups a colour space int, a gamma type int and an HdrMeta. The constructor and SetMetaData
 * store that reference itself, so later changes made to the same HdrMeta object show through
 * getMetaData.
 */
package com.selnelor.android.tvapi.vo;

public class HdrInfo {
    private int  ColorSpace;
    private int  GammaType;
    private HdrMeta  MetaData;
    public HdrInfo(final int  ColorSpace, final int  GammaType, final HdrMeta  MetaData) {
        this.ColorSpace = ColorSpace;
        this.GammaType = GammaType;
        this.MetaData = MetaData;
    }

    public void SetColorSpace(int ColorSpace) {
        this.ColorSpace = ColorSpace;
    }
    public void SetGammaType(int GammaType) {
        this.GammaType = GammaType;
    }
    public void SetMetaData(HdrMeta MetaData) {
        this.MetaData = MetaData;
    }

    public int getColorSpace() {
        return ColorSpace;
    }

    public int getGammaType() {
        return GammaType;
    }

    public HdrMeta getMetaData() {
        return MetaData;
    }

    @Override
    public String toString() {
        // Reports only colour space and gamma type; the metadata has to be printed through
        // getMetaData.
        return "HdrInfo [ColorSpace=" + ColorSpace + ", GammaType=" + GammaType  +"]";
    }
}
