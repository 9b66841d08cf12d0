/*
 * Keeps one shared static Context and reads string preferences from a SharedPreferences file named
 * after the package. getPackageName falls back to "melvirex.Default" while no context is set. Each
 * preference read calls initPackageName, which replaces the shared context with the one passed in.
 */
package melvirex.Core;

import android.content.Context;
import android.content.SharedPreferences;

public class AppContext
{
	public static Context context;
	public static String lastUpdateCheckKey = "nLastUpdateCheckRunning";
	public static String firstRunningKey = "nFirstRunning";
	private static boolean initialized;

	public static String getPackageName()
	{
		if (context != null)
		{
			return context.getPackageName();
		}
		return "melvirex.Default";
	}

	public static String initPackageName(Context context)
	{
		setContext(context);
		return getPackageName();
	}

	public static String getStringPref(Context context, String key)
	{
		return getStringPref(context, key, "");
	}

	public static String getStringPref(Context context, String key, String defaultValue)
	{
		if (context == null)
		{
			return defaultValue;
		}
		// The call to initPackageName also overwrites the static context, so later getPackageName
		// callers see this one.
		SharedPreferences sharedPreferences = context.getSharedPreferences(initPackageName(context), Context.MODE_MULTI_PROCESS);
		if (sharedPreferences != null)
		{
			return sharedPreferences.getString(key, defaultValue);
		}
		return defaultValue;
	}

	public static void setContext(Context context)
	{
		AppContext.context = context;
	}
}
