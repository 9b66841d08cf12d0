package com.telridex.kirinsignage.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telridex.kirinsignage.protocol.Packet;
import com.telridex.kirinsignage.protocol.ServerThread;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;

import melvirex.Core.VikSysInfo;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The mobile-app control websocket that MainService starts on TCP 10006 (ServerThread -> WsServer). */
@RunWith(RobolectricTestRunner.class)
public class NetWsServerTest {
    private ServerThread server;
    private WebSocketClient client;
    private final BlockingQueue<String> replies = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        RuntimeState.clientRunning = true;
        AppSettings.setAdminPassword("2468");
        AppSettings.setStoragePath(RuntimeEnvironment.getApplication().getFilesDir().getPath());
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        server = new ServerThread();
        server.start();
        // ServerThread retries a failed bind every 5 s
        for (int i = 0; i < 150 && client == null; i++) {
            WebSocketClient c = newClient();
            if (c.connectBlocking(2, TimeUnit.SECONDS)) client = c;
            else Thread.sleep(100);
        }
        assertNotNull("connected to 127.0.0.1:10006", client);
    }

    @After
    public void tearDown() throws Exception {
        if (client != null) client.closeBlocking();
        server.shutdown();
        server.join(10000);
        assertFalse("server thread ended", server.isAlive());
        RuntimeState.clientRunning = false;
    }

    private WebSocketClient newClient() throws Exception {
        return new WebSocketClient(new URI("ws://127.0.0.1:10006")) {
            @Override public void onOpen(ServerHandshake h) { }
            @Override public void onMessage(String m) { replies.add(m); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
    }

    private Packet request(int type, int index, String json) throws InterruptedException {
        client.send(Packet.encode((byte) type, index, json.length(), json));
        String reply = replies.poll(10, TimeUnit.SECONDS);
        assertNotNull("reply to type " + type, reply);
        return Packet.parse(reply);
    }

    private String login(String pwd) throws InterruptedException {
        Packet p = request(0, 1, "{\"pwd\":\"" + pwd + "\",\"time\":\"20261217\"}");
        assertEquals(1, p.getType());
        JsonObject o = JsonParser.parseString(p.getData()).getAsJsonObject();
        return o.has("token") ? o.get("token").getAsString() : null;
    }

    /** One server for the whole job: a restarted server can't bind 10006 while the last one's closed connections wait. */
    @Test
    public void loginThenDeviceInfoAndTokenRules() throws Exception {
        Packet refused = request(0, 1, "{\"pwd\":\"1111\",\"time\":\"1\"}");
        assertEquals(1001, status(refused));

        String token = login("2468");
        assertNotNull(token);
        Packet info = request(2, 7, "{\"token\":\"" + token + "\"}");
        assertEquals(3, info.getType());
        assertEquals(7, info.getIndex());
        assertEquals(0, status(info));
        assertTrue(info.getData(), JsonParser.parseString(info.getData()).getAsJsonObject().has("duid"));

        assertEquals(1002, status(request(2, 2, "{\"token\":\"not-the-token\"}")));

        // a size field that doesn't match the data: dropped without a reply, the next request is answered
        String json = "{\"token\":\"" + token + "\"}";
        client.send(Packet.encode((byte) 2, 5, json.length() + 3, json));
        assertEquals(6, request(2, 6, json).getIndex());

        // file upload in binary chunks (reply 98), then a DEK file (reply 114)
        String upload = "{\"token\":\"" + token + "\",\"fileName\":\"pic.jpg\",\"fileSize\":6,\"totalPkgs\":2,"
                + "\"temp\":\"1\",\"area\":\"A\",\"index\":1,\"plong\":10,\"dfill\":false}";
        Packet accepted = request(96, 8, upload);
        assertEquals(97, accepted.getType());
        assertEquals(0, status(accepted));
        client.send("abc".getBytes(StandardCharsets.US_ASCII));
        client.send("def".getBytes(StandardCharsets.US_ASCII));
        Packet done = Packet.parse(replies.poll(10, TimeUnit.SECONDS));
        assertEquals(98, done.getType());
        assertEquals(0, status(done));
        File content = new File(com.telridex.kirinsignage.AppSettings.getContentPath());
        // the reply goes out before the file joins the content
        String[] names = new String[0];
        for (int i = 0; i < 50 && names.length == 0; i++) {
            Thread.sleep(100);
            String[] found = content.list((d, n) -> n.endsWith(".jpg"));
            if (found != null) names = found;
        }
        assertEquals(1, names.length);
        assertEquals("abcdef", new String(Files.readAllBytes(new File(content, names[0]).toPath()), StandardCharsets.US_ASCII));

        String dek = "{\"token\":\"" + token + "\",\"fileName\":\"a.dek\",\"fileSize\":128,\"duid\":\"" + VikSysInfo.duid() + "\"}";
        assertEquals(0, status(request(112, 9, dek)));
        byte[] key = new byte[128];
        Arrays.fill(key, (byte) 'K');
        client.send(key);
        Packet saved = Packet.parse(replies.poll(10, TimeUnit.SECONDS));
        assertEquals(114, saved.getType());
        assertEquals(0, status(saved));
        boolean check = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            check |= "com.telridex.kirinsignage.ACT_CHECK_DEK".equals(i.getAction());
        assertTrue("licence check asked", check);
    }

    private static int status(Packet p) {
        return JsonParser.parseString(p.getData()).getAsJsonObject().getAsJsonObject("status").get("v").getAsInt();
    }
}
