/*
 * Platform subclass that maps the portable enums onto WifiConfiguration fields by position and
 * ignores its Context.
 */
package com.elsania.tv.network;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.IpAssignment;
import android.net.wifi.WifiConfiguration.ProxySettings;

public class MonetWifiManager extends CtvWifiManager {

	public MonetWifiManager( Context context ) {
		
	}

	public boolean setIpAssignment( WifiConfiguration config, CtvIpAssignment stat ) {
		// Mapping is by position: CtvIpAssignment.DHCP has ordinal 1 and so picks
		// IpAssignment.values()[1].
		config.ipAssignment = IpAssignment.values()[stat.ordinal()];
		return true;
	}

	public boolean setProxySettings( WifiConfiguration config, CtvProxySettings stat ) {
		config.proxySettings = ProxySettings.values()[stat.ordinal()];
		return true;
	}
	
}
