/*
 * Read-only record of one display line: order, route name, destination and arrival time. It has no
 * setters or constructor, so Gson fills its fields by reflection when a BusLedResponse is parsed.
 */
package com.telridex.kirinsignage.bus.protocol;

import com.google.gson.Gson;

public class BusLineItem {
    private int order;

    private String routeName;
    private String destination;
    private String arrivalTime;

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getDestination() {
        return destination;
    }


    public int getOrder() {
        return order;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
