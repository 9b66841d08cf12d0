/*
 * Reports device facts on Android: free and total RAM, free and total storage per directory, CPU
 * load, maximum CPU clock, hardware name and a device id. Values come from /proc and sysfs files,
 * StatFs, system services or Util. Several of them are kept in static fields or per-directory maps
 * after the first read, so later calls can return earlier figures. requestCpuUsage runs the
 * blocking cpuUsage sampler on a new thread and posts the percentage back through a Handler.
 */
package melvirex.Core;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;

import melvirex.ViUtil.Util;

public class VikSysInfo { 
	
	private static long totalMemoryKb;
	private static String hardwareName;
	/**
	 * duid starts empty, and duid() treats an empty value as not yet fetched.
	 */
	private static String duid = "";
	/**
	 * Total size per directory in KB, filled once and never expired.
	 */
	private static LinkedHashMap<String, Long> totalSpaceCache = new LinkedHashMap<>();
	private static LinkedHashMap<String, Long> availSpaceCache = new LinkedHashMap<>();
	/**
	 * One timestamp is shared by every entry of availSpaceCache, so refreshing any directory
	 * restarts the two-minute window for all cached ones.
	 */
	private static long availSpaceTime = 0;
		
	public static long availableMemory() {
		// return avaliable ram size in KB
		if (AppPrefs.appContext == null)
			return 0;
		ActivityManager mgr = (ActivityManager) AppPrefs.appContext.getSystemService("activity");
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		mgr.getMemoryInfo(info);
		// availMem is in bytes, so dividing by 1024 gives KB; for example, 2147483648 bytes
		// becomes 2097152.
		return info.availMem / 1024;
	}
	
	public static long availableStorage(String dir) {
		// get avaliable disk space in KB, cached for two minutes.
		if (dir == null || "".equals(dir)) {
			// -1 marks a missing directory argument, which keeps it distinct from a real 0 KB.
			return -1;
		}
		Long bsize = availSpaceCache.get(dir);
		if (bsize != null && System.currentTimeMillis() < availSpaceTime + 120000) {
			return bsize.longValue();
		}
		StatFs stat = new StatFs(dir);
		long blockSize = stat.getBlockSize();
		// Free blocks times block size gives bytes, which are then converted to KB; for example,
		// 1000 blocks of 4096 bytes give 4000 KB.
		bsize = stat.getAvailableBlocks() * blockSize / 1024L;
		availSpaceCache.remove(dir);
		availSpaceCache.put(dir, bsize);
		availSpaceTime = System.currentTimeMillis();
		return bsize.longValue();
	}
	
	public static int cpuUsage() {
		int cpuUsage = 0;
		try {
			// Samples the aggregate cpu line of /proc/stat twice, 360 ms apart, and returns busy
			// time as a percentage of all time that passed between the two samples.
			RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
			String load = reader.readLine();
			// The line starts with "cpu" followed by two spaces, so the split leaves an empty
			// token at index 1; index 5 is the idle counter, and the six counters at indexes 2-4
			// and 6-8 are summed as busy time.
			String toks[] = load.split(" ");
			long idle1 = Long.parseLong(toks[5]); 
			long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
			    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
			try {
			    // This sleep blocks the caller, which is why requestCpuUsage runs this method on
			    // its own thread.
			    Thread.sleep(360);
			} catch (Exception e) {
			    e.printStackTrace();
			    return 0;
			}
			reader.seek(0);
			load = reader.readLine();
			reader.close();
			toks = load.split(" ");
			long idle2 = Long.parseLong(toks[5]);
			long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
				 + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
			// Example: busy 1000 to 1100 and idle 4000 to 4300 give cput 400, so usage is
			// 100*100/400 = 25.
			long cput = (cpu2 + idle2) - (cpu1 + idle1);
			// Guards against dividing by zero when the counters did not move, in which case usage
			// stays 0; read errors also end in 0.
			if (cput != 0) {
			    cpuUsage = (int)(100L * (cpu2 -cpu1) / cput);
			}
		} catch (IOException ex) {
		    Logger2.printException(ex);
		}
		return cpuUsage;
	}
	
