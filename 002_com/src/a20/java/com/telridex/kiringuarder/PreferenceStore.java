/*
 * Stores and loads single string values in a SharedPreferences file named after the app's package.
 * A null context counts as nothing stored, and writes are then dropped.
 */
package com.telridex.kiringuarder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local Preference存储
 */
public class PreferenceStore {

    /**
     * 读取SharedPreferences值
     *
     * @param context
     * @param propertyName
     *            属性名
     * @return 属性值，不存在时为空字符串
     */
    public static String getPrefString(Context context, String propertyName) {
        // The empty string is returned whenever the context is null, the store is missing or the
        // key is absent. Callers such as AppConfig rely on it to mean "unset".
        String strValue = "";
        if (context == null)
            return strValue;
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
        SharedPreferences setting = context.getSharedPreferences(
                context.getPackageName(), 0);
        if (setting != null)
            strValue = setting.getString(propertyName, strValue);
        return strValue;
    }

    /**
     * 保存SharedPreferences值
     *
     * @param context
     * @param propertyName
     *            属性名
     * @param propertyValue
     *            属性值
     */
    public static void putPrefString(Context context, String propertyName,
                                     String propertyValue) {
        if (context == null)
            return;
        SharedPreferences setting = context.getSharedPreferences(
                context.getPackageName(), 0);
        if (setting != null) {
            SharedPreferences.Editor editor = setting.edit();
            if (editor != null) {
                editor.putString(propertyName, propertyValue);
                // commit writes synchronously on the calling thread; its boolean result is not
                // checked here.
                editor.commit();
            }
        }
    }
}
