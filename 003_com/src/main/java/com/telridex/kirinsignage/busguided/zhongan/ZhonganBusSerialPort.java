/*
 * Decodes framed messages from a serial device into line-change and station-announcement objects,
 * which the callback myrcb hands to BusGuidedHelper. The constructor sets a two-byte start marker
 * with no end marker, so getEndPos finds frame ends from a 16-bit length field at offset 2, and
 * checkCC/checkData reject frames shorter than 12 bytes. parseData skips a frame whose sequence
 * byte matches the previous one, then branches on the command byte to return a SwitchLineObject, a
 * SwitchStation or null. Line and station frames share state: the line name is attached to later
 * station objects, and the last station index to later line objects.
 */
package com.telridex.kirinsignage.busguided.zhongan;

import android.content.Context;

import com.telridex.kirinsignage.busguided.base.BusGuidedHelper;
import com.telridex.kirinsignage.busguided.base.SwitchLineObject;
import com.telridex.kirinsignage.busguided.base.SwitchStation;
import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.utils.ByteUtils2;

public class ZhonganBusSerialPort extends AbstractSerialPort {
    /**
     * Start marker required at offset 0 by checkData and at the frame start by getEndPos.
     */
    public static final byte[] BOOTFLAG = { (byte)0xA5, (byte)0x5A } ;

    /**
     * Starts at 0xFF, so if the first frame received has sequence byte 0xFF, parseData drops it as
     * a repeat.
     */
    private byte lastSeq = (byte)0xFF;

    /**
     * Set by the line frame (cmd 0x01) and copied into each later SwitchStation as its line id;
     * stays null until the first such frame.
     */
    private String currLineName = null;
    private String currEndStation = null;
    /**
     * Set by station frames (cmd 0x02) and copied into each later SwitchLineObject; -1 until the
     * first station frame.
     */
    private int currStationId = -1;


    /**
     * Objects are forwarded only when BusGuidedHelper reports the matching function; otherwise
     * they are dropped after the type check, with nothing logged.
     */
    BitmapCallback myrcb = new BitmapCallback() {
        @Override
        public void onResult(Object obj) {
            if(obj instanceof SwitchStation) {
                SwitchStation sdata = (SwitchStation)obj;
                if(sdata != null && BusGuidedHelper.hasSwitchFunc()) {
                    String jsons = sdata.toJson();
                    AppLog.logForClass(ZhonganBusSerialPort.class, "myrcb...call...callSwitchFunc..." + jsons);
                    BusGuidedHelper.callSwitchFunc(sdata);
                }
            }
            else if(obj instanceof SwitchLineObject) {
                SwitchLineObject sdata = (SwitchLineObject)obj;
                // Line objects are gated by hasCreateFunc yet delivered through
                // callSwitchLineFunc.
                if(sdata != null && BusGuidedHelper.hasCreateFunc()) {
                    String jsons = sdata.toJson();
                    AppLog.logForClass(ZhonganBusSerialPort.class, "myrcb...call...callSwitchLineFunc..." + jsons);
                    BusGuidedHelper.callSwitchLineFunc(sdata);
                }
            }
            else {
                AppLog.logForClass(ZhonganBusSerialPort.class, "myrcb...NOT SUPPORT.");
            }
        }
    };

    /**
     * Installs myrcb as the base-class callback and sets framing to start-marker only, leaving
     * frame length to getEndPos.
     */
    public ZhonganBusSerialPort(Context ctx, String devpath, int baudrate) {
        super(ctx, devpath, baudrate);
        AppLog.logForClass(getClass(), "ZhonganBusSerialPort...devpath=" + devpath + ",baudrate=" + baudrate);
        mCallBack = myrcb;
        startcode = BOOTFLAG;
        endcode = null;
    }

