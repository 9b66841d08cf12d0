/*
 * Exposes channel and tuner operations through the AtvChannel API: program selection and stepping,
 * auto and manual scanning, fine tuning, editing the program list, lock flags and color, audio and
 * MTS settings. Each public method other than getInstance and getMtsModeList forwards its
 * arguments unchanged to a matching Native-suffixed method and returns that result. getMtsModeList
 * instead writes a command code into a Parcel, sends it through HitvManager.invoke and unpacks the
 * reply. One instance is created lazily by getInstance and takes HitvManager's native context when
 * constructed, so HitvManager must be obtainable before the first getInstance call.
 */
package com.selnelor.android.tvapi.impl;

import android.os.Parcel;

import com.selnelor.android.tvapi.AtvChannel;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.vo.TvProgram;

import java.util.ArrayList;

public class AtvChannelImpl extends AtvChannel{
    /**
     * Holds the lazily created shared instance. It is volatile so that a thread which sees a
     * non-null value in getInstance also sees a fully constructed object.
     */
    private static volatile AtvChannelImpl atvChannelImplinstance = null;
    /**
     * Base for command codes sent through HitvManager.invoke. Each code is formed as this base
     * plus an offset.
     */
    private static final int CMD_INVOKE_CHANNEL_BASE                = 0x6000;

    /**
     * Evaluates to 0x6000 + 0x28 = 0x6028. It is the only int written into the request Parcel in
     * getMtsModeList.
     */
    private static final int CMD_CHANNEL_GETMTSMODELIST             = CMD_INVOKE_CHANNEL_BASE + 0x28;
    private static final boolean DEBUG = false;
    private static final String TAG = "AtvChannelImpl";
    /**
     * Copied once from HitvManager in the constructor, so a later change of HitvManager's context
     * is not reflected here.
     */
    private int mNativeContext;

    /**
     * Private, so instances come only from getInstance. It calls HitvManager.getInstance(), so
     * creating this object depends on that call succeeding.
     */
    private AtvChannelImpl() {
        mNativeContext = HitvManager.getInstance().getNativeContext();
    }

    /**
     * Uses double-checked locking. The first null test skips the lock once the instance exists.
     * The second test, inside the lock, stops two threads that both saw null from each
     * constructing an instance.
     */
    public static AtvChannelImpl getInstance() {
        if (null == atvChannelImplinstance) {
            synchronized(AtvChannelImpl.class) {
                if (null == atvChannelImplinstance) {
                    atvChannelImplinstance = new AtvChannelImpl();
                }
            }
        }
        return atvChannelImplinstance;
    }

    native public TvProgram getProgInfoNative(int progNum);
    /**
     * Returns the native result directly, with no Java-side check of progNum.
     */
    public TvProgram getProgInfo(int progNum) {
        return getProgInfoNative(progNum);
    }

    native public int selectProgNative();
    /**
     * The no-argument and int overloads map to separate native overloads of selectProgNative, and
     * Java picks one by the argument list.
     */
    public int selectProg() {
        return selectProgNative();
    }

    native public int selectProgNative(int progNum);
    public int selectProg(int progNum) {
        return selectProgNative(progNum);
    }

    native public int progUpNative();
    public int progUp() {
        return progUpNative();
    }

    native public int progDownNative();
    public int progDown() {
        return progDownNative();
    }
    native public int progReturnNative();
    public int progReturn() {
        return progReturnNative();
    }

    native public int autoScanNative();
    public int autoScan() {
        return autoScanNative();
    }

    native public int autoScanNative(long freqBegin, long Freqend);
    /**
     * freqBegin and Freqend are longs, while getMinTuneFreq and getMaxTuneFreq return int. Their
     * values widen to long without loss when passed here.
     */
    public int autoScan(long freqBegin, long Freqend) {
        return autoScanNative(freqBegin, Freqend);
    }

    native public int manualScanNative(long freq, long scanBandwidth, boolean scanType);
    /**
     * Passes all three arguments on in the same order. The boolean-only overload below reaches a
     * different native method.
     */
    public int manualScan(long freq, long scanBandwidth, boolean scanType) {
        return manualScanNative(freq, scanBandwidth, scanType);
    }

    native public int manualScanNative(boolean scanType);
    public int manualScan(boolean scanType) {
        return manualScanNative(scanType);
    }

    native public int endManualScanNative();
    public int endManualScan() {
        return endManualScanNative();
    }

    native public int pauseScanNative();
    public int pauseScan() {
        return pauseScanNative();
    }

    native public int resumeScanNative();
    public int resumeScan() {
        return resumeScanNative();
    }

    native public int exitScanNative();
    public int exitScan() {
        return exitScanNative();
    }

    native public int fineTuneNative(long offset);
    public int fineTune(long offset) {
        return fineTuneNative(offset);
    }

    native public int renameNative(int index, String str);
    public int rename(int index, String str) {
        return renameNative(index, str);
    }

    native public int deleteNative(int index);
    public int delete(int index) {
        return deleteNative(index);
    }

