/*
 * Stand-in for the RP MDM firmware service interface com.rp.mdm.IRPMDMInterface (AIDL), which MDMManager binds to.
 * Only the members the vendor code calls; a recording implementation is FirmwareService (com.telridex.stubs).
 */
package com.rp.mdm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRPMDMInterface extends IInterface {

    void cutImage(String arg0) throws RemoteException;
    void dormancyaken(String arg0) throws RemoteException;
    int getVolume() throws RemoteException;
    void killProcess(String arg0) throws RemoteException;
    void powerOff() throws RemoteException;
    void reboot() throws RemoteException;
    void setBacklight(int arg0) throws RemoteException;
    void setBacklightEnable(boolean arg0) throws RemoteException;
    void setLanguage(String arg0) throws RemoteException;
    void setOffTimerEnableSystemStartEnable(boolean arg0) throws RemoteException;
    void setOffTimerEnableSystemStartTime(int arg0, int arg1, int[] arg2) throws RemoteException;
    void setOnTimerEnableSystemStartEnable(boolean arg0) throws RemoteException;
    void setOnTimerEnableSystemStartTime(int arg0, int arg1, int[] arg2) throws RemoteException;
    void setSource(String arg0) throws RemoteException;
    void setThemeStyle(int arg0) throws RemoteException;
    void setVolume(int arg0) throws RemoteException;
    void setWallPaper(String arg0) throws RemoteException;
    void silentInstallApk(String arg0) throws RemoteException;
    void silentUnInstallApk(String arg0) throws RemoteException;

    abstract class Stub extends Binder implements IRPMDMInterface {
        public static final String DESCRIPTOR = "com.rp.mdm.IRPMDMInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRPMDMInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IRPMDMInterface ? (IRPMDMInterface) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
