/*
 * Carries out device power and clock actions: reboot, shutdown, standby, setting the wall-clock
 * time, and restarting the app's own service or activity. Each public action picks the first
 * matching branch of an ordered chain of checks on Build fields, a cached platform/CPU string,
 * root or system-app status, and whether the guarder is running. A matched branch then calls a
 * vendor helper, runs a root shell command, sends a system intent, or broadcasts a "hwType"-tagged
 * request to the guarder. Three static caches are shared by every caller: cpuModel, rotation and
 * externDisplay.
 */
package com.telridex.kissdk.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.KeyEvent;

import com.telridex.kirinsignage.hwapi.FiseApi;
import com.telridex.kirinsignage.hwapi.IntellyvaHelper;
import com.telridex.kirinsignage.hwapi.JiuxinwDeviceApi;
import com.telridex.kirinsignage.hwapi.KonkaDevice;
import com.telridex.kirinsignage.hwapi.MdmDeviceApi;
import com.telridex.kirinsignage.hwapi.SeltetiaDeviceApi;
import com.telridex.kirinsignage.hwapi.RkDevice;
import com.telridex.kirinsignage.hwapi.SmdtDevice;
import com.telridex.kirinsignage.hwapi.XbhDevice;
import com.telridex.kirinsignage.hwapi.YxDevice;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.ClientService;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.helper.GuarderInstaller;
import com.telridex.kissdk.helper.KeySimulator;
import com.telridex.kissdk.helper.OsdkCommands;
import com.telridex.kissdk.helper.RunStateReporter;
import com.telridex.kissdk.power.PowerUtils;
import melvirex.Core.sysprop.SystemProps;
import com.telridex.kissdk.sys.SysController;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import root.check.RootChecker;
import melvirex.ViUtil.Util;

public class SysControlUtils {
	/**
	 * Cached rotation in degrees. -1 means not read yet, and getRotation keeps retrying until it
	 * stores a value of 0 or more.
	 */
	public static int rotation = -1;

	/**
	 * Cached second entry of DisplayManager.getDisplays(). It stays null, and is looked up again
	 * on each call, while only one display exists.
	 */
	private static Display externDisplay = null;
	/**
	 * Holds the first platform or "Hardware" string found. The Build.CPU_ABI fallback is returned
	 * but not stored, so a failed lookup is tried again on the next call.
	 */
	private static String cpuModel = null; //only use for getCpuModel.

    /**
     * Schedules the start-service class to launch 200 ms from now, then ends this process after
     * the given delay. All of this runs on a new thread, so the caller returns at once.
     */
    public static void restartService(final int nDelaySeconds) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// If there is no context or no service class, the thread does nothing: no alarm is
				// set and the process is not killed.
				if (AppSettings.getContext() != null && ClientService.getStartServiceClass() != null) {
					if(Looper.myLooper() == null) {
						Looper.prepare();
					}

					long currMs = SystemClock.elapsedRealtime();
					AppLog.logForClass(SysController.class, "SysCtrl.rerunApp..." + currMs);
					RunStateReporter.queueRunState(0, "SysCtrl.rerunApp..." + SystemClock.elapsedRealtime(), -1);

					Intent mainIntent = new Intent(AppSettings.getContext(), ClientService.getStartServiceClass());

					// FLAG_CANCEL_CURRENT drops an earlier service pending intent with request code
					// 123456, so only the latest service relaunch stays scheduled. restartActivity's
					// activity pending intent is a different one and is left as it is.
					int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
					PendingIntent intent = PendingIntent.getService(AppSettings.getContext(), 123456, mainIntent, flags);
					AlarmManager alarmManager = (AlarmManager) AppSettings.getContext().getSystemService(Context.ALARM_SERVICE);
					// RTC uses wall-clock time and does not wake the device. The alarm is held by
					// AlarmManager, so it still fires after System.exit below.
					alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 200, intent); //200ms after

