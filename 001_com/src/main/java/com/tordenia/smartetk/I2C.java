package com.tordenia.smartetk;

/**
 * Class introduction: <br>
 * I2C operation class <br>
 * API list: <br>
 * read() write()
 */
public class I2C extends SmartETK {
    private static final String TAG = "SMARTETK_I2C";

    /**
     * A native handle where 0 means the open failed. read checks for 0 before using it.
     */
    private int m_iFd; //file descripor

    /**
     * initializing I2C. <br>
     * Opens the device node /dev/i2c-$bus; on failure the handle stays 0.
     *
     * @param iI2CBus the I2C bus number
     * @param iI2CAddress the device address
     * @param iI2CSpeed the bus speed
     */
    public I2C(int iI2CBus, byte iI2CAddress, int iI2CSpeed) {
        // For example, bus 1 opens "/dev/i2c-1".
        String dev = "/dev/i2c-" + iI2CBus;
        m_iFd = 0;

        try {
            // Masking with 0xff and casting back to byte leaves the address bits unchanged.
            m_iFd = JniI2COpen(dev, (byte) (iI2CAddress & 0xff), iI2CSpeed);
           } catch (Exception e) {
           e.printStackTrace();
        }
        if (m_iFd == 0) {
            String msg = dev + " open failed!";
           }
    }

    /* JNI interfaces */
    private native int JniI2COpen(String s, byte id, int speed);

    private native void JniI2CClose(int nHandle);

    private native int JniI2CRead(int nHandle, byte[] buf, int offset, int size);

    private native int JniI2CWrite(int nHandle, byte[] buf, int offset, int size);

    /**
     * reading data from I2C device.
     *
     * @param data: Pointer to a buffer that stores data to read from I2C.
     * @param offset: the start address of reading
     * @param len: Persistent amounts of data to be read
     *
     * @return <ul>
     *         <li>0: read successfully</li>
     *         <li>-1: read failed. Read the number of bytes is not equal to len</li>
     *         </ul>
     * @see write()
     */
    public int read(byte[] data, int offset, int len) {
        // Success needs exactly len bytes. A short read, a failed open or an exception gives -1.
        int iRet = -1;
        if (m_iFd == 0) {
            return -1;
        }
        try {
            int size = JniI2CRead(m_iFd, data, offset, len);
            if (size == len) {
                iRet = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            iRet = -1; // failed to read
        }
        return iRet;
    }

    /**
     * Write data to I2C device.
     *
     * @param data Pointer to a buffer that stores data to write to I2C.
     * @param offset Start offset
     * @param len Write I2C data size
     *
     * @return <ul>
     *         <li>0: Write successful</li>
     *         <li>-1: Write failed</li>
     *         </ul>
     * @see read()
     */
    public int write(byte[] data, int offset, int len) {
        // Success only when the native call reports exactly len bytes; a short write or an
        // exception gives -1.
        int iRet = -1;
        if (m_iFd == 0) {
            return -1;
        }
        try {
            int size = JniI2CWrite(m_iFd, data, offset, len);
            if (size == len) {
                iRet = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return iRet;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        try {
            // As in Uart, the native handle is closed when the object is collected.
            if (m_iFd != 0) {
                JniI2CClose(m_iFd);
                m_iFd = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
