/*
 * Static entry points that forward locale, theme, install and uninstall requests to the shared
 * SystemManager, using MainService's application context where one is needed.
 */
package com.telridex.kiringuarder.custom.system2;

import com.telridex.kiringuarder.MainService;

import java.util.Locale;

public class SystemOps {

	public static void setLocale(String language, String region) {
		// A null or empty language skips the update; region is passed on unchanged.
		if (language == null || language.isEmpty())
			return ;
		
		SystemManager manager = SystemManager.getInstance();
		if (manager == null)
			return;
		
		manager.updateLocale(new Locale(language, region));
	}
	
	public static void setTheme(int themeIndex) {
		SystemManager manager = SystemManager.getInstance();
		if (manager == null)
			return;
		
		manager.switchThemeIcon(MainService.getAppContext(), themeIndex);
	}
	
	public static void installApk(String apkPath) {
		SystemManager manager = SystemManager.getInstance();
		if (manager == null)
			return;
		
		// The result string from installPackage is discarded, and so is the one from
		// uninstallPackage below.
		manager.installPackage(MainService.getAppContext(), apkPath);
	}
	
	public static void uninstallApk(String packageName) {
		SystemManager manager = SystemManager.getInstance();
		if (manager == null)
			return;
		
		manager.uninstallPackage(MainService.getAppContext(), packageName);
	}
}
