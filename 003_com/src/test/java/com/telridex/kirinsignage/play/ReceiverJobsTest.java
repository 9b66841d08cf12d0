package com.telridex.kirinsignage.play;

import static com.telridex.kirinsignage.play.MainPlayTest.addText;
import static com.telridex.kirinsignage.play.MainPlayTest.playingCtid;
import static com.telridex.kirinsignage.play.MainPlayTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.MainActivity;
import com.telridex.kirinsignage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Jobs of MainActivity's receiver beside playback control: sync follower, JS in an area's page, zoom to a corner
 * and back, the download progress line.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverJobsTest {
    private Application app;
    private MainActivity act;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppSettings.setStoragePath(app.getFilesDir().getAbsolutePath());
        File dir = new File(AppSettings.getContentPath());
        dir.mkdirs();
        addText(dir, "a.txt", 1, 1, 30, "1", "A");
        addText(dir, "b.txt", 2, 2, 30, "1", "A");
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> playingCtid() == 1);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void syncFollowerPlaysWhatTheHostPlaysOnItsScreenOnly() {
        send(new Intent("com.telridex.kirinsignage.ACT_SYNC_PLAY").putExtra("monitor", "B").putExtra("tid", "1")
                .putExtra("aid", "0").putExtra("ctid", "2").putExtra("md5", "md52"));
        assertEquals(1, playingCtid());
        send(new Intent("com.telridex.kirinsignage.ACT_SYNC_PLAY").putExtra("monitor", "A").putExtra("tid", "1")
                .putExtra("aid", "0").putExtra("ctid", "2").putExtra("md5", "md52"));
        assertEquals(2, playingCtid());
    }

    @Test
    public void javascriptRunsInTheAreaPage() {
        WebView web = act.findViewById(R.id.webViewA);
        send(new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS").putExtra("area", "A").putExtra("js", "go(1)"));
        assertEquals("javascript:go(1)", shadowOf(web).getLastLoadedUrl());
        send(new Intent("com.telridex.kirinsignage.ACT_JS_CALLBACK_IN_AREA").putExtra("area", "A")
                .putExtra("callback", "onData").putExtra("data", "x y"));
        assertEquals("javascript:onData('x\\u0020y');", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void zoomShrinksThePlayerToACornerAndBack() {
        View root = act.findViewById(R.id.rootView);
        send(new Intent("com.telridex.kirinsignage.ACT_TO_CORNER"));
        assertNotNull(root.getAnimation());
        root.clearAnimation();
        send(new Intent("com.telridex.kirinsignage.ACT_TO_FULLSCREEN"));
        assertNotNull(root.getAnimation());
    }

    @Test
    public void downloadProgressShowsInTheDownloadLine() {
        send(new Intent("com.telridex.kirinsignage.ACT_UPDATE_DOWNLOAD_UI").putExtra("url", "http://127.0.0.1/f.mp4")
                .putExtra("state", 0).putExtra("total", 2048L).putExtra("received", 1024L).putExtra("speed", 12));
        TextView line = act.findViewById(R.id.textViewDownload);
        assertEquals(View.VISIBLE, line.getVisibility());
        assertTrue(line.getText().toString().contains("12KB/s"));
        assertTrue(line.getText().toString().contains("http://127.0.0.1/f.mp4"));
    }
}
