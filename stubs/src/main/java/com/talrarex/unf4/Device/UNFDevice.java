/*
 * Stand-in for the Talrarex UNF4 middleware's com.talrarex.unf4.Device.UNFDevice (GPIO, I2C, watchdogs, power).
 * Only the members the vendor code calls; each call is recorded and answered as the firmware does (FirmwareService).
 */
package com.talrarex.unf4.Device;

import com.telridex.stubs.FirmwareService;

public class UNFDevice {

    private static UNFDevice instance;

    public static synchronized UNFDevice getInstance() {
        if (instance == null) {
            instance = new UNFDevice();
        }
        return instance;
    }

    public String UNFGetDeviceControl(int arg0, String arg1) {
        return (String) FirmwareService.call("UNFDevice", "UNFGetDeviceControl", String.class, arg0, arg1);
    }

    public String UNFGetDeviceControl(int arg0, int arg1) {
        return (String) FirmwareService.call("UNFDevice", "UNFGetDeviceControl", String.class, arg0, arg1);
    }

    public boolean UNFGetGpioData(int arg0) {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFGetGpioData", boolean.class, arg0);
    }

    public boolean UNFGetGpioInputData(int arg0) {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFGetGpioInputData", boolean.class, arg0);
    }

    public int UNFGetHwWatchDogTimeOut() {
        return (Integer) FirmwareService.call("UNFDevice", "UNFGetHwWatchDogTimeOut", int.class);
    }

    public int[] UNFGetI2CData(int arg0, int[] arg1, int arg2) {
        return (int[]) FirmwareService.call("UNFDevice", "UNFGetI2CData", int[].class, arg0, arg1, arg2);
    }

    public boolean UNFHwWatchDogFeed() {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFHwWatchDogFeed", boolean.class);
    }

    public boolean UNFIsSupport(int arg0) {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFIsSupport", boolean.class, arg0);
    }

    public void UNFRegisterUNFDeviceListener(UNFDeviceNotifyListener arg0) {
        FirmwareService.call("UNFDevice", "UNFRegisterUNFDeviceListener", void.class, arg0);
    }

    public boolean UNFSet12VOutPower(boolean arg0) {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFSet12VOutPower", boolean.class, arg0);
    }

    public boolean UNFSet4gModulePower(boolean arg0) {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFSet4gModulePower", boolean.class, arg0);
    }

    public boolean UNFSet4gModuleReset(boolean arg0) {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFSet4gModuleReset", boolean.class, arg0);
    }

    public boolean UNFSetDeviceControl(int arg0, String arg1, int arg2) {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFSetDeviceControl", boolean.class, arg0, arg1, arg2);
    }

    public boolean UNFSetDeviceControl(int arg0, int arg1, int arg2) {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFSetDeviceControl", boolean.class, arg0, arg1, arg2);
    }

    public boolean UNFSetGpioData(int arg0, boolean arg1) {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFSetGpioData", boolean.class, arg0, arg1);
    }

    public boolean UNFSetHwWatchDogEnable(boolean arg0) {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFSetHwWatchDogEnable", boolean.class, arg0);
    }

    public boolean UNFSetHwWatchDogManualMode(boolean arg0) {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFSetHwWatchDogManualMode", boolean.class, arg0);
    }

    public boolean UNFSetHwWatchDogTimeOut(int arg0) {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFSetHwWatchDogTimeOut", boolean.class, arg0);
    }

    public boolean UNFSetI2CData(int arg0, int[] arg1, int[] arg2) {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFSetI2CData", boolean.class, arg0, arg1, arg2);
    }

    public boolean UNFSetSoftWatchDogEnable(int arg0, boolean arg1) {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFSetSoftWatchDogEnable", boolean.class, arg0, arg1);
    }

    public boolean UNFSetSoftWatchDogTime(int arg0, int arg1) {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFSetSoftWatchDogTime", boolean.class, arg0, arg1);
    }

    public boolean UNFSetUsbPower(int arg0, int arg1, int arg2) {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFSetUsbPower", boolean.class, arg0, arg1, arg2);
    }

    public boolean UNFSoftWatchDogFeed(int arg0) {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFSoftWatchDogFeed", boolean.class, arg0);
    }

    public void UNFUnregisterUNFDeviceListener(UNFDeviceNotifyListener arg0) {
        FirmwareService.call("UNFDevice", "UNFUnregisterUNFDeviceListener", void.class, arg0);
    }

    public boolean UNFsetGpioDirection(int arg0, int arg1, int arg2) {
        return (Boolean) FirmwareService.call("UNFDevice", "UNFsetGpioDirection", boolean.class, arg0, arg1, arg2);
    }
}
