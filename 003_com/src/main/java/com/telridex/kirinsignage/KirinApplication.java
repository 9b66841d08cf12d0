/*
 * Sets up process-wide services when the app starts. Multidex is installed in attachBaseContext.
 * onCreate then registers the crash handler, initialises the HTTP client, relaxes the VM policy,
 * suppresses the hidden-API warning dialog and starts vendor hardware hooks. onTerminate unbinds
 * the RkDevice service bound in onCreate.
 */
package com.telridex.kirinsignage;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.telridex.kissdk.CrashHandler;
import com.telridex.kirinsignage.hwapi.RkDevice;
import com.telridex.kirinsignage.hwapi.XbhDevice;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import melvirex.Http.VikHttp;

public class KirinApplication extends Application {
    /**
     * Both blocks use reflection on platform internals and fail independently: errors in the first
     * are printed, errors in the second are ignored. The second sets ActivityThread's
     * mHiddenApiWarningShown to true, so the warning counts as already shown.
     */
    private void closeApiCompatibilityDialog() {
        try {
            Class<?> classType = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = classType.getDeclaredConstructor(new Class[]{String.class});
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> aClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = aClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {

        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().register(this);

        VikHttp.init(getApplicationContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            closeApiCompatibilityDialog();
        }

        // Each hardware hook runs only when its device check matches.
        if (XbhDevice.isXbh()) XbhDevice.init3(getApplicationContext());
        if (RkDevice.isYx()) RkDevice.bindService(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        if (RkDevice.isYx()) RkDevice.unbindService(getApplicationContext());
        super.onTerminate();
    }
}
