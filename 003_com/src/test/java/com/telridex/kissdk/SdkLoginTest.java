package com.telridex.kissdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.telridex.kissdk.intf.PostData;
import com.telridex.kissdk.intf.msg.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** Login and heartbeat, started as the player starts them: the client service's start. */
@RunWith(RobolectricTestRunner.class)
public class SdkLoginTest extends SdkTestBase {
    private static final String LOGIN = "/dintf/dintf.device.login.php";
    private static final String PING = "/dintf/dintf.device.ping.php";

    /** The player's service: its message handler records what the SDK hands it. */
    public static class PlayerService extends ClientService {
        static final List<ChatMessage> handled = new ArrayList<>();

        @Override
        protected boolean MsgHandler(ChatMessage msg) {
            handled.add(msg);
            return super.MsgHandler(msg);
        }
    }

    @Test
    public void loginSetsLoggedInAndHeartbeatHandsMessagesInOrder() {
        PlayerService.handled.clear();
        server.on(LOGIN, r -> login(3, "S1"));
        server.on(PING, r -> "{\"retcode\":0,\"serverid\":\"S1\",\"list\":["
                + "{\"seqid\":12,\"type\":32,\"content\":\"b\"},{\"seqid\":11,\"type\":32,\"content\":\"a\"}]}");

        Robolectric.buildService(PlayerService.class).create().startCommand(0, 1);

        assertTrue(waitFor(10, () -> !broadcasts("com.telridex.kirinsignage.ACT_LOGIN_OK").isEmpty()));
        assertTrue(AppSettings.isLoggedIn());
        assertEquals(3, AppSettings.getStorageIndex());
        assertEquals(7, AppSettings.getDeviceId());
        assertEquals("default", server.last(LOGIN).params.get("clientid"));
        assertEquals("0", server.last(LOGIN).params.get("dt"));

        assertTrue(waitFor(10, () -> PlayerService.handled.size() >= 2));
        assertEquals("3", server.last(PING).params.get("lgid"));
        assertEquals("0", server.last(PING).params.get("dt"));
        assertEquals(11, PlayerService.handled.get(0).getSeqid());
        assertEquals(12, PlayerService.handled.get(1).getSeqid());
        Intent dl = broadcasts("com.telridex.kirinsignage.ACT_DOWNLOAD_MSG").get(0);
        assertEquals(11, ((ChatMessage) dl.getSerializableExtra("MsgObject")).getSeqid());
    }

    @Test
    public void heartbeatWithoutServerIdHandsItsMessages() {
        PlayerService.handled.clear();
        server.on(LOGIN, r -> login(3, ""));
        server.on(PING, r -> "{\"retcode\":0,\"list\":[{\"seqid\":4,\"type\":32,\"content\":\"a\"}]}");

        Robolectric.buildService(PlayerService.class).create().startCommand(0, 1);

        assertTrue(waitFor(10, () -> !PlayerService.handled.isEmpty()));
        assertEquals(4, PlayerService.handled.get(0).getSeqid());
    }

    @Test
    public void loginSetsTheClockFromTheServersGmtTimeInAHalfHourZone() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            AppSettings.writeSetting("DontSyncTime", "", "0");
            server.on(LOGIN, r -> login(3, "S1").replaceFirst("\\}$", ",\"timeGMT\":\"20240101.000000\"}"));

            Robolectric.buildService(PlayerService.class).create().startCommand(0, 1);

            assertTrue(waitFor(10, () -> !broadcasts("com.telridex.kirinsignage.ACT_NOTIFY_HW_S_TIME").isEmpty()));
            assertEquals("20240101.053000", broadcasts("com.telridex.kirinsignage.ACT_NOTIFY_HW_S_TIME").get(0).getStringExtra("time"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void statusRequestIsAnsweredWithTheSystemStatus() {
        server.on(LOGIN, r -> login(3, "S1"));
        server.on(PING, r -> "{\"retcode\":0,\"serverid\":\"S1\",\"list\":[{\"seqid\":5,\"type\":11,\"content\":\"\"}]}");
        server.on("/dintf/dintf.app.data.php", r -> "{\"retcode\":0,\"status\":{\"v\":0,\"s\":\"\"}}");

        Robolectric.buildService(PlayerService.class).create().startCommand(0, 1);

        assertTrue(waitFor(15, () -> server.last("/dintf/dintf.app.data.php") != null
                && "11".equals(server.last("/dintf/dintf.app.data.php").params.get("datatype"))));
        assertTrue(server.last("/dintf/dintf.app.data.php").params.get("data").startsWith("{"));
    }

    @Test
    public void screenshotsAskedForOnAThreadWithoutLooperAreUploaded() throws Exception {
        server.on("/dintf/dintf.app.data.php", r -> "{\"retcode\":0,\"status\":{\"v\":0,\"s\":\"\"}}");
        // the screen on top saves its window where it is asked to
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                File f = new File(i.getStringExtra("filepath"));
                f.getParentFile().mkdirs();
                try { Files.write(f.toPath(), new byte[]{1, 2, 3}); } catch (Exception e) { throw new RuntimeException(e); }
            }
        }, new IntentFilter("com.telridex.kirinsignage.ACT_GET_SCREENSHOT"), Context.RECEIVER_NOT_EXPORTED);
        Thread worker = new Thread(() -> PostData.sendScreenshots(null));
        worker.start();
        worker.join();

        assertTrue(waitFor(15, () -> server.last("/dintf/dintf.app.data.php") != null
                && "12".equals(server.last("/dintf/dintf.app.data.php").params.get("datatype"))));
        // the run's next shots stop, as when a newer run starts, so none lands in a later test
        Field stamp = PostData.class.getDeclaredField("currShotTimestamp");
        stamp.setAccessible(true);
        stamp.set(null, 0L);
    }

    @Test
    public void refusedLoginStaysLoggedOutAndRetries() {
        server.on(LOGIN, r -> "{\"retcode\":5,\"status\":{\"v\":5,\"s\":\"unknown client\"}}");

        Robolectric.buildService(PlayerService.class).create().startCommand(0, 1);

        assertTrue(waitFor(10, () -> server.requests.size() == 1));
        waitFor(1, () -> false);
        assertFalse(AppSettings.isLoggedIn());
        assertTrue(broadcasts("com.telridex.kirinsignage.ACT_LOGIN_OK").isEmpty());

        pass(Duration.ofSeconds(31));
        assertTrue(waitFor(10, () -> server.requests.size() == 2));
    }

    @Test
    public void heartbeatRetcode203LogsOut() {
        server.on(LOGIN, r -> login(3, "S1"));
        server.on(PING, r -> "{\"retcode\":203,\"serverid\":\"S1\"}");

        Robolectric.buildService(PlayerService.class).create().startCommand(0, 1);

        assertTrue(waitFor(10, () -> server.last(PING) != null));
        assertTrue(waitFor(5, () -> !AppSettings.isLoggedIn()));
        assertEquals(0, AppSettings.getStorageIndex());
    }
}
