package com.telridex.kirinsignage.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telridex.kirinsignage.MainService;
import com.telridex.kirinsignage.StartActivity;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BootReceiver (signage-core.md A3): the BOOT start of the player as the manifest receives it. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest extends StartTestBase {

    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(1);
    }

    @Test
    public void bootStartsStartActivityFromBoot() {
        boot();
        Intent a = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), a.getComponent().getClassName());
        assertEquals("BOOT", a.getStringExtra("com.telridex.kirinsignage.ACT_START_FROM"));
        assertTrue((a.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void bootWithoutAutoRunOrWithNoUiStartsOnlyTheService() {
        AppSettings.setAutoCheckAndRun(false);
        boot();
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent s = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), s.getComponent().getClassName());
        assertEquals("BOOT", s.getStringExtra("com.telridex.kirinsignage.ACT_START_FROM"));

        AppSettings.setAutoCheckAndRun(true);
        AppSettings.setDefNoneUI(true);
        boot();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void nothingStartsWhileTheClientRuns() {
        RuntimeState.clientRunning = true;
        boot();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
