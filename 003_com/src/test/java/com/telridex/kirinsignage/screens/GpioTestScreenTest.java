package com.telridex.kirinsignage.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.settings.GpioTestActivity;
import com.telridex.kirinsignage.settings.SettingActivity;
import com.telridex.kissdk.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The GPIO test screen, opened by a long press on the GPIO label of the settings' last page. */
@RunWith(RobolectricTestRunner.class)
public class GpioTestScreenTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    private List<String> gpioLists() {
        List<String> r = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ("com.telridex.kirinsignage.ACT_GPIOLIST".equals(i.getAction())) r.add(i.getStringExtra("list"));
        return r;
    }

    @Test
    public void checkedPinsAreSentAndChangesShown() {
        AppSettings.setStoragePath(tmp.getRoot().getAbsolutePath());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.textViewGpioActions).performLongClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(GpioTestActivity.class.getName(), started.getComponent().getClassName());

        GpioTestActivity act = Robolectric.buildActivity(GpioTestActivity.class, started).setup().get();
        assertTrue(gpioLists().isEmpty());                     // nothing checked: nothing sent
        for (int id : new int[]{R.id.checkBoxIO12, R.id.checkBoxIO0, R.id.checkBoxIO3})
            ((CheckBox) act.findViewById(id)).setChecked(true);
        assertEquals("0,3,12", ((TextView) act.findViewById(R.id.edtGpioList)).getText().toString());
        act.findViewById(R.id.btnSetting).performClick();
        assertEquals(List.of("0,3,12"), gpioLists());

        app.sendBroadcast(new Intent("com.telridex.kirinsignage.ACT_GPIOCHANGE").putExtra("chgGpioVals", "3:1,4:0"));
        ShadowLooper.idleMainLooper();
        TextView io3 = act.findViewById(R.id.textViewIO3), io4 = act.findViewById(R.id.textViewIO4);
        assertEquals("1", io3.getText().toString());
        assertEquals(Color.GREEN, ((ColorDrawable) io3.getBackground()).getColor());
        assertEquals(Color.BLUE, ((ColorDrawable) io4.getBackground()).getColor());
        assertTrue(((TextView) act.findViewById(R.id.edtLog)).getText().toString().contains("GPIO[3], VALUE[1]"));
    }

    @Test
    public void leavingTheScreenClearsThePinList() {
        AppSettings.setStoragePath(tmp.getRoot().getAbsolutePath());
        ActivityController<GpioTestActivity> c = Robolectric.buildActivity(GpioTestActivity.class).setup();
        ((CheckBox) c.get().findViewById(R.id.checkBoxIO3)).setChecked(true);
        c.get().findViewById(R.id.btnSetting).performClick();
        c.pause();
        assertEquals(List.of("3", ""), gpioLists());        // the empty list stops the monitoring
    }
}
