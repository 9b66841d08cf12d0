package com.telridex.kirinsignage.hwapi;

import android.os.Handler;
import android.os.Message;

class Merrii$1 extends Handler {
    Merrii owner;

    Merrii$1(Merrii p) {
        owner = p;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 100 is handled here; all other messages go to the default Handler.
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