    /**
     * Table-driven CRC over 4-bit nibbles, high nibble of each byte first, covering indices offset
     * through len inclusive. Each step takes the top nibble of the 16-bit register, XORs it with
     * the data nibble, shifts the register left by 4 and XORs in the table entry for that index.
     */
    private short GetQuickCRC16(byte [] data, int offset, int len) {
        byte ucHigh4Bits;      /* 暂存CRC的高4位 */
        int  result = 0;

        for(int i = offset; i <= len; i++) {
            /* 先处理该字节的高4位 */
            ucHigh4Bits = (byte)(result / 0x100);      /* 存储result的高4位 */
            ucHigh4Bits = (byte)((ucHigh4Bits >>> 4) & 0x0F);   /* 右移4位，高位补0 */

            /* 现将上4位与此字节的高4位异或 */
            int idx = (ucHigh4Bits ^ ((data[i] >>> 4) & 0x0F)) & 0xFF;
            AppLog.logForClass(getClass(), String.format("GetQuickCRC16..1..ucHigh4Bits=0x%02X,result=0x%02X,idx=%d,d=0x%02X,d>>>4=0x%02X",
                    ucHigh4Bits,
                    (result << 4),
                    idx,
                    data[i],
                    (data[i] >>> 4)&0x0F));
            result = (result << 4) ^ CRC16Table[idx];

            /* 再处理该字节的低4位 */
            ucHigh4Bits = (byte)(result / 0x100);       /* 存储result的高4位 */
            ucHigh4Bits = (byte)((ucHigh4Bits >>> 4) & 0x0F);   /* 右移4位，高位补0 */

            /* 现将上4位与此字节的低4位异或 */
            idx = (ucHigh4Bits ^ (data[i] & 0x0F));
            AppLog.logForClass(getClass(), String.format("GetQuickCRC16..2..ucHigh4Bits=0x%02X,result=0x%02X,idx=%d,d=0x%02X,d&0x0F=0x%02X",
                    ucHigh4Bits,
                    (result << 4),
                    idx,
                    data[i],
                    data[i] & 0x0F));
            result = (result << 4) ^ CRC16Table[idx];
            AppLog.logForClass(getClass(), String.format("GetQuickCRC16..3..result=0x%02X", result));
        }
        AppLog.logForClass(getClass(), String.format("GetQuickCRC16..4..result=0x%02X", result));
        // The short cast keeps only the low 16 bits of the accumulated register.
        return (short)(result);
    }

    /**
     * Entry i is nibble i times the polynomial 0x1021 (for example 3 gives 0x3063); because no
     * partial products overlap, this equals the carry-less product.
     */
    private short[] CRC16Table = {
            0x0000,0x1021,0x2042,(short) 0x3063,0x4084,(short) 0x50a5,(short) 0x60c6,(short) 0x70e7,
            (short) 0x8108,(short) 0x9129,(short) 0xa14a,(short) 0xb16b,(short) 0xc18c,(short) 0xd1ad,(short) 0xe1ce,(short) 0xf1ef
    };

    @Override
    protected boolean checkCC(byte buffer[], int size) {
        // 12 bytes covers the fixed header fields that parseData reads at offsets 0 through 10
        // without further length checks.
        return (buffer  != null && size >= 12);
    }

    @Override
    protected int checkData(byte buffer[], int size) {
        // Returns 0 for null or short input, -2 for a bad marker, and otherwise the size;
        // parseData rejects any result of 0 or less.
        if(buffer != null && size >= 12) {
            if(!startsWith(buffer, 0, startcode)) {
                AppLog.logForClass(getClass(), "checkData...startcode invalid");
                return -2;
            }
        }
        else {
            AppLog.logForClass(getClass(), "checkData...buffer is null or size invalid");
            return 0;
        }
        return size;
    }

    @Override
    protected int getEndPos(byte[] buffer, int startPos, int size) {
        // -1 tells the caller to wait for more bytes before looking for the frame end.
        if(size < (startPos + 12)) {
            return -1;
        }

        if(!startsWith(buffer, startPos, startcode)) {
            AppLog.logForClass(getClass(), "getEndPos...return -2. start=" + startPos + ",tempLen=" + size);
            return -2;
        }
        // The length counts the whole frame from the marker, so endPos is its last byte. For
        // example, start 0 and length 20 give endPos 19; with only 15 bytes buffered the result is
        // -3.
        int plen = ByteUtils2.readShort(buffer, startPos+2, false);
        int endPos = startPos + plen - 1;
        if(endPos >= size) {
            AppLog.logForClass(getClass(), "getEndPos...return -3. start=" + startPos + ",tempLen=" + size + ",endpos=" + endPos);
            endPos = -3;
        }
        return endPos;
    }

