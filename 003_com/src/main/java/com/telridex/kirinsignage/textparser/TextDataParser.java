/*
 * Reads '@'-prefixed, newline-terminated text commands from a serial port and dispatches them
 * through CommandHelper.doCommand; there is no checksum and the callback does nothing.
 */
package com.telridex.kirinsignage.textparser;

import android.content.Context;

import com.telridex.kirinsignage.helper.CommandHelper;
import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.utils.SystemUtil;

public class TextDataParser extends AbstractSerialPort {
    public final static byte[] STARTCODE_AT= new byte[]{(byte) '@'};
    public final static byte[] ENDCODE_LF= new byte[]{(byte) '\n'};

    BitmapCallback callBack= new BitmapCallback() {
        @Override
        public void onResult(Object data) {
        }
    };

    public TextDataParser(Context context, String path, int baudrate) {
        super(context, path, baudrate);
        mCallBack=callBack;
        startcode=STARTCODE_AT;
        endcode=ENDCODE_LF;
    }

    @Override
    protected boolean checkCC(byte[] buf, int size) {
        return true;
    }

    @Override
    protected int checkData(byte[] buf, int size) {
        // Returns 0 for short or unterminated input, -2 when the first byte is not '@', and
        // otherwise the whole buffer size.
        if(buf==null||size<8)
        {
            AppLog.logForClass(TextDataParser.class, "checkData...buffer is null or size invalid");
            return 0;
        }

        if(!startsWith(buf, 0, startcode))
        {
            AppLog.logForClass(TextDataParser.class, "checkData...startcode invalid");
            return -2;
        }

        if(containsData(buf, size, 1, endcode)<0)
        {
            return 0;
        }

        return size;
    }

    @Override
    protected Object parseData(byte[] buf, int size) {
        AppLog.logForClass(TextDataParser.class, "parseData...size="+size);

        if(checkData(buf, size)<=0)
        {
            return null;
        }

        // Read without the LF that ends the frame.
        String str= new String(buf, 0, size-1);
        AppLog.logForClass(TextDataParser.class, "parseData...str="+str);

        // Fields are separated by '#': field 1 holds the command, field 4 the optional data
        String[] sp= str.split("[#]", 5);

        // A limit of 5 keeps any further '#' inside the last field, so "@#12#a#b#x#y" gives
        // command 12 and data "x#y"; with only four fields the command runs with null data, and
        // with fewer nothing runs.
        if(sp.length>=4){
            int cmd= SystemUtil.parseIntOr(sp[1], -1);

            String data=null;
            if(sp.length>=5){
                data=sp[4];
            }

            CommandHelper.doCommand(cmd, data);
        }

        // The decoded text is returned even when no command was run.
        return str;
    }
}
