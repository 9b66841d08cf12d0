/*
 * Computes the next scheduled power-on and power-off moments from the stored weekly timer
 * settings, then hands them to whichever power-timer mechanism the running hardware supports.
 * findNextBootTime and findNextShutdownTime each walk the week from today using getBootList or
 * getShutList. Those lists prefer the JSON weekly slots and fall back to the per-day slots that
 * saveTimerConfig writes. setTimingBootAndShutFromConfig feeds both results into
 * setTimingBootAndShut, which pads them to seconds, records shutdownTimeMillis and dispatches by
 * device identity to a vendor API, a broadcast, or AlarmManager alarms. enforceValidBootTime uses
 * the same lookups to detect that the device is running inside an off period, and then schedules a
 * shutdown three minutes out.
 */
package com.telridex.kissdk.tbd;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.telridex.kirinsignage.hwapi.DzApiProxy;
import com.telridex.kirinsignage.hwapi.FiseApi;
import com.telridex.kirinsignage.hwapi.JiuxinwDeviceApi;
import com.telridex.kirinsignage.hwapi.KonkaDevice;
import com.telridex.kirinsignage.hwapi.MdmDeviceApi;
import com.telridex.kirinsignage.hwapi.SeltetiaDeviceApi;
import com.telridex.kirinsignage.hwapi.RkDevice;
import com.telridex.kirinsignage.hwapi.SmdtDevice;
import com.telridex.kirinsignage.hwapi.XbhDevice;
import com.telridex.kirinsignage.hwapi.YsDevice;
import com.telridex.kirinsignage.hwapi.YxDevice;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.helper.OsdkCommands;
import com.telridex.kissdk.helper.RunStateReporter;
import com.telridex.kissdk.receiver.StandbyReceiver;
import com.telridex.kissdk.schedule.TimerConfig;
import com.telridex.kissdk.utils.DateUtils;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.ToastUtils;
import melvirex.Core.sysprop.SystemProps;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class TimingBootShutdown {

	/**
	 * Set by setTimingBootAndShutFromConfig to the same computed boot time as configuredBootTime,
	 * which may be null when no boot slot exists; enforceValidBootTime declares a local of the
	 * same name and does not touch this field.
	 */
	public static String currentBootTime = "";
	public static String configuredBootTime = "";

	/**
	 * Epoch millis of the shutdown time last passed to setTimingBootAndShut with enabled=true; 0
	 * when disabled or when the string fails to parse, and left unchanged when that method returns
	 * early.
	 */
	public static long shutdownTimeMillis;

	/**
	 * Both strings share the fixed-width yyyy-MM-dd HH:mm form, so text order is time order. If
	 * the next boot comes before the next shutdown, the device is between a shutdown and its boot
	 * and should be off. Example: next boot tomorrow 07:00 and next shutdown tomorrow 22:00 means
	 * tonight's shutdown has already passed.
	 */
	public static void enforceValidBootTime() {
		String currentBootTime = TimingBootShutdown.findNextBootTime();
		String currentShutTime = TimingBootShutdown.findNextShutdownTime();

		if (currentBootTime != null && currentShutTime != null) {
			if (currentBootTime.compareTo(currentShutTime) < 0) {
				// 强制关机
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Three minutes from now, formatted with seconds so no padding is needed; the boot
				// time is kept so the device still wakes at its slot, and restartNotPowerDown=true
				// keeps setTimingBootAndShut from requesting this check again.
				long newShutTimeMillis = System.currentTimeMillis() + 3 * 60000;
				String newShutTime = format.format(new Date(newShutTimeMillis));
				String nowStr = "Force shutdown because not in a valid boot time! shutdown time=" + newShutTime;
				ToastUtils.showToastMessage(nowStr);
				RunStateReporter.queueRunStateMessage(nowStr);
				setTimingBootAndShut(currentBootTime, newShutTime, true, true);
			}
		}
	}

	/**
	 * Returns the next boot slot as yyyy-MM-dd HH:mm, or null when no day of the week has any boot
	 * time. Slots are HH:mm strings compared as text, which matches clock order only for
	 * zero-padded values.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String findNextBootTime() {
		Calendar calendar = Calendar.getInstance();
		// The two-minute lead skips slots about to occur. Both the reference HH:mm and the weekday
		// come from this shifted calendar, so just before midnight the search starts on the next
		// day.
		calendar.add(Calendar.MINUTE, 2);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String nowDateTime = format.format(calendar.getTime());
		int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		currentDayOfWeek = DateUtils.toIsoDayOfWeek(currentDayOfWeek);

		int searchDay = currentDayOfWeek;
		ArrayList<String> searchList = new ArrayList<>();
		String targetTime = null;
		// On the starting day only a slot at or after the reference time counts; on any later day
		// the first, earliest slot is taken because the lists are sorted. Days advance and wrap
		// from 7 to 1, and coming back to the starting day ends the loop with null.
		do {
			searchList.clear();
			getBootList(searchDay, searchList);
			if (searchDay != currentDayOfWeek && searchList.size() > 0) {
				targetTime = searchList.get(0);
			} else {
				for (String timeStr : searchList) {
					if (timeStr.compareTo(nowDateTime) >= 0) {
						targetTime = timeStr;
						break;
					}
				}
			}
			if (targetTime == null || targetTime.isEmpty()) {
				searchDay++;
				if (searchDay > 7)
					searchDay = 1;
				if (searchDay == currentDayOfWeek) {
					targetTime = null;
					break;
				}
			}
		} while (targetTime == null || targetTime.isEmpty());

		// 一周内都没有更晚的时间时，取下周同一天的第一个时间
		boolean nextWeek = false;
		// Reached only after a full lap, so searchDay equals the starting day again; its earliest
		// slot is taken even if it lies before now, and nextWeek pushes it one week ahead.
		if (targetTime == null) {
			searchList.clear();
			getBootList(searchDay, searchList);
			if (searchList.size() > 0) {
				targetTime = searchList.get(0);
				nextWeek = true;
			}
		}

		if (targetTime != null && !targetTime.isEmpty()) {
			// Turns the weekday gap into a day offset on the shifted calendar. Example: starting
			// on day 5 and finding a slot on day 2 adds 7 - (5 - 2) = 4 days; the same day with
			// nextWeek adds 7.
			if (searchDay > currentDayOfWeek) {
				calendar.add(Calendar.DAY_OF_MONTH, searchDay - currentDayOfWeek);
			} else if (searchDay < currentDayOfWeek) {
				calendar.add(Calendar.DAY_OF_MONTH, 7 - (currentDayOfWeek - searchDay));
			} else if (nextWeek) {
				calendar.add(Calendar.DAY_OF_MONTH, 7);
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			return dateFormat.format(calendar.getTime()) + " " + targetTime;
		} else {
			return null;
		}
	}

	/**
	 * Same search as findNextBootTime but over shutdown slots from getShutList; returns yyyy-MM-dd
	 * HH:mm or null.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String findNextShutdownTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MINUTE, 2);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String nowDTStr = format.format(calendar.getTime());
		int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		currentDayOfWeek = DateUtils.toIsoDayOfWeek(currentDayOfWeek);

		int searchDay = currentDayOfWeek;
		ArrayList<String> searchList = new ArrayList<>();
		String targetTime = null;
		do {
			searchList.clear();
			getShutList(searchDay, searchList);
			if (searchDay != currentDayOfWeek && searchList.size() > 0) {
				targetTime = searchList.get(0);
			} else {
				for (String timeStr : searchList) {
					if (timeStr.compareTo(nowDTStr) >= 0) {
						targetTime = timeStr;
						break;
					}
				}
			}

			if (targetTime == null || targetTime.isEmpty()) {
				searchDay++;
				if (searchDay > 7)
					searchDay = 1;
				if (searchDay == currentDayOfWeek) {
					targetTime = null;
					break;
				}
			}
		} while (targetTime == null || targetTime.isEmpty());

		// 一周内都没有更晚的时间时，取下周同一天的第一个时间
		boolean nextWeek = false;
		if (targetTime == null) {
			searchList.clear();
			getShutList(searchDay, searchList);
			if (searchList.size() > 0) {
				targetTime = searchList.get(0);
				nextWeek = true;
			}
		}

		if (targetTime != null && !targetTime.isEmpty()) {
			if (searchDay > currentDayOfWeek) {
				calendar.add(Calendar.DAY_OF_MONTH, searchDay - currentDayOfWeek);
			} else if (searchDay < currentDayOfWeek) {
				calendar.add(Calendar.DAY_OF_MONTH, 7 - (currentDayOfWeek - searchDay));
			} else if (nextWeek) {
				calendar.add(Calendar.DAY_OF_MONTH, 7);
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			return dateFormat.format(calendar.getTime()) + " " + targetTime;
		} else {
			return null;
		}
	}

	/**
	 * Clears and refills the passed-in list, which is also the return value, with the day's
	 * shutdown times sorted ascending. The JSON weekly slots apply only when the selected-day list
	 * names this day, and the same slot list then serves every selected day.
	 */
	private static ArrayList<String> getShutList(int searchDay, ArrayList<String> shutList) {
		shutList.clear();
		Gson gson = new Gson();
		String week_params = AppSettings.getTurnOffTimeWeekParams();
		String selected = AppSettings.getTurnOffTimeSelectWeekParams();
		if (selected != null && !selected.isEmpty() && week_params != null && !week_params.isEmpty()) {
			// Wrapping both sides in commas makes each entry match exactly, so day 1 does not
			// match an entry such as 11.
			if (("," + selected + ",").contains("," + searchDay + ",")) {
				try {
					List<TimerConfig.TimeSlot> openSlots = gson.fromJson(week_params,
							new TypeToken<List<TimerConfig.TimeSlot>>() {
							}.getType());
					for (TimerConfig.TimeSlot slot : openSlots) {
						String offTimes = slot.getOffTime();
						if (offTimes != null && !offTimes.isEmpty()) {
							shutList.add(offTimes);
						}
					}
				} catch (JsonSyntaxException e) {
				}
			}
		}
		// The fallback runs when the JSON path gave nothing: the day is not selected, the settings
		// are empty, or the JSON is malformed and the empty catch swallowed it. It reads up to
		// five per-day slots, each used only if enabled and non-empty.
		if (shutList.size() <= 0) {
			for (int i = 0; i < 5; i++) {
				if (AppSettings.isWxOnOffEnabled(searchDay, i + 1)) {
					String t = AppSettings.getWxOffTime(searchDay, i + 1);
					if (t != null && !t.equals("")) {
						shutList.add(t);
					}
				}
			}
		}
		// Plain text order of HH:mm values; a null pair compares equal, though the code above
		// never adds nulls.
		Collections.sort(shutList, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				if (lhs != null && rhs != null) {
					return lhs.compareTo(rhs);
				} else {
					return 0;
				}
			}
		});
		return shutList;
	}

	/**
	 * Mirror of getShutList for boot times: same JSON source and day selection but reading each
	 * slot's on time, with the same per-day fallback and ascending sort.
	 */
	private static ArrayList<String> getBootList(int searchDay, ArrayList<String> bootList) {
		bootList.clear();
		Gson gson = new Gson();
		String week_params = AppSettings.getTurnOffTimeWeekParams();
		String selected = AppSettings.getTurnOffTimeSelectWeekParams();
		if (selected != null && !selected.isEmpty() && week_params != null && !week_params.isEmpty()) {
			if (("," + selected + ",").contains("," + searchDay + ",")) {
				try {
					List<TimerConfig.TimeSlot> openSlots = gson.fromJson(week_params,
							new TypeToken<List<TimerConfig.TimeSlot>>() {
							}.getType());
					for (TimerConfig.TimeSlot slot : openSlots) {
						String onTimes = slot.getOnTime();
						if (onTimes != null && !onTimes.equals("")) {
							bootList.add(onTimes);
						}
					}
				} catch (JsonSyntaxException e) {
				}
			}
		}
		if (bootList.size() <= 0) {
			for (int i = 0; i < 5; i++) {
				if (AppSettings.isWxOnOffEnabled(searchDay, i + 1)) {
					String t = AppSettings.getWxOnTime(searchDay, i + 1);
					if (t != null && !t.isEmpty()) {
						bootList.add(t);
					}
				}
			}
		}
		Collections.sort(bootList, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				if (lhs != null && rhs != null) {
					return lhs.compareTo(rhs);
				} else {
					return 0;
				}
			}
		});
		return bootList;
	}

	/**
	 * Passes the schedule to a separate component by broadcast instead of calling hardware here;
	 * hwType tells the receiver which board family's protocol applies, and the times already carry
	 * seconds.
	 */
	private static void notifyHwRelatedTbd(String hwType, String ontime, String offtime, boolean enabled) {
		AppLog.logForClass(TimingBootShutdown.class,
				"setTbd...notifyHwRelatedTbd.ontime=" + ontime + ",offtime=" + offtime + ",enabled=" + enabled);
		Intent it = new Intent("com.telridex.kirinsignage.ACT_NOTIFY_HW_RELATED_TBD");
		it.putExtra("hwType", hwType);
		it.putExtra("bootTime", ontime);
		it.putExtra("shutTime", offtime);
		it.putExtra("enabled", enabled);
		BroadcastHelper.sendIncludingBackground(it);
	}

	/**
	 * 通用设置
	 *
	 * @param ontime              开机时间
	 * @param offtime             关机时间
	 * @param enabled             是否启用定时开关机
	 * @param restartNotPowerDown 为true时不发送有效开机时间检查
	 */
	@SuppressLint("SimpleDateFormat")
	public static void setTimingBootAndShut(String ontime, String offtime, boolean enabled, boolean restartNotPowerDown) {
		// A DisableTBD setting of "1" makes the whole method a no-op, including the
		// shutdownTimeMillis update and the check broadcast at the end.
		String DisableTBD = AppSettings.getSettingValue("DisableTBD", "");
		if ("1".equals(DisableTBD)) {
			AppLog.logForClass(TimingBootShutdown.class, "setTimingBootAndShut...DisableTBD=1");
			return;
		}
		AppLog.logForClass(TimingBootShutdown.class, "setTimingBootAndShut...ontime=" + ontime + ",offtime=" + offtime + ",enabled=" + enabled);

		// Missing times also return early, leaving shutdownTimeMillis and any device schedule as
		// they were.
		if (ontime == null || offtime == null || ontime.equals("") || offtime.equals("")) {
			return;
		}

		// Sixteen characters is the yyyy-MM-dd HH:mm form that the find methods return; appending
		// seconds yields the pattern parsed below and by the device handlers.
		if (ontime.length() == 16) {
			ontime += ":00";
		}
		if (offtime.length() == 16) {
			offtime += ":00";
		}

		if (enabled) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// A parse failure leaves 0 here, which also suppresses the delayed message 106
				// further down.
				shutdownTimeMillis = format.parse(offtime).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
				shutdownTimeMillis = 0;
			}
			RunStateReporter.queueRunStateMessage("Set boot and shut time to: boot=" + ontime + ", shutdown=" + offtime);
		} else {
			shutdownTimeMillis = 0;
			RunStateReporter.queueRunStateMessage("Disabled timing boot and shutdown");
		}

		String brand = SysControlUtils.getDevice();
		String model = SysControlUtils.getModel();
		String sdkversion = SysControlUtils.getCpuModel();
		String kversion = SystemProps.getSystemProperty(AppSettings.getContext(), "ro.kversion");
		String boardType = AppSettings.readSetting("BoardType", "", "");

		// FalseShutdown selects the soft-standby path regardless of hardware. The delayed message
		// 106 is scheduled only for a shutdown still in the future, with the remaining
		// milliseconds divided down to seconds; for example, 90000 ms gives 90.
		if ("1".equals(AppSettings.readSetting("FalseShutdown", "", "0"))) {
			// 软关机
			if (shutdownTimeMillis > 0 && shutdownTimeMillis > System.currentTimeMillis()) {
				int delay = (int) (shutdownTimeMillis - System.currentTimeMillis());
				BroadcastHelper.sendMessageDelay(106, (int) (delay / 1000));
			}
			setFalseShutdown(ontime, offtime, enabled);
		} else {
			// Boards matched here all use the OSDK power timer and get the same delayed message
			// 106 as the soft-shutdown path.
			if (OsdkCommands.isCdOpenApiSupported() || boardType.startsWith("OSDK") || "opoo".equalsIgnoreCase(brand)
					|| "opoo".equalsIgnoreCase(model) ||
					"opoo".equalsIgnoreCase(SystemProps.getSystemProperty(AppSettings.getContext(), "ro.opoo"))
					|| "vishow".equalsIgnoreCase(SystemProps.getSystemProperty(AppSettings.getContext(), "ro.product.vishow"))
					|| "octopus-f1".equalsIgnoreCase(brand) || "RR3183".equalsIgnoreCase(model)
					|| "RR3183".equalsIgnoreCase(brand) || "KL01".equalsIgnoreCase(kversion)
					|| "TVI3001U".equalsIgnoreCase(model) || "almond".equalsIgnoreCase(brand)) {
				if (shutdownTimeMillis > 0 && shutdownTimeMillis > System.currentTimeMillis()) {
					int delay = (int) (shutdownTimeMillis - System.currentTimeMillis());
					BroadcastHelper.sendMessageDelay(106, (int) (delay / 1000));
				}
				OsdkCommands.setPowerOnOffTimer(ontime, offtime, enabled);
			} else {
				// The remaining branches are tried in order and the first match wins. A device
				// matching several tests goes to the earliest one, so reordering branches changes
				// which handler it gets.
				if (SmdtDevice.detectDevice()) {
					SmdtDevice.setPowerSchedule(ontime, offtime, enabled);
				} else if (YsDevice.isYs()) {
					YsDevice.setTbd(ontime, offtime, enabled);
				} else if ("wing-mbox203".equalsIgnoreCase(brand) || "fiber-a31st".equalsIgnoreCase(brand)
						|| (("mars-ml220".equalsIgnoreCase(brand)) && "Allwinner".equalsIgnoreCase(model))
						|| "DS830".equalsIgnoreCase(model) || "DS83X".equalsIgnoreCase(model)
						|| ("3280".equalsIgnoreCase(model) && "rk3288".equalsIgnoreCase(brand))) {
					notifyHwRelatedTbd("SMDT", ontime, offtime, enabled);
				} else if ("ZY_rk30sdk".equalsIgnoreCase(model) || "ZY_rksdk".equalsIgnoreCase(model)
						|| "RR3181".equalsIgnoreCase(model) || "RR3281".equalsIgnoreCase(model)) {
					notifyHwRelatedTbd("ZY3188", ontime, offtime, enabled);
				} else if ("ZK-R323".equalsIgnoreCase(model) || "ZK-R321".equalsIgnoreCase(model)
						|| "ZK-R322".equalsIgnoreCase(model) || boardType.startsWith("XHZK")) {
					notifyHwRelatedTbd("XHZK", ontime, offtime, enabled);
				} else if ("sugar-ad102".equalsIgnoreCase(brand)
						|| (("mars-ml220".equalsIgnoreCase(brand)) && "Softwinner".equalsIgnoreCase(model))
						|| "AD320".equalsIgnoreCase(model) || "AD320".equalsIgnoreCase(brand)
						|| "AD322".equalsIgnoreCase(model) || "AD322".equalsIgnoreCase(brand)
						|| "DOTPO14".equalsIgnoreCase(model) || "AD582".equalsIgnoreCase(brand)
						|| "AD586".equalsIgnoreCase(brand) || "AD588".equalsIgnoreCase(brand)
						|| "AD588".equalsIgnoreCase(model) || "octopus-uarmmid".equalsIgnoreCase(brand)) {
					notifyHwRelatedTbd("Maide", ontime, offtime, enabled);
				} else if ("M1".equalsIgnoreCase(model) && "RK30board".equalsIgnoreCase(sdkversion)) {
					setTbd56iqBC(ontime, offtime, enabled);
				} else if ("sk-a20c".equalsIgnoreCase(brand)) {
					setTbdForSYA20(ontime, offtime, enabled);
				} else if ("56iqDS".equalsIgnoreCase(brand) || "56iqDS".equalsIgnoreCase(model)
						|| "YoungFeel".equalsIgnoreCase(brand) || "RR3182".equalsIgnoreCase(brand)
						|| "RR3182".equalsIgnoreCase(model) || "TSG81".equalsIgnoreCase(brand)
						|| "Hsi618".equalsIgnoreCase(brand) || "Hsi618".equalsIgnoreCase(model)
						|| SysControlUtils.matchesBuildDisplay("Z19") || "LKS".equalsIgnoreCase(model) || "56iqDS".equalsIgnoreCase(boardType)) {
					setTbd56iqBC(ontime, offtime, enabled);
				} else if ("sugar-ref001".equalsIgnoreCase(brand)) {
					setTbdByWakeup(ontime, offtime, enabled);
				} else if ("sugar-adtv".equalsIgnoreCase(brand) || "yisheng".equalsIgnoreCase(brand)) {
					YsDevice.setTbdForYs(ontime, offtime, enabled);
				} else if ("RR6401".equalsIgnoreCase(model)) {
					notifyHwRelatedTbd("RRA64", ontime, offtime, enabled);
				} else if ("cv6a338_base".equalsIgnoreCase(brand)
						|| ("philips_is".equalsIgnoreCase(brand) && "TV338".equalsIgnoreCase(model)))
				{
					setTbdByWakeup(ontime, offtime, enabled);
				} else if (MdmDeviceApi.isRpBoard()) {
					MdmDeviceApi.setTimer(ontime, offtime, enabled);
				} else if (DzApiProxy.isDz982Device()) {
					DzApiProxy.setTbd(ontime, offtime, enabled);
				} else if (XbhDevice.isXbh()) {
					XbhDevice.setPowerSchedule(ontime, offtime, enabled);
				} else if (FiseApi.isFiseDevice()) {
					FiseApi.setPowerTiming(ontime, offtime, enabled);
				} else if (JiuxinwDeviceApi.isJiuxinw()) {
					JiuxinwDeviceApi.setTimer(ontime, offtime, enabled);
				} else if (RkDevice.isYx()) {
					RkDevice.setTbd(ontime, offtime, enabled);
				} else if (YxDevice.isYx2()) {
					YxDevice.setTbd(ontime, offtime, enabled);
				} else if (KonkaDevice.isXiaojiaCustomer()) {
					KonkaDevice.setTbd(ontime, offtime, enabled);
				} else if (SeltetiaDeviceApi.isSeltetia()) {
					SeltetiaDeviceApi.setTimer(ontime, offtime, enabled);
				} else {
					if (SysControlUtils.isCvteDevice() || brand.startsWith("CVTE_Hi3751V530")) {

					}
					// Any device not matched above falls back to AlarmManager wake-up alarms
					// delivered to StandbyReceiver.
					setTbdByWakeup(ontime, offtime, enabled);
				}
			}
		}
		// The check is requested only for enabled schedules; enforceValidBootTime passes
		// restartNotPowerDown=true, so its own forced shutdown does not trigger another request.
		if (enabled && !restartNotPowerDown) {
			// 检查当前是否处于有效开机时间
			BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_CHECK_VALID_BOOT_TIME");
		}
	}

	/**
	 * 设置定时开关机
	 */
	public static void setTimingBootAndShutFromConfig() {
		// Both values are yyyy-MM-dd HH:mm or null and are computed independently, so the boot may
		// fall before or after the shutdown.
		String nextBootTime = findNextBootTime();
		String nextShutdownTime = findNextShutdownTime();

		AppLog.logForClass(TimingBootShutdown.class,"setTimingBootAndShutFromConfig...shut:" + nextShutdownTime + ", boot:" + nextBootTime);

		// Both fields get the computed boot time, null included, before any early return inside
		// setTimingBootAndShut.
		currentBootTime = nextBootTime;
		configuredBootTime = nextBootTime;

		// Scheduling needs both times. If either is missing, the feature is marked off and fixed
		// placeholder times are sent with enabled=false, so setTimingBootAndShut passes its empty
		// check and forwards the disable to the device handler.
		if (nextBootTime != null && nextShutdownTime != null && !nextBootTime.equals("") && !nextShutdownTime.equals("")) {
			AppSettings.setTurnOffEnabled(true);
			setTimingBootAndShut(nextBootTime, nextShutdownTime, true, false);
		} else {
			AppSettings.setTurnOffEnabled(false);
			setTimingBootAndShut("2000-01-01 06:00:00", "2099-12-31 23:59:59", false, false);
		}
	}

	/**
	 * Both alarms are cancelled before either is set, so enabled=false leaves no pending alarm and
	 * each call replaces the previous pair. Request codes 0 and 10 with distinct actions keep the
	 * wake and standby PendingIntents apart.
	 */
	public static void setTbdByWakeup(String ontime, String offtime, boolean enabled) {
		AppLog.logForClass(TimingBootShutdown.class, "setTbdByWakeup...enabled:" + enabled + ",ontime:" + ontime + ",offtime:" + offtime);
		Context context = AppSettings.getContext();
		if (context == null) {
			return;
		}
		int flagIntent = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		Intent intent = new Intent(context, StandbyReceiver.class);
		intent.setAction("com.telridex.kirinsignage.ACT_SYS_WAKEUP");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, flagIntent);

		Intent intent2 = new Intent(context, StandbyReceiver.class);
		intent2.setAction("com.telridex.kirinsignage.ACT_SYS_STANDBY");
		PendingIntent pi2 = PendingIntent.getBroadcast(context, 10, intent2, flagIntent);

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
		am.cancel(pi2);

		long ontimemillis = DateUtils.timeUntil(ontime);
		// Each alarm is set only when timeUntil is not negative for its own time, so one alarm can
		// be set while the other is skipped.
		if (enabled && ontimemillis >= 0) {
			am.set(AlarmManager.RTC_WAKEUP, DateUtils.parseDateTimeToMillis(ontime), pi);
		}

		long offTimemillis = DateUtils.timeUntil(offtime);
		if (enabled && offTimemillis >= 0) {
			am.set(AlarmManager.RTC_WAKEUP, DateUtils.parseDateTimeToMillis(offtime), pi2);
		}
	}

	/**
	 * Same cancel-then-set alarm scheme as setTbdByWakeup but with the false-wakeup and
	 * false-standby actions. Because the actions differ, these PendingIntents do not match the
	 * ones setTbdByWakeup creates, despite the same request codes.
	 */
	public static void setFalseShutdown(String ontime, String offtime, boolean enabled) {
		AppLog.logForClass(TimingBootShutdown.class,"setFalseShutdown...enabled:" + enabled + ",ontime:" + ontime + ",offtime:" + offtime);
		Context context = AppSettings.getContext();
		if (context == null) {
			return;
		}
		int flagIntent = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		Intent intent = new Intent(context, StandbyReceiver.class);
		intent.setAction("com.telridex.kirinsignage.ACT_FALSE_WAKEUP");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, flagIntent);

		Intent intent2 = new Intent(context, StandbyReceiver.class);
		intent2.setAction("com.telridex.kirinsignage.ACT_FALSE_STANDBY");
		PendingIntent pi2 = PendingIntent.getBroadcast(context, 10, intent2, flagIntent);

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
		am.cancel(pi2);

		long ontimemillis = DateUtils.timeUntil(ontime);
		if (enabled && ontimemillis >= 0) {
			am.set(AlarmManager.RTC_WAKEUP, DateUtils.parseDateTimeToMillis(ontime), pi);
		}

		long offTimemillis = DateUtils.timeUntil(offtime);
		if (enabled && offTimemillis >= 0) {
			am.set(AlarmManager.RTC_WAKEUP, DateUtils.parseDateTimeToMillis(offtime), pi2);
		}
	}

	/**
	 * 保存定时开关机配置：100为每日通用时段，1~7为星期时段
	 */
	public static void saveTimerConfig(String ontime, String offtime, List<TimerConfig.TimeSlot> timeSlots, boolean enabled,
			String weekParams, String selectedDays) {
		// Slot group 100 holds the daily defaults. A single ontime/offtime pair with no slot list
		// fills slot 1 and disables slots 2 to 5; with no list and no ontime, the defaults are
		// left unchanged.
		if ((timeSlots == null || timeSlots.isEmpty()) && ontime != null && !ontime.isEmpty()) {
			AppSettings.setWxOnTime(100, 1, ontime);
			AppSettings.setWxOffTime(100, 1, offtime);
			AppSettings.setWxOnOffEnabled(100, 1, enabled);
			for (int i = 2; i <= 5; i++) {
				AppSettings.setWxOnOffEnabled(100, i, false);
			}
		} else if (timeSlots != null && !timeSlots.isEmpty()) {
			// All five default slots are disabled first, then up to five list entries are written
			// at matching positions. An entry missing either time leaves its slot disabled, so
			// gaps can appear: three entries with the second incomplete enable slots 1 and 3.
			for (int i = 1; i <= 5; i++) {
				AppSettings.setWxOnOffEnabled(100, i, false);
			}
			for (int i = 0; i < timeSlots.size() && i < 5; i++) {
				String onTime = timeSlots.get(i).getOnTime();
				String offTime = timeSlots.get(i).getOffTime();
				if (onTime != null && !onTime.isEmpty() && offTime != null && !offTime.isEmpty()) {
					AppSettings.setWxOnTime(100, i + 1, timeSlots.get(i).getOnTime());
					AppSettings.setWxOffTime(100, i + 1, timeSlots.get(i).getOffTime());
					AppSettings.setWxOnOffEnabled(100, i + 1, enabled);
				}
			}
		}

		List<TimerConfig.TimeSlot> weekSlots = null;
		if (selectedDays != null && !selectedDays.isEmpty() && weekParams != null && !weekParams.isEmpty()) {
			Gson gson = new Gson();
			// A parse failure is logged and leaves weekSlots null, so every day then copies the
			// defaults below.
			try {
				weekSlots = gson.fromJson(weekParams, new TypeToken<List<TimerConfig.TimeSlot>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				AppLog.logForClass(TimingBootShutdown.class, weekParams);
				AppLog.printException(e);
			}
		}

		// All seven days are rewritten. Selected days get the weekly slots; every other day copies
		// all five default slots with their enabled flags, and that is what the per-day fallback
		// in getBootList and getShutList reads.
		for (int day = 1; day <= 7; day++) {
			if (weekSlots != null && weekSlots.size() > 0 && ("," + selectedDays + ",").contains("," + day + ",")) {
				for (int i = 0; i < weekSlots.size() && i < 5; i++) {
					AppSettings.setWxOnTime(day, i + 1, weekSlots.get(i).getOnTime());
					AppSettings.setWxOffTime(day, i + 1, weekSlots.get(i).getOffTime());
					AppSettings.setWxOnOffEnabled(day, i + 1, enabled);
				}
				// Disables the slots past the list. Example: two weekly slots write positions 1
				// and 2, then this disables 3 to 5; with five or more slots this loop does
				// nothing.
				for (int i = weekSlots.size() + 1; i <= 5; i++) {
					AppSettings.setWxOnOffEnabled(day, i, false);
				}
			} else {
				// 未单独配置的日期沿用每日通用时段
				for (int i = 1; i <= 5; i++) {
					AppSettings.setWxOnTime(day, i, AppSettings.getWxOnTime(100, i));
					AppSettings.setWxOffTime(day, i, AppSettings.getWxOffTime(100, i));
					AppSettings.setWxOnOffEnabled(day, i, AppSettings.isWxOnOffEnabled(100, i));
				}
			}
		}
	}

	/**
	 * Both times must parse even when disabled; a parse failure prints the stack trace and sends
	 * nothing. Each array holds year, month, day, hour and minute, with Calendar's zero-based
	 * month shifted to 1..12, or all zeros when disabled.
	 */
	private static void setTbd56iqBC(String ontime, String offtime, boolean enabled) {
		AppLog.logForClass(TimingBootShutdown.class, "setTbd56iqBC.ontime=" + ontime + ",offtime=" + offtime + ",enabled=" + enabled);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(format.parse(offtime));
			int[] offTime = {enabled ? calendar.get(Calendar.YEAR) : 0, enabled ? calendar.get(Calendar.MONTH) + 1 : 0, enabled ? calendar.get(Calendar.DAY_OF_MONTH) : 0, enabled ? calendar.get(Calendar.HOUR_OF_DAY) : 0, enabled ? calendar.get(Calendar.MINUTE) : 0};

			calendar.setTime(format.parse(ontime));
			int[] onTime = {enabled ? calendar.get(Calendar.YEAR) : 0, enabled ? calendar.get(Calendar.MONTH) + 1 : 0, enabled ? calendar.get(Calendar.DAY_OF_MONTH) : 0, enabled ? calendar.get(Calendar.HOUR_OF_DAY) : 0, enabled ? calendar.get(Calendar.MINUTE) : 0};

			Intent it2 = new Intent("android.56iq.intent.action.setpoweronoff");
			it2.putExtra("timeon", onTime);
			it2.putExtra("timeoff", offTime);
			it2.putExtra("enable", enabled);
			BroadcastHelper.sendIncludingBackground(it2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends only hour and minute, so the receiver gets a time of day without a date. No enable
	 * extra is sent; a disabled schedule goes out as two all-zero arrays, and a parse failure
	 * sends nothing.
	 */
	private static void setTbdForSYA20(String ontime, String offtime, boolean enabled) {
		AppLog.logForClass(TimingBootShutdown.class,"setTbdForSYA20.ontime=" + ontime + ",offtime=" + offtime + ",enabled=" + enabled);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(format.parse(offtime));
			int[] offTime = {enabled ? calendar.get(Calendar.HOUR_OF_DAY) : 0, enabled ? calendar.get(Calendar.MINUTE) : 0};

			calendar.setTime(format.parse(ontime));
			int[] onTime = {enabled ? calendar.get(Calendar.HOUR_OF_DAY) : 0, enabled ? calendar.get(Calendar.MINUTE) : 0};

			Intent it2 = new Intent("com.devicecontrol.power");
			it2.putExtra("poweron", onTime);
			it2.putExtra("poweroff", offTime);
			BroadcastHelper.sendIncludingBackground(it2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
