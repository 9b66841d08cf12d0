/*
 * Wraps a T1000Controller to load image data into the device's memory and refresh a region of the
 * screen, and also handles connecting, device info, temperature and firmware or waveform upgrades.
 * A screen type must be set first, through setType or a typed display or clearDisplay call,
 * because the load and display methods read it from the controller and throw when it is unset.
 * Each typed display call runs setScreenType, then a loadImage overload, then the untyped display.
 * Every load checks bounds, initializes the driver, requires system info and updates the
 * temperature before writing. File loads can reuse converted bytes from an LRU cache whose size is
 * counted in bytes.
 */
package com.rallabex.device.t1000.open;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.usb.UsbDevice;
import android.text.TextUtils;
import android.util.LruCache;

import com.melrotro.deviceconnector.util.LogUtils;
import com.rallabex.device.t1000.T1000Controller;
import com.rallabex.device.t1000.T1000Core;
import com.rallabex.device.t1000.entity.DeviceInfo;
import com.rallabex.device.t1000.entity.ScreenType;
import com.rallabex.device.t1000.entity.SystemInfo;
import com.rallabex.device.t1000.entity.T1000DeviceInfo;

import java.io.File;

public class T1000Device implements T1000DeviceApi {

    /**
     * 获取当前平台当前温度
     */
    public static final int GET_CUR_TEMP = 0;

    /**
     * 设置平台当前温度（成功：0）
     */
    public static final int SET_CUR_TEMP = 1;

    /**
     * Fallback temperature, passed with the read command and written back when the reading is zero
     * or below.
     */
    private final int defaultTemp = 25;
    /**
     * Becomes true only after the default temperature is written successfully; until then every
     * load runs updateTemperature again.
     */
    private boolean temperatureSet = false;
    private final T1000Controller driver;
    private final LruCache<String, byte[]> imageCache;
    private boolean cacheEnabled;
    /**
     * Byte budget for the cache, 30 * 1024 * 1024 = 31457280 bytes, because DeviceImageCache
     * counts each entry by its array length.
     */
    private int cacheSize = 30 * 1024 * 1024;
    /**
     * Last value read from the device, or -1 before any load; getTemperature returns it unchanged.
     */
    private int temperature = -1;

    public T1000Device(int vid, int pid) {
        // Caching stays off until setEnableCache is called, which can also resize this cache from
        // its default budget.
        this.imageCache = new DeviceImageCache(this, this.cacheSize);
        this.driver = new T1000Controller(vid, pid);
    }

    public T1000Device(UsbDevice uDevice) {
        this.imageCache = new DeviceImageCache(this, this.cacheSize);
        this.driver = new T1000Controller(uDevice);
    }

    /**
     * Maps a temperature to a band from 1 to 6 only for SCREEN_25_3 and SCREEN_28, and every other
     * type returns -1 without logging. Lower bounds are inclusive and upper bounds exclusive, so
     * 24 and 26 both give 4, while 35 gives -1 with a warning.
     */
    private static int getTempRegion(ScreenType screenType, int temp) {
        if (screenType != ScreenType.SCREEN_25_3 && screenType != ScreenType.SCREEN_28) {
            return -1;
        }
        if (15 <= temp && temp < 18) {
            return 1;
        } else if (18 <= temp && temp < 21) {
            return 2;
        } else if (21 <= temp && temp < 24) {
            return 3;
        } else if (24 <= temp && temp < 28) {
            return 4;
        } else if (28 <= temp && temp < 32) {
            return 5;
        } else if (32 <= temp && temp < 35) {
            return 6;
        } else {
            LogUtils.w("The current temperature exceeds the temperature range，temp：" + temp);
            return -1;
        }
    }

    /**
     * Throws instead of returning null, so load and display calls fail until a type has been set
     * through setType or a typed display method.
     */
    private ScreenType getScreenType() {
        ScreenType type = this.driver.screenType;
        if (type == null) {
            throw new RuntimeException("ScreenType not initialized.");
        }
        return type;
    }

    /**
     * Stores the parsed type on the shared driver, so it applies to every later untyped call; an
     * unknown code throws and leaves the previous type in place.
     */
    private ScreenType setScreenType(int typeInt) {
        ScreenType type = ScreenType.parseByType(typeInt);
        if (type == null) {
            throw new RuntimeException("ScreenType is null.");
        }
        this.driver.screenType = type;
        return type;
    }

