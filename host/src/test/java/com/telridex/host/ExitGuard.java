package com.telridex.host;

import java.security.Permission;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Test-run listener (surefire's "listener" property): the player's crash handler ends the process with System.exit
 * after saving its crash log, as on a device. In a test JVM that exit would end every test that follows, so while
 * the tests run, an exit called from the crash handler is refused and noted in the system property "crash.exit".
 */
public class ExitGuard extends RunListener {

    @Override
    @SuppressWarnings("removal")
    public void testRunStarted(Description description) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                for (Class<?> c : getClassContext()) {
                    if (c.getName().equals("com.telridex.kissdk.CrashHandler")) {
                        System.setProperty("crash.exit", String.valueOf(status));
                        throw new SecurityException("exit(" + status + ") of the crash handler, refused in tests");
                    }
                }
            }
        });
    }
}
