package com.telridex.kissdk.settings;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

/**
 * Flat JSON holder. Every value is a string, and any field missing from the JSON stays null.
 */
public class Settings2
{
	private String blight;
	private String country;
	private String lang;
	private String tzone;
	private String volume;
	
	public String getBlight()
	{
		return blight;
	}
	
	public String getCountry()
	{
		return country;
	}
	
	public String getLang()
	{
		return lang;
	}
	
	public String getTzone()
	{
		return tzone;
	}
	
	public String getVolume()
	{
		return volume;
	}
	
	public void setBlight(String blight)
	{
		this.blight = blight;
	}
	
	public void setCountry(String country)
	{
		this.country = country;
	}
	
	public void setLang(String lang)
	{
		this.lang = lang;
	}
	
	public void setTzone(String tzone)
	{
		this.tzone = tzone;
	}
	
	public void setVolume(String volume)
	{
		this.volume = volume;
	}
	
	public String toJson()
	{
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * Returns null for null or empty input and for malformed JSON. Syntax errors are logged, not
	 * thrown.
	 */
	public static Settings2 fromJson(String json)
	{
		Settings2 ret = null;
		
		if (json == null || "".equals(json))
		{
			return ret;
		}
		
		try
		{
			Gson gson = new Gson();
			ret = gson.fromJson(json, Settings2.class);
		}
		catch(JsonSyntaxException ex)
		{
			AppLog.logForClass(Settings2.class, json);
			AppLog.printException(ex);
		}
		
		return ret;
	}
}
