package com.telridex.kirinsignage.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telridex.kirinsignage.busdata.BusDataManager;
import com.telridex.kirinsignage.busdata.BusStopLedSign;
import com.telridex.kissdk.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;

/** The LAN LED bus sign: BusDataManager drives BusStopLedSign, which sends paged UDP packets to the controller. */
@RunWith(RobolectricTestRunner.class)
public class NetLedSignTest {
    private static void setStatic(String name, Object value) throws Exception {
        Field f = BusDataManager.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static boolean contains(byte[] b, int len, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= len; i++) {
            for (int j = 0; j < part.length; j++) if (b[i + j] != part[j]) continue outer;
            return true;
        }
        return false;
    }

    private static byte[] nextPacket(DatagramSocket led, byte[] containing) throws Exception {
        for (int i = 0; i < 10; i++) {
            DatagramPacket p = new DatagramPacket(new byte[4096], 4096);
            led.receive(p);
            byte[] b = p.getData();
            int len = p.getLength();
            // frame: AA 55 FF FF, length (LE) = size - 6, ..., command 02, 16-bit sum (LE) of all bytes before it
            assertEquals((byte) 0xAA, b[0]);
            assertEquals((byte) 0x55, b[1]);
            assertEquals(len - 6, (b[4] & 0xFF) | (b[5] & 0xFF) << 8);
            assertEquals(2, b[9]);
            int sum = 0;
            for (int k = 0; k < len - 2; k++) sum += b[k] & 0xFF;
            assertEquals(sum & 0xFFFF, (b[len - 2] & 0xFF) | (b[len - 1] & 0xFF) << 8);
            if (contains(b, len, containing)) return b;
        }
        throw new AssertionError("no packet with the text");
    }

    @Test
    public void busDataReachesTheSignInPages() throws Exception {
        Charset gbk = Charset.forName("GBK");
        try (DatagramSocket led = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            led.setSoTimeout(15000);
            AppSettings.writeSetting("LanLedBusStop", "", "1");
            AppSettings.writeSetting("LedIp", "", "127.0.0.1");
            AppSettings.writeSetting("LedPort", "", "" + led.getLocalPort());
            AppSettings.writeSetting("LedSize", "", "192x32");
            BusStopLedSign sign = new BusStopLedSign();
            setStatic("primaryStore", sign);
            setStatic("cachedState", -1);
            try {
                BusDataManager.initialize();
                nextPacket(led, "192x32".getBytes(gbk));
                assertTrue(BusDataManager.sendBusJson("[{\"ln\":\"10路\",\"p\":3.7,\"d\":850}]"));
                nextPacket(led, "10路".getBytes(gbk));
                byte[] status = "距离 3站,约850米".getBytes(gbk);
                nextPacket(led, status);
            } finally {
                Field t = BusStopLedSign.class.getDeclaredField("updateThread");
                t.setAccessible(true);
                ((BusStopLedSign.UpdateThread) t.get(sign)).cancel();
            }
        }
    }

    @Test
    public void aSignWithoutASizeShowsItsConfigAndMarquee() throws Exception {
        try (DatagramSocket led = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            led.setSoTimeout(15000);
            AppSettings.writeSetting("LanLedBusStop", "", "1");
            AppSettings.writeSetting("LedIp", "", "127.0.0.1");
            AppSettings.writeSetting("LedPort", "", "" + led.getLocalPort());
            AppSettings.writeSetting("LedSize", "", "");   // unconfigured
            AppSettings.writeSetting("LedMarqueeOnly", "", "1");
            AppSettings.writeSetting("LedMarquee", "", "Welcome");
            setStatic("primaryStore", new BusStopLedSign());
            setStatic("cachedState", -1);
            try {
                BusDataManager.initialize();
                nextPacket(led, "DUID:".getBytes(Charset.forName("GBK")));
                nextPacket(led, "Welcome".getBytes(Charset.forName("GBK")));
            } finally {
                AppSettings.writeSetting("LedMarqueeOnly", "", "0");
            }
        }
    }
}
