/*
 * Parses a frame carrying a GBK text message: the package id at byte 7, a one-byte length at byte
 * 8 and the text from byte 9.
 */
package com.telridex.kirinsignage.busguided.tianmaes;

import com.google.gson.Gson;
import com.telridex.kissdk.utils.ByteUtils2;

public class LupaiImmeMessage {
    private byte pkgId;
    private int msgLen;
    private String msg;

    public LupaiImmeMessage(byte[] buffer, int length) {
        if (length < 11) return;
        pkgId = buffer[7];
        msgLen = buffer[8] & 0xFF;
        // The text length comes from the frame length, covering bytes 9 through length-3. msgLen
        // is read unsigned (0 to 255) but does not bound it.
        msg = ByteUtils2.decodeString(buffer, 9, length - 11, "GBK");
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgLen() {
        return msgLen;
    }

    public byte getPkgId() {
        return pkgId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgLen(int msgLen) {
        this.msgLen = msgLen;
    }

    public void setPkgId(byte pkgId) {
        this.pkgId = pkgId;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
