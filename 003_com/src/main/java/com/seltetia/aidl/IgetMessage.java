/*
 * Defines a binder contract for device control and both ends of it: Stub, which a service
 * subclasses to receive calls, and Proxy, which a client gets from Stub.asInterface to send them.
 * A proxy call writes the interface token and the arguments into a Parcel, sends them under a
 * fixed integer code with a synchronous transact, then reads an exception header and the result.
 * On the service side, onTransact matches the code, checks the token, reads the arguments in the
 * order they were written, calls the subclass method and writes the header and result back.
 * Proxy.sDefaultImpl is static state shared by every proxy, used when the remote end reports a
 * code as unhandled. Default answers every call with a neutral value.
 */
package com.seltetia.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every call is declared to throw RemoteException because a holder of this type may have a Proxy,
 * whose calls cross a process boundary and can fail in transport. The only parameter and result
 * types are strings, ints, longs, booleans and int arrays, and each maps onto one Parcel write in
 * Proxy and one matching read in Stub.
 */
public interface IgetMessage extends IInterface {
    /**
     * String getters return whatever the service method produced, carried by writeString and
     * readString. A null from the service reaches the caller as null, so callers of this and the
     * other String getters can get null as well as text.
     */
    String getDeviceModle() throws RemoteException;

    String getAndroidApilevel() throws RemoteException;

    String getRunningMemory() throws RemoteException;

    String getInternalStorage() throws RemoteException;

    String getFirmwareVersion() throws RemoteException;

    String getFirmwareDate() throws RemoteException;

    String getKernelVersion() throws RemoteException;

    String getAndroidDisplay() throws RemoteException;

    String getCPUType() throws RemoteException;

    String getVendorID() throws RemoteException;

    String getSerial() throws RemoteException;

    String getCPUTemperature() throws RemoteException;

    String getHomeScreenType() throws RemoteException;

    String getSecondaryScreenType() throws RemoteException;

    String getDpi() throws RemoteException;

    /**
     * The DPI value travels as one int, and this file checks no range. The boolean result is sent
     * as 1 or 0, and the client decodes any nonzero int as true.
     */
    boolean setDpi(int DPI) throws RemoteException;

    /**
     * Width and height come back as raw ints that need no conversion on either side, so a service
     * that returns 1080 gives the caller exactly 1080.
     */
    int getDisplayWidth() throws RemoteException;

    int getDisplayHeight() throws RemoteException;

    /**
     * The path string is passed through untouched, and neither Stub nor Proxy inspects it.
     * viceScreenshot below has the same shape under its own code.
     */
    boolean takeScreenshot(String ScreenshotPath) throws RemoteException;

    boolean viceScreenshot(String ScreenshotPath) throws RemoteException;

    /**
     * The rotation is given as a string, not a number, and this file neither parses nor validates
     * it. rotateTouchPoint below takes the same kind of string under a separate transaction code.
     */
    boolean rotateScreen(String DegreeString) throws RemoteException;

    boolean rotateTouchPoint(String DegreeString) throws RemoteException;

    /**
     * Void methods still make a two-way call. The proxy sends with flags 0, waits for the service
     * method to finish and reads an exception header, so a failure recorded by the service reaches
     * the caller as an exception even though there is no return value.
     */
    void hideNavBar(boolean enable) throws RemoteException;

    boolean getNavBarHideState() throws RemoteException;

    void setSlideShowNavBar(boolean enable) throws RemoteException;

    boolean isSlideShowNavBarOpen() throws RemoteException;

    void hideStatusBar(boolean hide) throws RemoteException;

    boolean getStatusBar() throws RemoteException;

    void setSlideShowNotificationBar(boolean enable) throws RemoteException;

    boolean isSlideShowNotificationBarOpen() throws RemoteException;

    boolean setSystemBrightness(int Value) throws RemoteException;

    int getSystemBrightness() throws RemoteException;

    void setBrightnessMirror(boolean open) throws RemoteException;

    /**
     * The timeout is a long and crosses the binder with writeLong and readLong, so all 64 bits
     * survive. This file fixes no unit for it, and turnOnBacklight uses the same encoding under
     * its own code.
     */
    boolean turnOffBacklight(long timeout) throws RemoteException;

    boolean turnOnBacklight(long timeout) throws RemoteException;

    boolean isBacklightOn() throws RemoteException;

    /**
     * The interval is a long sent with writeLong. The parameter is named second, but nothing here
     * converts or bounds it.
     */
    void setDormantInterval(long second) throws RemoteException;

    void turnOffHDMI() throws RemoteException;

    void turnOnHDMI() throws RemoteException;

    boolean getHdmiinStatus() throws RemoteException;

    boolean rotateCamera(String String) throws RemoteException;

    void setFrontCameraMirror(boolean enable) throws RemoteException;

    void setBackCameraMirror(boolean enable) throws RemoteException;

    /**
     * Each array is written separately with its own length prefix, in the order hours, minutes,
     * repeat days. Nothing here checks that the three lengths agree, and a null array crosses as
     * null, not as an empty array.
     */
    boolean setPowerOnOffWithRepeat(int[] startHour, int[] startMinute, int[] repeatDays) throws RemoteException;

    boolean setPowerOnOff(int[] startHour, int[] startMinute) throws RemoteException;

    String getPowerOnTime() throws RemoteException;

    String getPowerOffTime() throws RemoteException;

    boolean isSetPowerOnOff() throws RemoteException;

    /**
     * The single int is forwarded as is, negatives included. Any meaning of its values is decided
     * by the implementing service, not by this binder layer.
     */
    void clearPowerOnOffData(int OffOn) throws RemoteException;

    /**
     * The command string crosses the binder exactly as given, and only a boolean comes back. This
     * file adds no quoting and no filtering.
     */
    boolean execSuCmd(String cmd) throws RemoteException;

    /**
     * Pin and value are two ints written in that order, and the stub reads them back in the same
     * order. Swapping the write order on one side would exchange pin and value on the other.
     */
    boolean setGpioDirection(int pin, int value) throws RemoteException;

    String getGpioDirection(int pin) throws RemoteException;

    boolean writeGpioValue(int pin, int value) throws RemoteException;

    String getGpioValue(int pin) throws RemoteException;

    String getSDcardPath() throws RemoteException;

    /**
     * The int argument is forwarded unchanged, and the path comes back as a string that may be
     * null.
     */
    String getUSBStoragePath(int viewType) throws RemoteException;

    String getUartPath(String pathValue) throws RemoteException;

    void upgradeSystem(String filePath) throws RemoteException;

    boolean silentInstallApk(String apkPath, boolean isSilentInstall) throws RemoteException;

    boolean unInstallApk(String appPackageName) throws RemoteException;

    void rebootRecovery() throws RemoteException;

    void shutdown() throws RemoteException;

    void reboot() throws RemoteException;

    /**
     * The six date and time fields are six consecutive ints. The stub fills them by calling
     * readInt six times inside one argument list, which works because Java evaluates arguments
     * left to right: the first int written becomes year and the sixth becomes second.
     */
    void setTime(int year, int month, int day, int hour, int minute, int second) throws RemoteException;

    void switchAutoTime(boolean auto) throws RemoteException;

    boolean isAutoSyncTime() throws RemoteException;

    boolean isSetDefaultInputMethodSuccess(String packageName) throws RemoteException;

    String getDefaultInputMethod() throws RemoteException;

    void setLanguage(String language, String country) throws RemoteException;

    void setADBOpen(boolean adbEnable) throws RemoteException;

    void setNetworkAdb(boolean isOpen) throws RemoteException;

    int getCurrentNetType() throws RemoteException;

    String getEthMacAddress() throws RemoteException;

    String getEthMode() throws RemoteException;

    String getNetMask() throws RemoteException;

    String getGateway() throws RemoteException;

    String getEthDns1() throws RemoteException;

