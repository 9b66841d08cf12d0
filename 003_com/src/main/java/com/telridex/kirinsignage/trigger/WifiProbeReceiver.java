package com.telridex.kirinsignage.trigger;

import android.content.Context;

import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kirinsignage.records.WifiProbeLogger;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.utils.ByteUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A2: a WiFi probe module on the serial port reports each phone it hears as a text line
 * "mac[,name]". A phone not heard for LEAVE_MS is written to the WifiProbe record with its first
 * and last time heard.
 */
public class WifiProbeReceiver extends AbstractSerialPort {
    static final long LEAVE_MS = 60 * 1000;
    private final Map<String, long[]> seen = new HashMap<>();
    private final Map<String, String> names = new HashMap<>();

    public WifiProbeReceiver(Context context, String devPath, int baudrate) {
        super(context, devPath, baudrate);
        this.endcode = new byte[]{'\n'};
        this.mCallBack = new BitmapCallback() {
            @Override
            public void onResult(Object obj) {
                if (obj instanceof String[])
                    onProbe(((String[]) obj)[0], ((String[]) obj)[1], System.currentTimeMillis());
            }
        };
    }

    synchronized void onProbe(String mac, String name, long now) {
        Iterator<Map.Entry<String, long[]>> it = seen.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, long[]> e = it.next();
            if (!e.getKey().equals(mac) && now - e.getValue()[1] > LEAVE_MS) {
                WifiProbeLogger.logWifiProbe(e.getKey(), names.remove(e.getKey()), e.getValue()[0], e.getValue()[1]);
                it.remove();
            }
        }
        long[] t = seen.get(mac);
        if (t == null) {
            AppLog.logForClass(WifiProbeReceiver.class, "onProbe...new " + mac);
            seen.put(mac, new long[]{now, now});
        } else {
            t[1] = now;
        }
        names.put(mac, name);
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
        String[] f = ByteUtils2.bytesToString(data, 0, size).trim().split(",", 2);
        if (f[0].trim().isEmpty())
            return null;
        return new String[]{f[0].trim().toUpperCase(), f.length > 1 ? f[1].trim() : ""};
    }
}
