/*
 * Parses fixed three-byte status frames that start with 0xAA followed by 0x80, and keeps the third
 * byte as a StatusData whose bits can be read one at a time. getEndPos finds where each frame
 * ends, checkData validates it and parseData wraps byte 2; no callback is set.
 */
package com.telridex.kirinsignage.status;

import android.content.Context;

import com.google.gson.Gson;
import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.utils.ByteUtils2;

public class StatusParser extends AbstractSerialPort {

    public class StatusData {
        private byte value;

        public StatusData(byte bt){
            value=bt;
        }

        /**
         * A null argument counts as different, so comparing against no earlier status returns
         * true.
         */
        public boolean isDifferentFrom(StatusData obj) {
            return obj==null? true: value!=obj.getValue();
        }

        public byte getValue() { return value; }

        /**
         * Bits are counted from the least significant end; for value 0x05, getBit(0) and getBit(2)
         * return 1 and getBit(1) returns 0.
         */
        public int getBit(int i) {
            return (value>>i)&0x01; //0~7位
        }

        public String toJson13(){
            return new Gson().toJson(this);
        }
    }

    public StatusParser(Context context,String portName,int baudRate){
        super(context,portName, baudRate);
        mCallBack=null;
        startcode=new byte[]{(byte)0xAA};//起始码
        endcode=null;//尾码
    }

    @Override
    protected boolean checkCC(byte[] buffer,int clen) {
        return true;
    }

    @Override
    protected int checkData(byte[] buffer, int clen) {
        AppLog.logForClass(getClass(), "checkData...buffer[" + clen + "]:" + ByteUtils2.toHexString(buffer, clen));

        if(buffer==null || clen<3 ) return 0;//长度非法
        if(AbstractSerialPort.startsWith(buffer,0, startcode) && buffer[1]==(byte)0x80)return 3;
        AppLog.logForClass(getClass(),"checkData...startcode or endcode invalid...startcode="+String.format("%X",startcode[0]));
        return 0;//startcode非法,endcode非法
    }
    @Override
    protected int getEndPos(byte[] buffer, int off, int clen) {
        // Returns off+2, the index of the frame's last byte. It returns -3 when fewer than three
        // bytes remain from off and -2 when off does not hold 0xAA; with off 0 and clen 3 the
        // result is 2.
        if(off+2>=clen)return -3;
        if(!AbstractSerialPort.startsWith(buffer,off,startcode))return -2;
        return off+2;
    }
    @Override
    protected Object parseData(byte[] buffer,int clen){
        int l =checkData(buffer,clen);
        AppLog.logForClass(getClass(),"parseData clen="+l);
        if(l<=0) return null;
        return new StatusData(buffer[2]);
    }
}
