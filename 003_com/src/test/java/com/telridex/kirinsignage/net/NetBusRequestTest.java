package com.telridex.kirinsignage.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telridex.kirinsignage.bus.protocol.BusRequest;
import com.telridex.kirinsignage.bus.protocol.BusRequestSender;
import com.telridex.kirinsignage.bus.protocol.EncodeUtil;
import com.telridex.kirinsignage.bus.protocol.LinesResponse;
import com.telridex.kissdk.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Bus-stop LED data: BusRequestSender's framed, encoded TCP request to the Aoer bus server and its decoded reply. */
@RunWith(RobolectricTestRunner.class)
public class NetBusRequestTest {
    @Test
    public void requestAndDecodedReply() throws Exception {
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        final String[] seen = new String[2];
        try (ServerSocket aoer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            aoer.setSoTimeout(10000);
            Thread peer = new Thread(() -> {
                try (Socket s = aoer.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    byte[] head = new byte[32];
                    in.readFully(head);
                    seen[0] = new String(head, StandardCharsets.US_ASCII);
                    byte[] body = new byte[Integer.parseInt(seen[0].substring(22))];
                    in.readFully(body);
                    seen[1] = EncodeUtil.decode(new String(body, StandardCharsets.US_ASCII));
                    String reply = EncodeUtil.encode("{\"command\":\"GETLINES\",\"retcode\":0,\"lines\":[\"10\",\"22\"]}");
                    OutputStream out = s.getOutputStream();
                    out.write(("demo.elc.rep" + String.format("%010d%010d", 7, reply.length()) + reply).getBytes(StandardCharsets.US_ASCII));
                } catch (Exception e) {
                    results.add(e);
                }
            });
            peer.start();
            AppSettings.writeSetting("AoerBusSvrIp", "", "127.0.0.1");
            AppSettings.writeSetting("AoerBusSvrPort", "", "" + aoer.getLocalPort());
            BusRequest req = new BusRequest();
            req.setToken("tk");
            req.setCommand("GETLINES");
            assertTrue(BusRequestSender.sendRequest(req, results::add));
            Object r = results.poll(20, TimeUnit.SECONDS);
            peer.join(5000);
            assertTrue(String.valueOf(r), r instanceof LinesResponse);
            assertEquals(0, ((LinesResponse) r).getRetcode());
            assertTrue(seen[0], seen[0].startsWith("demo.elc.req" + String.format("%010d", AppSettings.getDeviceId())));
            assertTrue(seen[1], seen[1].contains("\"command\":\"GETLINES\"") && seen[1].contains("\"token\":\"tk\""));
        }
    }
}
