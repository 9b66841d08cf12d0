/*
 * Holds the station list parsed from JSON with a stations array of stationId and lines entries,
 * and looks up one station by its id.
 */
package com.telridex.kirinsignage.busstop.foshanbus;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

import java.util.ArrayList;

public class StationDirectory {
    private ArrayList<StationTimes> stations;

    protected boolean Assign(StationDirectory data) {
        if (data == null) return false;
        stations = data.stations;
        return true;
    }

    /**
     * Scans the list in order and returns the first station with a matching id, or null when none
     * matches or nothing was loaded.
     */
    public StationTimes findStation(int id){
        if(stations!=null && stations.size()>0){
            for (StationTimes station : stations){
                if(station.getStationId()==id){
                    return station;
                }
            }
        }
        return null;
    }

    /**
     * Returns false for a null or empty string, a syntax error or a JSON null. A successful load
     * replaces the whole station list.
     */
    public boolean loadFromJson(String jsonStr) {
        boolean result = false;
        if (jsonStr != null && jsonStr.isEmpty() == false) {
            try {
                AppLog.logForClass(this.getClass(),jsonStr);
                Gson gson = new Gson();
                StationDirectory data = gson.fromJson(jsonStr, this.getClass());
                result = Assign(data);
            } catch (JsonSyntaxException e) {
                AppLog.logForClass(StationDirectory.class,jsonStr);
                AppLog.printException(e);
            }
        }
        return result;
    }
}
