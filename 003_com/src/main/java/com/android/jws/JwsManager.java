/*
 * Wraps board-level device control for an Android system image behind one facade. Much of the work
 * is forwarded to JwsServiceManager or the native JwsNativeManager, and the rest reads or writes
 * system properties, Settings.Global keys, sysfs nodes and framework managers directly. Instances
 * come from create(), which builds the service manager, serial manager and native control layer
 * and yields null when the service manager is missing. Recovery updates look for update.zip on
 * internal storage, then SD, then USB. Static Ethernet setup parses text into shared configuration
 * fields that are applied only after validation. GPIO access always writes a pin's direction
 * before touching its value.
 */
package com.android.jws;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.SerialManager;
import android.jws.JwsServiceManager;
import android.media.AudioManager;
import android.media.AudioSystem;
import android.net.EthernetManager;
import android.net.IpConfiguration;
import android.net.LinkAddress;
import android.net.NetworkUtils;
import android.net.StaticIpConfiguration;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RecoverySystem;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceControl;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.regex.Pattern;

public class JwsManager {

	public static final int SERIALID_LEN_START_ADDRESS = 0x00;
	public static final int SERIALID_UUID_START_ADDRESS = 0x02;
	public static final int SERIALID_UUID_LEN_BYTE = 0x02;

    public static final int SUCCEEDED          = 1;
    public static final int FAILED             = 0;	
	public static final String TAG = "JwsManager";
	private WindowManager mWindowManager;
    private LogcatFileManager mLogcat;

	private static final String SYS_AUDIO_INPUT_DEVICE = "persist.sys.audio_multi_device";
	private static final String ACTION_IR_STATE = "android.intent.action.IRDET_PLUGGED";
	static final String HIDE_NAVIGATION_BAR = "android.intent.action.HIDE_NAVIGATION_BAR";
	static final String SHOW_NAVIGATION_BAR = "android.intent.action.SHOW_NAVIGATION_BAR";
	private JwsServiceManager ServiceManager = null;
	private Context mContext;
	private SerialManager mSerialManager;
	private String mInstallFilePath = null;
	private IntentFilter mIntentFilter;
	private EthernetManager mEthManager;
	private IpConfiguration mIpConfiguration;
	private StaticIpConfiguration mStaticIpConfiguration;
	private Bitmap mScreenBitmap;
	/**
	 * These display fields are shared: each screenshot and screen-size call overwrites them, so
	 * they hold whatever the last such call fetched.
	 */
	private Display mDisplay;
	private DisplayMetrics mDisplayMetrics;
	private Calendar mycalendar;
	private Matrix mDisplayMatrix;
	private static File RECOVERY_DIR     = new File("/cache/recovery");
    private static File COMMAND_FILE     = new File(RECOVERY_DIR, "command");
    private static File LOG_FILE		 = new File(RECOVERY_DIR, "log");

	
	/**
	 * Obtains the service and serial managers and initialises the native control layer;
	 * initJawestCtrl runs even when create() later discards this instance because ServiceManager
	 * is null.
	 */
	public JwsManager(Context context) {
		this.mContext = context;
		ServiceManager = JwsServiceManager.create(context);
		mSerialManager = (SerialManager) mContext.getSystemService(Context.SERIAL_SERVICE);
		JwsNativeManager.initJawestCtrl();
	}
	
	 /**
	  * Maps a Surface rotation constant to the clockwise angle that undoes it, e.g. ROTATION_90
	  * gives 270 and ROTATION_270 gives 90; ROTATION_0 or any unknown value gives 0, which callers
	  * read as no rotation needed.
	  */
	 private float getDegreesForRotation(int value) {
	        switch (value) {
	        case Surface.ROTATION_90:
	            return 360f - 90f;
	        case Surface.ROTATION_180:
	            return 360f - 180f;
	        case Surface.ROTATION_270:
	            return 360f - 270f;
	        }
	        return 0f;
	    }

	
	/**
	 * Parses the APK first so the package name can be passed to installPackage; an unreadable
	 * archive gives a null PackageInfo, nothing is installed and mInstallFilePath stays null.
	 */
	private void SilentInstallApp(String Filepath, Context context) {
		Uri packageURI;
		File file;
		String packageName;
		PackageManager pm = null;
		mInstallFilePath = null;
		if (context == null)
			return;
		
		file = new File(Filepath);
		packageURI = Uri.fromFile(file);	
		pm = context.getPackageManager();
		final PackageInfo pi = pm.getPackageArchiveInfo(Filepath, 1);
		if(pi != null)
		{
			packageName = pi.applicationInfo.packageName;
		    // The observer clears mInstallFilePath when the install reports back, so the field is
		    // non-null only while an install is pending.
		    pm.installPackage(packageURI, new PackageInstallObserver(), 2, packageName);
			mInstallFilePath = Filepath;
		}

	}
	
