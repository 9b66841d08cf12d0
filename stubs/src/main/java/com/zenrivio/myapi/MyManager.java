/*
 * Stand-in for the Zenrivio (XCD platform) board SDK class com.zenrivio.myapi.MyManager, missing from the SDK's copy
 * in part 003: readGpioValue(index, group) reads the board's input (GpioPins pin index + 100 * group).
 */
package com.zenrivio.myapi;

import android.content.Context;

import com.telridex.stubs.GpioPins;

public class MyManager {

    private static MyManager instance;

    public static synchronized MyManager getInstance(Context context) {
        if (instance == null) {
            instance = new MyManager();
        }
        return instance;
    }

    public int readGpioValue(int index, int group) {
        return GpioPins.get(index + 100 * group);
    }
}
