/*
 * Appends timestamped lines to AppLogFile.txt in the app directory, but only while AppSettings
 * reports debug mode. logForClass turns a class into its simple name, using an empty module for
 * null, and hands off to logMessage. logMessage checks the debug flag before calling writeToFile.
 * printException only prints a non-null exception's stack trace, and ignoreError does nothing.
 */
package com.telridex.kissdk;

import app.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppLog
{
    /**
     * Reassigned on every write from the current AppConfig directory, so it always points at the
     * file last written.
     */
    private static File logFile;

    public static void logForClass(final Class clazz, final String msg)
    {
        String moduleName = "";
        if(clazz!=null)
        {
            moduleName = clazz.getSimpleName();
        }
        logMessage(moduleName, msg);
    }
    public static void logMessage(String module, String msg)
    {
        if(AppSettings.isAppDebug())
        {
        	writeToFile(module, msg);
        }
    }
    public static void ignoreError(Error err)
    {
        // intentionally empty
    }

    public static void printException(Exception err)
    {
        if(err!=null)
        {
            err.printStackTrace();
        }
    }

    /**
     * Rebuilds the path on each call, creates the file if it is missing, and opens it in append
     * mode for one line. Each line is the time as yyyyMMdd.HHmmss, then the tag in brackets, a
     * colon, the message and CRLF. getBytes uses the platform default charset.
     */
    private static void writeToFile(String tag, String msg)
    {
    	String filePath =AppConfig.getAppDir() + File.separator + "AppLogFile.txt";
    	logFile = new File(filePath);
		if(!logFile.exists())
		{
			try
			{
				logFile.createNewFile();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd.HHmmss");
        String    date    =    sDateFormat.format(new    Date(System.currentTimeMillis()));
        String logStr = date + "[" + tag + "]:" + msg + "\r\n";
    	
        FileOutputStream fos = null;
        try
        {
        	fos = new FileOutputStream(logFile, true);	// true，代表着以追加的形式写入文字
            fos.write(logStr.getBytes());
        }
        catch (IOException e)
        {

        }
        finally
        {
        	if(fos!=null)
        	{
        		try
				{
					fos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
        	}

        }
    }

}
