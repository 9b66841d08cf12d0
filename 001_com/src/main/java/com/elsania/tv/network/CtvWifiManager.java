/*
 * Wraps Wi-Fi control for a TV board. Most calls go to the framework WifiManager, while
 * device-capability queries go to MWifiManager. getInstance fills the shared static managers
 * first, then builds one platform-specific subclass by reflection from the board platform property
 * and caches it. Subclasses only have to map the portable IP-assignment and proxy enums onto
 * WifiConfiguration.
 */
package com.elsania.tv.network;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemProperties;

import com.telteren.android.wifi.MWifiManager;

import java.lang.reflect.Constructor;
import java.util.List;

public abstract class CtvWifiManager {
    /**
     * Stays null, and getInstance returns null, when the platform matches no subclass or
     * construction throws.
     */
    private static CtvWifiManager mInstance = null;
    /**
     * Static and created from the first context passed in. It is shared by every instance and read
     * without null checks by the delegating methods below.
     */
    private static WifiManager mWifiMgr = null;
    private static MWifiManager mMWiFiMgr = null;
    private static Context mContext = null;
    private static final String TAG = "CtvWifiManager";

    private static String sPlatform;
    
    static public CtvWifiManager getInstance( Context context ){
    	
    	if ( mWifiMgr == null ) {
    		mWifiMgr = (WifiManager)context.getSystemService( Context.WIFI_SERVICE );
    	}
    	if ( mMWiFiMgr == null ) {
    		mMWiFiMgr =  MWifiManager.getInstance();
    	}
    	if(mContext == null) {
    		mContext = context;
    	}
    	
    	// Re-read on every call, but it only matters while mInstance is still null.
    	sPlatform = SystemProperties.get("ro.board.platform");
    	
    	if( mInstance == null ) {
    		String tvCls = "";
        	try {
        		String tvWiFiMgrCls  = "";
        		Class<?> ctvWiFiMgr = null;
        		Constructor<?> constructor = null;
        		// the platform-specific implementation is loaded by name
        		if ("monet".equals(sPlatform)) {
        			tvWiFiMgrCls  = "com.elsania.tv.network.MonetWifiManager";
        			ctvWiFiMgr = Class.forName(tvWiFiMgrCls) ;
        			
        		} else if ("muji".equals(sPlatform)) {
        			tvWiFiMgrCls = "com.elsania.tv.network.PitayaWifiManager";
        			ctvWiFiMgr = Class.forName(tvWiFiMgrCls);		
        		}
        		// If the platform matched neither branch, ctvWiFiMgr is null. The next line then
        		// throws NullPointerException, which is caught, and null is returned.
        		tvCls = "ctvWiFiMgr =  " + ctvWiFiMgr;
        		constructor = ctvWiFiMgr.getConstructor(new Class[] { Context.class });
        		tvCls = "constructor =  " + constructor;
        		// The subclass constructor runs after the static managers above are set, so it can
        		// already use them.
        		mInstance = (CtvWifiManager) constructor.newInstance(mContext);
        		if( mInstance != null ){
        			tvCls = "the mInstance = " + mInstance;
        		}
    		} catch(Exception e) {
    			tvCls = "get the CtvWifiManager object failed , [Exception] e:" + e; 
    		}
    	}
    	return mInstance ;
    }

    /**
     * Each method from here on forwards to a static manager. They only work after getInstance has
     * run, because otherwise those statics are null.
     */
    public int addNetwork(WifiConfiguration config) {
    	return mWifiMgr.addNetwork(config);
    }

    public boolean enableNetwork(int netId, boolean disableOthers) {
    	return mWifiMgr.enableNetwork(netId, disableOthers);
    }

    public List<WifiConfiguration> getConfiguredNetworks() {
    	return mWifiMgr.getConfiguredNetworks();
    }

    public WifiInfo getConnectionInfo() {
    	return mWifiMgr.getConnectionInfo();
    }
    
    public List<ScanResult> getScanResults() {
    	return mWifiMgr.getScanResults();
    }
    
    /**
     * Capability and device-count queries go to MWifiManager rather than the framework manager.
     */
    public boolean isWifiDeviceExist() {
    	return mMWiFiMgr.isWifiDeviceExist();
    }
    
    public boolean isWifiDeviceSupportP2p() {
    	return mMWiFiMgr.isWifiDeviceSupportP2p();
    }
    
    public boolean isWifiDeviceSupportSoftap() {
    	return mMWiFiMgr.isWifiDeviceSupportSoftap();
    }
    
    public boolean isWifiDeviceSupportWps() {
    	return mMWiFiMgr.isWifiDeviceSupportWps();
    }

    public boolean isWifiEnabled() {
    	return mWifiMgr.isWifiEnabled();
    }

	public int numOfWifiDeviceExist() {
		return mMWiFiMgr.numOfWifiDeviceExist();
	}

    public boolean reconnect() {
    	return mWifiMgr.reconnect();
    }

    public boolean saveConfiguration() {
    	return mWifiMgr.saveConfiguration();
    }
    
	public boolean setWifiEnabled(boolean enabled) {
    	return mWifiMgr.setWifiEnabled(enabled);
    }
    
    public boolean startScan() {
    	return mWifiMgr.startScan();
    }
    
    /**
     * The Enum CtvIpAssignment.
     */
    public enum CtvIpAssignment {

		/**
		 * Order matters: the shown subclass maps these constants by ordinal onto the platform
		 * IpAssignment and ProxySettings. Reordering or inserting a constant here changes which
		 * platform value is chosen.
		 */
		STATIC,
		/** Retrieve IP address using DHCP. */
		DHCP,
		/** Ip configuration assignment is not yet decided. */
		UNASSIGNED;
	}
    
    /**
     * The Enum CtvProxySettings.
     */
    public enum CtvProxySettings {

		/** No proxy is used. */
		NONE,
		/** Use a static proxy. */
		STATIC,
		/** Proxy settings are not decided. */
		UNASSIGNED,
		/** Use a PAC script. */
		PAC;

	}
	
	/**
	 * Implementations write the translated value into the passed WifiConfiguration; nothing is
	 * saved until the caller applies that configuration.
	 */
	public abstract boolean setIpAssignment(WifiConfiguration config, CtvIpAssignment stat);

	public abstract boolean setProxySettings(WifiConfiguration config, CtvProxySettings stat);
}
