/*
 * Polls a battery unit over a serial port and publishes its state. A background thread, started by
 * initAfter, sends three fixed 13-byte requests every 10 s while the port is open. Incoming bytes
 * are framed by getEndPos, checked by checkData and checkCC, and decoded in parseData, which
 * merges the values into one shared BatteryInfo and hands its JSON to IotManager under the slave
 * address.
 */
package com.telridex.kirinsignage.battery;

import android.content.Context;

import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kirinsignage.iot.IotManager;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.SystemUtil;

public class BatteryParser extends AbstractSerialPort {

    // 每条命令的最后一个字节为前面各字节之和的低8位
    private byte[] cmdBattery = new byte[]{
            0x00 - 0x5B,
            0x40,
            0x90 - 0x100,
            0x08,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x7D
    };
    /**
     * Terms like 0x98 - 0x100 write a byte above 0x7F as the negative literal that Java's signed
     * byte needs; the third byte is the mtype that parseData expects back in the reply.
     */
    private byte[] cmdError = new byte[]{
            0x00 - 0x5B,
            0x40,
            0x98 - 0x100,
            0x08,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x85 - 0x100
    };
    private byte[] cmdMos = new byte[]{
            0x00 - 0x5B,
            0x40,
            0x93 - 0x100,
            0x08,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x80 - 0x100
    };

    /**
     * Created on the first 0x90 or 0x98 reply and then updated in place, so each published JSON
     * carries the latest value of every field seen so far.
     */
    private BatteryInfo info;
    private byte address;

    public BatteryParser(Context context, String portName, int baudRate, String saddr) {
        super(context, portName, baudRate);
        // Every frame must begin with this single byte; both checkData and getEndPos test it.
        this.startcode = new byte[]{(byte) 0xA5};// 1010 0101
        // The parsed number times 255, narrowed to a byte: "1" gives 255, which is stored as -1
        // (0xFF), and "0" gives 0.
        this.address = (byte)(255*SystemUtil.parseIntOr(saddr, 0));//分机地址
    }

    private void requestError() {
        sendData(cmdError);
    }

    private void requestMos() {
        sendData(cmdMos);
    }

    private void requestBattery() {
        sendData(cmdBattery);
    }


    @Override
    protected boolean checkCC(byte[] buf, int size) {
        int minlen = 13;
        if (buf == null || size < minlen) {
            return false;
        }
        int scc = 0;
        int ecc = 0;

        // Both sides are signed bytes widened to int, so a sum whose low 8 bits are 0xF0 and a
        // trailing 0xF0 both become -16 and compare equal.
        scc = (byte) (0xff & ByteUtils2.sumBytes(buf, size, 0, size - 2));
        ecc = buf[size - 1];

        return scc == ecc;
    }

    /**
     * Only the length and the start byte are tested here, and the checksum is left to checkCC;
     * returns 0 for a short or null buffer, -2 for a wrong start byte, and otherwise the whole
     * size.
     */
    @Override
    protected int checkData(byte[] buf, int size) {
        int minlen = 13;
        if (buf == null || size < minlen) {
            AppLog.logForClass(BatteryParser.class, "checkData...buffer is null or size invalid");
            return 0;
        }

        if (!startsWith(buf, 0, startcode)) {
            AppLog.logForClass(BatteryParser.class, "checkData...startcode invalid");
            return -2;
        }


        return size;
    }

    @Override
    protected int getEndPos(byte[] data, int startpos, int tempLen) {

        // Fewer than 13 bytes after startpos cannot hold even the shortest frame, so -1 asks for
        // more data.
        if (tempLen < startpos + 13) {
            return -1;
        }
        if (!startsWith(data, startpos, startcode)) {
            AppLog.logForClass(BatteryParser.class, "getEndPos...return -2. start=" + startpos + ",tempLen=" + tempLen);
            return -2;
        }

        // The byte at index 3 gives the payload length and 5 more bytes frame it; with the
        // requests' 0x08 the frame is 13 bytes long and endpos is startpos + 12, while -3 below
        // means the frame is not fully buffered yet.
        int endpos = startpos + data[3] + 5 - 1;
        if (endpos >= tempLen) {
            AppLog.logForClass(BatteryParser.class, "getEndPos...return -3. start=" + startpos + ",tempLen=" + tempLen + ",endpos=" + endpos);
            return -3;
        }

        return endpos;
    }

    @Override
    public void initAfter() {
        super.initAfter();
        SystemUtil.sleepQuietly(100);
        // A Thread can be started only once, so start is skipped while the loop is still running.
        if (this.pollThread != null && !pollThread.isAlive()) {
            pollThread.start();
        }
    }

    private Thread pollThread = new java.lang.Thread(new Runnable() {
        @Override
        public void run() {
            // Runs only while RuntimeState.clientRunning is true. Each cycle sends the three
            // requests 100 ms apart, then waits 10 s.
            while (RuntimeState.clientRunning) {
                // When the port is not ready the requests are skipped, but the 10 s wait still
                // runs.
                if (BatteryParser.this.isInited() && BatteryParser.this.isOpening()) {
                    requestBattery();
                    SystemUtil.sleepQuietly(100);
                    requestError();
                    SystemUtil.sleepQuietly(100);
                    requestMos();
                }
                SystemUtil.sleepQuietly(10000);
            }
        }
    });

    @Override
    protected Object parseData(byte[] buf, int size) {
        AppLog.logForClass(BatteryParser.class, "parseData...size=" + size);
        if (checkData(buf, size) <= 0) {
            return null;
        }

        // Replies carry 0x01 at this position, unlike the 0x40 in the requests; any other value is
        // ignored.
        byte ora = buf[1];
        byte mtype = buf[2];
        AppLog.logForClass(BatteryParser.class, String.format("parseData...ora=0x%02X,mtype=0x%02X", ora, mtype));

        if (ora == 0x01) {
            // mtype is a signed byte, so the constant is cast as well; without the cast, 144 would
            // never equal it.
            if (mtype == (byte) 0x90) {// 电池信息
                int bv = 100 * ByteUtils2.readShort(buf, 4, true );
                // The raw current is taken relative to 30000: a raw 30150 gives 100 * (-150) =
                // -15000.
                int coc = 100 * (30000 - ByteUtils2.readShort(buf, 8, true));
                short bc = ByteUtils2.readShort(buf, 10,  true);
                if (info == null)
                    info = new BatteryInfo(bv, coc, bc, 0);
                else {
                    info.setBv(bv);
                    info.setCoc(coc);
                    info.setBc(bc);
                }
                AppLog.logForClass(BatteryParser.class,  String.format("parseData..0x90..bsObj=%s", info.toJson()));
            } else if (mtype == (byte) 0x98) {// 电池报警
                String errBytes = ByteUtils2.bytesToString(buf, 8, 4);
                AppLog.logForClass(BatteryParser.class,  String.format("parseData..0x98..errBytes=%s", errBytes));
                byte ber = buf[11];
                if (info == null)
                    info = new BatteryInfo(0, 0, 0, ber);
                else
                    info.setBer(ber);
            } else if (mtype == (byte) 0x93) {// MOS 信息
                String mosBytes = ByteUtils2.bytesToString(buf, 8, 4);
                AppLog.logForClass(BatteryParser.class,  String.format("parseData..0x93..mosBytes=%s", mosBytes));
                return null;
            } else {
                return null;
            }
        } else {
            return null;
        }

        // Reached only after a 0x90 or 0x98 reply; parseData returns null on every path, so this
        // call is the only way the values leave the parser.
        IotManager.setState(address, info.toJson());

        return null;
    }
}
