/*
 * Drives a bus-stop LED board through the serial port class it extends. Once initialized, a
 * background thread draws the fixed areas through LedScreens, then asks the bus server for
 * arrivals every 5 seconds and turns each reply into line rows and a status mark.
 * LedCommander.sendCount is raised by every frame sent, and this loop logs it and resets it.
 */
package com.telridex.kirinsignage.busstop.hengwu;

import android.content.Context;

import com.telridex.kirinsignage.bus.protocol.BusLedResponse;
import com.telridex.kirinsignage.bus.protocol.BusRequest;
import com.telridex.kirinsignage.bus.protocol.BusRequestSender;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.utils.SystemUtil;

import melvirex.Core.ResultCallback;

public class BusStopLedPort extends HengwuLedSerialPort {
    /**
     * Runs once: clears the board, draws clock, marquee, optional brightness, blank status and
     * welcome rows, shows them for 8 s, clears those rows, then polls every 5 s while
     * RuntimeState.clientRunning is true.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            LedCommander.clearAllInfo();
            SystemUtil.sleepQuietly(300);
            LedScreens.sendClock();
            SystemUtil.sleepQuietly(300);
            String mar = AppSettings.readSetting("LedMarquee", "", "");
            LedScreens.sendMarquee(mar);
            SystemUtil.sleepQuietly(500);
            String bright = AppSettings.readSetting("LedBrightness", "", "");
            if (!bright.isEmpty()) {
                LedCommander.setBrightness((byte) SystemUtil.parseIntOr(bright, 50));
                SystemUtil.sleepQuietly(100);
            }
            LedScreens.sendText(" ");
            SystemUtil.sleepQuietly(500);
            LedScreens.sendWelcomeScreen();
            SystemUtil.sleepQuietly(8000);
            LedScreens.clearAllLines();

            final BusRequest request = new BusRequest();
            request.setCommand("GETBUSLED");
            request.setToken("1");

            // The loop ends only when RuntimeState.clientRunning turns false, which is checked
            // once per 5-second cycle.
            while (RuntimeState.clientRunning) {
                if (isInited() && isOpening()) {
                    // The same request object is reused every cycle; a null reply, or one that is
                    // not a BusLedResponse, is ignored.
                    BusRequestSender.sendRequest(request, new ResultCallback() {
                        @Override
                        public void onResult(Object res) {
                            if (res == null) return;

                            if (res instanceof BusLedResponse) {
                                BusLedResponse response = (BusLedResponse) res;
                                String respJson = response.toJson();
                                AppLog.logForClass(HengwuLedSerialPort.class,
                                        "threadSocket...execute...result=" + respJson);
                                // An asterisk marks a non-zero retcode; a blank clears the mark
                                // after the bus rows are sent.
                                String statusText = "*";
                                if (response.getRetcode() == 0) {
                                    statusText = " ";
                                    LedScreens.sendBusList(response.getItems());
                                }
                                LedScreens.sendText(statusText);
                            }

                        }
                    });
                } else {
                    // Forcing the count above 10 makes the check after the sleep reset it to 0
                    // while the port is not ready.
                    LedCommander.sendCount = 11;
                }

                SystemUtil.sleepQuietly(5000);
                int s = LedCommander.sendCount;
                AppLog.logForClass(HengwuLedSerialPort.class,
                        "threadSocket...pendingCount=" + s);
                // The counter is cleared once it passes 10, for example after 11 frames since the
                // last reset.
                if (LedCommander.sendCount > 10) LedCommander.sendCount = 0;
            }
        }
    };
    private Thread pollThread = new Thread(pollTask);

    public BusStopLedPort(Context context, String deviceName, int baudrate) {
        super(context, deviceName, baudrate);
    }

    @Override
    public void initAfter() {
        super.initAfter();
        SystemUtil.sleepQuietly(100);
        LedScreens.clearAllLines();
        // A Java thread that has finished cannot be started again, so a terminated one is
        // replaced; a live one is left alone, so calling this again while polling runs does not
        // start a second poller.
        if (pollThread != null && !pollThread.isAlive()) {
            if (pollThread.getState() == Thread.State.TERMINATED) pollThread = new Thread(pollTask);
            pollThread.start();
        }
    }
}
