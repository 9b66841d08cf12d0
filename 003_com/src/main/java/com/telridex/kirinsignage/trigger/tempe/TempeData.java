/*
 * Decodes one 7-byte temperature frame into degrees from a raw value in hundredths, plus two alarm
 * bytes. It is Serializable so it can travel as an Intent extra, and toJson15 writes all four
 * fields via Gson.
 */
package com.telridex.kirinsignage.trigger.tempe;

import com.google.gson.Gson;

import java.io.Serializable;

public class TempeData implements Serializable {
    private static final long serialVersionUID = 1L;

    private float temperature;
    private int unit;
    private int lowAlarm;
    private int highAlarm;


    /**
     * Version 1 reads bytes 2-3 low byte first, with alarms from bytes 4 and 5. Version 2 reads
     * bytes 4-5 high byte first, so 0x0E 0x74 gives 3700, that is 37.0. Null data, a size other
     * than 7 or any other version leave every field 0.
     */
    public TempeData(int version, byte[] data, int size) {
        if (data == null) {
            return;
        }

        if (version == 1) {
            if (size != 7) {
                return;
            }

            temperature = (float) ((data[2] & 0xff) + (data[3] & 0xff) * 256) / 100.0f;
            unit = 0;
            lowAlarm = data[4] & 0xff;
            highAlarm = data[5] & 0xff;
        } else if (version == 2) {
            if (size != 7) {
                return;
            }
            temperature = (float) ((data[5] & 0xff) + (data[4] & 0xff) * 256) / 100.0f;
            unit = 0;
            lowAlarm = 0;
            highAlarm = 0;
        }
    }

    public TempeData(byte[] data, int size) {
        if (data == null || size != 7) {
            return;
        }

        temperature = (float) ((data[2] & 0xff) + (data[3] & 0xff) * 256) / 100.0f;
        unit = 0;
        lowAlarm = data[4] & 0xff;
        highAlarm = data[5] & 0xff;
    }

    public float getTemperature() {
        return temperature;
    }

    public String toJson15() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
