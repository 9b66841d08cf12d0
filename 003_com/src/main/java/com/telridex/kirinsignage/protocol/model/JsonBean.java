/*
 * Base of the JSON models. parseJson deserializes into a new instance of the runtime class and
 * passes it to Assign, which subclasses overload to copy their own fields, and toString writes the
 * object back out with Gson.
 */
package com.telridex.kirinsignage.protocol.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

public class JsonBean {
    public JsonBean() {
    }

    public JsonBean(String json) {
        // parseJson is virtual, so a subclass override runs here before the subclass constructor
        // body.
        parseJson(json);
    }

    public boolean parseJson(String json) {
        if (json == null || "".equals(json))
            return false;

        boolean result = false;
        Gson gson = new Gson();

        try {
            // Assign is overloaded, not overridden, so this call only reaches Assign(JsonBean) and
            // copies nothing. A subclass must override parseJson to reach its own Assign.
            result = Assign(gson.fromJson(json, getClass()));
        } catch (JsonSyntaxException ex) {
            AppLog.logForClass(getClass(), json);
            AppLog.printException(ex);
        }

        return result;
    }

    protected boolean Assign(JsonBean source) {
        // True for any non-null instance, even one parsed from "{}".
        return source != null;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
