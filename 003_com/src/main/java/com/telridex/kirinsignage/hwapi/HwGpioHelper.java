/*
 * Reads GPIO pins through a MyManager obtained on first use and decides once whether the board
 * counts as an XCD platform, keeping both the manager and the answer in static fields shared by
 * all callers.
 */
package com.telridex.kirinsignage.hwapi;

import com.zenrivio.myapi.MyManager;
import com.telridex.kissdk.AppSettings;
import melvirex.Core.sysprop.SystemProps;

/**
 * 硬件GPIO辅助类
 */
public class HwGpioHelper {

    /** GPIO管理器（XCD平台专用） */
    private static MyManager manager;

    /** 缓存的平台类型：-1=未初始化, 0=普通平台, 1=XCD平台 */
    private static int cachedPlatform = -1;

    /**
     * 读取GPIO值
     *
     * @param readIndex GPIO索引
     * @return GPIO值（-1表示无效索引或无法获取管理器）
     */
    public static int readGpio(int readIndex) {
        if (readIndex < 0) return -1;
        if (manager == null) {
            // This is retried on every call while getInstance yields null, and in that case
            // readGpio returns -1.
            manager = MyManager.getInstance(AppSettings.getContext());
        }
        return manager != null ? manager.readGpioValue(readIndex, 0) : -1;
    }

    /**
     * 判断是否为XCD平台
     *
     * @return true=XCD平台, false=普通平台
     */
    public static boolean isXcdPlatform() {
        if (cachedPlatform != -1) return cachedPlatform == 1;

        // 优先通过 BoardType 判断
        if ("ZYS".equals(AppSettings.getBoardType())) {
            cachedPlatform = 1;
            return true;
        }

        // 其次通过系统属性判断
        String pwoffVer = SystemProps.getSystemProperty(AppSettings.getContext(), "persist.sys.pwonoffver");
        // A missing property or any other prefix caches 0, so later calls skip both the board-type
        // and the property check.
        cachedPlatform = (pwoffVer != null && pwoffVer.startsWith("XCD")) ? 1 : 0;
        return cachedPlatform == 1;
    }
}
