// Stand-in for the SMDT boards' firmware service interface android.app.smdt.ISmdtManager (AIDL of the system service
// "smdt", not in any part). Only the members part 001's SmdtManager calls. The service itself is
// com.telridex.stubs.FirmwareService: a test registers FirmwareService.binder(ISmdtManager.class, Stub.DESCRIPTOR)
// as "smdt" and reads the calls back from StubCalls.
package android.app.smdt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface ISmdtManager extends IInterface {
    void execSuCmd(String cmd) throws RemoteException;
    String getAndroidBoardType() throws RemoteException;
    String getMCUVersion() throws RemoteException;
    String getInternalStorageMemory() throws RemoteException;
    String getRunningMemory() throws RemoteException;
    String getUartPath(String type) throws RemoteException;
    String getFormattedKernelVersion() throws RemoteException;
    String getCurrentNetType() throws RemoteException;
    ParcelFileDescriptor openSerialPort(String path) throws RemoteException;
    String[] getSerialPorts() throws RemoteException;
    String smdtGetSDcardPath() throws RemoteException;
    String smdtGetUSBPath(int index) throws RemoteException;
    void smdtSetPowerOffOnAlarm(String offTime, String onTime, String enable) throws RemoteException;
    void setPowerOffOnAlarm(String offTime, String onTime) throws RemoteException;
    void setEthIPAddress(String ip, String netmask, String dns, String gate) throws RemoteException;
    void smdtSilentInstall(String path) throws RemoteException;
    int setUSBEnable(int id) throws RemoteException;
    void shutdown() throws RemoteException;
    void reboot(String reason) throws RemoteException;
    void setVolumeStates(int states) throws RemoteException;
    void setRotation(String rotation) throws RemoteException;

    abstract class Stub extends Binder implements ISmdtManager {
        public static final String DESCRIPTOR = "android.app.smdt.ISmdtManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISmdtManager asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ISmdtManager ? (ISmdtManager) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
