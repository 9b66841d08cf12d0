/*
 * Decodes a vehicle-status payload by walking a chain of type-length-data units with
 * DataUnit.parse. Each known type fills one field, either directly or through VPGpsInfo,
 * VPTemperature, VPPsgFlowVlm or VPVehicleStatus. Types that never appear leave their field null
 * or zero, and toJson serializes the result with Gson.
 */
package com.telridex.kirinsignage.busguided.haikang;

import com.google.gson.Gson;
import com.telridex.kissdk.utils.ByteUtils2;

public class CarStatusInfoCmd {

    private String stationName;
    private VPGpsInfo gpsInfo;
    private VPTemperature tempeInfo;
    private VPPsgFlowVlm psgFlowInfo;
    private VPVehicleStatus vehiStatus;
    private byte hornStatus;

    /**
     * pos is the offset of the first unit and length is an end position, not a count. The scan
     * stops at the first unit that DataUnit.parse rejects or that has no data, so a zero-length
     * unit also ends it. If a type appears twice, the later value wins.
     */
    public CarStatusInfoCmd(byte[] data, int pos, int length)
    {
        // length 为数据结束位置
        DataUnit du;
        while (pos < length) {
            du = DataUnit.parse(data, pos);
            if(du == null || du.getD() == null)
                break;

            if(du.getT() ==  0x08){
                stationName = ByteUtils2.bytesToString(du.getD(),0,du.getL(),"GBK");
            }
            else if(du.getT()== (byte)0x60)
            {
                gpsInfo = new VPGpsInfo(du);
            }
            else if(du.getT()== (byte)0x61)
            {
                tempeInfo = new VPTemperature(du);
            }
            else if(du.getT()== (byte)0x62)
            {
                psgFlowInfo = new VPPsgFlowVlm(du);
            }
            else if(du.getT()== (byte)0x63)
            {
                vehiStatus = new VPVehicleStatus(du);
            }
            else if(du.getT() == (byte)0xBE)
            {
                hornStatus = du.getD()[0];
            }

            // Skips one type byte, two length bytes and the data, so a unit at 7 with L of 4
            // leaves the next unit at 14.
            pos += du.getL() + 3;
        }

    }

    
    public VPGpsInfo getGpsInfo() {
        return gpsInfo;
    }

    public byte getHornStatus() {
        return hornStatus;
    }

    public VPPsgFlowVlm getPsgFlowInfo() {
        return psgFlowInfo;
    }

    public String getStationName() {
        return stationName;
    }

    public VPTemperature getTempeInfo() {
        return tempeInfo;
    }

    public VPVehicleStatus getVehiStatus() {
        return vehiStatus;
    }

    public void setGpsInfo(VPGpsInfo gpsInfo) {
        this.gpsInfo = gpsInfo;
    }

    public void setHornStatus(byte hornStatus) {
        this.hornStatus = hornStatus;
    }

    public void setPsgFlowInfo(VPPsgFlowVlm psgFlowInfo) {
        this.psgFlowInfo = psgFlowInfo;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setTempeInfo(VPTemperature tempeInfo) {
        this.tempeInfo = tempeInfo;
    }

    public void setVehiStatus(VPVehicleStatus vehiStatus) {
        this.vehiStatus = vehiStatus;
    }

    public String toJson()
    {
        return new Gson().toJson(this);
    }
}
