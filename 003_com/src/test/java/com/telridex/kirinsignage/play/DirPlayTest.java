package com.telridex.kirinsignage.play;

import static com.telridex.kirinsignage.play.MainPlayTest.waitFor;
import static com.telridex.kirinsignage.play.MainPlayTest.write;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.dirplay.DirPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;

/**
 * Directory / USB play: DirPlayActivity plays every file of the folder it is given, one after the other, and a USB
 * play closes when the disk goes.
 */
@RunWith(RobolectricTestRunner.class)
public class DirPlayTest {

    private static String shown(Activity act) {
        ShadowWebView.LoadDataWithBaseURL d = shadowOf((WebView) act.findViewById(R.id.webViewA)).getLastLoadDataWithBaseURL();
        return d == null ? "" : d.data;
    }

    @Test
    public void playsTheFolderInTurnAndClosesWhenTheUsbDiskGoes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setStoragePath(app.getFilesDir().getAbsolutePath());
        File dir = new File(app.getFilesDir(), "udisk/AutoPlayDir");
        dir.mkdirs();
        write(new File(dir, "1.txt"), "first page");
        write(new File(dir, "2.txt"), "second page");
        Activity act = Robolectric.buildActivity(DirPlayActivity.class, new Intent(app, DirPlayActivity.class)
                .putExtra("dataDir", dir.getAbsolutePath()).putExtra("isUsbplay", true)).setup().get();
        waitFor(() -> act.findViewById(R.id.webViewA) != null && shown(act).contains("first page"));
        assertTrue(shown(act).contains("first page"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(shown(act).contains("second page"));

        assertFalse(act.isFinishing());
        app.sendBroadcast(new Intent("com.telridex.kirinsignage.ACT_MEDIA_UNMOUNTED").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
    }
}
