package com.telridex.kissdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.telridex.kissdk.helper.VolumeHelper;
import com.telridex.kissdk.sys.SysController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Volume schedule: the server's volume command reaches the running client's schedule, which sets the music volume. */
@RunWith(RobolectricTestRunner.class)
public class SdkScheduleTest extends SdkTestBase {

    @Test
    public void volumeCommandIsAppliedByTheSchedule() {
        Robolectric.buildService(SdkLoginTest.PlayerService.class).create();
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        assertTrue(SysController.executeCommand(app, "{\"ctltype\":3,\"volumePercent\":\"20\","
                + "\"volume_params\":[{\"startTime\":\"00:00\",\"endTime\":\"24:00\",\"volume\":\"60\"}]}"));

        assertTrue(waitFor(10, () -> am.getStreamVolume(AudioManager.STREAM_MUSIC) == (int) (max * 0.6f)));
        assertEquals("20", AppSettings.getVolumeDefault());
    }

    @After
    public void noSchedule() {
        // the schedule's values are kept in statics: leave none for the tests after this one
        AppSettings.setVolumeDefault("");
        AppSettings.setVolumeParams("");
        VolumeHelper.loadVolumeConfig();
    }
}
