/*
 * Wraps the TvTimerManager singleton behind a lazily created singleton of its own. Sleep, on/off
 * timer, clock and EPG timer calls pass straight through, converting between this package's value
 * types and the library's. Enum values cross that boundary by ordinal, and record types are copied
 * field by field. Countdown listeners are wrapped in AdapterOnCountdownEventListener. A static map
 * from each caller's listener to its adapter lets a later unregister call find the adapter that
 * was actually registered. Callers must go through getInstance, since the constructor is private
 * and is where the library manager is fetched.
 */
package com.elsania.tv;

import android.text.format.Time;

import com.elsania.tv.common.listener.OnCtvCountdownEventListener;
import com.elsania.tv.common.vo.CtvEpgEventTimerInfo;
import com.elsania.tv.common.vo.CtvOnTimeTvDescriptor;
import com.elsania.tv.dtv.vo.CtvEnumEpgTimerCheck;
import com.elsania.tv.vo.EnumTimeOnTimerSource;
import com.telteren.android.tv.TvTimerManager;
import com.telteren.android.tvapi.common.vo.EpgEventTimerInfo;
import com.telteren.android.tvapi.common.vo.OnTimeTvDescriptor;
import com.telteren.android.tvapi.common.vo.StandardTime;
import com.telteren.android.tvapi.dtv.vo.EnumEpgTimerCheck;

import java.util.HashMap;

public class CtvTimerManager
{
    /**
     * Fetched by the constructor, which getInstance runs at most once, and shared by every method
     * of the single instance.
     */
    private static TvTimerManager mTvTimerMgr = null;
    /**
     * volatile so that the unlocked null check in getInstance never sees a reference to a
     * half-constructed object.
     */
    private static volatile CtvTimerManager mInstance = null;
    private static final String TAG = "CtvTimerManager";
    /**
     * Mode codes named by sleep duration, declared out of numeric order; OFF is 0 and the
     * durations take 1 through 8.
     */
    public static final int SLEEP_TIME_120MIN = 6;
    public static final int SLEEP_TIME_180MIN = 7;
    public static final int SLEEP_TIME_240MIN = 8;
    public static final int SLEEP_TIME_30MIN = 3;
    public static final int SLEEP_TIME_60MIN = 4;
    public static final int SLEEP_TIME_90MIN = 5;
    public static final int SLEEP_TIME_10MIN = 1;
    public static final int SLEEP_TIME_20MIN = 2;
    public static final int SLEEP_TIME_OFF = 0;
    public static final int TVTIMER_LAST_MINUTE_UPDATE = 2;
    public static final int TVTIMER_LAST_MINUTE_WARN = 1;
    public static final int TVTIMER_SYSTEM_CLOCK_CHANGE = 5;
    public static final int TVTIMER_BEAT_ONE_SECOND = 4;
    public static final int TVTIMER_DESTROY_COUNTDOWN = 0;
    public static final int TVTIMER_POWER_DOWNTIME = 3;
    public static final int TVTIMER_SIGNAL_LOCK = 6;
    public static final int TVTIMER_EPG_TIME_UP = 7;
    public static final int TVTIMER_EPG_TIMER_COUNTDOWN = 8;
    public static final int TVTIMER_EPG_TIMER_RECORD_START = 9;
    public static final int TVTIMER_PVR_NOTIFY_RECORD_STOP = 10;
    public static final int TVTIMER_OAD_TIME_SCAN = 11;
    public static final int EPG_TIMER_ACTION_NONE = 0;
    public static final int EPG_TIMER_ACTION_REMINDER = 1;
    public static final int EPG_TIMER_ACTION_RECORDER_START = 2;
    public static final int EPG_TIMER_ACTION_RECORDER_STOP = 3;
    public static final int EPG_TIMER_ACTION_CI_OP_REFRESH = 4;
    public static final int EPG_TIMECHECK_NONE = 0;
    public static final int EPG_TIMECHECK_SUCCESS = 1;
    public static final int EPG_TIMECHECK_PAST = 2;
    public static final int EPG_TIMECHECK_OVERLAY = 3;
    public static final int EPG_TIMECHECK_ENDTIME_BEFORE_START = 4;
    public static final int EPG_TIMECHECK_ENDTIME_EXCEED_PERIOD = 5;
    public static final int DAYLIGHT_SAVING_AUTO = 0;
    public static final int DAYLIGHT_SAVING_USER_OFF = 1;
    public static final int DAYLIGHT_SAVING_USER_ON = 2;
    /**
     * Keyed by the caller's listener, so lookups use that listener's equals and hashCode. The
     * value is the adapter given to TvTimerManager, which is the only object the library knows and
     * so the one that must be unregistered.
     */
    private static HashMap<OnCtvCountdownEventListener, TvTimerManager.OnCountdownEventListener >  mCountdownEventListenerMap =
            new HashMap<OnCtvCountdownEventListener, TvTimerManager.OnCountdownEventListener>();
    private CtvTimerManager() {
        if (mTvTimerMgr == null)
            mTvTimerMgr = TvTimerManager.getInstance();
    }

