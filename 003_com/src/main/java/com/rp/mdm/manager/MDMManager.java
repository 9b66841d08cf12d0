/*
 * Forwards device-control requests to a remote IRPMDMInterface service. These cover shutdown and
 * startup timers, volume, backlight, input source, language, theme, wallpaper, app install and
 * removal, process kill, power off, reboot and screenshots. getInstance returns one shared
 * instance built from the first Context given, and initialize must then be called to bind the
 * service; the proxy stays null until the connection callback runs. Forwarding methods skip the
 * call when the proxy is null and print a RemoteException rather than rethrowing it, so neither
 * case reaches the caller.
 */
package com.rp.mdm.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.rp.mdm.IRPMDMInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class MDMManager {
    private String TAG = "RPMDMManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built instance.
     */
    private static volatile MDMManager sInstance;

    /**
     * Comes from whichever Context reached the constructor; through getInstance that is the first
     * caller's, and later arguments are ignored. initialize needs it non-null for bindService.
     */
    private Context mContext;

    /**
     * Becomes true when the binder arrives and false again when the connection is lost.
     */
    private AtomicBoolean isSystmeReady = new AtomicBoolean(false);

    /**
     * Null until onServiceConnected runs and again after the service disconnects. Calls made while
     * it is null skip the remote step without any error.
     */
    private IRPMDMInterface irpmdmInterface;

    /**
     * Assigned only after bindService returns true. While it is null, each initialize call builds
     * a new connection and tries binding again; once it is set, initialize does nothing.
     */
    private ServiceConnection mConnection;

    /**
     * 关机定时器，定时开机
     *
     * @param hour
     * @param min
     * @param week
     */
    public void setOffTimerEnableSystemStartTime(int hour, int min, int[] week) {
        String format = "setOffTimerEnableSystemStartTime: ===========》"+hour;
        String format1 = "setOffTimerEnableSystemStartTime: ===========》"+min;
        // week must not be null: its toString runs before the proxy check and would throw
        // NullPointerException.
        String format2 = "setOffTimerEnableSystemStartTime: ===========》" +week.toString();
        // With no proxy the timer request is dropped without notice; a caller can check
        // isServiceReady first.
        if (null != irpmdmInterface) {
            try {
                irpmdmInterface.setOffTimerEnableSystemStartTime(hour,min,week);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否设置关机定时器
     *
     * @param enable
     */
    public void setOffTimerEnableSystemStartEnable(boolean enable) {
        String format = "setOffTimerEnableSystemStartEnable: ===========》"+enable;
        if (null != irpmdmInterface) {
            try {
                irpmdmInterface.setOffTimerEnableSystemStartEnable(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否获取关机定时器开机
     */
    public void getOffTimerEnableSystemStartEnable() {
    }

    /**
     * 设置开机定时器，定时开机
     *
     * @param hour
     * @param min
     * @param week
     */
    public void setOnTimerEnableSystemStartTime(int hour, int min, int[] week) {
        String format = "setOnTimerEnableSystemStartTime: ===========》"+hour;
        String format1 = "setOnTimerEnableSystemStartTime: ===========》"+min;
        // As with the shutdown timer, a null week throws here before anything is sent.
        String format2 = "setOnTimerEnableSystemStartTime: ===========》" +week.toString();
        if (null != irpmdmInterface) {
            try {
                irpmdmInterface.setOnTimerEnableSystemStartTime(hour,min,week);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否设置开机定时器
     * @param enable
     */
    public void setOnTimerEnableSystemStartEnable(boolean enable) {
        String format = "setOnTimerEnableSystemStartEnable: ===========》"+enable;
        if (null != irpmdmInterface) {
            try {
                irpmdmInterface.setOnTimerEnableSystemStartEnable(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否获取开机定时器开机
     */
    public boolean getOnTimerEnableSystemStartEnable(){
        //TODO 暂缺失接口
        return false;
    }

    /**
     * 获取当前时间，息屏时间
     */
    public long getSleepTime(){
        //TODO 暂缺失接口
        return 0;
    }

    /**
     * 设置息屏时间
     */
    public void setSleepTime(long time){
        //TODO 暂缺失接口
    }

    /**
     * 获取音量
     *
     * @return
     */
    public int getVolume() {
        // 0 comes back both when the service is unbound and when the remote call throws, so it
        // cannot be told apart from a real volume of 0.
        if (null != irpmdmInterface) {
            try {
                return irpmdmInterface.getVolume();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Reports whether the service is currently connected. Forwarding methods can be called
     * otherwise, but they have no effect then.
     */
    public boolean isServiceReady() {
        return isSystmeReady.get();
    }

    public String getSource() {
        //TODO 暂缺失接口
        return null;
    }

    public void setSource(String source) {
        String format = "setSource: ===========》"+source;
        if (null != irpmdmInterface) {
            try {
                irpmdmInterface.setSource(source);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取背光亮度
     */
    public int getBacklight(){
        //TODO 暂缺失接口
        return 0;
    }





    /**
     * 设置亮度
     *
     * @param brightness
     * @return
     */
    public boolean setBacklight(int brightness) {
        String format = "setBacklight: ===========》"+brightness;
        // The result is false whether the call was sent, skipped or failed. The same holds for
        // setBacklightEnable, setThemeStyle, the install, uninstall and kill methods, and
        // dormancyaken.
        if (null != irpmdmInterface) {
            try {
                irpmdmInterface.setBacklight(brightness);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * 是否关闭背光
     *
     * @param enable
     * @return
     */
    public boolean setBacklightEnable(boolean enable) {
        String format = "setBacklightEnable: ===========》"+(enable);
        if (null != irpmdmInterface) {
            try {
                irpmdmInterface.setBacklightEnable(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * 设置音量
     */
    public int setVolume(int volume) {
        String format = "volume: ===========》"+volume;
        if (null != irpmdmInterface) {
            try {
                // Returns 0 in every case, so the value says nothing about the volume that was
                // set.
                irpmdmInterface.setVolume(volume);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 设置语言
     */
    public void setLanguage(String language) {
        String format = "setLanguage: ===========》"+language;
        if (null != irpmdmInterface) {
            try {
                irpmdmInterface.setLanguage(language);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置主题样式
     *
     */
    public boolean setThemeStyle(int style){
        String format = "setThemeStyle: ===========》"+style;

        if (null != irpmdmInterface) {
            try {
                irpmdmInterface.setThemeStyle(style);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 关闭设备
     */
    public void powerOff() {
        // powerOff and reboot send nothing when unbound and report no outcome, so the caller
        // cannot tell whether the request went out.
        if (null != irpmdmInterface) {
            try {
                irpmdmInterface.powerOff();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重启设备
     */
    public void reboot() {
        if (null != irpmdmInterface) {
            try {
                irpmdmInterface.reboot();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 静默安装
     */
    public boolean silentInstallApk(String path) {
        String format = "silentInstallApk: ===========》"+path;
        if (null != irpmdmInterface) {
            try {
                // The path goes to the service unchanged; nothing here checks that the file
                // exists.
                irpmdmInterface.silentInstallApk(path);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 静默卸载App
     */
    public boolean silentUnInstallApk(String pck) {
        String format = "silentUnInstallApk: ===========》"+pck;
        if (null != irpmdmInterface) {
            try {
                irpmdmInterface.silentUnInstallApk(pck);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 是否打开wifi
     */
    public boolean isWifiOpen() {
        //TODO 暂缺失接口
        return false;
    }

    /**
     * 是否打开热点
     */
    public boolean isHotSpotOpen() {
        //TODO 暂缺失接口
        return false;
    }

    /**
     * 打开对应类型的网络
     */
    public boolean openWifi(int type) {
        //TODO 暂缺失接口
        return false;
    }

    /**
     * 设置壁纸
     */
    public void setWallPaper(String path) {
        String format = "setWallPaper: ===========》"+path;
        if (null != irpmdmInterface) {
            try {
                irpmdmInterface.setWallPaper(path);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动切换窗口
     */
    public void startTaskManager() {
        // TODO 暂缺失接口
    }

    /**
     * 启动锁屏页面 password
     */
    public void startLockScreenNumberPassword() {
        // TODO 暂缺失接口
    }

    /**
     * 启动锁屏页面 gesture password
     */
    public void startLockScreenGesturePassword() {
        // TODO 暂缺失接口
    }

    /**
     * 启动锁屏自定义内容页面
     */
    public void startLockScreen() {
        // TODO 暂缺失接口
    }

    /**
     * 杀死APP
     */
    public boolean killProcess(String packageName) {
        String format = "killProcess: ===========》"+packageName;
        if (null != irpmdmInterface) {
            try {
                irpmdmInterface.killProcess(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 拦截HOME键接口(true:拦截)
     */
    public boolean homeEvent() {
       // TODO 暂缺失接口
        return false;
    }

    /**
     * 拦截返回接口(true:拦截)
     */
    public boolean backEvent() {
        //TODO 暂缺失接口
        return false;
    }

    /**
     * 重置系统
     */
    public boolean resetSystem( String jsonPre ){
        //TODO 暂缺失接口
        return false;
    }

    /**
     * Binding is asynchronous: the proxy stays null after this returns until onServiceConnected
     * runs, so calls made right after initialize are dropped. Calling it again after a successful
     * bind does nothing.
     */
    public void initialize(){
        //绑定服务
        if (null == mConnection) {
            // The action plus setPackage make an explicit intent aimed only at the com.rp.mdm app,
            // which Android requires for bindService from API 21 on.
            Intent i = new Intent("com.rp.mdm.service");
            i.setPackage("com.rp.mdm");
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // asInterface wraps the binder in a proxy, or returns the local object when
                    // the service runs in this process.
                    irpmdmInterface = IRPMDMInterface.Stub.asInterface(service);
                    isSystmeReady.set(true);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Both fields are reset, so forwarding methods go back to skipping their calls
                    // and isServiceReady reports false.
                    isSystmeReady.set(false);
                    irpmdmInterface = null;
                }
            };
            // BIND_AUTO_CREATE starts the service if it is not running. On a false result the
            // connection is discarded and mConnection stays null, so a later initialize retries.
            if (mContext.bindService(i, connection, Context.BIND_AUTO_CREATE)) {
                mConnection = connection;
            }
        }
    }

    public static MDMManager getInstance(Context context) {
        // The unsynchronized check keeps later calls cheap. The second check inside the lock stops
        // two threads that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (MDMManager.class) {
                if (sInstance == null) {
                    sInstance = new MDMManager(context);
                }
            }
        }
        return sInstance;
    }


    /**
     * Because this is public, code can build extra instances with their own connection state,
     * apart from the shared one; each of them needs its own initialize.
     */
    public MDMManager(Context cosntext) {
        this.mContext = cosntext;
    }






    /**
     * 截图
     * @param savePath 保存的路径
     * @param isAbsolutePath 是否是全路径
     * @return
     */
    public String cutImage(String savePath, boolean isAbsolutePath) {
        String savePath1 = "cutImage: ===========》" + savePath + "=====isAbsolutePath=>" + isAbsolutePath;
        // Absolute path: the path is sent unchanged and returned even when no service is bound and
        // nothing was captured. Null comes back only if the remote call throws.
        if (isAbsolutePath){
            if (null != irpmdmInterface) {
                try {
                    irpmdmInterface.cutImage(savePath);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return savePath;
        }else {
            // Otherwise savePath is a prefix that gets the local time appended in the pattern
            // year-month-day_hour-minute-second, plus .png. No separator is added, so a folder
            // prefix such as shots/ needs its trailing slash for the file to land inside it.
            savePath = savePath + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(System.currentTimeMillis()))+".png";
            // Without a service the built name is still returned, though no screenshot was taken.
            if (null == irpmdmInterface) {
                return savePath;
            }
            try {
                irpmdmInterface.cutImage(savePath);
                return savePath;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Reached only when the remote call in the relative-path branch throws.
        return null;
    }


    /**
     * 沉睡
     * @param package_activity 数据
     */
    public boolean dormancyaken(final String package_activity){
        String format = "dormancyaken: ===========》" + package_activity;
        if (null != irpmdmInterface) {
            try {
                irpmdmInterface.dormancyaken(package_activity);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
