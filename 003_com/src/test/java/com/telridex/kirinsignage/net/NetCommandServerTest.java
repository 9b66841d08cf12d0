package com.telridex.kirinsignage.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.telridex.kirinsignage.command.CommandServer;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/** The gateway command relay that MainService starts on UDP 20080: "@@,<tag>,<name>,<0|1>" -> "@@,<tag>,<code>". */
@RunWith(RobolectricTestRunner.class)
public class NetCommandServerTest {
    private CommandServer server;
    private DatagramSocket phone;

    @Before
    public void setUp() throws Exception {
        RuntimeState.clientRunning = true;
        AppSettings.writeSetting("GwCmdMap", "", "");
        server = new CommandServer();
        server.start();
        phone = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        phone.setSoTimeout(1000);
    }

    @After
    public void tearDown() throws Exception {
        RuntimeState.clientRunning = false;
        server.shutdown();
        server.join(5000);
        phone.close();
    }

    /** Sends until the server (binding on its own thread) answers. */
    private String command(String text) throws Exception {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < 20; i++) {
            phone.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), 20080));
            DatagramPacket in = new DatagramPacket(new byte[256], 256);
            try {
                phone.receive(in);
                return new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
            } catch (SocketTimeoutException e) {
                // not bound yet
            }
        }
        throw new AssertionError("no answer to " + text);
    }

    @Test
    public void mappedCommandReachesTcpPeer() throws Exception {
        try (ServerSocket light = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            light.setSoTimeout(10000);
            final byte[] got = new byte[2];
            Thread peer = new Thread(() -> {
                try (Socket s = light.accept()) {
                    InputStream in = s.getInputStream();
                    got[0] = (byte) in.read();
                    got[1] = (byte) in.read();
                } catch (Exception e) {
                    // got stays empty
                }
            });
            peer.start();
            AppSettings.writeSetting("GwCmdMap", "", "lamp,TCP,127.0.0.1:" + light.getLocalPort() + ",A000,A1FF");
            assertEquals("@@,t7,0", command("@@,t7,lamp,1"));
            peer.join(10000);
            assertArrayEquals(new byte[]{(byte) 0xA1, (byte) 0xFF}, got);
        }
    }

    @Test
    public void replyCodes() throws Exception {
        assertEquals("no GwCmdMap", "@@,t1,4", command("@@,t1,lamp,1"));
        assertEquals("@@,null,2", command("@@,t1,lamp"));
        assertEquals("@@,null,3", command("##,t1,lamp,1"));
        try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            int port = gone.getLocalPort();
            gone.close();
            AppSettings.writeSetting("GwCmdMap", "", "lamp,TCP,127.0.0.1:" + port + ",A000,A1FF");
        }
        assertEquals("map read at the next command; nobody listens", "@@,t2,5", command("@@,t2,lamp,0"));
        assertEquals("name not in the map", "@@,t3,5", command("@@,t3,fan,0"));
    }
}
