/*
 * Request envelope that toJson turns into JSON. Callers set the command and token, while
 * BusRequestSender.sendRequest overwrites the sequence with the device id before encoding.
 */
package com.telridex.kirinsignage.bus.protocol;

import com.google.gson.Gson;

public class BusRequest {
    private String token;
    private String command;
    private int sequence;

    public String getCommand() {
        return command;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
