/*
 * Stand-in for the XBH middleware's picture AIDL interface (XbhAidlApi.getPicInterface()).
 * Only the members the vendor code calls; a recording implementation is FirmwareService (com.telridex.stubs).
 */
package xbh.platform.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import xbh.platform.aidl.listener.IPictureListener;

public interface IPictureInterface extends IInterface {

    boolean enableDisplayOffset(boolean arg0) throws RemoteException;
    int getAspectMode() throws RemoteException;
    int getBacklight() throws RemoteException;
    boolean getBacklightEnable() throws RemoteException;
    int getBacklightMode() throws RemoteException;
    int getBrightness() throws RemoteException;
    int getColorRange() throws RemoteException;
    int getColorTempMode() throws RemoteException;
    int[] getColorTempPara(int arg0) throws RemoteException;
    int getContrast() throws RemoteException;
    boolean getDCREnable() throws RemoteException;
    boolean getEnergyStarEnable() throws RemoteException;
    boolean getEyeComfortEnable() throws RemoteException;
    int getGamma() throws RemoteException;
    int getGraphicBrightness() throws RemoteException;
    int getGraphicColorTempMode() throws RemoteException;
    int getGraphicContrast() throws RemoteException;
    int getGraphicSaturation() throws RemoteException;
    int getHue() throws RemoteException;
    int getNR() throws RemoteException;
    int getNavBar() throws RemoteException;
    int getPCBlueGain() throws RemoteException;
    int getPCBlueTunerOffset() throws RemoteException;
    boolean getPCColorTunerEnable() throws RemoteException;
    int getPCGreenGain() throws RemoteException;
    int getPCGreenTunerOffset() throws RemoteException;
    int getPCMode() throws RemoteException;
    int getPCRedGain() throws RemoteException;
    int getPCRedTunerOffset() throws RemoteException;
    int getPictureMode() throws RemoteException;
    int getPixelShiftInterval() throws RemoteException;
    int getSaturation() throws RemoteException;
    int getSharpness() throws RemoteException;
    int getStatusBar() throws RemoteException;
    boolean registerPictureListener(IPictureListener arg0) throws RemoteException;
    boolean resetPictureSettings() throws RemoteException;
    boolean setAspectMode(int arg0) throws RemoteException;
    boolean setBacklight(int arg0) throws RemoteException;
    boolean setBacklightEnable(boolean arg0) throws RemoteException;
    boolean setBacklightMode(int arg0) throws RemoteException;
    boolean setBacklight_nosave(int arg0) throws RemoteException;
    boolean setBrightness(int arg0) throws RemoteException;
    boolean setColorRange(int arg0) throws RemoteException;
    boolean setColorTempMode(int arg0) throws RemoteException;
    boolean setColorTempPara(int arg0, int[] arg1) throws RemoteException;
    boolean setContrast(int arg0) throws RemoteException;
    boolean setDCREnable(boolean arg0) throws RemoteException;
    boolean setEnergyStarEnable(boolean arg0) throws RemoteException;
    boolean setEyeComfortEnable(boolean arg0) throws RemoteException;
    boolean setGamma(int arg0) throws RemoteException;
    boolean setGraphicBrightness(int arg0) throws RemoteException;
    boolean setGraphicColorTempMode(int arg0) throws RemoteException;
    boolean setGraphicContrast(int arg0) throws RemoteException;
    boolean setGraphicSaturation(int arg0) throws RemoteException;
    boolean setHue(int arg0) throws RemoteException;
    boolean setNR(int arg0) throws RemoteException;
    int setNavBar(boolean arg0) throws RemoteException;
    boolean setPCBlueGain(int arg0) throws RemoteException;
    boolean setPCBlueTunerOffset(int arg0) throws RemoteException;
    boolean setPCColorTunerEnable(boolean arg0) throws RemoteException;
    boolean setPCGreenGain(int arg0) throws RemoteException;
    boolean setPCGreenTunerOffset(int arg0) throws RemoteException;
    boolean setPCMode(int arg0) throws RemoteException;
    boolean setPCRedGain(int arg0) throws RemoteException;
    boolean setPCRedTunerOffset(int arg0) throws RemoteException;
    boolean setPictureMode(int arg0) throws RemoteException;
    void setPixelShiftInterval(int arg0) throws RemoteException;
    boolean setSaturation(int arg0) throws RemoteException;
    boolean setSharpness(int arg0) throws RemoteException;
    int setStatusBar(boolean arg0) throws RemoteException;
    boolean unRegisterPictureListener(IPictureListener arg0) throws RemoteException;

    abstract class Stub extends Binder implements IPictureInterface {
        public static final String DESCRIPTOR = "xbh.platform.aidl.IPictureInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPictureInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IPictureInterface ? (IPictureInterface) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