    /**
     * True only for a full-screen region. Bounds checks run first, so a match also implies x and y
     * are 0.
     */
    private static boolean matchesSize(ScreenType type, int w, int h) {
        return w == type.width && h == type.height;
    }

    /**
     * 读取平台温度并按温度区间设置；读取失败时写入默认温度
     */
    private void updateTemperature() {
        if (!this.temperatureSet) {
            // GET_CUR_TEMP reads the temperature through writeRegister, and the returned value is
            // stored as the current temperature even when it is zero or negative.
            int temp = this.driver.writeRegister(GET_CUR_TEMP, this.defaultTemp);
            this.temperature = temp;
            if (temp > 0) {
                LogUtils.i("current temperature：" + temp);
                // A positive reading is written back only if it falls in a band: 30 on SCREEN_28
                // gives region 5 and is sent, while 40, or any other screen type, sends nothing.
                int region = getTempRegion(this.driver.screenType, temp);
                if (region > 0) {
                    this.driver.writeRegister(SET_CUR_TEMP, temp);
                    LogUtils.i("Successfully set temperature," + "tempRegion=" + region);
                }
            } else {
                // A reading of zero or below falls back to defaultTemp (25), and only a 0 result
                // marks the temperature as set.
                int ret = this.driver.writeRegister(SET_CUR_TEMP, this.defaultTemp);
                if (ret != 0) {
                    LogUtils.e("Setting temperature failed：" + ret);
                } else {
                    this.temperatureSet = true;
                }
            }
        }
    }

    /**
     * 清屏：以固定像素值填充指定区域并刷新显示
     *
     * @return int 0 表示成功，失败返回错误码
     * @throws Exception 加载失败时抛出
     */
    @Override
    public int clearDisplay(int typeInt, int x, int y, int w, int h, int waveIdx) throws Exception {
        byte[] pixels;
        // The screen type is set first because loadImage and display both read it.
        ScreenType type = this.setScreenType(typeInt);
        if (type == ScreenType.SCREEN_25_3_E5) {
            // One byte per pixel, each -16, so a 10x4 region gives 40 bytes.
            pixels = new byte[w * h];
            for (int i = 0; i < pixels.length; ++i) {
                pixels[i] = -16;
            }
        } else {
            pixels = new byte[w * h];
            for (int i = 0; i < pixels.length; ++i) {
                pixels[i] = -16;
            }
        }
        // Goes through the raw-pixel load, so the bounds, system info and temperature steps run
        // before the refresh.
        int ret = this.loadImage(pixels, x, y, w, h);
        if (ret != 0) {
            return ret;
        }
        return this.display(x, y, w, h, waveIdx);
    }

    /**
     * 释放资源
     */
    @Override
    public void close() {
        // Evicts cached bytes, detaches command logging, closes the transport and clears the
        // driver's stored system info.
        this.imageCache.evictAll();
        this.driver.transport.setCmdLogging(null);
        this.driver.transport.close();
        this.driver.systemInfo = null;
    }

    /**
     * 刷新显示指定区域
     *
     * @return int 0 表示显示成功，失败返回错误码
     */
    @Override
    public int display(int x, int y, int w, int h, int waveIdx) {
        ScreenType screenType = this.getScreenType();
        // The region must lie inside the screen: on a screen 100 wide, x=90 with w=20 ends at 110
        // and returns -17.
        if (!new Rect(0, 0, screenType.width, screenType.height).contains(x, y, x + w, y + h)) {
            return -17;
        }
        // The driver is initialized and system info fetched on every call; -10 means no system
        // info could be read.
        this.driver.initialize();
        SystemInfo systemInfo = this.driver.getSystemInfo();
        if (systemInfo == null) {
            return -10;
        }
        // Timeout for waitDisplayEngine is 5000 by default, 15000 for SCREEN_25_3_E6 and 32000 for
        // other colour screens. The E6 test comes first, so it wins even if E6 also counts as a
        // colour screen.
        int TIMEOUT = 5000;
        if (screenType == ScreenType.SCREEN_25_3_E6) {
            TIMEOUT = 15000;
        } else if (ScreenType.isColorsScreen(screenType)) {
            TIMEOUT = 32000;
        }

        int ret;
        // Screens matched by is8951Screen take the display-parameters command and all others use
        // fastWriteMemory; a nonzero result is returned before any wait.
        if (ScreenType.is8951Screen(screenType)) {
            ret = this.driver.sendDisplayParams(x, y, w, h, waveIdx);
        } else {
            ret = this.driver.fastWriteMemory(x, y, w, h, waveIdx);
        }
        if (ret != 0) {
            return ret;
        }
        this.driver.waitDisplayEngine(TIMEOUT);
        return 0;
    }

