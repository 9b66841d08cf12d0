/*
 * Decodes a station notice from the bytes between first (inclusive) and last (exclusive), read as
 * a chain of DataUnit records. The constructor walks those records and routes each one by its type
 * byte into one field. Getters, setters and a Gson JSON dump expose the result. Records with an
 * unknown type are skipped, and any field whose type never appears keeps its default of 0 or null.
 */
package com.telridex.kirinsignage.busguided.haixin;

import com.google.gson.Gson;
import com.telridex.kissdk.utils.ByteUtils2;

public class NotifyInOutCmd{
    private byte updownFlag ;//站点属性1
    private byte stationType;//站点类别2
    private byte inOutFlag; //读出/读入3
    private byte stationNum;//站点编号4
    private String stationName;//站点名称5
    private int lineNum; //线路号码(全局编号)6
    private byte showTimes;//语音播放次数

    public NotifyInOutCmd(byte[] data, int first, int last){
        int pos = first;
        DataUnit item;
        while( pos<last) {
            item = DataUnit.parse(data, pos);
            // Parsing stops early, with no error, when DataUnit.parse gives nothing or a record
            // has no data; fields filled before that point are kept.
            if (item == null || item.getD() == null) {
                break;
            }
            if (item.getT() ==0x02) {
                // Each single-byte field takes only the first data byte and ignores any more bytes
                // in that record.
                updownFlag=item.getD()[0];
            } else  if (item.getT() ==0x03) {
                stationType=item.getD()[0];
            } else  if (item.getT() ==0x04) {
                inOutFlag=item.getD()[0];
            } else  if (item.getT() ==0x05) {
                stationNum=item.getD()[0];
            } else if (item.getT() ==0x08) {
                // The name is decoded as GBK over the record's full length L.
                stationName= ByteUtils2.decodeString(item.getD(),0 ,item.getL(),"GBK");
            } else if (item.getT() ==0x0D) {
                // lineNum comes from ByteUtils2.readInt on the data starting at offset 0.
                lineNum=ByteUtils2.readInt(item.getD(),0, true);
            } else if (item.getT() ==(byte)0xA0) {
                showTimes=item.getD()[0];
            }
            // Moves past the whole record: 3 header bytes plus L data bytes. For example, a record
            // at pos 10 with L=4 moves pos to 17.
            pos += item.getL() + 3;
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

    /**
     * Default Gson leaves out null fields, so stationName is missing from the JSON when no 0x08
     * record was seen.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
