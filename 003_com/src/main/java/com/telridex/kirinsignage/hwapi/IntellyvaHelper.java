package com.telridex.kirinsignage.hwapi;

import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.power.SystemPropertyReader;

public class IntellyvaHelper {

    /**
     * True only when the property exists and its value starts with "IVAOS".
     */
    public static boolean isIntellyvaOs() {
        String key = "ro.config.intellyva.os";
        String value = SystemPropertyReader.getProperty(AppSettings.getContext(), key);
        return value != null && value.startsWith("IVAOS");
    }
}
