package com.telridex.kirinsignage.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: its pages load the stored values, Save writes the edited ones back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        AppSettings.setStoragePath(tmp.getRoot().getAbsolutePath());
        ClientService.setStartActivityClass(null);   // a restart then ends in its own check, not in System.exit
        AppSettings.writeSetting("ServerAddress", "", "127.0.0.1:1");   // Save logs in: to a closed local port
    }

    @Test
    public void saveStoresTheEditedServerAddress() {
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

    private static AlertDialog dialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void adminPasswordTakesFourToTwelveCharacters() {
        SettingActivity act = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView shown = act.findViewById(R.id.textPasswd);
        for (String typed : new String[]{"123", "1234567890123", "4321"}) {
            act.findViewById(R.id.buttonSetPasswd).performClick();
            AlertDialog d = dialog();
            ((EditText) shadowOf(d).getView()).setText(typed);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(act.getString(R.string.passwdlengthhint), ShadowToast.getTextOfLatestToast());
        assertEquals("4321", AppSettings.getAdminPassword());
        assertEquals("******", shown.getText().toString());

        act.findViewById(R.id.buttonDelPasswd).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", AppSettings.readSetting("AdminPassword", "", "x"));
        assertEquals(act.getString(R.string.notset), shown.getText().toString());
    }

    @Test
    public void fiveTapsOnTheSixthPageOpenTheCustomItemsPage() {
        SettingActivity act = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView pages = act.findViewById(R.id.lvLeft);
        assertEquals(6, pages.getAdapter().getCount());
        for (int i = 0; i < 4; i++) shadowOf(pages).performItemClick(5);
        assertEquals(6, pages.getAdapter().getCount());
        shadowOf(pages).performItemClick(5);
        ShadowLooper.idleMainLooper();
        assertEquals(7, pages.getAdapter().getCount());

        act.findViewById(R.id.buttonAddItem).performClick();
        AlertDialog d = dialog();
        View form = shadowOf(d).getView();
        ((EditText) form.findViewById(R.id.editTextItemName)).setText("KeypadActions");
        ((EditText) form.findViewById(R.id.editTextItemSect)).setText("");
        ((EditText) form.findViewById(R.id.editTextItemValue)).setText(" LFA:F1 ");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("LFA:F1", AppSettings.readSetting("KeypadActions", "", ""));
        LinearLayout items = act.findViewById(R.id.linearLayoutItems);
        boolean listed = false;
        for (int i = 0; i < items.getChildCount(); i++)
            listed |= "KeypadActions".equals(((TextView) items.getChildAt(i).findViewById(R.id.textViewName)).getText().toString());
        assertTrue(listed);
    }

    @Test
    public void saveWritesThePlaySyncSafeAndOtherPages() {
        SettingActivity act = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((CheckBox) act.findViewById(R.id.checkBoxNeedSs)).setChecked(true);
        ((Spinner) act.findViewById(R.id.spinnerSsTime)).setSelection(1);
        ((Spinner) act.findViewById(R.id.spinnerSyncGroup)).setSelection(2);
        ((CheckBox) act.findViewById(R.id.checkBoxSyncHost)).setChecked(true);
        ((CheckBox) act.findViewById(R.id.checkBoxDisableUsbPlay)).setChecked(true);
        ((EditText) act.findViewById(R.id.editTextKeypadActions)).setText("LFA:F1");
        act.findViewById(R.id.buttonSave).performClick();

        assertTrue(com.telridex.kirinsignage.AppSettings.isScreenSaverEnabled());
        assertEquals(60, com.telridex.kirinsignage.AppSettings.getScreenSaverWaitTime());
        assertEquals("2", AppSettings.readSetting("SyncGroup", "", ""));
        assertEquals("1", AppSettings.readSetting("SyncHost", "", ""));
        assertEquals("1", AppSettings.readSetting("DisableUsbPlay", "", ""));
        assertEquals("LFA:F1", AppSettings.readSetting("KeypadActions", "", ""));
    }
}
