/*
 * Wraps remote app-management calls (clearing app data, killing, installing and uninstalling apps,
 * app and power protection, task thumbnails and snapshots) as plain methods. Six methods call
 * UserAPI.isSupprotMW3() on every call. When it is true they send the request to UNFAppCommon,
 * otherwise to the app-comm interface from XbhAidlApi. The remaining methods always use that
 * interface. Every method catches RemoteException, prints it and returns a fallback value (false,
 * an empty string or null), so callers never see the exception. The class has no instance fields,
 * so any instance behaves the same.
 */
package com.talrarex.sdk4.appcomm;

import android.os.RemoteException;

import com.talrarex.sdk4.client.UserAPI;
import com.talrarex.unf4.AppComm.UNFAppCommon;

import xbh.platform.aidl.XbhAidlApi;

public class AppCommHelper {
    private static final String TAG = "XBH-SDK-" + AppCommHelper.class.getSimpleName();

    /**
     * On the MW3 path the boolean comes from UNFAppCommon. The other path's remote call gives no
     * result, so true there only means the call finished without a RemoteException.
     */
    public boolean clearApplicationCacheData(String packageName) {
        boolean supportMW3 = UserAPI.isSupprotMW3();

        try {
            if (supportMW3) {
                return UNFAppCommon.getInstance().UNFClearApplicationCacheData(packageName);
            } else {
                XbhAidlApi.getInstance().getAppCommInterface().clearApplicationCacheData(packageName);
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Unlike the cache variant, both paths here pass back the service's own boolean.
     */
    public boolean clearApplicationUserData(String packageName) {
        boolean supportMW3 = UserAPI.isSupprotMW3();

        try {
            if (supportMW3) {
                return UNFAppCommon.getInstance().UNFClearApplicationUserData(packageName);
            } else {
                return XbhAidlApi.getInstance().getAppCommInterface().clearApplicationUserData(packageName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    public String getAppProtectPackageName() {
        try {
            return XbhAidlApi.getInstance().getAppCommInterface().getAppProtectPackageName();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // An empty string rather than null when the remote call fails, so a missing name and a
        // failed call look the same.
        return "";
    }

    public String getAppProtectTime() {
        try {
            return XbhAidlApi.getInstance().getAppCommInterface().getAppProtectTime();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Both arguments go to the remote interface unchanged, and the thumbnail comes back as a
     * String.
     */
    public String getAppTaskThumbnail(int taskId, boolean lowResolution) {
        try {
            return XbhAidlApi.getInstance().getAppCommInterface().getAppTaskThumbnail(taskId, lowResolution);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Null here, unlike the empty-string fallbacks of the other string getters, so callers
        // must null-check the result.
        return null;
    }

    public boolean getForbidInstallAppsStatus() {
        try {
            return XbhAidlApi.getInstance().getAppCommInterface().getForbidInstallAppsStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // A failed call reads as false, which cannot be told apart from a real false status.
        return false;
    }

    public String getPowerProtect() {
        try {
            return XbhAidlApi.getInstance().getAppCommInterface().getPowerProtect();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Same routing as the clear methods. On the non-MW3 path true only means the void remote call
     * raised no RemoteException.
     */
    public boolean killRunningApp(String packageName) {
        boolean supportMW3 = UserAPI.isSupprotMW3();
        try {
            if (supportMW3) {
                return UNFAppCommon.getInstance().UNFKillRunningApp(packageName);
            } else {
                XbhAidlApi.getInstance().getAppCommInterface().killRunningApp(packageName);
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean removeAppTask(int taskId) {
        try {
            return XbhAidlApi.getInstance().getAppCommInterface().removeAppTask(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Failures are only printed, so the caller gets no signal that protection was not set.
     */
    public void setAppProtect(String packageName, int time) {
        try {
            XbhAidlApi.getInstance().getAppCommInterface().setAppProtect(packageName, time);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the service's own boolean, or false if the remote call fails.
     */
    public boolean setForbidInstallAppsStatus(boolean enable) {
        try {
            return XbhAidlApi.getInstance().getAppCommInterface().setForbidInstallAppsStatus(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Like setAppProtect, a failed remote call is swallowed after printing.
     */
    public void setPowerProtect(String param) {
        try {
            XbhAidlApi.getInstance().getAppCommInterface().setPowerProtect(param);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The non-MW3 call returns nothing, so true reports only that it went through without a
     * RemoteException.
     */
    public boolean silentInstallApp(String apkPath) {
        boolean supportMW3 = UserAPI.isSupprotMW3();

        try {
            if (supportMW3) {
                return UNFAppCommon.getInstance().UNFSilentInstallApp(apkPath);
            } else {
                XbhAidlApi.getInstance().getAppCommInterface().silentInstallApp(apkPath);
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Silent install the app
     */
    public boolean silentInstallAppStart(String apkPath, boolean softInstall) {
        // Both paths forward softInstall and return the service's own result.
        boolean supportMW3 = UserAPI.isSupprotMW3();

        try {
            if (supportMW3) {
                return UNFAppCommon.getInstance().UNFSilentInstallAppStart(apkPath, softInstall);
            } else {
                return XbhAidlApi.getInstance().getAppCommInterface().silentInstallAppStart(apkPath, softInstall);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The non-MW3 path returns true whenever the void uninstall call raises no RemoteException.
     */
    public boolean silentUninstallApp(String packageName) {
        boolean supportMW3 = UserAPI.isSupprotMW3();

        try {
            if (supportMW3) {
                return UNFAppCommon.getInstance().UNFSilentUninstallApp(packageName);
            } else {
                XbhAidlApi.getInstance().getAppCommInterface().silentUninstallApp(packageName);
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Returns the service's boolean, or false when the remote call fails.
     */
    public boolean startAppByPackageName(String packageName) {
        try {
            return XbhAidlApi.getInstance().getAppCommInterface().startAppByPackageName(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean updateTaskSnapshot() {
        try {
            return XbhAidlApi.getInstance().getAppCommInterface().updateTaskSnapshot();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }
}
