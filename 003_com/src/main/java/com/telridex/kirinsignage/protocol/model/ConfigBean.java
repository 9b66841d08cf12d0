/*
 * Holds five values (dname, coid, saddr, passwd, hmenu) plus the inherited token, filled from JSON
 * whose keys match the field names, the same names ConfigStatus writes. parseJson lets Gson build
 * a separate instance of the runtime class, and Assign copies its fields into this one, so the
 * object is updated in place.
 */
package com.telridex.kirinsignage.protocol.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

public class ConfigBean extends TokenBean {
    private String dname;
    private String coid;
    private String saddr;
    private String passwd;
    private boolean hmenu;

    public ConfigBean() {
    }

    public ConfigBean(String json) {
        // The implicit super() runs the no-argument TokenBean constructor, which parses nothing,
        // so the JSON is read once, here.
        parseJson(json);
    }

    protected boolean Assign(ConfigBean source) {
        // Runs before the null check so the token is copied too; on null it returns false without
        // changes, and the check below then stops.
        super.Assign(source);

        if (source == null)
            return false;

        dname = source.dname;
        coid = source.coid;
        saddr = source.saddr;
        passwd = source.passwd;
        hmenu = source.hmenu;
        return true;
    }

    public String getDname() {
        return dname;
    }

    public String getCoid() {
        return coid;
    }

    public String getSaddr() {
        return saddr;
    }

    public String getPasswd() {
        return passwd;
    }

    public boolean isHmenu() {
        return hmenu;
    }

    @Override
    public boolean parseJson(String json) {
        if (json == null || "".equals(json))
            return false;

        boolean result = false;
        Gson gson = new Gson();

        try {
            // getClass() is typed as a ConfigBean subclass, so this reaches Assign(ConfigBean). A
            // key missing from the JSON leaves null or false on the new instance, and that value
            // overwrites the current one.
            result = Assign(gson.fromJson(json, getClass()));
        } catch (JsonSyntaxException ex) {
            AppLog.logForClass(ConfigBean.class, json);
            AppLog.printException(ex);
        }

        return result;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setCoid(String coid) {
        this.coid = coid;
    }

    public void setSaddr(String saddr) {
        this.saddr = saddr;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setHmenu(boolean hmenu) {
        this.hmenu = hmenu;
    }
}
