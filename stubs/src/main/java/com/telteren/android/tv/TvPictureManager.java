// Stand-in for the MStar TV firmware's com.telteren.android.tv.TvPictureManager (vendor SDK, not in any part).
// Each call is recorded in StubCalls so a test can read it back.
package com.telteren.android.tv;

import com.telridex.stubs.StubCalls;


public class TvPictureManager {
    private static TvPictureManager instance;

    public static synchronized TvPictureManager getInstance() {
        if (instance == null) instance = new TvPictureManager();
        return instance;
    }

    public void enableBacklight() {
        StubCalls.record("TvPictureManager.enableBacklight");
    }

    public void disableBacklight() {
        StubCalls.record("TvPictureManager.disableBacklight");
    }
}
