package com.telridex.kirinsignage.custom.dhparking;

import android.content.Context;

import com.telridex.kirinsignage.busstop.hengwu.AreaPacket;
import com.telridex.kirinsignage.busstop.hengwu.BusStopPacket;
import com.telridex.kirinsignage.busstop.hengwu.HengwuLedSerialPort;
import com.telridex.kirinsignage.busstop.hengwu.LedCommander;

/**
 * HW2: a Hengwu LED board that shows the idle lot count DahuaParkingHelper fetches, as the text of
 * one area over the whole 192x32 board.
 */
public class IdleLotLedSerialPort extends HengwuLedSerialPort {
    private static IdleLotLedSerialPort instance;

    public IdleLotLedSerialPort(Context context, String devPath, int baudrate) {
        super(context, devPath, baudrate);
        instance = this;
    }

    public static boolean showIdleLot(int idleLot) {
        if (instance == null)
            return false;
        AreaPacket area = new AreaPacket();
        area.setId((byte) 0xF2);
        area.setLeft((short) 0);
        area.setTop((short) 0);
        area.setWidth((short) 192);
        area.setHeight((short) 32);
        area.setFlag((byte) 0);
        area.setMode((byte) 0);
        BusStopPacket cp = new BusStopPacket();
        cp.setText("" + idleLot);
        cp.setWidth((byte) 10);
        cp.setHeight((byte) 32);
        cp.setEffect((byte) 0);
        cp.setState((byte) 3);
        cp.setSize((byte) 32);
        cp.setColor((byte) 7);
        cp.setSpacing((byte) 14);
        area.setContent(cp);
        return LedCommander.updateAreaInfo((byte) 0xF2, area);
    }
}
