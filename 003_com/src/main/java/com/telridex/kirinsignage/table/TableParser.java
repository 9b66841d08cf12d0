/*
 * Parses 25-byte frames that begin with % and end with CR LF, and keeps the latest frame of type
 * 0x01 for each id in a map. getEndPos finds frame boundaries, checkData validates a buffer and
 * parseData builds a TableData from it; no callback is set.
 */
package com.telridex.kirinsignage.table;

import android.content.Context;

import com.google.gson.Gson;
import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.utils.ByteUtils2;

import java.util.Arrays;
import java.util.HashMap;

public class TableParser extends AbstractSerialPort {

    public class TableData {
        private byte id;
        private byte[] data;

        /**
         * Byte 2 is the id, and the 20 bytes at indices 3 to 22, between the id and the CR LF at
         * 23, become data.
         */
        public TableData(byte[] buffer) {
            id=buffer[2];
            data=new byte[20];
            ByteUtils2.copyBytes(buffer,3,20,data,0);
        }

        public boolean isDifferentFrom(TableData obj) {
            return obj==null? true: !Arrays.equals(data,obj.getData());
        }

        public byte[] getData() { return data; }

        public byte getId() { return id; }

        /**
         * Keeps the low four bits of data[i], for i from 0 to 19; 0x3A gives 0x0A.
         */
        public byte getNibble(int i) {
            return (byte)(data[i]&0x0F);
        }

        public String toJson14(){
            return new Gson().toJson(this);
        }
    }

    /**
     * Keyed by frame id; a newer frame with the same id replaces the stored one.
     */
    protected HashMap<Byte, TableData> entries=new HashMap<Byte, TableData>();

    public TableParser(Context context,String portName,int baudRate){
        super(context,portName, baudRate);
        mCallBack=null;
        startcode=new byte[]{0x25};//%
        endcode=new byte[]{0x0D,0x0A};//cr lf
    }

    @Override
    protected boolean checkCC(byte[] buffer,int clen) {
        return true;//无校验码
    }

    @Override
    protected int checkData(byte[] buffer, int clen) {
        AppLog.logForClass(getClass(), "checkData...buffer[" + clen + "]:" + ByteUtils2.toHexString(buffer, clen));

        // Layout is start byte, type, id, 20 data bytes, then CR LF at 23 and 24, so 25 is both
        // the minimum and the returned length.
        if(buffer==null || clen<25 ) return 0;//长度非法
        if(!AbstractSerialPort.startsWith(buffer,0, startcode)){
            AppLog.logForClass(getClass(), "checkData...startcode INVALID");
            return -2;
        } else if(!AbstractSerialPort.startsWith(buffer,23, endcode)){
            AppLog.logForClass(getClass(), "checkData...endcode INVALID");
            return -3;
        } else {
            return 25;
        }
    }
    @Override
    protected int getEndPos(byte[] buffer, int off, int clen) {
        //checkData最后必须包含 CR LF #13,#10
        if(off+24>=clen)return -3;
        if(!AbstractSerialPort.startsWith(buffer,off, startcode))return -2;//startcode非法
        if(!AbstractSerialPort.startsWith(buffer,off+23, endcode)) return -1;//endcode非法
        return off+24;
    }
    @Override
    protected Object parseData(byte[] buffer,int clen){
        int l =checkData(buffer,clen);
        AppLog.logForClass(getClass(), "parseData clen=" + l);
        if(l<=0) return null;

        // Only type 0x01 frames are stored and returned; valid frames of any other type yield
        // null.
        if(buffer[1]==0x01){
            AppLog.logForClass(getClass(), "parseData data is 0x01");
            TableData p = new TableData(buffer);
            if(entries == null)entries=new HashMap<Byte, TableData>();
            entries.remove(p.id);
            entries.put(p.id,p);
            return p;

        }
        return null;
    }
}
