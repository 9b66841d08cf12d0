package com.telridex.kirinsignage.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.MainActivity;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kirinsignage.content.PlayerController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * The main player (MainActivity with its MarkContentPlayer "A") playing what lies in the player's content folder.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPlayTest {
    private Application app;
    private File contentDir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.setStoragePath(app.getFilesDir().getAbsolutePath());
        contentDir = new File(AppSettings.getContentPath());
        contentDir.mkdirs();
    }

    /** A text content (type 11) with its .cinfo as the server's downloader writes it. */
    static File addText(File dir, String name, int ctid, int index, int plong, String temp, String area)
            throws IOException {
        File f = new File(dir, name);
        write(f, "text of " + name);
        write(new File(dir, name + ".cinfo"), "{\"ctid\":" + ctid + ",\"md5\":\"md5" + ctid + "\",\"title\":\"" + name
                + "\",\"type\":11,\"plong\":" + plong + ",\"area\":\"" + area + "\",\"temp\":\"" + temp
                + "\",\"index\":" + index + ",\"ptype\":0,\"coid\":\"default\"}");
        return f;
    }

    static void write(File f, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Lets the main looper run in small clock steps (the player loads on a thread) until the condition holds. */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 150 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static void assertNoCrashLog() {
        String[] crashes = new File(com.telridex.kissdk.AppSettings.getCrashDir()).list();
        assertTrue(crashes == null || crashes.length == 0);
    }

    static int playingCtid() {
        ContentInfo ci = MainActivity.getNowPlayData("A");
        return ci == null ? -1 : ci.getCtid();
    }

    @Test
    public void playsContentInOrderAndMovesOnAfterPlayTimeAndByBroadcast() throws Exception {
        addText(contentDir, "a.txt", 1, 1, 10, "1", "A");
        addText(contentDir, "b.txt", 2, 2, 10, "1", "A");
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> playingCtid() == 1);
        assertEquals(1, playingCtid());
        View web = act.findViewById(R.id.webViewA);
        assertNotNull(web);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertNull(act.findViewById(R.id.layoutWelcome));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, playingCtid());

        app.sendBroadcast(new Intent("com.telridex.kirinsignage.ACT_PLAY_NEXT_CONTENT").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, playingCtid());
    }

    @Test
    public void noContentShowsTheWelcomeScreen() throws Exception {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.telridex.kirinsignage.ACT_NOT_ANY_DATA_FOR_PLAY".equals(i.getAction())));
        shadowOf(Looper.getMainLooper()).idle();
        View welcome = act.findViewById(R.id.layoutWelcome);
        assertNotNull(welcome);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertEquals(-1, playingCtid());
    }

    @Test
    public void contentWhoseFileIsGoneIsSkippedAndTheRotationGoesOn() throws Exception {
        addText(contentDir, "a.txt", 1, 1, 10, "1", "A");
        File b = addText(contentDir, "b.txt", 2, 2, 10, "1", "A");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> playingCtid() == 1);
        assertTrue(b.delete());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, playingCtid());
        ContentInfo a = MainActivity.getNowPlayData("A");
        long firstStart = a.getPstamp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, playingCtid());
        assertTrue(MainActivity.getNowPlayData("A").getPstamp() > firstStart);
    }

    @Test
    public void contentReadyBeforeThePlayerStartsIsPlayedOnceItHasStarted() throws Exception {
        addText(contentDir, "a.txt", 1, 1, 10, "1", "A");
        addText(contentDir, "b.txt", 2, 2, 10, "1", "A");
        Robolectric.buildActivity(MainActivity.class).setup();
        app.sendBroadcast(ready(2));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000); // a load started now would be done: its INIT_DATA_FINISH comes 100 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // startPlayer is posted at 500 ms
        assertEquals(-1, playingCtid());
        waitFor(() -> playingCtid() == 2);
        assertEquals(2, playingCtid());

        app.sendBroadcast(ready(1));
        waitFor(() -> playingCtid() == 1);
        assertEquals(1, playingCtid());
        assertNoCrashLog();
    }

    /**
     * A plain thread's first read of a controller's content waits until the main thread has released that
     * controller, as a reload at the moment an image's draw thread starts does.
     */
    @Implements(PlayerController.class)
    public static class ShadowReleasedAsDrawStarts {
        static final CountDownLatch held = new CountDownLatch(1);
        static volatile Thread drawThread;
        @RealObject
        private PlayerController real;

        @Implementation
        protected ContentInfo getContent() throws InterruptedException {
            ControllerReflector direct = reflector(ControllerReflector.class, real);
            if (Looper.myLooper() == null && direct.getContent() != null && held.getCount() > 0) {
                drawThread = Thread.currentThread();
                held.countDown();
                for (int i = 0; i < 250 && direct.getContent() != null; i++) Thread.sleep(20);
            }
            return direct.getContent();
        }
    }

    @ForType(PlayerController.class)
    interface ControllerReflector {
        @Direct
        ContentInfo getContent();
    }

    @Test
    @Config(shadows = ShadowReleasedAsDrawStarts.class)
    public void imageReleasedAsItsDrawStartsEndsInNoCrashAndTheAreaGoesOn() throws Exception {
        File pic = addText(contentDir, "pic.png", 1, 1, 10, "1", "A");
        editInfo(pic, "\"type\":11", "\"type\":1");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        addText(contentDir, "b.txt", 2, 2, 10, "1", "A");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowReleasedAsDrawStarts.held.getCount() == 0);
        assertEquals(1, playingCtid());
        app.sendBroadcast(ready(2));
        waitFor(() -> playingCtid() == 2);
        ShadowReleasedAsDrawStarts.drawThread.join(5000);
        assertFalse(ShadowReleasedAsDrawStarts.drawThread.isAlive());
        assertNoCrashLog();
        assertEquals(2, playingCtid());
    }

    private Intent ready(int ctid) {
        return new Intent("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY").setPackage(app.getPackageName())
                .putExtra("ctid", ctid).putExtra("md5", "md5" + ctid);
    }

    /** Rewrites part of a content's .cinfo. */
    static void editInfo(File content, String from, String to) throws IOException {
        File cinfo = new File(content.getPath() + ".cinfo");
        write(cinfo, new String(Files.readAllBytes(cinfo.toPath()), StandardCharsets.UTF_8).replace(from, to));
    }

    @Test
    public void expiredContentsAreDeletedAndTheOthersPlayOn() throws Exception {
        String ended = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 2 * 86400000L));
        for (int i = 1; i <= 6; i++)
            editInfo(addText(contentDir, "old" + i + ".txt", 10 + i, 10 + i, 10, "1", "A"), "}", ",\"eDate\":\"" + ended + "\"}");
        editInfo(addText(contentDir, "a.txt", 1, 1, 10, "1", "A"), "\"ptype\":0", "\"ptype\":4,\"daySch\":{}");
        editInfo(addText(contentDir, "b.txt", 2, 2, 10, "1", "A"), "\"ptype\":0", "\"ptype\":4,\"daySch\":{}");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // each deletion thread ends with an ACT_CONTENT_DATAREADY; once all six are sent they are delivered at once:
        // one load each; the seven loads' INIT_DATA_FINISH each start area A, so the rotation is followed after the last
        for (int i = 0; i < 500 && sent("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY") < 6; i++) Thread.sleep(20);
        waitFor(() -> sent("com.telridex.kirinsignage.ACT_INIT_DATA_FINISH") == 7);
        waitFor(() -> playingCtid() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, playingCtid());
        assertFalse(new File(contentDir, "old1.txt").exists());
        assertNoCrashLog();
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .noneMatch(i -> "com.telridex.kirinsignage.ACT_NOT_ANY_DATA_FOR_PLAY".equals(i.getAction())));
    }

    private long sent(String action) {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
    }

    @Test
    public void eachTemplateAreaPlaysItsOwnContent() throws Exception {
        File tdir = new File(AppSettings.getTemplatePath());
        tdir.mkdirs();
        write(new File(tdir, "2.tinfo"), "{\"tid\":2,\"name\":\"two\",\"areas\":[\"A\",\"B\"],\"atree\":{\"orient\":\"H\","
                + "\"children\":[{\"name\":\"A\",\"weight\":2},{\"name\":\"B\",\"weight\":1}]}}");
        addText(contentDir, "a.txt", 1, 1, 30, "2", "A");
        addText(contentDir, "side.txt", 5, 1, 30, "2", "B");
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> act.findViewById(R.id.webViewB) != null
                && act.findViewById(R.id.webViewB).getVisibility() == View.VISIBLE);
        assertEquals(1, playingCtid());
        assertEquals(View.VISIBLE, act.findViewById(R.id.webViewA).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.webViewB).getVisibility());
    }

    @Test
    public void contentOfAMissingServerTemplateAsksForItsDownload() throws Exception {
        addText(contentDir, "a.txt", 1, 1, 10, "120", "A");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.telridex.kirinsignage.ACT_DOWNLOAD_TEMPLATE".equals(i.getAction())));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "com.telridex.kirinsignage.ACT_DOWNLOAD_TEMPLATE".equals(i.getAction()) && "120".equals(i.getStringExtra("temp"))));
        assertEquals(-1, playingCtid());
    }
}