	/**
	 * Captures the screen with SurfaceControl at the panel's native size, rotates it into the
	 * current orientation and saves it as a PNG.
	 */
	private void TakeScreenshot(String path, String filename, Context context)
	{
        mDisplayMatrix = new Matrix();
        mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();
        mDisplayMetrics = new DisplayMetrics();
        mDisplay.getRealMetrics(mDisplayMetrics);
        float[] dims = { mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels };
        int rot = mDisplay.getRotation();

        String nowrotation = SystemProperties.get("persist.sys.hwrotation", "0");
        // When the panel is mounted at 90 or 270 degrees, the logical rotation is shifted back one
        // quarter turn; e.g. display rotation 0 with hwrotation 90 gives (0+3)%4 = 3, i.e.
        // ROTATION_270, and so 90 degrees.
        if(nowrotation.equals("270")||nowrotation.equals("90"))
        {
            rot += 3;   
            rot = rot % 4; 
        } 

        float degrees = getDegreesForRotation(rot);
        boolean requiresRotation = (degrees > 0);

        if (requiresRotation) {
            // Get the dimensions of the device in its native orientation
            mDisplayMatrix.reset();
            // Rotating the logical width and height backwards yields native-orientation
            // dimensions, which may come out negative, hence the abs calls; e.g. 1920x1080 at 90
            // degrees maps to 1080x1920.
            mDisplayMatrix.preRotate(-degrees);
            mDisplayMatrix.mapPoints(dims);
            dims[0] = Math.abs(dims[0]);
            dims[1] = Math.abs(dims[1]);
        }

        mScreenBitmap = SurfaceControl.screenshot((int) dims[0], (int) dims[1]);
        if (requiresRotation) {
            // Rotate the screenshot to the current orientation
            Bitmap ss = Bitmap.createBitmap(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels,
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(ss);
            // Centres the canvas, applies the rotation, then offsets by half the native size, so
            // the native-sized capture lands centred in the logical-sized bitmap.
            c.translate(ss.getWidth() / 2, ss.getHeight() / 2);
            c.rotate(degrees);
            c.translate(-dims[0] / 2, -dims[1] / 2);
            c.drawBitmap(mScreenBitmap, 0, 0, null);
            c.setBitmap(null);
            mScreenBitmap = ss;
        }

        // If we couldn't take the screenshot, stop here
        if (mScreenBitmap == null) {
            return;
        }

        // Optimizations
        mScreenBitmap.setHasAlpha(false);
        mScreenBitmap.prepareToDraw();

        try {
            String filepath = filename;  
            // Path and filename are joined with no separator, so path must already end with one.
            File file = new File(path + filepath);  
            if (!file.exists()) {  
                file.createNewFile();  
            }  

            FileOutputStream fos = null;  
            fos = new FileOutputStream(file);  
            // PNG is lossless, so the quality value 70 is ignored; the stream is flushed and
            // closed only when compress reports success.
            if (mScreenBitmap.compress(Bitmap.CompressFormat.PNG, 70, fos)){    
                fos.flush();    
                fos.close();    
            }  

        }catch(FileNotFoundException e){ 
            e.printStackTrace(); 
        } catch (IOException e) {  
            e.printStackTrace();   
        }  
	}

	
	/**
	 * Saves a screenshot by running the screencap tool; a null path does nothing, and any failure
	 * is only printed.
	 */
	private void TakeScreenshotRuntime(String path, String filename, Context context)
	{
        try {
           if (path != null) {
               File file = new File(path);
               if (!file.exists()) {
                   // Missing directories are created first, because screencap writes to the given
                   // file and does not create parent folders.
                   file.mkdirs();
               }
               
               if (file.canWrite()) {
                   path = file.getPath();
               } 
               String filepath = path + File.separator + filename;
               Process capture = Runtime.getRuntime().exec(new String[] { "screencap", "-p", filepath });   
               // Blocks until screencap exits, so the file is complete when this method returns.
               capture.waitFor();
           }

        } catch (Exception e) {
	       e.printStackTrace();
        }
	}
	
   /**
    * Uses the fixed file /data/media/0/update.zip; returns false when it is absent or when
    * RecoverySystem throws, and true otherwise.
    */
   private boolean UpdateFromInternal() {
       File packageFile = new File("/data/media/0/update.zip");
	   if(packageFile.exists()){
	       try {
               RecoverySystem.installPackage(mContext, packageFile);    
	       } catch ( Exception e) {    
		       e.printStackTrace();   
	           return false;
	       }    
	       return true;
		}else {
	        return false;
	   }
		
	}
   
   /**
    * Walks the storage volumes and applies the first update.zip found on an SD disk; volumes
    * without the file are skipped.
    */
   private boolean UpdateFromSD() {
        StorageManager storagemanager = StorageManager.from(mContext);
        for (final VolumeInfo vol : storagemanager.getVolumes()) {
            final DiskInfo disk = vol.getDisk();
           if (disk != null) {
               if (disk!=null && disk.isSd()) {
                   String path = vol.getPath().getAbsolutePath();
                   path = path + "/update.zip";
                   // Rewrites the public mount path to the raw media path, e.g.
                   // /storage/ABCD-1234/update.zip becomes /mnt/media_rw/ABCD-1234/update.zip.
                   path=path.replace("/storage", "/mnt/media_rw");
                   File packageFile = new File(path);
                   if (packageFile.exists()) {
                       try {
                           RecoverySystem.installPackage(mContext, packageFile);
                           return true;
                       } catch (Exception e) {
                           e.printStackTrace();
                           return false;
                       }
                   }
                }
           }
       }
       return false;
    }
   
   /**
    * Same search as UpdateFromSD but restricted to USB disks, using the same /storage to
    * /mnt/media_rw rewrite.
    */
   private boolean UpdateFromUsb() {
        StorageManager storagemanager = StorageManager.from(mContext);
        for (final VolumeInfo vol : storagemanager.getVolumes()) {
            final DiskInfo disk = vol.getDisk();
           if (disk!=null && disk.isUsb()) {
               String path = vol.getPath().getAbsolutePath();
               path = path + "/update.zip";
               path=path.replace("/storage", "/mnt/media_rw");
               File packageFile = new File(path);
               if (packageFile.exists()) {
                   try {
                       RecoverySystem.installPackage(mContext, packageFile);
                       return true;
                   } catch (Exception e) {
                       e.printStackTrace();
                       return false;
                   }
               }
           }
       }
        return false;
   }
   
   /*
    * Writes the given commands for recovery and reboots into it
    */
    private static void bootCommand(Context context, String[] arg) throws IOException {
        RECOVERY_DIR.mkdirs();  // In case we need it
        COMMAND_FILE.delete();  // In case it's not writable
        LOG_FILE.delete();
        // The old command and log files are deleted above so this writer starts from an empty
        // command file.
        FileWriter command = new FileWriter(COMMAND_FILE);
        try {
            for (String cmd : arg) {
                // Empty or null entries are skipped; every other entry is written on its own line.
                if (!TextUtils.isEmpty(cmd)) {
                    command.write(cmd);
                    command.write("\n");
                }
            }
        } finally {
            command.close();
        }

        // Having written the command file, go ahead and reboot
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        pm.reboot(PowerManager.REBOOT_RECOVERY);

        // pm.reboot does not return when the reboot succeeds, so reaching this line means the
        // device did not reboot.
        throw new IOException("Reboot failed (no permissions?)");
    }
	
	/**
	 * Factory for instances; returns null when JwsServiceManager.create produced no service
	 * manager, so callers must check the result.
	 */
	public static JwsManager create(Context context)
	{
		JwsManager service = new JwsManager(context);
	    if ( service.ServiceManager == null )
	    {
	        return null;
	    }
		return service;
	}
	
	/**
	 * Install callback that clears the pending-install path once the package manager reports
	 * completion; the return code is not examined.
	 */
	class PackageInstallObserver extends IPackageInstallObserver.Stub {
		public void packageInstalled(String packageName, int returnCode)
		{
			String str = "packageInstalled:" +  packageName;
			if (mInstallFilePath != null)
			{
				mInstallFilePath = null;
			} 
			
			
		}
	}
	
	/**
	 * Delegates the write to the service manager, so the caller needs no direct write access to
	 * the target path.
	 */
	private void writeStringToFile(String filepath, String string)
	{
		String errorMessage = "filepath==" + filepath +"  string==" + string; 
		
		ServiceManager.writeStringToFile(filepath, string);
		
	}
	
	
	/**
	 * Reads the whole file in 1024-character chunks; an unreadable path throws IOException to the
	 * caller.
	 */
	private static String loadFileAsString(String filePath) throws java.io.IOException {
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        char[] buf = new char[1024];
        int numRead = 0;
        while((numRead=reader.read(buf)) != -1){
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }
        reader.close();
        return fileData.toString();
    }
	
	/**
	 * Runs cmd inside a su shell and gathers its standard output, one newline per line read.
	 */
	private String executer( String cmd )
	{  
		Process          process = null; 
		DataOutputStream stream  = null; 
		StringBuffer buffer = new StringBuffer();
		String result = null;
		 
		  try { 
	     process = Runtime.getRuntime().exec("su");   
		   
		 stream = new DataOutputStream(process.getOutputStream());
	     stream.writeBytes(cmd+"\n");
		 // The trailing exit ends the shell so waitFor can return; otherwise su would wait for
		 // more input.
		 stream.writeBytes("exit\n");
		 stream.flush();
		 process.waitFor();
		 BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
		 String line = null;
		 while ((line = br.readLine()) != null) {
			 buffer.append(line+"\n");
			}
		 
		} catch (Exception e) {
			  e.printStackTrace();
		  } finally {   
		   try {     
		    if (stream!= null) {
		     stream.close();     
		    }     
		    process.destroy(); 
		   } catch (Exception e) {
			    e.printStackTrace();
		} 
	   } 

	    result = buffer.toString().trim().substring(2, buffer.length()-1);
		return result; 
	} 
	
	

	public String jwsGetRunningMemory()
	{
		return ServiceManager.jwsGetRunningMemory();
	}

	public String jwsGetSDcardPath()
	{
		return ServiceManager.jwsGetSDcardPath();
	}

	public String jwsGetInternalStorageMemory()
	{
		return ServiceManager.jwsGetInternalStorageMemory();
	}
	
	public String jwsGetCurrentNetType()
	{
		return ServiceManager.jwsGetCurrentNetType();
	}
	public String jwsGetEthMacAddress()
	{
		String mac = null;
		try {
             // The sysfs file ends with a newline, so the first 17 characters keep just the
             // colon-separated MAC, e.g. "AA:BB:CC:DD:EE:FF"; an IOException yields null.
             mac = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return  mac;
	}
	
	/**
	 * Returns the first IPv4 address that is neither loopback nor link-local on an interface whose
	 * name starts with "eth", or null when there is none or enumeration fails.
	 */
	public String jwsGetEthIPAddress() {
		try{
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();){
				NetworkInterface intf = en.nextElement(); 
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (intf.getName().startsWith("eth") && inetAddress instanceof Inet4Address
							&& !inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
						return inetAddress.getHostAddress().toString();
					} 
				}
			} 
		} 
		catch (SocketException ex){ 
			ex.toString();
		} 
		return null; 
	}
	
