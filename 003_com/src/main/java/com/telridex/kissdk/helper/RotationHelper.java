/*
 * Forces the display rotation by setting a persisted system property through a root shell command.
 */
package com.telridex.kissdk.helper;

import com.telridex.kissdk.utils.ShellUtils;

/**
 * 强制屏幕旋转
 * <p>
 */
public class RotationHelper {
    //target 1..4 分别对应 0/90/180/270 度
    public static boolean setRotation(int target) {
        String cmd = null;

        //超出范围则不作任何操作
        if (target < 1 || target > 4) {
            return false;
        }

        if (target == 1) {
            cmd = "setprop persist.sys.hwrotation 0";
        } else if (target == 2) {
            cmd = "setprop persist.sys.hwrotation 90";
        } else if (target == 3) {
            cmd = "setprop persist.sys.hwrotation 180";
        } else if (target == 4) {
            cmd = "setprop persist.sys.hwrotation 270";
        }

        if (cmd != null) {
            // The command's result is not checked, so a true return only means the target was in
            // range and the command was issued.
            ShellUtils.execRootCommand(cmd, null);
        }
        return true;
    }
}
