/*
 * Reads and writes device configuration values, both named provider entries (boolean, float, int,
 * String) and system properties. On every call it picks one of two backends: the UNFDatabase
 * singleton when UserAPI.isSupprotMW3() returns true, otherwise the database interface obtained
 * from XbhAidlApi. Property enums are first turned into key strings by getPropKeyByEnum. Change
 * listeners are kept per entry name in mListenerMap. The first local listener for a name registers
 * the shared stub mConfigListener remotely, removing the last one unregisters it, and the stub
 * passes each remote change to the listeners stored under that name.
 */
package com.talrarex.sdk4.database;

import android.os.RemoteException;
import android.text.TextUtils;

import com.talrarex.middleware.sdkprovider.contentprovider.EnumBooleanProvider;
import com.talrarex.middleware.sdkprovider.contentprovider.EnumFloatProvider;
import com.talrarex.middleware.sdkprovider.contentprovider.EnumIntegerProvider;
import com.talrarex.middleware.sdkprovider.contentprovider.EnumStringProvider;
import com.talrarex.middleware.sdkprovider.systemproperties.EnumProperties;
import com.talrarex.sdk4.client.UserAPI;
import com.talrarex.unf4.Dao.UNFDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import xbh.platform.aidl.XbhAidlApi;
import xbh.platform.aidl.listener.IConfigListener;

/**
 * 该类用于操作android系统的数据库，get相关方法可以获取;set相关方法可以设置数据库的值。
 */
public final class DatabaseHelper {
    private static final String TAG = "XBH-SDK-" + DatabaseHelper.class.getSimpleName();

    /**
     * Maps an entry name, which is the provider enum's name(), to its local listeners. A name
     * stays in the map only while at least one listener is held for it, and its presence means the
     * remote registration call for that name succeeded. ConcurrentHashMap lets the binder
     * callbacks read entries without the lock held by the synchronized register and unregister
     * methods.
     */
    private Map<String, List<ConfigDataChangeListener>> mListenerMap = new ConcurrentHashMap<>();

    // 将远端的数据变化分发给本地注册的监听
    private IConfigListener.Stub mConfigListener = new IConfigListener.Stub() {

        // Called from the remote side with the entry name that changed. It looks up that name's
        // list and calls each listener in the order they were added; a name with no list or an
        // empty list is ignored. The list is a CopyOnWriteArrayList, so the loop walks a snapshot,
        // and a listener that registers or unregisters during the callback does not disturb this
        // pass. A RuntimeException thrown by one listener ends the loop, and the listeners after
        // it are not called.
        @Override
        public void onBooleanChange(String name, boolean value) throws RemoteException {
            // Read without holding the lock; the ConcurrentHashMap allows this alongside a
            // concurrent register or unregister.
            List<ConfigDataChangeListener> listenerList = mListenerMap.get(name);
            if (listenerList != null && listenerList.size() > 0) {
                for (ConfigDataChangeListener listener : listenerList) {
                    listener.onBooleanChange(name, value);
                }
            }
        }

        // Same dispatch as onBooleanChange, forwarding a float value to onFloatChange of every
        // listener held for the name.
        @Override
        public void onFloatChange(String name, float value) throws RemoteException {
            List<ConfigDataChangeListener> listenerList = mListenerMap.get(name);
            if (listenerList != null && listenerList.size() > 0) {
                for (ConfigDataChangeListener listener : listenerList) {
                    listener.onFloatChange(name, value);
                }
            }
        }

        // Same dispatch as onBooleanChange, forwarding an int value to onIntChange of every
        // listener held for the name.
        @Override
        public void onIntChange(String name, int value) throws RemoteException {
            List<ConfigDataChangeListener> listenerList = mListenerMap.get(name);
            if (listenerList != null && listenerList.size() > 0) {
                for (ConfigDataChangeListener listener : listenerList) {
                    listener.onIntChange(name, value);
                }
            }
        }

        // Same dispatch as onBooleanChange, forwarding a String value to onStringChange of every
        // listener held for the name.
        @Override
        public void onStringChange(String name, String value) throws RemoteException {
            List<ConfigDataChangeListener> listenerList = mListenerMap.get(name);
            if (listenerList != null && listenerList.size() > 0) {
                for (ConfigDataChangeListener listener : listenerList) {
                    listener.onStringChange(name, value);
                }
            }
        }
    };

