package com.telridex.kirinsignage.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.busstop.hengwu.HengwuLedActivity;
import com.telridex.kirinsignage.settings.SettingActivity;
import com.telridex.kissdk.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The LED panel test screen, opened from the settings' last page: it logs the frames the LED port reports. */
@RunWith(RobolectricTestRunner.class)
public class LedTestScreenTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void logsSentFramesUnlessPaused() {
        AppSettings.setStoragePath(tmp.getRoot().getAbsolutePath());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.buttonLedTest).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(HengwuLedActivity.class.getName(), started.getComponent().getClassName());

        HengwuLedActivity act = Robolectric.buildActivity(HengwuLedActivity.class, started).setup().get();
        TextView log = act.findViewById(R.id.editTextLog);
        Intent frame = new Intent("com.telridex.kirinsignage.ACT_LED_DATA_SEND").putExtra("data", new byte[]{0x7e, 0x01, 0x7f});
        app.sendBroadcast(frame);
        ShadowLooper.idleMainLooper();
        assertTrue(log.getText().toString(), log.getText().toString().contains("[3]"));

        act.findViewById(R.id.buttonClearLog).performClick();
        ((CheckBox) act.findViewById(R.id.checkPause)).setChecked(true);
        app.sendBroadcast(frame);
        ShadowLooper.idleMainLooper();
        assertEquals("", log.getText().toString());
    }
}
