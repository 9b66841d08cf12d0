/*
 * General helpers for an Android app: keeping name/value pair lists, unzipping archives, probing
 * network and storage, running shell commands, hashing, reading and writing files, and reading
 * phone identifiers and the package version. Storage paths go through one chain: getAppDataDir
 * prefers the configured save target, then getExternalStoragePath, then getPrivateDir, and tmpDir
 * and createTempFile build on its result. Writability checks write and delete a probe file through
 * saveDataToFile and cache the verdict per path in writableCache. The background helpers run work
 * on a new thread and post a Message to a Handler created on the caller's thread, which then calls
 * the ResultCallback.
 */
package melvirex.Core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.config.AppConfig;
import melvirex.Core.sysprop.SystemProps;
import melvirex.ViUtil.Zip.ZipEntry;
import melvirex.ViUtil.Zip.ZipInput;

public class VikUtilis {
	
	/**
	 * Computed once at class initialization, so if AppPrefs.appContext or the save target is not
	 * set by then, the fallback chosen at that moment stays in use.
	 */
	public static final String tmpDir = getAppDataDir() + "/tmp/";
	/**
	 * Created lazily by testDirWritable; it keeps one verdict per path for as long as the class is
	 * loaded, so a directory that later becomes writable still reads as not writable.
	 */
	private static HashMap<String, Boolean> writableCache;
	
	/**
	 * Matches names case-insensitively and replaces only the first match; for example, with
	 * [("Host","a")], adding ("host","b") gives [("host","b")], taking the new name's case. A null
	 * list or name does nothing, and null entries are skipped.
	 */
	public static void addOrReplacePair(List<Callback> pairs,
			String name, String value) {
		if (pairs == null || name == null) {
			return;
		}
		int index = -1;
		for (int i = 0; i < pairs.size(); i++) {
			Callback nameValue = pairs.get(i);
			if (nameValue == null) {
				continue;
			}
			if (name.equalsIgnoreCase(nameValue.getName())) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			// A new Callback is stored rather than the old one being changed, because Callback's
			// fields are final.
			pairs.set(index, new Callback(name, value));
		} else {
			pairs.add(new Callback(name, value));
		}
	}
	
