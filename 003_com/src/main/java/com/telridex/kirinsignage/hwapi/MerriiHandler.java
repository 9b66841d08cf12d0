/*
 * Handles message code 100 by cancelling and clearing its owner's timer, which happens at most
 * once per timer; every other message goes to the base Handler.
 */
package com.telridex.kirinsignage.hwapi;

import android.os.Handler;
import android.os.Message;

class MerriiHandler extends Handler {
    Merrii owner;

    MerriiHandler(Merrii merrii) {
        owner = merrii;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 100) {
            super.handleMessage(msg);
            return;
        }
        if (owner.timer != null) {
            owner.timer.cancel();
            owner.timer = null;
        }
        return;
    }
}
