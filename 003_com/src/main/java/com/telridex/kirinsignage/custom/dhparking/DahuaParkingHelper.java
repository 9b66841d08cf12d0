package com.telridex.kirinsignage.custom.dhparking;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.utils.HttpUtils;

/**
 * Polls the Dahua parking server (setting DhpSvrUrl) for the lot's details while the client runs,
 * every timeInterval seconds the server gives (60 when it gives none), and logs the lot counts.
 */
public class DahuaParkingHelper {
    private static Thread loopThread = null;

    public static synchronized void startLoopIf() {
        final String url = AppSettings.readSetting("DhpSvrUrl", "", "");
        if (url.isEmpty() || (loopThread != null && loopThread.isAlive()))
            return;
        loopThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (RuntimeState.clientRunning) {
                    int interval = 60;
                    byte[] data = HttpUtils.doHttpRequest("GET", url, null, null);
                    ParkingDetailRspObject rsp = data == null ? null : ParkingDetailRspObject.fromJson(HttpUtils.bytesToString(data));
                    if (rsp != null && rsp.getData() != null) {
                        ParkingDetailData detail = rsp.getData();
                        AppLog.logForClass(DahuaParkingHelper.class, "idleLot=" + detail.getIdleLot() + ",totalLot=" + detail.getTotalLot());
                        IdleLotLedSerialPort.showIdleLot(detail.getIdleLot());
                        if (detail.getTimeInterval() > 0)
                            interval = detail.getTimeInterval();
                    }
                    try {
                        Thread.sleep(interval * 1000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "DahuaParking");
        loopThread.setDaemon(true);
        loopThread.start();
    }
}
