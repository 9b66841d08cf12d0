/*
 * Reads and writes app settings from three places: manifest meta-data values, which are cached in
 * static fields after the first non-null read; per-key text files under a config directory on
 * storage; and shared preferences through AppPrefs. A file path is built as getRootDir, then
 * getAppDir, then getConfigDir, then an optional subdirectory, then the key plus ".txt". The
 * manifest getters need AppPrefs.appContext to be set; until then they return null.
 */
package app.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;

import melvirex.Core.AppPrefs;
import melvirex.Core.VikUtilis;

public class AppConfig {
	/**
	 * Null means not read yet or absent, so a missing meta-data entry is looked up again on every
	 * call.
	 */
	private static String cachedCustomerKey = null;
	private static String cachedAppName = null;
	private static  String cachedEncryptType = null;
	
	//返回AndroidManifest.xml中meta-data的Vikan_App值
	public static String getAppName() {
		if(cachedAppName != null) return cachedAppName;
		// Returns without caching, so a call made after the context is set can still succeed.
		if(AppPrefs.appContext == null) return null;
		try {
			ApplicationInfo appInfo = AppPrefs.appContext.getPackageManager() .getApplicationInfo(AppPrefs.appContext.getPackageName(), PackageManager.GET_META_DATA);
			if(appInfo != null && appInfo.metaData != null)
				cachedAppName = appInfo.metaData.getString("Melvirex_App");
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
		
		return cachedAppName;
	}
	
	//返回AndroidManifest.xml中meta-data的Vikan_CK值
	public static String getCustomerKey() {
		if(cachedCustomerKey != null) return cachedCustomerKey;
		if(AppPrefs.appContext == null) return null;
		
		try {
			ApplicationInfo appInfo = AppPrefs.appContext.getPackageManager() .getApplicationInfo(AppPrefs.appContext.getPackageName(), PackageManager.GET_META_DATA);
			if(appInfo != null && appInfo.metaData != null) 
				cachedCustomerKey = appInfo.metaData.getString("Melvirex_CK");
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
		
		return cachedCustomerKey;
	}
	
	public static String getCustomCode() {
		return readConfigValue("UserAndPassword.CustomCode", "", "default");
	}
	/**
	 * Example: key "SpeedLimit" with subdir "" gives <config>/SpeedLimit.txt, and with subdir "a"
	 * gives <config>/a/SpeedLimit.txt. The default is used only when the file is missing, so an
	 * existing empty file yields its own contents.
	 */
	public static String readConfigValue(String key, String subdir, String defaultValue) {
		String ss = getConfigDir();
		if(subdir != null && !subdir.equals("")) 
			ss = ss + subdir + "/";
		
		ss = ss + key + ".txt";
		
		File f = new File(ss);
		if(!f.exists()) return defaultValue;
		return VikUtilis.readFileToString(ss);
	}
	
	public static ArrayList<String> listConfigFiles() {
		ArrayList<String> r = new ArrayList<String>();
		String s = getConfigDir();
		
	   File file = new File(s);
	   File[] Files = file.listFiles();
	   // Null, not an empty list, when the config directory is missing or cannot be listed.
	   if(Files == null) return null;
	   // Top-level files are added only if they end in ".txt", stored without the extension, and
	   // subdirectories are scanned one level deep.
	   for(File f: Files) {
		   if(f.isFile()) {
			   if(f.getName().endsWith(".txt")) {
				   String ss = f.getName();
				   ss = VikUtilis.stripExtension(ss);
				   r.add(ss);
			   }
		   } else if(f.isDirectory()) {
			   collectFiles(f, f.getName(), r);
		   }
	   }
		
		return r;
	}
	// 子目录中的文件以 "名称@子目录" 的形式加入列表
	private static void collectFiles(File d, String ds, ArrayList<String> r) {
		File[] Files = d.listFiles();
		if(Files == null) return ;
		for(File f: Files) {
		   if(f.isFile()) {
			   String ss = f.getName();
			   ss = VikUtilis.stripExtension(ss);
			   r.add(ss + "@" + ds);
		   }
	   }
	}
	public static String getConfigDir() {
		return getAppDir() + "Config/";
	}
	
	public static String getEncryptType() {
		if(cachedEncryptType != null) return cachedEncryptType;
		if(AppPrefs.appContext == null) return cachedEncryptType;
		try {
			ApplicationInfo appInfo = AppPrefs.appContext.getPackageManager() .getApplicationInfo(AppPrefs.appContext.getPackageName(), PackageManager.GET_META_DATA);
			if(appInfo != null && appInfo.metaData != null)
				cachedEncryptType = appInfo.metaData.getString("Melvirex_IntfEncryptType");
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
		
		return cachedEncryptType;
	}
	public static int getLoginId() {
		// The stored long is narrowed to int.
		return (int)AppPrefs.getLong(AppPrefs.appContext, "key_loginid");
	}
	
	public static String getPassword() {
		return readConfigValue("UserAndPassword.Password", "", "test");
	}
	
	
	public static String getAppDir() {
		String d = null;
		if(AppPrefs.getAppContext() != null) {
			d = AppPrefs.getAppContext().getPackageName();
			// Example: "com.telridex.player" becomes "player"; any other package name is used
			// whole.
			if(d.startsWith("com.telridex.")) {
				d = d.substring("com.telridex.".length());
			}
		} 
		// Fallback folder name, used when no context is available.
		if(d == null) d = "kirinsignage";
		return getRootDir() + d + "/";
	}
	public static String getRootDir() {
		String d = VikUtilis.getExternalStoragePath();
		// Falls back from external storage to the private directory, and then to the current
		// directory.
		if(d == null || d.equals("")) d = VikUtilis.getPrivateDir();
		if(d == null || d.equals("")) d = ".";
		return d+"/";
	}
	public static String getSaveTarget() {
		return AppPrefs.getString(AppPrefs.appContext, "key_savetarget");
	}	
	
	public static int getSpeedLimit() {
		// A missing file gives "0" and a blank file gives 0, while any non-numeric text makes
		// Integer.valueOf throw NumberFormatException.
		String s = readConfigValue("SpeedLimit", "", "0").trim();
		if(s.equals("")) return 0;
		return Integer.valueOf(s);
	}
	public static String getUser() {
		return readConfigValue("UserAndPassword.User", "", "test");
	}
	

	
	public static void deleteConfig(String key, String subdir) {
		String ss = getConfigDir();
		if(subdir != null && !subdir.equals("")) 
			ss = ss + subdir + "/";
		
		ss = ss + key + ".txt";
		
		File f = new File(ss);
		if(f.exists()) {
			f.delete();
		}
	}
	
	public static void setCustomCode(String s) {
		writeConfig("UserAndPassword.CustomCode", "", s);
	}	
	public static void writeConfig(String key, String subdir, String value) {
		// A null value leaves any existing file untouched; deleteConfig removes a key.
		if(value == null) return;
		String ss = getConfigDir();
		if(subdir != null && !subdir.equals("")) 
			ss = ss + subdir + "/";
		
		ss = ss + key + ".txt";

		VikUtilis.saveDataToFile(ss, value.getBytes());

		File f = new File(ss);
		// The second argument true limits read and write permission to the owner.
		f.setReadable(true, true);
		f.setWritable(true, true);
	}	
	public static void setLoginId(int i) {
		AppPrefs.putLong(AppPrefs.appContext, "key_loginid", i);
	}
	
	public static void setPassword(String s) {
		writeConfig("UserAndPassword.Password", "", s);
	}
	
	
	public static void setSaveTarget(String s) {
		AppPrefs.putString(AppPrefs.appContext, "key_savetarget", s);
	}	
	
	public static void setUser(String s) {
		writeConfig("UserAndPassword.User", "", s);
	}
}
