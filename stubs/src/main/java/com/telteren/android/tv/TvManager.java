/*
 * Stand-in for the Mstar TV firmware service com.telteren.android.tv.TvManager (vendor TV middleware, can't be had
 * here): the input source set through getTvCommon() is recorded (StubCalls) and kept.
 */
package com.telteren.android.tv;

import android.os.RemoteException;

import com.telridex.stubs.StubCalls;

public class TvManager {

    private static TvManager instance;
    private final TvCommon tvCommon = new TvCommon();

    public static synchronized TvManager getInstance() {
        if (instance == null) {
            instance = new TvManager();
        }
        return instance;
    }

    public TvCommon getTvCommon() {
        return tvCommon;
    }

    public static class TvCommon {
        private int inputSource = -1;

        public void setInputSource(int source) throws RemoteException {
            StubCalls.record("TvManager.setInputSource", source);
            inputSource = source;
        }
    }
}
