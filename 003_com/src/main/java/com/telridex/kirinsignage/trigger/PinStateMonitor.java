package com.telridex.kirinsignage.trigger;

import android.content.Context;
import android.content.Intent;

import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.ByteUtils2;

/**
 * KP&lt;prefix&gt;: an input module on the serial port reports its pins as text lines "pin:level".
 * A changed level is handed on as a GPIO change of pin prefix+pin (ACT_GPIOCHANGE), so the
 * GpioActions setting acts on it.
 */
public class PinStateMonitor extends AbstractSerialPort {
    private final String prefix;
    private final java.util.Map<String, String> levels = new java.util.HashMap<>();

    public PinStateMonitor(Context context, String devPath, int baudrate, String prefix) {
        super(context, devPath, baudrate);
        this.prefix = prefix == null ? "" : prefix;
        this.endcode = new byte[]{'\n'};
        this.mCallBack = new BitmapCallback() {
            @Override
            public void onResult(Object obj) {
                if (!(obj instanceof String[]))
                    return;
                String[] pl = (String[]) obj;
                String pin = PinStateMonitor.this.prefix + pl[0];
                if (pl[1].equals(levels.put(pin, pl[1])))
                    return;
                AppLog.logForClass(PinStateMonitor.class, "pin change..." + pin + ":" + pl[1]);
                Intent intent = new Intent("com.telridex.kirinsignage.ACT_GPIOCHANGE");
                intent.putExtra("chgGpioVals", pin + ":" + pl[1]);
                BroadcastHelper.sendPackageBroadcast(intent);
            }
        };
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
        String line = ByteUtils2.bytesToString(data, 0, size).trim();
        String[] pl = line.split(":", -1);
        if (pl.length != 2 || pl[0].trim().isEmpty() || pl[1].trim().isEmpty())
            return null;
        return new String[]{pl[0].trim(), pl[1].trim()};
    }
}
