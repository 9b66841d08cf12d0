/*
 * Holds a static tri-state hardware-acceleration flag. setHwaEnabled broadcasts a package action
 * only when the flag changes. updateHwaLayout shows the layoutHwa view when the flag is 1 and
 * hides it otherwise.
 */
package com.telridex.kissdk.hwcontrol;

import android.view.View;
import android.view.Window;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.helper.BroadcastHelper;

/**
 * 硬件加速控制
 * 本地变量保存的是当前设备的硬件加速状态;
 * 状态切换时发送广播。
 */

public class HardwareAccelUtil {

    /**
     * Stays -1 until the first setHwaEnabled call, and that first call always broadcasts because
     * neither 0 nor 1 equals -1.
     */
    private static int hwaStatus = -1;   //硬件加速状态（-1未设置，0关闭，1开启）


    //-------------  硬件加速状态控制和获取  ------------
    /**
     * 设置硬件加速状态 （并发送广播通知）.仅状态改变时才会发送广播。
     * @param isTurnOn  true开启， false关闭
     */
    public static void setHwaEnabled(boolean isTurnOn) {
        if ((isTurnOn ? 1 : 0) != hwaStatus) {
            hwaStatus = isTurnOn ? 1 : 0;
            //硬件加速状态改变，发送广播
            BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_HWA_CHECK");
        }
    }


    /**
     * 获取硬件加速状态。-1未设置，0关闭，1开启
     */
    public static int getHwaStatus() {
        return hwaStatus;
    }


    /**
    * 更新硬件加速的显示。失败时不作处理。
    * @param window   包含“硬件加速”的布局窗口
     */
    public static void updateHwaLayout(Window window) {
        if (window == null)
            return;

        View viewHwa = window.findViewById(R.id.layoutHwa);
        if (viewHwa == null)
            return;

        // Both -1 and 0 hide the view, so the view appears only after the flag has been explicitly
        // set to 1.
        if (hwaStatus == 1) {
            // Visibility changes only when it differs from the target, so repeated calls leave an
            // already matching view untouched.
            if (viewHwa.getVisibility() != View.VISIBLE)
                viewHwa.setVisibility(View.VISIBLE);

        } else {
            if (viewHwa.getVisibility() != View.GONE)
                viewHwa.setVisibility(View.GONE);
        }
    }


}
