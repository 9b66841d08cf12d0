/*
 * Describes one stop on a line (name, sequence number Sn, coordinates and a second name, eName)
 * and serializes it with Gson for the web views. LineInfo orders its lists by Sn and treats an Sn
 * of -1 as "append and number automatically".
 */
package com.telridex.kirinsignage.busguided.base;

import com.google.gson.Gson;

public class StationBaseInfo {
    private String Name;
    private int Sn;
    private float Lng;
    private float Lat;
    private String eName;

    public StationBaseInfo() {}

    /**
     * Coordinates stay 0 unless set, and this constructor leaves eName null, which Gson omits from
     * the JSON.
     */
    public StationBaseInfo(String name, int stationSn) {
        this(name, stationSn, null);
    }

    public StationBaseInfo(String name, int stationSn, String ename) {
        Name = name;
        Sn = stationSn;
        eName = ename;
    }

    public float getLat() {
        return Lat;
    }

    public float getLng() {
        return Lng;
    }

    public String getName() {
        return Name;
    }

    public int getSn() {
        return Sn;
    }

    public String geteName() {
        return eName;
    }

    public void setLat(float lat) {
        Lat = lat;
    }

    public void setLng(float lng) {
        Lng = lng;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSn(int sn) {
        Sn = sn;
    }

    public void seteName(String eName) {
        this.eName = eName;
    }

    public String toJson() {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(this);
        return jsonStr;
    }
}
