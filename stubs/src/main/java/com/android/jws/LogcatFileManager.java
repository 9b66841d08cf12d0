// Stand-in for the JWS firmware SDK's com.android.jws.LogcatFileManager (not in any part), used by
// com.android.jws.JwsManager's system log start/stop. Records each call in StubCalls.
package com.android.jws;

import com.telridex.stubs.StubCalls;

import android.content.Context;


public class LogcatFileManager {
    private static LogcatFileManager instance;

    public static synchronized LogcatFileManager getInstance(Context context) {
        if (instance == null) instance = new LogcatFileManager();
        return instance;
    }

    public void startLogcatManager(String path) { StubCalls.record("LogcatFileManager.startLogcatManager", path); }

    public void stopLogcatManager() { StubCalls.record("LogcatFileManager.stopLogcatManager"); }
}
