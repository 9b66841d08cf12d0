package com.telridex.kissdk.record;

import com.telridex.kissdk.AppSettings;

public class CrashConfig extends CrashConfigBase
{
	@Override
	protected void initParams()
	{
		//日志存放目录
		logDir = AppSettings.getRecordsDir() + "Crash";
		//单个日志文件的时长，单位毫秒，即一小时
		fileDuration = 60 * 60 * 1000;
		//保存最近的83个日志文件
		maxFileCount = 83;
	}
}
