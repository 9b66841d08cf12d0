/*
 * Concatenates the byte chunks collected by PacketBuilder, in insertion order, into one array.
 */
package com.rallabex.device.t1000.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Packet {
    private List<byte[]> chunks = new ArrayList<>();

    /**
     * Keeps the builder's own list rather than a copy, so chunks added to the builder after build
     * also appear in this packet's output.
     */
    public Packet(PacketBuilder builder) {
        this.chunks = builder.chunks;
    }

    public final byte[] toBytes() {
        byte[] data = new byte[0];
        int offset = 0;
        // Each pass grows the array by the chunk's length, and offset equals the old length. For
        // example, a 4-byte int followed by a 2-byte short gives 6 bytes, and no chunks gives an
        // empty array.
        for (byte[] chunk : this.chunks) {
            //创建一个数组，总长度是原有长度加上新加入数组的长度
            data = Arrays.copyOf(data, data.length + chunk.length);
            //复制数组
            System.arraycopy(chunk, 0, data, offset, chunk.length);
            offset += chunk.length;
        }
        return data;
    }
}
