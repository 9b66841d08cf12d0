/*
 * Stand-in for the Dazzle (DZ982) system service's callback interface com.dazzle.system.service.aidl.IDataCallback (AIDL), through which it reports results.
 * Only the members the vendor code calls; a recording implementation is FirmwareService (com.telridex.stubs).
 */
package com.dazzle.system.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDataCallback extends IInterface {

    void callback(DataInfo dataInfo) throws RemoteException;

    abstract class Stub extends Binder implements IDataCallback {
        public static final String DESCRIPTOR = "com.dazzle.system.service.aidl.IDataCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IDataCallback ? (IDataCallback) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
