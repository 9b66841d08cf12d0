/*
 * Parses one train-status datagram into a reset value and a list of TrainInfo records. Byte 0 is
 * the reset value, bytes 1 and 2 give the record count, and 12-byte records follow from offset 3.
 * The TrainStatusDataType setting chooses which TrainInfo layout decodes each record. Callers
 * check isValid before using getStations.
 */
package com.telridex.kirinsignage.custom.metro.trainstatus;

import com.google.gson.Gson;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.ByteUtils2;

import java.util.ArrayList;

public class AtsInfo {
    private int reset;// 通信状态（size=1byte）
    private ArrayList<TrainInfo> stations;// 列车站房信息

    public AtsInfo(byte[] data, int dataLen) {
        // For a null or empty array, or one shorter than dataLen, stations stays null and isValid
        // returns false.
        if (data == null || data.length <= 0 || data.length < dataLen) {
            return;
        }
        // Read on every parse, with gzm3 as the default. Any value other than gzm3 or gzm4 (in any
        // letter case) leaves stations null.
        final String trainStatusDataType = AppSettings.readSetting("TrainStatusDataType", "", "gzm3");
        this.reset = data[0] & 0xFF;
        int index = 1;
        int scount = ByteUtils2.toShort(data, index, false);
        index += 2;
        if ("gzm3".equalsIgnoreCase(trainStatusDataType)) {
            // For example, a count of 3 needs a dataLen of at least 3 * 12 + 5 = 41, or nothing is
            // parsed.
            if ((scount * 12 + 5) <= dataLen) {
                if (this.stations == null) {
                    this.stations = new ArrayList<TrainInfo>();
                } else {
                    this.stations.clear();
                }
                for (int index2 = 0; index2 < scount; index2++) {
                    // Record i starts at offset 3 + i * 12, so the second record starts at 15.
                    // Layout 0 is passed here, and layout 1 is passed in the gzm4 branch.
                    TrainInfo train = new TrainInfo(data, dataLen, index + index2 * 12, 0);
                    this.stations.add(train);
                }
            } else {
                AppLog.logForClass(getClass(), "Data length invalid. scount=" + scount);
            }
        }else if ("gzm4".equalsIgnoreCase(trainStatusDataType)) {
            if ((scount * 12 + 5) <= dataLen) {
                if (this.stations == null) {
                    this.stations = new ArrayList<TrainInfo>();
                } else {
                    this.stations.clear();
                }
                for (int index2 = 0; index2 < scount; index2++) {
                    TrainInfo train = new TrainInfo(data, dataLen, index + index2 * 12, 1);
                    this.stations.add(train);
                }
            } else {
                AppLog.logForClass(getClass(), "Data length invalid. scount=" + scount);
            }
        }
    }

    public int getReset() {
        return reset;
    }

    public ArrayList<TrainInfo> getStations() {
        return stations;
    }

    public boolean isValid() {
        return (stations != null && stations.size() > 0);
    }

    public void setReset(int reset) {
        this.reset = reset;
    }

    public void setStations(ArrayList<TrainInfo> stations) {
        this.stations = stations;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

}
