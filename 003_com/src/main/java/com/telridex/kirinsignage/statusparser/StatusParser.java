/*
 * Decodes '$$'-framed binary status reports from a serial stream and merges each one into
 * DeviceStatusCache under statusId. A frame carries its total length as a 16-bit value at offset
 * 2, a 16-bit checksum in the two bytes before the closing '##', and the '##' in its last two
 * bytes. getEndPos locates a frame end in the stream. parseData checks the frame again through
 * checkData and checkCC, accepts only command bytes 1 and 2, and builds a StatusData, which the
 * callback logs and merges.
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

public class StatusParser extends AbstractSerialPort {
    private int statusId = 0;
    //外部传递的设备ID，用于区分设备的影响关系，以便合并数据.

    private BitmapCallback callBack= new BitmapCallback() {
        @Override
        public void onResult(Object data) {
            if(data!=null){
                DeviceStatus statusData= (StatusData) data;
                String json=statusData.toJson();
                AppLog.logForClass(StatusParser.class, "ExternStatus......" +json);
                DeviceStatusCache.merge(statusId, statusData);
            }
        }
    };

    public StatusParser(Context context, String path, int baudrate, String param) {
        super(context, path, baudrate);
        mCallBack=callBack;
        startcode= new byte[]{'$', '$'};
        endcode= new byte[]{'#', '#'};
        this.statusId= SystemUtil.parseIntOr(param, 0);
    }

    @Override
    protected boolean checkCC(byte[] buf, int size) {
        if(buf==null||size<5){
            return false;
        }

        // The checksum covers every byte before the check bytes and is stored low byte first at
        // size-4 and size-3, so a 16-bit sum of 0x1234 must appear as 0x34 then 0x12.
        int checksum=ByteUtils2.checksum16(buf, size, 0, size-4);
        byte cl=(byte)(checksum&0xFF);
        byte ch=(byte)(((checksum>>>8)&0xFF));

        byte v1=buf[size-4];
        byte v2=buf[size-3];
        if(cl==v1&&ch==v2) {
            AppLog.logForClass(StatusParser.class, "checkCC...OK");
            return true;
        }
        AppLog.logForClass(StatusParser.class, String.format("checkCC...not match...cl=%x,ch=%x", cl, ch));
        return false;
    }

    @Override
    protected int checkData(byte[] buf, int size) {
        if(buf==null||size<28){
            return 0;
        }

        // Length of the whole frame including '$$' and '##'; it must be at least 26 and must fit
        // within both size and the array.
        short len= ByteUtils2.readShort(buf, 2, false);

        if(len<26||size<len||buf.length<len){
            return 0;
        }

        if(!startsWith(buf, 0, startcode)
                ||!startsWith(buf, len-2, endcode)){
            AppLog.logForClass(StatusParser.class, "checkData...startcode or endcode invalid");
            return 0;
        }

        // A frame with a bad checksum is an error frame: -1 drops it.
        if(!checkCC(buf, len))
        {
            return -1;
        }

        // Returns the frame length; 0 means the frame is incomplete or malformed, and -1 means a
        // checksum failure.
        return len;
    }

    @Override
    protected int getEndPos(byte[] buf, int pos, int size) {
        if((pos+28)>=size) {//头部长度28，不满足直接返回
            return -3;
        }

        if(!startsWith(buf, pos, startcode)){
            return -2;
        }

        short len= ByteUtils2.readShort(buf, pos+2,false);

        if(len<26){
            return -4;
        }

        // -3 waits for more data until len bytes are buffered from pos; -4 rejects a length below
        // 26 or a missing '##'.
        if((size-pos)<len){
            return -3;
        }

        if(!startsWith(buf, pos+len-2, endcode)){
            return -4;
        }

        // Returns the index of the frame's last byte, e.g. pos 0 with len 30 gives 29.
        return pos+len-1;
    }

    @Override
    protected Object parseData(byte[] buf, int size) {
        int rst=checkData(buf, size);

        if(rst<=0){
            return null;
        }

        int len= ByteUtils2.readShort(buf, 2,false);
        // Byte 18 holds the command; frames with any other command pass every check but are
        // dropped here.
        byte cmd= buf[18];
        String cmdStr=String.format("0x%X", cmd);
        String lenStr=String.format("0x%X", len);
        AppLog.logForClass(StatusParser.class, "parseData...cmd="+cmdStr+",len="+lenStr);
        if(cmd!=1&&cmd!=2){
            return null;
        }

        return new StatusData(buf, rst, this.statusId);
    }

    public class StatusData extends DeviceStatus{
        private short code;

        public StatusData(byte[] buf, int size, int statusId){
            super(statusId);
            if(size< 28){
                return;
            }

            int len=ByteUtils2.readShort(buf, 2, false);

            if(len<26||size<(len)||buf.length<len){
                return;
            }

            // Offsets: 4-5 hold the code, 6-17 a 12-byte equipment id read as a string, 18 the
            // command and 20 the alarm bits; channel entries start at 22 and run up to the
            // checksum at len-4.
            code=ByteUtils2.readShort(buf, 4, false);

            byte[] tmp= new byte[12];
            ByteUtils2.copyBytes(buf, 6, 12, tmp, 0);
            setEquid(ByteUtils2.bytesToString(tmp, tmp.length));

            byte byte_1= buf[20];
            byte byte_2= buf[21];

            // Alarm bits are active low and use a different bit order from the fan frames: bit 0
            // dismantled, 1 dumping, 2 flooding, 3 smoldering.
            setDismantled(((byte_1>>0)&0x1)==0?1:0);

            setDumping(((byte_1>>1)&0x1)==0?1:0);

            setFlooding(((byte_1>>2)&0x1)==0?1:0);

            setSmoldering(((byte_1>>3)&0x1)==0?1:0);

            int valstart=22;
            // With len 32, valend is 28, so entries sit at 22 and 25 and the loop ends before the
            // checksum bytes.
            int valend=len-4;

            // Each channel entry is 3 bytes: channel id followed by a 16-bit value
            int pos=valstart;
            short val;
            byte chl;
            while(pos<valend){
                chl= buf[pos];
                val=ByteUtils2.readShort(buf, pos+1, false);
                applyChannel(chl, val);
                pos+=3;
            }

            setTimestamp(System.currentTimeMillis());
        }

        /**
         * Maps channel ids 1 to 9 onto status fields and ignores any other id; the value arrives
         * as a signed short, so raw 0xFFFF reaches the setter as -1.
         */
        private void applyChannel(byte channel,int value){
            switch (channel){
                case 1:setTemp1(value);break;
                case 2:setHumi1(value);break;
                case 3:setBrig(value);break;
                case 4:setPm25(value);break;
                case 5:setDist(value);break;
                case 6:setHagas(value);break;
                case 7:setNoise(value);break;
                case 8:setFan1(value);break;
                case 9:setEq1(value);break;

                default:break;
            }
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
