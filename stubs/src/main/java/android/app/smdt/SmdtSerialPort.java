// Stand-in for the SMDT firmware SDK's android.app.smdt.SmdtSerialPort (not in any part): the serial port that part
// 001's SmdtManager.smdtOpenSerialPort opens on the descriptor the "smdt" service hands back.
package android.app.smdt;

import android.os.ParcelFileDescriptor;

public class SmdtSerialPort {
    private final String path;
    private ParcelFileDescriptor pfd;
    private int baudrate;

    public SmdtSerialPort(String path) {
        this.path = path;
    }

    public void open(ParcelFileDescriptor pfd, int baudrate) {
        this.pfd = pfd;
        this.baudrate = baudrate;
    }
}
