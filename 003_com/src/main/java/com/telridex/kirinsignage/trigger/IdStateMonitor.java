package com.telridex.kirinsignage.trigger;

import android.content.Context;

import com.telridex.kirinsignage.helper.PlayControl;
import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kirinsignage.records.PickupLogger;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.SystemUtil;

/**
 * MP&lt;screen&gt;: a pickup sensor on the serial port reports the id of the item taken up as a text
 * line; "0" means it was put back. A taken id plays the mark content "MP"+id
 * after MPdelay1 ms, putting back returns to normal play after MPdelay2 ms when MPreleaseToNormal
 * is "1", as the MP GPIO action does.
 */
public class IdStateMonitor extends AbstractSerialPort {
    private final String screen;
    private String lastId = "";

    public IdStateMonitor(Context context, String devPath, int baudrate, String screen) {
        super(context, devPath, baudrate);
        this.screen = screen == null || screen.isEmpty() ? "A" : screen;
        this.endcode = new byte[]{'\n'};
        this.mCallBack = new BitmapCallback() {
            @Override
            public void onResult(Object obj) {
                if (!(obj instanceof String))
                    return;
                onId((String) obj);
            }
        };
    }

    private void onId(String id) {
        if (id.equals(lastId))
            return;
        AppLog.logForClass(IdStateMonitor.class, "onId..." + id);
        if (id.isEmpty() || "0".equals(id)) {
            PickupLogger.logPickup(lastId, false);
            lastId = id;
            if ("1".equals(AppSettings.readSetting("MPreleaseToNormal", "", "1")))
                PlayControl.playNextDelayed(screen, SystemUtil.parseIntOr(AppSettings.readSetting("MPdelay2", "", ""), 5000));
            return;
        }
        lastId = id;
        PickupLogger.logPickup(id, true);
        PlayControl.playMarkDelayed("MP" + id, screen, SystemUtil.parseIntOr(AppSettings.readSetting("MPdelay1", "", ""), 0));
    }

    @Override
    protected int checkData(byte[] data, int end) {
        return containsData(data, end, 0, endcode) >= 0 ? end : 0;
    }

    @Override
    protected boolean checkCC(byte[] data, int datlen) {
        return true;
    }

    @Override
    protected Object parseData(byte[] data, int size) {
        return ByteUtils2.bytesToString(data, 0, size).trim();
    }
}
