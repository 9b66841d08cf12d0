/*
 * Stand-in for the SMDT firmware's callback interface android.app.smdt.IAppInstallObserver (AIDL); the vendor code only hands it to the service.
 * Only the members the vendor code calls; a recording implementation is FirmwareService (com.telridex.stubs).
 */
package android.app.smdt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAppInstallObserver extends IInterface {


    abstract class Stub extends Binder implements IAppInstallObserver {
        public static final String DESCRIPTOR = "android.app.smdt.IAppInstallObserver";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAppInstallObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IAppInstallObserver ? (IAppInstallObserver) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
