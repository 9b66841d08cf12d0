/*
 * Parses a reply whose JSON carries a list of line items, keeping that list along with the common
 * fields from BusResponse. The String constructor parses straight away, and toJson turns the
 * object back into JSON.
 */
package com.telridex.kirinsignage.bus.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

import java.util.ArrayList;

public class BusLedResponse extends BusResponse {
    private ArrayList<BusLineItem> items;

    public BusLedResponse() {

    }

    public BusLedResponse(String json) {
        parseJson(json);
    }


    /**
     * Takes the item list reference from the freshly parsed instance, then the base fields through
     * copyFrom. It returns false only for a null source.
     */
    protected boolean assignFrom(BusLedResponse response) {
        if (response == null) return false;
        this.items = response.items;
        return super.copyFrom(response);
    }

    public ArrayList<BusLineItem> getItems() {
        return items;
    }

    public boolean parseJson(String json) {
        boolean rs = false;

        if (json != null && !"".equals(json)) {
            try {
                Gson gson = new Gson();
                // Gson always builds a separate instance of the runtime class, so its fields are
                // moved into this one afterwards. Null or empty input skips this step and returns
                // false. Malformed JSON is logged and also returns false.
                BusLedResponse response = gson.fromJson(json, this.getClass());
                rs = assignFrom(response);
            } catch (JsonSyntaxException e) {
                AppLog.logForClass(BusLedResponse.class, json);
                AppLog.printException(e);
            }
        }
        return rs;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
