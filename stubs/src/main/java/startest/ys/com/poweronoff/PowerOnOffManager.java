// Stand-in for the YS boards' power on/off timer SDK startest.ys.com.poweronoff.PowerOnOffManager (vendor SDK; only
// its Utils helper is in part 001). Members called by the guarder's DeviceController and the player's YsDevice.
// Schedules are {year, month 1-12, day, hour, minute}; each call is recorded in StubCalls.
package startest.ys.com.poweronoff;

import com.telridex.stubs.StubCalls;

import android.content.Context;

public class PowerOnOffManager {
    private static PowerOnOffManager instance;

    public static synchronized PowerOnOffManager getInstance(Context context) {
        if (instance == null) instance = new PowerOnOffManager();
        return instance;
    }

    public void clearPowerOnOffTime() {
        StubCalls.record("PowerOnOffManager.clearPowerOnOffTime");
    }

    public void setPowerOnOff(int[] timeOn, int[] timeOff) {
        StubCalls.record("PowerOnOffManager.setPowerOnOff", timeOn, timeOff);
    }
}
