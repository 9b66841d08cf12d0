/*
 * Handler that passes each delivered message's arg1 to the callback's onResult; with a null
 * callback, messages are dropped.
 */
package melvirex.Core;

import android.os.Handler;
import android.os.Message;

class VikSysInfoHandler extends Handler {
    private final Callback callback;

    VikSysInfoHandler(Callback callback) {
        this.callback = callback;
    }

    public void handleMessage(android.os.Message msg) {
        if(this.callback != null) {
            this.callback.onResult(msg.arg1);
        }
    }
}
