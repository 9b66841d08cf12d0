/*
 * Polls a serial temperature device and forwards its readings. A thread started by initAfter sends
 * a 5-byte request every 500 ms while the client runs. Replies beginning A5 55 are checked and
 * decoded into TempeData. myrcb drops readings below a configured floor and broadcasts the rest as
 * a webview script call (type "2") or as a TempeData extra.
 */
package com.telridex.kirinsignage.trigger.tempe;

import android.content.Context;
import android.content.Intent;

import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.SystemUtil;

/**
 * 定时请求体温数据
 */
public class TempePollParser extends AbstractSerialPort {
    private static final byte[] STARTFLAG = new byte[]{(byte) 0xa5, 0x55};
    private String type;

    private float lowestTemp = 0.0f;

    public TempePollParser(Context context, String portName, int baud, String type) {
        super(context, portName, baud);
        this.mCallBack = myrcb;
        this.startcode = STARTFLAG;
        this.endcode = null;
        this.type = type;

        // The floor comes from the TempeLowest setting, falling back to 36 when it is missing or
        // not a number. myrcb is already set here because field initializers run before this body.
        this.lowestTemp = SystemUtil.parseFloatOr(AppSettings.readSetting("TempeLowest", "", ""), 36);
    }

    //下发校正
    ///<summary>
    /// 下发校正
    ///</summary>
    ///<returns>操作是否成功</returns>
    private boolean calibrate() {
        return sendData(buildCmd((byte) 0x02, (byte) 0));
    }

    /**
     * Command 0x03 carries the requested report type as its parameter.
     */
    private boolean setReportType(byte type) {
        return sendData(buildCmd((byte) 0x03, type));
    }

    // 5-byte command: A5 55, command, parameter, low byte of the sum of bytes 0-3.
    private static byte[] buildCmd(byte code, byte param) {
        byte[] cmd = new byte[]{STARTFLAG[0], STARTFLAG[1], code, param, 0};
        // By the sum rule above, the request A5 55 01 00 gets checksum 0xFB, since 0xA5 + 0x55 +
        // 0x01 = 0xFB.
        cmd[4] = (byte) (ByteUtils2.getCheckCode(cmd, 5, 0, 3) & 0xff);
        return cmd;
    }

    @Override
    protected boolean checkCC(byte[] buffer, int size) {
        return true;
    }


    @Override
    protected int checkData(byte[] buffer, int size) {
        // Unlike the one-shot parser this accepts 7 bytes or more. The two-argument TempeData
        // constructor decodes only size 7, though, so a longer frame yields 0.0, which the floor
        // then drops whenever it is above zero.
        if (buffer == null || size < 7) {
            AppLog.logForClass(TempePollParser.class, "checkData...buffer is null or size invalid");
            return 0;
        }

        if (!startsWith(buffer, 0, startcode)) {
            AppLog.logForClass(TempePollParser.class, "checkData...startcode invalid 1");
            return -2;
        }

        return size;
    }

    @Override
    protected int getEndPos(byte[] buffer, int pos, int len) {
        return pos + 6;
    }

    /**
     * The isAlive check keeps a repeated call from starting the running thread a second time.
     */
    @Override
    public void initAfter() {
        //按周期请求数据
        if (this.threadGetData != null)
            if (!this.threadGetData.isAlive())
                this.threadGetData.start();
    }

    @Override
    protected Object parseData(byte[] buffer, int size) {
        AppLog.logForClass(TempePollParser.class, "parseData...size=" + size);

        int i = checkData(buffer, size);
        if (i <= 0) {
            //未能校验通过,返回null
            return null;
        }

        //解析数据
        TempeData rd = new TempeData(buffer, size);

        return rd;
    }

    private BitmapCallback myrcb = new BitmapCallback() {
        @Override
        public void onResult(Object result) {
            if (result == null) {
                return;
            }

            if (result instanceof TempeData) {
                TempeData td = (TempeData) result;
                // Only strictly lower readings are dropped: with the default floor 36, 35.9 is
                // discarded and 36.0 is sent.
                if (lowestTemp > td.getTemperature()) {
                    return;
                }

                if (type != null && type.equals("2")) {
                    String jsonstr = "PageApi.onGetData(" + td.toJson15() + ",'TempeData')";

                    Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                    intent.putExtra("js", jsonstr);
                    BroadcastHelper.sendPackageBroadcast(intent);

                    AppLog.logForClass(getClass(), jsonstr);
                } else {
                    Intent intent = new Intent("com.telridex.kirinsignage.ACT_TEMPE_ONDATA");
                    intent.putExtra("data", td);
                    BroadcastHelper.sendPackageBroadcast(intent);
                }
            }
        }
    };

    /**
     * Command 0x01 with parameter 0 asks for one reading; the polling thread calls this, and
     * outside callers can too.
     */
    public boolean request() {
        return sendData(buildCmd((byte) 0x01, (byte) 0));
    }


    /**
     * The thread is created with the parser but started only from initAfter. It sleeps 500 ms on
     * every pass, even while the port is not ready, and ends once RuntimeState.clientRunning turns
     * false.
     */
    private Thread threadGetData = new Thread(new Runnable() {
        @Override
        public void run() {
            while (RuntimeState.clientRunning) {
                if (isInited() && isOpening()) {
                    request();
                }
                SystemUtil.sleepQuietly(500);
            }
        }
    });
}
