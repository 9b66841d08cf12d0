package com.telridex.kirinsignage.custom.haixinclient;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

/** A message of the platform on topic hidevapptopic: the device it is for, its code, and its text (e.g. a program id). */
public class MsgObject {
    private String id;
    private int code;
    private String msg;

    /** Returns null for null, empty or malformed input. */
    public static MsgObject fromJson(String json) {
        MsgObject object = null;
        if (json != null && !"".equals(json)) {
            try {
                object = new Gson().fromJson(json, MsgObject.class);
            } catch (JsonSyntaxException e) {
                AppLog.logForClass(MsgObject.class, json);
                AppLog.printException(e);
            }
        }
        return object;
    }

    public String getId() {
        return id;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
