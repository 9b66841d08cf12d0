/*
 * Holds the server's upgrade reply, a status flag and a server-relative file path. loadFromJson
 * parses it and returns null for null or empty text or malformed JSON, logging the text.
 */
package com.telridex.kirinsignage.trigger.server;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

public class UpgradeInfo {
    /**
     * Gson leaves status at 0 when the reply omits it, and checkUpgrade downloads only on status
     * 1.
     */
    private int status;
    private String urlpath;


    public static UpgradeInfo loadFromJson(String jsonstring) {
        if (jsonstring == null || "".equals(jsonstring)) {
            return null;
        }

        UpgradeInfo info = null;


        try {
            AppLog.logForClass(UpgradeInfo.class, jsonstring);
            Gson gson = new Gson();
            info = gson.fromJson(jsonstring, UpgradeInfo.class);
        } catch (JsonSyntaxException ex) {
            AppLog.logForClass(UpgradeInfo.class, jsonstring);
            AppLog.printException(ex);
        }

        return info;
    }

    public int getStatus() {
        return status;
    }

    public String getUrlpath() {
        return urlpath;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrlpath(String urlpath) {
        this.urlpath = urlpath;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
