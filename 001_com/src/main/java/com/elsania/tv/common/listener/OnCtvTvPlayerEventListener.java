/*
 * Adapts the platform TV player callback interface to a parallel set of onCtv-prefixed abstract
 * callbacks that a client subclass implements. Every override forwards its arguments in the same
 * order to the matching abstract method and returns that method's boolean unchanged, so the
 * subclass alone decides whether an event counts as consumed. The HbbTV callback is the only one
 * that reshapes data: it copies the platform event info into a CtvHbbtvEventInfo before
 * forwarding. The class holds no fields, so no state is shared between callbacks and no call order
 * is required.
 */
package com.elsania.tv.common.listener;

import com.elsania.tv.common.vo.CtvHbbtvEventInfo;
import com.telteren.android.tvapi.common.listener.OnTvPlayerEventListener;
import com.telteren.android.tvapi.common.vo.HbbtvEventInfo;

/**
 * Description:A listener which the client may use to receive signal,ATV,ATSC/Cable/ISDB,HBBTV,PVR,CI+ related events.
 */
public abstract class OnCtvTvPlayerEventListener implements
        OnTvPlayerEventListener {

    /**
     * Receives the value forwarded by onSignalLock; the int is not checked or translated, so its
     * meaning is whatever the platform sent.
     */
    public abstract boolean onCtvSignalLock(int param);

    public abstract boolean onCtvSignalUnLock(int param);

    public abstract boolean onCtvTvProgramInfoReady(int param);

    public abstract boolean onCtvScreenSaverMode(int param1, int param2);

    /**
     * Gets a CtvHbbtvEventInfo built anew on each call by onHbbtvUiEvent rather than the platform
     * HbbtvEventInfo; the type int arrives unchanged.
     */
    public abstract boolean onCtvHbbtvUiEvent(int tpye, CtvHbbtvEventInfo hbbtvInfo);

    public abstract boolean onCtvDtvPsipTsUpdate(int param1, int param2, int param3);

    /**
     * Receives both EPG update ints from onEpgUpdateList unchanged and in the same order.
     */
    public abstract boolean onCtvEpgUpdateList(int param1, int param2);

    public abstract boolean onCtvDtvChannelInfoUpdate(int param1, int param2, int param3);

    public abstract boolean onCtvEmerencyAlert(int param1, int param2, int param3);

    public abstract boolean onCtvPopupDialog(int param1, int param2, int param3);

    /**
     * The PVR callbacks from here through onCtvPvrNotifyParentalControl each mirror one platform
     * onPvrNotify method with the same parameter count and order.
     */
    public abstract boolean onCtvPvrNotifyRecordTime(int param1, int param2);

    public abstract boolean onCtvPvrNotifyRecordStop(int param);

    public abstract boolean onCtvPvrNotifyRecordSize(int param1, int param2);

    public abstract boolean onCtvPvrNotifyPlaybackTime(int param1, int param2);

    public abstract boolean onCtvPvrNotifyPlaybackBegin(int param);

    public abstract boolean onCtvPvrNotifyPlaybackStop(int param);

    public abstract boolean onCtvPvrNotifyPlaybackSpeedChange(int param);

    public abstract boolean onCtvPvrNotifyOverRun(int param);

    public abstract boolean onCtvPvrNotifyAlwaysTimeShiftProgramReady(int param);

    public abstract boolean onCtvPvrNotifyAlwaysTimeShiftProgramNotReady(int param);

    public abstract boolean onCtvPvrNotifyTimeShiftOverwritesBefore(int param1, int param2);

    public abstract boolean onCtvPvrNotifyTimeShiftOverwritesAfter(int param1, int param2);

    public abstract boolean onCtvPvrNotifyUsbRemoved(int param1, int param2);

    public abstract boolean onCtvPvrNotifyCiPlusRetentionLimitUpdate(int param1, int param2);

    public abstract boolean onCtvPvrNotifyCiPlusProtection(int param);

    public abstract boolean onCtvPvrNotifyParentalControl(int param1, int param2);

    /**
     * The four 4k2k HDMI callbacks each take the same three ints as their platform counterpart,
     * passed in the same order.
     */
    public abstract boolean onCtv4k2kHDMIDisablePip(int param1, int param2, int param3);

    public abstract boolean onCtv4k2kHDMIDisablePop(int param1, int param2, int param3);

    public abstract boolean onCtv4k2kHDMIDisableDualView(int param1, int param2, int param3);

    public abstract boolean onCtv4k2kHDMIDisableTravelingMode(int param1, int param2, int param3);

    /**
     * This message will be reported to the client when the signal is Lock.
     *
     * @param param You can check this value for some information.
     * @return true if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onSignalLock(int param) {
        // Returning the subclass result as is means a false from onCtvSignalLock tells the
        // platform the event was not consumed.
        return onCtvSignalLock(param);
    }

    /**
     * This message will be reported to the client when the signal is UnLock.
     *
     * @param param You can check this value for some information.
     * @return true if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onSignalUnLock(int param) {
        return onCtvSignalUnLock(param);
    }

    /**
     * The callback function which is triggered when the TV program info is ready.
     *
     * @param param You can check this value for some information.
     * @return true if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onTvProgramInfoReady(int param) {
        return onCtvTvProgramInfoReady(param);
    }

    @Override
    public boolean onScreenSaverMode(int param1, int param2) {
        return onCtvScreenSaverMode(param1, param2);
    }

    @Override
    public boolean onHbbtvUiEvent(int type, HbbtvEventInfo hbbtvInfo) {
        // Copies only eEvent and param into a new CtvHbbtvEventInfo, so the subclass never touches
        // the platform object; a null hbbtvInfo throws NullPointerException here, before the
        // subclass is called.
        CtvHbbtvEventInfo ctvHbbtvEventInfo = new CtvHbbtvEventInfo(hbbtvInfo.eEvent, hbbtvInfo.param);
        // Only the info object is converted; type is forwarded as given and the subclass result is
        // returned unchanged.
        boolean ret = onCtvHbbtvUiEvent(type, ctvHbbtvEventInfo);
        return ret;
    }

    @Override
    public boolean onDtvPsipTsUpdate(int param1, int param2, int param3) {
        return onCtvDtvPsipTsUpdate(param1, param2, param3);
    }

    @Override
    public boolean onEpgUpdateList(int param1, int param2) {
        return onCtvEpgUpdateList(param1, param2);
    }

    @Override
    public boolean onDtvChannelInfoUpdate(int param1, int param2, int param3) {
        return onCtvDtvChannelInfoUpdate(param1, param2, param3);
    }

    @Override
    public boolean onEmerencyAlert(int param1, int param2, int param3) {
        // The name keeps the interface's own spelling; because of @Override, correcting it here
        // alone would fail to compile.
        return onCtvEmerencyAlert(param1, param2, param3);
    }

    @Override
    public boolean onPopupDialog(int param1, int param2, int param3) {
        return onCtvPopupDialog(param1, param2, param3);
    }

    @Override
    public boolean onPvrNotifyRecordTime(int param1, int param2) {
        // Both values are plain ints, so swapping their order in a forwarder like this would
        // compile but silently change what subclasses receive.
        return onCtvPvrNotifyRecordTime(param1, param2);
    }

    @Override
    public boolean onPvrNotifyRecordStop(int param) {
        return onCtvPvrNotifyRecordStop(param);
    }

    @Override
    public boolean onPvrNotifyRecordSize(int param1, int param2) {
        return onCtvPvrNotifyRecordSize(param1, param2);
    }

    @Override
    public boolean onPvrNotifyPlaybackTime(int param1, int param2) {
        return onCtvPvrNotifyPlaybackTime(param1, param2);
    }

    @Override
    public boolean onPvrNotifyPlaybackBegin(int param) {
        return onCtvPvrNotifyPlaybackBegin(param);
    }

    @Override
    public boolean onPvrNotifyPlaybackStop(int param) {
        return onCtvPvrNotifyPlaybackStop(param);
    }

    @Override
    public boolean onPvrNotifyPlaybackSpeedChange(int param) {
        return onCtvPvrNotifyPlaybackSpeedChange(param);
    }

    @Override
    public boolean onPvrNotifyOverRun(int param) {
        return onCtvPvrNotifyOverRun(param);
    }

    @Override
    public boolean onPvrNotifyAlwaysTimeShiftProgramReady(int param) {
        return onCtvPvrNotifyAlwaysTimeShiftProgramReady(param);
    }

    @Override
    public boolean onPvrNotifyAlwaysTimeShiftProgramNotReady(int param) {
        return onCtvPvrNotifyAlwaysTimeShiftProgramNotReady(param);
    }

    @Override
    public boolean onPvrNotifyTimeShiftOverwritesBefore(int param1, int param2) {
        // Before and after overwrite notifications go to separate abstract methods; neither
        // forwarder calls the other.
        return onCtvPvrNotifyTimeShiftOverwritesBefore(param1, param2);
    }

    @Override
    public boolean onPvrNotifyTimeShiftOverwritesAfter(int param1, int param2) {
        return onCtvPvrNotifyTimeShiftOverwritesAfter(param1, param2);
    }

    @Override
    public boolean onPvrNotifyUsbRemoved(int param1, int param2) {
        return onCtvPvrNotifyUsbRemoved(param1, param2);
    }

    @Override
    public boolean onPvrNotifyCiPlusRetentionLimitUpdate(int param1, int param2) {
        // The CI+ retention limit values reach the subclass exactly as the platform supplied them.
        return onCtvPvrNotifyCiPlusRetentionLimitUpdate(param1, param2);
    }

    @Override
    public boolean onPvrNotifyCiPlusProtection(int param) {
        // Single-argument PVR forwarders such as this one pass the int straight through with no
        // range check.
        return onCtvPvrNotifyCiPlusProtection(param);
    }

    @Override
    public boolean onPvrNotifyParentalControl(int param1, int param2) {
        return onCtvPvrNotifyParentalControl(param1, param2);
    }

    @Override
    public boolean on4k2kHDMIDisablePip(int param1, int param2, int param3) {
        return onCtv4k2kHDMIDisablePip(param1, param2, param3);
    }

    @Override
    public boolean on4k2kHDMIDisablePop(int param1, int param2, int param3) {
        return onCtv4k2kHDMIDisablePop(param1, param2, param3);
    }

    @Override
    public boolean on4k2kHDMIDisableDualView(int param1, int param2, int param3) {
        return onCtv4k2kHDMIDisableDualView(param1, param2, param3);
    }

    @Override
    public boolean on4k2kHDMIDisableTravelingMode(int param1, int param2, int param3) {
        // Like the other 4k2k forwarders, passes all three ints through in order and returns the
        // subclass result.
        return onCtv4k2kHDMIDisableTravelingMode(param1, param2, param3);
    }
}
