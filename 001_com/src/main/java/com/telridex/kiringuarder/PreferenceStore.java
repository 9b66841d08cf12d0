/*
 * Stores string settings in a SharedPreferences file named after the app's package, opened with
 * mode 0 (private); a null context makes reads return "" and writes do nothing.
 */
package com.telridex.kiringuarder;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    // 获取SharedPreferences指定文件指定的键值
    public static String getPrefString(Context context, String key) {
        if (context == null) return "";
        String value = "";
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), 0);
        // A missing key reads as "", which AppConfig treats as unset.
        if (sp != null) value = sp.getString(key, "");
        return value;
    }

    // 写入SharedPreferences指定文件指定的键值对
    public static void putPreference(Context context, String key, String value) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), 0);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (editor != null) {
                editor.putString(key, value);
                // commit writes synchronously, so the value is persisted before the call returns.
                editor.commit();
            }
        }
    }
}
