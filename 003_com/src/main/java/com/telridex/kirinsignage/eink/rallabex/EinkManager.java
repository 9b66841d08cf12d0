package com.telridex.kirinsignage.eink.rallabex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.ThumbnailUtils;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.BitmapUtil;
import com.telridex.kissdk.utils.NetworkUtils2;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;
import com.rallabex.device.t1000.T1000;
import com.rallabex.device.t1000.entity.ScreenType;
import com.rallabex.device.t1000.entity.T1000UsbDevice;
import com.rallabex.device.t1000.open.T1000Device;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import melvirex.Core.VikSysInfo;

@SuppressWarnings("all")
public class EinkManager {
    /**
     * Vendor and product id pairs that findDevice accepts. The first attached USB device that
     * matches a pair is the one that gets opened.
     */
    private static List<T1000UsbDevice> supportedUsbDevices= new ArrayList<>(Arrays.asList(
            new T1000UsbDevice(1165,35159),
            new T1000UsbDevice(1165,35153)
    ));

    private Context context;
    private Thread displayThread;
    private boolean running = false;

    private Queue<EinkDrawItem> drawQueue;

    private T1000Device device = null;

    private ScreenType screenType = ScreenType.SCREEN_13_3_MONOCHROME;
    private int waveForm = 2;
    private boolean screenRotate = false;

    // 是否可以处理更新板子
    private boolean ready=true;

    public EinkManager(Context ctx) {
        this.context = ctx;
        // Rotation is enabled only when the stored value is exactly "1".
        screenRotate = "1".equals(AppSettings.readSetting("EinkScreenRotate", "", "0"));

        setScreenType(SystemUtil.parseIntOr(AppSettings.getSettingValue("EinkScreenType", ""), -1));

        AppLog.logForClass(EinkManager.class, "EinkManager...screenType=" + screenType.type + ",waveForm=" + waveForm);

        // The screen type and waveform are set before init so that they appear in the log above.
        T1000.init(this.context,false);
    }

    /**
     * When it resizes, it recycles the bitmap passed in, so the caller must use only the returned
     * one. A null input, a zero size, or a bitmap already at the right size is returned as is.
     */
    public static Bitmap resizeBitmap(Bitmap bit, int newW, int newH) {
        if (bit == null) return bit;
        if (newW == 0 || newH == 0) return bit;
        if (bit.getWidth() != newW || bit.getHeight() != newH) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            Bitmap bitmap2 = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_4444);
            Canvas canvas2 = new Canvas(bitmap2);
            Rect rect1 = new Rect(0, 0, bit.getWidth(), bit.getHeight());
            Rect rect2 = new Rect(0, 0, newW, newH);

            canvas2.drawBitmap(bit, rect1, rect2, paint);
            bit.recycle();

