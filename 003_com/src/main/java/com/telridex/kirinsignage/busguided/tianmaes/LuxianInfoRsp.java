/*
 * Reads and builds the reply frame for a line's name and information. The constructor pulls the
 * package id, device state, a length-prefixed GBK line name and the SN version out of a received
 * frame. getPackBuffer writes the same layout for sending: four start-flag bytes, the address,
 * command 0x19, the length, the package id, two state bytes, the name length, the name, the SN
 * version and a two-byte CRC.
 */
package com.telridex.kirinsignage.busguided.tianmaes;

import com.google.gson.Gson;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.utils.ByteUtils2;

//回复线路名称和信息
public class LuxianInfoRsp {
    /**
     * 包标识
     */
    private byte pkgId;
    /**
     * 设备状态
     */
    private short devState;
    /**
     * 线路名称长度
     */
    private int lnLength;
    /**
     * 线路名称 如 539  没有为 9999
     */
    private String lnName;
    /**
     * 运营板本地报站系统版本
     */
    private byte snVer;

    public LuxianInfoRsp(byte[] buffer, int length) {
        if (length < 14) return;
        pkgId = buffer[7];
        devState = ByteUtils2.readShort(buffer, 8, false);
        lnLength = buffer[10];
        // The name is decoded only when its declared length is non-negative and it ends before the
        // SN version byte at length-3. Otherwise lnName stays null.
        if (lnLength >= 0 && 11 + lnLength <= length - 3) {
            lnName = ByteUtils2.decodeString(buffer, 11, lnLength, "GBK");
        }
        snVer = buffer[length - 3];
    }

    public static byte[] getPackBuffer(byte deviceId, byte packageId, String lnName, byte snve) {
        byte[] bodydata;
        int bodyLength;
        // A null name is sent as the four ASCII digits 9999.
        bodydata = lnName != null ? ByteUtils2.encodeString(lnName, "GBK") : new byte[]{(byte) '9', (byte) '9', (byte) '9', (byte) '9'};
        bodyLength = bodydata.length;
        // Fourteen covers the eleven header bytes up to the name-length byte, plus the SN version
        // and the two CRC bytes. A three-byte name such as 539 therefore gives a 17-byte frame.
        int headLength = 14;
        byte[] buffer = new byte[headLength + bodyLength];
        ByteUtils2.copyBytes(TiamaesSerialPort.BOOTFLAG, 0, 4, buffer, 0);
        //1通讯板地址  4
        buffer[4] = deviceId;
        //2 命令代码 0x19  5
        buffer[5] = 0x19;
        //3长度   6
        buffer[6] = (byte) ((headLength + bodyLength) & 0xFF);
        //4包标识  7
        buffer[7] = packageId;
        //4 设备状态 2byte
        buffer[8] = 0x00;
        buffer[9] = 0x00;
        //线路名称长度
        buffer[10] = (byte) (bodyLength & 0xff);

        if (bodydata.length > 0) {
            String lnna = ByteUtils2.toHexString(bodydata, bodydata.length);
            AppLog.logForClass(LuxianInfoRsp.class, "getPackBuffer...lnName=" + lnName + ",lnna=" + lnna);
            ByteUtils2.copyBytes(bodydata, 0, bodydata.length, buffer, 11);
        }
        //SN版本号  1byte
        buffer[headLength + bodyLength - 3] = snve;
        //9 CRC校验  2byte
        short crc = TiamaesSerialPort.CRC16_isr(buffer, headLength + bodyLength - 2);
        // The CRC is computed over every earlier byte, the start flag included, and is stored low
        // byte first in the last two positions.
        buffer[headLength + bodyLength - 2] = (byte) (crc & 0xff);
        buffer[headLength + bodyLength - 1] = (byte) ((crc >> 8) & 0xff);
        String s = ByteUtils2.toHexString(buffer, buffer.length);
        AppLog.logForClass(LuxianInfoRsp.class, "getPackBuffer...buffer=" + s);
        return buffer;
    }

    public short getDevState() {
        return devState;
    }

    public int getLnLength() {
        return lnLength;
    }

    public String getLnName() {
        return lnName;
    }

    public byte getPkgId() {
        return pkgId;
    }

    public byte getSnVer() {
        return snVer;
    }

    public void setDevState(short devState) {
        this.devState = devState;
    }

    public void setLnLength(int lnLength) {
        this.lnLength = lnLength;
    }

    public void setLnName(String lnName) {
        this.lnName = lnName;
    }

    public void setPkgId(byte pkgId) {
        this.pkgId = pkgId;
    }

    public void setSnVer(byte snVer) {
        this.snVer = snVer;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
