package com.telridex.kissdk.sys;

/** One configuration item of the status report: setting name, section and value. */
public class AuthToken {
    private String name;
    private String sect;
    private String value;

    public AuthToken(String name, String sect, String value) {
        this.name = name;
        this.sect = sect;
        this.value = value;
    }
}
