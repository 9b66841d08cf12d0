/*
 * Carries a numeric command type and a string parameter, and fills itself from JSON by letting
 * Gson build a temporary instance and copying type and param across. Five named int constants, 1
 * to 5, sit beside the type field; nothing in this class checks type against them.
 */
package com.telridex.kirinsignage.protocol.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

public class SystemCommand extends TokenBean 
{
	public static final int REBOOTSYS = 1;
	public static final int SHUTDOWN = 2;
	public static final int RESTARTAPP = 3;
	public static final int SET_VOLUME = 4;
	public static final int SET_BLIGHT = 5;
	
	@SuppressWarnings("unused")
	private String param;
	@SuppressWarnings("unused")
	private int type;
	
	public SystemCommand()
	{
		super();
	}
	
	public SystemCommand(String json)
	{
		super();
		parseJson(json);
	}

	/**
	 * Passes obj to TokenBean's Assign, then returns false for a null obj; otherwise copies type
	 * and param.
	 */
	protected boolean Assign(SystemCommand obj)
	{
		super.Assign(obj);
		if (obj == null)
			return false;
		
		type = obj.type;
		param = obj.param;
		
		return true;
	}
	
	public String getParam()
	{
		return param;
	}
	
	public int getType()
	{
		return type;
	}
	
	@Override
	public boolean parseJson(String json)
	{
		boolean ret = false;
		// Null or empty input returns false with fields untouched; a JsonSyntaxException is logged
		// with the input and also returns false.
		if (json == null || "".equals(json))
			return ret;
		
		Gson gson = new Gson();
		try
		{
			SystemCommand obj = gson.fromJson(json, getClass());
			ret = Assign(obj);
		} catch (JsonSyntaxException e)
		{
			ret = false;
			AppLog.logForClass(SystemCommand.class, json);
			AppLog.printException(e);
		}
		
		return ret;
	}
	
	public void setParam(String param)
	{
		this.param = param;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}
}