    public static CtvTimerManager getInstance()
    {
        if (mInstance == null)
        {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (CtvTimerManager.class)
            {
                if (mInstance == null)
                {
                    mInstance = new CtvTimerManager();
                }
            }
        }
        return mInstance;
    }

    @Deprecated
    public CtvEnumEpgTimerCheck addEpgEvent(CtvEpgEventTimerInfo eventInfo) {
        // Each field of the caller's record is copied one to one into a fresh library record
        // before it is handed on.
        EpgEventTimerInfo mstarInfo = new EpgEventTimerInfo();
        mstarInfo.checkSum = eventInfo.checkSum;
        mstarInfo.enTimerType = eventInfo.enTimerType;
        mstarInfo.enRepeatMode = eventInfo.enRepeatMode;
        mstarInfo.startTime = eventInfo.startTime;
        mstarInfo.durationTime = eventInfo.durationTime;
        mstarInfo.serviceType = eventInfo.serviceType;
        mstarInfo.serviceNumber = eventInfo.serviceNumber;
        mstarInfo.eventID = eventInfo.eventID;
        mstarInfo.majorNumber = eventInfo.majorNumber;
        mstarInfo.minorNumber = eventInfo.minorNumber;
        mstarInfo.isEndTimeBeforeStart = eventInfo.isEndTimeBeforeStart;
        EnumEpgTimerCheck res = mTvTimerMgr.addEpgEvent(mstarInfo);
        // The library result is mapped by position, so both enums must list their constants in the
        // same order. A library constant at an index past the end of CtvEnumEpgTimerCheck would
        // throw ArrayIndexOutOfBoundsException.
        return CtvEnumEpgTimerCheck.values()[res.ordinal()];
    }

    public void cancelEpgTimerEvent(int serviceType, boolean isMajorChannel) {
        mTvTimerMgr.cancelEpgTimerEvent(serviceType, isMajorChannel);
    }

    public Time convertSeconds2StTime(int seconds) {
        return mTvTimerMgr.convertSeconds2StTime(seconds);
    }

    public boolean delAllEpgEvent() {
        return mTvTimerMgr.delAllEpgEvent();
    }

    public boolean delEpgEvent(int serviceNumber) {
        return mTvTimerMgr.delEpgEvent(serviceNumber);
    }

    public int getClockOffset() {
        return mTvTimerMgr.getClockOffset();
    }

    public Time getCurrentTvTime() {
        Time time = mTvTimerMgr.getCurTimer();
        // android.text.format.Time counts months from 0, and the month from getCurTimer is lowered
        // by one before return, so a value of 5 comes back as 4.
        time.month -= 1;
        return time;
    }

    public CtvEpgEventTimerInfo getEpgTimerEventByIndex(int index) {
        EpgEventTimerInfo mstarInfo = mTvTimerMgr.getEpgTimerEventByIndex(index);
        // Constructor arguments follow the same field order that addEpgEvent copies, so a record
        // read back carries the same values it was added with.
        CtvEpgEventTimerInfo info = new CtvEpgEventTimerInfo(mstarInfo.checkSum,
            mstarInfo.enTimerType, mstarInfo.enRepeatMode, mstarInfo.startTime,
            mstarInfo.durationTime, mstarInfo.serviceType, mstarInfo.serviceNumber,
            mstarInfo.eventID, mstarInfo.majorNumber, mstarInfo.minorNumber,
            mstarInfo.isEndTimeBeforeStart);
        return info;
    }

    public int getEpgTimerEventCount() {
        return mTvTimerMgr.getEpgTimerEventCount();
    }

    public CtvOnTimeTvDescriptor getOnTimeEvent() {
        OnTimeTvDescriptor mstarInfo = mTvTimerMgr.getOnTimeEvent();
        // The timer source is mapped by ordinal into this package's EnumTimeOnTimerSource, while
        // channel number and volume are passed unchanged.
        return new CtvOnTimeTvDescriptor(
            EnumTimeOnTimerSource.values()[mstarInfo.enTVSrc.ordinal()],
            mstarInfo.mChNo, mstarInfo.mVol);
    }

    public int getSleepTimeMode() {
        return mTvTimerMgr.getSleepTimeMode();
    }

