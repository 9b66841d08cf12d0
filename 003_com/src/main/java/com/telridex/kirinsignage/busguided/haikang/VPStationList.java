/*
 * Parses a station-list payload into StationBaseInfo objects. The payload starts with a 0x21 or
 * 0x22 tag and two length bytes, followed by entries of serial number, name and voice text.
 */
package com.telridex.kirinsignage.busguided.haikang;

import com.google.gson.Gson;
import com.telridex.kirinsignage.busguided.base.StationBaseInfo;
import com.telridex.kissdk.utils.ByteUtils2;

import java.util.ArrayList;

public class VPStationList {

    private ArrayList<StationBaseInfo> list;

    public VPStationList(byte[] data, int pos, int length)
    {
        // Any other tag returns before list is created, leaving it null.
        if(data[pos] != 0x21 && data[pos] != 0x22)
            return;

        String label;
        ByteUtils2.toShort(data, pos+1, true);

        list = new ArrayList<>();

        pos += 3;
        // Stops early when an entry header, its voice-length byte or its voice text would run past
        // the end of data.
        while (pos < length)
        {
            if(pos + 2 >= data.length)
                break;

            // Each entry is sn, nameLen, name, voiceLen, voice; an empty name or voice becomes
            // null.
            int sn  = data[pos] & 0xFF;
            int nameLen = data[pos + 1] & 0xFF;
            if(pos + 2 + nameLen >= data.length)
                break;

            if(nameLen > 0)
                label = ByteUtils2.bytesToString(data,pos+2, nameLen,"GBK");
            else
                label = null;

            int voiceLen = data[pos+2+nameLen] & 0xFF;
            if(pos + 2 + nameLen + 1 + voiceLen > data.length)
                break;

            String voice = null;
            if(voiceLen > 0)
            {
                voice = ByteUtils2.bytesToString(data,pos+2+nameLen+1,voiceLen,"GBK");
            }

            list.add(new StationBaseInfo(label,sn,voice));

            // An entry with a 4-byte name and no voice advances pos by 7 bytes.
            pos += 2 + nameLen + 1 + voiceLen;
        }
    }

    public ArrayList<StationBaseInfo> getList() {
        return list;
    }

    public void setList(ArrayList<StationBaseInfo> list) {
        this.list = list;
    }

    public String toJson()
    {
        return new Gson().toJson(this);
    }
}
