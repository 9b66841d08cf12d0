/*
 * Keeps one process-wide Marquee, loaded from its file on first use, and reports play, pause,
 * resume and remove to other components by package broadcasts.
 */
package com.telridex.kissdk.mq;

import com.telridex.kissdk.helper.BroadcastHelper;

@SuppressWarnings("unused")
public class MarqueeManager {
    private static Marquee current = null;//当前

    public static String getActiveText() {
        Marquee m = MarqueeManager.getInstance();
        // Only screen 0 is checked; an empty string means nothing should scroll.
        if (m != null && m.isValid() && m.shouldScroll(0)) {
            return m.getMq().getText();
        }
        return "";
    }

    public static Marquee getInstance() {
        if (current == null) {
            current = new Marquee();
            current.load();
        }
        return current;
    }

    public static void pause() {
        // Changes only an instance that already exists, but the broadcast is sent either way.
        if (current != null)
            current.setEnable(false);

        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_MARQUEE_PAUSE");
    }

    public static void remove() {
        // Clearing the reference makes the next getInstance build and load a new Marquee instead
        // of returning the removed one.
        current = null;
        Marquee.delete();
        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_MARQUEE_REMOVE");
    }

    public static void resume() {
        if (current != null)
            current.setEnable(true);

        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_MARQUEE_RESUME");
    }

    public static void setCurrent(Marquee current) {
        // The new marquee is not saved here; the play broadcast goes out only for a non-null
        // value.
        MarqueeManager.current = current;
        if (MarqueeManager.current != null)
            BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_MARQUEE_PLAY");
    }

}
