/*
 * Builds the reply to a LAN find request for the UDP listeners. It returns null for empty text,
 * for text not starting with KIDS#LANFIND, or when device finding is disabled. Otherwise it
 * returns KIDS# followed by JSON of the duid, the device name and the server URL.
 */
package com.telridex.kissdk.n;

import com.telridex.kirinsignage.helper.QrCodeHelper;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;

import melvirex.Core.VikSysInfo;

public class LanFindResponder {

    public static String buildFindResponse(String msgStr) {
        if(msgStr==null || msgStr.isEmpty()) {
            return null;
        }

        if(!msgStr.startsWith("KIDS#LANFIND")) {
            return null;
        }

        if(AppSettings.isDevFinderDisabled()) {
            AppLog.logForClass(LanFindResponder.class, "DisableDevFinder is TRUE, Forbit LAN FIND.");
            return null;
        }

        LanDeviceInfo deviceInfo = new LanDeviceInfo();
        deviceInfo.setDuid(VikSysInfo.duid());
        deviceInfo.setName(AppSettings.getDeviceName());
        deviceInfo.setUrl(QrCodeHelper.getServerUrl());
        String json = deviceInfo.toJson();

        return "KIDS#" + json;
    }
}
