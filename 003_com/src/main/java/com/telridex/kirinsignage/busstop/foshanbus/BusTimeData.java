/*
 * Parses a JSON timetable reply into a list of BusRow entries, on top of the VikIntfResult base
 * fields. loadFromJson parses into a fresh instance and then copies that instance into this one.
 */
package com.telridex.kirinsignage.busstop.foshanbus;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

import java.util.ArrayList;

import melvirex.Http.Intf.VikIntfResult;

public class BusTimeData extends VikIntfResult {

    private ArrayList<BusRow> rows;

    /**
     * Hands data to the base class's Assign, then takes the parsed row list by reference. Returns
     * false only when data is null.
     */
    protected boolean Assign(BusTimeData data) {
        if (data == null) return false;
        super.Assign(data);
        rows = data.rows;
        return true;
    }

    public ArrayList<BusRow> getRows() {
        return rows;
    }

    /**
     * An empty or missing row list counts as invalid, and LineSchedule.load rejects such a reply.
     */
    public boolean isValid() {
        return rows != null && rows.size() > 0;
    }

    @Override
    public boolean loadFromJson(String jsonStr) {
        boolean result = false;
        if (jsonStr != null && jsonStr.isEmpty() == false) {
            try {
                AppLog.logForClass(this.getClass(),jsonStr);
                Gson gson = new Gson();
                // Parsing into getClass() lets a subclass read its own fields. Gson returns null
                // for the literal JSON null, and Assign turns that into false.
                BusTimeData data = gson.fromJson(jsonStr, this.getClass());
                result = Assign(data);
            } catch (JsonSyntaxException e) {
                AppLog.logForClass(this.getClass(),jsonStr);
                AppLog.printException(e);
            }
        }
        return result;
    }

    public void setRows(ArrayList<BusRow> rows) {
        this.rows = rows;
    }

    public String toJson() {
        Gson gson = new Gson();
        String result = gson.toJson(this);
        return result;
    }
}
