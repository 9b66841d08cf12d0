/*
 * Parses a reply holding a stop name with its buses and routes, on top of the shared BusResponse
 * fields. It parses into a temporary Gson instance and then copies the values into this one.
 */
package com.telridex.kirinsignage.bus.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

import java.util.ArrayList;

public class BusListResponse extends BusResponse {
    private String stopName;
    /**
     * Because the element type is a wildcard, Gson fills these lists with generic JSON values such
     * as maps, strings and doubles rather than a specific class.
     */
    private ArrayList<?> buses;
    private ArrayList<?> routes;

    public BusListResponse() {

    }

    public BusListResponse(String json) {
        parseJson(json);
    }

    /**
     * This overloads rather than overrides, because its parameter type differs from
     * BusResponse.copyFrom. It calls copyFrom last so that the base fields are copied too.
     */
    protected boolean assignFrom(BusListResponse response) {
        if (response == null) return false;
        this.stopName = response.stopName;
        this.buses = response.buses;
        this.routes = response.routes;
        return super.copyFrom(response);
    }

    /**
     * Returns false for null or empty input, for malformed JSON (which is logged) and when Gson
     * yields null. In each of these cases the current fields are left untouched.
     */
    public boolean parseJson(String json) {
        boolean rs = false;

        if (json != null && !"".equals(json)) {
            try {
                Gson gson = new Gson();
                BusListResponse response = gson.fromJson(json, this.getClass());
                rs = assignFrom(response);
            } catch (JsonSyntaxException e) {
                AppLog.logForClass(BusListResponse.class, json);
                AppLog.printException(e);
            }
        }
        return rs;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
