package com.telridex.kissdk.intf;

import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.mqtt.MqttPoster;

/**
 * Sends an alert over MQTT when an MQTT address is set, otherwise over HTTP.
 * */
public class AlertDispatcher {
    public static void send(byte orgid, String alert) {
        String addr = ServerConfig.getMqttAddress() ;
        if(addr != null && !"".equals(addr)) {
            MqttPoster.postAlert(AppSettings.getContext(), orgid, alert);
        }
        else {
            PostAlert.send(orgid, alert, null, null);
        }
    }
}