    String getEthDns2() throws RemoteException;

    void setDhcpIpAddress() throws RemoteException;

    /**
     * Five strings in fixed positions: address, mask, gateway, first and second DNS server. They
     * are positional on the wire, so a caller that swaps mask and gateway gets them swapped at the
     * service, and nothing here parses them as addresses.
     */
    void setStaticEthIPAddress(String ip, String mask, String gateway, String dns1, String dns2) throws RemoteException;

    String getDhcpIpAddress() throws RemoteException;

    String getStaticEthIPAddress() throws RemoteException;

    void ethEnabled(boolean enable) throws RemoteException;

    boolean getEthStatus() throws RemoteException;

    /**
     * A string then an int, in that order. The meaning of type is left to the implementing
     * service.
     */
    void daemon(String packageName, int type) throws RemoteException;

    void setCustomAppOomAdjs(String adjConf) throws RemoteException;

    void removeCustomAppOomAdjs(String packageName) throws RemoteException;

    void turnOffWifiAp()throws RemoteException;

    void turnOnWifiAp()throws RemoteException;

    String getWifiApName() throws RemoteException;

    void setWifiApName(String name) throws RemoteException;

    String getWifiApPassword() throws RemoteException;

    void setWifiApPassword(String name) throws RemoteException;

    /**
     * Last method of the contract, paired with transaction code 94. A new method needs an
     * implementation in Proxy and in Default before the file compiles, and without a new code and
     * an onTransact case a call to it cannot reach the service.
     */
    void setBreathLight(int lightValue, int modeValue)throws RemoteException;

    /**
     * Abstract because it leaves every contract method to a subclass. It supplies only the binder
     * plumbing: registration in the constructor, lookup in asInterface and dispatch in onTransact.
     * A service extends it, implements the methods, and hands the instance out as its IBinder.
     */
    public abstract class Stub extends Binder implements IgetMessage {

        /**
         * The interface token is written at the head of every request and checked by
         * enforceInterface. It is also the key that attachInterface registers and
         * queryLocalInterface looks up, so both ends must carry the identical string or every call
         * is rejected.
         */
        private static final String DESCRIPTOR = "com.seltetia.aidl.IgetMessage";

        /**
         * Codes 1 through 94 follow the order of the interface methods, one code per method. Proxy
         * sends these same constants and onTransact switches on them, so this mapping is the wire
         * protocol: a peer built with different numbers would land its calls on other methods.
         */
        static final int TRANSACTION_getDeviceModle = 1;

        static final int TRANSACTION_getAndroidApilevel = 2;

        static final int TRANSACTION_getRunningMemory = 3;

        static final int TRANSACTION_getInternalStorage = 4;

        static final int TRANSACTION_getFirmwareVersion = 5;

        static final int TRANSACTION_getFirmwareDate = 6;

        static final int TRANSACTION_getKernelVersion = 7;

        static final int TRANSACTION_getAndroidDisplay = 8;

        static final int TRANSACTION_getCPUType = 9;

        static final int TRANSACTION_getVendorID = 10;

        static final int TRANSACTION_getSerial = 11;

        static final int TRANSACTION_getCPUTemperature = 12;

        static final int TRANSACTION_getHomeScreenType = 13;

        static final int TRANSACTION_getSecondaryScreenType = 14;

        static final int TRANSACTION_getDpi = 15;

        static final int TRANSACTION_setDpi = 16;

        static final int TRANSACTION_getDisplayWidth = 17;

        static final int TRANSACTION_getDisplayHeight = 18;

        static final int TRANSACTION_takeScreenshot = 19;

        static final int TRANSACTION_viceScreenshot = 20;

        static final int TRANSACTION_rotateScreen = 21;

        static final int TRANSACTION_rotateTouchPoint = 22;

        static final int TRANSACTION_hideNavBar = 23;

        static final int TRANSACTION_getNavBarHideState = 24;

        static final int TRANSACTION_setSlideShowNavBar = 25;

        static final int TRANSACTION_isSlideShowNavBarOpen = 26;

        static final int TRANSACTION_hideStatusBar = 27;

        static final int TRANSACTION_getStatusBar = 28;

        static final int TRANSACTION_setSlideShowNotificationBar = 29;

        static final int TRANSACTION_isSlideShowNotificationBarOpen = 30;

        static final int TRANSACTION_setSystemBrightness = 31;

        static final int TRANSACTION_getSystemBrightness = 32;

        static final int TRANSACTION_setBrightnessMirror = 33;

        static final int TRANSACTION_turnOffBacklight = 34;

        static final int TRANSACTION_turnOnBacklight = 35;

        static final int TRANSACTION_isBacklightOn = 36;

        static final int TRANSACTION_setDormantInterval = 37;

        static final int TRANSACTION_turnOffHDMI = 38;

        static final int TRANSACTION_turnOnHDMI = 39;

        static final int TRANSACTION_getHdmiinStatus = 40;

        static final int TRANSACTION_rotateCamera = 41;

        static final int TRANSACTION_setFrontCameraMirror = 42;

        static final int TRANSACTION_setBackCameraMirror = 43;

        static final int TRANSACTION_setPowerOnOffWithRepeat = 44;

        static final int TRANSACTION_setPowerOnOff = 45;

        static final int TRANSACTION_getPowerOnTime = 46;

        static final int TRANSACTION_getPowerOffTime = 47;

        static final int TRANSACTION_isSetPowerOnOff = 48;

        static final int TRANSACTION_clearPowerOnOffData = 49;

        static final int TRANSACTION_execSuCmd = 50;

        static final int TRANSACTION_setGpioDirection = 51;

        static final int TRANSACTION_getGpioDirection = 52;

        static final int TRANSACTION_writeGpioValue = 53;

        static final int TRANSACTION_getGpioValue = 54;

        static final int TRANSACTION_getSDcardPath = 55;

        static final int TRANSACTION_getUSBStoragePath = 56;

        static final int TRANSACTION_getUartPath = 57;

        static final int TRANSACTION_upgradeSystem = 58;

        static final int TRANSACTION_silentInstallApk = 59;

        static final int TRANSACTION_unInstallApk = 60;

        static final int TRANSACTION_rebootRecovery = 61;

        static final int TRANSACTION_shutdown = 62;

        static final int TRANSACTION_reboot = 63;

        static final int TRANSACTION_setTime = 64;

        static final int TRANSACTION_switchAutoTime = 65;

        static final int TRANSACTION_isAutoSyncTime = 66;

        static final int TRANSACTION_isSetDefaultInputMethodSuccess = 67;

        static final int TRANSACTION_getDefaultInputMethod = 68;

        static final int TRANSACTION_setLanguage = 69;

        static final int TRANSACTION_setADBOpen = 70;

        static final int TRANSACTION_setNetworkAdb = 71;

        static final int TRANSACTION_getCurrentNetType = 72;

        static final int TRANSACTION_getEthMacAddress = 73;

        static final int TRANSACTION_getEthMode = 74;

        static final int TRANSACTION_getNetMask = 75;

        static final int TRANSACTION_getGateway = 76;

        static final int TRANSACTION_getEthDns1 = 77;

        static final int TRANSACTION_getEthDns2 = 78;

        static final int TRANSACTION_setDhcpIpAddress = 79;

        static final int TRANSACTION_setStaticEthIPAddress = 80;

        static final int TRANSACTION_getDhcpIpAddress = 81;

        static final int TRANSACTION_getStaticEthIPAddress = 82;

        static final int TRANSACTION_ethEnabled = 83;

        static final int TRANSACTION_getEthStatus = 84;

        static final int TRANSACTION_daemon = 85;

        static final int TRANSACTION_setCustomAppOomAdjs = 86;

        static final int TRANSACTION_removeCustomAppOomAdjs = 87;

        static final int TRANSACTION_turnOffWifiAp = 88;

        static final int TRANSACTION_turnOnWifiAp = 89;

