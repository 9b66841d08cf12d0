/*
 * Wraps the list of items sent by the server and the cleanOthers flag. When that flag is set,
 * ContentSyncer removes local content absent from the list.
 */
package com.telridex.kirinsignage.sync2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

import java.util.ArrayList;

public class ContentSyncList 
{
	private ArrayList<ContentSyncItem> list;
	private boolean cleanOthers;
	
	/**
	 * Returns null for malformed JSON and, through Gson, for null or empty input; a successful
	 * parse is logged back as JSON. The list may still be null when its key is missing.
	 */
	public static ContentSyncList loadFromJson(String json)
	{
		ContentSyncList ret = null;
		
		try
		{
			Gson gson = new Gson();
			ret = gson.fromJson(json, ContentSyncList.class);
			if (ret != null)
			{
				String str = ret.toJson();
				AppLog.logForClass(ContentSyncList.class, "loadFromJson...result="+str);
			}
		} catch (JsonSyntaxException e)
		{
			ret = null;
			AppLog.printException(e);
		}
		
		return ret;
	}
	
	public ArrayList<ContentSyncItem> getList()
	{
		return list;
	}
	
	public boolean isCleanOthers()
	{
		return cleanOthers;
	}
	
	public void setCleanOthers(boolean cleanOthers)
	{
		this.cleanOthers = cleanOthers;
	}
	
	public void setList(ArrayList<ContentSyncItem> list)
	{
		this.list = list;
	}
	
	public String toJson()
	{
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
