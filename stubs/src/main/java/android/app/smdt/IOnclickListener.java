/*
 * Stand-in for the SMDT firmware's callback interface android.app.smdt.IOnclickListener (AIDL); the vendor code only hands it to the service.
 * Only the members the vendor code calls; a recording implementation is FirmwareService (com.telridex.stubs).
 */
package android.app.smdt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOnclickListener extends IInterface {


    abstract class Stub extends Binder implements IOnclickListener {
        public static final String DESCRIPTOR = "android.app.smdt.IOnclickListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOnclickListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IOnclickListener ? (IOnclickListener) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
