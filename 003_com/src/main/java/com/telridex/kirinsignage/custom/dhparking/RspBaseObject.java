package com.telridex.kirinsignage.custom.dhparking;

/** Common part of the parking server's replies, filled by Gson: result code and message. */
public class RspBaseObject {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
