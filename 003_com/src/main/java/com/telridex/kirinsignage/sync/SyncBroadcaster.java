/*
 * Lets screens in one sync group coordinate playback by exchanging "KIDS#"-prefixed, '#'-delimited
 * text messages over UDP. Each send method builds its message on a new thread. It uses LAN
 * broadcast to port 6997 when the SyncType setting is "1", and otherwise multicast to port 6998 at
 * an address derived from the group number. onSyncReceived parses incoming text, drops messages
 * for other groups and turns the rest into package-local Intents or widget callbacks. Settings are
 * read lazily and kept in static fields, which the sender threads share without locking.
 */
package com.telridex.kirinsignage.sync;

import android.content.Intent;

import com.telridex.kirinsignage.widget.RWidgetStore;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.NetworkUtils2;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;

import melvirex.ViUtil.Util;

public class SyncBroadcaster {
    /**
     * Time in milliseconds just before the most recent progress packet was handed to a socket;
     * only the two progress senders set it.
     */
    public static long lastSendTime;
    /**
     * Milliseconds added to every outgoing progress value before it is sent.
     */
    public static int netDelay;
    /**
     * Subnet broadcast address, worked out on first use by resolveBroadcastAddr and reused
     * afterwards.
     */
    public static String broadcastAddr;
    /**
     * -1 means the SyncTest setting has not been read yet; once read, 1 makes every send also show
     * its payload as a toast.
     */
    private static int syncTestFlag = -1;
    /**
     * Cached SyncGroup setting; isSyncEnabled also reassigns it, and sendPause and sendResume read
     * it directly.
     */
    private static String syncGroup;
    private static String syncType;
    /**
     * Tri-state cache for isSyncHost: -1 unread, 1 host, 0 not host.
     */
    static int syncHostFlag = -1;

