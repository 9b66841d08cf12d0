/*
 * Plain holder for red, green and blue ints, stored as given with no range check and 0 until set.
 * Setters use a capitalised Set prefix while getters use get.
 */
package com.selnelor.android.tvapi.vo;

public class ColorInfo {

    private int red;
    private int green;
    private int blue;
    public void SetBlueValue(int blue) {
        this.blue = blue;
    }
    public void SetGreenValue(int green) {
        this.green = green;
    }
    public void SetRedValue(int red) {
        this.red = red;
    }
    public int getBlueValue() {
        return blue;
    }
    public int getGreenValue() {
        return green;
    }
    public int getRedValue() {
        return red;
    }

    @Override
    public String toString() {
        return "ColorInfo [red=" + red + ", green=" + green
            + ", blue=" + blue + "]";
    }

}
