/*
 * Carries one station switch event (line id, station name and number, lineDir and inOut) that
 * BusGuidedHelper.callSwitchFunc serializes and passes to each registered switch function.
 */
package com.telridex.kirinsignage.busguided.base;

import com.google.gson.Gson;

public class SwitchStation {
    private String lineId;
    private String stationName;
    private int lineDir;
    private int stationNo;
    private int inOut;

    public int getInOut() {
        return inOut;
    }

    public int getLineDir() {
        return lineDir;
    }

    public String getLineId() {
        return lineId;
    }

    public String getStationName() {
        return stationName;
    }

    public int getStationNo() {
        return stationNo;
    }

    public void setInOut(int inOut) {
        this.inOut = inOut;
    }

    public void setLineDir(int lineDir) {
        this.lineDir = lineDir;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStationNo(int stationNo) {
        this.stationNo = stationNo;
    }

    /**
     * Field names become the JSON keys, and an unset lineId or stationName is left out because
     * Gson skips null fields by default.
     */
    public String toJson() {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(this);
        return jsonStr;
    }
}