        static final int TRANSACTION_getWifiApName = 90;

        static final int TRANSACTION_setWifiApName = 91;

        static final int TRANSACTION_getWifiApPassword = 92;

        static final int TRANSACTION_setWifiApPassword = 93;

        /**
         * 94 is the highest code. Any higher code, or 0, matches no case in onTransact and goes to
         * Binder's own handling.
         */
        static final int TRANSACTION_setBreathLight = 94;

        public Stub() {
            // Registering this object under DESCRIPTOR lets asInterface, given this Binder inside
            // the same process, return the object itself. Calls then run as plain Java calls with
            // no parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Reads the static field through Proxy, so one fallback serves every proxy in the process.
         * The result is null until setDefaultImpl succeeds.
         */
        public static IgetMessage getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Turns a raw IBinder, such as the one a bound service hands back, into this interface,
         * choosing between the local object and a new Proxy.
         */
        public static IgetMessage asInterface(IBinder binder) {
            // A null binder yields null, not a proxy, so callers must check the result before
            // making calls on it.
            if (binder == null) {
                return null;
            } else {
                // queryLocalInterface finds an object only when the binder is a local Binder that
                // registered under this exact descriptor. A binder from another process yields
                // null here.
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                // The local object is returned only if it really implements this interface.
                // Otherwise, as for any remote binder, a fresh Proxy wraps the binder, so each
                // asInterface call on a remote binder builds a new Proxy object.
                return (iInterface != null && iInterface instanceof IgetMessage) ? (IgetMessage) iInterface : new Proxy(binder);
            }
        }

        /**
         * Installs the fallback once. After a non-null value is stored, every later call throws
         * IllegalStateException, even one passing null. Passing null while nothing is set returns
         * false and leaves the field null, so a later non-null call can still succeed.
         */
        public static boolean setDefaultImpl(IgetMessage iface) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iface != null) {
                Proxy.sDefaultImpl = iface;
                return true;
            } else {
                return false;
            }
        }

