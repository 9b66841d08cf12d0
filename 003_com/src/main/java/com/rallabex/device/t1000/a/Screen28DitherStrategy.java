/*
 * Dithers bitmaps for SCREEN_28 by handing its type code and the bitmap to
 * T1000Core.colorMapAndDither, and rethrows any exception as a RuntimeException.
 */
package com.rallabex.device.t1000.a;

import android.graphics.Bitmap;

import com.rallabex.device.t1000.T1000Core;
import com.rallabex.device.t1000.entity.ScreenType;

/**
 * 28
 */
public final class Screen28DitherStrategy extends DitherStrategy {
    @Override
    public final int[] dither(Bitmap bitmap) {
        try {
            return T1000Core.colorMapAndDither(ScreenType.SCREEN_28.type, bitmap);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
