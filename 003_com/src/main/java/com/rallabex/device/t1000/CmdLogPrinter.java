/*
 * Routes each command log line that the USB transport hands over to LogUtils.i; println does not
 * use the stored controller.
 */
package com.rallabex.device.t1000;

import android.util.Printer;

import com.melrotro.deviceconnector.util.LogUtils;

/**
 * 命令日志打印机
 *
 */
final class CmdLogPrinter implements Printer {
    final T1000Controller controller;

    CmdLogPrinter(T1000Controller controller) {
        this.controller = controller;
    }

    @Override
    public final void println(String x) {
        LogUtils.i(x);
    }
}