        /**
         * The Stub is itself the Binder, so asBinder returns this object. That is the same object
         * that asInterface later recognizes locally through the descriptor registered in the
         * constructor.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Service-side dispatch. Calls from other processes arrive here on the process's binder
         * threads, so several can run at once. Each handled code returns true, and any other code
         * goes to Binder's own onTransact, which returns false for codes it doesn't know; the
         * proxy then sees false from transact.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // One code is answered before the switch. The reply holds only DESCRIPTOR, with no
            // exception header and no token check on the request, so a peer can ask which
            // interface this binder serves.
            if (code != 1598968902) {
                // Every case follows the same order: enforceInterface, read the arguments in the
                // order the proxy wrote them, call the subclass method, writeNoException, then the
                // result if there is one. Parcel values carry no names, so a case that reads in a
                // different order would hand values to the wrong parameters.
                switch (code) {
                    case TRANSACTION_getDeviceModle:
                        // Reads the token written by the proxy's writeInterfaceToken and throws
                        // SecurityException if it is not DESCRIPTOR, before the subclass method
                        // runs. The read also moves the parcel past the token, so it must come
                        // before any argument read.
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getDeviceModle = getDeviceModle();
                        // Writes the header that the proxy's readException consumes. It must come
                        // before the result, because the proxy reads the header first and only
                        // then the value.
                        reply.writeNoException();
                        // A String result is written as is, and a null survives the trip as null.
                        reply.writeString(_result_getDeviceModle);
                        return true;
                    case TRANSACTION_getAndroidApilevel:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getAndroidApilevel = getAndroidApilevel();
                        reply.writeNoException();
                        reply.writeString(_result_getAndroidApilevel);
                        return true;
                    case TRANSACTION_getRunningMemory:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getRunningMemory = getRunningMemory();
                        reply.writeNoException();
                        reply.writeString(_result_getRunningMemory);
                        return true;
                    case TRANSACTION_getInternalStorage:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getInternalStorage = getInternalStorage();
                        reply.writeNoException();
                        reply.writeString(_result_getInternalStorage);
                        return true;
                    case TRANSACTION_getFirmwareVersion:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getFirmwareVersion = getFirmwareVersion();
                        reply.writeNoException();
                        reply.writeString(_result_getFirmwareVersion);
                        return true;
                    case TRANSACTION_getFirmwareDate:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getFirmwareDate = getFirmwareDate();
                        reply.writeNoException();
                        reply.writeString(_result_getFirmwareDate);
                        return true;
                    case TRANSACTION_getKernelVersion:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getKernelVersion = getKernelVersion();
                        reply.writeNoException();
                        reply.writeString(_result_getKernelVersion);
                        return true;
                    case TRANSACTION_getAndroidDisplay:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getAndroidDisplay = getAndroidDisplay();
                        reply.writeNoException();
                        reply.writeString(_result_getAndroidDisplay);
                        return true;
                    case TRANSACTION_getCPUType:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getCPUType = getCPUType();
                        reply.writeNoException();
                        reply.writeString(_result_getCPUType);
                        return true;
                    case TRANSACTION_getVendorID:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getVendorID = getVendorID();
                        reply.writeNoException();
                        reply.writeString(_result_getVendorID);
                        return true;
                    case TRANSACTION_getSerial:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getSerial = getSerial();
                        reply.writeNoException();
                        reply.writeString(_result_getSerial);
                        return true;
                    case TRANSACTION_getCPUTemperature:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getCPUTemperature = getCPUTemperature();
                        reply.writeNoException();
                        reply.writeString(_result_getCPUTemperature);
                        return true;
                    case TRANSACTION_getHomeScreenType:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getHomeScreenType = getHomeScreenType();
                        reply.writeNoException();
                        reply.writeString(_result_getHomeScreenType);
                        return true;
                    case TRANSACTION_getSecondaryScreenType:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getSecondaryScreenType = getSecondaryScreenType();
                        reply.writeNoException();
                        reply.writeString(_result_getSecondaryScreenType);
                        return true;
                    case TRANSACTION_getDpi:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getDpi = getDpi();
                        reply.writeNoException();
                        reply.writeString(_result_getDpi);
                        return true;
                    case TRANSACTION_setDpi:
                        data.enforceInterface(DESCRIPTOR);
                        // data.readInt() runs as the call's argument, after enforceInterface has
                        // moved past the token. A proxy that wrote 320 leads to setDpi(320), and a
                        // true result goes back as 1.
                        boolean _result_setDpi = setDpi(data.readInt());
                        reply.writeNoException();
                        reply.writeInt((_result_setDpi? 1 : 0));
                        return true;
                    case TRANSACTION_getDisplayWidth:
                        data.enforceInterface(DESCRIPTOR);
                        // An int result is written directly with writeInt, so no conversion step
                        // is needed, unlike the boolean cases.
                        int _result_getDisplayWidth = getDisplayWidth();
                        reply.writeNoException();
                        reply.writeInt(_result_getDisplayWidth);
                        return true;
                    case TRANSACTION_getDisplayHeight:
                        data.enforceInterface(DESCRIPTOR);
                        int _result_getDisplayHeight = getDisplayHeight();
                        reply.writeNoException();
                        reply.writeInt(_result_getDisplayHeight);
                        return true;
                    case TRANSACTION_takeScreenshot:
                        data.enforceInterface(DESCRIPTOR);
                        // The one string argument is read with readString and handed to
                        // takeScreenshot, and the boolean outcome is sent back as 1 or 0.
                        boolean _result_takeScreenshot = takeScreenshot(data.readString());
                        reply.writeNoException();
                        reply.writeInt((_result_takeScreenshot? 1 : 0));
                        return true;
                    case TRANSACTION_viceScreenshot:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result_viceScreenshot = viceScreenshot(data.readString());
                        reply.writeNoException();
                        reply.writeInt((_result_viceScreenshot? 1 : 0));
                        return true;
                    case TRANSACTION_rotateScreen:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result_rotateScreen = rotateScreen(data.readString());
                        reply.writeNoException();
                        reply.writeInt((_result_rotateScreen? 1 : 0));
                        return true;
                    case TRANSACTION_rotateTouchPoint:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result_rotateTouchPoint = rotateTouchPoint(data.readString());
                        reply.writeNoException();
                        reply.writeInt((_result_rotateTouchPoint? 1 : 0));
                        return true;
                    case TRANSACTION_hideNavBar:
                        data.enforceInterface(DESCRIPTOR);
                        // Booleans arrive as ints. 0 != readInt maps 0 to false and any other
                        // value, not just 1, to true. No result follows the header for void
                        // methods.
                        hideNavBar(0 != data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getNavBarHideState:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result_getNavBarHideState = getNavBarHideState();
                        reply.writeNoException();
                        reply.writeInt((_result_getNavBarHideState? 1 : 0));
                        return true;
                    case TRANSACTION_setSlideShowNavBar:
                        data.enforceInterface(DESCRIPTOR);
                        setSlideShowNavBar(0 != data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_isSlideShowNavBarOpen:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result_isSlideShowNavBarOpen = isSlideShowNavBarOpen();
                        reply.writeNoException();
                        reply.writeInt((_result_isSlideShowNavBarOpen? 1 : 0));
                        return true;
                    case TRANSACTION_hideStatusBar:
                        data.enforceInterface(DESCRIPTOR);
                        hideStatusBar(0 != data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getStatusBar:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result_getStatusBar = getStatusBar();
                        reply.writeNoException();
                        reply.writeInt((_result_getStatusBar? 1 : 0));
                        return true;
                    case TRANSACTION_setSlideShowNotificationBar:
                        data.enforceInterface(DESCRIPTOR);
                        setSlideShowNotificationBar(0 != data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_isSlideShowNotificationBarOpen:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result_isSwitchNotificationBarOpen = isSlideShowNotificationBarOpen();
                        reply.writeNoException();
                        reply.writeInt((_result_isSwitchNotificationBarOpen? 1 : 0));
                        return true;
                    case TRANSACTION_setSystemBrightness:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result_setSystemBrightness = setSystemBrightness(data.readInt());
                        reply.writeNoException();
                        reply.writeInt((_result_setSystemBrightness? 1 : 0));
                        return true;
                    case TRANSACTION_getSystemBrightness:
                        data.enforceInterface(DESCRIPTOR);
                        // The brightness level goes back as a plain int, with no scaling or
                        // clamping here.
                        int _result_getSystemBrightness = getSystemBrightness();
                        reply.writeNoException();
                        reply.writeInt(_result_getSystemBrightness);
                        return true;
                    case TRANSACTION_setBrightnessMirror:
                        data.enforceInterface(DESCRIPTOR);
                        setBrightnessMirror(0 != data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_turnOffBacklight:
                        data.enforceInterface(DESCRIPTOR);
                        // The timeout was written with writeLong, so it is read with readLong. An
                        // int read here would take only part of the value and leave the parcel out
                        // of step.
                        boolean _result_turnOffBacklight = turnOffBacklight(data.readLong());
                        reply.writeNoException();
                        reply.writeInt((_result_turnOffBacklight? 1 : 0));
                        return true;
                    case TRANSACTION_turnOnBacklight:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result_turnOnBacklight = turnOnBacklight(data.readLong());
                        reply.writeNoException();
                        reply.writeInt((_result_turnOnBacklight? 1 : 0));
                        return true;
                    case TRANSACTION_isBacklightOn:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result_isBacklightOn = isBacklightOn();
                        reply.writeNoException();
                        reply.writeInt((_result_isBacklightOn? 1 : 0));
                        return true;
                    case TRANSACTION_setDormantInterval:
                        data.enforceInterface(DESCRIPTOR);
                        // A long argument again, read with readLong to match the proxy's
                        // writeLong.
                        setDormantInterval(data.readLong());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_turnOffHDMI:
                        data.enforceInterface(DESCRIPTOR);
                        // Nothing follows the token for this code, so the case reads no arguments
                        // before calling the method.
                        turnOffHDMI();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_turnOnHDMI:
                        data.enforceInterface(DESCRIPTOR);
                        turnOnHDMI();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getHdmiinStatus:
                        data.enforceInterface(DESCRIPTOR);
                        // No arguments, and a boolean result encoded as 1 or 0 like the other
                        // status queries.
                        boolean _result_getHdmiinStatus = getHdmiinStatus();
                        reply.writeNoException();
                        reply.writeInt((_result_getHdmiinStatus? 1 : 0));
                        return true;
                    case TRANSACTION_rotateCamera:
                        data.enforceInterface(DESCRIPTOR);
                        // The string argument goes straight to rotateCamera, and its boolean
                        // result returns as an int.
                        boolean _result_rotateCamera = rotateCamera(data.readString());
                        reply.writeNoException();
                        reply.writeInt((_result_rotateCamera? 1 : 0));
                        return true;
                    case TRANSACTION_setFrontCameraMirror:
                        data.enforceInterface(DESCRIPTOR);
                        setFrontCameraMirror(0 != data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setBackCameraMirror:
                        data.enforceInterface(DESCRIPTOR);
                        setBackCameraMirror(0 != data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setPowerOnOffWithRepeat:
                        data.enforceInterface(DESCRIPTOR);
                        // The three createIntArray calls run left to right, matching the proxy's
                        // write order of hours, minutes and repeat days. Each reads a length
                        // prefix first, and a prefix of -1 gives null instead of an array.
                        boolean _result_setPowerOnOffWithRepeat = setPowerOnOffWithRepeat(data.createIntArray(), data.createIntArray(), data.createIntArray());
                        reply.writeNoException();
                        reply.writeInt((_result_setPowerOnOffWithRepeat? 1 : 0));
                        return true;
                    case TRANSACTION_setPowerOnOff:
                        data.enforceInterface(DESCRIPTOR);
                        // Same as the case above but with two arrays: hours, then minutes.
                        boolean _result_setPowerOnOff = setPowerOnOff(data.createIntArray(), data.createIntArray());
                        reply.writeNoException();
                        reply.writeInt((_result_setPowerOnOff? 1 : 0));
                        return true;
                    case TRANSACTION_getPowerOnTime:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getPowerOnTime = getPowerOnTime();
                        reply.writeNoException();
                        reply.writeString(_result_getPowerOnTime);
                        return true;
                    case TRANSACTION_getPowerOffTime:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getPowerOffTime = getPowerOffTime();
                        reply.writeNoException();
                        reply.writeString(_result_getPowerOffTime);
                        return true;
                    case TRANSACTION_isSetPowerOnOff:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result_isSetPowerOnOff = isSetPowerOnOff();
                        reply.writeNoException();
                        reply.writeInt((_result_isSetPowerOnOff? 1 : 0));
                        return true;
                    case TRANSACTION_clearPowerOnOffData:
                        data.enforceInterface(DESCRIPTOR);
                        // The int reaches the implementation exactly as sent, with no range check:
                        // 0 arrives as 0 and 7 as 7.
                        clearPowerOnOffData(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_execSuCmd:
                        data.enforceInterface(DESCRIPTOR);
                        // The command string is handed on exactly as received, and only the
                        // boolean outcome is sent back.
                        boolean _result_execSuCmd = execSuCmd(data.readString());
                        reply.writeNoException();
                        reply.writeInt((_result_execSuCmd? 1 : 0));
                        return true;
                    case TRANSACTION_setGpioDirection:
                        data.enforceInterface(DESCRIPTOR);
                        // Two readInt calls in one argument list fill pin and then value, in the
                        // order the proxy wrote them.
                        boolean _result_setGpioDirection = setGpioDirection(data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt((_result_setGpioDirection? 1 : 0));
                        return true;
                    case TRANSACTION_getGpioDirection:
                        data.enforceInterface(DESCRIPTOR);
                        // An int argument in and a string out. A null string from the service is
                        // written as null.
                        String _result_getGpioDirection = getGpioDirection(data.readInt());
                        reply.writeNoException();
                        reply.writeString(_result_getGpioDirection);
                        return true;
                    case TRANSACTION_writeGpioValue:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result_writeGpioValue = writeGpioValue(data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt((_result_writeGpioValue? 1 : 0));
                        return true;
                    case TRANSACTION_getGpioValue:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getGpioValue = getGpioValue(data.readInt());
                        reply.writeNoException();
                        reply.writeString(_result_getGpioValue);
                        return true;
                    case TRANSACTION_getSDcardPath:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getSDcardPath = getSDcardPath();
                        reply.writeNoException();
                        reply.writeString(_result_getSDcardPath);
                        return true;
                    case TRANSACTION_getUSBStoragePath:
                        data.enforceInterface(DESCRIPTOR);
                        // The int is read and passed to getUSBStoragePath unchanged. The resulting
                        // path string, or null, is written back.
                        String _result_getUSBStoragePath = getUSBStoragePath(data.readInt());
                        reply.writeNoException();
                        reply.writeString(_result_getUSBStoragePath);
                        return true;
                    case TRANSACTION_getUartPath:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getUartPath = getUartPath(data.readString());
                        reply.writeNoException();
                        reply.writeString(_result_getUartPath);
                        return true;
                    case TRANSACTION_upgradeSystem:
                        data.enforceInterface(DESCRIPTOR);
                        // A string argument and no result. The reply holds only the header,
                        // written once upgradeSystem returns.
                        upgradeSystem(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_silentInstallApk:
                        data.enforceInterface(DESCRIPTOR);
                        // The arguments are a string followed by a boolean sent as an int, read in
                        // that order. A proxy call with a path and true arrives as the path string
                        // followed by 1.
                        boolean _result_silentInstallApk = silentInstallApk(data.readString(), 0 != data.readInt());
                        reply.writeNoException();
                        reply.writeInt((_result_silentInstallApk? 1 : 0));
                        return true;
                    case TRANSACTION_unInstallApk:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result_unInstallApk = unInstallApk(data.readString());
                        reply.writeNoException();
                        reply.writeInt((_result_unInstallApk? 1 : 0));
                        return true;
                    case TRANSACTION_rebootRecovery:
                        data.enforceInterface(DESCRIPTOR);
                        rebootRecovery();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_shutdown:
                        data.enforceInterface(DESCRIPTOR);
                        // The header is written only after shutdown() returns, and the caller's
                        // synchronous transact does not complete before then.
                        shutdown();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_reboot:
                        data.enforceInterface(DESCRIPTOR);
                        reboot();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setTime:
                        data.enforceInterface(DESCRIPTOR);
                        // Six readInt calls, evaluated left to right, fill year, month, day, hour,
                        // minute and second. Reordering the proxy's writes would shift every
                        // field.
                        setTime(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_switchAutoTime:
                        data.enforceInterface(DESCRIPTOR);
                        switchAutoTime(0 != data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_isAutoSyncTime:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result_isAutoSyncTime = isAutoSyncTime();
                        reply.writeNoException();
                        reply.writeInt((_result_isAutoSyncTime? 1 : 0));
                        return true;
                    case TRANSACTION_isSetDefaultInputMethodSuccess:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result_isSetDefaultInputMethodSuccess = isSetDefaultInputMethodSuccess(data.readString());
                        reply.writeNoException();
                        reply.writeInt((_result_isSetDefaultInputMethodSuccess? 1 : 0));
                        return true;
                    case TRANSACTION_getDefaultInputMethod:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getDefaultInputMethod = getDefaultInputMethod();
                        reply.writeNoException();
                        reply.writeString(_result_getDefaultInputMethod);
                        return true;
                    case TRANSACTION_setLanguage:
                        data.enforceInterface(DESCRIPTOR);
                        // Two strings in order, language then country, each possibly null.
                        setLanguage(data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setADBOpen:
                        data.enforceInterface(DESCRIPTOR);
                        setADBOpen(0 != data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setNetworkAdb:
                        data.enforceInterface(DESCRIPTOR);
                        setNetworkAdb(0 != data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getCurrentNetType:
                        data.enforceInterface(DESCRIPTOR);
                        int _result_getCurrentNetType = getCurrentNetType();
                        reply.writeNoException();
                        // The network type is a plain int, and this file assigns no meaning to its
                        // values.
                        reply.writeInt(_result_getCurrentNetType);
                        return true;
                    case TRANSACTION_getEthMacAddress:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getEthMacAddress = getEthMacAddress();
                        reply.writeNoException();
                        reply.writeString(_result_getEthMacAddress);
                        return true;
                    case TRANSACTION_getEthMode:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getEthMode = getEthMode();
                        reply.writeNoException();
                        reply.writeString(_result_getEthMode);
                        return true;
                    case TRANSACTION_getNetMask:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getNetMask = getNetMask();
                        reply.writeNoException();
                        reply.writeString(_result_getNetMask);
                        return true;
                    case TRANSACTION_getGateway:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getGateway = getGateway();
                        reply.writeNoException();
                        reply.writeString(_result_getGateway);
                        return true;
                    case TRANSACTION_getEthDns1:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getEthDns1 = getEthDns1();
                        reply.writeNoException();
                        reply.writeString(_result_getEthDns1);
                        return true;
                    case TRANSACTION_getEthDns2:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getEthDns2 = getEthDns2();
                        reply.writeNoException();
                        reply.writeString(_result_getEthDns2);
                        return true;
                    case TRANSACTION_setDhcpIpAddress:
                        data.enforceInterface(DESCRIPTOR);
                        setDhcpIpAddress();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setStaticEthIPAddress:
                        data.enforceInterface(DESCRIPTOR);
                        // Five readString calls, left to right, fill address, mask, gateway and
                        // the two DNS fields in the proxy's write order.
                        setStaticEthIPAddress(data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getDhcpIpAddress:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getDhcpIpAddress = getDhcpIpAddress();
                        reply.writeNoException();
                        reply.writeString(_result_getDhcpIpAddress);
                        return true;
                    case TRANSACTION_getStaticEthIPAddress:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getStaticEthIPAddress = getStaticEthIPAddress();
                        reply.writeNoException();
                        reply.writeString(_result_getStaticEthIPAddress);
                        return true;
                    case TRANSACTION_ethEnabled:
                        data.enforceInterface(DESCRIPTOR);
                        ethEnabled(0 != data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getEthStatus:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result_getEthStatus = getEthStatus();
                        reply.writeNoException();
                        reply.writeInt((_result_getEthStatus? 1 : 0));
                        return true;
                    case TRANSACTION_daemon:
                        data.enforceInterface(DESCRIPTOR);
                        // A string then an int, read in the same order the proxy wrote them.
                        daemon(data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setCustomAppOomAdjs:
                        data.enforceInterface(DESCRIPTOR);
                        // One string argument passed on as is, and no result beyond the header.
                        setCustomAppOomAdjs(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_removeCustomAppOomAdjs:
                        data.enforceInterface(DESCRIPTOR);
                        removeCustomAppOomAdjs(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_turnOffWifiAp:
                        data.enforceInterface(DESCRIPTOR);
                        turnOffWifiAp();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_turnOnWifiAp:
                        data.enforceInterface(DESCRIPTOR);
                        turnOnWifiAp();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getWifiApName:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getWifiApName = getWifiApName();
                        reply.writeNoException();
                        reply.writeString(_result_getWifiApName);
                        return true;
                    case TRANSACTION_setWifiApName:
                        data.enforceInterface(DESCRIPTOR);
                        setWifiApName(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getWifiApPassword:
                        data.enforceInterface(DESCRIPTOR);
                        String _result_getWifiApPassword = getWifiApPassword();
                        reply.writeNoException();
                        reply.writeString(_result_getWifiApPassword);
                        return true;
                    case TRANSACTION_setWifiApPassword:
                        data.enforceInterface(DESCRIPTOR);
                        setWifiApPassword(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setBreathLight:
                        data.enforceInterface(DESCRIPTOR);
                        // Two ints, lightValue first and then modeValue, read in write order.
                        setBreathLight(data.readInt(),data.readInt());
                        reply.writeNoException();
                        return true;
                }
            } else {
                // The descriptor query is answered here without calling any subclass method.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Reached only when the code matches no case, such as 95 or 0. Binder's handling then
            // decides, and a false return tells the proxy the call was not handled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side, used when the service is in another process. It holds only the remote
         * binder and turns each method call into one transact. It is private, so callers get one
         * only through asInterface.
         */
        private static class Proxy implements IgetMessage {
            /**
             * The remote binder every call is sent to. It is set once in the constructor and never
             * replaced.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Fallback shared by every Proxy instance. It is read on each call whose transact
             * returns false and written only by Stub.setDefaultImpl.
             */
            public static IgetMessage sDefaultImpl;