    /**
     * 系统属性字段
     */
    private String getPropKeyByEnum(EnumProperties properties){
        // Maps each listed EnumProperties constant to the system property key it reads or writes.
        // Key text does not always follow the constant's name, for example
        // ENABLE_MUTE_BY_OFF_BLACK_BOARD, so this table rather than name() is the source of keys.
        // A null argument makes the switch throw NullPointerException.
        switch (properties){
            case RO_PRODUCT_DEF_AP_NAME:
                return "ro.product.def.ap_name";
            case RO_PRODUCT_DEF_AP_PASSWORD:
                return "ro.product.def.ap_password";
            case RO_PRODUCT_CUSTOMER_CODE:
                return "ro.product.customer.ver";
            case RO_PRODUCT_OTA_SERVER:
                return "ro.product.ota.server";
            case RO_PRODUCT_CHIP_TYPE:
                return "ro.product.chip.type";
            case RO_BACKLIGHT_AUTO_UI_ENABLE:
                return "ro.backlight.auto.ui.enable";
            case RO_LANGO_SOURCE_HDMI4:
                return "ro.lango.SOURCE_HDMI4";
            case RO_PRODUCT_BOARD_TYPE:
                return "ro.product.board.type";
            case RO_NAVITIMER_ALARM_SOUND:
                return "ro.navitimer.alarm.sound";
            case SYS_OTA_BOOT_FIRST:
                return "sys.ota.boot.first";
            case SYS_KEY_LOCK_MODE:
                return "sys.key.lock.mode";
            case SYS_HOTKEY_INTERCEPT:
                return "sys.hotkey.intercept";
            case SYS_USB_SWITCH_STATUS:
                return "sys.usb.switch.status";
            case SYS_DP_RES_STATUS:
                return "sys.dp.res.status";
            case SYS_CONTROLPANEL_RESUME:
                return "sys.controlpanel.resume";
            case SYS_SOURCEMENU_RESUME:
                return "sys.sourcemenu.resume";
            case SYS_POWER_POWERDIALOGSHOW:
                return "sys.power.PowerDialogShow";
            case SYS_XBH_TIMER_TIME:
                return "sys.xbh.timer.time";
            case SYS_CHILDLOCK_CONFIRM_SHOWING:
                return "sys.childlock.confirm.showing";
            case PERSIST_XBH_TWOFINGER_SLEEP:
                return "persist.xbh.twofinger.sleep";
            case PERSIST_STANDBY_ENABLE:
                return "persist.standby.enable";
            case PERSIST_STANDBY_TIMEOUT:
                return "persist.standby.timeout";
            case PERSIST_LOCKSCREEN_TIMEOUT:
                return "persist.lockscreen.timeout";
            case PERSIST_HARDWARE_WAKEUP:
                return "persist.hardware.wakeup";
            case PERSIST_XBH_DATE_FORMAT:
                return "persist.xbh.date.format";
            case PERSIST_XBH_TIME_FORMAT:
                return "persist.xbh.time.format";
            case PERSIST_SYS_AGING_VIDEO:
                return "persist.sys.aging.video";
            case PERSIST_SETUPWIZARD_COMPLETE:
                return "persist.setupwizard.complete";
            case PERSIST_PRODUCT_CHILDLOCK:
                return "persist.product.childLock";
            case PERSIST_PRODUCT_CHILDLOCK_CONFIRM:
                return "persist.product.childLock.confirm";
            case PERSIST_SYS_STANDARD_MODE:
                return "persist.sys.standard_mode";
            case PERSIST_SYS_DISPLAY_4K2K:
                return "persist.sys.display.4k2k";
            case PERSIST_ENABLE_ORIGINAL_HANDWRITING:
                return "persist.enable.original.handwriting";
            case PERSIST_SYS_XBH_ERASER_WIDTH:
                return "persist.sys.xbh.eraser_width";
            case PERSIST_SYS_XBH_ERASER_HEIGHT:
                return "persist.sys.xbh.eraser_height";
            case PERSIST_SYS_XBH_ERASER_FACTOR:
                return "persist.sys.xbh.eraser_factor";
            case PERSIST_SYS_XBH_ERASER_MAX_WID:
                return "persist.sys.xbh.eraser_max_wid";
            case PERSIST_THRESHOLD_SMALL_PENCIL_WIDTH:
                return "persist.threshold.small.pencil_width";
            case PERSIST_THRESHOLD_SMALL_PENCIL_HEIGHT:
                return "persist.threshold.small.pencil_height";
            case PERSIST_THRESHOLD_BIG_PENCIL_WIDTH:
                return "persist.threshold.big.pencil_width";
            case PERSIST_THRESHOLD_BIG_PENCIL_HEIGHT:
                return "persist.threshold.big.pencil_height";
            case PERSIST_SYS_STD_TOUCH_POINT:
                return "persist.sys.std_touch.point";
            case PERSIST_SYS_SIM_TOUCH_POINT:
                return "persist.sys.sim_touch.point";
            case PERSIST_SYS_EVENTDRAW:
                return "persist.sys.eventdraw";
            case PERSIST_SYS_STANDARD_BIG_SMALL_ENABLE:
                return "persist.sys.standard.big_small.enable";
            case PERSIST_SYS_QRCODE_IP:
                return "persist.sys.qrcode.ip";
            case PERSIST_SIMPLE_ERASER_FACTOR:
                return "persist.simple.eraser_factor";
            case PERSIST_SYS_WB_MAX_NUM:
                return "persist.sys.wb.max.num";
            case PERSIST_SYS_WB_SHOW_SIMPLEMODE:
                return "persist.sis.wb.show.simplemode";
            case PERSIST_SYS_LAUNCH_BROWSER:
                return "persist.sys.launch.browser";
            case PERSIST_SYS_LAUNCH_CALCULATOR:
                return "persist.sys.launch.calculator";
            case PERSIST_SYS_LAUNCH_CALENDAR:
                return "persist.sys.launch.calendar";
            case PERSIST_SYS_LAUNCH_GALLERY:
                return "persist.sys.launch.gallery";
            case PERSIST_SUS_LAUNCH_SCREENCAST:
                return "persist.sys.launch.screencast";
            case PERSIST_TIMEOUT_OPS_SHUTDOWN:
                return "persist.timeout.ops.shutdown";
            case PERSIST_TEMPTHRESHOLD_ENABLEFAN:
                return "persist.tempThreshold.enableFan";
            case PERSIST_CONTROLFAN_CHECKCOUNT:
                return "persist.controlFan.checkCount";
            case PERSIST_XBH_WARNING_TEMP:
                return "persist.xbh.warning.temp";
            case PERSIST_XBH_STANDBY_TEMP:
                return "persist.xbh.standby.temp";
            case PERSIST_LAUNCHER_MARQUEE_TYPE:
                return "persist.launcher.marquee.type";
            case PERSIST_SYS_TIMEZONE:
                return "persist.sys.timezone";
            case PERSIST_CUSTOM_OPS_SAVE:
                return "persist.custom.ops.save";
            case PERSIST_CUSTOM_LIGHT_SAVE:
                return "persist.custom.light.save";
            case PERSIST_SYS_POWER_EVENT:
                return "persist.sys.power.event";
            case PERSIST_SYS_MUTE_STATE:
                return "persist.sys.mute.state";
            case PERSIST_SYS_DEFSUBJECT:
                return "persist.sys.defsubject";
            case PERSIST_XBH_APP_LOG_ENABLE:
                return "persist.xbh.app_log.enable";
            case PERSIST_XBH_APP_LOGFILE_ENABLE:
                return "persist.xbh.app_logfile.enable";
            case PERSIST_XBH_APP_CATCH_ENABLE:
                return "persist.xbh.app_catch.enable";
            case PERSIST_SYS_NAVI_AUTOHIDE:
                return "persist.sys.navi.autohide";
            case PERSIST_SYS_NAVI_AUTOHIDEMODEL:
                return "persist.sys.navi.autohidemodel";
            case PERSIST_PRODUCT_SLIDEBARANIMATION:
                return "persist.product.slidebarAnimation";
            case PERSIST_XBH_NAVIGATION_ENABLE:
                return "persist.xbh.navigation.enable";
            case PERSIST_LISTENALONE_STATUS:
                return "persist.listenalone.status";
            case PERSIST_SYS_OFFBLACKBOARDLIGHT:
                return "persist.sys.offblackboardlight";
            case PERSIST_SYS_DISABLETV:
                return "persist.sys.disabletv";
            case PERSIST_XBH_FLOATBALL_ENABLE:
                return "persist.xbh.floatball.enable";
            case PERSIST_SYS_SCREEN_OFFSET_ENABLE:
                return "persist.xbh.screenoffset.enable";
            case PERSIST_SYS_THREE_FINGER_GESTURES:
                return "persist.xbh.threefinger.gestures";
            case PERSIST_SYS_DEFAULT_HOME_SOURCE:
                return "persist.xbh.default.homesource";
            case TEMP_DISABLE_TOUCH_INDUCTION:
                return "temp.disable.touch.induction";
            case SYSTEM_DRAWBOARD_ACTIVITY_ISSHOW:
                return "system.drawboard_activity.isshow";
            case ENABLE_MUTE_BY_OFF_BLACK_BOARD:
                return "enableMuteByOffBlackBoard";
            case AUDIO_VOLUME_SHOW_UI_FLAG:
               return "audio.volume.show_ui.flag";
            // A constant without a case yields the empty string.
            // getStringSystemProperties(EnumProperties, String) turns that into null and
            // setStringSystemProperties turns it into false, so no backend is called for such a
            // constant.
            default:
                return "";
        }
    }