    public Time getTvOffTimer() {
        StandardTime st = mTvTimerMgr.getOffTimer();
        Time mTime = new Time(st);

        String msg = ("getTvOffTimer:" + mTime.year + "." + mTime.month + "."
                + mTime.monthDay + "." + mTime.hour + "." + mTime.minute + "." + mTime.second);

        return mTime;
    }

    public Time getTvOnTimer() {
        StandardTime stTime = mTvTimerMgr.getOnTimer();
        Time mTime = new Time(stTime);

        String msg = ("getTvOnTimer, return Time " + "year = " + mTime.year + ", month = "
                + mTime.month + ", day = " + mTime.monthDay + ", hour = " + mTime.hour
                + ", minute = " + mTime.minute + ", second = " + mTime.second);

        return mTime;
    }

    public boolean isOffTimerEnable() {
        return mTvTimerMgr.isOffTimerEnable();
    }

    public boolean isOnTimerEnable() {
        return mTvTimerMgr.isOnTimerEnable();
    }

    public boolean registerOnCtvCountdownEventListener(
        OnCtvCountdownEventListener listener) {
        // A new adapter is made on every call, even for a listener already in the map.
        AdapterOnCountdownEventListener ctvListener = new AdapterOnCountdownEventListener(listener);
        // Registering the same listener again replaces its map entry, and the earlier adapter is
        // unregistered from TvTimerManager.
        TvTimerManager.OnCountdownEventListener oldListener =
            mCountdownEventListenerMap.put(listener, ctvListener);
        if (oldListener != null)
            mTvTimerMgr.unregisterOnCountdownEventListener(oldListener);
        // The result reports only the library registration; the map entry has already been written
        // whether this returns true or false.
        return mTvTimerMgr.registerOnCountdownEventListener(ctvListener);
    }

    public boolean setOffTimerEnable(boolean enabled) {
        return mTvTimerMgr.setOffTimerEnable(enabled);
    }

    public boolean setOnTimeEvent(CtvOnTimeTvDescriptor descriptor) {
        // Mirror of getOnTimeEvent: the source enum is mapped back to the library type by ordinal,
        // so the two enums must stay in the same order.
        OnTimeTvDescriptor eventInfo = new OnTimeTvDescriptor(
                com.telteren.android.tvapi.common.vo.EnumTimeOnTimerSource
                        .values()[descriptor.enTVSrc.ordinal()],
                descriptor.mChNo, descriptor.mVol);
        return mTvTimerMgr.setOnTimeEvent(eventInfo);
    }

    public boolean setOnTimerEnable(boolean enable) {
        return mTvTimerMgr.setOnTimerEnable(enable);
    }

    public boolean setSleepTimeMode(int timeMode) {
        return mTvTimerMgr.setSleepTimeMode(timeMode);
    }

    public boolean setTvOffTimer(Time time) {
        String msg = ("setTvOffTimer:" + time.year + "." + time.month + "." + time.monthDay + "."
                + time.hour + "." + time.minute + "." + time.second);

        StandardTime stTime = new StandardTime();
        stTime.set(time);
        // The month is taken from the TV's current clock, not from the given time
        stTime.month = mTvTimerMgr.getCurTimer().month;
        return mTvTimerMgr.setOffTimer(stTime);
    }

    public boolean setTvOnTimer(Time time) {
        StandardTime stTime = new StandardTime();
        // Unlike setTvOffTimer, the month of the given Time is kept as it is.
        stTime.set(time);
        return mTvTimerMgr.setOnTimer(stTime);
    }

    public boolean unregisterOnCtvCountdownEventListener(OnCtvCountdownEventListener listener) {
        // remove both drops the map entry and yields the adapter to unregister. For a listener
        // that was never registered it yields null, and that null is what gets passed on.
        return mTvTimerMgr.unregisterOnCountdownEventListener(
            mCountdownEventListenerMap.remove(listener));
    }

    /**
     * Non-static inner class, so each adapter also holds a reference to the CtvTimerManager that
     * created it.
     */
    public class AdapterOnCountdownEventListener implements TvTimerManager.OnCountdownEventListener
    {
        OnCtvCountdownEventListener mOnCtvCountdownEventListener;

        public AdapterOnCountdownEventListener(OnCtvCountdownEventListener listener)
        {
            mOnCtvCountdownEventListener = listener;
        }

        @Override
        public boolean onCountdownEvent(int action, int remainTime, int info)
        {
            // action, remainTime and info are forwarded unchanged, and the wrapped listener's
            // return value becomes the library callback's result.
            return mOnCtvCountdownEventListener.onCtvCountdownEvent(action, remainTime, info);
        }
    }

}
