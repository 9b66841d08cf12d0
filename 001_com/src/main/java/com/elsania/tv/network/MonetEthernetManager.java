/*
 * Ethernet subclass backed by an EthernetManager singleton. Each public method first calls init,
 * which lazily fetches the manager, takes a one-time snapshot of the saved device settings, and
 * creates the IPConfiguration holder. Reads copy the saved device info into that shared holder.
 * Writes modify the saved device info and push it back with updateDevInfo. ConfigEthernetIp
 * switches between the fixed local address and the snapshot.
 */
package com.elsania.tv.network;

import android.content.Context;

import com.telteren.android.ethernet.EthernetDevInfo;
import com.telteren.android.ethernet.EthernetManager;

public class MonetEthernetManager extends CtvEthernetManager{
	private static final String TAG = "MonetEthernetManager";
	private EthernetManager mEtherMgr = null;
	/**
	 * Snapshot taken on the first init where the manager exists. Because init only fills it while
	 * null, later configuration changes never refresh it, and ConfigEthernetIp(false) always
	 * writes back this first state.
	 */
	private EthernetDevInfo andTemp = null;	
	private Context mContext = null ;

	
	public	MonetEthernetManager(Context context) {
		mContext = context ;
		init();
	}

	/**
	 * Safe to repeat, since each step only runs while its field is still null. Public methods call
	 * it so they work even if an earlier attempt to get the manager failed.
	 */
	private void init( ){
		if( mEtherMgr == null ) {
			mEtherMgr = EthernetManager.getInstance() ;
		}
		if(andTemp == null && mEtherMgr != null) {
			andTemp = mEtherMgr.getSavedConfig() ;
		}
		if( mIpConfig == null ) {
			mIpConfig = new IPConfiguration() ;
		}
	}

	@Override
	public boolean ConfigEthernetIp(boolean isPingIp) {
		
		init();
		// The saved config object is changed in place and then pushed back through updateDevInfo.
		EthernetDevInfo ethDevInfo = mEtherMgr.getSavedConfig() ;
		if(isPingIp) {
			ethDevInfo.setIpAddress(this.LOCAL_HOST_IP_PREFIX);
			ethDevInfo.setRouteAddr(this.LOCAL_HOST_GATEWAY);
			ethDevInfo.setDnsAddr(this.LOCAL_HOST_NET_DNS1);
			ethDevInfo.setDns2Addr(this.LOCAL_HOST_NET_DNS2);
			mEtherMgr.updateDevInfo(ethDevInfo) ;
			// The disable, pause, enable, pause sequence restarts the interface so it picks up the
			// new address. An interrupt only ends a 200 ms pause early.
			mEtherMgr.setEnabled(false);
			try  
		    {                                         
			     Thread.sleep(200);    //millisecond 
		    }  
		    catch(InterruptedException e)  
		    {  
		    	
		    }
			mEtherMgr.setEnabled(true);
			try  
		    {                                         
			     Thread.sleep(200);    //millisecond 
		    }  
		    catch(InterruptedException e)  
		    {  
		    	
		    }
			String ethNetState="IsEthEnable:"+mEtherMgr.getState();
					
		}
		else{
			// restore the configuration saved at init
			mEtherMgr.updateDevInfo( andTemp ) ;
			String ethNetState="set EthEnable orignal:"+ mEtherMgr.getSavedConfig();			
		}
		// Always reports true, whichever branch ran.
		return true;
	}

	@Override
	public IPConfiguration getConfiguration() {
		init();
		// The same mIpConfig object is filled and returned on every call, so a caller holding an
		// earlier result sees it overwritten by the next call.
		EthernetDevInfo ethDevInfo = mEtherMgr.getSavedConfig() ;
		mIpConfig.dev_name = ethDevInfo.getIfName() ;
		mIpConfig.ipaddr = ethDevInfo.getIpAddress() ;
		mIpConfig.netmask = ethDevInfo.getNetMask() ;
		mIpConfig.route = ethDevInfo.getRouteAddr() ;
		mIpConfig.dns = ethDevInfo.getDnsAddr() ;
		mIpConfig.dns2 = ethDevInfo.getDns2Addr() ;
		mIpConfig.mode = ethDevInfo.getConnectMode() ;
		// The boolean proxy flag becomes 1 or 0, which matches setConfiguration treating only 1 as
		// on.
		mIpConfig.proxy_on = (ethDevInfo.getProxyOn() )? 1:0;
		mIpConfig.proxy_host = ethDevInfo.getProxyHost();
		mIpConfig.proxy_port = ethDevInfo.getProxyPort();
		mIpConfig.proxy_exclusion = ethDevInfo.getProxyExclusionList();
		
		return mIpConfig;
	}

	@Override
	public int getState() {
		init();
		return mEtherMgr.getState();
	}

	@Override
	public boolean setConfiguration(IPConfiguration configuration) {
		init();
		// Starts from the saved config, so device-info fields outside IPConfiguration keep their
		// saved values.
		EthernetDevInfo ethDevInfo = mEtherMgr.getSavedConfig() ;
		ethDevInfo.setIfName(configuration.dev_name);
		ethDevInfo.setIpAddress(configuration.ipaddr);
		ethDevInfo.setNetMask(configuration.netmask);
		ethDevInfo.setRouteAddr(configuration.route);
		ethDevInfo.setDnsAddr(configuration.dns);
		ethDevInfo.setDns2Addr(configuration.dns2);
		ethDevInfo.setConnectMode(configuration.mode);
		// Any value other than 1, such as 0 or 2, turns the proxy off.
		if(configuration.proxy_on == 1) {
			ethDevInfo.setProxyOn(true);
		}
		else {
			ethDevInfo.setProxyOn(false);
		}

		ethDevInfo.setProxyHost(configuration.proxy_host);
		ethDevInfo.setProxyPort(configuration.proxy_port);
		ethDevInfo.setProxyExclusionList(configuration.proxy_exclusion);
		mEtherMgr.updateDevInfo( ethDevInfo ) ;

		
		return true;
	}

	@Override
	public boolean setDns2Addr(IPConfiguration configuration, String dns2) {
		
		// Only edits the holder; the value takes effect once the holder is passed to
		// setConfiguration.
		configuration.dns2 = dns2;
		return true;
	}

	@Override
	public boolean setDnsAddr(IPConfiguration configuration, String dns) {
		
		configuration.dns = dns;
		return true;
	}

	@Override
	public boolean setEnabled(boolean enabled) {
		init();
		mEtherMgr.setEnabled(enabled) ;
		return true;
	}

	@Override
	public boolean setIpAddress(IPConfiguration configuration, String Ipaddress) {
		
		configuration.ipaddr = Ipaddress;
		return true;
	}

	@Override
	public boolean setProxyHost(IPConfiguration configuration,
			String proxy_host) {
		
		configuration.proxy_host = proxy_host;
		return true;
	}

	

	
	/**
	 * Static, so it fetches its own EthernetManager instead of using init. It returns an empty
	 * string when there is no saved config.
	 */
	public static String getWireMacAddress(){
		EthernetManager  eth = EthernetManager.getInstance();
		EthernetDevInfo info = eth.getSavedConfig();
		String mac = "";
		if(info != null){
			String ifName = info.getIfName();
			mac = info.getMacAddress(ifName);
		}
		
		return mac;
	
	}

}
