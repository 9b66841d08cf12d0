package com.telridex.kirinsignage.busguided.tianmaes;

import android.content.Context;
import android.content.Intent;

import com.telridex.kirinsignage.busguided.base.BusBaseInfo;
import com.telridex.kirinsignage.busguided.base.BusGuidedHelper;
import com.telridex.kirinsignage.busguided.base.LineInfo;
import com.telridex.kirinsignage.busguided.base.StationBaseInfo;
import com.telridex.kirinsignage.busguided.base.SwitchStation;
import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.ByteUtils2;

import java.util.ArrayList;

/**
 * C9: Tiamaes bus board. Frame: BOOTFLAG (4), board address, command, total length (1 byte),
 * package id, body, CRC16 (Modbus, low byte first) over everything before it. A line request
 * (CMD_LINE_REQ) is answered with LuxianInfoRsp (0x19); line and station messages go to the page
 * like the other bus-guide ports, the display messages as PageApi.onGetData(json,'Class').
 */
public class TiamaesSerialPort extends AbstractSerialPort {
    public static final byte[] BOOTFLAG = new byte[]{(byte) 0xAA, 0x55, (byte) 0xAA, 0x55};
    static final byte CMD_LINE_INFO = 0x11;
    static final byte CMD_STATION_DISPLAY = 0x12;
    static final byte CMD_LUPAI_DISPLAY = 0x13;
    static final byte CMD_IMME_MESSAGE = 0x14;
    static final byte CMD_LINE_SYNC = 0x15;
    static final byte CMD_STATION_NAME = 0x16;
    static final byte CMD_LINE_REQ = 0x18;

    private final String param;
    private String lineName = null;
    private LineInfo lineInfo = new LineInfo();

    public TiamaesSerialPort(Context context, String devPath, int baudrate, String param) {
        super(context, devPath, baudrate);
        this.param = param;
        this.startcode = BOOTFLAG;
        this.lineInfo.setBusInfo(new BusBaseInfo());
        this.mCallBack = new BitmapCallback() {
            @Override
            public void onResult(Object obj) {
                if (obj instanceof SwitchStation) {
                    SwitchStation ss = (SwitchStation) obj;
                    if (BusGuidedHelper.hasSwitchFunc())
                        BusGuidedHelper.callSwitchFunc(ss);
                    else
                        execJs("switchStationEx(" + ss.toJson() + ")");
                } else if (obj instanceof LineInfo) {
                    LineInfo li = (LineInfo) obj;
                    if (BusGuidedHelper.hasCreateFunc())
                        BusGuidedHelper.callCreateFunc(li);
                    else
                        execJs("createBusBoxEx(" + li.toJson() + ")");
                } else if (obj instanceof String) {
                    execJs((String) obj);
                }
            }
        };
    }

    private static void execJs(String js) {
        AppLog.logForClass(TiamaesSerialPort.class, js);
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
        intent.putExtra("js", js);
        BroadcastHelper.sendPackageBroadcast(intent);
    }

    /** CRC16 (Modbus) of buffer[0..length-1]. */
    public static short CRC16_isr(byte[] buffer, int length) {
        return ByteUtils2.crc16(buffer, 0, length - 1);
    }

    @Override
    protected int checkData(byte[] data, int end) {
        if (data == null || end < 10)
            return 0;
        if (!startsWith(data, 0, startcode))
            return -2;
        return (data[6] & 0xFF) <= end ? end : 0;
    }

    @Override
    protected int getEndPos(byte[] data, int start, int end) {
        if (end < start + 10)
            return -1;
        if (!startsWith(data, start, startcode))
            return -2;
        int e = start + (data[start + 6] & 0xFF) - 1;
        return e < end ? e : -3;
    }

    @Override
    protected boolean checkCC(byte[] data, int size) {
        if (data == null || size < 10)
            return false;
        short crc = CRC16_isr(data, size - 2);
        return data[size - 2] == (byte) (crc & 0xFF) && data[size - 1] == (byte) ((crc >> 8) & 0xFF);
    }

    @Override
    protected Object parseData(byte[] data, int size) {
        byte cmd = data[5];
        if (cmd == CMD_LINE_REQ) {
            LuxianInfoReq req = new LuxianInfoReq(data, size);
            if (req.getLnName() != null && !req.getLnName().isEmpty())
                lineName = req.getLnName();
            sendData(LuxianInfoRsp.getPackBuffer(req.getDevId(), req.getPkgId(), lineName, (byte) 0));
            return null;
        } else if (cmd == CMD_LINE_INFO) {
            LuxianInfo info = new LuxianInfo(data, size);
            SwitchStation ss = new SwitchStation();
            ss.setLineId(info.getLineCode());
            ss.setLineDir(info.getDirect());
            ss.setStationNo(info.getCurrStation());
            ss.setInOut(info.getIoType());
            return ss;
        } else if (cmd == CMD_STATION_NAME) {
            LuxianStationName sn = new LuxianStationName(data, size);
            StationBaseInfo st = new StationBaseInfo();
            st.setSn(sn.getStationNo());
            st.setName(sn.getSnName());
            boolean down = sn.getDirect() == 1;
            ArrayList<StationBaseInfo> list = down ? lineInfo.getDownStations() : lineInfo.getUpStations();
            if (list == null) {
                list = new ArrayList<>();
                if (down)
                    lineInfo.setDownStations(list);
                else
                    lineInfo.setUpStations(list);
            }
            list.add(st);
            // The last station of a direction completes the line.
            if (sn.getStationNo() >= sn.getStationTotal()) {
                LineInfo done = lineInfo;
                done.setCurrentDirection(down ? "down" : "up");
                lineInfo = new LineInfo();
                lineInfo.setBusInfo(new BusBaseInfo());
                return done;
            }
            return null;
        } else if (cmd == CMD_STATION_DISPLAY) {
            return "PageApi.onGetData(" + new NodifyStationDisplay(data, size).toJson() + ",'NodifyStationDisplay')";
        } else if (cmd == CMD_LUPAI_DISPLAY) {
            return "PageApi.onGetData(" + new LupaiDisplay(data, size).toJson() + ",'LupaiDisplay')";
        } else if (cmd == CMD_IMME_MESSAGE) {
            return "PageApi.onGetData(" + new LupaiImmeMessage(data, size).toJson() + ",'LupaiImmeMessage')";
        } else if (cmd == CMD_LINE_SYNC) {
            return "PageApi.onGetData(" + new LuxianSync(data, size).toJson() + ",'LuxianSync')";
        }
        AppLog.logForClass(TiamaesSerialPort.class, "parseData...not support cmd=" + cmd);
        return null;
    }
}
