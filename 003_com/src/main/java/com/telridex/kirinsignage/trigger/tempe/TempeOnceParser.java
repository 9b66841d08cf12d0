/*
 * Reads temperature frames from a serial device that reports on its own. The constructor gives the
 * base serial class the 0xCA start byte and a callback. parseData validates each 7-byte frame and
 * decodes it as version 2 TempeData, and the callback broadcasts the result: as a webview
 * JavaScript call with type "2", otherwise as a TempeData extra. initAfter is empty, so this class
 * sends no requests.
 */
package com.telridex.kirinsignage.trigger.tempe;

import android.content.Context;
import android.content.Intent;

import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.helper.BroadcastHelper;

/**
 * 单次获取体温数据
 */
public class TempeOnceParser extends AbstractSerialPort {
    private static final byte[] STARTFLAG = new byte[]{(byte) 0xCA};
    private String type;

    public TempeOnceParser(Context context, String portName, int baud, String type) {
        super(context, portName, baud);
        // Field initializers run after super() and before the rest of the constructor body, so
        // callback is already set here.
        this.mCallBack = callback;
        this.startcode = STARTFLAG;
        this.endcode = null;
        this.type = type;
    }

    private BitmapCallback callback = new BitmapCallback() {
        @Override
        public void onResult(Object result) {
            if (result == null) {
                return;
            }

            if (result instanceof TempeData) {
                TempeData td = (TempeData) result;

                if (type != null && type.equals("2")) {
                    // The script string reads PageApi.onGetData({...},'TempeData') with the
                    // reading's JSON inlined.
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

    @Override
    protected boolean checkCC(byte[] buffer, int size) {
        return true;
    }


    @Override
    protected int checkData(byte[] buffer, int size) {
        // Only a frame of exactly 7 bytes passes. 0 means wrong size and -2 a bad start byte, and
        // parseData drops any result that is not positive.
        if (buffer == null || size != 7) {
            AppLog.logForClass(TempeOnceParser.class, "checkData...buffer is null or size invalid");
            return 0;
        }

        if (!startsWith(buffer, 0, startcode)) {
            AppLog.logForClass(TempeOnceParser.class, "checkData...startcode invalid 1");
            return -2;
        }

        return size;
    }

    @Override
    protected int getEndPos(byte[] buffer, int pos, int len) {
        // The end is fixed at 6 bytes after the start, matching the 7-byte frame.
        return pos + 6;
    }

    @Override
    public void initAfter() {

    }

    @Override
    protected Object parseData(byte[] buffer, int size) {
        AppLog.logForClass(TempeOnceParser.class, "parseData...size=" + size);

        int i = checkData(buffer, size);
        if (i <= 0) {
            //未能校验通过,返回null
            return null;
        }

        //解析数据
        TempeData rd = new TempeData(2, buffer, size);

        return rd;
    }

}
