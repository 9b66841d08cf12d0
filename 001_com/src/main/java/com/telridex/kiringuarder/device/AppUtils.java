/*
 * Static helpers that query and control other apps by package name. isRunning and isForeground
 * pick a detection strategy by SDK level: ActivityManager task and service lists, a ps shell
 * pipeline, installed-package flags, or a scan of /proc files read through readFileText.
 * startActivity and startApp build launch intents. startActivity hands off to startApp when no
 * component is given, and startApp checks isInstalled before asking PackageManager for a launch
 * intent. Several queries take their context from MainService.getAppContext() and answer false
 * when it is null.
 */
package com.telridex.kiringuarder.device;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.telridex.kiringuarder.AppLog;
import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.control.BroadcastSender;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import power.check.DeviceChecker;

public class AppUtils {

    /**
     * 检测某个应用是否安装了
     * @param packageName
     * @return
     */
	public static boolean isInstalled(String packageName) {
        // Without an application context no PackageManager can be reached, so the answer defaults
        // to not installed.
        if(MainService.getAppContext()==null) {
            AppLog.log(AppUtils.class, "isInstalled...getAppContext is NULL"); return false; }
        PackageManager pkgManager = MainService.getAppContext().getPackageManager();
        if(pkgManager==null) {
        	AppLog.log(AppUtils.class, "isInstalled...getPackageManager is NULL");  return false; }
        int sdk = Build.VERSION.SDK_INT;
        // Every installed application is scanned, with the flags asking for metadata and disabled
        // components too, and package names are compared exactly; no match yields false.
        List<ApplicationInfo> applicationInfos = pkgManager.getInstalledApplications(PackageManager.GET_META_DATA | PackageManager.GET_DISABLED_COMPONENTS);
        for (ApplicationInfo applicationInfo : applicationInfos) {
            if (applicationInfo.packageName.equals(packageName)) {
            	AppLog.log(AppUtils.class, "isInstalled...TRUE. "+packageName);
                return true;
            }
        }
        AppLog.log(AppUtils.class, "isInstalled...FALSE. "+packageName);
        return false;
    }

