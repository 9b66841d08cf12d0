package com.telridex.kirinsignage.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.FileSelector;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kirinsignage.content.ContentMgntActivity;
import com.telridex.kirinsignage.template.TempSelector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The local content manager: add through the file picker (media or a .kisc package), edit, save, delete, return. */
@RunWith(RobolectricTestRunner.class)
public class ContentMgntScreenTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File usb;

    @Before
    public void setUp() throws IOException {
        AppSettings.setStoragePath(tmp.getRoot().getAbsolutePath());
        usb = tmp.newFolder("usb");
    }

    private static boolean waitFor(BooleanSupplier ok) {
        for (int i = 0; i < 200 && !ok.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        return ok.getAsBoolean();
    }

    private static void write(File f, byte[] data) throws IOException {
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(data); }
    }

    /** Clicks Add and answers the file picker with the given file, as FileSelector does. */
    private static void addThroughPicker(ContentMgntActivity act, File f) {
        act.findViewById(R.id.buttonAdd).performClick();
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(FileSelector.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getStringExtra("type_exts").contains("kisc"));
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("name", f.getName()).putExtra("path", f.getAbsolutePath()).putExtra("total", "" + f.length()));
    }

    private static int count(ContentMgntActivity act) {
        return ((GridView) act.findViewById(R.id.gridView)).getAdapter().getCount();
    }

    @Test
    public void addedMediaIsCopiedEditedSavedAndReported() throws IOException {
        File jpg = new File(usb, "Sale.jpg");
        write(jpg, "not really a jpeg".getBytes(StandardCharsets.UTF_8));
        ContentMgntActivity act = Robolectric.buildActivity(ContentMgntActivity.class).setup().get();
        assertEquals(0, count(act));

        addThroughPicker(act, jpg);
        assertTrue(waitFor(() -> count(act) == 1));
        File[] cinfo = new File(AppSettings.getContentPath()).listFiles((d, n) -> n.startsWith("0-") && n.endsWith(".jpg.cinfo"));
        assertEquals(1, cinfo.length);
        assertTrue(new File(cinfo[0].getPath().replace(".cinfo", "")).isFile());

        // the detail editor shows the new item; a changed play time is saved into its record
        assertTrue(waitFor(() -> act.findViewById(R.id.buttonSave).getTag() != null));
        ((EditText) act.findViewById(R.id.editTextPlong)).setText("30");
        act.findViewById(R.id.buttonSave).performClick();
        ContentInfo saved = new ContentInfo();
        assertTrue(saved.loadInfo(cinfo[0].getPath()));
        assertEquals(30, saved.getPlong());
        assertEquals("Sale.jpg", saved.getTitle());

        act.findViewById(R.id.buttonReturn).performClick();
        Intent r = shadowOf(act).getResultIntent();
        assertTrue(r.getBooleanExtra("changed", false));
        assertEquals(-1, r.getIntExtra("ctid", 0));
        assertTrue(act.isFinishing());
    }

    @Test
    public void kiscPackageIsImported() throws IOException {
        ContentInfo c = new ContentInfo();
        c.setCtid(42);
        c.setTitle("Menu");
        c.setArea("A");
        c.setType(1);
        c.setMd5("abc");
        File kisc = new File(usb, "menu.kisc");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(kisc))) {
            z.putNextEntry(new ZipEntry("42-abc.jpg"));
            z.write("img".getBytes(StandardCharsets.UTF_8));
            z.putNextEntry(new ZipEntry("42-abc.jpg.cinfo"));
            z.write(c.toJson().getBytes(StandardCharsets.UTF_8));
        }
        ContentMgntActivity act = Robolectric.buildActivity(ContentMgntActivity.class).setup().get();
        addThroughPicker(act, kisc);
        assertTrue(waitFor(() -> count(act) == 1));
        assertTrue(new File(AppSettings.getContentPath() + "42-abc.jpg").isFile());
        ContentInfo shown = (ContentInfo) ((GridView) act.findViewById(R.id.gridView)).getAdapter().getItem(0);
        assertEquals("Menu", shown.getTitle());
        assertEquals(42, shown.getCtid());
    }

    @Test
    public void kiscPackageWithTwoInfosImportsBothMainAreaFirst() throws IOException {
        ContentInfo side = new ContentInfo();
        side.setCtid(7);
        side.setArea("B");
        side.setType(1);
        side.setMd5("b7");
        ContentInfo main = new ContentInfo();
        main.setCtid(42);
        main.setArea("A");
        main.setType(1);
        main.setMd5("abc");
        File kisc = new File(usb, "two.kisc");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(kisc))) {
            z.putNextEntry(new ZipEntry("7-b7.jpg"));
            z.write("img".getBytes(StandardCharsets.UTF_8));
            z.putNextEntry(new ZipEntry("7-b7.jpg.cinfo"));
            z.write(side.toJson().getBytes(StandardCharsets.UTF_8));
            z.putNextEntry(new ZipEntry("42-abc.jpg"));
            z.write("img".getBytes(StandardCharsets.UTF_8));
            z.putNextEntry(new ZipEntry("42-abc.jpg.cinfo"));
            z.write(main.toJson().getBytes(StandardCharsets.UTF_8));
        }
        ContentMgntActivity act = Robolectric.buildActivity(ContentMgntActivity.class).setup().get();
        addThroughPicker(act, kisc);
        assertTrue(waitFor(() -> count(act) == 2));
        // each one is put at the front of the list, so the first imported ends up last
        assertEquals(42, ((ContentInfo) ((GridView) act.findViewById(R.id.gridView)).getAdapter().getItem(1)).getCtid());
    }

    @Test
    public void deleteAsksThenRemovesTheContent() throws IOException {
        String res = stored();

        ContentMgntActivity act = Robolectric.buildActivity(ContentMgntActivity.class).setup().get();
        assertEquals(1, count(act));
        assertTrue(waitFor(() -> act.findViewById(R.id.imageButtonDelete).getTag() != null));
        act.findViewById(R.id.imageButtonDelete).performClick();
        AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dlg);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> count(act) == 0));
        assertFalse(new File(res).exists());
    }

    @Test
    public void cleanContentEmptiesTheListAndTheRecords() throws IOException {
        String res = stored();
        com.telridex.kissdk.record.CrashConfigBase.appendLine(AppSettings.getRecordsDir() + "ContentPlay.txt", "x\n");
        ContentMgntActivity act = Robolectric.buildActivity(ContentMgntActivity.class).setup().get();
        assertEquals(1, count(act));
        act.findViewById(R.id.buttonCleanAll).performClick();
        AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        choose.getListView().performItemClick(null, 0, 0);     // "clean content"
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> count(act) == 0));
        assertFalse(new File(res).exists());
        assertFalse(new File(AppSettings.getRecordsDir() + "ContentPlay.txt").exists());
    }

    @Test
    public void chosenItemIsPreviewedAndItsTemplateAreaPickedThroughTempSelector() throws IOException {
        stored();
        ContentMgntActivity act = Robolectric.buildActivity(ContentMgntActivity.class).setup().get();
        assertTrue(waitFor(() -> act.findViewById(R.id.buttonSave).getTag() != null));
        // the chosen item is previewed: the widget page, then its widgets (none here)
        android.webkit.WebView preview = act.findViewById(R.id.webViewPreview);
        assertEquals("file:///android_asset/widgetParent/widgetParent.html", shadowOf(preview).getLastLoadedUrl());
        shadowOf(preview).getWebViewClient().onPageFinished(preview, "file:///android_asset/widgetParent/widgetParent.html");
        assertEquals("javascript:WidgetHelper.cleanWidgets();", shadowOf(preview).getLastLoadedUrl());

        EditText temp = act.findViewById(R.id.editTextTemp);
        assertEquals("1/A", temp.getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.layoutPreviewSave).getVisibility());

        temp.performClick();
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(TempSelector.class.getName(), picker.getComponent().getClassName());
        assertEquals("1", picker.getStringExtra("temp"));
        assertEquals("A", picker.getStringExtra("area"));
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("temp", "2").putExtra("area", "B"));
        assertEquals("2/B", temp.getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.layoutPreviewSave).getVisibility());   // unsaved change
    }

    @Test
    public void previewedImageOfThumbnailSizeGetsItsThumbnail() throws IOException {
        String res = stored();
        try (FileOutputStream o = new FileOutputStream(res)) {
            android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, o);
        }
        ContentMgntActivity act = Robolectric.buildActivity(ContentMgntActivity.class).setup().get();
        assertTrue(waitFor(() -> act.findViewById(R.id.buttonSave).getTag() != null));
        assertTrue(new File(com.telridex.kissdk.AppSettings.getThumbDir() + "5-m5.jpg").length() > 0);
    }

    /** One stored content of template 1, area A, as the downloader leaves it. */
    private static String stored() throws IOException {
        ContentInfo c = new ContentInfo();
        c.setCtid(5);
        c.setTitle("Old");
        c.setTemp("1");
        c.setArea("A");
        c.setType(1);
        c.setMd5("m5");
        String res = AppSettings.getContentPath() + "5-m5.jpg";
        new File(res).getParentFile().mkdirs();
        write(new File(res), new byte[]{1});
        c.setResfile(res);
        c.save();
        return res;
    }
}
