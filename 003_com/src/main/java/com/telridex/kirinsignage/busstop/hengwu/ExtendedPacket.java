/*
 * Parses a reply whose subtype is byte 6, right after the device id; it is read only when 9 or
 * more bytes arrived, and otherwise stays 0.
 */
package com.telridex.kirinsignage.busstop.hengwu;

import com.google.gson.Gson;

/// <summary>
/// 查询参数数据包
/// </summary>
public class ExtendedPacket extends ResponsePacket {
    private byte subType;

    public ExtendedPacket(byte[] bytes, int length) {
        super(bytes, length);

        if (length < 9) return;

        this.subType = bytes[6];
    }

    public byte getSubType() {
        return subType;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
