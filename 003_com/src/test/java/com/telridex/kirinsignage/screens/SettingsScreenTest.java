package com.telridex.kirinsignage.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.settings.SettingActivity;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.ClientService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen: its pages load the stored values, Save writes the edited ones back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        AppSettings.setStoragePath(tmp.getRoot().getAbsolutePath());
        ClientService.setStartActivityClass(null);   // a restart then ends in its own check, not in System.exit
    }

    @Test
    public void saveStoresTheEditedServerAddress() {
        AppSettings.writeSetting("ServerAddress", "", "127.0.0.1:1");
        SettingActivity act = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        EditText addr = act.findViewById(R.id.editTextIntfAddr);
        assertEquals("127.0.0.1:1", addr.getText().toString());

        addr.setText("127.0.0.1\uff1a8099");   // a full-width colon is taken as ':'
        act.findViewById(R.id.buttonSave).performClick();
        assertEquals("127.0.0.1:8099", AppSettings.readSetting("ServerAddress", "", ""));
        assertTrue(act.isFinishing());
    }

    @Test
    public void blankAddressKeepsTheStoredOneAndCancelSavesNothing() {
        AppSettings.writeSetting("ServerAddress", "", "127.0.0.1:1");
        SettingActivity act = Robolectric.buildActivity(SettingActivity.class).setup().get();
        EditText addr = act.findViewById(R.id.editTextIntfAddr);
        addr.setText("127.0.0.1:2");
        act.findViewById(R.id.buttonCancel).performClick();
        assertEquals("127.0.0.1:1", AppSettings.readSetting("ServerAddress", "", ""));
        assertTrue(act.isFinishing());

        act = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.editTextIntfAddr)).setText("  ");
        act.findViewById(R.id.buttonSave).performClick();
        assertEquals("127.0.0.1:1", AppSettings.readSetting("ServerAddress", "", ""));
    }
}
