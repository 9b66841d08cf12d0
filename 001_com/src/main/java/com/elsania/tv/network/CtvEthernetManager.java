/*
 * Abstract Ethernet control whose concrete subclass is picked at runtime from the board platform
 * system property and built by reflection. getInstance caches one instance for the whole process.
 * Callers read settings into the inner IPConfiguration holder, edit it with the setter methods,
 * and apply it with setConfiguration. The address constants are the fixed static settings that a
 * subclass can switch to.
 */
package com.elsania.tv.network;

import android.content.Context;
import android.os.SystemProperties;

import java.lang.reflect.Constructor;

public abstract class CtvEthernetManager {
    public static final int ETHERNET_STATE_UNKNOWN = 1;
    public static final int ETHERNET_STATE_DISABLED = 2;
    public static final int ETHERNET_STATE_ENABLED = 3;
    public static final String LOCAL_HOST_IP_PREFIX = "192.168.0.110/24";
    public static final String LOCAL_HOST_GATEWAY = "192.168.0.1";
    public static final String LOCAL_HOST_NET_DNS1 = "8.8.8.8";
    public static final String LOCAL_HOST_NET_DNS2 = "8.8.8.8";
    public static final String LOCAL_HOST_NET_MASK = "255.255.255.0";

    /**
     * Process-wide singleton. It stays null when the platform matched no subclass or construction
     * threw, so the next getInstance call tries again.
     */
    private static CtvEthernetManager mInstance = null;
    /**
     * Only the first non-null Context passed in is kept and handed to the subclass constructor;
     * later ones are ignored.
     */
    private static Context mContext = null;
    private static final String TAG = "CtvEthernetManager";
    private static String sPlatform;

    /**
     * Settings holder owned by the subclass. IPConfiguration is an inner class, so it can only be
     * created through an instance of this class.
     */
    protected IPConfiguration mIpConfig = null ;
    static public CtvEthernetManager getInstance(Context context){
    	
    	if(mContext == null) {
    		mContext = context;
    	}
    	// Re-read on every call, but it only affects the result while mInstance is still null.
    	sPlatform = SystemProperties.get("ro.board.platform");
    	if( mInstance == null ) {
    		String tvCls = "";
        	try {
        		String tvEthMgrCls = "";
        		Class<?> ctvEthMgr = null;
        		Constructor<?> constructor = null;
        		// the platform-specific implementation is loaded by name
        		if("monet".equals(sPlatform)) {
        			tvEthMgrCls  = "com.elsania.tv.network.MonetEthernetManager";
        			ctvEthMgr = Class.forName(tvEthMgrCls);
        		}
        		else if ("muji".equals(sPlatform)) {
        			tvEthMgrCls = "com.elsania.tv.network.PitayaEthernetManager";
        			ctvEthMgr = Class.forName(tvEthMgrCls);
        		}
        		// When the platform matched neither branch, ctvEthMgr is still null. The next line
        		// then throws NullPointerException, the catch swallows it, and this call returns
        		// null.
        		tvCls = "ctvEthMgr =  " + ctvEthMgr;
        		// The subclass must declare a public constructor taking exactly one Context,
        		// because getConstructor finds only public constructors.
        		constructor = ctvEthMgr.getConstructor(new Class[] { Context.class });
        		tvCls = "constructor =  " + constructor;
        		mInstance = (CtvEthernetManager) constructor.newInstance(mContext);
        		if( mInstance != null ){
        			tvCls = "the mInstance = " + mInstance;
        		}
    		} catch(Exception e) {
    			tvCls = "get the CtvEthernetManager object failed , [Exception] e:" + e; 
    		}
    	}
    	return mInstance ;
    }
    
    /**
     * Plain field holder with no validation. The shown subclass treats proxy_on as on only when it
     * equals 1.
     */
    public class IPConfiguration {
    	protected String 		dev_name;                /*eth0*/
    	protected String		mode;                    /*dhcp*/
    	protected String		ipaddr;                  /*ip*/
    	protected String		netmask;                  /*netmask*/
    	protected String		route;                   /*default gateway*/
    	protected String		dns;
    	protected String		dns2;
    	protected int			proxy_on;                /*Proxy Status*/
    	protected String		proxy_host;              /*proxy host*/
    	protected String		proxy_port;              /*proxy port*/	
    	protected String		proxy_exclusion;         /*proxy exclusion*/
    }
    /**
     * Enable / disable Ethernet
     */
    public abstract boolean setEnabled(boolean bln);
    
    /**
     * @return the current Ethernet state
     */
    public abstract int getState();
    
    /**
     * In the shown subclass, true switches to the fixed address constants above and restarts the
     * interface. False restores the settings captured when the manager was first set up.
     */
    public abstract boolean ConfigEthernetIp(boolean isPingIp);
    
    public abstract IPConfiguration getConfiguration();
    
    public abstract boolean setConfiguration(IPConfiguration configuration);

	/**
	 * In the shown subclass these setters only edit the passed holder; nothing reaches the device
	 * until setConfiguration is called.
	 */
	public abstract boolean setIpAddress(IPConfiguration configuration, String Ipaddress);
	
	public abstract boolean setDnsAddr(IPConfiguration configuration, String dns);

	public abstract boolean setDns2Addr(IPConfiguration configuration, String dns2);
	
	public abstract boolean setProxyHost(IPConfiguration configuration, String proxy_host);
}
