package com.telridex.kissdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The SDK's manifest receivers: a mounted USB disk is handed on to the player, a package install is recorded. */
@RunWith(RobolectricTestRunner.class)
public class SdkReceiversTest extends SdkTestBase {

    /** Delivers a system broadcast as Android does: to the receivers whose manifest filter matches it. */
    private void deliver(Intent intent) {
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(intent)) r.onReceive(app, intent);
    }

    @Test
    public void mountedDiskIsHandedOnWithItsPath() {
        deliver(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/usb_storage")));
        waitFor(1, () -> !broadcasts("com.telridex.kirinsignage.ACT_MEDIA_MOUNTED").isEmpty());

        assertEquals("/mnt/usb_storage",
                broadcasts("com.telridex.kirinsignage.ACT_MEDIA_MOUNTED").get(0).getStringExtra("path"));
    }

    @Test
    public void packageInstallIsRecorded() throws Exception {
        File records = new File(AppSettings.getRecordsDir() + "AppEvent.txt");
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.menu")));
        waitFor(1, records::exists);

        String text = new String(Files.readAllBytes(records.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.trim().endsWith("|package:com.example.menu|I"));
    }
}
