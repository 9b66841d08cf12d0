/*
 * Holds one battery reading as four ints and turns it into JSON with Gson; the setters let
 * BatteryParser keep a single instance and update only the fields each reply carries.
 */
package com.telridex.kirinsignage.battery;

import com.google.gson.Gson;

public class BatteryInfo {

    /** 电压 放大100倍*/
    private int bv;

    /** 电流 放大100倍 */
    private int coc;

    /** 全部比例/百分比 */
    private int bc;

    private int ber;

    public BatteryInfo() {
    }

    public BatteryInfo(int bv, int coc, int bc, int ber) {
        this.bv = bv;
        this.coc = coc;
        this.bc = bc;
        this.ber = ber;
    }

    public int getBc() {
        return bc;
    }

    public int getBer() {
        return ber;
    }

    public int getBv() {
        return bv;
    }

    public int getCoc() {
        return coc;
    }

    public void setBc(int bc) {
        this.bc = bc;
    }

    public void setBer(int ber) {
        this.ber = ber;
    }

    public void setBv(int bv) {
        this.bv = bv;
    }

    public void setCoc(int coc) {
        this.coc = coc;
    }
    /**
     * Gson writes the private fields under their own names, so renaming a field changes the JSON
     * keys passed on to IotManager.
     */
    public String toJson(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
