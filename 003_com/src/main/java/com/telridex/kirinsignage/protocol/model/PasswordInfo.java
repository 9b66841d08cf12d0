/*
 * Carries pwd and time strings plus the inherited token. parseJson has Gson build a new instance
 * and copies it in through Assign.
 */
package com.telridex.kirinsignage.protocol.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

public class PasswordInfo extends TokenBean {
    private String pwd;
    private String time;

    public PasswordInfo() {
    }

    public PasswordInfo(String json) {
        // The implicit super() runs the no-argument TokenBean constructor, so the JSON is parsed
        // only once, by this call.
        parseJson(json);
    }

    protected boolean Assign(PasswordInfo source) {
        // Copies the token first. On null it returns false, and the check below then stops before
        // touching pwd or time.
        super.Assign(source);

        if (source == null)
            return false;

        pwd = source.pwd;
        time = source.time;
        return true;
    }

    public String getPwd() { return pwd; }

    public String getTime() { return time; }

    @Override
    public boolean parseJson(String json) {
        if (json == null || "".equals(json))
            return false;

        boolean result = false;
        Gson gson = new Gson();

        try {
            // Missing "pwd" or "time" keys become null and overwrite the current values.
            result = Assign(gson.fromJson(json, getClass()));
        } catch (JsonSyntaxException ex) {
            AppLog.logForClass(PasswordInfo.class, json);
            AppLog.printException(ex);
        }

        return result;
    }

    public void setPwd(String value) { pwd = value; }

    public void setTime(String value) { time = value; }
}
