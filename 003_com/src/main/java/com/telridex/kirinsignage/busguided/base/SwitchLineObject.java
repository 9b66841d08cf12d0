/*
 * Carries a line name, an end station and a station id. BusGuidedHelper.callSwitchLineFunc
 * serializes it with Gson, using these field names as JSON keys, and passes it to the registered
 * create functions.
 */
package com.telridex.kirinsignage.busguided.base;

import com.google.gson.Gson;

public class SwitchLineObject {
    private String endStation;
    private String lineName;
    private int stationId;

    public String getEndStation() {
        return endStation;
    }

    public String getLineName() {
        return lineName;
    }

    public int getStationId() {
        return stationId;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public String toJson() {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(this);
        return jsonStr;
    }
}
