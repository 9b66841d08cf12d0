/*
 * Handler that reads the owning VikHttp's callback field on each message, so a callback assigned
 * after construction still receives messages.
 */
package melvirex.Http;

import android.os.Handler;
import android.os.Message;

class VikHttpHandler extends Handler {
    VikHttp outer;

    VikHttpHandler(VikHttp http) {
        super();
        outer = http;
    }

    public void handleMessage(android.os.Message msg) {
        if(outer.callback != null) {
            outer.callback.onMessage(msg);
        }
    }
}
