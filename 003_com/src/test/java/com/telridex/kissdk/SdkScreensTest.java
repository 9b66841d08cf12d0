package com.telridex.kissdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.telridex.kirinsignage.MainActivity;
import com.telridex.kirinsignage.R;
import com.telridex.kissdk.dlg.QuicklySettingDialog;
import com.telridex.kissdk.mq.MarqueeManager;
import com.telridex.kissdk.mq.RollingCaptionsActivity;
import com.telridex.kissdk.receiver.StandbyReceiver;
import com.telridex.kissdk.tbd.TbdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** The SDK's screens the player opens from its main screen: timed boot/shutdown, the marquee editor, quick settings. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest extends SdkTestBase {
    private static final String LOGIN = "/dintf/dintf.device.login.php";

    /** Clicks the main screen's button and opens the screen it starts, with the intent it starts it with. */
    private <T extends Activity> T openFromMain(int button, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        main.findViewById(button).performClick();
        Intent it = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(screen, it).setup().get();
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** Taps a time on the screen and sets it in the time picker it opens. */
    private void pickTime(Activity screen, String view, int hour, int minute) {
        screen.findViewById(id(view)).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void daySlotSetOnTheTbdScreenSetsWakeupAndStandbyAlarms() {
        TbdActivity tbd = openFromMain(R.id.buttonBarPowerOF, TbdActivity.class);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        int day = (tomorrow.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // Monday 1 .. Sunday 7
        pickTime(tbd, "textViewW" + day + "S1On", 7, 0);
        pickTime(tbd, "textViewW" + day + "S1Off", 22, 0);
        tbd.findViewById(id("checkBoxW" + day + "S1")).performClick();

        // the plain board's backend: the alarms of the StandbyReceiver (read only: the wakeup alarm reboots)
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Map<String, String> at = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            assertEquals(AlarmManager.RTC_WAKEUP, a.getType());
            assertEquals(StandbyReceiver.class.getName(), i.getComponent().getClassName());
            at.put(i.getAction().replace("com.telridex.kirinsignage.", ""), fm.format(new Date(a.getTriggerAtMs())));
        }
        String date = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
        assertEquals(date + " 07:00", at.get("ACT_SYS_WAKEUP"));
        assertEquals(date + " 22:00", at.get("ACT_SYS_STANDBY"));
        assertTrue(AppSettings.isTurnOffEnabled());
    }

    @Test
    public void oneSetKeepsTheShownTimeThatWasNotPickedAgain() {
        AppSettings.setWxOffTime(100, 1, "22:00");
        TbdActivity tbd = openFromMain(R.id.buttonBarPowerOF, TbdActivity.class);
        pickTime(tbd, "textViewOK1On", 7, 0);
        tbd.findViewById(id("checkBoxOK1")).performClick();
        tbd.findViewById(R.id.buttonOneSet).performClick();

        assertEquals("07:00", AppSettings.getWxOnTime(3, 1));
        assertEquals("22:00", AppSettings.getWxOffTime(3, 1));
    }

    @Test
    public void captionSavedInTheEditorIsStoredAndPlayed() {
        MarqueeManager.setCurrent(null);
        RollingCaptionsActivity editor = openFromMain(R.id.buttonRollingCaptions, RollingCaptionsActivity.class);
        int played = broadcasts("com.telridex.kirinsignage.ACT_MARQUEE_PLAY").size();
        ((EditText) editor.findViewById(R.id.editTextContent)).setText("Welcome to the lobby");
        editor.findViewById(R.id.buttonSave).performClick();

        assertTrue(editor.isFinishing());
        assertEquals(played + 1, broadcasts("com.telridex.kirinsignage.ACT_MARQUEE_PLAY").size());
        assertTrue(new File(AppSettings.getBaseDir() + "data/marquee.json").isFile());
        MarqueeManager.setCurrent(null); // the next read comes from the file
        assertEquals("Welcome to the lobby", MarqueeManager.getInstance().getMq().getText());
    }

    /** Opens quick settings from the main screen's welcome view, fills it in and confirms it. */
    private void quickSettings(String name, String server, String key) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonQuicklySetting).performClick();
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dlg instanceof QuicklySettingDialog);
        ((EditText) dlg.findViewById(R.id.editTextDname)).setText(name);
        ((EditText) dlg.findViewById(R.id.editTextSvrIp)).setText(server);
        ((EditText) dlg.findViewById(R.id.editTextLisence)).setText(key);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quickSettingsSaveNameAndServerAndLogInThere() {
        server.on(LOGIN, r -> login(3, "S1"));
        AppSettings.writeSetting("ServerAddress", "", "127.0.0.1:1");
        // typed with a full-width colon, as a Chinese keyboard gives it; no licence key
        quickSettings(" Hall2 ", server.address().replace(":", "："), "");

        assertEquals("Hall2", AppSettings.getSettingValue("DeviceName", ""));
        assertEquals(server.address(), AppSettings.getSettingValue("ServerAddress", ""));
        assertTrue(waitFor(10, () -> ShadowToast.showedToast(app.getString(R.string.loginok))));
        assertEquals("Hall2", server.last(LOGIN).params.get("locdname"));
        assertNull(server.last("/intf/dauth.do"));
    }

    @Test
    public void keyOfTheWrongLengthIsRefusedWithAHintAndOnlyLogsIn() {
        server.on(LOGIN, r -> login(3, "S1"));
        quickSettings("Hall2", server.address(), "ABC123");
        assertTrue(waitFor(10, () -> ShadowToast.showedToast(app.getString(R.string.loginok))));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.auth_formaterrorhint)));
        assertNull(server.last("/intf/dauth.do"));
    }
}
