/*
 * Decodes a route-sign payload of type-length-data units into five strings. Each is GBK-decoded
 * from a unit of type 0x31 to 0x35 and stays null when its type is absent.
 */
package com.telridex.kirinsignage.busguided.haikang;

import com.google.gson.Gson;
import com.telridex.kissdk.utils.ByteUtils2;

public class LupaiInfoCmd {

    private String Name;
    private String sStation;
    private String sStation2;
    private String eStation;
    private String eStation2;


    /**
     * length is an end position, not a count. Scanning stops at the first unit that DataUnit.parse
     * rejects or that has no data, and unknown types are stepped over.
     */
    public  LupaiInfoCmd(byte[] data, int pos, int length){

        // length 为数据结束位置
        DataUnit du;
        while (pos < length) {
            du = DataUnit.parse(data, pos);
            if(du == null || du.getD() == null)
                break;

            // No (byte) cast is needed for 0x31 to 0x35: they are below 0x80, so they equal their
            // signed byte form.
            if(du.getT() == 0x31){
                Name = ByteUtils2.bytesToString(du.getD(),0,du.getL(),"GBK");
            }
            else if ( du.getT()== (byte)0x32 ){
                sStation = ByteUtils2.bytesToString(du.getD(),0,du.getL(),"GBK");
            }
            else if ( du.getT()== (byte)0x33 ){
                sStation2 = ByteUtils2.bytesToString(du.getD(),0,du.getL(),"GBK");
            }
            else if ( du.getT()== (byte)0x34 ){
                eStation = ByteUtils2.bytesToString(du.getD(),0,du.getL(),"GBK");
            }
            else if ( du.getT()== (byte)0x35 ){
                eStation2 = ByteUtils2.bytesToString(du.getD(),0,du.getL(),"GBK");
            }
            // Moves past the 3-byte unit header and the data, so a 6-byte name at 7 puts the next
            // unit at 16.
            pos += du.getL() + 3;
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