	public boolean jwsGetEthernetState()
	{
		return ServiceManager.jwsGetEthernetState();
	}

	
	public int jwsGetAudioInputSource()
	{
		// Reports the source last stored by jwsSetAudioInputSource, defaulting to 0 when the
		// property was never set.
		return SystemProperties.getInt(SYS_AUDIO_INPUT_DEVICE, 0);
	}
	
	/**
	 * Accepts only sources 0, 1 and 2; any other value returns -1 without changing routing or
	 * stored state.
	 */
	public int jwsSetAudioInputSource(int source)
	{
		int retval = 0;
		switch (source) {
		    case 0:
		    	 AudioSystem.setForceUse(AudioSystem.FOR_RECORD, AudioSystem.FORCE_NONE);
		    	 break;	 
		    case 1:
		         AudioSystem.setForceUse(AudioSystem.FOR_RECORD, 16);
		         break;
		    case 2:
		         AudioSystem.setForceUse(AudioSystem.FOR_RECORD, 15);
		         break;
		    default:
		    	retval = -1;
		    	return retval;
		}
		// The chosen source is recorded in Settings.Global and in the persistent property that
		// jwsGetAudioInputSource reads, so it survives a reboot.
		Settings.Global.putInt(mContext.getContentResolver(), "audio_input_device", source);
		SystemProperties.set("persist.sys.audio_multi_device",String.valueOf(source));
				
		return retval;
	}
	
