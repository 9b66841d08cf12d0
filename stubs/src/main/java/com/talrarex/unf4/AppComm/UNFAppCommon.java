/*
 * Stand-in for the Talrarex UNF4 middleware's com.talrarex.unf4.AppComm.UNFAppCommon (app management).
 * Only the members the vendor code calls; each call is recorded and answered as the firmware does (FirmwareService).
 */
package com.talrarex.unf4.AppComm;

import com.telridex.stubs.FirmwareService;

public class UNFAppCommon {

    private static UNFAppCommon instance;

    public static synchronized UNFAppCommon getInstance() {
        if (instance == null) {
            instance = new UNFAppCommon();
        }
        return instance;
    }

    public boolean UNFClearApplicationCacheData(String arg0) {
        return (Boolean) FirmwareService.call("UNFAppCommon", "UNFClearApplicationCacheData", boolean.class, arg0);
    }

    public boolean UNFClearApplicationUserData(String arg0) {
        return (Boolean) FirmwareService.call("UNFAppCommon", "UNFClearApplicationUserData", boolean.class, arg0);
    }

    public boolean UNFKillRunningApp(String arg0) {
        return (Boolean) FirmwareService.call("UNFAppCommon", "UNFKillRunningApp", boolean.class, arg0);
    }

    public boolean UNFSilentInstallApp(String arg0) {
        return (Boolean) FirmwareService.call("UNFAppCommon", "UNFSilentInstallApp", boolean.class, arg0);
    }

    public boolean UNFSilentInstallAppStart(String arg0, boolean arg1) {
        return (Boolean) FirmwareService.call("UNFAppCommon", "UNFSilentInstallAppStart", boolean.class, arg0, arg1);
    }

    public boolean UNFSilentUninstallApp(String arg0) {
        return (Boolean) FirmwareService.call("UNFAppCommon", "UNFSilentUninstallApp", boolean.class, arg0);
    }
}
