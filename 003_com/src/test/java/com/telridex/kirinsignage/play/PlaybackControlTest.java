package com.telridex.kirinsignage.play;

import static com.telridex.kirinsignage.play.MainPlayTest.playingCtid;
import static com.telridex.kirinsignage.play.MainPlayTest.waitFor;
import static com.telridex.kirinsignage.play.MainPlayTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.MainActivity;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.content.ContentInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * MainActivity's receiver driving the player (play content / mark / next / prev / restore / play file, urgent stop,
 * blackly, alarm) and the views each content type is shown in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackControlTest {
    private Application app;
    private File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.setStoragePath(app.getFilesDir().getAbsolutePath());
        dir = new File(AppSettings.getContentPath());
        dir.mkdirs();
    }

    private File add(String name, int ctid, int type, String more) throws Exception {
        File f = new File(dir, name);
        if (!f.exists()) write(f, "text of " + name);
        write(new File(dir, name + ".cinfo"), "{\"ctid\":" + ctid + ",\"md5\":\"md5" + ctid + "\",\"title\":\"" + name
                + "\",\"type\":" + type + ",\"plong\":10,\"area\":\"A\",\"temp\":\"1\",\"index\":" + ctid
                + ",\"coid\":\"default\"" + more + "}");
        return f;
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String playingTitle() {
        ContentInfo ci = MainActivity.getNowPlayData("A");
        return ci == null ? null : ci.getTitle();
    }

    @Test
    public void playbackFollowsTheControlBroadcasts() throws Exception {
        add("a.txt", 1, 11, ",\"ptype\":0");
        add("b.txt", 2, 11, ",\"ptype\":0");
        add("promo.txt", 3, 11, ",\"ptype\":2,\"mark\":\"promo\"");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> playingCtid() == 1);
        assertEquals(1, playingCtid());

        send(new Intent("com.telridex.kirinsignage.ACT_PLAY_CONTENT").putExtra("ctid", 3));
        assertEquals(3, playingCtid());
        send(new Intent("com.telridex.kirinsignage.ACT_PLAY_NEXT_CONTENT"));
        assertEquals(2, playingCtid());
        send(new Intent("com.telridex.kirinsignage.ACT_PLAY_PREV_CONTENT"));
        assertEquals(1, playingCtid());
        send(new Intent("com.telridex.kirinsignage.ACT_PLAY_MARK_CONTENT").putExtra("mark", "PROMO"));
        assertEquals(3, playingCtid());
        send(new Intent("com.telridex.kirinsignage.ACT_RESTORE_PLAY").putExtra("monitor", "A"));
        assertEquals(1, playingCtid());

        File other = new File(app.getFilesDir(), "other.txt");
        write(other, "a file from elsewhere");
        send(new Intent("com.telridex.kirinsignage.ACT_PLAY_FILE").putExtra("area", "A")
                .putExtra("file", other.getAbsolutePath()).putExtra("plong", 20));
        assertEquals(other.getAbsolutePath(), MainActivity.getNowPlayData("A").getResfile());
    }

    @Test
    public void backReturnsToTheContentPlayedJustBefore() throws Exception {
        for (int i = 1; i <= 4; i++) add("c" + i + ".txt", i, 11, ",\"ptype\":0");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> playingCtid() == 1);
        for (int i = 0; i < 3; i++) send(new Intent("com.telridex.kirinsignage.ACT_PLAY_NEXT_CONTENT"));
        assertEquals(4, playingCtid());
        send(new Intent("com.telridex.kirinsignage.ACT_PLAY_BACK_CONTENT"));
        assertEquals(3, playingCtid());
    }

    @Test
    public void urgentStopBlacklyAndAlarmReplaceTheProgrammeUntilResumed() throws Exception {
        add("a.txt", 1, 11, ",\"ptype\":0");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> playingCtid() == 1);

        send(new Intent("com.telridex.kirinsignage.ACT_PAUSE_PLAY_URGENTLY"));
        assertTrue(MainActivity.getNowPlayData("A").isUrgently());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.telridex.kirinsignage.ACT_MARQUEE_PAUSE".equals(i.getAction())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(MainActivity.getNowPlayData("A").isUrgently());
        send(new Intent("com.telridex.kirinsignage.ACT_RESUME_PLAY_URGENTLY"));
        assertEquals(1, playingCtid());

        send(new Intent("com.telridex.kirinsignage.ACT_GO_BLACKLY"));
        assertEquals("Blackly", playingTitle());
        send(new Intent("com.telridex.kirinsignage.ACT_RESUME_BLACKLY"));
        assertEquals(1, playingCtid());

        send(new Intent("com.telridex.kirinsignage.ACT_SHOW_ALARM").putExtra("text", "Fire drill").putExtra("plong", 5));
        assertEquals("AlarmContent", playingTitle());
        assertTrue(MainActivity.getNowPlayData("A").getResfile().contains("Fire drill"));
    }

    @Test
    public void eachContentTypeIsShownInItsView() throws Exception {
        File html = add("page.html", 1, 3, ",\"ptype\":0");
        File site = new File(dir, "site.wsite");
        write(site, "http://127.0.0.1:8060/");
        add("site.wsite", 2, 4, ",\"ptype\":0");
        File png = new File(dir, "pic.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        add("pic.png", 3, 1, ",\"ptype\":0");
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> playingCtid() == 1);
        WebView web = act.findViewById(R.id.webViewA);
        assertEquals("file://" + html.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, playingCtid());
        web = act.findViewById(R.id.webViewA);
        assertEquals("http://127.0.0.1:8060/", shadowOf(web).getLastLoadedUrl());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, playingCtid());
        waitFor(() -> act.findViewById(R.id.imageViewA).getVisibility() == View.VISIBLE
                && act.findViewById(R.id.webViewA).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, act.findViewById(R.id.imageViewA).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.webViewA).getVisibility());
    }
}