    /**
     * 加载图片并刷新显示
     *
     * @param typeInt 设备类型
     * @return 0 表示显示成功，失败返回错误码
     * @throws Exception 加载失败时抛出
     */
    @Override
    public int display(int typeInt, Bitmap bitmap, boolean isDither2, int x, int y, int w, int h, int waveIdx) throws Exception {
        // Load and refresh use the same region, so a nonzero load code stops before the screen is
        // refreshed.
        this.setScreenType(typeInt);
        int ret = this.loadImage(bitmap, isDither2, x, y, w, h, waveIdx);
        if (ret != 0) {
            return ret;
        }
        return this.display(x, y, w, h, waveIdx);
    }

    /**
     * 加载图片文件并刷新显示
     *
     * @param typeInt 设备类型
     * @return int 0 表示显示成功，失败返回错误码
     * @throws Exception 加载失败时抛出
     */
    @Override
    public int display(int typeInt, String file, boolean isDither2, int x, int y, int w, int h, int waveIdx) throws Exception {
        // Same chain as the Bitmap variant, but the file path goes through the cached file load.
        this.setScreenType(typeInt);
        int ret = this.loadImage(file, isDither2, x, y, w, h, waveIdx);
        if (ret != 0) {
            return ret;
        }
        return this.display(x, y, w, h, waveIdx);
    }

    /**
     * 加载像素数据并刷新显示
     *
     * @param typeInt 设备类型
     * @return int 0 表示显示成功，失败返回错误码
     * @throws Exception 加载失败时抛出
     */
    @Override
    public int display(int typeInt, byte[] data, int x, int y, int w, int h, int waveIdx) throws Exception {
        // Raw bytes go through the byte[] load, then the same region is refreshed.
        this.setScreenType(typeInt);
        int ret = this.loadImage(data, x, y, w, h);
        if (ret != 0) {
            return ret;
        }
        return this.display(x, y, w, h, waveIdx);
    }

    /**
     * 设备连接状态信息
     */
    @Override
    public int getState() {
        return this.driver.transport.getState();
    }

    /**
     * 获取设备信息
     *
     * @return T1000DeviceInfo，获取失败返回 null
     */
    @Override
    public T1000DeviceInfo getT1000DeviceInfo() {
        // Returns null when the driver has no system info; otherwise copies its fields and adds
        // firmware and waveform versions from getDeviceInfo.
        this.driver.initialize();
        SystemInfo systemInfo = this.driver.getSystemInfo();
        if (this.driver.getSystemInfo() == null) {
            return null;
        }
        T1000DeviceInfo info = new T1000DeviceInfo();
        info.signature = systemInfo.signature;
        info.width = systemInfo.width;
        info.height = systemInfo.height;
        info.imageBufBase = systemInfo.imageBufBase;
        info.temperatureNo = systemInfo.temperatureNo;
        info.modeNo = systemInfo.modeNo;
        DeviceInfo deviceInfo = this.driver.getDeviceInfo();
        info.fwVersion = deviceInfo.getFwVersion();
        info.wbfVersion = deviceInfo.getLutVersion();
        return info;
    }

    /**
     * 获取设备当前温度
     */
    @Override
    public int getTemperature() {
        return this.temperature;
    }

