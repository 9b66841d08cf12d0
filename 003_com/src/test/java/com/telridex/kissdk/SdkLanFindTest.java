package com.telridex.kissdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telridex.kissdk.n.LanFindReceiver;
import com.telridex.kissdk.n.LanFindResponder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import melvirex.Core.VikSysInfo;

/** LAN find: a find datagram to UDP 6995 gets the device's answer. */
@RunWith(RobolectricTestRunner.class)
public class SdkLanFindTest extends SdkTestBase {

    @Test
    public void findDatagramGetsTheDeviceReply() throws Exception {
        AppSettings.setDeviceName("Lobby");
        AppSettings.writeSetting("DisableDevFinder", "", "0");
        RuntimeState.clientRunning = true;
        LanFindReceiver receiver = new LanFindReceiver();
        receiver.start();
        try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            s.setSoTimeout(500);
            byte[] q = "KIDS#LANFIND".getBytes(StandardCharsets.UTF_8);
            DatagramPacket reply = new DatagramPacket(new byte[2048], 2048);
            boolean got = false;
            for (int i = 0; i < 20 && !got; i++) {
                s.send(new DatagramPacket(q, q.length, InetAddress.getLoopbackAddress(), 6995));
                try {
                    s.receive(reply);
                    got = true;
                } catch (java.net.SocketTimeoutException e) {
                    // not bound yet
                }
            }
            assertTrue(got);
            String text = new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8);
            assertTrue(text.startsWith("KIDS#"));
            JsonObject o = JsonParser.parseString(text.substring(5)).getAsJsonObject();
            assertEquals(VikSysInfo.duid(), o.get("duid").getAsString());
            assertEquals("Lobby", o.get("name").getAsString());
        } finally {
            RuntimeState.clientRunning = false;
            receiver.closeSocket();
        }
    }

    @Test
    public void otherTextsAndTheFinderOffByDefaultGetNoReply() {
        assertNull(LanFindResponder.buildFindResponse("KIDS#LANFIND"));
        AppSettings.writeSetting("DisableDevFinder", "", "0");
        assertNull(LanFindResponder.buildFindResponse("HELLO"));
    }
}
