// Stand-in for the XHZK boards' firmware API com.android.xhapimanager.XHApiManager (vendor SDK, not in any part),
// which the guarder's custom.XhApiCalls reaches by reflection. Each call is recorded in StubCalls so a test can read it back.
package com.android.xhapimanager;

import com.telridex.stubs.StubCalls;


public class XHApiManager {

    public XHApiManager() {
    }

    public boolean XHAudioOpenOrClose(boolean mute, int type) {
        StubCalls.record("XHApiManager.XHAudioOpenOrClose", mute, type);
        return true;
    }

    public boolean XHOpenOrCloseLCD(boolean on) {
        StubCalls.record("XHApiManager.XHOpenOrCloseLCD", on);
        return true;
    }

    public boolean XHSetPowerOffOnTime(String offTime, String onTime, boolean enabled) {
        StubCalls.record("XHApiManager.XHSetPowerOffOnTime", offTime, onTime, enabled);
        return true;
    }
}
