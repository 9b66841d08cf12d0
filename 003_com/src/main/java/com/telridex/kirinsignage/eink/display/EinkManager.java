/*
 * Finds the USB e-ink controller whose product name contains a keyword, gets permission, opens it
 * through UsbFacade and feeds it frames from a queue on one background thread. Callers enqueue
 * DrawObject instances with addDrawObject; the thread created by start runs a one-second loop that
 * looks up and opens the device lazily, first shows a device-information screen, then sends each
 * queued frame with EinkEncoder.sendFrame. Permission results arrive through LocalUsbReciever, so
 * the device and permission fields are shared between the receiver and the draw thread. release
 * stops the loop; the thread closes USB when it ends, or release does it when no thread is alive.
 */
package com.telridex.kirinsignage.eink.display;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.telridex.kirinsignage.eink.aoyi.usbmassstorageforandroid.bulkonly.UsbFacade;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.NetworkUtils2;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.SystemUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import melvirex.Core.VikSysInfo;

public class EinkManager {

    Context context;
    UsbManager usbManager;
    /**
     * Set by findDevice, cleared after open or send failures and by the receiver; volatile because
     * the receiver and the draw thread both touch it.
     */
    volatile UsbDevice usbDevice = null;
    UsbDeviceConnection usbConnection = null;
    /**
     * Written by findDevice and LocalUsbReciever, read by the draw loop, which idles while it is
     * false.
     */
    volatile boolean hasPermission = false;
    private static String permissionAction = "com.telridex.OED_USB_PERMISSION";
    PendingIntent permissionIntent;
    LocalUsbReciever usbReceiver;
    UsbFacade usbFacade = null;
    String deviceKeyword = "OED";
    /**
     * Filled by addDrawObject, drained only by the draw thread.
     */
    Queue<DrawObject> drawQueue = new ConcurrentLinkedQueue<>();
    Thread drawThread;
    /**
     * Consecutive sendFrame failures; any success resets it to 0.
     */
    int errorCount = 0;

    /**
     * Refreshed at most once a minute while a facade is open.
     */
    long lastActiveTime = 0;
    volatile boolean running = false;

    public EinkManager(Context context) {

        AppLog.logForClass(EinkManager.class, "EinkManager...");
        this.context = context;
        usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
        // The package makes the broadcast explicit to this app; on Android 12 and later the intent
        // must be mutable so the system can add the device and permission extras the receiver
        // reads.
        permissionIntent = PendingIntent.getBroadcast(this.context, 0,
                new Intent(permissionAction).setPackage(this.context.getPackageName()),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        usbReceiver = new LocalUsbReciever();

        IntentFilter filter = new IntentFilter(permissionAction);
        // Listens only for the permission action; release unregisters it.
        this.context.registerReceiver(usbReceiver, filter);
    }

    /**
     * Draws DUID, device id, login and network state in 120-px black text on white, encodes it as
     * DrawObject does and sends it at (0,0) with mode 768. At 2560x1440 the encoder yields 640
     * groups of 1440-row lines.
     */
    private void drawDeviceInfo(int screenWidth, int screenHeight) {

        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawARGB(255, 255, 255, 255);
        Paint paint = new Paint();

        // 消除锯齿
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.rgb(0, 0, 0)); // 设置颜色为RGB 黑色
        paint.setTextSize(120f);

        canvas.drawText("DUID: " + VikSysInfo.duid(), 30, 300, paint);

        canvas.drawText("DID: " + AppSettings.getDeviceId(), 30, 450, paint);

        canvas.drawText("LOGIN: " + (AppSettings.isLoggedIn() ? "YES" : "NO"), 30, 600, paint);

        canvas.drawText("NET: " + (NetworkUtils2.isNetworkAvailable() ? "OK" : "FAIL"), 30, 750, paint);

        byte[] data = EinkEncoder.encodeBitmap(bitmap, (byte) -32, 128);
        // The encoded bytes no longer need the bitmap, so it is recycled before the slow USB send.
        bitmap.recycle();

        if (!EinkEncoder.sendFrame(data, usbFacade, 768, 0, 0)) {
            AppLog.logForClass(EinkManager.class, "drawDevInfo ERROR.");
        }
    }

    /**
     * Keeps the first device whose product name contains keyword; product names need API 21, so
     * older systems never match. Missing permission is requested, and the draw loop then idles
     * until LocalUsbReciever reports a grant.
     */
    private void findDevice(String keyword) {

        AppLog.logForClass(EinkManager.class, "findDevice..." + keyword);

        HashMap<String, UsbDevice> deviceList = this.usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        while (deviceIterator.hasNext()) {
            UsbDevice device = deviceIterator.next();
            String deviceName = device.getDeviceName();
            int deviceId = device.getDeviceId();
            int productId = device.getProductId();
            int vendorId = device.getVendorId();
            AppLog.logForClass(EinkManager.class, "findDevice...deviceName=" + deviceName + ",deviceId=" + deviceId + ",productId=" + productId
                    + ",vendorId=" + vendorId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                if (device.getProductName() != null && device.getProductName().contains(keyword)) {
                    String productName = device.getProductName();
                    AppLog.logForClass(EinkManager.class, "findDevice FOUND..." + productName);
                    this.usbDevice = device;
                    break;
                }
            }
        }
        if (this.usbDevice != null) {
            this.hasPermission = this.usbManager.hasPermission(this.usbDevice);
            AppLog.logForClass(EinkManager.class, "findDevice...hasPermision=" + hasPermission);
            if (!hasPermission) {
                usbManager.requestPermission(this.usbDevice, permissionIntent);
            }
        }
    }

