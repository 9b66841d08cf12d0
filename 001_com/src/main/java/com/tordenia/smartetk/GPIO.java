package com.tordenia.smartetk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.util.EncodingUtils;

/**
 * Class introduction: <br>
 * GPIO operation class <br>
 * API List: <br>
 * setEnable() <br>
 * getEnable() <br>
 * setDirection() <br>
 * getDirection() <br>
 * setValue() <br>
 * getValue()
 */
public class GPIO extends SmartETK {
    /**
     * Each instance drives one pin through sysfs nodes under /sys/class/gpio/gpio<pin>. The
     * direction and value nodes exist only after the pin is exported with setEnable(true).
     */
    private int m_iPinID;
    /**
     * set low level
     * @see setValue()
     */
    public static final int GPIO_LOW = 0; 
    /**
     * set high level
     * @see setValue()
     */
    public static final int GPIO_HIGH = 1; 

    /**
     * set GPIO set direction as input
     * @see setDirection()
     */
    public static final int GPIOI = 0; 
    /**
     * set GPIO set direction as ouput
     * @see setDirection()
     */
    public static final int GPIOO = 1; 

    /**
     * Constructor <br>
     * Declare GPIO
     * @param iPinID a number GPIO for operating
     */
    public GPIO(int iPinID) {
        // Not validated; the number is only used to build paths, for example pin 37 gives
        // /sys/class/gpio/gpio37.
        m_iPinID = iPinID;
    }

