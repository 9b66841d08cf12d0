/*
 * Picks and caches one platform-specific implementation of a small set of TV settings calls: eco
 * mode, LCN, auto-sleep time, regional channel lists, SCART RGB mode and tuning frequency.
 * getInstance reads the board platform property, loads the matching subclass by reflection through
 * its public no-argument constructor, and keeps the result in a static field. The choice is made
 * once. Later calls return the cached object, and callers use only the abstract methods declared
 * here.
 */
package com.elsania.tv;

import android.os.SystemProperties;

import com.elsania.tv.dtv.vo.CtvDvbRegionChannelListInfo;

import java.lang.reflect.Constructor;

public abstract class CtvExtraApiManager {

    private static final String TAG = "CtvExtraApiManager";
    /**
     * Set by the first getInstance call that succeeds and never replaced afterwards; it stays null
     * while loading or construction fails.
     */
    private static CtvExtraApiManager mInstance;
    /**
     * Overwritten with the property value on every getInstance call, even when the cached instance
     * is returned and the value is not used.
     */
    private static String sPlatform;

    public static CtvExtraApiManager getInstance() {
        String board = SystemProperties.get("ro.board.platform");
        sPlatform = board;
        Class ctvExtraApiManager = null;
        Class[] clParams = new Class[] {};
        Constructor constructor = null;

        if(mInstance == null) {
            try{
                // Three known board names each map to their own subclass; any other property value
                // loads the default subclass.
                ctvExtraApiManager = "messi".equals(sPlatform) ? Class
                        .forName("com.elsania.tv.CtvExtraApiManagerMessi")
                        : "monet".equals(sPlatform) ? Class
                                .forName("com.elsania.tv.CtvExtraApiManagerMonet")
                                : "macan".equals(sPlatform) ? Class
                                        .forName("com.elsania.tv.CtvExtraApiManagerMacan")
                                        : Class.forName("com.elsania.tv.CtvExtraApiManagerDefault");

                // The chosen subclass needs a public no-argument constructor, because
                // getConstructor with an empty parameter array finds only that one.
                constructor = ctvExtraApiManager.getConstructor(clParams);
                mInstance = (CtvExtraApiManager) constructor.newInstance();
            } catch (Exception e) {
            }
        }

        // Returns null when any step above threw, since the exception is swallowed; mInstance then
        // stays null and the next call tries again.
        return mInstance;
    }

    public abstract int getECOMode();
    public abstract boolean getLcnOnOff();
    public abstract int  getNoActionAutoSleepTime();
    public abstract CtvDvbRegionChannelListInfo getRegionChannellistInfo();
    public abstract boolean getScartRGBMode();
    public abstract boolean setRegionalChannelListID(int id);
    public abstract void setECOMode(int mode);
    public abstract void setLcnOnOff(boolean val);
    public abstract void ResetHomeModeTimer();
    public abstract boolean SetNoActionAutoSleepTime(int sec);
    /**
     * Implementations report whether the change was accepted; the Messi subclass always returns
     * false.
     */
    public abstract boolean changeTuningFrequency(int freq);
}
