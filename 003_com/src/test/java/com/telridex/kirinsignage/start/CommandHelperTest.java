package com.telridex.kirinsignage.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.telridex.kirinsignage.helper.CommandHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * CommandHelper, the command handler of the serial text frames ('@' frames, doCommand) and of the control websocket
 * (runSystemCommand / runFunctionCommand, types of protocol.model SystemCommand and PlaybackControl).
 */
@RunWith(RobolectricTestRunner.class)
public class CommandHelperTest extends StartTestBase {

    @Test
    public void playbackCommandsBecomePlayerBroadcasts() {
        assertTrue(CommandHelper.doCommand(24, "4"));
        idle(1);
        assertEquals("com.telridex.kirinsignage.ACT_PLAY_NEXT_CONTENT", shadowLastAction());
        assertTrue(CommandHelper.doCommand(24, "5"));
        assertEquals("com.telridex.kirinsignage.ACT_PLAY_PREV_CONTENT", shadowLastAction());
        assertTrue(CommandHelper.doCommand(34, "Noon"));
        assertEquals("Noon", lastSent("com.telridex.kirinsignage.ACT_PLAY_MARK_CONTENT").getStringExtra("mark"));
        assertFalse(CommandHelper.runFunctionCommand(9));
    }

    @Test
    public void systemCommandSetsTheVolume() {
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertTrue(CommandHelper.doCommand(22, "4,40"));
        assertEquals((int) (max * 0.4f), am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(CommandHelper.doCommand(22, "x"));
    }

    private String shadowLastAction() {
        List<Intent> all = shadowOf(app).getBroadcastIntents();
        return all.get(all.size() - 1).getAction();
    }
}
