/*
 * Wraps two vendor board APIs, the newer SmdtManagerNew and the older SmdtManager, behind static
 * methods for GPIO reads, screenshots, rotation, backlight, power scheduling, reboot, shutdown,
 * app install and standby. detectDevice sets the shared useSmdtNew flag, and the later calls
 * branch on it; until detectDevice runs the flag is false, so methods take the older path. Each
 * method creates its manager lazily into a static field shared by all methods, and returns a
 * failure value when creation gives null. Results from the newer API are often checked against
 * ErrorCode.RET_API_OK, while the older path mostly reports true once the call has been made.
 */
package com.telridex.kirinsignage.hwapi;

import android.app.smdt.SmdtManager;
import android.app.smdt.SmdtManagerNew;
import android.app.smdt.util.ErrorCode;
import android.graphics.Bitmap;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import melvirex.Core.sysprop.SystemProps;
import com.telridex.kissdk.sys.ScreenCapture;
import com.telridex.kissdk.utils.DateUtils;

import java.io.File;
import java.util.Calendar;

import root.check.RootChecker;

public class SmdtDevice {
    private static SmdtManager smdtManager;
    /**
     * Created on first use by whichever newer-path method runs first, then reused by all of them.
     */
    private static SmdtManagerNew smdtManagerNew;
    /**
     * Written by standby from the mute status it reads before muting.
     */
    private static boolean volumeMutedBefore;
    /**
     * Set by detectDevice; false selects SmdtManager and true selects SmdtManagerNew.
     */
    private static boolean useSmdtNew = false;
    /**
     * -1 until detectDevice sets it to 1 for a recognised board or 0 for anything else.
     */
    private static int modelType = -1;

