package com.elsania.tv.common.listener;

import com.elsania.tv.dtv.vo.CtvDtvEventScan;
import com.telteren.android.tvapi.dtv.listener.OnDtvPlayerEventListener;

/**
 * Description:A listener which the client may use to receive signal, ATSC/Cable/ISDB, HBBTV, CI related events.
 */
public abstract class OnCtvDtvPlayerEventListener implements
        OnDtvPlayerEventListener {
    /**
     * Each abstract method pairs with one platform callback below and receives that callback's
     * arguments in the same order.
     */
    public abstract boolean onCtvTsChange(int param);

    public abstract boolean onCtvSignalLock(int param);

    public abstract boolean onCtvSignalUnLock(int param);

    public abstract boolean onCtvDtvProgramInfoReady(int param);

    public abstract boolean onCtvDtvPriComponentMissing(int param);

    public abstract boolean onCtvDtvChannelNameReady(int param);

    /**
     * For the two-argument callbacks the int comes first and the boolean second, matching the
     * platform signatures.
     */
    public abstract boolean onCtvAudioModeChange(int param1, boolean param2);

    public abstract boolean onCtvGingaStatusMode(int param1, boolean param2);

    public abstract boolean onCtvHbbtvStatusMode(int param1, boolean param2);

    public abstract boolean onCtvChangeTtxStatus(int param1, boolean param2);

    public abstract boolean onCtvRctPresence(int param);

    public abstract boolean onCtvUiOPServiceList(int param);

    public abstract boolean onCtvUiOPExitServiceList(int param);

    public abstract boolean onCtvUiOPRefreshQuery(int param);

    public abstract boolean onCtvCiLoadCredentialFail(int param);

    public abstract boolean onCtvDtvAutoUpdateScan(int param);

    public abstract boolean onCtvDtvAutoTuningScanInfo(int param,
                                                       CtvDtvEventScan eEventScan);

    /**
     * MHEG-5 event code and data pass through unchanged; no event codes are filtered at this
     * layer.
     */
    public abstract boolean onCtvMheg5EventHandler(int eEvent, int data);

    public abstract boolean onCtvMheg5ReturnKey(int eEvent, int data);

    public abstract boolean onCtvMheg5StatusMode(int eEvent, int state);

    public abstract boolean onCtvPopupScanDialogFrequencyChange(int data);

    public abstract boolean onCtvPopupScanDialogLossSignal(int data);

    public abstract boolean onCtvPopupScanDialogNewMultiplex(int data);

    public abstract boolean onCtvOadDownload(int eEvent, int state);

    /**
     * The two state values keep their order. Swapping them here would mix them up for every
     * subclass.
     */
    public abstract boolean onCtvOadHandler(int eEvent, int state1, int state2);

    public abstract boolean onCtvOadTimeout(int eEvent, int state);

    public abstract boolean onCtvEpgTimerSimulcast(int eEvent, int state);

    /**
     * DTV mode.
     *
     * @param param You can check this value for some information.
     * @return true if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onTsChange(int param) {
        // The subclass's return value is passed back untouched and decides whether the event
        // counts as consumed.
        return onCtvTsChange(param);
    }

    /**
     * DTV mode.
     *
     * @param param You can check this value for some information.
     * @return true if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onSignalLock(int param) {
        return onCtvSignalLock(param);
    }

    /**
     * DTV mode.
     *
     * @param param You can check this value for some information.
     * @return true if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onSignalUnLock(int param) {
        return onCtvSignalUnLock(param);
    }

    /**
     * DTV mode.
     *
     * @param param You can check this value for some information.
     * @return true if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onDtvProgramInfoReady(int param) {
        return onCtvDtvProgramInfoReady(param);
    }

    @Override
    public boolean onDtvPriComponentMissing(int param) {
        return onCtvDtvPriComponentMissing(param);
    }

    @Override
    public boolean onDtvChannelNameReady(int param) {
        return onCtvDtvChannelNameReady(param);
    }

    @Override
    public boolean onAudioModeChange(int what, boolean param) {
        // The platform's what argument becomes param1 on the Ctv side; only the name changes.
        return onCtvAudioModeChange(what, param);
    }

    @Override
    public boolean onGingaStatusMode(int what, boolean param) {
        return onCtvGingaStatusMode(what, param);
    }

    @Override
    public boolean onHbbtvStatusMode(int what, boolean param) {
        return onCtvHbbtvStatusMode(what, param);
    }

    @Override
    public boolean onChangeTtxStatus(int what, boolean param) {
        return onCtvChangeTtxStatus(what, param);
    }

    @Override
    public boolean onRctPresence(int param) {
        return onCtvRctPresence(param);
    }

    @Override
    public boolean onUiOPServiceList(int param) {
        return onCtvUiOPServiceList(param);
    }

    @Override
    public boolean onUiOPExitServiceList(int param) {
        return onCtvUiOPExitServiceList(param);
    }

    @Override
    public boolean onUiOPRefreshQuery(int param) {
        return onCtvUiOPRefreshQuery(param);
    }

    @Override
    public boolean onCiLoadCredentialFail(int param) {
        return onCtvCiLoadCredentialFail(param);
    }

    /**
     * The callback function which is triggered when the automatic tuning
     * processes in process.
     *
     * @param percentage Represents the percentage of the progress.
     * @param eEventScan Reports the scan information.
     * @return true if the listener has consumed the event, false otherwise.
     */
    public boolean onDtvAutoTuningScanInfo(int percentage,
                                           CtvDtvEventScan eEventScan) {
        // Unlike its neighbours, this method has no @Override and takes the Ctv scan type. The
        // scan object is forwarded as received.
        return onCtvDtvAutoTuningScanInfo(percentage, eEventScan);
    }

    @Override
    public boolean onMheg5EventHandler(int eEvent, int data) {
        return onCtvMheg5EventHandler(eEvent, data);
    }

    @Override
    public boolean onMheg5ReturnKey(int eEvent, int data) {
        return onCtvMheg5ReturnKey(eEvent, data);
    }

    @Override
    public boolean onMheg5StatusMode(int eEvent, int state) {
        return onCtvMheg5StatusMode(eEvent, state);
    }

    @Override
    public boolean onPopupScanDialogFrequencyChange(int data) {
        return onCtvPopupScanDialogFrequencyChange(data);
    }

    @Override
    public boolean onPopupScanDialogLossSignal(int data) {
        return onCtvPopupScanDialogLossSignal(data);
    }

    @Override
    public boolean onPopupScanDialogNewMultiplex(int data) {
        return onCtvPopupScanDialogNewMultiplex(data);
    }

    @Override
    public boolean onOadDownload(int eEvent, int state) {
        return onCtvOadDownload(eEvent, state);
    }

    @Override
    public boolean onOadHandler(int eEvent, int state1, int state2) {
        return onCtvOadHandler(eEvent, state1, state2);
    }

    @Override
    public boolean onOadTimeout(int eEvent, int state) {
        return onCtvOadTimeout(eEvent, state);
    }

    @Override
    public boolean onEpgTimerSimulcast(int eEvent, int state) {
        return onCtvEpgTimerSimulcast(eEvent, state);
    }

    /**
     * Automatic update scan events are forwarded with their single argument unchanged.
     */
    @Override
    public boolean onDtvAutoUpdateScan(int param) {
        return onCtvDtvAutoUpdateScan(param);
    }

}
