/*
 * Stand-in for the Talrarex SDK4 client com.talrarex.sdk4.client.UserAPI: init connects the app to the board's
 * middleware; isSupprotMW3 says whether the board runs the UNF4 (MW3) middleware. The board stood in for has the
 * XBH AIDL middleware, so the helpers take their XbhAidlApi path.
 */
package com.talrarex.sdk4.client;

import android.content.Context;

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
        return false;
    }
}
