package com.telridex.kirinsignage.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telridex.kirinsignage.protocol.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The websocket's text frame "@#type#index#size#json". */
@RunWith(RobolectricTestRunner.class)
public class NetPacketTest {
    @Test
    public void frameRules() {
        Packet p = Packet.parse("@#2#9#4#abcd");
        assertEquals(2, p.getType());
        assertEquals(9, p.getIndex());
        assertEquals("abcd", p.getData());
        assertNull("size field differs from the data", Packet.parse("@#2#9#5#abcd"));
        assertNull("no @ mark", Packet.parse("$#2#9#4#abcd"));
        assertNull("too few fields", Packet.parse("@#2#9"));
        assertEquals("@#3#9#4#abcd", Packet.encode((byte) 3, 9, 4, "abcd"));
    }

    @Test
    public void dataMayHoldTheSeparator() {
        String json = "{\"pwd\":\"ab#12\"}";
        Packet p = Packet.parse(Packet.encode((byte) 0, 1, json.length(), json));
        assertEquals(json, p.getData());
    }
}
