package com.telridex.kirinsignage.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.telridex.kirinsignage.MainService;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.intf.msg.ChatMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The client's server side (signage-core.md A5): the service logs in; on ACT_LOGIN_OK MainService posts its content list
 * and the heartbeat brings the server's messages to MsgHandler, against a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerLoginTest extends StartTestBase {
    private HttpServer server;
    private final List<String> paths = new CopyOnWriteArrayList<>();

    private void serve(String login, String ping) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String p = ex.getRequestURI().getPath();
            paths.add(p);
            String body = p.endsWith("dintf.device.login.php") ? login
                    : p.endsWith("dintf.device.ping.php") && paths.stream().filter(s -> s.endsWith("ping.php")).count() == 1 ? ping
                    : "{\"retcode\":0}";
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(b); }
        });
        server.start();
        AppSettings.writeSetting("ServerAddress", "", "127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    @Test
    public void loginThenServerMessagesReachMsgHandler() throws Exception {
        serve("{\"retcode\":0,\"did\":7,\"lgid\":3,\"dname\":\"hall\",\"coid\":\"default\",\"serverid\":\"s1\"}",
                "{\"retcode\":0,\"serverid\":\"s1\",\"list\":[{\"type\":101,\"seqid\":9,\"content\":\"{}\"},{\"type\":1,\"seqid\":8,\"content\":\"{}\"}]}");
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);

        assertTrue(await(() -> lastSent("com.telridex.kirinsignage.ACT_LOGIN_OK") != null));
        assertTrue(AppSettings.isLoggedIn());
        assertEquals(7, AppSettings.getDeviceId());
        assertTrue(await(() -> lastSent("com.telridex.kirinsignage.ACT_DOWNLOAD_MSG") != null
                && ((ChatMessage) lastSent("com.telridex.kirinsignage.ACT_DOWNLOAD_MSG").getSerializableExtra("MsgObject")).getSeqid() == 9));
        assertTrue(paths.toString(), paths.contains("/dintf/dintf.device.login.php"));
        assertTrue(paths.toString(), await(() -> paths.contains("/dintf/dintf.app.data.php")));
    }

    @Test
    public void refusedLoginIsRetriedWhileTheClientRuns() throws Exception {
        serve("{\"retcode\":5}", "");
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        assertTrue(await(() -> paths.size() == 1));
        idle(31);
        assertTrue(await(() -> paths.size() == 2));
        assertTrue(lastSent("com.telridex.kirinsignage.ACT_LOGIN_OK") == null);
    }
}
