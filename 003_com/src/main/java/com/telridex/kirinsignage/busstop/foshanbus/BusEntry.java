/*
 * Holds one departure as a time string and a line label and serialises itself with Gson; the
 * no-argument constructor lets Gson build instances when it parses station data.
 */
package com.telridex.kirinsignage.busstop.foshanbus;

import com.google.gson.Gson;

public class BusEntry {

    private String time;
    private String line;

    public BusEntry() {
    }

    public BusEntry(String time, String line) {
        this.time = time;
        this.line = line;
    }


    public String getLine() {
        return line;
    }

    public String getTime() {
        return time;
    }

    public String toJson() {
        Gson gson = new Gson();
        String result = gson.toJson(this);
        return result;
    }
}