					// The force-exit action goes out before the sleep, which leaves the receivers
					// time to react before the process ends.
					BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_FORCE_EXIT");
					// The delay is in milliseconds despite the parameter's name.
					SystemUtil.sleepQuietly(nDelaySeconds);

					System.exit(0);
				}
			}
		});

		thread.start();
	}
	
	/**
	 * Substring test against Build.DISPLAY that is case-sensitive. Null or empty text always gives
	 * false, not a match.
	 */
	public static boolean matchesBuildDisplay(String containsText) {
		if(containsText == null || containsText.isEmpty()) return false;
		boolean equal = false;
		if(Build.DISPLAY.contains(containsText)) {
			equal = true;
		}
		return equal;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static void setSystemDateTime(String strDateTime, String timeZone) {
		AppLog.logForClass(DateUtils.class, "setSysDateTime...datetime=" + strDateTime);

		SimpleDateFormat fmtId = new SimpleDateFormat("yyyyMMdd.HHmmss");
		
		Date ddTime = null;
		try {
			ddTime = fmtId.parse(strDateTime);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// An unparseable string leaves ddTime null, so it is compared as epoch 0. The chosen
		// setter then gets the raw string.
		long ddTimeL = ddTime == null ? 0 : ddTime.getTime();
		Calendar clender = Calendar.getInstance();
		long now = clender.getTimeInMillis();
		
		// Example: a parsed target 800 ms ahead of the current clock gives |diff| = 800 ≤ 1000, so
		// the method returns without touching the clock.
		if(Math.abs(now - ddTimeL) <= 1000) {
			AppLog.logForClass(DateUtils.class, "setSysDateTime...now=ddTime, now=" + now);
			return;
		}
		
		// Level-3 devices take the raw string through OsdkCommands and skip every other check,
		// including the notify step.
		if(OsdkCommands.isCdOpenApiLevel3()) {
			OsdkCommands.setSleepTime(strDateTime);
		} else {
			String ht;
            String devcie = getDevice();
            String model = getModel();
			String cpuModel = getCpuModel();

			// Order matters. The two guarder-plus-chip cases come before the system-app and root
			// cases, so on such boards the guarder sets the time even when this app could.
			if(GuarderInstaller.isGuarderRunning() && "hi3751".equalsIgnoreCase(cpuModel)) {
				ht = "Hi3751";
			} else if(GuarderInstaller.isGuarderRunning() && SysControlUtils.isMstar()) {
				ht = "Mstar";
			} else if(RootChecker.isSystemApp()) {
				setTimeByAlarmManager(strDateTime, timeZone);
				return;
			} else if(RootChecker.isRooted()) {
				setTimeByBridge(strDateTime);
				return;
			} else {
				setTimeBySystemClock(strDateTime, timeZone);
				ht = "SysUser";
			}

			// Only the Hi3751, Mstar and SysUser branches reach this point. The system-app and
			// rooted branches return above without notifying the guarder.
			notifySetTime(ht, strDateTime, timeZone);
		}
	}

	private static void setTimeByBridge(String strDateTime) {
		DateUtils.syncSystemTime(strDateTime);
	}

	/**
	 * Tries to set the clock directly as the app user. Every failure, including a parse failure
	 * that raises inside the try, is only logged.
	 */
	private static void setTimeBySystemClock(String strDateTime, String timeZone) {
		String logPrefix = "setSysTimeBySysClock...";
		SimpleDateFormat fmtId = new SimpleDateFormat("yyyyMMdd.HHmmss");
		try {
			long time = fmtId.parse(strDateTime).getTime();
			SystemClock.setCurrentTimeMillis(time);
		} catch (SecurityException e) {
			AppLog.logForClass(SysControlUtils.class, logPrefix + e.getLocalizedMessage());
		} catch (ParseException e) {
			AppLog.logForClass(SysControlUtils.class, logPrefix + e.getLocalizedMessage());
		} catch (Exception e) {
			AppLog.logForClass(SysControlUtils.class, logPrefix + "e=" + e.getLocalizedMessage());
		}
	}

	/**
	 * AlarmManager.setTime needs the SET_TIME permission, which is why setSystemDateTime only
	 * sends system apps here. A parse failure makes this return without changing anything.
	 */
	private static void setTimeByAlarmManager(String strDateTime, String timeZone) {
		SimpleDateFormat fmtId = new SimpleDateFormat("yyyyMMdd.HHmmss");
		Date date = null;
		try {
			date = fmtId.parse(strDateTime);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		if(date == null) return;
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		AlarmManager am = (AlarmManager) AppSettings.getContext().getSystemService(Context.ALARM_SERVICE);
		am.setTime(c.getTimeInMillis());
	}
	
	/**
	 * Runs shutdown on the main looper after delay ms. The context is held until then.
	 */
	public static void shutdownDelayed(final Context context, long delay) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				shutdown(context);
			}
		}, delay);
	}

	/**
	 * Sends ACTION_SHUTDOWN as a broadcast with KEY_CONFIRM false, so no confirmation is asked
	 * for. Only the system-app branch of shutdown uses it.
	 */
	private static void sendShutdownBroadcast(Context context) {
		Intent intent = new Intent(Intent.ACTION_SHUTDOWN);
		intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
		intent.putExtra("nowait", 1);
		intent.putExtra("interval", 1);
		intent.putExtra("window", 0);
		context.sendBroadcast(intent); 
	}

	/**
	 * Reads /sys/power/state through a root shell, picks a sleep state, and writes it back. It
	 * blocks for 5 s on RK3128 boards, so standby calls it on its own thread.
	 */
	private static void suspendToMemory(final Context context) {
		String device = getDevice();
		final String model = getModel();
		final String cpu = getCpuModel();

		ShellUtils.execRootCommand("cat /sys/power/state", new BitmapCallback() {
			@Override
			public void onResult(Object output) {
				String state = "standby"; //freeze/standby/mem
				
				// Known models and CPUs choose a fixed state before the shell output is looked at.
				// Only the final else parses the kernel's list.
				if("WM-8880-MID".equalsIgnoreCase(model)) {
					state = "mem";
				} else if("TY0701-3G-LD-2".equalsIgnoreCase(model)
					|| "MT6572".equalsIgnoreCase(cpu)) {
					state = "standby";
				} else if(cpu.contains("RK3128")) {
					state = "mem";
				} else if(cpu.contains("RR6401")) {
					state = "standby";
				} else {
					String inputStr = (String)output;
					if(inputStr != null) {
						String[] lines = inputStr.split("\n");
						if(lines != null && lines.length > 0) {
							String line1 = lines[0];
							String[] words = line1.split(" ");
							
							if(words != null && words.length > 0) {
								// Example: output "freeze mem disk" gives first word "freeze",
								// which is replaced by the second word "mem". Output "freeze"
								// alone falls back to "mem", and "standby mem" keeps "standby".
								state = words[0];
								if("freeze".equals(state)){
									state = words.length > 1 ? words[1] : "mem";
								}
							}
						}
					}
				}

				String log = "sysStandby...echo " + state + ">/sys/power/state...";
				AppLog.logForClass(SysControlUtils.class, log);

				String cmd = "echo " + state + ">/sys/power/state";
				ShellUtils.execRootCommand(cmd, null);
				
				// state is reused as a flag here. It is non-empty only for RK3128, which gets a
				// second "mem" write 5 s after the first.
				state = "";
				if(cpu.contains("RK3128")) state = "mem";
				
				if(!state.isEmpty()) {
					SystemUtil.sleepQuietly(5000);
					
					String log2 = "sysStandby...2...echo " + state + ">/sys/power/state...";
					AppLog.logForClass(SysControlUtils.class, log2);
					cmd = "echo " + state + ">/sys/power/state";
					ShellUtils.execRootCommand(cmd, null);
				}
			}
		});
	}
	
	/**
	 * Reboots through the first matching path. Level-2 devices and guarder-run Mstar boards are
	 * handled before any of the vendor helpers are checked, and the vendor checks run in a fixed
	 * order.
	 */
	public static void reboot(Context context) {
		String device = getDevice();
		String model = getModel();
		String cpuModel = getCpuModel();
		
		if(OsdkCommands.isCdOpenApiLevel2()) {
			OsdkCommands.rebootDevice();
		} else {
			// The guarder does the reboot here, and this method returns without trying anything
			// itself.
			if (GuarderInstaller.isGuarderRunning() && SysControlUtils.isMstar()) {
				notifyHwReboot("Mstar");
				return;
			}

			if ("dolphin".equals(model) || "sugar-ad203".equals(device)) {
				rebootActivity(context);
			} else if (SmdtDevice.detectDevice()) {
				SmdtDevice.reboot();
			} else if ("wing-mbox203".equalsIgnoreCase(device)
					|| "DS83X".equalsIgnoreCase(model) || "DS830".equalsIgnoreCase(model)) {
				ShellUtils.execRootCommand("reboot now", null);
			} else if (XbhDevice.isXbh()) {
				XbhDevice.reboot();
			} else if(FiseApi.isFiseDevice()) {
				FiseApi.reboot();
			} else if(JiuxinwDeviceApi.isJiuxinw()) {
				JiuxinwDeviceApi.reboot();
			} else if(RkDevice.isYx()) {
				RkDevice.reboot3();
			} else if(YxDevice.isYx2()) {
				YxDevice.reboot();
			}else if(KonkaDevice.isXiaojiaCustomer()){
				KonkaDevice.reboot();
			} else if(SeltetiaDeviceApi.isSeltetia()) {
				SeltetiaDeviceApi.reboot();
			} else if ("bigfish".equalsIgnoreCase(cpuModel)) {
				ShellUtils.execRootCommand("reboot", null);
			} else if (MdmDeviceApi.isRpBoard()) {
				MdmDeviceApi.reboot2();
			} else {
				// Non-root system apps broadcast ACTION_REBOOT and stop. Other non-root apps tell
				// the guarder if it is running, but still go on to the root command below.
				if(!RootChecker.isRooted()) {
					if(RootChecker.isSystemApp()) {
						rebootBroadcast(context);
						return;
					}
					
					if(GuarderInstaller.isGuarderRunning()) {
						notifyHwReboot("SysUser");
					}
				}

				ShellUtils.execRootCommand("reboot now", null);
			}
		}
	}
	
	/**
	 * Powers the device off through the first matching path. A true "FalseShutdown" setting
	 * overrides every device check.
	 */
	public static void shutdown(Context context) {
		String device = getDevice();
		String model = getModel();
		String cpuModel = getCpuModel();

		// The default "0" means real shutdown. Only the exact string "1" picks fake standby.
		String notShutdownTv = AppSettings.readSetting("FalseShutdown", "", "0");
		if("1".equals(notShutdownTv)) {
			OsdkCommands.enterFakeStandby();
		} else {
			if(OsdkCommands.isCdOpenApiLevel2()) {
				OsdkCommands.shutdownDevice();
			} else if(SmdtDevice.detectDevice()) {
				SmdtDevice.shutdown();
			} else if(XbhDevice.isXbh()) {
				XbhDevice.powerOff();
			} else if(FiseApi.isFiseDevice()) {
				FiseApi.shutdown();
			} else if(JiuxinwDeviceApi.isJiuxinw()) {
				JiuxinwDeviceApi.shutdown();
			} else if(RkDevice.isYx()) {
				RkDevice.shutdown2();
			} else if(YxDevice.isYx2()) {
				YxDevice.shutdown();
			} else if(MdmDeviceApi.isRpBoard()) {
				MdmDeviceApi.shutdown();
			} else if(KonkaDevice.isXiaojiaCustomer()) {
				KonkaDevice.shutdown();
			} else if(SeltetiaDeviceApi.isSeltetia()) {
				SeltetiaDeviceApi.shutdown();
			} else {
				// Reached only when none of the vendor helpers matched. Each name comparison below
				// is tried in order, and the first match wins.
				if (GuarderInstaller.isGuarderRunning() && SysControlUtils.isMstar()) {
					notifyShutdown("Mstar");
				} else if ("dolphin".equals(model) || "sugar-ad203".equals(device) 
					|| "AD582".equalsIgnoreCase(device) || "AD586".equalsIgnoreCase(device)
					|| "octopus-uarmmid".equalsIgnoreCase(device)) {
					PowerUtils.sleepNow(context);
				} else if ("M1".equalsIgnoreCase(model) && "RK30board".equalsIgnoreCase(cpuModel)) {
					ShellUtils.execRootCommand("reboot -p", null);
				} else if (SysControlUtils.isMtk()) {
					// Among the isMtk chips, only MT8735 uses the shutdown-request activity.
					// MT6572 and MT6735 run "shutdown -h now" as root.
					if (cpuModel.equals("MT8735")) {
						Intent _Intent = new Intent("android.intent.action.ACTION_REQUEST_SHUTDOWN");
						_Intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
						_Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(_Intent);
					} else
						ShellUtils.execRootCommand("shutdown -h now", null);
				} else if ("wing-mbox203".equalsIgnoreCase(device) 
						|| "DS83X".equalsIgnoreCase(model) || "DS830".equalsIgnoreCase(model)) {
					ShellUtils.execRootCommand("reboot -p", null);
				} else if ("bigfish".equalsIgnoreCase(cpuModel)) {
					Intent smartSuspendIntent = new Intent("smart_suspend_broadcast_enter");
					context.sendBroadcast(smartSuspendIntent);
				} else {
					// Same fallback shape as reboot: a non-root system app sends the shutdown
					// broadcast and returns, and otherwise the guarder is told if it is running
					// before the root power-off command.
					if (!RootChecker.isRooted()) {
						if (RootChecker.isSystemApp()) {
							sendShutdownBroadcast(context);
							return;
						}

						if(GuarderInstaller.isGuarderRunning()) {
							notifyShutdown("SysUser");
						}
					}

					ShellUtils.execRootCommand("reboot -p", null);
				}
			}
		}
	}

	/**
	 * Puts the device to sleep or fakes it through the first matching path. Every path then falls
	 * through to muting music and, on Mstar chips, asking the guarder to turn the backlight off.
	 */
	public static void standby(Context context) {
		String device = getDevice();
		String model = getModel();
		String cpuModel = getCpuModel();
		
		if("YoungFeel".equalsIgnoreCase(device)) {
			BroadcastHelper.sendBroadcastAction("com.android.lcd_bl_off");
		} else if(XbhDevice.isXbh()) {
			XbhDevice.gotoSleep();
		} else {
			if(SmdtDevice.detectDevice()) {
				SmdtDevice.standby();
			} else if(FiseApi.isFiseDevice()) {
				FiseApi.standby();
			} else if(JiuxinwDeviceApi.isJiuxinw()) {
				JiuxinwDeviceApi.goToSleep();
			} else {
				if (model.contains("UniWin")) {
					ShellUtils.execRootCommand("echo standby>/sys/power/state", null);
				} else if ("RR3182".equalsIgnoreCase(device) || "RR3182".equalsIgnoreCase(model)) {
					ShellUtils.execRootCommand("echo mem>/sys/power/state", null);
				} else if ("VK401".equalsIgnoreCase(model) || "Z1".equalsIgnoreCase(model) ) {
					Intent toStandby = new Intent("smart_suspend_broadcast_enter");
			        context.sendBroadcast(toStandby);
				} else if (GuarderInstaller.isGuarderRunning() 
						&& (("ZK-R323".equalsIgnoreCase(model) || "ZK-R321".equalsIgnoreCase(model) 
								|| "ZK-R322".equalsIgnoreCase(model)))) {
					notifyStandby("XHZK");
				} else if ("1".equals(AppSettings.readSetting("FalseShutdown", "", "0")) || OsdkCommands.isCdOpenApiLevel2()) {
					OsdkCommands.enterFakeStandby();
				} else if (RootChecker.isSystemApp()) {
					PowerUtils.sleepNow(context);
				} else if(RootChecker.isRooted()) {
					// The root path runs on a new thread because suspendToMemory runs root shell
					// commands and may sleep for 5 s.
					new Thread() {
						@Override
						public void run() {
							suspendToMemory(context);
						}
					}.start();
				} else {
					PowerUtils.sleepNow(context);
					
					if(GuarderInstaller.isGuarderRunning()) {
						notifyStandby("SysUser");
					}

					// After sleepNow and the guarder notice, a power key press is simulated 1000
					// ms later.
					KeySimulator.simulateKeyDelayed(KeyEvent.KEYCODE_POWER, 1000);
				}
			}
		}

		muteAudio(context);
		disableBacklightIfMstar(context);
	}
	
	/**
	 * Mutes only STREAM_MUSIC. Other streams keep their state.
	 */
	private static void muteAudio(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
	}

	private static void disableBacklightIfMstar(Context context) {
		if(SysControlUtils.isMstar()) {
			notifyBacklight("Mstar", false);
		}
	}

	/**
	 * Takes the "ro.board.platform" property first. If that is empty, it takes the value of the
	 * first /proc/cpuinfo line that starts with "Hardware". Otherwise it returns Build.CPU_ABI
	 * without caching it.
	 */
	public static String getCpuModel() {
		if(cpuModel != null) return cpuModel;

		String qcom = SystemProps.getSystemProperty(AppSettings.getContext(), "ro.board.platform");

		if(qcom != null && !qcom.isEmpty()) {
			cpuModel = qcom;
			AppLog.logForClass(SysControlUtils.class, "getCpuModel...platform=" + qcom);
			return cpuModel;
		}

		try (FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr)) {
			String txt;
			while((txt = br.readLine()) != null) {
				if(txt.startsWith("Hardware")) {
					// Splits at the first colon plus the whitespace after it. For example,
					// "Hardware\t: Foo Bar" gives "Foo Bar", and inner spaces are kept.
					cpuModel = txt.split(":\\s+", 2)[1];
					AppLog.logForClass(SysControlUtils.class, "getCpuModel...cpumodel=" + cpuModel);
					return cpuModel;
				}
			}
		} catch (FileNotFoundException e) {
			AppLog.printException(e);
		} catch (IOException e) {
			AppLog.printException(e);
		}

		return Build.CPU_ABI;
	}

	public static String getDevice(){
		return Build.DEVICE;
	}

	/**
	 * Case-sensitive prefix test on either Build.DEVICE or Build.BRAND.
	 */
	public static boolean isCvteDevice(){
		return Build.DEVICE.startsWith("CVTE") || Build.BRAND.startsWith("CVTE");
	}

    /**
     * Returns null if there is no context, or while the system reports only one display.
     */
    public static Display getExternDisplay(){
		if(AppSettings.getContext() == null){
			return null;
		}
	    if (externDisplay == null) {
			DisplayManager displayManager = (DisplayManager) AppSettings.getContext().getSystemService(Context.DISPLAY_SERVICE);
            Display[] displayDevices = displayManager.getDisplays();
			if (displayDevices.length > 1) {
				externDisplay = displayDevices[1]; // 通常我们拿第一个外接显示的设备
				AppLog.logForClass(SysControlUtils.class, "getExternDisplay has externDisplay.");
			}
	    }
	    
	    return externDisplay;
	}
	
	public static String getModel(){
		return Build.MODEL;
	}
	
	/**
	 * Gives the intellyva version property on that OS and Build.DISPLAY everywhere else. It
	 * returns null before a context is set.
	 */
	public static String getSystemVersion(){
		if(AppSettings.getContext() == null){
			return null;
		}
		
		if(IntellyvaHelper.isIntellyvaOs()) {
			return SystemProps.getSystemProperty(AppSettings.getContext(), "ro.config.intellyva.version");
		}
		
		return Build.DISPLAY;
	}
	
	/**
	 * Turns the property string into a value cached in rotation. An empty or null string leaves
	 * rotation at -1, and -1 is returned.
	 */
	public static int getRotation(){
		if(rotation < 0) {
	        String strVal = Util.getRotation();
	        if(strVal != null && !strVal.isEmpty()) {
	            int nVal = SystemUtil.parseIntOr(strVal, 0);
	            // Positive values are mirrored: 90 becomes 270, 270 becomes 90, and 0 stays 0.
	            // Unparseable text is given 0 as the fallback, so it is stored as 0.
	            rotation = nVal > 0 ? (360 - nVal) : nVal;
	        }
		}
        
        return rotation;
	}
	
	/**
	 * The serial property read depends on the OS and chip: one key for intellyva, another for
	 * Mstar, and "ro.serialno" otherwise. It returns null without a context.
	 */
	public static String getSerialNumber() {
		if(AppSettings.getContext() == null) return null;
		
		String id = null;
		
		if(IntellyvaHelper.isIntellyvaOs()) {
			id = SystemProps.getSystemProperty(AppSettings.getContext(), "ro.boot.serialno");
		} else if(SysControlUtils.isMstar()) {
			id = SystemProps.getSystemProperty(AppSettings.getContext(), "mstar.deviceid");
		} else {
			id = SystemProps.getSystemProperty(AppSettings.getContext(), "ro.serialno");
		}

		return id;
	}

	public static boolean isAmlogic() {
		return matchesCpuModel(new String[]{"Amlogic"});
	}

	/**
	 * Whole-string, case-insensitive match of getCpuModel against each entry. A null array or a
	 * null CPU model gives false.
	 */
	public static boolean matchesCpuModel(String[] models) {
		if(models == null) return false;

		String cpuModel = getCpuModel();
		if(cpuModel == null) return false;

		boolean result = false;
		for (String model : models)
			if (cpuModel.equalsIgnoreCase(model)) {
				result = true;
				break;
			}

		return result;
	}

	public static boolean isBigfishOrHi3751() {
		String[] cpus = new String[] {
				"bigfish", "hi3751"
		};

		return matchesCpuModel(cpus);
	}

	public static boolean isHi3751() {
		String[] cpus = new String[] {
				"hi3751"
		};

		return matchesCpuModel(cpus);
	}

	public static boolean isMtk() {
		return matchesCpuModel(new String[]{"MT6572", "MT8735", "MT6735"});
	}

	public static boolean isMstar() {
		String[] cpus = new String[] {
				"napoli", "Monet", "Muji", "messi", "Madison", "Mooney", "M7221", "Mainz"
		};

		return matchesCpuModel(cpus);
	}

	/**
	 * Unlike matchesCpuModel, this and the two checks below look for a lower-case substring, so
	 * longer platform names still match.
	 */
	public static boolean isRk3288() {
		String cpuModel = getCpuModel();
		if(cpuModel == null) return false;

		if(cpuModel.toLowerCase().contains("rk3288")) {
			return true;
		}
		return false;
	}

	public static boolean isRk356() {
		String cpuModel = getCpuModel();
		if(cpuModel == null) return false;

		if(cpuModel.toLowerCase().contains("rk356")) {
			return true;
		}
		return false;
	}

	public static boolean isPioneer5() {
		String cpuModel = getCpuModel();
		if(cpuModel == null) return false;

		if(cpuModel.toLowerCase().contains("pioneer5_ad_lr")) {
			return true;
		}
		return false;
	}

	/**
	 * Each notify method sends one guarder broadcast carrying "hwType", which is the branch tag
	 * such as "Mstar", "SysUser", "Hi3751" or "XHZK", plus any extras the action needs.
	 */
	private static void notifyHwReboot(String ht) {
		Intent intent = new Intent("com.telridex.kirinsignage.ACT_NOTIFY_HW_RB");
		intent.putExtra("hwType", ht);

		BroadcastHelper.sendGuarderBroadcast(intent);
	}

	private static void notifyBacklight(String ht, boolean enabled) {
		Intent intent = new Intent("com.telridex.kirinsignage.ACT_NOTIFY_HW_DISABLE_BACKLIGHT");
		intent.putExtra("hwType", ht);
		intent.putExtra("enabled", enabled);

		BroadcastHelper.sendGuarderBroadcast(intent);
	}

	private static void notifySetTime(String ht, String time, String tz) {
		Intent intent = new Intent("com.telridex.kirinsignage.ACT_NOTIFY_HW_S_TIME");
		intent.putExtra("hwType", ht);
		intent.putExtra("time", time);
		intent.putExtra("zone", tz);

		BroadcastHelper.sendGuarderBroadcast(intent);
	}

	private static void notifyShutdown(String ht) {
		Intent intent = new Intent("com.telridex.kirinsignage.ACT_NOTIFY_HW_SD");
		intent.putExtra("hwType", ht);

		BroadcastHelper.sendGuarderBroadcast(intent);
	}

	private static void notifyStandby(String ht) {
		Intent intent = new Intent("com.telridex.kirinsignage.ACT_NOTIFY_HW_STANDBY");
		intent.putExtra("hwType", ht);

		BroadcastHelper.sendGuarderBroadcast(intent);
	}
	
	/**
	 * Runs reboot on the main looper after delayMillis. The context is kept alive until then.
	 */
	public static void rebootDelayed(final Context context, long delayMillis) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				reboot(context);
			}
		}, delayMillis);
	}

	/**
	 * Starts ACTION_REBOOT as an activity. This needs FLAG_ACTIVITY_NEW_TASK because the context
	 * may not be an activity.
	 */
	private static void rebootActivity(Context context) {
		Intent intent = new Intent(Intent.ACTION_REBOOT);
		intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Sends ACTION_REBOOT as a broadcast instead, with the same no-confirm extra plus the nowait,
	 * interval and window extras that sendShutdownBroadcast uses.
	 */
	private static void rebootBroadcast(Context context) {
		Intent intent = new Intent(Intent.ACTION_REBOOT);
		intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
		intent.putExtra("nowait", 1);
		intent.putExtra("interval", 1);
		intent.putExtra("window", 0);
		context.sendBroadcast(intent);
	}

	/**
	 * Same flow as restartService, but the start-activity class is launched 200 ms later. It does
	 * nothing if there is no context or no activity class.
	 */
	public static void restartActivity(final int nDelaySeconds) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (AppSettings.getContext() != null && ClientService.getStartActivityClass() != null) {
					if(Looper.myLooper() == null) {
						Looper.prepare();
					}

					long currMs = SystemClock.elapsedRealtime();
					AppLog.logForClass(SysController.class, "SysCtrl.rerunApp..." + currMs);
					RunStateReporter.queueRunState(0, "SysCtrl.rerunApp..." + SystemClock.elapsedRealtime(), -1);

					Intent mainIntent = new Intent(AppSettings.getContext(), ClientService.getStartActivityClass());

					// Same request code and flags as restartService, but an activity pending intent,
					// so a later call replaces only an earlier restartActivity relaunch.
					int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
					PendingIntent intent = PendingIntent.getActivity(AppSettings.getContext(), 123456, mainIntent, flags);
					AlarmManager alarmManager = (AlarmManager) AppSettings.getContext().getSystemService(Context.ALARM_SERVICE);
					alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 200, intent); //200ms after

					BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_FORCE_EXIT");
					// The delay is in milliseconds despite the parameter's name.
					SystemUtil.sleepQuietly(nDelaySeconds);

					// The process ends here. The scheduled pending intent relaunches the activity
					// afterwards.
					System.exit(0);
				}
			}
		});

		thread.start();
	}
}
