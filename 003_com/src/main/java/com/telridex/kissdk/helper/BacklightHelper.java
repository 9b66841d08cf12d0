/*
 * Picks a backlight level from a time-of-day schedule and sends it to the display hardware.
 * loadSchedules parses a JSON list of VolumeSlot entries and reads the default level from
 * AppSettings into static fields. getCurrentVolume uses those fields to choose the level for the
 * current second of the day. setBacklight routes a level to the first matching vendor API, or else
 * broadcasts it inside this app. startBacklightLoop runs these steps on a background thread and
 * applies a level only when it differs from the last one applied.
 */
package com.telridex.kissdk.helper;

import android.content.Intent;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.telridex.kirinsignage.hwapi.DzApiProxy;
import com.telridex.kirinsignage.hwapi.KonkaDevice;
import com.telridex.kirinsignage.hwapi.RkDevice;
import com.telridex.kirinsignage.hwapi.YxDevice;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.hwcontrol.system.HwSystemControl;
import com.telridex.kissdk.schedule.TimerConfig.VolumeSlot;
import com.telridex.kissdk.utils.SystemUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 背光助手
 * <p>
 */
public class BacklightHelper {
    /**
     * Null until loadSchedules parses a list; while it is null, every lookup returns
     * defaultVolume. A JSON syntax error leaves the previous list in place.
     */
    private static List<VolumeSlot> schedules;
    /**
     * Level used when no slot covers the current time or no schedule is loaded.
     */
    private static String defaultVolume;
    /**
     * Last level the loop applied; each new lookup is compared with it so setBacklight runs only
     * on a change.
     */
    private static String lastVolume;

