/*
 * Parses an environment-readings reply (temperature, humidity, air quality and similar) into
 * string fields on top of the shared BusResponse fields. It deserializes into a temporary Gson
 * instance and copies the values in.
 */
package com.telridex.kirinsignage.bus.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

public class EnvironmentResponse extends BusResponse {
    /**
     * Every reading is a String, so values are kept as text and any numeric conversion is left to
     * the reader. A key missing from the JSON leaves its field null.
     */
    private String temperature;
    private String humidity;
    private String pm25;
    private String noise;
    private String wind;
    private String pressure;
    private String weather;
    private String visibility;
    private String airQuality;
    private String co2;
    private String tvoc;
    private String lightLevel;
    private String rainfall;
    private String updateTime;

    public EnvironmentResponse() {

    }

    /**
     * Parses at construction and ignores the result. An instance built from bad JSON therefore has
     * null readings and zero base numbers.
     */
    public EnvironmentResponse(String json) {
        parseJson(json);
    }

    /**
     * Copies every reading and then the base fields. Any field added to the class must also be
     * added here, or parsing will drop its value.
     */
    protected boolean assignFrom(EnvironmentResponse response) {
        if (response == null) return false;
        this.temperature = response.temperature;
        this.humidity = response.humidity;
        this.pm25 = response.pm25;
        this.noise = response.noise;
        this.wind = response.wind;
        this.pressure = response.pressure;
        this.weather = response.weather;
        this.visibility = response.visibility;
        this.airQuality = response.airQuality;
        this.co2 = response.co2;
        this.tvoc = response.tvoc;
        this.lightLevel = response.lightLevel;
        this.rainfall = response.rainfall;
        this.updateTime = response.updateTime;
        return super.copyFrom(response);
    }

    public boolean parseJson(String json) {
        boolean rs = false;

        if (json != null && !"".equals(json)) {
            try {
                Gson gson = new Gson();
                // Passing this.getClass() makes Gson build the runtime class, so a subclass would
                // be deserialized with its own fields. That instance is then copied into this one.
                EnvironmentResponse response = gson.fromJson(json, this.getClass());
                rs = assignFrom(response);
            } catch (JsonSyntaxException e) {
                AppLog.logForClass(EnvironmentResponse.class, json);
                AppLog.printException(e);
            }
        }
        return rs;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
