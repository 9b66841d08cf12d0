/*
 * Stand-in for the YX firmware SDK's android.os.yx.Utils.Utils (shell helpers of YxDeviceManager).
 */
package android.os.yx.Utils;

import com.telridex.stubs.StubCalls;

import java.io.File;

public class Utils {

    /** Runs cmd as root (su -c, the way the SDK does from Android 7 on); true when it ended with code 0. */
    public static boolean execFor7(String cmd) {
        StubCalls.record("YxUtils.execFor7", cmd);
        try {
            Process p = new ProcessBuilder("su", "-c", cmd).redirectErrorStream(true).start();
            p.getInputStream().close();
            return p.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** True when an su binary is present. */
    public static boolean isRoot() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }
}
