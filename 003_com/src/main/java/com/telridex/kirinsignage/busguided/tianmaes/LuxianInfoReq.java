/*
 * Parses a request for a line's name and information, reading the screen address from byte 4, the
 * package id from byte 7 and a GBK line name that follows its length byte.
 */
package com.telridex.kirinsignage.busguided.tianmaes;

import com.google.gson.Gson;
import com.telridex.kissdk.utils.ByteUtils2;

//发送请求线路名称和信息
public class LuxianInfoReq {
    /**
     * 屏编号
     */
    private byte devId;
    /**
     * 包标识
     */
    private byte pkgId;
    /**
     * 线路名称长度
     */
    private int lnLength;
    /**
     * 线路名称，如 539
     */
    private String lnName;

    public LuxianInfoReq(byte[] buffer, int length) {
        if (length < 11) return;
        devId = buffer[4];
        pkgId = buffer[7];
        lnLength = buffer[8];
        // The name fills bytes 9 through length-3 and is sized from the frame length rather than
        // from lnLength, so a 14-byte frame yields three bytes such as 539.
        lnName = ByteUtils2.decodeString(buffer, 9, (length - 11), "GBK");
    }

    public byte getDevId() {
        return devId;
    }

    public int getLnLength() {
        return lnLength;
    }

    public String getLnName() {
        return lnName;
    }

    public byte getPkgId() {
        return pkgId;
    }

    public void setDevId(byte devId) {
        this.devId = devId;
    }

    public void setLnLength(int lnLength) {
        this.lnLength = lnLength;
    }

    public void setLnName(String lnName) {
        this.lnName = lnName;
    }

    public void setPkgId(byte pkgId) {
        this.pkgId = pkgId;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