    @Override
    protected Object parseData(byte[] buffer, int size) {
        AppLog.logForClass(getClass(), "parseData...size=" + size);
        if(checkData(buffer, size)<=0) return null;

        // The length is only logged here; the string fields are bounded by zero terminators rather
        // than by this value.
        short plen = ByteUtils2.readShort(buffer, 2, false);

        byte dtype = buffer[4];		//数据类别
        byte daddr = buffer[5];		//数据地址

        byte cmd = buffer[6];		//命令
        byte pstate = buffer[7];		//进度状态或结果

        byte seq = buffer[9];		//数据流水编号

        AppLog.logForClass(getClass(), String.format("parseData...dtype=0x%02X,daddr=0x%02X,cmd=0x%02X,pstate=0x%02X,seq=0x%02X,plen=%d",
                dtype,
                daddr,
                cmd,
                pstate,
                seq,
                plen));

        // Only the immediately previous sequence number is remembered, so a repeat that arrives
        // after a different frame is processed again.
        if(seq == lastSeq) {
            AppLog.logForClass(getClass(), "parseData...lastSeq is SAME, IGNORE it");
            return null;
        }
        lastSeq = seq;

        // Command 0x00 is only logged.
        if(cmd == 0x00) {
            byte ptype = buffer[10];
            AppLog.logForClass(getClass(), String.format("parseData...cmd=0x%02X,ptype=0x%02X", cmd, ptype));
        }
        else if(cmd == 0x01) {
            byte ptype = buffer[10];
            // Type 0x03 carries zero-terminated GBK text "line→end" from offset 11. For example,
            // "12路→火车站" yields line "12路" and end "火车站".
            if(ptype == 0x03) {
                int idx = ByteUtils2.indexOfByte(buffer, 11, (byte)0);
                if(idx < 0) {
                    AppLog.logForClass(getClass(), String.format("parseData...cmd=0x%02X,ptype=0x%02X", cmd, ptype));
                }
                else {
                    String dataStr = ByteUtils2.bytesToString(buffer, 11, (idx - 11), "GBK");
                    AppLog.logForClass(getClass(), String.format("parseData...cmd=0x%02X,ptype=0x%02X, dataStr=%s", cmd, ptype, dataStr));
                    String[] dataArray = dataStr.split("→");

                    if(dataArray.length > 0) {
                        currLineName = dataArray[0].trim();
                    }

                    // With no arrow, or an end station of literally "未知", only currLineName is
                    // updated and the method falls through to return null.
                    if(dataArray.length > 1 && !"未知".equals(dataArray[1].trim())) {
                        currEndStation = dataArray[1].trim();

                        SwitchLineObject slobj = new SwitchLineObject();

                        slobj.setLineName(currLineName);
                        slobj.setEndStation(currEndStation);
                        slobj.setStationId(currStationId);
                        return slobj;
                    }
                }
            }
            else {
                AppLog.logForClass(getClass(), String.format("parseData...cmd=0x%02X,ptype=0x%02X, IGNORE ptype", cmd, ptype));
            }
        }
        else if(cmd == 0x02) {
            // 02：报站信息
            byte ptype = buffer[10];
            // Layout: direction at 11, station index at 12, and zero-terminated GBK text from 15;
            // bytes 13–14 are not read.
            if(ptype == 0x01) {
                byte lineDir = buffer[11];		//线路方向
                byte stationId = buffer[12];		//站台索引
                // Stored as a signed byte, so an index above 0x7F becomes negative in
                // currStationId.
                currStationId = stationId;
                int idx = ByteUtils2.indexOfByte(buffer, 15, (byte)0);
                // Without a terminator the text is empty, so neither inOut branch matches.
                String dataStr = idx >= 0 ? ByteUtils2.bytesToString(buffer, 15, (idx - 15), "GBK") : "";
                AppLog.logForClass(getClass(), String.format("parseData...cmd=0x%02X,ptype=0x%02X,lineDir=0x%02X,stationId=0x%02X,dataStr=%s", cmd, ptype, lineDir, stationId, dataStr));

                SwitchStation sdata = new SwitchStation();
                sdata.setLineDir((byte)lineDir);
                sdata.setLineId(currLineName);
                sdata.setStationNo((byte)stationId);

                // Text containing "到了" sets inOut 1, and text starting with "车辆起步" sets 2; any
                // other text leaves inOut at the object's default, and the object is still
                // returned.
                if(dataStr.indexOf("到了") >= 0) {
                    sdata.setInOut((byte)0x01);
                }
                else if(dataStr.startsWith("车辆起步")) {
                    sdata.setInOut((byte)0x02);
                }
                return sdata;
            }
            else {
                AppLog.logForClass(getClass(), String.format("parseData...cmd=0x%02X,ptype=0x%02X, IGNORE ptype", cmd, ptype));
            }
        }
        else if(cmd == 0x04) {
            // Command 0x04 is a name followed by two signed count bytes after its terminator; the
            // values are only logged.
            byte ptype = buffer[10];
            int idx = ByteUtils2.indexOfByte(buffer, 11, (byte)0);
            if(idx < 0) {
                AppLog.logForClass(getClass(), String.format("parseData...cmd=0x%02X,ptype=0x%02X", cmd, ptype));
            }
            else {
                String dataStr = ByteUtils2.bytesToString(buffer, 11, (idx - 11), "GBK");
                int upcount = buffer[idx + 1];
                int downcount = buffer[idx + 2];
                AppLog.logForClass(getClass(), String.format("parseData...cmd=0x%02X,ptype=0x%02X,name=%s,upcount=%d,downcount=%d", cmd, ptype, dataStr, upcount, downcount));
            }
        }
        else if(cmd == 0x11) {
            // Command 0x11 carries up to six consecutive zero-terminated GBK strings. Each string
            // is read only if every earlier terminator was found, and unread ones stay empty; all
            // values are only logged.
            byte ptype = buffer[10];
            int idx = ByteUtils2.indexOfByte(buffer, 11, (byte)0);
            if(idx < 0) {
                AppLog.logForClass(getClass(), String.format("parseData...cmd=0x%02X,ptype=0x%02X", cmd, ptype));
            }
            else {
                String cn_name = ByteUtils2.bytesToString(buffer, 11, (idx - 11), "GBK");
                int start = idx + 1;
                idx = ByteUtils2.indexOfByte(buffer, start, (byte)0);
                String en_name = "";
                String sscn = "";
                String sein = "";
                String ecn = "";
                String een = "";
                if(idx >= 0) {
                    en_name = ByteUtils2.bytesToString(buffer, start, (idx - start), "GBK");

                    start = idx + 1;
                    idx = ByteUtils2.indexOfByte(buffer, start, (byte) 0);
                    if (idx >= 0) {
                        sscn = ByteUtils2.bytesToString(buffer, start, (idx - start), "GBK");

                        start = idx + 1;
                        idx = ByteUtils2.indexOfByte(buffer, start, (byte) 0);
                        if (idx >= 0) {
                            sein = ByteUtils2.bytesToString(buffer, start, (idx - start), "GBK");

                            start = idx + 1;
                            idx = ByteUtils2.indexOfByte(buffer, start, (byte) 0);
                            if (idx >= 0) {
                                ecn = ByteUtils2.bytesToString(buffer, start, (idx - start), "GBK");

                                start = idx + 1;
                                idx = ByteUtils2.indexOfByte(buffer, start, (byte) 0);
                                if (idx >= 0) {
                                    een = ByteUtils2.bytesToString(buffer, start, (idx - start), "GBK");
                                }
                            }
                        }
                    }
                }



                AppLog.logForClass(getClass(), String.format("parseData...cmd=0x%02X,ptype=0x%02X,cnName=%s,enName=%s,startStationCN=%s,startStationEN=%s,endStationCN=%s,endStationEN=%s",
                        cmd,
                        ptype,
                        cn_name,
                        en_name,
                        sscn,
                        sein,
                        ecn,
                        een));
            }
        }
        else if(cmd == 0x14) {
            // Command 0x14 is only logged.
            byte ptype = buffer[10];
            AppLog.logForClass(getClass(), String.format("parseData...cmd=0x%02X,ptype=0x%02X", cmd, ptype));
        }
        else {
            AppLog.logForClass(getClass(), String.format("parseData...not support cmd=0x%02X", cmd));
        }
        // Reached by every path except the two that build a SwitchLineObject or a SwitchStation.
        return null;
    }
}
