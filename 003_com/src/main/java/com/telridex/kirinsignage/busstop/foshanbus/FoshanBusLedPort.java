/*
 * Drives a bus-stop LED screen over the serial link. After the base class's initAfter syncs the
 * time, this class sends a startup command and starts one background thread running loopTask. That
 * thread first runs a fixed setup sequence (clear, clock, marquee, optional brightness, notice,
 * info screen, header) with pauses between commands. Then, once a minute while the port is
 * initialised and open, it builds a LineSchedule from a built-in timetable on first use and sends
 * the upcoming departures. It shares LedCommander.sendCount with the serial parser, which
 * decrements it for each received frame, and resets it here once it goes above 10.
 */
package com.telridex.kirinsignage.busstop.foshanbus;

import android.content.Context;

import com.telridex.kirinsignage.busstop.hengwu.HengwuLedSerialPort;
import com.telridex.kirinsignage.busstop.hengwu.LedCommander;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.utils.SystemUtil;

/**
 * 公交站LED屏：初始化后每分钟刷新各线路即将发车的班次
 */
public class FoshanBusLedPort extends HengwuLedSerialPort {
    /**
     * Built lazily on the loop thread and set only after busTimeData passes isValid(); while it is
     * null, the load is repeated on each pass.
     */
    private LineSchedule busTimeFormatter;
    private BusTimeData busTimeData;

    public FoshanBusLedPort(Context context, String devpath, int baudrate) {
        super(context, devpath, baudrate);
    }

    /**
     * Runs the superclass time sync first, then waits 100 ms before sending the startup command.
     */
    @Override
    public void initAfter() {
        super.initAfter();
        SystemUtil.sleepQuietly(100);
        LedCommands.sendStartup();

        // loopThread is set by a field initializer, so it is still null if initAfter runs before
        // this object's initializers have completed, for example during superclass construction;
        // in that case no thread is started.
        if (loopThread != null) {
            // A finished thread cannot be started again, so a terminated loop gets a fresh Thread;
            // the isAlive check keeps a running loop from being started twice, which would throw
            // IllegalThreadStateException.
            if (loopThread.getState() == Thread.State.TERMINATED)
                loopThread = new Thread(loopTask);
            if (!loopThread.isAlive())
                loopThread.start();
        }
    }

