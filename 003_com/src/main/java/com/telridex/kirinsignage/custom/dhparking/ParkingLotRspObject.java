/*
 * Wraps a parking-lot list response. fromJson parses the JSON with Gson into the inherited
 * RspBaseObject fields and a ParkingLotListData payload. It returns null when the text is null,
 * empty or malformed.
 */
package com.telridex.kirinsignage.custom.dhparking;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

public class ParkingLotRspObject extends RspBaseObject {
    private ParkingLotListData data;

    public ParkingLotListData getData() {
        return data;
    }

    public void setData(ParkingLotListData data) {
        this.data = data;
    }

    public static ParkingLotRspObject fromJson(String json){
        ParkingLotRspObject object = null;
        if(json != null && !"".equals(json)){
            try {
                object = (new Gson()).fromJson(json, ParkingLotRspObject.class);
            }catch (JsonSyntaxException e){
                // The raw text is logged before the exception; null is then returned, so callers
                // must null-check the result.
                AppLog.logForClass(ParkingLotRspObject.class, json);
                AppLog.printException(e);
            }
        }
        return object;
    }
}
