/*
 * Turns images into T1000 screen data through T1000Core, optionally after the screen type's
 * DitherStrategy remaps colours and dithers them. The dither overloads load or take a Bitmap,
 * dither it, then pass it to bitmapFlip. getImgData instead hands the file path straight to the
 * core. The four listed screen types get zero offsets, and a null result from the core becomes a
 * RuntimeException.
 */
package com.rallabex.device.t1000.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rallabex.device.t1000.T1000Core;
import com.rallabex.device.t1000.a.DitherStrategy;
import com.rallabex.device.t1000.entity.ScreenType;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class T1000Utils {
    /**
     * Matched case-sensitively against the text after the last dot, so only all-lower or all-upper
     * forms pass; for example "Jpg" is rejected.
     */
    public final static List<String> imageExtensions = Arrays.asList("bmp", "BMP", "pgm", "PGM", "png", "PNG", "jpg", "JPG", "jpeg", "JPEG");

    /**
     * 按屏幕类型把位图转换为数据，部分屏幕不使用偏移量
     *
     * @param screenType 屏幕类型
     * @param bitmap     图片
     * @return 处理完成的byte[]数据
     */
    public static byte[] bitmapFlip(ScreenType screenType, Bitmap bitmap, int xX, int yY, int offsetX, int offsetY) {
        byte[] bytes = null;
        // For these four screen types the caller's offsetX and offsetY are ignored, and 0, 0 is
        // passed instead.
        if (screenType == ScreenType.SCREEN_25_3_E6 || screenType == ScreenType.SCREEN_13_3_MONOCHROME
                || screenType == ScreenType.SCREEN_25_3_KALEIDOSCOPE || screenType == ScreenType.SCREEN_13_3_KALEIDOSCOPE) {
            //这几种屏幕不需要偏移
            bytes = T1000Core.getImgData(screenType.type, bitmap, xX, yY, 0, 0);
        } else {
            bytes = T1000Core.getImgData(screenType.type, bitmap, xX, yY, offsetX, offsetY);
        }
        // A null from the core is turned into an exception rather than returned.
        if (bytes == null) {
            throw new RuntimeException("处理异常");
        }
        return bytes;
    }

    /**
     * 颜色映射和抖动
     */
    public static Bitmap colorMapAndDither(ScreenType screenType, Bitmap bitmap) {
        // Fails with a message when screenType is null, before its strategy field is read.
        if (screenType == null) {
            throw new NullPointerException("screenType 为空");
        }
        DitherStrategy ditherStrategy = screenType.ditherStrategy;
        Bitmap newBitmap = ditherStrategy.ditherBitmap(bitmap);
        return newBitmap;
    }

    /**
     * 颜色映射和抖动
     */
    public static Bitmap colorMapAndDither(ScreenType screenType, String path) {
        if (screenType == null) {
            throw new NullPointerException("screenType 为空");
        }
        DitherStrategy ditherStrategy = screenType.ditherStrategy;
        File file = new File(path);
        // Existence and readability are checked before decoding, so each of these cases gets its
        // own message.
        if (!file.exists()) {
            throw new RuntimeException("图片不存在");
        }
        if (!file.canRead()) {
            throw new RuntimeException("图片不可读");
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Bitmap newBitmap = ditherStrategy.ditherBitmap(bitmap);
        return newBitmap;
    }

    /**
     * 颜色映射和抖动+偏移处理
     */
    public static byte[] colorMapAndDither(ScreenType screenType, Bitmap bitmap, int xX, int yY, int offsetX, int offsetY) {
        // Dithers first, then converts, so the core receives the remapped bitmap rather than the
        // original.
        Bitmap newBitmap = colorMapAndDither(screenType, bitmap);
        return bitmapFlip(screenType, newBitmap, xX, yY, offsetX, offsetY);
    }

    /**
     * 颜色映射和抖动+偏移处理
     */
    public static byte[] colorMapAndDither(ScreenType screenType, String path, int xX, int yY, int offsetX, int offsetY) {
        Bitmap newBitmap = colorMapAndDither(screenType, path);
        return bitmapFlip(screenType, newBitmap, xX, yY, offsetX, offsetY);
    }

    /**
     * 按屏幕类型把图片文件转换为数据，部分屏幕不使用偏移量
     */
    public static byte[] getImgData(ScreenType screenType, String path, int xX, int yY, int offsetX, int offsetY) {
        // With no dot, lastIndexOf gives -1 and the whole path is taken as the extension;
        // "a/b.png" yields "png".
        String s = path.substring(path.lastIndexOf(".") + 1);
        if (!imageExtensions.contains(s)) {
            throw new RuntimeException("不支持图片格式:" + path);
        }
        byte[] bytes = null;
        // Same offset rule as bitmapFlip, but the core reads the file itself, without the
        // DitherStrategy step.
        if (screenType == ScreenType.SCREEN_25_3_E6 || screenType == ScreenType.SCREEN_13_3_MONOCHROME
                || screenType == ScreenType.SCREEN_25_3_KALEIDOSCOPE || screenType == ScreenType.SCREEN_13_3_KALEIDOSCOPE) {
            //这几种屏幕不需要偏移
            bytes = T1000Core.getImgDataFromFile(screenType.type, path, xX, yY, 0, 0);
        } else {
            bytes = T1000Core.getImgDataFromFile(screenType.type, path, xX, yY, offsetX, offsetY);
        }
        if (bytes == null) {
            throw new RuntimeException("处理异常");
        }
        return bytes;
    }
}
