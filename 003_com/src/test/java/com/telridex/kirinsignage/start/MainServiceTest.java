package com.telridex.kirinsignage.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.MainActivity;
import com.telridex.kirinsignage.MainService;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.hwparser.GpioActionThread;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.intf.msg.ChatMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** MainService (signage-core.md A4/A5): its start, the start-chain actions of its LocalReceiver, and server messages. */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest extends StartTestBase {
    private ServiceController<MainService> controller;

    @Before
    public void startService() {
        Intent it = new Intent(app, MainService.class).putExtra("com.telridex.kirinsignage.ACT_START_FROM", "BOOT");
        controller = Robolectric.buildService(MainService.class, it).create().startCommand(0, 1);
        idle(1);
    }

    private ChatMessage message(int type, String content) {
        ChatMessage m = new ChatMessage();
        m.setType(type);
        m.setContent(content);
        return m;
    }

    private void deliver(ChatMessage m) {
        app.sendBroadcast(new Intent("com.telridex.kirinsignage.ACT_INTERNAL_MSG").setPackage(app.getPackageName()).putExtra("MsgObject", m));
        idle(1);
    }

    @Test
    public void runsInTheForegroundAsTheClientAndStartsItsServices() {
        Notification n = shadowOf(controller.get()).getLastForegroundNotification();
        assertNotNull(n);
        assertTrue(n.extras.getString(Notification.EXTRA_TITLE).startsWith(app.getString(R.string.app_name)));
        assertTrue(RuntimeState.clientRunning);
        List<String> started = new ArrayList<>();
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(s.getComponent().getShortClassName());
            assertEquals("BOOT", s.getStringExtra("com.telridex.kirinsignage.ACT_START_FROM"));
        }
        assertTrue(started.toString(), started.contains(".dlder.MyDlderService"));
        assertTrue(started.toString(), started.contains(".webserver.WebService"));

        controller.destroy();
        assertFalse(RuntimeState.clientRunning);
    }

    @Test
    public void downloadMessagesGoToTheDownloader() {
        ChatMessage player = message(101, "{}");
        deliver(player);
        Intent out = lastSent("com.telridex.kirinsignage.ACT_DOWNLOAD_MSG");
        assertEquals(101, ((ChatMessage) out.getSerializableExtra("MsgObject")).getType());

        deliver(message(54, "{}"));
        out = lastSent("com.telridex.kirinsignage.ACT_DOWNLOAD_MSG");
        assertEquals(54, ((ChatMessage) out.getSerializableExtra("MsgObject")).getType());
    }

    @Test
    public void removalMessagesActOnThePlayersFolders() throws Exception {
        File temp = new File(AppSettings.getTemplatePath() + "101.tinfo");
        File record = new File(AppSettings.getRecordsDir() + "ContentPlay.txt");
        temp.getParentFile().mkdirs();
        record.getParentFile().mkdirs();
        assertTrue(temp.createNewFile() && record.createNewFile());

        deliver(message(109, "101"));
        assertFalse(temp.exists());
        assertNotNull(lastSent("com.telridex.kirinsignage.ACT_TEMPLATE_DATAREADY"));
        deliver(message(92, ""));
        assertFalse(record.exists());
    }

    @Test
    public void nvrUploadTakesOnlyFilesOfTheNvrFolder() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try (InputStream in = ex.getRequestBody()) { bodies.add(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1)); }
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            AppSettings.writeSetting("ServerAddress", "", "127.0.0.1:" + server.getAddress().getPort());
            File other = new File(AppSettings.getRecordsDir() + "shot.jpg");
            File empty = new File(AppSettings.getRecordsDir() + "empty.jpg");
            File nvr = new File(AppSettings.getNvrPath() + "nvr_1.jpg");
            other.getParentFile().mkdirs();
            nvr.getParentFile().mkdirs();
            Files.write(other.toPath(), "OTHER-FILE".getBytes());
            assertTrue(empty.createNewFile());
            Files.write(nvr.toPath(), "NVR-FILE".getBytes());

            for (File f : new File[]{other, empty, nvr})
                app.sendBroadcast(new Intent("com.telridex.kirinsignage.ACT_NVR_UPLOAD_FILE").putExtra("nvrfile", f.getAbsolutePath()));
            assertTrue(await(() -> bodies.stream().anyMatch(b -> b.contains("NVR-FILE"))));
            assertFalse(bodies.stream().anyMatch(b -> b.contains("OTHER-FILE")));
            assertTrue(empty.exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void networkUpReachesTheServiceAsActNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
        Intent sent = lastSent("com.telridex.kirinsignage.ACT_NETWORK_AVAILABLE");
        assertNotNull(sent);
        assertTrue(shadowOf(app).hasReceiverForIntent(sent));
    }

    @Test
    public void initDataFinishAsksForTheHdmiInputNowAndAfterTenSeconds() {
        app.sendBroadcast(new Intent("com.telridex.kirinsignage.ACT_INIT_DATA_FINISH"));
        idle(1);
        assertEquals(1, count("android.hdmi.HDMIIN"));
        idle(10);
        assertEquals(2, count("android.hdmi.HDMIIN"));
    }

    private int count(String action) {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) n++;
        return n;
    }

    @Test
    public void gpioChangeAfterTheWorkerEndedIsHandledByAFreshWorker() throws Exception {
        AppSettings.writeSetting("GpioActions", "", "7:1:GYP");
        app.sendBroadcast(new Intent("com.telridex.kirinsignage.ACT_GPIOCHANGE").putExtra("chgGpioVals", "7:1"));
        assertTrue(await(() -> lastSent("com.telridex.kirinsignage.ACT_GY_PLAY_NEAR") != null));
        RuntimeState.clientRunning = false;   // the worker's loop ends
        assertTrue(await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof GpioActionThread)));
        RuntimeState.clientRunning = true;

        app.sendBroadcast(new Intent("com.telridex.kirinsignage.ACT_GPIOCHANGE").putExtra("chgGpioVals", "7:0"));
        assertTrue(await(() -> lastSent("com.telridex.kirinsignage.ACT_GY_PLAY_AWAY") != null));
    }

    @Test
    public void startMainPlayOpensMainActivity() {
        app.sendBroadcast(new Intent("com.telridex.kirinsignage.ACT_START_MAINPLAY"));
        idle(1);
        Intent a;
        do {
            a = shadowOf(app).getNextStartedActivity();
        } while (a != null && !MainActivity.class.getName().equals(a.getComponent().getClassName()));
        assertNotNull(a);
    }
}
