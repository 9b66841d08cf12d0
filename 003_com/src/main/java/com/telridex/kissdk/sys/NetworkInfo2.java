package com.telridex.kissdk.sys;

import com.telridex.kissdk.utils.NetworkUtils2;

import java.util.ArrayList;

/** The network part of the status report: type, address and MAC of the active network. */
public class NetworkInfo2 {
    private String type;
    private String ip;
    private String mac;

    public static void setTo(ArrayList<NetworkInfo2> list) {
        NetworkInfo2 n = new NetworkInfo2();
        n.type = NetworkUtils2.getNetworkType();
        n.ip = NetworkUtils2.getIpAddress();
        n.mac = NetworkUtils2.getMacAddress();
        list.add(n);
    }
}
