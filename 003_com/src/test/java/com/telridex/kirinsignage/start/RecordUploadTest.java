package com.telridex.kirinsignage.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.record.CrashConfigBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.InflaterInputStream;

/** CrashConfigBase, the base of the record loggers MainService starts: lines go to the records folder and are uploaded. */
@RunWith(RobolectricTestRunner.class)
public class RecordUploadTest extends StartTestBase {
    private HttpServer server;
    private final List<String> posted = new CopyOnWriteArrayList<>();

    /** A logger as the nine of records/ are written, with a short upload interval. */
    public static class QuickLogger extends CrashConfigBase {
        @Override
        protected void setup() {
            filePrefix = AppSettings.getRecordsDir() + "Quick";
            intervalMs = 200;
            logCode = 100;
        }
    }

    /** The request's parameters: the client sends them deflated and base64-encoded in "_p". */
    private static String params(String body) {
        try {
            byte[] raw = Base64.getUrlDecoder().decode(URLDecoder.decode(body.substring(body.indexOf("_p=") + 3), "UTF-8"));
            return new String(new InflaterInputStream(new ByteArrayInputStream(raw)).readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return body;
        }
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    @Test
    public void linesAreUploadedAsTheLoggersRecordTypeAndRemovedWhenTaken() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try (InputStream in = ex.getRequestBody()) { posted.add(params(new String(in.readAllBytes(), StandardCharsets.UTF_8))); }
            byte[] b = "{\"retcode\":0}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(b); }
        });
        server.start();
        AppSettings.writeSetting("ServerAddress", "", "127.0.0.1:" + server.getAddress().getPort());
        RuntimeState.clientRunning = true;

        CrashConfigBase.appendLine(AppSettings.getRecordsDir() + "Quick" + CrashConfigBase.fileExt, "2026-01-01 10:00:00|one\n");
        new QuickLogger().start();

        assertTrue(posted.toString(), await(() -> posted.stream().anyMatch(p -> p.contains("datatype=100") && p.contains("one"))));
        assertTrue(await(() -> {
            File[] left = new File(AppSettings.getRecordsDir()).listFiles((d, n) -> n.startsWith("Quick"));
            return left != null && left.length == 0;
        }));
    }

    @Test
    public void clearRemovesEveryRecordFile() throws Exception {
        CrashConfigBase.appendLine(AppSettings.getRecordsDir() + "Visitor" + CrashConfigBase.fileExt, "a\n");
        CrashConfigBase.appendLine(AppSettings.getRecordsDir() + "Pickup" + CrashConfigBase.fileExt, "b\n");
        CrashConfigBase.clear();
        assertFalse(new File(AppSettings.getRecordsDir() + "Visitor" + CrashConfigBase.fileExt).exists());
        assertFalse(new File(AppSettings.getRecordsDir() + "Pickup" + CrashConfigBase.fileExt).exists());
    }
}
