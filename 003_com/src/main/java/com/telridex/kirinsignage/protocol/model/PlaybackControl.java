/*
 * Carries a playback command code plus the inherited token, read from JSON. The constants name the
 * codes a caller compares getType against.
 */
package com.telridex.kirinsignage.protocol.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

public class PlaybackControl extends TokenBean {

    /**
     * Codes run from 1 (RESUME) to 5 (PREV). Being static, they are neither read nor written by
     * Gson.
     */
    public final static int RESUME = 1;
    public final static int PAUSE = 2;
    public final static int BACK = 3;
    public final static int NEXT = 4;
    public final static int PREV = 5;

    /**
     * Stays 0 when the JSON has no "type" key, and 0 matches none of the constants.
     */
    private int type;

    public PlaybackControl() {
    }

    public PlaybackControl(String json) {
        // The implicit super() parses nothing, so this is the only parse.
        parseJson(json);
    }

    protected boolean Assign(PlaybackControl source) {
        super.Assign(source);

        if (source == null)
            return false;

        type = source.type;
        return true;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean parseJson(String json) {
        if (json == null || "".equals(json))
            return false;

        boolean result = false;
        Gson gson = new Gson();

        try {
            // Any int is accepted, for example 9, so callers must handle codes outside 1 to 5.
            result = Assign(gson.fromJson(json, getClass()));
        } catch (JsonSyntaxException ex) {
            AppLog.logForClass(PlaybackControl.class, json);
            AppLog.printException(ex);
        }

        return result;
    }

    public void setType(int type) {
        this.type = type;
    }
}
