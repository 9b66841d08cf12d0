package android.app.smdt;

import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.ethernet.EthernetManager;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceControl;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Enumeration;

/**
 * Client for the "smdt" system service, plus static native hardware calls, settings and screen
 * helpers. Service wrappers swallow RemoteException and return null, -1 or nothing. The screen
 * helpers overwrite the shared display fields, so one instance should not run them from several
 * threads at once.
 */
public class SmdtManager {
    public static final String TAG = "SmdtManager";
    private SmdtManager smdtManager;
    private static File RECOVERY_DIR = new File("/cache/recovery");
    private static File COMMAND_FILE = new File(RECOVERY_DIR, "command");

    private WindowManager mWindowManager;
    private Display mDisplay;
    private DisplayMetrics mDisplayMetrics;
    private Matrix mDisplayMatrix;
    private Bitmap mScreenBitmap;

    ISmdtManager mService;
    private Context mContext;
    private EthernetManager ethernetManager;
    private Calendar mycalendar;

    public SmdtManager(ISmdtManager service) {
        mService = ISmdtManager.Stub.asInterface(ServiceManager.getService("smdt"));
    }

    public SmdtManager(ISmdtManager service, Context context) {
        mService = ISmdtManager.Stub.asInterface(ServiceManager.getService("smdt"));
        mContext = context;
    }

    public SmdtManager(Context context) {
        mContext = context;
        mService = ISmdtManager.Stub.asInterface(ServiceManager.getService("smdt"));
    }

    public static SmdtManager create(Context context) {
        SmdtManager manager = new SmdtManager(context);
        // Returns null when no "smdt" service is registered, so callers can tell before any
        // service call. The constructors themselves accept a null service.
        if (manager.mService == null) return null;
        return manager;
    }


    /**
     * @Description: JNI interface
     **/
    public native static int setUSBPower(int nflag, int port, int on);

    public native static int setGpioValue(int nCmd, int nValue);

    public native static int readGpioValue(int nCmd);

    public native static int setBackLight(int nValue);

    public native static int getLcdLight();

    public native static byte[] readEeprom(int port, int fd, int address, int operation);

    public native static int writeEeprom(int port, int fd, int address, int operation, byte buf[]);

    public native static int TimingDelay(char chFlag, char chMin, char chHour, char chDay, char chSwitch);

    public native static int watchDogEnable(char chTimeout);

    public native static int watchDogFeed();

    public native static int setControl(int nid, int nValue);

