/*
 * Sends device alerts and status reports over MQTT, each wrapped with the device's identity. Each
 * method first starts MqttService if its running flag is false. It gives up unless ServerConfig
 * holds a non-empty MQTT address. Otherwise the identity pairs (custom code, duid, login id,
 * customer key) and the data go through SystemUtil.pairsToJson, are encrypted with
 * CryptoUtils.encrypt and are handed to MqttService.publish. A failure at any step is logged once
 * at the end and reported as false.
 */
package com.telridex.kissdk.mqtt;

import android.content.Context;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.intf.ServerConfig;
import com.telridex.kissdk.intf.msg.MsgInquire;
import com.telridex.kissdk.utils.CryptoUtils;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import melvirex.Core.Callback;
import melvirex.Core.VikSysInfo;
import melvirex.Core.VikUtilis;
import melvirex.Http.Intf.ResultCallback;

public class MqttPoster {
    /**
     * orgId is a byte, so it is sent as a signed decimal from -128 to 127. A stored 0xC8 arrives
     * as "-56".
     */
    public static boolean postAlert(Context context, byte orgId, String alertMessage) {
        if(!MqttService.running) {
            MqttService.startService(context);
        }

        String failMessageLog = null;
        if(ServerConfig.getMqttAddress() != null && !"".equals(ServerConfig.getMqttAddress())) {
            try {
                // The alert text is URL-encoded as UTF-8 before it goes into the JSON, so "a b&c"
                // is sent as "a+b%26c". An encoding failure returns false without logging a fail
                // message.
                alertMessage = URLEncoder.encode(alertMessage, "utf-8");
            } catch (UnsupportedEncodingException e) {
                AppLog.printException(e);
                return false;
            }

            List<Callback> paramList = new ArrayList<Callback>();
            VikUtilis.addOrReplacePair(paramList, "coid", AppConfig.getCustomCode());
            VikUtilis.addOrReplacePair(paramList, "duid", VikSysInfo.duid());
            VikUtilis.addOrReplacePair(paramList, "lgid", "" + AppConfig.getLoginId());
            VikUtilis.addOrReplacePair(paramList, "ck", AppConfig.getCustomerKey());
            VikUtilis.addOrReplacePair(paramList, "iotType", AppSettings.readSetting("IotType", "", ""));
            VikUtilis.addOrReplacePair(paramList, "orgId", String.valueOf(orgId));
            VikUtilis.addOrReplacePair(paramList, "alert", alertMessage);

            String jsonStr = SystemUtil.pairsToJson(paramList);
            if(jsonStr==null) {
                failMessageLog = "postAlert... jsonStr is null";
            } else {
                String alertJson = CryptoUtils.encrypt(jsonStr, 0);
                if(alertJson != null) {
                    // Alerts are published under deviceAlert/ plus the device id. true only means
                    // publish was called, because nothing from it is checked here. This call
                    // passes 2 where postStatus passes 0.
                    MqttService.publish("deviceAlert/" + AppSettings.getDeviceId(), alertJson, 2);
                    return true;
                } else {
                    failMessageLog = "postAlert... encryptIntfData return null. jsonStr=" + jsonStr;
                }
            }
        } else {
            failMessageLog = "postAlert... mqtt address is null";
        }

        AppLog.logForClass(MqttPoster.class, failMessageLog);
        return false;
    }

    /**
     * The identity pairs are added into the caller's own paramList, so the list is changed after
     * the call. When cb is not null it is called on every path after the service check:
     * onResult(0, new MsgInquire(), null) after publishing and onResult(1, null, null) on any
     * failure.
     */
    public static boolean postStatus(Context context, List<Callback> paramList, ResultCallback cb, int lastPlantId) {
        if(!MqttService.running) {
            MqttService.startService(context);
        }

        String failMessageLog = null;
        if(ServerConfig.getMqttAddress() != null && !"".equals(ServerConfig.getMqttAddress())) {
            VikUtilis.addOrReplacePair(paramList, "coid", AppConfig.getCustomCode());
            VikUtilis.addOrReplacePair(paramList, "duid", VikSysInfo.duid());
            VikUtilis.addOrReplacePair(paramList, "lgid", "" + AppConfig.getLoginId());
            VikUtilis.addOrReplacePair(paramList, "ck", AppConfig.getCustomerKey());

            String jsonStr = SystemUtil.pairsToJson(paramList);
            if(jsonStr==null) {
                failMessageLog = "postStatus... jsonStr is null";
            } else {
                String statusJson = CryptoUtils.encrypt(jsonStr, 0);
                if(statusJson != null) {
                    int length = statusJson.length();

                    AppLog.logForClass(MqttService.class,"postStatus... msg["+length+"]=" + statusJson);

                    // Unlike alerts, status goes to one shared deviceStatus name. Only the duid
                    // inside the encrypted payload tells devices apart.
                    MqttService.publish("deviceStatus", statusJson, 0);
                    if(cb!=null) {
                        cb.onResult(0, new MsgInquire(), null);
                    }
                    return true;
                } else {
                    failMessageLog = "postStatus... encryptIntfData return null. jsonStr=" + jsonStr;
                }
            }
        } else {
            failMessageLog = "postStatus... mqtt address is null";
        }

        AppLog.logForClass(MqttPoster.class, failMessageLog);
        if(cb!=null) {
            AppLog.logForClass(MqttPoster.class,"postStatus... return FAIL. ");
            cb.onResult(1, null, null);
        }
        return false;
    }
}
