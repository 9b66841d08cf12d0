/*
 * Base for parsed replies: it takes the packet type from byte 2, where buildFrame writes it, but
 * only for 8 or more bytes; otherwise the type stays 0.
 */
package com.telridex.kirinsignage.busstop.hengwu;

import java.io.Serializable;

/// <summary>
/// 应答数据包
/// </summary>
public class ResponsePacket implements Serializable {
    /**
     * 包类型
     */
    private byte type;
    private static final long serialVersionUID = 1L;

    public ResponsePacket(byte[] bytes, int length) {
        if (length < 8) return;

        this.type = bytes[2];
    }

    public byte getType() {
        return this.type;
    }
}
