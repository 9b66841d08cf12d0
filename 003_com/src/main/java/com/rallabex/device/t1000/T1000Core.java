/*
 * Turns images into screen output through a native library, which the static block loads before
 * any native call can run. The dither methods take a bitmap or decode a file, adapt the bitmap for
 * the kaleidoscope screen type, get dithered pixels from colorMapAndDither and rebuild a bitmap of
 * the same size. The command methods decode a file and pass the bitmap to one of the two
 * getImgData overloads, or wrap a single index for getCmd, and return raw byte arrays.
 */
package com.rallabex.device.t1000;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rallabex.device.t1000.entity.ScreenType;
import com.rallabex.device.t1000.util.KaleidoscopeHelper;

public class T1000Core {

    static {
        // If the library cannot be loaded, initializing this class fails, so no method here can be
        // used.
        System.loadLibrary("T1000Core");
    }

    /**
     * 由输出像素组成的 位图
     */
    private static Bitmap pixelsToBitmap(int width, int height, int[] pixels) {
        Bitmap newBm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width, so pixels must hold at least width*height values; a 4x3
        // image needs 12.
        newBm.setPixels(pixels, 0, width, 0, 0, width, height);
        return newBm;
    }

    /**
     * 获取在屏幕上展示的实际RGB
     */
    public static Bitmap ditherBitmap(int screen, Bitmap bitmap) {
        // Only the kaleidoscope screen type has its bitmap adapted before it is dithered.
        if (screen == ScreenType.SCREEN_25_3_KALEIDOSCOPE.type) {
            bitmap = KaleidoscopeHelper.adaptBitmap(bitmap);
        }
        int[] pixelArray = colorMapAndDither(screen, bitmap);
        if (pixelArray == null) {
            throw new RuntimeException("pixelArray is null");
        }
        // The size is read from the adapted bitmap, so the native pixel array must match that
        // size.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        return pixelsToBitmap(width, height, pixelArray);
    }

    /**
     * 获取在屏幕上展示的实际RGB
     */
    public static Bitmap ditherFile(int screen, String outputPath) {
        // decodeFile returns null when the file is missing or cannot be decoded, which becomes an
        // exception here.
        Bitmap input = BitmapFactory.decodeFile(outputPath, new BitmapFactory.Options());
        if (input == null) {
            throw new RuntimeException("Failed to convert File to Bitmap，outputPath：" + outputPath);
        }
        return ditherBitmap(screen, input);
    }

    /**
     * 获取屏幕的数据命令
     */
    public static byte[] buildCmd(int screen, int index) {
        // The single index becomes a one-element description array.
        return getCmd(screen, new int[]{index});
    }

    /**
     * 从图片文件生成刷新命令
     * index_x 刷新坐标的 x 坐标
     * index_y 刷新坐标的 y 坐标
     */
    public static byte[] getImgDataFromFile(int screen, String outputPath, int index_x, int index_y, int idx, int idy) {
        final Bitmap input = BitmapFactory.decodeFile(outputPath);
        if (input == null) {
            throw new RuntimeException("Failed to convert File to Bitmap，outputPath：" + outputPath);
        }
        return getImgData(screen, input, index_x, index_y, idx, idy);
    }

    /**
     * 从图片文件生成刷新命令,偏移为 0
     * index_x 刷新坐标的 x 坐标
     * index_y 刷新坐标的 y 坐标
     */
    public static byte[] getImgDataFromFileWithOffset(int screen, String outputPath, int index_x, int index_y, int idx, int idy) {
        final Bitmap input = BitmapFactory.decodeFile(outputPath);
        if (input == null) {
            throw new RuntimeException("Failed to convert File to Bitmap，outputPath：" + outputPath);
        }
        // Passes an offset of 0 to the seven-argument native overload.
        return getImgData(screen, input, index_x, index_y, 0, idx, idy);
    }

    /**
     * 屏幕上展示的实际RGB
     */
    public static native int[] colorMapAndDither(int type, Object input);

    /**
     * 根据屏幕类型和参数生成命令数据
     */
    public static native byte[] getCmd(int type, int[] description);

    /**
     * 生成刷新命令
     * index_x 刷新坐标的 x 坐标
     * index_y 刷新坐标的 y 坐标
     * input 输入图片
     */
    public static native byte[] getImgData(int screen, Object input, int index_x, int index_y, int idx, int idy);

    /**
     * 生成刷新命令(带偏移参数)
     * index_x 刷新坐标的 x 坐标
     * index_y 刷新坐标的 y 坐标
     * input 输入图片
     */
    public static native byte[] getImgData(int screen, Object input, int index_x, int index_y, int offset, int idx, int idy);
}
