/*
 * Parses a route information frame: direction and IO bytes, a four-byte GBK line code, a station
 * count and the current station index, and, in frames longer than 17 bytes, a length-prefixed
 * combined line name.
 */
package com.telridex.kirinsignage.busguided.tianmaes;

import com.google.gson.Gson;
import com.telridex.kissdk.utils.ByteUtils2;

public class LuxianInfo {
    private byte direct;//运行方向
    private byte ioType;//IO状态
    private String lineCode;//线路编码
    private int stationTotal; //站名总数
    private byte currStation;//本班次站名索引号
    private int hzLnLength;//汇总线路名称长度
    private String hzLnName;//汇总线路名称

    public LuxianInfo(byte[] buffer, int length) {
        // Below 17 bytes nothing is read, and all fields keep their defaults.
        if (length < 17) return;
        direct = buffer[7];
        ioType = buffer[8];
        lineCode = ByteUtils2.decodeString(buffer, 9, 4, "GBK");
        // It is taken from a signed byte, so the stored count lies between -128 and 127.
        stationTotal = buffer[13];
        currStation = buffer[14];
        // At exactly 17 bytes the optional name is absent, which leaves hzLnLength 0 and hzLnName
        // null.
        if (length > 17) {
            hzLnLength = buffer[15];
            // The name's size comes from the frame length, not from hzLnLength: a 20-byte frame
            // decodes bytes 16 and 17.
            hzLnName = ByteUtils2.decodeString(buffer, 16, length - 18, "GBK");
        }
    }

    public byte getCurrStation() {
        return currStation;
    }

    public byte getDirect() {
        return direct;
    }

    public int getHzLnLength() {
        return hzLnLength;
    }

    public String getHzLnName() {
        return hzLnName;
    }

    public byte getIoType() {
        return ioType;
    }

    public String getLineCode() {
        return lineCode;
    }

    public int getStationTotal() {
        return stationTotal;
    }

    public void setCurrStation(byte currStation) {
        this.currStation = currStation;
    }

    public void setDirect(byte direct) {
        this.direct = direct;
    }

    public void setHzLnLength(int hzLnLength) {
        this.hzLnLength = hzLnLength;
    }

    public void setHzLnName(String hzLnName) {
        this.hzLnName = hzLnName;
    }

    public void setIoType(byte ioType) {
        this.ioType = ioType;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public void setStationTotal(int stationTotal) {
        this.stationTotal = stationTotal;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
