/*
 * Bridges picture-quality settings to the TV platform through one lazily created instance. Most
 * public methods forward their arguments to the native method of the same name with a Native
 * suffix and return its result unchanged. Three list getters instead write a command code into a
 * Parcel, send it through HitvManager.invoke and unpack a count-prefixed list of ints from the
 * reply. The PQ module and real colour system methods send command codes through HitvManager's
 * excuteCommandSet and excuteCommandGet helpers. The Java code keeps no cached settings, so each
 * getter reads afresh from the native or command layer.
 */
package com.selnelor.android.tvapi.impl;

import android.os.Parcel;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.Picture;
import com.selnelor.android.tvapi.capture.CaptureInfo;
import com.selnelor.android.tvapi.vo.AcmGainInfo;
import com.selnelor.android.tvapi.vo.ColorInfo;
import com.selnelor.android.tvapi.vo.ColorTempInfo;
import com.selnelor.android.tvapi.vo.DciGainInfo;
import com.selnelor.android.tvapi.vo.HdrFixModeInfo;
import com.selnelor.android.tvapi.vo.HdrInfo;
import com.selnelor.android.tvapi.vo.SharpGainInfo;

import java.util.ArrayList;

public class PictureImpl extends Picture {
    private static final String TAG = "PictureImpl";
    private static final boolean DEBUG = false;

    /**
     * Written once under the class lock in getInstance; volatile makes the fully built instance
     * visible to threads that read it on the unlocked fast path.
     */
    private static volatile PictureImpl pictureImplinstance;
    /**
     * Holds the int context value HitvManager reported when this instance was built; being a
     * copied int, later changes on the HitvManager side are not reflected here.
     */
    private int mNativeContext;
    /**
     * Base for the codes passed to excuteCommandGet and excuteCommandSet, e.g. 0xf000 + 46 =
     * 0xf02e for the PQ module getter.
     */
    private static final int CMD_INVOKE_BASE = 0xf000;
    /**
     * Base for the codes sent as the first int of an invoke request Parcel; the three codes below
     * add distinct offsets to it.
     */
    private static final int CMD_INVOKE_PICTRUE_BASE = 0x1000;
    /**
     * 0x1000 + 0x40 = 0x1040, written by getBrightnessHistogram.
     */
    private static final int CMD_PICTURE_GETBRIGHTNESSHISTOGRAM = CMD_INVOKE_PICTRUE_BASE + 0x40;          
    /**
     * 0x1000 + 0x54 = 0x1054, written by getPixNumDistr.
     */
    private static final int CMD_PICTURE_GETPIXNUMDISTR         = CMD_INVOKE_PICTRUE_BASE + 0x54; 
    /**
     * 0x1000 + 0x32 = 0x1032, written by getAvailAspectList.
     */
    private static final int CMD_PICTURE_GETAVAILASPECT         = CMD_INVOKE_PICTRUE_BASE + 0x32;
    
    /**
     * Used by getPQModule, which passes the module item as the extra argument.
     */
    private static final int CMD_EXTRA_GETPQMODULE      = CMD_INVOKE_BASE + 46;
    /**
     * Shared by setPQModule for one item and by setPQBypass for items 0 to 16.
     */
    private static final int CMD_EXTRA_SETPQMODULE      = CMD_INVOKE_BASE + 47;
    
    /**
     * 0xf000 + 50 = 0xf032; getRealColorSystem sends it with no extra argument.
     */
    private static final int CMD_EXTRA_GETREALCLRSYS = CMD_INVOKE_BASE+50;
    
