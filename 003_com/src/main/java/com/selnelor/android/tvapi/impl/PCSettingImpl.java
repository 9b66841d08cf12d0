/*
 * Exposes get and set calls for clock, phase and horizontal and vertical position, plus an
 * auto-adjust call, through one lazily created instance. Each public method passes its argument
 * straight to the native method of the same name with a Native suffix and returns that int
 * unchanged, with no checks or caching in Java.
 */
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.PCSetting;

public class PCSettingImpl extends PCSetting {
    private static final String TAG = "PCSettingImpl";
    private static final boolean DEBUG = false;

    /**
     * Set once under the class lock; volatile lets threads on the unlocked fast path of
     * getInstance see the fully built object.
     */
    private static volatile PCSettingImpl pcSettingImplinstance;
    private int mNativeContext;
    
    /**
     * Double-checked locking: the outer null test skips the lock once built, and the inner test
     * stops two threads that both saw null from each creating one.
     */
    public static PCSettingImpl getInstance() {
        if (pcSettingImplinstance == null) {
            synchronized (PCSettingImpl.class) {
                if (pcSettingImplinstance == null) {
                    pcSettingImplinstance = new PCSettingImpl();
                }
            }
        }
        return pcSettingImplinstance;
    }

    /**
     * Copies HitvManager's native context at first use, so HitvManager must be obtainable before
     * this class is.
     */
    private PCSettingImpl() {
        mNativeContext = HitvManager.getInstance().getNativeContext();
    }
    
    public int getClock() {
        return getClockNative();
    }

    public native int getClockNative();

    public int setClock(int clock) {
        return setClockNative(clock);
    }

    public native int setClockNative(int clock);

    public int getPhase() {
        return getPhaseNative();
    }

    public native int getPhaseNative();

    public int setPhase(int phase) {
        return setPhaseNative(phase);
    }

    public native int setPhaseNative(int phase);
    

    public int getHPosition() {
        return getHPositionNative();
    }

    public native int getHPositionNative();
    

    public int getVPosition() {
        return getVPositionNative();
    }

    public native int getVPositionNative();
    

    public int setHPosition(int h) {
        return setHPositionNative(h);
    }

    public native int setHPositionNative( int h );
    

    public int setVPosition(int v) {
        return setVPositionNative(v);
    }

    public native int setVPositionNative( int v);
    


    
    
    /**
     * Returns the native result as is.
     */
    public int autoAdjust() {
        return autoAdjustNative();
    }

    public native int autoAdjustNative();
    
}
