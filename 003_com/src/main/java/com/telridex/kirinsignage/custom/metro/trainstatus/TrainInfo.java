/*
 * Decodes one 12-byte station record into up to three upcoming trains, their door states and a
 * dwell time. The type argument picks the layout. Type 0 reads one byte per value and packs three
 * door states into a single byte. Type 1 reads two-byte station values and leaves the train IDs
 * and door states at 0. Any failed check returns early and leaves the fields not yet set at 0, so
 * a rejected record looks the same as one full of zeros.
 */
package com.telridex.kirinsignage.custom.metro.trainstatus;

import com.google.gson.Gson;
import com.telridex.kissdk.utils.ByteUtils2;

public class TrainInfo {
    private int dstStation1;// 往下站1
    private int arrivalTime1;// 到达时间1
    private int trainID1;// 车次号1
    private int dstStation2;// 往下站2
    private int arrivalTime2;// 到达时间2
    private int trainID2;// 车次号2
    private int dstStation3;// 往下站3
    private int arrivalTime3;// 到达时间3
    private int trainID3;// 车次号3
    private int state1;// 车门状态1
    private int state2;// 车门状态2
    private int state3;// 车门状态3
    private int dwellTime;// 停站时间

    public TrainInfo(byte[] data, int dataLen, int index, int type) {
        if (data == null || data.length < dataLen) {
            return;
        }

        if (type == 0) {
            // The whole record must fit inside dataLen. With index 3 and dataLen 15, 3 + 12 = 15
            // passes, while a dataLen of 14 returns with every field at 0.
            if (index + 12 > dataLen) {
                return;
            }
            this.dstStation1 = data[index] & 0xFF;
            this.arrivalTime1 = data[index + 1] & 0xFF;
            this.trainID1 = data[index + 2] & 0xFF;
            this.dstStation2 = data[index + 3] & 0xFF;
            this.arrivalTime2 = data[index + 4] & 0xFF;
            this.trainID2 = data[index + 5] & 0xFF;
            this.dstStation3 = data[index + 6] & 0xFF;
            this.arrivalTime3 = data[index + 7] & 0xFF;
            this.trainID3 = data[index + 8] & 0xFF;
            // This byte is not masked with 0xFF, so a byte such as 0xB4 becomes a negative int.
            // The masks below keep only bits 7 to 2, so the result is the same.
            int doortState = data[index + 9];
            // Each door state is a two-bit field. For 0xB4, bits 7-6 give 2, bits 5-4 give 3 and
            // bits 3-2 give 1; bits 1-0 are not read.
            this.state1 = ((doortState & 0xC0) >> 6) & 0xFF;
            this.state2 = ((doortState & 0x30) >> 4) & 0xFF;
            this.state3 = ((doortState & 0x0C) >> 2) & 0xFF;
        }else if (type == 1) {
            if (index + 12 > dataLen) {
                return;
            }
            // This layout does not read the record's first byte. Each arrival time is a single
            // byte, and each station is a two-byte value read through ByteUtils2.toShort at
            // offsets 2, 5 and 8.
            this.arrivalTime1 = data[index + 1] & 0xFF;
            this.dstStation1 = ByteUtils2.toShort(data, index+2, false);
            this.arrivalTime2 = data[index + 4] & 0xFF;
            this.dstStation2 = ByteUtils2.toShort(data, index+5, false);
            this.arrivalTime3 = data[index + 7] & 0xFF;
            this.dstStation3 = ByteUtils2.toShort(data, index+8, false);

        } else {
            // An unknown type returns before dwellTime is read, so every field stays 0.
            return;
        }

        // Both layouts keep the dwell time in the record's last two bytes, at offsets 10 and 11.
        this.dwellTime = ByteUtils2.toShort(data, index + 10, false);
    }

    public int getArrivalTime1() {
        return arrivalTime1;
    }

    public int getArrivalTime2() {
        return arrivalTime2;
    }

    public int getArrivalTime3() {
        return arrivalTime3;
    }

    public int getDstStation1() {
        return dstStation1;
    }

    public int getDstStation2() {
        return dstStation2;
    }

    public int getDstStation3() {
        return dstStation3;
    }

    public int getDwellTime() {
        return dwellTime;
    }

    public int getState1() {
        return state1;
    }

    public int getState2() {
        return state2;
    }

    public int getState3() {
        return state3;
    }

    public int getTrainID1() {
        return trainID1;
    }

    public int getTrainID2() {
        return trainID2;
    }

    public int getTrainID3() {
        return trainID3;
    }

    public void setArrivalTime1(int arrivalTime1) {
        this.arrivalTime1 = arrivalTime1;
    }

    public void setArrivalTime2(int arrivalTime2) {
        this.arrivalTime2 = arrivalTime2;
    }

    public void setArrivalTime3(int arrivalTime3) {
        this.arrivalTime3 = arrivalTime3;
    }

    public void setDstStation1(int dstStation1) {
        this.dstStation1 = dstStation1;
    }

    public void setDstStation2(int dstStation2) {
        this.dstStation2 = dstStation2;
    }

    public void setDstStation3(int dstStation3) {
        this.dstStation3 = dstStation3;
    }

    public void setDwellTime(int dwellTime) {
        this.dwellTime = dwellTime;
    }

    public void setState1(int state1) {
        this.state1 = state1;
    }

    public void setState2(int state2) {
        this.state2 = state2;
    }

    public void setState3(int state3) {
        this.state3 = state3;
    }

    public void setTrainID1(int trainID1) {
        this.trainID1 = trainID1;
    }

    public void setTrainID2(int trainID2) {
        this.trainID2 = trainID2;
    }

    public void setTrainID3(int trainID3) {
        this.trainID3 = trainID3;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
