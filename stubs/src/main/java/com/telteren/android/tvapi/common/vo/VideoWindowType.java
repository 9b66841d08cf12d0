/*
 * Stand-in for the Mstar TV firmware API's com.telteren.android.tvapi.common.vo.VideoWindowType (a window rect in
 * panel pixels).
 */
package com.telteren.android.tvapi.common.vo;

public class VideoWindowType {
    public int x;
    public int y;
    public int width;
    public int height;

    @Override
    public String toString() {
        return x + "," + y + "," + width + "," + height;
    }
}
