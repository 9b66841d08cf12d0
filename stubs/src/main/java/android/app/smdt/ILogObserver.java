/*
 * Stand-in for the SMDT firmware's callback interface android.app.smdt.ILogObserver (AIDL); the vendor code only hands it to the service.
 * Only the members the vendor code calls; a recording implementation is FirmwareService (com.telridex.stubs).
 */
package android.app.smdt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILogObserver extends IInterface {


    abstract class Stub extends Binder implements ILogObserver {
        public static final String DESCRIPTOR = "android.app.smdt.ILogObserver";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILogObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ILogObserver ? (ILogObserver) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
