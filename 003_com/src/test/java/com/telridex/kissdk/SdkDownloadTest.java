package com.telridex.kissdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telridex.kirinsignage.dlder.MyDlderService;
import com.telridex.kissdk.dlder.DownloadCommand;
import com.telridex.kissdk.helper.BroadcastHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

/** Downloads: a content file request to the player's download service lands in the content folder, announced by ACT_CONTENT_DATAREADY. */
@RunWith(RobolectricTestRunner.class)
public class SdkDownloadTest extends SdkTestBase {
    private static final byte[] DATA = "signage content bytes".getBytes(StandardCharsets.UTF_8);

    private File request(String md5, String method) {
        return request(md5, method, "/files/a.mp4");
    }

    private File request(String md5, String method, String url) {
        server.on("/files/a.mp4", r -> DATA);
        server.on("/dintf/dintf.dl.state.php", r -> "{\"retcode\":0}");
        Robolectric.buildService(MyDlderService.class).create().startCommand(0, 1);
        File save = new File(com.telridex.kirinsignage.AppSettings.getContentPath() + "a.mp4");
        DownloadCommand cmd = new DownloadCommand();
        cmd.setMd5(md5);
        cmd.setDltype(104);
        cmd.setFname("a.mp4");
        cmd.setMethod(method);
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_DOWNLOAD_FILE");
        intent.putExtra("url", url);
        intent.putExtra("savefile", save.getPath());
        intent.putExtra("cmd", cmd);
        BroadcastHelper.sendPackageBroadcast(intent);
        return save;
    }

    private static String md5(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    @Test
    public void fileLandsInItsFolder() throws Exception {
        File save = request(md5(DATA), null);
        assertTrue(waitFor(30, save::exists));
        assertArrayEquals(DATA, Files.readAllBytes(save.toPath()));
        assertFalse(new File(save.getPath() + ".vdlt").exists());
        assertTrue(waitFor(10, () -> !broadcasts("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY").isEmpty()));
        assertEquals(md5(DATA), broadcasts("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY").get(0).getStringExtra("md5"));
    }

    @Test
    public void wrongMd5LeavesNoFile() throws Exception {
        File save = request(md5("other".getBytes(StandardCharsets.UTF_8)), null);
        assertTrue(waitFor(30, () -> server.last("/files/a.mp4") != null));
        waitFor(3, () -> false);
        assertFalse(save.exists());
        assertFalse(new File(save.getPath() + ".vdlt").exists());
        assertTrue(broadcasts("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY").isEmpty());
    }

    @Test
    public void speedLimitWrittenWithANewlineStillDownloads() throws Exception {
        AppSettings.writeSetting("SpeedLimit", "", "500\n");
        File save = request(md5(DATA), null);
        assertTrue(waitFor(30, save::exists));
        assertArrayEquals(DATA, Files.readAllBytes(save.toPath()));
    }

    @Test
    public void fileAskedForByGetLandsToo() throws Exception {
        File save = request(md5(DATA), "GET");
        assertTrue(waitFor(30, save::exists));
        assertArrayEquals(DATA, Files.readAllBytes(save.toPath()));
    }

    @Test
    public void partFileIsResumedWhereItStopped() throws Exception {
        int half = DATA.length / 2;
        // answers only the rest of the file, as a server that honours Range does
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/files/a.mp4", ex -> {
            if (!("bytes=" + half + "-").equals(ex.getRequestHeaders().getFirst("Range"))) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().add("Content-Range", "bytes " + half + "-" + (DATA.length - 1) + "/" + DATA.length);
            ex.sendResponseHeaders(206, DATA.length - half);
            ex.getResponseBody().write(DATA, half, DATA.length - half);
            ex.close();
        });
        files.start();
        try {
            File part = new File(com.telridex.kirinsignage.AppSettings.getContentPath() + "a.mp4.vdlt");
            part.getParentFile().mkdirs();
            Files.write(part.toPath(), Arrays.copyOf(DATA, half));
            File save = request(md5(DATA), null, "http://127.0.0.1:" + files.getAddress().getPort() + "/files/a.mp4");
            assertTrue(waitFor(30, save::exists));
            assertArrayEquals(DATA, Files.readAllBytes(save.toPath()));
        } finally {
            files.stop(0);
        }
    }
}
