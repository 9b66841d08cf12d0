/*
 * Carries a single mark string plus the inherited token, filled from JSON by parseJson through
 * Gson and Assign.
 */
package com.telridex.kirinsignage.protocol.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

public class MarkInfo extends TokenBean {
    /**
     * No initializer, so the value written during the super constructor is kept. Adding one would
     * clear it after the parse.
     */
    private String mark;

    public MarkInfo() {
    }

    public MarkInfo(String json) {
        // The super chain already calls this parseJson twice, so the JSON is read three times in
        // all.
        super(json);

        parseJson(json);
    }

    protected boolean Assign(MarkInfo source) {
        super.Assign(source);

        if (source == null)
            return false;

        mark = source.mark;
        return true;
    }

    public String getMark() {
        return mark;
    }

    @Override
    public boolean parseJson(String json) {
        if (json == null || "".equals(json))
            return false;

        boolean result = false;
        Gson gson = new Gson();

        try {
            // A JSON object without "mark" sets mark to null, replacing any earlier value.
            result = Assign(gson.fromJson(json, getClass()));
        } catch (JsonSyntaxException ex) {
            AppLog.logForClass(MarkInfo.class, json);
            AppLog.printException(ex);
        }

        return result;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
