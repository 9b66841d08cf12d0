/*
 * Stand-in for the Talrarex SDK4 client com.talrarex.sdk4.client.UserAPI: init connects the app to the board's
 * middleware; isSupprotMW3 says whether the board runs the UNF4 (MW3) middleware, as the board's firmware answers
 * it (FirmwareService, from the device description stubs/bin/device.firmware).
 */
package com.talrarex.sdk4.client;

import android.content.Context;

import com.telridex.stubs.FirmwareService;
import com.telridex.stubs.StubCalls;

public class UserAPI {

    private static UserAPI instance;
    private Context context;

    public static synchronized UserAPI getInstance() {
        if (instance == null) {
            instance = new UserAPI();
        }
        return instance;
    }

    public void init(Context context) {
        StubCalls.record("UserAPI.init", context.getPackageName());
        this.context = context.getApplicationContext();
    }

    public static boolean isSupprotMW3() {
        return (Boolean) FirmwareService.call("UserAPI", "isSupprotMW3", boolean.class);
    }
}
