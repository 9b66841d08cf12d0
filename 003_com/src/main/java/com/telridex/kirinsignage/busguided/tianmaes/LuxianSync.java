/*
 * Parses a line sync frame: the package id, the timetable version, then four length-prefixed GBK
 * strings in a row, namely the line name, the first and last station names and the first and last
 * bus times. A cursor walks through the length bytes, and parsing stops at the first field that
 * reaches the two trailing bytes, leaving the rest at their defaults.
 */
package com.telridex.kirinsignage.busguided.tianmaes;

import com.google.gson.Gson;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.utils.ByteUtils2;

public class LuxianSync {
    /**
     * 包标识
     */
    private byte pkgId;
    /**
     * 电子班表版本
     */
    private byte listVer;
    /**
     * 线路长度
     */
    private int lnLength;
    /**
     * 线路名称
     */
    private String lnName;
    private int fsLength;//始发站名称长度
    private String fsName;//始发站名称
    private int lsLength;//终点站名称长度
    private String lsName;//终点站名称
    private int tseLength;//始末班车时间的长度
    private String timeSE;//始末班车时间

    public LuxianSync(byte[] buffer, int length) {
        if (length < 15) return;
        int pos = 0;
        //1 包标识  7
        pkgId = buffer[7];
        //2 电子班表版本  8
        listVer = buffer[8];
        //3 线路名称(长度)
        lnLength = buffer[9] == (byte) 0xff ? 0 : (buffer[9] & 0xff);
        // Every length byte in this frame is read unsigned, and 0xFF counts as zero. Parsing goes
        // on only if at least one byte, the first-station length, lies between the line name and
        // the two trailing bytes.
        if (10 + lnLength + 2 >= length) return;
        lnName = ByteUtils2.decodeString(buffer, 10, lnLength, "GBK");
        AppLog.logForClass(LuxianSync.class, "LuxianSync...lnName=" + lnName + ",data=" + ByteUtils2.hexDump(buffer, pos + 1 + lnLength, 9));
        //始发站长度字段位于线路名称之后再偏移9字节
        pos += (1 + lnLength + 9);
        //4 始发站名称(长度)
        fsLength = buffer[pos] == (byte) 0xff ? 0 : (buffer[pos] & 0xff);
        // pos starts at 10 plus the name length, which is the byte right after the line name. A
        // name at bytes 10 to 12 puts the first-station length at 13, and pos now points at its
        // first text byte.
        pos++;
        // A string is decoded only if it is non-empty and ends before the two trailing bytes.
        // Otherwise it stays null, but pos still advances by the declared length.
        if (fsLength > 0 && (pos + fsLength + 2 <= length)) {
            fsName = ByteUtils2.decodeString(buffer, pos, fsLength, "GBK");
        }
        pos += fsLength;
        // Stops once the cursor reaches the trailing two bytes, so a frame that ends after the
        // first station leaves the last station and the times unset.
        if (pos >= length - 2) return;
        //5 终点站名称(长度)
        lsLength = buffer[pos] == (byte) 0xff ? 0 : (buffer[pos] & 0xff);
        pos++;
        if (lsLength > 0 && (pos + lsLength + 2 <= length)) {
            lsName = ByteUtils2.decodeString(buffer, pos, lsLength, "GBK");
        }
        pos += lsLength;
        if (pos >= length - 2) return;
        //6 始末班车时间(长度)
        tseLength = buffer[pos] == (byte) 0xff ? 0 : (buffer[pos] & 0xff);
        pos++;
        // No check follows the times field, and any bytes after it are ignored.
        if (tseLength > 0 && (pos + tseLength + 2 <= length)) {
            timeSE = ByteUtils2.decodeString(buffer, pos, tseLength, "GBK");
        }
    }

    public int getFsLength() {
        return fsLength;
    }

    public String getFsName() {
        return fsName;
    }

    public byte getListVer() {
        return listVer;
    }

    public int getLnLength() {
        return lnLength;
    }

    public String getLnName() {
        return lnName;
    }

    public int getLsLength() {
        return lsLength;
    }

    public String getLsName() {
        return lsName;
    }

    public byte getPkgId() {
        return pkgId;
    }

    public String getTimeSE() {
        return timeSE;
    }

    public int getTseLength() {
        return tseLength;
    }

    public void setFsLength(int fsLength) {
        this.fsLength = fsLength;
    }

    public void setFsName(String fsName) {
        this.fsName = fsName;
    }

    public void setListVer(byte listVer) {
        this.listVer = listVer;
    }

    public void setLnLength(int lnLength) {
        this.lnLength = lnLength;
    }

    public void setLnName(String lnName) {
        this.lnName = lnName;
    }

    public void setLsLength(int lsLength) {
        this.lsLength = lsLength;
    }

    public void setLsName(String lsName) {
        this.lsName = lsName;
    }

    public void setPkgId(byte pkgId) {
        this.pkgId = pkgId;
    }

    public void setTimeSE(String timeSE) {
        this.timeSE = timeSE;
    }

    public void setTseLength(int tseLength) {
        this.tseLength = tseLength;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
