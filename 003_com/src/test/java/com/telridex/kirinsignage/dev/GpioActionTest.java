package com.telridex.kirinsignage.dev;

import static com.telridex.kirinsignage.dev.FakeTty.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.telridex.kirinsignage.hwparser.GpioActionThread;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.devicestatus.DeviceStatusCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import melvirex.Core.AppPrefs;

/** GPIO changes (ACT_GPIOCHANGE's "pin:value,...") run the actions of the GpioActions setting. */
@RunWith(RobolectricTestRunner.class)
public class GpioActionTest {
    private boolean sent(Application app, String action, String js) {
        for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents()))
            if (action.equals(i.getAction()) && (js == null || js.equals(i.getStringExtra("js"))))
                return true;
        return false;
    }

    @Test
    public void changedPinsRunTheirConfiguredActions() {
        Application app = RuntimeEnvironment.getApplication();
        if (AppPrefs.appContext == null) AppPrefs.appContext = app;
        RuntimeState.clientRunning = true;
        AppSettings.writeSetting("GpioActions", "", "1:0:CPonPin,2:1:GYP,3:1:MPshoe,4:1:EXF4");
        new GpioActionThread().enqueue("1:0,2:1,3:1,4:1");
        assertTrue(waitFor(() -> sent(app, "com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS", "onPin('1','0',true)")));
        assertTrue(waitFor(() -> sent(app, "com.telridex.kirinsignage.ACT_GY_PLAY_NEAR", null)));
        assertTrue(waitFor(() -> sent(app, "com.telridex.kirinsignage.ACT_PLAY_MARK_CONTENT", null)));
        assertTrue(waitFor(() -> DeviceStatusCache.find(4) != null && DeviceStatusCache.find(4).getFlooding() == 1));
        RuntimeState.clientRunning = false;
    }

    @Test
    public void peerStatusOfTwoDevicesChangingTogetherIsKeptForBoth() {
        Application app = RuntimeEnvironment.getApplication();
        if (AppPrefs.appContext == null) AppPrefs.appContext = app;
        RuntimeState.clientRunning = true;
        AppSettings.writeSetting("GpioActions", "", "5:1:CS5,6:1:CS6");
        new GpioActionThread().enqueue("5:1,6:1");
        assertTrue(waitFor(() -> DeviceStatusCache.find(5) != null && DeviceStatusCache.find(5).getStatus() == 1));
        assertTrue(waitFor(() -> DeviceStatusCache.find(6) != null && DeviceStatusCache.find(6).getStatus() == 1));
        RuntimeState.clientRunning = false;
    }
}
