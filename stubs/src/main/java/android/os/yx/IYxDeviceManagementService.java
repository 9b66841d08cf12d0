/*
 * Stand-in for the YX firmware's device-management service interface android.os.yx.IYxDeviceManagementService (AIDL), which YxDeviceManager calls.
 * Only the members the vendor code calls; a recording implementation is FirmwareService (com.telridex.stubs).
 */
package android.os.yx;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IYxDeviceManagementService extends IInterface {

    int changeMobileCarrier(int arg0) throws RemoteException;
    void disableWatchdog() throws RemoteException;
    void enableWatchdog() throws RemoteException;
    void ethEnabled(boolean arg0) throws RemoteException;
    void feedWatchdog() throws RemoteException;
    int getBrightness() throws RemoteException;
    boolean getBugReport() throws RemoteException;
    int getDcStatus() throws RemoteException;
    String getDeviceCustom(int arg0) throws RemoteException;
    String getDeviceMacaddress() throws RemoteException;
    String getEthDns1() throws RemoteException;
    String getEthDns2() throws RemoteException;
    String getEthMode() throws RemoteException;
    boolean getEthStatus() throws RemoteException;
    String getGateway() throws RemoteException;
    String getGpioDirection(int arg0) throws RemoteException;
    int getGpioValue(int arg0) throws RemoteException;
    String getIpAddress() throws RemoteException;
    int getLedStatus(int arg0) throws RemoteException;
    String getNetMask() throws RemoteException;
    String getOtgMode() throws RemoteException;
    int getScreenRotation() throws RemoteException;
    int getSensorReport() throws RemoteException;
    String getSerialno() throws RemoteException;
    String getSimSerialNumber() throws RemoteException;
    int getSystemBrightness() throws RemoteException;
    int getSystemBrightnessExtend() throws RemoteException;
    String getTelephonyImei() throws RemoteException;
    boolean isBacklightOn() throws RemoteException;
    boolean isBacklightOnExtend() throws RemoteException;
    int rebootNow() throws RemoteException;
    void register(IYxGpioListener arg0, int arg1) throws RemoteException;
    void registerinstall(IYxInstallListener arg0, String arg1, boolean arg2) throws RemoteException;
    void setBacklightBrightness(int arg0) throws RemoteException;
    int setBrightness(int arg0) throws RemoteException;
    int setBugReport(boolean arg0) throws RemoteException;
    int setDeviceCustom(int arg0, String arg1) throws RemoteException;
    int setDeviceMacaddress(String arg0) throws RemoteException;
    int setDeviceSerialno(String arg0) throws RemoteException;
    boolean setGpioDirection(int arg0, int arg1) throws RemoteException;
    int setGpioValue(int arg0, int arg1) throws RemoteException;
    int setIrLight(boolean arg0) throws RemoteException;
    int setLedBlink(int arg0, int arg1) throws RemoteException;
    int setLedStatus(int arg0, boolean arg1) throws RemoteException;
    int setMcuReboot() throws RemoteException;
    int setModem(int arg0) throws RemoteException;
    int setNavBar(boolean arg0) throws RemoteException;
    void setOemFunc(String arg0) throws RemoteException;
    int setOtgMode(boolean arg0) throws RemoteException;
    int setRelayStatus(boolean arg0) throws RemoteException;
    int setScreenRotation(int arg0) throws RemoteException;
    int setSensorReport(int arg0) throws RemoteException;
    int setStaBar(boolean arg0) throws RemoteException;
    void setStaticEthIPAddress(String arg0, String arg1, String arg2, String arg3, String arg4) throws RemoteException;
    void setUpdateSystemDelete(boolean arg0) throws RemoteException;
    void setUpdateSystemWithDialog(boolean arg0) throws RemoteException;
    int setVendingLoseTimer(int arg0) throws RemoteException;
    int shutDownNow() throws RemoteException;
    void turnOffBacklight() throws RemoteException;
    void turnOffBacklightExtend() throws RemoteException;
    void turnOnBacklight() throws RemoteException;
    void turnOnBacklightExtend() throws RemoteException;
    void unregistListener(IYxGpioListener arg0, int arg1) throws RemoteException;
    void upgradeSystem(String arg0) throws RemoteException;

    abstract class Stub extends Binder implements IYxDeviceManagementService {
        public static final String DESCRIPTOR = "android.os.yx.IYxDeviceManagementService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IYxDeviceManagementService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IYxDeviceManagementService ? (IYxDeviceManagementService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
