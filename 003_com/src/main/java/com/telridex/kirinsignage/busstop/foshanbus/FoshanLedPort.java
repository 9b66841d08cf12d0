/*
 * Runs a bus-stop LED board over a serial port. Once the port is initialised, initAfter clears the
 * diagnostic areas and starts a polling thread. That thread draws the fixed areas, shows
 * diagnostic rows for eight seconds and draws the route headers. It then sends the configured
 * station's lines once a minute, looked up in a station list read from a bundled JSON asset.
 * LedCommander.sendCount is static state that this loop reads and writes.
 */
package com.telridex.kirinsignage.busstop.foshanbus;

import android.content.Context;

import com.telridex.kirinsignage.busstop.hengwu.HengwuLedSerialPort;
import com.telridex.kirinsignage.busstop.hengwu.LedCommander;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.SystemUtil;

public class FoshanLedPort extends HengwuLedSerialPort {

    public FoshanLedPort(Context context, String devName, int baudRate) {
        super(context, devName, baudRate);
    }

    /**
     * The polling thread loads this lazily on its first ready pass and never reloads it. If the
     * asset is missing or cannot be parsed, it stays an empty directory, and every lookup returns
     * null.
     */
    private StationDirectory stations;


    /**
     * Runs the start-up sequence once, then resends the station's times every 60 seconds while
     * RuntimeState.clientRunning is true. The flag is rechecked only after each sleep.
     */
    private final Runnable pollingTask = new Runnable() {
        @Override
        public void run() {
            LedCommander.clearAllInfo();
            SystemUtil.sleepQuietly(300);
            LedCommands.sendClock();
            SystemUtil.sleepQuietly(300);
            //获取跑马灯内容
            String marquee = AppSettings.readSetting("LedMarquee", "", "");
            LedCommands.sendMarquee(marquee);
            SystemUtil.sleepQuietly(500);
            //获取亮度设置
            String brightness = AppSettings.readSetting("LedBrightness", "", "");
            // An unset brightness sends no brightness command. A non-numeric value falls back to
            // the 80 passed to parseIntOr.
            if (brightness.isEmpty() == false) {
                LedCommander.setBrightness((byte) SystemUtil.parseIntOr(brightness, 80));
                SystemUtil.sleepQuietly(100);
            }
            //右上角区域
            LedCommands.sendNotice(" ");
            SystemUtil.sleepQuietly(500);
            //信息显示屏
            LedCommands.sendInfoScreen();
            // The diagnostic rows drawn by sendInfoScreen stay up for eight seconds, then
            // sendStartup clears those same six areas.
            SystemUtil.sleepQuietly(8000);
            //清除信息显示
            LedCommands.sendStartup();
            //线路标题
            LedCommands.sendRouteHeaders();
            SystemUtil.sleepQuietly(500);

            String stationStr = AppSettings.readSetting("LedStationId", "", "");
            // Read once before the loop, so a changed LedStationId takes effect only when the task
            // runs again; 5 is the fallback given to parseIntOr.
            int stationId = SystemUtil.parseIntOr(stationStr, 5);
            while (RuntimeState.clientRunning) {
                if (isInited() == false || isOpening() == false) {
                    // While the port is not initialised or not open, no times are sent and
                    // sendCount is set to 11, so the check after the sleep resets it to 0.
                    LedCommander.sendCount = 11;
                }
                else{
                    //发送车次
                    if(stations==null){
                        stations = new StationDirectory();
                        byte[] jsonBytes = FileUtil.readAssetBytes(AppSettings.getContext(),"foshanled-stations.json");
                        if( jsonBytes!=null) {
                            String jsonStr = ByteUtils2.bytesToString(jsonBytes, "utf-8");
                            if (jsonStr != null && jsonStr.isEmpty() == false) {
                                stations.loadFromJson(jsonStr);
                            }
                        }
                    }
                    if(stations!=null){
                        StationTimes station = stations.findStation(stationId);
                        LedCommands.sendStationBuses(station);
                    }
                }
                SystemUtil.sleepQuietly(60000);
                int pendingCount = LedCommander.sendCount;
                AppLog.logForClass(FoshanLedPort.class, "threadSocket...pendingCount=" + pendingCount);
                if (LedCommander.sendCount > 10) {
                    //发送计时清零
                    LedCommander.sendCount = 0;
                }
            }
        }
    };

    private Thread pollingThread = new Thread(pollingTask);

    @Override
    public void initAfter() {
        super.initAfter();
        SystemUtil.sleepQuietly(100);
        LedCommands.sendStartup();
        if (pollingThread != null && pollingThread.isAlive() == false) {
            // A finished Thread cannot be started again, so a terminated one is replaced. A thread
            // never started is started as it is, and a running one is left alone.
            if (pollingThread.getState() == Thread.State.TERMINATED) {
                pollingThread = new Thread(pollingTask);
            }
            pollingThread.start();
        }
    }
}
