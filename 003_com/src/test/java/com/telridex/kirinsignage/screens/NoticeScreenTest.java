package com.telridex.kirinsignage.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.notice.NoticeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** A stored notice: the notice screen shows its PDF and records how long it was shown once it closes. */
@RunWith(RobolectricTestRunner.class)
public class NoticeScreenTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws IOException {
        AppSettings.setStoragePath(tmp.getRoot().getAbsolutePath());
        File f = new File(AppSettings.getNoticePath() + "12/notice.ninfo");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write("{\"id\":12,\"type\":1,\"title\":\"Fire drill\",\"fname\":\"a.pdf\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static ActivityController<NoticeActivity> open(int nid) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class).putExtra("nid", nid);
        return Robolectric.buildActivity(NoticeActivity.class, i).setup();
    }

    @Test
    public void noticeShowsItsPdfAndRecordsThePlayTime() throws Exception {
        ActivityController<NoticeActivity> c = open(12);
        WebView web = c.get().findViewById(R.id.webView);
        String url = "file:///android_asset/PdfViewer/index.html?" + AppSettings.getNoticePath() + "12/a.pdf";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().onPageFinished(web, url);   // the page reports ready
        Thread.sleep(1100);                                          // the play time is counted in wall-clock seconds
        c.pause().stop().destroy();
        List<String> lines = Files.readAllLines(new File(AppSettings.getRecordsDir() + "NoticePlay.txt").toPath());
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).endsWith("|Fire drill|12|1|1"));
    }

    @Test
    public void htmlAndVideoNoticesShowTheirFile() throws IOException {
        Files.write(new File(AppSettings.getNoticePath() + "12/notice.ninfo").toPath(),
                "{\"id\":12,\"type\":4,\"title\":\"Menu\",\"fname\":\"index.html\"}".getBytes(StandardCharsets.UTF_8));
        WebView web = open(12).get().findViewById(R.id.webView);
        assertEquals("file://" + AppSettings.getNoticePath() + "12/index.html", shadowOf(web).getLastLoadedUrl());

        Files.write(new File(AppSettings.getNoticePath() + "12/notice.ninfo").toPath(),
                "{\"id\":12,\"type\":3,\"title\":\"Clip\",\"fname\":\"clip.mp4\"}".getBytes(StandardCharsets.UTF_8));
        web = open(12).get().findViewById(R.id.webView);
        assertEquals("file://" + AppSettings.getNoticePath() + "12/clip.mp4", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void unknownOrMissingNoticeClosesAtOnce() {
        assertTrue(open(13).get().isFinishing());
        assertTrue(Robolectric.buildActivity(NoticeActivity.class).setup().get().isFinishing());
        assertTrue(!new File(AppSettings.getRecordsDir() + "NoticePlay.txt").exists());
    }
}