    native public int skipNative(int index, boolean skip);
    public int skip(int index, boolean skip) {
        return skipNative(index, skip);
    }

    native public int favoriteNative(int index, boolean favorite);
    public int favorite(int index, boolean favorite) {
        return favoriteNative(index, favorite);
    }

    native public int swapNative(int from, int to);
    /**
     * from and to are handed over as given, with no range or equality check in Java.
     */
    public int swap(int from, int to) {
        return swapNative(from, to);
    }

    native public int setVolOffsetNative(int progNum, int offset);
    public int setVolOffset(int progNum, int offset) {
        return setVolOffsetNative(progNum, offset);
    }

    native public int getVolOffsetNative(int progNum);
    public int getVolOffset(int progNum) {
        return getVolOffsetNative(progNum);
    }

    native public int setMtsModeNative(int mode);
    public int setMtsMode(int mode) {
        return setMtsModeNative(mode);
    }

    native public ArrayList<Integer> getMtsModeListNative();
    /**
     * Goes through the Parcel command channel rather than getMtsModeListNative. The request
     * carries only the command code, and the response is read as a count followed by that many
     * ints. For example, a response holding 2, 1, 3 gives the list [1, 3]. A count of 0 or less
     * skips the loop and returns an empty list.
     */
    public ArrayList<Integer> getMtsModeList() {
    	ArrayList<Integer> list = new ArrayList<Integer>();
    	Parcel request = Parcel.obtain();
    	Parcel response = Parcel.obtain();
    	request.writeInt(CMD_CHANNEL_GETMTSMODELIST);
    	HitvManager.getInstance().invoke(request, response);
    	// The count must be read first because the reply is laid out count-first. Reading in any
    	// other order would misalign every later int.
    	int size = response.readInt();
    	for (int i = 0; i < size; i++) {
    		int temp = response.readInt();
    		list.add(temp);
    	}
    	// Both Parcels go back to the pool only after all reads, because a recycled Parcel must
    	// not be read again.
    	request.recycle();
    	response.recycle();
    	return list;
    }

    native public int getMtsModeNative();
    public int getMtsMode() {
        return getMtsModeNative();
    }

    native public int getColorSystemNative();
    public int getColorSystem() {
        return getColorSystemNative();
    }

    native public int getAudioSystemNative();
    public int getAudioSystem() {
        return getAudioSystemNative();
    }

    native public int setColorSystemNative(int value);
    public int setColorSystem(int value) {
        return setColorSystemNative(value);
    }

    native public int setAudioSystemNative(int value);
    public int setAudioSystem(int value) {
        return setAudioSystemNative(value);
    }

    native public boolean isLockEnableNative(int progNum);
    public boolean isLockEnable(int progNum) {
        // The false default is always overwritten by the native result.
        boolean result = false;
        result = isLockEnableNative(progNum);
        return result;
    }

    native public int enableLockNative(int progNum, boolean enable);
    public int enableLock(int progNum, boolean enable) {
        return enableLockNative(progNum, enable);
    }

    native public ArrayList<TvProgram> getProgListNative();
    public ArrayList<TvProgram> getProgList() {
        return getProgListNative();
    }

    native public int getAvailProgCountNative();
    public int getAvailProgCount() {
        return getAvailProgCountNative();
    }

    native public int getCurProgNumberNative();
    public int getCurProgNumber() {
        return getCurProgNumberNative();
    }

    native public int getScanStatusNative();
    public int getScanStatus() {
        return getScanStatusNative();
    }

    native public int getMinTuneFreqNative();
    public int getMinTuneFreq() {
        return getMinTuneFreqNative();
    }

    native public int getMaxTuneFreqNative();
    public int getMaxTuneFreq() {
        return getMaxTuneFreqNative();
    }

    native public int getCurrentFrequencyNative();
    public int getCurrentFrequency() {
        return getCurrentFrequencyNative();
    }

    native public int getCurBandNative(long frequency);
    /**
     * Takes the frequency as a long, whereas getCurrentFrequency returns an int. Passing that int
     * value here widens it without loss.
     */
    public int getCurBand(long frequency) {
        return getCurBandNative(frequency);
    }

    native public boolean getTunerModeNative();
    public boolean getTunerMode() {
        return getTunerModeNative();
    }

    native public int setTunerModeNative(boolean mode);
    public int setTunerMode(boolean mode) {
        return setTunerModeNative(mode);
    }

    native public boolean isAFTEnableNative();
    public boolean isAFTEnable() {
        return isAFTEnableNative();
    }

    native public int enableAFTNative(boolean enable);
    public int enableAFT(boolean enable) {
        return enableAFTNative(enable);
    }

    native public boolean isChangeModeEnableNative();
    public boolean isChangeModeEnable() {
        return isChangeModeEnableNative();
    }

    native public int enableChangeModeNative(boolean enable);
    public int enableChangeMode(boolean enable) {
        return enableChangeModeNative(enable);
    }

    native public int clearAllNative();
    /**
     * Returns the native status unchanged. No list or cache is held on the Java side that would
     * need clearing.
     */
    public int clearAll() {
        return clearAllNative();
    }
}
