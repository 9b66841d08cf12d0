/*
 * Thin wrappers over Android's info-level Log, tagging each message with a class's simple name, or
 * an empty tag for null.
 */
package com.telridex.kiringuarder;

import android.util.Log;

public class AppLog {

    public static void log(Class clz, String msg){
        String TAG = clz==null?"":clz.getSimpleName();
        info(TAG, msg);
    }

    public static void logException(Exception e){
        if(e!=null) {
            e.printStackTrace();
        }
    }

    public static void info(String TAG,String msg){
        Log.i(TAG, msg);
    }
}
