package com.telridex.kirinsignage.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.webserver.WebService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The local web server on port 8060 that the PDF viewer and help pages read from, and the QR code's device page. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ServiceController<WebService> service;

    @Before
    public void setUp() throws IOException {
        AppSettings.setStoragePath(tmp.getRoot().getAbsolutePath());
        service = Robolectric.buildService(WebService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    private static String[] get(String path) throws IOException {
        HttpURLConnection c = null;
        for (int i = 0; i < 50; i++) {   // the server thread may still be starting
            try {
                c = (HttpURLConnection) new URL("http://127.0.0.1:8060" + path).openConnection();
                c.getResponseCode();
                break;
            } catch (java.net.ConnectException e) {
                try { Thread.sleep(20); } catch (InterruptedException ignored) { }
            }
        }
        int code = c.getResponseCode();
        if (code != 200) return new String[]{"" + code, "", ""};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) { in.transferTo(out); }
        return new String[]{"" + code, c.getContentType(), out.toString(StandardCharsets.ISO_8859_1)};
    }

    private static void write(String path, String text) throws IOException {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(path)) { o.write(text.getBytes(StandardCharsets.UTF_8)); }
    }

    @Test
    public void helpAnswersTheBundledPdfAndTheHelpFolder() throws IOException {
        String[] r = get("/help?en.pdf");
        assertEquals("200", r[0]);
        assertEquals("application/pdf", r[1]);
        assertTrue(r[2].startsWith("%PDF"));

        write(AppSettings.getHelpPath() + "fr.pdf", "%PDF-fr");
        assertEquals("%PDF-fr", get("/help?" + AppSettings.getHelpPath() + "fr.pdf")[2]);
    }

    @Test
    public void cfileServesContentAndRefusesOthers() throws IOException {
        write(AppSettings.getContentPath() + "doc 1.pdf", "%PDF-c");
        assertEquals("%PDF-c", get("/cfile?doc%201.pdf")[2]);
        assertEquals("404", get("/cfile?missing.pdf")[0]);
        // a help path outside the help folder is not served
        write(tmp.getRoot() + "/secret.pdf", "x");
        assertEquals("404", get("/help?" + tmp.getRoot() + "/secret.pdf")[0]);
    }

    @Test
    public void devicePageShowsTheDevice() throws IOException {
        String[] r = get("/");
        assertEquals("text/html; charset=utf-8", r[1]);
        assertTrue(r[2].contains("<h3>" + AppSettings.getDeviceName() + "</h3>"));
    }
}
