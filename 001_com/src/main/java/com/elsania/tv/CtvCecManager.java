/*
 * Wraps the platform HDMI CEC manager in a lazily created singleton whose constructor stores that
 * manager in a static field. Most calls pass straight through. The configuration getter and setter
 * copy the same nine setting fields between the platform CecSetting and this package's
 * CtvCecSetting, one in each direction. getInstance here applies no TV system check before
 * creating or returning the instance.
 */
package com.elsania.tv;

import com.elsania.tv.common.vo.CtvCecSetting;
import com.telteren.android.tv.TvCecManager;
import com.telteren.android.tvapi.common.vo.CecSetting;

/**
 * Specific implements of Hdmi CEC function.
 * 
 */

public class CtvCecManager {
    /**
     * Integer device codes 1 to 16, with E_TV declared below as 0. They are defined for callers,
     * and the methods here take raw ints rather than referencing them.
     */
    public final static int E_RECORDER1 = 1;
    public final static int E_RECORDER2 = 2;
    public final static int E_TUNER1 = 3;
    public final static int E_PLAYBACK1 = 4;
    public final static int E_AUDIO_SYS = 5;
    public final static int E_TUNER2 = 6;
    public final static int E_TUNER3 = 7;
    public final static int E_PLAYBACK2 = 8;
    public final static int E_RECORER3 = 9;
    public final static int E_TUNER4 = 10;
    public final static int E_PLYBACK3 = 11;
    public final static int E_RESERVED1 = 12;
    public final static int E_RESERVED2 = 13;
    public final static int E_FREE_USE = 14;
    public final static int E_UNREGISTERED = 15;
    public final static int E_BROADCAST = 16;
    /**
     * Command codes 0 to 6 for callers; the wrapper methods pass raw integers and do not use these
     * constants themselves.
     */
    public final static int TVCEC_IMAGE_VIEW_ON = 0;
    public final static int TVCEC_TEXT_VIEW_ON = 1;
    public final static int TVCEC_STANDBY = 2;
    public final static int TVCEC_SET_MENU_LANGUAGE = 3;
    public final static int TVCEC_SOURCE_SWITCH = 4;
    public final static int TVCEC_SEL_DIGITAL_SERVICE_DVB = 5;
    public final static int TVCEC_POP_AMP_CONNECT = 6;
    public final static int E_TV = 0;
    private static final String TAG = "CtvCecManager";
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile CtvCecManager mInstance;
    private static TvCecManager mTvCecMgr;

    /**
         * A constructor not a singleton entity
         */

    private CtvCecManager() {
        // Fetches the platform manager only if no earlier construction has already stored it in
        // the static field.
        if (mTvCecMgr == null) {
            mTvCecMgr = TvCecManager.getInstance();
        }
    }

    /**
     * Get the only instance of this class
     * 
     * @return The only instance of this class, singleton
     */
    public static CtvCecManager getInstance() {
        // The outer check avoids locking after creation. The inner check under the class lock
        // stops racing threads from each building an instance.
        if (mInstance == null) {
            synchronized (CtvCecManager.class) {
                if (mInstance == null) {
                    mInstance = new CtvCecManager();
                }
            }
        }
        return mInstance;
    }

    public CtvCecSetting getCecConfiguration() {
        // Copies the platform setting into the wrapper through positional constructor arguments,
        // so the argument order must match CtvCecSetting's constructor.
        CecSetting cecSetting = mTvCecMgr.getCecConfiguration();
        CtvCecSetting ctvCecSetting = new CtvCecSetting(
                cecSetting.checkSum, cecSetting.cecStatus,
                cecSetting.autoStandby, cecSetting.arcStatus,
                cecSetting.audioModeStatus, cecSetting.tvAutoPowerOn,
                cecSetting.amplifierControl, cecSetting.speakerPreference,
                cecSetting.quickMenuSpeakerPreference);
        return ctvCecSetting;
    }

    public String getDeviceName(int iport) {
        return mTvCecMgr.getDeviceName(iport);
    }

    public void routingChangeInDeviceListSetting(int hdmiport) {
        mTvCecMgr.routingChangeInDeviceListSetting(hdmiport);

    }

    public boolean sendCecKey(int cecKey) {
        return mTvCecMgr.sendCecKey(cecKey);
    }

    public boolean setCecConfiguration(CtvCecSetting ctvCecSetting) {
        // Fills a fresh platform object field by field. checkSum is copied as given rather than
        // computed here, so the stored value is whatever the caller placed in the wrapper.
        CecSetting cecSet = new CecSetting();
        cecSet.checkSum = ctvCecSetting.checkSum;
        cecSet.cecStatus = ctvCecSetting.cecStatus;
        cecSet.autoStandby = ctvCecSetting.autoStandby;
        cecSet.arcStatus = ctvCecSetting.arcStatus;
        cecSet.audioModeStatus = ctvCecSetting.audioModeStatus;
        cecSet.tvAutoPowerOn = ctvCecSetting.tvAutoPowerOn;
        cecSet.amplifierControl = ctvCecSetting.amplifierControl;
        cecSet.speakerPreference = ctvCecSetting.speakerPreference;
        cecSet.quickMenuSpeakerPreference = ctvCecSetting.quickMenuSpeakerPreference;
        // Returns the platform call's result unchanged, so success or failure is decided entirely
        // by the underlying manager.
        return mTvCecMgr.setCecConfiguration(cecSet);
    }
}
