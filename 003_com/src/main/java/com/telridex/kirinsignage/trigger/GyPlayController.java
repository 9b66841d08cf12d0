package com.telridex.kirinsignage.trigger;

import android.content.Intent;

import com.telridex.kirinsignage.content.MarkContentPlayer;
import com.telridex.kirinsignage.helper.PlayControl;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.SystemUtil;

/**
 * GYP GPIO action: someone near the screen plays the "GYP" mark content, leaving returns to normal
 * play after MPdelay2 ms (as the MP release does).
 */
public class GyPlayController {
    public static final String GY_MARK = "GYP";

    public static void sendGyPlayBroadcast(boolean near) {
        BroadcastHelper.sendPackageBroadcast(new Intent(near ? "com.telridex.kirinsignage.ACT_GY_PLAY_NEAR"
                : "com.telridex.kirinsignage.ACT_GY_PLAY_AWAY"));
    }

    public static void playNear(MarkContentPlayer player) {
        if (player == null)
            return;
        PlayControl.playMarkDelayed(GY_MARK, "A", 0);
    }

    public static void scheduleAwayPlay(MarkContentPlayer player) {
        if (player == null)
            return;
        PlayControl.playNextDelayed("A", SystemUtil.parseIntOr(AppSettings.readSetting("MPdelay2", "", ""), 5000));
    }
}
