/*
 * Wraps a remote service reached over Android's binder so apps can call device-level operations
 * such as bar visibility, backlight, power schedules, networking, GPIO and installs through plain
 * method calls. One instance, made by getInstance, owns a single ServiceConnection.
 * bindAIDLService starts the bind; when the system hands over the binder, onServiceConnected turns
 * it into the IgetMessage proxy and fires the optional ServiceConnectedInterface listener. Most
 * methods then forward their arguments to the proxy method of the same name. They return a fixed
 * fallback value when the proxy is null or the call throws RemoteException, so callers should bind
 * and wait for onConnect before relying on results.
 */
package com.seltetia.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.seltetia.aidl.IgetMessage;

/**
 * State lives in instance fields of the one shared instance, so every caller in the process sees
 * the same connection, proxy and listener.
 */
public class MyManager {
    private static final String TAG = "SelteTia_MyManager";
    private Context mContext;
    /**
     * Binder proxy assigned in onServiceConnected and reset to null in onServiceDisconnected. Null
     * means not yet connected or connection lost, and the forwarding methods check it before each
     * call.
     */
    private IgetMessage igetMessage;
    /**
     * Read at the moment the service connects, not when it is set. A new value from
     * setConnectClickInterface replaces the old one rather than adding to it.
     */
    private ServiceConnectedInterface serviceConnectedInterface;
    /**
     * Process-wide instance, created lazily by the first getInstance call.
     */
    private static MyManager myManager;
    //API版本号，格式为 V+主版本号.子版本号-yyyyMMdd
    private final String ApiVersion = "V1.3-20230824";

    /**
     * Called after igetMessage has been assigned, so methods invoked from inside onConnect already
     * reach the service.
     */
    public interface ServiceConnectedInterface {
        void onConnect();
    }

    /**
     * Private, so instances come only from getInstance. The context given here is kept in
     * mContext, while binding and unbinding use the context passed to those methods.
     */
    private MyManager(Context context) {
        this.mContext = context;
        // Built once per instance, so bind and unbind always refer to the same ServiceConnection
        // object, which Android needs in order to match an unbind with its bind.
        serviceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface wraps the raw IBinder in the IgetMessage proxy. This must happen
                // before onConnect so the listener can make calls straight away.
                igetMessage = IgetMessage.Stub.asInterface(service);
                // With no listener set, the connection still completes silently and callers notice
                // it only through non-fallback results. Android calls onServiceConnected again
                // when a lost service comes back while the binding is active, so onConnect may
                // fire more than once.
                if (serviceConnectedInterface != null) {
                    serviceConnectedInterface.onConnect();
                }
            }

