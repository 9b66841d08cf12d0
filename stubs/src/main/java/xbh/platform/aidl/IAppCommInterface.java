/*
 * Stand-in for the XBH middleware's app-management AIDL interface (XbhAidlApi.getAppCommInterface()).
 * Only the members the vendor code calls; a recording implementation is FirmwareService (com.telridex.stubs).
 */
package xbh.platform.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAppCommInterface extends IInterface {

    void clearApplicationCacheData(String arg0) throws RemoteException;
    boolean clearApplicationUserData(String arg0) throws RemoteException;
    String getAppProtectPackageName() throws RemoteException;
    String getAppProtectTime() throws RemoteException;
    String getAppTaskThumbnail(int arg0, boolean arg1) throws RemoteException;
    boolean getForbidInstallAppsStatus() throws RemoteException;
    String getPowerProtect() throws RemoteException;
    void killRunningApp(String arg0) throws RemoteException;
    boolean removeAppTask(int arg0) throws RemoteException;
    void setAppProtect(String arg0, int arg1) throws RemoteException;
    boolean setForbidInstallAppsStatus(boolean arg0) throws RemoteException;
    void setPowerProtect(String arg0) throws RemoteException;
    void silentInstallApp(String arg0) throws RemoteException;
    boolean silentInstallAppStart(String arg0, boolean arg1) throws RemoteException;
    void silentUninstallApp(String arg0) throws RemoteException;
    boolean startAppByPackageName(String arg0) throws RemoteException;
    boolean updateTaskSnapshot() throws RemoteException;

    abstract class Stub extends Binder implements IAppCommInterface {
        public static final String DESCRIPTOR = "xbh.platform.aidl.IAppCommInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAppCommInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IAppCommInterface ? (IAppCommInterface) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
