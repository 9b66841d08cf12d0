/*
 * Stand-in for the Jiuxinw firmware's callback interface android.os.IJiuxinwCallBack (AIDL), through which its service reports key and Ethernet link events.
 * Only the members the vendor code calls; a recording implementation is FirmwareService (com.telridex.stubs).
 */
package android.os;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IJiuxinwCallBack extends IInterface {

    void onKeyEvent(int code, int state) throws RemoteException;
    void ethernetLinkState(int type) throws RemoteException;

    abstract class Stub extends Binder implements IJiuxinwCallBack {
        public static final String DESCRIPTOR = "android.os.IJiuxinwCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IJiuxinwCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IJiuxinwCallBack ? (IJiuxinwCallBack) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
