package com.telridex.kirinsignage.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.telridex.kirinsignage.sync2.ContentSyncer;
import com.telridex.kissdk.SdkTestBase;
import com.telridex.kissdk.dlder.DownloadCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Content sync: ContentSyncer asks the signage server (stand-in on 127.0.0.1) for its list and downloads what changed. */
@RunWith(RobolectricTestRunner.class)
public class NetContentSyncTest extends SdkTestBase {
    @Test
    public void changedItemIsDownloaded() {
        String list = "{\"list\":[{\"cinfo\":{\"ctid\":5,\"md5\":\"m1\",\"cdmd5\":\"c1\",\"title\":\"Lobby\",\"temp\":\"1\",\"area\":\"A\"},"
                + "\"cntFname\":\"5_m1.mp4\",\"cntMd5\":\"m1\",\"cntRfile\":\"http://127.0.0.1:1/5.mp4\"}],\"cleanOthers\":false}";
        server.on("/dintf/dintf.get.info.php", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("retcode", 0);
            o.addProperty("info", list);
            return o.toString();
        });
        ContentSyncer.startSync();
        assertTrue(waitFor(15, () -> !broadcasts("com.telridex.kirinsignage.ACT_DOWNLOAD_FILE").isEmpty()));
        assertEquals("115", server.last("/dintf/dintf.get.info.php").params.get("dtype"));
        Intent dl = broadcasts("com.telridex.kirinsignage.ACT_DOWNLOAD_FILE").get(0);
        assertEquals("http://127.0.0.1:1/5.mp4", dl.getStringExtra("url"));
        assertTrue(dl.getStringExtra("savefile").endsWith("content/5_m1.mp4"));
        DownloadCommand cmd = (DownloadCommand) dl.getSerializableExtra("cmd");
        assertNotNull(cmd);
        assertEquals(101, cmd.getDltype());
    }
}
