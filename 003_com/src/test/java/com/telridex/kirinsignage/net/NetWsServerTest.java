package com.telridex.kirinsignage.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telridex.kirinsignage.protocol.Packet;
import com.telridex.kirinsignage.protocol.ServerThread;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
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
        RuntimeState.pendingSync = true;
        AppSettings.setAdminPassword("2468");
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
        // the client's TCP side closes first, so no closed connection waits on port 10006
        if (client != null) client.getSocket().close();
        server.shutdown();
        server.join(10000);
        assertFalse("server thread ended", server.isAlive());
        RuntimeState.pendingSync = false;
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
    }

    private static int status(Packet p) {
        return JsonParser.parseString(p.getData()).getAsJsonObject().getAsJsonObject("status").get("v").getAsInt();
    }
}