    /**
     * 该方法获取String数据
     *
     * @param provider provider
     * @return String 数据
     */
    public static String getStringDataFromProvider(EnumStringProvider provider) {
        // Static, so it needs no instance, unlike the two-argument overload. The backend is chosen
        // on each call rather than cached, so the value of UserAPI.isSupprotMW3() at call time
        // decides which store is read. The remote path passes null as the default.
        boolean isSuccess = UserAPI.isSupprotMW3();
        try {
            if (isSuccess) {
                return UNFDatabase.getInstance().UNFGetStringDataFromProvider(provider.name());
            } else {
                return XbhAidlApi.getInstance().getDatabaseInterface().getDataFromProviderByString(provider.name(), null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // Only a RemoteException raised inside the try is caught; it is printed and reported
            // as null.
            return null;
        }
    }

    /**
     * Adds the listener under the name and registers mConfigListener remotely only when the name
     * has no list yet. The method is synchronized so that two first registrations for one name
     * cannot both call the remote side or overwrite each other's list. If the remote call throws,
     * false is returned and nothing is stored, so a later call tries the remote registration
     * again. Example: registering A and then B for one name makes one remote call and leaves the
     * list as [A, B].
     */
    private synchronized boolean registerConfigListener(String name, ConfigDataChangeListener listener) {
        List<ConfigDataChangeListener> listenerList = mListenerMap.get(name);
        if (listenerList == null) {
            try {
                XbhAidlApi.getInstance().getDatabaseInterface().registerConfigListener(name, mConfigListener);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
            // The list is created only after the remote call succeeds, which keeps a name's
            // presence in the map tied to a completed remote registration.
            listenerList = new CopyOnWriteArrayList<>();
            mListenerMap.put(name, listenerList);
        }
        // A listener already present, judged by equals, is not added again, yet the call still
        // returns true.
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
        return true;
    }

    /**
     * 该方法设置String数据
     *
     * @param provider provider
     * @param data     data
     * @return boolean 设置状态
     */
    public static boolean setStringDataFromProvider(EnumStringProvider provider, String data) {
        // Static like the one-argument getter. It returns the success flag of whichever backend
        // was chosen; a RemoteException is printed and ends in the false below.
        boolean isSuccess = UserAPI.isSupprotMW3();
        try {
            if (isSuccess) {
                return UNFDatabase.getInstance().UNFSetStringDataFromProvider(provider.name(), data);
            } else {
                return XbhAidlApi.getInstance().getDatabaseInterface().setDataFromProviderByString(provider.name(), data);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the listener from the name's list. When that empties the list, mConfigListener is
     * unregistered remotely and the name is dropped from the map, so the next registration for
     * that name calls the remote side again. The map entry is removed even if the remote call
     * throws. An unknown name, or a listener not in the list, changes nothing, and the result is
     * true in every case.
     */
    private synchronized boolean unRegisterConfigListener(String name, ConfigDataChangeListener listener) {
        List<ConfigDataChangeListener> listenerList = mListenerMap.get(name);
        if (listenerList != null) {
            listenerList.remove(listener);
            if (listenerList.size() == 0) {
                try {
                    XbhAidlApi.getInstance().getDatabaseInterface().unRegisterConfigListener(name, mConfigListener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                mListenerMap.remove(name);
            }
        }
        return true;
    }

    /**
     * 该方法获取boolean数据
     *
     * @param provider provider
     * @param defValue defValue
     * @return boolean data数据
     */
    public boolean getBooleanDataFromProvider(EnumBooleanProvider provider, boolean defValue) {
        // Both backends receive defValue. This method itself falls back to defValue only when a
        // RemoteException is raised inside the try.
        boolean isSuccess = UserAPI.isSupprotMW3();
        try {
            if (isSuccess) {
                return UNFDatabase.getInstance().UNFGetBooleanDataFromProvider(provider.name(), defValue);
            } else {
                return XbhAidlApi.getInstance().getDatabaseInterface().getDataFromProviderByBool(provider.name(), defValue);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * 该方法获取SystemProperties boolean数据
     *
     * @param key      key
     * @param defValue defValue
     * @return boolean data数据
     */
    public boolean getBooleanSystemProperties(String key, boolean defValue) {
        // On the remote path the property is read as text with String.valueOf(defValue), that is
        // "true" or "false", as the default, and the reply is then parsed. Boolean.parseBoolean
        // gives true only for "true" in any letter case, so other text such as "1" reads as false.
        boolean isSuccess = UserAPI.isSupprotMW3();
        try {
            if (isSuccess) {
                return UNFDatabase.getInstance().UNFGetBooleanSystemProperties(key, defValue);
            } else {
                return Boolean.parseBoolean(XbhAidlApi.getInstance().getDatabaseInterface().getSystemProperties(key, String.valueOf(defValue)));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * 该方法获取float数据
     *
     * @param provider provider
     * @param defValue defValue
     * @return float 数据
     */
    public float getFloatDataFromProvider(EnumFloatProvider provider, float defValue) {
        // Mirrors getBooleanDataFromProvider for float entries: defValue goes to both backends and
        // is returned on a RemoteException.
        boolean isSuccess = UserAPI.isSupprotMW3();
        try {
            if (isSuccess) {
                return UNFDatabase.getInstance().UNFGetFloatDataFromProvider(provider.name(), defValue);
            } else {
                return XbhAidlApi.getInstance().getDatabaseInterface().getDataFromProviderByFloat(provider.name(), defValue);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * 该方法获取int数据
     *
     * @param provider provider
     * @param defValue defValue
     * @return int 数据
     */
    public int getIntDataFromProvider(EnumIntegerProvider provider, int defValue) {
        // Mirrors getBooleanDataFromProvider for int entries: defValue goes to both backends and
        // is returned on a RemoteException.
        boolean isSuccess = UserAPI.isSupprotMW3();
        try {
            if (isSuccess) {
                return UNFDatabase.getInstance().UNFGetIntDataFromProvider(provider.name(), defValue);
            } else {
                return XbhAidlApi.getInstance().getDatabaseInterface().getDataFromProviderByInt(provider.name(), defValue);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * 该方法获取SystemProperties int数据
     *
     * @param key      key
     * @param defValue defValue
     * @return int data数据
     */
    public int getIntSystemProperties(String key, int defValue) {
        // The remote path sends the default as decimal text and parses the reply with
        // Integer.parseInt. If the remote side hands that default back, defValue 30 travels as
        // "30" and returns as 30.
        boolean isSuccess = UserAPI.isSupprotMW3();
        try {
            if (isSuccess) {
                return UNFDatabase.getInstance().UNFGetIntSystemProperties(key, defValue);
            } else {
                return Integer.parseInt(XbhAidlApi.getInstance().getDatabaseInterface().getSystemProperties(key, String.valueOf(defValue)));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * 该方法获取SystemProperties long数据
     *
     * @param key      key
     * @param defValue defValue
     * @return long data数据
     */
    public long getLongSystemProperties(String key, long defValue) {
        // Same text round trip as getIntSystemProperties, using Long.parseLong. For example,
        // defValue 5000 is sent as "5000" and parsed back to 5000 when the default comes back.
        boolean isSuccess = UserAPI.isSupprotMW3();
        try {
            if (isSuccess) {
                return UNFDatabase.getInstance().UNFGetLongSystemProperties(key, defValue);
            } else {
                return Long.parseLong(XbhAidlApi.getInstance().getDatabaseInterface().getSystemProperties(key, String.valueOf(defValue)));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * 该方法获取String数据
     *
     * @param provider provider
     * @param defValue defValue
     * @return String 数据
     */
    public String getStringDataFromProvider(EnumStringProvider provider, String defValue) {
        // Instance overload of the static one-argument getter that also takes a default. Here a
        // RemoteException returns defValue rather than null.
        boolean isSuccess = UserAPI.isSupprotMW3();
        try {
            if (isSuccess) {
                return UNFDatabase.getInstance().UNFGetStringDataFromProvider(provider.name());
            } else {
                return XbhAidlApi.getInstance().getDatabaseInterface().getDataFromProviderByString(provider.name(), defValue);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * 该方法获取SystemProperties String数据
     *
     * @param data data
     * @param defValue defValue
     * @return String 数据
     */
    public String getStringSystemProperties(EnumProperties data,String defValue) {
        // Resolves the enum through getPropKeyByEnum before choosing a backend. An unmapped
        // constant returns null, not defValue, and no backend is touched.
        boolean isSuccess = UserAPI.isSupprotMW3();
        String key = getPropKeyByEnum(data);
        if(TextUtils.isEmpty(key)){
            return null;
        }
        // The remote path delegates to the String-key overload, which handles RemoteException
        // itself and returns defValue on failure. The UNF call is made directly.
        if (isSuccess) {
            return UNFDatabase.getInstance().UNFGetStringSystemProperties(key,defValue);
        } else {
            return getStringSystemProperties(key, defValue);
        }
    }
    /**
     * Reads a property without a caller default. The remote path asks with a null default, and a
     * RemoteException also yields null.
     */
    public String getStringSystemProperties(String   key) {
        boolean isSuccess = UserAPI.isSupprotMW3();
        try {
            if (isSuccess) {
                return UNFDatabase.getInstance().UNFGetStringSystemProperties(key);
            } else {
                return XbhAidlApi.getInstance().getDatabaseInterface().getSystemProperties(key,null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 该方法获取SystemProperties String数据
     *
     * @param key key
     * @param defValue defValue
     * @return String 数据
     */
    public String getStringSystemProperties(String key, String defValue) {
        // Both backends receive defValue, and it is returned unchanged when a RemoteException is
        // caught.
        boolean isSuccess = UserAPI.isSupprotMW3();
        try {
            if (isSuccess) {
                return UNFDatabase.getInstance().UNFGetStringSystemProperties(key, defValue);
            } else {
                return XbhAidlApi.getInstance().getDatabaseInterface().getSystemProperties(key, defValue);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * 该方法监听boolean数据变化
     *
     * @param provider provider
     * @param listener listener
     * @return boolean 监听状态
     */
    public boolean registerConfigListener(EnumBooleanProvider provider, ConfigDataChangeListener listener) {
        // All four typed overloads register under provider.name(), in one string namespace shared
        // by every enum type, so equal names from different enums share one list and one remote
        // registration. Which callback a listener receives depends on which remote change method
        // fires, not on the overload used to register it.
        return registerConfigListener(provider.name(), listener);
    }

    /**
     * 该方法监听float数据变化
     *
     * @param provider provider
     * @param listener listener
     * @return boolean 监听状态
     */
    public boolean registerConfigListener(EnumFloatProvider provider, ConfigDataChangeListener listener) {
        // Registers under the float enum's name(), following the same rules as the boolean
        // overload.
        return registerConfigListener(provider.name(), listener);
    }

    /**
     * 该方法监听int数据变化
     *
     * @param provider provider
     * @param listener listener
     * @return boolean 监听状态
     */
    public boolean registerConfigListener(EnumIntegerProvider provider, ConfigDataChangeListener listener) {
        // Registers under the int enum's name(), following the same rules as the boolean overload.
        return registerConfigListener(provider.name(), listener);
    }

    /**
     * 该方法监听String数据变化
     *
     * @param provider provider
     * @param listener listener
     * @return boolean 监听状态
     */
    public boolean registerConfigListener(EnumStringProvider provider, ConfigDataChangeListener listener) {
        // Registers under the String enum's name(), following the same rules as the boolean
        // overload.
        return registerConfigListener(provider.name(), listener);
    }

    /**
     * 该方法设置boolean数据
     *
     * @param provider provider
     * @param data     data
     * @return boolean 设置状态
     */
    public boolean setBooleanDataFromProvider(EnumBooleanProvider provider, boolean data) {
        // Returns the chosen backend's success flag; a RemoteException is printed and reported as
        // false. Registered listeners learn of the change only through the remote callback, never
        // directly from this method.
        boolean isSuccess = UserAPI.isSupprotMW3();
        try {
            if (isSuccess) {
                return UNFDatabase.getInstance().UNFSetBooleanDataFromProvider(provider.name(), data);
            } else {
                return XbhAidlApi.getInstance().getDatabaseInterface().setDataFromProviderByBool(provider.name(), data);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 该方法设置float数据
     *
     * @param provider provider
     * @param data     data
     * @return boolean 设置状态
     */
    public boolean setFloatDataFromProvider(EnumFloatProvider provider, float data) {
        // Unlike setBooleanDataFromProvider, the false fallback sits after the try and is reached
        // only when the catch has run.
        boolean isSuccess = UserAPI.isSupprotMW3();
        try {
            if (isSuccess) {
                return UNFDatabase.getInstance().UNFSetFloatDataFromProvider(provider.name(), data);
            } else {
                return XbhAidlApi.getInstance().getDatabaseInterface().setDataFromProviderByFloat(provider.name(), data);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 该方法设置int数据
     *
     * @param provider provider
     * @param data     data
     * @return boolean 设置状态
     */
    public boolean setIntDataFromProvider(EnumIntegerProvider provider, int data) {
        // Same pattern as setFloatDataFromProvider for int entries: a successful call returns the
        // backend's flag, and a RemoteException leads to false.
        boolean isSuccess = UserAPI.isSupprotMW3();
        try {
            if (isSuccess) {
                return UNFDatabase.getInstance().UNFSetIntDataFromProvider(provider.name(), data);
            } else {
                return XbhAidlApi.getInstance().getDatabaseInterface().setDataFromProviderByInt(provider.name(), data);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 该方法设置SystemProperties String数据
     *
     * @param data data
     * @param v value
     * @return boolean 设置状态
     */
    public boolean setStringSystemProperties(EnumProperties data, String v) {
        // An unmapped constant returns false before any write. Otherwise the remote path goes
        // through setSystemProperties, which catches RemoteException, while the UNF call is made
        // directly.
        boolean isSuccess = UserAPI.isSupprotMW3();
        String key = getPropKeyByEnum(data);
        if(TextUtils.isEmpty(key)){
            return false;
        }
        if (isSuccess) {
            return UNFDatabase.getInstance().UNFSetStringSystemProperties(key, v);
        } else {
            return setSystemProperties(key, v);
        }
    }
    /**
     * 该方法设置SystemProperties String数据
     *
     * @param key  key
     * @param value value
     * @return boolean 设置状态
     */
    public boolean setSystemProperties(String key, String value) {
        // Writes the key exactly as given, without the enum table, so it can also reach properties
        // that getPropKeyByEnum does not list. A RemoteException gives false.
        boolean isSuccess = UserAPI.isSupprotMW3();
        try {
            if (isSuccess) {
                return UNFDatabase.getInstance().UNFSetStringSystemProperties(key, value);
            } else {
                return XbhAidlApi.getInstance().getDatabaseInterface().setSystemProperties(key, value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 该方法注销boolean监听
     *
     * @param provider provider
     * @param listener listener
     * @return boolean 注销监听状态
     */
    public boolean unRegisterConfigListener(EnumBooleanProvider provider, ConfigDataChangeListener listener) {
        // Delegates by name. Because the list is keyed only by name, removing through any typed
        // overload takes the listener out of the same shared list.
        return unRegisterConfigListener(provider.name(), listener);
    }

    /**
     * 该方法注销float监听
     *
     * @param provider provider
     * @param listener listener
     * @return boolean 注销监听状态
     */
    public boolean unRegisterConfigListener(EnumFloatProvider provider, ConfigDataChangeListener listener) {
        // Removes by the float enum's name(), with the same effect on the shared list and the
        // remote registration as the boolean overload.
        return unRegisterConfigListener(provider.name(), listener);
    }

    /**
     * 该方法注销int监听
     *
     * @param provider provider
     * @param listener listener
     * @return boolean 注销监听状态
     */
    public boolean unRegisterConfigListener(EnumIntegerProvider provider, ConfigDataChangeListener listener) {
        // Removes by the int enum's name(), with the same effect on the shared list and the remote
        // registration as the boolean overload.
        return unRegisterConfigListener(provider.name(), listener);
    }

    /**
     * 该方法注销String监听
     *
     * @param provider provider
     * @param listener listener
     * @return boolean 注销监听状态
     */
    public boolean unRegisterConfigListener(EnumStringProvider provider, ConfigDataChangeListener listener) {
        // Removes by the String enum's name(), with the same effect on the shared list and the
        // remote registration as the boolean overload.
        return unRegisterConfigListener(provider.name(), listener);
    }

}
