package com.telridex.kirinsignage.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.telridex.kirinsignage.FileSelector;
import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/** The file picker: lists the files of the wanted types in the folder and returns the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class FileSelectorTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void returnsTheChosenFileWithTheCallersExtras() throws IOException {
        AppSettings.setStoragePath(tmp.getRoot().getAbsolutePath());
        File dir = tmp.newFolder("pick");
        try (FileOutputStream o = new FileOutputStream(new File(dir, "a.pdf"))) { o.write(new byte[123]); }
        new File(dir, "b.txt").createNewFile();

        Intent in = new Intent(AppSettings.getContext(), FileSelector.class)
                .putExtra("type_exts", "pdf;mp4").putExtra("currPath", dir.getAbsolutePath())
                .putExtra("orig_file_path", "/x/old.pdf").putExtra("vwidth", 1920).putExtra("vheight", 1080);
        FileSelector act = Robolectric.buildActivity(FileSelector.class, in).setup().get();
        ListView list = act.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());   // b.txt is not of the wanted types
        assertEquals(dir.getAbsolutePath(), AppSettings.getLastBrowseDir());

        shadowOf(list).performItemClick(0);
        ShadowActivity sa = shadowOf(act);
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        Intent r = sa.getResultIntent();
        assertEquals("a.pdf", r.getStringExtra("name"));
        assertEquals(new File(dir, "a.pdf").getAbsolutePath(), r.getStringExtra("path"));
        assertEquals("123", r.getStringExtra("total"));
        assertEquals("/x/old.pdf", r.getStringExtra("orig_file_path"));
        assertEquals(1920, r.getIntExtra("vwidth", 0));
        assertEquals(1080, r.getIntExtra("vheight", 0));
        assertTrue(act.isFinishing());
    }

    @Test
    public void selectAllThenSaveReturnsEveryListedFile() throws IOException {
        File dir = tmp.newFolder("multi");
        new File(dir, "a.jpg").createNewFile();
        new File(dir, "b.mp4").createNewFile();
        Intent in = new Intent(AppSettings.getContext(), FileSelector.class)
                .putExtra("currPath", dir.getAbsolutePath()).putExtra("select_type", "multi");
        FileSelector act = Robolectric.buildActivity(FileSelector.class, in).setup().get();
        act.findViewById(R.id.buttonSelect).performClick();
        act.findViewById(R.id.buttonSave).performClick();
        Intent r = shadowOf(act).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        String map = r.getSerializableExtra("map").toString();
        assertTrue(map, map.contains("a.jpg") && map.contains("b.mp4"));
    }

    @Test
    public void aTickedFileStaysTickedAndChosenWhenItsRowIsDrawnAgain() throws IOException {
        File dir = tmp.newFolder("tick");
        new File(dir, "a.jpg").createNewFile();
        Intent in = new Intent(AppSettings.getContext(), FileSelector.class)
                .putExtra("currPath", dir.getAbsolutePath()).putExtra("select_type", "multi");
        FileSelector act = Robolectric.buildActivity(FileSelector.class, in).setup().get();
        ListView list = act.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        CheckBox box = row.findViewById(R.id.filecheckBox);
        box.setChecked(true);
        list.getAdapter().getView(0, row, list);   // the list draws the row again, e.g. on scrolling
        assertTrue(box.isChecked());
        act.findViewById(R.id.buttonSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
    }

    @Test
    public void saveWithNothingChosenReturnsNothing() {
        FileSelector act = Robolectric.buildActivity(FileSelector.class).setup().get();
        act.findViewById(R.id.buttonSave).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
        assertTrue(act.isFinishing());
    }
}