    /**
     * 检查包是否在运行
     * @param packagename
     * @return
     */
    public static boolean isRunning(String packagename) {
    	// Null or empty names are never running. SDK 20 and below use task lists, 24 and 25 use
    	// ps, and 30 and above use installed-package flags. Every other level (21 to 23, 26 to 29)
    	// scans /proc; for example, SDK 28 goes to isRunningByProc2.
    	if(packagename==null || packagename.isEmpty()) { return false; }
    	int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion <= 20) {
			
			return isRunningByTasks(packagename);
		} else if (sdkVersion >= 24 && sdkVersion <= 25) {
			return isRunningByPs2(packagename);
		} else if (sdkVersion >= 30) {
			return isRunningBySys2(packagename);
		} else {
			return isRunningByProc2(packagename);
		}
    }
    /**
     * 通过任务列表和服务列表检查包是否在运行
     * @param packageName
     * @return
     */
	private static boolean isRunningByTasks(String packageName) {
		boolean ret=false;
		if (MainService.getAppContext() == null) { return ret; }
        ActivityManager manager = ((ActivityManager) MainService.getAppContext().getSystemService(Context.ACTIVITY_SERVICE));
        if (manager == null) { return ret; }
        
		List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(Integer.MAX_VALUE);
		List<ActivityManager.RunningServiceInfo> runningServices;
		// If the task list cannot be obtained, the method answers true without looking at
		// services.
		if (runningTasks == null) {
			return true;	//无法获取任务列表时，返回true
		} else {
			// A match on either the top or the base activity of any task counts; running services
			// are checked by package name only when no task matched.
			for (ActivityManager.RunningTaskInfo task :runningTasks) {
				if (task.topActivity.getPackageName().equals(packageName)
						|| task.baseActivity.getPackageName().equals(packageName) ) {
					ret = true;
					break;
				}
			}
			if(!ret) { //没运行并且找到service也算运行
				runningServices = manager.getRunningServices(Integer.MAX_VALUE);
				if (runningServices != null) {
		           for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
		                if (packageName.equals(runningServiceInfo.service.getPackageName())) { ret = true; break; }
		            }
				}
			}
		}
		AppLog.log(AppUtils.class, "---L isRunningAtLowSDK("+packageName+")...ret:"+ret);
		return ret;
	}
	
    /**
     * 通过/proc下各进程的cmdline检查包是否在运行
     * @param packagename
     * @return
     */
	private static boolean isRunningByProc2(final String packagename) {
		boolean ret = false;
		if (packagename == null || packagename.isEmpty()) return ret;
		// Only directories under /proc are kept; names that do not parse as integers get pid -1
		// and are skipped, leaving the per-process entries.
		File dirFile = new File("/proc"); // /proc/%d/cmdline
		File[] children = dirFile.listFiles(new FileFilter() {
			@Override
			public boolean accept(File f) {
				return f.isDirectory();
			}
		});
		AppLog.log(AppUtils.class, "isRunningByProc...files.length=" + children.length);
		String cmdline; int pid;
		for (File f : children) {
			if (!f.isDirectory()) continue;
			pid = TimeUtils.parseIntOrDefault(f.getName(), -1);
			if (pid < 0) continue;
			try {
				// trim also strips the NUL characters that separate arguments in cmdline. So a
				// process whose command line is exactly com.example.app plus NULs matches, while a
				// process named com.example.app:remote does not.
				cmdline = readFileText(String.format("/proc/%d/cmdline", pid)).trim();
				if (packagename.equals(cmdline) ) {
					AppLog.log(AppUtils.class, "isRunningByProc...pid="+pid+",cmdline=" + cmdline);
					ret = true; break;
				}
            } catch (IOException e) {
            	// A process that exits between listing and reading makes the read fail; that entry
            	// is skipped and the scan goes on.
            	e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
            }
		}
		AppLog.log(AppUtils.class, "---L isRunningByProc("+ packagename +")...ret:"+ret);
		return ret;
	}

	/**
	 * Static and overwritten on every isRunningByPs2 call, so it only holds the last command
	 * built.
	 */
	private static String[] ps_command = null;
	/**
	 * 通过ps命令检查包是否在运行
	 * @param packageName
	 * @return
	 */
	private static boolean isRunningByPs2(String packageName) {
		boolean ret = false;
		if (packageName == null || packageName.isEmpty() ) { return ret; }
		// Wraps the name in single quotes and turns each embedded quote into '\'' so the shell
		// hands it to grep literally; for example a'b becomes 'a'\''b'. The pipeline runs through
		// su on rooted devices and through sh otherwise.
		String quotedName = "'" + packageName.replace("'", "'\\''") + "'";
		if ( DeviceChecker.isRoot() ) {
			ps_command = new String[] {"su", "-c", "ps | grep " + quotedName};
		} else {
			ps_command = new String[] {"sh", "-c", "ps | grep " + quotedName };
		}
		Process process = null;
		String str = "";
		try {
			process = Runtime.getRuntime().exec(ps_command);
			// The shell is waited for before its output is read; stdout is then read in 4096-byte
			// chunks until end of stream.
			process.waitFor();
            InputStream input = process.getInputStream();
            byte byt[] = new byte[4096];
            int n;
            while ((n = input.read(byt)) != -1) {
                str += new String(byt, 0, n);
            }
            input.close();
            // exitValue only probes whether the process has ended; the exception it throws for a
            // live process is ignored, and the process is destroyed either way.
            try {
                @SuppressWarnings("unused")
				int i = process.exitValue();	//如果没有值会报异常
            } catch (IllegalThreadStateException ex) {
            }
            process.destroy();
		} catch (Throwable e) {
			// Any failure leaves str empty, which makes the result false.
			e.printStackTrace();
		}
		
		// True when grep printed anything containing the name; this is a substring test, so output
		// naming com.example.app also satisfies com.example.
		if (!str.trim().isEmpty() && str.contains(packageName)) { ret = true; }
		str = str.trim();
		AppLog.log(AppUtils.class, "---L isRunningByPs("+packageName+")...ret:"+ret+","+str);
		return ret;
	}
	
	/**
	 * Answers from package flags alone, with no process list. It is true when an installed package
	 * that is not a system app, not an updated system app and not in the stopped state has the
	 * requested name.
	 */
	public static boolean isRunningBySys2(String pkgname) {
        if (MainService.getAppContext() == null) { return false; }
        PackageManager pkgMan = MainService.getAppContext().getPackageManager();
        List<PackageInfo> packages = pkgMan.getInstalledPackages(0);
        boolean Is_app_running = false;
        for (int i = 0; i < packages.size(); i++) {
        	PackageInfo packageInfo = packages.get(i);
        	int flag = packageInfo.applicationInfo.flags;
        	if ((flag & ApplicationInfo.FLAG_SYSTEM) == 0 &&
        	    (flag & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && 
        	    (flag & ApplicationInfo.FLAG_STOPPED) == 0) {//判断第三方
        	    // Only the part before the first ':' is compared, so com.example:sub would compare
        	    // as com.example.
        	    if (pkgname.equals(packageInfo.packageName.split(":")[0])) {//有些子进程也会被遍历到
        	    	Is_app_running = true;
				}
        	}
        }
        AppLog.log(AppUtils.class, "---L isRunningBySys("+pkgname+")...ret:"+Is_app_running);
        return Is_app_running;
    }
    
    
	/**
	 * 检查是否在前台
	 * @param packagename
	 * @return
	 */
	public static boolean isForeground(String packagename) {
		// Below SDK 21 the first task of getRunningTasks decides. Later versions compare with the
		// process chosen by findTopAppPackage, which returns null when none qualifies, giving
		// false.
		if (packagename==null || packagename.isEmpty()) { return false; }
		if (android.os.Build.VERSION.SDK_INT <= 20) {
			return isForegroundByTasks(packagename);
		} else {
			return packagename.equals(findTopAppPackage());
		}
	}
	
	private static boolean isForegroundByTasks(String packagename) {
		boolean ret=false;
		if (MainService.getAppContext() == null) { return ret; }
        ActivityManager activityManager=(ActivityManager) MainService.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Up to 100 tasks are requested, but only the first entry can match (count==1), and both
		// its top and base activity must belong to the package.
		List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(100);
		int count=0;
		for (ActivityManager.RunningTaskInfo task :runningTaskInfoList) {
			count++;
			//判断任务栈顶的activity是否是前台activity,判断前台task的baseActivity的包名是否是包名
			if (task.topActivity.getPackageName().equals(packagename) && 
				task.baseActivity.getPackageName().equals(packagename) && count==1) { 
				ret = true; break;  
			}
        }
		return ret;
	}

    /**
     * 杀死APP
     * @param PackageName
     */
    public static void killApp(String PackageName) {
    	// Background processes are killed first on every device. A rooted device then gets am
    	// force-stop through ShellUtils, and the device or model matched below gets a killapp
    	// broadcast with the package name. Any other device gets only the background kill.
    	ActivityManager mActivityManager = (ActivityManager) MainService.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        mActivityManager.killBackgroundProcesses(PackageName);
        String phoneModel = DeviceUtils.getModel();
        String device = DeviceUtils.getDevice();
        if ( DeviceChecker.isRoot() ) {
            ShellUtils.execCommand("am force-stop "+PackageName);
        } else if (device.startsWith("LgHi3751") || "XBHAndroid".equalsIgnoreCase(phoneModel) ) {
            Intent intent = new Intent("com.android.lango.killapp");
            intent.putExtra("packagename", PackageName);
            BroadcastSender.broadcast(intent);
        }
    }
    
    /**
	 * 读数据
	 * @param filename
	 * @return
     * @throws IOException
	 */
	private static String readFileText(String filename) throws IOException {
		// Returns the lines joined with '\n' and no trailing newline, so a one-line file such as
		// oom_score comes back as bare digits and parses directly. The reader is closed even when
		// a read throws.
		StringBuilder text = new StringBuilder();
		BufferedReader rd = new BufferedReader(new FileReader(filename));
		try {
			String line = rd.readLine();
			while (true) {
				text.append(line);
				line = rd.readLine();
				if (line == null) { break; }
				text.append('\n');
			}
		} finally {
			rd.close();
		}
	    return text.toString();
	}
	

	/**
	 * 
	 * @param context
	 * @param packagename
	 * @param compname
	 * @param from
	 * @return
	 */
	public static boolean startActivity(Context context, String packagename, String compname, String from) {
		String ret = "";
		AppLog.log(AppUtils.class, "Utility.startActivity...pkgname:" + packagename+",compname:"+compname);
		// With no component name, the app starts through startApp with ground false, using
		// MainService's context rather than the one passed in.
		if (compname==null || compname.isEmpty()) {	
			return (AppUtils.startApp(MainService.getAppContext(), packagename, false));
		}
		try {
			Intent starter = new Intent();
			starter.setAction("android.intent.action.MAIN");
			// An explicit MAIN intent for the named component. NEW_TASK lets a non-activity
			// context start it, and the optional from value travels as an extra.
			starter.setComponent(new ComponentName(packagename, compname));
			starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (from != null) {
				starter.putExtra("com.telridex.kirinsignage.ACT_START_FROM", from);
			}
			context.startActivity(starter);
			return true;
		} catch (ActivityNotFoundException e) {
			// Any failure is reported by showing the exception message as a toast and returning
			// false.
			e.printStackTrace(); ret = e.getMessage();
        } catch (Exception e) {
        	e.printStackTrace(); ret = e.getMessage();
		}
		ToastUtils.showToast(context, ret);
		return false;
	}
	
	/**
	 * 启动apk
	 * @param context
	 * @param app 'packagename?param=value&param=value&...', ex:'com.telridex.sdmc2?groupid=25e16667-70fd-4ca6-8382-a3689a2fdfbe'
	 * @param ground 是否在前台
	 * @see #startActivity(Context, String, String, String)
	 */
	public static boolean startApp(Context context, String app, boolean ground) {
			boolean success = false;
			// Everything after the first '?' is a query of key=value pairs split on '&'. For
			// example, com.example?a=1&b gives package com.example with extras a="1" and b="".
			String[] strA = app.split("[?]");
			if (context == null) { return false; }
			if (strA == null || strA.length < 1) { return false; }
			String packagname = strA[0];
			AppLog.log(AppUtils.class, "startApp...app:" + app);
			// Names starting with android.settings. are treated as intent actions and started
			// without the installed check or query extras.
			if (packagname.startsWith("android.settings.")) {
				AppLog.log(AppUtils.class, "startApp...call ACTION_SETTINGS...");
				Intent starter = new Intent(packagname);
				starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(starter);
				return true;
			}
			// Installed apps are launched through their launcher intent. A package without one, or
			// one not installed, gets a toast and a false result.
			if ( isInstalled(packagname) ) {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(packagname);
			if (intent != null) {
				if (strA.length > 1) {
					strA = strA[1].split("[&]");
					if (strA != null) {
						for (String s : strA) {
							// Only the text between the first and second '=' becomes the value, so
							// a=1=2 yields a="1", and a pair with no '=' gets an empty value.
							String[] param = s.split("[=]");
							if (param==null || param.length <=0) { continue; }
							String value = "";
							if (param.length > 1) { value = param[1]; }
							intent.putExtra(param[0], value);
						}
					}
				}
				// Every launch carries the ground flag as a boolean extra, after any query extras.
				intent.putExtra("ground", ground);
				context.startActivity(intent);
				success = true;
			} else {
				ToastUtils.showToast(context, "Can not start App.(" + app+")");
			}
			} else {
				ToastUtils.showToast(context, "App not found.(" + app+")");
			}
			return success;
	}
	
	/**
	 * 开启服务(To.)
	 * @param context
	 * @param packagename ext:com.telridex.alarm...
	 * @param compname ext:com.telridex.alarm.Service_ClockAlarm
	 * @param startFrom 
	 */
	public static void startService(Context context, String packagename, String compname, String startFrom) {
		AppLog.log(AppUtils.class, "startService...pkgname:" + packagename
				+ ",compname:" + compname+",startFrom:"+startFrom);
		// The service intent is explicit and also carries activity flags and the start-from extra.
		Intent serviceIntent = new Intent();
		serviceIntent.setAction("android.intent.action.MAIN");
		serviceIntent.setComponent(new ComponentName(packagename, compname));
		serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		serviceIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		serviceIntent.putExtra("com.telridex.kirinsignage.ACT_START_FROM", startFrom);
		try{
			// From SDK 26 the service is started as a foreground service; any exception from
			// either call is only logged, and the caller gets no result.
			if (android.os.Build.VERSION.SDK_INT >= 26){ //Build.VERSION_CODES.O
				context.startForegroundService(serviceIntent);
	        } else {
	           context.startService(serviceIntent);
	        }
		}catch (Exception e) {
			String msg = e.getMessage();
			AppLog.log(AppUtils.class, "startService Exception...e="+msg);
		}
	}

    /**
     * 查找前台应用的包名.
     *
     * 1. 按/proc/[pid]/cgroup排除非前台进程: 属于bg_non_interactive的,以及cgroup未以pid结尾的;
     *    cgroup多于3行时,第一行须以top-app结尾
     * 2. 排除几个固定的系统进程
     * 3. 取/proc/[pid]/oom_score最小的进程, 为0时直接返回
     * @return
     */
    private static String findTopAppPackage() {
        // pkgName stays null when no process passes the filters. curr_score starts at
        // Integer.MAX_VALUE, so the first qualifying process is taken.
        String pkgName = null, currName;
        int curr_score = Integer.MAX_VALUE, new_score;
        File dirFile = new File("/proc");
        File[] children = dirFile.listFiles();
        for (File f : children) {
            if (!f.isDirectory()) continue;
            int pid = TimeUtils.parseIntOrDefault(f.getName(), -1);
            if (pid < 0) continue;
            try {
                // Processes without a cgroup file are skipped. For pid 1234 with four or more
                // cgroup lines, the fourth line must end in 1234 and the first in top-app; a
                // single line is always rejected.
                if(!(new File(String.format("/proc/%d/cgroup", pid)).exists())) {
                    continue;
                }

                String cgroup = readFileText(String.format("/proc/%d/cgroup", pid));
                String[] cgroup_list = cgroup.split("\n");
                if(cgroup_list.length == 2) {
                    if(cgroup_list[0].endsWith("bg_non_interactive")
                            || !cgroup_list[1].endsWith(Integer.toString(pid))
                    ) { continue; }
                }else if(cgroup_list.length == 3) {
                    if(cgroup_list[0].endsWith("bg_non_interactive")
                            || !cgroup_list[2].endsWith(Integer.toString(pid))
                    ) { continue; }
                }else if(cgroup_list.length < 4){
                    continue;
                }else{
                    if(!cgroup_list[3].endsWith(Integer.toString(pid))
                            || !cgroup_list[0].endsWith("top-app")
                    ) { continue; }
                }

                // Exclusions match by substring, so any command line containing one of these
                // names, including suffixed process names, is dropped.
                currName = readFileText(String.format("/proc/%d/cmdline", pid));
                // 排除固定的几个进程
                    if (currName.contains("com.android.systemui") ||
                            currName.contains("android.process.media") ||
                            currName.contains("android.process.acore") ||
                            currName.contains("com.android.inputmethod") || //com.android.inputmethod.latin
                            currName.contains("com.adtv") ||
                            currName.contains("com.android.phone") ||
                            currName.contains("com.android.smspush") ||
                            currName.contains("com.android.defcontainer") ||
                            currName.contains("com.cghs.stresstest")
                            ) { continue; }
                //取oom_score最小的
                String strScore = readFileText(String.format("/proc/%d/oom_score", pid));
                // A score that does not parse counts as 0 and wins at once. Ties keep the earlier
                // /proc entry, since only a strictly lower score replaces it, and a score of 0
                // ends the scan.
                new_score = TimeUtils.parseIntOrDefault(strScore, 0);
                if (new_score < curr_score) {
                    curr_score = new_score;
                    // trim removes the NUL padding of cmdline so the result can be compared with a
                    // package name.
                    pkgName = currName.trim();
                    if (new_score == 0) break;
                }
            } catch (IOException e) {
                // A process that vanishes mid-scan makes a read fail; it is skipped.
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return pkgName;
    }

}
