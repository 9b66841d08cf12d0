/*
 * Exposes board controls to apps through one object: GPIO pins, LEDs, EEPROM, watchdog, backlight,
 * audio routing, Ethernet, system time, display, system updates and silent installs. The work is
 * split three ways. Paths, reboot, shutdown, status queries and sysfs writes go to the
 * JwsServiceManager built in the constructor. EEPROM, watchdog, backlight, USB power and
 * control-pin calls go to static JwsNativeManager methods, and everything else uses framework
 * services directly. create() is the entry point and returns null when no service manager could be
 * built. Some state spans calls: the jws_enable global setting links jwsSetPowerOnOff and
 * jwswakeupsystem, mIpConfiguration carries a parsed static address into jwsSetEthStaticIPAddress,
 * and the IR receiver must be registered before it is unregistered.
 */
package com.android.jws;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.SerialManager;
import android.jws.JwsServiceManager;
import android.media.AudioManager;
import android.media.AudioSystem;
import android.net.EthernetManager;
import android.net.IpConfiguration;
import android.net.LinkAddress;
import android.net.NetworkUtils;
import android.net.StaticIpConfiguration;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RecoverySystem;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceControl;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The interface by using this class,you can access JwsManagerServer and control JAWEST platform devices;
 *JwsManager函数接口通过绑定JwsManagerServer，调用其中定义的功能接口，来实现控制Jawest平台硬件的功能。
 * <p>
 * @hide
 * 
 */
public class JwsManager 
{
    /** 
     * 
     * String Object JwsManager
     * 当前类的字符串对象名，用于Log标识输出
     */
    public static final String TAG = "JwsManager";

    /**
     * @hide
     */
    public static final int SERIALID_UUID_START_ADDRESS		= 2;

    /**
     * @hide
     */
    public static final int SERIALID_UUID_LEN_BYTE			= 2;
    
    /**
     * @hide
     */
    public static final int SERIALID_LEN_START_ADDRESS		= 0;

    /**
     * success
     * 
     * 成功
     */
    public static final int SUCCEEDED				= 1;
    
    /**
     * fail
     * 
     * 失败
     */
    public static final int FAILED					= 0;
    
    /**
     *  EtherManager Object
     * 
     * 以太网管理对象
     * 
     * @see android.net.EthernetManager
     */
    private EthernetManager mEthManager;
    
    
    /**
     * Built from the context in the constructor, and create() hands back null instead of an
     * instance when this is null. The path, reboot, shutdown, memory, kernel-version,
     * Ethernet-state, rotation and IR-status methods go through it, as does every GPIO and LED
     * write made through writeStringToFile.
     */
    private JwsServiceManager ServiceManager = null;
    
    /**
     * The action that Hide navigationbar
     * 
     * 隐藏导航栏Action
     */
    static final String HIDE_NAVIGATION_BAR = "android.intent.action.HIDE_NAVIGATION_BAR";
    
    /**
     * The action that Show navigationbar
     * 
     * 显示导航栏Action
     */
    static final String SHOW_NAVIGATION_BAR = "android.intent.action.SHOW_NAVIGATION_BAR";
       
    /**
     * Audio input device property
     * 
     * 音频输入设备属性
     */
    private static final String SYS_AUDIO_INPUT_DEVICE = "persist.sys.audio_multi_device";
    
    /**
     * Recovery directory and the two files inside it that bootCommand clears and rewrites before
     * asking for a reboot into recovery.
     */
    private static File RECOVERY_DIR = new File("/cache/recovery");
    private static File COMMAND_FILE = new File(RECOVERY_DIR, "command");
    private static File LOG_FILE = new File(RECOVERY_DIR, "log");
    
    /**
     * Filled by setStaticIpConfiguration only when every required address parses.
     * jwsSetEthStaticIPAddress then applies it, so a failed parse leaves the previous value here
     * untouched.
     */
    private IpConfiguration mIpConfiguration;
    private StaticIpConfiguration  mStaticIpConfiguration;
    /**
     * Path of the package whose install was last requested. It is cleared at the start of each
     * SilentInstallApp call and again by PackageInstallObserver when a result arrives, so a
     * non-null value means a request is outstanding.
     */
    private String mInstallFilePath = null;
    private Context mContext;
    /**
     * The window, display and metrics fields are overwritten by TakeScreenshot and by
     * jwsGetScreenHeight/jwsGetScreenWidth. Each of them refreshes the fields before reading, so
     * no value carries over between calls.
     */
    private WindowManager mWindowManager;
    private Display mDisplay;
    private Bitmap mScreenBitmap;
    private DisplayMetrics mDisplayMetrics;
    private Calendar mycalendar;
    private Matrix mDisplayMatrix;
    /**
     * Obtained lazily through LogcatFileManager.getInstance by whichever of jwsStartSystemLog or
     * jwsStopSystemLog runs first.
     */
    private LogcatFileManager mLogcat;
    
    /**
     * The action is for SerialManager
     * 
     * 获取接口IO序列号
     */
    private SerialManager mSerialManager;
    
    /**
     * The action is about ir part
     * 
     * ir相关的Action
     */
    private static final String ACTION_IR_STATE					= "android.intent.action.IRDET_PLUGGED";
    
    /**
     * Rebuilt on every jwsRegisterIRListener call and holds only the IR-detect action.
     */
    private IntentFilter mIntentFilter;
    