	public static void requestCpuUsage(final ResultCallback callback) {
		// get cpu usage in percent.
		if (Looper.myLooper() == null)
			Looper.prepare();
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (callback != null) {
					// msg.arg1 carries the percentage and reaches the callback boxed as an
					// Integer.
					callback.onResult(msg.arg1);
				}
			}
		};
		final Handler handler3 = handler;
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				int usage = VikSysInfo.cpuUsage();
                // The what code is 100 and arg1 holds the usage; handleMessage ignores what.
                handler3.sendMessage(handler3.obtainMessage(100, usage, 0));
				
			}
		});
		thread.start();
	}

	public static String maxCpuFreq() {
		// Stays "N/A" when starting cat or reading its output throws an IOException.
		String result = "N/A";
		try {
	        String[] cmd = {"/system/bin/cat","/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
		    ProcessBuilder bulider = new ProcessBuilder(cmd);
		    Process process = bulider.start();
		    InputStream in = process.getInputStream();
		    result = "";
		    byte[] bytes = new byte[24];
		    while(in.read(bytes) != -1){
		    	result = new StringBuilder(String.valueOf(result))
		    	    .append(new String(bytes)).toString();
		    }
		    in.close();
        } catch (IOException ex) {
        	Logger2.printException(ex);
        	result = "N/A";
        }
        // trim strips surrounding whitespace and control characters, such as the file's trailing
        // newline.
        return result.trim();
	}
	
public static String hardwareName() {
    // Only a name found on a Hardware line is cached; the Build.CPU_ABI fallback is not stored, so
    // later calls read /proc/cpuinfo again.
    if (hardwareName != null)
    	return hardwareName;
    FileReader reader = null;
    try {
        reader = new FileReader("/proc/cpuinfo");
        BufferedReader bReader = new BufferedReader(reader);
        String szLine;
        while ((szLine = bReader.readLine()) != null) {
            if (szLine.startsWith("Hardware")) {
            	// Splits "Hardware : name" at the colon and the whitespace after it; the limit of
            	// 2 keeps any later colons inside the name.
            	hardwareName = szLine.split(":\\s+", 2)[1];
            	return hardwareName;
            }
        }
    } catch (FileNotFoundException ex) {
    	Logger2.printException(ex);
    } catch (IOException ex) {
    	Logger2.printException(ex);
    } finally {
    	try {
    		if (reader != null)
    			reader.close();
    	} catch (IOException ex) {}
    }
    return Build.CPU_ABI;
}
	
	public static String duid() {
		// Fetched from Util.getDuid only while the stored value is null or empty, so an empty
		// result is requested again on the next call.
		if (duid != null && !"".equals(duid))
			return duid;
		duid = Util.getDuid();
		Logger2.log(VikSysInfo.class, "duid=" + duid);
		return duid;
	}
	
	public static String osName() {
		return "Android";
	}
	
	public static long totalMemory() {
		// get total ram size in KB.
		if (totalMemoryKb != 0)
			return totalMemoryKb;
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader("/proc/meminfo");
			br = new BufferedReader(fr, 8192);
			// The first line of /proc/meminfo is the MemTotal line, for example "MemTotal: 3855172
			// kB", and token 1 is its KB count.
			String[] arrayOfString = br.readLine().split("\\s+");
			totalMemoryKb = Integer.valueOf(arrayOfString[1]).intValue();
		} catch (IOException ex) {
		} finally {
			try {
				if (br != null)
					br.close();
				if (fr != null)
					fr.close();
			} catch (IOException ex) {}
		}
		return totalMemoryKb;
	}
	
	public static long totalStorage(String dir) {
		if (dir == null || "".equals(dir)) {
			return -1;
		}
		Long bsize = totalSpaceCache.get(dir);
		// Unlike availableStorage, cached totals never expire.
		if (bsize != null) {
			return bsize.longValue();
		}
		bsize = Long.valueOf(0);
		// A missing directory returns 0 and is not cached, so it is checked again on later calls.
		if ((new File(dir)).exists()) {
			StatFs stat = new StatFs(dir);
			long blockSize = stat.getBlockSize();
			bsize = Long.valueOf(stat.getBlockCount() * blockSize / 1024L);
		    totalSpaceCache.put(dir, bsize);
		}
		return bsize.longValue();
	}
}
