/*
 * Holds a ctid number and an md5 string with the inherited token. parseJson fills them from JSON
 * by letting Gson build a new instance and copying it in through Assign.
 */
package com.telridex.kirinsignage.protocol.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

public class ContentInfo extends TokenBean {

    /**
     * Has no initializer, because one would run after the super constructor and erase the value
     * already parsed there.
     */
    private int ctid;

    private String md5;

    public ContentInfo() {
    }

    public ContentInfo(String json) {
        // Both super constructors call this class's parseJson, so with the call below the same
        // JSON is deserialized three times.
        super(json);

        parseJson(json);
    }

    protected boolean Assign(ContentInfo source) {
        super.Assign(source);

        if (source == null)
            return false;

        ctid = source.ctid;
        md5 = source.md5;
        return true;
    }

    public int getCtid() {
        return ctid;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public boolean parseJson(String json) {
        if (json == null || "".equals(json))
            return false;

        boolean result = false;
        Gson gson = new Gson();

        try {
            // Absent keys leave 0 for ctid and null for md5, and these replace the current values.
            result = Assign(gson.fromJson(json, getClass()));
        } catch (JsonSyntaxException ex) {
            AppLog.logForClass(ContentInfo.class, json);
            AppLog.printException(ex);
        }

        return result;
    }

    public void setCtid(int ctid) {
        this.ctid = ctid;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
