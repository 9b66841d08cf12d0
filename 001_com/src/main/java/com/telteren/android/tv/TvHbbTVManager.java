package com.telteren.android.tv;

import android.os.RemoteException;

/**
 * Class for HBBTV manager.
 */
public class TvHbbTVManager {
    private static final String TAG = "TvHbbTVManager";
    static volatile TvHbbTVManager mInstance = null;
    private static ITvHbbTV mService;

    /**
     * Constructor.
     */
    private TvHbbTVManager() {
    }

    /**
     * Singleton.
     * @return TvHbbTVManager
     */
    public static TvHbbTVManager getInstance() {
        if (mInstance == null) {
            synchronized (TvHbbTVManager.class) {
                if (mInstance == null) {
                    mInstance = new TvHbbTVManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Caches the first non-null handle; later calls reuse it and skip both lookup paths.
     */
    private static ITvHbbTV getService() {
        if (mService != null) {
            return mService;
        }

        // Takes the handle from the bound TvService when binding is needed, otherwise from
        // TvManager.
        if (TvServiceBinder.isNeedBindService()) {
            ITvService tvService = TvServiceBinder.getTvService();
            if (tvService == null) {
                // Fails at once instead of caching null when binding is needed but no TvService is
                // available.
                throw new NullPointerException("TvService doesn't exist.");
            }

            try {
                mService = tvService.getTvHbbTV();
            } catch (RemoteException e) {
                // On a remote error mService stays null, so null is returned and the next call
                // retries the lookup.
                e.printStackTrace();
            }
        } else {
            mService = TvManager.getInstance().getTvHbbTV();
        }

        return mService;
    }
    
    /**
     * Get the storeCookiesEnable setting.
     * @return storeCookiesEnable setting
     */
    public boolean getStoreCookiesEnable() {
        // Only RemoteException is caught, so a null service surfaces as a NullPointerException
        // from the call below.
        ITvHbbTV service = getService();
        try {
            return service.getStoreCookiesEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A remote error yields false, the same value as a genuine "disabled" answer.
        return false;
        
    }

    /**
     * Get the HbbTV on/off setting.
     * @return true if HbbTV is on;false otherwise
     */
    public boolean getHbbTVOnOff() {
        ITvHbbTV service = getService();
        try {
            return service.getHbbTVOnOff();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Handle HbbTV key.
     * @return true if HbbTV is handled;false otherwise
     */
    public boolean hbbtvKeyHandler(int keyCode) {
        ITvHbbTV service = getService();
        try {
            return service.hbbtvKeyHandler(keyCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Check if is any HbbTV application running.
     * @return true if HbbTV is running;false otherwise
     */
    public boolean isAnyHbbTVApplicationRunning() {
        ITvHbbTV service = getService();
        try {
            return service.isAnyHbbTVApplicationRunning();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Check if HbbTV is enabled.
     * @return true if enabled;false otherwise
     */
    public boolean isHbbTVEnabled() {
        ITvHbbTV service = getService();
        try {
            return service.isHbbTVEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Set the storeCookiesEnable setting.
     */
    public void setStoreCookiesEnable(boolean enable) {
        ITvHbbTV service = getService();
        try {
            service.setStoreCookiesEnable(enable);
        } catch (RemoteException e) {
            // A remote error is only logged; the caller gets no sign that the setting was not
            // applied.
            e.printStackTrace();
        }
    }
    
    /**
     * Set the HbbTV on/off setting.
     * @return result of the service call;false on remote error
     */
    public boolean setHbbTVOnOff(boolean enable) {
        ITvHbbTV service = getService();
        try {
            return service.setHbbTVOnOff(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

}
