// Stand-in for the JWS firmware SDK's com.android.jws.WifiUtils (not in any part), returned by
// com.android.jws.JwsManager.getWifiInterface. Nothing calls members on it.
package com.android.jws;

import android.content.Context;

public class WifiUtils {
    private final Context context;

    public WifiUtils(Context context) {
        this.context = context;
    }
}
