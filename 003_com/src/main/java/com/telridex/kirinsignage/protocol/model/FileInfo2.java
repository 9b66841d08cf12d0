/*
 * Holds one file's description (name, size, package count, display length, template and area) and
 * fills itself from JSON. parseJson lets Gson build a fresh instance and then copies that
 * instance's fields into this one through Assign. The object being filled therefore keeps its
 * identity while Gson does the parsing.
 */
package com.telridex.kirinsignage.protocol.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

public class FileInfo2 extends TokenBean 
{
	@SuppressWarnings("unused")
	private String area;
	@SuppressWarnings("unused")
	private boolean dfill;
	@SuppressWarnings("unused")
	private String fileName;//文件名
	@SuppressWarnings("unused")
	private long fileSize;//文件大小
	@SuppressWarnings("unused")
	private int index;
	@SuppressWarnings("unused")
	private int plong;//显示时长
	@SuppressWarnings("unused")
	private String temp;//模板代码
	@SuppressWarnings("unused")
	private int totalPkgs;//总文件块
	
	public FileInfo2()
	{
		super();
	}

	public FileInfo2(String json) 
	{
		super(json);
	
		parseJson(json);
	}
	
	/**
	 * Hands obj to TokenBean's Assign first, then copies every field of obj into this object.
	 * Returns false for a null obj, which is how parseJson reports that Gson produced nothing.
	 */
	protected boolean Assign(FileInfo2 obj)
	{
		super.Assign(obj);
		if (obj == null)
			return false;
		
		fileSize = obj.fileSize;
		fileName = obj.fileName;
		totalPkgs = obj.totalPkgs;
		dfill = obj.dfill;
		temp = obj.temp;
		area = obj.area;
		index = obj.index;
		plong = obj.plong;
		
		
		return true;
	}
	
	public String getArea()
	{
		return area;
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	public long getFileSize()
	{
		return fileSize;
	}
	
	public int getIndex()
	{
		return index;
	}
	
	public int getPlong()
	{
		return plong;
	}
	
	public String getTemp()
	{
		return temp;
	}
	
	public int getTotalPkgs()
	{
		return totalPkgs;
	}
	
	public boolean isDfill()
	{
		return dfill;
	}
	
	@Override
	public boolean parseJson(String json)
	{
		boolean ret = false;
		// Null or empty input returns false and leaves every field as it was.
		if (json == null || "".equals(json))
			return ret;
		
		Gson gson = new Gson();
		try
		{
			// getClass() makes Gson build an instance of the runtime class rather than always a
			// plain FileInfo2.
			FileInfo2 obj = gson.fromJson(json, getClass());
			ret = Assign(obj);
		} catch (JsonSyntaxException e)
		{
			ret = false;
			AppLog.logForClass(FileInfo2.class, json);  
			AppLog.printException(e);
		}
		
		return ret;
	}
	
	public void setArea(String area)
	{
		this.area = area;
	}
	
	public void setDfill(boolean dfill)
	{
		this.dfill = dfill;
	}
	
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	
	public void setFileSize(long fileSize)
	{
		this.fileSize = fileSize;
	}
	
	public void setIndex(int index)
	{
		this.index = index;
	}

	public void setPlong(int plong)
	{
		this.plong = plong;
	}
	
	public void setTemp(String temp)
	{
		this.temp = temp;
	}
	
	public void setTotalPkgs(int totalPkgs)
	{
		this.totalPkgs = totalPkgs;
	}
}
