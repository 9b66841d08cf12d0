/*
 * Walks a run of type-length-data units in a frame body and keeps the units whose types it knows.
 * These are the station name as GBK text, the GPS, cabin temperature, passenger flow and vehicle
 * status objects built from their units, and the first byte of the horn unit. Fields whose unit
 * never appears stay null or 0, and toJson dumps whatever was collected.
 */
package com.telridex.kirinsignage.busguided.haixin;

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
     * length is compared against the running index, so it acts as an end position in data, not a
     * count from offset. Each unit takes 3 header bytes plus its data, so a 0x08 unit with L = 5
     * at i moves the cursor to i + 8. Parsing stops at the first unit that DataUnit.parse rejects
     * or whose data is null, as with a zero-length unit, and keeps what was read before it.
     * Unknown types are stepped over.
     */
    public CarStatusInfoCmd(byte[] data,int offset,int length)
    {
        int i=offset;
        while(i<length)
        {
            DataUnit dataUnit= DataUnit.parse(data,i);
            if(dataUnit==null||dataUnit.getD()==null)
                return;

            if(dataUnit.getT()==0x08)        // 站点名称
            {
                stationName= ByteUtils2.bytesToString(dataUnit.getD(),0,dataUnit.getL(),"GBK");
            }
            else if(dataUnit.getT()==0x60)   // gps信息
            {
                gpsInfo=new VPGpsInfo(dataUnit);
            }
            else if(dataUnit.getT()==0x61)   // 车厢温度
            {
                tempeInfo=new VPTemperature(dataUnit);
            }
            else if(dataUnit.getT()==0x62)   // 客流数据
            {
                psgFlowInfo=new VPPsgFlowVlm(dataUnit);
            }
            else if(dataUnit.getT()==0x63)   // 车辆状态
            {
                vehiStatus=new VPVehicleStatus(dataUnit);
            }
            else if(dataUnit.getT()==(byte)0xBE)   // 车内喇叭状态
            {
                hornStatus=dataUnit.getD()[0];
            }

            i += 3 + dataUnit.getL();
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
