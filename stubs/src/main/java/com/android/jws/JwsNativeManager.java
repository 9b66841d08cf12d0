// Stand-in for the JWS boards' native control library wrapper com.android.jws.JwsNativeManager (firmware JNI, not in
// any part), used by com.android.jws.JwsManager. Only the members JwsManager calls. Each call is recorded in StubCalls; the
// control values set are kept, the rest answers -1 (no device).
package com.android.jws;

import com.telridex.stubs.StubCalls;

import java.util.HashMap;
import java.util.Map;

public class JwsNativeManager {
    private static final Map<Integer, Integer> controls = new HashMap<>();
    private static int backLight = -1;

    public static void initJawestCtrl() { StubCalls.record("JwsNativeManager.initJawestCtrl"); }
    public static byte[] readEeprom(int port, int index, int offset, int len) { StubCalls.record("JwsNativeManager.readEeprom", port, index, offset, len); return null; }
    public static int writeEeprom(int port, int index, int offset, int len, byte[] data) { StubCalls.record("JwsNativeManager.writeEeprom", port, index, offset, len); return -1; }
    public static int setUSBPower(int port, int pin, int on) { StubCalls.record("JwsNativeManager.setUSBPower", port, pin, on); return -1; }
    public static int watchDogEnable(int timeout) { StubCalls.record("JwsNativeManager.watchDogEnable", timeout); return -1; }
    public static int watchDogFeed() { StubCalls.record("JwsNativeManager.watchDogFeed"); return -1; }
    public static int wakeupsystem(int day, int hour, int minute, int second) { StubCalls.record("JwsNativeManager.wakeupsystem", day, hour, minute, second); return -1; }
    public static int setHwAddr(char[] mac) { StubCalls.record("JwsNativeManager.setHwAddr", new String(mac)); return -1; }

    public static synchronized int setBackLight(int onoff) {
        StubCalls.record("JwsNativeManager.setBackLight", onoff);
        backLight = onoff;
        return 0;
    }

    public static synchronized int getLcdLight() {
        return backLight;
    }

    public static synchronized int setControl(int flag, int value) {
        StubCalls.record("JwsNativeManager.setControl", flag, value);
        controls.put(flag, value);
        return 0;
    }

    public static synchronized int getControl(int flag) {
        Integer v = controls.get(flag);
        return v == null ? -1 : v;
    }
}
