/*
 * Base for the parsed replies, holding command, status, retcode and body. Subclasses call copyFrom
 * after parsing to move these values from Gson's temporary instance into the live one.
 */
package com.telridex.kirinsignage.bus.protocol;

public class BusResponse {
    private String command;

    private int status;

    private int retcode;

    private String body;

    protected boolean copyFrom(BusResponse response) {
        if (response == null) return false;
        this.command = response.command;
        this.status = response.status;
        this.retcode = response.retcode;
        this.body = response.body;
        return true;
    }


    public int getRetcode() {
        return retcode;
    }
}
