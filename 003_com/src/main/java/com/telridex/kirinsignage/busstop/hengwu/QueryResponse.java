/*
 * Parses the device-info reply when 20 or more bytes arrived: it copies the version (bytes 6-7),
 * model (8-9) and reserved (10-13), and reads the serial from bytes 14-17. Shorter input leaves
 * the arrays null and the serial 0. toJson serializes all fields, including the inherited type,
 * with Gson.
 */
package com.telridex.kirinsignage.busstop.hengwu;

import com.google.gson.Gson;
import com.telridex.kissdk.utils.ByteUtils2;

/// <summary>
/// 查询数据包
/// </summary>
public class QueryResponse extends ResponsePacket {

    /**
     * 设备编号
     */
    private int serial;
    /**
     * 硬件版本号
     */
    private byte[] version;
    /**
     * 硬件型号
     */
    private byte[] model;
    private byte[] reserved;

    public QueryResponse(byte[] bytes, int length) {
        super(bytes, length);
        if (length < 20) return;

        // Offset 6 + 8 places the serial after the eight bytes of version, model and reserved.
        this.serial = ByteUtils2.readInt(bytes, 6 + 8, false);
        this.version = new byte[2];
        this.model = new byte[2];
        this.reserved = new byte[4];
        ByteUtils2.copyBytes(bytes, 6, 2, this.version, 0);
        ByteUtils2.copyBytes(bytes, 8, 2, this.model, 0);
        ByteUtils2.copyBytes(bytes, 10, 4, this.reserved, 0);
    }

    public byte[] getModel() {
        return model;
    }

    public byte[] getVersion() {
        return version;
    }

    public int getSerial() {
        return serial;
    }

    public byte[] getReserved() {
        return reserved;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
