package com.telridex.kirinsignage.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.telridex.kirinsignage.trigger.server.ServerTasks;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.SdkTestBase;
import com.telridex.kissdk.dlder.DownloadCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** YzBank tasks: the play list of the bank's server (stand-in on 127.0.0.1) becomes content downloads. */
@RunWith(RobolectricTestRunner.class)
public class NetYzBankTest extends SdkTestBase {
    @Test
    public void playListItemsAreDownloaded() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer bank = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bank.createContext("/", ex -> {
            asked.add(ex.getRequestURI().toString());
            byte[] b = ("[{\"name\":\"Rates\",\"md5\":\"ab12\",\"order\":\"3\",\"url\":\"up/rates.mp4\",\"sdate\":\"2999-01-01\"},"
                    + "{\"name\":\"Old\",\"md5\":\"cd34\",\"order\":\"4\",\"url\":\"up/old.mp4\",\"sdate\":\"2001-01-01\"}]")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        });
        bank.start();
        try {
            String host = "127.0.0.1:" + bank.getAddress().getPort();
            AppSettings.writeSetting("YzServerIp", "", host);
            AppSettings.writeSetting("YzRequestIp", "", "10.1.2.3");
            ServerTasks.checkPlayList();
            assertTrue(asked.toString(), waitFor(15, () -> !broadcasts("com.telridex.kirinsignage.ACT_DOWNLOAD_FILE").isEmpty()));
            assertEquals("/index.php?s=/Admin/webapi/playlist/ip/10.1.2.3", asked.get(0));
            waitFor(1, () -> false);
            List<Intent> dl = broadcasts("com.telridex.kirinsignage.ACT_DOWNLOAD_FILE");
            assertEquals("the item before today is skipped", 1, dl.size());
            assertEquals("http://" + host + "/up/rates.mp4", dl.get(0).getStringExtra("url"));
            assertEquals(104, ((DownloadCommand) dl.get(0).getSerializableExtra("cmd")).getDltype());
        } finally {
            bank.stop(0);
        }
    }

    @Test
    public void anErrorPageEndsThePlayListWorkerQuietly() throws Exception {
        List<Throwable> crashed = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashed.add(e));
        HttpServer bank = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bank.createContext("/", ex -> {
            byte[] b = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        });
        bank.start();
        try {
            AppSettings.writeSetting("YzServerIp", "", "127.0.0.1:" + bank.getAddress().getPort());
            ServerTasks.checkPlayList();
            waitFor(3, () -> !crashed.isEmpty());
            assertEquals("[]", crashed.toString());
        } finally {
            bank.stop(0);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void statusPostSeparatesTotalFromAvailable() throws Exception {
        List<String> posted = new CopyOnWriteArrayList<>();
        HttpServer bank = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bank.createContext("/", ex -> {
            posted.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        bank.start();
        try {
            AppSettings.writeSetting("YzServerIp", "", "127.0.0.1:" + bank.getAddress().getPort());
            ServerTasks.postStatus();
            assertTrue(waitFor(15, () -> !posted.isEmpty()));
            assertTrue(posted.get(0), posted.get(0).matches("\\{\"disk\":\"-?\\d+/-?\\d+KB\",\"memory\":\"\\d+/\\d+KB\",.*"));
        } finally {
            bank.stop(0);
        }
    }
}
