package com.telridex.kissdk.record;

public class StatusEntry
{
	private String text;
	private int code;
	
	public StatusEntry()
	{
		// Text starts empty and code starts at 0, so getText stays non-null until setText is given
		// null.
		text = "";
		code = 0;
	}
	
	public int getCode()
	{
		return code;
	}
	
	public String getText()
	{
		return text;
	}
	
	public void setCode(int code)
	{
		this.code = code;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
}
