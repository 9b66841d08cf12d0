/*
 * Manages app packages through root shell commands: it checks for an app's data and system
 * directories, remounts /system writable or read-only, and deletes app data, APKs or system app
 * directories. remountSystem looks up the /system block device once and reuses it. The two delete
 * methods pass the name through isPlainName and quote every path with shellQuote before it reaches
 * the root shell.
 */
package com.telridex.kissdk.utils;

import com.telridex.kissdk.AppSettings;
import common.util.AppDataStore;

import java.io.File;

public class SystemAppUtils {
	/**
	 * Block device mounted at /system, set by the first successful lookup in remountSystem and
	 * reused on later calls.
	 */
	private static String systemMountDevice="";
	//判断应用程序数据目录是否存在
	public static boolean isAppDataExists(String packageName){
		String sysAppDataPath="/data/data/"+packageName;
		return  (new File(sysAppDataPath)).exists();
	}
	//判断系统应用目录中是否存在该应用
	public static boolean isSystemAppExists(String packageName){
		String sysAppPath="/system/app/"+packageName;
		return  (new File(sysAppPath)).exists();
	}
	//system挂载为可读可写或只读
	public static boolean remountSystem(boolean reWrite){
		// The device is the text before " /system " in the first matching line of root mount
		// output, e.g. "/dev/block/mtd1 /system ext4 ro" gives /dev/block/mtd1. Empty output or no
		// such line returns false. Once the device is known the method returns true, whatever the
		// remount and chmod commands print.
		if(systemMountDevice==null||systemMountDevice.isEmpty()){
			String cmdRet=ShellUtils.execRootCommand("mount",null);
			if (cmdRet==null||cmdRet.isEmpty())//指令执行失败
				return false;
			String[] mountLines=cmdRet.split("\n");
			for(String line:mountLines){
				int mtIdx=line.indexOf(" /system ");
				if(mtIdx>0){
					String ret="remountSystem...dev="+line.substring(0,mtIdx).trim();
					systemMountDevice=line.substring(0,mtIdx).trim();
					break;
				}
			}
			if(systemMountDevice==null||systemMountDevice.isEmpty())
				return false;
			else{
				if(reWrite){
					String cmd="mount -o rw,remount "+systemMountDevice+" /system";
					String ret1="cmd1="+cmd;
					cmdRet=ShellUtils.execRootCommand(cmd,null);
					ret1="ret1="+cmdRet;
					cmdRet=ShellUtils.execRootCommand("chmod 777 /system/app",null);
					return true;
				}else{
					String cmd="mount -o ro,remount "+systemMountDevice+" /system";
					String ret1="cmd2="+cmd;
					cmdRet=ShellUtils.execRootCommand(cmd,null);
					ret1="ret2="+cmdRet;
					cmdRet=ShellUtils.execRootCommand("chmod 644 /system/app",null);
					return true;
				}
			}
		}else{
			if(reWrite){
				 String cmd="mount -o rw,remount "+systemMountDevice+" /system";
				 String ret1="cmd3="+cmd;
				 String cmdRet=ShellUtils.execRootCommand(cmd,null);
				 ret1="ret3="+cmdRet;
				 cmdRet=ShellUtils.execRootCommand("chmod 777 /system/app",null);
				 return true;
		    }else{			
				 String cmd="mount -o ro,remount "+systemMountDevice+" /system";
				 String ret2="cmd4="+cmd;
				 String cmdRet=ShellUtils.execRootCommand(cmd,null);
				 ret2="ret4="+cmdRet;
				 cmdRet=ShellUtils.execRootCommand("chmod 644 /system/app",null);
				 return true;
		   }
		}
	}
	//卸载应用程序
	public static void uninstallApp(String packageName){
		// The store entry is removed before the name check, so a rejected name is still dropped
		// from AppDataStore while nothing is deleted on disk.
		AppDataStore.removePackage(AppSettings.getContext(),packageName);
		if(!isPlainName(packageName))
			return;
		String sysAppPath="/data/data/"+packageName;
		if((new File(sysAppPath)).exists()){
			ShellUtils.execRootCommand("rm -R -f "+shellQuote(sysAppPath),null);
		}
		sysAppPath="/data/app/"+packageName+"-1.apk";
		if((new File(sysAppPath)).exists()){
			ShellUtils.execRootCommand("rm -R -f "+shellQuote(sysAppPath),null);
		}
		sysAppPath="/data/app/"+packageName+"-2.apk";
		if((new File(sysAppPath)).exists()){
			ShellUtils.execRootCommand("rm -R -f "+shellQuote(sysAppPath),null);
		}
	}
	/**
	 * Rejects null, empty, "." and "..", and names containing '/' or NUL, so each joined path
	 * names a single entry inside the intended directory.
	 */
	private static boolean isPlainName(String name){
		return name!=null&&!name.isEmpty()&&name.indexOf('/')<0&&name.indexOf('\0')<0
				&&!".".equals(name)&&!"..".equals(name);
	}
	private static String shellQuote(String s){
		// Wraps the string in single quotes and turns each ' into '\'' so the shell reads one
		// literal word: O'x becomes 'O'\''x'.
		return "'"+s.replace("'","'\\''")+"'";
	}
	//删除系统应用程序，保留数据目录
	public static void deleteSystemApp(String packageName){
		if(!isPlainName(packageName))
			return;
		String sysAppPath="/system/app/"+packageName;
	    if((new File(sysAppPath)).exists()){
	    	ShellUtils.execRootCommand("rm -R -f "+shellQuote(sysAppPath),null);
	    }
	}
}
