/*
 * Holds an optional Timer that MerriiHandler cancels and clears when it receives message 100.
 */
package com.telridex.kiringuarder.custom;

import java.util.Timer;

public class Merrii {
    Timer timer;

    String getTag() {
        return null;
    }
}
