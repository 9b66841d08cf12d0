/*
 * Fetches an info string from dintf.get.info.php. get builds the parameter list and calls Do with
 * devid 0. Do checks the network and passes devid to the base Request overload. loadFromJson
 * parses the reply, and Assign keeps only info.
 */
package com.telridex.kissdk.intf;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;

import java.util.ArrayList;
import java.util.List;

import melvirex.Core.Callback;
import melvirex.Http.Intf.ResultCallback;
import melvirex.Http.Intf.VikIntfResult;

public class GetInfo extends VikIntfResult {
	/**
	 * devid is passed through to the five-argument Request overload.
	 */
	public static void Do(List<Callback> parameters, ResultCallback callback, int devid){
		Context ctx = AppSettings.getContext();
		boolean ret = checkNetwork(ctx, callback);
		if(!ret)
			return;
		VikIntfResult obj = new GetInfo();
		final String API_URL = ServerConfig.getApiUrl() + "dintf.get.info.php";
		
		obj.Request(ctx, API_URL,parameters,callback, devid);
	}

	/**
	 * dtype always comes first. The caller's items are then added in reverse order, skipping null
	 * items and items with a null or empty name, so [a, b] becomes [dtype, b, a]. New Callback
	 * objects are built, and the caller's list is not changed.
	 */
	public static void get(int dtype, List<Callback> parameters, ResultCallback callback){
		List<Callback> list = new ArrayList<>();
		list.add(new Callback("dtype", dtype+""));
		if(parameters!=null&&!parameters.isEmpty()){
			for(int i=parameters.size()-1;i>=0;--i){
				Callback item = parameters.get(i);
				if(item==null||item.getName()==null||item.getName().equals("")) continue;
				list.add(new Callback(item.getName(),item.getValue()));
			}
		}
		Do(list, callback, 0);
	}
	
	private String info;

	protected boolean Assign(GetInfo obj){
		if(obj==null) return false;
		super.Assign(obj);
		
		info = obj.info;
		return true;
	}
	
	public String getInfo() {
		return info;
	}

	@Override
	public boolean loadFromJson(String json) {
		boolean ret = false;
		if(json==null||"".equals(json)) return ret;
		
		try{
			AppLog.logForClass(VikIntfResult.class, json);
			Gson gson = new Gson();
			GetInfo obj = (GetInfo) gson.fromJson(json, getClass());
			ret = Assign(obj);

		}catch (JsonSyntaxException e){
			AppLog.printException(e);
		}
		
		return ret;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
