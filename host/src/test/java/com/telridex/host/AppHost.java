package com.telridex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's host under Robolectric: launches the manifest's LAUNCHER activity as Android would (the Application is
 * created first), then follows what the app starts: each started activity is created and resumed, each started
 * service is created and given its start command, a service of the app that it binds is created and its binder
 * handed to the app's connection, and each alarm that falls due fires as AlarmManager fires it. The main looper runs
 * in steps of one second of clock time (tests), or with its clock following the real clock (the start command).
 */
public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Activity> activities = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    public final List<String> events = new ArrayList<>();

    /** Starts the LAUNCHER activity of this app. */
    public AppHost launch() {
        // Robolectric's real bound services: a service of the app's manifest that the app binds is created and bound.
        System.setProperty("robolectric.bindRealServices", "true");
        // As on a device, the user has a primary external storage (Environment.isExternalStorageManager reads it).
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no LAUNCHER activity in the manifest");
        main.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name));
        startActivity(main);
        follow();
        return this;
    }

    /** Runs the main looper for the given seconds of clock time, following what the app starts meanwhile. */
    public AppHost run(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            follow();
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** Runs the main looper for the given seconds of real time, its clock following the real clock as on a device. */
    public AppHost runRealTime(int seconds) {
        long start = System.nanoTime(), done = 0;
        while (done < seconds * 1000L) {
            try { Thread.sleep(10); } catch (InterruptedException e) { Thread.currentThread().interrupt(); break; }
            long now = (System.nanoTime() - start) / 1_000_000;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - done));
            done = now;
            follow();
        }
        return this;
    }

    /** Fires the alarms that fell due, then creates the activities and services that the app asked for since the last call. */
    public void follow() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager am = shadowOf(alarms);
        for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) {
            // RTC alarms are set on the wall clock, the others on the time since boot; a repeating one is set again,
            // a late one (fireAlarm sets it one interval on) at its first time after now.
            long now = a.type <= AlarmManager.RTC ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
            if (a.triggerAtTime > now || !am.getScheduledAlarms().contains(a)) continue;
            am.fireAlarm(a);
            if (a.interval > 0 && a.operation != null && a.triggerAtTime + a.interval <= now) {
                long next = a.triggerAtTime + ((now - a.triggerAtTime) / a.interval + 1) * a.interval;
                alarms.setRepeating(a.type, next, a.interval, a.operation);
            }
        }
        ShadowApplication sa = shadowOf(app);
        for (boolean more = true; more; ) {
            more = false;
            Intent s = sa.getNextStartedService();
            if (s != null) { startService(s); more = true; }
            Intent a = sa.getNextStartedActivity();
            if (a != null) { startActivity(a); more = true; }
            for (Activity act : activities) {
                Intent fromAct = shadowOf(act).getNextStartedActivity();
                if (fromAct != null) { startActivity(fromAct); more = true; break; }
            }
        }
    }

    private Class<?> load(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) return null;
        try {
            return Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            events.add("not found: " + cn.getClassName());
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        Class<?> cls = load(intent);
        events.add("activity " + (cls != null ? cls.getName() : intent));
        if (cls == null) return;
        ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
        activities.add(c.get());
        c.setup();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        Class<?> cls = load(intent);
        events.add("service " + (cls != null ? cls.getName() : intent));
        if (cls == null) return;
        for (Service running : services) {
            if (running.getClass() == cls) { running.onStartCommand(intent, 0, services.size()); return; }
        }
        Service s = Robolectric.buildService((Class<? extends Service>) cls, intent).create().startCommand(0, 1).get();
        services.add(s);
    }

    /** The activity on top: the last one started that is not finishing. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) if (!activities.get(i).isFinishing()) return activities.get(i);
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public <T extends Service> T service(Class<T> cls) {
        for (Service s : services) if (cls.isInstance(s)) return cls.cast(s);
        return null;
    }

    /** The view tree of a window as text: class, id name and text of each shown view. */
    public static String describe(View v) {
        StringBuilder sb = new StringBuilder();
        describe(v, 0, sb);
        return sb.toString();
    }

    private static void describe(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (RuntimeException ignored) { }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) describe(g.getChildAt(i), depth + 1, sb);
        }
    }
}
