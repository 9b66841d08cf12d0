/*
 * Holds one bus line's header data (id, name, speed limit, per-direction station totals and
 * service times) and serializes it to JSON with Gson, whose default keys are the field names as
 * written, such as BusId. LineInfo embeds one instance and reads its totals to decide whether its
 * station lists are complete.
 */
package com.telridex.kirinsignage.busguided.base;

import com.google.gson.Gson;

public class BusBaseInfo {
    private String BusId;
    private String BusName;
    private int SpeedLimit;
    private int UpStationTotal;
    private int DownStationTotal;
    private String StartTime;
    private String EndTime;

    /**
     * reset supplies the defaults, so a new object has empty strings, zero totals and a limit of
     * 60, and invalid() reports true until a non-empty id is set.
     */
    public BusBaseInfo() {
        reset();
    }

    public String getBusId() {
        return BusId;
    }

    public String getBusName() {
        return BusName;
    }

    public int getDownStationTotal() {
        return DownStationTotal;
    }

    public String getEndTime() {
        return EndTime;
    }

    public int getSpeedLimit() {
        return SpeedLimit;
    }

    public String getStartTime() {
        return StartTime;
    }

    public int getUpStationTotal() {
        return UpStationTotal;
    }

    /**
     * True for both a null id and an empty one, so the empty id left by reset counts as invalid.
     */
    public boolean invalid() {
        return BusId == null || BusId.isEmpty();
    }

    public void reset() {
        BusId = "";
        BusName = "";
        SpeedLimit = 60;
        UpStationTotal = 0;
        DownStationTotal = 0;
        StartTime = "";
        EndTime = "";
    }

    public void setBusId(String busId) {
        BusId = busId;
    }

    public void setBusName(String busName) {
        BusName = busName;
    }

    public void setDownStationTotal(int downStationTotal) {
        DownStationTotal = downStationTotal;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setSpeedLimit(int speedLimit) {
        SpeedLimit = speedLimit;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public void setUpStationTotal(int upStationTotal) {
        UpStationTotal = upStationTotal;
    }

    public String toJson() {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(this);
        return jsonStr;
    }

    // direction 1 is down, anything else is up
    public void updateTotal(int direction, int total) {
        if (direction == 1) {
            DownStationTotal = total;
        } else {
            UpStationTotal = total;
        }
    }
}
