// Stand-in for the MStar TV firmware's com.telteren.android.tv.TvTimerManager (vendor SDK, not in any part).
// Sets the board's RTC; each call is recorded in StubCalls so a test can read it back.
package com.telteren.android.tv;

import com.telridex.stubs.StubCalls;


public class TvTimerManager {
    private static TvTimerManager instance;

    public static synchronized TvTimerManager getInstance() {
        if (instance == null) instance = new TvTimerManager();
        return instance;
    }

    public void setClkTime(long time, boolean bSync) {
        StubCalls.record("TvTimerManager.setClkTime", time, bSync);
    }
}