            return bitmap2;
        }
        return bit;
    }

    /**
     * Stretches the decoded image to exactly newW x newH, ignoring aspect ratio.
     */
    public static Bitmap loadScaledBitmap(String file, int newW, int newH) {
        if (file == null) return null;
        Bitmap bit = BitmapUtil.abcDecodeFile(file);
        if (bit == null) return null;
        if (newW == 0 || newH == 0) return bit;

        if (bit.getWidth() != newW || bit.getHeight() != newH) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            Bitmap bitmap2 = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_4444);
            Canvas canvas2 = new Canvas(bitmap2);
            Rect rect1 = new Rect(0, 0, bit.getWidth(), bit.getHeight());
            Rect rect2 = new Rect(0, 0, newW, newH);

            canvas2.drawBitmap(bit, rect1, rect2, paint);

            bit.recycle();

            return bitmap2;
        }
        return bit;
    }

    /**
     * A missing or unknown type, including 7 and the -1 from an unreadable setting, falls back to
     * the 13.3 monochrome panel. Types 4, 5 and 6 return early so the trailing waveForm = 2 does
     * not overwrite their waveForm 0.
     */
    private void setScreenType(int type) {
        if (type == 0) screenType = ScreenType.SCREEN_25_3;
        else if (type == 1) {
            this.screenType = ScreenType.SCREEN_31_2;
        } else if (type == 2) {
            this.screenType = ScreenType.SCREEN_25_3_MONOCHROME;
        } else if (type == 3) {
            this.screenType = ScreenType.SCREEN_42_MONOCHROME;
        } else if (type == 4) {
            this.screenType = ScreenType.SCREEN_25_3_E6;
            this.waveForm = 0;
            return;
        } else if (type == 5) {
            this.screenType = ScreenType.SCREEN_28;
            this.waveForm = 0;
            return;
        } else if (type == 6) {
            this.screenType = ScreenType.SCREEN_25_3_E5;
            this.waveForm = 0;
            return;
        } else if (type == 8) {
            this.screenType = ScreenType.SCREEN_28_MONOCHROME;
        } else if (type == 9) {
            this.screenType= ScreenType.SCREEN_31_2_MONOCHROME_8951;
        } else {
            this.screenType = ScreenType.SCREEN_13_3_MONOCHROME;
        }
        this.waveForm = 2;
    }

    /**
     * Averages the packed ARGB ints, not a gray channel, so the threshold in toBinaryString is on
     * that same packed scale.
     */
    public static int getAverageGray(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int mean = 0;
        for (int i : pixels) {
            mean += i;
        }
        mean = mean / pixels.length;
        return mean;

    }

    /**
     * 图片转二值
     */
    public static String toBinaryString(Bitmap bitmap, int threshHold) {
        StringBuilder string = new StringBuilder();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];

                // Opaque pixels are negative ints, so this is a signed comparison. For grays,
                // order still follows the level: 0xFF808080 is above 0xFF404040.
                if (grey >= threshHold) {
                    pixels[width * i + j] = 1;
                } else {
                    pixels[width * i + j] = 0;
                }
                string.append(pixels[width * i + j]);
            }
        }

        return string.toString();
    }

    /**
     * 二进制转十六进制
     */
    public static String binaryToHex(String binaryStr) {
        // Needs a length that is a multiple of 8, otherwise it returns null. Every 4 characters
        // become one hex digit, so "10100011" becomes "a3".
        if (binaryStr == null || binaryStr.equals("") || binaryStr.length() % 8 != 0) return null;
        StringBuilder sb = new StringBuilder();
        //二进制转十六进制
        for (int i = 0; i < binaryStr.length(); i = i + 4) {
            String substr = binaryStr.substring(i, i + 4);

            int sum = 0;
            for (int j = 0; j < substr.length(); j++) {
                // Precedence makes this a shift by 3 - j, so the first character weighs 8.
                sum += Integer.parseInt(substr.substring(j, j + 1)) << 4 - j - 1;
            }
            sb.append(Integer.toHexString(sum));
        }
        return sb.toString();
    }

    public void start() {
        AppLog.logForClass(EinkManager.class, "start..." + displayThread);
        if (displayThread != null) return;

        displayThread = new Thread(new Runnable() {
            Bitmap lastBitmap = null;

            @Override
            public void run() {
                // The loop looks for a board every 5 s until one is found. It opens the board and
                // clears the screen once, then drains the queue and idles 100 ms between passes. A
                // non-zero device state closes the board and searches again.
                while (running) {
                    long nSleep = 5000;
                    if (device == null) {
                        device = findDevice();
                        if (device == null) {
                            // 如果找不到设备, 则waiting 5秒然后重头开始执行循环
                            SystemUtil.sleepQuietly(nSleep);
                            continue;
                        }

                        connectDevice();
                        if (device.getState() == 0) {
                            //刷屏和等待
                            clearScreen();
                            SystemUtil.sleepQuietly(500);
                        }
                    }
                    if (device.getState() != 0) {
                        int state=device.getState();
                        AppLog.logForClass(EinkManager.class, "run...t1000Device.getState is NOT OK.state="+state);
                        disconnectDevice();
                        SystemUtil.sleepQuietly(nSleep);
                        continue;
                    }

                    while (device != null && drawQueue!=null && !drawQueue.isEmpty()) {
                        EinkDrawItem item=drawQueue.poll();
                        if(item==null) continue;

                        // 设置板子不再进行绘制
                        ready=true;

                        int ret = 0;
                        // 是否相同
                        if(compareBitmaps(item.getBitmap(), lastBitmap)>=1) {
                            int w = item.getWidth();
                            int h = item.getHeight();
                            AppLog.logForClass(EinkManager.class, "run...display...BITMAP...w=" + w + ",h=" + h);

                            // lastBitmap takes over the item's bitmap and keeps it alive until the
                            // next different image replaces it. Only the previous one is recycled
                            // here.
                            if (lastBitmap != null) {
                                lastBitmap.recycle();
                                lastBitmap = null;
                            }
                            lastBitmap = item.getBitmap();

                            try {
                                ret = device.display(screenType.type, item.getBitmap(),
                                        true, item.getX(), item.getY(), item.getWidth(), item.getHeight(), waveForm);
                            } catch (Exception e) {
                                AppLog.printException(e);
                                ret=-99;
                            }

                            AppLog.logForClass(EinkManager.class, "run...display...BITMAP...AFTER. ret="+ret);
                        }
                        else{
                            // 如果比较两个图片是一样的则不更新，并释放item的图片解资源
                            item.getBitmap().recycle();
                        }

                        // 设置板子可以进行绘制
                        ready=false;
                        // By this point the bitmap is either recycled or held as lastBitmap, so
                        // the item must not keep using it.
                        item.setBitmap(null);

                        {
                            {
                                // These codes, and -99 for a thrown exception, close the board and
                                // pause 5 s. The break leaves the rest of the queue to be drawn
                                // after reconnecting. Any other code only applies the item's
                                // delay.
                                if (ret == -1 || ret == -2 || ret == -3 || ret == -5
                                        || ret == -10 || ret == -12 || ret == -14 || ret == -16 || ret == -15
                                        || ret==-99) {
                                    AppLog.logForClass(EinkManager.class, "run...display...BITMAP...AFTER. ret="+ret);
                                    disconnectDevice();
                                    SystemUtil.sleepQuietly(5000);
                                    break;
                                }
                            }

                            if(item.getDelay()>0) SystemUtil.sleepQuietly(item.getDelay());
                        }
                    }
                    nSleep = 100;
                    SystemUtil.sleepQuietly(nSleep);
                }
            }
        });

        // running must be true before start(), or the loop would exit at once. A second start()
        // returns early because displayThread is already set.
        running = true;
        displayThread.start();
    }

    public boolean addDrawObject(Bitmap bitmap, int x, int y, int w, int h,int delay) {
        if (bitmap == null) return false;
        if (drawQueue == null) drawQueue = new LinkedList<>();

        AppLog.logForClass(EinkManager.class, "addDrawObject...bitmap,x=" + x + ",y=" + y + ",w=" + w + ",h=" + h);

        // Only the bitmap is rotated and refitted to the screen. x, y, w and h are queued as
        // given.
        if (screenRotate) {
            bitmap = BitmapUtil.rotateBitmap(bitmap, 90);
            bitmap = resizeBitmap(bitmap, screenType.width, screenType.height);
        }

        EinkDrawItem drawItem = new EinkDrawItem(bitmap, x, y, w, h,delay);
        return drawQueue.add(drawItem);
    }

    /**
     * The image is stretched to the full screen, so the queued width and height equal the screen
     * size.
     */
    public boolean addImageFile(String file, int x, int y,int delay) {
        if (file == null) return false;
        if (!(new File(file)).exists()) return false;

        Bitmap bitmap = loadScaledBitmap(file, screenType.width, screenType.height);
        if (bitmap == null) return false;

        return addDrawObject(bitmap, x, y, bitmap.getWidth(), bitmap.getHeight(),delay);
    }

    private void connectDevice() {
        if (device == null) {
            ToastUtils.showToastMessage("T1000 device is empty.");
            return;
        }
        int ret = device.open();
        String strMsg = "connect...OK";
        if (ret != 0) strMsg = "connect...FAIL. " + ret;
        AppLog.logForClass(EinkManager.class, strMsg);
    }

    private void disconnectDevice() {
        if (device != null) {
            device.close();
            device = null;
            AppLog.logForClass(EinkManager.class, "disconnect...AFTER");
        }
    }

    /**
     * Returns a new, unopened device for the first match, or null when nothing matches.
     */
    private T1000Device findDevice() {
        UsbManager usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);

        int cc = usbManager.getDeviceList().values().size();
        AppLog.logForClass(EinkManager.class, "findDevice...count=" + cc);
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            String deviceName = device.getDeviceName();
            int deviceId = device.getDeviceId();
            int productId = device.getProductId();
            int vendorId = device.getVendorId();

            AppLog.logForClass(EinkManager.class, "findDevice...deviceName=" + deviceName + ",deviceId=" + deviceId +
                    ",productId=" + productId + ",vendorId=" + vendorId);

            if (supportedUsbDevices.contains(new T1000UsbDevice(device.getVendorId(), device.getProductId()))) {
                AppLog.logForClass(EinkManager.class, "findDevice...OK. productId=" + device.getProductId() + ",vendorId=" + device.getVendorId());
                return new T1000Device(device.getVendorId(), device.getProductId());
            }
        }

        return null;
    }

    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int w = bmpOriginal.getWidth();
        int h = bmpOriginal.getHeight();

        // 灰度数组
        int[] pixels = new int[w * h];
        bmpOriginal.getPixels(pixels, 0, w, 0, 0, w, h);

        // 逐点转化为灰度
        for (int i = 0; i < h; ++i) {
            for (int j = 0; j < w; ++j) {
                int grey = pixels[w * i + j];

                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);

                // Luma weights: pure red 255 gives 76. The RGB_565 output rounds gray levels.
                grey = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                grey = 0xFF000000 | (grey << 16) | (grey << 8) | grey;
                pixels[w * i + j] = grey;
            }
        }
        // 转回Bitmap
        Bitmap lastBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        lastBitmap.setPixels(pixels, 0, w, 0, 0, w, h);

        return lastBitmap;
    }

    /**
     * Returns 0 when the images are equal or cannot be fingerprinted, 1000 for a null bit2 or a
     * size mismatch, and 1 for any fingerprint difference.
     */
    public static int getBitmapDiffNum(Bitmap bit1, Bitmap bit2) {
        if(bit1==null) {
            AppLog.logForClass(EinkManager.class, "getBitmapDiffNum...bit1 is NULL");
            return 0;
        }
        if(bit2==null) {
            AppLog.logForClass(EinkManager.class, "getBitmapDiffNum...bit2 is NULL");
            return 1000;
        }
        if(bit1.getWidth()!=bit2.getWidth() || bit1.getHeight()!=bit2.getHeight()) {
            AppLog.logForClass(EinkManager.class, "getBitmapDiffNum...SIZE IS NOT EQUAL!");
            return 1000;
        }

        String fingerprint1=getImageFingerprint(bit1);
        String fingerprint2=getImageFingerprint(bit2);
        if(fingerprint1==null || fingerprint2==null){
            AppLog.logForClass(EinkManager.class, "getBitmapDiffNum...NULL. s1="+fingerprint1+",s2="+fingerprint2);
            return 0;
        }

        char[] arr1=fingerprint1.toCharArray();
        char[] arr2=fingerprint2.toCharArray();
        // Both fingerprints come from 24x24 thumbnails, so they always have the same length.
        for(int i=0;i<arr1.length;i++){
            if(arr1[i]!=arr2[i]) return 1;
        }
        return 0;
    }

    /**
     * Average hash: shrink to 24x24, grey it, then set each pixel to 1 if it is at or above the
     * mean. That gives 576 bits, which is 144 hex digits.
     */
    public static String getImageFingerprint(Bitmap bitmap) {
        Bitmap bitmap8 = ThumbnailUtils.extractThumbnail(bitmap, 24, 24);
        if(bitmap8==null) {
            AppLog.logForClass(EinkManager.class, "getImageFingerprint...bitmap8 is NULL");
            return null;
        }

        Bitmap bitmapG = toGrayscale(bitmap8);
        if(bitmapG==null) {
            AppLog.logForClass(EinkManager.class, "getImageFingerprint...bitmapG is NULL");
            return null;
        }

        String bits=toBinaryString(bitmapG, getAverageGray(bitmapG));
        String hex=binaryToHex(bits);
        bitmap8.recycle();
        bitmapG.recycle();
        return hex;
    }

    // 返回两图的差异值, 0 表示相同
    public static int compareBitmaps(Bitmap bit1, Bitmap bit2){
        if(bit1==null) {
            AppLog.logForClass(EinkManager.class, "sameBitmap...bit1 is NULL");
            return 0;
        }
        if(bit2==null) {
            AppLog.logForClass(EinkManager.class, "sameBitmap...bit2 is NULL");
            return 1000;
        }
        if(bit1.getWidth()!=bit2.getWidth() || bit1.getHeight()!=bit2.getHeight()) {
            AppLog.logForClass(EinkManager.class, "sameBitmap...SIZE IS NOT EQUAL!");
            return 1000;
        }

        //将图片分成九块来对比
        int x=bit1.getWidth()/3;
        int y=bit1.getHeight()/3;
        for(int i=0;i<3;i++) {
            for(int j=0;j<3;j++) {
                Bitmap b1= BitmapUtil.cropBitmap(bit1,i*x,j*y,x,y);
                Bitmap b2=BitmapUtil.cropBitmap(bit2,i*x,j*y,x,y);
                int diffNum=getBitmapDiffNum(b1, b2);
                b1.recycle();
                b2.recycle();
                if(diffNum>=1) {
                    AppLog.logForClass(EinkManager.class, "sameBitmap...diffNum="+diffNum+",i="+i+",j="+j);
                    return diffNum;
                }

            }
        }
        return 0;
    }

    /**
     * Clears the whole panel with the current type and waveform. Exceptions are only logged.
     */
    public void clearScreen() {
        if (device != null) {
            try {
                int ret = device.clearDisplay(this.screenType.type, 0, 0, this.screenType.width, this.screenType.height, this.waveForm);
                AppLog.logForClass(EinkManager.class, "clearScreen...ret=" + ret);
            } catch (Exception e) {
                String errMsg = e.getLocalizedMessage();
                AppLog.logForClass(EinkManager.class, "clearScreen...e=" + errMsg);
                AppLog.printException(e);
            }
        }
    }

    public void drawDevInfo(int delay) {
        AppLog.logForClass(EinkManager.class, "drawDevInfo...delay="+delay);
        Bitmap bitmap2 = Bitmap.createBitmap(screenType.width, screenType.height, Bitmap.Config.ARGB_4444);
        Canvas canvas2 = new Canvas(bitmap2);
        canvas2.drawARGB(255, 255, 255, 255);

        Paint paint = new Paint();
        paint.setAntiAlias(true);    // 消除锯齿
        paint.setFilterBitmap(true); // 对位图进行滤波处理
        paint.setColor(Color.rgb(0, 0, 0));
        paint.setTextSize(100f);

        // Text is 100 px high, with baselines 120 px apart starting at y=100.
        canvas2.drawText("WxH: "+screenType.width+"x"+screenType.height, 30, 100, paint);
        canvas2.drawText("DUID: "+VikSysInfo.duid(), 30, 220, paint);
        canvas2.drawText("DID: " + AppSettings.getDeviceId(), 30, 340, paint);
        canvas2.drawText("LOGIN: "+(AppSettings.isLoggedIn()?"YES":"NO"), 30, 460, paint);
        canvas2.drawText("NET: "+(NetworkUtils2.isNetworkAvailable()?"OK":"FAIL"), 30, 580, paint);
        canvas2.drawText("IP: "+NetworkUtils2.getIpAddress(), 30, 700, paint);

        // Goes through the queue like any image, so it is skipped if it matches what is already
        // shown.
        addDrawObject(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), delay);
    }

    public void drawLogo(String file, int delay) {
        if (file == null) return;
        if (!(new File(file)).exists()) return;

        Bitmap bmLogo = loadScaledBitmap(file, screenType.width, screenType.height);
        if (bmLogo == null) return;

        int w=bmLogo.getWidth();
        int h=bmLogo.getHeight();
        AppLog.logForClass(EinkManager.class, "drawLogo...w=" + w + ",h=" + h);
        addDrawObject(bmLogo, 0, 0, bmLogo.getWidth(), bmLogo.getHeight(), delay);
    }

    // 判断是否可以绘制位图
    public boolean isReady(){
        return this.ready;
    }
}
