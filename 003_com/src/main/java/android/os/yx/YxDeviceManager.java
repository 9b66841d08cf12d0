/*
 * Exposes device-level controls (watchdog, display, network, backlight, LEDs, GPIO, power
 * scheduling, upgrades and package installs) through one client object. Most methods forward to
 * the binder service that the constructor looks up under "yx_device_management". Each of those
 * wraps the call in a try block, so any exception becomes a log line plus a default result: -1,
 * false or an empty string. Other methods send broadcast intents for other components to act on,
 * read persistent system properties that hold power-schedule state, or call helper classes for
 * version, storage and root information. The binder is resolved once, in the constructor, and
 * never fetched again, so a service that registers later is not seen by an existing instance.
 */
package android.os.yx;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.os.yx.Utils.StorageUtils;
import android.os.yx.Utils.Utils;
import android.os.yx.Utils.VersionUtils;
import android.util.Log;

import java.util.Arrays;

public class YxDeviceManager {
    /**
     * Every broadcast sent by this class goes through this context. For the shared instance, it is
     * the context passed to the first getInstance call.
     */
    private Context mContext;
    /**
     * Shared instance. It is created lazily under the class lock in getInstance and never reset.
     */
    private static YxDeviceManager yxManager;
    public static final String SYSTEMUI_KEYGUARD_CLOSE_ACTION = "android.56iq.intent.action.CLOSE_SCREEN";
    public static final String SYSTEMUI_KEYGUARD_OPEN_ACTION = "android.56iq.intent.action.OPEN_SCREEN";
    private final boolean DBG = true;
    private static final String TAG = "YxDeviceManager";

    /**
     * The first call builds the instance with its context. Later calls return that same object and
     * ignore their context argument. The method is synchronized so two threads racing on the first
     * call cannot create two instances, although the public constructor still lets callers build
     * separate ones.
     */
    public static synchronized YxDeviceManager getInstance(Context context) {
        if (yxManager == null) {
            yxManager = new YxDeviceManager(context);
        }
        return yxManager;
    }

    /**
     * If no service is registered under the name, the method returns early and mService stays
     * null. After that, each delegating method throws a NullPointerException inside its own try
     * block, logs it and returns its default value. Broadcast and property-based methods keep
     * working.
     */
    public YxDeviceManager(Context context) {
        mContext = context;
        IBinder b = ServiceManager.getService("yx_device_management");
        if (b == null) {
            return;
        }
        mService = IYxDeviceManagementService.Stub.asInterface(b);
    }

    /**
     * Binder proxy for the management service. It is assigned only in the constructor and is null
     * when the lookup failed.
     */
    private IYxDeviceManagementService mService;

    /**
     * Void delegates such as this one report failure only through the log. The caller cannot tell
     * whether the watchdog state changed.
     */
    public void disableWatchdog() {
        try {
            mService.disableWatchdog();
        } catch (Exception e) {
            Log.e(TAG, "Error disableWatchdog:" + e);
        }
    }

    public void enableWatchdog() {
        try {
            mService.enableWatchdog();
        } catch (Exception e) {
            Log.e(TAG, "Error enableWatchdog:" + e);
        }
    }

    public void feedWatchdog() {
        try {
            mService.feedWatchdog();
        } catch (Exception e) {
            Log.e(TAG, "Error feedWatchdog:" + e);
        }
    }

    /**
     * true selects the open action and false the close action. Unlike sendMyBroadcast, this sends
     * through mContext without a null check.
     */
    public void setScreenKeyGuard(boolean enable) {
        Intent intent = null;
        if (enable) {
            intent = new Intent(SYSTEMUI_KEYGUARD_OPEN_ACTION);
        } else {
            intent = new Intent(SYSTEMUI_KEYGUARD_CLOSE_ACTION);
        }

        mContext.sendBroadcast(intent);
    }

    public int setScreenRotation(int mode) {
        // Seeded with -1 so that a thrown exception, including the one thrown when the service is
        // unbound, returns -1. A value the service itself returns is passed through unchanged.
        int rst = -1;
        try {
            rst = mService.setScreenRotation(mode);
        } catch (Exception e) {
            Log.e(TAG, "Error setScreenRotation:" + e);
        }
        return rst;
    }

    public int getScreenRotation() {
        int rst = -1;
        try {
            rst = mService.getScreenRotation();
        } catch (Exception e) {
            Log.e(TAG, "Error getScreenRotation:" + e);
        }
        return rst;
    }

