/*
 * Subclasses turn a bitmap into dithered ARGB pixels; ditherBitmap copies them into a new bitmap
 * of equal size.
 */
package com.rallabex.device.t1000.a;

import android.graphics.Bitmap;

/**
 * 抖动策略
 */
public abstract class DitherStrategy {
    public abstract int[] dither(Bitmap bitmap);

    public final Bitmap ditherBitmap(Bitmap bitmap) {
        int[] dithered = dither(bitmap);
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        Bitmap ditheredBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // The stride is width, so the array needs width*height pixels in row order.
        ditheredBitmap.setPixels(dithered, 0, width, 0, 0, width, height);
        return ditheredBitmap;
    }
}