            /**
             * Returns the remote handle, not this. Passing that handle to asInterface again yields
             * a new Proxy over the same remote object.
             */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of the interface. It reports the same DESCRIPTOR that every request carries
             * as its token.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * The template for every method below: obtain two parcels, write the token and
             * arguments, transact, maybe fall back, read the header and result, recycle. Methods
             * differ only in their code, their arguments and how the result is decoded.
             */
            @Override
            public String getDeviceModle() throws RemoteException {
                // Parcels come from a shared pool. The finally block returns both on every exit
                // path, including the early fallback return and a thrown RemoteException, so
                // nothing here may touch them afterwards.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    // The token must be the first thing written, because enforceInterface on the
                    // service reads it before any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make a synchronous call: transact blocks until the service's
                    // onTransact has filled the reply. It returns false if the service did not
                    // handle the code.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDeviceModle, data, reply, 0);
                    // Only when the service did not handle the code and a default exists does the
                    // call go to sDefaultImpl. Its result is returned without touching reply. With
                    // no default set, execution continues to readException.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDeviceModle();
                    }
                    // Throws the exception the service side recorded, if any. Otherwise it
                    // consumes the header written by writeNoException, leaving the reply at the
                    // result.
                    reply.readException();
                    // The string is read into a local before the finally block recycles the reply.
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                // Returned only after both parcels are recycled. _result is already a Java String,
                // so recycling does not affect it.
                return _result;
            }