    /**
     * Double-checked locking: the first null test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each building one.
     */
    public static PictureImpl getInstance() {
        if (pictureImplinstance == null) {
            synchronized (PictureImpl.class) {
                if (pictureImplinstance == null) {
                    pictureImplinstance = new PictureImpl();
                }
            }
        }
        return pictureImplinstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object; it asks the HitvManager
     * instance for its native context, so HitvManager must be obtainable when PictureImpl is first
     * requested.
     */
    private PictureImpl() {
        mNativeContext = HitvManager.getInstance().getNativeContext();
    }

    /**
     * Like the other plain getters and setters here, returns the native result with no range check
     * or caching, so a get after a set returns the native side's value, not a copy kept in Java.
     */
    public int getPictureMode() {
        return getPictureModeNative();
    }

    public native int getPictureModeNative();

    public int setPictureMode(int pictureMode) {
        return setPictureModeNative(pictureMode);
    }

    public native int setPictureModeNative(int pictureMode);

    public int getColorTemp() {
        return getColorTempNative();
    }

    public native int getColorTempNative();

    public int setColorTemp(int colorTemp) {
        return setColorTempNative(colorTemp);
    }

    public native int setColorTempNative(int colorTemp);

    public ColorTempInfo getColorTempPara() {
        return getColorTempParaNative();
    }

    public native ColorTempInfo getColorTempParaNative();

    /**
     * The ColorTempInfo object is handed on with no null check or copy made here.
     */
    public int setColorTempPara(ColorTempInfo nColorTempInfo) {
        return setColorTempParaNative(nColorTempInfo);
    }

    public native int setColorTempParaNative(ColorTempInfo nColorTempInfo);

    public HdrFixModeInfo getHdrFixMode() {
        return getHdrFixModeNative();
    }

    public native HdrFixModeInfo getHdrFixModeNative();

    public int setHdrFixMode(HdrFixModeInfo nHdrFixMode) {
        return setHdrFixModeNative(nHdrFixMode);
    }

    public native int setHdrFixModeNative(HdrFixModeInfo nHdrFixMode);

    public int getBacklight() {
        return getBacklightNative();
    }

    public native int getBacklightNative();

    public int setBacklight(int nNumber) {
        return setBacklightNative(nNumber);
    }

    public native int setBacklightNative(int nNumber);

    /**
     * endType is passed through unchanged; the matching setter takes the same first argument
     * followed by the value in serial, so a read and its write should use the same endType.
     */
    public int getBriGain(int endType) {
        return getBriGainNative(endType);
    }

    public native int getBriGainNative(int endType);

    public int getNrGain(int endType) {
        return getNrGainNative(endType);
    }

    public native int getNrGainNative(int endType);

    public int setNrGain(int endType, int serial) {
        return setNrGainNative(endType, serial);
    }

    public native int setNrGainNative(int endType, int serial);

    public int setBriGain(int endType, int serial) {
        return setBriGainNative(endType, serial);
    }

    public native int setBriGainNative(int endType, int serial);

    public int getHueGain(int endType) {
        return getHueGainNative(endType);
    }

    public native int getHueGainNative(int endType);

    public int setHueGain(int endType, int serial) {
        return setHueGainNative(endType, serial);
    }

    public native int setHueGainNative(int endType, int serial);

    public int getSatGain(int endType) {
        return getSatGainNative(endType);
    }

    public native int getSatGainNative(int endType);

    public int setSatGain(int endType, int serial) {
        return setSatGainNative(endType, serial);
    }

    public native int setSatGainNative(int endType, int serial);

    public ColorInfo getAvrRgbFromArea() {
        return getAvrRgbFromAreaNative();
    }

    public native ColorInfo getAvrRgbFromAreaNative();

    public int getCtiGain() {
        return getCtiGainNative();
    }

    public native int getCtiGainNative();

    public int setCtiGain(int serial) {
        return setCtiGainNative(serial);
    }

    public native int setCtiGainNative(int serial);

    public SharpGainInfo getSharpGain() {
        return getSharpGainNative();
    }

    public native SharpGainInfo getSharpGainNative();

    public int setSharpGain(SharpGainInfo stSharpGain) {
        return setSharpGainNative(stSharpGain);
    }

    public native int setSharpGainNative(SharpGainInfo stSharpGain);

    /**
     * Its public wrapper enableBlueExtend sits further down; isBlueExtendEnable reads the state
     * back.
     */
    public native int enableBlueExtendNative(boolean enable);
    
    public boolean isBlueExtendEnable() {
        return isBlueExtendEnableNative();
    }

    public native boolean isBlueExtendEnableNative();

    public DciGainInfo getDciGain() {
        return getDciGainNative();
    }

    public native DciGainInfo getDciGainNative();

    public int setDciGain(DciGainInfo nDciGainInfo) {
        return setDciGainNative(nDciGainInfo);
    }

    public native int setDciGainNative(DciGainInfo nDciGainInfo);

    public boolean isDCIEnable() {
        return isDCIEnableNative();
    }

    public native boolean isDCIEnableNative();

    public AcmGainInfo getAcmGain() {
        return getAcmGainNative();
    }

    public native AcmGainInfo getAcmGainNative();

    public int setAcmGain(AcmGainInfo nAcmGainInfo) {
        return setAcmGainNative(nAcmGainInfo);
    }

    public native int setAcmGainNative(AcmGainInfo nAcmGainInfo);

    public int getAspect() {
        return getAspectNative();
    }

    public native int getAspectNative();

    /**
     * The aspect value and the isConfig flag go to native code together; nothing here checks the
     * value against what getAvailAspectList returns.
     */
    public int setAspect(int eAspectValue, boolean isConfig) {
        return setAspectNative(eAspectValue, isConfig);
    }

    public native int setAspectNative(int eAspectValue, boolean isConfig);

    public native ArrayList<Integer> getAvailAspectListNative();

    public boolean isOverscanEnable() {
        return isOverscanEnableNative();
    }

    public native boolean isOverscanEnableNative();

    public boolean isBacklightEnable() {
        return isBacklightEnableNative();
    }

    public native boolean isBacklightEnableNative();

    public boolean isFreezeEnable() {
        return isFreezeEnableNative();
    }

    public native boolean isFreezeEnableNative();

    public boolean isGameModeEnable() {
        return isGameModeEnableNative();
    }

    public native boolean isGameModeEnableNative();

    /**
     * Wrapped by the enableBacklight override further down.
     */
    public native int enableBacklightNative(boolean enable);

    public boolean getMatrixBacklight() {
        return getMatrixBacklightNative();
    }

    public native boolean getMatrixBacklightNative();

    public int setMatrixBacklight(boolean enable) {
        return setMatrixBacklightNative(enable);
    }

    public native int setMatrixBacklightNative(boolean enable);

    public int setGraphicsMode(boolean enable) {
        return setGraphicsModeNative(enable);
    }

    public native int setGraphicsModeNative(boolean enable);

    public boolean isGraphicsMode() {
        return isGraphicsModeNative();
    }

    public native boolean isGraphicsModeNative();

    public int enableOverscan(boolean enable){
        return enableOverscanNative(enable);
    }
    
    public native int enableOverscanNative(boolean enable);

    public int getBrightness() {
        return getBrightnessNative();
    }

    public native int getBrightnessNative();

    public int setBrightness(int brightness) {
        return setBrightnessNative(brightness);
    }

    public native int setBrightnessNative(int brightness);

    public int getContrast() {
        return getContrastNative();
    }

    public native int getContrastNative();

    public int setContrast(int constrast) {
        return setContrastNative(constrast);
    }

    public native int setContrastNative(int constrast);

    public int getHue() {
        return getHueNative();
    }

    public native int getHueNative();

    public int setHue(int hue) {
        return setHueNative(hue);
    }

    public native int setHueNative(int hue);

    public int getSaturation() {
        return getSaturationNative();
    }

    public native int getSaturationNative();

    public int setSaturation(int saturation) {
        return setSaturationNative(saturation);
    }

    public native int setSaturationNative(int saturation);

    public int getSharpness() {
        return getSharpnessNative();
    }

    public native int getSharpnessNative();

    public int setSharpness(int sharpness) {
        return setSharpnessNative(sharpness);
    }

    public native int setSharpnessNative(int sharpness);

    public int getColorSystem() {
        return getColorSystemNative();
    }

    public native int getColorSystemNative();

    public int setColorSystem(int color) {
        return setColorSystemNative(color);
    }

    public native int setColorSystemNative(int color);

    public int enableFreeze(boolean isFreeze) {
        return enableFreezeNative(isFreeze);
    }

    public native int enableFreezeNative(boolean freeze);

    public int enableGameMode(boolean isEnable) {
        return enableGameModeNative(isEnable);
    }

    public native int enableGameModeNative(boolean isEnable);

    /**
     * The mode argument is passed through unchanged; setDemoMode takes the same mode followed by
     * the on/off flag.
     */
    public boolean getDemoMode(int mode) {
        return getDemoModeNative(mode);
    }

    public native boolean getDemoModeNative(int mode);

    public int setDemoMode(int mode, boolean enable) {
        return setDemoModeNative(mode, enable);
    }

    public native int setDemoModeNative(int mode1, boolean mode2);

    public int getFilmMode() {
        return getFilmModeNative();
    }

    public native int getFilmModeNative();

    public int setFilmMode(int mode) {
        return setFilmModeNative(mode);
    }

    public native int setFilmModeNative(int mode);

    public int getFleshTone() {
        return getFleshToneNative();
    }

    public native int getFleshToneNative();

    public int setFleshTone(int value) {
        return setFleshToneNative(value);
    }

    public native int setFleshToneNative(int value);

    public int getAvrBrightness() {
        return getAvrBrightnessNative();
    }

    public native int getAvrBrightnessNative();

    public native ArrayList<Integer> getBrightnessHistogramNative();

    public int setCaptureEn(boolean enable) {
        return setCaptureEnNative(enable);
    }

    public native int setCaptureEnNative(boolean value);

    public int setCapture(CaptureInfo nCaptureInfo) {
        return setCaptureNative(nCaptureInfo);
    }

    public native int setCaptureNative(CaptureInfo nCaptureInfo);

    /**
     * The four values go to native code as given; Java makes no bounds or sign check, so a zero or
     * negative width or height reaches the native side unchanged.
     */
    public int setPixelPicture(int x, int y, int width, int height) {
        return setPixelPictureNative(x, y, width, height);
    }

    public native int setPixelPictureNative(int x, int y, int width, int height);

    public int setWindowArea(int x, int y, int width, int height) {
        return setWindowAreaNative(x, y, width, height);
    }

    public native int setWindowAreaNative(int x, int y, int width, int height);

    public int enableDCI(boolean enable){
        return enableDCINative(enable);
    }
    
    public native int enableDCINative(boolean enable);

    public int getColorGain() {
        return getColorGainNative();
    }

    public native int getColorGainNative();

    public int setColorGain(int red) {
        return setColorGainNative(red);
    }

    public native int setColorGainNative(int entype);

    public int getSRLevel() {
        return getSRLevelNative();
    }

    public native int getSRLevelNative();

    public int setSRLevel(int level) {
        return setSRLevelNative(level);
    }

    public native int setSRLevelNative(int level);

    public int getDeBlocking() {
        return getDeBlockingNative();
    }

    public native int getDeBlockingNative();

    public int setDeBlocking(int db) {
        return setDeBlockingNative(db);
    }

    public native int setDeBlockingNative(int db);

    public int getDeRinging() {
        return getDeRingingNative();
    }

    public native int getDeRingingNative();

    public int setDeRinging(int dr) {
        return setDeRingingNative(dr);
    }

    public native int setDeRingingNative(int dr);

    public int getNR() {
        return getNRNative();
    }

    public native int getNRNative();

    public int setNR(int nr) {
        return setNRNative(nr);
    }

    public native int setNRNative(int nr);

    public int getLSADCChannelValue(int no) {
        return getLSADCChannelValueNative(no);
    }

    public native int getLSADCChannelValueNative(int no);

    public int getHDMIColorRange() {
        return getHDMIColorRangeNative();
    }

    public native int getHDMIColorRangeNative();

    public int enableBacklightOnlyAdj(int mode) {
        return enableBacklightOnlyAdjNative(mode);
    }

    public native int enableBacklightOnlyAdjNative(int mode);

    public int setHDMIColorRange(int range) {
        return setHDMIColorRangeNative(range);
    }

    public native int setHDMIColorRangeNative(int range);

    /**
     * Overrides the Picture base method and forwards arg0 as the enable flag.
     */
    @Override
    public int enableDynamicBL(boolean arg0) {
        return enableDynamicBLNative(arg0);
    }

    public native int enableDynamicBLNative(boolean enable);

    @Override
    public boolean isDynamicBLEnable() {
        return isDynamicBLEnableNative();
    }

    public native boolean isDynamicBLEnableNative();

    /**
     * Unlike the plain getters, this reads its list through HitvManager.invoke with a Parcel
     * request instead of a dedicated native call.
     */
    public ArrayList<Integer> getAvailAspectList(){
        ArrayList<Integer> list = new ArrayList<Integer>();
        // Both parcels come from the Parcel pool and go back to it through recycle once the reply
        // has been read.
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The request carries only the command code, so the reply layout is fixed by that code
        // alone.
        request.writeInt(CMD_PICTURE_GETAVAILASPECT);
        // The list is built only from what invoke leaves in reply; its return value plays no part.
        HitvManager.getInstance().invoke(request, reply);
        // The reply starts with an element count followed by that many ints; a reply of 3, 16, 9,
        // 4 yields the list [16, 9, 4].
        int size = reply.readInt();
        // A count of zero or less skips the loop and returns an empty list, never null.
        for (int i=0;i<size;i++) {
            int value = reply.readInt();
            list.add(value);
        }
        // Recycling comes only after every read from reply is done, since a recycled Parcel may be
        // reused.
        request.recycle();
        reply.recycle();
        return list;
    }
    
    /**
     * Same count-then-values reply layout as getAvailAspectList, selected by the histogram command
     * code.
     */
    public ArrayList<Integer> getBrightnessHistogram(){
        ArrayList<Integer> list = new ArrayList<Integer>();
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        request.writeInt(CMD_PICTURE_GETBRIGHTNESSHISTOGRAM);
        HitvManager.getInstance().invoke(request, reply);
        // A reply of 2, 100, 50 gives [100, 50]; a zero or negative count gives an empty list.
        int size = reply.readInt();
        for (int i=0;i<size;i++) {
            int value = reply.readInt();
            list.add(value);
        }
        request.recycle();
        reply.recycle();
        return list;
    }
    
    /**
     * Same request and unpack steps as the two getters above; only the command code differs.
     */
    public ArrayList<Integer> getPixNumDistr(){
        ArrayList<Integer> list = new ArrayList<Integer>();
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        request.writeInt(CMD_PICTURE_GETPIXNUMDISTR);
        HitvManager.getInstance().invoke(request, reply);
        int size = reply.readInt();
        for (int i=0;i<size;i++) {
            int value = reply.readInt();
            list.add(value);
        }
        // Both parcels are recycled after the loop, as in the other two getters.
        request.recycle();
        reply.recycle();
        return list;
    }

    public native ArrayList<Integer> getPixNumDistrNative();
    
    /**
     * Wrapper for enableBlueExtendNative, declared earlier in the class.
     */
    public int enableBlueExtend(boolean enable) {
        return enableBlueExtendNative(enable);
    }

    @Override
    public int getMEMCLevel() {
        return getMEMCLevelNative();
    }

    public native int getMEMCLevelNative();

    @Override
    public boolean isMEMCEnable() {
        return isMEMCEnableNative();
    }

    public native boolean isMEMCEnableNative();

    @Override
    public int setMEMCLevel(int level) {
        return setMEMCLevelNative(level);
    }

    public native int setMEMCLevelNative(int level);

    @Override
    public HdrInfo getSrcHdrInfo() {
        return getSrcHdrInfoNative();
    }

    public native HdrInfo getSrcHdrInfoNative();
    
    /**
     * Forwards to enableBacklightNative; isBacklightEnable reads the state back.
     */
    @Override
    public int enableBacklight(boolean enable) {
        return enableBacklightNative(enable);
    }
    
    /**
     * Sends the same on/off value to PQ module items 0 through 16 one at a time, 17 calls in all,
     * and merges their return codes with bitwise OR.
     */
    public int setPQBypass(boolean Enable) {
        // Starts at 0 so the result stays 0 only if every call returns 0; any nonzero code makes
        // it nonzero.
        int result = 0;
        // true maps to 1 and false to 0, the same encoding setPQModule uses. Each call runs even
        // if an earlier one returned an error, so items already set stay set and nothing is rolled
        // back.
        result |= HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPQMODULE, 0, (Enable?1:0)); 
        result |= HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPQMODULE, 1, (Enable?1:0)); 
        result |= HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPQMODULE, 2, (Enable?1:0)); 
        result |= HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPQMODULE, 3, (Enable?1:0)); 
        result |= HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPQMODULE, 4, (Enable?1:0)); 
        result |= HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPQMODULE, 5, (Enable?1:0)); 
        result |= HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPQMODULE, 6, (Enable?1:0)); 
        result |= HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPQMODULE, 7, (Enable?1:0)); 
        result |= HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPQMODULE, 8, (Enable?1:0)); 
        result |= HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPQMODULE, 9, (Enable?1:0)); 
        result |= HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPQMODULE, 10, (Enable?1:0));
        result |= HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPQMODULE, 11, (Enable?1:0));
        result |= HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPQMODULE, 12, (Enable?1:0));
        
        // Items 13 to 16 follow the same pattern; the item range is fixed by these lines, as there
        // is no loop bound.
        result |= HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPQMODULE, 13, (Enable?1:0));
        result |= HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPQMODULE, 14, (Enable?1:0));
        result |= HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPQMODULE, 15, (Enable?1:0));
        result |= HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPQMODULE, 16, (Enable?1:0));
        

        // OR-merging hides which item failed: codes 1 and 2 from different items come back as 3,
        // and -1 from any item makes the whole result -1, so callers can only test zero versus
        // nonzero.
        return result;
    }
    
    /**
     * Returns true only when the command result is exactly 1; 0, error codes and any other value
     * all read as false, so a failed read looks the same as a disabled module.
     */
    public boolean getPQModule(int item){
        int result = HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETPQMODULE,item);
        return (1 == result)?true:false;
    }
    
    @Override
    public int getRealColorSystem() {
        // Returns the raw command result with no mapping, unlike getColorSystem, which goes
        // through its own native method.
        return HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETREALCLRSYS);
    }
    
    @Override
    public int setPQModule(int Item, boolean enable) {
        // Sets one item with the same command and 0/1 encoding that setPQBypass applies to items 0
        // to 16, and returns that single call's code.
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPQMODULE, Item, (enable?1:0));
    }

}
