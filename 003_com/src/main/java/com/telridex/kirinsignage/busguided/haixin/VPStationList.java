/*
 * Parses a station list from a block that starts with tag 0x21 or 0x22 and is followed by entries
 * up to last. Each entry is a number byte, then a length-prefixed GBK long name, then a
 * length-prefixed GBK short name. Each entry becomes one StationBaseInfo.
 */
package com.telridex.kirinsignage.busguided.haixin;

import com.google.gson.Gson;
import com.telridex.kirinsignage.busguided.base.StationBaseInfo;
import com.telridex.kissdk.utils.ByteUtils2;

import java.util.ArrayList;

public class VPStationList {
    private   ArrayList<StationBaseInfo> list;
    public VPStationList(byte[] data,int first,int last) {
   // With any other tag the constructor returns at once and list stays null, not empty.
   if(data[first]!=0x21&&data[first]!=0x22) {
       return;
   }
        // The block length after the tag is read but not kept; the loop is bounded only by last.
        ByteUtils2.readLength(data,first+1, true);
        list= new ArrayList<>();
        // Entries begin after the tag byte and the two length bytes.
        int pos=first+3;
        while (pos<last){
            int number=data[pos]&0xff;
            int len2=data[pos+1]&0xff;//longname len
            String longName=null;
            if(len2>0){
                longName=ByteUtils2.decodeString(data,pos+2 ,len2,"GBK");
            }
            // The short-name length byte comes right after the long-name bytes. A length of 0
            // leaves that name null.
            int len3=data[pos+1+len2+1]&0xff;
            String shortName=null;
            if(len3>0) {
                shortName=ByteUtils2.decodeString(data, pos + 2 + len2 + 1, len3, "GBK");
            }
            list.add(new StationBaseInfo(longName, number, shortName));
            // Each entry takes 3 bytes plus both name lengths. For example, number, 4, four name
            // bytes, 0 takes 7 bytes.
            pos+=(2+len2+1+len3);

        }
    }

    public ArrayList<StationBaseInfo> getList() {
        return list;
    }



    public void setList(ArrayList<StationBaseInfo> list) {
        this.list = list;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
