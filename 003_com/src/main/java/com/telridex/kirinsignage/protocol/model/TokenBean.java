/*
 * Adds a token string to JsonBean, read from JSON and written back in toString. Subclasses chain
 * their Assign overloads through TokenBean.Assign, so every model built on it copies the token
 * along with its own fields.
 */
package com.telridex.kirinsignage.protocol.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

public class TokenBean extends JsonBean {
    private String token;

    public TokenBean() {
    }

    public TokenBean(String json) {
        // JsonBean(String) already calls this override, so a TokenBean built from JSON is parsed
        // twice.
        super(json);

        parseJson(json);
    }

    protected boolean Assign(TokenBean source) {
        // JsonBean.Assign only checks for null. Its result is ignored and the check is repeated
        // below.
        super.Assign(source);

        if (source == null)
            return false;

        token = source.token;
        return true;
    }

    public String getToken() {
        return token;
    }

    @Override
    public boolean parseJson(String json) {
        if (json == null || "".equals(json))
            return false;

        boolean result = false;
        Gson gson = new Gson();

        try {
            // getClass() is typed as a TokenBean subclass, so this reaches Assign(TokenBean). A
            // missing "token" key sets token to null.
            result = Assign(gson.fromJson(json, getClass()));
        } catch (JsonSyntaxException ex) {
            AppLog.logForClass(getClass(), json);
            AppLog.printException(ex);
        }

        return result;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Gson serializes the runtime class, so subclasses' fields appear with the token, and null
        // fields are left out.
        return new Gson().toJson(this);
    }
}
