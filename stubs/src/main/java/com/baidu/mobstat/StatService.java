/*
 * Stand-in for Baidu Mobile Statistics (com.baidu.mobstat.StatService, analytics; not served by Maven Central):
 * page resume/pause are recorded (StubCalls) and nothing is sent.
 */
package com.baidu.mobstat;

import android.content.Context;

import com.telridex.stubs.StubCalls;

public class StatService {

    public static void onResume(Context context) {
        StubCalls.record("StatService.onResume", context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        StubCalls.record("StatService.onPause", context.getClass().getSimpleName());
    }
}
