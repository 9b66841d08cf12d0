/*
 * Parses a frame in which the communication board asks for a station name. It reads the SN
 * version, a length-prefixed GBK line name, then the direction, station total, station index and a
 * length-prefixed GBK station name. Each length is checked against the frame, and a failed check
 * returns early, leaving that field and all later ones at their defaults.
 */
package com.telridex.kirinsignage.busguided.tianmaes;

import com.google.gson.Gson;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.utils.ByteUtils2;

//通讯板请求站名
public class LuxianStationName {
    /**
     * 运营板本地报站系统版本
     */
    private byte snVer;
    /**
     * 线路名称长度
     */
    private int lnLength;
    /**
     * 线路名称 如 539
     */
    private String lnName;
    /**
     * 运行方向
     */
    private byte direct;
    /**
     * 当前运行方向站名总数
     */
    private int stationTotal;
    /**
     * 站名索引标志
     */
    private byte stationNo;
    /**
     * 站名长度
     */
    private int snLength;
    /**
     * 站名数据
     */
    private String snName;

    public LuxianStationName(byte[] buffer, int length) {
        if (length < 15) return;
        snVer = buffer[7];
        lnLength = buffer[8];
        // Makes sure the line name and the four single-byte fields after it end before the two
        // trailing bytes. A negative length, from a byte of 0x80 or above, also stops parsing.
        if (lnLength < 0 || 9 + lnLength + 4 > length - 2) return;

        lnName = ByteUtils2.decodeString(buffer, 9, lnLength, "GBK");

        AppLog.logForClass(LuxianStationName.class, "LuxianStationName...lnName=" + lnName + ",data=" + ByteUtils2.hexDump(buffer, lnLength + 1, 8));
        // p indexes the byte right after the line name: a three-byte name puts the direction at 12
        // and the station name length at 15.
        int p = 9 + lnLength;
        direct = buffer[p];
        stationTotal = buffer[p + 1];
        stationNo = buffer[p + 2];
        snLength = buffer[p + 3];
        // The station name must also end before the two trailing bytes: with p at 12 and a 19-byte
        // frame, snLength can be at most 1.
        if (snLength < 0 || p + 3 + 1 + snLength > length - 2) return;
        snName = ByteUtils2.decodeString(buffer, p + 3 + 1, snLength, "GBK");
    }

    public byte getDirect() {
        return direct;
    }

    public int getLnLength() {
        return lnLength;
    }

    public String getLnName() {
        return lnName;
    }

    public int getSnLength() {
        return snLength;
    }

    public String getSnName() {
        return snName;
    }

    public byte getSnVer() {
        return snVer;
    }

    public byte getStationNo() {
        return stationNo;
    }

    public int getStationTotal() {
        return stationTotal;
    }

    public void setDirect(byte direct) {
        this.direct = direct;
    }

    public void setLnLength(int lnLength) {
        this.lnLength = lnLength;
    }

    public void setLnName(String lnName) {
        this.lnName = lnName;
    }

    public void setSnLength(int snLength) {
        this.snLength = snLength;
    }

    public void setSnName(String snName) {
        this.snName = snName;
    }

    public void setSnVer(byte snVer) {
        this.snVer = snVer;
    }

    public void setStationNo(byte stationNo) {
        this.stationNo = stationNo;
    }

    public void setStationTotal(int stationTotal) {
        this.stationTotal = stationTotal;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
