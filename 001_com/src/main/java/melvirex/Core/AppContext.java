/*
 * Keeps one process-wide Context and reads string preferences from a SharedPreferences file named
 * after the package. Any preference read also replaces that stored Context with the one passed in,
 * so later getPackageName and AppPrefs.getPrivateDir calls see it.
 */
package melvirex.Core;

import android.content.Context;
import android.content.SharedPreferences;

public class AppContext
{
    public static Context context;
    public static void setAppContext(Context ctx)
    {
        context = ctx;
    }
    public static String getString(Context ctx, String key)
    {
        return getStringOrDefault(ctx, key, "");
    }

    public static String getStringOrDefault(Context ctx, String key, String defVal)
    {
        if(ctx == null)
            return defVal;

        SharedPreferences prefs = ctx.getSharedPreferences(getPrefsFileName(ctx), 4);
        return prefs != null ?prefs.getString(key, defVal):defVal;
    }


    public static String getPrefsFileName(Context ctx)
    {
        // Side effect: every preference lookup overwrites the shared static context.
        setAppContext(ctx);
        return getPackageName();
    }

    public static String getPackageName()
    {
        // Returns "melvirex.Default" until a context has been set.
        return context != null?context.getPackageName():"melvirex.Default";
    }
}
