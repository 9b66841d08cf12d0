package com.telridex.kirinsignage.hwapi;

import java.util.Timer;

/**
 * The timer is cancelled and cleared by the handler in Merrii$1.
 */
public class Merrii {
    Timer timer = null;

    String getTag() {
        throw null;
    }
}
