/*
 * Stand-in for the SMDT firmware SDK's android.app.smdt.WifiUtils (its Wi-Fi helper); SmdtManager only creates it for
 * its callers, and no caller uses a member.
 */
package android.app.smdt;

import android.content.Context;

public class WifiUtils {

    private final Context context;

    public WifiUtils(Context context) {
        this.context = context;
    }
}
