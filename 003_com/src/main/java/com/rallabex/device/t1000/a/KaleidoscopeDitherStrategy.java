/*
 * Dithers for one of two kaleidoscope panels, picked by mode, through T1000Core.colorMapAndDither,
 * and rethrows failures unchecked.
 */
package com.rallabex.device.t1000.a;

import android.graphics.Bitmap;

import com.rallabex.device.t1000.T1000Core;
import com.rallabex.device.t1000.entity.ScreenType;

public final class KaleidoscopeDitherStrategy extends DitherStrategy {
  private int mode = 0;

  public KaleidoscopeDitherStrategy() { }

  public KaleidoscopeDitherStrategy(byte mode) {
    // Any byte selects mode 1, the 13.3 panel; the no-argument constructor keeps mode 0, the 25.3
    // panel.
    this.mode = 1;
  }

  @Override
  public final int[] dither(Bitmap bitmap) {
    ScreenType screenType = (this.mode == 1) ? ScreenType.SCREEN_13_3_KALEIDOSCOPE : ScreenType.SCREEN_25_3_KALEIDOSCOPE;
    try {
      return T1000Core.colorMapAndDither(screenType.type, bitmap);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
