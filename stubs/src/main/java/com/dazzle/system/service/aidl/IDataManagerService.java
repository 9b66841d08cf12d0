/*
 * Stand-in for the Dazzle (DZ982) system service's AIDL interface com.dazzle.system.service.aidl.IDataManagerService, which DzApiProxy binds (service com.dazzle.system.service/.DataManagerService).
 * Only the members the vendor code calls; a recording implementation is FirmwareService (com.telridex.stubs).
 */
package com.dazzle.system.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDataManagerService extends IInterface {

    DataInfo getDataInfo(DataInfo info) throws RemoteException;
    void setDataInfo(DataInfo info) throws RemoteException;
    void register(IDataCallback callback) throws RemoteException;
    void unregister(IDataCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IDataManagerService {
        public static final String DESCRIPTOR = "com.dazzle.system.service.aidl.IDataManagerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDataManagerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IDataManagerService ? (IDataManagerService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
