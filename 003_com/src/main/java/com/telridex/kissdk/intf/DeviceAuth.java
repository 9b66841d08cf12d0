/*
 * Requests device authorization for a serial number and holds the parsed reply. request stops when
 * checkNetwork reports false. Otherwise it posts sn and a constant dv to a fixed endpoint through
 * the inherited Request, which hands the result to the caller's callback. loadFromJson parses the
 * response with Gson into a new instance and copies its fields into this one through Assign. The
 * getters and setters expose those fields.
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

public class DeviceAuth extends VikIntfResult {
	/**
	 * checkNetwork is given the caller's callback. When it returns false, no request is sent.
	 */
	public static void request(String sn, ResultCallback callback){
		Context ctx = AppSettings.getContext();
		boolean ret = checkNetwork(ctx, callback);
		if(!ret)
			return;
		VikIntfResult o = new DeviceAuth();
		final String API_URL = "http://ac.vendor.example:8900/intf/dauth.do";
		
		List<Callback> list = new ArrayList<>();
		list.add(new Callback("sn", sn ));
		list.add(new Callback("dv", "3" ));
		o.Request(ctx, API_URL,list,callback);
	}
	
	private int plat;
	private int count;
	private int authed;
	private String uname;
	private String dek;
	private String type;
	private String lastdate;
	private String expdate;
	private int udays;

	/**
	 * Copies the base-class state first, then every field of this class. Returns false for null,
	 * and loadFromJson passes that result back. A new field that is not copied here is dropped
	 * after parsing.
	 */
	protected boolean Assign(DeviceAuth obj){
		if(obj==null) return false;
		super.Assign(obj);
		
		plat = obj.plat;
		count = obj.count;
		authed = obj.authed;
		uname = obj.uname;
		dek = obj.dek;
		type = obj.type;
		lastdate = obj.lastdate;
		expdate = obj.expdate;
		udays = obj.udays;
		return true;
	}

	public int getAuthed(){
		return authed;
	}
	
	public int getCount(){
		return count;
	}
	
	public String getDek(){
		return dek;
	}
	
	public String getExpdate(){
		return expdate;
	}
	
	public String getLastdate(){
		return lastdate;
	}
	
	public int getPlat(){
		return plat;
	}
	
	/**
	 * Maps plat 0 to "X86" and 1 to "Android". Any other value, for example 2, keeps "Unknow".
	 */
	public String getPlatName(){
		String ret = "Unknow";
		switch(plat){
			case 0:
				ret = "X86";
				break;

			case 1:
				ret = "Android";
		}
		return ret;
	}
	
	public String getType(){
		return type;
	}
	
	public int getUdays(){
		return udays;
	}
	
	public String getUname(){
		return uname;
	}
	
	@Override
	public boolean loadFromJson(String json) {
		boolean ret = false;
		if(json==null||"".equals(json)) return ret;
		
		try{
			AppLog.logForClass(VikIntfResult.class, json);
			Gson gson = new Gson();
			DeviceAuth obj = (DeviceAuth) gson.fromJson(json, getClass());
			ret = Assign(obj);

		}catch (JsonSyntaxException e){
			AppLog.logForClass(DeviceAuth.class, json);
			AppLog.printException(e);
		}
		
		return ret;
	}

	public void setAuthed(int authed) {
		this.authed = authed;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDek(String dek) {
		this.dek = dek;
	}

	public void setExpdate(String expdate) {
		this.expdate = expdate;
	}

	public void setLastdate(String lastdate) {
		this.lastdate = lastdate;
	}

	public void setPlat(int plat) {
		this.plat = plat;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUdays(int udays) {
		this.udays = udays;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