	public String jwsGetAndroidVersion() {
		        // These getters return null when the property is unset, as SystemProperties.get
		        // returns the supplied default in that case.
		        return SystemProperties.get("ro.build.version.release", null);
    }
	public String jwsGetAndroidModel() {
		        return SystemProperties.get("ro.product.model", null);
	}
	public String jwsGetFormattedKernelVersion()
	{
		return ServiceManager.jwsGetFormattedKernelVersion();
	}
	public String jwsGetAndroidDisplay() {
		        return SystemProperties.get("ro.build.display.id", null);
	}
	public String jwsGetFirmwareVersion() {
		        return SystemProperties.get("ro.product.firmware", null);
    }
	public String jwsGetAPIVersion() {
		        return SystemProperties.get("ro.jws.api", null);
    }
	
	/**
	 * 1 unmutes and 0 mutes the microphone, other values are ignored, and the return value is 1 in
	 * every case.
	 */
	public int jwsSetHeadsetMicOnOff(int control) {
		AudioManager mAudioManager = null;
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		int RetVal = 1;
		if (mAudioManager != null)
		{
			if (control==1) {
				mAudioManager.setMicrophoneMute(false);
				RetVal = 1;
			}
			else if (control==0) 
			{
				mAudioManager.setMicrophoneMute(true);
				RetVal = 1;
			}	
		}
	    return RetVal;
	}
	
	public void jwsShutDown()
	{
		ServiceManager.jwsShutdown();
	}
	
	public void jwsReboot(String reason)
	{
		ServiceManager.jwsReboot(reason);
	}
	
	/**
	 * Tries internal storage, then SD, then USB, stopping at the first source that starts an
	 * update; if none has update.zip, nothing happens.
	 */
	public void jwsRebootRecovery()
	{
		 if(!UpdateFromInternal())
		 {
             if(!UpdateFromSD())
			 {
                 UpdateFromUsb();   
			 }
		}

	}

	public int jwsSetUsbPower(int control, int port, int power) 
	{
          int RetVal = 0; 
          RetVal = JwsNativeManager.setUSBPower(control, port, power); 
		  return RetVal;
	}	

	/**
	 * Types 3, 4 and 6 through 16 go to the native layer and type 5 drives the LED nodes; both
	 * paths return -2 rather than the native result, and any other type returns -1.
	 */
	public int jwsSetControl(int type, int power) 
	{
          int RetVal = 0; 
		  switch(type)
		  {
			  case 3:
			  case 4:
			  case 6:
			  case 7:
			  case 8:
			  case 9:
			  case 10:
			  case 11:
			  case 12:
			  case 13:
			  case 14:
			  case 15:
			  case 16:
                  JwsNativeManager.setControl(type, power); 
                  RetVal = -2;
			      break;
			  case 5:
				  jwsLEDControl(power);
				  RetVal = -2;
				  break;
			  default:
				  RetVal = -1;
			      break;
		  }
		  return RetVal;
	}


	/**
	 * The logcat manager is fetched lazily on first use, so start and stop may be called in either
	 * order.
	 */
	public void jwsStartSystemLog(String path)
	{
		if (mLogcat == null)
		{
			mLogcat = LogcatFileManager.getInstance(mContext);
		}
		mLogcat.startLogcatManager(path);
	}
	
	public void jwsStopSystemLog()
	{
		if (mLogcat == null)
		{
			mLogcat = LogcatFileManager.getInstance(mContext);
		}
		mLogcat.stopLogcatManager();
	}

