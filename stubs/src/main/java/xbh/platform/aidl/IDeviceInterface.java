/*
 * Stand-in for the XBH middleware's device AIDL interface (XbhAidlApi.getDeviceInterface()).
 * Only the members the vendor code calls; a recording implementation is FirmwareService (com.telridex.stubs).
 */
package xbh.platform.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDeviceInterface extends IInterface {

    boolean feedHardWdg() throws RemoteException;
    boolean feedSoftWdg(int arg0) throws RemoteException;
    int getAdcData(int arg0) throws RemoteException;
    boolean getGpioData(int arg0) throws RemoteException;
    int getHardWdgTimeOut() throws RemoteException;
    int[] getI2CData(int arg0, int[] arg1, int arg2) throws RemoteException;
    int getNfcSupport() throws RemoteException;
    boolean getPanelPower() throws RemoteException;
    boolean getSupportEnable(int arg0) throws RemoteException;
    boolean setGpioData(int arg0, boolean arg1) throws RemoteException;
    boolean setGpioInput(int arg0) throws RemoteException;
    boolean setHardWdg(boolean arg0) throws RemoteException;
    boolean setHardWdgManualMode(boolean arg0) throws RemoteException;
    boolean setHardWdgTimeOut(int arg0) throws RemoteException;
    boolean setI2CData(int arg0, int[] arg1, int[] arg2) throws RemoteException;
    boolean setLcdTestMode(int arg0) throws RemoteException;
    boolean setPanelPower(boolean arg0) throws RemoteException;
    boolean setSoftWdg(int arg0, boolean arg1) throws RemoteException;
    boolean setSoftWdgTimeOut(int arg0, int arg1) throws RemoteException;
    int setUsbPower(int arg0, int arg1, int arg2) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceInterface {
        public static final String DESCRIPTOR = "xbh.platform.aidl.IDeviceInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IDeviceInterface ? (IDeviceInterface) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