            @Override
            public String getAndroidApilevel() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAndroidApilevel, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAndroidApilevel();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getRunningMemory() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getRunningMemory, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getRunningMemory();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getInternalStorage() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getInternalStorage, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getInternalStorage();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getFirmwareVersion() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getFirmwareVersion, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFirmwareVersion();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getFirmwareDate() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getFirmwareDate, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getFirmwareDate();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getKernelVersion() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getKernelVersion, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getKernelVersion();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getAndroidDisplay() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAndroidDisplay, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAndroidDisplay();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getCPUType() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getCPUType, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getCPUType();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getVendorID() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getVendorID, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getVendorID();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getSerial() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSerial, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSerial();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getCPUTemperature() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getCPUTemperature, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getCPUTemperature();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getHomeScreenType() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getHomeScreenType, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getHomeScreenType();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getSecondaryScreenType() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSecondaryScreenType, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSecondaryScreenType();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getDpi() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDpi, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDpi();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean setDpi(int dpi) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Arguments follow the token in parameter order; here a single int, so
                    // setDpi(240) writes 240 right after the token.
                    data.writeInt(dpi);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setDpi, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // The fallback gets the caller's original argument, not anything read back
                        // from the parcel.
                        return getDefaultImpl().setDpi(dpi);
                    }
                    reply.readException();
                    // 0 != readInt turns the 1 or 0 the stub wrote back into a boolean.
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getDisplayWidth() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDisplayWidth, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDisplayWidth();
                    }
                    reply.readException();
                    // An int result is read directly, with no decoding step.
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getDisplayHeight() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDisplayHeight, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDisplayHeight();
                    }
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean takeScreenshot(String ScreenshotPath) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The path is written as the only argument, and a null path is written as
                    // null.
                    data.writeString(ScreenshotPath);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_takeScreenshot, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().takeScreenshot(ScreenshotPath);
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean viceScreenshot(String ScreenshotPath) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(ScreenshotPath);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_viceScreenshot, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().viceScreenshot(ScreenshotPath);
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean rotateScreen(String DegreeString) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The rotation string is written as given, and the stub hands the same text to
                    // the service.
                    data.writeString(DegreeString);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_rotateScreen, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().rotateScreen(DegreeString);
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean rotateTouchPoint(String DegreeString) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(DegreeString);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_rotateTouchPoint, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().rotateTouchPoint(DegreeString);
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void hideNavBar(boolean enable) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // enable ? 1 : 0 is the encoding that the stub undoes with 0 != readInt.
                    data.writeInt(enable ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_hideNavBar, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // For a void method the fallback is called and the method returns at once.
                        // That return still runs the finally block, so both parcels are recycled.
                        getDefaultImpl().hideNavBar(enable);
                        return;
                    }
                    // A void call still reads the header, so an exception recorded by the service
                    // surfaces here as a thrown exception.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getNavBarHideState() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // This query sends only the token. The service answers with an int that
                    // becomes true when nonzero.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getNavBarHideState, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getNavBarHideState();
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setSlideShowNavBar(boolean enable) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setSlideShowNavBar, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSlideShowNavBar(enable);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSlideShowNavBarOpen() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isSlideShowNavBarOpen, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isSlideShowNavBarOpen();
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void hideStatusBar(boolean hide) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The hide flag uses the same 1 or 0 encoding as the other boolean arguments.
                    data.writeInt(hide ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_hideStatusBar, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().hideStatusBar(hide);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getStatusBar() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getStatusBar, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getStatusBar();
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setSlideShowNotificationBar(boolean enable) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setSlideShowNotificationBar, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSlideShowNotificationBar(enable);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSlideShowNotificationBarOpen() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isSlideShowNotificationBarOpen, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isSlideShowNotificationBarOpen();
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean setSystemBrightness(int Value) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The brightness level is written as one int with no clamping on this side.
                    data.writeInt(Value);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setSystemBrightness, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().setSystemBrightness(Value);
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getSystemBrightness() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSystemBrightness, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSystemBrightness();
                    }
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setBrightnessMirror(boolean open) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(open ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setBrightnessMirror, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setBrightnessMirror(open);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean turnOffBacklight(long timeout) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The timeout is written with writeLong, all 64 bits, and read back with
                    // readLong by the stub.
                    data.writeLong(timeout);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_turnOffBacklight, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().turnOffBacklight(timeout);
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean turnOnBacklight(long timeout) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(timeout);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_turnOnBacklight, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().turnOnBacklight(timeout);
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isBacklightOn() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isBacklightOn, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isBacklightOn();
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setDormantInterval(long second) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A long argument again, matching the stub's readLong.
                    data.writeLong(second);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setDormantInterval, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setDormantInterval(second);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void turnOffHDMI() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments: the request holds only the token before transact.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_turnOffHDMI, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().turnOffHDMI();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void turnOnHDMI() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_turnOnHDMI, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().turnOnHDMI();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getHdmiinStatus() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getHdmiinStatus, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getHdmiinStatus();
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean rotateCamera(String String) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The single string argument is written as given, and the result comes back as
                    // a 1 or 0 int.
                    data.writeString(String);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_rotateCamera, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().rotateCamera(String);
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setFrontCameraMirror(boolean enable) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setFrontCameraMirror, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setFrontCameraMirror(enable);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setBackCameraMirror(boolean enable) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setBackCameraMirror, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setBackCameraMirror(enable);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setPowerOnOffWithRepeat(int[] startHour, int[] startMinute, int[] repeatDays) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order hours, minutes, repeat days, which is the order the
                    // stub's createIntArray calls read them. A null array is written with a length
                    // of -1.
                    data.writeIntArray(startHour);
                    data.writeIntArray(startMinute);
                    data.writeIntArray(repeatDays);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setPowerOnOffWithRepeat, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // The fallback receives the same array objects the caller passed, not
                        // copies read back from the parcel.
                        return getDefaultImpl().setPowerOnOffWithRepeat(startHour, startMinute, repeatDays);
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean setPowerOnOff(int[] startHour, int[] startMinute) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Two arrays in order, hours then minutes, each with its own length prefix.
                    data.writeIntArray(startHour);
                    data.writeIntArray(startMinute);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setPowerOnOff, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().setPowerOnOff(startHour, startMinute);
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getPowerOnTime() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPowerOnTime, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPowerOnTime();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getPowerOffTime() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPowerOffTime, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPowerOffTime();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSetPowerOnOff() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isSetPowerOnOff, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isSetPowerOnOff();
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void clearPowerOnOffData(int OffOn) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The int goes out exactly as passed, with no range check.
                    data.writeInt(OffOn);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_clearPowerOnOffData, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().clearPowerOnOffData(OffOn);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean execSuCmd(String cmd) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The command string is written exactly as given.
                    data.writeString(cmd);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_execSuCmd, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().execSuCmd(cmd);
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean setGpioDirection(int pin, int value) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Pin first, value second. The stub reads them in this order, so the two lines
                    // must stay in this sequence.
                    data.writeInt(pin);
                    data.writeInt(value);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setGpioDirection, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().setGpioDirection(pin, value);
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getGpioDirection(int pin) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the pin is sent, and the direction comes back as a string.
                    data.writeInt(pin);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getGpioDirection, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getGpioDirection(pin);
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean writeGpioValue(int pin, int value) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(pin);
                    data.writeInt(value);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_writeGpioValue, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().writeGpioValue(pin, value);
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getGpioValue(int pin) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(pin);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getGpioValue, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getGpioValue(pin);
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getSDcardPath() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSDcardPath, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSDcardPath();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getUSBStoragePath(int viewType) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The int argument is written unchanged, and the path returns as a string that
                    // may be null.
                    data.writeInt(viewType);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getUSBStoragePath, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getUSBStoragePath(viewType);
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getUartPath(String pathValue) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pathValue);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getUartPath, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getUartPath(pathValue);
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void upgradeSystem(String filePath) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A string argument and no result. The call still waits for the header before
                    // returning.
                    data.writeString(filePath);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_upgradeSystem, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().upgradeSystem(filePath);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean silentInstallApk(String apkPath, boolean isSilentInstall) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(apkPath);
                    // The path goes first, then the flag as 1 or 0. The stub reads them in this
                    // order.
                    data.writeInt((isSilentInstall) ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_silentInstallApk, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().silentInstallApk(apkPath, isSilentInstall);
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean unInstallApk(String appPackageName) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The package name is written as the only argument, and the boolean outcome
                    // comes back as an int.
                    data.writeString(appPackageName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unInstallApk, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().unInstallApk(appPackageName);
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void rebootRecovery() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A no-argument void call that still blocks until the service writes its reply
                    // header.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_rebootRecovery, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().rebootRecovery();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void shutdown() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_shutdown, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().shutdown();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reboot() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reboot, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().reboot();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTime(int year, int month, int day, int hour, int minute, int second) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The six fields are written in parameter order, year first. The stub's
                    // left-to-right readInt calls depend on this order.
                    data.writeInt(year);
                    data.writeInt(month);
                    data.writeInt(day);
                    data.writeInt(hour);
                    data.writeInt(minute);
                    data.writeInt(second);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setTime, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setTime(year, month, day, hour, minute, second);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void switchAutoTime(boolean auto) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The flag is sent as 1 for true and 0 for false.
                    data.writeInt(auto ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_switchAutoTime, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().switchAutoTime(auto);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAutoSyncTime() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isAutoSyncTime, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isAutoSyncTime();
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSetDefaultInputMethodSuccess(String packageName) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The package name is the only argument. The result reports the service's
                    // boolean as decoded from 1 or 0.
                    data.writeString(packageName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isSetDefaultInputMethodSuccess, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isSetDefaultInputMethodSuccess(packageName);
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getDefaultInputMethod() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDefaultInputMethod, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDefaultInputMethod();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setLanguage(String language, String country) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Language is written before country, and the stub reads them in the same
                    // order.
                    data.writeString(language);
                    data.writeString(country);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setLanguage, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setLanguage(language, country);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setADBOpen(boolean adbEnable) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The ADB flag is encoded as 1 or 0, like every other boolean argument.
                    data.writeInt(adbEnable ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setADBOpen, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setADBOpen(adbEnable);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setNetworkAdb(boolean isOpen) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isOpen ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setNetworkAdb, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setNetworkAdb(isOpen);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCurrentNetType() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getCurrentNetType, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getCurrentNetType();
                    }
                    reply.readException();
                    // The network type comes back as a raw int with no mapping on this side.
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getEthMacAddress() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getEthMacAddress, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getEthMacAddress();
                    }
                    reply.readException();
                    // The MAC address arrives as a string, and null is passed through as null.
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getEthMode() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getEthMode, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getEthMode();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getNetMask() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getNetMask, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getNetMask();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getGateway() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getGateway, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getGateway();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getEthDns1() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getEthDns1, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getEthDns1();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getEthDns2() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getEthDns2, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getEthDns2();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setDhcpIpAddress() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setDhcpIpAddress, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setDhcpIpAddress();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setStaticEthIPAddress(String ip, String mask, String gateway, String dns1, String dns2) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Five strings in positional order: address, mask, gateway, DNS one, DNS two.
                    data.writeString(ip);
                    data.writeString(mask);
                    data.writeString(gateway);
                    data.writeString(dns1);
                    data.writeString(dns2);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setStaticEthIPAddress, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setStaticEthIPAddress(ip, mask, gateway, dns1, dns2);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDhcpIpAddress() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDhcpIpAddress, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDhcpIpAddress();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getStaticEthIPAddress() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getStaticEthIPAddress, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getStaticEthIPAddress();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void ethEnabled(boolean enable) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The enable flag becomes 1 or 0 on the wire.
                    data.writeInt(enable ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_ethEnabled, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().ethEnabled(enable);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getEthStatus() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getEthStatus, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getEthStatus();
                    }
                    reply.readException();
                    _result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void daemon(String packageName, int type) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The package name is written before the int type, matching the stub's read
                    // order.
                    data.writeString(packageName);
                    data.writeInt(type);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_daemon, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().daemon(packageName, type);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setCustomAppOomAdjs(String adjConf) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The configuration string is written unchanged, and this side does no
                    // parsing.
                    data.writeString(adjConf);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setCustomAppOomAdjs, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setCustomAppOomAdjs(adjConf);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeCustomAppOomAdjs(String packageName) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_removeCustomAppOomAdjs, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().removeCustomAppOomAdjs(packageName);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void turnOffWifiAp() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_turnOffWifiAp, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().turnOffWifiAp();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void turnOnWifiAp() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_turnOnWifiAp, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().turnOnWifiAp();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getWifiApName() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getWifiApName, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getWifiApName();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setWifiApName(String name) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The access point name is written as the only argument.
                    data.writeString(name);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setWifiApName, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setWifiApName(name);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getWifiApPassword() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getWifiApPassword, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getWifiApPassword();
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setWifiApPassword(String name) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The value is written as one string, exactly as given.
                    data.writeString(name);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setWifiApPassword, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setWifiApPassword(name);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setBreathLight(int lightValue,int modeValue) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // lightValue is written before modeValue, matching the stub's two
                    // left-to-right readInt calls.
                    data.writeInt(lightValue);
                    data.writeInt(modeValue);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setBreathLight, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setBreathLight(lightValue,modeValue);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Implements every method with a neutral answer: null for strings, false for booleans, 0 for
     * ints and an empty body for void methods. A subclass that overrides some methods gets these
     * values for the rest, and the result can be passed to Stub.setDefaultImpl.
     */
    class Default implements IgetMessage {
        @Override
        public IBinder asBinder() {
            // There is no binder behind this object, so asBinder gives null, and the object cannot
            // be handed to another process.
            return null;
        }

        @Override
        public String getDeviceModle() {
            // Null here matches what a remote String getter can also return, so callers already
            // handling null need no extra case.
            return null;
        }

        @Override
        public String getAndroidApilevel() {
            return null;
        }

        @Override
        public String getRunningMemory() {
            return null;
        }

        @Override
        public String getInternalStorage() {
            return null;
        }

        @Override
        public String getFirmwareVersion() {
            return null;
        }

        @Override
        public String getFirmwareDate() {
            return null;
        }

        @Override
        public String getKernelVersion() {
            return null;
        }

        @Override
        public String getAndroidDisplay() {
            return null;
        }

        @Override
        public String getCPUType() {
            return null;
        }

        @Override
        public String getVendorID() {
            return null;
        }

        @Override
        public String getSerial() {
            return null;
        }

        @Override
        public String getCPUTemperature() {
            return null;
        }

        @Override
        public String getHomeScreenType() {
            return null;
        }

        @Override
        public String getSecondaryScreenType() {
            return null;
        }

        @Override
        public String getDpi() {
            return null;
        }

        @Override
        public boolean setDpi(int DPI) {
            // Returns false, which reads as a failed DPI change.
            return false;
        }

        @Override
        public int getDisplayWidth() {
            // Width 0, and height 0 below, signal that no real display size is known.
            return 0;
        }

        @Override
        public int getDisplayHeight() {
            return 0;
        }

        @Override
        public boolean takeScreenshot(String ScreenshotPath) {
            return false;
        }

        @Override
        public boolean viceScreenshot(String ScreenshotPath) {
            return false;
        }

        @Override
        public boolean rotateScreen(String DegreeString) {
            return false;
        }

        @Override
        public boolean rotateTouchPoint(String DegreeString) {
            return false;
        }

        @Override
        public void hideNavBar(boolean enable) {}

        @Override
        public boolean getNavBarHideState() {
            return false;
        }

        @Override
        public void setSlideShowNavBar(boolean enable) {}

        @Override
        public boolean isSlideShowNavBarOpen() {
            return false;
        }

        @Override
        public void hideStatusBar(boolean hide) {}

        @Override
        public boolean getStatusBar() {
            return false;
        }

        @Override
        public void setSlideShowNotificationBar(boolean enable) {}

        @Override
        public boolean isSlideShowNotificationBarOpen() {
            return false;
        }

        @Override
        public boolean setSystemBrightness(int Value) {
            return false;
        }

        @Override
        public int getSystemBrightness() {
            return 0;
        }

        @Override
        public void setBrightnessMirror(boolean open) {}

        @Override
        public boolean turnOffBacklight(long timeout) {
            return false;
        }

        @Override
        public boolean turnOnBacklight(long timeout) {
            return false;
        }

        @Override
        public boolean isBacklightOn() {
            return false;
        }

        @Override
        public void setDormantInterval(long second) {}

        @Override
        public void turnOffHDMI() {}

        @Override
        public void turnOnHDMI() {}

        @Override
        public boolean getHdmiinStatus() {
            return false;
        }

        @Override
        public boolean rotateCamera(String String) {
            return false;
        }

        @Override
        public void setFrontCameraMirror(boolean enable) {}

        @Override
        public void setBackCameraMirror(boolean enable) {}

        @Override
        public boolean setPowerOnOffWithRepeat(int[] startHour, int[] startMinute, int[] repeatDays) {
            // False for a scheduled power on/off; the arrays are ignored, whether null or not.
            return false;
        }

        @Override
        public boolean setPowerOnOff(int[] startHour, int[] startMinute) {
            return false;
        }

        @Override
        public String getPowerOnTime() {
            return null;
        }

        @Override
        public String getPowerOffTime() {
            return null;
        }

        @Override
        public boolean isSetPowerOnOff() {
            return false;
        }

        @Override
        public void clearPowerOnOffData(int OffOn) {}

        @Override
        public boolean execSuCmd(String cmd) {
            // The command is not run, and the call reports false.
            return false;
        }

        @Override
        public boolean setGpioDirection(int pin, int value) {
            return false;
        }

        @Override
        public String getGpioDirection(int pin) {
            return null;
        }

        @Override
        public boolean writeGpioValue(int pin, int value) {
            return false;
        }

        @Override
        public String getGpioValue(int pin) {
            return null;
        }

        @Override
        public String getSDcardPath() {
            return null;
        }

        @Override
        public String getUSBStoragePath(int viewType) {
            return null;
        }

        @Override
        public String getUartPath(String pathValue) {
            return null;
        }

        @Override
        public void upgradeSystem(String filePath) {}

        @Override
        public boolean silentInstallApk(String apkPath, boolean isSilentInstall) {
            return false;
        }

        @Override
        public boolean unInstallApk(String appPackageName) {
            return false;
        }

        @Override
        public void rebootRecovery() {}

        @Override
        public void shutdown() {}

        @Override
        public void reboot() {}

        @Override
        public void setTime(int year, int month, int day, int hour, int minute, int second) {}

        @Override
        public void switchAutoTime(boolean auto) {}

        @Override
        public boolean isAutoSyncTime() {
            return false;
        }

        @Override
        public boolean isSetDefaultInputMethodSuccess(String packageName) {
            return false;
        }

        @Override
        public String getDefaultInputMethod() {
            return null;
        }

        @Override
        public void setLanguage(String language, String country) {}

        @Override
        public void setADBOpen(boolean adbEnable) {}

        @Override
        public void setNetworkAdb(boolean isOpen) {}

        @Override
        public int getCurrentNetType() {
            // 0 is returned for the network type, whatever the real network state.
            return 0;
        }

        @Override
        public String getEthMacAddress() {
            return null;
        }

        @Override
        public String getEthMode() {
            return null;
        }

        @Override
        public String getNetMask() {
            return null;
        }

        @Override
        public String getGateway() {
            return null;
        }

        @Override
        public String getEthDns1() {
            return null;
        }

        @Override
        public String getEthDns2() {
            return null;
        }

        @Override
        public void setDhcpIpAddress() {}

        @Override
        public void setStaticEthIPAddress(String ip, String mask, String gateway, String dns1, String dns2) {}

        @Override
        public String getDhcpIpAddress() {
            return null;
        }

        @Override
        public String getStaticEthIPAddress() {
            return null;
        }

        @Override
        public void ethEnabled(boolean enable) {}

        @Override
        public boolean getEthStatus() {
            return false;
        }

        @Override
        public void daemon(String packageName, int type) {}

        @Override
        public void setCustomAppOomAdjs(String adjConf) {}

        @Override
        public void removeCustomAppOomAdjs(String packageName) {}

        @Override
        public void turnOffWifiAp() {}

        @Override
        public void turnOnWifiAp() {}

        @Override
        public String getWifiApName() {
            return null;
        }

        @Override
        public void setWifiApName(String name) {}

        @Override
        public String getWifiApPassword() {
            return null;
        }

        @Override
        public void setWifiApPassword(String name) {}

        /**
         * Both ints are ignored and nothing happens.
         */
        @Override
        public void setBreathLight(int lightValue, int modeValue) {}
    }
}
