/*
 * Reads and writes pin state through files: the HDMI connector status comes from a DRM sysfs node,
 * and pin values are read or written by appending a pin number to a path prefix from ConsUtils.
 * Each read method picks a prefix pair by the io flag, then index 0 or 1 of that pair by whether
 * the SDK level is below 25. Reads fold any value other than the character 0, including a failed
 * read, into 1.
 */
package com.zenrivio.myapi;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class GPIOUtils {

    private static String TAG = "GPIOUtils";

    /**
     * Returns true only when the status file, stripped of newlines, reads exactly connected; an
     * unreadable file leaves the empty string and so gives false.
     */
    public static boolean isHDMIConnect() {
        String strHDMIConnect = "";
        File file = new File("/sys/class/drm/card0-HDMI-A-1/status");
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            // The loop reads until end of file, so content longer than these 63 bytes is still
            // joined whole.
            byte[] content = new byte[63];
            StringBuffer stringBuffer = new StringBuffer();
            int len;
            while ((len = fileInputStream.read(content)) != -1) {
                stringBuffer.append(new String(content, 0, len));
            }
            fileInputStream.close();
            String str = new String(stringBuffer);
            // For example, connected followed by a newline becomes connected and matches below;
            // any other text does not.
            strHDMIConnect = str.replace("\n", "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strHDMIConnect.equals("connected");
    }

    /**
     * Returns 9 for any number above 3, else 0 or 1 from the pin file; negative numbers pass
     * through unchanged.
     */
    public static int readGpio(int number, int io) {
        String destPath;
        int nValue;
        if (number > 3) {
            return 9;
        } else if (number == 0) {
            // Pin 0 is mapped to pin 1, so both read the same file.
            number = 1;
        }
        if (io == 0) {
            // Index 0 of each ConsUtils pair is used below SDK level 25, index 1 from 25 up.
            if (Build.VERSION.SDK_INT < 25) {
                destPath = ConsUtils.IO_INPUTS[0];
            } else {
                destPath = ConsUtils.IO_INPUTS[1];
            }
        } else {
            if (Build.VERSION.SDK_INT < 25) {
                destPath = ConsUtils.IO_OUTPUTS[0];
            } else {
                destPath = ConsUtils.IO_OUTPUTS[1];
            }
        }
        // The number is appended as text, e.g. prefix P with number 2 gives path P2.
        String path = destPath + number;
        File file = new File(path);
        String strRead = "";
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            // Only the first byte is read, so a file holding 1 and a newline yields the string 1.
            byte[] content = new byte[1];
            fileInputStream.read(content);
            fileInputStream.close();
            strRead = new String(content);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Any byte other than the character 0 gives 1, as does a missing or unreadable file, since
        // strRead then stays empty.
        if (strRead.equals("0")) {
            nValue = 0;
        } else {
            nValue = 1;
        }
        return nValue;
    }

    /**
     * Same steps as readGpio over the IO_INPUTSOne and IO_OUTPUTSOne prefix pairs.
     */
    public static int readGpioOne(int number, int io) {
        String destPath;
        int nValue;
        if (number > 3) {
            return 9;
        } else if (number == 0) {
            number = 1;
        }
        if (io == 0) {
            if (Build.VERSION.SDK_INT < 25) {
                destPath = ConsUtils.IO_INPUTSOne[0];
            } else {
                destPath = ConsUtils.IO_INPUTSOne[1];
            }
        } else {
            if (Build.VERSION.SDK_INT < 25) {
                destPath = ConsUtils.IO_OUTPUTSOne[0];
            } else {
                destPath = ConsUtils.IO_OUTPUTSOne[1];
            }
        }
        String path = destPath + number;
        File file = new File(path);
        String strRead = "";
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] content = new byte[1];
            fileInputStream.read(content);
            fileInputStream.close();
            strRead = new String(content);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (strRead.equals("0")) {
            nValue = 0;
        } else {
            nValue = 1;
        }
        return nValue;
    }


    /**
     * Same steps as readGpio over the IO_INPUTSThree and IO_OUTPUTSThree pairs.
     */
    public static int readGpioThree(int number, int io) {
        String destPath;
        int nValue;
        if (number > 3) {
            return 9;
        } else if (number == 0) {
            number = 1;
        }
        if (io == 0) {
            if (Build.VERSION.SDK_INT < 25) {
                destPath = ConsUtils.IO_INPUTSThree[0];
            } else {
                destPath = ConsUtils.IO_INPUTSThree[1];
            }
        } else {
            if (Build.VERSION.SDK_INT < 25) {
                destPath = ConsUtils.IO_OUTPUTSThree[0];
            } else {
                destPath = ConsUtils.IO_OUTPUTSThree[1];
            }
        }
        String path = destPath + number;
        File file = new File(path);
        String strRead = "";
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] content = new byte[1];
            fileInputStream.read(content);
            fileInputStream.close();
            strRead = new String(content);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (strRead.equals("0")) {
            nValue = 0;
        } else {
            nValue = 1;
        }
        return nValue;
    }

    /**
     * Same steps as readGpio over the IO_INPUTSTwo and IO_OUTPUTSTwo pairs.
     */
    public static int readGpioTwo(int number, int io) {
        String destPath;
        int nValue;
        if (number > 3) {
            return 9;
        } else if (number == 0) {
            number = 1;
        }
        if (io == 0) {
            if (Build.VERSION.SDK_INT < 25) {
                destPath = ConsUtils.IO_INPUTSTwo[0];
            } else {
                destPath = ConsUtils.IO_INPUTSTwo[1];
            }
        } else {
            if (Build.VERSION.SDK_INT < 25) {
                destPath = ConsUtils.IO_OUTPUTSTwo[0];
            } else {
                destPath = ConsUtils.IO_OUTPUTSTwo[1];
            }
        }
        String path = destPath + number;
        File file = new File(path);
        String strRead = "";
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] content = new byte[1];
            fileInputStream.read(content);
            fileInputStream.close();
            strRead = new String(content);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (strRead.equals("0")) {
            nValue = 0;
        } else {
            nValue = 1;
        }
        return nValue;
    }

    /**
     * Always uses the IO_OUTPUTS pair; unlike the reads, number is neither range-checked nor
     * remapped, so 0 writes the path ending in 0.
     */
    public static void writeGpio(int number, int value) {
        String destPath;
        if (Build.VERSION.SDK_INT < 25) {
            destPath = ConsUtils.IO_OUTPUTS[0];
        } else {
            destPath = ConsUtils.IO_OUTPUTS[1];
        }
        String path = destPath + number;
        String message = "destPath=" + path;
        File file = new File(path);
        // A missing pin file ends the call silently, with nothing written.
        if (!file.exists()) {
            return;
        }
        file.setExecutable(true);
        file.setReadable(true);
        file.setWritable(true);
        // The value is written as decimal text, e.g. 1 becomes the string 1.
        String content = String.valueOf(value);
        Utils.writeFile(file, content);
    }

}
