package com.telridex.kirinsignage.custom.haixinclient;

import com.google.gson.Gson;

/** The heartbeat published on topic_heartbeat. */
public class HeartbeatObject {
    private String deviceId;
    private String deviceType;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
