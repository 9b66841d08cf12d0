/*
 * Gives apps access to device-level operations: reboot, shutdown, sleep and wake, reading the CPU
 * serial, installing APKs, setting the clock, taking screenshots and requesting rotation. Each
 * method stands alone and shares no state with the others. The methods reach the system in several
 * ways: shell commands through Runtime.exec, PowerManager and KeyguardManager, reflection on
 * hidden power-service methods, a broadcast, and the view drawing cache. Results are int status
 * codes where 0 means the call went through. Most exceptions are caught and printed rather than
 * passed on, so a 0 often only means nothing threw.
 */
package com.tordenia.smartetk;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SystemETK extends SmartETK {
	private static final String TAG = "SMARTETK_SYSTEM";
	
	/**
	 * Holds a date and time as a full-width year plus byte-sized month, day, hour, minute and
	 * second, the same shape as the parameters of setSystemTime.
	 */
	public class TIME
	{
		int iYear;
		byte byMonth;
		byte byDay;
		byte byHour;
		byte byMin;
		byte bySec;
	}

	public SystemETK()
	{
	
	}
	
	/**
	 * Runtime.exec only starts the "reboot" command and does not wait for it, and exec failures
	 * are printed, so the return value is 0 whether or not a reboot happens.
	 */
	public static int reboot()
	{
		try {  
			Runtime.getRuntime().exec("reboot");  
		}  
		catch (Exception e) {  
			e.printStackTrace();  
		} 
		return 0;
	}
	
	/**
	 * Unlike the no-argument form, nothing here is caught, so a SecurityException from the power
	 * service reaches the caller.
	 */
	public static int reboot(Context context) 
	{
		PowerManager pManager = (PowerManager) context.getSystemService (Context.POWER_SERVICE);
		pManager.reboot("");
		return 0;
	}
	
	/**
	 * Gets the "power" binder from ServiceManager, wraps it with IPowerManager.Stub.asInterface
	 * and calls its two-boolean shutdown method with false, true; any failure along this chain is
	 * printed, and 0 is returned regardless.
	 */
	public static int shutDown(Context context) 
	{
		try
		{
			Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
			Method getService = serviceManagerClass.getMethod("getService", String.class);
			Object retbinder = getService.invoke(null, "power");
			Class<?> stub = Class.forName("android.os.IPowerManager$Stub");
			Method asInterface = stub.getMethod("asInterface", IBinder.class);
			Object ipowermanagerObject = asInterface.invoke(null, retbinder);
			// The signature passed to getMethod must match the platform method exactly, or
			// NoSuchMethodException sends control to the catch block.
			Method shutdow = ipowermanagerObject.getClass().getMethod("shutdown", new Class[]{boolean.class, boolean.class});
			shutdow.invoke(ipowermanagerObject, new Object[]{false, true});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return 0;
	}
	
	/**
	 * Finds PowerManager.goToSleep(long) by reflection; if it is missing the method returns 0 at
	 * once, and invocation errors are printed, so 0 comes back in every case.
	 */
	public static int suspend(Context context) 
	{
		PowerManager pManager = (PowerManager) context.getSystemService (Context.POWER_SERVICE);
		Method method = null;
		try 
		{
			method = PowerManager.class.getDeclaredMethod("goToSleep", long.class);
		} 
		catch (NoSuchMethodException e1) 
		{
			e1.printStackTrace();
			return 0;
		}
		
		try 
		{
			// goToSleep and wakeUp take the event time in the SystemClock.uptimeMillis time base,
			// which is why uptime is passed here instead of wall-clock time.
			method.invoke(pManager, SystemClock.uptimeMillis());
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e) 
		{
			e.printStackTrace();
		}

		return 0;
	}
	
	public static int wakeUp(Context context) 
	{
		PowerManager pManager = (PowerManager) context.getSystemService (Context.POWER_SERVICE);
		Method method = null;
		try 
		{
			method = PowerManager.class.getDeclaredMethod("wakeUp", long.class);
		} 
		catch (NoSuchMethodException e1) 
		{
			e1.printStackTrace();
			return 0;
		}
		
		// Lets invoke run even when the declared method is not accessible from this class, which
		// would otherwise raise IllegalAccessException.
		method.setAccessible(true);
		
		try
		{
			method.invoke(pManager, SystemClock.uptimeMillis());
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e) 
		{
			e.printStackTrace();
		}

		return 0;
	}
	
	/**
	 * Disables the keyguard, then acquires a wake lock and releases it at once; the acquire alone
	 * is enough to switch the screen on.
	 */
	public static int wakeUpAndUnlock(Context context)
	{
       	KeyguardManager km= (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    	KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
    	kl.disableKeyguard();

    	// 点亮屏幕
    	PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    	// ACQUIRE_CAUSES_WAKEUP makes acquire turn the screen on; a dim wake lock without that
    	// flag would only keep an already lit screen from turning off.
    	PowerManager.WakeLock wl = pm.newWakeLock (PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");    
    	wl.acquire();

    	// 释放
    	wl.release();
    	
		return 0;
	}
	
	/**
	 * Stores the trimmed text after the first colon of the first /proc/cpuinfo line containing
	 * "Serial" into szCpuID[0], for example "Serial : 1a2b3c" gives "1a2b3c"; if no such line is
	 * found or reading fails, the sixteen-zero default is stored, and szCpuID must have at least
	 * one element.
	 */
	public int getCpuID(String[] szCpuID)
	{
		String line = "";   
		String serial = "";   
		String cpuAddress = "0000000000000000";
		Process pp = null;
		
		try 
		{   
			//读取CPU信息   
			pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");   
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());   
			LineNumberReader input = new LineNumberReader(ir);   
			//查找CPU序列号   

			for (int i=1;i<100;i++) 
			{   
				line = input.readLine();   
				if (line != null) 
				{   
					if (line.indexOf("Serial") > -1) 
					{   
						//查找到序列号所在行   
						serial = line.substring(line.indexOf(":") + 1, line.length());   
						//提取序列号   
						cpuAddress = serial.trim(); 
						break;
					}   
				}   
				else 
				{   
					break;
				}   
			}   
		} 
		catch (Exception e) 
		{   
			e.printStackTrace();
		}  
		
		finally
		{
			// Runs even when reading threw, closing the stream and destroying the process so cat
			// is not left running.
			if (pp != null)
			{
				try
				{
					pp.getInputStream().close();
				}
				catch (IOException e2)
				{
					e2.printStackTrace();
				}
				pp.destroy();
			}
		}
		// Assigned after the finally block so the caller always receives either the serial or the
		// default.
		szCpuID[0] = cpuAddress;		
		return 0;
	}
	
	public int getSystemTime(TIME systemTime)
	{
		return 0;
	}

	/**
	 * Mode 1 adds -f, mode 2 adds -s and any other value adds nothing; -r is always present, so
	 * installAPK("/sdcard/a.apk", 1) runs "system/bin/pm install -r -f /sdcard/a.apk" and returns
	 * 0 only when pm exits with status 0.
	 */
	public int installAPK(String szAPKFile, int iMode)
	{
		boolean bSuccess = true;
    	
		try
		{
			String szParam;
			if (iMode == 1)
				szParam = "-f ";
			else if (iMode == 2)
				szParam = "-s ";
			else
				szParam = "";
			// Runtime.exec(String) splits the command on whitespace, so a file path containing
			// spaces reaches pm as several arguments.
			Process p = Runtime.getRuntime().exec("system/bin/pm install -r " + szParam + szAPKFile); 
			// waitFor blocks the calling thread until pm finishes, which can take a long time for
			// a large package.
			if (p.waitFor() != 0)
				bSuccess = false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			bSuccess = false;
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			bSuccess = false;
		}

		if (bSuccess)
			return 0;
		else
			return -1;
	}

	/**
	 * Starts from the current time, so the millisecond field keeps its present value, and
	 * Calendar's default lenient mode rolls out-of-range values over, for example day 32 of
	 * January becomes 1 February.
	 */
	public int setSystemTime(int iYear, byte byMonth, byte byDay, byte byHour, byte byMinute, byte bySecond)
	{
		Calendar c = Calendar.getInstance();
		try 
		{
			c.set(Calendar.YEAR, iYear);
			// Calendar months count from 0, so byMonth 3 (March) is stored as 2.
			c.set(Calendar.MONTH, byMonth - 1);
			c.set(Calendar.DATE, byDay);
			c.set(Calendar.HOUR_OF_DAY, byHour);
			c.set(Calendar.MINUTE, byMinute);
			c.set(Calendar.SECOND, bySecond); 
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		long when = 0;
		when = c.getTimeInMillis();
		
		// The clock is set only when the epoch-second value fits below Integer.MAX_VALUE; later
		// times are skipped without an error code.
		if (when / 1000 < Integer.MAX_VALUE)
		{
			SystemClock.setCurrentTimeMillis(when);
		}
		
		long now = Calendar.getInstance().getTimeInMillis();
	    // This check only catches a requested time more than one second earlier than the clock
	    // still reads; it prints a message but the method returns 0 either way.
	    if(now - when > 1000) 
	    	System.out.println("failed to set Date.");
	    
		return 0;
	}
	
	/**
	 * Only sends a broadcast with this action, so a capture happens only if some receiver on the
	 * device handles it; the call does not wait, and returns 0 either way.
	 */
	public int shotScreen(Context context)
	{
		Intent intent = new Intent();
		intent.setAction("rk.android.screenshot.action");
		context.sendBroadcast(intent);		
		return 0;
	}
	
	/**
	 * Reads raw screencap output from its stdout, a 12-byte header followed by width times height
	 * four-byte pixels, repacks the pixels into a Bitmap and saves it as PNG or JPEG according to
	 * the file extension; returns -1 when a read exceeds its retry limit, no pixel buffer was
	 * allocated, or the folder cannot be created.
	 */
	public int shotScreen(Context context, String szImageFile)
	{
		byte[] buffer = null;
		byte[] temp = null;
	    Bitmap capture_bitmap= null;
	    Process process = null;
	    DataInputStream psIn = null;
	    int[] buffer1 = null;
	    int mDispWidth = 0;
	    int mDispHeight = 0;
	    byte[] mBytes;
	    
	    try
	    {
	        process = Runtime.getRuntime().exec("screencap");
	        InputStream psOut = process.getInputStream();
	        psIn = new DataInputStream(psOut);
	     
	        //rgba width,height
	        buffer = new byte[12];
	        int readsize = 0;
	        int readcount = 0;
	        readsize = psIn.read(buffer, 0, buffer.length);
	        // A pipe read can return fewer bytes than asked for, so the loop sleeps 100 ms and
	        // reads the remainder, giving up after more than 100 retries (about 10 seconds).
	        do
	        {
	             if (readsize < buffer.length)
	             {
	                   Thread.sleep(100);
	                   int tempsize = buffer.length - readsize;
	                   mBytes = new byte[tempsize];
	                   int bytesRead = psIn.read(mBytes, 0, tempsize);
	                   readcount++;
	                   for (int i = 0; i < bytesRead; i++)
	                   {
	                   	   buffer[readsize + i] = mBytes[i];
	                   }

	                   readsize += bytesRead;
	                   if (readsize == buffer.length)
	                        break;
	                   if (readcount > 100)
	                   {
	                	   psIn.close();
	                	   return -1;
	                   }
	             }
	             else
		             break;
	        } while(true);

	       	// Bytes 0 to 3 hold the width and bytes 4 to 7 the height, both little-endian; for
	       	// example 0x80 0x07 0x00 0x00 gives 1920, and bytes 8 to 11 are not used.
	       	mDispWidth = (buffer[0] & 0xFF) + ((buffer[1] & 0xFF) << 8) + ((buffer[2] & 0xFF) << 16) + ((buffer[3] & 0xFF) << 24);
	       	mDispHeight = (buffer[4] & 0xFF) + ((buffer[5] & 0xFF) << 8) + ((buffer[6] & 0xFF) << 16) + ((buffer[7] & 0xFF) << 24);
	       	String szDebugInfo = "screenHeight"+mDispHeight+ "screenWidth"+mDispWidth;
	     
	       	//this is the bitmap pixel word, so pixel_bytes = 4
	       	int iWords = 4;
	       	// At 1920 by 1080 this is 1920 * 1080 * 4 = 8,294,400 bytes.
	       	int iBufSize = mDispHeight * mDispWidth * iWords;

	       	temp = new byte[iBufSize];
	       	
	        readsize = psIn.read(temp, 0, temp.length);
	        readcount = 0;
	        do
	        {
	        	if (readsize < temp.length)
	        	{
	        		Thread.sleep(100);
	        		int tempsize = iBufSize - readsize;
	        		byte[] bq = new byte[tempsize];
	                int bytesRead = psIn.read(bq, 0, tempsize);
	                readcount++;
	                System.arraycopy(bq, 0, temp, readsize, bytesRead);
	                readsize += bytesRead;
	                if (readsize == temp.length)
	                     break;
	                if (readcount > 100)
	                {
	                	psIn.close();
	                	return -1;
	                }
	           	}
	           	else
	                 break;
	        } while(true);

	        psIn.close();
	    }
	    catch(IOException e)
	    {
	    	e.printStackTrace();
	    }
	    catch (InterruptedException e)
	    {
	    	e.printStackTrace();
	    }
	    finally
	    {
	    	if (psIn != null)
	    	{
	    		try
	    		{
	    			psIn.close();
	    		}
	    		catch (IOException e2)
	    		{
	    			e2.printStackTrace();
	    		}
	    	}
	    	if (process != null)
	    		process.destroy();
	    }

	    // temp stays null when exec or the header read threw before the pixel buffer was
	    // allocated.
	    if (temp == null)
	    	return -1;

	    // a failed pixel read still converts whatever data arrived
	    buffer1 = new int[mDispHeight * mDispWidth];
	    // Each group of four bytes becomes one int, with byte 3 in the top eight bits down to byte
	    // 0 in the low eight bits.
	    for (int i=0;i<temp.length;i+=4)
	    	buffer1[i/4]= (int)(((temp[i+3] & 0xFF)<<24) + ((temp[i+2] & 0xFF)<<16) + ((temp[i+1] & 0xFF)<<8) + ((temp[i+0] & 0xFF)<<0));
	 
	    capture_bitmap = Bitmap.createBitmap(buffer1, mDispWidth, mDispHeight, Bitmap.Config.ARGB_8888);
	 
	    // The extension is the text after the last dot in lower case, so "shot.PNG" gives "png";
	    // the folder is everything before the last slash, or "." when there is none.
	    String strFileFormat = szImageFile.substring(szImageFile.lastIndexOf(".") + 1).toLowerCase();
	    int iSlash = szImageFile.lastIndexOf("/");
	    String strFolder = iSlash >= 0 ? szImageFile.substring(0, iSlash) : ".";
	    File file = new File(strFolder);
	    if (!file.exists())
	    {
	    	if (!file.mkdirs())
	    	{
	    		return -1;
	    	}
	    }
	     
	    try
	    {
	        FileOutputStream fout = new FileOutputStream(szImageFile);
	        CompressFormat cf;
	        // Only "png" and "jpg" write image data; any other extension leaves the newly created
	        // file empty. Bitmap.compress ignores the quality value of 50 for lossless PNG.
	        if (strFileFormat.equals("png"))
	        {
	        	cf = CompressFormat.PNG;
	        	capture_bitmap.compress(cf, 50, fout);
	        }
	        else if (strFileFormat.equals("jpg"))
	        {
	        	cf = CompressFormat.JPEG;
	        	capture_bitmap.compress(cf, 50, fout);
	        }
	        fout.flush();
	        fout.close();
	    }
	    catch (IOException e)
	    {
	    }
	    // IOExceptions during writing are swallowed by the empty catch above, so 0 means the
	    // bitmap was built, not that the file was written.
	    return 0;
	}
	
	/**
	 * Renders the whole window of the given view from its drawing cache and saves it as a PNG
	 * under /sdcard named by the current time to the second, so two shots within the same second
	 * overwrite each other.
	 */
	public int shotScreen(View capturedView)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
		String szFileName = new StringBuilder().append("/sdcard/").append(sdf.format(new Date())).append(".png").toString();
	    
		// Switches to the root view so the whole window is captured, not just the view that was
		// passed in.
		capturedView = capturedView.getRootView();
	    capturedView.setDrawingCacheEnabled(true);
	    capturedView.buildDrawingCache();
	    Bitmap bitmap = capturedView.getDrawingCache();
	    if (bitmap != null)
	    {
	    	System.out.println("bitmap got!");
	    	try {
	    		FileOutputStream out = new FileOutputStream(szFileName);
	    		try {
	    			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
	    		} finally {
	    			out.close();
	    		}
	    		System.out.println("file" + szFileName + "output done.");
	    	} 
	    	catch (Exception e) 
	    	{
	    		e.printStackTrace();
	    		return -1;
	    	}
	    }
	    else
	    {
	    	System.out.println("bitmap is NULL!");
	    	return -1;
	    }
		
		return 0;
	}

	/**
	 * Writes iOrientation to the "manual_rotate" system setting, then requests SENSOR and then
	 * FULL_SENSOR orientation, so the activity ends up with FULL_SENSOR; exceptions from the
	 * settings write are not caught.
	 */
	public int turnScreen(int iOrientation, Activity activity)
	{
		Settings.System.putInt(activity.getContentResolver(), "manual_rotate", iOrientation);
		
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		return 0;
	}
}
