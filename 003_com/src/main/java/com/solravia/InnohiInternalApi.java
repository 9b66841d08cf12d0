/*
 * Gives typed access to the system service registered as "innohi" through the IInnohiManager
 * binder interface. It covers logging, third-party app info, 4G module choice, GPIO names and
 * support, LCD parameters, sleep timeout and feature checks. getInstance lazily creates one
 * instance, whose private constructor looks the service up once and keeps the proxy in a static
 * field that every method uses. Each method makes one remote call; on RemoteException it prints
 * the trace, and the getters return a fixed fallback instead of throwing.
 */
package com.solravia;

import android.os.RemoteException;
import android.os.ServiceManager;

import com.innohi.IInnohiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InnohiInternalApi {

    public static final int FEATURE_RTC = 1;
    public static final int FEATURE_WIEGAND = 2;
    public static final int FEATURE_WATCHDOG = 3;

    /**
     * GPIO numbering is zero-based: GPIO_1 is 0 and GPIO_12 is 11, one less than the label.
     */
    public static final int GPIO_1 = 0;
    public static final int GPIO_2 = 1;
    public static final int GPIO_3 = 2;
    public static final int GPIO_4 = 3;
    public static final int GPIO_5 = 4;
    public static final int GPIO_6 = 5;
    public static final int GPIO_7 = 6;
    public static final int GPIO_8 = 7;
    public static final int GPIO_9 = 8;
    public static final int GPIO_10 = 9;
    public static final int GPIO_11 = 10;
    public static final int GPIO_12 = 11;

    public static final int LIGHT_RED = 15;
    public static final int LIGHT_GREEN = 16;
    public static final int LIGHT_BLUE = 17;
    public static final int LIGHT_WHITE = 18;
    public static final int LIGHT_INFRARED = 19;

    public static final int RELAY = 20;

    public static final int CASHBOX_0 = 22;
    public static final int CASHBOX_1 = 23;

    private static final String TAG = "InnohiInternalApi";

    private static volatile InnohiInternalApi mInstance = null;
    private static IInnohiManager mService = null;

    private InnohiInternalApi() {
        // If no innohi service is registered, getService gives null and asInterface returns a null
        // proxy. Later calls then throw NullPointerException, which the RemoteException handlers
        // do not catch.
        mService = IInnohiManager.Stub.asInterface(ServiceManager.getService("innohi"));
    }

    public static InnohiInternalApi getInstance() {
        if (mInstance == null) {
            synchronized (InnohiInternalApi.class) {
                if (mInstance == null) {
                    mInstance = new InnohiInternalApi();
                }
            }
        }
        return mInstance;
    }

    public void enableLogger(boolean enabled) {
        try {
            mService.enableLogger(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public Map<String, String> get3rdAppInfo() {
        // A failed call returns null here, unlike get4GModuleNames, which falls back to an empty
        // list.
        Map<String, String> packageInfoList = null;
        try {
            packageInfoList = mService.get3rdAppInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return packageInfoList;
    }

    public List<String> get4GModuleNames() {
        // The empty list only serves as the fallback for a failed call; a successful call replaces
        // it with the service's list.
        List<String> moduleNameList = new ArrayList<String>();
        try {
            moduleNameList = mService.get4GModuleNames();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return moduleNameList;
    }

    public String getGpioName(int pin) {
        // Both string getters fall back to an empty string, so an empty result may also mean the
        // call failed.
        String gpioName = "";
        try {
            gpioName = mService.getGpioName(pin);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return gpioName;
    }

    public String getLcdParams() {
        String lcdParams = "";
        try {
            lcdParams = mService.getLcdParams();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return lcdParams;
    }

    public int getSleepTimeout() {
        // A failed call returns -1.
        int timeout = -1;
        try {
            timeout = mService.getSleepTimeout();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return timeout;
    }

    public boolean isAuxScreenSupported() {
        boolean isSupported = false;
        try {
            isSupported = mService.isAuxScreenSupported();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isSupported;
    }

    public boolean isFeatureSupported(int feature) {
        boolean isSupported = false;
        try {
            isSupported = mService.isFeatureSupported(feature);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isSupported;
    }

    public boolean isGpioSupported(int pin) {
        boolean isSupported = false;
        try {
            // The boolean getters report false on failure, the same answer as "not supported".
            isSupported = mService.isGpioSupport(pin);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isSupported;
    }

    public void set4GModule(String moduleName) {
        try {
            mService.set4GModule(moduleName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setSleepTimeout(int sec) {
        try {
            mService.setSleepTimeout(sec);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
