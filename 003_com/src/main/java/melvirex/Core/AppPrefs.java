/*
 * Wraps Android SharedPreferences in static typed getters and setters that all use one preferences
 * file, named after the package of the most recently supplied context. Every read and write passes
 * its context through getPrefsName, which stores it into the shared static appContext, so the last
 * caller's context becomes the global one. init sets the initialized flag, stores the context and
 * records the first-run time once. Writes use commit, so each put finishes writing before it
 * returns.
 */
package melvirex.Core;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
	/**
	 * Key of the first-run timestamp in milliseconds; an absent key reads as 0, which init treats
	 * as not yet recorded.
	 */
	public static String firstRunKey = "nFirstRunning";
	
	/**
	 * Replaced by every getter and setter through getPrefsName, not only by init, so it holds
	 * whichever context was passed last.
	 */
	public static Context appContext;
	/**
	 * Set to true only by init with a non-null context and never reset.
	 */
	static private boolean initialized = false;

    /**
     * 是否已初始化
     */
    public static boolean isInitialized() {
		return initialized;
	}
    
	/**
	 * 得到上下文環境，只有初始化後才能得到正確的上下文環境
	 */
	public static Context getAppContext() {
		return appContext;
	}
    
    public static String getPackageName() {
    	// Falls back to the fixed name only while no context has been stored, for example when
    	// this is called directly before any getter, setter or init.
    	if (appContext!=null) {
    		return appContext.getPackageName();
    	}
    	return "melvirex.Default";
    }
    
    public static boolean getBoolean(Context ctx, String key) {
    	return getBooleanOr(ctx, key, false);
    }

    /**
     * A null context gives false whatever the default, unlike the other getters, which return
     * their default; getBooleanOr(null, "k", true) therefore returns false.
     */
    public static boolean getBooleanOr(Context ctx, String key, boolean defaultValue) {
    	if (ctx==null)    	
    		return false;
    	// MODE_MULTI_PROCESS asks the platform to reload the file so values written by another
    	// process are seen.
    	SharedPreferences sp = ctx.getSharedPreferences(getPrefsName(ctx), Context.MODE_MULTI_PROCESS);
    	if (sp!=null)
    		if (sp.getBoolean(key, defaultValue)) {
    			return true;
    		}
    	return false;
    }
    
    public static int getInt(Context ctx, String key) {
    	return getIntOr(ctx, key, 0);
    }    
    
    /**
     * Returns defaultValue both for a null context and for a key that is not stored.
     */
    public static int getIntOr(Context ctx, String key, int defaultValue) {
    	if (ctx==null)    	
    		return defaultValue;
    	SharedPreferences sp = ctx.getSharedPreferences(getPrefsName(ctx), Context.MODE_MULTI_PROCESS);
    	if (sp!=null) {
    		return sp.getInt(key, defaultValue);
    	} else {
    		return defaultValue;    		
    	}
    }

    public static long getLong(Context ctx, String key) {
    	return getLongOr(ctx, key, 0);
    }
    
    public static long getLongOr(Context ctx, String key, long defaultValue) {
    	if (ctx==null)    	
    		return defaultValue;
    	SharedPreferences sp = ctx.getSharedPreferences(getPrefsName(ctx), Context.MODE_MULTI_PROCESS);
    	if (sp!=null) {
    		return sp.getLong(key, defaultValue);
    	} else {
    		return defaultValue;    		
    	}
    }    

    public static String getString(Context ctx, String key) {
    	return getStringOr(ctx, key, "");
    }
    
    public static String getStringOr(Context ctx, String key, String defaultValue) {
    	if (ctx==null)    	
    		return defaultValue;
    	SharedPreferences sp = ctx.getSharedPreferences(getPrefsName(ctx), Context.MODE_MULTI_PROCESS);
    	if (sp!=null) {
    		return sp.getString(key, defaultValue);
    	} else {
    		return defaultValue;    		
    	}
    }


    /**
     * Has the side effect of making ctx the shared appContext before the name is derived from it.
     */
    public static String getPrefsName(Context ctx) {
    	setAppContext(ctx);
    	
    	return getPackageName();
    }
    
    public static void init(Context ctx) {
        if (ctx==null) return;
        
        Logger2.log(AppPrefs.class, "VikConfig.Init...");
        
        initialized = true;
        
        setAppContext(ctx);
        
        // On the first init the key is absent, getLong returns 0, and the current time is stored;
        // later inits keep the first value.
        if (getLong(ctx, firstRunKey)==0) {
	        putLong(ctx, firstRunKey, System.currentTimeMillis());
        }
    }
    
    public static void setAppContext(Context ctx) {
    	appContext = ctx;
    }
    
    /**
     * The boolean result of commit is ignored, so a failed write is not reported to the caller.
     */
    public static void putBoolean(Context ctx, String key, boolean value) {
    	if (ctx==null)
    		return;
    	SharedPreferences sp = ctx.getSharedPreferences(getPrefsName(ctx), Context.MODE_MULTI_PROCESS);
    	if (sp!=null) {
    		SharedPreferences.Editor editor = sp.edit();
    		if (editor != null) {
	    		editor.putBoolean(key, value);
	    		editor.commit();
    		}
    	}
    }

    public static void putInt(Context ctx, String key, int value) {
    	if (ctx==null)
    		return;
    	SharedPreferences sp = ctx.getSharedPreferences(getPrefsName(ctx), Context.MODE_MULTI_PROCESS);
    	if (sp!=null) {
    		SharedPreferences.Editor editor = sp.edit();
    		if (editor != null) {
    			editor.putInt(key, value);
    			editor.commit();
    		}
    	}
    }

    public static void putLong(Context ctx, String key, long value) {
    	if (ctx==null)
    		return;
    	SharedPreferences sp = ctx.getSharedPreferences(getPrefsName(ctx), Context.MODE_MULTI_PROCESS);
    	if (sp!=null) {
    		SharedPreferences.Editor editor = sp.edit();
    		if (editor != null) {
    			editor.putLong(key, value);
    			editor.commit();
    		}
    	}
    }
    
    public static void putString(Context ctx, String key, String value) {
    	if (ctx==null)
    		return;
    	SharedPreferences sp = ctx.getSharedPreferences(getPrefsName(ctx), Context.MODE_MULTI_PROCESS);
    	if (sp!=null) {
    		SharedPreferences.Editor editor = sp.edit();
    		if (editor != null) {
    			editor.putString(key, value);
    			editor.commit();
    		}
    	}
    }
}