    /**
     * @param path
     * @return String
     * @throws IOException
     * @Description: Read the whole file as a string
     * @Method: loadFileAsString
     */
    private static String loadFileAsString(String path) throws IOException {
        // Reads the whole file into memory in 1024-character chunks.
        StringBuffer data = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(path));
        char[] buf = new char[1024];
        int numRead;
        while ((numRead = reader.read(buf)) != -1) {
            data.append(String.valueOf(buf, 0, numRead));
        }
        reader.close();
        return data.toString();
    }

    /**
     * @param cmd
     * @Description: Execute a command as root through the smdt service
     * @Method: execSuCmd
     */
    public void execSuCmd(String cmd) {
        // The command runs inside the service. A RemoteException is swallowed, so the caller gets
        // no sign of failure.
        try {
            mService.execSuCmd(cmd);
        } catch (RemoteException e) {
        }
    }

    /**
     * @return String
     * @Description: Get android board name
     * @Method: getAndroidBoardType
     */
    public String getAndroidBoardType() {
        // As in the other service wrappers, a RemoteException is swallowed and null is returned.
        // Null therefore means either no value or a failed call.
        try {
            return mService.getAndroidBoardType();
        } catch (RemoteException e) {
        }
        return null;
    }


    /**
     * @return String
     * @Description: Get android version
     * @Method: getAndroidVersion
     */
    public String getAndroidVersion() {
        // Returns null when the property is unset or empty.
        return SystemProperties.get("ro.build.version.release", null);
    }


    /**
     * @return String
     * @Description: Get android display
     * @Method: getAndroidDisplay
     */
    public String getAndroidDisplay() {
        return SystemProperties.get("ro.build.display.id", null);
    }


    /**
     * @return String
     * @Description: Get android model
     * @Method: getAndroidModel
     */
    public String getAndroidModel() {
        return SystemProperties.get("ro.product.model", null);
    }


    /**
     * @return String
     * @Description: Get firmware version
     * @Method: getFirmwareVersion
     */
    public String getFirmwareVersion() {
        return SystemProperties.get("ro.product.firmware", null);
    }

    /**
     * @return String
     * @Description: Get API platform version
     * @Method: getApiplatformVersion
     */
    public String getApiplatformVersion() {
        return SystemProperties.get("ro.api.platform.version", null);
    }
    /**
     * @return String
     * @Description: Get MCU version
     * @Method: getMCUVersion
     */
    public String getMCUVersion() {
        try {
            return mService.getMCUVersion();
        } catch (RemoteException e) {
        }
        return null;
    }


    /**
     * @return String
     * @Description: Get storage memory
     * @Method: getInternalStorageMemory
     */
    public String getInternalStorageMemory() {
        try {
            return mService.getInternalStorageMemory();
        } catch (RemoteException e) {
        }
        return null;
    }

    /**
     * @return String
     * @Description: Get running memory
     * @Method: getRunningMemory
     */
    public String getRunningMemory() {
        try {
            return mService.getRunningMemory();
        } catch (RemoteException e) {
        }
        return null;
    }


    /**
     * @param type
     * @return String
     * @Description: Get uart path by type
     * @Method: getUartPath
     */
    public String getUartPath(String type) {
        try {
            return mService.getUartPath(type);
        } catch (RemoteException e) {
        }
        return null;
    }


    /**
     * @return String
     * @Description: Get kernel version
     * @Method: getFormattedKernelVersion
     */
    public String getFormattedKernelVersion() {
        try {
            return mService.getFormattedKernelVersion();
        } catch (RemoteException e) {
        }
        return null;
    }

    /**
     * @return String
     * @Description: Get current net type
     * @Method: getCurrentNetType
     */
    public String getCurrentNetType() {
        try {
            return mService.getCurrentNetType();
        } catch (RemoteException e) {
        }
        return null;
    }

    /**
     * @return LogcatFileManager
     * @Description: Get logcat interface
     * @Method: getLogcatInterface
     */
    public LogcatFileManager getLogcatInterface() {
        return LogcatFileManager.getInstance();
    }


    /**
     * @param dstpath
     * @Description: Write system log to dstpath
     * @Method: smdtGetSystemLogcat
     */
    public void smdtGetSystemLogcat(String dstpath) {
        // Each call creates a new SystemLogcat and keeps no reference to it here.
        final SystemLogcat mSystemLogcat = new SystemLogcat();
        mSystemLogcat.setupTimer(dstpath);
    }


    /**
     * @return SmdtSerialPort
     * @throws IOException
     * @Description: Open uart port
     * @Method: smdtOpenSerialPort
     */
    public SmdtSerialPort smdtOpenSerialPort(String path, int baudrate) throws IOException {

        try {
            // The service opens the device and hands back a file descriptor. A null descriptor
            // becomes an IOException, while a RemoteException gives null.
            ParcelFileDescriptor pfd = mService.openSerialPort(path);
            if (pfd == null) {
                throw new IOException("Could not open serial port " + path);
            }
            SmdtSerialPort mSerialPort = new SmdtSerialPort(path);
            mSerialPort.open(pfd, baudrate);
            return mSerialPort;
        } catch (RemoteException e) {
        }
        return null;
    }


    /**
     * @return String[]
     * @Description: Get all serial information from system
     * @Method: smdtGetSerialPorts
     */
    public String[] smdtGetSerialPorts() {
        try {
            return mService.getSerialPorts();
        } catch (RemoteException e) {
        }
        return null;
    }


    /**
     * @return int
     * @Description: Get screen brightness
     * @Method: getScreenBrightness
     */
    public int getScreenBrightness(Context context) {
        // A missing brightness setting returns 0, the same as a real 0.
        int scrennValue = 0;

        try {
            scrennValue = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return scrennValue;
    }


    /**
     * @param screen brightness value
     * @Description: set screen brightness
     * @Method: setBrightness
     */
    public void setBrightness(ContentResolver resolver, int screen) {

        // Observers of this URI are notified explicitly after the write.
        Uri uri = Settings.System.getUriFor("screen_brightness");
        Settings.System.putInt(resolver, "screen_brightness", screen);
        resolver.notifyChange(uri, null);
    }


    /**
     * @return String
     * @Description: Get API version
     * @Method: smdtGetAPIVersion
     */
    public String smdtGetAPIVersion() {

        return "R18-V1-20160725";
    }


    /**
     * @return int (-1 for a date that does not exist, 1 otherwise)
     * @Description: Set system time
     * @Method: setTime
     */
    public int setTime(Context context, int year, int month, int day, int hour, int minute) {
        // month is 1-based (1 = January) and is converted to Calendar's 0-based month.
        if ((month == 2) && (day == 30)) return -1;

        // Seconds and milliseconds keep their current values, since only the fields below are set.
        Calendar c = Calendar.getInstance();
        c.setLenient(false);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        long when;
        try {
            when = c.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return -1;
        }
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setTime(when);
        return 1;
    }


    /**
     * @param val (true automatic time, false manual)
     * @Description: Set time from network
     * @Method: setTimeFromNetwork
     */
    public boolean setTimeFromNetwork(boolean val, Context context) {

        // Writing a global setting needs a system-level permission, otherwise a SecurityException
        // propagates. The return value echoes the request and does not report success.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, val ? 1 : 0);
        return val;
    }


    /**
     * @Description: Get sdcard path
     * @Method: smdtGetSDcardPath
     */
    public String smdtGetSDcardPath(Context context) {
        try {
            return mService.smdtGetSDcardPath();
        } catch (RemoteException e) {
        }
        return null;
    }


    /**
     * @param index
     * @Description: Get udisk path by index
     * @Method: smdtGetUSBPath
     */
    public String smdtGetUSBPath(Context context, int index) {
        try {
            return mService.smdtGetUSBPath(index);
        } catch (RemoteException e) {
        }
        return null;
    }


    /**
     * @param val (false hide, true show)
     * @Description: Set status bar, 0 hide, 1 show
     * @Method: smdtSetStatusBar
     */
    public int smdtSetStatusBar(Context context, boolean val) {
        // Only sends a broadcast. It returns 1 for show and 0 for hide without waiting for the UI
        // to change.
        if (val) {
            Intent intent = new Intent();
            intent.setAction("com.smdt.action.displaySystemUI");
            context.sendBroadcast(intent);
            return 1;
        } else if (!val) {

            Intent intent = new Intent();
            intent.setAction("com.smdt.action.hideSystemUI");
            context.sendBroadcast(intent);
            return 0;
        } else {
            return -1;
        }
    }


    /**
     * @return int
     * @Description: Get status bar setting "hide_statusbar"
     * @Method: smdtGetStatusBar
     */
    public int smdtGetStatusBar(Context context) {
        // A missing setting reads as 0.
        int value = 0;
        try {
            value = Settings.System.getInt(context.getContentResolver(), "hide_statusbar");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * @return int
     * @Description: Get screen height
     * @Method: smdtGetScreenHeight
     */
    public int smdtGetScreenHeight(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();
        mDisplayMetrics = new DisplayMetrics();
        mDisplay.getRealMetrics(mDisplayMetrics);
        return mDisplayMetrics.heightPixels;
    }


    /**
     * @return int
     * @Description: Get screen width
     * @Method: smdtGetScreenWidth
     */
    public int smdtGetScreenWidth(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();
        mDisplayMetrics = new DisplayMetrics();
        mDisplay.getRealMetrics(mDisplayMetrics);
        return mDisplayMetrics.widthPixels;
    }


    /**
     * @return boolean (true sucess, false failed)
     * @Description: set volume,0 ~ 15
     * @Method: smdtSetVolume
     */
    public boolean smdtSetVolume(Context context, int value) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Accepts 0 to 15 inclusive. Other values return false and leave the volume unchanged.
        // Flags 0 sets the level without showing UI or playing a sound.
        if (value >= 0 && value < 16) {
            mAudioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    value,
                    0);
            return true;
        }
        return false;
    }


    /**
     * @return int
     * @Description: Get volume
     * @Method: smdtGetVolume
     */
    public int smdtGetVolume(Context context) {

        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int valume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return valume;
    }


    /**
     * @param mStartTime
     * @param mEndTime
     * @param mWeeks
     * @Description: Set timing power ON / OFF
     * @Method: smdtSetTimingSwitchMachine
     */
    public void smdtSetTimingSwitchMachine(String mStartTime, String mEndTime, String mWeeks) {
        try {
            mService.smdtSetPowerOffOnAlarm(mStartTime, mEndTime, mWeeks);
        } catch (RemoteException e) {
        }

    }


    /**
     * @param mStartTime
     * @param mEndTime
     * @Description: Set timing power ON / OFF
     * @Method: setPowerOffOnAlarm
     */
    public void setPowerOffOnAlarm(String mStartTime, String mEndTime) {
        try {
            mService.setPowerOffOnAlarm(mStartTime, mEndTime);
        } catch (RemoteException e) {
        }

    }


    /**
     * @param mEnable (true enable , false disable)
     * @Description: Set ethernet state (enable/disable)
     * @Method: smdtSetEthernetState
     */
    public void smdtSetEthernetState(boolean mEnable) {
        // Does nothing when no EthernetManager instance is available.
        ethernetManager = EthernetManager.getInstance();
        if (ethernetManager != null) {
            ethernetManager.setEnabled(mEnable);
        }
    }

    /**
     * @return boolean
     * @Description: Get ethernet state
     * @Method: smdtGetEthernetState
     */
    public boolean smdtGetEthernetState() {
        ethernetManager = EthernetManager.getInstance();
        return ethernetManager.isOn();
    }


    /**
     * @param ethIP   (eth ip address)
     * @param netmask netmask
     * @param dns     dns
     * @param gate    gateway
     * @Description: Set ethernet ip address
     * @Method: smdtSetEthIPAddress
     */
    public void smdtSetEthIPAddress(String ethIP, String netmask, String dns, String gate) {
        try {
            mService.setEthIPAddress(ethIP, netmask, dns, gate);
        } catch (RemoteException e) {
        }

    }


    /**
     * @Description: Get eth ip address
     * @Method: smdtGetEthIPAddress
     */
    public String smdtGetEthIPAddress() {
        try {
            // Returns the first IPv4 address on an "eth" interface, in enumeration order, that is
            // neither loopback nor link-local. Null means no such address or a failed enumeration.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (intf.getName().startsWith("eth") && inetAddress instanceof Inet4Address
                            && !inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.toString();
        }
        return null;
    }

    /**
     * @return String
     * @Description: Get eth0 mac address
     * @Method: smdtGetEthMacAddress
     */
    public String smdtGetEthMacAddress() {
        try {
            // Seventeen characters are six two-digit hex groups with five colons, e.g.
            // "00:1A:2B:3C:4D:5E", so anything after the address is cut off. Contents shorter than
            // 17 characters throw StringIndexOutOfBoundsException, which is not caught here.
            return loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * @param index
     * @param value
     * @return int
     * @Description: set external GPIO value
     * @Method: smdtSetExtrnalGpioValue
     */
    public int smdtSetExtrnalGpioValue(int index, boolean value) {
        return smdtSetGpioValue(index, value);
    }


    /**
     * @param index
     * @param value
     * @Description: set GPIO value
     * @Method: smdtSetGpioValue
     * @Return: int
     **/
    public int smdtSetGpioValue(int index, boolean value) {
        // true maps to 1 and false to 0. An Exception from the native call gives -1, while Errors
        // still propagate.
        int valueInt = value ? 1 : 0;
        try {
            return setGpioValue(index, valueInt);
        } catch (Exception e) {
            String message = "[setValue] Exception:" + e.toString();
        }

        return -1;
    }


    /**
     * @param index
     * @Description: Get external GPIO stat
     * @Method: smdtReadExtrnalGpioValue
     */
    public int smdtReadExtrnalGpioValue(int index) {
        return smdtReadGpioValue(index);
    }


    /**
     * @return int
     * @Description: Get GPIO stat (0:low level, 1:high level)
     * @Method: smdtReadGpioValue
     */
    public int smdtReadGpioValue(int index) {
        // Any Exception from the native read is reported as -1, which stays apart from the 0 and 1
        // levels.
        try {
            return readGpioValue(index);
        } catch (Exception e) {
            String message = "[getValue] Exception:" + e.toString();
        }
        return -1;
    }


    /**
     * @return
     * @Description: set led light (0:close, 1:open)
     * @Method: smdtSetLcdBackLight
     */
    public int smdtSetLcdBackLight(int flag) {
        // Only 0 and 1 are accepted, and the flag is echoed back whatever the native call does.
        // Other values return -1 without a native call.
        if (flag == 1) {
            setBackLight(1);
            return 1;
        } else if (flag == 0) {
            setBackLight(0);
            return 0;
        }
        return -1;
    }


    /**
     * @return
     * @Description: Get lcd light status
     * @Method: smdtGetLcdLightStatus
     */
    public int smdtGetLcdLightStatus() {
        return getLcdLight();
    }


    /**
     * @return Bitmap
     * @Description: Get screen shot
     * @Method: smdtScreenShot
     */
    public Bitmap smdtScreenShot(Context context) {
        mDisplayMatrix = new Matrix();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();
        mDisplayMetrics = new DisplayMetrics();
        mDisplay.getRealMetrics(mDisplayMetrics);
        float[] dims = {mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels};
        int rot = mDisplay.getRotation();

        // When the panel is mounted at 90 or 270 degrees, the reported rotation is moved one
        // quarter turn back before choosing the capture size. For example, ROTATION_90 (1) becomes
        // ROTATION_0, and ROTATION_0 becomes ROTATION_270 (3).
        String strRotation = android.os.SystemProperties.get("persist.sys.hwrotation", "0");
        if (strRotation.equals("270") || strRotation.equals("90")) {
            rot = (rot + 3) % 4;
        }

        float degrees = getDegreesForRotation(rot);
        boolean requiresRotation = (degrees > 0);
        if (requiresRotation) {
            // Get the dimensions of the device in its native orientation
            mDisplayMatrix.reset();
            // Rotating the display size by minus the degrees gives the size in native orientation,
            // and abs drops the sign the rotation leaves. Example: 1920x1080 at ROTATION_90 gives
            // 270 degrees, the point maps to (-1080, 1920), and the capture becomes 1080x1920.
            mDisplayMatrix.preRotate(-degrees);
            mDisplayMatrix.mapPoints(dims);
            dims[0] = Math.abs(dims[0]);
            dims[1] = Math.abs(dims[1]);
        }

        // The bitmap is in native orientation and is not turned to the current one, so its width
        // and height can be swapped against the display. It can also be null.
        // SurfaceControl.screenshot(int,int) is hidden and gone in API 35: reached by reflection.
        try {
            mScreenBitmap = (Bitmap) SurfaceControl.class.getMethod("screenshot", int.class, int.class).invoke(null, (int) dims[0], (int) dims[1]);
        } catch (ReflectiveOperationException e) {
            mScreenBitmap = null;
        }

        return mScreenBitmap;
    }

    /**
     * @param path     target directory
     * @param fileName target file name
     * @Description: Take a screen shot and save it as PNG to path + fileName
     * @Method: smdtTakeScreenshot
     */
    public void smdtTakeScreenshot(String path, String fileName, Context context) {
        mDisplayMatrix = new Matrix();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();
        mDisplayMetrics = new DisplayMetrics();
        mDisplay.getRealMetrics(mDisplayMetrics);
        float[] dims = {mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels};
        int rot = mDisplay.getRotation();

        // This is the same rotation adjustment as in smdtScreenShot. Both methods must stay in
        // step so that they capture the same size.
        String strRotation = android.os.SystemProperties.get("persist.sys.hwrotation", "0");
        if (strRotation.equals("270") || strRotation.equals("90")) {
            rot = (rot + 3) % 4;
        }

        float degrees = getDegreesForRotation(rot);
        boolean requiresRotation = (degrees > 0);
        if (requiresRotation) {
            // Get the dimensions of the device in its native orientation
            mDisplayMatrix.reset();
            mDisplayMatrix.preRotate(-degrees);
            mDisplayMatrix.mapPoints(dims);
            dims[0] = Math.abs(dims[0]);
            dims[1] = Math.abs(dims[1]);
        }

        // SurfaceControl.screenshot(int,int) is hidden and gone in API 35: reached by reflection.
        try {
            mScreenBitmap = (Bitmap) SurfaceControl.class.getMethod("screenshot", int.class, int.class).invoke(null, (int) dims[0], (int) dims[1]);
        } catch (ReflectiveOperationException e) {
            mScreenBitmap = null;
        }

        if (requiresRotation && mScreenBitmap != null) {
            // Rotate the screenshot back to the current orientation
            Bitmap ss = Bitmap.createBitmap(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels,
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(ss);
            // Centre the current-size canvas, turn it, then move back by half the native size, so
            // the native capture lands centred and upright. Canvas transforms apply to later
            // drawing in reverse order, so these three steps must keep this order.
            c.translate(ss.getWidth() / 2, ss.getHeight() / 2);
            c.rotate(degrees);
            c.translate(-dims[0] / 2, -dims[1] / 2);
            c.drawBitmap(mScreenBitmap, 0, 0, null);
            c.setBitmap(null);
            mScreenBitmap = ss;
        }

        // Nothing is written when the capture returned null.
        if (mScreenBitmap == null) {
            return;
        }

        // The screen has no transparency, so alpha is dropped before encoding. PNG is lossless and
        // ignores the quality value of 70.
        mScreenBitmap.setHasAlpha(false);
        mScreenBitmap.prepareToDraw();

        try {
            // path and fileName are joined without a separator, so path must end with one, e.g.
            // "/sdcard/" + "a.png".
            File file = new File(path + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (mScreenBitmap.compress(Bitmap.CompressFormat.PNG, 70, out)) {
                    out.flush();
                }
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * @return float
     * @Description: Get degrees for a display rotation
     * @Method: getDegreesForRotation
     */
    private float getDegreesForRotation(int value) {
        // Returns the clockwise turn that undoes the display rotation: ROTATION_90 gives 270,
        // ROTATION_180 gives 180 and ROTATION_270 gives 90. ROTATION_0 and any other value give 0,
        // which callers treat as no rotation.
        switch (value) {
            case Surface.ROTATION_90:
                return 360f - 90f;
            case Surface.ROTATION_180:
                return 360f - 180f;
            case Surface.ROTATION_270:
                return 360f - 270f;
            default:
                return 0f;
        }
    }


    /**
     * @return
     * @Description: Get wifi interface
     * @Method: getWifiInterface
     */
    public WifiUtils getWifiInterface(Context context) {
        return new WifiUtils(context);
    }


    /**
     * @param mPath
     * @Description: Silent install package
     * @Method: smdtSilentInstall
     **/
    public void smdtSilentInstall(String mPath, Context context) {
        try {
            mService.smdtSilentInstall(mPath);
        } catch (RemoteException e) {
        }
    }


    /**
     * @Description: write external ROM
     * @Method: smdtWriteExtROM
     * @Return: int
     **/
    public int smdtWriteExtROM(int port, int fd, int address, int opMode, byte[] data) {
        int result;
        try {
            result = writeEeprom(port, fd, address, opMode, data);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        // Any nonzero native result is reported as 1 and an Exception as -1, so callers see only
        // three outcomes.
        if (result == 0) {
            return 0;
        } else {
            return 1;
        }
    }


    /**
     * @Description: read external ROM
     * @Method: smdtReadExtROM
     * @Return: byte[]
     **/
    public byte[] smdtReadExtROM(int port, int fd, int address, int opMode) {
        byte[] mResult = null;
        try {
            // Null comes back both when the native read returns null and when it throws an
            // Exception.
            mResult = readEeprom(port, fd, address, opMode);
            if (mResult == null) return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }


    /**
     * @param mode
     * @param port
     * @param value
     * @Description: set USB power
     * @Method: smdtSetUsbPower
     * @Return: int
     **/
    public int smdtSetUsbPower(int mode, int port, int value) {
        String messageString = "SmdtManager.java==smdtSetUsbPower type:" + mode + ", num:" + port + ", values:" + value;
        return setUSBPower(mode, port, value);
    }


    /**
     * @param id
     * @Description: set USB enable
     * @Method: smdtSetUSBEnable
     * @Return: int
     **/
    public int smdtSetUSBEnable(int id) {
        try {
            return mService.setUSBEnable(id);
        } catch (RemoteException e) {
        }
        return -1;
    }


    /**
     * @return
     * @Description: watch dog enable
     * @Method: smdtWatchDogEnable
     **/
    public int smdtWatchDogEnable(char time) {
        return watchDogEnable(time);
    }


    /**
     * @return
     * @Description: watch dog feed
     * @Method: smdtWatchDogFeed
     **/
    public int smdtWatchDogFeed() {
        return watchDogFeed();
    }


    /**
     * @return -1 for an unknown id, -2 otherwise
     * @Description: set control
     * @Method: smdtSetControl
     **/
    public int smdtSetControl(int id, int value) {
        // Only ids 3 to 16 reach the native call, and they pass unchanged. Any other id returns -1
        // without a native call.
        switch (id) {
            case 3:
                id = 3;
                break;
            case 4:
                id = 4;
                break;
            case 5:
                id = 5;
                break;
            case 6:
                id = 6;
                break;
            case 7:
                id = 7;
                break;
            case 8:
                id = 8;
                break;
            case 9:
                id = 9;
                break;
            case 10:
                id = 10;
                break;
            case 11:
                id = 11;
                break;
            case 12:
                id = 12;
                break;
            case 13:
                id = 13;
                break;
            case 14:
                id = 14;
                break;
            case 15:
                id = 15;
                break;
            case 16:
                id = 16;
                break;
            default:
                return -1;
        }
        setControl(id, value);
        // -2 is returned after every native call, and setControl's own result is discarded.
        return -2;
    }


    /**
     * @return
     * @Description: set timing delay
     * @Method: smdtSetTimingDelaySwitchMachine
     **/
    public int smdtSetTimingDelaySwitchMachine(char chFlag, char chMin, char chHour, char chDay, char chSwitch) {
        // The chars pass straight to the native call as 16-bit values, without range checks.
        return TimingDelay(chFlag, chMin, chHour, chDay, chSwitch);
    }

    /**
     * @return
     * @Description: install package
     * @Method: smdtInstallPackage
     **/
    public void smdtInstallPackage(Context context, File packageFile) throws IOException {
        // The canonical path goes into the recovery command, so relative parts and symbolic links
        // are resolved first.
        String filename = packageFile.getCanonicalPath();
        String arg = "--update_package=" + filename;

        // FileWriter replaces any earlier command file, so only this update argument remains. The
        // file is closed before the reboot below, so recovery finds it complete.
        RECOVERY_DIR.mkdirs();  // In case we need it
        FileWriter command = new FileWriter(COMMAND_FILE);
        try {
            command.write(arg);
            command.write("\n");
        } finally {
            command.close();
        }

        // Having written the command file, go ahead and reboot
        if (context != null) {
            // This step is reached only with a context. With null, the command file is written but
            // no reboot takes place.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            pm.reboot(PowerManager.REBOOT_RECOVERY);
        }
    }


    /**
     * @return
     * @Description: Shut down
     * @Method: shutDown
     **/
    public void shutDown() {
        try {
            mService.shutdown();
        } catch (RemoteException e) {
        }
    }

    public void smdtRebootRecovery() {
        // These locals shadow the static fields and point to the same paths.
        File RECOVERY_DIR = new File("/cache/recovery");
        File COMMAND_FILE = new File(RECOVERY_DIR, "command");
        RECOVERY_DIR.mkdirs(); // 确保路径存在
        FileWriter command = null;
        try {
            command = new FileWriter(COMMAND_FILE);
            // "--show_text" becomes the only recovery argument and replaces any earlier command.
            // The reboot below still happens if writing fails.
            command.write("--show_text");
            command.write("\n");
            command.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reboots only when the manager was built with a Context. The service-only constructor
        // leaves mContext null.
        if (mContext != null) {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            pm.reboot(PowerManager.REBOOT_RECOVERY);
        }
    }

    /**
     * @return
     * @Description: Reboot without confirmation
     * @Method: smdtReboot
     **/
    public void smdtReboot() {
        // mContext must be set. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
        // non-activity context, and KEY_CONFIRM false skips the confirmation prompt.
        Intent intent = new Intent("android.intent.action.REBOOT");
        intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * @return
     * @Description: Reboot
     * @Method: smdtReboot
     **/
    public void smdtReboot(String reason) {
        try {
            mService.reboot(reason);
        } catch (RemoteException e) {
        }
    }

    /**
     * @return
     * @Description: Set volume states
     * @Method: setVolumeStates
     **/
    public void setVolumeStates(int states) {
        try {
            mService.setVolumeStates(states);
        } catch (RemoteException e) {
        }
    }

    /**
     * @return
     * @Description: Set rotation
     * @Method: setRotation
     **/
    public void setRotation(String rotation) {
        try {
            mService.setRotation(rotation);
        } catch (RemoteException e) {
        }
    }

    /**
     * @return boolean (always false)
     * @Description: Set mobile data enabled through reflection
     * @Method: smdtSetMobileDataEnabled
     **/
    public boolean smdtSetMobileDataEnabled(Context context, boolean enabled) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Reaches the hidden mService field of ConnectivityManager and calls
            // setMobileDataEnabled on it by name. Every reflective failure is swallowed.
            Field serviceField = Class.forName(connectivityManager.getClass().getName()).getDeclaredField("mService");
            serviceField.setAccessible(true);
            Object connectivityService = serviceField.get(connectivityManager);
            Method setMethod = Class.forName(connectivityService.getClass().getName())
                    .getDeclaredMethod("setMobileDataEnabled", boolean.class);
            setMethod.setAccessible(true);
            setMethod.invoke(connectivityService, enabled);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException
                | NoSuchMethodException | InvocationTargetException e) {
        }
        // Returns false whether or not the call took effect, so the result carries no status.
        return false;
    }


    /**
     * @param data, camera
     * @return Bitmap
     * @Description: convert NV21 preview frame to bitmap
     * @Method: onPreview
     **/
    public Bitmap onPreview(byte[] data, Camera camera) {
        // data must be an NV21 frame at the camera's current preview size. It is encoded to JPEG
        // at quality 100 and decoded back, which costs a full compress and decode for each frame.
        Camera.Size size = camera.getParameters().getPreviewSize(); //获取预览大小
        final int w = size.width;  //宽度
        final int h = size.height;
        final YuvImage image = new YuvImage(data, ImageFormat.NV21, w, h, null);
        // This is only the initial capacity; the stream grows if the JPEG is larger.
        ByteArrayOutputStream os = new ByteArrayOutputStream(data.length);
        // A failed encode returns null before any decoding, and decodeByteArray can return null as
        // well.
        if (!image.compressToJpeg(new Rect(0, 0, w, h), 100, os)) {
            return null;
        }
        byte[] tmp = os.toByteArray();
        Bitmap bmp = BitmapFactory.decodeByteArray(tmp, 0, tmp.length);
        return bmp;
    }

    /**
     * @return int
     * @Description: Get camera preview degree for the display rotation
     * @Method: getPreviewDegree
     **/
    public int getPreviewDegree(Context activity) {
        // 获得手机的方向  
        int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // Maps display rotation to preview degrees: ROTATION_0 gives 90, ROTATION_90 gives 0,
        // ROTATION_180 gives 270 and ROTATION_270 gives 180. Any other value keeps 0.
        int degree = 0;
        // 根据手机的方向计算相机预览画面应该选择的角度  
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 270;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        return degree;
    }
}
