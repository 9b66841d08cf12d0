package com.telridex.kirinsignage.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The player's storage is Robolectric's external storage; its server is pointed at 127.0.0.1 (a closed port unless a
 * test starts one), and the client's process-wide flags are put back after each test.
 */
public abstract class StartTestBase {
    protected Application app;

    @Before
    public void setUpPlayer() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        AppSettings.writeSetting("ServerAddress", "", "127.0.0.1:1");
        AppSettings.writeSetting("DontSyncTime", "", "1");
    }

    @After
    public void tearDownPlayer() {
        RuntimeState.clientRunning = false;
        RuntimeState.shuttingDown = false;
        RuntimeState.inquireLoopRunning = false;
        RuntimeState.loginRetryCount = 0;
    }

    /** Runs the main looper for the given seconds of clock time. */
    protected void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits up to 10 s of real time for work of other threads, running the main looper (0.1 s of clock a step). */
    protected boolean await(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    protected Intent lastSent(String action) {
        Intent found = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) found = i;
        return found;
    }
}
