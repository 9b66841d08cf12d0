/*
 * Runs a background thread that joins a multicast group and passes each received train-status
 * datagram to onData. onData parses the bytes with AtsInfo and picks the TrainInfo at the
 * configured station index. It then broadcasts a JavaScript call carrying that record's JSON to
 * the web view and, when enabled, drives the Arrived play marks. The host, port, station index and
 * arrival flag come from AppSettings, with built-in defaults for the group and port. stoped closes
 * the shared socket from another thread. run then drops that socket and builds a new one on the
 * next pass.
 */
package com.telridex.kirinsignage.custom.metro.trainstatus;

import android.content.Intent;

import com.telridex.kirinsignage.helper.PlayControl;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class TrainStatusMulticastServer extends Thread {
    private static final String DEF_MULTICAST_ADDR = "224.8.6.6";
    private static final int DEF_MULTICAST_PORT = 8650;
    private String mcHost = "";
    private int mcPort = DEF_MULTICAST_PORT;
    private MulticastSocket receiveMulticast;
    private int stationId = -1;
    /**
     * True while the Arrived mark is active, so that the switch back to normal play happens only
     * once when arrival ends.
     */
    private boolean playArrived = false;
    private boolean TrainStatusPlayArried = false;

    private void onData(byte[] data, int dataLen) {
        AtsInfo atsInfo = new AtsInfo(data, dataLen);
        if (atsInfo.isValid()) {
            // Read lazily from settings and kept. A missing or non-numeric value gives -1, and any
            // value of 0 or below is read again on every packet.
            if (stationId <= 0) {
                stationId = SystemUtil
                        .parseIntOr(AppSettings.getSettingValue("TrainStatusStationId", ""), -1);
            }
            // The setting is a zero-based index into the station list. With five stations, 0 to 4
            // pass, while 5 is rejected with a log entry and a toast.
            if (stationId < 0 || stationId >= atsInfo.getStations().size()) {
                AppLog.logForClass(getClass(), "TrainStatusStationId is invalid. " + stationId);
                ToastUtils.showToastMessage("TrainStatusStationId is invalid.");
                return;
            }
            TrainInfo trainInfo = atsInfo.getStations().get(stationId);
            if (trainInfo == null) {
                AppLog.logForClass(getClass(), "Get train info return null. " + stationId);
                return;
            }
            // Produces a string such as PageApi.onGetData({...},'TrainStatus'), with the TrainInfo
            // JSON as the first argument.
            String js = "PageApi.onGetData(" + trainInfo.toJson() + ",\'TrainStatus\')";
            Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
            intent.putExtra("js", js);
            BroadcastHelper.sendPackageBroadcast(intent);
            AppLog.logForClass(getClass(), js);

            if (TrainStatusPlayArried) {
                // Every packet in which the first train has a station and an arrival time of 0
                // marks Arrived with "A" again. The first packet after that condition ends sends a
                // single playNextImmediate.
                if (trainInfo.getDstStation1() > 0 && trainInfo.getArrivalTime1() == 0) {
                    playArrived = true;
                    PlayControl.playMark("Arrived", "A");
                } else if (playArrived) {
                    playArrived = false;
                    PlayControl.playNextImmediate("A");
                }
            }
        } else {
            AppLog.logForClass(getClass(), "Train status data is invalid!");
        }
    }

    @Override
    public void run() {
        // The host starts empty, so the first run reads the host and port from settings. stoped
        // uses the same check.
        if (mcHost == null || mcHost.isEmpty()) {
            mcHost = AppSettings.readSetting("TrainStatusMCH", "", DEF_MULTICAST_ADDR);
            mcPort = SystemUtil
                    .parseIntOr(AppSettings.getSettingValue("TrainStatusMCP", ""),
                            DEF_MULTICAST_PORT);
        }

        // Read once per run, so a change to this setting takes effect only in a new thread.
        TrainStatusPlayArried = "1".equals( AppSettings.readSetting("TrainStatusPlayArried","","0"));

        try {
            // Resolved once before the loop. An UnknownHostException ends the thread without a
            // retry.
            InetAddress group = InetAddress.getByName(mcHost);
            // One 4096-byte buffer is reused for every datagram. Java drops any bytes of a larger
            // datagram that do not fit.
            byte[] buff = new byte[4096];
            DatagramPacket dataPacket = new DatagramPacket(buff, buff.length);
            // Closing the socket does not end this loop, because the next pass builds a new one.
            // Only clientRunning turning false or an interrupt stops it.
            while (RuntimeState.clientRunning && !isInterrupted()) {
                if (receiveMulticast == null) {
                    AppLog.logForClass(getClass(), "TrainStatusMulticastServer........receiveMulticast init.");
                    // An IOException from creating the socket is not caught inside the loop. It
                    // reaches the outer catch, and the thread ends.
                    receiveMulticast = new MulticastSocket(mcPort);
                    try {
                        // join group address
                        receiveMulticast.joinGroup(group);
                    } catch (SocketException se) {
                        receiveMulticast.close();
                        receiveMulticast = null;
                        AppLog.logForClass(getClass(), "TrainStatusMulticastServer........joinGroup SocketException " + se.getMessage());
                    } catch (IOException ioe) {
                        receiveMulticast.close();
                        receiveMulticast = null;
                        AppLog.logForClass(getClass(), "TrainStatusMulticastServer........joinGroup IOException " +  ioe.getMessage());
                    }

                    // retry after a pause when joining the group failed
                    if (receiveMulticast == null) {
                        // Waits 2000 ms before the next try, so a failing join does not spin.
                        SystemUtil.sleepQuietly(2000);
                        continue;
                    }
                }

                try {
                    receiveMulticast.receive(dataPacket);
                } catch (SocketException se) {
                    // After a SocketException, such as one caused by stoped closing the socket,
                    // the reference is dropped. The next pass then opens a fresh socket and joins
                    // the group again.
                    receiveMulticast = null;
                    AppLog.logForClass(getClass(), "TrainStatusMulticastServer........receive SocketException " + se.getMessage());
                    continue;
                } catch (SocketTimeoutException ste) {
                    AppLog.logForClass(getClass(), "TrainStatusMulticastServer........receive SocketTimeoutException");
                } catch (IOException ioe) {
                    AppLog.logForClass(getClass(), "TrainStatusMulticastServer........receive IOException " +  ioe.getMessage());
                    receiveMulticast = null;
                    continue;
                }

                // Only packets that carry data are logged in hex and handed to onData, which reads
                // just the received length.
                if (dataPacket.getLength() > 0) {
                    String dataLogStr = "TrainStatusMulticastServer.receive[" + dataPacket.getLength()
                            + "]:" + ByteUtils2
                            .toHexString(dataPacket.getData(), dataPacket.getLength());
                    AppLog.logForClass(getClass(), dataLogStr);
                    onData(dataPacket.getData(), dataPacket.getLength());
                }
            }
            AppLog.logForClass(getClass(), "TrainStatusMulticastServer........receive...Multicast.close");
            // Closes the socket once the loop ends, which releases the port.
            if (receiveMulticast != null) {
                receiveMulticast.close();
                receiveMulticast = null;
            }
        } catch (UnknownHostException uhe) {
            uhe.printStackTrace();
            AppLog.logForClass(getClass(), "TrainStatusMulticastServer........UnknownHostException" + uhe.getMessage());
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    @Override
    public void start() {
        super.start();
    }

    public void stoped() {
        // Uses the same host lookup as run, so leaveGroup targets the group that was joined.
        // Nothing happens when no socket exists yet.
        if (mcHost == null || mcHost.isEmpty()) {
            mcHost = AppSettings.readSetting("TrainStatusMCH", "", DEF_MULTICAST_ADDR);
            mcPort = SystemUtil
                    .parseIntOr(AppSettings.getSettingValue("TrainStatusMCP", ""),
                            DEF_MULTICAST_PORT);
        }

        if (receiveMulticast != null) {
            try {
                InetAddress group = InetAddress.getByName(mcHost);
                receiveMulticast.leaveGroup(group);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            receiveMulticast.close();
            AppLog.logForClass(getClass(), "TrainStatusMulticastServer........stoped");
        }
    }
}
