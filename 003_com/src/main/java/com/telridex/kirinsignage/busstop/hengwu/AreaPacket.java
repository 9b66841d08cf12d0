/*
 * Serializes one display area (its position, size, flag and mode, plus optional LedContent) into
 * the byte block that LedCommander.updateAreaInfo wraps in a frame. Setters only store values and
 * toBytes reads them at call time, so one instance can be changed and sent again.
 */
package com.telridex.kirinsignage.busstop.hengwu;

import com.telridex.kissdk.utils.ByteUtils2;

/// <summary>
/// 区域数据包类
/// </summary>
public class AreaPacket {

    private byte id;                    //区域ID
    private short left;                  //区域左坐标
    private short top;                   //区域上坐标
    private short width;                 //区域宽度
    private short height;                //区域高度
    private byte flag;                  //标记位
    private byte mode;                  //模式
    /**
     * Optional; when null, toBytes produces only the 12-byte header.
     */
    private LedContent content;     //显示内容

    public byte[] toBytes() {
        byte cbyte[] = null; //内容数据字节
        if (content != null) {
            cbyte = content.toBytes();
        }
        //区域头部固定12字节
        short dlen = (short) 12;
        if (cbyte != null) {
            dlen += cbyte.length;
        }

        byte res[] = new byte[dlen];
        ByteUtils2.writeShort(dlen, res, 0, false);
        // Only bit 0 of flag and the low 5 bits of mode are kept, so flag 1 with mode 4 gives
        // 0x24.
        res[2] = (byte) ((this.flag & 0x01) << 5 | (this.mode & 0x1F));
        res[3] = this.id;
        ByteUtils2.writeShort(this.left, res, 4, false);
        ByteUtils2.writeShort(this.top, res, 6, false);
        ByteUtils2.writeShort(this.width, res, 8, false);
        ByteUtils2.writeShort(this.height, res, 10, false);
        if (cbyte != null) {
            ByteUtils2.copyBytes(cbyte, 0, cbyte.length, res, 12);
        }
        return res;
    }

    public void setId(byte id) {
        this.id = id;
    }

    public void setHeight(short height) {
        this.height = height;
    }

    public void setContent(LedContent content) {
        this.content = content;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setWidth(short width) {
        this.width = width;
    }

    public void setLeft(short left) {
        this.left = left;
    }

    public void setTop(short top) {
        this.top = top;
    }
}
