package com.telridex.kissdk.n;

import com.google.gson.Gson;

/** The answer to a LAN find: the device's id, name and server URL. */
public class LanDeviceInfo {
    private String duid;
    private String name;
    private String url;

    public void setDuid(String duid) { this.duid = duid; }
    public void setName(String name) { this.name = name; }
    public void setUrl(String url) { this.url = url; }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
