package com.telridex.kirinsignage.play;

import static com.telridex.kirinsignage.play.MainPlayTest.addText;
import static com.telridex.kirinsignage.play.MainPlayTest.playingCtid;
import static com.telridex.kirinsignage.play.MainPlayTest.waitFor;
import static com.telridex.kirinsignage.play.MainPlayTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.MainActivity;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.dirplay.DirPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * MainActivity's keys and menus: the admin menu behind the admin password, the COD list, the keypad card reader and
 * the USB insert menu.
 */
@RunWith(RobolectricTestRunner.class)
public class KeysAndMenusTest {
    private Application app;
    private MainActivity act;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppSettings.setStoragePath(app.getFilesDir().getAbsolutePath());
        File dir = new File(AppSettings.getContentPath());
        dir.mkdirs();
        addText(dir, "a.txt", 1, 1, 30, "1", "A");
        addText(dir, "b.txt", 2, 2, 30, "1", "A");
    }

    private void start() throws Exception {
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> playingCtid() == 1);
    }

    private void press(int keyCode) {
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuKeyOpensTheAdminMenuAfterTheAdminPassword() throws Exception {
        start();
        press(KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, act.findViewById(R.id.passwdLayout).getVisibility());
        assertTrue(act.findViewById(R.id.layoutButtonBar).getVisibility() != View.VISIBLE);
        for (int i = 0; i < 4; i++) act.findViewById(R.id.button9).performClick();
        act.findViewById(R.id.buttonOk).performClick();
        assertTrue(act.findViewById(R.id.layoutButtonBar).getVisibility() != View.VISIBLE);

        press(KeyEvent.KEYCODE_MENU);
        for (int i = 0; i < 4; i++) act.findViewById(R.id.button1).performClick();
        act.findViewById(R.id.buttonOk).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.layoutButtonBar).getVisibility());
    }

    @Test
    public void codListPlaysTheChosenContent() throws Exception {
        start();
        press(KeyEvent.KEYCODE_F2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View list = act.findViewById(R.id.hlvCodList);
        assertEquals(View.VISIBLE, list.getVisibility());
        ViewGroup items = (ViewGroup) ((ViewGroup) list).getChildAt(0);
        assertEquals(2, items.getChildCount());
        for (int i = 0; i < items.getChildCount(); i++) {
            ViewGroup tile = (ViewGroup) items.getChildAt(i);
            if ("b.txt".contentEquals(((TextView) tile.getChildAt(1)).getText())) tile.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, playingCtid());
    }

    @Test
    public void keypadCardDigitsAreSentAsAttendance() throws Exception {
        AppSettings.writeSetting("KeypadActions", "", "A1");
        start();
        press(KeyEvent.KEYCODE_4);
        press(KeyEvent.KEYCODE_2);
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "com.telridex.kirinsignage.ACT_ATTENDANCE".equals(i.getAction()) && "42".equals(i.getStringExtra("cardid"))));
    }

    @Test
    public void usbDiskWithAutoPlayDirOffersDirectoryPlayAndStartsItAfter20s() throws Exception {
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        File usb = new File(app.getFilesDir(), "usb1");
        new File(usb, "AutoPlayDir").mkdirs();
        write(new File(usb, "AutoPlayDir/1.jpg"), "from usb");
        app.sendBroadcast(new Intent("com.telridex.kirinsignage.ACT_MEDIA_MOUNTED").setPackage(app.getPackageName())
                .putExtra("path", usb.getAbsolutePath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        Intent started = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && DirPlayActivity.class.getName().equals(i.getComponent().getClassName())) started = i;
        }
        for (Intent i; (i = shadowOf(act).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && DirPlayActivity.class.getName().equals(i.getComponent().getClassName())) started = i;
        }
        assertNotNull(started);
        assertTrue(started.getStringExtra("dataDir").contains("AutoPlayDir"));
    }
}
