/*
 * Frames commands for IoT devices on a serial port and decodes their replies. Each packet is addr,
 * cmd, org, seq, a two-byte length, the payload and a two-byte checksum stored low byte first. The
 * four senders (confDevice, ctrlDevice, readConf, updateStates) build this same layout and draw
 * from one shared seq counter. All but updateStates send to whichever org address last sent a
 * valid packet, or to 0xFF before any. On the receiving side, getEndPos, checkData and checkCC
 * check framing, origin and checksum. parseData then passes each valid payload to the static
 * IotManager, with which this device registers itself on construction.
 */
package com.telridex.kirinsignage.iot;

import android.content.Context;

import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.ByteUtils2;

/*
    数据包格式：addr(1) cmd(1) org(1) seq(1) dlen(2) data(dlen) cc(2)
 */
public class IotDevice extends AbstractSerialPort {
    /**
     * Target address for frames from confDevice, ctrlDevice and readConf; it starts at 0xFF and is
     * replaced by the org byte of each packet that parseData accepts.
     */
    private byte address = (byte) 0xFF;
    protected byte[] startCode = null;
    protected byte[] stopCode   = null;
    /**
     * Origin addresses accepted from incoming packets; matchOrgAddr accepts every address when
     * this array is null or empty.
     */
    private byte[] validAddrs = new byte[] {0x01, 0x02, (byte) 0xF8, (byte) 0xF9, (byte) 0xFA, (byte) 0xFB, (byte) 0xFC, (byte) 0xFD, (byte) 0xFE, (byte) 0xFF};
    /**
     * Shared by every sender, so frames from different methods get consecutive numbers.
     */
    private int seq = 0;
    /**
     * Increments before returning, so the first frame carries 1; after 255 the counter wraps to 0,
     * giving 1, 2, ..., 255, 0, 1.
     */
    private byte nextSeq() {
        seq++;
        if (seq > 0xFF)
            seq = 0;
        return (byte) (seq & 0xFF);
    }
    private boolean matchOrgAddr(byte orgAddr) {
        if (validAddrs != null && validAddrs.length > 0) {
            for (int i = 0; i < validAddrs.length; i++) {
                if (validAddrs[i] == orgAddr)
                    return true;
            }
            return false;
        }
        else {
            return true;
        }
    }
    public IotDevice(Context context, String portName, int baudRate) {
        super(context, portName, baudRate);

        StrictMode = true;
        // The one-byte start code 0xF0 is checked against byte 0 of incoming packets, the addr
        // field, which is also the org value this class writes into its own frames.
        startCode   = new byte[] { (byte) 0xF0};
        // Becomes the device that IotManager forwards to; a later instance replaces this one.
        IotManager.setDevice(this);
    }

