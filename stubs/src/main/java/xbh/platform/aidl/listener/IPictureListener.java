/*
 * Stand-in for the XBH middleware's picture listener xbh.platform.aidl.listener.IPictureListener (AIDL); PictureHelper only hands it to the service.
 * Only the members the vendor code calls; a recording implementation is FirmwareService (com.telridex.stubs).
 */
package xbh.platform.aidl.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPictureListener extends IInterface {


    abstract class Stub extends Binder implements IPictureListener {
        public static final String DESCRIPTOR = "xbh.platform.aidl.listener.IPictureListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPictureListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IPictureListener ? (IPictureListener) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
