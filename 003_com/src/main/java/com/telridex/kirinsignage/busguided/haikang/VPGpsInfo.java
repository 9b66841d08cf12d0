/*
 * Splits a GPS unit's data into longitude and latitude text and an unsigned speed byte.
 */
package com.telridex.kirinsignage.busguided.haikang;

import com.google.gson.Gson;
import com.telridex.kissdk.utils.ByteUtils2;

public class VPGpsInfo {

    private String lng;
    private String lat;
    private int speed;
    public VPGpsInfo()
    {

    }


    /**
     * Needs at least 21 data bytes: bytes 0 to 9 hold lng and 10 to 19 hold lat, both as GBK text,
     * and byte 20 holds the speed, masked to 0..255. Shorter units leave the fields null and 0.
     */
    public VPGpsInfo(DataUnit du)
    {
        if( du == null || du.getD() == null || du.getL() < 21)
            return;

        lng = ByteUtils2.bytesToString(du.getD(),0,10,"GBK");
        lat = ByteUtils2.bytesToString(du.getD(),10,10,"GBK");
        speed = du.getD()[10*2] & 0xFF;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getSpeed() {
        return speed;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String toJson()
    {
        return new Gson().toJson(this);
    }
}
