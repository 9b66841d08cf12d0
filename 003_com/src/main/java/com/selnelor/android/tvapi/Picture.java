/*
 * Declares the picture-quality operations of the TV API as abstract methods with no fields or
 * shared state; HitvManager.getPicture() returns the instance from PictureImpl.getInstance().
 * Scalar settings are either int getter/setter pairs or isX/enableX boolean switches, and their
 * setters return an int result. Several gains are addressed by an int sps argument. Compound
 * values use the vo classes and CaptureInfo.
 */
package com.selnelor.android.tvapi;

import com.selnelor.android.tvapi.capture.CaptureInfo;
import com.selnelor.android.tvapi.vo.AcmGainInfo;
import com.selnelor.android.tvapi.vo.ColorInfo;
import com.selnelor.android.tvapi.vo.ColorTempInfo;
import com.selnelor.android.tvapi.vo.DciGainInfo;
import com.selnelor.android.tvapi.vo.HdrFixModeInfo;
import com.selnelor.android.tvapi.vo.HdrInfo;
import com.selnelor.android.tvapi.vo.SharpGainInfo;

import java.util.ArrayList;

/**
 * Wraper of picture setting which can be excuted
 */
abstract public class Picture {
    /**
     * Brightness, hue, contrast, saturation, sharpness and NR each take and return a plain int.
     */
    public abstract int setBrightness(int value);

    public abstract int getBrightness();

    public abstract int setHue(int value);

    public abstract int getHue();

    public abstract int setContrast(int value);

    public abstract int getContrast();

    public abstract int setSaturation(int value);

    public abstract int getSaturation();

    public abstract int setSharpness(int value);

    public abstract int getSharpness();

    public abstract int setNR(int value);

    public abstract int getNR();
    public abstract int setDeRinging(int value);
    public abstract int getDeRinging();
    public abstract int setDeBlocking(int value);
    public abstract int getDeBlocking();
    public abstract int setMEMCLevel(int value);
    public abstract int getMEMCLevel();
    /**
     * Backlight has a level pair and an on/off switch. enableBacklightOnlyAdj takes an int, not a
     * boolean like the other enable methods.
     */
    public abstract int setBacklight(int value);

    public abstract int getBacklight();

    public abstract boolean isBacklightEnable();

    public abstract int enableBacklight(boolean enable);

    public abstract int enableBacklightOnlyAdj(int value);

    public abstract boolean isDynamicBLEnable();
    public abstract int enableDynamicBL(boolean enable);
    // get Status of PQMoudule by Property
    public abstract boolean getPQModule(int property);

    // set Status of PQMoudule by Property
    public abstract int setPQModule(int property, boolean enable);

    public abstract int getSRLevel();

    public abstract int setSRLevel(int lvl);
    /**
     * getColorTemp returns an int here, unlike Factory.getColorTemp(int type), which returns a
     * ColorTempInfo; the full parameters go through setColorTempPara.
     */
    public abstract int getColorTemp();
    public abstract int setColorTemp(int pos);
    /**
     * getRealColorSystem has no setter and is declared apart from the
     * getColorSystem/setColorSystem pair.
     */
    public abstract int getColorSystem();
    public abstract int setColorSystem(int cs);
    public abstract int getRealColorSystem();

    public abstract int setFilmMode(int pos);

    public abstract int getFilmMode();
    public abstract int enableOverscan(boolean enable);

    public abstract boolean isOverscanEnable();

    public abstract int enableDCI(boolean enable);
    /**
     * setWindowArea and setPixelPicture both take x, y, w and h as ints.
     */
    public abstract int setWindowArea(int x, int y, int w, int h);
    public abstract boolean isDCIEnable();
    public abstract int setColorGain(int ratio);
    public abstract int getColorGain();
    public abstract int setCtiGain(int ratio);
    public abstract int getCtiGain();
    public abstract int setPictureMode(int mode);
    public abstract int getPictureMode();
    public abstract int setDciGain(DciGainInfo stDciGain);
    public abstract DciGainInfo getDciGain();
    /**
     * setHDMIColorRange is declared here, and its getter getHDMIColorRange much later.
     */
    public abstract int setHDMIColorRange(int range);
    /**
     * getAvailAspectList returns an ArrayList of Integer values, while setAspect takes one ratio
     * plus a manual flag.
     */
    public abstract ArrayList<Integer> getAvailAspectList();
    /**
     * isMEMCEnable is a query only; MEMC strength goes through setMEMCLevel.
     */
    public abstract boolean isMEMCEnable();
    /**
     * The Nr, saturation, hue and brightness gains take the int sps as the first argument of both
     * getter and setter.
     */
    public abstract int getNrGain(int sps);
    public abstract int setNrGain(int sps, int value);
    public abstract int getSatGain(int sps);
    public abstract int setSatGain(int sps, int value);

    public abstract int getHueGain(int sps);
    public abstract int setHueGain(int sps, int value);
    public abstract SharpGainInfo getSharpGain();
    public abstract int setSharpGain(SharpGainInfo stSharpGain);
    /**
     * These statistics calls have no setters and return an int, a ColorInfo or ArrayLists of
     * Integer.
     */
    public abstract int getAvrBrightness();
    public abstract ColorInfo getAvrRgbFromArea();
    public abstract ArrayList<Integer> getBrightnessHistogram();
    public abstract ArrayList<Integer> getPixNumDistr();
    /**
     * setCaptureEn switches capture with a boolean, while setCapture passes its settings as a
     * CaptureInfo.
     */
    public abstract int setCaptureEn(boolean enable);
    public abstract int setCapture(CaptureInfo stCapMsg);
    public abstract int setGraphicsMode(boolean enable);
    public abstract int setMatrixBacklight(boolean enable);
    public abstract boolean getMatrixBacklight();
    public abstract boolean isGraphicsMode();
    public abstract int getHDMIColorRange();
    public abstract int setAcmGain(AcmGainInfo stACMGain);
    public abstract AcmGainInfo getAcmGain();
    // set color temperature parameters
    public abstract int setColorTempPara(ColorTempInfo stColorTemp);
    // get color temperature parameters
    public abstract ColorTempInfo getColorTempPara();
    public abstract int setBriGain(int sps, int value);
    public abstract int getBriGain(int sps);
    public abstract int enableBlueExtend(boolean enable);
    public abstract boolean isBlueExtendEnable();
    public abstract int setHdrFixMode(HdrFixModeInfo stMode);
    public abstract HdrFixModeInfo getHdrFixMode();
    /**
     * getSrcHdrInfo has no setter, unlike the HdrFixMode pair above.
     */
    public abstract HdrInfo getSrcHdrInfo();
    public abstract int setPixelPicture(int x, int y, int w, int h);
    public abstract int enableFreeze(boolean enable);
    public abstract boolean isFreezeEnable();
    public abstract int enableGameMode(boolean enable);
    public abstract boolean isGameModeEnable();
    /**
     * getDemoMode takes an int named bDemoMode and returns a boolean; setDemoMode takes the int
     * first and the boolean second.
     */
    public abstract boolean getDemoMode(int bDemoMode);
    public abstract int setDemoMode(int enDemo, boolean bEnable);
    public abstract int getFleshTone();
    public abstract int setFleshTone(int value);
    /**
     * setPQBypass has no query, and getLSADCChannelValue reads one value for the int chn given.
     */
    public abstract int setPQBypass(boolean enable);
    public abstract int getLSADCChannelValue(int chn);
    public abstract int getAspect();
    public abstract int setAspect(int ratio, boolean manual);
}
