/*
 * Holds one position report decoded from a DataUnit: longitude and latitude as GBK text, plus a
 * speed byte. Gson turns it into JSON.
 */
package com.telridex.kirinsignage.busguided.haixin;

import com.google.gson.Gson;
import com.telridex.kissdk.utils.ByteUtils2;

public class VPGpsInfo {
    private String lng;//经度
    private String lat;//纬度
    private int speed; //多少公里/小时1


    public VPGpsInfo(){

    }

    /**
     * Needs at least 21 data bytes: 10 for longitude, 10 for latitude and 1 for speed. With less
     * data, or none, the strings stay null and speed stays 0.
     */
    public VPGpsInfo(DataUnit item){

        if(item==null||item.getD()==null||item.getL()<21){
            return;
        }
        this.lng=ByteUtils2.decodeString(item.getD(),0 ,10,"GBK");
        this.lat=ByteUtils2.decodeString(item.getD(),10 ,10,"GBK");
        // The 0xff mask reads speed as 0..255. For example, byte 0x96 gives 150 rather than -106.
        this.speed= item.getD()[20]&0xff;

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

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
