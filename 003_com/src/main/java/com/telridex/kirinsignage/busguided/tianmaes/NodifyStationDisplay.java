/*
 * Parses a frame telling the screen which station text to show: the package id at byte 7, then GBK
 * text from byte 8 up to the two trailing bytes.
 */
package com.telridex.kirinsignage.busguided.tianmaes;

import com.google.gson.Gson;
import com.telridex.kissdk.utils.ByteUtils2;

/**
 * 用来通知屏显示的站名
 */
public class NodifyStationDisplay {
    /**
     * 包标识
     */
    private byte pkgId;
    /**
     * 显示内容
     */
    private String info;

    public NodifyStationDisplay(byte[] buffer, int length) {
        if (length < 10) return;
        pkgId = buffer[7];
        // A 10-byte frame decodes a span of zero bytes.
        info = ByteUtils2.decodeString(buffer, 8, length - 10, "GBK");
    }

    public String getInfo() {
        return info;
    }

    public byte getPkgId() {
        return pkgId;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPkgId(byte pkgId) {
        this.pkgId = pkgId;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
