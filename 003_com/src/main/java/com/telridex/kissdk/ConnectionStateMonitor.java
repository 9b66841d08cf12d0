/*
 * Watches for a cellular or Wi-Fi network becoming available and rebroadcasts each event as the
 * ACT_NETWORK_AVAILABLE package action. The request is built once in the constructor, and nothing
 * is received until enable registers it with the ConnectivityManager.
 */
package com.telridex.kissdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.telridex.kissdk.helper.BroadcastHelper;

class ConnectionStateMonitor extends ConnectivityManager.NetworkCallback{
    final NetworkRequest networkRequest;
    public ConnectionStateMonitor(){
        // A NetworkRequest with several transport types matches a network that has any one of
        // them.
        networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
    }

    public void enable(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.registerNetworkCallback(networkRequest, this);
    }

    @Override
    public void onAvailable(Network network) {
        AppLog.logForClass(this.getClass(),"onAvailable...");
        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_NETWORK_AVAILABLE");
    }
}
