/*
 * Implements the platform settings calls for one board by forwarding each to a framework TV
 * manager singleton. Each manager reference is a static field filled on first use, so all
 * instances share them and no setup call is needed before any method. Most methods return the
 * framework result unchanged. The region channel list is copied into this package's own value
 * types, SCART RGB mode turns any exception into false, and tuning frequency changes are refused.
 */
package com.elsania.tv;

import com.elsania.tv.dtv.vo.CtvDvbChannelListInfo;
import com.elsania.tv.dtv.vo.CtvDvbRegionChannelListInfo;
import com.telteren.android.tv.TvChannelManager;
import com.telteren.android.tv.TvCommonManager;
import com.telteren.android.tv.TvDvbChannelManager;
import com.telteren.android.tv.TvTimerManager;
import com.telteren.android.tvapi.common.TvManager;
import com.telteren.android.tvapi.dtv.dvb.vo.DvbRegionChannelListInfo;

public class CtvExtraApiManagerMessi extends CtvExtraApiManager{

    private static final String TAG = "CtvExtraApiManagerMessi";
    /**
     * These static references are shared by all instances; each is fetched by the first call that
     * needs it and reused afterwards. The timer manager serves three methods, the common, channel
     * and DVB channel managers two each, and TvManager one.
     */
    private static TvCommonManager mTvCommonMgr;
    private static TvDvbChannelManager mTvDvbChannelMgr;
    private static TvChannelManager mTvChnMgr;
    private static TvManager mTvMgr;
    private static TvTimerManager mTvTimerMgr;

    @Override
    public int getECOMode() {
        if (mTvCommonMgr == null) {
            mTvCommonMgr = TvCommonManager.getInstance();
        }
        return mTvCommonMgr.getECOMode();
    }

    @Override
    public boolean getLcnOnOff() {
        if(mTvChnMgr == null) {
            mTvChnMgr = TvChannelManager.getInstance();
        }
        return mTvChnMgr.getLcnOnOff();
    }

    @Override
    public int getNoActionAutoSleepTime() {
        if(mTvTimerMgr == null) {
            mTvTimerMgr = TvTimerManager.getInstance();
        }
        return mTvTimerMgr.getNoActionAutoSleepTime();
    }

    @Override
    public CtvDvbRegionChannelListInfo getRegionChannellistInfo() {
        if(mTvDvbChannelMgr == null) {
            mTvDvbChannelMgr = TvDvbChannelManager.getInstance();
        }
        // The framework result is not returned as is but copied field by field into this package's
        // value types below.
        DvbRegionChannelListInfo tmpInfo = mTvDvbChannelMgr.getRegionChannellistInfo();
        CtvDvbRegionChannelListInfo ctvDvbRegionChannelListInfo = new CtvDvbRegionChannelListInfo();
        // count is copied before the list check, so a result whose list is null still carries the
        // framework's count.
        ctvDvbRegionChannelListInfo.count = tmpInfo.count;
        if(tmpInfo.list == null) {
            return ctvDvbRegionChannelListInfo;
        }
        int length = tmpInfo.list.length;
        // The target list is allocated only when the new wrapper has none; it then gets one empty
        // entry per source element, for example three entries for a three-element source list,
        // ready for the loop below.
        if(ctvDvbRegionChannelListInfo.list == null) {
            ctvDvbRegionChannelListInfo.list = new CtvDvbChannelListInfo[length];
            for(int i=0; i < length; i++) {
                ctvDvbRegionChannelListInfo.list[i] = new CtvDvbChannelListInfo();
            }
        }
        // Only id and name are copied; the loop runs over the source length, so the target list
        // must hold at least that many entries.
        for(int i=0; i < length; i++) {
            ctvDvbRegionChannelListInfo.list[i].id = tmpInfo.list[i].id;
            ctvDvbRegionChannelListInfo.list[i].name = tmpInfo.list[i].name;
        }
        return ctvDvbRegionChannelListInfo;
    }

    @Override
    public boolean getScartRGBMode() {
        if(mTvMgr == null) {
            mTvMgr = TvManager.getInstance();
        }
        // Any exception from the framework call is reported as false, so false means either that
        // RGB mode is off or that the query failed.
        try {
            return mTvMgr.getScartRGBMode();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setECOMode(int mode) {
        if (mTvCommonMgr == null) {
            mTvCommonMgr = TvCommonManager.getInstance();
        }
        mTvCommonMgr.setECOMode(mode);
    }

    @Override
    public void setLcnOnOff(boolean val) {
        if(mTvChnMgr == null) {
            mTvChnMgr = TvChannelManager.getInstance();
        }
        mTvChnMgr.setLcnOnOff(val);
    }

    @Override
    public boolean setRegionalChannelListID(int id) {
        if(mTvDvbChannelMgr == null) {
            mTvDvbChannelMgr = TvDvbChannelManager.getInstance();
        }
        return mTvDvbChannelMgr.setRegionalChannelListID(id);
    }

    @Override
    public void ResetHomeModeTimer() {
        if(mTvTimerMgr == null) {
            mTvTimerMgr = TvTimerManager.getInstance();
        }
        mTvTimerMgr.ResetHomeModeTimer();
    }

    @Override
    public boolean SetNoActionAutoSleepTime(int sec) {
        if(mTvTimerMgr == null) {
            mTvTimerMgr = TvTimerManager.getInstance();
        }
        // The framework's success flag is passed straight back.
        return mTvTimerMgr.SetNoActionAutoSleepTime(sec);
    }
    @Override
    //not supported on this platform
    public boolean changeTuningFrequency(int freq) {
        // Returns false without calling any framework manager, whatever freq is.
        return false;
    }
}