	public static void unzipInBackground(final String szFilePath, final String szDest,
			final ResultCallback callback) {
		// The Handler is tied to the caller's Looper, which must exist before the Handler is
		// built.
		if (Looper.myLooper() == null)
			Looper.prepare();
		Handler handler = new Handler() {
			public void handleMessage(Message message) {
				if (callback != null) {
					// The callback receives the Message itself: what is 100 when unzipFolder
					// succeeded and 101 when it failed.
					callback.onResult(message);
				}
			}
		};
		final Handler handler2 = handler;
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				final int msgCode = unzipFolder(szFilePath, szDest) ? 100 : 101;
                handler2.sendEmptyMessage(msgCode);
			}
		});
		thread.start();
	}
	
	/**
	 * Extracts every entry under szDest, creating folders as needed, and returns true only when
	 * the whole archive was processed. Any exception, including an entry that resolves outside
	 * szDest, stops extraction and returns false, and files already written are left in place.
	 */
	public static boolean unzipFolder(String szFilePath,String szDest) {
		ZipInput zip = null;
		try {
			zip = new ZipInput(
					new FileInputStream(szFilePath));
			ZipEntry entry = null;
			File file = new File(szDest);
			// A plain file at the destination path is deleted so that a directory can be created
			// there.
			if (file.exists() && !file.isDirectory()) {
				file.delete();
			}
			if (!file.exists()) {
				file.mkdirs();
			}
			// The trailing separator makes the prefix test exact: "/data/out" on its own would
			// also match "/data/outside".
			String destPath = file.getCanonicalPath() + File.separator;
			Logger2.log(VikUtilis.class,
            "VikUtilis.UnZipFolder...start...file=" + szFilePath);
			while ((entry = zip.getNextEntry()) != null) {
				String szName = entry.getName();
				Logger2.log(VikUtilis.class,
                "VikUtilis.UnZipFolder...szName=" + szName);
				if (entry.isDirectory()) {
					// drop the trailing separator of the folder name
					szName = szName.substring(0, szName.length() - 1);
					File folder = new File(szDest + File.separator + szName);
					// refuse entries that point outside the destination
					if (!folder.getCanonicalPath().startsWith(destPath)) {
						throw new IOException("entry outside destination: " + szName);
					}
					folder.mkdirs();
				} else {
					File entryFile = new File(szDest + File.separator + szName);
					// refuse entries that point outside the destination
					if (!entryFile.getCanonicalPath().startsWith(destPath)) {
						throw new IOException("entry outside destination: " + szName);
					}
					// Parent folders are created here because a file entry can arrive before its
					// folder entry or without one.
					if (!entryFile.getParentFile().exists()) {
						entryFile.getParentFile().mkdirs();
					}
					entryFile.createNewFile();
					// get the output stream of the file
					FileOutputStream out = new FileOutputStream(entryFile);
					try {
						int len;
						// read up to the buffer size into buffer
						byte[] buffer = new byte[32768];
						// Copies the current entry in 32 KB chunks until read reports -1.
						while ((len = zip.read(buffer)) != -1) {
							// write (len) byte from buffer at the position 0
							out.write(buffer, 0, len);
							out.flush();
						}
					} finally {
						out.close();
					}
				}
			}
			zip.close();
			Logger2.log(VikUtilis.class,
            "VikUtilis.UnZipFolder...end...file=" + szFilePath);
			return true;
		} catch (Exception ex) {
			Logger2.log(VikUtilis.class,
		    "VikUtilis.UnZipFolder...fail...file=" + szFilePath);
			ex.printStackTrace();
			// On failure the archive stream is closed here, and any error from closing is ignored.
			if (zip != null) {
				try {
					zip.close();
				} catch (Exception e) {
				}
			}
		}
		return false;
	}
	
	public static boolean isNetworkAvailable() {
		return checkNetwork(AppPrefs.appContext);
	}
	
	/**
	 * Returns true when the connectivity service reports an active network that is available.
	 */
	public static boolean checkNetwork(final Context context) {
		// With no context there is nothing to query, so the network counts as unavailable.
		if (context == null)
			return false;
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
			if (manager == null) {
				Logger2.log(VikUtilis.class, "checkNetwork...manager == null");
				return false;
			}
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info == null || !info.isAvailable())
				return false;
		} catch (StackOverflowError e) {
			Logger2.log(VikUtilis.class, e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Reads the process output and waits for the process to exit, then passes the same text to the
	 * callback and returns it. Any error is swallowed, and the text read so far is returned.
	 */
	public static String execCommand(String cmd, ResultCallback callback) {
		String response = "";
		try {
			Process process = Runtime.getRuntime().exec(cmd);
            InputStream in = process.getInputStream();
            byte[] bytes = new byte[4096];
            int n;
            // The output is read to the end before waitFor, so a full output pipe cannot stall the
            // process before it exits.
            while((n = in.read(bytes)) != -1){
            	response = response + new String(bytes, 0, n);
            }
            in.close();
            process.waitFor();
            if (callback != null) {
            	callback.onResult(response);
            }
            // exitValue throws IllegalThreadStateException while the process is still running, and
            // the process is then destroyed.
            try {
            	process.exitValue();
            } catch (IllegalThreadStateException ex) {
            	process.destroy();
            }
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return response;
	}
	
	public static String getPackageName() {
		if (AppPrefs.appContext == null)
			return "";
		return AppPrefs.appContext.getPackageName();
	}
	
	/**
	 * Base directory, tried in this order: configured save target, writable external storage, app
	 * private dir, then ".". "/.melvirex" is always appended.
	 */
	public static String getAppDataDir() {
		String dir = AppConfig.getSaveTarget();
		if (dir == null || dir.equals("")) {
			dir = getExternalStoragePath();
		}
		if (dir == null || dir.equals("")) {
			dir = getPrivateDir();
		}
		if (dir == null || dir.equals("")) {
			dir = ".";
		}
		// For example, with no save target and external storage at "/storage/emulated/0", the
		// result is "/storage/emulated/0/.melvirex".
		return new StringBuilder(dir).append("/.melvirex").toString();
	}
	
	/**
	 * Returns the last mount from getExternalMounts that starts with "/mnt/ext", otherwise the
	 * first colon-separated entry of SECONDARY_STORAGE, otherwise null.
	 */
	public static String getSecondaryStoragePath() {
		String dir = null;
		ArrayList<String> mounts = getExternalMounts();
		for (String mount : mounts) {
			if (mount.startsWith("/mnt/ext"))
				dir = mount;
		}
		if (dir == null) {
			String env = System.getenv("SECONDARY_STORAGE");
		    if (env != null && !env.equals(""))
		        dir = env.split(":")[0];
		}
		return dir;
	}
	
	public static ArrayList<String> getExternalMounts() {
		ArrayList<String> subpaths = new ArrayList<String>();
		String searchPathFilter = "";
		try {
			ProcessBuilder builder = new ProcessBuilder();
			// Runs mount with stderr merged into stdout, waits for it to exit, then collects its
			// whole output as text; on error, whatever was read stays and the result may be empty.
			Process process = builder.command("mount").redirectErrorStream(true).start();
			process.waitFor();
			InputStream in = process.getInputStream();
			byte[] bytes = new byte[1024];
			int n;
			while((n = in.read(bytes)) != -1) {
				searchPathFilter += new String(bytes, 0, n);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] lines = searchPathFilter.split("\n");
		for (String line : lines) {
			// Lines that mention asec are dropped before the filesystem filter is applied.
			if (line.toLowerCase(Locale.US).contains("asec"))
				continue;
			// Keeps read-write, vold-managed mounts of the listed filesystems; for example,
			// "/dev/block/vold/179:1 /mnt/ext_sd vfat rw 0 0" adds "/mnt/ext_sd", because the
			// device token contains vold and is skipped.
			if (line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
				String[] letters = line.split(" ");
				for (String letter : letters) {
					if ((!letter.startsWith("/")) || (letter.toLowerCase(Locale.US).contains("vold"))) {
						continue;
					}
					// Every other token that starts with "/" is added, so one line can contribute
					// more than one path.
					subpaths.add(letter);
				}
			}
		}
		String sLog = subpaths.toString();
		Logger2.log(VikUtilis.class, "VikUtilis.getExternalMounts:" + sLog);
		return subpaths;
	}
	
	/**
	 * Returns the lowercase hex MD5 of the file's content, or null when the argument is not a
	 * regular file or reading or digesting fails.
	 */
	public static String md5(File file) {
		if (file.isFile()) {
			byte buffer[] = new byte[1024];
			MessageDigest digest;
			try {
				digest = MessageDigest.getInstance("MD5");
				FileInputStream in = new FileInputStream(file);
				int len;
				try {
					while ((len = in.read(buffer, 0, 1024)) != -1) {
						digest.update(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				BigInteger bigInt = new BigInteger(1, digest.digest());
				String result = bigInt.toString(16);
				// BigInteger drops leading zeros, so the hex string is left-padded to 32 digits; a
				// digest whose first byte is 0x0a would otherwise print only 31.
				while (result.length() < 32) {
					result = "0" + result;
				}
				return result;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Removes everything from the last dot on: "a.tar.gz" becomes "a.tar" and ".profile" becomes
	 * "", while names without a dot and null or empty input come back unchanged.
	 */
	public static String stripExtension(String name) { 
		if (name != null && name.length() > 0) {
			int i = name.lastIndexOf('.');
			if (i > -1 && i < name.length()) {
				name = name.substring(0, i);
			}
		}
		return name;
	}
	
	public static String getSimIccid(Context context) {
		// A missing property becomes ""; unlike getImei and getImsi, there is no TelephonyManager
		// fallback.
		String iccid = SystemProps.getSystemProperty(context, "gsm.sim.iccid");
		if (iccid == null) {
			iccid = "";
		}
		return iccid;
	}
	
	public static String getImei(Context context) {
		// The system property is tried first; when it is null or empty, TelephonyManager's device
		// id is used, and a null id becomes "".
		String imei = SystemProps.getSystemProperty(context, "gsm.imei");
		if (imei == null || imei.equals("")) {
			TelephonyManager tmgr = (TelephonyManager) context.getSystemService("phone");
			imei = tmgr.getDeviceId();
			if (imei == null) {
				imei = "";
			}
		}
		return imei;
	}
	
	public static String getImsi(Context context) {
		String imsi = SystemProps.getSystemProperty(context, "gsm.sim.imsi");
		if (imsi == null || imsi.equals("")) {
			TelephonyManager tmgr = (TelephonyManager) context.getSystemService("phone");
			imsi = tmgr.getSubscriberId();
			if (imsi == null) {
				imsi = "";
			}
		}
		return imsi;
	}
	
	/**
	 * Tries the mounted primary external storage, then the EXTERNAL_STORAGE variable, then
	 * "/mnt/sdcard", and returns the first one that passes testDirWritable, or null.
	 */
	public static String getExternalStoragePath() {
		String state;
	    String path;
	    if (Environment.MEDIA_MOUNTED.equals(state = Environment.getExternalStorageState())) {
	        path = Environment.getExternalStorageDirectory().getAbsolutePath();
	    } else {
	    	path = null;
	    }
	    if (path == null || path.equals("")) {
	    	path = System.getenv("EXTERNAL_STORAGE");
	    }
	    if (testDirWritable(path))
	    	return path;
	    // return sd card path if it is avaliable and writable.  
	    return testDirWritable("/mnt/sdcard") ? "/mnt/sdcard" : null;
	}
	
	public static String getPhoneNumber(Context context) {
		String number = SystemProps.getSystemProperty(context, "gsm.sim.line1.number");
		if (number == null)
			number = "";
		return number;
	}
	
	public static String getPrivateDir() {
		if (AppPrefs.appContext != null) {
			// Mode 0 is Context.MODE_PRIVATE, and getDir creates the directory when it is missing.
			File privateDir = AppPrefs.appContext.getDir("private", 0);
			return privateDir.getAbsolutePath();
		}
		return null;
	}
	
	public static File createTempFile(String ext) {
		if (ext == null)
			ext = ".tmp";
		// ext is appended as given, so it should carry its own dot; for example, ".zip" gives a
		// name such as tmpDir + "0.4210987654321.zip".
		String fname = tmpDir + (Math.random() + ext);
		File file = new File(fname);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		// Only the parent directories are created; the file itself is not.
		return file;
	}
	
	public static int getVersionCode(Context context) {
		// Stays -1 when the package manager cannot find this package.
		int code = -1;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {}
		return code;
	}
	
	public static String getVersionName(Context context) {
		String name = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			name = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		return name;
	}
	
	/**
	 * True when either SECONDARY_STORAGE or EXTERNAL_STORAGE is set to a non-empty value.
	 */
	public static boolean hasSecondaryStorage() {
		String env = System.getenv("SECONDARY_STORAGE");
		if (env != null && !env.equals("")) {
			return true;
		}
		env = System.getenv("EXTERNAL_STORAGE");
		return env != null && !env.equals("");
	}
	
	/**
	 * Returns the whole text, or "" for a missing file; after a read error it returns whatever was
	 * read up to that point.
	 */
	public static String readFileToString(String fname) {
		String content = "";
		FileReader fr = null;
		try {
			fr = new FileReader(fname);
			char[] buffer = new char[32768];
			int len;
			while ((len = fr.read(buffer)) != -1) {
				content = new StringBuilder(content).append(String.valueOf(buffer, 0, len)).toString();
			}
		} catch (FileNotFoundException e) {
			Logger2.log(VikUtilis.class, "readFileToString...FileNotFoundException...fname=" + fname);
		} catch (IOException ex) {
			Logger2.printException(ex);
		} finally {
			try {
				if (fr != null) {
					fr.close();
				}
			} catch (IOException ex) {
				Logger2.printException(ex);
			}
		}
		return content;
	}
	
	/**
	 * Overwrites fname and creates any missing parent directories; a null or empty name or null
	 * data does nothing, and errors are logged rather than thrown.
	 */
	public static void saveDataToFile(String fname, byte[] data) {
		if (fname == null || fname.isEmpty() || data == null) {
			return;
		}
		OutputStream out = null;
		try {
			File file = new File(fname);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
		} catch (FileNotFoundException e) {
			Logger2.log(VikUtilis.class, "saveDataToFile...FileNotFoundException...fname=" + fname);
		} catch (IOException ex) {
			Logger2.printException(ex);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				Logger2.printException(ex);
			}
		}
	}

	public static boolean testDirWritable(String bpath) {
		// Cached verdicts, including false, are returned without touching the disk.
		if (writableCache != null && writableCache.containsKey(bpath)) {
			return writableCache.get(bpath);
		}
		boolean writable = false;
		// The probe file is named bpath + "/test" + current milliseconds + ".txt", so repeated
		// probes do not reuse one name.
		String testPath = new StringBuilder(String.valueOf(bpath))
		  .append("/test").append(System.currentTimeMillis()).append(".txt").toString();
		saveDataToFile(testPath, "test".getBytes());
		File file = new File(testPath);
		// the directory counts as writable only if the test file was written and deleted again
		if (file.exists()) {
			if (file.delete()) {
				Logger2.log(VikUtilis.class, 
					"testDir...OK...bpath=" + bpath);
				writable = true;
			}
		}
		if (writableCache == null) {
			writableCache = new HashMap<String, Boolean>();
		}
		writableCache.put(bpath, writable);
		return writable;
	}
	
	
}
