package com.telridex.kirinsignage.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kirinsignage.records.CloseLogger;
import com.telridex.kirinsignage.records.ContentPlayLogger;
import com.telridex.kirinsignage.records.PickupLogger;
import com.telridex.kirinsignage.records.ReadCardLogger;
import com.telridex.kirinsignage.records.UserClickLogger;
import com.telridex.kissdk.AppSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The record loggers: one line per event in the records folder, in the file of the logger's prefix. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        AppSettings.setStoragePath(tmp.getRoot().getAbsolutePath());
    }

    private static List<String> lines(String prefix) throws IOException {
        File f = new File(AppSettings.getRecordsDir() + prefix + ".txt");
        return f.exists() ? Files.readAllLines(f.toPath()) : List.of();
    }

    private static ContentInfo played(int ctid, String area, String title) {
        ContentInfo c = new ContentInfo();
        c.setCtid(ctid);
        c.setArea(area);
        c.setTitle(title);
        c.setTemp("1");
        c.setMd5("m5");
        c.setPstamp(SystemClock.uptimeMillis());
        return c;
    }

    @Test
    public void aPlayedContentIsRecordedWithItsSeconds() throws IOException {
        ContentInfo c = played(7, "A", "Ad");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        ContentPlayLogger.logContentPlay(c);
        List<String> l = lines("ContentPlay");
        assertEquals(1, l.size());
        String[] f = l.get(0).split("\\|");
        assertEquals("Ad", f[1]);
        assertEquals("A", f[3]);
        assertEquals("60", f[5]);
        assertEquals("7", f[9]);
        assertEquals("m5", f[10]);
    }

    @Test
    public void placeholderOtherAreaNegativeAndShortPlaysAreNotRecorded() throws IOException {
        ContentInfo a = played(-1, "A", "Ad"), b = played(8, "B", "Ad"), c = played(9, "A", "NotAnyContent"),
                d = played(10, "A", "Ad");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        d.setPstamp(SystemClock.uptimeMillis() - 1000);
        for (ContentInfo x : new ContentInfo[]{a, b, c, d}) ContentPlayLogger.logContentPlay(x);
        assertTrue(lines("ContentPlay").isEmpty());
    }

    @Test
    public void eachLoggerAppendsToItsOwnFile() throws IOException {
        PickupLogger.logPickup("P1", true);
        PickupLogger.logPickup("", false);                 // no code: no line
        UserClickLogger.logUserClick("Main", "", "x");    // no control: no line
        UserClickLogger.logUserClick("Main", "btn", "x");
        ReadCardLogger.logReadCard("0012", "S1", null);
        CloseLogger.logClose(0, "");                       // a close with no open before: no line
        CloseLogger.logClose(1, "");
        CloseLogger.logClose(0, "");

        assertEquals(1, lines("Pickup").size());
        assertTrue(lines("Pickup").get(0).endsWith("|P1|1"));
        assertEquals(1, lines("UserClick").size());
        assertTrue(lines("UserClick").get(0).endsWith("|Main|btn|x"));
        assertTrue(lines("ReadCard").get(0).contains("|0012|S1||-1|"));
        assertEquals(1, lines("CloseTo").size());
    }
}
