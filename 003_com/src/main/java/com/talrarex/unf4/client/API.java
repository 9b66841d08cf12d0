/*
 * Wraps a system service, fetched through Context.getSystemService, as a lazily created singleton
 * whose use depends on the installed middleware version. init stores the context and looks up the
 * service manager only when that package's version name starts with "3". Until the lookup
 * succeeds, getFuncAPI and the listener register and unregister methods throw a RemoteException,
 * rethrown without wrapping. checkApi reads two line IDs through the function interface. When ID
 * checking is on and an ID differs, it drops the manager, so those calls fail until init runs
 * again.
 */
package com.talrarex.unf4.client;

import android.app.xbh.XbhServiceManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.talrarex.unf4.Dao.UNFDatabase;

import xbh.platform.middleware.IXBHFunctionAidlInterface;
import xbh.platform.middleware.IXBHMessageListener;

public class API {
    public final String XBH_SERVICE = "xbh";
    public final String ERROR_API_NOTFOUND = "XBH API not found,please init";
    private Context mContext = null;
    private XbhServiceManager apiObj;
    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile API instance;
    private static final String TAG = "XBH-SDK-sdk-api";
    /**
     * While false, the default, checkApi reports ID mismatches as success.
     */
    private boolean checkIDEnable = false;

    private API() {
    }

    /**
     * Caches the manager on first success. If the service is unavailable, apiObj stays null, this
     * returns false, and the next call tries the lookup again.
     */
    private boolean getApi(Context context) {
        if (apiObj == null) {
            PlatformLogUtil.d(TAG, "getApi getSystemService = " + apiObj);
            apiObj = (XbhServiceManager) context.getSystemService(XBH_SERVICE);
        }
        boolean isExist = apiObj != null;
        return isExist;
    }

    public static API getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the outer
            // check from each creating an instance.
            synchronized (API.class) {
                if (instance == null) {
                    instance = new API();
                }
            }
        }
        return instance;
    }

    private static final String MIDDLE_PACKAGE_NAME = "xbh.platform.middleware";
    private static final String PROP_MW_API_LEVEL = "sys.xbh.middleware.api.level";

    public int UNFGetMiddleWareApiLevel() {
        int apiLevel = 0;
        UNFDatabase cusDatabase = UNFDatabase.getInstance();
        // Yields 0 when the property is not set.
        apiLevel = cusDatabase.UNFGetIntSystemProperties(PROP_MW_API_LEVEL, 0);
        return apiLevel;
    }


    /**
     * Returns false only when checking is enabled and a returned ID differs. Any exception, such
     * as a non-numeric result or no manager, is caught and the method returns true.
     */
    public boolean checkApi() {
        boolean enable = true;
        try {
            PlatformJsonUtil jUtil = new PlatformJsonUtil();
            String[] path = {"sys.xbh.unf.line", "0"};
            jUtil.putString(path);
            String getNum = jUtil.getJsonString();
            // getFuncAPI throws when no manager is held, which lands in the catch below.
            String result = getFuncAPI().executeFunc_S(24595, 0, 0, 0, getNum);
            if (UNF_ID.getUNF_ID_LINE() != Integer.parseInt(result)) {
                if (checkIDEnable) {
                    enable = false;
                    // Clearing the manager makes getFuncAPI and the listener methods throw until
                    // init succeeds again.
                    apiObj = null;
                    return enable;
                }
            }

            // Reuses the same path array and JSON helper for the second query.
            path[0] = "sys.xbh.unf.cb.line";
            path[1] = "0";
            jUtil.putString(path);
            String getNum1 = jUtil.getJsonString();
            String backup1 = getFuncAPI().executeFunc_S(24595, 0, 0, 0, getNum1);
            if (UNF_CB_ID.getUNF_CB_ID_LINE() != Integer.parseInt(backup1)) {
                if (checkIDEnable) {
                    enable = false;
                    apiObj = null;
                    return enable;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return enable;
    }

    public IXBHFunctionAidlInterface getFuncAPI() {
        try {
            XbhServiceManager manager = apiObj;
            if (manager == null) {
                throw new RemoteException(ERROR_API_NOTFOUND);
            }
            return manager.getFuncAPI();
        } catch (Throwable t) {
            // The checked RemoteException reaches the caller as is, even though this method
            // declares no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    public String getMiddleVersion(Context context) throws PackageManager.NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        // Throws NameNotFoundException when the package is not installed, which isSupprotMW3 turns
        // into false.
        PackageInfo pkgInfo = manager.getPackageInfo(MIDDLE_PACKAGE_NAME, 0);
        return pkgInfo.versionName;
    }

    public boolean init(Context context) {
        mContext = context;
        // A version name such as "3.1" passes. "2.9" or a missing package returns false without
        // touching the service.
        if (isSupprotMW3(context)) {
            return getApi(context);
        }
        return false;
    }

    public boolean isSupprotMW3(Context context) {
        try {
            String mwVersion = getMiddleVersion(context);
            boolean isMW3 = mwVersion.startsWith("3");
            return isMW3;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void registerMiddlewareListener(int mid, IXBHMessageListener listener) {
        try {
            XbhServiceManager manager = apiObj;
            if (manager == null) {
                throw new RemoteException(ERROR_API_NOTFOUND);
            }
            manager.registerMiddlewareListener(mid, listener);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Takes effect on the next checkApi call.
     */
    public void setCheckID(boolean check) {
        checkIDEnable = check;
    }

    public void unregisterMiddlewareListener(IXBHMessageListener listener) {
        try {
            XbhServiceManager manager = apiObj;
            if (manager == null) {
                throw new RemoteException(ERROR_API_NOTFOUND);
            }
            manager.unregisterMiddlewareListener(listener);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, including checked ones, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
