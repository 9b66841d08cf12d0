/*
 * Fluent builder that appends byte chunks to a list, which build hands to a new Packet. The
 * encoding of numbers is left to ByteUtils2.
 */
package com.rallabex.device.t1000.util;

import com.telridex.kissdk.utils.ByteUtils2;

import java.util.ArrayList;
import java.util.List;

public final class PacketBuilder {
    /**
     * Package-private so that Packet can take this same list.
     */
    List<byte[]> chunks = new ArrayList<>();

    public final Packet build() {
        return new Packet(this);
    }

    public final PacketBuilder putInt(int value) {
        byte[] bytes = ByteUtils2.intToBytes(value);
        chunks.add(bytes);
        return this;
    }

    public final PacketBuilder putShort(short value) {
        byte[] bytes = ByteUtils2.shortToBytes(value);
        chunks.add(bytes);
        return this;
    }

    public final PacketBuilder putBytes(byte[] value) {
        // The caller's array itself is stored, so later changes to it show up in toBytes.
        chunks.add(value);
        return this;
    }
}
