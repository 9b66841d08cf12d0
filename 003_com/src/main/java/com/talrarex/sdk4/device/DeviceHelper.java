package com.talrarex.sdk4.device;

import android.os.RemoteException;

import com.talrarex.sdk4.client.UserAPI;
import com.talrarex.unf4.Device.UNFDevice;
import com.talrarex.unf4.Device.UNFDeviceNotifyListener;

import xbh.platform.aidl.XbhAidlApi;

/**
 * 设备控制类，用于操作设备信息，主要操作主板外设及主板属性等
 */
public class DeviceHelper {
    /**
     * Each public method calls UserAPI.isSupprotMW3() itself. When it is true the call goes to
     * UNFDevice, otherwise to the XbhAidlApi device interface. Methods with only one backend
     * return a fixed default on the other.
     */
    private static final String TAG = "XBH-SDK-" + DeviceHelper.class.getSimpleName();

    /**
     * 获取指定ADC通道的ADC值
     *
     * @param adcChannel ADC通道
     * @return ADC值
     * @see xbh.platform.aidl.inf.IDeviceInterface#getAdcData(int)
     */
    public int getAdcData(int adcChannel) {
        try {
            return XbhAidlApi.getInstance().getDeviceInterface().getAdcData(adcChannel);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // -1 marks a failed remote call. This method has no MW3 branch and always goes through
        // AIDL.
        return -1;
    }

    /**
     * 从Setting模块某配置文件中获取 指定keys对应的values
     *
     * @param moduleId module_id,参考{@link EnumDeviceCtrl}
     * @param settingId 设置Id
     * @return value
     * @see UNFDevice#UNFGetDeviceControl(int, int)
     */
    public String getDeviceControl(EnumDeviceCtrl moduleId, int settingId) {
        if(UserAPI.isSupprotMW3()) {
            // ordinal() is the module id that is sent. Reordering or inserting EnumDeviceCtrl
            // constants changes which module every existing call addresses.
            return UNFDevice.getInstance().UNFGetDeviceControl(moduleId.ordinal(), settingId);
        }
        // Without MW3 there is no backend for this. The empty string is returned, not null, so
        // callers cannot tell it from an empty setting value.
        return "";
    }

    /**
     * 从Setting模块某配置文件中获取 指定keys对应的values
     *
     * @param moduleId module_id,参考{@link EnumDeviceCtrl}
     * @param settingName 设置名
     * @return value
     * @see UNFDevice#UNFGetDeviceControl(int, String)
     */
    public String getDeviceControl(EnumDeviceCtrl moduleId, String settingName) {
        if(UserAPI.isSupprotMW3()) {
            // Same ordinal mapping and empty-string fallback as the id-based overload.
            return UNFDevice.getInstance().UNFGetDeviceControl(moduleId.ordinal(), settingName);
        }
        return "";
    }

    /**
     * 用户自定义外设获取GPIO数据
     *
     * @param gpioType 哪一个GPIO 如240,241等
     * @return 0或1
     * @see xbh.platform.aidl.inf.IDeviceInterface#getGpioData(int)
     * @see UNFDevice#UNFGetGpioData(int)
     */
    public boolean getGpioData(int gpioType) {
        if (UserAPI.isSupprotMW3()) {
            return UNFDevice.getInstance().UNFGetGpioData(gpioType);
        } else {
            try {
                return XbhAidlApi.getInstance().getDeviceInterface().getGpioData(gpioType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean getGpioInputData(int gpioType) {
        if(UserAPI.isSupprotMW3()) {
            // Only MW3 can read a GPIO input level. Elsewhere false is returned, which reads the
            // same as a low pin.
            return UNFDevice.getInstance().UNFGetGpioInputData(gpioType);
        }
        return false;
    }

    /**
     * 获取硬件看门狗超时时间
     *
     * @return 超时时间
     * @see UNFDevice#UNFGetHwWatchDogTimeOut()
     * @see xbh.platform.aidl.inf.IDeviceInterface#getHardWdgTimeOut()
     */
    public int getHwWatchDogTimeOut() {
        if (UserAPI.isSupprotMW3()) {
            return UNFDevice.getInstance().UNFGetHwWatchDogTimeOut();
        } else {
            try {
                return XbhAidlApi.getInstance().getDeviceInterface().getHardWdgTimeOut();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // 0 on failure, so a RemoteException cannot be told apart from a timeout of 0.
        return 0;
    }

    /**
     * 获取I2C 信息
     *
     * @param channel 通道
     * @param regs 寄存器
     * @param count 总数
     * @return 整型数组
     * @see xbh.platform.aidl.inf.IDeviceInterface#getI2CData(int, int[], int)
     * @see UNFDevice#UNFGetI2CData(int, int[], int)
     */
    public int[] getI2CData(int channel, int[] regs, int count) {
        if (UserAPI.isSupprotMW3()) {
            return UNFDevice.getInstance().UNFGetI2CData(channel, regs, count);
        } else {
            try {
                return XbhAidlApi.getInstance().getDeviceInterface().getI2CData(channel, regs, count);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // null, not an empty array, after a RemoteException. Callers must check before indexing.
        return null;
    }

    /**
     * 获取NFC能力
     *
     * @return 1：ESE;2：NFC;0：没有
     * @see xbh.platform.aidl.inf.IDeviceInterface#getNfcSupport()
     */
    public int getNfcSupport() {
        try {
            return XbhAidlApi.getInstance().getDeviceInterface().getNfcSupport();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Failure returns 0, which is the same code as having no NFC or ESE.
        return 0;
    }

    /**
     * 获取屏电源状态
     *
     * @return state:  true 打开；false 关闭
     */
    public boolean getPanelPower() {
        try {
            return XbhAidlApi.getInstance().getDeviceInterface().getPanelPower();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前模块的支持能力
     *
     * @param moduleId 模块ID
     * @return true 支持  false 不支持
     * @see xbh.platform.aidl.inf.IDeviceInterface#getSupportEnable(int)
     */
    public boolean getSupportEnable(int moduleId) {
        try {
            return XbhAidlApi.getInstance().getDeviceInterface().getSupportEnable(moduleId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 硬件看门狗喂狗操作
     *
     * @see UNFDevice#UNFHwWatchDogFeed()
     * @see xbh.platform.aidl.inf.IDeviceInterface#feedHardWdg()
     */
    public boolean hwWatchDogFeed() {
        if (UserAPI.isSupprotMW3()) {
            return UNFDevice.getInstance().UNFHwWatchDogFeed();
        } else {
            try {
                // false after a RemoteException as well, so a caller feeding in a loop cannot tell
                // a lost connection from a refused feed.
                return XbhAidlApi.getInstance().getDeviceInterface().feedHardWdg();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 判断特定硬件是否支持
     *
     * @param hardwareInterface 硬件接口定义，参考{@link EnumDeviceHardwareInterface}
     * @return true--可用; false--不可用
     * @see UNFDevice#UNFIsSupport(int)
     */
    public boolean isSupport(EnumDeviceHardwareInterface hardwareInterface) {
        if (UserAPI.isSupprotMW3()) {
            // ordinal() is the interface code sent, so the order of EnumDeviceHardwareInterface
            // constants must stay fixed.
            return UNFDevice.getInstance().UNFIsSupport(hardwareInterface.ordinal());
        }
        // Without MW3, every hardware interface is reported as unsupported.
        return false;
    }

    /**
     * 注册Device相关Event，请调用 {@link DeviceHelper#unregisterNotifyListener(IDeviceNotifyListener deviceNotifyListener)}反注册.
     *
     * @param deviceNotifyListener 注册的Device消息事件
     * @see UNFDevice#UNFRegisterUNFDeviceListener(UNFDeviceNotifyListener )
     */
    public void registerNotifyListener(IDeviceNotifyListener deviceNotifyListener) {
        if(UserAPI.isSupprotMW3()) {
            // Listener registration exists only on MW3. Elsewhere this and
            // unregisterNotifyListener do nothing, and no events arrive.
            UNFDevice.getInstance().UNFRegisterUNFDeviceListener(deviceNotifyListener);
        }
    }

    /**
     * 设置主板12V输出电源使能
     *
     * @param enable true:enabled; false:disabled
     * @see UNFDevice#UNFSet12VOutPower(boolean)
     */
    public boolean set12VOutPower(boolean enable) {
        // 12V output, 4G power and 4G reset are MW3-only. false here also means the operation is
        // not supported.
        if (UserAPI.isSupprotMW3()) {
            return UNFDevice.getInstance().UNFSet12VOutPower(enable);
        }
        return false;
    }

    /**
     * 设置4G模组上下电
     *
     * @param power true 上电；false 下电
     * @see UNFDevice#UNFSet4gModulePower(boolean)
     */
    public boolean set4gModulePower(boolean power) {
        if (UserAPI.isSupprotMW3()) {
            return UNFDevice.getInstance().UNFSet4gModulePower(power);
        }
        return false;
    }

    /**
     * 4G模组复位操作
     *
     * @param enable 复位开关
     * @see UNFDevice#UNFSet4gModuleReset(boolean)
     */
    public boolean set4gModuleReset(boolean enable) {
        if (UserAPI.isSupprotMW3()) {
            return UNFDevice.getInstance().UNFSet4gModuleReset(enable);
        }
        return false;
    }

    /**
     * 从Setting模块某配置文件中设置 指定keys对应的values
     * @param moduleId module_id,参考{@link EnumDeviceCtrl}
     * @param settingId 设置Id
     * @param value 设置的值
     * @see UNFDevice#UNFSetDeviceControl(int, int, int)
     */
    public int setDeviceControl(EnumDeviceCtrl moduleId, int settingId, int value) {
        if(UserAPI.isSupprotMW3()) {
            // The boolean result is flattened to 1 for success and 0 for failure.
            return UNFDevice.getInstance().UNFSetDeviceControl(moduleId.ordinal(), settingId, value) ? 1 : 0;
        }
        // 0 is also returned when MW3 is unsupported, so a 0 does not tell an unsupported board
        // from a failed write.
        return 0;
    }

    /**
     * 从Setting模块某配置文件中设置 指定keys对应的values
     *
     * @param moduleId module_id,参考{@link EnumDeviceCtrl}
     * @param settingName 设置名
     * @param value 设置的值
     * @see UNFDevice#UNFSetDeviceControl(int, String, int)
     */
    public int setDeviceControl(EnumDeviceCtrl moduleId, String settingName, int value) {
        if(UserAPI.isSupprotMW3()) {
            return UNFDevice.getInstance().UNFSetDeviceControl(moduleId.ordinal(), settingName, value) ? 1 : 0;
        }
        return 0;
    }

    /**
     * 用户自定义外设设定GPIO数据
     *
     * @param gpioType 哪一个GPIO 如240,241等
     * @param value 设置的值  0或1
     * @see {@link xbh.platform.aidl.inf.IDeviceInterface#setGpioData(int, boolean)}
     * @see {@link UNFDevice#UNFSetGpioData(int, boolean)}
     */
    public boolean setGpioData(int gpioType, boolean value) {
        if (UserAPI.isSupprotMW3()) {
            return UNFDevice.getInstance().UNFSetGpioData(gpioType, value);
        } else {
            try {
                // A RemoteException is swallowed and reported as false, the same as a rejected
                // write.
                return XbhAidlApi.getInstance().getDeviceInterface().setGpioData(gpioType, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 设置GPIO方向
     *
     * @param gpioType 哪一个GPIO 如240,241等
     * @param direction 方向  0：input，1：output
     * @param value 设置的值  0或1
     * @see #setGpioData(int, boolean)
     * @see {@link UNFDevice#UNFsetGpioDirection(int, int, int)}
     */
    public boolean setGpioDirection(int gpioType, int direction, int value) {
        // On MW3, direction and value are forwarded without range checks.
        if (UserAPI.isSupprotMW3()) {
            return UNFDevice.getInstance().UNFsetGpioDirection(gpioType, direction, value);
        } else {
            try {
                //0:input ,1:output
                if (direction == 0) {
                    // Direction 0 only asks the AIDL service to switch the pin to input. value is
                    // ignored.
                    return XbhAidlApi.getInstance().getDeviceInterface().setGpioInput(gpioType);
                } else if (direction == 1) {
                    // Direction 1 has no separate AIDL call here. It is expressed as a write of
                    // the level through setGpioData. value 1 gives true and any other value gives
                    // false. This branch runs only when isSupprotMW3() was false, so setGpioData
                    // is expected to take its AIDL path too. Any RemoteException is caught inside
                    // it.
                    return setGpioData(gpioType, value == 1);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Also reached for any direction other than 0 or 1 on the non-MW3 path, where no call is
        // made at all.
        return false;
    }

    /**
     * 硬件看门狗使能操作
     *
     * @param enable true:enable;  false:disable
     * @see UNFDevice#UNFSetHwWatchDogEnable(boolean)
     * @see xbh.platform.aidl.inf.IDeviceInterface#setHardWdg(boolean)
     */
    public boolean setHwWatchDogEnable(boolean enable) {
        if (UserAPI.isSupprotMW3()) {
            return UNFDevice.getInstance().UNFSetHwWatchDogEnable(enable);
        } else {
            try {
                return XbhAidlApi.getInstance().getDeviceInterface().setHardWdg(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 硬件看门狗设置手动模式
     *
     * @param enable true :is manually feeding dog mode; false:is auto mode
     * @see UNFDevice#UNFSetHwWatchDogManualMode(boolean)
     * @see xbh.platform.aidl.inf.IDeviceInterface#setHardWdgManualMode(boolean)
     */
    public boolean setHwWatchDogManualMode(boolean enable) {
        if (UserAPI.isSupprotMW3()) {
            return UNFDevice.getInstance().UNFSetHwWatchDogManualMode(enable);
        } else {
            try {
                return XbhAidlApi.getInstance().getDeviceInterface().setHardWdgManualMode(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 设置硬件看门狗超时时间
     *
     * @param timeOut 超时时间
     * @see UNFDevice#UNFSetHwWatchDogTimeOut(int)
     * @see xbh.platform.aidl.inf.IDeviceInterface#setHardWdgTimeOut(int)
     */
    public boolean setHwWatchDogTimeOut(int timeOut) {
        if (UserAPI.isSupprotMW3()) {
            return UNFDevice.getInstance().UNFSetHwWatchDogTimeOut(timeOut);
        } else {
            try {
                return XbhAidlApi.getInstance().getDeviceInterface().setHardWdgTimeOut(timeOut);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 设置I2C信息
     *
     * @param channel 通道
     * @param regs    寄存器
     * @param value   设置的值
     * @see {@link xbh.platform.aidl.inf.IDeviceInterface#setI2CData(int, int[], int[])}
     * @see {@link UNFDevice#UNFSetI2CData(int, int[], int[])}
     */
    public boolean setI2CData(int channel, int regs[], int value[]) {
        if (UserAPI.isSupprotMW3()) {
            return UNFDevice.getInstance().UNFSetI2CData(channel, regs, value);
        } else {
            try {
                return XbhAidlApi.getInstance().getDeviceInterface().setI2CData(channel, regs, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 设置LCD屏测试模式
     *
     * @param type 测试模式类型
     * @see xbh.platform.aidl.inf.IDeviceInterface#setLcdTestMode(int)
     */
    public boolean setLcdTestMode(int type) {
        try {
            return XbhAidlApi.getInstance().getDeviceInterface().setLcdTestMode(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置屏电源状态
     *
     * @param state: true 打开 ；false 关闭
     * @see xbh.platform.aidl.inf.IDeviceInterface#setPanelPower(boolean)
     */
    public boolean setPanelPower(boolean state) {
        try {
            return XbhAidlApi.getInstance().getDeviceInterface().setPanelPower(state);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置模块的软看门狗使能开关
     *
     * @param module_id 模块ID
     * @param enable    true:enable;  false:disable
     * @see UNFDevice#UNFSetSoftWatchDogEnable(int, boolean)
     * @see xbh.platform.aidl.inf.IDeviceInterface#setSoftWdg(int, boolean)
     */
    public boolean setSoftWatchDogEnable(int module_id, boolean enable) {
        if (UserAPI.isSupprotMW3()) {
            return UNFDevice.getInstance().UNFSetSoftWatchDogEnable(module_id, enable);
        } else {
            try {
                return XbhAidlApi.getInstance().getDeviceInterface().setSoftWdg(module_id, enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 设置模块的软看门狗超时时间
     *
     * @param module_id 模块ID
     * @param timeOut   看门狗的超时时间
     * @see UNFDevice#UNFSetSoftWatchDogTime(int, int)
     * @see xbh.platform.aidl.inf.IDeviceInterface#setSoftWdgTimeOut(int, int)
     */
    public boolean setSoftWatchDogTime(int module_id, int timeOut) {
        if (UserAPI.isSupprotMW3()) {
            return UNFDevice.getInstance().UNFSetSoftWatchDogTime(module_id, timeOut);
        } else {
            try {
                return XbhAidlApi.getInstance().getDeviceInterface().setSoftWdgTimeOut(module_id, timeOut);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 设置对应USB实例的电源
     *
     * @param type  参考 {@link EnumDeviceUSB}
     * @param port  端口
     * @param state 电源状态
     * @return true 成功；false 失败
     * @see UNFDevice#UNFSetUsbPower(int, int, int)
     */
    public boolean setUsbPower(EnumDeviceUSB type, int port, int state) {
        // temp carries the numeric USB type both backends expect: 0 OTG, 1 on-board, 2 external.
        // An EnumDeviceUSB constant not listed in the switch leaves it at -1, and that -1 is still
        // passed on unchanged.
        int temp = -1;
        // The MW3 flag is read once, before the switch, so both branches below act on the same
        // answer.
        boolean mw3Supported = UserAPI.isSupprotMW3();
        // USB类型: 0 OTG, 1 板载, 2 外接
        switch (type) {
            case ON_BOARD:
                temp = 1;
                break;
            case EXT:
                temp = 2;
                break;
            case OTG:
                temp = 0;
                break;
        }
        try {
            if (mw3Supported) {
                return UNFDevice.getInstance().UNFSetUsbPower(temp, port, state);
            } else {
                // The AIDL call returns an int, and only the value 1 counts as success. Any other
                // code becomes false.
                return XbhAidlApi.getInstance().getDeviceInterface().setUsbPower(temp, port, state) == 1;
            }
        } catch (RemoteException e) {
            // A RemoteException on the AIDL path ends in false, the same result as a reported
            // failure.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 软看门狗喂狗操作
     *
     * @param module_id 模块ID
     * @see UNFDevice#UNFSoftWatchDogFeed(int)
     * @see xbh.platform.aidl.inf.IDeviceInterface#feedSoftWdg(int)
     */
    public boolean softWatchDogFeed(int module_id) {
        if (UserAPI.isSupprotMW3()) {
            return UNFDevice.getInstance().UNFSoftWatchDogFeed(module_id);
        } else {
            try {
                return XbhAidlApi.getInstance().getDeviceInterface().feedSoftWdg(module_id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 反注册Device相关Event
     *
     * @param deviceNotifyListener 注册的Device消息事件
     * @see UNFDevice#UNFUnregisterUNFDeviceListener(UNFDeviceNotifyListener)
     */
    public void unregisterNotifyListener(IDeviceNotifyListener deviceNotifyListener) {
        if(UserAPI.isSupprotMW3()) {
            UNFDevice.getInstance().UNFUnregisterUNFDeviceListener(deviceNotifyListener);
        }
    }

    /**
     * 设备通知消息事件
     */
    public static abstract class IDeviceNotifyListener implements UNFDeviceNotifyListener {

        /**
         * 外设控制相关的事件回调
         *
         * @param event 事件
         * @param param 事件的附加参数
         */
        public abstract void OnHwControlEvent(int event, int param);

        /**
         * UNFDevice calls this UNF-named hook. It forwards to the SDK-named abstract method, so
         * callers implement only OnHwControlEvent.
         */
        @Override
        public void UNFOnHwControlEvent(int event, int param) {
            OnHwControlEvent(event, param);
        }
    }


}