    /**
     * Broadcast-based variant: fire-and-forget with no result. setNavBarNew below goes through the
     * service and returns its status code instead.
     */
    public void setNavBar(boolean isShow) {
        sendMyBroadcast(isShow ? "action.sys.navbar.show" : "action.sys.navbar.hide");
    }

    /**
     * Sends an implicit broadcast with only an action set. If no context is held, it does nothing
     * and reports nothing.
     */
    private void sendMyBroadcast(String sysAction) {
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setAction(sysAction);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Same pattern as setNavBar, but with the status-bar show and hide actions.
     */
    public void setStaBar(boolean isShow) {
        sendMyBroadcast(isShow ? "action.sys.statusbar.show" : "action.sys.statusbar.hide");
    }

    /**
     * Returns the service's integer result, or -1 if the call throws.
     */
    public int setNavBarNew(boolean mode) {
        int rst = -1;
        try {
            rst = mService.setNavBar(mode);
        } catch (Exception e) {
            Log.e(TAG, "Error setNavBar :" + e);
        }
        return rst;
    }

    public int setStaBarNew(boolean mode) {
        int rst = -1;
        try {
            rst = mService.setStaBar(mode);
        } catch (Exception e) {
            Log.e(TAG, "Error setStaBar :" + e);
        }
        return rst;
    }

    /**
     * The five strings are handed to the service exactly as given, with no format check here.
     */
    public void setStaticEthIPAddress(String ipAddr, String netmask, String gateway, String dns1, String dns2) {
        try {
            mService.setStaticEthIPAddress(ipAddr, netmask, gateway, dns1, dns2);
        } catch (Exception e) {
            Log.e(TAG, "Error setStaticEthIPAddress:" + e);
        }
    }

    /**
     * Nothing is checked about the MAC string here. Any result other than -1 comes from the
     * service.
     */
    public int setDeviceMacaddress(String mac) {
        int rst = -1;
        try {
            rst = mService.setDeviceMacaddress(mac);
        } catch (Exception e) {
            Log.e(TAG, "Error setDeviceMacaddress :" + e);
        }
        return rst;

    }

    public int setDeviceSerialno(String serialno) {
        int rst = -1;
        try {
            rst = mService.setDeviceSerialno(serialno);
        } catch (Exception e) {
            Log.e(TAG, "Error setDeviceSerialno :" + e);
        }
        return rst;
    }

    public String getDeviceMacaddress() {
        // String getters start from an empty string, so an empty result can mean either a failed
        // call or an empty value reported by the service.
        String str = "";
        try {
            str = mService.getDeviceMacaddress();
        } catch (Exception e) {
            Log.e(TAG, "Error getDeviceMacaddress :" + e);
        }
        return str;
    }

    /**
     * On API level 28 and above the serial number comes from the service, and a failure is printed
     * as a stack trace rather than logged under TAG. Below 28 it is read from Build.SERIAL without
     * contacting the service.
     */
    public String getSerialno() {
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            String str = "";
            try {
                str = mService.getSerialno();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        } else {
            return android.os.Build.SERIAL;
        }
    }

    public String getEthMode() {
        String str = "";
        try {
            str = mService.getEthMode();
        } catch (Exception e) {
            Log.e(TAG, "Error getEthMode :" + e);
        }
        return str;
    }

    public String getIpAddress() {
        String str = "";
        try {
            str = mService.getIpAddress();
        } catch (Exception e) {
            Log.e(TAG, "Error getIpAddress :" + e);
        }
        return str;
    }

    public String getGateway() {
        String str = "";
        try {
            str = mService.getGateway();
        } catch (Exception e) {
            Log.e(TAG, "Error Gateway :" + e);
        }
        return str;
    }

    public String getNetMask() {
        String str = "";
        try {
            str = mService.getNetMask();
        } catch (Exception e) {
            Log.e(TAG, "Error getNetMask :" + e);
        }
        return str;
    }

    public String getEthDns1() {
        String str = "";
        try {
            str = mService.getEthDns1();
        } catch (Exception e) {
            Log.e(TAG, "Error getEthDns1 :" + e);
        }
        return str;
    }

    public String getEthDns2() {
        String str = "";
        try {
            str = mService.getEthDns2();
        } catch (Exception e) {
            Log.e(TAG, "Error getEthDns2 :" + e);
        }
        return str;
    }

    public boolean isBacklightOn() {
        // false is returned both when the backlight is reported off and when the call fails, so
        // the two cases cannot be told apart.
        boolean bool = false;
        try {
            bool = mService.isBacklightOn();
        } catch (Exception e) {
            Log.e(TAG, "Error isBacklightOn :" + e);
        }
        return bool;
    }

    public void turnOnBacklight() {
        try {
            mService.turnOnBacklight();
        } catch (Exception e) {
            Log.e(TAG, "Error turnOnBacklight :" + e);
        }
    }

    public void turnOffBacklight() {
        try {
            mService.turnOffBacklight();
        } catch (Exception e) {
            Log.e(TAG, "Error turnOffBacklight :" + e);
        }
    }

    /**
     * The brightness value goes to the service unchanged. Any range rule is enforced there, not
     * here.
     */
    public void setBacklightBrightness(int brightness) {
        try {
            mService.setBacklightBrightness(brightness);
        } catch (Exception e) {
            Log.e(TAG, "Error setBacklightBrightness :" + e);
        }
    }

    public boolean isBacklightOnExtend() {
        boolean bool = false;
        try {
            bool = mService.isBacklightOnExtend();
        } catch (Exception e) {
            Log.e(TAG, "Error isBacklightOnExtend :" + e);
        }
        return bool;
    }

    public void turnOnBacklightExtend() {
        try {
            mService.turnOnBacklightExtend();
        } catch (Exception e) {
            Log.e(TAG, "Error turnOnBacklightExtend :" + e);
        }
    }

    public void turnOffBacklightExtend() {
        try {
            mService.turnOffBacklightExtend();
        } catch (Exception e) {
            Log.e(TAG, "Error turnOffBacklightExtend :" + e);
        }
    }

    public int getBrightness() {
        // -1 doubles as the failure marker, so a caller cannot distinguish a failed read from a
        // service that itself returns -1.
        int ret = -1;
        try {
            ret = mService.getBrightness();
        } catch (Exception e) {
            Log.e(TAG, "Error getBrightness :" + e);
        }
        return ret;
    }

    public int setBrightness(int value) {
        int ret = -1;
        try {
            ret = mService.setBrightness(value);
        } catch (Exception e) {
            Log.e(TAG, "Error setBrightness :" + e);
        }
        return ret;
    }

    public int getSystemBrightness() {
        int ret = -1;
        try {
            ret = mService.getSystemBrightness();
        } catch (Exception e) {
            Log.e(TAG, "Error getSystemBrightness :" + e);
        }
        return ret;
    }

    public int getSystemBrightnessExtend() {
        int ret = -1;
        try {
            ret = mService.getSystemBrightnessExtend();
        } catch (Exception e) {
            Log.e(TAG, "Error getSystemBrightnessExtend :" + e);
        }
        return ret;
    }

    /**
     * If the call fails, -1 comes back and no reboot is requested.
     */
    public int rebootNow() {
        int ret = -1;
        try {
            ret = mService.rebootNow();
        } catch (Exception e) {
            Log.e(TAG, "Error rebootNow :" + e);
        }
        return ret;
    }

    public int shutDownNow() {
        int ret = -1;
        try {
            ret = mService.shutDownNow();
        } catch (Exception e) {
            Log.e(TAG, "Error shutDownNow :" + e);
        }
        return ret;
    }

    public int setRelayStatus(boolean status) {
        int ret = -1;
        try {
            ret = mService.setRelayStatus(status);
        } catch (Exception e) {
            Log.e(TAG, "Error setRelayStatus :" + e);
        }
        return ret;
    }

    /**
     * The LED id and on/off flag go to the service unchanged. A -1 result means either that the
     * call threw or that the service itself returned -1.
     */
    public int setLedStatus(int ledID, boolean isOn) {
        int ret = -1;
        try {
            ret = mService.setLedStatus(ledID, isOn);
        } catch (Exception e) {
            Log.e(TAG, "Error setLedStatus :" + e);
        }
        return ret;
    }

    public int setIrLight(boolean status) {
        int ret = -1;
        try {
            ret = mService.setIrLight(status);
        } catch (Exception e) {
            Log.e(TAG, "Error setIrLight :" + e);
        }
        return ret;
    }

    public int getLedStatus(int ledID) {
        int ret = -1;
        try {
            ret = mService.getLedStatus(ledID);
        } catch (Exception e) {
            Log.e(TAG, "Error getLedStatus :" + e);
        }
        return ret;
    }

    /**
     * The interval is passed through as-is. Its unit and valid range are decided by the service.
     */
    public int setLedBlink(int ledID, int interval) {
        int rst = -1;
        try {
            rst = mService.setLedBlink(ledID, interval);
        } catch (Exception e) {
            Log.e(TAG, "Error setLedBlink:" + e);
        }
        return rst;
    }

    /**
     * The next three methods read from VersionUtils and never touch the service, so they work even
     * when the binder lookup failed.
     */
    public String getAndroidModle() {
        return VersionUtils.getAndroidModle();
    }

    public String getAndroidDisplay() {
        return VersionUtils.getSystemVersionInfo();
    }

    public String getFirmwareDate() {
        return VersionUtils.getFirmwareDate();
    }

    public String getApiVersion() {
        return "2022-09-30";
    }

    public void turnOffHDMI() {

    }

    public void turnOnHDMI() {

    }

    /**
     * setPackage makes this an explicit-package broadcast, so only that package's receivers get
     * it.
     */
    public void clearPowerOnOffTime() {
        Intent intent = new Intent("android.intent.ClearOnOffTime");
        intent.setPackage("com.adtv");
        mContext.sendBroadcast(intent);
    }

    /**
     * The new time travels as a long extra under "modify_time". Since this is only a broadcast,
     * nothing confirms that the clock changed.
     */
    public void setSystemTime(long timeMillis) {
        Intent intent = new Intent("com.yt.modify.time");
        intent.putExtra("modify_time", timeMillis);
        mContext.sendBroadcast(intent);

    }

    /**
     * Both arrays go out as int[] extras, and "enable" is always true, so this method can only set
     * a schedule, never disable one. The intent is restricted to one package. Afterwards the
     * arrays are logged in readable form, for example [7, 30] and [22, 0] become "poweron:[7, 30]/
     * poweroff:[22, 0]".
     */
    public void setPowerOnOff(int[] on, int[] off) {
        Intent intent = new Intent("android.intent.action.setpoweronoff");
        intent.putExtra("timeon", on);
        intent.putExtra("timeoff", off);
        intent.putExtra("enable", true);
        intent.setPackage("com.adtv");
        mContext.sendBroadcast(intent);
        String text = "poweron:" + Arrays.toString(on) + "/ poweroff:" + Arrays.toString(off);
        if (DBG) {
            Log.d(TAG, text);
        }
    }

    /**
     * Works like setPowerOnOff but adds the weekday array under "wkdays" and uses a different
     * action. The three arrays are forwarded as given, with no length or range check here.
     */
    public void setPowerOnOffWithWeekly(int[] on, int[] off, int[] weekdays) {
        Intent intent = new Intent("android.intent.action.setyspoweronoff");
        intent.putExtra("timeon", on);
        intent.putExtra("timeoff", off);
        intent.putExtra("wkdays", weekdays);
        intent.putExtra("enable", true);
        intent.setPackage("com.adtv");
        mContext.sendBroadcast(intent);
        String text = "poweron:" + Arrays.toString(on) + "/ poweroff:" + Arrays.toString(off) + "/weekday:"
                + Arrays.toString(weekdays);
        if (DBG) {
            Log.d(TAG, text);
        }
    }

    /**
     * Follows getPowerOnTime, so the answer depends on the current power-on mode. An unset
     * property yields the default "0", which reads as not set. Any other string, including an
     * empty one, reads as set.
     */
    public boolean isSetPowerOnTime() {
        String powerTime = getPowerOnTime();
        if ("0".equals(powerTime)) {
            return false;
        }
        return true;

    }

    /**
     * The initial empty string is overwritten immediately. If the property is unset, "0" is
     * returned.
     */
    public String getPowerOnMode() {
        String powerOnMode = "";
        powerOnMode = SystemProperties.get("persist.sys.poweronmode", "0");
        return powerOnMode;
    }

    /**
     * Mode "2" switches to the properties ending in "num", and every other mode, including the
     * default "0", uses the plain ones. For example, with mode "2" and only
     * persist.sys.powerontime set, the result is still "0", because the "num" property is the one
     * read.
     */
    public String getPowerOnTime() {
        String powerTime = "";
        String powerOnMode = SystemProperties.get("persist.sys.poweronmode", "0");

        if ("2".equals(powerOnMode)) {
            powerTime = SystemProperties.get("persist.sys.powerontimenum", "0");
        } else {
            powerTime = SystemProperties.get("persist.sys.powerontime", "0");
        }
        return powerTime;
    }

    /**
     * Mirrors getPowerOnTime: the same mode test picks between the "num" and the plain power-off
     * property, with "0" as the fallback.
     */
    public String getPowerOffTime() {
        String powerTime = "";
        String powerOnMode = SystemProperties.get("persist.sys.poweronmode", "0");

        if ("2".equals(powerOnMode)) {
            powerTime = SystemProperties.get("persist.sys.powerofftimenum", "0");

        } else {
            powerTime = SystemProperties.get("persist.sys.powerofftime", "0");
        }
        return powerTime;
    }

    /**
     * Reads the property directly, with no mode switch, and returns "0" when it is unset.
     */
    public String getLastestPowerOnTime() {
        return SystemProperties.get("persist.sys.powerontimeper", "0");
    }

    public String getLastestPowerOffTime() {
        return SystemProperties.get("persist.sys.powerofftimeper", "0");
    }

    /**
     * The file name goes to the service unchanged. Any failure shows up only in the log.
     */
    public void upgradeSystem(String filename) {
        try {
            mService.upgradeSystem(filename);
        } catch (Exception e) {
            Log.e(TAG, "Error upgradeSystem:" + e);
        }
    }

    public void setUpdateSystemDelete(boolean delete) {
        try {
            mService.setUpdateSystemDelete(delete);
        } catch (Exception e) {
            Log.e(TAG, "Error setUpdateSystemDelete:" + e);
        }
    }

    public void setUpdateSystemWithDialog(boolean show) {
        try {
            mService.setUpdateSystemWithDialog(show);
        } catch (Exception e) {
            Log.e(TAG, "Error setUpdateSystemWithDialog:" + e);
        }
    }

    /**
     * Indexes below 16 return an empty string without contacting the service. For example, index 5
     * gives "" immediately, while 16 is forwarded.
     */
    public String getDeviceCustom(int index) {
        if (index < 16) {
            return "";
        }
        String customID = "";
        try {
            customID = mService.getDeviceCustom(index);
        } catch (Exception e) {
            Log.e(TAG, "Error getDeviceCustom :" + e);
        }
        return customID;

    }

    public String getKernelVersion() {
        return VersionUtils.getKernelVersion();
    }

    /**
     * A failure is printed as a stack trace, not logged under TAG, and the empty string is
     * returned.
     */
    public String getTelephonyImei() {
        String imei = "";
        try {
            imei = mService.getTelephonyImei();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei;
    }

    /**
     * Returns the API level as a string from the Build.VERSION.SDK field, without contacting the
     * service.
     */
    public String getAndroidVersion() {
        return Build.VERSION.SDK;
    }

    public int getDcStatus() {
        int dcStatus = -1;
        try {
            dcStatus = mService.getDcStatus();
        } catch (Exception e) {
            Log.e(TAG, "Error getDcStatus :" + e);
        }
        return dcStatus;

    }

    public void setOemFunc(String key) {
        try {
            mService.setOemFunc(key);
        } catch (Exception e) {
            Log.e(TAG, "Error setOemFunc:" + e);
        }

    }

    /**
     * Both storage sizes come from StorageUtils as strings and do not depend on the service.
     */
    public String getInternalStorageMemory() {
        String total = StorageUtils.getRealSizeOfNand();
        return total;
    }

    public String getRunningMemory() {
        String total = StorageUtils.getRealMeoSize();
        return total;
    }

    /**
     * -1 is the failure result. The log text for this getter uses the setter's name.
     */
    public int getSensorReport() {
        int val = -1;
        try {
            val = mService.getSensorReport();
        } catch (Exception e) {
            Log.e(TAG, "Error setSensorReport :" + e);
        }
        return val;
    }

    public int setSensorReport(int val) {
        int rst = -1;
        try {
            rst = mService.setSensorReport(val);
        } catch (Exception e) {
            Log.e(TAG, "Error setSensorReport :" + e);
        }
        return rst;
    }

    public boolean getBugReport() {
        boolean bool = false;
        try {
            bool = mService.getBugReport();
        } catch (Exception e) {
            Log.e(TAG, "Error setBugReport :" + e);
        }
        return bool;
    }

    public int setBugReport(boolean bReport) {
        int rst = -1;
        try {
            rst = mService.setBugReport(bReport);
        } catch (Exception e) {
            Log.e(TAG, "Error setBugReport :" + e);
        }
        return rst;

    }

    /**
     * Returns element 0 of the array from VersionUtils.getCpuInfo.
     */
    public String getCPUType() {
        return VersionUtils.getCpuInfo()[0];
    }

    public int setMcuReboot() {
        int rst = -1;
        try {
            rst = mService.setMcuReboot();
        } catch (Exception e) {
            Log.e(TAG, "Error setMcuReboot :" + e);
        }
        return rst;
    }

    public int setGpioValue(int gpionum, int value) {
        int rst = -1;
        try {
            rst = mService.setGpioValue(gpionum, value);
        } catch (Exception e) {
            Log.e(TAG, "Error setGpioValue :" + e);
        }
        return rst;
    }

    /**
     * Unlike setGpioValue, this returns a boolean, and false covers both a refusal from the
     * service and a thrown exception.
     */
    public boolean setGpioDirection(int gpionum, int dvalue) {
        boolean rst = false;
        try {
            rst = mService.setGpioDirection(gpionum, dvalue);
        } catch (Exception e) {
            Log.e(TAG, "Error setGpioValue :" + e);
        }
        return rst;
    }

    public int getGpioValue(int gpionum) {
        int rst = -1;
        try {
            rst = mService.getGpioValue(gpionum);
        } catch (Exception e) {
            Log.e(TAG, "Error getGpioValue :" + e);
        }
        return rst;
    }

    /**
     * An empty string means the call failed. The error log reuses the setGpioValue label.
     */
    public String getGpioDirection(int gpionum) {
        String rst = "";
        try {
            rst = mService.getGpioDirection(gpionum);
        } catch (Exception e) {
            Log.e(TAG, "Error setGpioValue :" + e);
        }
        return rst;
    }

    /**
     * Answered locally by Utils.isRoot, with no service involved.
     */
    public boolean getRootStatus() {

        return Utils.isRoot();
    }

    /**
     * Uses the same threshold as getDeviceCustom: indexes below 16 return -1 and never reach the
     * service.
     */
    public int setDeviceCustom(int index, String value) {
        if (index < 16) {
            return -1;
        }
        int rst = -1;
        try {
            rst = mService.setDeviceCustom(index, value);
        } catch (Exception e) {
            Log.e(TAG, "Error ssetDeviceCustom :" + e);
        }
        return rst;
    }

    public int setOtgMode(boolean otgEnabled) {
        int rst = -1;
        try {
            rst = mService.setOtgMode(otgEnabled);
        } catch (Exception e) {
            Log.e(TAG, "Error setOtgMode :" + e);
        }
        return rst;
    }

    /**
     * Unlike the other string getters, a failure here returns "otg" rather than an empty string,
     * so callers cannot detect the error from the value.
     */
    public String getOtgMode() {
        String str = "";
        try {
            str = mService.getOtgMode();
        } catch (Exception e) {
            e.printStackTrace();
            str = "otg";
        }
        return str;
    }

    /**
     * Failure is printed as a stack trace and yields an empty string.
     */
    public String getSimSerialNumber() {
        String str = "";
        try {
            str = mService.getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public int setModem(int modem) {
        int rst = -1;
        try {
            rst = mService.setModem(modem);
        } catch (Exception e) {
            Log.e(TAG, "Error setModem:" + e);
        }
        return rst;
    }

    public int setVendingLoseTimer(int timer) {
        int rst = -1;
        try {
            rst = mService.setVendingLoseTimer(timer);
        } catch (Exception e) {
            Log.e(TAG, "Error setVendingLoseTimer:" + e);
        }
        return rst;
    }

    public int changeMobileCarrier(int sim) {
        int rst = -1;
        try {
            rst = mService.changeMobileCarrier(sim);
        } catch (Exception e) {
            Log.e(TAG, "Error changeMobileCarrier :" + e);
        }
        return rst;
    }

    /**
     * The target partition depends on the API level: below 27 it is /system, exactly 30 is /odm,
     * and everything else, such as 28 or 33, is /oem. In each branch the partition is remounted
     * read-write, the old zip removed, the new file copied in, made world-readable, synced and
     * remounted read-only.
     */
    public void replaceBootanimation(String bin) {
        if (Build.VERSION.SDK_INT < 27) {
            String[] cmds = {"mount -o rw,remount -t ext4 /system", "rm -rf system/media/bootanimation.zip",
                    "cp " + " " + shellQuote(bin) + " " + "system/media/bootanimation.zip",
                    "chmod 644 system/media/bootanimation.zip", "sync", "mount -o ro,remount -t ext4 /system"};
            // Commands run one at a time in array order. The results from execFor7 are not
            // checked, so later steps run even if an earlier one failed.
            for (int i = 0; i < cmds.length; i++) {
                Utils.execFor7(cmds[i]);
            }
        } else if (Build.VERSION.SDK_INT == 30) {
            String[] cmds = {"mount -o rw,remount -t ext4 /odm", "rm -rf /odm/media/bootanimation.zip",
                    "cp " + " " + shellQuote(bin) + " " + "/odm/media/bootanimation.zip",
                    "chmod 644 /odm/media/bootanimation.zip", "sync", "mount -o ro,remount -t ext4 /odm"};
            for (int i = 0; i < cmds.length; i++) {
                Utils.execFor7(cmds[i]);
            }
        } else {
            String[] cmds = {"mount -o rw,remount -t ext4 /oem", "rm -rf oem/media/bootanimation.zip",
                    "cp " + " " + shellQuote(bin) + " " + "oem/media/bootanimation.zip",
                    "chmod 644 oem/media/bootanimation.zip", "sync", "mount -o ro,remount -t ext4 /oem"};
            for (int i = 0; i < cmds.length; i++) {
                Utils.execFor7(cmds[i]);
            }
        }
        // The reboot is requested whether or not the copy succeeded.
        rebootNow();
    }

    /**
     * Wraps the argument in single quotes so the shell treats it as one word. Each embedded quote
     * is closed, escaped and reopened, for example a'b becomes 'a'\''b'. A null argument becomes
     * an empty quoted string.
     */
    private static String shellQuote(String arg) {
        if (arg == null) {
            return "''";
        }
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * Implicit broadcast carrying the package name under "pkaName". No result comes back to the
     * caller.
     */
    public void unInstallApk(String packn) {
        Intent intent = new Intent("android.intent.action.SILENCE_UNINSTALL");
        intent.putExtra("pkaName", packn);
        mContext.sendBroadcast(intent);
    }

    public void silentInstallApk(String packf) {
        Intent intent = new Intent("android.intent.action.SILENCE_INSTALL");
        intent.putExtra("apkFilePath", packf);
        mContext.sendBroadcast(intent);
    }

    /**
     * Same as the one-argument version, plus an "autostart" boolean extra.
     */
    public void silentInstallApk(String packf, boolean autorun) {
        Intent intent = new Intent("android.intent.action.SILENCE_INSTALL");
        intent.putExtra("apkFilePath", packf);
        intent.putExtra("autostart", autorun);
        mContext.sendBroadcast(intent);
    }

    /**
     * A null listener returns false at once. Otherwise the listener, path and flag are passed to
     * registerinstall, and true means only that the call went through, not that installation
     * finished.
     */
    public boolean silentInstallApk(IYxInstallListener intl, String packf, boolean autorun) {
        if (intl == null) {
            return false;
        }
        try {
            mService.registerinstall(intl, packf, autorun);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean getEthStatus() {
        boolean bool = false;
        try {
            bool = mService.getEthStatus();
        } catch (Exception e) {
            Log.e(TAG, "Error getEthStatus :" + e);
        }
        return bool;
    }

    public void ethEnabled(boolean enable) {
        try {
            mService.ethEnabled(enable);
        } catch (Exception e) {
              Log.e(TAG, "Error ethEnabled:" + e);
        }
    }

    /**
     * A null listener returns false without a service call. A RemoteException from registration is
     * printed and also returns false.
     */
    public boolean register(IYxGpioListener listener, int flag) {

        if (listener == null) return false;

        try {
            mService.register(listener, flag);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * A null listener is ignored. A RemoteException is printed, and the caller is not told about
     * it.
     */
    public void unregistListener(IYxGpioListener listener, int flag) {
        if (listener == null) return;
        try {
            mService.unregistListener(listener, flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
