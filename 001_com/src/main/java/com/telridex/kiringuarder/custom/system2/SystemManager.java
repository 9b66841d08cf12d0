/*
 * Makes system-level changes through hidden Android APIs reached by reflection: it sets system
 * properties, changes the locale, switches the icon theme, and installs or removes packages. One
 * eagerly created instance is shared through getInstance, while setSystemProperty is static and is
 * also used by switchThemeIcon. Exceptions are printed and swallowed, except that install and
 * uninstall return them as a string.
 */
package com.telridex.kiringuarder.custom.system2;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;

import com.telridex.kiringuarder.AppLog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Locale;

public class SystemManager {

	public static SystemManager getInstance() {
		return instance;
	}

	/**
	 * The instance is created when the class loads, so getInstance never returns null.
	 */
	private static final SystemManager instance = new SystemManager();

	// 系统方法
	@SuppressLint("PrivateApi")
	public static void setSystemProperty(String name, String value) {
		try {
			Class clazz = Class.forName("android.os.SystemProperties");
			Method method = clazz.getMethod("set", String.class, String.class);
			// SystemProperties.set is static, so invoke ignores the clazz receiver.
			method.invoke(clazz, name, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("PrivateApi")
	public void updateLocale(final Locale locale) {
		try {
			// 更新系统语言
			Class<?> activityManagerNative = Class.forName("android.app.IActivityManager");
			Class<?> activityManagerStub = Class.forName( "android.app.ActivityManagerNative");
			// getDefault is static and returns the object am; the later getConfiguration and
			// updateConfiguration calls, looked up on the class held in activityManagerNative, run
			// on am.
			Object am = activityManagerStub.getDeclaredMethod("getDefault").invoke(activityManagerStub);
			Configuration config = (Configuration) activityManagerNative.getDeclaredMethod("getConfiguration").invoke(am);
			config.locale = locale;
			Class configClass = Class.forName("android.content.res.Configuration");
			// Setting userSetLocale marks the locale as chosen by the user before the
			// configuration is pushed back.
			configClass.getField("userSetLocale").set(config, true);
			activityManagerNative.getDeclaredMethod("updateConfiguration", android.content.res.Configuration.class).invoke(am, config);
			// Tells the backup service that the settings provider's data changed after the locale
			// update.
			BackupManager.dataChanged("com.android.providers.settings");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void switchThemeIcon(Context ctx, int index) {
		String theme_class = "com.qcx.edu.rp.theme.RpProxyTheme";
		String theme_name = "rp_theme";
		// Any index other than 1 or 2 keeps the rp defaults, the same result as index 0.
		switch(index){
			case 0: //rp
				theme_class = "com.qcx.edu.rp.theme.RpProxyTheme";
				theme_name = "rp_theme";
				break;
			case 1://square
				theme_class = "com.qcx.edu.square.theme.SquareProxyTheme";
				theme_name = "square_theme";
				break;
			case 2://edu
				theme_class = "com.fqcx.edu.launcher.theme.EduProxyTheme";
				theme_name = "edu_theme";
				break;
		}

		Intent intent = new Intent();
		intent.setAction("com.rp.action.changeThemIcon");
		intent.putExtra("icon_location", 1);
		intent.putExtra("theme_class", theme_class);
		// The broadcast carries only the class; theme_name is stored below in Settings.System and
		// in a system property, alongside the class.
		ctx.sendBroadcast(intent);

		Settings.System.putInt(ctx.getContentResolver(), "theme_icon_select", 0);
		Settings.System.putString(ctx.getContentResolver(), "theme_class", theme_class);
		Settings.System.putString(ctx.getContentResolver(), "theme_name", theme_name);
		setSystemProperty("rp.theme.class", theme_class);
		setSystemProperty("persist.rp.theme.name", theme_name);
	}

	public String installPackage(Context context, String apkPath) {
		try {  
			PackageManager pm = context.getPackageManager();    
			Class<?> aClass = pm.getClass();
			Class<?> cls = Class.forName("android.app.PackageInstallObserver"); 
			Constructor<?> defCon= cls.getDeclaredConstructor();
			defCon.setAccessible(true);
			Object installObserver=defCon.newInstance();
			// getDeclaredMethod searches only the runtime class of pm and not its superclasses, so
			// the method must be declared on that implementation class.
			Method installPackage = aClass.getDeclaredMethod("installPackage",
					Uri.class,cls,Integer.TYPE,String.class);
			
			installPackage.setAccessible(true);
			// Passes the file Uri, a fresh observer, flags 2 and a null installer package name;
			// "success" only means the invoke returned without throwing.
			installPackage.invoke(pm,Uri.fromFile(new File(apkPath)),installObserver,2,null);
			return "success";
		} catch (Exception e) {  
			e.printStackTrace();
			return e.toString();
		}
	}

	public String uninstallPackage(Context context, String packageName) {
		String str = null;
		try {  
			// A failure anywhere in this reflective path falls through to the PackageInstaller
			// attempt in the catch block.
			AppLog.log(getClass(), "silentUnInstallApk...call PackageDeleteObserver.deletePackage..." + packageName);
			PackageManager pm = context.getPackageManager();    
			Class<?> aClass = pm.getClass();
			Class<?> cls = Class.forName("android.app.PackageDeleteObserver"); 
			Constructor<?> defCon= cls.getDeclaredConstructor();
			defCon.setAccessible(true);
			Object installObserver=defCon.newInstance();
			Method installPackage = aClass.getDeclaredMethod("deletePackage",
					String.class,cls,Integer.TYPE);
			
			installPackage.setAccessible(true);
			installPackage.invoke(pm,packageName,installObserver,0);

			return "success";
		} catch (Exception e) {  
			e.printStackTrace();
			str = e.toString();
			
			// 尝试使用 PackageInstaller 删除
			AppLog.log(SystemManager.class, "silentUnInstallApk...call PackageInstaller.uninstall..." + packageName);
			final Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			final PendingIntent pending = PendingIntent.getActivity(context, 0, intent, 0);
			// The outcome of this fallback is not checked, so the caller still receives the first
			// exception's text even if this uninstall succeeds.
			context.getPackageManager().getPackageInstaller().uninstall(packageName, pending.getIntentSender());
		}
		
		return str;
	}
}