    /**
     * Relays IR plug events. Each ACTION_IR_STATE broadcast received while registered is re-sent
     * to all users as a sticky broadcast, carrying the incoming "state" boolean (false when
     * absent) under the extra IRSTATERESPONSE.
     */
    private BroadcastReceiver IRReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent.getAction().equals(ACTION_IR_STATE))
            {
                    Intent mintent = new Intent("android.provider.JWS.REQUEST_RESPONSE_IR_STATE");
                    // FLAG_RECEIVER_REPLACE_PENDING lets a newer state replace one that has not
                    // been delivered yet, so listeners get the latest value rather than a backlog.
                    mintent.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
                    mintent.putExtra("IRSTATERESPONSE",intent.getBooleanExtra("state", false));
                    // Because the broadcast is sticky, a receiver registered later still gets the
                    // last IR state straight away.
                    mContext.sendStickyBroadcastAsUser(mintent, UserHandle.ALL);
            }
        }
    };
    
    /**
     * @hide
     */
    public JwsManager(Context context)
    {
        // Every new instance fetches the service and serial managers and initialises the native
        // control layer again. create() is the entry point that also checks that the service
        // manager exists.
        mContext = context;
        ServiceManager = JwsServiceManager.create(mContext);
        mSerialManager = (SerialManager)context.getSystemService(Context.SERIAL_SERVICE);
        JwsNativeManager.initJawestCtrl();
    }

    /**
     * The interface provide SilentInstall Api
     * 
     * 应用程序静默安装接口
     * 
     * @see android.content.pm.PackageManager
     * @see android.content.pm.IPackageInstallObserver
     * @see android.content.pm.IPackageInstallObserver.Stub
     *
     */
    private void SilentInstallApp(String installFilePath, Context context)
    {
        // Reset first so that a stale path from an earlier install cannot survive a call that
        // returns early or finds no package.
        mInstallFilePath = null;
        if (context == null) {
            Log.v(TAG, "install: context == null, do nothing");
            return;
        }
        //Get the Uri from File
        Uri uri = Uri.fromFile(new File(installFilePath));
        PackageManager pm = context.getPackageManager();
        // Parsing the archive supplies the package name passed to installPackage. An unreadable or
        // missing file yields null, and the method then returns with nothing installed and
        // mInstallFilePath still null.
        PackageInfo info = pm.getPackageArchiveInfo(installFilePath,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            //Get the Package Name and Version
            String pkgName = info.applicationInfo.packageName;
            String apkVersion = info.versionName;
            // PackageManager.installPackage(Uri, IPackageInstallObserver, int, String) is hidden and gone in
            // API 35: reached by reflection.
            try {
                pm.getClass().getMethod("installPackage", Uri.class, IPackageInstallObserver.class, int.class, String.class)
                        .invoke(pm, uri, new PackageInstallObserver(), PackageManager.INSTALL_REPLACE_EXISTING, pkgName);
            } catch (ReflectiveOperationException e) {
                Log.v(TAG, "install: " + e);
            }
            // Recorded after the install request has been issued, even when the reflective call
            // threw and was only logged. The observer clears it when the result arrives.
            mInstallFilePath = installFilePath;
        }
    }
    
    /**
     * The Customize PackageInstallObserver
     * 
     * 定义的安装状态回调类
     * 
     * @see android.content.pm.IPackageInstallObserver
     * @see android.content.pm.IPackageInstallObserver.Stub
     *
     */
    class PackageInstallObserver extends IPackageInstallObserver.Stub 
    {
        /**
         * Called with the install outcome. A returnCode of 1, the value of SUCCEEDED, is logged as
         * success and any other code as failure, and then the pending path is cleared.
         */
        public void packageInstalled(String packageName, int returnCode) {
            Log.v(TAG, "packageInstalled:" + packageName);
            Log.v(TAG, returnCode == SUCCEEDED ? "SUCCEEDED" : "FAILED");
            if (mInstallFilePath != null) {
                mInstallFilePath = null;
            }
        }
    }
    
    /**
     * Use command to Take Screenshot
     * 
     * 发送命令截屏屏幕
     * 
     * @see java.lang.Runtime
     */
    private void TakeScreenshotRuntime(String dirpath, String filename, Context context)
    {
        try {
            // Nothing happens when dirpath is null. A missing directory is created first, and when
            // the directory is writable its normalised path replaces the text that was passed in.
            if(dirpath != null) {
                File  file = new File(dirpath);
                if(file != null){
                    if(file.exists() == false) {
                        file.mkdirs();
                    }
                    if(file.canWrite() == true){
                        dirpath = file.getPath();
                    }
                }

                // Example: dirpath "/sdcard/shots" and filename "a.png" give
                // "/sdcard/shots/a.png", which screencap -p writes as a PNG.
                String savePath = dirpath + File.separator + filename;
                //Running screencap command to Take system screenshot by using API 'Runtime()'
                Process capture = Runtime.getRuntime().exec(new String[] { "screencap", "-p", savePath });
                // waitFor blocks the caller until screencap exits, so the file is complete when
                // this method returns. Failures of exec or of the wait are only printed.
                capture.waitFor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Take Screenshot
     * 
     * 直接截屏屏幕
     * 
     * @see android.util.DisplayMetrics
     * @see android.view.WindowManager
     * @see android.view.Display
     */
    private void TakeScreenshot(String dirpath, String filename, Context context)
    {
        //Get default screen informations
        mDisplayMatrix = new Matrix();
        mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();
        mDisplayMetrics = new DisplayMetrics();
        mDisplay.getRealMetrics(mDisplayMetrics);
        // dims holds the real width and height of the display. It is the size passed to the
        // capture call, and it is turned below when a rotation is needed.
        float[] dims = {mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels };
        boolean requiresRotation = false;
        //Get screen rotation
        int rotation = mDisplay.getRotation();
        String tabletRotation = SystemProperties.get("persist.sys.hwrotation", "0");

        // A panel set to 90 or 270 degrees shifts the logical rotation back one step. For example
        // Surface.ROTATION_0 (0) becomes (0 + 3) % 4 = 3, ROTATION_270, which
        // getDegreesForRotation turns into 90 degrees.
        if(tabletRotation.equals("270") || tabletRotation.equals("90")) {
            rotation = (rotation + 3) % 4;
        }

        // Only ROTATION_90, ROTATION_180 and ROTATION_270 map to a non-zero angle, so ROTATION_0
        // skips both rotation steps.
        if (getDegreesForRotation(rotation) > 0) {
            requiresRotation = true;
        }

        if (requiresRotation) {
            //Get current rotation Matrix
            mDisplayMatrix.reset();
            // Rotating the size vector by the negative angle swaps its axes for 90 and 270
            // degrees. With 1080 x 1920 and 90 degrees, mapPoints gives (1920, -1080), and the abs
            // calls below make it 1920 x 1080.
            mDisplayMatrix.preRotate(-getDegreesForRotation(rotation));
            mDisplayMatrix.mapPoints(dims);
            dims[0] = Math.abs(dims[0]);
            dims[1] = Math.abs(dims[1]);
        }
        //Get bitmap of current screenshot 
        // SurfaceControl.screenshot(int,int) is hidden and gone in API 35: reached by reflection.
        try {
            mScreenBitmap = (Bitmap) SurfaceControl.class.getMethod("screenshot", int.class, int.class).invoke(null, (int) dims[0], (int) dims[1]);
        } catch (ReflectiveOperationException e) {
            mScreenBitmap = null;
        }
        
        if (requiresRotation) {
            // Rotate the screenshot to the current orientation
            Bitmap ss = Bitmap.createBitmap(mDisplayMetrics.widthPixels,mDisplayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(ss);
            c.translate(ss.getWidth() / 2, ss.getHeight() / 2);
            c.rotate(getDegreesForRotation(rotation));
            c.translate(-dims[0] / 2, -dims[1] / 2);
            c.drawBitmap(mScreenBitmap, 0, 0, null);
            // Detaching the canvas leaves ss holding the drawn pixels, and ss then replaces the
            // raw capture.
            c.setBitmap(null);
            mScreenBitmap = ss;
        }
        /* If we couldn't take the screenshot */
        if (mScreenBitmap == null) {
           return ;
        }
        mScreenBitmap.setHasAlpha(false);  //Alpha is invalid when there are something like hardware overlay etc. so we set it false;
        mScreenBitmap.prepareToDraw();
           /* Save the screenshot to the file */
        try
        {
            // The file name is dirpath followed directly by filename, so dirpath must end with a
            // separator for the file to land inside that directory.
            File file = new File(dirpath + filename);
            if(!file.exists())
            {
                file.createNewFile();
            }
            FileOutputStream fs = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 70 has no effect. The stream is flushed and
            // closed when compress reports success.
            if (mScreenBitmap.compress(Bitmap.CompressFormat.PNG, 70, fs)) {
                fs.flush();
                fs.close();
            }
         } catch (FileNotFoundException e) {
            e.printStackTrace();
         } catch (IOException e) {
                e.printStackTrace();
         }
    }
    
    /**
     * Check Update from internal memory
     * 
     * 检查是否有更新
     * 
     * @see android.os.RecoverySystem
     */
    private boolean UpdateFromInternal()
    {
        boolean Ret = false;
        // Only this one fixed path on internal shared storage is checked.
        File path = new File("/data/media/0/update.zip");
        if(path.exists()){
            try {
                // Ret becomes true only when installPackage returns without throwing. Otherwise
                // the exception is printed and false lets jwsRebootRecovery try the next source.
                RecoverySystem.installPackage(mContext, path);
                Ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Ret;
    }
    
    /**
     * Check Update from SDcard memory
     * 
     * 检查是否有更新 sd
     * 
     * @see android.os.RecoverySystem
     * @see android.os.storage.DiskInfo
     * @see android.os.storage.StorageManager
     * @see android.os.storage.VolumeInfo
     */
    private boolean UpdateFromSD()
    {
        boolean Ret = false;
        StorageManager storageManager = StorageManager.from(mContext);
        List<VolumeInfo> volumes = storageManager.getVolumes();
        // Volumes without a backing disk are skipped, and among SD-card volumes the first one
        // holding update.zip is used.
        for (VolumeInfo volume : volumes) {
            DiskInfo disk = volume.getDisk();
            if (disk != null) {
                if (disk.isSd()) {
                    String path = volume.getPath().getAbsolutePath();
                    path = path+"/update.zip";
                    // The /storage mount prefix is swapped for /mnt/media_rw, so a volume at
                    // "/storage/1234-ABCD" is searched at "/mnt/media_rw/1234-ABCD/update.zip".
                    path = path.replace("/storage", "/mnt/media_rw");

                    File updatefile = new File(path);
                    if(updatefile.exists()){
                        try {
                            RecoverySystem.installPackage(mContext, updatefile);
                            Ret = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The loop stops at the first update.zip found even when installPackage
                        // threw, so no later SD volume is tried after that point.
                        break;
                    }
                }
            }
        }
        return Ret;
    }

    /**
     * Check Update from USB memory
     * 
     * 检查是否有更新 usb
     * 
     * @see android.os.RecoverySystem
     * @see android.os.storage.DiskInfo
     * @see android.os.storage.StorageManager
     * @see android.os.storage.VolumeInfo
     */
    private boolean UpdateFromUsb()
    {
        boolean Ret = false;
        StorageManager storageManager = StorageManager.from(mContext);
        List<VolumeInfo> volumes = storageManager.getVolumes();
        // Same search as UpdateFromSD but over USB disks, with the same /storage to /mnt/media_rw
        // rewrite and the same stop at the first update.zip found.
        for (VolumeInfo volume : volumes) {
            DiskInfo disk = volume.getDisk();
            if (disk != null) {
                if (disk.isUsb()) {
                    String path = volume.getPath().getAbsolutePath();
                    path = path+"/update.zip";
                    path = path.replace("/storage", "/mnt/media_rw");

                    File updatefile = new File(path);
                    if(updatefile.exists()){
                        try {
                            RecoverySystem.installPackage(mContext, updatefile);
                            Ret = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }
        return Ret;
    }

    /**
     * Write the recovery command file and reboot into recovery
     * 
     * 写入recovery命令文件并重启到recovery模式
     */
    private static void bootCommand(Context context, String[] args) throws IOException
    {
        // Old command and log files are removed first so that recovery reads only the arguments
        // written now.
        RECOVERY_DIR.mkdirs();
        COMMAND_FILE.delete();
        LOG_FILE.delete();

        FileWriter command = new FileWriter(COMMAND_FILE);
        try {
            // Each non-empty argument goes on its own line and null or empty entries are skipped,
            // so {"a", "", "b"} writes "a\nb\n".
            for (String arg : args) {
                if (!TextUtils.isEmpty(arg)) {
                    command.write(arg);
                    command.write("\n");
                }
            }
        } finally {
            // Closed in finally, so the file is complete on disk before the reboot is requested.
            command.close();
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // reboot does not return when it succeeds. Reaching the next line means the reboot did not
        // happen, and an IOException reports that.
        pm.reboot("recovery");

        throw new IOException("Reboot failed (no permissions?)");
    }

    /**
     * Get the path of the SD card volume
     * 
     * 获取SD卡
     * 
     * @see android.os.storage.DiskInfo
     * @see android.os.storage.StorageManager
     * @see android.os.storage.VolumeInfo
     */
    private String getSDcardPath(Context context) {
        StorageManager storageManager = StorageManager.from(context);
        List<VolumeInfo> volumes = storageManager.getVolumes();
        // Returns the mount path of the first volume whose disk is an SD card, without the
        // /mnt/media_rw rewrite used by the update search, or null when there is none.
        for (VolumeInfo volume : volumes) {
            DiskInfo disk = volume.getDisk();
            if (disk != null) {
                if (disk.isSd()) {
                    return volume.getPath().getAbsolutePath();
                }
            }
        }
        return null;
    }

    /**
     * Get the path of the USB disk volume
     * 
     * 获取U盘
     * 
     * @see android.os.storage.DiskInfo
     * @see android.os.storage.StorageManager
     * @see android.os.storage.VolumeInfo
     */
    private String getUSBPath(Context context) {
        StorageManager storageManager = StorageManager.from(context);
        List<VolumeInfo> volumes = storageManager.getVolumes();
        // Same scan as getSDcardPath, matching USB disks instead, and null when no volume has one.
        for (VolumeInfo volume : volumes) {
            DiskInfo disk = volume.getDisk();
            if (disk != null) {
                if (disk.isUsb()) {
                    return volume.getPath().getAbsolutePath();
                }
            }
        }
        return null;
    }
    
    private Inet4Address getIPv4Address(String text) {
        try {
            // Text that is not a numeric address throws IllegalArgumentException, and an IPv6
            // literal such as "fe80::1" fails the cast. Both cases give null, so callers only need
            // to test for null.
            return (Inet4Address) NetworkUtils.numericToInetAddress(text);
        } catch (IllegalArgumentException|ClassCastException e) {
            return null;
        }
    }
    
    private boolean setStaticIpConfiguration(String ipAddress, String maskAddress, String gatewayAddress, String dnsAddress1, String dnsAddress2) {
        // A fresh configuration is built on every call, so DNS servers from an earlier call never
        // pile up.
        mStaticIpConfiguration = new StaticIpConfiguration();
        Inet4Address inetAddr = getIPv4Address(ipAddress);
        // The mask may be dotted or a bare prefix. A result of 0 means it was rejected, or was
        // literally 0, and either way it fails the check below.
        int prefixLength = maskStr2InetMask(maskAddress);
        InetAddress gatewayAddr = getIPv4Address(gatewayAddress);
        InetAddress dnsAddr = getIPv4Address(dnsAddress1);

        // The IP, a non-zero prefix, the gateway and the first DNS server are all required. If any
        // of them is missing, false is returned before mIpConfiguration is touched.
        if (inetAddr == null || inetAddr.getAddress().toString().isEmpty()
                || prefixLength == 0
                || gatewayAddr == null || gatewayAddr.toString().isEmpty()
                || dnsAddr == null || dnsAddr.toString().isEmpty()) {
            return false;
        }

        mStaticIpConfiguration.ipAddress = new LinkAddress(inetAddr, prefixLength);
        mStaticIpConfiguration.gateway = gatewayAddr;
        mStaticIpConfiguration.dnsServers.add(dnsAddr);
        // A null or empty dnsAddress2 means there is no second DNS server.
        if (dnsAddress2 != null && !dnsAddress2.isEmpty()) {
            InetAddress dnsAddr2 = getIPv4Address(dnsAddress2);
            if (dnsAddr2 != null) {
                mStaticIpConfiguration.dnsServers.add(dnsAddr2);
            }
        }
        // Static assignment with no proxy. This is the object jwsSetEthStaticIPAddress applies to
        // eth0.
        mIpConfiguration = new IpConfiguration(IpConfiguration.IpAssignment.STATIC, IpConfiguration.ProxySettings.NONE, mStaticIpConfiguration, null);

        return true;
    }
    
    /**
     * @hide
     */
    private int maskStr2InetMask(String maskStr) {
        StringBuffer sb ;
        String str;
        int inetmask = 0 ;
        int count = 0 ;
        /**
         * check the subMask format
         */
        Pattern pattern = Pattern.
            compile("(^((\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\.){3}(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])$)|^(\\d|[1-2]\\d|3[0-2])$") ;
        // The pattern accepts either four dot-separated numbers from 0 to 255 or a bare prefix
        // from 0 to 32. Anything else is logged and yields 0.
        if (pattern.matcher(maskStr).matches() == false) {
            Log.e(TAG ,"subMask is error");
            return 0;
        }

        // A bare prefix is returned as it is, so "24" gives 24.
        if (!maskStr.contains(".")) {
            return Integer.parseInt(maskStr);
        }

        String[] ipSegment = maskStr.split("\\.");
        for (int n = 0; n < ipSegment.length; n++) {
            sb = new StringBuffer(Integer.toBinaryString(Integer.parseInt(ipSegment[n])));
            str = sb.reverse().toString();
            count = 0;
            for (int i = 0; i < str.length(); i++) {
                // indexOf jumps to the next '1' at or after i, and the loop's i++ then steps past
                // it, so each one bit is counted once. A result of -1 ends the scan.
                i = str.indexOf("1", i);
                if (i == -1)
                    break;
                count++;
            }
            inetmask += count;
        }
        return inetmask;
    }
    
    /**
     * @hide
     */
    public WifiUtils getWifiInterface(Context ctx) {
        // A new WifiUtils is built on each call, and nothing is cached here.
        return new WifiUtils(ctx);
    }

    /**
     * @hide
     */
    private String executer(String command) {
        StringBuffer output = new StringBuffer();
        Process p = null;
        DataOutputStream os = null;
        try {
            // The command runs inside a su shell. It is written to the shell's stdin and followed
            // by exit, so the shell ends and the read loop below reaches end of output.
            p = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(p.getOutputStream());
            os.writeBytes(command + "\n");
            os.writeBytes("exit\n");
            os.flush();

            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = "";
            // All stdout lines are collected before waitFor, which keeps the process from stalling
            // on a full output pipe while this thread waits.
            while ((line = reader.readLine()) != null) {
                output.append(line + "\n");
            }
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(os != null) {
                    os.close();
                }
                p.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return output.toString().trim().substring(2, output.length()-1);
    }
    
    /**
     * @hide
     */
    public static JwsManager create(Context context) {
        JwsManager mgr = new JwsManager(context);
        // Returns null rather than an instance when JwsServiceManager.create gave null, so a
        // caller can detect a missing service with one check.
        if(mgr.ServiceManager != null) {
            return mgr;
        } else {
            return null;
        }
    }
    
    /**
     * @hide
     */
    private String getgpiodirectionpath(int gpionumber)
    {
        String filepath;
        // Valid pins are 0 to 14, and anything else gives null. Example: pin 3 maps to
        // /sys/external_gpio/jwsioc_inout_gpio3.
        if (gpionumber < 0 || gpionumber >= 15)
            return null;
        filepath = "/sys/external_gpio/jwsioc_inout_gpio" + Integer.toString(gpionumber);
        return filepath;
    }

    /**
     * @hide
     */
    private String getgpiovaluepath(int gpionumber)
    {
         String filepath;
         // Same 0 to 14 range as the direction path. Pin 3 maps to
         // /sys/external_gpio/jwsioc_gpio3.
         if (gpionumber < 0 || gpionumber >= 15)
             return null;
         filepath = "/sys/external_gpio/jwsioc_gpio" + Integer.toString(gpionumber);
         return filepath;
    }
    
    /**
     * @hide
     */
    private float getDegreesForRotation(int value) {
        // Returns the angle that undoes a rotation: ROTATION_90 gives 270, ROTATION_180 gives 180,
        // ROTATION_270 gives 90, and ROTATION_0 or any other value gives 0.
        switch (value) {
        case Surface.ROTATION_90:
            return 360f - 90f;
        case Surface.ROTATION_180:
            return 360f - 180f;
        case Surface.ROTATION_270:
            return 360f - 270f;
        }
        return 0f;
    }
    
    /**
     *<p>获取当前的指定引脚GPIO的电平得到的信息
     *<p> Read extral gpio pin information
     *@param 参数inoutNo`为GPIO的引脚
     *@return Returning <i>value</i>
     * @hide
     */
    public int jwsReadExtrnalGpioValue(int inoutNo)
    {
        String gpiopath;
        String strvalue;
        String filepath;
        filepath = getgpiodirectionpath(inoutNo);
        // An out-of-range pin returns -1 before anything is written.
        if(filepath == null)
            return -1;
        /* set the port to input direction */
        writeStringToFile(filepath, String.valueOf(0));
        // The value is read only after the direction file has been set to input. The first line
        // from cat is parsed and returned as an int, or -1 comes back when nothing was read.
        gpiopath = getgpiovaluepath(inoutNo);
        strvalue =  readStringFromFile(gpiopath);
        if(strvalue != null) {
            return(Integer.parseInt(strvalue));
        }
        return -1;
    }
    
    /**
     *<p>获取当前的指定引脚GPIO的输入电平
     *<p>Get current pin level
     *@param 参数inoutNo`为GPIO的引脚
     *@return Returning <i>value</i>
     * @hide
     */
    public int jwsReadInputGpioValue(int inoutNo)
    {
        String gpiopath;
        String strvalue;
        String filepath;
        // Same steps as jwsReadExtrnalGpioValue: set the input direction, read the value file,
        // parse its first line, and return -1 for a bad pin or an empty read.
        filepath = getgpiodirectionpath(inoutNo);
        if(filepath == null)
            return -1;
        /* set the port to input direction */
        writeStringToFile(filepath, String.valueOf(0)); 
        gpiopath = getgpiovaluepath(inoutNo);
        strvalue =  readStringFromFile(gpiopath);
        if(strvalue != null)
        {
            return (Integer.parseInt(strvalue));
        } else {
            return -1;
        }
    }
    
    /**
     *<p>参数gpiovalue的值取'1'或'0'来设置指定序号的GPIO关于开发板的输出电平
     *<p>Set the parameter<tt>gpiovalue</tt>values into '1' or '0' to set the specified GPIO serial number of the development board of output level
     *@param 参数inoutNo`为GPIO的引脚，有效值为0到14
     *<p>参数gpiovalue为GPIO引脚值的电平状态，取'1'或'0'
     *@return Returning whether successful or not
     * @hide
     */
    public int jwsSetExtrnalGpioValue(int inoutNo, boolean gpiovalue)
    {
        String filepath_direction;
        String filepath_value;
        filepath_direction = getgpiodirectionpath(inoutNo);
        filepath_value = getgpiovaluepath(inoutNo);
        // Both paths are checked before any write, so a bad pin returns -1 and leaves the hardware
        // untouched.
        if(filepath_direction == null || filepath_value == null)
            return -1;
         /* set the port to output direction , 1 is out , 0 is in*/
        writeStringToFile(filepath_direction, String.valueOf(1));
        /* set the port to gpiovalue */
        writeStringToFile(filepath_value, String.valueOf(gpiovalue ? 1:0));
        // The direction is written before the value. A valid pin always yields 1, because
        // writeStringToFile returns nothing and a failed write cannot be seen here.
        return 1;
    }
    
    /**
     *<p>此方法控制开发板上的LED灯的亮灭
     *<p>This method is to control the LED lights on the development board extinguishing
     *@param 入参status只有两个值为"0"和"1"，"0"代表为灭，"1"代表为亮;
     *@return 该函数没有返回结果
     * @hide
     */
    private void jwsLEDControl(int status)
    {    
        String filepathb = "/sys/class/jawest_led/LEDB";
        String filepathr = "/sys/class/jawest_led/LEDR";
        // The same status goes to both LED files, so 1 lights both and 0 turns both off.
        writeStringToFile(filepathb, String.valueOf(status));
        writeStringToFile(filepathr, String.valueOf(status));
    }
    
    /**
     *<p>此方法读取USB存储设备路径
     *<p>This method reads the USB storage device path
     *@param maxpathlength
     * @hide    
     */
    public String jwsGetUSBPath(int maxpathlength)
    {
         return ServiceManager.jwsGetUSBPath(maxpathlength);
    }
    
    /**
     *<p>读取SD卡设备路径
     *<p>Read SD Card device path
     *@return 操作系统SD卡路径字符串
     * @hide
     */
    public String jwsGetSDcardPath()
    {
         return ServiceManager.jwsGetSDcardPath();
    }
    

    /**
     *<p>重启系统
     *<p>Reboot the system
     *@param reason 重启原因
     * @hide
     */
    public  void jwsReboot(String reason)
    {
        ServiceManager.jwsReboot(reason);
    }

    /**
     *<p>关闭系统
     *<p>Shut down the system
     * @hide
     */
    public void jwsShutDown()
    {
        ServiceManager.jwsShutdown();
    }

    /**
     *<p>更新系统，依次查询本地、SD卡和USB设备查找更新包
     *<p>Update the system, in turn, query the local, SD card and USB device to find update package
     * @return 重启后没有返回结果
     * @hide
     */
    public  void jwsRebootRecovery()
    {
        // Sources are tried in the order internal, SD, USB. The && short-circuit stops at the
        // first source that returns true, and USB is tried only when both earlier sources returned
        // false.
        if(!UpdateFromInternal() && !UpdateFromSD()) {
            UpdateFromUsb();
        }
    }

    /**
     *<p>静默安装应用
     *<p>Install an application silently
     *@param filepath 安装包路径
     * @hide
     */
    public void jwsSilentInstall(String filepath, Context context)
    {
        // The outcome is reported only through the PackageInstallObserver log lines, not through
        // this call.
        SilentInstallApp(filepath, context);
    }

    /**
     *<p>截屏并保存到指定目录
     *<p>Take a screenshot and save it to the given directory
     *@param dirpath 保存目录
     *@param filename 文件名
     * @hide
     */
    public void jwsTakeScreenshot(String dirpath, String filename, Context context)
    {
        // Uses the screencap process route, so dirpath may be given with or without a trailing
        // separator.
        TakeScreenshotRuntime(dirpath, filename, context);
    }

    /**
     *<p>获取EEPROM指定地址写进的内容
     *<p>Read from the EEPROM address 
     *@param index写入问题的页地址
     *@param offset读取地址偏移量
     *@param data长度
     *@return 返回EEPROM读取的字节数组，异常时返回null
     * @hide
     */
    public byte[] jwsReadExtROM(int port_num, int index, int offset, int data)
    {
        byte[] value;
        value = null;
        try
        {
            /* eeprom index start from 0 */
            index++;
            // The caller's index is raised by one before the native call, so index 0 reaches page
            // 1. Null from the native layer or any exception gives null.
            value = JwsNativeManager.readEeprom(port_num,index, offset, data);
            if (value == null)
                return null;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return value;
    } 

    /**
     * Write to the address of the EEPROM
     * 
     * 将内容写入EEPROM
     * @hide
     * 
     * @param int index
     *             at which page write
     *           区域起始地址的索引
     * @param int
     *             address which address
     *           写入的内容 地址
     * @param byte []
     *             data write the contents of Byte
     *           所写入的内容
     */
    public int jwsWriteExtROM(int port_num, int index, int offset, int datalen, byte[] data)
    {
        int ret = 0;

        /* eeprom index start from 0 */
        try
        {
            index++;
            // Same +1 shift as jwsReadExtROM. A native 0 is returned as 0, any other native value
            // becomes 1, and an exception becomes -1.
            ret = JwsNativeManager.writeEeprom(port_num,index, offset, datalen, data);
        }catch(Exception e){
            e.printStackTrace();
            return -1;
        }
        if(ret==0)
            return 0;
        else
            return 1;
    } // end jwsWriteExtROM

    /**
     * Read serial number from eeprom
     * 从 eeprom 中读取序列号
     * @hide
     */
    public byte[] jwsReadExtROMForSerialID(int offset, int data)
    {
        byte[] value;
        value = null;

        try
        {
            // Fixed to port 0 and native page 1, which is also where jwsReadExtROM(0, 0, offset,
            // data) lands after its +1 shift.
            value = JwsNativeManager.readEeprom(0, 1, offset, data);
            if (value == null)
                return null;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return value;
    } // end jwsReadExtROMForSerialID

    /**
     * Write serial number into eeprom
     * 向 eeprom 中写序列号
     * @hide
     */
    public int jwsWriteExtROMForSerialID(int offset, int datalen, byte[] data)
    {
        int ret = 0;

        try
        {
            // Writes port 0, native page 1, the same place as jwsWriteExtROM(0, 0, ...), and uses
            // the same 0 / 1 / -1 result mapping.
            ret = JwsNativeManager.writeEeprom(0, 1, offset, datalen, data);
        }catch(Exception e){
            e.printStackTrace();
            return -1;
        }
        if(ret==0)
            return 0;
        else
            return 1;
    } // end jwsWriteExtROMForSerialID

    /**
     * 根据属性设置音频输出
     * @hide
     */
    public int jwsAudioOutputDeviceStrategy(int card) {
        // Card 0 forces media output to the speaker and card 1 removes the forced route. Any other
        // value is only logged, and 1 is returned in every case.
        if(card==0){
            AudioSystem.setForceUse(AudioSystem.FOR_MEDIA, AudioSystem.FORCE_SPEAKER);
        } else if(card==1) {
            AudioSystem.setForceUse(AudioSystem.FOR_MEDIA, AudioSystem.FORCE_NONE);
        } else {
            Log.e(TAG,"card is invalid (card must set 0 or 1)");
        }
        return 1;
    }
    
    /**
     *<p>此方法设置外接MIC的打开或关闭
     *<p>This method opens or closes the external MIC
     *@param 入参status只有两个值为"0"和"1"，"1"代表为打开，"0"代表为关闭;
     *@return 始终返回1
     * @hide
     */
    public int jwsSetHeadsetMicOnOff(int status) {
        AudioManager amanager ;
        amanager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (amanager != null) {
            // Status 1 unmutes and 0 mutes the microphone. Other values, or a missing
            // AudioManager, change nothing, and every path returns 1.
            if (status == 1) {
                amanager.setMicrophoneMute(false);
                return 1;
            } else if(status == 0){
                amanager.setMicrophoneMute(true);
                return 1;
            }
        }
        return 1;
    }
    
    /**
     *<p>向文件中写数据
     *<p>向文件中写数据
     *@param filepath :路径
     *@param string : 入参
     * @hide
     */
    private void writeStringToFile(String filepath, String string)
    {
        Log.d(TAG,"filepath=="+filepath+"  string=="+string);
        // Every GPIO and LED write in this class goes through the service here. No result comes
        // back, so callers cannot tell whether the write took effect.
        ServiceManager.writeStringToFile(filepath, string);
    } // end writeStringToFile
    
    /**
     *<p>读文件中的数据
     *<p>读文件中的数据
     *@param filepath :路径
     *@return strline : 输出结果
     * @hide
     */
    private String readStringFromFile(String filepath)
    {
        String strline = null;
        String line = null;
        Process process = null;
        BufferedReader bufferedPropReader = null;
        try
        {
            // The file is read by running cat, and only the first line is kept. Output with no
            // lines returns null, and an IOException also leaves the result null.
            process = Runtime.getRuntime().exec(new String[] { "cat", filepath });
            InputStream propIs = process.getInputStream();
            InputStreamReader propReader = new InputStreamReader(propIs);
            bufferedPropReader = new BufferedReader(propReader);
            strline = bufferedPropReader.readLine();
            if(strline != null)
            {
                line =  strline;
            } else {
                return null;
            }
        }catch(IOException e){
            e.printStackTrace();
        }
        finally
        {
            if (bufferedPropReader != null) {
                try {
                    bufferedPropReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The finally block closes the reader and destroys the cat process on every path,
            // including the early return.
            if (process != null) {
                process.destroy();
            }
        }
        return line;
    } // end readStringFromFile
    
    /**
     * Controls PC  peripheral for power-on and power-off
     *
     * 让和PC相连外设断电或上电工作
     *
     * @hide
     *
     * @param int statue
     *             working condition for usb device &nbsp;&nbsp;&nbsp;
     *          &nbsp;外设工作状态
     */
    public int jwsSetUsbPower(int port_n, int pin_set, int statue)
    {
        return JwsNativeManager.setUSBPower(port_n, pin_set, statue);
    }
    
    /**
     * @hide
     */
    public int jwsWatchDogEnable(int timeout) {
        return JwsNativeManager.watchDogEnable(timeout);
    }
    
    /**
     * Dog feeding function
     *<p>
     * 喂狗
     */
    public int jwsWatchDogFeed() {
        return JwsNativeManager.watchDogFeed();
    }

    /**
     *<p>系统定时唤醒，调用前会关闭已启用的定时开关机设置
     *@param day、hour、minute、second入参分别表示日、时、分、秒
     * @hide
     */
     public int jwswakeupsystem(int day, int hour, int minute, int second)
     {
         int flag = Settings.Global.getInt(mContext.getContentResolver(),"jws_enable", 0);
         Log.d(TAG,"day=="+day+"  hour=="+hour+"  minute=="+minute+"  second=="+second+"  enable=="+flag);
         // Only a stored value of 1 is reset to 0 before the native wake alarm is set. A value of
         // 2 written by jwsSetPowerOnOff stays as it is.
         if(flag == 1) {
            Settings.Global.putInt(mContext.getContentResolver(),"jws_enable",0);
         }
         return JwsNativeManager.wakeupsystem(day, hour, minute, second);
     }
    
    /**
     *<p>设置硬件地址
     *<p>Set hardware address
     *@return int
     * @hide
     */
    public int jwsSetHwAddr(char[] mac)
    {
        return  JwsNativeManager.setHwAddr(mac);
    }

    /**
     *<p>打开或者关闭背光
     *<p>Open or close backlight 
     *@param onoff :1 to open , 0 to close
     * @return 参数无效时返回-1
     * @hide
     */
    public int jwsSetLcdBackLight(int onoff)
    {
        // Only 1 and 0 reach the native layer, whose result is returned. Any other value returns
        // -1 without a native call.
        if(onoff == 1) {
            return JwsNativeManager.setBackLight(1);
        } else if(onoff == 0){
            return JwsNativeManager.setBackLight(0);
        } else {
            return  -1;
        }
    }

    /**
     *<p>获取背光状态
     *<p>Get backlight status
     * @hide
     */
    public int jwsGetLcdLightStatus()
    {
        return JwsNativeManager.getLcdLight();
    }
    
    /**
    * 设置控制管脚,比如：字符、GPIO等
    */
    public int jwsSetControl(int flag, int gpiovalue)
    {
        int ret = -1;
        
        // Flags 3, 4 and 6 to 16 go to the native setControl, and 5 drives both LEDs through
        // jwsLEDControl. Each handled flag returns -2 and the native result is not used. Any other
        // flag returns -1 with no call.
        switch(flag){
             case 3:
                 JwsNativeManager.setControl(3, gpiovalue);
                 ret = -2;
                 break;
             case 4:
                 JwsNativeManager.setControl(4, gpiovalue);
                 ret = -2;
                 break;
             case 5:/* LED*/
                 jwsLEDControl(gpiovalue);
                 ret = -2;
                 break;
             case 6:
                 JwsNativeManager.setControl(6, gpiovalue);
                 ret = -2;
                 break;
             case 7:
                 JwsNativeManager.setControl(7, gpiovalue);
                 ret = -2;
                 break;
             case 8:
                 JwsNativeManager.setControl(8, gpiovalue);
                 ret = -2;
                 break;
             case 9:
                 JwsNativeManager.setControl(9, gpiovalue);
                 ret = -2;
                 break;
             case 10:
                 JwsNativeManager.setControl(10, gpiovalue);
                 ret = -2;
                 break;
             case 11:
                 JwsNativeManager.setControl(11, gpiovalue);
                 ret = -2;
                 break;
             case 12:
                 JwsNativeManager.setControl(12, gpiovalue);
                 ret = -2;
                 break;
             case 13:
                 JwsNativeManager.setControl(13, gpiovalue);
                 ret = -2;
                 break;
             case 14:
                 JwsNativeManager.setControl(14, gpiovalue);
                 ret = -2;
                 break;
             case 15:
                 JwsNativeManager.setControl(15, gpiovalue);
                 ret = -2;
                 break;
             case 16:
                 JwsNativeManager.setControl(16, gpiovalue);
                 ret = -2;
                 break;
             default:
                 ret = -1;
                 break;
        }
        return ret;
    }
    
    /**
     *<p>获取控制管脚的状态,比如：字符、GPIO等
     *<p>获取控制管脚的状态,比如：字符、GPIO等
     * @hide
     */
    public int jwsgetControl(int flag)
    {
        return JwsNativeManager.getControl(flag);
    }
    

    /**
    * 获取格式化的内核版本
    */
    public String jwsGetFormattedKernelVersion()
    {
        return ServiceManager.jwsGetFormattedKernelVersion();
    }    

    /**
     *<p>获取手机型号
     *<p>Get the phone model
     *@param 无额外的参数
     *@return 手机型号
     * @hide
     */
    public String jwsGetAndroidModel()
    {
        // null is passed as the default, so a caller should be ready to get null back.
        return android.os.SystemProperties.get("ro.product.model", null);
    }
    
    /**
     *<p>获取版本号
     *<p>Get  the version 
     *@param 无额外的参数
     *@return 版本
     * @hide
     */
    public String jwsGetAndroidVersion()
    {
        return android.os.SystemProperties.get("ro.build.version.release", null);
    }
    
    /**
     *<p>获取显示版本号
     *<p>Get the display id
     *@param 无额外的参数
     *@return 版本
     * @hide
     */
    public String jwsGetAndroidDisplay()
    {
        return android.os.SystemProperties.get("ro.build.display.id", null);
    }
    
    /**
    * 获取系统属性
    */
    public String jwsGetAPIVersion()
    {
        return android.os.SystemProperties.get("ro.jws.api", null);
    }    
    
    /**
    * 获取系统属性
    */
    public String jwsGetFirmwareVersion()
    {
        return android.os.SystemProperties.get("ro.product.firmware", null);
    }    
    
    /**
     *<p>设置系统开关机时间
     *<p>设置系统开关机时间
     * @param off_time :hh-mm
     * @param on_time :hh-mm
     * @param enable :0、1、2
     * @return 返回1
     * @hide
     */
    public int jwsSetPowerOnOff(String off_time, String on_time, int enable)
    {
        Log.d(TAG,"offTime=="+off_time+"  OnTime=="+on_time+"  enable=="+enable);
        // Enable 0 stores only the switch and keeps the old times. 1 or 2 store the switch and
        // both time strings, and any other value writes nothing. 1 is returned in every case.
        // jws_enable is also read and reset by jwswakeupsystem.
        if(enable == 0) {
            Settings.Global.putInt(mContext.getContentResolver(),"jws_enable",enable);
        } else if(enable == 1 || enable == 2) {
            Settings.Global.putInt(mContext.getContentResolver(),"jws_enable",enable);
            Settings.Global.putString(mContext.getContentResolver(),"jws_off_time",off_time);
            Settings.Global.putString(mContext.getContentResolver(),"jws_on_time",on_time);
        }
        return 1;
    }
    
    /**
     * 隐藏或显示虚拟按键
     *
     *
     * @see #SHOW_NAVIGATION_BAR
     * @see #HIDE_NAVIGATION_BAR
     *
     * @param boolean flag
     *            to control show or hide
     *          根据参数选择隐藏或显示状态栏
     */
    public int jwsSetStatusBar(Context context, boolean flag)
    {        
        // true stores navigation_bar_show=1, broadcasts SHOW and returns 1; false stores 0,
        // broadcasts HIDE and returns 0. The setting is written through the given context, while
        // the broadcast goes out through mContext.
        if(flag) {
            Intent intent = new Intent(SHOW_NAVIGATION_BAR);
            Settings.Global.putInt(context.getContentResolver(), "navigation_bar_show", 1);
            mContext.sendBroadcast(intent);
            return 1;
        } else if(!flag) {
            Intent intent = new Intent(HIDE_NAVIGATION_BAR);
            Settings.Global.putInt(context.getContentResolver(), "navigation_bar_show", 0);
            mContext.sendBroadcast(intent);
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * 获取运行内存
     * @hide
     */
    public String jwsGetRunningMemory()
    {
        return ServiceManager.jwsGetRunningMemory();
    }

    /**
     * 获取内部存储器
     * @hide
     */
    public String jwsGetInternalStorageMemory()
    {
        return ServiceManager.jwsGetInternalStorageMemory();
    }
    
    /**
     * 获取按键红外感应状态
     * @hide
     */
    public int jwsGetInfraredSensorStatus()
    {
        int InfraredSensorStatus;
        InfraredSensorStatus = ServiceManager.jwsGetInfraredSensorStatus();
        Log.d(TAG,"jwsGetInfraredSensorStatus InfraredSensorStatus=="+InfraredSensorStatus);
        return InfraredSensorStatus;
    }
    
    /**
     * 注册获取红外感应返回值监听
     * @hide
     */
    public void jwsRegisterIRListener()
    {
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ACTION_IR_STATE);
        // Must be paired with jwsUnregisterIRListener. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so unregistering first
        // fails.
        mContext.registerReceiver(IRReceiver,mIntentFilter);
    }
    
    /**
     * 取消注册获取红外感应返回值监听
     * @hide
     */
    public void jwsUnregisterIRListener()
    {
        mContext.unregisterReceiver(IRReceiver);
    }
    
    /**
     * 以太网设置动态IP
     * @hide
     */
    public void jwsSetEthDHCPAddress()
    {
        // EthernetManager is fetched on first use and kept in mEthManager, which
        // jwsSetEthStaticIPAddress shares.
        if (mEthManager == null) {
            mEthManager = (EthernetManager) mContext.getSystemService(Context.ETHERNET_SERVICE);
        }
        // DHCP assignment with no proxy and no static data, applied to the eth0 interface.
        mEthManager.setConfiguration("eth0", new IpConfiguration(IpConfiguration.IpAssignment.DHCP, IpConfiguration.ProxySettings.NONE, null, null));
    }
    
    /**
     * 以太网设置静态IP
     * @hide
     */
    public void jwsSetEthStaticIPAddress(String ipaddr, String mask, String route, String dns, String reserverdns)
    {
        if (mEthManager == null) {
            mEthManager = (EthernetManager) mContext.getSystemService(Context.ETHERNET_SERVICE);
        }
        // The configuration is applied only when every required address parsed. Otherwise eth0 is
        // left as it was and the caller gets no signal. reserverdns is the optional second DNS
        // server.
        if(setStaticIpConfiguration(ipaddr, mask, route, dns, reserverdns)){
            mEthManager.setConfiguration("eth0", mIpConfiguration);
        }
    }
    
    /**
     * 获取以太网IP地址
     * @hide
     */
    public String jwsGetEthIPAddress()
    {
        try {
            // Returns the first IPv4 address on an "eth" interface that is neither loopback nor
            // link-local.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();) {  
                NetworkInterface intf = en.nextElement();  
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();enumIpAddr.hasMoreElements();) {  
                    InetAddress inetAddress = enumIpAddr.nextElement();  
                    if (intf.getName().startsWith("eth") && inetAddress instanceof Inet4Address
                            && !inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {  
                        return inetAddress.getHostAddress().toString();  
                    }  
                }  
            }  
        } catch(SocketException e) {
            Log.e(TAG,e.toString());
        }
        return null;
    }
    
    /**
     * 获取以太网MAC地址
     * @hide
     */
    public String jwsGetEthMacAddress()
    {
        try {
            String macSerial = loadFileAsString("/sys/class/net/eth0/address");
            String str=macSerial.toUpperCase();
            // sysfs gives the MAC as colon-separated hex followed by a newline, such as
            // "00:1a:2b:3c:4d:5e\n". Upper-casing it and keeping the first 17 characters gives
            // "00:1A:2B:3C:4D:5E". A read error returns null.
            str = str.substring(0,17);
            return str;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 开启或关闭以太网
     * @hide
     */
    public void jwsSetEthernetState(boolean state){
        ServiceManager.jwsSetEthernetState(state);
    }
    
    /**
     * 获取正在使用的网络类型
     * @hide
     */
    public String jwsGetCurrentNetType(){
        return ServiceManager.jwsGetCurrentNetType();
    }
    
    /**
     * 返回以太网当前的使用状态
     * @hide
     */
    public boolean jwsGetEthernetState(){
        return ServiceManager.jwsGetEthernetState();
    }
    
    /**
     * 开启关闭有线共享状态
     * @hide
     */
    public void jwsSetEthernetShareStatus(boolean enable){
        // A new JwsServiceManager is created for this call instead of using the ServiceManager
        // field.
        JwsServiceManager.create(mContext).jwsSetEthernetShareStatus(enable);
    }
    
    /**
     * 打开串口
     * 
     * @param Name
     *                 the name of JwsSerialPort
     * 				   串口名称
     * @param BaudRate
     *                 the baud rate of JwsSerialPort
     *                 串口波特率
     * @return JwsSerialPort, 失败时返回null
     * 
     */
    public JwsSerialPort jwsOpenSerialPort(String Name, int BaudRate) {
        try {
            // Name is a device path. Any exception while opening it is printed and null is
            // returned, so callers must test the result.
            File port = new File(Name);
            JwsSerialPort mSrlPort = new JwsSerialPort(port, BaudRate);
            return mSrlPort;
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 获取接口IO序列号，返回一个数组,
     * jwsGetSerialPorts()
     * 
     *    支持RS232 ,RS422,RS485和TTL等串口模式
     *    
     * 
     * @see android.hardware.SerialManager
     * 
     */
    public String[] jwsGetSerialPorts()
    {
        // Lists ports through the SerialManager fetched in the constructor.
        return mSerialManager.getSerialPorts();
    }
    
    /**
     * 设置系统时间
     * @hide
     */
    public int jwsSetTime(Context context, int year, int month, int day, int hour, int minute){
        if(month==2  && day==30){
            return -1;
        }
        // getInstance starts from the current time, so the seconds and milliseconds are kept from
        // now. Only the year, month, day, hour and minute are replaced.
        Calendar calendar = Calendar.getInstance();
        // Non-lenient mode makes getTimeInMillis throw on impossible fields instead of rolling
        // them over. Month 4 with day 31 sets MONTH 3, April, which has no day 31, so -1 is
        // returned.
        calendar.setLenient(false);
        calendar.set(Calendar.YEAR, year);
        // Calendar months start at 0, so the caller's 1 to 12 is shifted down by one.
        calendar.set(Calendar.MONTH, month-1);
        calendar.set(Calendar.DAY_OF_MONTH,day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
     
        long when;
        try {
            when = calendar.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return -1;
        }
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The computed epoch milliseconds set the wall clock through AlarmManager, and 1 means
        // that call was made.
        am.setTime(when);
        return 1;
    }
    
    /**
     * 读取文件内容
     * @param fileName 文件路径
     * @return 文件内容
     * @exception IOException
     */
    private  static  String loadFileAsString(String fileName) throws IOException
    {  
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        char[] buf = new char[1024];
        int numRead = 0;  
        // Reads the whole file in chunks of up to 1024 characters until read returns -1. The
        // initial capacity of 1000 is only a size hint.
        while((numRead = reader.read(buf)) != -1){
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }
        reader.close();
        return fileData.toString();  
    }
    
    
    
    /**
     *<p>设置屏幕亮度
     *@param brightness :  参数取值范围为0-255;
     * @hide
     */
    public void jwsSetBrightness(ContentResolver cr, int brightness) {
        Uri uri = android.provider.Settings.System
                    .getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // The value is stored as given, with no clamping to 0 to 255. notifyChange then tells
        // observers of the brightness setting so they pick up the new value.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS,
                    brightness);
        cr.notifyChange(uri, null);
    }
    
    /**
     *<p>设置音量
     *@param volume : 参数取值范围为0-15;
     * @hide
     */
    public boolean jwsSetVolume(Context context, int volume)
    {
         AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
         // Accepts 0 to 15 inclusive, while 16 or a negative value returns false with no change. A
         // flags value of 0 means no volume UI is shown.
         if(volume >= 0 && volume < 16)
         {
        	 am.setStreamVolume(am.STREAM_MUSIC, volume , 0);
        	 return true;
         }
         return false;
    }

    /**
     *<p>返回音量
     *@return int
     * @hide
     */
    public int jwsGetVolume(Context context)
    {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
         return am.getStreamVolume(am.STREAM_MUSIC);
    }

    /**
     *<p>获取屏幕亮度
     *@return int
     * @hide
     */
    public int jwsGetScreenBrightness(Context context)
    {
         try{
            // A missing setting is printed and reported as 0, which is also a valid brightness.
            return android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
         }catch(Settings.SettingNotFoundException e){
            e.printStackTrace();
         }
         return 0;
    }

    /**
     *<p> will be next turned off or on(auto)
     *<p>是否网络同步时间
     *@return boolean
     * @hide
     */
    public boolean jwsSetTimeFromNetwork(boolean flag, Context context)
    {
        int value = (flag)?1:0;
        // Writes auto_time as 1 or 0 and echoes flag back, so the return value does not confirm
        // the write.
        android.provider.Settings.Global.putInt(context.getContentResolver(),"auto_time", value);
        return flag;
    }
    
    /**
     *<p>设置屏幕方向
     * @hide
     */
    public void jwsSetRotation(String rotation)
    {
        ServiceManager.jwsSetRotation(rotation);
    }
    
    /**
     *<p>获取屏幕上下方向
     *@return String
     * @hide
     */
    public String jwsGetRotation()
    {
        int rotation;
        // Reads the same persist.sys.hwrotation property TakeScreenshot uses and returns it as
        // text such as "90", or "0" when it is unset.
        rotation =  android.os.SystemProperties.getInt("persist.sys.hwrotation", 0);
        return String.valueOf(rotation);
    }

    /**
     *<p>设置HDMI屏幕方向
     *<p>Set HDMI rotation
     * @hide
     */
    public void jwsSetHDMIRotation(int rotation)
    {
        SystemProperties.set("persist.sys.rotation.einit", String.valueOf(rotation));
        // Turn the auxiliary HDMI output off and back on after 500 ms
        SystemProperties.set("sys.hdmi_status.aux", "off");
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The delayed task that turns the output back on runs on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemProperties.set("sys.hdmi_status.aux", "on");
            }
        }, 500);
    }

    /**
     *<p>获取HDMI屏幕方向
     *<p>Get HDMI rotation
     *@return int
     * @hide
     */
    public int jwsGetHDMIRotation()
    {
        return SystemProperties.getInt("persist.sys.rotation.einit", 0);
    }
    
    /**
     *<p>获取屏幕默认高度
     *@return int
     * @hide
     */
    public int jwsGetScreenHeight(Context context)
    {
        mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();
        mDisplayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display size including system decoration areas, not just
        // an app window. The call also overwrites the shared display fields.
        mDisplay.getRealMetrics(mDisplayMetrics);
        return  mDisplayMetrics.heightPixels;
    }
    
    /**
     *<p>获取屏幕默认宽度
     *@return int 
     * @hide
     */
    public int jwsGetScreenWidth(Context context)
    {
        mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();
        mDisplayMetrics = new DisplayMetrics();
        // Same real-metrics lookup as jwsGetScreenHeight, returning the width instead.
        mDisplay.getRealMetrics(mDisplayMetrics);
        return  mDisplayMetrics.widthPixels;
    }

    /**
     * Get HDMI state
     * @hide
     */
    public int jwsGetHDMIState()
    {
        // The first line of the switch state file is parsed as an int, and an empty read gives -1.
        String strvalue = readStringFromFile("/sys/devices/virtual/switch/hdmi/state");
        if(strvalue!=null)
        {
            return Integer.parseInt(strvalue);
        }
        return -1;
    }
    
    /**
     * 启动系统日志
     * 
     * 
     * @see com.android.jws.LogcatFileManager
     *
     */
    public void jwsStartSystemLog(String path){
        if(mLogcat==null){
             // Start and stop obtain the manager the same way, so either may run first, and both
             // act on the instance getInstance returns.
             mLogcat = LogcatFileManager.getInstance(mContext);
         }
         mLogcat.startLogcatManager(path);
    }

    /**
     * 停止系统日志的运行
     * 
     * @see com.android.jws.LogcatFileManager
     * 
     */
    public void jwsStopSystemLog() {
        if(mLogcat==null){
            mLogcat = LogcatFileManager.getInstance(mContext);
        }
        mLogcat.stopLogcatManager();
    }
    
    /**
     * 获取音频输入设备
     * 
     * 
     * @see android.os.SystemProperties
     *
     */
    public int jwsGetAudioInputSource() {
        // Returns the type last stored by jwsSetAudioInputSource, or 0 when the property is unset.
        return SystemProperties.getInt(SYS_AUDIO_INPUT_DEVICE, 0);
    }
    
    /**
     *<p>设置音频输入设备
     *@param type:取值为0、1、2
     *@return 0表示执行成功 -1表示参数无效
     * @hide
     */
    public int jwsSetAudioInputSource(int type) {
        // Type 0 clears the forced recording route, while types 1 and 2 force the record config to
        // 16 and 15. Any other type returns -1 before anything is stored.
        if(type == 0) {
             AudioSystem.setForceUse(AudioSystem.FOR_RECORD, AudioSystem.FORCE_NONE);
        } else {
            int device_hdmi;
            if(type == 1) {
                device_hdmi = 16;
            } else if(type == 2) {
                device_hdmi = 15;
            } else {
                Log.e(TAG,"card is invalid (card must set 0 , 1 or 2)");
                return -1;
            }
            AudioSystem.setForceUse(AudioSystem.FOR_RECORD, device_hdmi);
        }

        // Only after the route is applied is the type saved, both as a global setting and as the
        // property that jwsGetAudioInputSource reads.
        Settings.Global.putInt(mContext.getContentResolver(), "audio_input_device", type);
         SystemProperties.set(SYS_AUDIO_INPUT_DEVICE, String.valueOf(type));
        return 0;
    }

}