    /**
     * 加载图片
     *
     * @return 0 表示成功，失败返回错误码
     * @throws Exception 加载失败时抛出
     */
    @Override
    public int loadImage(Bitmap bitmap, boolean isDither, int x, int y, int w, int h, int waveIdx) throws Exception {
        // Codes are -7 for a null bitmap, -17 for a region outside the screen and -10 for no
        // system info; otherwise 0 is returned once the bytes are written.
        if (bitmap == null) {
            return -7;
        }
        ScreenType screenType = this.getScreenType();
        if (!new Rect(0, 0, screenType.width, screenType.height).contains(x, y, x + w, y + h)) {
            return -17;
        }
        this.driver.initialize();
        SystemInfo systemInfo = this.driver.getSystemInfo();
        if (systemInfo == null) {
            return -10;
        }
        this.updateTemperature();
        int mono = 1;
        // Colour and kaleidoscope screens may be dithered first. mono becomes 0 for SCREEN_25_3_E6
        // and kaleidoscope screens, and stays 1 for other colour screens.
        boolean isKaleidoscope = ScreenType.isKaleidoscopeScreen(screenType);
        if (ScreenType.isColorsScreen(screenType) || isKaleidoscope) {
            if (screenType == ScreenType.SCREEN_25_3_E6 || isKaleidoscope) {
                mono = 0;
            }
            if (isDither) {
                bitmap = T1000Core.ditherBitmap(screenType.type, bitmap);
            }
            byte[] imgData = T1000Core.getImgData(screenType.type, bitmap, w, h, 0, mono, waveIdx);
            LogUtils.i("img size：" + imgData.length);
            // A full-screen region uses the block write, and any smaller region goes through
            // slowWriteMemory.
            if (matchesSize(screenType, w, h)) {
                this.driver.fastWriteMemoryBlocks(imgData, x, y, w, h);
            } else {
                this.driver.slowWriteMemory(imgData, x, y, w, h);
            }
            return 0;
        }
        // On the remaining screens only SCREEN_13_3_MONOCHROME uses mono 0, and no dithering is
        // applied even when isDither is true.
        if (screenType == ScreenType.SCREEN_13_3_MONOCHROME) {
            mono = 0;
        }
        byte[] imgData = T1000Core.getImgData(screenType.type, bitmap, w, h, 0, mono, waveIdx);
        LogUtils.i("img size：" + imgData.length);
        if (matchesSize(screenType, w, h)) {
            this.driver.fastWriteMemoryBlocks(imgData, x, y, w, h);
        } else {
            this.driver.slowWriteMemory(imgData, x, y, w, h);
        }
        return 0;
    }

    /**
     * 加载图片文件，开启缓存时按文件路径缓存转换后的数据
     *
     * @return 0 表示成功，失败返回错误码
     * @throws Exception 加载失败时抛出
     */
    @Override
    public int loadImage(String file, boolean isDither, int x, int y, int w, int h, int waveIdx) throws Exception {
        // A null or empty path returns -7 before the screen type is read.
        if (TextUtils.isEmpty(file)) {
            return -7;
        }
        ScreenType screenType = this.getScreenType();
        if (!new Rect(0, 0, screenType.width, screenType.height).contains(x, y, x + w, y + h)) {
            return -17;
        }
        this.driver.initialize();
        SystemInfo systemInfo = this.driver.getSystemInfo();
        if (systemInfo == null) {
            return -10;
        }
        this.updateTemperature();
        int mono = 1;
        byte[] imgData;
        boolean isKaleidoscope = ScreenType.isKaleidoscopeScreen(screenType);
        byte[] pixels;
        // A key such as "a.png|3|800|600|true|2" is built from path, type, size, dither flag and
        // waveIdx, so changing any of them makes a separate entry.
        String cacheKey = file + "|" + screenType.type + "|" + w + "|" + h + "|" + isDither + "|" + waveIdx;
        if (ScreenType.isColorsScreen(screenType) || isKaleidoscope) {
            if (screenType == ScreenType.SCREEN_25_3_E6 || isKaleidoscope) {
                mono = 0;
            }
            // Cache entries are keyed by file path, screen type, w, h, isDither and waveIdx, so a
            // cached entry is reused only when all of these match. An empty cached array counts as
            // a miss and is rebuilt.
            if (this.cacheEnabled) {
                pixels = this.imageCache.get(cacheKey);
                if (pixels == null || pixels.length == 0) {
                    if (isDither) {
                        Bitmap bitmap = T1000Core.ditherFile(screenType.type, file);
                        imgData = T1000Core.getImgData(screenType.type, bitmap, w, h, 0, mono);
                    } else {
                        imgData = T1000Core.getImgDataFromFile(screenType.type, file, w, h, 0, mono);
                    }
                    this.imageCache.put(cacheKey, imgData);
                    pixels = imgData;
                }
            } else if (isDither) {
                Bitmap bitmap = T1000Core.ditherFile(screenType.type, file);
                pixels = T1000Core.getImgData(screenType.type, bitmap, w, h, 0, mono);
            } else {
                pixels = T1000Core.getImgDataFromFile(screenType.type, file, w, h, 0, mono);
            }
        } else {
            // These screens convert through getImgDataFromFileWithOffset, which takes waveIdx;
            // isDither only changes the cache key here.
            if (screenType == ScreenType.SCREEN_13_3_MONOCHROME) {
                mono = 0;
            }
            if (this.cacheEnabled) {
                pixels = this.imageCache.get(cacheKey);
                if (pixels == null || pixels.length == 0) {
                    imgData = T1000Core.getImgDataFromFileWithOffset(screenType.type, file, w, h, mono, waveIdx);
                    // put counts the array length against the byte budget, so an entry larger than
                    // the whole budget is evicted at once but still written this time.
                    this.imageCache.put(cacheKey, imgData);
                    pixels = imgData;
                }
            } else {
                pixels = T1000Core.getImgDataFromFileWithOffset(screenType.type, file, w, h, mono, waveIdx);
            }
        }
        LogUtils.i("img size：" + pixels.length);
        if (matchesSize(screenType, w, h)) {
            this.driver.fastWriteMemoryBlocks(pixels, x, y, w, h);
        } else {
            this.driver.slowWriteMemory(pixels, x, y, w, h);
        }
        return 0;
    }

