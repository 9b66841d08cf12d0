package com.telridex.kissdk.intf;

import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.auth.DekManager;

public class ServerConfig {
    public static String getServerHost() {
        String hostname = getOverrideHost();
        if(hostname!=null && !"".equals(hostname))
            return hostname;

        if(!DekManager.matchesAnyType(new String[]{"aln"}))
            hostname = AppSettings.readSetting("ServerAddress", "", "");
        else
            hostname = "";

        if(hostname.equals("")) {
            if(defaultServers.length == 0)
                return "";
            // rotate through the default servers
            serverIndex++;
            serverIndex = serverIndex % defaultServers.length;
            return defaultServers[serverIndex];
        }
        return hostname;
    }

    public static String getBaseUrl() {
        return "http://" + getServerHost();
    }

    public static String getHostName() {
        String addr = getServerHost();
        String[] arr = addr.split(":");
        if(arr.length>=1)
            return arr[0];
        return "";
    }

    public static String getApiUrl() {
        return getBaseUrl()+"/dintf/";
    }

    public static String getDefaultServer() {
        return defaultServers[0];
    }

    public static String getMqttAddress() {
        return mqttAddress;
    }

    public static String getOverrideHost() {
        return overrideHost;
    }

    public static String getTcpAddress() {
        return tcpAddress;
    }

    public static void setMqttAddress(String addr) {
        mqttAddress = addr;
    }

    public static void setOverrideHost(String host) {
        overrideHost = host;
    }

    public static void setTcpAddress(String addr) {
        tcpAddress = addr;
    }


    private static String overrideHost = "";
    private static String tcpAddress;
    private static String mqttAddress;
    private static int serverIndex = 0;
    private static final String[] defaultServers = new String[] {
         "dintf.vendor-server.example:8066"
    };
}
