package com.telridex.kirinsignage.hwapi;

import java.util.Timer;

/**
 * The timer is cancelled and cleared by the handler in MerriiHandler.
 */
public class Merrii {
    Timer timer = null;

    String getTag() {
        throw null;
    }
}
