/*
 * Stand-in for the YX firmware SDK's android.os.yx.Utils.VersionUtils (device model, firmware and kernel versions,
 * CPU info), read from android.os.Build and /proc as the SDK does.
 */
package android.os.yx.Utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VersionUtils {

    public static String getAndroidModle() {
        return Build.MODEL;
    }

    public static String getSystemVersionInfo() {
        return Build.DISPLAY;
    }

    public static String getFirmwareDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Build.TIME));
    }

    public static String getKernelVersion() {
        String v = readLine("/proc/version");
        return v != null ? v : System.getProperty("os.version", "");
    }

    /** [0] the CPU model ("Hardware" or "model name" of /proc/cpuinfo, else Build.HARDWARE), [1] its frequency. */
    public static String[] getCpuInfo() {
        String[] r = {Build.HARDWARE, ""};
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    r[0] = line.substring(line.indexOf(':') + 1).trim();
                } else if (line.startsWith("cpu MHz") && r[1].isEmpty()) {
                    r[1] = line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        return r;
    }

    private static String readLine(String path) {
        try (BufferedReader br = new BufferedReader(new FileReader(path))) {
            return br.readLine();
        } catch (Exception e) {
            return null;
        }
    }
}
