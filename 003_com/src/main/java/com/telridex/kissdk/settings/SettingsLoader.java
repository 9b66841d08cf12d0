package com.telridex.kissdk.settings;

import com.telridex.kirinsignage.hwapi.DzApiProxy;
import com.telridex.kirinsignage.hwapi.MdmDeviceApi;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.helper.BacklightHelper;
import com.telridex.kissdk.helper.VolumeHelper;
import com.telridex.kissdk.hwcontrol.system.HwSystemControl;

public class SettingsLoader
{
	/**
	 * Applies a Settings2 JSON. Null, empty or unparsable input is only logged and changes
	 * nothing.
	 */
	public static void apply(String json)
	{
		AppLog.logForClass(SettingsLoader.class, "setFromJson...json=" + json);
		Settings2 settings2 = Settings2.fromJson(json);
		if (settings2 == null)
		{
			AppLog.logForClass(SettingsLoader.class, "setFromJson...fromJson ERROR...json=" + json);
			return;
		}
		
		// Backlight and volume are always applied, even when those fields are missing. The
		// human-control flag is set before each of the two calls.
		AppSettings.setHumanControlBacklight(true);
		BacklightHelper.setBacklight(settings2.getBlight());
		AppSettings.setHumanControlVolume(true);
		VolumeHelper.setSystemVolume(settings2.getVolume(), true);
		// Language and time zone change only when given, through the first platform API that
		// matches. On any other device they are ignored.
		if (settings2.getLang() != null && !settings2.getLang().isEmpty())
		{
			if (MdmDeviceApi.isRpBoard())
			{
				MdmDeviceApi.setLanguage2(settings2.getLang(), settings2.getCountry());
			}
			else if(HwSystemControl.isSugarcaneBuild())
			{
				HwSystemControl.setLanguage(settings2.getLang(), settings2.getCountry());
			}
			else if (DzApiProxy.isDz982Device())
			{
				DzApiProxy.setLanguage(settings2.getLang(), settings2.getCountry());
			}
		}
		
		if (settings2.getTzone() != null && !settings2.getTzone().isEmpty())
		{
			if (MdmDeviceApi.isRpBoard())
			{
				MdmDeviceApi.setTimezone(settings2.getTzone());
			}
			else if(HwSystemControl.isSugarcaneBuild())
			{
				HwSystemControl.setTimeZone(settings2.getTzone());
			}
			else if (DzApiProxy.isDz982Device())
			{
				DzApiProxy.setTimezone(settings2.getTzone());
			}
		}
	}
}
