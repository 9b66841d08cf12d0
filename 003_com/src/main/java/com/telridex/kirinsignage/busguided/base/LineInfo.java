/*
 * Models a bus line as a BusBaseInfo header plus two station lists, up and down, chosen by an int
 * direction in which 1 means down and any other value means up. addStation keeps each list sorted
 * by Sn and rejects exact name-and-Sn duplicates. isComplete and isFullComplete compare the list
 * sizes with the header's totals. The whole object is serialized with Gson and handed to web views
 * by BusGuidedHelper.callCreateFunc.
 */
package com.telridex.kirinsignage.busguided.base;

import com.google.gson.Gson;

import java.util.ArrayList;

public class LineInfo {
    private BusBaseInfo BusInfo;
    private String CurrentDirection;
    /**
     * The lists start null and are created on the first add or find; Gson leaves null lists out of
     * the JSON.
     */
    private ArrayList<StationBaseInfo> UpStations;
    private ArrayList<StationBaseInfo> DownStations;

    public LineInfo() {
        BusInfo = new BusBaseInfo();
        CurrentDirection = "up";
    }

    // direction 1 is down, anything else is up
    public boolean addStation(int direction, StationBaseInfo stationInfo) {
        // A station is a duplicate only when both name and Sn match; findStation returns null for
        // a null name, so such a station is always added.
        StationBaseInfo sbi = findStation(direction, stationInfo.getName(), stationInfo.getSn());
        if (sbi != null)
            return false;

        ArrayList<StationBaseInfo> stations;
        if (direction == 1) {
            if (DownStations == null)
                DownStations = new ArrayList<>();
            stations = DownStations;
        } else {
            if (UpStations == null)
                UpStations = new ArrayList<>();
            stations = UpStations;
        }
        if (stations == null)
            return false;

        // An Sn of -1 appends the station and numbers it one above the last element, so a last Sn
        // of 7 gives 8 and an empty list gives 1. Any other Sn is inserted after the last element
        // whose Sn is less than or equal to it: with Sns 1, 3, 5 a new 4 lands at index 2, and a
        // second 3 goes after the existing 3.
        int stationSn = stationInfo.getSn();
        int addPosition = stations.size();
        if (stationSn == -1) {//新添加的站点，设置最大序号，添加到最后
            if (stations.size() > 0)
                stationInfo.setSn(stations.get(stations.size()-1).getSn()+1);
            else
                stationInfo.setSn(1);
        } else { //查找插入位置
            addPosition = 0;
            for (int i=0; i<stations.size(); i++) {
                if (stationInfo.getSn() >= stations.get(i).getSn())
                    addPosition = i+1;
            }
        }
        stations.add(addPosition, stationInfo);

        return true;
    }
    public boolean addStation(int direction, String stationName) {
        return addStation(direction, stationName, -1);
    }
    public boolean addStation(int direction, String stationName, int stationSn) {
        StationBaseInfo stationInfo = new StationBaseInfo(stationName, stationSn);
        return addStation(direction, stationInfo);
    }

    /**
     * Creates a missing list as a side effect, so after a find the list is empty rather than null,
     * which changes the null checks in isComplete.
     */
    public StationBaseInfo findStation(int direction, String stationName, int stationSn) {
        if (stationName == null)
            return null;

        ArrayList<StationBaseInfo> stations;
        if (direction == 1) {
            if (DownStations == null)
                DownStations = new ArrayList<>();
            stations = DownStations;
        } else {
            if (UpStations == null)
                UpStations = new ArrayList<>();
            stations = UpStations;
        }
        if (stations == null)
            return null;

        for (int i = 0; i < stations.size(); i++) {
            StationBaseInfo stationInfo = stations.get(i);
            if (stationInfo.getSn() == stationSn && stationName.equals(stationInfo.getName())) {
                return stationInfo;
            }
        }
        return null;
    }

    public BusBaseInfo getBusInfo() {
        return BusInfo;
    }

    public String getCurrentDirection() {
        return CurrentDirection;
    }

    public ArrayList<StationBaseInfo> getDownStations() {
        return DownStations;
    }

    public ArrayList<StationBaseInfo> getUpStations() {
        return UpStations;
    }

    /**
     * Needs a non-empty id and at least one positive total; a direction whose total is zero or
     * less is not checked. Example: an up total of 5, a down total of 0 and five up stations gives
     * true.
     */
    public boolean isComplete() {
        if ("".equals(BusInfo.getBusId()) || (BusInfo.getUpStationTotal() <= 0 && BusInfo.getDownStationTotal() <=0)) {//不完整
            return false;
        }

        if (BusInfo.getUpStationTotal() > 0 && (UpStations == null || UpStations.size() < BusInfo.getUpStationTotal()))
            return false;
        if (BusInfo.getDownStationTotal() > 0 && (DownStations == null || DownStations.size() < BusInfo.getDownStationTotal()))
            return false;

        return true;
    }

    /**
     * Also requires both lists to be non-empty whatever the totals, so the example above, with no
     * down stations, gives false here.
     */
    public boolean isFullComplete() {
        if ("".equals(BusInfo.getBusId()) || (BusInfo.getUpStationTotal() <= 0 && BusInfo.getDownStationTotal() <=0)) {//不完整
            return false;
        }

        if (UpStations == null || UpStations.size() <= 0 || UpStations.size() < BusInfo.getUpStationTotal())
            return false;
        if (DownStations == null || DownStations.size() <= 0 || DownStations.size() < BusInfo.getDownStationTotal())
            return false;

        return true;
    }

    /**
     * Resets the header in place and drops both lists, but keeps CurrentDirection.
     */
    public void reset() {
        BusInfo.reset();
        UpStations = null;
        DownStations = null;
    }

    public void setBusInfo(BusBaseInfo busInfo) {
        BusInfo = busInfo;
    }

    public void setCurrentDirection(String currentDirection) {
        CurrentDirection = currentDirection;
    }

    public void setDownStations(ArrayList<StationBaseInfo> downStations) {
        DownStations = downStations;
    }

    public void setUpStations(ArrayList<StationBaseInfo> upStations) {
        UpStations = upStations;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
