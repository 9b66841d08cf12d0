package android_serialport_api;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the serial device paths under /dev whose name starts with a given driver name (e.g. "ttyS" gives
 * /dev/ttyS0, /dev/ttyS1, ...), in name order.
 */
public class SerialPortFinder {
    public String[] findDevicePaths(String name) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File("/dev").listFiles();
        if (files != null && name != null) {
            for (File f : files) {
                if (f.getName().startsWith(name)) paths.add(f.getAbsolutePath());
            }
        }
        String[] result = paths.toArray(new String[0]);
        Arrays.sort(result);
        return result;
    }
}
