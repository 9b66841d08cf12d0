/*
 * Stand-in for the Konka TV firmware's com.konka.android.tv.KKPictureManager (picture settings); the backlight
 * set is recorded (StubCalls) and kept.
 */
package com.konka.android.tv;

import android.content.Context;

import com.telridex.stubs.StubCalls;

public class KKPictureManager {

    private static KKPictureManager instance;
    private short backlight;

    public static synchronized KKPictureManager getInstance(Context context) {
        if (instance == null) {
            instance = new KKPictureManager();
        }
        return instance;
    }

    public boolean setBacklight(short value) {
        StubCalls.record("KKPictureManager.setBacklight", value);
        backlight = value;
        return true;
    }
}