    /*
        配置设备参数，数据为 name##val
        @param name   参数名
        @param val    要写入的值
        @return       true = 发送成功
     */
    public boolean confDevice(String name, String val) {
        if (name == null || name.isEmpty())
            return false;
        AppLog.logForClass(IotDevice.class, "confDevice..."+"name="+name+",val="+val);
        // Payload is name, then "##", then val; a null val still leaves the trailing separator, so
        // name "vol" with a null val sends "vol##".
        String dstr = name+"##";
        if (val != null) {
            dstr += val;
        }
        byte[] ds = ByteUtils2.getBytes(dstr, "utf8");
        if (ds == null)
            return false;
        // Eight bytes of overhead (six header bytes and two checksum bytes) plus the payload: for
        // "vol##5" (6 bytes) the array is 14 long, with data[4]=0 and data[5]=6 holding the length
        // high byte first.
        byte[] data = new byte[ds.length + 8];
        data[0] =  address;
        data[1] = (byte) 0xF0;
        data[2] = (byte) 0xF0;
        data[3] = nextSeq();
        data[4]  = (byte)((ds.length >> 8) & 0xFF);
        data[5]  = (byte)(ds.length & 0xFF);
        ByteUtils2.copy(ds, 0, ds.length, data, 6);
        // data.length - 3 equals dlen + 5, the index of the last payload byte, which matches the
        // range checkCC and getEndPos use on received frames; the sum is stored low byte first in
        // the last two slots.
        short c = ByteUtils2.checksum16(data, 0, data.length - 3);
        data[data.length - 2] = (byte) (c & 0xFF);
        data[data.length - 1] = (byte)((c >> 8) & 0xFF);
        String str = ByteUtils2.toHexString(data, data.length);
        AppLog.logForClass(IotDevice.class, "confDevice..."+"data="+str);
        return sendData(data);
    }
    /*
        让设备做些什么
        @param dstr   描述要做什么
        @param val    要做什么
        @return       true = 发送成功
     */
    public boolean ctrlDevice(String dstr, String val) {
        // Both parts must be non-empty; the payload is "dstr,val", so "relay1" and "on" send
        // "relay1,on" under cmd 0xB8.
        if (dstr == null || dstr.isEmpty() || val == null || val.isEmpty())
            return false;
        dstr += "," + val;
        AppLog.logForClass(IotDevice.class, "ctrlDevice..."+"dstr="+dstr);
        byte[] ds = ByteUtils2.getBytes(dstr, "utf8");
        if (ds == null)
            return false;
        byte[] data = new byte[ds.length + 8];
        data[0] =  address;
        data[1] = (byte) 0xB8;
        data[2] = (byte) 0xF0;
        data[3] = nextSeq();
        data[4]  = (byte)((ds.length >> 8) & 0xFF);
        data[5]  = (byte)(ds.length & 0xFF);
        ByteUtils2.copy(ds, 0, ds.length, data, 6);
        short c = ByteUtils2.checksum16(data, 0, data.length - 3);
        data[data.length - 2] = (byte) (c & 0xFF);
        data[data.length - 1] = (byte)((c >> 8) & 0xFF);
        String str = ByteUtils2.toHexString(data, data.length);
        AppLog.logForClass(IotDevice.class, "ctrlDevice..."+"data="+str);
        return sendData(data);
    }

    @Override
    protected boolean checkCC(byte[] buffer, int size) {
        // Eight bytes is the smallest frame: a header and a checksum with no payload.
        if (buffer == null || size < 8) {
            AppLog.logForClass(IotDevice.class, "checkCC..."+"buffer is null or size invalid");
            return false;
        }
        short dlen = ByteUtils2.readShort(buffer, 4, true);
        // dlen is read as a short, so a length field that reads as negative is rejected; the frame
        // also needs dlen + 8 bytes in all.
        if (dlen <  0 || size < dlen + 8) {
            AppLog.logForClass(IotDevice.class, "checkCC..."+"buffer size invalid, dlen="+dlen+",size="+size);
            return false;
        }
        // Sums from byte 0 up to dlen + 5, the last payload byte, then compares the low byte with
        // buffer[dlen + 6] and the high byte with buffer[dlen + 7], the order the senders store
        // them in.
        short c = ByteUtils2.checksum16(buffer, 0, dlen + 5);
        byte ch = buffer[dlen + 6];
        byte cl = buffer[dlen + 7];
        return (ch == ((byte)(c & 0xFF))) && (cl == ((byte) ((c >> 8) & 0xFF)));
    }