            public void onServiceDisconnected(ComponentName name) {
                // Clearing the proxy sends later calls down the fallback path instead of to a dead
                // binder. The binding itself stays registered with the system.
                igetMessage = null;
            }
        };
    }

    /**
     * Synchronized so two threads racing on the first call cannot create two instances. The
     * context from that first call is the one stored; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized MyManager getInstance(Context context) {
        if (myManager == null) {
            myManager = new MyManager(context);
        }
        return myManager;
    }

    //绑定AIDLService并设置绑定成功监听回调
    public void bindAIDLService(Context context) {
        // Builds an explicit intent. The component names both the package and the service class,
        // so the system resolves exactly that service; the action is set as well.
        Intent intent = new Intent();
        intent.setAction(Constant.SELTETIA_RECEIVER_SERVICE_ACTION);
        intent.setComponent(new ComponentName(Constant.SELTETIA_RECEIVER_PACKAGE_NAME, Constant.SELTETIA_RECEIVER_SERVICE_NAME));
        // BIND_AUTO_CREATE makes the system start the service if it is not running. The boolean
        // result of bindService is dropped, so a bind that fails shows up only as onConnect never
        // firing and every forwarded call returning its fallback.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    //解绑AIDLService
    public void unBindAIDLService(Context context) {
        // Needs a context that earlier bound with this same connection. Android throws
        // IllegalArgumentException when the connection is not registered with that context, for
        // example on a second unbind.
        context.unbindService(serviceConnection);
    }

    /**
     * Declared here but assigned in the constructor, so it is non-null before any bind or unbind
     * can run.
     */
    private ServiceConnection serviceConnection;

    //设置绑定的回调
    public void setConnectClickInterface(ServiceConnectedInterface serviceConnectedInterface) {
        // Set this before calling bindAIDLService. A listener set after the service has already
        // connected is not called for that connection.
        this.serviceConnectedInterface = serviceConnectedInterface;
    }

    //隐藏导航栏
    public void hideNavBar(boolean hidden) {
        // Pattern shared by the guarded methods: skip the call when not connected, and on
        // RemoteException print the stack trace and fall through. Only RemoteException is caught,
        // so any other exception raised by the proxy reaches the caller.
        if (igetMessage != null) {
            try {
                igetMessage.hideNavBar(hidden);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //隐藏状态栏
    public void hideStatusBar(boolean hidden) {
        if (igetMessage != null) {
            try {
                igetMessage.hideStatusBar(hidden);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public int getCurrentNetType() {
        if (igetMessage != null) {
            try {
                return igetMessage.getCurrentNetType();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // -100 is this method's marker for no connection or a failed call. Test for it before
        // treating the result as a network type code.
        return -100;
    }

    public boolean getEthStatus() {
        if (igetMessage != null) {
            try {
                return igetMessage.getEthStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // false is both a real answer and the failure value, so a disconnected manager reads the
        // same as a false status. The same holds for the other boolean getters below.
        return false;
    }

    //获取状态栏状态显示状态
    public boolean getStatusBar() {
        if (igetMessage != null) {
            try {
                return igetMessage.getStatusBar();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //获取导航栏状态显示状态
    public boolean getNavBarHideState() {
        if (igetMessage != null) {
            try {
                return igetMessage.getNavBarHideState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //关闭背光灯
    public boolean turnOffBacklight() {
        if (igetMessage != null) {
            try {
                // Sends the current wall-clock time, in milliseconds since the epoch and taken at
                // the moment of the call, along with the request.
                return igetMessage.turnOffBacklight(System.currentTimeMillis());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //打开背光灯
    public boolean turnOnBacklight() {
        if (igetMessage != null) {
            try {
                // Sends the same kind of timestamp as turnOffBacklight, taken when this call is
                // made.
                return igetMessage.turnOnBacklight(System.currentTimeMillis());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //设置slideShow的导航栏显示状态
    public void setSlideShowNavBar(boolean show) {
        if (igetMessage != null) {
            try {
                igetMessage.setSlideShowNavBar(show);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //获取slideShow的导航栏显示状态
    public boolean isSlideShowNavBarOpen() {
        if (igetMessage != null) {
            try {
                return igetMessage.isSlideShowNavBarOpen();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //设置slideShow的通知栏显示状态
    public void setSlideShowNotificationBar(boolean show) {
        if (igetMessage != null) {
            try {
                igetMessage.setSlideShowNotificationBar(show);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //获取slideShow的通知栏显示状态
    public boolean isSlideShowNotificationBarOpen() {
        if (igetMessage != null) {
            try {
                return igetMessage.isSlideShowNotificationBarOpen();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //设置自动休眠时长，单位秒，传给服务时换算为毫秒
    public void setDormantInterval(long interval) {
        if (igetMessage != null) {
            try {
                // Converts seconds to milliseconds before the call, so an interval of 30 becomes
                // 30000. The int 1000 is widened to long, so the product is computed in long and
                // overflows only past about 9.2e15 seconds. Zero and negative values are passed
                // through unchanged.
                igetMessage.setDormantInterval(1000 * interval);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public int getDisplayWidth() {
        if (igetMessage != null) {
            try {
                return igetMessage.getDisplayWidth();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // -1 marks no connection or a failed call; it cannot be a real width, and getDisplayHeight
        // uses the same marker.
        return -1;
    }

    public int getDisplayHeight() {
        if (igetMessage != null) {
            try {
                return igetMessage.getDisplayHeight();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    //静默安装apk 参数1是apk路径
    public boolean silentInstallApk(String apkName, boolean isUpdate) {
        if (igetMessage != null) {
            try {
                // The path string and isUpdate are forwarded unchanged. The one-argument overload
                // further down fixes isUpdate to false.
                return igetMessage.silentInstallApk(apkName, isUpdate);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //根据包名卸载apk
    public boolean unInstallApk(String packageName) {
        if (igetMessage != null) {
            try {
                return igetMessage.unInstallApk(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //读取是否设置了定时开关机，true 代表设置了 ，false 代表没有设置。
    public boolean isSetPowerOnOff() {
        if (igetMessage != null) {
            try {
                return igetMessage.isSetPowerOnOff();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //设置定时开关机。
    public boolean setPowerOnOff(int[] powerOn, int[] powerOff) {
        if (igetMessage != null) {
            try {
                // Both arrays are forwarded without any check here, so any validation of their
                // length or layout happens in the service.
                return igetMessage.setPowerOnOff(powerOn, powerOff);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    //含有循环编号的定时开关机接口
    public boolean setPowerOnOffWithRepeat(int[] powerOn, int[] powerOff, int[] repeat) {
        if (igetMessage != null) {
            try {
                // Works like setPowerOnOff with a third array sent alongside. Nothing here checks
                // that the three arrays' lengths agree.
                return igetMessage.setPowerOnOffWithRepeat(powerOn, powerOff, repeat);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //获取开机时间
    public String getPowerOnTime() {
        if (igetMessage != null) {
            try {
                return igetMessage.getPowerOnTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Returns null, not an empty string, on no connection or a failed call, so callers must
        // null-check before using the text. The other string getters that follow behave the same
        // way.
        return null;
    }

    //获取关机时间
    public String getPowerOffTime() {
        if (igetMessage != null) {
            try {
                return igetMessage.getPowerOffTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //删除开关机定时。
    public void clearPowerOnOffData(int value) {
        if (igetMessage != null) {
            try {
                // value is forwarded untouched. clearPowerOnOffTime further down calls this method
                // with 0.
                igetMessage.clearPowerOnOffData(value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //重启设备
    public void reboot() {
        if (igetMessage != null) {
            try {
                // Nothing reports whether the device accepted the request. When not connected the
                // call is skipped without any signal, as it is for rebootRecovery and shutdown.
                igetMessage.reboot();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //重启进入recovery
    public void rebootRecovery() {
        if (igetMessage != null) {
            try {
                igetMessage.rebootRecovery();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //关机
    public void shutdown() {
        if (igetMessage != null) {
            try {
                igetMessage.shutdown();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //系统升级
    public void upgradeSystem(String path) {
        if (igetMessage != null) {
            try {
                igetMessage.upgradeSystem(path);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //守护app接口
    public void daemon(String packageName, int timeInterval) {
        if (igetMessage != null) {
            try {
                // timeInterval is forwarded without unit conversion, unlike setDormantInterval,
                // which scales seconds to milliseconds before the call.
                igetMessage.daemon(packageName, timeInterval);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //截屏
    public boolean takeScreenshot(String fileName) {
        if (igetMessage != null) {
            try {
                return igetMessage.takeScreenshot(fileName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //获取sdcard 路径
    public String getSDcardPath() {
        if (igetMessage != null) {
            try {
                return igetMessage.getSDcardPath();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //获取USB存储路径
    public String getUSBStoragePath(int index) {
        if (igetMessage != null) {
            try {
                // index goes straight to the service; no range check is done here.
                return igetMessage.getUSBStoragePath(index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //获取设备序列号
    public String getSerial() {
        if (igetMessage != null) {
            try {
                return igetMessage.getSerial();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //获取Android版本
    public String getAndroidApilevel() {
        if (igetMessage != null) {
            try {
                return igetMessage.getAndroidApilevel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //获取Android系统内存信息
    public String getRunningMemory() {
        if (igetMessage != null) {
            try {
                return igetMessage.getRunningMemory();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //获取Android系统内部存储信息
    public String getInternalStorage() {
        if (igetMessage != null) {
            try {
                return igetMessage.getInternalStorage();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //获取Android Display信息
    public String getAndroidDisplay() {
        if (igetMessage != null) {
            try {
                return igetMessage.getAndroidDisplay();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //获取CPU当前温度
    public String getCPUTemperature() {
        if (igetMessage != null) {
            try {
                return igetMessage.getCPUTemperature();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //获取Android内核版本
    public String getKernelVersion() {
        if (igetMessage != null) {
            try {
                return igetMessage.getKernelVersion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //获取固件版本
    public String getFirmwareVersion() {
        if (igetMessage != null) {
            try {
                return igetMessage.getFirmwareVersion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //获取固件日期
    public String getFirmwareDate() {
        if (igetMessage != null) {
            try {
                return igetMessage.getFirmwareDate();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //获取API版本
    public String getApiVersion() {
        // Answered locally from the constant field, so it works before binding and never falls
        // back.
        return ApiVersion;
    }

    //获取CPU类型
    public String getCPUType() {
        if (igetMessage != null) {
            try {
                return igetMessage.getCPUType();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //获取机器型号
    public String getDeviceModle() {
        if (igetMessage != null) {
            try {
                return igetMessage.getDeviceModle();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getVendorID() {
        if (igetMessage != null) {
            try {
                return igetMessage.getVendorID();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getDefaultInputMethod() {
        if (igetMessage != null) {
            try {
                return igetMessage.getDefaultInputMethod();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getWifiApName() {
        if (igetMessage != null) {
            try {
                return igetMessage.getWifiApName();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getWifiApPassword() {
        if (igetMessage != null) {
            try {
                return igetMessage.getWifiApPassword();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getHomeScreenType() {
        if (igetMessage != null) {
            try {
                return igetMessage.getHomeScreenType();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getSecondaryScreenType() {
        if (igetMessage != null) {
            try {
                return igetMessage.getSecondaryScreenType();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //获取串口路径
    public String getUartPath(String value) {
        if (igetMessage != null) {
            try {
                return igetMessage.getUartPath(value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //开启，关闭adb
    public void setADBOpen(boolean isOpen) {
        if (igetMessage != null) {
            try {
                igetMessage.setADBOpen(isOpen);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //执行su命令返回值为true则为执行成功
    public boolean execSuCmd(String cmd) {
        if (igetMessage != null) {
            try {
                // The command string goes to the service as given. true comes only from the
                // service, while false covers a failed command, no connection and RemoteException
                // alike.
                return igetMessage.execSuCmd(cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //设置系统时间
    public void setTime(int year, int month, int day, int hour, int minute, int sec) {
        if (igetMessage != null) {
            try {
                // All six fields are forwarded as given, with no range check or normalisation done
                // here.
                igetMessage.setTime(year, month, day, hour, minute, sec);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //开关自动获取时间
    public void switchAutoTime(boolean mode) {
        if (igetMessage != null) {
            try {
                igetMessage.switchAutoTime(mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //设置为DHCP获取IP
    public void setDhcpIpAddress() {
        if (igetMessage != null) {
            try {
                igetMessage.setDhcpIpAddress();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //获取Dhcp状态的Ip地址
    public String getDhcpIpAddress() {
        if (igetMessage != null) {
            try {
                return igetMessage.getDhcpIpAddress();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "0.0.0.0";
    }

    //获取Static状态的Ip地址
    public String getStaticEthIPAddress() {
        if (igetMessage != null) {
            try {
                return igetMessage.getStaticEthIPAddress();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "0.0.0.0";
    }

    //设置静态IP
    public void setStaticEthIPAddress(String ipAddress, String gateway, String netMask, String dns1, String dns2) {
        if (igetMessage != null) {
            try {
                // The five strings are forwarded unchecked; any format checking happens in the
                // service.
                igetMessage.setStaticEthIPAddress(ipAddress, gateway, netMask, dns1, dns2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //获取当前网络模式
    public String getEthMode() {
        if (igetMessage != null) {
            try {
                return igetMessage.getEthMode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "0.0.0.0";
    }

    //获取当前以太网Mac地址
    public String getEthMacAddress() {
        if (igetMessage != null) {
            try {
                return igetMessage.getEthMacAddress();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "0.0.0.0";
    }

    //获取网关
    public String getGateway() {
        if (igetMessage != null) {
            try {
                return igetMessage.getGateway();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "0.0.0.0";
    }

    //获取子网掩码
    public String getNetMask() {
        if (igetMessage != null) {
            try {
                return igetMessage.getNetMask();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "0.0.0.0";
    }

    //获取当前主要DNS
    public String getEthDns1() {
        if (igetMessage != null) {
            try {
                return igetMessage.getEthDns1();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "0.0.0.0";
    }

    //获取当前备份DNS
    public String getEthDns2() {
        if (igetMessage != null) {
            try {
                return igetMessage.getEthDns2();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "0.0.0.0";
    }

    //开关网络adb false 为关闭
    public void setNetworkAdb(boolean isOpen) {
        if (igetMessage != null) {
            try {
                igetMessage.setNetworkAdb(isOpen);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //设置默认输入法，返回是否设置成功
    public boolean isSetDefaultInputMethodSuccess(String msg) {
        // msg is forwarded as given. The boolean is the service's own result, and false also
        // stands for no connection or RemoteException.
        if (igetMessage != null) {
            try {
                return igetMessage.isSetDefaultInputMethodSuccess(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //设置Wifi AP 名称
    public void setWifiApName(String msg) {
        // Only forwards the string. Turning the access point on is the separate turnOnWifiAp call.
        if (igetMessage != null) {
            try {
                igetMessage.setWifiApName(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //设置Wifi AP密码
    public void setWifiApPassword(String msg) {
        if (igetMessage != null) {
            try {
                igetMessage.setWifiApPassword(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //打开Wifi AP
    public void turnOnWifiAp() {
        if (igetMessage != null) {
            try {
                igetMessage.turnOnWifiAp();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //关闭Wifi AP
    public void turnOffWifiAp() {
        if (igetMessage != null) {
            try {
                igetMessage.turnOffWifiAp();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //以太网使能
    public void ethEnabled(boolean isOpen) {
        if (igetMessage != null) {
            try {
                igetMessage.ethEnabled(isOpen);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //打开 HDMI 接口
    public void turnOnHDMI() {
        if (igetMessage != null) {
            try {
                igetMessage.turnOnHDMI();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //关闭 HDMI 接口
    public void turnOffHDMI() {
        if (igetMessage != null) {
            try {
                igetMessage.turnOffHDMI();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // The names com.ys.rkapi.MyManager gives to the members below (RkDevice calls them)
    public boolean changeScreenLight(int brightness) {
        // Delegates to setSystemBrightness, so it shares that method's connection check and false
        // fallback.
        return setSystemBrightness(brightness);
    }

    public void clearPowerOnOffTime() {
        // Clears through clearPowerOnOffData, passing the fixed value 0.
        clearPowerOnOffData(0);
    }

    public boolean silentInstallApk(String apkName) {
        // Forwards to the two-argument overload with isUpdate set to false.
        return silentInstallApk(apkName, false);
    }

    //设置本地背光亮度 设置成功返回true
    public boolean setSystemBrightness(int brightness) {
        if (igetMessage != null) {
            try {
                return igetMessage.setSystemBrightness(brightness);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //获取本地背光亮度
    public int getSystemBrightness() {
        if (igetMessage != null) {
            try {
                return igetMessage.getSystemBrightness();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // -1 is the fallback when not connected or the call fails, so it never reaches callers as
        // a brightness level from the service.
        return -1;
    }

    public boolean isBacklightOn() {
        if (igetMessage != null) {
            try {
                return igetMessage.isBacklightOn();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean getHdmiinStatus() {
        if (igetMessage != null) {
            try {
                return igetMessage.getHdmiinStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //设置呼吸灯
    public void setBreathLight(int val1, int val2) {
        if (igetMessage != null) {
            try {
                // Both values are passed on as given, and any range check is left to the service.
                igetMessage.setBreathLight(val1, val2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //设置android os 进程的锁定用的进程名
    public void setCustomAppOomAdjs(String appPackageName) {
        if (igetMessage != null) {
            try {
                // The package name is forwarded unchanged. removeCustomAppOomAdjs sends the same
                // kind of argument to its own service method.
                igetMessage.setCustomAppOomAdjs(appPackageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //卸载android os 进程的锁定用的进程名
    public void removeCustomAppOomAdjs(String appPackageName) {
        if (igetMessage != null) {
            try {
                igetMessage.removeCustomAppOomAdjs(appPackageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    //设置屏幕旋转，旋转成功返回true
    public boolean rotateScreen(String rotate) {
        if (igetMessage != null) {
            try {
                // The rotation is a string forwarded unparsed; rotateCamera and rotateTouchPoint
                // take theirs the same way. Each returns false on no connection as well as when
                // the service reports failure.
                return igetMessage.rotateScreen(rotate);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //摄像头角度旋转，旋转成功返回true
    public boolean rotateCamera(String rotate) {
        if (igetMessage != null) {
            try {
                return igetMessage.rotateCamera(rotate);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //触摸点旋转，执行成功后返回true
    public boolean rotateTouchPoint(String rotate) {
        if (igetMessage != null) {
            try {
                return igetMessage.rotateTouchPoint(rotate);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //设置屏幕密度，执行成功后返回true
    public boolean setDpi(int density) {
        if (igetMessage != null) {
            try {
                // density is sent with no range check here. getDpi returns the density as a string
                // rather than an int, and null on failure.
                return igetMessage.setDpi(density);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //获取屏幕密度
    public String getDpi() {
        if (igetMessage != null) {
            try {
                return igetMessage.getDpi();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //截取副屏
    public boolean viceScreenshot(String fileName) {
        if (igetMessage != null) {
            try {
                return igetMessage.viceScreenshot(fileName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //设置系统语言
    public void setLanguage(String language, String country) {
        if (igetMessage != null) {
            try {
                // language and country are forwarded as two separate strings; no Locale object is
                // built here.
                igetMessage.setLanguage(language, country);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isAutoSyncTime() {
        if (igetMessage != null) {
            try {
                return igetMessage.isAutoSyncTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //返回gpio方向
    public String getGpioDirection(int gpioNum) {
        if (igetMessage != null) {
            try {
                // The GPIO getters return strings, with null as the failure value, while the GPIO
                // setters return booleans.
                return igetMessage.getGpioDirection(gpioNum);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //返回gpio值
    public String getGpioValue(int gpioNum) {
        if (igetMessage != null) {
            try {
                return igetMessage.getGpioValue(gpioNum);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //设置gpio方向,参数1：gpio编号
    public boolean setGpioDirection(int gpioNum, int gpioStatus) {
        if (igetMessage != null) {
            try {
                // gpioNum and gpioStatus pass straight through. false covers no connection, a
                // RemoteException and any failure the service reports.
                return igetMessage.setGpioDirection(gpioNum, gpioStatus);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //写入gpio值，参数1：gpio编号
    public boolean writeGpioValue(int gpioNum, int value) {
        if (igetMessage != null) {
            try {
                return igetMessage.writeGpioValue(gpioNum, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //设置前置摄像头左右镜像
    public void setFrontCameraMirror(boolean isOpen) {
        if (igetMessage != null) {
            try {
                // Returns nothing, like the other mirror setters, so the outcome is not reported
                // and the call is skipped when not connected.
                igetMessage.setFrontCameraMirror(isOpen);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //设置后置摄像头左右镜像
    public void setBackCameraMirror(boolean isOpen) {
        if (igetMessage != null) {
            try {
                igetMessage.setBackCameraMirror(isOpen);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    //硬件亮度左右镜像
    public void setBrightnessMirror(boolean isOpen) {
        if (igetMessage != null) {
            try {
                igetMessage.setBrightnessMirror(isOpen);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
