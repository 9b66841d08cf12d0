/*
 * Wraps a parking-detail response. fromJson parses the full JSON text with Gson, filling the
 * fields inherited from RspBaseObject as well as the ParkingDetailData payload. It returns null
 * when the text is null, empty or malformed.
 */
package com.telridex.kirinsignage.custom.dhparking;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

public class ParkingDetailRspObject extends RspBaseObject {
    private ParkingDetailData data;

    public ParkingDetailData getData() {
        return data;
    }

    public void setData(ParkingDetailData data) {
        this.data = data;
    }

    public static ParkingDetailRspObject fromJson(String json){
        ParkingDetailRspObject object = null;
        if(json != null && !"".equals(json)){
            try {
                object = (new Gson()).fromJson(json, ParkingDetailRspObject.class);
            }catch (JsonSyntaxException e){
                // On a syntax error the raw JSON is logged before the stack trace, so the rejected
                // payload can be inspected.
                AppLog.logForClass(ParkingDetailRspObject.class, json);
                AppLog.printException(e);
            }
        }
        return object;
    }
}
