/*
 * Stand-in for the Jiuxinw firmware's system service interface android.os.IJiuxinwService (AIDL), which JiuxinwManager calls.
 * Only the members the vendor code calls; a recording implementation is FirmwareService (com.telridex.stubs).
 */
package android.os;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.bluetooth.BluetoothDevice;
import android.view.InputEvent;

public interface IJiuxinwService extends IInterface {

    void cancelTimelyShutdown() throws RemoteException;
    void connectEth(String arg0) throws RemoteException;
    void disconnectEth(String arg0) throws RemoteException;
    void eraseAllData() throws RemoteException;
    String getCurrentIpAddress() throws RemoteException;
    String getDataFromNode(String arg0) throws RemoteException;
    String getDns(String arg0) throws RemoteException;
    String getEthernetIpAddress(String arg0) throws RemoteException;
    int getEthernetLinkStatus(String arg0) throws RemoteException;
    String getGateway(String arg0) throws RemoteException;
    String getNetmask(String arg0) throws RemoteException;
    String getPrimaryStoragePath() throws RemoteException;
    String getSdcardPath() throws RemoteException;
    String getUSBPath() throws RemoteException;
    String getWifiMacAddress() throws RemoteException;
    void goToSleep() throws RemoteException;
    void injectInputEvent(InputEvent arg0) throws RemoteException;
    boolean isConnected(BluetoothDevice arg0) throws RemoteException;
    void killAppProcess(String arg0) throws RemoteException;
    void openOrCloseScreen(boolean arg0) throws RemoteException;
    void reboot() throws RemoteException;
    void registerJiuxinwListener(IJiuxinwCallBack arg0) throws RemoteException;
    boolean removeBond(BluetoothDevice arg0) throws RemoteException;
    void screenshots(String arg0, String arg1) throws RemoteException;
    void setBrightness(int arg0) throws RemoteException;
    void setDateTime24hour(boolean arg0) throws RemoteException;
    void setFilterPermissionPackageName(String arg0) throws RemoteException;
    void setInstallAppPermission(String arg0) throws RemoteException;
    void setLcdBlackLight(boolean arg0) throws RemoteException;
    boolean setScanMode(int arg0) throws RemoteException;
    void setStaticIpConfiguration(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5) throws RemoteException;
    void setSysDate(int arg0, int arg1, int arg2) throws RemoteException;
    void setSysTime(int arg0, int arg1) throws RemoteException;
    void setSysVolume(int arg0) throws RemoteException;
    void setTimedStartOrCancel(String arg0, boolean arg1) throws RemoteException;
    void shutdown() throws RemoteException;
    void switchDHCP(String arg0) throws RemoteException;
    void timelyShutdown(String arg0) throws RemoteException;
    void unRegisterJiuxinwListener(IJiuxinwCallBack arg0) throws RemoteException;
    void wakeUp() throws RemoteException;
    void writeToNode(String arg0, String arg1) throws RemoteException;

    abstract class Stub extends Binder implements IJiuxinwService {
        public static final String DESCRIPTOR = "android.os.IJiuxinwService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IJiuxinwService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IJiuxinwService ? (IJiuxinwService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
