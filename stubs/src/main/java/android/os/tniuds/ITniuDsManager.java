/*
 * Stand-in for the TniuDs firmware's system service interface android.os.tniuds.ITniuDsManager (AIDL, service "tniuds"), which TniuDsManager calls.
 * Only the members the vendor code calls; a recording implementation is FirmwareService (com.telridex.stubs).
 */
package android.os.tniuds;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITniuDsManager extends IInterface {

    void execSuCmd(String arg0) throws RemoteException;
    String getCurrentNetType() throws RemoteException;
    String getHardwareBoardType() throws RemoteException;
    String getInternalStorageMemory() throws RemoteException;
    String getRunningMemory() throws RemoteException;
    void setRotation(String arg0) throws RemoteException;
    void tniudsSilentInstall(String arg0) throws RemoteException;

    abstract class Stub extends Binder implements ITniuDsManager {
        public static final String DESCRIPTOR = "android.os.tniuds.ITniuDsManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITniuDsManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ITniuDsManager ? (ITniuDsManager) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
