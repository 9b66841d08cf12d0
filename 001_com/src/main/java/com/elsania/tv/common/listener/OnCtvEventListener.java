package com.elsania.tv.common.listener;

import android.os.Message;

import com.telteren.android.tvapi.common.listener.OnEventListener;

/**
 * Description:A listener which the client may use to receive handler related events.
 */
public abstract class OnCtvEventListener implements OnEventListener {

    /**
     * The callback function which is triggered when a message is delivered to the
     * handler.
     *
     * @param msg New Messages to input.
     */
    public abstract boolean onCtvEvent(Message msg);

    /**
     * The Message is forwarded unchanged, and the subclass's boolean is returned as the platform
     * result.
     */
    @Override
    public boolean onEvent(Message msg) {
        return onCtvEvent(msg);
    }
}
