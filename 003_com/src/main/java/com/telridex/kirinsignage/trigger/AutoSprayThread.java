package com.telridex.kirinsignage.trigger;

import com.telridex.kirinsignage.helper.GpioControl;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.SystemUtil;

/**
 * Timed spray output: setting AutoSpray is "pin:onSeconds:offSeconds" (colon-separated like
 * GpioActions). The pin is driven 1 for onSeconds, then 0 for offSeconds, in turn until stopSpray.
 */
public class AutoSprayThread extends Thread {
    private volatile boolean running = true;

    public void stopSpray() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        String[] arr = AppSettings.readSetting("AutoSpray", "", "").split(":", -1);
        if (arr.length < 3) {
            AppLog.logForClass(AutoSprayThread.class, "AutoSpray format ERROR, pin:onSeconds:offSeconds");
            return;
        }
        String pin = arr[0].trim();
        int on = SystemUtil.parseIntOr(arr[1].trim(), 0);
        int off = SystemUtil.parseIntOr(arr[2].trim(), 0);
        if (on <= 0 || off <= 0)
            return;
        try {
            while (running) {
                GpioControl.writePin(pin, 1);
                Thread.sleep(on * 1000L);
                GpioControl.writePin(pin, 0);
                Thread.sleep(off * 1000L);
            }
        } catch (InterruptedException e) {
            GpioControl.writePin(pin, 0);
        }
    }
}
