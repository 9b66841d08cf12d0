/*
 * Parses a status reply: byte 6 is the status and bytes 7-8 a short value. Both are read only when
 * 9 or more bytes arrived and otherwise stay 0; toJson serializes them with Gson.
 */
package com.telridex.kirinsignage.busstop.hengwu;

import com.google.gson.Gson;
import com.telridex.kissdk.utils.ByteUtils2;

/// <summary>
/// 状态数据包
/// </summary>
class StatusPacket extends ResponsePacket {

    private byte status;    //查询状态参数
    private short value;     //设置值

    public StatusPacket(byte[] bytes, int length) {
        super(bytes, length);

        if (length < 9) return;

        this.status = bytes[6];
        this.value = ByteUtils2.readShort(bytes, 7, false);
    }

    public short getValue() {
        return this.value;
    }

    public byte getStatus() {
        return this.status;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