    /**
     * One-time screen setup (clear, clock, marquee, brightness, info screen, header), then
     * refreshes departures every 60 s while RuntimeState.clientRunning stays true.
     */
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {

            // Read back only for the log line written each minute.
            int pendingCount;
            LedCommander.clearAllInfo();
            SystemUtil.sleepQuietly(300);
            LedCommands.sendClock();
            SystemUtil.sleepQuietly(300);
            String text = AppSettings.readSetting("LedMarquee", "", "");
            LedCommands.sendMarquee(text);
            SystemUtil.sleepQuietly(500);
            String brightness = AppSettings.readSetting("LedBrightness", "", "");
            // An empty setting leaves brightness unchanged; text that does not parse falls back to
            // 50, and values above 127 wrap when cast to byte, so 200 becomes -56.
            if (!brightness.isEmpty()) {
                LedCommander.setBrightness((byte) SystemUtil.parseIntOr(brightness, 50));
                SystemUtil.sleepQuietly(100);
            }
            LedCommands.sendNotice(" ");
            SystemUtil.sleepQuietly(500);
            LedCommands.sendInfoScreen();
            // The info screen stays up for 8 s before the startup command and header replace it.
            SystemUtil.sleepQuietly(8000);
            LedCommands.sendStartup();
            LedCommands.sendHeader();
            SystemUtil.sleepQuietly(500);
            // Checked once per minute, so clearing clientRunning can take up to 60 s to stop the
            // loop.
            while (RuntimeState.clientRunning) {
                if (FoshanBusLedPort.this.isInited() && FoshanBusLedPort.this.isOpening()) {
                    // Both objects are rebuilt while either one is null, so a timetable that fails
                    // isValid() is parsed again on every pass rather than once.
                    if (busTimeData == null || busTimeFormatter == null) {
                        busTimeData = new BusTimeData();
                        String json = "{\n" +
                                "\t\"status\":{\"v\":0,\"s\":\"\"},\n" +
                                "\t\"rows\":[\n" +
                                "\t\t{\"line\":\"129\",\"times\":\"06:30,06:39,06:48,06:59,07:10,07:21,07:32,07:43,07:54," +
                                "08:05,08:16,08:27,08:38,08:49,09:01,09:13,09:25,09:37,09:49,10:01,10:13,10:25,10:37,10:49," +
                                "11:01,11:13,11:25,11:37,11:49,12:01,12:13,12:25,12:37,12:49,13:01,13:13,13:25,13:37,13:49," +
                                "14:01,14:13,14:25,14:37,14:49,15:01,15:13,15:25,15:37,15:48,15:59,16:10,16:31,16:41,16:51," +
                                "17:01,17:11,17:21,17:33,17:45,17:57,18:09,18:21,18:33,18:45,18:57,19:09,19:21,19:33,19:45,20:00,20:15,20:30,20:45,21:00,21:15,21:30,21:45,22:00\"},\n" +
                                "\t\t{\"line\":\"155\",\"times\":\"06:15,06:29,06:43,06:57,07:11,07:25,07:39,07:53,08:07,08:21,08:35,08:49,09:03,09:17,09:31,09:45,09:59,10:13,10:27,10:41,10:55,11:09,11:23,11:37,11:51,12:05,12:19,12:33,12:47,13:01,13:15,13:29,13:43,13:57,14:11,14:25,14:39,14:53,15:07,15:21,15:35,15:49,16:03,16:17,16:31,16:45,16:59,17:13,17:27,17:41,17:55,18:11,18:28,18:45,19:02,19:19,19:36,19:53,20:10,20:27,20:44,21:02,21:20,21:38,21:56,22:14,22:30\"},\n" +
                                "\t\t{\"line\":\"182\",\"times\":\"06:15,06:28,06:41,06:54,07:07,07:20,07:33,07:48,08:03,08:18,08:33,08:48,09:03,09:18,09:33,09:48,10:01,10:16,10:31,10:46,11:01,11:16,11:31,11:46,12:01,12:16,12:31,12:46,13:01,13:16,13:31,13:46,14:01,14:16,14:31,14:46,15:01,15:16,15:31,15:46,16:01,16:16,16:31,16:46,17:01,17:16,17:31,17:46,18:01,18:16,18:31,18:46,19:01,19:16,19:31,19:46,20:01,20:18,20:35,20:52,21:09,21:26,21:43,22:00\"}\n" +
                                "\t]\n" +
                                "}";
                        busTimeData.loadFromJson(json);
                        if (busTimeData.isValid()) {
                            busTimeFormatter = new LineSchedule();
                            busTimeFormatter.load(busTimeData);
                        }
                    }
                    // Nothing is sent until the timetable has loaded; after that, getUpcoming is
                    // called with 9 on every pass.
                    if (busTimeFormatter != null) {
                        LedCommands.sendBusList(busTimeFormatter.getUpcoming(9));
                    }
                } else {
                    // When the port is not ready the counter is set to 11, which is above the
                    // threshold of 10, so the check after the sleep resets it to 0.
                    LedCommander.sendCount = 11;
                }
                SystemUtil.sleepQuietly(60000);
                // parseData decrements sendCount for each received frame, so the logged value is
                // what remains after a minute of replies; any value above 10 is cleared to 0.
                pendingCount = LedCommander.sendCount;
                AppLog.logForClass(FoshanBusLedPort.class, "threadSocket...pendingCount=" + pendingCount);
                if (LedCommander.sendCount > 10) {
                    LedCommander.sendCount = 0;
                }
            }
        }
    };

    /**
     * loopTask is declared above this field, so it is already assigned when this initializer runs.
     */
    private Thread loopThread = new Thread(loopTask);

}