    /**
     * When force is true the message is sent even with no group configured, using scope "0", which
     * every receiver accepts. Wire form: KIDS#group#start#screenId#adId#ctId#path#deviceId.
     */
    public static void sendStartTogether(final String screenId, final int adId, final int ctId, final String path, final boolean force) {
        if (!force && !isSyncEnabled()) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                String syncGroup = getSyncGroup();
                // This local variable shadows the static field, so substituting "0" here does not
                // change the cached group.
                if ((syncGroup == null || syncGroup.isEmpty()) && force) syncGroup = "0";

                String message = getMessagePrefix() + syncGroup + "#start" + "#"
                        + screenId + "#"
                        + adId + "#"
                        + ctId + "#"
                        + path + getMessageSuffix();

                AppLog.logForClass(SyncBroadcaster.class, "sendStartTogether..." + message);

                if ("1".equals(getSyncType())) {//广播
                    sendBroadcastMessage(message);
                } else {
                    sendMulticastMessage(message);
                }
            }
        }).start();
    }

    /**
     * Sends a widget position without checking isSyncEnabled, falling back to scope "0" when no
     * group is set. data is expected to hold the widget id and position joined by '#', because the
     * receiver reads them as two separate fields.
     */
    public static void sendRwidgetPos(final String data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String syncGroup = getSyncGroup();
                if (syncGroup == null || syncGroup.isEmpty()) {
                    syncGroup = "0";
                }

                String message = getMessagePrefix() + syncGroup + "#rwpos" + "#"
                        + data + getMessageSuffix();

                AppLog.logForClass(SyncBroadcaster.class, "syncRwidgetPos..." + message);

                if ("1".equals(getSyncType())) {//广播
                    sendBroadcastMessage(message);
                } else {
                    sendMulticastMessage(message);
                }
            }
        }).start();
    }

    /**
     * The transport comes from the argument (1 for broadcast, anything else for multicast) rather
     * than from the SyncType setting. Scope is always "0", so every group handles the message.
     */
    public static void sendTest(final int syncType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The payload is the sender's clock, so the receiver can show it next to its own
                // clock.
                String message = getMessagePrefix() + "0" + "#test" + "#"
                        + System.currentTimeMillis() + getMessageSuffix();

                AppLog.logForClass(SyncBroadcaster.class, "syncTest..." + message);

                if (syncType == 1) {//广播
                    sendBroadcastMessage(message);
                } else {
                    sendMulticastMessage(message);
                }
            }
        }).start();
    }


    private static void resolveBroadcastAddr() {
        String myIp = NetworkUtils2.getIpAddress();
        if (myIp != null && !myIp.isEmpty()) {
            AppLog.logForClass(SyncBroadcaster.class, "myIp=" + myIp);
            String[] seg = myIp.split("[.]");
            broadcastAddr = seg[0] + "." + seg[1] + "." + seg[2] + ".255";

            AppLog.logForClass(SyncBroadcaster.class, "SYNC_BROADCAST_ADDR=" + broadcastAddr);
        }
    }

    /**
     * stamp is the receive time supplied by the caller; only the progress branch forwards it, as
     * the recvStamp extra.
     */
    public static void onSyncReceived(String msg, long stamp) {
        if (null == msg) {
            return;
        }
        final String prefix = getMessagePrefix();
        if (!msg.startsWith(prefix)) {
            return;
        }

        // The limit of -1 keeps trailing empty fields. For example, "KIDS#5#pause#scr1#DUID"
        // splits into [KIDS, 5, pause, scr1, DUID], five fields, which passes the pause check of
        // at least four.
        String[] temp = msg.split("#", -1);
        if (temp.length < 3) {
            return;
        }
        String scope = temp[1];
        String syncType = temp[2];
        // Scope "0" is accepted by every device. Any other scope must equal this device's group
        // exactly, so a device with an empty group accepts only "0".
        if (!("0".equals(scope) || scope.equals(getSyncGroup()))) {//不是同一组，忽略
            return;
        }

        // Messages ending in this device's own "#deviceId" suffix are its own echoes and are
        // skipped. The start and test branches do not make this check, so a device also acts on
        // its own start and test messages.
        if ("progress".equals(syncType)
                && !msg.endsWith(getMessageSuffix())) {
            // A full progress message has ten fields: prefix, scope, type, screen, tId, adId,
            // ctId, path, progress and the sender id.
            if (temp.length < 10) {
                return;
            }
            String screenId = temp[3];
            String tId = temp[4];
            String adId = temp[5];
            String ctId = temp[6];
            String path = temp[7];
            String progress = temp[8];
            long stamp2 = System.currentTimeMillis();
            AppLog.logForClass(SyncBroadcaster.class, "doSyncData...progress...stamp="+stamp2+",progress="+progress+",md5="+path);

            // The path field travels as the "md5" extra. All values stay strings; converting them
            // is left to the receiver of the Intent.
            Intent intent = new Intent("com.telridex.kirinsignage.ACT_SYNC_PROGRESS");
            intent.putExtra("monitor", screenId);
            intent.putExtra("tid", tId);
            intent.putExtra("aid", adId);
            intent.putExtra("ctid", ctId);
            intent.putExtra("md5", path);
            intent.putExtra("progress", progress);
            intent.putExtra("recvStamp", stamp);
            BroadcastHelper.sendPackageBroadcast(intent);
        } else if ("play".equals(syncType)
                && !msg.endsWith(getMessageSuffix())) {//同步播放命令
            // A play message has eleven fields, because the next content id and next path are
            // added after path. An empty next path still counts as a field, since trailing empties
            // are kept.
            if (temp.length < 11) {
                return;
            }
            String screenId = temp[3];
            String tId = temp[4];
            String adId = temp[5];
            String ctId = temp[6];
            String path = temp[7];
            String nextctId = temp[8];
            String nextPath = temp[9];

            Intent intent = new Intent("com.telridex.kirinsignage.ACT_SYNC_PLAY");
            intent.putExtra("monitor", screenId);
            intent.putExtra("tid", tId);
            intent.putExtra("aid", adId);
            intent.putExtra("ctid", ctId);
            intent.putExtra("md5", path);
            intent.putExtra("nctid", nextctId);
            intent.putExtra("nmd5", nextPath);
            BroadcastHelper.sendPackageBroadcast(intent);
        } else if ("start".equals(syncType)) {//同步播放命令
            // Seven fields are enough here, so a start message is accepted even without the
            // trailing sender id.
            if (temp.length < 7) {
                return;
            }
            String screenId = temp[3];
            String adId = temp[4];
            String ctId = temp[5];
            String path = temp[6];

            Intent intent = new Intent("com.telridex.kirinsignage.ACT_SYNC_START_VIDEO");
            intent.putExtra("monitor", screenId);
            intent.putExtra("aid", adId);
            intent.putExtra("ctid", ctId);
            intent.putExtra("md5", path);
            BroadcastHelper.sendPackageBroadcast(intent);
        } else if ("pause".equals(syncType)
                && !msg.endsWith(getMessageSuffix())) {
            // Pause and resume carry only the screen id after the type.
            if (temp.length < 4) {
                return;
            }
            String screenId = temp[3];

            Intent intent = new Intent("com.telridex.kirinsignage.ACT_SYNC_PAUSE");
            intent.putExtra("monitor", screenId);
            BroadcastHelper.sendPackageBroadcast(intent);
        } else if ("resume".equals(syncType)
                && !msg.endsWith(getMessageSuffix())) {
            if (temp.length < 4) {
                return;
            }
            String screenId = temp[3];

            Intent intent = new Intent("com.telridex.kirinsignage.ACT_SYNC_RESUME");
            intent.putExtra("monitor", screenId);
            BroadcastHelper.sendPackageBroadcast(intent);
        } else if ("test".equals(syncType)) {
            if (temp.length < 4) {
                return;
            }
            String stampStr = temp[3];
            // Both timestamps are shown so the sender's clock can be compared with this device's
            // clock at receipt.
            ToastUtils.showToastMessage("SYNC-TEST: Receive timestamp: " + stampStr + ", local timestamp: " + System.currentTimeMillis());
        } else if ("rwpos".equals(syncType)
                && !msg.endsWith(getMessageSuffix())) {
            // At least five fields are needed so that both the widget id and the position are
            // present.
            if (temp.length <= 4) {
                return;
            }
            String rwId = temp[3];
            String pos = temp[4];
            RWidgetStore.invokeCallback(rwId, pos);
        }
    }

    private static String getMessagePrefix() {
        String msg = "KIDS" + "#";

        return msg;
    }

    /**
     * Ends every outgoing message with '#' and this device's id, which is how the receiver
     * recognises its own echoes.
     */
    private static String getMessageSuffix() {
        String uid = Util.getDuid();
        return "#" + uid;
    }

    /**
     * The setting is read only while the cache is null; with an empty default, an empty group is
     * cached too, so later changes to the setting are not picked up here.
     */
    public static String getSyncGroup() {
        if (syncGroup == null) {
            syncGroup = AppSettings.getSettingValue("SyncGroup", "");
        }
        return syncGroup;
    }

    /**
     * 根据同步组号，计算出对应组播地址
     */
    public static String getMulticastAddress() {
        String addressFlag = ".2.3";
        //收取地址，取决于该物理屏的组号
        String syncGroup = getSyncGroup();
        String addr;
        if (syncGroup != null && !syncGroup.isEmpty()) {//有设置组号
            addr = "224." + syncGroup + addressFlag;
        } else {
            addr = "224.1" + addressFlag;//224.1.2.3
        }
        return addr;
    }

    /**
     * "1" selects subnet broadcast, and any other value, including empty, selects multicast; the
     * value is cached after the first read.
     */
    private static String getSyncType() {
        if (syncType == null) {
            syncType = AppSettings.getSettingValue("SyncType", "");
        }
        return syncType;
    }

    /**
     * Also stores the group in the static field, which sendPause and sendResume read directly from
     * their threads.
     */
    public static boolean isSyncEnabled() {
        syncGroup = getSyncGroup();
        if (syncGroup == null || syncGroup.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * The SyncHost setting is read once; after that, changes to the setting are ignored until
     * syncHostFlag is reset.
     */
    public static boolean isSyncHost() {
        if (syncHostFlag != -1) {
            return syncHostFlag == 1;
        }

        String mode = AppSettings.getSettingValue("SyncHost", "");
        if ("1".equals(mode)) {
            syncHostFlag = 1;
        } else {
            syncHostFlag = 0;
        }

        return syncHostFlag == 1;
    }

    /**
     * Returns early when no group is configured, so the static syncGroup used below is non-empty
     * at that point.
     */
    public static void sendPause(final String screenId) {
        if (!isSyncEnabled()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Wire form: KIDS#group#pause#screenId#deviceId.
                String message = getMessagePrefix() + syncGroup + "#pause" + "#"
                        + screenId
                        + getMessageSuffix();

                AppLog.logForClass(SyncBroadcaster.class, "pauseIf..." + message);

                if ("1".equals(getSyncType())) {//广播
                    sendBroadcastMessage(message);
                } else {
                    sendMulticastMessage(message);
                }
            }
        }).start();

    }

    public static void sendResume(final String screenId) {
        if (!isSyncEnabled()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Wire form: KIDS#group#resume#screenId#deviceId.
                String message = getMessagePrefix() + syncGroup + "#resume" + "#"
                        + screenId
                        + getMessageSuffix();

                AppLog.logForClass(SyncBroadcaster.class, "resumeIf..." + message);

                if ("1".equals(getSyncType())) {//广播
                    sendBroadcastMessage(message);
                } else {
                    sendMulticastMessage(message);
                }
            }
        }).start();
    }

    /**
     * Returns false when no broadcast address can be found or when resolving or sending throws.
     * Each call opens a fresh socket and closes it in the finally block.
     */
    private static boolean sendBroadcastOnPort(int port, String message) {
        if (broadcastAddr == null || broadcastAddr.isEmpty()) {
            resolveBroadcastAddr();
            if (broadcastAddr == null || broadcastAddr.isEmpty()) {
                return false;
            }
        }

        String host = broadcastAddr;

        try {
            InetAddress destAddress = InetAddress.getByName(host);
            // getBytes uses the platform default charset, so both ends must agree on it for
            // non-ASCII paths.
            byte[] data = message.getBytes();
            AppLog.logForClass(SyncBroadcaster.class, "sendBroadcast:[" + data.length + "]" + message);
            if (syncTestFlag == -1) {
                syncTestFlag = SystemUtil.parseIntOr(AppSettings.getSettingValue("SyncTest", ""), 0);
            }
            if (syncTestFlag == 1) {
                ToastUtils.showToastMessage("sendBroadcast:[" + data.length + "]" + message);
            }
            DatagramPacket packet = new DatagramPacket(data, data.length, destAddress, port);
            DatagramSocket socket = new DatagramSocket();

            try {
                socket.send(packet);
            } finally {
                socket.close();
            }
            return true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean sendBroadcastMessage(String message) {
        int port = 6997;
        return sendBroadcastOnPort(port, message);
    }

    /**
     * Builds the progress message just before sending, so that the delay adjustment includes the
     * time spent waiting for this thread.
     */
    private static boolean sendBroadcastProgress(int port, String syncGroup, String screenId, int tId, int adId, int ctId, String path, int progress, long stamp) {
        if (broadcastAddr == null || broadcastAddr.isEmpty()) {
            resolveBroadcastAddr();
            if (broadcastAddr == null || broadcastAddr.isEmpty()) {
                return false;
            }
        }

        String host = broadcastAddr;

        try {
            InetAddress destAddress = InetAddress.getByName(host);
            // Adds the configured network delay, plus the milliseconds since stamp when stamp is
            // positive. For example, progress 12000 with netDelay 30 and a stamp taken 15 ms
            // earlier is sent as 12045.
            progress += netDelay;
            if (stamp > 0) {
                int vts = (int) (System.currentTimeMillis() - stamp);
                progress += vts;
            }

            String message = getMessagePrefix() + syncGroup + "#progress" + "#"
                    + screenId + "#"
                    + tId + "#"
                    + adId + "#"
                    + ctId + "#"
                    + path + "#"
                    + progress + getMessageSuffix();

            byte[] data = message.getBytes();
            AppLog.logForClass(SyncBroadcaster.class, "sendBroadcastProgress:[" + data.length + "]" + message);
            if (syncTestFlag == -1) {
                syncTestFlag = SystemUtil.parseIntOr(AppSettings.getSettingValue("SyncTest", ""), 0);
            }
            if (syncTestFlag == 1) {
                ToastUtils.showToastMessage("sendBroadcastProgress:[" + data.length + "]" + message);
            }
            DatagramPacket packet = new DatagramPacket(data, data.length, destAddress, port);
            DatagramSocket socket = new DatagramSocket();

            // Set before send, so it records the attempt even if send then throws.
            lastSendTime = System.currentTimeMillis();
            try {
                socket.send(packet);
            } finally {
                socket.close();
            }
            return true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends from an unbound MulticastSocket; joining the group is not needed for sending.
     */
    private static boolean sendMulticastOnPort(int port, String message) {
        String host = getMulticastAddress();
        MulticastSocket socket = null;

        try {
            InetAddress destAddress = InetAddress.getByName(host);
            if (!destAddress.isMulticastAddress()) {//非组播地址
                return false;
            }
            socket = new MulticastSocket();
            // A TTL of 4 lets the packet cross at most four router hops.
            socket.setTimeToLive(4);//SET TTL 4
            // Sets the IP traffic-class byte for outgoing packets.
            socket.setTrafficClass(0x88);

            byte[] data = message.getBytes();
            long stamp = System.currentTimeMillis();
            AppLog.logForClass(SyncBroadcaster.class, "sendMulticast[" + data.length + "]：" + message + ",stamp=" + stamp);
            if (syncTestFlag == -1) {
                syncTestFlag = SystemUtil.parseIntOr(AppSettings.getSettingValue("SyncTest", ""), 0);
            }
            if (syncTestFlag == 1) {
                ToastUtils.showToastMessage("sendMulticast[" + data.length + "]：" + message + ",stamp=" + stamp);
            }
            DatagramPacket packet = new DatagramPacket(data, data.length, destAddress, port);
            socket.send(packet);
            // The socket is closed early on success, and the finally block closes it again on
            // every path; a second close has no effect.
            socket.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return false;
    }

    private static boolean sendMulticastMessage(String message) {
        int port = 6998;
        return sendMulticastOnPort(port, message);
    }

    private static boolean sendMulticastProgress(int port, String syncGroup, String screenId, int tId, int adId, int ctId, String path, int progress, long stamp) {
        String host = getMulticastAddress();
        MulticastSocket socket = null;

        try {
            InetAddress destAddress = InetAddress.getByName(host);
            if (!destAddress.isMulticastAddress()) {//非组播地址
                return false;
            }
            socket = new MulticastSocket();
            socket.setTimeToLive(4);//SET TTL 4

            progress += netDelay;
            // vts is computed even when stamp is 0, but it is only added when stamp is positive;
            // otherwise it appears only in the log.
            int vts = (int) (System.currentTimeMillis() - stamp);
            if (stamp > 0) {
                progress += vts;
            }

            String message = getMessagePrefix() + syncGroup + "#progress" + "#"
                    + screenId + "#"
                    + tId + "#"
                    + adId + "#"
                    + ctId + "#"
                    + path + "#"
                    + progress + getMessageSuffix();


            byte[] data = message.getBytes();
            long stamp2 = System.currentTimeMillis();
            AppLog.logForClass(SyncBroadcaster.class, "sendMulticastProgress[" + data.length + "]：" + message + ",stamp=" + stamp2 + ",netDelay=" + netDelay + ",doneDelay=" + vts);
            if (syncTestFlag == -1) {
                syncTestFlag = SystemUtil.parseIntOr(AppSettings.getSettingValue("SyncTest", ""), 0);
            }
            if (syncTestFlag == 1) {
                ToastUtils.showToastMessage("sendMulticastProgress[" + data.length + "]：" + message + ",stamp=" + stamp2 + ",netDelay=" + netDelay + ",doneDelay=" + vts);
            }
            DatagramPacket packet = new DatagramPacket(data, data.length, destAddress, port);
            // Recorded just before send, matching the broadcast progress sender.
            lastSendTime = System.currentTimeMillis();
            socket.send(packet);
            socket.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return false;
    }

    /**
     * A null nextPath is sent as an empty field, so the receiver's field count of eleven still
     * holds.
     */
    public static void sendPlay(final String screenId, final int tId, final int adId, final int ctId, final String path, final boolean force, final int nextctId, final String nextPath) {
        if (!force && !isSyncEnabled()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String syncGroup = getSyncGroup();
                if ((syncGroup == null || syncGroup.isEmpty()) && force) syncGroup = "0";

                String nPath = nextPath == null ? "" : nextPath;
                String message = getMessagePrefix() + syncGroup + "#play" + "#"
                        + screenId + "#"
                        + tId + "#"
                        + adId + "#"
                        + ctId + "#"
                        + path + "#"
                        + nextctId + "#" + nPath
                        + getMessageSuffix();

                AppLog.logForClass(SyncBroadcaster.class, "sendPlayIf..." + message);

                if ("1".equals(getSyncType())) {//广播
                    sendBroadcastMessage(message);
                } else {
                    sendMulticastMessage(message);
                }
            }
        }).start();
    }

    /**
     * Unlike the other senders, progress goes through dedicated methods that add netDelay and the
     * queueing time. The caller's stamp should be taken when progress was measured, and 0 skips
     * the queueing adjustment.
     */
    public static void sendProgress(final String screenId, final int tId, final int adId, final int ctId, final String path, final int progress, final boolean force, final long stamp) {
        if (!force && !isSyncEnabled()) {
            return;
        }

        // Logged on the caller's thread, so it can be compared with the stamp2 logged once the
        // worker thread starts.
        long stamp2 = System.currentTimeMillis();
        AppLog.logForClass(SyncBroadcaster.class, "sendProgress...stamp1=" + stamp2 + ",progress=" + progress);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String syncGroup = getSyncGroup();
                if ((syncGroup == null || syncGroup.isEmpty()) && force) syncGroup = "0";
                long stamp2 = System.currentTimeMillis();
                AppLog.logForClass(SyncBroadcaster.class, "sendProgress...stamp2=" + stamp2 + ",progress=" + progress);
                if ("1".equals(getSyncType())) {//广播
                    // The ports match the ones sendBroadcastMessage and sendMulticastMessage use,
                    // so progress goes to the same listeners as the other messages.
                    sendBroadcastProgress(6997, syncGroup, screenId, tId, adId, ctId, path, progress, stamp);
                } else {
                    sendMulticastProgress(6998, syncGroup, screenId, tId, adId, ctId, path, progress, stamp);
                }
            }
        }).start();
    }

}
