/*
 * Stand-in for the SMDT firmware SDK's android.app.smdt.SystemLogcat, which saves the system log on a timer;
 * here the request is recorded (StubCalls) and no log is written.
 */
package android.app.smdt;

import com.telridex.stubs.StubCalls;

import com.telridex.stubs.StubCalls;

public class SystemLogcat {

    public void setupTimer(String path) {
        StubCalls.record("SystemLogcat.setupTimer", path);
    }
}
