/*
 * Decodes serial frames bounded by 0x7E into a MetroData snapshot and forwards it as a JavaScript
 * call. checkData checks only the length and the first and last bytes. parseData logs the header
 * fields and builds MetroData from fixed offsets. The callback set in the constructor turns each
 * MetroData into a triggerMetroData(...) string and broadcasts it with the ACT_WEBVIEW_EXEC_JS
 * action.
 */
package com.telridex.kirinsignage.metro;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.helper.BroadcastHelper;

public class MetroDataParser extends AbstractSerialPort {
    /**
     * Holds nine unsigned byte values read from fixed frame offsets; every field stays 0 when the
     * buffer is null or the frame is 34 bytes or shorter.
     */
    public class MetroData {
        private int tt;
        private int sid;
        private int eid;
        private int cid;
        private int nid;
        private int yzbc;
        private int jjbc;
        private int od;
        private int welmark;

        public int getTt() {
            return tt;
        }

        public int getSid() {
            return sid;
        }

        public int getEid() {
            return eid;
        }

        public int getCid() {
            return cid;
        }

        public int getNid() {
            return nid;
        }

        public int getYzbc() {
            return yzbc;
        }

        public int getJjbc() {
            return jjbc;
        }

        public int getOd() {
            return od;
        }

        public int getWelmark() {
            return welmark;
        }
        public void setTt(int vt) {
            this.tt= vt;
        }

        public void setSid(int sid) {
            this.sid=sid;
        }

        public void setEid(int eid) {
            this.eid=eid;
        }

        public void setCid(int cid) {
            this.cid=cid;
        }

        public void setNid(int nid) {
            this.nid=nid;
        }

        public void setYzbc(int yzbc) {
            this.yzbc=yzbc;
        }

        public void setJjbc(int jjbc) {
            this.jjbc=jjbc;
        }

        public void setOd(byte b) {
            this.od=b;
        }

        public void setWelmark(int welmark) {
            this.welmark=welmark;
        }
        /**
         * Requires clen above 34 because welmark is read from index 33; indices 7 to 14 hold the
         * other eight fields, each masked with 0xFF so that a byte such as 0xF0 becomes 240 rather
         * than -16.
         */
        public MetroData(byte[] buffer, int clen){
            //按固定偏移取各字段
            if(buffer!=null && clen > 34){
                tt = buffer[7] & 0xFF;
                sid = buffer[8] & 0xFF;
                eid = buffer[9] & 0xFF;
                cid = buffer[10] & 0xFF;
                nid = buffer[11] & 0xFF;
                yzbc = buffer[12] & 0xFF;
                jjbc = buffer[13] & 0xFF;
                od = buffer[14] & 0xFF;
                welmark= buffer[33] & 0xFF;
            }
        }

        /**
         * Gson writes the fields under their own names, so the JSON carries the keys tt, sid, eid,
         * cid, nid, yzbc, jjbc, od and welmark.
         */
        public String toJson(){
            return new Gson().toJson(this);
        }
    }
    /**
     * Ignores null and any result that is not a MetroData; for a MetroData it passes the JSON as
     * the argument of triggerMetroData, broadcasts the string in the js extra, and logs it.
     */
    private BitmapCallback callback = new BitmapCallback(){

        @Override
        public void onResult(Object value) {
            if(value==null)return;
            if(value instanceof MetroDataParser.MetroData){
                String js = "triggerMetroData(" + ((MetroDataParser.MetroData)value).toJson() + ")";
                Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                intent.putExtra("js", js);
                BroadcastHelper.sendPackageBroadcast(intent);
                AppLog.logForClass(MetroDataParser.class,js);
            }
        }};
    public MetroDataParser(Context context,String portName,int baudRate){
        super(context,portName, baudRate);

        // The same 0x7E byte marks both ends of a frame.
        startcode=new byte[]{0x7E};//起始码,尾码
        endcode=new byte[]{0x7E};
        this.mCallBack=callback;
    }
    @Override
    protected boolean checkCC(byte[] buffer,int clen){
        return true;//无校验码
    }

    @Override
    protected int checkData(byte[] buffer,int clen) {
        // Nine bytes is the least parseData needs, since it reads the header up to index 6; a bad
        // end byte returns 0 like a short buffer, while a bad start byte returns -2.
        if(buffer==null || clen<9 ){
            AppLog.logForClass(MetroDataParser.class,"checkData...buffer is null or size invalid");
            return 0;//长度非法
        }
        if(!AbstractSerialPort.startsWith(buffer,0,startcode)){
            AppLog.logForClass(MetroDataParser.class,"checkData...startcode invalid 1");
            return -2;//startcode非法
        }
        if(!AbstractSerialPort.startsWith(buffer,clen-1,endcode)){
            return 0;//endcode非法
        }
        // A valid frame is accepted whole, so the returned length equals clen.
        return clen;
    }

    @Override
    protected Object parseData(byte[] buffer,int clen){
        AppLog.logForClass(MetroDataParser.class,"parseData...size="+clen);
        // Repeats the frame checks before any index is read; a result of 0 or below yields null.
        int l = checkData(buffer,clen);
        if(l<=0)return null;
        // These header values are only logged; MetroData reads its own offsets from index 7
        // onward.
        byte dnn = buffer[1];//DNN:目标设备节点
        byte ddt = (byte)(buffer[2]>>4);//DDT:目标设备路数
        byte ddn = (byte)(buffer[2]&0x0F);//DDN:目标设备节点编号
        byte snn = buffer[3];//SNN:始发设备节点编号
        byte sdt = (byte)(buffer[4]>>4);//SDT:始发设备路数
        byte sdn = (byte)(buffer[4]&0x0F);//SDN:始发设备节点编号
        byte cmd = buffer[5];//CMD:命令字
        byte dlen= buffer[6];//DLEN:DATA的长度（字节）

        AppLog.logForClass(MetroDataParser.class,String.format("parseData...dnn=0x%X,ddt=0x%X,ddn=0x%X,snn=0x%X,sdt=0x%X,sdn=0x%X,cmd=0x%X,dlen=%d",dnn,ddt,ddn,snn,sdt,sdn,cmd,dlen));

        return new MetroData(buffer,clen);
    }
}
