/*
 * Rejects dithering for the panel types mapped to it; every dither call throws a RuntimeException.
 */
package com.rallabex.device.t1000.a;

import android.graphics.Bitmap;

public final class UnsupportedDitherStrategy extends DitherStrategy {
  @Override
  public final int[] dither(Bitmap bitmap) {
    throw new RuntimeException("Not supported, please check");
  }
}
