package com.telridex.kirinsignage.play;

import static com.telridex.kirinsignage.play.MainPlayTest.addText;
import static com.telridex.kirinsignage.play.MainPlayTest.playingCtid;
import static com.telridex.kirinsignage.play.MainPlayTest.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.MainActivity;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.ssplay.SsPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;

/**
 * The screen saver: after the wait time the player opens SsPlayActivity, which plays the idle content; a touch
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenSaverTest {

    @Test
    public void idlePlayerOpensTheScreenSaverWhichPlaysIdleContentUntilTouched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setStoragePath(app.getFilesDir().getAbsolutePath());
        AppSettings.setScreenSaverEnabled(true);
        AppSettings.setScreenSaverWaitTime(5);
        File dir = new File(AppSettings.getContentPath());
        dir.mkdirs();
        addText(dir, "idle.txt", 1, 1, 10, "1", "A");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> playingCtid() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent ss = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && SsPlayActivity.class.getName().equals(i.getComponent().getClassName())) ss = i;
        }
        assertNotNull(ss);

        Activity act = Robolectric.buildActivity(SsPlayActivity.class, ss).setup().get();
        waitFor(() -> {
            if (act.findViewById(R.id.webViewA) == null) return false;
            ShadowWebView.LoadDataWithBaseURL d =
                    shadowOf((WebView) act.findViewById(R.id.webViewA)).getLastLoadDataWithBaseURL();
            return d != null && d.data.contains("text of idle.txt");
        });
        assertTrue(shadowOf((WebView) act.findViewById(R.id.webViewA)).getLastLoadDataWithBaseURL().data
                .contains("text of idle.txt"));
        long t = SystemClock.uptimeMillis();
        act.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
    }
}
