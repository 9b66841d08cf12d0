package com.telridex.kirinsignage.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.template.TempSelector;
import com.telridex.kirinsignage.webview.BusWebInterface;
import com.telridex.kirinsignage.webview.DbBridge;
import com.telridex.kirinsignage.webview.IotBridge;
import com.telridex.kirinsignage.webview.RtuBridge;
import com.telridex.kirinsignage.webview.WebAppJsBridge;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The template picker's page and the JavaScript bridges every player page gets (WebApi, SqlApi, IotApi, RtuApi):
 * each call reaches the app and returns its result.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private TempSelector act;
    private WebView page;

    @Before
    public void setUp() {
        AppSettings.setStoragePath(tmp.getRoot().getAbsolutePath());
        Intent in = new Intent(app, TempSelector.class).putExtra("temp", "1").putExtra("area", "A");
        act = Robolectric.buildActivity(TempSelector.class, in).setup().get();
        page = act.findViewById(R.id.webviewList);
    }

    private Object bridge(String name) {
        return shadowOf(page).getJavascriptInterface(name);
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> r = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) r.add(i);
        return r;
    }

    @Test
    public void templatePickerReturnsThePageChosenTemplateAndArea() {
        assertEquals("file:///android_asset/tempSelector/index.html", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/tempSelector/index.html");
        String js = shadowOf(page).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:TempSelector.clean();") && js.endsWith("TempSelector.select(1);"));

        ((WebAppJsBridge) bridge("WebApi")).switchTemplate("2", "A,B");   // the page's template list is clicked
        shadowOf(Looper.getMainLooper()).idle();
        RadioGroup areas = act.findViewById(R.id.radioGroupAreas);
        assertEquals(2, areas.getChildCount());
        ((RadioButton) areas.getChildAt(1)).setChecked(true);
        act.findViewById(R.id.buttonSelect).performClick();

        Intent r = shadowOf(act).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("2", r.getStringExtra("temp"));
        assertEquals("B", r.getStringExtra("area"));
        assertEquals("A,B", r.getStringExtra("areas"));
    }

    @Test
    public void webApiFilesStayInThePlayersFolders() throws Exception {
        WebAppJsBridge web = (WebAppJsBridge) bridge("WebApi");
        assertEquals(AppSettings.getContentPath(), web.getContentDir());
        assertTrue(web.writeFile("notes/a.txt", "hi"));
        File f = new File(AppSettings.getDataPath() + "notes/a.txt");
        for (int i = 0; i < 100 && !f.exists(); i++) Thread.sleep(20);
        assertEquals("hi", web.readFile("notes/a.txt"));
        assertTrue(web.existsFile(f.getPath()));
        assertTrue(web.listFiles(AppSettings.getDataPath()).contains("a.txt"));

        assertFalse(web.writeFile("../../escape.txt", "x"));
        assertNull(web.readFile("../../../etc/hostname"));
        assertNull(web.listFiles("/"));
        assertFalse(web.deleteFile("/tmp"));
        assertFalse(web.downloadFile("http://127.0.0.1:1/a.mp4", "/tmp/a.mp4", ""));

        assertTrue(web.downloadFile("http://127.0.0.1:1/a.mp4", AppSettings.getDataPath() + "a.mp4", "m5"));
        Intent dl = broadcasts("com.telridex.kirinsignage.ACT_DOWNLOAD_FILE").get(0);
        assertEquals(AppSettings.getDataPath() + "a.mp4", dl.getStringExtra("savefile"));
        web.playMarkContent("A", "LFA1");
        Intent mark = broadcasts("com.telridex.kirinsignage.ACT_PLAY_MARK_CONTENT").get(0);
        assertEquals("LFA1", mark.getStringExtra("mark"));
        assertEquals("A", mark.getStringExtra("scr"));
        web.showAlarmAtArea("B", "Fire drill", 30);
        Intent alarm = broadcasts("com.telridex.kirinsignage.ACT_SHOW_ALARM").get(0);
        assertEquals("Fire drill", alarm.getStringExtra("text"));
        assertEquals("B", alarm.getStringExtra("area"));
        web.exitApp();
        assertEquals(1, broadcasts("com.telridex.kirinsignage.ACT_APP_FINISH").size());
    }

    @Test
    public void busApiReadsTheStoredAnswersOfTheBusServer() throws Exception {
        BusWebInterface bus = (BusWebInterface) bridge("BusApi");
        File f = new File(AppSettings.getDataPath() + "busStation/GETBUS_12.json");
        f.getParentFile().mkdirs();
        java.nio.file.Files.write(f.toPath(), "{\"line\":12}".getBytes());
        assertEquals("{\"line\":12}", bus.loadLocalBusInfo("12"));
        assertNull(bus.loadLocalBusInfo("/../../../GETBUS_12"));
    }

    @Test
    public void busApiCallbacksOfThePageWithoutAnAreaReachMainService() {
        org.robolectric.android.controller.ServiceController<com.telridex.kirinsignage.MainService> service =
                Robolectric.buildService(com.telridex.kirinsignage.MainService.class).create();
        try {
            BusWebInterface bus = (BusWebInterface) bridge("BusApi");
            assertTrue(bus.registerBusGuidedCallback("onLine", "onStation"));
            assertTrue(bus.registerBusGuidedCallback("onLine", "onStation"));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(com.telridex.kirinsignage.busguided.base.BusGuidedHelper.hasSwitchFunc());
            assertTrue(bus.unregisterBusGuidedCallback());
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(com.telridex.kirinsignage.busguided.base.BusGuidedHelper.hasSwitchFunc());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void sqlApiKeepsTablesAndRecords() {
        DbBridge db = (DbBridge) bridge("SqlApi");
        assertEquals(-4, db.insertRecord("shop", "t", "{}"));            // database not opened
        assertTrue(db.openDatabase("shop", 1));
        assertTrue(db.createTable("shop", "goods", "id integer primary key, name text, price float"));
        assertTrue(db.existsTable("shop", "goods"));
        assertEquals(1, db.insertRecord("shop", "goods", "{\"id\":1,\"name\":\"tea\",\"price\":2.5}"));
        assertEquals(2, db.insertRecord("shop", "goods", "{\"id\":2,\"name\":\"milk\",\"price\":1.5}"));
        assertEquals(1, db.updateRecord("shop", "goods", "{\"price\":3}", "id=1"));
        assertEquals(1, db.getRecordCount("shop", "goods", "id", "price>2"));
        String rows = db.listRecords("shop", "goods", "name,price", "price>2", null, "id", 0, 10);
        assertTrue(rows, rows.contains("\"tea\"") && !rows.contains("milk"));
        assertTrue(db.deleteRecord("shop", "goods", "id=2"));
        assertTrue(db.closeDatabase("shop"));
        assertFalse(db.closeDatabase("shop"));
    }

    @Test
    public void sqlApiListsMillisecondTimestampsWhole() {
        DbBridge db = (DbBridge) bridge("SqlApi");
        assertTrue(db.openDatabase("log", 1));
        assertTrue(db.createTable("log", "events", "id integer primary key, ts integer"));
        assertEquals(1, db.insertRecord("log", "events", "{\"id\":1,\"ts\":1765000000123}"));
        String rows = db.listRecords("log", "events", "ts", null, null, null, 0, 10);
        assertTrue(rows, rows.contains("\"ts\":1765000000123"));
        assertTrue(db.closeDatabase("log"));
    }

    @Test
    public void iotAndRtuCallbacksAreHandedToThePlayer() {
        IotBridge iot = (IotBridge) bridge("IotApi");
        RtuBridge rtu = (RtuBridge) bridge("RtuApi");
        assertFalse(iot.registerAlertCallback(""));
        assertTrue(iot.registerAlertCallback("onAlert"));
        assertTrue(rtu.registerCallback("1", "temp", "onTemp"));
        assertFalse(rtu.registerCallback("1", "", "onTemp"));
        Intent a = broadcasts("com.telridex.kirinsignage.ACT_REGISTER_IOTALERT_CALLBACK").get(0);
        assertEquals("onAlert", a.getStringExtra("func"));
        assertEquals(page.getId(), a.getIntExtra("viewId", 0));
        Intent b = broadcasts("com.telridex.kirinsignage.ACT_REGISTER_RTU_CALLBACK").get(0);
        assertEquals("temp", b.getStringExtra("name"));
        assertEquals("onTemp", b.getStringExtra("func"));
    }
}
