/*
 * Reads and writes string settings in the app's preference store through the service's application
 * context, and turns them into typed values. Changing the CheckPlayer setting also restarts the
 * receiver's player listener.
 */
package com.telridex.kiringuarder;

import com.telridex.kiringuarder.guard.AppManager;
import com.telridex.kiringuarder.receiver.GuarderReceiver;

public class AppConfig {

    public static String getConfig(String key){
        return PreferenceStore.getPrefString(MainService.getAppContext(),key);
    }

    public static void setConfig(String key, String value){
        PreferenceStore.putPrefString(MainService.getAppContext(), key, value);
        // The key match ignores case. The listener is always cancelled first, then started again
        // only when the new value leaves checking enabled.
        if("CheckPlayer".equalsIgnoreCase(key)) {
            GuarderReceiver.cancelListenPlayer();
            if(isCheckPlayerEnabled()) {
                GuarderReceiver.listenPlayer();
            }
        }
    }

    public static boolean isCheckPlayerEnabled(){
        String enabledStr = getConfig("CheckPlayer");
        // Only the exact value "0" disables checking, so an unset key, which reads as an empty
        // string, counts as enabled.
        return !"0".equals(enabledStr);
    }

    public static int getCheckPlayerInterval(){
        String interStr = getConfig("CheckPlayer");
        return AppManager.parseIntOrDefault(interStr, 120);
    }

    //是否设置了ForceRebootAt
    public static boolean getCheckPlayerInterval2(){
        String interStr = getConfig("ForceRebootAt"); //00:00
        // An unset key reads as an empty string, so this returns false.
        return !"".equals(interStr);
    }

    public static String getForceRebootAt(){
        String interStr = getConfig("ForceRebootAt");
        if("".equals(interStr)) {
            return "00:00";
        }
        return interStr;
    }
}
