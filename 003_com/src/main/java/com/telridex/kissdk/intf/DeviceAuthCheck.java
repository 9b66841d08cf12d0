/*
 * Checks the device key with the server and refreshes it when a new one comes back. request sends
 * the device duid and the stored dek. When the reply status has v == 0 and a non-empty dek, that
 * dek is saved and a non-automatic login with udek set is started. The class declares no
 * loadFromJson of its own.
 */
package com.telridex.kissdk.intf;

import android.content.Context;

import com.google.gson.Gson;
import com.telridex.kissdk.AppSettings;

import java.util.ArrayList;
import java.util.List;

import melvirex.Core.Callback;
import melvirex.Core.VikSysInfo;
import melvirex.Http.Intf.ResultCallback;
import melvirex.Http.Intf.VikIntfResult;

public class DeviceAuthCheck extends VikIntfResult {
	/**
	 * No caller callback exists, and checkNetwork is passed null, so a network failure simply
	 * returns.
	 */
	public static void request(){
		Context ctx = AppSettings.getContext();
		boolean ret = checkNetwork(ctx, null);
		if(!ret)
			return;
		VikIntfResult o = new DeviceAuthCheck();
		final String API_URL = "http://ac.vendor.example:8900/intf/dcheck.do";
		
		List<Callback> list = new ArrayList<>();
		list.add(new Callback("duid", VikSysInfo.duid() ));
		list.add(new Callback("dek", AppSettings.loadDek() ));
		o.Request(ctx, API_URL,list, new ResultCallback(){

			@Override
			public void onProgress(int arg0, int arg1, Object arg2) {
			}
			
			@Override
			public void onResult(int retcode, Object objResult, Object userData) {
				DeviceAuthCheck result = (DeviceAuthCheck)objResult;
				
				// A null result, a missing status or a non-zero v leaves the stored dek unchanged.
				if(result!=null
				&&result.getStatus()!=null
				&&result.getStatus().getV()==0)
				{
					String string = result.getDek();
					if(string!=null
					&&string.isEmpty()==false)
					{
						AppSettings.saveDek(string);
						// Passing auto=false means this login is not retried on failure. Passing
						// udek=true adds udek=1 to the login parameters.
						DeviceLogin.Login(false, true,null);
					}
				}
			}
		});
	}
	
	private String dek;

	public String getDek() {
		return dek;
	}

	public void setDek(String dek) {
		this.dek = dek;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
