/*
 * On a GPIO on signal, toggles the app named in the GpioApp setting: kills it if it is running,
 * otherwise sends the player's normal-exit broadcast and starts it. The setting has the form
 * "package" or "package/activityClass".
 */
package com.telridex.kirinsignage.helper;

import android.content.Context;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.AppUtils;
import com.telridex.kissdk.utils.ToastUtils;

public class GpioAppLauncher {

    /**
     * 根据 GPIO 引脚状态启动或终止指定的应用程序。
     *
     * @param isGpioOn GPIO 引脚状态，true 表示开启，false 表示关闭
     */
    public static void launchGpioApp(boolean isGpioOn) {
        // A false state does nothing; only true toggles the app.
        if(!isGpioOn) return;

        String gpioAppSetting=AppSettings.readSetting("GpioApp","","com.tencent.trtc.api_example");
        if("".equals(gpioAppSetting)){
            AppLog.logForClass(GpioControl.class, "doit...Please set GpioApp first!");
            ToastUtils.showToastMessage("Please set GpioApp first!");
            return;
        }
        // For "a.b/a.b.Main" the package is "a.b" and the activity class "a.b.Main"; with no slash
        // the app is started by package alone, and text after a second slash is ignored.
        String[] gpioAppSettings=gpioAppSetting.split("/");

        String gpioAppPackage=gpioAppSettings[0];
        String gpioAppClass=null;
        if(gpioAppSettings.length>1) gpioAppClass=gpioAppSettings[1];

        boolean isInstalled= AppUtils.isInstalled(gpioAppPackage);
        if(isInstalled){
            boolean isRunning= AppUtils.isRunning(gpioAppPackage);
            if(isRunning) {
                AppUtils.killApp(gpioAppPackage);
            }
            else {
                // The exit broadcast goes out before the target app is started.
                BroadcastHelper.sendGuarderAction("com.telridex.kirinsignage.ACT_PLAYER_NORMAL_EXIT");
                Context con=AppSettings.getContext();
                if(gpioAppClass!=null) AppUtils.startActivityByComponent(con,gpioAppPackage,gpioAppClass);
                else AppUtils.startApp(con,gpioAppPackage);
            }
        }else
        {
            AppLog.logForClass(GpioControl.class, "doit...Please install GpioApp first! "+gpioAppPackage);
            ToastUtils.showToastMessage("Please install GpioApp("+gpioAppPackage+") first! ");
        }
    }
}