     public int jwsGetVolume(Context context) {
         AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
         int volume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);   
         return volume;
    }
	
	
	/**
	 * Accepts 0 to 15 on the music stream and returns false otherwise; the upper limit is fixed
	 * here rather than read from the stream's maximum, and flag 0 shows no volume UI.
	 */
	public boolean jwsSetVolume(Context context, int value)
	{
	     AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
         if(value<0||value>=16)
				 return false;
		 audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, value , 0); 
		 
         return true;
	}
	
   /**
    * Returns 0 when the brightness setting does not exist.
    */
   public int jwsGetScreenBrightness(Context context) {
        int value = 0;
        try{
            value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        }catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
   
   public void jwsSetBrightness(ContentResolver resolver, int value) {
        final Uri BRIGHTNESS_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, value);
        // Notifies observers of the brightness URI so listeners pick up the new value straight
        // away.
        resolver.notifyChange(BRIGHTNESS_URI, null);
   }

   /**
    * Uses real metrics, so the height includes areas covered by system bars.
    */
   public int jwsGetScreenHeight(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();
        mDisplayMetrics = new DisplayMetrics();
        mDisplay.getRealMetrics(mDisplayMetrics);
        return mDisplayMetrics.heightPixels;
   }

   public int jwsGetScreenWidth(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();
        mDisplayMetrics = new DisplayMetrics();
        mDisplay.getRealMetrics(mDisplayMetrics);
        return mDisplayMetrics.widthPixels;
   }
   
   /**
    * 1 turns the backlight on and 0 turns it off, returning the native result; any other value
    * returns -1 without calling the native layer.
    */
   public int jwsSetLcdBackLight(int control)
   {
	   int RetVal = -1;
	   if (control == 1) 
	   {	   
           RetVal = JwsNativeManager.setBackLight(1 ); 
	   }
	   else if (control == 0) 
	   {
		   RetVal = JwsNativeManager.setBackLight(0 ); 
	   }
	   
       return RetVal;
   }
   
   	public int jwsGetLcdLightStatus()
	{
		int status = JwsNativeManager.getLcdLight();
		return status;
	}
	
	public int jwsGetInfraredSensorStatus()
	{
		int InfraredSensorStatus = ServiceManager.jwsGetInfraredSensorStatus();
		String errorMessage = "jwsGetInfraredSensorStatus InfraredSensorStatus==" + InfraredSensorStatus; 
		return InfraredSensorStatus;
	}
	
	/**
	 * Arms the hardware watchdog through the native layer; once armed, jwsWatchDogFeed must keep
	 * being called, and both return the native result unchanged.
	 */
	public int jwsWatchDogEnable(int TimeOut)
	{
		int RetVal = JwsNativeManager.watchDogEnable( TimeOut ); 
		return RetVal;
	}
	
	public int jwsWatchDogFeed()
	{
		int RetVal = JwsNativeManager.watchDogFeed( ); 
		return RetVal;
	}
	
	public int jwsgetControl(int control)
	{
		int RetVal = JwsNativeManager.getControl( control ); 
		return RetVal;
	}
	
	/**
	 * Valid for GPIO 0 to 14 only, returning -1 otherwise; the direction node is set to "1" before
	 * the value is written so the pin is an output when the level changes.
	 */
	public int jwsSetExtrnalGpioValue(int gpio, boolean value)
	{
		String directionpath = getgpiodirectionpath(gpio);
		String valuepath = getgpiovaluepath(gpio);
		int retval = 0;
		
		if (directionpath != null && valuepath != null)
		{
		    writeStringToFile(directionpath, "1");
		    writeStringToFile(valuepath, value? "1" : "0");
			
		    retval = 1;
		}
		else
		{
			retval = -1;
		}
		
		return retval;		
	}	
	
	/**
	 * The calendar is non-lenient, so impossible dates make getTimeInMillis throw and the method
	 * returns -1; e.g. month 4 day 31 fails, while month 2 day 30 is rejected before that.
	 */
	public int jwsSetTime(Context context, int year, int month, int day, int hour, int minute)
	{
           Calendar ca = Calendar.getInstance();
           ca.setLenient(false);
	      
	       if((month==2)&&(day==30))   
	       {   
	          return -1;
	       }    
	    ca.set(Calendar.YEAR, year);
	    // Callers pass months as 1 to 12, while Calendar counts from 0.
	    ca.set(Calendar.MONTH, month-1);
	    ca.set(Calendar.DATE, day);
	    ca.set(Calendar.HOUR_OF_DAY, hour);
	    // Seconds and milliseconds are left from the current time, because Calendar.getInstance
	    // starts at now and only the fields above are replaced.
	    ca.set(Calendar.MINUTE, minute);
	    long when;
	    try {
	        when = ca.getTimeInMillis();
	    } catch (IllegalArgumentException e) {
	        return -1;
	    }
	      
	    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    am.setTime(when);
		return 1;
	}

	
	/**
	 * Turns automatic network time on or off; the return value is simply whether it was turned on.
	 */
	public boolean jwsSetTimeFromNetwork(boolean checkState, Context context)
	{
		boolean retVal = false;
		if(checkState == true)
		{
			Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
			retVal = true;
		}
		else
		{
			Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0);
		}
		return retVal;
	}
	
	public String jwsGetRotation()
	{
		// Returns the panel rotation as a string, "0" when the property is unset.
		return String.valueOf(SystemProperties.getInt("persist.sys.hwrotation", 0));
	}
	
	public void jwsSetRotation(String rotation)
	{
		ServiceManager.jwsSetRotation(rotation);
	}

	public void jwsSetEthernetShareStatus(boolean checkState)
	{
		
		// Uses a freshly created service manager instead of the ServiceManager field.
		JwsServiceManager serviceManager = JwsServiceManager.create(mContext);
		serviceManager.jwsSetEthernetShareStatus(checkState);
	}

	public void jwsSetEthernetState(boolean status)
	{
		ServiceManager.jwsSetEthernetState(status);
	}
	
	
	   /**
	    * Maps GPIO 0 to 14 to its sysfs direction node, e.g. 3 gives
	    * /sys/external_gpio/jwsioc_inout_gpio3, and returns null outside that range.
	    */
	   private String getgpiodirectionpath(int GPIO)
	   {
		   String filepath = null;

		   if (GPIO >= 0 && GPIO <= 14)
		       filepath = "/sys/external_gpio/jwsioc_inout_gpio" + Integer.toString(GPIO);
		   return filepath;
	   }

	   /**
	    * Same range check as the direction helper, naming the value node instead.
	    */
	   private String getgpiovaluepath(int GPIO)
	   {
		   String filepath = null;

		   if (GPIO >= 0 && GPIO <= 14)
		       filepath = "/sys/external_gpio/jwsioc_gpio" + Integer.toString(GPIO);

		   return filepath;
	   }
	   
	    /**
	     * Sets the pin to input by writing "0" to its direction node, then parses the first line
	     * of its value node; -1 means out of range or unreadable, and non-numeric text makes
	     * parseInt throw.
	     */
	    public int jwsReadExtrnalGpioValue(int gpio) {
		    String directionpath = getgpiodirectionpath(gpio);
			String valuepath = getgpiovaluepath(gpio);

			if (directionpath != null) {
				// Set direction to input
				writeStringToFile(directionpath, "0");

				// Read value
				String value;
				value = readStringFromFile(valuepath);
				if (value != null) {
					return Integer.parseInt(value);
				}
			}

			return -1;
		}
	    
	    /**
	     * Same sequence as jwsReadExtrnalGpioValue: input direction first, then the parsed value,
	     * or -1.
	     */
	    public int jwsReadInputGpioValue(int gpio) {
		    String directionpath = getgpiodirectionpath(gpio);
			String valuepath = getgpiovaluepath(gpio);

			if (directionpath != null) {
				// Set direction to input
				writeStringToFile(directionpath, "0");

				// Read value
				String value;
				value = readStringFromFile(valuepath);
				if (value != null) {
					return Integer.parseInt(value);
				}
			}

			return -1;
		}	    
	    
		/**
		 * Writes the same brightness to both the LEDB and LEDR nodes.
		 */
		private void jwsLEDControl(int brightness)
		{
			writeStringToFile("/sys/class/jawest_led/LEDB",String.valueOf(brightness));
            writeStringToFile("/sys/class/jawest_led/LEDR",String.valueOf(brightness));
		}
	    
	    public int jwswakeupsystem(int day, int hour, int minute, int second)
	    {

		   // When the stored power schedule mode is 1 it is reset to 0 before the native wakeup is
		   // scheduled, so that schedule no longer applies.
		   int enable = Settings.Global.getInt(mContext.getContentResolver(), "jws_enable", 0);
		   String errorMessage = "day==" + day + "  hour==" + hour + "  minute==" + minute + "  second==" + second + "  enable==" + enable; 
		   if(enable == 1)	   
		   		Settings.Global.putInt(mContext.getContentResolver(), "jws_enable", 0);
		    return JwsNativeManager.wakeupsystem(day, hour, minute, second);

	    }
       
       /**
        * Mode 0 only stores the flag, modes 1 and 2 also store the times, other modes change
        * nothing, and the result is always 1; powerup is stored under jws_off_time and powerdown
        * under jws_on_time.
        */
       public int jwsSetPowerOnOff(String powerup, String powerdown, int enable)
       {
           String errorMessage = "offTime==" + powerup + "  OnTime==" + powerdown + "  enable==" + enable;
		   if(enable == 0)
		   {
			    Settings.Global.putInt(mContext.getContentResolver(), "jws_enable", enable);
		   }
		   else if(enable == 1|| enable == 2 )
		   {
				Settings.Global.putInt(mContext.getContentResolver(), "jws_enable", enable);
				Settings.Global.putString(mContext.getContentResolver(), "jws_off_time", powerup);
				Settings.Global.putString(mContext.getContentResolver(), "jws_on_time", powerdown);
		   }
           return 1;
       }
	 
		/**
		 * Stores navigation_bar_show and broadcasts the matching show or hide action, returning 1
		 * when shown and 0 when hidden; the setting goes through the passed context, the broadcast
		 * through mContext.
		 */
		public int jwsSetStatusBar(Context context, boolean isshow)
		{
			int navigation_bar_show;
			Intent intent;
			if(isshow == true)
			{
				navigation_bar_show = 1;
				intent = new Intent(SHOW_NAVIGATION_BAR);
				Settings.Global.putInt(context.getContentResolver(), "navigation_bar_show", navigation_bar_show);
				mContext.sendBroadcast(intent);
			}
			else if(isshow == false)
			{
				navigation_bar_show = 0;
				intent = new Intent(HIDE_NAVIGATION_BAR);
				Settings.Global.putInt(context.getContentResolver(), "navigation_bar_show", navigation_bar_show);
				mContext.sendBroadcast(intent);   
			}
			else
			{
				return -1;
			}
			return navigation_bar_show;
		}
		
		/**
		 * Callers give a 0-based page and the native layer gets page+1, e.g. page 0 is written as
		 * page 1; returns -1 on an exception, 0 when the native write returns 0, and 1 for any
		 * other native result.
		 */
		public int jwsWriteExtROM(int init8, int page, int start, int len, byte[] write_buf) 
		{
			   int RetVal = 0;
			   int currentpage = 0;
			   currentpage = page + 1;


			   try{
				   
	                RetVal = JwsNativeManager.writeEeprom(init8, currentpage, start, len, write_buf);
	     
			   }catch (Exception e) {
		           e.printStackTrace();
		           return -1;
	            }

			   if(RetVal == 0)
			   {
				   return 0;
			   }
			   else
				   return 1;
		}		
		
		/**
		 * Uses the same page+1 mapping as jwsWriteExtROM; returns null when the native read
		 * returns null or throws.
		 */
		public byte[] jwsReadExtROM(int init8, int page, int start, int len)
		{
			
			  byte[] buf_read = null;
			  int currentpage = 0;
			  currentpage = page + 1;

			try{

				buf_read = JwsNativeManager.readEeprom(init8, currentpage, start, len);
				
                if(buf_read==null)
					return null;
				
            } catch(Exception e) {  
                e.printStackTrace();
            } 
			
           return buf_read;		
        }

	
        /**
         * Writes to page 1 with init8 0, the same call jwsWriteExtROM(0, 0, ...) makes, and maps
         * results the same way.
         */
        public int jwsWriteExtROMForSerialID(int start, int len, byte[] write_buf) 
        {
               int RetVal = 0;

               try{

                   RetVal = JwsNativeManager.writeEeprom(0, 1, start, len, write_buf);
    
               }catch (Exception e) {
                   e.printStackTrace();
                   return -1;
               }

              if(RetVal == 0)      
              {
                  return 0;
              }
              else
                  return 1;
        }

    
        /**
         * Reads from page 1 with init8 0, returning null on a null result or an exception.
         */
        public byte[] jwsReadExtROMForSerialID( int start, int len)
        {
            
              byte[] buf_read = null;

            try{
                buf_read = JwsNativeManager.readEeprom(0, 1, start, len);
                if(buf_read==null)
                	return null;
            } catch(Exception e) {
                e.printStackTrace();
            }

           return buf_read;        
        }

	
		/**
		 * Returns null when the port cannot be opened, because the exception is caught and only
		 * printed.
		 */
		public JwsSerialPort jwsOpenSerialPort(String serialport, int flags)
		{
			JwsSerialPort mSerialPort = null;
			 try
			 {
				 mSerialPort = new JwsSerialPort(new File(serialport), flags);

			 }catch (Exception e) {
		           e.printStackTrace();
	          }	
			return mSerialPort;
		}

		public String jwsGetUSBPath(int mode)
		{
			return ServiceManager.jwsGetUSBPath(mode);
		}
		public String[] jwsGetSerialPorts()
		{
			return mSerialManager.getSerialPorts();
		}

		public void jwsSilentInstall(String Apkpath, Context mainActivity)
		{
			SilentInstallApp(Apkpath, mainActivity);
		}

		public void jwsTakeScreenshot(String path, String filename, Context context)
		{
		    // Uses the screencap variant, so path is treated as a directory and joined to filename
		    // with a separator.
		    TakeScreenshotRuntime(path, filename, context);
		}


		public int jwsGetHDMIState() 
		{
			// Parses the first line of the HDMI switch state, returning -1 when it cannot be read;
			// non-numeric text makes parseInt throw.
			String hdmistate = readStringFromFile("/sys/devices/virtual/switch/hdmi/state");
			if (hdmistate != null) {
				return  Integer.parseInt(hdmistate);
			}
				   
		    return -1;
		}				

		/**
		 * Reads through a cat process rather than a file reader and returns only the first line,
		 * or null when there is no output or an IOException occurs.
		 */
		private String readStringFromFile(String filePath)
		{
			Process ps = null;
			BufferedReader buffer = null;
			try
			{
				ps =Runtime.getRuntime().exec(new String[] { "cat", filePath });
				InputStream in = ps.getInputStream();
				InputStreamReader reader = new InputStreamReader(in);
				buffer = new BufferedReader(reader);

				String line = null;
			    // Read the first line
			    line = buffer.readLine();
			     if (line != null)
			     {
			         return line;
			     }
			}
			catch(IOException  ex)
			{
				ex.printStackTrace();
			}
			finally
			{
				// The finally block also runs after the early return above, so the reader is
				// closed and the cat process destroyed on every path.
				if (buffer != null) {
					try {
						buffer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (ps != null) {
					ps.destroy();
				}
			}
			return null;
		}
		
		public int jwsGetHDMIRotation() {
			int status = 0;
			
			status = SystemProperties.getInt("persist.sys.rotation.einit", 0);
			return status;
		}

		/**
		 * Stores the new rotation, then switches the aux HDMI status off and back on after 500 ms
		 * so the change is applied.
		 */
		public void jwsSetHDMIRotation(int status) {
			
		    SystemProperties.set("persist.sys.rotation.einit", String.valueOf(status));
		    SystemProperties.set("sys.hdmi_status.aux","off");
						
		    // new Handler() binds to the calling thread's Looper, so this method must run on a
		    // thread that has one, such as the main thread.
		    Handler  handler = new Handler() ;
		     handler.postDelayed(new Runnable() {  
		       public void run() {
				   SystemProperties.set("sys.hdmi_status.aux","on");	   			   	
		    	 }
		       } , 500);

						
		}

	/**
	 * Returns null for text that does not parse or that parses to an IPv6 address, which fails the
	 * cast.
	 */
	private Inet4Address getIPv4Address(String text) {
        try {
            return (Inet4Address) NetworkUtils.numericToInetAddress(text);
        } catch (IllegalArgumentException | ClassCastException e) {
            return null;
        }
    }
	
	/**
	 * Converts a mask given as dotted quad or as prefix length 0 to 32 into a prefix length; text
	 * matching neither form returns 0, which setStaticIpConfiguration treats as invalid.
	 */
	private int maskStr2InetMask(String maskStr) {
        StringBuffer sb;
        String str;
        int inetmask = 0;
        int count = 0;
        /**
         * check the subMask format
         */
        Pattern pattern = Pattern.compile("(^((\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\.){3}(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])$)|^(\\d|[1-2]\\d|3[0-2])$");
        if (pattern.matcher(maskStr).matches() == false) {
            return 0;
        }

        if (!maskStr.contains(".")) {
            return Integer.parseInt(maskStr);
        }

        String[] ipSegment = maskStr.split("\\.");
        for (int n = 0; n < ipSegment.length; n++) {
            sb = new StringBuffer(Integer.toBinaryString(Integer.parseInt(ipSegment[n])));
            str = sb.reverse().toString();
            count = 0;
            for (int i = 0; i < str.length(); i++) {
                i = str.indexOf("1", i);
                if (i == -1)
                    break;
                count++;
            }
            inetmask += count;
        }
        return inetmask;
    }

    /**
     * Fills mStaticIpConfiguration and, only on success, mIpConfiguration; the address, gateway
     * and first DNS must parse as IPv4 and the prefix must be nonzero.
     */
    private boolean setStaticIpConfiguration(String ipAddr, String mask, String gw,
								                    String dns1, String dns2){
	
		mStaticIpConfiguration = new StaticIpConfiguration();

		Inet4Address netAddr = getIPv4Address(ipAddr);
		int inetmask = maskStr2InetMask(mask);
		InetAddress inetGw = getIPv4Address(gw);
		InetAddress inetDns1 = getIPv4Address(dns1);
		
		if (netAddr != null && inetGw != null && inetDns1 != null
				&& !netAddr.getAddress().toString().isEmpty() && inetmask != 0
				&& !inetGw.toString().isEmpty() 
				&& !inetDns1.toString().isEmpty()) {
			mStaticIpConfiguration.ipAddress = new LinkAddress(netAddr,inetmask);
			mStaticIpConfiguration.gateway = inetGw;
			mStaticIpConfiguration.dnsServers.add(inetDns1);
			// The second DNS server is optional, and an unparsable one is left out without failing
			// the call.
			if (dns2 != null && !dns2.isEmpty()){
				InetAddress inetDns2 = getIPv4Address(dns2);
				if (inetDns2 != null) {
					mStaticIpConfiguration.dnsServers.add(inetDns2);
				}
			}
			mIpConfiguration = new IpConfiguration(
					IpConfiguration.IpAssignment.STATIC, IpConfiguration.ProxySettings.NONE,
					mStaticIpConfiguration, null);

			return true;
		}else{
			return false;
		}
	} 

	/**
	 * Returns the public mount path of the first SD volume, or null; unlike the update search, the
	 * path is not rewritten.
	 */
	private String getSDcardPath(Context context)
	{
	       StorageManager storagemanager = StorageManager.from(context);
	       for (final VolumeInfo vol : storagemanager.getVolumes()) {
	           final DiskInfo disk = vol.getDisk();
	           if (disk != null && disk.isSd()) {
	               String path = vol.getPath().getAbsolutePath();
	               return path;
	           }
	           
	       }
		return null;
	}

	private String getUSBPath(Context context)
	{		
	       StorageManager storagemanager = StorageManager.from(context);	
	       for (final VolumeInfo vol : storagemanager.getVolumes()) {	
	           final DiskInfo disk = vol.getDisk();	
	           if (disk != null && disk.isUsb()) {	
	               String path = vol.getPath().getAbsolutePath();	
	               return path;	
	           }	
	           
	       }	
		return null;	
	}	

	/**
	 * Fetches the EthernetManager lazily and switches the interface to DHCP with no proxy.
	 */
	public void jwsSetEthDHCPAddress(){
		if (mEthManager == null){
			mEthManager = (EthernetManager) mContext.getSystemService(Context.ETHERNET_SERVICE);
		}
		
		final EthernetManager mEthmaneger = mEthManager; 
		IpConfiguration EthIpConfiguration = new IpConfiguration(
				IpConfiguration.IpAssignment.DHCP, 
				IpConfiguration.ProxySettings.NONE, 
				null, 
				null);
		mEthmaneger.setConfiguration(EthIpConfiguration);
	}
	
	public void jwsSetEthStaticIPAddress(String ipaddr, String subconfig, String gateway,
			                   				String dns1, String dns2){
					
		if (mEthManager == null){
			mEthManager = (EthernetManager) mContext.getSystemService(Context.ETHERNET_SERVICE);
		}

		// Applies the configuration only when validation succeeds, so invalid input leaves the
		// interface settings unchanged.
		if(setStaticIpConfiguration(ipaddr, subconfig, gateway, dns1, dns2) == true){
			mEthManager.setConfiguration(mIpConfiguration);
		}
	}

    public int jwsSetHwAddr(char[] Address)
    {
        int retval = 0;	 
        retval = JwsNativeManager.setHwAddr(Address);	 
        return  retval;
    }

	/**
	 * Relays each IR plug event as a sticky broadcast to all users carrying the state extra, false
	 * when absent; FLAG_RECEIVER_REPLACE_PENDING keeps only the newest undelivered state.
	 */
	private BroadcastReceiver IRReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(ACTION_IR_STATE)) {
				Intent i = new Intent("android.provider.JWS.REQUEST_RESPONSE_IR_STATE");
       			i.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
       			i.putExtra("IRSTATERESPONSE", intent.getBooleanExtra("state", false));
       			mContext.sendStickyBroadcastAsUser(i, UserHandle.ALL);
			}
		}
		
	};
	
	public void jwsRegisterIRListener() {
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(ACTION_IR_STATE);
		mContext.registerReceiver(IRReceiver, mIntentFilter);
	}
	
	/**
	 * Must follow jwsRegisterIRListener, because Android throws IllegalArgumentException when
	 * unregistering a receiver that is not registered.
	 */
	public void jwsUnregisterIRListener() {
		mContext.unregisterReceiver(IRReceiver);
	}
	
	
	/**
	 * 0 forces media output to the speaker, 1 removes the forced route, other values are ignored,
	 * and the result is always 1.
	 */
	public int jwsAudioOutputDeviceStrategy(int control)
	{
		if(control ==0)		
		AudioSystem.setForceUse(AudioSystem.FOR_MEDIA, AudioSystem.FORCE_SPEAKER);
		else if(control ==1)
		AudioSystem.setForceUse(AudioSystem.FOR_MEDIA, AudioSystem.FORCE_NONE);
		return 1;
	}

	public WifiUtils getWifiInterface(Context context)
	{
		// Builds a new WifiUtils on every call, so callers get no shared instance.
		return new WifiUtils(context);
	}
}
