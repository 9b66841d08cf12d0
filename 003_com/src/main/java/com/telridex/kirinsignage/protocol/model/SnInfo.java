/*
 * Holds an sn string with the inherited token, parsed from JSON through Gson and copied in by
 * Assign.
 */
package com.telridex.kirinsignage.protocol.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

public class SnInfo extends TokenBean {

    /**
     * Has no initializer, so the value set while the super constructor parses is not reset
     * afterwards.
     */
    private String sn;

    public SnInfo() {
        super();
    }

    public SnInfo(String json) {
        // super(json) already runs this class's parseJson twice, so this call makes the third
        // pass.
        super(json);
        parseJson(json);
    }

    protected boolean Assign(SnInfo $value) {
        // Copies the token first. A null source returns false before sn is touched.
        super.Assign($value);

        if ($value == null)
            return false;

        sn = $value.sn;
        return true;
    }

    public String getSn() {
        return sn;
    }

    @Override
    public boolean parseJson(String json) {
        if (json == null || "".equals(json))
            return false;

        boolean result = false;
        Gson gson = new Gson();

        try {
            result = Assign(gson.fromJson(json, getClass()));
        } catch (JsonSyntaxException ex) {
            AppLog.logForClass(SnInfo.class, json);
            AppLog.printException(ex);
        }

        return result;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
