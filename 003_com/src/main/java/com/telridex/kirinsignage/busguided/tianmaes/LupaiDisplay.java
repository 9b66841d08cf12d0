/*
 * Parses one received serial frame into a line code, a service status byte and first and last
 * station names, all GBK text, which gson can turn into JSON. The station pair runs from byte 12
 * up to the two trailing bytes and is split on the first byte equal to 0xFF or 0x80.
 */
package com.telridex.kirinsignage.busguided.tianmaes;

import com.google.gson.Gson;
import com.telridex.kissdk.utils.ByteUtils2;

public class LupaiDisplay {
    /**
     * 包标识
     */
    private byte pkgId;
    /**
     * 线路编号(占4字节)
     */
    private String lineCode;
    /**
     * 运营/非运营信息(0xFF或0x80)
     */
    private byte status;
    /**
     * 始发站名称
     */
    private String firstStation;
    /**
     * 终点站名称
     */
    private String lastStation;

    public LupaiDisplay(byte[] buffer, int length) {
        // Frames shorter than 15 bytes leave every field at its default, so the getters return
        // null or zero.
        if (length < 15) return;
        pkgId = buffer[7];
        // One byte longer than the four copied bytes, so the code is always followed by a zero
        // byte when it is decoded.
        byte[] lineNo = new byte[5];
        ByteUtils2.copyBytes(buffer, 8, 4, lineNo, 0);
        lineCode = ByteUtils2.decodeCString(lineNo, "GBK");
        // A 20-byte frame gives 6 station bytes, indexes 12 to 17.
        int dataElemenetSize = length - 14;
        byte[] remainData = new byte[dataElemenetSize];
        ByteUtils2.copyBytes(buffer, 12, dataElemenetSize, remainData, 0);
        // The extra slot leaves room for the zero written after the longest possible name.
        byte[] dataElement = new byte[dataElemenetSize + 1];
        int eleOffset = 0;
        for (int i = 0; i < dataElemenetSize; i++) {
            // The bytes A, B, 0x80, C give first station AB, status 0x80 and last station C. If no
            // such byte appears, status stays 0 and both names stay null.
            if (remainData[i] == (byte) 0xff || remainData[i] == (byte) 0x80) {
                status = remainData[i];
                dataElement[eleOffset] = 0;
                firstStation = ByteUtils2.decodeCString(dataElement, "GBK");
                eleOffset = 0;
                for (i++; i < dataElemenetSize; i++, eleOffset++) {
                    dataElement[eleOffset] = remainData[i];
                }
                dataElement[eleOffset] = 0;
                lastStation = ByteUtils2.decodeCString(dataElement, "GBK");
                break;
            } else {
                dataElement[eleOffset++] = remainData[i];
            }
        }
    }

    public String getFirstStation() {
        return firstStation;
    }

    public String getLastStation() {
        return lastStation;
    }

    public String getLineCode() {
        return lineCode;
    }

    public byte getPkgId() {
        return pkgId;
    }

    public byte getStatus() {
        return status;
    }

    public void setFirstStation(String firstStation) {
        this.firstStation = firstStation;
    }

    public void setLastStation(String lastStation) {
        this.lastStation = lastStation;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public void setPkgId(byte pkgId) {
        this.pkgId = pkgId;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
