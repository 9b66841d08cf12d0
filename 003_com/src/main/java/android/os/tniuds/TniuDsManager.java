/*
 * Gives apps one object for controlling a device board through three routes. Calls that go to the
 * binder service looked up as "tniuds" use mService, the static native methods drive EEPROM,
 * peripheral and USB power, backlight, HDMI and watchdog, and the remaining methods use framework
 * APIs for display, Ethernet, settings, time and camera frames. Display queries rebuild the shared
 * mWindowManager, mDisplay and mDisplayMetrics fields on every call, while the Ethernet binder and
 * manager are created once and reused. Static IP setup parses strings into addresses and a prefix
 * length, wraps them in an IpConfiguration and applies it to eth0.
 */
package android.os.tniuds;

import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.EthernetManager;
import android.net.IEthernetManager;
import android.net.IpConfiguration;
import android.net.LinkAddress;
import android.net.NetworkUtils;
import android.net.StaticIpConfiguration;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceControl;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.regex.Pattern;

public class TniuDsManager {
    public static final String TAG = "TniuDsManager";
    private static File RECOVERY_DIR = new File("/cache/recovery");
    private static File COMMAND_FILE = new File(RECOVERY_DIR, "command");
    private static File LOG_FILE = new File(RECOVERY_DIR, "log");

    /**
     * Binder proxy for the "tniuds" service; every TniuDs call that forwards to the service goes
     * through it.
     */
    ITniuDsManager mService;
    private Context mContext;
    private EthernetManager ethernetManager;
    private IEthernetManager mIEthernetService;
    private EthernetManager mEthManager;
    private Calendar mycalendar;
    private StaticIpConfiguration mStaticIpConfiguration;
    private IpConfiguration mIpConfiguration;
    private Matrix mDisplayMatrix;
    private WindowManager mWindowManager;
    private Display mDisplay;
    private DisplayMetrics mDisplayMetrics;
    private TniuDsManager TniuDsManager;
    private Bitmap mScreenBitmap;

    /**
     * TniuDsWriteExtROM treats a return of 0 as success and any other value as failure.
     */
    public static native int writeEeprom(int p, int d, int offset, int length, byte[] bytes);

    public static native byte[] readEeprom(int p, int d, int offset, int length);

    public static native int setPeripheralpower(int peripheral, int status);

    public static native int setUSBPower(int port, int number, int status);

    public static native int setBackLight(int status);

    public static native int getLcdLight();

    public static native int sethdmi(int status);

    public static native int gethdmiconnect();

    public static native int watchDogFeed();

    public static native int watchDogEnable(char c);

    /**
     * Stub.asInterface yields null when the service is not registered, which is the case create
     * checks for.
     */
    public TniuDsManager(Context ctx) {
        this.mService = ITniuDsManager.Stub.asInterface(ServiceManager.getService("tniuds"));
        this.mContext = ctx;
    }

    /**
     * mContext stays null here, so the Ethernet and static IP methods that read mContext need one
     * of the constructors taking a Context.
     */
    public TniuDsManager(ITniuDsManager mS) {
        this.mService = mS;
    }

    public TniuDsManager(ITniuDsManager mS, Context ctx) {
        this.mService = mS;
        this.mContext = ctx;
    }

    /**
     * Returns null instead of an instance whose service calls could not reach the service, so
     * callers can test the result once.
     */
    public static TniuDsManager create(Context ctx) {
        TniuDsManager TDS = new TniuDsManager(ctx);
        return TDS.mService == null ? null : TDS;
    }

    /**
     * Assumes data is an NV21 frame (format 17) sized to the camera's current preview size. It
     * encodes the frame to JPEG at quality 100 and decodes that back into a Bitmap, returning null
     * if the encoding fails. The stream is presized to the raw frame length.
     */
    public Bitmap onPreview(byte[] data, Camera camera) {
        Camera.Parameters para = camera.getParameters();
        int width = para.getPreviewSize().width;
        int height = para.getPreviewSize().height;
        YuvImage image = new YuvImage(data, 17, width, height, null);
        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream(data.length);
        if (image.compressToJpeg(new Rect(0, 0, width, height), 100, mByteArrayOutputStream)) {
            byte[] compressByte = mByteArrayOutputStream.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(compressByte, 0, compressByte.length);
            return bitmap;
        }
        return null;
    }

