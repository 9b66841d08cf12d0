/*
 * Keeps the system media volume in line with a time-of-day schedule. loadVolumeConfig reads the
 * default volume and a JSON list of slots from settings. startVolumeSchedule calls it and then
 * polls getScheduledVolume once a second, passing the result to setSystemVolume. That method
 * changes the stream only when the value differs from currentVolume or a force flag is set.
 * Volumes are percent strings, and "-1" means leave the volume unchanged.
 */
package com.telridex.kissdk.helper;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.schedule.TimerConfig;
import com.telridex.kissdk.utils.SystemUtil;

import java.util.List;

public class VolumeHelper {

	/**
	 * Null until loadVolumeConfig parses a list; while it is null, the default volume is used.
	 */
	private static List<TimerConfig.VolumeSlot> volumeSchedules;
	private static String defaultVolume;
	/**
	 * Last volume string applied successfully. It is null until the first successful set, so that
	 * first set always goes through.
	 */
	private static String currentVolume;

	public static String getScheduledVolume() {

		if (volumeSchedules == null)
			return defaultVolume;

		long csecs = SystemUtil.getCurrentSeconds();

		String cvolume = defaultVolume;

		for (TimerConfig.VolumeSlot avol : volumeSchedules) {
			String startTime = avol.getStartTime();
			String endTime = avol.getEndTime();
			String volval = avol.getVolume();

			if (startTime == null || startTime.isEmpty() || endTime == null
					|| endTime.isEmpty() || volval == null || volval.isEmpty())
				continue;

			// Times are "HH:mm", so "08:30" gives 8*3600 + 30*60 = 30600 seconds. Parts that fail
			// to parse count as 0.
			String[] sts = startTime.split(":");
			String[] ets = endTime.split(":");

			if (sts == null || sts.length < 2 || ets == null || ets.length < 2)
				continue;
			try {
				int sh = SystemUtil.parseIntOr(sts[0], 0);
				int sm = SystemUtil.parseIntOr(sts[1], 0);
				long ssecs = sh * 60 * 60 + sm * 60;
				int eh = SystemUtil.parseIntOr(ets[0], 0);
				int em = SystemUtil.parseIntOr(ets[1], 0);
				long esecs = eh * 60 * 60 + em * 60;

				// The start is inclusive, the end exclusive, and the first matching slot wins. A
				// slot whose end is not after its start never matches.
				if (csecs >= ssecs && csecs < esecs) {
					cvolume = volval;
					break;
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return cvolume;
	}

	public static int getSystemVolumePercent() {
		AudioManager audioManager = (AudioManager)AppSettings.getContext().getSystemService(Context.AUDIO_SERVICE);

		int mi = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int ma = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The result is truncated, so 7 of a 15-step maximum gives 46.
		float vol = (float) mi / (float) ma;
		return (int) (vol * 100);
	}

	public static void loadVolumeConfig() {
		defaultVolume = AppSettings.getVolumeDefault();
		String volParms = AppSettings.getVolumeParams();
		Gson gson = new Gson();
		try {
			// If the JSON is malformed, the exception is logged and any earlier list stays in use.
			volumeSchedules = gson.fromJson(volParms,
					new TypeToken<List<TimerConfig.VolumeSlot>>() {
					}.getType());
		} catch (JsonSyntaxException e) {
			AppLog.logForClass(VolumeHelper.class, volParms);
			AppLog.printException(e);
		}
	}

	/**
	 * @return currentVolume
	 */
	public static String setSystemVolume(String vol, boolean force) {

		if (AppSettings.getContext() == null)
			return currentVolume;

		if (vol == null || vol.isEmpty()) {
			AppLog.logForClass(VolumeHelper.class, "setSystemVolumn...vol is NULL");
			return currentVolume;
		}

		if (!vol.equals("-1")) {
			// The volume is applied again when forced, when nothing has been applied yet, or when
			// the string has changed; "50" and "50%" count as different.
			if (force || currentVolume==null||!currentVolume.equals(vol)) {
				String cvol = currentVolume;
				AppLog.logForClass(VolumeHelper.class, "setSystemVolumn...vol:" + vol + ",CurrVolumn:" + cvol);
				boolean setted = setVolumeOnly(vol);
				if (setted) {
					currentVolume = vol;
				}
			}
		}

		return currentVolume;
	}

	/**
	 * @return 是否音量设定成功
	 */
	public static boolean setVolumeOnly(String vol) {
		if (vol == null || vol.equals("-1"))
			return false;

		// A trailing "%" is allowed, an unparseable number becomes 50, and anything outside 0 to
		// 100 is refused. For "60%" with a maximum of 15, the level set is (int)(15*0.6) = 9.
		vol = vol.replace("%", "");
		int vp = SystemUtil.parseIntOr(vol, 50);
		float fv = vp / 100f;

		if (fv < 0f || fv > 1f)
			return false;

		AudioManager audioManager = (AudioManager) AppSettings.getContext()
				.getSystemService(Context.AUDIO_SERVICE);
		int ma = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int volume = (int)((float) ma * fv);

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
		AppLog.logForClass(VolumeHelper.class, "setVolumeOnly...SET to "+fv);
		return true;
	}

	public static void startVolumeSchedule() {

		loadVolumeConfig();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String ctv = getScheduledVolume();
					AppLog.logForClass(VolumeHelper.class, "start...BEGIN...ctv="+ctv);
					while (RuntimeState.clientRunning) {
						if (!AppSettings.isHumanControlVolume()) {
							ctv = getScheduledVolume();
							if (ctv != null && ctv.length() > 0) {
								// During the first two minutes of uptime each tick forces the set,
								// so the schedule is applied even if currentVolume already
								// matches.
								boolean forceSet = SystemClock.uptimeMillis() < 2*60*1000;
								setSystemVolume(ctv, forceSet);
							}
						}
						Thread.sleep(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static void volumeDown(){
		AudioManager audioManager = (AudioManager) AppSettings.getContext()
				.getSystemService(Context.AUDIO_SERVICE);
		int direction = AudioManager.ADJUST_LOWER;
		audioManager.adjustVolume(direction, AudioManager.FLAG_SHOW_UI);
	}
	
	public static void volumeUp(){
		AudioManager audioManager = (AudioManager) AppSettings.getContext()
				.getSystemService(Context.AUDIO_SERVICE);
		int direction = AudioManager.ADJUST_RAISE;
		audioManager.adjustVolume(direction, AudioManager.FLAG_SHOW_UI);
	}
}
