/*
 * Dithers bitmaps for SCREEN_25_3 by passing its type code to T1000Core.colorMapAndDither, and
 * rethrows any exception as a RuntimeException.
 */
package com.rallabex.device.t1000.a;

import android.graphics.Bitmap;

import com.rallabex.device.t1000.T1000Core;
import com.rallabex.device.t1000.entity.ScreenType;

public final class Screen25DitherStrategy extends DitherStrategy {

    @Override
    public final int[] dither(Bitmap bitmap) {
        try {
            return T1000Core.colorMapAndDither(ScreenType.SCREEN_25_3.type, bitmap);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
