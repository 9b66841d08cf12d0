/*
 * Reaches hidden Android platform calls through reflection to set system properties, install and
 * uninstall packages, and push a new locale into the global configuration. applyTheme maps a theme
 * index to a class name and a theme name, announces the choice by broadcast, and records it both
 * in Settings.System and as system properties. Reflection failures are caught inside each method
 * and printed or returned, so callers get no exception. The only instance is created eagerly in a
 * static field.
 */
package com.telridex.kiringuarder.custom.system;

import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;

import com.telridex.kiringuarder.AppLog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class SystemInstaller {
	private final static String tag = "b";
	/**
	 * Built during class initialisation, so getInstance never returns null.
	 */
	private final static SystemInstaller instance = new SystemInstaller();

	public static SystemInstaller getInstance() {
		return instance;
	}

	public static void setSystemProperty(String key, String value) {
		try {
			Class<?> classType = Class.forName("android.os.SystemProperties");
			Method method = classType
					.getMethod("set", String.class, String.class);
			// set is static, so the receiver passed to invoke is ignored. Any failure, such as a
			// missing class or method or a rejected write, is printed and swallowed.
			method.invoke(classType, key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 静默安装 */
	public String installApk(Context context, String filePath) {
		try {
			PackageManager pm = context.getPackageManager();
			Class<?> clazz = pm.getClass();
			Class<?> cbClazz = Class.forName("android.app.PackageInstallObserver");
			Constructor<?> constructor = cbClazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			// The observer is built through its no-argument constructor and passed as the callback
			// parameter of installPackage.
			Object packageInstallObserver = constructor.newInstance();
			Method method = clazz.getDeclaredMethod("installPackage",
					Uri.class, cbClazz, int.class, String.class);
			method.setAccessible(true);
			// "success" means only that the reflective call returned without throwing; any other
			// outcome comes back as the exception's toString.
			method.invoke(pm, Uri.fromFile(new File(filePath)),
					packageInstallObserver, 2, null);
			return "success";
		} catch (Exception e) {
			e.printStackTrace();
			return e.toString();
		}
	}

	/**
	 * An index other than 1 or 2 keeps the index-0 values, so 5 gives the same class and name as
	 * 0.
	 */
	public void applyTheme(Context context, int theme_index) {
		String theme_class = "com.qcx.edu.rp.theme.RpProxyTheme";
		String theme_name="rp_theme";
		if (theme_index == 0) {
			theme_class = "com.qcx.edu.rp.theme.RpProxyTheme";
			theme_name="rp_theme";
		} else if (theme_index == 1) {
			theme_class = "com.qcx.edu.square.theme.SquareProxyTheme";
			theme_name="square_theme";
		} else if (theme_index == 2) {
			theme_class = "com.fqcx.edu.launcher.theme.EduProxyTheme";
			theme_name="edu_theme";
		}
		Intent intent = new Intent();
		intent.setAction("com.rp.action.changeThemIcon");
		intent.putExtra("icon_location", 1);
		intent.putExtra("theme_class", theme_class);
		// The broadcast goes out first; the Settings.System entries and system properties below
		// record the same class, with the name alongside.
		context.sendBroadcast(intent);

		Settings.System.putInt(context.getContentResolver(), "theme_icon_select", 0);
		Settings.System.putString(context.getContentResolver(), "theme_class",theme_class);
		Settings.System.putString(context.getContentResolver(), "theme_name", theme_name);

		setSystemProperty("rp.theme.class", theme_class);
		setSystemProperty("persist.rp.theme.name", theme_name);

	}

	public void updateLocale(Locale locale) {
		try {
			Class<?> classIActMag = Class.forName("android.app.IActivityManager");
			Class<?> classActMagNat = Class.forName("android.app.ActivityManagerNative");
			Method methodGetDefault = classActMagNat.getDeclaredMethod("getDefault");
			Object iam = methodGetDefault.invoke(classActMagNat);
			Method methodGetConfiguration = classIActMag.getDeclaredMethod("getConfiguration");
			Configuration config = (Configuration) methodGetConfiguration.invoke(iam);
			// Only the locale of the configuration fetched above is replaced; every other field is
			// sent back unchanged.
			config.locale = locale;
			Class<?> classConfig = Class.forName("android.content.res.Configuration");
			Field fieldSetLocale = classConfig.getField("userSetLocale");
			// userSetLocale is a public field, reached through getField and set to true alongside
			// the new locale.
			fieldSetLocale.set(config, true);
			Method methodUpdateConfiguration = classIActMag.getDeclaredMethod(
					"updateConfiguration",Configuration.class);
			methodUpdateConfiguration.invoke(iam, config);
			// Tells the backup service that the settings provider's data changed.
			BackupManager.dataChanged("com.android.providers.settings");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过隐藏的deletePackage静默卸载，失败时改用PackageInstaller.uninstall
	 */
	public String silentUninstall(Context context, String appname) {
		try {

			AppLog.log(getClass(), "silentUnInstallApk...call PackageDeleteObserver.deletePackage..." + appname);

			PackageManager pm = context.getPackageManager();
			Class<?> clazz = pm.getClass();
			Class<?> cbClazz = Class.forName("android.app.PackageDeleteObserver");
			Constructor<?> constructor = cbClazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			Object packageDeleteObserver = constructor.newInstance();

			// Looked up with getDeclaredMethod on the runtime PackageManager class, so the method
			// must be declared by that exact class.
			Method method = clazz.getDeclaredMethod("deletePackage", String.class, cbClazz, int.class);
			method.setAccessible(true);
			// The flags argument is 0.
			method.invoke(pm, appname, packageDeleteObserver, 0);

			return "success";
		} catch (Exception e) {
			e.printStackTrace();
			String errStr = e.toString();

			AppLog.log(getClass(), "silentUnInstallApk...call PackageInstaller.uninstall..." + appname);

			// Fallback after any failure above: the PendingIntent wraps an empty intent and is
			// used only for its IntentSender, which uninstall needs as its status target.
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, 0);
			PackageManager pm = context.getPackageManager();
			PackageInstaller pi = pm.getPackageInstaller();
			pi.uninstall(appname, pendingIntent.getIntentSender());
			// The result is the first attempt's error text even though the fallback uninstall was
			// requested.
			return errStr;
		}
	}



}