    /**
     * Maps the display rotation constant to a camera display angle: 0 gives 90, 1 gives 0, 2 gives
     * 270, 3 gives 180. For example, a display at rotation 2 returns 270, and any value outside 0
     * to 3 returns 0.
     */
    public int getPreviewDegree(Context context) {
        int rotation = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRotation();
        int degree = 0;
        switch (rotation) {
            case 0:
                degree = 90;
                break;
            case 1:
                degree = 0;
                break;
            case 2:
                degree = 270;
                break;
            case 3:
                degree = 180;
                break;
        }
        return degree;
    }

    /**
     * Reads the whole file in 1024-character chunks and returns the text unchanged, including any
     * trailing newline; read errors propagate as IOException.
     */
    private static String loadFileAsString(String fileName) throws IOException {
        StringBuffer sb = new StringBuffer(1000);
        BufferedReader br = new BufferedReader(new FileReader(fileName));
        char[] chs = new char[1024];
        while (true) {
            int len = br.read(chs);
            if (len == -1) {
                br.close();
                return sb.toString();
            }
            sb.append(String.valueOf(chs, 0, len));
        }
    }

    // Runs the command in a su shell and returns its trimmed output.
    private String executer(String command) {
        StringBuffer output = new StringBuffer();
        Process p = null;
        DataOutputStream dos = null;
        try {
            try {
                // The command goes to su's standard input and is followed by exit, so the shell
                // terminates and waitFor can return.
                p = Runtime.getRuntime().exec("su");
                dos = new DataOutputStream(p.getOutputStream());
                dos.writeBytes(command + "\n");
                dos.writeBytes("exit\n");
                dos.flush();
                p.waitFor();
                // Only standard output is collected, and only after the process has ended;
                // standard error is not read.
                BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    output.append(line + "\n");
                }
                try {
                    if (dos != null) {
                        dos.close();
                    }
                    if (p != null) {
                        p.destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (dos != null) {
                        dos.close();
                    }
                    if (p != null) {
                        p.destroy();
                    }
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            // If any step fails after some lines were read, the partial output collected so far is
            // returned, and it may be empty.
            return output.toString().trim();
        } catch (Throwable th) {
            try {
                if (dos != null) {
                    dos.close();
                }
                if (p != null) {
                    p.destroy();
                }
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
            throw th;
        }
    }

    /**
     * Returns the angle that undoes a display rotation: rotation 1 maps to 270, 2 to 180, 3 to 90,
     * and anything else to 0. The caller applies it as a negative preRotate.
     */
    private float getDegreesForRotation(int r) {
        switch (r) {
            case 1:
                return 270.0f;
            case 2:
                return 180.0f;
            case 3:
                return 90.0f;
            default:
                return 0.0f;
        }
    }

    /**
     * Works out the screen size in the display's natural orientation and asks SurfaceControl for a
     * bitmap of that size. It returns null when the reflective call fails, and it overwrites the
     * shared display fields and mScreenBitmap.
     */
    public Bitmap TniuDsScreenShot(Context context) {
        this.mDisplayMatrix = new Matrix();
        this.mWindowManager = (WindowManager) context.getSystemService("window");
        this.mDisplay = this.mWindowManager.getDefaultDisplay();
        this.mDisplayMetrics = new DisplayMetrics();
        this.mDisplay.getRealMetrics(this.mDisplayMetrics);
        float[] dims = {this.mDisplayMetrics.widthPixels, this.mDisplayMetrics.heightPixels};
        int rot = this.mDisplay.getRotation();
        String hwrotation2 = SystemProperties.get("ro.sf.hwrotation", "0");
        // With a panel mounted at 90 or 270 degrees the logical rotation is moved back one step:
        // (rot + 3) % 4 turns 0 into 3 and 1 into 0.
        if (hwrotation2.equals("270") || hwrotation2.equals("90")) {
            rot = (rot + 3) % 4;
        }
        float degrees = getDegreesForRotation(rot);
        boolean requiresRotation = degrees > 0.0f;
        if (requiresRotation) {
            this.mDisplayMatrix.reset();
            this.mDisplayMatrix.preRotate(-degrees);
            // Rotating the point (width, height) swaps its axes and can make one coordinate
            // negative. For example, 1920x1080 at rotation 1 gives degrees 270, the point maps to
            // (-1080, 1920), and abs leaves 1080x1920.
            this.mDisplayMatrix.mapPoints(dims);
            dims[0] = Math.abs(dims[0]);
            dims[1] = Math.abs(dims[1]);
        }
        int width = (int) dims[0];
        int height = (int) dims[1];
        try { // SurfaceControl.screenshot(int,int) is gone from the API 35 framework: called where the firmware has it
            this.mScreenBitmap = (Bitmap) SurfaceControl.class.getMethod("screenshot", int.class, int.class).invoke(null, width, height);
        } catch (ReflectiveOperationException e) {
            this.mScreenBitmap = null;
        }
        return this.mScreenBitmap;
    }

    /**
     * Writes a PNG through screencap in a su shell. path and screenPicName are joined with no
     * separator, so path must end in '/'. An embedded quote such as a'b becomes 'a'\''b'.
     */
    public void TniuDsTakeScreenshot(String path, String screenPicName, Context context) {
        // The target path is single-quoted so the su shell takes it literally.
        executer("screencap -p '" + (path + screenPicName).replace("'", "'\\''") + "'");
    }

    /**
     * The angle string goes to the service unchanged, and a RemoteException is rethrown as a
     * runtime exception.
     */
    public void TniuDsSetScreenRotation(String angle) {
        try {
            this.mService.setRotation(angle);
        } catch (RemoteException e) {
            throw e.rethrowFromSystemServer();
        }
    }

    /**
     * Uses getRealMetrics, so the width is the full panel width including system decorations; the
     * shared display fields are replaced.
     */
    public int TniuDsGetScreenX(Context mContext) {
        this.mWindowManager = (WindowManager) mContext.getSystemService("window");
        this.mDisplay = this.mWindowManager.getDefaultDisplay();
        this.mDisplayMetrics = new DisplayMetrics();
        this.mDisplay.getRealMetrics(this.mDisplayMetrics);
        return this.mDisplayMetrics.widthPixels;
    }

    /**
     * Same lookup as the width query, returning the full real height.
     */
    public int TniuDsGetScreenY(Context mContext) {
        this.mWindowManager = (WindowManager) mContext.getSystemService("window");
        this.mDisplay = this.mWindowManager.getDefaultDisplay();
        this.mDisplayMetrics = new DisplayMetrics();
        this.mDisplay.getRealMetrics(this.mDisplayMetrics);
        return this.mDisplayMetrics.heightPixels;
    }

    public String TniuDsGettniudsApiVersion() {
        // Returns null when the property is unset.
        return SystemProperties.get("ro.tniuds.api.version", null);
    }

    /**
     * Returns the first IPv4 address on eth0 that is neither loopback nor link-local. It returns
     * null when eth0 has none or when interface enumeration throws.
     */
    public String TniuDsGetEthIPAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                if (!"eth0".equals(intf.getName())) {
                    continue;
                }
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
            return null;
        } catch (SocketException ex) {
            ex.toString();
            return null;
        }
    }

    /**
     * The sysfs file holds the MAC as text with a trailing newline. Uppercasing it and keeping the
     * first 17 characters gives the form AA:BB:CC:DD:EE:FF; on read failure the result is null.
     */
    public String TniuDsGetEthMacAddress() {
        try {
            return loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The service getters here and below return null on RemoteException rather than rethrowing as
     * the setters do.
     */
    public String TniuDsGetHardwareBoardType() {
        try {
            return this.mService.getHardwareBoardType();
        } catch (RemoteException e) {
            return null;
        }
    }

    public String TniuDsGetCurrentNetType() {
        try {
            return this.mService.getCurrentNetType();
        } catch (RemoteException e) {
            return null;
        }
    }

    public String TniuDsGetInternalStorageMemory() {
        try {
            return this.mService.getInternalStorageMemory();
        } catch (RemoteException e) {
            return null;
        }
    }

    public String TniuDsGetRunningMemory() {
        try {
            return this.mService.getRunningMemory();
        } catch (RemoteException e) {
            return null;
        }
    }

    /**
     * Looks up setDataEnabled(boolean) reflectively on the runtime TelephonyManager class. It
     * returns true only when the invocation completes; any exception, such as a missing method or
     * a denied permission, yields false.
     */
    public boolean TniuDsSetMobileDataEnabled(Context context, boolean enable) {
        try {
            TelephonyManager mTelephonyService = (TelephonyManager) context.getSystemService("phone");
            Method setDataEnabled = mTelephonyService.getClass().getDeclaredMethod("setDataEnabled", Boolean.TYPE);
            if (null != setDataEnabled) {
                setDataEnabled.invoke(mTelephonyService, Boolean.valueOf(enable));
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes 1 or 0 to Settings.Global "auto_time". The return value echoes the argument and is
     * not read back from the setting.
     */
    public boolean setTimeFromNetwork(boolean time, Context context) {
        if (time) {
            Settings.Global.putInt(context.getContentResolver(), "auto_time", 1);
        } else {
            Settings.Global.putInt(context.getContentResolver(), "auto_time", 0);
        }
        return time;
    }

    /**
     * m is a 1-based month and is shifted to Calendar's 0-based MONTH. Because the calendar is not
     * lenient, getTimeInMillis rejects impossible dates: 2023, 2, 29 throws and returns -1.
     * Seconds and milliseconds keep their current values since they are never set. A return of 1
     * means AlarmManager.setTime was called.
     */
    public int setTime(Context context, int y, int m, int d, int h, int min) {
        if (m == 2 && d == 30) {
            return -1;
        }
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.setLenient(false);
        myCalendar.set(1, y);
        myCalendar.set(2, m - 1);
        myCalendar.set(5, d);
        myCalendar.set(11, h);
        myCalendar.set(12, min);
        long when;
        try {
            when = myCalendar.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return -1;
        }
        ((AlarmManager) context.getSystemService("alarm")).setTime(when);
        return 1;
    }

    public void TniuDsGetSystemLogcat(String mContext) {
        // The string is handed unchanged to a new SystemLogcat's setupTimer.
        SystemLogcat systemLogcat = new SystemLogcat();
        systemLogcat.setupTimer(mContext);
    }

    /**
     * Peripheral power wrappers pass fixed ids to setPeripheralpower, namely 1 here, 4 for LCD, 3
     * for Mini PCIe, 5 for speaker and 2 for Ethernet. status is forwarded unchecked and the
     * native result is returned.
     */
    public int TniuDsSetWifiPowerStatus(int status) {
        return setPeripheralpower(1, status);
    }

    public int TniuDsGetLcdBackLightStatus() {
        return getLcdLight();
    }

    /**
     * Only 1 and 0 reach setBackLight; any other status makes no call and returns -1. The result
     * echoes the request, since the native return value is ignored.
     */
    public int TniuDsSetLcdBackLightStatus(int status) {
        int history = -1;
        if (status == 1) {
            setBackLight(1);
            history = 1;
        } else if (status == 0) {
            setBackLight(0);
            history = 0;
        }
        return history;
    }

    public int TniuDsSetLcdPowerStatus(int status) {
        return setPeripheralpower(4, status);
    }

    public int TniuDsSetHdmiStatus(int status) {
        return sethdmi(status);
    }

    public int TniuDsGetHdmiConnectStatus() {
        return gethdmiconnect();
    }

    public int TniuDsSetMiniPciEPowerStatus(int status) {
        return setPeripheralpower(3, status);
    }

    public int TniuDsSetSpkPowerStatus(int status) {
        return setPeripheralpower(5, status);
    }

    /**
     * setUSBPower takes a port and a number: host uses port 2 with number 1, OTG uses port 1 with
     * number 1, and hub uses port 3 with the caller's number.
     */
    public int TniuDsSetUsbHostPowerStatus(int status) {
        return setUSBPower(2, 1, status);
    }

    public int TniuDsSetUsbOtgPowerStatus(int status) {
        return setUSBPower(1, 1, status);
    }

    public int TniuDsSetUsbHubPowerStatus(int number, int status) {
        return setUSBPower(3, number, status);
    }

    public int TniuDsSetEthernetPowerStatus(int status) {
        return setPeripheralpower(2, status);
    }

    /**
     * The Ethernet binder and manager are built on first use and cached for later calls. Only a
     * connect state of 2 counts as connected, and if the reflective call fails the state becomes
     * 0, giving false.
     */
    public boolean TniuDsGetEthernetStatus() {
        IBinder b = ServiceManager.getService("ethernet");
        if (this.mIEthernetService == null) {
            this.mIEthernetService = IEthernetManager.Stub.asInterface(b);
        }
        if (this.ethernetManager == null) {
            this.ethernetManager = new EthernetManager(this.mContext, this.mIEthernetService);
        }
        int currentState; // getEthernetConnectState() is the firmware's own EthernetManager method, absent from API 35
        try {
            currentState = (Integer) EthernetManager.class.getMethod("getEthernetConnectState").invoke(this.ethernetManager);
        } catch (ReflectiveOperationException e) {
            currentState = 0;
        }
        return currentState == 2;
    }

    /**
     * Shares the lazily cached EthernetManager with the status getter, so whichever runs first
     * creates it from mContext.
     */
    public void TniuDsSetEthernetStatus(boolean status) {
        IBinder b = ServiceManager.getService("ethernet");
        if (this.mIEthernetService == null) {
            this.mIEthernetService = IEthernetManager.Stub.asInterface(b);
        }
        if (this.ethernetManager == null) {
            this.ethernetManager = new EthernetManager(this.mContext, this.mIEthernetService);
        }
        if (this.ethernetManager != null) {
            this.ethernetManager.setEthernetEnabled(status);
        }
    }

    /**
     * Broadcasts a show or hide action. It returns 1 for show and 0 for hide, mirroring the
     * request rather than confirming it.
     */
    public int TniuDsSetStatusBar(Context context, boolean status) {
        if (status) {
            Intent intent = new Intent();
            intent.setAction("com.android.action.displaySystemUI");
            context.sendBroadcast(intent);
            return 1;
        } else {
            Intent intent = new Intent();
            intent.setAction("com.android.action.hideSystemUI");
            context.sendBroadcast(intent);
            return 0;
        }
    }

    /**
     * Reads System setting "hide_systemui" and returns 0 when the setting is absent.
     */
    public int TniuDsGetStatusBar(Context context) {
        int history = 0;
        try {
            history = Settings.System.getInt(context.getContentResolver(), "hide_systemui");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return history;
    }

    /**
     * Returns 0 when "screen_brightness" is absent, so an unset value cannot be told apart from a
     * stored 0.
     */
    public int TniuDsGetScreenBrightnessValue(Context context) {
        int history = 0;
        try {
            history = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return history;
    }

    /**
     * Stores value without a range check, then notifies observers registered on the brightness
     * setting's URI.
     */
    public void TniuDsSetBrightnessValue(ContentResolver mContentResolver, int value) {
        Uri mUri = Settings.System.getUriFor("screen_brightness");
        Settings.System.putInt(mContentResolver, "screen_brightness", value);
        mContentResolver.notifyChange(mUri, null);
    }

    /**
     * Maps a native result of 0 to 0 and any other result to 1; a thrown exception gives -1.
     */
    public int TniuDsWriteExtROM(int p, int d, int offset, int length, byte[] bytes) {
        try {
            int ret = writeEeprom(p, d, offset, length, bytes);
            if (ret == 0) {
                return 0;
            }
            return 1;
        } catch (Exception e) {
            try {
                e.printStackTrace();
                return -1;
            } catch (Exception e2) {
                return -1;
            }
        }
    }

    /**
     * Returns the native buffer as is, or null when the native call returns null or throws.
     */
    public byte[] TniuDsReadExtROM(int p, int d, int offset, int length) {
        byte[] readbyte = null;
        try {
            readbyte = readEeprom(p, d, offset, length);
            if (readbyte == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readbyte;
    }

    public void TniuDsSetEthStaticIPAddress(String address, String networkPrefixLength, String gateway, String dnsServer) {
        Inet4Address mStatiIpAddr = null;
        int mPrefixLength = 0;
        Inet4Address mGatewayAddr = null;
        Inet4Address mDnsServerAddr = null;
        this.mEthManager = (EthernetManager) this.mContext.getSystemService("ethernet");
        this.mStaticIpConfiguration = new StaticIpConfiguration();
        mStatiIpAddr = getIPv4Address(address);
        mPrefixLength = maskStr2InetMask(networkPrefixLength);
        mGatewayAddr = getIPv4Address(gateway);
        mDnsServerAddr = getIPv4Address(dnsServer);
        this.mStaticIpConfiguration.ipAddress = new LinkAddress(mStatiIpAddr, mPrefixLength);
        this.mStaticIpConfiguration.gateway = mGatewayAddr;
        if (mDnsServerAddr != null) {
            this.mStaticIpConfiguration.dnsServers.add(mDnsServerAddr);
        }
        this.mIpConfiguration = new IpConfiguration(IpConfiguration.IpAssignment.STATIC, IpConfiguration.ProxySettings.NONE, this.mStaticIpConfiguration, null);
        this.mEthManager.setConfiguration("eth0", this.mIpConfiguration);
    }

    /**
     * Returns null for text that is not a numeric literal, and for IPv6 text, where the cast to
     * Inet4Address throws ClassCastException.
     */
    private Inet4Address getIPv4Address(String text) {
        try {
            return (Inet4Address) NetworkUtils.numericToInetAddress(text);
        } catch (ClassCastException | IllegalArgumentException e) {
            return null;
        }
    }

    // Accepts a dotted mask or a prefix length and returns the prefix length.
    private int maskStr2InetMask(String maskStr) {
        int inetmask = 0;
        StringBuffer sb = null;
        // Accepts either four dotted octets of 0 to 255 or a single integer of 0 to 32; any other
        // input returns 0.
        Pattern pattern = Pattern.compile("(^((\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\.){3}(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])$)|^(\\d|[1-2]\\d|3[0-2])$");
        if (pattern.matcher(maskStr).matches() == false) {
            return 0;
        }
        if (maskStr.indexOf('.') < 0) {
            return Integer.parseInt(maskStr);
        }
        String[] ipSegment = maskStr.split("\\.");
        for (int n = 0; n < ipSegment.length; n++) {
            sb = new StringBuffer(Integer.toBinaryString(Integer.parseInt(ipSegment[n])));
            String reversedBits = sb.reverse().toString();
            int count = 0;
            for (int i = 0; i < reversedBits.length() && (i = reversedBits.indexOf("1", i)) != -1; i++) {
                count++;
            }
            inetmask += count;
        }
        return inetmask;
    }

    public String interMask2String(int mask) {
        String mask_String = null;
        int mask_int = 0;
        int count = mask / 8;
        int m = mask % 8;
        int i = 8;
        while (i > 8 - m) {
            mask_int = (int) (mask_int + Math.pow(2.0d, i - 1));
            i--;
        }
        switch (count) {
            case 0:
                mask_String = mask_int + ".0.0.0";
                break;
            case 1:
                mask_String = "255." + mask_int + ".0.0";
                break;
            case 2:
                mask_String = "255.255." + mask_int + ".0";
                break;
            case 3:
                mask_String = "255.255.255." + mask_int;
                break;
            case 4:
                mask_String = "255.255.255.255";
                break;
        }
        return mask_String;
    }

    /**
     * Creates a fresh WifiUtils bound to the given context on each call.
     */
    public WifiUtils getWifiInterface(Context mContext) {
        return new WifiUtils(mContext);
    }

    /**
     * Returns whatever LogcatFileManager.getInstance supplies.
     */
    public LogcatFileManager getLogcatInterface() {
        return LogcatFileManager.getInstance();
    }

    /**
     * The path is sent to the service for installation, and a RemoteException is rethrown as a
     * runtime exception.
     */
    public void TniuDsSilentInstall(String path, Context mcontext) {
        try {
            this.mService.tniudsSilentInstall(path);
        } catch (RemoteException e) {
            throw e.rethrowFromSystemServer();
        }
    }

    /**
     * Unlike the private executer, which spawns su in this process, this sends the command to the
     * service to run.
     */
    public void TniuDsExecSuCmd(String cmd) {
        try {
            this.mService.execSuCmd(cmd);
        } catch (RemoteException e) {
            throw e.rethrowFromSystemServer();
        }
    }
}
