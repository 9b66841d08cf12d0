package com.telridex.kirinsignage.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.help.HelpActivity;
import com.telridex.kirinsignage.help.HelpLauncher;
import com.telridex.kissdk.AppSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Help: HelpLauncher opens HelpActivity, which shows the help PDF served by the local web server. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppSettings.setStoragePath(tmp.getRoot().getAbsolutePath());
    }

    private String shownUrl() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());
        HelpActivity act = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
        return shadowOf((WebView) act.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void helpShowsTheBundledPdfOfTheLanguage() {
        HelpLauncher.showHelp(app);
        assertEquals("file:///android_asset/PdfViewer/index.html?http://127.0.0.1:8060/help?en.pdf", shownUrl());
    }

    @Test
    @Config(qualifiers = "fr")
    public void anotherLanguageFallsBackToEnglishUnlessTurnedOff() {
        HelpLauncher.showHelp(app);
        assertEquals("file:///android_asset/PdfViewer/index.html?http://127.0.0.1:8060/help?en.pdf", shownUrl());

        AppSettings.writeSetting("DontShowOtherLangHelp", "", "1");
        HelpLauncher.showHelp(app);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.nohelpforsyslang), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseHelpUnderItsRegionalNameIsShownWithOtherLanguagesTurnedOff() throws Exception {
        String path = com.telridex.kirinsignage.AppSettings.getHelpPath() + "zh-CN.pdf";
        java.io.File pdf = new java.io.File(path);
        pdf.getParentFile().mkdirs();
        pdf.createNewFile();
        AppSettings.writeSetting("DontShowOtherLangHelp", "", "1");
        HelpLauncher.showHelp(app);
        assertEquals("file:///android_asset/PdfViewer/index.html?http://127.0.0.1:8060/help?" + path, shownUrl());
    }
}
