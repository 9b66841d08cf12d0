/*
 * Handler that turns each delivered Message into an onResult call with arg1, the VikIntfResult
 * given at construction, and arg2, in that order; a null callback drops messages.
 */
package melvirex.Http.Intf;

import android.os.Handler;
import android.os.Message;

class VikIntfResultHandler extends Handler {
    final VikIntfResult outer;
    private final IntfResultCallback callback;

    VikIntfResultHandler(VikIntfResult result, IntfResultCallback callback) {
        this.outer = result;
        this.callback = callback;
    }

    public void handleMessage(android.os.Message msg) {
        if(this.callback != null) {
            this.callback.onResult(msg.arg1, outer, msg.arg2);
        }
    }
}
