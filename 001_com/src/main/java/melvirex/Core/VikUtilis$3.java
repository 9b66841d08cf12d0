/*
 * Handler that forwards each delivered Message as is to the callback's onMessage; a null callback
 * makes it ignore messages.
 */
package melvirex.Core;

import android.os.Handler;
import android.os.Message;

class VikUtilis$3 extends Handler {
    private final Callback callback;

    VikUtilis$3(Callback callback) {
        this.callback = callback;
    }

    public void handleMessage(android.os.Message msg) {
        if(this.callback != null) {
            this.callback.onMessage(msg);
        }
    }
}
