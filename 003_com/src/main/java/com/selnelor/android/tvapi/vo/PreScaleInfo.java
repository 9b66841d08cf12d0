/*
 * Holds a value as two separate ints, Integer and Decimal, each set and read on its own and 0
 * until set. Nothing here combines them into one number.
 */
package com.selnelor.android.tvapi.vo;

public class PreScaleInfo {

    private int Integer;
    private int Decimal;
    public void SetDecimal(int Decimal) {
        this.Decimal = Decimal;
    }
    public void SetInteger(int Integer) {
        this.Integer = Integer;
    }
    public int getDecimal() {
        return Decimal;
    }
    public int getInteger() {
        return Integer;
    }
    @Override
    public String toString() {
        return "PreScaleInfo [Integer=" + Integer + ", Decimal=" + Decimal
            + "]";
    }

}
