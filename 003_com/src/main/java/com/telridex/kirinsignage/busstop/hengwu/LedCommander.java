/*
 * Builds command frames for the LED controller and writes them to the port registered with
 * setPort. Each public command checks that the port exists and is initialized and that busy is
 * clear, wraps its payload with buildFrame, and passes it to sendFrame. sendFrame broadcasts a
 * copy of the bytes within the package before writing to the port. All state is static, so one
 * port serves the whole process.
 */
package com.telridex.kirinsignage.busstop.hengwu;

import android.content.Intent;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.ByteUtils2;

import java.util.Calendar;

public class LedCommander {

    /**
     * Counts every sendFrame call, including calls that then fail; BusStopLedPort reads and resets
     * it.
     */
    public static int sendCount = 0;
    private static HengwuLedSerialPort port;
    /**
     * Each command checks this before building a frame; when it is true, the command only logs and
     * returns false.
     */
    private static boolean busy = false;

    /**
     * Frame layout: 2 start bytes, type at 2, total length at 3-4, device id at 5, payload from 6,
     * checksum at len-2 and one end byte. A 1-byte payload gives len 9, with the checksum at 7 and
     * the end flag at 8.
     */
    private static byte[] buildFrame(byte pkgType, byte deviceId, byte[] content) {
        short len = 8;
        if (content != null) len += content.length;
        byte[] frame = new byte[len];
        ByteUtils2.copyBytes(HengwuLedSerialPort.STARTFLAG, 0, 2, frame, 0);
        ByteUtils2.copyBytes(HengwuLedSerialPort.ENDFLAG, 0, 1, frame, len - 1);
        frame[2] = pkgType;
        ByteUtils2.writeShort(len, frame, 3, false);
        frame[5] = deviceId;
        if (content != null) {
            ByteUtils2.copyBytes(content, 0, content.length, frame, 6);
        }
        // This must run after every other byte is written, because ByteUtils2.checksum reads the
        // frame; it is given the arguments 2 and len - 3.
        frame[len - 2] = ByteUtils2.checksum(frame, len, 2, len - 3);
        return frame;
    }

    /**
     * 清除所有区域数据
     */
    public static boolean clearAllInfo() {
        if (port == null || !port.isInited()) return false;
        if (busy) {
            AppLog.logForClass(LedCommander.class,
                    "clearAllInfo...bgSending=" + busy);
            return false;
        }
        byte[] frame = buildFrame((byte) 0x53, (byte) 0xFF, new byte[]{0, 0});
        return sendFrame(frame);
    }

    /**
     * 清除指定区域数据
     */
    public static boolean clearAreaInfo(byte endArea) {
        if (port == null || !port.isInited()) return false;
        if (busy) {
            AppLog.logForClass(LedCommander.class,
                    "clearAreaInfo...bgSending=" + busy);
            return false;
        }

        byte[] frame = buildFrame((byte) 0x54, (byte) 0xFF, new byte[]{3, endArea});
        return sendFrame(frame);
    }

    /**
     * 清除背景
     */
    public static boolean clearBackground() {
        if (port == null || !port.isInited()) return false;
        if (busy) {
            AppLog.logForClass(LedCommander.class,
                    "clearBackgroup...bgSending=" + busy);
            return false;
        }

        byte[] frame = buildFrame((byte) 0x57, (byte) 0xFF, null);
        return sendFrame(frame);
    }

    public static HengwuLedSerialPort getPort() {
        return port;
    }

    /**
     * 查询设备版本信息
     */
    public static boolean queryDeviceInfo() {
        if (port == null || !port.isInited()) return false;
        if (busy) {
            AppLog.logForClass(LedCommander.class,
                    "queryDeviceInfo...bgSending=" + busy);
            return false;
        }
        byte[] frame = buildFrame((byte) 0x10, (byte) 0xFF, null);
        return sendFrame(frame);
    }

    /**
     * 重启LED
     */
    public static boolean restartDevice() {
        if (port == null || !port.isInited()) return false;
        if (busy) {
            AppLog.logForClass(LedCommander.class,
                    "restartDevice...bgSending=" + busy);
            return false;
        }

        byte[] frame = buildFrame((byte) 0x20, (byte) 0xFF, null);
        return sendFrame(frame);
    }

