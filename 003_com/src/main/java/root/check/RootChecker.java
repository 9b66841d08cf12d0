package root.check;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Answers what the device allows this app (root, system app) and runs shell commands, as root through su or as
 * the app through sh.
 */
public class RootChecker {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"
    };

    /** What a shell command printed on its standard output. */
    public static class RootResult {
        public String output;
    }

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

    /**
     * True when su can be run and grants root (the command through it ends with exit code 0).
     */
    public static boolean hasRootPermission() {
        try {
            java.lang.Process p = new ProcessBuilder("su").redirectErrorStream(true).start();
            OutputStream os = p.getOutputStream();
            os.write("exit\n".getBytes());
            os.flush();
            os.close();
            readAll(p.getInputStream());
            return p.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the app is installed as a system app or runs with the system uid (android.uid.system).
     */
    public static boolean isSystemApp() {
        Application app = ActivityThread.currentApplication();
        if (app != null) {
            ApplicationInfo info = app.getApplicationInfo();
            if (info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
        }
        return Process.myUid() == Process.SYSTEM_UID;
    }

    /**
     * Runs cmd in a shell (su when asRoot, else sh) and returns what it printed; output is "" when it could not run.
     */
    public static RootResult runShell(String cmd, boolean asRoot) {
        RootResult result = new RootResult();
        result.output = "";
        try {
            java.lang.Process p = new ProcessBuilder(asRoot ? "su" : "sh").start();
            OutputStream os = p.getOutputStream();
            os.write((cmd + "\nexit\n").getBytes());
            os.flush();
            os.close();
            final InputStream err = p.getErrorStream();
            // stderr is drained beside stdout, so a command filling its pipe can't block before stdout ends
            new Thread() {
                public void run() {
                    try {
                        readAll(err);
                    } catch (Exception e) {
                    }
                }
            }.start();
            result.output = readAll(p.getInputStream()).trim();
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString();
    }
}
