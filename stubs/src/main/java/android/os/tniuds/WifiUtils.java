/*
 * Stand-in for the TniuDs firmware SDK's android.os.tniuds.WifiUtils (its Wi-Fi helper); TniuDsManager only creates
 * it for its callers, and no caller uses a member.
 */
package android.os.tniuds;

import android.content.Context;

public class WifiUtils {

    private final Context context;

    public WifiUtils(Context context) {
        this.context = context;
    }
}