    /**
     * Only enqueues, so the call returns without waiting for USB; the frame goes out later on the
     * draw thread. Objects with null data are queued but discarded when drained.
     */
    public boolean addDrawObject(DrawObject dObj) {

        if (dObj == null) {
            return false;
        }
        int x = dObj.getX();
        int y = dObj.getY();
        AppLog.logForClass(EinkManager.class, "addDrawObject...dObj,x=" + x + ",y=" + y);
        return drawQueue.add(dObj);
    }

    public void release() {

        AppLog.logForClass(EinkManager.class, "release...");

        // The loop ends after its current pass, which may still be sending a frame. drawThread
        // stays set, so start cannot run again on this instance.
        running = false;
        this.context.unregisterReceiver(usbReceiver);
        // A running draw thread closes the facade and connection itself when its loop ends.
        if (drawThread != null && drawThread.isAlive()) {
            return;
        }
        closeUsb();
    }

    /**
     * Closes the facade before the connection it was built on, then forgets device and facade;
     * hasPermission is left unchanged.
     */
    private void closeUsb() {
        if (this.usbFacade != null) {
            this.usbFacade.closeDevice();
        }
        if (this.usbConnection != null) {
            this.usbConnection.close();
        }
        this.usbDevice = null;
        this.usbFacade = null;
    }

    public void start() {

        AppLog.logForClass(EinkManager.class, "start..." + drawThread);

        // Only the first call creates the thread; later calls, even after release, return here.
        if (drawThread != null) {
            return;
        }
        drawThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Local to the thread, so the information screen is drawn once per thread and not
                // again after a reconnect.
                boolean needDrawBootPic = false;
                lastActiveTime = System.currentTimeMillis();

                while (running) {
                    try {
                        if (usbDevice != null && hasPermission) {
                            // A failed openDevice closes the connection and leaves the facade null
                            // so the next pass retries; a null connection drops device and
                            // permission so findDevice searches again.
                            if (usbFacade == null) {
                                usbConnection = usbManager.openDevice(usbDevice);
                                if (usbConnection != null) {
                                    usbFacade = new UsbFacade(usbDevice, usbConnection);
                                    if (!usbFacade.openDevice()) {
                                        AppLog.logForClass(EinkManager.class, "start...usbFacade.openDevice ERROR.");
                                        usbConnection.close();
                                        usbFacade = null;
                                    }
                                } else {
                                    usbDevice = null;
                                    usbFacade = null;
                                    hasPermission = false;
                                }
                            }
                            if (usbFacade != null) {
                                if (!needDrawBootPic) {
                                    needDrawBootPic = true;
                                    // The information screen stays up at least 5 s before queued
                                    // frames can replace it.
                                    drawDeviceInfo(2560, 1440);
                                    Thread.sleep(5000);
                                }
                                // Drains the whole queue before the next one-second pause; objects
                                // without data are polled and dropped.
                                while (drawQueue != null && !drawQueue.isEmpty()) {
                                    DrawObject dObj = drawQueue.poll();
                                    if (dObj != null && dObj.getData() != null) {
                                        int dx = dObj.getX();
                                        int dy = dObj.getY();
                                        AppLog.logForClass(EinkManager.class, "start...call...displayDirect...,x=" + dx + ",y=" + dy);
                                        if (!EinkEncoder.sendFrame(dObj.getData(), usbFacade, 768, dObj.getX(), dObj.getY())) {
                                            AppLog.logForClass(EinkManager.class, "start...run...displayDirect ERROR.");
                                            // Trace: failures 1 to 6 raise errorCount to 6; the
                                            // seventh in a row sees 6 > 5 and restarts the
                                            // activity. The restart call does not reset the count,
                                            // only a success does.
                                            if (errorCount > 5) {
                                                SysControlUtils.restartActivity(100);
                                            } else {
                                                errorCount++;
                                            }
                                        } else {
                                            errorCount = 0;
                                        }
                                        // 200 ms gap after each frame, on top of the 2 s wait in
                                        // sendCommit; the encoded bytes are then released.
                                        Thread.sleep(200);
                                        dObj.setData(null);
                                    }
                                }
                            }
                        } else {
                            if (usbDevice == null) {
                                findDevice(deviceKeyword);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, an interrupted sleep included, tears down the connection
                        // and clears device and facade so the next pass runs findDevice;
                        // hasPermission keeps its value.
                        e.printStackTrace();
                        if (usbFacade != null) {
                            usbFacade.closeDevice();
                        }
                        if (usbConnection != null) {
                            usbConnection.close();
                        }
                        usbDevice = null;
                        usbFacade = null;
                    }

                    if (usbFacade != null) {
                        if (System.currentTimeMillis() > (lastActiveTime + 60000)) {
                            lastActiveTime = System.currentTimeMillis();
                        }
                    }
                    // The one-second pause paces both device search and queue polling.
                    SystemUtil.sleepQuietly(1000);
                }
                // Reached once running is false, which is how release leaves cleanup to this
                // thread.
                closeUsb();
            }
        });
        // running must be true before the thread starts, or it could test the flag while still
        // false and exit at once.
        running = true;
        drawThread.start();
    }

    /**
     * Handles only the permission action, whose extras "device" and "permission" are UsbManager's
     * device and grant keys. A grant with a device sets hasPermission; a grant without one clears
     * usbDevice so the loop searches again; a denial changes nothing.
     */
    class LocalUsbReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (permissionAction.equals(action)) {
                UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra("device");
                if (intent.getBooleanExtra("permission", false)) {
                    if (usbDevice != null) {
                        hasPermission = true;
                    } else {
                        EinkManager.this.usbDevice = null;
                    }
                }
            }
        }
    }

}
