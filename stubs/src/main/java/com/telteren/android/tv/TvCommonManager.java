// Stand-in for the MStar TV firmware's com.telteren.android.tv.TvCommonManager (vendor SDK, not in any part).
// Only the members the apps call: the guarder's reboot/standby and the player's input source. Each call is recorded in
// StubCalls so a test can read back what the app asked.
package com.telteren.android.tv;

import com.telridex.stubs.StubCalls;


public class TvCommonManager {
    private static TvCommonManager instance;

    public static synchronized TvCommonManager getInstance() {
        if (instance == null) instance = new TvCommonManager();
        return instance;
    }

    public void rebootSystem(String pwd) {
        StubCalls.record("TvCommonManager.rebootSystem", pwd);
    }

    public boolean standbySystem(String pwd) {
        StubCalls.record("TvCommonManager.standbySystem", pwd);
        return true;
    }

    public boolean setInputSource(int source) {
        StubCalls.record("TvCommonManager.setInputSource", source);
        return true;
    }
}