    /*
        校验数据合法性、完整性
        @return:  校验结果  >0  合法，值为 size
                  == 0 不完整
                  < 0 非法
     */
    @Override
    protected int checkData(byte[] buf, int size) {
        // Fewer than 8 bytes counts as incomplete (0) rather than invalid.
        if (buf == null || size < 8)
            return  0;

        // Returns -2 when byte 0 is not the 0xF0 start code and -1 for an origin outside
        // validAddrs.
        if (!startsWith(buf, 0, startCode)) {
            String str = ByteUtils2.toHexString(buf, size);
            AppLog.logForClass(IotDevice.class, "checkData..."+"startcode1 invalid，buffer="+str);
            return -2;
        }
        if (!matchOrgAddr(buf[2])) {
            AppLog.logForClass(IotDevice.class, "checkData..."+"orgAddr NOT MATCH! "+buf[2]);
            return -1;
        }

        int pos = 3;
        byte seq = buf[pos++];
        short dlen = ByteUtils2.readShort(buf, pos, true);
        pos += 2;
        if (dlen < 0) {
            AppLog.logForClass(IotDevice.class, "checkData..."+"buffer dlen ERROR. dlen="+dlen);
            return -3;
        }
        // pos is 6 here, so the test asks for dlen + 8 bytes: with dlen = 3, a 10-byte buffer
        // returns 0 to wait for more, and an 11-byte buffer goes on to the checksum.
        if (size < dlen + pos + 2) {
            AppLog.logForClass(IotDevice.class, "checkData..."+"buffer expert more message. dlen="+dlen+",size="+size);
            return 0;
        }
        if (!checkCC(buf, size)) {
            AppLog.logForClass(IotDevice.class, "checkData..."+"checkCC return ERROR!");
            return -1;
        }
        // Returns the whole size passed in, not only dlen + 8.
        return size;
    }
    /**
     * Sends only the name, with no "##" separator, under cmd 0xF2.
     */
    public boolean readConf(String name) {
        if (name == null || name.isEmpty())
            return  false;
        AppLog.logForClass(IotDevice.class, "readConf..."+"name="+name);
        byte[] ds = ByteUtils2.getBytes(name, "utf8");
        if (ds == null)
            return false;
        byte[] data = new byte[ds.length + 8];
        data[0] =  address;
        data[1] = (byte) 0xF2;
        data[2] = (byte) 0xF0;
        data[3] = nextSeq();
        data[4]  = (byte)((ds.length >> 8) & 0xFF);
        data[5]  = (byte)(ds.length & 0xFF);
        ByteUtils2.copy(ds, 0, ds.length, data, 6);
        short c = ByteUtils2.checksum16(data, 0, data.length - 3);
        data[data.length - 2] = (byte) (c & 0xFF);
        data[data.length - 1] = (byte)((c >> 8) & 0xFF);
        String str = ByteUtils2.toHexString(data, data.length);
        AppLog.logForClass(IotDevice.class, "readConf..."+"data="+str);
        return sendData(data);
    }
    /**
     * The address parameter, not the field, fills byte 0, and the org byte is 0xFF instead of
     * 0xF0; the payload is empty, so the frame is always 8 bytes with a zero length field.
     */
    public boolean updateStates(byte address) {
        AppLog.logForClass(IotDevice.class, "updateStates..."+"");
        byte[] data = new byte[8];
        data[0] =  address;
        data[1] = (byte) 0xB2;
        data[2] = (byte) 0xFF;
        data[3] = nextSeq();
        data[4]  = 0;
        data[5]  = 0;
        // data.length - 3 is 5 here, the last header byte, since there is no payload.
        short c = ByteUtils2.checksum16(data, 0, data.length - 3);
        data[data.length - 2] = (byte) (c & 0xFF);
        data[data.length - 1] = (byte)((c >> 8) & 0xFF);
        String str = ByteUtils2.toHexString(data, data.length);
        AppLog.logForClass(IotDevice.class, "updateStates..."+"data="+str);
        return sendData(data);
    }

    @Override
    protected int getEndPos(byte[] buffer, int pos, int size) {
        // Checks the frame starting at pos and returns the index of its last byte, or a negative
        // code: -1 if fewer than 7 bytes remain, -2 for a wrong start code or origin, -3 for a
        // negative or not fully received length, -4 for a checksum mismatch.
        if (size < pos + 7)
            return -1;
        if (!startsWith(buffer, pos, startCode))
            return -2;
        if (!matchOrgAddr(buffer[pos + 2]))
            return -2;
        int start = pos;
        pos += 3;
        pos ++; //skip seq
        short dlen = ByteUtils2.readShort(buffer, pos, true);
        pos += 2;
        if ( dlen < 0)
            return -3;
        if (size < pos + dlen + 2)
            return -3;

        // After the header, pos is start + 6, so the range ends at start + dlen + 5, the same span
        // checkCC covers for a frame at offset 0.
        short c = ByteUtils2.checksum16(buffer, start, pos + dlen - 1);
        byte ch = buffer[pos + dlen + 0];
        byte cl = buffer[pos + dlen + 1];
        if ((ch != ((byte)(c & 0xFF))) || (cl != ((byte) ((c >> 8) & 0xFF))))
            return -4;
        // Example: a frame at pos 10 with dlen 4 has its payload at 16..19 and its checksum at 20
        // and 21; pos becomes 22 and 21 is returned.
        pos += dlen + 2;

        // 返回数据包最后一个字节的位置
        return pos - 1;
    }

