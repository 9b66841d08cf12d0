/*
 * Lists each panel with a numeric type code, a pixel size and the dither strategy it uses, and
 * offers group checks and lookup by code. The dither strategies pass this type code to T1000Core,
 * and parseByType maps a code back to its constant.
 */
package com.rallabex.device.t1000.entity;

import com.rallabex.device.t1000.a.DitherStrategy;
import com.rallabex.device.t1000.a.KaleidoscopeDitherStrategy;
import com.rallabex.device.t1000.a.Screen25DitherStrategy;
import com.rallabex.device.t1000.a.Screen25E5DitherStrategy;
import com.rallabex.device.t1000.a.Screen25E6DitherStrategy;
import com.rallabex.device.t1000.a.Screen28DitherStrategy;
import com.rallabex.device.t1000.a.UnsupportedDitherStrategy;

public enum ScreenType {
    SCREEN_25_3(0, 3200, 1800, new Screen25DitherStrategy()),
    SCREEN_31_2(1, 1440, 2560, new UnsupportedDitherStrategy()),
    SCREEN_25_3_MONOCHROME(2, 3200, 1800, new UnsupportedDitherStrategy()),
    SCREEN_42_MONOCHROME(3, 2880, 2160, new UnsupportedDitherStrategy()),
    SCREEN_25_3_E6(4, 3200, 1800, new Screen25E6DitherStrategy()),
    SCREEN_28(5, 3840, 1080, new Screen28DitherStrategy()),
    SCREEN_25_3_E5(6, 3200, 1800, new Screen25E5DitherStrategy()),
    SCREEN_13_3_MONOCHROME(7, 1600, 1200, new UnsupportedDitherStrategy()),
    SCREEN_25_3_KALEIDOSCOPE(8, 3200, 1800, new KaleidoscopeDitherStrategy()),
    /**
     * That constructor sets mode 1 whatever byte it gets, so this constant dithers as the 13.3
     * panel, while SCREEN_25_3_KALEIDOSCOPE keeps mode 0.
     */
    SCREEN_13_3_KALEIDOSCOPE(9, 1600, 1200, new KaleidoscopeDitherStrategy((byte) 0x00)),
    SCREEN_28_MONOCHROME(10, 3840, 1080, new UnsupportedDitherStrategy()),
    /**
     * The codes jump from 10 to 20, so type is not the ordinal.
     */
    SCREEN_31_2_MONOCHROME_8951(20, 1440, 640, new UnsupportedDitherStrategy());

    public final int type;
    public final int width;
    public final int height;
    public final DitherStrategy ditherStrategy;

    private ScreenType(int type, int width, int height, DitherStrategy ditherStrategy) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.ditherStrategy = ditherStrategy;
    }

    /**
     * These checks compare identities, so a null argument returns false.
     */
    public static boolean is8951Screen(ScreenType screenType) {
        return (screenType == SCREEN_13_3_MONOCHROME || screenType == SCREEN_13_3_KALEIDOSCOPE || screenType == SCREEN_31_2_MONOCHROME_8951);
    }

    public static boolean isColorsScreen(ScreenType screenType) {
        return (screenType == SCREEN_25_3 || screenType == SCREEN_25_3_E6 || screenType == SCREEN_28 || screenType == SCREEN_25_3_E5);
    }

    public static boolean isKaleidoscopeScreen(ScreenType screenType) {
        return (screenType == SCREEN_25_3_KALEIDOSCOPE || screenType == SCREEN_13_3_KALEIDOSCOPE);
    }

    /**
     * Scans values() in order; an unknown code such as 11 returns null, so callers must check the
     * result before use.
     */
    public static ScreenType parseByType(int type) {
        for (ScreenType screenType : values()) {
            if (screenType.type == type)
                return screenType;
        }
        return null;
    }
}
