/*
 * Stand-in for the YX firmware SDK's android.os.yx.Utils.StorageUtils (sizes of the internal storage and the RAM).
 */
package android.os.yx.Utils;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {

    /** Total size of the internal storage (/data), e.g. "7.28GB". */
    public static String getRealSizeOfNand() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return format(fs.getTotalBytes());
    }

    /** Total RAM, e.g. "1.95GB" (MemTotal of /proc/meminfo; the JVM's maximum where that can't be read). */
    public static String getRealMeoSize() {
        try (java.io.BufferedReader r = new java.io.BufferedReader(new java.io.FileReader("/proc/meminfo"))) {
            String line = r.readLine();
            if (line != null && line.startsWith("MemTotal:")) {
                return format(Long.parseLong(line.replaceAll("\\D", "")) * 1024);
            }
        } catch (Exception ignored) {
        }
        return format(Runtime.getRuntime().maxMemory());
    }

    private static String format(long bytes) {
        return String.format(java.util.Locale.US, "%.2fGB", bytes / 1024f / 1024f / 1024f);
    }
}
