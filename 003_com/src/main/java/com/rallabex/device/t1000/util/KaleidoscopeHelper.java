package com.rallabex.device.t1000.util;

import android.graphics.Bitmap;

import com.rallabex.device.t1000.entity.ScreenType;

/**
 * Kaleidoscope (colour) panels take a bitmap of their full resolution; other sizes are scaled to
 * it.
 */
public class KaleidoscopeHelper {
    public static Bitmap adaptBitmap(Bitmap bitmap) {
        int w = ScreenType.SCREEN_25_3_KALEIDOSCOPE.width;
        int h = ScreenType.SCREEN_25_3_KALEIDOSCOPE.height;
        if (bitmap == null || (bitmap.getWidth() == w && bitmap.getHeight() == h))
            return bitmap;
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
