package com.telridex.kirinsignage.busguided;

import android.content.Context;

import com.telridex.kirinsignage.busguided.base.BusGuidedHelper;
import com.telridex.kirinsignage.busguided.base.SwitchStation;
import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.utils.ByteUtils2;

/**
 * @describe 公交报站器的驱动
 */
public class HailingBusSerialPort extends AbstractSerialPort {

    /**
     * Next station index given to a SwitchStationCmd; shared by every command this port instance
     * builds and kept within 0..18.
     */
    private int offset = 0;

    public HailingBusSerialPort(Context context, String port_name, int baudrate) {
        super(context, port_name, baudrate);
        mCallBack = myrcb;

        startcode = new byte[]{0x40};
        // There is no end code; the frame length comes only from the length byte read in
        // getEndPos.
        endcode = null;
    }

    /**
     * No checksum is verified; this always reports success.
     */
    @Override
    protected boolean checkCC(byte[] buffer, int size) {
        return true;
    }

    /**
     * Frames of 6 or more bytes pass and return their size; null or shorter buffers return 0,
     * which parseData rejects.
     */
    @Override
    protected int checkData(byte[] buffer, int size) {
        if (buffer != null && size >= 6) {
        } else {
            AppLog.logForClass(HailingBusSerialPort.class, "checkData...buffer is null or size invalid");
            return 0;
        }
        return size;
    }

    /**
     * Returns the index of the frame's last byte, -1 when fewer than 3 bytes follow start, -2 when
     * the byte at start is not 0x40, and -3 when the whole frame is not yet buffered. The byte
     * after 0x40 counts the bytes that follow it: e.g. 0x05 gives len 6, so the frame spans start
     * to start+6 and needs start+6 below end.
     */
    @Override
    protected int getEndPos(byte[] buffer, int start, int end) {
        if(end < start+3) {
            return -1;
        }
        if(startsWith(buffer, start, startcode)) {
            int len = (buffer[start+1]&0xff)+1;

            if(start + len >= end) {
                return -3;
            }
            return start + len;
        } else {
            return -2;
        }
    }

    /**
     * Any frame that passes checkData yields the next station in the cycle, whatever its contents.
     */
    @Override
    protected Object parseData(byte[] buffer, int size) {
        int clen = checkData(buffer, size);
        if(clen <= 0) {
            return null;
        }
        SwitchStationCmd cmd = new SwitchStationCmd(buffer, size);
        return cmd;
    }

    /**
     * Direction-change command: opcode 0x83 at index 2, the line read from index 3, then
     * direction, station total and station id at indices 7 to 9.
     */
    public class SwitchUpDownCmd
    {
        private byte opcode;
        private int line;
        private byte direct;
        private byte stationtotal;
        private byte stationid;

        public SwitchUpDownCmd() {
            this.opcode = (byte)0x83;
        }

        public SwitchUpDownCmd(byte[] buffer, int size) {
            if(buffer != null && size >= 10) {
                // On another opcode, or a buffer under 10 bytes, every field keeps its zero
                // default, so isValid returns false.
                if(buffer[2] != (byte)0x83) {
                    return;
                }
                opcode = (byte)0x83;
                line = ByteUtils2.readInt(buffer, 3);
                direct = buffer[7];
                stationtotal = buffer[8];
                stationid = buffer[9];
            }
        }

        public byte getDirect() {
            return direct;
        }

        public int getLine() {
            return line;
        }

        public byte getOpcode() {
            return opcode;
        }

        public byte getStationid() {
            return stationid;
        }

        public byte getStationtotal() {
            return stationtotal;
        }

        public boolean isValid() {
            if(opcode != (byte)0x83) {
                return false;
            }
            return true;
        }

        public void setDirect(byte direct) {
            this.direct = direct;
        }

        public void setLine(int line) {
            this.line = line;
        }

        public void setOpcode(byte opcode) {
            this.opcode = opcode;
        }

        public void setStationid(byte stationid) {
            this.stationid = stationid;
        }

        public void setStationtotal(byte stationtotal) {
            this.stationtotal = stationtotal;
        }
    }
    /**
     * Station-change command; isValid only checks that opcode is 0x82.
     */
    public class SwitchStationCmd
    {
        private byte opcode;    //0x82
        private int line;
        private byte direct;    //0:下行，1:上行
        private byte stationtotal;
        private byte stationid;
        private byte state; //0:下一站，1:到站，2:离站
        private byte[] msg;

        public SwitchStationCmd() {
            this.opcode = (byte)0x82;
        }

        public SwitchStationCmd(byte[] buffer, int size) {
            if(buffer != null && size >= 6) {
                opcode = (byte)0x82;
                line = 101;
                direct = 0;
                stationtotal = 19;
                stationid = (byte)(offset % 19);
                state = 1;
                offset++;
                offset = offset % 19;
            }
        }

        public byte getDirect() {
            return direct;
        }

        public int getLine() {
            return line;
        }

        public byte[] getMsg() {
            return msg;
        }

        public byte getOpcode() {
            return opcode;
        }

        public byte getState() {
            return state;
        }

        public byte getStationid() {
            return stationid;
        }

        public byte getStationtotal() {
            return stationtotal;
        }

        public boolean isValid() {
            if(opcode != (byte)0x82) {
                return false;
            }
            return true;
        }

        public void setDirect(byte direct) {
            this.direct = direct;
        }

        public void setLine(int line) {
            this.line = line;
        }

        public void setMsg(byte[] msg) {
            this.msg = msg;
        }

        public void setOpcode(byte opcode) {
            this.opcode = opcode;
        }

        public void setState(byte state) {
            this.state = state;
        }

        public void setStationid(byte stationid) {
            this.stationid = stationid;
        }

        public void setStationtotal(byte stationtotal) {
            this.stationtotal = stationtotal;
        }
    }

    /**
     * Only valid SwitchStationCmd results are delivered. State 1 maps to inOut 1 and any other
     * state to 2, and the numeric line becomes the string line id, e.g. "101". When no switch
     * function is registered, the station is built but not sent anywhere.
     */
    BitmapCallback myrcb = new BitmapCallback() {

        @Override
        public void onResult(Object result) {
            if(result instanceof SwitchStationCmd) {
                SwitchStationCmd cmd = (SwitchStationCmd)result;
                if(cmd != null && cmd.isValid()) {
                    SwitchStation station = new SwitchStation();
                    station.setInOut(cmd.getState() == 1 ? 1 : 2);
                    station.setLineDir(cmd.getDirect());
                    station.setStationNo(cmd.getStationid());
                    station.setStationName(null);
                    station.setLineId("" + cmd.getLine());

                    //检查是否全网统一模式
                    if (BusGuidedHelper.hasSwitchFunc()) {
                        //直接调用js函数
                        String param = station.toJson();
                        AppLog.logForClass(HailingBusSerialPort.class, "call...BusGuidedHelper.callSwitchFunc..." + param);
                        BusGuidedHelper.callSwitchFunc(station);
                    }
                }
            } else if(result instanceof SwitchUpDownCmd) {
                SwitchUpDownCmd cmd = (SwitchUpDownCmd)result;
                if(cmd != null) {
                    cmd.isValid();
                }
            }
        }
    };
}
