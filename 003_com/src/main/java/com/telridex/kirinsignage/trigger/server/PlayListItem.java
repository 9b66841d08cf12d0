/*
 * Holds one playlist entry from the server's JSON reply and derives a content hash from it.
 * loadFromJson returns null for null or empty text and for malformed JSON, logging the text either
 * way. getMd5 hashes name, order, url and sdate together, but only when url is non-empty, and
 * ServerTasks.checkPlayList passes that hash into the file name it builds.
 */
package com.telridex.kirinsignage.trigger.server;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.utils.SystemUtil;

public class PlayListItem {
    private String name;
    private String order;
    private String sdate;
    private String url;


    public static PlayListItem loadFromJson(String jsonstring) {
        if (jsonstring == null || "".equals(jsonstring)) {
            return null;
        }

        PlayListItem info = null;


        try {
            AppLog.logForClass(PlayListItem.class, jsonstring);
            Gson gson = new Gson();
            info = gson.fromJson(jsonstring, PlayListItem.class);
        } catch (JsonSyntaxException ex) {
            AppLog.logForClass(PlayListItem.class, jsonstring);
            AppLog.printException(ex);
        }

        return info;
    }

    public String getMd5() {
        if (this.url != null && !this.url.isEmpty()) {
            // Java string concatenation writes a null field as the text "null", so name "a", order
            // "1", url "x.mp4" and no sdate hash the string "a1x.mp4null".
            return SystemUtil.md5(name + order + url + sdate);
        } else {
            return null;
        }
    }


    public String getName() {
        return name;
    }

    public String getOrder() {
        return order;
    }

    public String getSdate() {
        return sdate;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