    @Override
    public void initAfter() {
        // The IotAutoGetStates setting defaults to "1", so states are requested from address 0
        // unless the setting holds another value.
        if ("1".equals(AppSettings.readSetting("IotAutoGetStates", "", "1"))) {
            updateStates((byte) 0);
        }
    }

    @Override
    protected Object parseData(byte[] buf, int size) {
        int clen = checkData(buf, size);
        AppLog.logForClass(IotDevice.class, "parseData..."+"size="+size+",clen="+clen);
        // Any result of 0 or below, whether incomplete or invalid, drops the packet here with
        // null.
        if (clen <= 0)
            return null;
        byte addr     = buf[0];
        byte cmd      = buf[1];
        byte orgAddr  = buf[2];
        byte seq      = buf[3];
        short dlen    = ByteUtils2.readShort(buf, 4, true);
        AppLog.logForClass(IotManager.class, "parseData..."+"addr="+addr+",cmd="+cmd+",org="+orgAddr+",seq="+seq+",dlen="+dlen);
        // Later confDevice, ctrlDevice and readConf frames go to this sender.
        address = orgAddr;

        if (cmd == CMD_ALERT) {
            // The payload is decoded as UTF-8 text from offset 6 for dlen bytes.
            String content  = ByteUtils2.decodeString(buf, 6, dlen, "utf-8");
            AppLog.logForClass(IotDevice.class, "parseData..."+"CMD_ALERT...alert="+content);
            IotManager.handleAlert(orgAddr, content);

            //auto refresh states if enabled
            if ("1".equals(AppSettings.readSetting("IotAutoGetStates", "", "1"))) {
                // After an alert, the full state of the sending address is requested again.
                updateStates(orgAddr);
            }
        }
        else if(cmd == CMD_P_ALL) {
            String content  = ByteUtils2.decodeString(buf, 6, dlen, "utf-8");
            AppLog.logForClass(IotDevice.class, "parseData..."+"CMD_P_ALL...allState="+content);
            // The text is stored as it is; buildStatesJson inserts it unquoted, so it has to be a
            // JSON value for the combined result to parse.
            IotManager.setState(orgAddr, content);
        }
        else if(cmd == CMD_R_CTRL) {
            // Only a one-byte result is read; it is logged and not passed on.
            if (dlen == 1) {
                byte result = buf[6];
                AppLog.logForClass(IotDevice.class, "parseData..."+"CMD_R_CTRL...result="+result);
            }
        }
        else if(cmd == CMD_P_CONF) {
            String content  = ByteUtils2.decodeString(buf, 6, dlen, "utf-8");
            AppLog.logForClass(IotDevice.class, "parseData..."+"CMD_P_CONF...confStr="+content);
            if (!content.isEmpty()) {
                // Splitting on "##" matches the confDevice payload: "vol##5" gives "vol" and "5",
                // a bare "vol" gives "vol" and "", and from "a##b##c" only "a" and "b" are passed.
                String[] ss = content.split("##");
                IotManager.notifyConf(ss[0], ss.length > 1 ? ss[1] : "");
            }
        }

        // Always null; results go out through IotManager rather than through the return value.
        return null;
    }

/**
 * Incoming command codes, compared with buf[1] in parseData.
 */
private static final byte CMD_ALERT=(byte)0xAF;
private static final byte CMD_P_ALL=(byte)0xB3;
private static final byte CMD_R_CTRL=(byte)0xB9;
private static final byte CMD_P_CONF=(byte)0xF3;

}
