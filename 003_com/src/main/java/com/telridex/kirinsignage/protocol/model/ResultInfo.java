/*
 * Wraps a numeric result code with the inherited token, read from JSON by parseJson through Gson
 * and Assign. toString writes it back out as JSON.
 */
package com.telridex.kirinsignage.protocol.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

public class ResultInfo extends TokenBean {

    /**
     * No initializer, so the code written during the super constructor is kept. An initializer
     * would reset it after the parse.
     */
    private int code;

    public ResultInfo() {
    }

    public ResultInfo(String json) {
        // The super chain already runs this class's parseJson twice, so the JSON is read three
        // times in total.
        super(json);

        parseJson(json);
    }

    protected boolean Assign(ResultInfo source) {
        super.Assign(source);

        if (source == null)
            return false;

        code = source.code;
        return true;
    }

    public int getCode() {
        return code;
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
            AppLog.logForClass(ResultInfo.class, json);
            AppLog.printException(ex);
        }

        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // Produces JSON with code and token, e.g. {"code":1,"token":"t"}.
        return new Gson().toJson(this);
    }
}
