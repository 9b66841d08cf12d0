/*
 * Stand-in for the SMDT firmware's callback interface android.app.smdt.IWiegandObserver (AIDL); the vendor code only hands it to the service.
 * Only the members the vendor code calls; a recording implementation is FirmwareService (com.telridex.stubs).
 */
package android.app.smdt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWiegandObserver extends IInterface {


    abstract class Stub extends Binder implements IWiegandObserver {
        public static final String DESCRIPTOR = "android.app.smdt.IWiegandObserver";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWiegandObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IWiegandObserver ? (IWiegandObserver) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
