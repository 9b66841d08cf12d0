package com.elsania.tv.common.listener;

import com.elsania.tv.atv.vo.CtvAtvEventScan;
import com.telteren.android.tvapi.atv.listener.OnAtvPlayerEventListener;

/**
 * Description:A listener which the client may use to receive signal, ATV related events.
 */
public abstract class OnCtvAtvPlayerEventListener implements
        OnAtvPlayerEventListener {
    /**
     * Subclasses implement these Ctv-named methods. The platform-facing methods below only forward
     * to them, keeping argument order and returning their result unchanged.
     */
    public abstract boolean onCtvAtvAutoTuningScanInfo(int percentage,
                                                       CtvAtvEventScan infoStr);

    public abstract boolean onCtvAtvManualTuningScanInfo(int msg,
                                                         CtvAtvEventScan infoStr);

    /**
     * Lock and unlock values reach the subclass exactly as the platform sent them.
     */
    public abstract boolean onCtvSignalLock(int param);

    public abstract boolean onCtvSignalUnLock(int param);

    public abstract boolean onCtvAtvProgramInfoReady(int param);

    /**
     * The callback function which is triggered when the automatic tuning
     * processes in process.
     *
     * @param percentage Represents the percentage of the progress.
     * @param eEventScan Reports the scan information.
     * @return true if the listener has consumed the event, false otherwise.
     */
    public boolean onAtvAutoTuningScanInfo(int percentage,
                                           CtvAtvEventScan eEventScan) {
        // The scan object is handed on as received, without conversion to another type.
        return onCtvAtvAutoTuningScanInfo(percentage, eEventScan);
    }

    /**
     * The callback function which is triggered when the manual tuning processes in
     * process.
     *
     * @param percentage Represents the percentage of the progress.
     * @param eEventScan Reports the scan information.
     * @return true if the listener has consumed the event, false otherwise.
     */
    public boolean onAtvManualTuningScanInfo(int percentage,
                                             CtvAtvEventScan eEventScan) {
        // The progress value arrives in the abstract method's parameter named msg.
        return onCtvAtvManualTuningScanInfo(percentage, eEventScan);
    }

    /**
     * The callback function which is triggered when a lock signal is received.
     *
     * @param param You can check this value for some information.
     * @return true if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onSignalLock(int param) {
        // Whatever the subclass returns is what the platform sees as consumed or not.
        return onCtvSignalLock(param);
    }

    /**
     * The callback function which is triggered when a unlock signal is received.
     *
     * @param param You can check this value for some information.
     * @return true if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onSignalUnLock(int param) {
        return onCtvSignalUnLock(param);
    }

    /**
     * The callback function which is triggered when the ATV program info is ready.
     *
     * @param param You can check this value for some information.
     * @return true if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onAtvProgramInfoReady(int param) {
        return onCtvAtvProgramInfoReady(param);
    }

}
