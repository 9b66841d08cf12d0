package power.check;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import com.telridex.kiringuarder.MainService;

import java.io.File;

/**
 * Answers what the device allows this app: root (an su binary in a system path) and running as a system app.
 */
public class DeviceChecker {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"
    };

    /**
     * True when an su binary is present in one of the device's system paths.
     */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRoot() {
        return isRooted();
    }

    /**
     * True when the app is installed as a system app or runs with the system uid (android.uid.system).
     */
    public static boolean isSystemApp() {
        Context context = MainService.getAppContext();
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return true;
        }
        return Process.myUid() == Process.SYSTEM_UID;
    }

    /**
     * A rooted device reboots through the shell.
     */
    public static boolean needsShellReboot() {
        return isRooted();
    }

    /**
     * A system app may send the REBOOT broadcast.
     */
    public static boolean supportsRebootBroadcast() {
        return isSystemApp();
    }
}
