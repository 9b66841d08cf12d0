/*
 * Serial-port driver for the LED controller's framed protocol, in which each frame starts with
 * 0x7E 0x24 and ends with 0x7F. checkData decides whether a buffer holds a complete frame, and
 * checkCC checks the byte just before the end flag against a computed checksum. parseData reads
 * the command byte, broadcasts the raw frame, decrements LedCommander.sendCount and maps the
 * command to an ExtendedPacket, QueryResponse or StatusPacket. The constructor installs a callback
 * as mCallBack that rebroadcasts these packet objects as intents for HengwuLedActivity, and
 * initAfter syncs the device time.
 */
package com.telridex.kirinsignage.busstop.hengwu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.ByteUtils2;

public class HengwuLedSerialPort extends AbstractSerialPort {
    public static final byte[] STARTFLAG = new byte[]{(byte) 0x7E, (byte) 0x24};
    public static final byte[] ENDFLAG = new byte[]{(byte) 0x7F};
    /**
     * Assigned to the base class's mCallBack in the constructor.
     */
    BitmapCallback myrcb;  //回调

    public HengwuLedSerialPort(Context ctx, String devPath, int baudRate) {
        super(ctx, devPath, baudRate);
        myrcb = new BitmapCallback() {
            @Override
            public void onResult(Object obj) {
                if (obj != null) {
                    ResponsePacket response;
                    Intent broadintent = null;
                    String objDesp = "";
                    // ExtendedPacket is tested first, so any subclass of it would be broadcast as
                    // ACT_LED_RESULT.
                    if (obj instanceof ExtendedPacket) {
                        ExtendedPacket resultRsp = (ExtendedPacket) obj;
                        response = resultRsp;
                        objDesp = resultRsp.toJson();
                        AppLog.logForClass(HengwuLedSerialPort.class, "myrcb.OnResult...BaseResultRsp.obj=" + objDesp);
                        broadintent = new Intent("com.telridex.kirinsignage.ACT_LED_RESULT");
                    } else if (obj instanceof StatusPacket) {
                        StatusPacket bgResultRsp = (StatusPacket) obj;
                        response = bgResultRsp;
                        objDesp = bgResultRsp.toJson();
                        AppLog.logForClass(HengwuLedSerialPort.class, "myrcb.OnResult...SendBgResultRsp.obj=" + objDesp);
                        broadintent = new Intent("com.telridex.kirinsignage.ACT_LED_BG_RESULT");
                    } else if (obj instanceof QueryResponse) {
                        QueryResponse infoRsp = (QueryResponse) obj;
                        response = infoRsp;
                        objDesp = infoRsp.toJson();
                        AppLog.logForClass(HengwuLedSerialPort.class, "myrcb.OnResult...BaseResultRsp.obj=" + objDesp);
                        broadintent = new Intent("com.telridex.kirinsignage.ACT_LED_DEV_INFO");
                    } else {
                        return;
                    }
                    broadintent.putExtra("obj", response);
                    BroadcastHelper.sendPackageBroadcast(broadintent);
                }
            }
        };
        mCallBack = myrcb;

        // Frame delimiters that checkData tests against.
        startcode = STARTFLAG;
        endcode = ENDFLAG;
        //方便后续调用
        LedCommander.setPort(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    @Override
    protected int checkData(byte[] rawData, int dataSize) {
        // Returns -2 for a wrong start flag and 0 for a buffer shorter than 8 bytes or one whose
        // last byte is not 0x7F; otherwise it returns the full size, so a 10-byte buffer 7E 24 …
        // 7F yields 10.
        if (rawData != null && dataSize >= 8) {
            if (!startsWith(rawData, 0, startcode)) {
                AppLog.logForClass(this.getClass(), "checkData...startcode invalid 1");
                return -2;
            }
            if (!startsWith(rawData, dataSize - 1, endcode)) {
                return 0;
            }
        } else {
            AppLog.logForClass(this.getClass(), "checkData...buffer is null or size invalid");
            return 0;
        }
        return dataSize;
    }

    @Override
    protected boolean checkCC(byte[] data, int datasize) {
        // Needs more than 8 bytes, one more than checkData's minimum. The checksum is computed
        // from index 2 with datasize - 3 and compared with the byte just before the end flag,
        // which is index 8 in a 10-byte frame.
        if (data != null && datasize > 8) {
            return ByteUtils2.checksum(data, datasize, 2, datasize - 3) == data[datasize - 2];
        }
        return false;
    }

    @Override
    protected Object parseData(byte[] rawData, int dataSize) {
        // Checks the framing again here; a non-positive result returns null before anything is
        // broadcast or counted.
        int chechval = checkData(rawData, dataSize);
        if ((chechval) <= 0) {
            return null;
        }
        // Frame layout read here: byte 2 is the command, bytes 3-4 the payload length (readShort
        // with false), and byte 5 the device id; only cmd is used beyond the log line.
        byte cmd = rawData[2];
        short plen = ByteUtils2.readShort(rawData, 3, false);
        byte did = rawData[5];
        String info = String.format("parseData...cmd=0x%X,plen=%d,did=0x%X", cmd, plen, did);
        AppLog.logForClass(this.getClass(), info);

        //广播到Activity （测试界面用）
        Intent broadIntent = new Intent("com.telridex.kirinsignage.ACT_LED_DATA_RECV");
        // The raw frame is broadcast and sendCount is decremented, stopping at 0, before the
        // command check. So every well-framed reply, supported or not, reaches the test log and
        // lowers the count.
        broadIntent.putExtra("data", rawData);
        BroadcastHelper.sendPackageBroadcast(broadIntent);
        //自减
        if (LedCommander.sendCount > 0)
            LedCommander.sendCount--;
        //对接收到的数据进行解释
        if (cmd == (byte) 0xD3) { //清除所有信息
            // Eight commands produce an ExtendedPacket, 0x90 a QueryResponse and 0xD6 a
            // StatusPacket; the callback chooses the broadcast action from that type.
            return new ExtendedPacket(rawData, dataSize);
        } else if (cmd == (byte) 0xD4) { //清除背景信息
            return new ExtendedPacket(rawData, dataSize);
        } else if (cmd == (byte) 0xD5) { //重启设备
            return new ExtendedPacket(rawData, dataSize);
        } else if (cmd == (byte) 0x90) { //查询信息
            return new QueryResponse(rawData, dataSize);
        } else if (cmd == (byte) 0xA0) { //发送区域
            return new ExtendedPacket(rawData, dataSize);
        } else if (cmd == (byte) 0x8A) { //清除区域
            return new ExtendedPacket(rawData, dataSize);
        } else if (cmd == (byte) 0xD7) { //配置时间
            return new ExtendedPacket(rawData, dataSize);
        } else if (cmd == (byte) 0x86) { //设置ID
            return new ExtendedPacket(rawData, dataSize);
        } else if (cmd == (byte) 0x84) { //设置屏幕参数
            return new ExtendedPacket(rawData, dataSize);
        } else if (cmd == (byte) 0xD6) { //发送背景
            return new StatusPacket(rawData, dataSize);
        } else {
            // An unsupported command is logged and falls through to return null.
            AppLog.logForClass(this.getClass(), "parseData...not support data cmd");
        }
        return null;
    }


    /**
     * Only syncs the device time; FoshanBusLedPort calls this first and then sends its own startup
     * command.
     */
    @Override
    public void initAfter() {
        LedCommander.syncTime();
    }
}