    /**
     * Returns the raw value from the selected vendor API, or -1 when its manager can't be created.
     */
    public static int readGpioValue(int id) {
        int i = -1;
        if (useSmdtNew) {
            if (SmdtDevice.smdtManagerNew == null) {
                smdtManagerNew = SmdtManagerNew.getInstance(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManagerNew == null) {
                return -1;
            }
            i = smdtManagerNew.sys_getGpioValue(id);
        } else {
            if (SmdtDevice.smdtManager == null) {
                smdtManager = SmdtManager.create(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManager == null) {
                return -1;
            }
            i = smdtManager.smdtReadGpioValue(id);
        }
        AppLog.logForClass(SmdtDevice.class, "getGpioValue...id=" + id + ":" + i);
        return i;
    }

    public static String screenShot(String path, BitmapCallback callback) {
        AppLog.logForClass(SmdtDevice.class, "getScreenShot...path=" + path);
        File f = new File(path);
        // Removing any earlier file first means the exists check further down reflects only a file
        // saved during this call.
        if (f.exists()) f.delete();

        Bitmap bitmap = null;
        if (useSmdtNew) {
            if (SmdtDevice.smdtManagerNew == null) {
                smdtManagerNew = SmdtManagerNew.getInstance(AppSettings.getContext());
            }

            if (SmdtDevice.smdtManagerNew == null) {
                // Without a manager the vendor step is skipped, and the broadcast capture supplies
                // both the return value and the callback.
                return ScreenCapture.captureWithBroadcast(path, callback);
            }

            bitmap = smdtManagerNew.disp_getScreenShotBitmap();
        } else {
            if (SmdtDevice.smdtManager == null) {
                smdtManager = SmdtManager.create(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManager == null) {
                return ScreenCapture.captureWithBroadcast(path, callback);
            }

            bitmap = smdtManager.smdtScreenShot(AppSettings.getContext());
        }
        String ret = "";
        if (bitmap != null) {
            // Saves as JPEG at quality 80; ret becomes path only when the vendor API handed back a
            // bitmap.
            ScreenCapture.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, 80);
            ret = path;
        }
        // Fall back to other capture methods when the vendor API wrote no file
        if (f.exists()) {
            if (callback != null) callback.onResult(ret);
            return ret;
        } else if (RootChecker.isRooted()) {
            AppLog.logForClass(SmdtDevice.class, "getScreenShot...call GetScreenShotWithCmd...");
            // The callback is passed on, and path is returned whatever the command capture
            // produces.
            ScreenCapture.captureWithCommand(path, callback);
            return path;
        } else {
            AppLog.logForClass(SmdtDevice.class, "getScreenShot...call GetScreenShotFromView...");
            return ScreenCapture.captureWithBroadcast(path, callback);

        }
    }

    /**
     * Decides which vendor API later calls use, checking the configured board type first and a
     * system property second. Example: board type "SMDT" selects the older API and returns true.
     * An unknown type with a missing or empty brand property sets modelType to 0, returns false
     * and leaves useSmdtNew as it was.
     */
    public static boolean detectDevice() {
        if ("SMTN".equals(AppSettings.getBoardType())) {
            modelType = 1;
            useSmdtNew = true;
            return true;
        } else if ("SMDT".equals(AppSettings.getBoardType()) || "SMT".equals(AppSettings.getBoardType())) {
            modelType = 1;
            useSmdtNew = false;
            return true;
        } else {
            // Reached only for other board types; any non-empty brand value selects the newer API.
            String brand = SystemProps.getSystemProperty(AppSettings.getContext(), "ro.shimetaos.brand");
            modelType = (brand != null && !brand.isEmpty()) ? 1 : 0;
            if (modelType == 1) {
                useSmdtNew = true;
                return true;
            } else
                return false;
        }
    }

    /**
     * Only the newer API is used here; on the older path this returns false.
     */
    public static boolean killProcess(String process) {
        if (useSmdtNew) {
            if (SmdtDevice.smdtManagerNew == null) {
                smdtManagerNew = SmdtManagerNew.getInstance(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManagerNew == null) return false;

            int pid = smdtManagerNew.custom_getPidProcess(process);
            // A pid of 1 or less, including 0 and negative values, is treated as no matching
            // process.
            if (pid <= 1) return false;
            return smdtManagerNew.custom_killPidProcess(pid) == ErrorCode.RET_API_OK;
        }
        return false;
    }

    public static boolean reboot() {
        if (useSmdtNew) {
            if (SmdtDevice.smdtManagerNew == null) {
                smdtManagerNew = SmdtManagerNew.getInstance(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManagerNew == null) return false;
            return smdtManagerNew.sys_setReboot() == ErrorCode.RET_API_OK;
        } else {
            if (SmdtDevice.smdtManager == null) {
                smdtManager = SmdtManager.create(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManager == null) return false;

            AppLog.logForClass(SmdtDevice.class, "reboot...");
            // The older call gives no status, so the method reports true once the call is made.
            smdtManager.smdtReboot();
        }
        return true;
    }

    /**
     * d is a 1-based index where 1, 2, 3 and 4 become 0, 90, 180 and 270 degrees; any other value
     * returns false before a manager is touched.
     */
    public static boolean setRotation(int d) {
        if (d < 1 || d > 4) return false;
        int r = 0;
        switch (d) {
            case 1:
                r = 0;
                break;
            case 2:
                r = 90;
                break;
            case 3:
                r = 180;
                break;
            case 4:
                r = 270;
                break;
        }

        if (useSmdtNew) {
            if (SmdtDevice.smdtManagerNew == null) {
                smdtManagerNew = SmdtManagerNew.getInstance(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManagerNew == null) return false;
            // Rotates display 0; for example, d 2 sends 90.
            return smdtManagerNew.disp_setDisplayRotation(0, r) == ErrorCode.RET_API_OK;
        } else {
            if (SmdtDevice.smdtManager == null) {
                smdtManager = SmdtManager.create(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManager == null) return false;
            // The older API takes the degrees as text, for example "270" for d 4.
            smdtManager.setRotation(r + "");
        }
        return true;
    }

    /**
     * v is a percentage that each branch scales to the range its API expects.
     */
    public static boolean setBacklight(int v) {
        if (useSmdtNew) {
            if (SmdtDevice.smdtManagerNew == null) {
                smdtManagerNew = SmdtManagerNew.getInstance(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManagerNew == null) return false;
            // The panel reports its own bounds, so the same percentage can land on different raw
            // levels on different boards.
            int maxLevel = smdtManagerNew.disp_getLcdBackLightMaxMin(0, "max");
            int minLevel = smdtManagerNew.disp_getLcdBackLightMaxMin(0, "min");
            // Map the percentage onto the panel's backlight range
            int v2 = minLevel + (maxLevel-minLevel)*v/100;
            // Example: min 10, max 255 and v 50 give 10 + 245*50/100 = 132, because integer
            // division drops the .5.
            return smdtManagerNew.disp_setLcdBackLight(0, v2, 0, true) == ErrorCode.RET_API_OK;
        } else {
            if (SmdtDevice.smdtManager == null) {
                smdtManager = SmdtManager.create(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManager == null) {
                return false;
            }
            // The older API gets the percentage scaled by 2.55 and truncated, so v 50 becomes 127
            // and v 0 stays 0.
            double x = 2.55;
            v = (int) (v * x);
            AppLog.logForClass(SmdtDevice.class, "setBacklight...v=" + v);
            smdtManager.setBrightness(AppSettings.getContext().getContentResolver(), v);
        }
        return true;
    }

    public static void setPowerSchedule(String ontime, String offtime, boolean enable) {
        AppLog.logForClass(SmdtDevice.class, "setTbd...ontime=" + ontime + ",offtime=" + offtime + ",enabled=" + enable);

        if (useSmdtNew) {
            if (SmdtDevice.smdtManagerNew == null) {
                smdtManagerNew = SmdtManagerNew.getInstance(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManagerNew == null) return;

            // The newer API takes clock times, so only the hour and minute of each parsed value
            // are used and the date is dropped.
            Calendar c = Calendar.getInstance();
            c.setTime(DateUtils.parseDateTime(offtime));
            int offh = c.get(Calendar.HOUR_OF_DAY);
            int offm = c.get(Calendar.MINUTE);

            c = Calendar.getInstance();
            c.setTime(DateUtils.parseDateTime(ontime));
            int onh = c.get(Calendar.HOUR_OF_DAY);
            int onm = c.get(Calendar.MINUTE);

            smdtManagerNew.sys_setAutoPowerOnOff(enable, null, onh, onm, offh, offm);
        } else {
            if (SmdtDevice.smdtManager == null) {
                smdtManager = SmdtManager.create(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManager == null) return;

            // Minutes until power off, and minutes from power off until power on
            long offms = DateUtils.timeUntil(offtime) / 60000;
            // Example: off due in 90 min and on in 600 min gives offh 1, offm 30, onh 8, onm 30,
            // i.e. 510 min after power off. If the on time comes before the off time, a day is
            // added so the power on follows the power off.
            long onms = DateUtils.timeUntil(ontime) / 60000 - offms;
            if (onms < 0) onms += 24 * 60;
            int offh, offm, onh, onm;

            offh = (int) (offms / 60);
            offm = (int) (offms % 60);
            onh = (int) (onms / 60);
            onm = (int) (onms % 60);

            AppLog.logForClass(SmdtDevice.class, "setTbd...offh=" + offh + ",offm=" + offm + ",onh=" + onh + ",onm=" + onm + ",enabled=" + (enable ? 3 : 0));
            // Hours and minutes are passed as chars, and the last argument is 3 when the schedule
            // is enabled and 0 when it is not.
            smdtManager.smdtSetPowerOnOff((char) onh, (char) onm, (char) offh, (char) offm, enable ? (char) 3 : (char) 0);
        }
    }

    public static boolean shutdown() {
        if (useSmdtNew) {
            if (SmdtDevice.smdtManagerNew == null) {
                smdtManagerNew = SmdtManagerNew.getInstance(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManagerNew == null) return false;
            return smdtManagerNew.sys_setPowerOff() == ErrorCode.RET_API_OK;
        } else {
            if (SmdtDevice.smdtManager == null) {
                smdtManager = SmdtManager.create(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManager == null) return false;

            AppLog.logForClass(SmdtDevice.class, "shutdown...");
            smdtManager.shutDown();
        }
        return true;
    }

    public static boolean silentInstall(String appPath) {
        if (useSmdtNew) {
            if (SmdtDevice.smdtManagerNew == null) {
                smdtManagerNew = SmdtManagerNew.getInstance(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManagerNew == null) return false;
            // The call's outcome isn't examined, so true here only means the install request was
            // made.
            smdtManagerNew.sys_doSilentInstallApp(appPath, null);
        } else {
            if (SmdtDevice.smdtManager == null) {
                smdtManager = SmdtManager.create(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManager == null) return false;

            AppLog.logForClass(SmdtDevice.class, "silentInstallApp...appPath=" + appPath);
            smdtManager.smdtSilentInstall(appPath, AppSettings.getContext());
        }
        return true;
    }

    public static boolean silentUninstall(String packageName) {
        if (useSmdtNew) {
            if (SmdtDevice.smdtManagerNew == null) {
                smdtManagerNew = SmdtManagerNew.getInstance(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManagerNew == null) return false;
            // As with install, true only means the uninstall request was issued.
            smdtManagerNew.sys_doSilentUninstallApp(packageName, null);
        } else {
            if (SmdtDevice.smdtManager == null) {
                smdtManager = SmdtManager.create(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManager == null) return false;

            AppLog.logForClass(SmdtDevice.class, "silentUninstallApp...packageName=" + packageName);
            smdtManager.uninstallApp(packageName, null);
        }
        return true;
    }

    /**
     * Standby is carried out only through the newer API; on the older path it returns false
     * without doing anything.
     */
    public static boolean standby() {
        AppLog.logForClass(SmdtDevice.class, "standby...");
        if (useSmdtNew) {
            if (SmdtDevice.smdtManagerNew == null) {
                smdtManagerNew = SmdtManagerNew.getInstance(AppSettings.getContext());
            }
            if (SmdtDevice.smdtManagerNew == null) return false;
            int status = smdtManagerNew.sys_getVolumeMute();
            // A status of 1 is recorded as muted before the mute below overwrites the current
            // state.
            SmdtDevice.volumeMutedBefore = status == 1;
            // HDMI output, the backlight of panel 0 and the audio are switched off in that order.
            smdtManagerNew.disp_setHdmiOutStatus(false);
            smdtManagerNew.disp_setLcdBackLightEnable(0, false);
            smdtManagerNew.sys_setVolumeMute(true);
            return true;
        }
        return false;
    }
}