    private static boolean sendFrame(byte[] frame) {
        // The count rises before the checks, so refused frames still count toward BusStopLedPort's
        // limit of 10.
        sendCount++;
        if (port == null || !port.isInited() || frame == null) return false;

        Intent intent = new Intent("com.telridex.kirinsignage.ACT_LED_DATA_SEND");
        intent.putExtra("data", frame);
        // The broadcast goes out before the serial write, and whether or not that write succeeds.
        BroadcastHelper.sendPackageBroadcast(intent);

        // Every public command returns the result of this serial write.
        return port.sendData(frame);
    }

    /**
     * 设置LED亮度
     */
    public static boolean setBrightness(byte percent) {
        if (port == null || !port.isInited()) return false;
        if (busy) {
            AppLog.logForClass(LedCommander.class,
                    "setBrightness...bgSending=" + busy);
            return false;
        }
        byte[] frame = buildFrame((byte) 0x0A, (byte) 0xFF, new byte[]{percent});
        return sendFrame(frame);
    }

    /**
     * 设置LED编号
     */
    public static boolean setDeviceId(byte devId) {
        if (port == null || !port.isInited()) return false;
        if (busy) {
            AppLog.logForClass(LedCommander.class,
                    "setDeviceId...bgSending=" + busy);
            return false;
        }
        byte[] frame = buildFrame((byte) 0x04, (byte) 0xFF, new byte[]{devId});
        return sendFrame(frame);
    }

    /**
     * Must be called before any command; until then every command returns false.
     */
    public static void setPort(HengwuLedSerialPort port) {
        LedCommander.port = port;
    }

    /**
     * 同步LED时间
     */
    public static boolean syncTime() {
        if (port == null || !port.isInited()) return false;
        if (busy) {
            AppLog.logForClass(LedCommander.class,
                    "syncTime...bgSending=" + busy);
            return false;
        }

        // Counts seconds since 2000-01-01 00:00:00 in the default time zone; a device clock set
        // earlier than that yields a negative stamp.
        Calendar cal = Calendar.getInstance();
        cal.set(2000, Calendar.JANUARY, 1, 0, 0, 0);
        int stamp = (int) ((System.currentTimeMillis() - cal.getTimeInMillis()) / 1000);
        long l2k = cal.getTimeInMillis();
        AppLog.logForClass(LedCommander.class,
                "syncTime...stamp=" + stamp + ",2000stamp=" + l2k);
        // A negative stamp is reported through a log-message broadcast, and nothing is sent.
        if (stamp < 0) {
            Intent intent = new Intent("com.telridex.kirinsignage.ACT_LED_TEST_LOG_MSG");
            intent.putExtra("msg", "主机时间无效,stamp=" + stamp);
            BroadcastHelper.sendPackageBroadcast(intent);
            return false;
        }

        byte[] stampBytes = new byte[4];
        // The 4-byte stamp is the whole payload, so the frame is 12 bytes long.
        ByteUtils2.writeInt(stamp, stampBytes, 0, false);

        byte[] frame = buildFrame((byte) 0x06, (byte) 0xFF, stampBytes);
        return sendFrame(frame);
    }

    /**
     * 更新区域数据
     */
    public static boolean updateAreaInfo(byte areaId, AreaPacket info) {
        if (port == null || !port.isInited() || info == null) return false;
        if (busy) {
            AppLog.logForClass(LedCommander.class,
                    "updateAreaInfo...bgSending=" + busy);
            return false;
        }

        byte[] areaBytes = info.toBytes();
        if (areaBytes == null) return false;

        // The payload is the area id followed by the area block: a 30-byte block gives a 31-byte
        // payload and a 39-byte frame.
        byte[] content = new byte[areaBytes.length + 1];
        content[0] = areaId;
        ByteUtils2.copyBytes(areaBytes, 0, areaBytes.length, content, 1);

        byte[] frame = buildFrame((byte) 0x55, (byte) 0xFF, content);
        return sendFrame(frame);
    }
}
