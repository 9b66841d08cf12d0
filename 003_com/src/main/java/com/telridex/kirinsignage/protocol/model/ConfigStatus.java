/*
 * Captures the current device name, custom code, server host, admin password and menu-button flag
 * from the settings when constructed, for sending as JSON with the inherited status.
 */
package com.telridex.kirinsignage.protocol.model;

import com.google.gson.Gson;

import app.config.AppConfig;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.intf.ServerConfig;

public class ConfigStatus extends StatusResponse {

    private String dname;
    private String coid;
    private String saddr;
    private String passwd;
    private boolean hmenu;

    public ConfigStatus() {
        // super() sets status to a new VikStatus with v 0. Each field below is read once, so later
        // changes to the settings do not reach an existing instance.
        super();
        this.dname = AppSettings.getDeviceName();
        this.coid = AppConfig.getCustomCode();
        this.saddr = ServerConfig.getServerHost();
        this.passwd = AppSettings.getAdminPassword();
        this.hmenu = AppSettings.isMenuButtonHidden();
    }

    public String getDname() { return dname; }

    public String getCoid() { return coid; }

    public String getSaddr() { return saddr; }

    public String getPasswd() { return passwd; }

    public boolean isHmenu() { return hmenu; }

    public void setDname(String dname) { this.dname = dname; }

    public void setCoid(String coid) { this.coid = coid; }

    public void setSaddr(String saddr) { this.saddr = saddr; }

    public void setPasswd(String passwd) { this.passwd = passwd; }

    public void setHmenu(boolean hmenu) { this.hmenu = hmenu; }

    @Override
    public String toJson() {
        // Gson writes the keys dname, coid, saddr, passwd, hmenu and the inherited status, and
        // leaves out fields that are null.
        return new Gson().toJson(this);
    }
}
