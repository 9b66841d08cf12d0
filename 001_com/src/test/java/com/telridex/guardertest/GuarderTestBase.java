package com.telridex.guardertest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.telridex.host.AppHost;
import com.telridex.kiringuarder.AppConfig;
import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.receiver.GuarderReceiver;
import com.telridex.kiringuarder.watchdog2.PlayerWatchdogThread;
import com.telridex.kiringuarder.watchdog2.ScheduledRebootThread;
import com.telridex.stubs.StubCalls;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** Starts the guarder as Android does and puts its process-wide state (statics, threads, crash handler) back after each test. */
public abstract class GuarderTestBase {
    protected static final String PLAYER = "com.telridex.kirinsignage";
    protected Application app;
    protected AppHost host;
    private Thread.UncaughtExceptionHandler savedHandler;
    private TimeZone savedZone;

    @Before
    public void setUpGuarder() {
        app = RuntimeEnvironment.getApplication();
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        savedZone = TimeZone.getDefault();
        StubCalls.clear();
        new File(System.getenv("STUBS_LOG")).delete();
    }

    /** The launcher StartActivity, which starts MainService; then 10 s of clock time, after which MainService arms its alarms. */
    protected AppHost start() {
        host = new AppHost().launch();
        host.run(11);
        return host;
    }

    /** A broadcast as the player sends it ("key", value, ...), delivered on the main looper. */
    protected void send(String action, Object... extras) {
        Intent it = new Intent(action);
        Bundle b = new Bundle();
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Boolean) b.putBoolean((String) extras[i], (Boolean) v);
            else if (v instanceof Integer) b.putInt((String) extras[i], (Integer) v);
            else b.putString((String) extras[i], (String) v);
        }
        app.sendBroadcast(it.putExtras(b));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The actions of the broadcasts sent so far. */
    protected List<String> sentActions() {
        List<String> r = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) r.add(i.getAction());
        return r;
    }

    protected Intent lastSent(String action) {
        Intent found = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) found = i;
        return found;
    }

    /** The device commands run so far (stubs/bin's log). */
    protected String shellLog() throws Exception {
        File f = new File(System.getenv("STUBS_LOG"));
        return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @After
    public void stopGuarder() throws Exception {
        MainService.running = false;
        for (Looper l : ShadowLooper.getAllLoopers()) {
            if (l.getThread() instanceof PlayerWatchdogThread || l.getThread() instanceof ScheduledRebootThread) l.quit();
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof PlayerWatchdogThread || t instanceof ScheduledRebootThread) {
                t.interrupt();
                t.join(3000);
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
        TimeZone.setDefault(savedZone);
        MainService.playerIsNormalExit = true;
        MainService.playerHandsnakeTime = 0;
        MainService.shutdowning = false;
        GuarderReceiver.setLastTouchStamp(0);
        setStatic(GuarderReceiver.class, "lastForceRestartPlayer", 0L);
        setStatic(MainService.class, "appContext", null);
        for (String f : new String[]{"packageName", "startActivityName", "mainServiceName"}) setStatic(AppConfig.class, f, null);
    }
}
