/*
 * Joins the multicast group from SyncBroadcaster.getMulticastAddress on port 6998 and passes every
 * received text datagram, with its arrival time, to SyncBroadcaster.onSyncReceived. The socket is
 * created and the group joined lazily inside the loop. A failed bind, a failed join or any receive
 * error other than a timeout drops the socket, and the next pass rebuilds it. A 3-second receive
 * timeout lets the loop recheck the static running flag, RuntimeState.clientRunning and
 * interruption. Unlike the unicast server on port 6997, repeated identical messages are not
 * filtered out.
 */
package com.telridex.kirinsignage.sync;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.utils.NetworkUtils2;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import melvirex.ViUtil.Util;

public class SyncMulticastServer extends Thread {
    private static volatile boolean running = false;
    /**
     * Read once when the object is built, so a later change to the broadcaster's address needs a
     * new instance.
     */
    private String groupAddress = SyncBroadcaster.getMulticastAddress();
    private int port = 6998;
    private MulticastSocket socket;


    /**
     * Leaves the group before closing. A failure to leave is only printed, so the socket is still
     * closed. Closing also makes a blocked receive in run throw, after which the loop sees running
     * is false and exits.
     */
    public void shutdown() {
        running = false;
        if (socket != null) {
            try {
                socket.leaveGroup(InetAddress.getByName(groupAddress));
            } catch (UnknownHostException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            socket.close();
            AppLog.logForClass(SyncMulticastServer.class, "SyncMulticastServer........stoped");
        }
    }

    @Override
    public void run() {
        try {
            boolean test = "1".equals(AppSettings.getSettingValue("SyncTest", ""));
            // Resolves the group address once up front. An UnknownHostException here skips the
            // loop and ends the thread through the matching outer catch.
            InetAddress.getByName(groupAddress);
            byte[] buf = new byte[1024];
            DatagramPacket dp = new DatagramPacket(buf, buf.length);

            while (true) {
                if (!running || !RuntimeState.clientRunning || isInterrupted()) {
                    AppLog.logForClass(getClass(), "SyncMulticastServer[" + getId() + "]........receive...Multicast.close");
                    if (socket != null) {
                        socket.close();
                        socket = null;
                    }
                    break;
                }

                if (socket == null) {//延迟加载
                    AppLog.logForClass(getClass(), "SyncMulticastServer[" + getId() + "]........init.");
                    try {
                        socket = new MulticastSocket(port);
                        socket.setSoTimeout(3 * 1000);
                        socket.setTrafficClass(0x88);
                        try {
                            // Joins on the interface NetworkUtils2 reports as active. A join
                            // failure closes the new socket and retries after 2 seconds, a shorter
                            // wait than the 5 seconds used when the socket itself cannot be
                            // created.
                            socket.joinGroup(new InetSocketAddress(groupAddress, port), NetworkUtils2.getActiveNetworkInterface());
                        } catch (SocketException ex) {
                            socket.close();
                            socket = null;
                            AppLog.logForClass(getClass(), "SyncMulticastServer[" + getId() + "]........joinGroup SocketException " + ex.getMessage());
                            SystemUtil.sleepQuietly(2000);
                            continue;
                        } catch (IOException ex) {
                            socket.close();
                            socket = null;
                            AppLog.logForClass(getClass(), "SyncMulticastServer[" + getId() + "]........joinGroup IOException " + ex.getMessage());
                            SystemUtil.sleepQuietly(2000);
                            continue;
                        } catch (Exception ex) {
                            socket.close();
                            socket = null;
                            AppLog.logForClass(getClass(), "SyncMulticastServer[" + getId() + "]........joinGroup Exception " + ex.getMessage());
                            SystemUtil.sleepQuietly(2000);
                            continue;
                        }
                    } catch (Exception ex) {
                        socket = null;
                        AppLog.logForClass(getClass(), "SyncMulticastServer[" + getId() + "]........init ERROR. " + ex.getLocalizedMessage());
                        SystemUtil.sleepQuietly(5000);
                        continue;
                    }
                }

                try {
                    socket.receive(dp);
                } catch (SocketException ex) {
                    AppLog.logForClass(getClass(), "SyncMulticastServer[" + getId() + "]........receive SocketException " + ex.getMessage());
                    socket.close();
                    socket = null;
                    continue;
                } catch (SocketTimeoutException ex) {
                    AppLog.logForClass(getClass(), "SyncMulticastServer[" + getId() + "]........receive SocketTimeoutException");
                    continue;
                } catch (IOException ex) {
                    AppLog.logForClass(getClass(), "SyncMulticastServer[" + getId() + "]........receive IOException " + ex.getMessage());
                    socket.close();
                    socket = null;
                    continue;
                } catch (Exception ex) {
                    AppLog.logForClass(getClass(), "SyncMulticastServer[" + getId() + "]........receive Exception " + ex.getMessage());
                    socket.close();
                    socket = null;
                    continue;
                }

                // There is no duplicate check: every datagram, even one identical to the last, is
                // logged and dispatched.
                if (dp.getLength() > 0) {
                    String str = new String(dp.getData(), 0, dp.getLength());
                    String log = "SyncMulticastServer[" + getId() + "].receive[" + dp.getLength() + "]：" + str + ",stamp=" + System.currentTimeMillis();
                    AppLog.logForClass(getClass(), log);
                    if (test) ToastUtils.showToastMessage(log);

                    //如果是进度,计算网络延时，并用网络延时来处理
                    if (SyncBroadcaster.lastSendTime > 0 && str.endsWith("#" + Util.getDuid()) && str.contains("#progress#")) {
                        // Same rule as the unicast server: milliseconds since
                        // SyncBroadcaster.lastSendTime times 3.8, stored only if below 1000. For
                        // example, 250 ms gives 950, which is stored.
                        int delta = (int) ((System.currentTimeMillis() - SyncBroadcaster.lastSendTime) * 3.8);
                        if (delta < 1000) SyncBroadcaster.netDelay = delta;
                    }

                    SyncBroadcaster.onSyncReceived(str.trim(), System.currentTimeMillis());
                }
            }
        } catch (UnknownHostException ex) {
            AppLog.logForClass(SyncMulticastServer.class, "SyncMulticastServer[" + getId() + "].......UnknownHostException" + ex.getMessage());
            AppLog.printException(ex);
        } catch (Exception ex) {
            AppLog.logForClass(SyncMulticastServer.class, "SyncMulticastServer[" + getId() + "].......Exception" + ex.getMessage());
            AppLog.printException(ex);
        }
    }

    @Override
    public void start() {
        // The flag is static and shared by all instances of this class, so a second start while
        // one server is running does nothing.
        if (running) return;
        running = true;
        super.start();
    }
}
