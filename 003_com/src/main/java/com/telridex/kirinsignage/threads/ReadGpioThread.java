/*
 * Holds the pin list in static state shared between setGpioIds and the polling thread, guarded by
 * the class lock. Pins come from setGpioIds, or from the GpioActions setting when that list is
 * empty. GPIO is initialised lazily the first time a pin is read and again on every setGpioIds
 * call. gpioHandler lets other code send the same change broadcast from the main thread.
 */
package com.telridex.kirinsignage.threads;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telridex.kirinsignage.helper.GpioControl;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.SystemUtil;

import java.util.Arrays;

/**
 * Polls the listed pins about every 10 ms while RuntimeState.clientRunning holds. It broadcasts
 * changes as comma-separated "name:value" pairs.
 */
public class ReadGpioThread extends Thread {
    /**
     * reinit sets this before calling initGpio, so ensureInit calls initGpio at most once on its
     * own.
     */
    static boolean inited;
    static String gpioSetA = SysControlUtils.getDevice();
    static String gpioSetB = SysControlUtils.getModel();
    static String gpioSetC = SysControlUtils.getCpuModel();
    /**
     * Comma-separated pin names. Null or empty makes the thread fall back to the GpioActions
     * setting.
     */
    private static String gpioIds = "";
    /**
     * These are the last confirmed values for gpioIds. Null tells the thread to read a new
     * baseline, and setGpioIds resets it.
     */
    private static int[] gpioLastValues;
    /**
     * Handles only message 20001, whose obj must be the change string. It broadcasts only when an
     * app context exists.
     */
    public static Handler gpioHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 20001 && AppSettings.getContext() != null) {
                String chgGpioVals = (String) msg.obj;
                Intent mIntent = new Intent("com.telridex.kirinsignage.ACT_GPIOCHANGE");
                mIntent.putExtra("chgGpioVals", chgGpioVals);
                AppLog.logForClass(ReadGpioThread.class, "ReadGpioThread....sendBroadcast...melvirex.action.GPIOCHANGE!chgGpioVals=" + chgGpioVals);
                BroadcastHelper.sendBroadcastWithFlags(mIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return false;
        }
    });
    /**
     * These three arrays run in parallel: the current read, the previous read, and the names used
     * to read them.
     */
    String[] gpioNames = null;
    int[] gpioValues = null;
    int[] prevValues = null;
    /**
     * Built from the setting once per thread and only retried while it stays empty, so later edits
     * to GpioActions are not picked up.
     */
    String actionIds = "";

    private static void ensureInit() {
        if (inited) {
            return;
        }

        AppLog.logForClass(ReadGpioThread.class, "init...inited=" + inited);
        reinit();
    }

    public static int readGpio(String gpionum) {
        ensureInit();
        return GpioControl.readPinValue(gpionum);
    }

    private static void reinit() {
        AppLog.logForClass(ReadGpioThread.class, "reinit...");
        inited = true;
        GpioControl.initGpio();
    }

    /**
     * Calls reinit on every call, outside the lock. It then clears the last values so the thread
     * takes a fresh baseline on its next pass.
     */
    public static void setGpioIds(String ids) {
        reinit();
        synchronized (ReadGpioThread.class) {
            gpioIds = ids;
            gpioLastValues = null;
        }
    }

    /**
     * The ids are compared by reference, so the values are kept only if gpioIds is still the same
     * String the thread read. A setGpioIds call in between, even with equal text, discards them
     * and forces a new baseline.
     */
    private static void publishLastValues(String ids, int[] values) {
        synchronized (ReadGpioThread.class) {
            if (gpioIds == ids) {
                gpioLastValues = values;
            }
        }
    }

    @Override
    public void run() {
        // Stays false until the first polling pass drives every pin low. This happens once per
        // run, even if the pin list changes later.
        boolean needClearLevel = false;
        try {
            // The first GPIO access is delayed by 3 s.
            SystemUtil.sleepQuietly(3000);

            ensureInit();
            while (RuntimeState.clientRunning) {
                String ids;
                int[] lastValues;
                // The ids and values are read together under the lock so they stay a matching
                // pair.
                synchronized (ReadGpioThread.class) {
                    ids = gpioIds;
                    lastValues = gpioLastValues;
                }
                if (ids == null || ids.isEmpty()) {
                    if (lastValues == null) {
                        // Collect the pin ids from the "id:action" entries of the GpioActions setting
                        if (actionIds.equals("")) {
                            String acts = AppSettings.readSetting("GpioActions", "", "");
                            if (acts != null && !acts.isEmpty()) {
                                String[] sArray = acts.split(",");
                                if (sArray != null && sArray.length > 0) {
                                    for (String a : sArray) {
                                        // For example, "12:play,13:stop" yields actionIds "12,13".
                                        String[] aaa = a.split(":");
                                        if (aaa != null && aaa.length > 0) {
                                            if (!actionIds.equals("")) {
                                                actionIds += ",";
                                            }
                                            actionIds += aaa[0];
                                        }
                                    }
                                }
                            }
                        }

                        if (actionIds != null && !actionIds.isEmpty()) {
                            AppLog.logForClass(ReadGpioThread.class, "ReadGpioThread...run...gpioReadIds=[" + actionIds + "]");
                        }
                        if (!actionIds.isEmpty()) {
                            gpioNames = actionIds.split(",");
                            if (gpioNames.length > 0) {
                                gpioValues = new int[gpioNames.length];
                                prevValues = new int[gpioNames.length];
                                lastValues = new int[gpioNames.length];

                                // The baseline becomes both the last and previous value, so the
                                // first poll reports nothing unless a pin has changed.
                                for (int s = 0; s < lastValues.length; s++) {
                                    lastValues[s] = readGpio(gpioNames[s]);
                                    prevValues[s] = lastValues[s];
                                }
                                publishLastValues(ids, lastValues);
                            }
                        } else {
                            // With no pin ids from either source, the thread waits 5 s and tries
                            // again.
                            SystemUtil.sleepQuietly(5000);
                            continue;
                        }
                    }

                } else {
                    gpioNames = ids.split(",");

                    // New arrays are made only after setGpioIds has cleared the last values.
                    // Otherwise the existing baseline is kept.
                    if (lastValues == null && gpioNames.length > 0) {
                        gpioValues = new int[gpioNames.length];
                        prevValues = new int[gpioNames.length];
                        lastValues = new int[gpioNames.length];
                        for (int s = 0; s < lastValues.length; s++) {
                            lastValues[s] = readGpio(gpioNames[s]);
                            prevValues[s] = lastValues[s];
                        }
                        publishLastValues(ids, lastValues);
                    }
                }

                if (gpioNames == null || gpioNames.length <= 0) {
                    SystemUtil.sleepQuietly(5000);
                    continue;
                }

                Arrays.fill(gpioValues, -1);

                // Sets every polled pin to low level once before the first read.
                if (!needClearLevel) {
                    for (int n = 0; n < gpioNames.length; n++) {
                        GpioControl.writePinLevel(gpioNames[n], false);
                    }
                    needClearLevel = true;
                }

                for (int i = 0; i < gpioNames.length; i++) {
                    gpioValues[i] = readGpio(gpioNames[i]);
                }

                // A change is reported only once the new value has been read twice in a row
                String chgGpioVals = "";
                // Trace with last=0 and prev=0: a read of 1 differs from prev, so nothing is sent
                // and prev becomes 1. A second read of 1 matches prev, so "pin:1" is sent and last
                // becomes 1. A one-sample blip such as 0,1,0 is never reported. A negative last
                // value is replaced silently without a report.
                for (int i = 0; i < gpioValues.length; i++) {
                    if (lastValues != null && gpioValues[i] != lastValues[i]) {
                        if (gpioValues[i] == prevValues[i]) {
                            if (lastValues[i] >= 0) {
                                if (!chgGpioVals.isEmpty()) {
                                    chgGpioVals += ",";
                                }
                                chgGpioVals += gpioNames[i] + ":" + gpioValues[i];
                            }
                            lastValues[i] = gpioValues[i];
                        }
                    }
                    prevValues[i] = gpioValues[i];
                }
                if (!chgGpioVals.isEmpty()) {
                    AppLog.logForClass(ReadGpioThread.class, "ReadGpioThread...gpio change: " + chgGpioVals);
                    Intent mIntent = new Intent("com.telridex.kirinsignage.ACT_GPIOCHANGE");
                    mIntent.putExtra("chgGpioVals", chgGpioVals);
                    AppLog.logForClass(ReadGpioThread.class, "ReadGpioThread....sendBroadcast...melvirex.action.GPIOCHANGE!chgGpioVals=" + chgGpioVals);
                    BroadcastHelper.sendBroadcastWithFlags(mIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // Because the catch is outside the loop, an interrupt during this sleep ends the
                // thread.
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
