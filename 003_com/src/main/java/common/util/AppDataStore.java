package common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telridex.kissdk.utils.ShellUtils;

import java.io.File;

/**
 * Installs, removes and clears packages: silently through the package manager's shell command (pm),
 * or normally through the system installer screen. The int results are 1 for success, -1 otherwise.
 */
public class AppDataStore {
    public static final int SUCCEEDED = 1;
    public static final int FAILED = -1;

    private static int pm(String args) {
        String out = ShellUtils.execRootCommand("pm " + args, null);
        return out != null && out.contains("Success") ? SUCCEEDED : FAILED;
    }

    /** Silent when that succeeds, otherwise through the installer screen. */
    public static int installApk(Context context, String filePath) {
        if (installSilent(context, filePath) == SUCCEEDED) return SUCCEEDED;
        return installNormal(context, filePath) ? SUCCEEDED : FAILED;
    }

    public static int installSilent(Context context, String filePath) {
        if (filePath == null || !new File(filePath).isFile()) return FAILED;
        return pm("install -r " + filePath);
    }

    public static boolean installNormal(Context context, String filePath) {
        File file = (filePath == null) ? null : new File(filePath);
        if (file == null || !file.isFile() || file.length() <= 0) return false;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        return true;
    }

    public static int uninstallApk(Context context, String packageName) {
        return uninstallSilent(context, packageName);
    }

    public static int uninstallSilent(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) return FAILED;
        return pm("uninstall " + packageName);
    }

    public static void removePackage(Context context, String packageName) {
        uninstallSilent(context, packageName);
    }

    public static void clearData(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) return;
        pm("clear " + packageName);
    }
}