    /**
     * 加载像素数据
     *
     * @return int 0 表示成功，失败返回错误码
     * @throws Exception 加载失败时抛出
     */
    @Override
    public int loadImage(byte[] data, int x, int y, int w, int h) throws Exception {
        // The bytes are written as given, without conversion; null or empty input returns -7.
        if (data == null || data.length == 0) {
            return -7;
        }
        ScreenType screenType = this.getScreenType();
        if (!new Rect(0, 0, screenType.width, screenType.height).contains(x, y, x + w, y + h)) {
            return -17;
        }
        this.driver.initialize();
        SystemInfo systemInfo = this.driver.getSystemInfo();
        if (systemInfo == null) {
            return -10;
        }
        this.updateTemperature();
        LogUtils.i("pixels size：" + data.length);
        if (matchesSize(screenType, w, h)) {
            this.driver.fastWriteMemoryBlocks(data, x, y, w, h);
        } else {
            this.driver.slowWriteMemory(data, x, y, w, h);
        }
        return 0;
    }

    /**
     * 连接
     */
    @Override
    public int open() {
        // The write buffer size is set to 512 whatever open returned, and open's result is passed
        // back.
        int i = this.driver.transport.open();
        this.driver.transport.setWriteBufferSize(512);
        return i;
    }

    /**
     * 设置是否开启缓存，默认关闭。size 为缓存大小（字节），默认 cacheSize=30M
     */
    @Override
    public void setEnableCache(boolean enable, int size) {
        // Disabling also evicts every entry. A size of zero or less keeps the current budget, so
        // setEnableCache(true, 0) turns caching on without resizing.
        this.cacheEnabled = enable;
        if (!enable) {
            this.imageCache.evictAll();
        }
        if (size <= 0) {
            return;
        }
        this.cacheSize = size;
        // resize trims the oldest entries at once if the new budget is below the bytes already
        // held.
        this.imageCache.resize(size);
    }

    /**
     * 设置屏幕类型
     */
    @Override
    public void setType(int typeInt) {
        this.setScreenType(typeInt);
    }

    /**
     * 升级固件（.bin 文件）
     *
     * @return int 0 表示成功，失败返回错误码
     */
    @Override
    public int upgradeFirmware(File file) {
        // Checks run in order: a missing file gives -18, a name not ending in ".bin"
        // (case-sensitive) gives -19, and no system info gives -10. The driver is not initialized
        // here before it is asked for system info.
        if (!file.exists()) {
            LogUtils.w("The upgrade file does not exist:" + file.getAbsolutePath());
            return -18;
        }
        String fileName = file.getName();
        if (!fileName.endsWith(".bin")) {
            LogUtils.w("Firmware file format error,filename：" + fileName);
            return -19;
        }
        SystemInfo systemInfo = this.driver.getSystemInfo();
        if (systemInfo == null) {
            return -10;
        }
        return this.driver.upgradeFirmware(file);
    }

    /**
     * 升级波形文件（.wbf 文件）
     *
     * @return int 0 表示成功，失败返回错误码
     */
    @Override
    public int upgradeWbf(File file) {
        // Same checks as upgradeFirmware, with the ".wbf" suffix, and then the waveform upgrade
        // result is returned.
        if (!file.exists()) {
            LogUtils.w("The upgrade file does not exist:" + file.getAbsolutePath());
            return -18;
        }
        String fileName = file.getName();
        if (!fileName.endsWith(".wbf")) {
            LogUtils.w("Waveform file format error,filename：" + fileName);
            return -19;
        }
        SystemInfo systemInfo = this.driver.getSystemInfo();
        if (systemInfo == null) {
            return -10;
        }
        return this.driver.upgradeWaveform(file);
    }
}
