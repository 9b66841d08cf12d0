package com.telridex.kirinsignage.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calrorix.serialport.ShadowSerialPort;
import com.telridex.kirinsignage.hwparser.ViSerialPortParser;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import melvirex.Core.AppPrefs;

/** The UDP-to-serial bridge (serial action DT<port>, UdpServerParser): datagrams go to the port, its reads go back. */
@RunWith(RobolectricTestRunner.class)
public class NetUdpBridgeTest {
    @Test
    public void datagramToSerialAndBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (AppPrefs.appContext == null) AppPrefs.appContext = app;
        RuntimeState.clientRunning = true;
        final LinkedBlockingQueue<byte[]> fromDevice = new LinkedBlockingQueue<>();
        ByteArrayOutputStream toDevice = new ByteArrayOutputStream();
        ShadowSerialPort.attach("/dev/ttyN0", new InputStream() {
            @Override
            public int read() {
                return -1;
            }

            @Override
            public int read(byte[] b, int off, int len) {
                try {
                    byte[] f = fromDevice.poll(50, TimeUnit.MILLISECONDS);
                    if (f == null) return 0;
                    System.arraycopy(f, 0, b, off, f.length);
                    return f.length;
                } catch (InterruptedException e) {
                    return 0;
                }
            }
        }, toDevice);
        ViSerialPortParser parser = null;
        try (DatagramSocket host = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            int port;
            try (DatagramSocket free = new DatagramSocket()) {
                port = free.getLocalPort();
            }
            AppSettings.writeSetting("SerialPortActions", "", "/dev/ttyN0:DT" + port + ":9600");
            parser = new ViSerialPortParser(app);
            parser.init();
            byte[] cmd = "PING".getBytes(StandardCharsets.US_ASCII);
            String written = "";
            for (int i = 0; i < 100 && !written.contains("PING"); i++) {
                host.send(new DatagramPacket(cmd, cmd.length, InetAddress.getLoopbackAddress(), port));
                Thread.sleep(100);
                synchronized (toDevice) {
                    written = toDevice.toString("US-ASCII");
                }
            }
            assertTrue(written, written.contains("PING"));

            fromDevice.add("PONG".getBytes(StandardCharsets.US_ASCII));
            host.setSoTimeout(10000);
            DatagramPacket back = new DatagramPacket(new byte[64], 64);
            host.receive(back);
            assertEquals("PONG", new String(back.getData(), 0, back.getLength(), StandardCharsets.US_ASCII));
        } finally {
            RuntimeState.clientRunning = false;
            if (parser != null) parser.release();
        }
    }
}
