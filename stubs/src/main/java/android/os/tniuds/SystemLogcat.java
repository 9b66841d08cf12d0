/*
 * Stand-in for the TniuDs firmware SDK's android.os.tniuds.SystemLogcat, which saves the system log on a timer;
 * here the request is recorded (StubCalls) and no log is written.
 */
package android.os.tniuds;

import com.telridex.stubs.StubCalls;

public class SystemLogcat {

    public void setupTimer(String path) {
        StubCalls.record("SystemLogcat.setupTimer", path);
    }
}
