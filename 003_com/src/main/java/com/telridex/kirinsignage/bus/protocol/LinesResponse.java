/*
 * Parses a reply carrying a list of lines plus the shared BusResponse fields. It deserializes into
 * a temporary instance and copies its values into this one.
 */
package com.telridex.kirinsignage.bus.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

import java.util.ArrayList;

public class LinesResponse extends BusResponse {
    /**
     * Because the element type is a wildcard, Gson fills this list with generic JSON values such
     * as maps, strings and doubles. It stays null when the key is absent.
     */
    private ArrayList<?> lines;

    public LinesResponse() {

    }

    public LinesResponse(String json) {
        parseJson(json);
    }

    protected boolean assignFrom(LinesResponse response) {
        if (response == null) return false;
        this.lines = response.lines;
        return super.copyFrom(response);
    }

    /**
     * Returns false for null or empty text, malformed JSON (logged with the raw input) or a null
     * Gson result. In those cases the fields keep their previous values.
     */
    public boolean parseJson(String json) {
        boolean rs = false;

        if (json != null && !"".equals(json)) {
            try {
                Gson gson = new Gson();
                LinesResponse response = gson.fromJson(json, this.getClass());
                rs = assignFrom(response);
            } catch (JsonSyntaxException e) {
                AppLog.logForClass(LinesResponse.class, json);
                AppLog.printException(e);
            }
        }
        return rs;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
