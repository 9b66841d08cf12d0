/*
 * Decodes an arrive/leave notice from a chain of type-length-data units. Single-byte flags and
 * numbers take the first data byte, the station name is GBK text, and lineNum is read with
 * ByteUtils2.toInt. HaikangBusSerialPort turns inOutFlag, updownFlag and stationNum into a
 * SwitchStation.
 */
package com.telridex.kirinsignage.busguided.haikang;

import com.google.gson.Gson;
import com.telridex.kissdk.utils.ByteUtils2;

public class NotifyInOutCmd {

    private byte updownFlag;
    private byte stationType;
    private byte inOutFlag;
    /**
     * Held as a signed byte, so station numbers from 128 up read back negative through
     * getStationNum.
     */
    private byte stationNum;
    private String stationName;
    private int lineNum;
    private byte showTimes;

    /**
     * The scan ends at the first unit that DataUnit.parse rejects or that carries no data, so
     * units after a zero-length one are not read.
     */
    public NotifyInOutCmd(byte[] data, int pos, int length)
    {
        // length 为数据结束位置
        DataUnit du;
        while (pos < length) {
            du = DataUnit.parse(data, pos);
            if(du == null || du.getD() == null)
                break;

            if(du.getT() ==  0x02){
                // Only the first byte is kept even when L is larger; the rest is skipped by the
                // step at the end of the loop.
                updownFlag = du.getD()[0];
            }
            else if(du.getT()== (byte)0x03)
            {
                stationType = du.getD()[0];
            }
            else if(du.getT()== (byte)0x04)
            {
                inOutFlag = du.getD()[0];
            }
            else if(du.getT()== (byte)0x05)
            {
                stationNum = du.getD()[0];
            }
            else if(du.getT() ==  0x08){
                stationName = ByteUtils2.bytesToString(du.getD(),0,du.getL(),"GBK");
            }
            else if(du.getT() ==  0x0D){
                lineNum = ByteUtils2.toInt(du.getD(), 0, true);
            }
            else if(du.getT() == (byte)0xA0)
            {
                showTimes = du.getD()[0];
            }

            // Steps over the 3 header bytes plus L data bytes to reach the next unit.
            pos += du.getL() + 3;
        }

    }

    public byte getInOutFlag() {
        return inOutFlag;
    }

    public int getLineNum() {
        return lineNum;
    }

    public byte getShowTimes() {
        return showTimes;
    }

    public String getStationName() {
        return stationName;
    }

    public byte getStationNum() {
        return stationNum;
    }

    public byte getStationType() {
        return stationType;
    }

    public byte getUpdownFlag() {
        return updownFlag;
    }

    public void setInOutFlag(byte inOutFlag) {
        this.inOutFlag = inOutFlag;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public void setShowTimes(byte showTimes) {
        this.showTimes = showTimes;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStationNum(byte stationNum) {
        this.stationNum = stationNum;
    }

    public void setStationType(byte stationType) {
        this.stationType = stationType;
    }

    public void setUpdownFlag(byte updownFlag) {
        this.updownFlag = updownFlag;
    }

    public String toJson()
    {
        return new Gson().toJson(this);
    }
}
