/*
 * Exposes picture and display settings (backlight, colour, contrast, gamma, PC colour gains, bars,
 * listeners) as plain Java calls. Most methods fetch the picture interface from the XbhAidlApi
 * singleton on every call, forward their arguments unchanged, and turn a RemoteException into a
 * printed stack trace and a fallback value. Backlight, navigation bar, status bar and external
 * backlight calls first read UserAPI.isSupprotMW3() and, when it is true, go to the UNFPicture
 * singleton instead of the AIDL interface. The class keeps no mutable state, so calls need no set
 * order, apart from pairing listener registration with unregistration.
 */
package com.talrarex.sdk4.picture;

import android.os.RemoteException;

import com.talrarex.sdk4.client.UserAPI;
import com.talrarex.unf4.Picture.UNFPicture;

import xbh.platform.aidl.XbhAidlApi;
import xbh.platform.aidl.listener.IPictureListener;

/**
 * There is no declared constructor, and the only field is a static constant, so any instance
 * behaves the same as any other.
 */
public class PictureHelper {
    /**
     * Evaluates to "XBH-SDK-PictureHelper", because getSimpleName drops the package part of the
     * class name.
     */
    private static final String TAG = "XBH-SDK-" + PictureHelper.class.getSimpleName();

    /**
     * Returns the service's own boolean; false covers both a refusal by the service and a failed
     * binder call, which is caught here and printed.
     */
    public boolean enableDisplayOffset(boolean enable) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().enableDisplayOffset(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Int getters that follow this pattern use -1 as their failure value, so callers checking for
     * an error should compare against -1 and not against 0.
     */
    public int getAspectMode() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getAspectMode();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getBacklight() {
        // The flag is read once, before the try block, and picks the backend for this call only;
        // the next call reads it again.
        boolean isSupprotMW3 = UserAPI.isSupprotMW3();
        try {
            if (isSupprotMW3) {
                // With the flag true, the AIDL interface is never touched, so the value comes only
                // from UNFPicture.
                return UNFPicture.getInstance().UNFGetBacklight();
            }
            return XbhAidlApi.getInstance().getPicInterface().getBacklight();
        } catch (RemoteException e) {
            e.printStackTrace();
            // Reached only on the AIDL path when the binder call throws; for example, with the
            // flag false and the service gone, the caller gets -1.
            return -1;
        }
    }

    public boolean getBacklightEnable() {
        // Same routing as getBacklight; a false result can mean either that the backlight is
        // disabled or that the remote call failed.
        boolean isSupprotMW3 = UserAPI.isSupprotMW3();
        try {
            if (isSupprotMW3) {
                return UNFPicture.getInstance().UNFIsBacklightEnable();
            }
            return XbhAidlApi.getInstance().getPicInterface().getBacklightEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public int getBacklightMode() {
        // Reading goes through UNFPicture when the flag is true, but setBacklightMode has no such
        // branch and always writes through the AIDL interface.
        boolean isSupprotMW3 = UserAPI.isSupprotMW3();
        try {
            if (isSupprotMW3) {
                return UNFPicture.getInstance().UNFGetBacklightMode();
            }
            return XbhAidlApi.getInstance().getPicInterface().getBacklightMode();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getBrightness() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getBrightness();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getColorRange() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getColorRange();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getColorTempMode() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getColorTempMode();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The mode is forwarded as given, and the array comes back as the service returns it; on a
     * RemoteException the result is null, so callers must check for null before indexing.
     */
    public int[] getColorTempPara(int mode) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getColorTempPara(mode);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getContrast() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getContrast();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public boolean getDCREnable() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getDCREnable();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean getEnergyStarEnable() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getEnergyStarEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * There is no binder call and therefore no catch; when the flag is false, this returns 0
     * without contacting any backend, unlike most int getters here, which fall back to -1.
     */
    public int getExtBacklight() {
        if (UserAPI.isSupprotMW3()) {
            return UNFPicture.getInstance().UNFGetExtBacklight();
        }
        return 0;
    }

    /**
     * Returns false both when the flag is off and when UNFPicture reports the external backlight
     * as disabled.
     */
    public boolean getExtBacklightEnable() {
        if (UserAPI.isSupprotMW3()) {
            return UNFPicture.getInstance().UNFIsExtBacklightEnable();
        }
        return false;
    }

    public boolean getEyeComfortEnable() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getEyeComfortEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public int getGamma() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getGamma();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The Graphic getters and setters call their own interface methods, separate from
     * getBrightness, getContrast and the others, and share the same -1 and false fallbacks.
     */
    public int getGraphicBrightness() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getGraphicBrightness();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getGraphicColorTempMode() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getGraphicColorTempMode();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getGraphicContrast() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getGraphicContrast();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getGraphicSaturation() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getGraphicSaturation();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Hue follows the plain AIDL pattern; there is no flag check, so it is read from the AIDL
     * interface even when the flag is true.
     */
    public int getHue() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getHue();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getNR() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getNR();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getNavBar() {
        // Routed by the flag like the backlight calls, but the failure value is 0 instead of -1.
        boolean isSupprotMW3 = UserAPI.isSupprotMW3();
        try {
            if (isSupprotMW3) {
                return UNFPicture.getInstance().UNFGetNavBar();
            }
            return XbhAidlApi.getInstance().getPicInterface().getNavBar();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The PC red, green and blue gain and tuner-offset getters each make one separate binder call;
     * reading all six means six round trips, each of which can fail on its own with -1.
     */
    public int getPCBlueGain() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getPCBlueGain();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getPCBlueTunerOffset() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getPCBlueTunerOffset();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns false when the tuner is off and also when the binder call throws.
     */
    public boolean getPCColorTunerEnable() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getPCColorTunerEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public int getPCGreenGain() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getPCGreenGain();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getPCGreenTunerOffset() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getPCGreenTunerOffset();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getPCMode() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getPCMode();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getPCRedGain() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getPCRedGain();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getPCRedTunerOffset() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getPCRedTunerOffset();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getPictureMode() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getPictureMode();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The fallback here is 0, not -1, so a failed read looks the same as an interval value of 0.
     */
    public int getPixelShiftInterval() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getPixelShiftInterval();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getSaturation() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getSaturation();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getSharpness() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().getSharpness();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getStatusBar() {
        // Same flag routing and 0 fallback as getNavBar.
        boolean isSupprotMW3 = UserAPI.isSupprotMW3();
        try {
            if (isSupprotMW3) {
                return UNFPicture.getInstance().UNFGetStatusBar();
            }
            return XbhAidlApi.getInstance().getPicInterface().getStatusBar();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The listener object is passed through unchanged; a false result means registration cannot be
     * assumed, and the same object should later be given to unRegisterPictureListener.
     */
    public boolean registerPictureListener(IPictureListener listener) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().registerPictureListener(listener);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A single binder call whose boolean is returned as is; false is also what a RemoteException
     * produces.
     */
    public boolean resetPictureSettings() {
        try {
            return XbhAidlApi.getInstance().getPicInterface().resetPictureSettings();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Setters on this pattern do no range checking, so any int reaches the service; its boolean
     * reply is returned, or false if the call throws.
     */
    public boolean setAspectMode(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setAspectMode(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setBacklight(int value) {
        // The flag decides the backend for this write; with the flag true, the AIDL interface is
        // not updated by this call.
        boolean isSupprotMW3 = UserAPI.isSupprotMW3();
        try {
            if (isSupprotMW3) {
                // The UNFPicture result is returned directly, with no fallback to the AIDL path if
                // it reports false.
                return UNFPicture.getInstance().UNFSetBacklight(value);
            }
            return XbhAidlApi.getInstance().getPicInterface().setBacklight(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setBacklightEnable(boolean enable) {
        // Same routing as setBacklight; getBacklightEnable follows the same flag, so a value
        // written here is read back from the same backend as long as the flag does not change.
        boolean isSupprotMW3 = UserAPI.isSupprotMW3();
        try {
            if (isSupprotMW3) {
                return UNFPicture.getInstance().UNFEnableBacklight(enable);
            }
            return XbhAidlApi.getInstance().getPicInterface().setBacklightEnable(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This has no flag check, so with the flag true a mode written here goes to the AIDL interface
     * while getBacklightMode reads from UNFPicture.
     */
    public boolean setBacklightMode(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setBacklightMode(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Calls a different interface method from setBacklight and ignores the flag, so it always uses
     * the AIDL path.
     */
    public boolean setBacklight_nosave(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setBacklight_nosave(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setBrightness(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setBrightness(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setColorRange(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setColorRange(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setColorTempMode(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setColorTempMode(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Both the mode and the params array are forwarded without a length or null check;
     * getColorTempPara with the same mode reads the values back.
     */
    public boolean setColorTempPara(int mode, int[] params) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setColorTempPara(mode, params);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setContrast(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setContrast(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setDCREnable(boolean enable) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setDCREnable(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setEnergyStarEnable(boolean enable) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setEnergyStarEnable(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * When the flag is false, returns false at once without any backend call, which looks the same
     * as UNFPicture rejecting the value.
     */
    public boolean setExtBacklight(int value) {
        if (UserAPI.isSupprotMW3()) {
            return UNFPicture.getInstance().UNFSetExtBacklight(value);
        }
        return false;
    }

    /**
     * Same behaviour as setExtBacklight: a false flag gives false with no call made.
     */
    public boolean setExtBacklightEnable(boolean enable) {
        if (UserAPI.isSupprotMW3()) {
            return UNFPicture.getInstance().UNFEnableExtBacklight(enable);
        }
        return false;
    }

    public boolean setEyeComfortEnable(boolean enable) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setEyeComfortEnable(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Plain AIDL forward; the gamma value is passed as given and read back by getGamma.
     */
    public boolean setGamma(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setGamma(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setGraphicBrightness(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setGraphicBrightness(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setGraphicColorTempMode(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setGraphicColorTempMode(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setGraphicContrast(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setGraphicContrast(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setGraphicSaturation(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setGraphicSaturation(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setHue(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setHue(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Plain AIDL forward with no flag check; getNR reads the value back and falls back to -1 on
     * failure.
     */
    public boolean setNR(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setNR(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns an int from whichever backend the flag selects, and 0 when the AIDL call throws;
     * callers cannot tell that fallback from a real 0 reply.
     */
    public int setNavBar(boolean show) {
        boolean isSupprotMW3 = UserAPI.isSupprotMW3();
        try {
            if (isSupprotMW3) {
                return UNFPicture.getInstance().UNFSetNavBar(show);
            }
            return XbhAidlApi.getInstance().getPicInterface().setNavBar(show);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public boolean setPCBlueGain(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setPCBlueGain(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setPCBlueTunerOffset(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setPCBlueTunerOffset(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setPCColorTunerEnable(boolean enable) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setPCColorTunerEnable(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setPCGreenGain(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setPCGreenGain(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setPCGreenTunerOffset(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setPCGreenTunerOffset(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The PC setters, like their getters, each make one binder call; a false result from one does
     * not undo values already written by earlier calls.
     */
    public boolean setPCMode(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setPCMode(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setPCRedGain(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setPCRedGain(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setPCRedTunerOffset(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setPCRedTunerOffset(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Forwards the mode unchanged and returns the service's reply, or false if the binder call
     * throws.
     */
    public boolean setPictureMode(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setPictureMode(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This returns nothing, so a failed binder call is only printed; callers that need
     * confirmation can read the value back with getPixelShiftInterval, which returns 0 on failure.
     */
    public void setPixelShiftInterval(int value) {
        try {
            XbhAidlApi.getInstance().getPicInterface().setPixelShiftInterval(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saturation and sharpness setters follow the plain AIDL pattern and are not routed by the
     * flag.
     */
    public boolean setSaturation(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setSaturation(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean setSharpness(int value) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().setSharpness(value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public int setStatusBar(boolean show) {
        // Mirrors setNavBar: flag-based routing, an int result from either backend, and 0 when the
        // AIDL call throws.
        boolean isSupprotMW3 = UserAPI.isSupprotMW3();
        try {
            if (isSupprotMW3) {
                return UNFPicture.getInstance().UNFSetStatusBar(show);
            }
            return XbhAidlApi.getInstance().getPicInterface().setStatusBar(show);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Pass the same listener object that was registered; false covers both a refusal by the
     * service and a failed binder call.
     */
    public boolean unRegisterPictureListener(IPictureListener listener) {
        try {
            return XbhAidlApi.getInstance().getPicInterface().unRegisterPictureListener(listener);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }
}
