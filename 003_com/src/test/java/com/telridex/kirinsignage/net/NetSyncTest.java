package com.telridex.kirinsignage.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.telridex.kirinsignage.sync.SyncBroadcaster;
import com.telridex.kirinsignage.sync.SyncDatagramServer;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import melvirex.ViUtil.Util;

/** Multi-screen sync: SyncDatagramServer (UDP 6997) turns peers' datagrams into broadcasts; SyncBroadcaster sends. */
@RunWith(RobolectricTestRunner.class)
public class NetSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent waitFor(String action, DatagramSocket peer, byte[] datagram) throws Exception {
        for (int i = 0; i < 50; i++) {
            peer.send(new DatagramPacket(datagram, datagram.length, InetAddress.getLoopbackAddress(), 6997));
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent in : shadowOf(app).getBroadcastIntents())
                if (action.equals(in.getAction())) return in;
        }
        return null;
    }

    @Test
    public void playDatagramBecomesSyncPlay() throws Exception {
        RuntimeState.clientRunning = true;
        SyncDatagramServer server = new SyncDatagramServer();
        server.start();
        try (DatagramSocket peer = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            byte[] own = ("KIDS#0#pause#A#" + Util.getDuid()).getBytes(StandardCharsets.UTF_8);
            byte[] play = "KIDS#0#play#A#1#2#3#abc#4#def#PEERDUID".getBytes(StandardCharsets.UTF_8);
            assertNull("own message ignored", waitFor("com.telridex.kirinsignage.ACT_SYNC_PAUSE", peer, own));
            Intent in = waitFor("com.telridex.kirinsignage.ACT_SYNC_PLAY", peer, play);
            assertNotNull(in);
            assertEquals("A", in.getStringExtra("monitor"));
            assertEquals("3", in.getStringExtra("ctid"));
            assertEquals("abc", in.getStringExtra("md5"));
            assertEquals("def", in.getStringExtra("nmd5"));
        } finally {
            RuntimeState.clientRunning = false;
            server.shutdown();
            server.join(5000);
        }
    }

    @Test
    public void sendPlayByBroadcastSetting() throws Exception {
        AppSettings.writeSetting("SyncType", "", "1");
        AppSettings.writeSetting("SyncGroup", "", "5");
        for (String f : new String[]{"syncType", "syncGroup"}) {
            Field fd = SyncBroadcaster.class.getDeclaredField(f);
            fd.setAccessible(true);
            fd.set(null, null);
        }
        SyncBroadcaster.broadcastAddr = "127.0.0.1";
        try (DatagramSocket peer = new DatagramSocket(6997, InetAddress.getLoopbackAddress())) {
            peer.setSoTimeout(5000);
            SyncBroadcaster.sendPlay("A", 1, 2, 3, "abc", false, 4, "def");
            DatagramPacket p = new DatagramPacket(new byte[512], 512);
            peer.receive(p);
            assertEquals("KIDS#5#play#A#1#2#3#abc#4#def#" + Util.getDuid(),
                    new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
        }
    }
}
