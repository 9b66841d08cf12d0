/*
 * Parses a route-sign body, a run of type-length-data units, into a line name and four station
 * names decoded as GBK. The stations are the up departure station, a spare, the down departure
 * station and a down spare. A missing unit leaves its field null. toJson serializes the fields
 * with Gson, so the name appears under the key "Name".
 */
package com.telridex.kirinsignage.busguided.haixin;

import com.google.gson.Gson;
import com.telridex.kissdk.utils.ByteUtils2;

public class LupaiInfoCmd {
    private String Name;
    private String sStation;
    private String sStation2;
    private String eStation;
    private String eStation2;

    /**
     * length is an end index compared with the cursor, and each unit moves the cursor by 3 plus
     * its data length. The loop breaks at the first unit that cannot be parsed or has no data,
     * keeping the names already read. Types other than 0x31 to 0x35 are skipped.
     */
    public LupaiInfoCmd(byte[] data,int offset,int length) {
        int i=offset;
        while (i < length) {
            DataUnit dataUnit = DataUnit.parse(data, i);
            if (dataUnit == null || dataUnit.getD() == null)
                break;;

            if (dataUnit.getT() == 0x31)        // 线路名称
            {
                Name = ByteUtils2.bytesToString(dataUnit.getD(), 0, dataUnit.getL(), "GBK");
            } else if (dataUnit.getT() == 0x32)   // 上行发车站点
            {
                sStation = ByteUtils2.bytesToString(dataUnit.getD(), 0, dataUnit.getL(), "GBK");
            } else if (dataUnit.getT() == 0x33)   // 备用站点
            {
                sStation2 = ByteUtils2.bytesToString(dataUnit.getD(), 0, dataUnit.getL(), "GBK");
            } else if (dataUnit.getT() == 0x34)   // 下行发车站点
            {
                eStation = ByteUtils2.bytesToString(dataUnit.getD(), 0, dataUnit.getL(), "GBK");
            } else if (dataUnit.getT() == 0x35)   // 下行备用站点
            {
                eStation2 = ByteUtils2.bytesToString(dataUnit.getD(), 0, dataUnit.getL(), "GBK");
            }

            i+= 3 + dataUnit.getL();
        }
    }

    public String getName() {
        return Name;
    }

    public String geteStation() {
        return eStation;
    }

    public String geteStation2() {
        return eStation2;
    }

    /**
     * HaixinBusSerialPort matches this against the first up and down stations to pick the line
     * direction.
     */
    public String getsStation() {
        return sStation;
    }

    public String getsStation2() {
        return sStation2;
    }

    public void setName(String name) {
        Name = name;
    }

    public void seteStation(String eStation) {
        this.eStation = eStation;
    }

    public void seteStation2(String eStation2) {
        this.eStation2 = eStation2;
    }

    public void setsStation(String sStation) {
        this.sStation = sStation;
    }

    public void setsStation2(String sStation2) {
        this.sStation2 = sStation2;
    }

    public String toJson()
    {
        return new Gson().toJson(this);
    }
}
