/*
 * Finds which storage volumes the device exposes and measures sizes for paths and files.
 * getStorageList picks a fixed set of candidate mount points by CPU model, device name or chip
 * family and keeps those that pass canAccessDir. It caches the result as a list of maps with the
 * keys type, path, title and size, and adds the app private directory last when it is writable.
 * findRealUsbPath resolves a USB mount to a usable directory and remembers it for getRealUsbPath,
 * while indexOfPath finds an entry of such a list by its path.
 */
package com.telridex.kissdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.StatFs;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import melvirex.Core.VikSysInfo;
import melvirex.Core.VikUtilis;

public class StorageUtils2 {
	/**
	 * Cached result of getStorageList; null until the first call with a context, replaced by a new
	 * list on each reload.
	 */
	private static ArrayList<HashMap<String,String>> storageList=null;
	/**
	 * Last result of findRealUsbPath; getRealUsbPath returns null until findRealUsbPath has run
	 * once.
	 */
	private static String realUsbPath;
	/*USB_DISK或不可访问时，尝试使用其唯一的子目录*/
	public static String findRealUsbPath(String path){
		// A directory whose name starts with USB_DISK, or one that fails the write test, is
		// treated as a container: its only child is used if that child is a directory passing the
		// write test, otherwise the original path is kept. E.g. /mnt/usbhost0/USB_DISK holding
		// just a writable sda1 gives /mnt/usbhost0/USB_DISK/sda1.
		if(new File(path).getName().startsWith("USB_DISK")||!canAccessDir(path)){
			File file=new File(path);
			if(file.exists()){
				File[] files=file.listFiles();
				// Zero entries, or more than one, leave path unchanged because no single child can
				// be chosen.
				if(files!=null&&files.length==1){
					for(File f:files){
						if(f.isDirectory()){
							String subDir=f.getAbsolutePath();
							if(canAccessDir(subDir)){
								path=subDir;
								AppLog.logForClass(StorageUtils2.class,"getRealUsbPath...testDir x OK = "+path);
								break;
							}
						}						
					}
				}
			}
			AppLog.logForClass(StorageUtils2.class,"getRealUsbPath...for end  = "+path);
		}
		else
			AppLog.logForClass(StorageUtils2.class,"buildRealUsbPath...testDir 0 OK = "+path);
		// Stored whether or not the path changed, so getRealUsbPath reflects the latest call.
		realUsbPath=path;
		return path;
	}
	/*返回列表中指定路径所在的下标，不存在时返回-1*/
	public static int indexOfPath(ArrayList<HashMap<String,String>> list,String path){
		if(list!=null&&path!=null){
			for(int i=0;i<list.size();i++){
				HashMap<String,String> item=list.get(i);
				// Exact string match: entries built from literal paths end with '/', so
				// /mnt/sdcard does not match /mnt/sdcard/. A null list, null path or no match
				// gives -1.
				if(item!=null&&path.equals(item.get("path")))
					return i;				
			}
		}
		return -1;
	}
	/*测试可写目录*/
	public  static boolean canAccessDir(String path){
		// The presence checks in findRealUsbPath and getStorageList go through here, except the
		// Amlogic SD card check, so changing this test changes which volumes get listed.
		return VikUtilis.testDirWritable(path);
	}
	@SuppressLint("NewApi")
	public  static long getAvailableSize(String path){
		long availableBlocks=0;
		long blockSize=0;
		try {
			StatFs fs=new StatFs(path);
			// API 18 and later provide the long getters; older versions use the int ones, widened
			// to long before the multiply.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2){
				blockSize   = fs.getBlockSizeLong();
				availableBlocks = fs.getAvailableBlocksLong();
			}else{
				blockSize   = fs.getBlockSize();
				availableBlocks = fs.getAvailableBlocks();
			}
		} catch (IllegalArgumentException e) {
			AppLog.logForClass(StorageUtils2.class,"getAvailableSize...IllegalArgumentException...path="+path);
		}	    
	    // Free bytes: e.g. 4096-byte blocks times 250000 available blocks gives 1024000000.
	    return blockSize*availableBlocks;
	}
	/**
	 * Sums file lengths recursively, and a directory adds nothing of its own. A path that is
	 * neither a file nor a listable directory, such as one that does not exist, yields 0 because
	 * listFiles returns null.
	 */
	public static long getFileSize(File file) {
		long fileSize=0;
		if (file.isFile()){
			fileSize=file.length();
		}
		else {
			File[] subFiles = file.listFiles();
			if(subFiles!=null){
				for (File subFile : subFiles)
					fileSize += getFileSize(subFile);
			}
		}
		return fileSize;
	}
	public static String getRealUsbPath(){
		return realUsbPath;
	}
	/**
	 * A null context returns null. Without reload, the cached list is returned as is.
	 */
	public static ArrayList<HashMap<String,String>> getStorageList(Context context,boolean reload){
		if(context==null)
			return null;
		if(storageList!=null&&!reload){
		    return storageList;
		}
		else{
			// The cache is checked again under the lock, so callers passing the same context that
			// race past the first check build the list only once.
			synchronized(context){
				if(storageList!=null){
					// Reload empties the old list in place before building a new one, so a list
					// handed out earlier becomes empty for anyone still holding it.
					if(reload)
						storageList.clear();
					else
						return storageList;
				}
				storageList=new ArrayList<HashMap<String,String>>(); 		    
			    SysControlUtils.getModel();
			    String device=SysControlUtils.getDevice(); 
			    String cpuModel=SysControlUtils.getCpuModel(); 
			    // Exactly one branch below runs, tested in the order written. In each branch the
			    // type follows the title: 0 internal storage, 1 internal flash, 2 SD card, 3 USB,
			    // and 4 the app private directory added afterwards.
			    HashMap<String,String> hashItem=null;
			    if("sun7i".equalsIgnoreCase(cpuModel)||"sun6i".equalsIgnoreCase(cpuModel)||"sun8i".equalsIgnoreCase(cpuModel)){
			    	if(canAccessDir("/mnt/sdcard/")){
						hashItem=new HashMap<String,String>();
						hashItem.put("type", "1");
						hashItem.put("path","/mnt/sdcard/");
						hashItem.put("title", context.getString(R.string.internalflash));
						hashItem.put("size", ""+VikSysInfo.totalStorage("/mnt/sdcard/"));	
						storageList.add(hashItem);
					}
			    	if(canAccessDir("/mnt/extsd/")){
					    hashItem=new HashMap<String,String>();
					    hashItem.put("type", "2");
					    hashItem.put("path","/mnt/extsd/");
					    hashItem.put("title", context.getString(R.string.sdcard));
					    hashItem.put("size", ""+VikSysInfo.totalStorage("/mnt/extsd/"));
					    storageList.add(hashItem);
					}
				    // Checks usbhost0 to usbhost3, and the USB title carries the same index i.
				    for(int i=0;i<4;i++) {
				    	String usbPath="/mnt/usbhost"+i+"/";
				    	if(canAccessDir(usbPath)){
						    hashItem=new HashMap<String,String>();
							hashItem.put("type", "3");
							hashItem.put("path",usbPath);
							hashItem.put("title", context.getString(R.string.usbpan,String.valueOf(i)));
							hashItem.put("size",""+VikSysInfo.totalStorage(usbPath));	
							storageList.add(hashItem);				
						}
					}
			    }else if("RK30board".equalsIgnoreCase(cpuModel)){
			    	int api= Build.VERSION.SDK_INT;
			    	// On API 19 and later only one entry is added: external_sd as internal flash
			    	// if it is writable, else sdcard as type 0 internal storage.
			    	if (api >= 19) { 
			    		if(canAccessDir("/mnt/external_sd/")) {
							hashItem=new HashMap<String,String>();
							hashItem.put("type", "1");
							hashItem.put("path","/mnt/external_sd/");
							hashItem.put("title", context.getString(R.string.internalflash));
							hashItem.put("size", ""+VikSysInfo.totalStorage("/mnt/external_sd/"));
							storageList.add(hashItem);  
						}else if(canAccessDir("/mnt/sdcard/")) {
							hashItem=new HashMap<String,String>();
							hashItem.put("type", "0");
							hashItem.put("path","/mnt/sdcard/");
							hashItem.put("title", context.getString(R.string.internalstorage)); 
							hashItem.put("size", ""+VikSysInfo.totalStorage("/mnt/sdcard/"));
							storageList.add(hashItem); 
						}				   
					}else {
						if(canAccessDir("/mnt/sdcard/")) { 
							hashItem=new HashMap<String,String>();
							hashItem.put("type", "1");
							hashItem.put("path","/mnt/sdcard/");
							hashItem.put("title", context.getString(R.string.internalflash));
							hashItem.put("size", ""+VikSysInfo.totalStorage("/mnt/sdcard/")); 
							storageList.add(hashItem);
						}
						if(canAccessDir("/mnt/external_sd/")){
							hashItem=new HashMap<String,String>();
							hashItem.put("type", "2");
							hashItem.put("path","/mnt/external_sd/");
							hashItem.put("title", context.getString(R.string.sdcard));
							hashItem.put("size", ""+VikSysInfo.totalStorage("/mnt/external_sd/"));
							storageList.add(hashItem);
						}
					}				   
			    }else if("WMT".equalsIgnoreCase(cpuModel)){
			    	if(canAccessDir("/mnt/sdcard/")) { 
						hashItem=new HashMap<String,String>();
						hashItem.put("type", "1");
						hashItem.put("path","/mnt/sdcard/");
						hashItem.put("title", context.getString(R.string.internalflash));
						hashItem.put("size", ""+VikSysInfo.totalStorage("/mnt/sdcard/"));
						storageList.add(hashItem);
					}
					if(canAccessDir("/mnt/extsdcard/")){
						hashItem=new HashMap<String,String>();
						hashItem.put("type", "2");
						hashItem.put("path","/mnt/extsdcard/");
						hashItem.put("title", context.getString(R.string.sdcard));
						hashItem.put("size", ""+VikSysInfo.totalStorage("/mnt/extsdcard/"));
						storageList.add(hashItem);
					}
					if(canAccessDir("/mnt/udisk/")) {
						hashItem=new HashMap<String,String>();
						hashItem.put("type", "3");
						hashItem.put("path","/mnt/udisk/");
						hashItem.put("title", context.getString(R.string.usbpan,"0"));
						hashItem.put("size", ""+VikSysInfo.totalStorage("/mnt/udisk/"));
						storageList.add(hashItem);
					}
			    }else if("MT6572".equalsIgnoreCase(cpuModel)){
			    	if(canAccessDir("/mnt/sdcard/")) { 
						hashItem=new HashMap<String,String>();
						hashItem.put("type", "1");
						hashItem.put("path","/mnt/sdcard/");
						hashItem.put("title", context.getString(R.string.internalflash));
						hashItem.put("size", ""+VikSysInfo.totalStorage("/mnt/sdcard/"));
						storageList.add(hashItem);
					}	 				   
				    /* 列出所有可能的可移动卷 */
			    	if(canAccessDir("/mnt/sdcard2/")){
						hashItem=new HashMap<String,String>();
						hashItem.put("type", "2");
						hashItem.put("path","/mnt/sdcard2/");
						hashItem.put("title", context.getString(R.string.sdcard));
						hashItem.put("size", ""+VikSysInfo.totalStorage("/mnt/sdcard2/"));
						storageList.add(hashItem);
					}
			    }else if("placeholder".equalsIgnoreCase(cpuModel)){
			    	if(canAccessDir("/mnt/sdcard/")) { 
						hashItem=new HashMap<String,String>();
						hashItem.put("type", "1");
						hashItem.put("path","/mnt/sdcard/");
						hashItem.put("title", context.getString(R.string.internalflash));
						hashItem.put("size", ""+VikSysInfo.totalStorage("/mnt/sdcard/"));
						storageList.add(hashItem);
					}
			    	if(canAccessDir("/storage/sdcard1/")){
						hashItem=new HashMap<String,String>();
						hashItem.put("type", "2");
						hashItem.put("path","/storage/sdcard1/");
						hashItem.put("title", context.getString(R.string.sdcard));
						hashItem.put("size", ""+VikSysInfo.totalStorage("/storage/sdcard1/"));
						storageList.add(hashItem);
					}
			    	if(canAccessDir("/storage/usbcard1/")) {
						hashItem=new HashMap<String,String>();
						hashItem.put("type", "3");
						hashItem.put("path","/storage/usbcard1/");
						hashItem.put("title", context.getString(R.string.usbpan,"0"));
						hashItem.put("size", ""+VikSysInfo.totalStorage("/storage/usbcard1/"));
						storageList.add(hashItem);
					}
			    }else if("vstv".equalsIgnoreCase(device)) {
			    	if(canAccessDir("/mnt/usb/mmcblk1p4/"))  {
						hashItem=new HashMap<String,String>();
						hashItem.put("type", "2");
						hashItem.put("path","/mnt/usb/mmcblk1p4/");
						hashItem.put("title", context.getString(R.string.sdcard));
						hashItem.put("size", ""+VikSysInfo.totalStorage("/mnt/usb/mmcblk1p4/"));
						storageList.add(hashItem);
					} 
				    else{
				          AppLog.logForClass(StorageUtils2.class,"getStorageList...vstv...testDir(/mnt/usb/mmcblk1p4/) fail!");
			    	}
					if(canAccessDir("/mnt/sdcard2/")) {  
						hashItem=new HashMap<String,String>();
						hashItem.put("type", "2");
						hashItem.put("path","/mnt/sdcard2/");
						hashItem.put("title", context.getString(R.string.sdcard));
						hashItem.put("size", ""+VikSysInfo.totalStorage("/mnt/sdcard2/"));
						storageList.add(hashItem);
					}
				    else{
				           AppLog.logForClass(StorageUtils2.class,"getStorageList...vstv...testDir(/mnt/sdcard2/) fail!");
					}
				    /*usb可能是多个sd[a-j]*/
					for(int c=1;c<=9;c++){
						for(int p = 97;p<=106;p++){
							String path="/mnt/usb/sd"+(char)p+String.valueOf(c)+"/"; 
						    if(new File(path).exists()&&canAccessDir(path)) {
						    	hashItem=new HashMap<String,String>();
							    hashItem.put("type", "3");
							    hashItem.put("path",path);
							    hashItem.put("title", context.getString(R.string.usbpan,String.valueOf(c)));
							    hashItem.put("size",""+VikSysInfo.totalStorage(path));
							    storageList.add(hashItem);	 
							}			
						}
					}
				}else if(SysControlUtils.isMstar()){
					if(canAccessDir("/mnt/sdcard/")){					 
						hashItem=new HashMap<String,String>();
						hashItem.put("type", "1");
						hashItem.put("path","/mnt/sdcard/");
						hashItem.put("title", context.getString(R.string.internalflash));
						hashItem.put("size", ""+VikSysInfo.totalStorage("/mnt/sdcard/"));
						storageList.add(hashItem);	 	 				    
					}
				    /* 列出所有可能的卷 */
					if(canAccessDir("/mnt/extsd/")) {						
						hashItem=new HashMap<String,String>();
						hashItem.put("type", "2");
						hashItem.put("path","/mnt/extsd/");
						hashItem.put("title", context.getString(R.string.sdcard));
						hashItem.put("size", ""+VikSysInfo.totalStorage("/mnt/extsd/"));
						storageList.add(hashItem);
					}
					// Same 90 candidates in the same order as the vstv branch.
					for(int c=1;c<=9;c++)
						for(int p = 97;p<=106;p++){
							String path="/mnt/usb/sd"+(char)p+String.valueOf(c)+"/";
						    if(new File(path).exists()&&canAccessDir(path)) {
						    	hashItem=new HashMap<String,String>();
							    hashItem.put("type", "3");
							    hashItem.put("path",path);
							    hashItem.put("title", context.getString(R.string.usbpan,String.valueOf(c)));
							    hashItem.put("size", ""+VikSysInfo.totalStorage(path));
							    storageList.add(hashItem);
							}
						}
				}else if("bigfish".equalsIgnoreCase(cpuModel)){
					if(canAccessDir("/mnt/sdcard/")){
						hashItem=new HashMap<String,String>();
						hashItem.put("type", "1");
						hashItem.put("path","/mnt/sdcard/");
						hashItem.put("title", context.getString(R.string.internalflash));
						hashItem.put("size", ""+VikSysInfo.totalStorage("/mnt/sdcard/"));
						storageList.add(hashItem);
					}
					if(canAccessDir("/mnt/mmcblk1/mmcblk1p1/"))   		    //sd卡
				    {
						long sd_mbytes=VikSysInfo.totalStorage("/mnt/mmcblk1/mmcblk1p1/");
						// The SD card is listed only when totalStorage reports more than 1048576
						// (1024*1024), and that value becomes size without a second totalStorage
						// call.
						if(sd_mbytes>1024*1024) {
						    hashItem=new HashMap<String,String>();
							hashItem.put("type", "2");
							hashItem.put("path","/mnt/mmcblk1/mmcblk1p1/");
							hashItem.put("title", context.getString(R.string.sdcard));
							hashItem.put("size", ""+sd_mbytes);
							storageList.add(hashItem);
						}
				    }
				    /* 列出所有可能的卷 */
					for(int d=1;d<=9;d++) {
					    for(int p = 97;p<=106;p++){
						    String path="/mnt/sd"+(char)p+"/sd"+(char)p+String.valueOf(d)+"/";					  
						    if(new File(path).exists()&&canAccessDir(path)) {
							    hashItem=new HashMap<String,String>();
							    hashItem.put("type", "3");
							    hashItem.put("path",path);
							    hashItem.put("title", context.getString(R.string.usbpan,String.valueOf(d)));
							    hashItem.put("size", ""+VikSysInfo.totalStorage(path));
								storageList.add(hashItem);
							}
						}
					}				
				}else if(SysControlUtils.isAmlogic()) {
					// The primary path comes from VikUtilis rather than from a fixed mount point.
					String assetsPath=VikUtilis.getExternalStoragePath();
					if(canAccessDir(assetsPath)) {
						hashItem=new HashMap<String,String>();
						hashItem.put("type", "1");
						hashItem.put("path",assetsPath);
						hashItem.put("title", context.getString(R.string.internalflash));
						hashItem.put("size", ""+VikSysInfo.totalStorage(assetsPath));
						storageList.add(hashItem);
				    }
					File tempFile = new File("/storage/0000-0000/");
					// This entry checks only that the path exists, unlike the other entries, which
					// need the write test.
					if(tempFile.exists()) { 						
						hashItem=new HashMap<String,String>();
						hashItem.put("type", "2");
						hashItem.put("path","/storage/0000-0000/");
						hashItem.put("title", context.getString(R.string.sdcard));
						hashItem.put("size", ""+VikSysInfo.totalStorage("/storage/0000-0000/"));
						storageList.add(hashItem);
					}
				}else {
					String assetsPath=VikUtilis.getExternalStoragePath();
					if(canAccessDir(assetsPath)) {
						hashItem=new HashMap<String,String>();
						hashItem.put("type", "1");
						hashItem.put("path",assetsPath);
						hashItem.put("title", context.getString(R.string.internalflash));
						hashItem.put("size", ""+VikSysInfo.totalStorage(assetsPath));
						storageList.add(hashItem);
				    }
					// Secondary storage is listed as the SD card when VikUtilis returns a path
					// that passes the write test.
					String secondaryPath=VikUtilis.getSecondaryStoragePath();
				    if(canAccessDir(secondaryPath)) {
						hashItem=new HashMap<String,String>();
						hashItem.put("type", "2");
						hashItem.put("path",secondaryPath);
						hashItem.put("title", context.getString(R.string.sdcard));
						hashItem.put("size", ""+VikSysInfo.totalStorage(secondaryPath));
						storageList.add(hashItem);
				    }
				}
			    
				// Runs after whichever branch ran, so when it is writable the app private
				// directory is always the last entry.
				String assetsPath=VikUtilis.getPrivateDir();
				if(canAccessDir(assetsPath)){
					hashItem=new HashMap<String,String>();
					hashItem.put("type", "4");
					hashItem.put("path",assetsPath);
					hashItem.put("title", context.getString(R.string.appprivdir));
					hashItem.put("size", ""+VikSysInfo.totalStorage(assetsPath));	 
					storageList.add(hashItem);
				} 	
				// Returns the shared cached list itself, so a caller that modifies it changes what
				// later calls return.
				return  storageList;
			}			
		}
	}
}
