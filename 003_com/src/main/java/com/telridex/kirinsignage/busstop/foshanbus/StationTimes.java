/*
 * Maps one station id to its list of lines, each with a time field holding a start-end range.
 */
package com.telridex.kirinsignage.busstop.foshanbus;

import java.util.ArrayList;

public class StationTimes {
    private int stationId;
    private  ArrayList<BusEntry> lines;

    public ArrayList<BusEntry> getLines() {
        return lines;
    }

    public int getStationId() {
        return stationId;
    }
}
