/*
 * Decodes binary fan and environment status frames from a serial stream and merges each decoded
 * status into DeviceStatusCache. A frame is 0xAA, then a length byte N at index 1, then the
 * payload, then an XOR check byte at index N-1 and the 0xCC end byte at index N, so it spans N+1
 * bytes. getEndPos finds where a frame ends in the buffered stream. parseData checks the frame
 * again through checkData and checkCC before it builds a FanStatusData, and the callback logs that
 * status and merges it under deviceId.
 */
package com.telridex.kirinsignage.statusparser;

import android.content.Context;

import com.google.gson.Gson;
import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.devicestatus.DeviceStatus;
import com.telridex.kissdk.devicestatus.DeviceStatusCache;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.SystemUtil;

public class FanStatusParser extends AbstractSerialPort {
    /**
     * Key under which every decoded status is merged into DeviceStatusCache; the constructor sets
     * it from its param argument.
     */
    private int deviceId = 0;

    private BitmapCallback callBack= new BitmapCallback() {
        @Override
        public void onResult(Object data) {
            if(data!=null) {
                DeviceStatus status= (FanStatusData)data;
                String json= status.toJson();
                AppLog.logForClass(FanStatusParser.class, "ExternStatus......" +json);
                DeviceStatusCache.merge(deviceId, status);
            }
        }
    };

    public FanStatusParser(Context context, String path, int baudrate, String param) {
        super(context, path, baudrate);
        mCallBack=callBack;
        startcode= new byte[]{(byte)0xAA};
        endcode= new byte[]{(byte)0xCC};
        this.deviceId= SystemUtil.parseIntOr(param, 0);
    }

    @Override
    protected boolean checkCC(byte[] buf, int size) {
        if(buf==null||size<5){
            return false;
        }

        // The XOR runs from index 1, past the start byte, and its result must equal buf[size-2],
        // the byte just before the end code.
        byte bcc= ByteUtils2.xorChecksum(buf,size,1, size-2);

        if(bcc!=buf[size-2]){
            AppLog.logForClass(FanStatusParser.class, "checkCC...ckcode invalid...bcc="+bcc);
            return false;
        }

        return true;
    }

    @Override
    protected int checkData(byte[] buf, int size) {
        if(buf==null||size<5){
            return 0;
        }

        // The length byte is also the index of the end code, and masking reads it as 0 to 255.
        int len=(0xFF&buf[1]);

        if(len>=size||len>=buf.length){
            return 0;
        }

        if(!startsWith(buf, 0, startcode)
                ||!startsWith(buf, len, endcode)){
            AppLog.logForClass(FanStatusParser.class, "checkData...startcode or endcode invalid");
            return 0;
        }

        // A frame with a bad checksum is an error frame: -1 drops it.
        if(!checkCC(buf, len+1))
        {
            return -1;
        }

        // Returns the frame length in bytes: a length byte of 17 puts 0xCC at index 17 and returns
        // 18, the smallest frame FanStatusData decodes.
        return len+1;
    }

    @Override
    protected int getEndPos(byte[] buf, int pos, int size) {
        // Result codes: -3 while fewer than six bytes are buffered from pos or the end code lies
        // past them, -2 when pos is not at 0xAA, and -4 when the end code is missing; otherwise
        // the end byte's index, e.g. pos 10 with length byte 17 gives 27.
        if((pos+5)>=size) {
            return -3;
        }

        if(!startsWith(buf, pos, startcode)) {
            return -2;
        }

        int len=(0xFF&buf[pos+1]);

        if((pos+len)>=size||(pos+len)>=buf.length){
            return -3;
        }

        if(!startsWith(buf, pos+len, endcode)){
            return -4;
        }

        return pos+len;
    }

    @Override
    protected Object parseData(byte[] buf, int size) {
        int rst=checkData(buf, size);

        if(rst<=0){
            return null;
        }

        return new FanStatusData(buf, rst, this.deviceId);
    }

    public class FanStatusData extends DeviceStatus{

        public FanStatusData(byte[] buf, int size, int statusId){
            super(statusId);

            // Shorter frames leave the status holding only its id and no timestamp.
            if(size< 18||buf.length<18){
                return;
            }

            // Alarm bits in byte 3 are active low: a cleared bit sets the flag to 1.
            setFlooding(((buf[3]>>0)&0x1)==0?1:0);

            setDumping(((buf[3]>>1)&0x1)==0?1:0);

            setSmoldering(((buf[3]>>2)&0x1)==0?1:0);

            setDismantled(((buf[3]>>3)&0x1)==0?1:0);

            // Each fan is a big-endian 16-bit value from a byte pair, e.g. 0x01 0x2C gives 300.
            setFan1(((int)(0xFF&buf[4])<<8|((int)((0xFF&buf[5]))))&0xFFFF);

            setFan2(((int)(0xFF&buf[6])<<8|((int)((0xFF&buf[7]))))&0xFFFF);

            setFan3(((int)(0xFF&buf[8])<<8|((int)((0xFF&buf[9]))))&0xFFFF);

            setFan4(((int)(0xFF&buf[10])<<8|((int)((0xFF&buf[11]))))&0xFFFF);

            setFan5(((int)(0xFF&buf[12])<<8|((int)((0xFF&buf[13]))))&0xFFFF);

            setFan6(((int)(0xFF&buf[14])<<8|((int)((0xFF&buf[15]))))&0xFFFF);

            // Temperatures are offset by 128: raw 0x9E gives 158-128=30, 0x64 gives -28 and 0x80
            // gives 0.
            setTemp1((buf[16]==-128)?
                    0:
                    buf[16]>-128?
                            (0xFF&buf[16])-128:
                                    128-buf[16]);

            setTemp2((buf[17]==-128)?
                    0:
                    buf[17]>-128?
                            (0xFF&buf[17])-128:
                                    128-buf[17]);

            setTimestamp(System.currentTimeMillis());
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
