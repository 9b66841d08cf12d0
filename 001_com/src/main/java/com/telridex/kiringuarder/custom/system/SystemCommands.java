/*
 * Static entry points that forward locale, APK install and uninstall, and theme requests to the
 * shared SystemInstaller singleton, passing MainService's application context where the installer
 * needs one. Each method returns without doing anything if getInstance gives null, and setLocale
 * also returns early for a null or empty language.
 */
package com.telridex.kiringuarder.custom.system;

import com.telridex.kiringuarder.MainService;

import java.util.Locale;

public class SystemCommands {

	/**
	 * 设置系统语言
	 * 
	 * @param language
	 *            语言 如en_US<br/>
	 * @param region
	 *            地区 ， 如:"CN"<br/>
	 * */
	public static void setLocale(String language, String region) {
		// An empty language would build a Locale with no language part, so the change is skipped
		// instead.
		if (language == null || language.isEmpty())
			return;
		SystemInstaller installer = SystemInstaller.getInstance();
		if (installer == null)
			return;
		// The region is passed to the Locale constructor unchecked.
		installer.updateLocale(new Locale(language, region));
	}

	public static void installApk(String filePath) {
		SystemInstaller installer = SystemInstaller.getInstance();
		if (installer == null)
			return;
		installer.installApk(MainService.getAppContext(), filePath);
	}

	public static void uninstallApk(String packageName) {
		SystemInstaller installer = SystemInstaller.getInstance();
		if (installer == null)
			return;
		installer.silentUninstall(MainService.getAppContext(), packageName);
	}

	/**
	 * @param themeIndex
	 *            0 rp, 1 square, 2 edu
	 * */
	public static void applyTheme(int themeIndex) {
		SystemInstaller installer = SystemInstaller.getInstance();
		if (installer == null)
			return;
		installer.applyTheme(MainService.getAppContext(), themeIndex);
	}

}