    /**
     * get gpio direction
     * @param value direction value of gpio
     * @return <ul><li> 0: successful</li><li> -1: failed</li></ul>
     * 
     * @see setDirection()
     */
    public int getDirection(int[] value) // 0-in, 1-out
    {
        // The result goes to value[0], so the caller passes an array of at least one element. On
        // failure value[0] is left untouched.
        int iRet = -1;
        try {
            String path = "/sys/class/gpio/gpio" + m_iPinID + "/direction";
            File direction = new File(path);
            FileInputStream fin = new FileInputStream(direction);
            String s;
            try {
                // Three bytes are enough for "out", the longer of the two words the node holds; "in"
                // fits with one byte to spare.
                byte[] buf = new byte[3];
                fin.read(buf);
                s = EncodingUtils.getString(buf, "UTF-8");
            } finally {
                fin.close();
            }
            // "out" does not contain "in", so the order of the checks does not matter. Any other
            // content returns -1.
            if (s.indexOf("out") > -1) {
                value[0] = 1;
            } else if (s.indexOf("in") > -1) {
                value[0] = 0;
            } else
                return iRet;
            iRet = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iRet;
    }

    /**
     * Query gpio is enable
     * @param value: <ul><li> true: enable</li><li> false: disable</li></ul> (enabled means the node <code>/sys/class/gpio/gpio$num</code> exists)
     *
     * @return <ul><li> 0: query successful</li><li> -1: query failed</li></ul>
     * @see setEnable()
     */
    public int getEnable(boolean[] value) // false-disable, true-enable
    {
        // Export state is judged only by whether the gpio directory exists; the result is 0 unless
        // an exception occurs.
        int iRet = -1;
        String path = "/sys/class/gpio/gpio" + m_iPinID;
        try {
            File direction = new File(path);
            if (direction.exists()) {
                value[0] = true;
            } else {
                value[0] = false;
            }
            iRet = 0;
        } catch (Exception e) {
            e.printStackTrace();

        }

        return iRet;
    }

    /**
     * get gpio value
     * @param value gpio value
     * @return <ul><li> 0: query successful</li><li> -1: query failed</li></ul>
     * @see setValue()
     */
    public int getValue(int[] value) // 0-lower, 1-high
    {
        int iRet = -1;
        try {
            String path = "/sys/class/gpio/gpio" + m_iPinID + "/value";
            File direction = new File(path);
            FileInputStream fin = new FileInputStream(direction);
            String s;
            try {
                // One byte is enough because only the first character, '0' or '1', is needed.
                byte[] buf = new byte[1];
                fin.read(buf);
                s = EncodingUtils.getString(buf, "UTF-8");
            } finally {
                fin.close();
            }
            if (s.indexOf("1") > -1) {
                value[0] = 1;
            } else if (s.indexOf("0") > -1) {
                value[0] = 0;
            } else
                return iRet;
            iRet = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iRet;
    }


    /**
     * set Gpio Direction.
     * @param iDirection 0 for input, otherwise output.
     *
     * @return <ul><li> 0: set successful</li><li> -1: set failed</li></ul>(Set failed is returned when the node /sys/class/gpio/gpio$num/direction cannot be accessed or the value read back differs from the written one)
     * @see getDirection()
     */
    public int setDirection(int iDirection) {
        // Any nonzero iDirection selects output, so callers can pass GPIOO or any other nonzero
        // value.
        int iRet = -1;
        try {
            String path = "/sys/class/gpio/gpio" + m_iPinID + "/direction";
            String direction_char = "in";
            if (iDirection == 0) {
                direction_char = "in";
            } else {
                direction_char = "out";
            }

            File direction = new File(path);
            FileOutputStream fos = new FileOutputStream(direction);
            try {
                fos.write(direction_char.getBytes());
            } finally {
                fos.close();
            }

            // read back to verify the written value
            FileInputStream fis = new FileInputStream(direction);
            String check_str;
            try {
                // The buffer matches the written word, 2 bytes for "in" and 3 for "out", so the
                // read-back is cut to that length before comparing.
                byte[] buffer = new byte[direction_char.length()];
                fis.read(buffer);
                check_str = EncodingUtils.getString(buffer, "UTF-8");
            } finally {
                fis.close();
            }

            if (check_str.indexOf(direction_char) > -1) {
                iRet = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iRet;
    }

    /**
     * set Gpio enable or disable. <br>
     * Enable/disable gpio pin by exporting or unexporting it. <br>
     *
     * @param bEnable <ul><li>true:enable</li><li>false:disable</li></ul>
     *
     * @return <ul><li>0: set successful</li><li> -1: set failed</li></ul>
     * @see getEnable()
     */
    public int setEnable(boolean bEnable) // false-disable, true-enable
    {
        // Writes the pin number as decimal text, so pin 37 writes "37" to export or unexport. If
        // the pin is already in the requested state, nothing is written and 0 is returned.
        int iRet = -1;
        int result = 0;
        String path = "/sys/class/gpio/gpio" + m_iPinID;
        try {
            if (bEnable) {
                File direction = new File(path);
                if (!direction.exists()) {
                    String path_enable = String.valueOf(m_iPinID);
                    File export = new File("/sys/class/gpio/export");
                    FileOutputStream fos = new FileOutputStream(export);
                    try {
                        fos.write(path_enable.getBytes());
                    } finally {
                        fos.close();
                    }
                    // The directory is checked right after the write, with no wait; if it is
                    // missing (or still present on disable), the result is -1.
                    direction = new File(path);
                    if (!direction.exists()) {
                        result = -1;
                    }
                }
            } else {
                File direction = new File(path);
                if (direction.exists()) {
                    String path_disable = String.valueOf(m_iPinID);
                    File unexport = new File("/sys/class/gpio/unexport");
                    FileOutputStream fos = new FileOutputStream(unexport);
                    try {
                        fos.write(path_disable.getBytes());
                    } finally {
                        fos.close();
                    }
                    path = "/sys/class/gpio/gpio" + m_iPinID;
                    direction = new File(path);
                    if (direction.exists()) {
                        result = -1;
                    }
                }
            }
            iRet = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iRet;
    }


    /**
     * Set the value of gpio
     * @param iValue should be 0 (low level) or 1 (high level).
     * @return <ul><li>0: set successful</li><li> -1: set failed</li></ul>(If the write value is inconsistent with the read back value in node /sys/class/gpio/gpio$num/value, the setting failure will return)
     */
    public int setValue(int iValue) // 0-lower, 1-high
    {
        // Any nonzero iValue writes "1". The value counts as set only if reading the node back
        // gives the same character.
        int iRet = -1;
        try {
            String path = "/sys/class/gpio/gpio" + m_iPinID + "/value";
            String value_char = "0";
            if (iValue == 0) {
                value_char = "0";
            } else {
                value_char = "1";
            }

            File direction = new File(path);
            FileOutputStream fos = new FileOutputStream(direction);
            try {
                fos.write(value_char.getBytes());
            } finally {
                fos.close();
            }

            // read back to verify the written value
            FileInputStream fis = new FileInputStream(direction);
            String check_str;
            try {
                byte[] buf = new byte[value_char.length()];
                fis.read(buf);
                check_str = EncodingUtils.getString(buf, "UTF-8");
            } finally {
                fis.close();
            }
            if (check_str.indexOf(value_char) > -1) {
                iRet = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iRet;
    }

}