    /**
     * Walks the slots in list order and returns the volume of the first slot whose window holds
     * the current second of the day, with the start inclusive and the end exclusive. Example: a
     * slot from "08:30" to "18:00" gives start 30600 and end 64800, so at 12:00 (43200) its volume
     * is returned. A slot with any blank field, or a time without a colon, is skipped. A slot
     * whose end is not after its start covers no time.
     */
    public static String getCurrentVolume() {
        if (null == schedules) {
            return defaultVolume;
        }

        /* Current time of day in seconds. */
        long hour = SystemUtil.getCurrentSeconds();

        String result = defaultVolume;

        for (VolumeSlot schedule : schedules) {
            String startTime = schedule.getStartTime();
            String stopTime = schedule.getEndTime();
            String volume = schedule.getVolume();

            if (null != startTime && !startTime.isEmpty() && null != stopTime && !stopTime.isEmpty() && null != volume && !volume.isEmpty()) {
                // The -1 limit keeps empty trailing parts, so the length check below counts every
                // colon-separated field; only hours and minutes are read, and any further part is
                // ignored.
                String[] sTime = startTime.split(":", -1);
                String[] eTime = stopTime.split(":", -1);

                if (null != sTime && sTime.length >= 2 && null != eTime && eTime.length >= 2) {
                    try {
                        // A field that does not parse counts as 0 through parseIntOr, so "xx:15"
                        // starts at 900 seconds.
                        long startHour = SystemUtil.parseIntOr(sTime[0], 0) * 60 * 60;
                        long startMinute = SystemUtil.parseIntOr(sTime[1], 0) * 60;
                        long endHour = SystemUtil.parseIntOr(eTime[0], 0) * 60 * 60;
                        long endMinute = SystemUtil.parseIntOr(eTime[1], 0) * 60;

                        long start = startHour + startMinute;
                        long end = endHour + endMinute;

                        if (hour >= start && hour < end) {
                            result = volume;
                            // The first match wins, so when slots overlap the earlier entry in the
                            // list takes priority.
                            break;
                        }
                    } catch (java.lang.NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * 获取目前的屏幕亮度(0-100)
     *
     * @return int
     */
    public static int getScreenBrightness() {
        if (AppSettings.getContext() == null) {
            return -1;
        }
        try {
            // The system value is on a 0..255 scale and is rescaled with integer division, so 128
            // becomes 12800/255 = 50.
            return Settings.System.getInt(AppSettings.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) * 100 / 255;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // The same -1 is returned when no context is available.
        return -1;
    }

    public static void loadSchedules() {
        // The default is read before parsing, so it is refreshed even when the JSON is malformed.
        defaultVolume = AppSettings.getBacklightDefault();
        String jsonData = AppSettings.getBacklightParams();
        Gson mGson = new Gson();
        try {
            com.telridex.kissdk.AppLog.logForClass(BacklightHelper.class, "loadBacklightParams.jsonData:" + jsonData);
            Type type = new TypeToken<List<VolumeSlot>>() {
            }.getType();
            // Gson returns null for null or empty input, which sets schedules to null and makes
            // getCurrentVolume fall back to the default.
            schedules = mGson.fromJson(jsonData, type);
        } catch (JsonSyntaxException e) {
            com.telridex.kissdk.AppLog.logForClass(BacklightHelper.class, jsonData);
            com.telridex.kissdk.AppLog.printException(e);
        }

    }

    /**
     * 设置屏幕亮度
     *
     * @param blight 0..100之间
     */
    public static void setBacklight(final String blight) {
        String sValue;
        if (null == blight || blight.isEmpty()) {
            com.telridex.kissdk.AppLog.logForClass(BacklightHelper.class, "setBacklight...blight is NULL");
        } else {
            // A "%" sign is stripped, so "75%" and "75" both become 75; each vendor call below
            // passes 50 to parseIntOr as the fallback for text that does not parse.
            sValue = blight.replace("%", "");
            // The vendor checks run in this order and only the first matching board is driven, so
            // reordering changes which API a device that passes several checks will use.
            if (com.telridex.kirinsignage.hwapi.MdmDeviceApi.isRpBoard()) {
                com.telridex.kirinsignage.hwapi.MdmDeviceApi.setBacklight2(SystemUtil.parseIntOr(sValue, 50));
            } else if (HwSystemControl.isSugarcaneBuild()) {
                HwSystemControl.setHwLevel(SystemUtil.parseIntOr(sValue, 50));
            } else if (DzApiProxy.isDz982Device()) {
                DzApiProxy.setBacklight(SystemUtil.parseIntOr(sValue, 50));
            } else if (com.telridex.kirinsignage.hwapi.XbhDevice.isXbh()) {
                com.telridex.kirinsignage.hwapi.XbhDevice.setBacklight(SystemUtil.parseIntOr(sValue, 50));
            } else if (com.telridex.kirinsignage.hwapi.SmdtDevice.detectDevice()) {
                com.telridex.kirinsignage.hwapi.SmdtDevice.setBacklight(SystemUtil.parseIntOr(sValue, 50));
            } else if (com.telridex.kirinsignage.hwapi.FiseApi.isFiseDevice()) {
                com.telridex.kirinsignage.hwapi.FiseApi.setBrightness(SystemUtil.parseIntOr(sValue, 50));
            } else if (com.telridex.kirinsignage.hwapi.JiuxinwDeviceApi.isJiuxinw()) {
                com.telridex.kirinsignage.hwapi.JiuxinwDeviceApi.setBrightness(SystemUtil.parseIntOr(sValue, 50));
            } else if (RkDevice.isYx()) {
                RkDevice.setBrightness(SystemUtil.parseIntOr(sValue, 50));
            } else if (YxDevice.isYx2()) {
                YxDevice.setBrightness2(SystemUtil.parseIntOr(sValue, 50));
            } else if (KonkaDevice.isXiaojiaCustomer()) {
                KonkaDevice.setBacklight3(SystemUtil.parseIntOr(sValue, 50));
            } else if (com.telridex.kirinsignage.hwapi.SeltetiaDeviceApi.isSeltetia()) {
                com.telridex.kirinsignage.hwapi.SeltetiaDeviceApi.setBrightness(SystemUtil.parseIntOr(sValue, 50));
            } else {
                // When no known board matches, the stripped text, not a parsed number, goes out as
                // the "blight" extra in a broadcast limited to this app's package.
                Intent intent = new Intent("com.telridex.kirinsignage.ACT_SET_BACKLIGHT");
                intent.putExtra("blight", sValue);
                com.telridex.kissdk.helper.BroadcastHelper.sendPackageBroadcast(intent);
            }
        }
    }

    /**
     * Schedules load once at start, so later setting changes need another loadSchedules. Each call
     * starts another thread. It polls every second while RuntimeState.clientRunning holds and skips
     * while human control is on. lastVolume is kept across that pause, so the same scheduled value
     * is not reapplied afterwards.
     */
    public static void startBacklightLoop() {
        loadSchedules();
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (RuntimeState.clientRunning) {
                        if (!AppSettings.isHumanControlBacklight()) {
                            String volume = BacklightHelper.getCurrentVolume();
                            // Null and empty levels are ignored, and an unchanged level is not
                            // sent again, so the hardware is written once per schedule change
                            // rather than every second.
                            if (volume != null && volume.length() > 0 && !volume.equals(lastVolume)) {
                                lastVolume = volume;
                                BacklightHelper.setBacklight(volume);
                            }
                        }
                        SystemUtil.sleepQuietly(1000);
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            AppLog.printException(e);
        }
    }
}
