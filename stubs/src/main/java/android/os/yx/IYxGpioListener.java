/*
 * Stand-in for the YX firmware's GPIO listener interface android.os.yx.IYxGpioListener (AIDL); the vendor code only passes it to the service.
 * Only the members the vendor code calls; a recording implementation is FirmwareService (com.telridex.stubs).
 */
package android.os.yx;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IYxGpioListener extends IInterface {


    abstract class Stub extends Binder implements IYxGpioListener {
        public static final String DESCRIPTOR = "android.os.yx.IYxGpioListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IYxGpioListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IYxGpioListener ? (IYxGpioListener) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
