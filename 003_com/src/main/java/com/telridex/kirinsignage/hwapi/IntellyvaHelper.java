/*
 * True only when the ro.config.intellyva.os property is non-null and starts with "IVAOS".
 */
package com.telridex.kirinsignage.hwapi;

import com.telridex.kissdk.AppSettings;
import melvirex.Core.sysprop.SystemProps;

public class IntellyvaHelper {

    public static boolean isIntellyvaOs() {
        String key = "ro.config.intellyva.os";
        String value = SystemProps.getSystemProperty(AppSettings.getContext(), key);
        return value != null && value.startsWith("IVAOS");
    }
}
