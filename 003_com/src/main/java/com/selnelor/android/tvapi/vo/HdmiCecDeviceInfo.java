/*
 * Describes one device by port, logic address, OSD name and vendor id. All four are set through
 * the only constructor and can be changed later by setters; there is no no-argument constructor.
 */
package com.selnelor.android.tvapi.vo;

public class HdmiCecDeviceInfo {

    private int iHdmiDevPort;
    private int iLogicAddr;
    private String strOsdName;
    private int iDevVendID;

    /**
     * Parameter iPort fills iHdmiDevPort and iDevVendId fills iDevVendID. strOsdName is stored as
     * passed, and nothing rejects null.
     */
    public HdmiCecDeviceInfo(int iPort,int iLogicAddr,String strOsdName,int iDevVendId){
        this.iHdmiDevPort=iPort;

        this.iLogicAddr=iLogicAddr;
        this.strOsdName=strOsdName;
        this.iDevVendID=iDevVendId;

    }
    public int getDevVendID() {
        return iDevVendID;
    }
    public int getHdmiDevPort() {
        return iHdmiDevPort;
    }
    public int getLogicAddr() {
        return iLogicAddr;
    }
    /**
     * The OSD name accessors use lower-case osd, as getosdName and setosdName.
     */
    public String getosdName() {
        return strOsdName;
    }

    public void setDevVendID(int iDevVendID) {
        this.iDevVendID = iDevVendID;
    }
    public void setHdmiDevPort(int iHdmiDevPort) {
        this.iHdmiDevPort = iHdmiDevPort;
    }
    public void setLogicAddr(int iLogicAddr) {
        this.iLogicAddr = iLogicAddr;
    }
    public void setosdName(String strOsdName) {
        this.strOsdName = strOsdName;
    }

    @Override
    public String toString() {
        return "HdmiCecDeviceInfo [iHdmiDevPort=" + iHdmiDevPort
                + ", iLogicAddr=" + iLogicAddr + ", iDevVendID=" + iDevVendID
                + ", strOsdName" + strOsdName
                + "]";
    }
}
