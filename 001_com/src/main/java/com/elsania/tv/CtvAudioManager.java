/*
 * Wraps two platform audio managers behind one shared object. The int- and boolean-based calls go
 * straight to TvAudioManager and return its values unchanged. The enum-based calls turn each
 * wrapper enum into the API enum at the same ordinal, call the AudioManager taken from TvManager,
 * and turn enum results back by position. Both managers sit in static fields that the private
 * constructor fills, so every instance method relies on getInstance having run first. On the enum
 * path, a TvCommonException, or a returned constant outside the accepted span, reaches callers as
 * a CtvCommonException with a fixed message.
 */
package com.elsania.tv;

import com.elsania.tv.common.exception.CtvCommonException;
import com.elsania.tv.common.vo.CtvAdvancedSoundParameter;
import com.elsania.tv.common.vo.CtvAtvSystemStandard;
import com.elsania.tv.common.vo.CtvAudioCommonInfoType;
import com.elsania.tv.common.vo.CtvAudioOutParameter;
import com.elsania.tv.common.vo.CtvDtvSoundEffect;
import com.elsania.tv.common.vo.CtvEnumAdvancedSoundParameterType;
import com.elsania.tv.common.vo.CtvEnumAdvancedSoundSubProcessType;
import com.elsania.tv.common.vo.CtvEnumAdvancedSoundType;
import com.elsania.tv.common.vo.CtvEnumAtvAudioModeType;
import com.elsania.tv.common.vo.CtvEnumAtvInfoType;
import com.elsania.tv.common.vo.CtvEnumAudioInputLevelSourceType;
import com.elsania.tv.common.vo.CtvEnumAudioProcessorType;
import com.elsania.tv.common.vo.CtvEnumAudioReturn;
import com.elsania.tv.common.vo.CtvEnumAudioVolumeSourceType;
import com.elsania.tv.common.vo.CtvEnumAuidoCaptureDeviceType;
import com.elsania.tv.common.vo.CtvEnumAuidoCaptureSource;
import com.elsania.tv.common.vo.CtvEnumDtvSoundMode;
import com.elsania.tv.common.vo.CtvEnumEqualizerType;
import com.elsania.tv.common.vo.CtvEnumInputSource;
import com.elsania.tv.common.vo.CtvEnumKtvAudioMpegSoundMode;
import com.elsania.tv.common.vo.CtvEnumKtvMixVolumeType;
import com.elsania.tv.common.vo.CtvEnumMuteStatusType;
import com.elsania.tv.common.vo.CtvEnumSoundEffectType;
import com.elsania.tv.common.vo.CtvEnumSoundGetParameterType;
import com.elsania.tv.common.vo.CtvEnumSoundHidevMode;
import com.elsania.tv.common.vo.CtvEnumSoundSetParamType;
import com.elsania.tv.common.vo.CtvEnumSpdifType;
import com.elsania.tv.common.vo.CtvKtvInfoType;
import com.elsania.tv.common.vo.CtvMuteType;
import com.telteren.android.tv.TvAudioManager;
import com.telteren.android.tvapi.common.AudioManager;
import com.telteren.android.tvapi.common.TvManager;
import com.telteren.android.tvapi.common.exception.TvCommonException;
import com.telteren.android.tvapi.common.listener.OnAudioEventListener;
import com.telteren.android.tvapi.common.vo.AdvancedSoundParameter;
import com.telteren.android.tvapi.common.vo.AtvSystemStandard;
import com.telteren.android.tvapi.common.vo.AudioCommonInfoType;
import com.telteren.android.tvapi.common.vo.AudioOutParameter;
import com.telteren.android.tvapi.common.vo.DtvSoundEffect;
import com.telteren.android.tvapi.common.vo.EnumAdvancedSoundParameterType;
import com.telteren.android.tvapi.common.vo.EnumAdvancedSoundSubProcessType;
import com.telteren.android.tvapi.common.vo.EnumAdvancedSoundType;
import com.telteren.android.tvapi.common.vo.EnumAtvAudioModeType;
import com.telteren.android.tvapi.common.vo.EnumAtvInfoType;
import com.telteren.android.tvapi.common.vo.EnumAudioInputLevelSourceType;
import com.telteren.android.tvapi.common.vo.EnumAudioOutType;
import com.telteren.android.tvapi.common.vo.EnumAudioProcessorType;
import com.telteren.android.tvapi.common.vo.EnumAudioReturn;
import com.telteren.android.tvapi.common.vo.EnumAudioVolumeSourceType;
import com.telteren.android.tvapi.common.vo.EnumAuidoCaptureDeviceType;
import com.telteren.android.tvapi.common.vo.EnumAuidoCaptureSource;
import com.telteren.android.tvapi.common.vo.EnumDtvSoundMode;
import com.telteren.android.tvapi.common.vo.EnumEqualizerType;
import com.telteren.android.tvapi.common.vo.EnumKtvAudioMpegSoundMode;
import com.telteren.android.tvapi.common.vo.EnumKtvMixVolumeType;
import com.telteren.android.tvapi.common.vo.EnumMuteStatusType;
import com.telteren.android.tvapi.common.vo.EnumSoundEffectType;
import com.telteren.android.tvapi.common.vo.EnumSoundGetParameterType;
import com.telteren.android.tvapi.common.vo.EnumSoundHidevMode;
import com.telteren.android.tvapi.common.vo.EnumSoundSetParamType;
import com.telteren.android.tvapi.common.vo.EnumSpdifType;
import com.telteren.android.tvapi.common.vo.KtvInfoType;
import com.telteren.android.tvapi.common.vo.MuteType;
import com.telteren.android.tvapi.common.vo.TvOsType;

/**
 * The int constants below are grouped by topic. This class never reads them itself, and its
 * int-based methods forward whatever int they are given with no range check against these codes.
 */
public class CtvAudioManager {

    // / Audio Return values
    public static final int AUDIO_RETURN_NOT_OK = 0;
    /**
     * The AUDIO_RETURN_* ints run from 0 to 2. The enum-returning methods in this class report
     * results as CtvEnumAudioReturn constants instead, so none of these ints is produced here.
     */
    public static final int AUDIO_RETURN_OK = 1;
    public static final int AUDIO_RETURN_UNSUPPORT = 2;

    // / DTV sound mode
    public static final int DTV_SOUND_MODE_STEREO = 0;
    /**
     * Stereo is 0, then left, right and mixed take 1 to 3. setAudioDtvOutputMode(int) forwards any
     * int it gets, so nothing in this class enforces this span.
     */
    public static final int DTV_SOUND_MODE_LEFT = 1;
    public static final int DTV_SOUND_MODE_RIGHT = 2;
    public static final int DTV_SOUND_MODE_MIXED = 3;

    // / Spdif type
    public static final int SPDIF_TYPE_PCM = 0;
    /**
     * OFF is 1, between PCM at 0 and NONPCM at 2, so in this group zero does not mean off. A
     * caller testing for nonzero would treat OFF as active.
     */
    public static final int SPDIF_TYPE_OFF = 1;
    public static final int SPDIF_TYPE_NONPCM = 2;

    // / Surround mode //
    public static final int SURROUND_MODE_OFF = 0x00;
    /**
     * Surround is a two-state int. setAudioSurroundMode(int) passes its argument on unchanged, so
     * values other than 0x00 and 0x01 are left to TvAudioManager.
     */
    public static final int SURROUND_MODE_ON = 0x01;

    /*********************** AUDIO *************************************************/
    // /Audio Mute type
    /**
     * Audio Mute type: permanent.
     */
    public static final int AUDIO_MUTE_PERMANENT = 0;

    /**
     * Audio Mute type: momentarily.
     */
    public static final int AUDIO_MUTE_MOMENT = 1;

    /**
     * Audio Mute type: by user.
     */
    public static final int AUDIO_MUTE_BYUSER = 2;

    /**
     * Audio Mute type: by sync lost.
     */
    public static final int AUDIO_MUTE_BYSYNC = 3;

    /**
     * Audio Mute type: by chip.
     */
    public static final int AUDIO_MUTE_BYCHIP = 4;
    /**
     * Audio Mute type: by block system.
     */
    public static final int AUDIO_MUTE_BYBLOCK = 5;

    /**
     * Audio Mute type: internal.
     */
    public static final int AUDIO_MUTE_INTERNAL1 = 6;
    /**
     * INTERNAL2 and INTERNAL3 follow INTERNAL1 at 7 and 8. The mute codes stay contiguous from
     * AUDIO_MUTE_PERMANENT at 0 up to AUDIO_MUTE_USER_DATA_IN at 20.
     */
    public static final int AUDIO_MUTE_INTERNAL2 = 7;
    public static final int AUDIO_MUTE_INTERNAL3 = 8;

    /**
     * Audio Mute type: Mute Audio during programmed time.
     */
    public static final int AUDIO_MUTE_DURING_LIMITED_TIME = 9;

    /**
     * Audio Mute type: Mute Audio for MHEG5 AP.
     */
    public static final int AUDIO_MUTE_MHEGAP = 10;

    /**
     * Audio Mute type: Mute Audio for CI.
     */
    public static final int AUDIO_MUTE_CI = 11;

    /**
     * Audio Mute type: Mute Audio for SCAN.
     */
    public static final int AUDIO_MUTE_SCAN = 12;

    /**
     * Audio Mute type: Mute Audio for SOURCE_SWITCH.
     */
    public static final int AUDIO_MUTE_SOURCESWITCH = 13;

    // Audio Mute type: external user control
    public static final int AUDIO_MUTE_USER_SPEAKER = 14;
    /**
     * Codes 14 to 18 are the per-output user mute kinds, and ALL and DATA_IN follow at 19 and 20.
     * enableAudioMute(int) and disableAudioMute(int) forward an int mute type without checking it
     * against this list.
     */
    public static final int AUDIO_MUTE_USER_HP = 15;

    public static final int AUDIO_MUTE_USER_SPDIF = 16;

    public static final int AUDIO_MUTE_USER_SCART1 = 17;
    public static final int AUDIO_MUTE_USER_SCART2 = 18;
    public static final int AUDIO_MUTE_ALL = 19;
    public static final int AUDIO_MUTE_USER_DATA_IN = 20;

    // / ON/OFF Type
    public static final int ON_OFF_TYPE_OFF = 0;
    /**
     * OFF is 0 and ON is 1. setAudioPowerOnOffMusic and setAudioWallmusic take an int named
     * iOnOffType and forward it without checking it against these two values.
     */
    public static final int ON_OFF_TYPE_ON = 1;

    // / Audio Capture Device Type
    public static final int AUDIO_CAPTURE_DEVICE_TYPE_DEVICE0 = 0;
    /**
     * Device codes run 0 to 5, and the source codes below also run 0 to 5.
     * setAudioCaptureSource(int, int) forwards both ints as given and returns TvAudioManager's int
     * result.
     */
    public static final int AUDIO_CAPTURE_DEVICE_TYPE_DEVICE1 = 1;
    public static final int AUDIO_CAPTURE_DEVICE_TYPE_DEVICE2 = 2;
    public static final int AUDIO_CAPTURE_DEVICE_TYPE_DEVICE3 = 3;
    public static final int AUDIO_CAPTURE_DEVICE_TYPE_DEVICE4 = 4;
    public static final int AUDIO_CAPTURE_DEVICE_TYPE_DEVICE5 = 5;

    // / Audio Capture Device source
    public static final int AUDIO_CAPTURE_SOURCE_MAIN_SOUND = 0;
    public static final int AUDIO_CAPTURE_SOURCE_SUB_SOUND = 1;
    public static final int AUDIO_CAPTURE_SOURCE_MICROPHONE_SOUND = 2;
    public static final int AUDIO_CAPTURE_SOURCE_MIXED_SOUND = 3;
    public static final int AUDIO_CAPTURE_SOURCE_USER_DEFINE1 = 4;
    public static final int AUDIO_CAPTURE_SOURCE_USER_DEFINE2 = 5;

    // / Sound Mode
    public static final int SOUND_MODE_STANDARD = 0;
    /**
     * Sound mode codes run 0 to 6, with the user and onsite modes at the top.
     * setAudioSoundMode(int) forwards its argument, so values outside this span go to
     * TvAudioManager unchecked.
     */
    public static final int SOUND_MODE_MUSIC = 1;
    public static final int SOUND_MODE_MOVIE = 2;
    public static final int SOUND_MODE_SPORTS = 3;

    public static final int SOUND_MODE_USER = 4;
    public static final int SOUND_MODE_ONSITE1 = 5;
    public static final int SOUND_MODE_ONSITE2 = 6;

    /************************ Audio end ************************************************/

    private static final String TAG = "CtvAudioManager";
    /**
     * Holds the single wrapper. Because it is volatile, a thread that sees it non-null in the
     * unlocked check of getInstance also sees the manager fields the constructor wrote before
     * publication.
     */
    private static volatile CtvAudioManager mInstance = null;
    /**
     * Backs the int-based group and the register/unregister listener pair. It is static and set
     * only while null, so it is written once per process through the constructor.
     */
    private static TvAudioManager mTvAudioMgr;
    /**
     * Taken from TvManager's singleton. Every enum-based method and setOnAudioEventListener call
     * through this field rather than through mTvAudioMgr.
     */
    private static AudioManager mTvApiAudioMgr;

    /**
     * The constructor is private, so instances come only from getInstance. Each null test keeps a
     * manager that is already set instead of fetching it again.
     */
    private CtvAudioManager() {
        if (mTvAudioMgr == null) {
            mTvAudioMgr = TvAudioManager.getInstance();
        }
        if (mTvApiAudioMgr == null) {
            mTvApiAudioMgr = TvManager.getInstance().getAudioManager();
        }
    }

    /**
     * get CtvAudioManager instance.
     * 
     * @return CtvAudioManager instance
     */
    public static CtvAudioManager getInstance() {
        // This first check runs without a lock, so callers skip synchronization once the instance
        // exists. That is the common case after the first call.
        if (mInstance == null) {
            synchronized (CtvAudioManager.class) {
                // The null check repeats under the class lock. Two threads that both saw null
                // above queue here: the first creates the object, and the second finds it set and
                // returns the same instance.
                if (mInstance == null) {
                    mInstance = new CtvAudioManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Adapter for setOnAudioEventListener. The API callback onApSetVolumeEvent is passed to
     * onCtvApSetVolumeEvent with the same speaker value, and that method's boolean is returned
     * unchanged. Because this is a non-static inner class, subclasses are created through an
     * enclosing instance, as in getInstance().new OnCtvAudioEventListener() { ... }.
     */
    public abstract class OnCtvAudioEventListener implements OnAudioEventListener {
        public abstract boolean onCtvApSetVolumeEvent(int speaker);

        @Override
        public boolean onApSetVolumeEvent(int speaker) {
            return onCtvApSetVolumeEvent(speaker);
        }
    }

    /**
     * Same shape as OnCtvAudioEventListener, but a separate and unrelated type. Only this spelling
     * is accepted by registerOnAudioEventListener and unregisterOnAudioEventListener, which hand
     * it to TvAudioManager rather than to the API manager.
     */
    public abstract class OnCTVAudioEventListener implements OnAudioEventListener {
        public abstract boolean onCtvApSetVolumeEvent(int speaker);

        @Override
        public boolean onApSetVolumeEvent(int speaker) {
            return onCtvApSetVolumeEvent(speaker);
        }
    }

    /**
     * Register on audio event listener.
     * 
     * @param listener the OnAudioEventListener registed
     */
    public void registerOnAudioEventListener(OnCTVAudioEventListener listener) {
        // Registers on TvAudioManager. To stop the callbacks, pass the same object to
        // unregisterOnAudioEventListener, whose boolean result comes back from TvAudioManager
        // unchanged.
        mTvAudioMgr.registerOnAudioEventListener(listener);
    }

    /**
     * Unregister the existing on audio event listener.
     * 
     * @param listener the OnAudioEventListener unregisted
     */
    public boolean unregisterOnAudioEventListener(OnCTVAudioEventListener listener) {
        return mTvAudioMgr.unregisterOnAudioEventListener(listener);
    }

    /**
     * Set the audio event listener of the tv api audio manager.
     * 
     * @param listener the listener to set
     */
    public void setOnAudioEventListener(OnCtvAudioEventListener listener) {
        // This goes to the API manager, not to TvAudioManager. The two listener types are
        // unrelated, so an object set here cannot be removed through
        // unregisterOnAudioEventListener, and one registered there cannot be set here.
        mTvApiAudioMgr.setOnAudioEventListener(listener);
    }

    /**
     * Both volume and isSaveDB are forwarded as given. The wrapper does not clamp the volume or
     * store anything itself, and the boolean result is TvAudioManager's.
     */
    public boolean setEarPhoneVolume(int volume, boolean isSaveDB) {
        return mTvAudioMgr.setEarPhoneVolume(volume, isSaveDB);
    }

    /**
     * Getters in this group return TvAudioManager's value with no caching, so each call asks the
     * manager again. A value set through another path shows up on the next read.
     */
    public int getEarPhoneVolume() {
        int iRet = mTvAudioMgr.getEarPhoneVolume();
        return iRet;
    }

    /**
     * Returns nothing, unlike setEarPhoneVolume, so callers get no success flag from this path and
     * no save-to-database option.
     */
    public void setSpeakerVolume(int volume) {
        mTvAudioMgr.setSpeakerVolume(volume);
    }

    public int getSpeakerVolume() {
        int iRet = mTvAudioMgr.getSpeakerVolume();
        return iRet;
    }

    /**
     * Balance, sound mode, surround, the AVC flag, the equalizer bands, treble and bass all report
     * success only through TvAudioManager's boolean. No exception is declared or converted on this
     * path.
     */
    public boolean setBalance(int balance) {
        return mTvAudioMgr.setBalance(balance);
    }

    public int getBalance() {
        return mTvAudioMgr.getBalance();
    }

    /**
     * The int is forwarded without being checked against ON_OFF_TYPE_OFF or ON_OFF_TYPE_ON.
     * getAudioPowerOnOffMusic reads back TvAudioManager's value unchanged.
     */
    public boolean setAudioPowerOnOffMusic(int iOnOffType) {
        return mTvAudioMgr.setAudioPowerOnOffMusic(iOnOffType);
    }

    public int getAudioPowerOnOffMusic() {
        int iRet = mTvAudioMgr.getAudioPowerOnOffMusic();
        return iRet;
    }

    public boolean setAudioWallmusic(int iOnOffType) {
        return mTvAudioMgr.setAudioWallmusic(iOnOffType);
    }

    public int getAudioWallmusic() {
        int iRet = mTvAudioMgr.getAudioWallmusic();
        return iRet;
    }

    /**
     * iSoundMode goes through without a check against the SOUND_MODE_* span of 0 to 6.
     */
    public boolean setAudioSoundMode(int iSoundMode) {
        return mTvAudioMgr.setAudioSoundMode(iSoundMode);
    }

    public int getAudioSoundMode() {
        return mTvAudioMgr.getAudioSoundMode();
    }

    public int getAudioSurroundMode() {
        return mTvAudioMgr.getAudioSurroundMode();
    }

    /**
     * iSrMode is passed on unchanged. SURROUND_MODE_OFF and SURROUND_MODE_ON are 0 and 1, but this
     * method does not check for them.
     */
    public boolean setAudioSurroundMode(int iSrMode) {
        return mTvAudioMgr.setAudioSurroundMode(iSrMode);
    }

    public boolean setAvcMode(boolean bAvcMode) {
        return mTvAudioMgr.setAvcMode(bAvcMode);
    }

    public boolean getAvcMode() {
        return mTvAudioMgr.getAvcMode();
    }

    /**
     * Speaker and SPDIF delays are set by separate calls that return nothing. setAudioOutput also
     * carries both delay times, but it sends them through the API manager as one
     * AudioOutParameter.
     */
    public void setSoundSpeakerDelay(int iSpeakerDelay) {
        mTvAudioMgr.setSoundSpeakerDelay(iSpeakerDelay);
    }

    public int getSoundSpeakerDelay() {
        int iRet = mTvAudioMgr.getSoundSpeakerDelay();
        return iRet;
    }

    public void setSoundSpdifDelay(int iSpdifDelay) {
        mTvAudioMgr.setSoundSpdifDelay(iSpdifDelay);
    }

    public int getSoundSpdifDelay() {
        int iRet = mTvAudioMgr.getSoundSpdifDelay();
        return iRet;
    }

    /**
     * Five fixed-band setters follow, each forwarding one level. The band is chosen by which
     * method is called, not by an argument. setBasicSoundEffect sends five eqLevel entries at once
     * through the API manager.
     */
    public boolean setEqBand120(int eqValue) {
        return mTvAudioMgr.setEqBand120(eqValue);
    }

    public int getEqBand120() {
        int iRet = mTvAudioMgr.getEqBand120();
        return iRet;
    }

    public boolean setEqBand500(int eqValue) {
        return mTvAudioMgr.setEqBand500(eqValue);
    }

    public int getEqBand500() {
        int iRet = mTvAudioMgr.getEqBand500();
        return iRet;
    }

    public boolean setEqBand1500(int eqValue) {
        return mTvAudioMgr.setEqBand1500(eqValue);
    }

    public int getEqBand1500() {
        int iRet = mTvAudioMgr.getEqBand1500();
        return iRet;
    }

    public boolean setEqBand5k(int eqValue) {
        return mTvAudioMgr.setEqBand5k(eqValue);
    }

    public int getEqBand5k() {
        int iRet = mTvAudioMgr.getEqBand5k();
        return iRet;
    }

    public boolean setEqBand10k(int eqValue) {
        return mTvAudioMgr.setEqBand10k(eqValue);
    }

    public int getEqBand10k() {
        int iRet = mTvAudioMgr.getEqBand10k();
        return iRet;
    }

    /**
     * Treble and bass go through TvAudioManager here. setBasicSoundEffect sets fields with the
     * same names on DtvSoundEffect through the API manager, which is a separate route.
     */
    public boolean setTreble(int treble) {
        return mTvAudioMgr.setTreble(treble);
    }

    public int getTreble() {
        return mTvAudioMgr.getTreble();
    }

    public boolean setBass(int bass) {
        return mTvAudioMgr.setBass(bass);
    }

    public int getBass() {
        return mTvAudioMgr.getBass();
    }

    public boolean setAudioSeparateHear(int iSeparateHear) {
        return mTvAudioMgr.setAudioSeparateHear(iSeparateHear);
    }

    /**
     * The zero start value is always overwritten by the call, so the result is exactly
     * TvAudioManager's value. The true bass, bass switch and bass volume getters below follow the
     * same pattern.
     */
    public int getAudioSeparateHear() {
        int iSeparateHear = 0;
        iSeparateHear = mTvAudioMgr.getAudioSeparateHear();
        return iSeparateHear;
    }

    public boolean setAudioTrueBass(int iTrueBass) {
        return mTvAudioMgr.setAudioTrueBass(iTrueBass);
    }

    public int getAudioTrueBass() {
        int iTrueBass = 0;
        iTrueBass = mTvAudioMgr.getAudioTrueBass();
        return iTrueBass;
    }

    public boolean setAudioBassSwitch(int iBassSwitch) {
        return mTvAudioMgr.setAudioBassSwitch(iBassSwitch);
    }

    public int getAudioBassSwitch() {
        int iBassSwitch = 0;
        iBassSwitch = mTvAudioMgr.getAudioBassSwitch();
        return iBassSwitch;
    }

    public boolean setBassVolume(int volume) {
        return mTvAudioMgr.setBassVolume(volume);
    }

    public int getBassVolume() {
        int iBassVolume = 0;
        iBassVolume = mTvAudioMgr.getBassVolume();
        return iBassVolume;
    }

    /**
     * iSpdifOutMode is passed through unchanged. setDigitalOut sets a SPDIF type through the API
     * manager using a CtvEnumSpdifType instead of an int.
     */
    public boolean setAudioSpdifOutMode(int iSpdifOutMode) {
        return mTvAudioMgr.setAudioSpdifOutMode(iSpdifOutMode);
    }

    public int getAudioSpdifOutMode() {
        return mTvAudioMgr.getAudioSpdifOutMode();
    }

    /**
     * Takes an int and returns nothing. setDtvOutputMode is the enum route; it maps
     * CtvEnumDtvSoundMode by position and converts API exceptions.
     */
    public void setAudioDtvOutputMode(int iDtvOutputMode) {
        mTvAudioMgr.setAudioDtvOutputMode(iDtvOutputMode);
    }

    public int getAudioDtvOutputMode() {
        return mTvAudioMgr.getAudioDtvOutputMode();
    }

    /**
     * The enable flag and the absolute volume are separate calls. Setting one does not touch the
     * other in this wrapper.
     */
    public void setADEnable(boolean enable) {
        mTvAudioMgr.setADEnable(enable);
    }

    public boolean getADEnable() {
        boolean bRet = mTvAudioMgr.getADEnable();
        return bRet;
    }

    public void setADAbsoluteVolume(int volume) {
        mTvAudioMgr.setADAbsoluteVolume(volume);
    }

    public int getADAbsoluteVolume() {
        int volume = mTvAudioMgr.getADAbsoluteVolume();
        return volume;
    }

    /**
     * Returns TvAudioManager's int as is. The overload that takes CtvEnumAuidoCaptureDeviceType
     * and CtvEnumAuidoCaptureSource goes to the API manager and returns a checked
     * CtvEnumAudioReturn instead.
     */
    public int setAudioCaptureSource(int iAudioCaptureDeviceType, int iAudioCaptureSource) {
        return mTvAudioMgr.setAudioCaptureSource(iAudioCaptureDeviceType, iAudioCaptureSource);
    }

    public void enableSRS(boolean isEnable) {
        mTvAudioMgr.enableSRS(isEnable);
    }

    public boolean isSRSEnable() {
        boolean bRet;
        bRet = mTvAudioMgr.isSRSEnable();
        return bRet;
    }

    /**
     * setHOHStatus sets the state directly through TvAudioManager. setAutoHOHEnable, further down,
     * is a separate call on the API manager.
     */
    public void setHOHStatus(boolean state) {
        mTvAudioMgr.setHOHStatus(state);
    }

    public boolean getHOHStatus() {
        boolean bStatus = mTvAudioMgr.getHOHStatus();
        return bStatus;
    }

    /**
     * getHDMITx_HDByPass and isSupportHDMITx_HDByPassMode are separate queries on TvAudioManager.
     * getHDMITx_HDBypass_Capability asks the API manager and converts its exceptions.
     */
    public void setHDMITx_HDByPass(boolean bEnable) {
        mTvAudioMgr.setHDMITx_HDByPass(bEnable);
    }

    public boolean getHDMITx_HDByPass() {
        boolean bRet = mTvAudioMgr.getHDMITx_HDByPass();
        return bRet;
    }

    public boolean isSupportHDMITx_HDByPassMode() {
        boolean bRet = mTvAudioMgr.isSupportHDMITx_HDByPassMode();
        return bRet;
    }

    /**
     * Int mute path: muteType is forwarded and the int result returned as given. disableMute and
     * enableMute below take CtvMuteType.CtvEnumMuteType and map their results to
     * CtvEnumAudioReturn.
     */
    public int disableAudioMute(int muteType) {
        return mTvAudioMgr.disableAudioMute(muteType);
    }

    public int enableAudioMute(int muteType) {
        return mTvAudioMgr.enableAudioMute(muteType);
    }

    /**
     * Set input source to specified player.
     * 
     * @param eSource input source kind
     * @param eAudioProcessor audio processor
     */
    public int setAudioSource(CtvEnumInputSource eSource,
            CtvEnumAudioProcessorType eAudioProcessor) {
        // Both arguments are mapped by position, so the constant at ordinal n of each wrapper enum
        // becomes the constant at ordinal n of the API enum. The paired enums must therefore list
        // their constants in the same order. An ordinal past the API enum's end raises
        // ArrayIndexOutOfBoundsException, and a null argument fails at ordinal(); neither is
        // wrapped.
        return mTvApiAudioMgr.setAudioSource(TvOsType.EnumInputSource.values()[eSource.ordinal()],
                EnumAudioProcessorType.values()[eAudioProcessor.ordinal()]);
    }

    /**
     * set basic sound effect.
     * 
     * @param eColorTemp_type
     * @return audio return value
     */
    public CtvEnumAudioReturn setBasicSoundEffect(CtvEnumSoundEffectType eColorTemp_type,
            CtvDtvSoundEffect color_value) throws CtvCommonException {
        EnumAudioReturn iReturn;
        // This mapping runs before the try, so an ordinal outside EnumSoundEffectType escapes as a
        // runtime exception instead of becoming a CtvCommonException.
        EnumSoundEffectType ectype = EnumSoundEffectType.values()[eColorTemp_type.ordinal()];
        // A fresh API object is filled field by field from color_value before the call. Any field
        // not listed below is not carried over.
        DtvSoundEffect dtvsoundEffect = new DtvSoundEffect(); // API Class

        dtvsoundEffect.preScale = color_value.preScale;
        dtvsoundEffect.treble = color_value.treble;
        dtvsoundEffect.bass = color_value.bass;
        dtvsoundEffect.balance = color_value.balance;
        dtvsoundEffect.eqBandNumber = color_value.eqBandNumber;
        dtvsoundEffect.peqBandNumber = color_value.peqBandNumber;
        dtvsoundEffect.avcThreshold = color_value.avcThreshold;
        dtvsoundEffect.avcAttachTime = color_value.avcAttachTime;
        dtvsoundEffect.avcReleaseTime = color_value.avcReleaseTime;
        dtvsoundEffect.surroundXaValue = color_value.surroundXaValue;
        dtvsoundEffect.surroundXbValue = color_value.surroundXbValue;
        dtvsoundEffect.surroundXkValue = color_value.surroundXkValue;
        dtvsoundEffect.soundDrcThreshold = color_value.soundDrcThreshold;
        dtvsoundEffect.noiseReductionThreshold = color_value.noiseReductionThreshold;
        dtvsoundEffect.echoTime = color_value.echoTime;
        // Copies only eqLevel for positions 0 to 4. Both soundParameterEqs arrays must hold at
        // least five non-null elements, or an exception is thrown before the API is called.
        // eqBandNumber is copied above but does not bound this loop.
        for (int i = 0; i < 5; i++) {
            dtvsoundEffect.soundParameterEqs[i].eqLevel = color_value.soundParameterEqs[i].eqLevel;

        }
        // Same five-position copy for peqGain, peqGc and peqQvalue. peqBandNumber does not bound
        // this loop either, so both soundParameterPeqs arrays need five non-null elements.
        for (int i = 0; i < 5; i++) {
            dtvsoundEffect.soundParameterPeqs[i].peqGain = color_value.soundParameterPeqs[i].peqGain;
            dtvsoundEffect.soundParameterPeqs[i].peqGc = color_value.soundParameterPeqs[i].peqGc;
            dtvsoundEffect.soundParameterPeqs[i].peqQvalue = color_value.soundParameterPeqs[i].peqQvalue;
        }
        try {
            iReturn = mTvApiAudioMgr.setBasicSoundEffect(ectype, dtvsoundEffect);
            int ics = iReturn.ordinal();
            // The result is accepted only if its position lies between E_RETURN_NOTOK and
            // E_RETURN_UNSUPPORT inclusive. The CtvEnumAudioReturn at that same position is then
            // returned. For example, if those two sat at positions 0 and 2, an API result at
            // position 1 would map to the wrapper's position 1, while one at position 3 would be
            // rejected.
            if (ics >= CtvEnumAudioReturn.E_RETURN_NOTOK.ordinal()
                    && ics <= CtvEnumAudioReturn.E_RETURN_UNSUPPORT.ordinal()) {
                return CtvEnumAudioReturn.values()[ics];
            } else {
                // Thrown only so the catch below converts it. Callers never see this
                // TvCommonException or its message.
                throw new TvCommonException("setBasicSoundEffect failed");
            }
        } catch (TvCommonException e) {
            // The new exception is built from the fixed text alone, without the caught exception
            // as its cause. Every catch block in this class uses this same text, so callers cannot
            // tell from the message which call failed.
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * disable Mute.
     * 
     * @param eMuteType
     * @return audio return value
     */
    public CtvEnumAudioReturn disableMute(CtvMuteType.CtvEnumMuteType eMuteType)
            throws CtvCommonException {
        EnumAudioReturn iReturn;
        // The mute type is mapped by position before the try. A mismatch between
        // CtvMuteType.CtvEnumMuteType and MuteType.EnumMuteType raises an unwrapped runtime
        // exception before the API is reached.
        MuteType.EnumMuteType emutetype = MuteType.EnumMuteType.values()[eMuteType.ordinal()];
        try {
            iReturn = mTvApiAudioMgr.disableMute(emutetype);
            int ics = iReturn.ordinal();
            if (ics >= CtvEnumAudioReturn.E_RETURN_NOTOK.ordinal()
                    && ics <= CtvEnumAudioReturn.E_RETURN_UNSUPPORT.ordinal()) {
                return CtvEnumAudioReturn.values()[ics];
            } else {
                throw new TvCommonException("native_disableMute failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * enable Advanced Sound Effect.
     * 
     * @param eAdvancedSoundType
     * @param eAtvAudioMode_type
     * @return audio return value
     */
    public CtvEnumAudioReturn enableAdvancedSoundEffect(
            CtvEnumAdvancedSoundType eAdvancedSoundType,
            CtvEnumAdvancedSoundSubProcessType eAtvAudioMode_type) throws CtvCommonException {
        EnumAudioReturn iReturn;
        EnumAdvancedSoundType eType = EnumAdvancedSoundType.values()[eAdvancedSoundType.ordinal()];
        // Both the sound type and the sub-process type are converted before the try. Either
        // ordinal falling outside its API enum ends the call with a runtime exception before
        // enableAdvancedSoundEffect runs.
        EnumAdvancedSoundSubProcessType eAsub = EnumAdvancedSoundSubProcessType.values()[eAtvAudioMode_type
                .ordinal()];

        try {
            iReturn = mTvApiAudioMgr.enableAdvancedSoundEffect(eType, eAsub);
            int ics = iReturn.ordinal();
            if (ics >= CtvEnumAudioReturn.E_RETURN_NOTOK.ordinal()
                    && ics <= CtvEnumAudioReturn.E_RETURN_UNSUPPORT.ordinal()) {
                return CtvEnumAudioReturn.values()[ics];
            } else {
                throw new TvCommonException("native_enableAdvancedSoundEffect failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * enableBasicSoundEffect.
     * 
     * @param eSoundEffectType
     * @param isEnable
     * @return audio return value
     */
    public CtvEnumAudioReturn enableBasicSoundEffect(CtvEnumSoundEffectType eSoundEffectType,
            boolean isEnable) throws CtvCommonException {
        EnumAudioReturn iReturn;
        EnumSoundEffectType eSe;
        // isEnable goes to the API unchanged, so this one method both switches the chosen effect
        // on and switches it off.
        eSe = EnumSoundEffectType.values()[eSoundEffectType.ordinal()];

        try {
            iReturn = mTvApiAudioMgr.enableBasicSoundEffect(eSe, isEnable);
            int ics = iReturn.ordinal();
            if (ics >= CtvEnumAudioReturn.E_RETURN_NOTOK.ordinal()
                    && ics <= CtvEnumAudioReturn.E_RETURN_UNSUPPORT.ordinal()) {
                return CtvEnumAudioReturn.values()[ics];
            } else {
                throw new TvCommonException("native_checkAtvSoundSystem failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * enable Mute.
     * 
     * @param eMuteType
     * @return audio return value
     */
    public CtvEnumAudioReturn enableMute(CtvMuteType.CtvEnumMuteType eMuteType)
            throws CtvCommonException {
        EnumAudioReturn iReturn;
        // Mirror of disableMute. Enabling and disabling use the same position mapping, so a given
        // wrapper constant selects the same API mute type in both directions.
        MuteType.EnumMuteType etype = MuteType.EnumMuteType.values()[eMuteType.ordinal()];
        try {
            iReturn = mTvApiAudioMgr.enableMute(etype);
            int ics = iReturn.ordinal();
            if (ics >= CtvEnumAudioReturn.E_RETURN_NOTOK.ordinal()
                    && ics <= CtvEnumAudioReturn.E_RETURN_UNSUPPORT.ordinal()) {
                return CtvEnumAudioReturn.values()[ics];
            } else {
                throw new TvCommonException("enableMute failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * execute AmplifierExtendedCommand.
     * 
     * @param u16CommandType
     * @param u16Parameter1
     * @param u16Parameter2
     * @param pau8Data
     */
    public short executeAmplifierExtendedCommand(short u16CommandType, int u16Parameter1,
            int u16Parameter2, int[] pau8Data) throws CtvCommonException {
        try {
            // Arguments and the short result pass through untouched. pau8Data is handed over as
            // the same array reference, so any writes the API makes to its elements are visible to
            // the caller afterwards.
            return mTvApiAudioMgr.executeAmplifierExtendedCommand(u16CommandType, u16Parameter1,
                    u16Parameter2, pau8Data);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public void setInputSource(CtvEnumInputSource source) throws CtvCommonException {
        try {
            // The position mapping sits inside the try, but only TvCommonException is caught. An
            // out-of-range ordinal still escapes as ArrayIndexOutOfBoundsException.
            mTvApiAudioMgr.setInputSource(TvOsType.EnumInputSource.values()[source.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * get current audio input source.
     * 
     * @return input source
     */
    public CtvEnumInputSource getInputSource() throws CtvCommonException {
        int iReturn;
        TvOsType.EnumInputSource source;
        try {
            source = mTvApiAudioMgr.getInputSource();
            iReturn = source.ordinal();
            // Accepted positions are the contiguous run from E_INPUT_SOURCE_VGA to
            // E_INPUT_SOURCE_NONE, plus E_INPUT_SOURCE_VGA2 and E_INPUT_SOURCE_VGA3, each tested
            // on its own wherever it sits. Any other position is rejected and ends as a
            // CtvCommonException.
            if ((iReturn >= CtvEnumInputSource.E_INPUT_SOURCE_VGA.ordinal() && iReturn <= CtvEnumInputSource.E_INPUT_SOURCE_NONE
                    .ordinal()) || (iReturn == CtvEnumInputSource.E_INPUT_SOURCE_VGA2.ordinal())
                    || (iReturn == CtvEnumInputSource.E_INPUT_SOURCE_VGA3.ordinal())) {
                // The accepted API position is reused as an index into CtvEnumInputSource, so the
                // wrapper and API enums must agree at every accepted position.
                return CtvEnumInputSource.values()[iReturn];
            } else {
                throw new TvCommonException("getInputSource failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * get Advanced Sound Effect.
     * 
     * @param eType
     */
    public int getAdvancedSoundEffect(CtvEnumAdvancedSoundParameterType eType)
            throws CtvCommonException {
        // Returns the API int directly with no range check. Only API exceptions are converted, and
        // the parameter type is mapped outside the try.
        EnumAdvancedSoundParameterType et = EnumAdvancedSoundParameterType.values()[eType.ordinal()];
        try {
            return mTvApiAudioMgr.getAdvancedSoundEffect(et);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * get Atv Info.
     * 
     * @return atv info type
     */
    public CtvEnumAtvInfoType getAtvInfo() throws CtvCommonException {
        int iReturn;
        try {
            EnumAtvInfoType eAim = mTvApiAudioMgr.getAtvInfo();
            iReturn = eAim.ordinal();
            // The lower and upper bounds are the same constant, so only an API result at
            // E_ATV_HIDEV_INFO's position passes. Any other EnumAtvInfoType value returned by the
            // API ends as a CtvCommonException.
            if (iReturn >= CtvEnumAtvInfoType.E_ATV_HIDEV_INFO.ordinal()
                    && iReturn <= CtvEnumAtvInfoType.E_ATV_HIDEV_INFO.ordinal()) {
                return CtvEnumAtvInfoType.values()[iReturn];
            } else {
                throw new TvCommonException("native_getAtvInfo failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * get Atv MtsMode.
     * 
     * @return atv audio mode
     */
    public CtvEnumAtvAudioModeType getAtvMtsMode() throws CtvCommonException {
        int iReturn;
        try {
            EnumAtvAudioModeType atMode = mTvApiAudioMgr.getAtvMtsMode();
            iReturn = atMode.ordinal();
            // The span includes E_ATV_AUDIOMODE_INVALID and E_ATV_AUDIOMODE_NUM themselves. Both
            // end values are therefore returned as results rather than rejected.
            if (iReturn >= CtvEnumAtvAudioModeType.E_ATV_AUDIOMODE_INVALID.ordinal()
                    && iReturn <= CtvEnumAtvAudioModeType.E_ATV_AUDIOMODE_NUM.ordinal()) {
                return CtvEnumAtvAudioModeType.values()[iReturn];
            } else {
                throw new TvCommonException("native_getAtvMtsMode failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * get Atv SoundMode.
     * 
     * @return atv audio mode
     */
    public CtvEnumAtvAudioModeType getAtvSoundMode() throws CtvCommonException {
        int iReturn;
        try {
            EnumAtvAudioModeType atMode = mTvApiAudioMgr.getAtvSoundMode();
            iReturn = atMode.ordinal();
            // Same inclusive span and position mapping as getAtvMtsMode. The two methods differ
            // only in which API getter supplies the mode.
            if (iReturn >= CtvEnumAtvAudioModeType.E_ATV_AUDIOMODE_INVALID.ordinal()
                    && iReturn <= CtvEnumAtvAudioModeType.E_ATV_AUDIOMODE_NUM.ordinal()) {
                return CtvEnumAtvAudioModeType.values()[iReturn];
            } else {
                throw new TvCommonException("native_getAtvSoundMode failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Check current Atv sound system.
     * 
     * @return error code
     * @throws CtvCommonException exception
     */
    public CtvEnumAudioReturn checkAtvSoundSystem() throws CtvCommonException {
        int iReturn;
        try {
            // Takes no argument. The API call's own EnumAudioReturn is the outcome of the check,
            // mapped by position just like the setters' results.
            EnumAudioReturn eReturn = mTvApiAudioMgr.checkAtvSoundSystem();
            iReturn = eReturn.ordinal();
            if (iReturn >= CtvEnumAudioReturn.E_RETURN_NOTOK.ordinal()
                    && iReturn <= CtvEnumAudioReturn.E_RETURN_UNSUPPORT.ordinal()) {
                return CtvEnumAudioReturn.values()[iReturn];
            } else {
                throw new TvCommonException("native_checkAtvSoundSystem failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Unlike most API-backed methods here, this one has no try block and returns the short result
     * unconverted. enableKtvMixModeMute below has the same shape.
     */
    public short disableKtvMixModeMute(CtvEnumKtvMixVolumeType eVolumeType) {
        EnumKtvMixVolumeType eKtvMix = EnumKtvMixVolumeType.values()[eVolumeType.ordinal()];

        return mTvApiAudioMgr.disableKtvMixModeMute(eKtvMix);
    }

    public short enableKtvMixModeMute(CtvEnumKtvMixVolumeType eVolumeType) {
        EnumKtvMixVolumeType eKtvMix = EnumKtvMixVolumeType.values()[eVolumeType.ordinal()];

        return mTvApiAudioMgr.enableKtvMixModeMute(eKtvMix);
    }

    /**
     * Forwards the flag directly, with no try block and no result.
     */
    public void setAutoHOHEnable(boolean autoHoh) {
        mTvApiAudioMgr.setAutoHOHEnable(autoHoh);
    }

    /**
     * Only the exception is translated; debugFlag goes through unchanged.
     */
    public void setDebugMode(boolean debugFlag) throws CtvCommonException {
        try {
            mTvApiAudioMgr.setDebugMode(debugFlag);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * get AudioVolume.
     * 
     * @param eVolumeType
     */
    public byte getAudioVolume(CtvEnumAudioVolumeSourceType eVolumeType) throws CtvCommonException {
        // Returns a byte straight from the API. Java bytes are signed, so a caller that widens it
        // to int gets a negative number whenever the top bit is set; for example, a stored 200
        // reads back as -56 unless masked with 0xFF.
        EnumAudioVolumeSourceType eav = EnumAudioVolumeSourceType.values()[eVolumeType.ordinal()];

        try {
            return mTvApiAudioMgr.getAudioVolume(eav);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * set AudioVolume.
     * 
     * @param eVolumeType
     * @param volume
     */
    public void setAudioVolume(CtvEnumAudioVolumeSourceType eVolumeType, byte volume)
            throws CtvCommonException {
        EnumAudioVolumeSourceType eav = EnumAudioVolumeSourceType.values()[eVolumeType.ordinal()];

        try {
            // volume is a byte, so callers must narrow any int before calling. The wrapper adds no
            // range check, and eVolumeType is mapped outside the try.
            mTvApiAudioMgr.setAudioVolume(eav, volume);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * get AutoVolume.
     * 
     */
    public boolean getAutoVolume() throws CtvCommonException {
        try {
            // Reads the flag that setAutoVolume writes. Both go to the API manager and convert its
            // exceptions.
            return mTvApiAudioMgr.getAutoVolume();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean getHDMITx_HDBypass_Capability() throws CtvCommonException {
        try {
            return mTvApiAudioMgr.getHDMITx_HDBypass_Capability();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Get current Atv sound system.
     * 
     * @return current Atv system standard
     * @throws CtvCommonException exception
     */
    public CtvAtvSystemStandard.CtvEnumAtvSystemStandard getAtvSoundSystem()
            throws CtvCommonException {
        int iReturn;
        try {
            AtvSystemStandard.EnumAtvSystemStandard eReturn = mTvApiAudioMgr.getAtvSoundSystem();
            iReturn = eReturn.ordinal();
            // The bounds are read with getValue(), while the tested number is an API ordinal and
            // the result is chosen by ordinal. The span therefore matches only while E_BG and
            // E_NUM each have a getValue() equal to their position.
            if (iReturn >= CtvAtvSystemStandard.CtvEnumAtvSystemStandard.E_BG.getValue()
                    && iReturn <= CtvAtvSystemStandard.CtvEnumAtvSystemStandard.E_NUM.getValue()) {
                return CtvAtvSystemStandard.CtvEnumAtvSystemStandard.values()[iReturn];
            } else {
                throw new TvCommonException("getAtvSoundSystem failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * get AudioSecondaryLanguage.
     * 
     */
    public int getAudioSecondaryLanguage() {
        // The API returns an Object. An Integer is unboxed and returned. Anything else is cast to
        // TvOsType.EnumLanguage, and indexing values() by its ordinal then taking ordinal() again
        // yields the same number, so the result is the language's position. An object of any other
        // type fails the cast with ClassCastException.
        Object obj = mTvApiAudioMgr.getAudioSecondaryLanguage();
        if (obj instanceof Integer) {
            return (Integer) obj;
        } else {
            return TvOsType.EnumLanguage.values()[((TvOsType.EnumLanguage) obj).ordinal()].ordinal();
        }
    }

    /**
     * getAudioPrimaryLanguage.
     * 
     */
    public int getAudioPrimaryLanguage() {
        // Same Integer-or-EnumLanguage handling as getAudioSecondaryLanguage, so both return a
        // language as a plain int. setAudioPrimaryLanguage likewise takes an int.
        Object obj = mTvApiAudioMgr.getAudioPrimaryLanguage();
        if (obj instanceof Integer) {
            return (Integer) obj;
        } else {
            return TvOsType.EnumLanguage.values()[((TvOsType.EnumLanguage) obj).ordinal()].ordinal();
        }
    }

    /**
     * get DtvOutputMode.
     * 
     */
    public CtvEnumDtvSoundMode getDtvOutputMode() throws CtvCommonException {
        int iReturn;
        try {
            EnumDtvSoundMode eReturn = mTvApiAudioMgr.getDtvOutputMode();
            iReturn = eReturn.ordinal();

            // Accepts positions from E_STEREO through E_NUM inclusive and returns the
            // CtvEnumDtvSoundMode at the same position. setDtvOutputMode maps the other way by the
            // same ordinals.
            if (iReturn >= CtvEnumDtvSoundMode.E_STEREO.ordinal()
                    && iReturn <= CtvEnumDtvSoundMode.E_NUM.ordinal()) {
                return CtvEnumDtvSoundMode.values()[iReturn];
            } else {
                throw new TvCommonException("getDtvOutputMode failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * get SoundParameter.
     * 
     * @param soundParam
     * @param parameterIndex
     */
    public int getSoundParameter(CtvEnumSoundSetParamType soundParam, int parameterIndex) {
        int iReturn;
        // The parameter type is mapped by position. parameterIndex and the int result pass through
        // with no try block and no range check.
        EnumSoundSetParamType eReturn = EnumSoundSetParamType.values()[soundParam.ordinal()];
        iReturn = mTvApiAudioMgr.getSoundParameter(eReturn, parameterIndex);
        return iReturn;
    }

    /**
     * set SoundParameter.
     * 
     * @param soundParam
     * @param parameterIndex
     * @param parameterValue
     */
    public short setSoundParameter(CtvEnumSoundSetParamType soundParam, int parameterIndex,
            int parameterValue) {
        EnumSoundSetParamType eReturn = EnumSoundSetParamType.values()[soundParam.ordinal()];
        // Returns the API's short unchanged, with no conversion to CtvEnumAudioReturn and no
        // exception handling.
        short iReturn = mTvApiAudioMgr.setSoundParameter(eReturn, parameterIndex, parameterValue);
        return iReturn;
    }

    /**
     * set ATVSoundSystem.
     * 
     * @param st
     * @return true is succeed,other is failed
     */
    public boolean setAtvSoundSystem(CtvAtvSystemStandard.CtvEnumAtvSystemStandard st)
            throws CtvCommonException {
        AtvSystemStandard.EnumAtvSystemStandard est = AtvSystemStandard.EnumAtvSystemStandard
                .values()[st.ordinal()];
        try {
            // st is converted by ordinal before the try. The returned boolean is the API's own,
            // and only TvCommonException is translated.
            return mTvApiAudioMgr.setAtvSoundSystem(est);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * set AudioOutput.
     * 
     * @param audioOutType
     * @param audioOutParameter
     * @return audio return value
     */
    public CtvEnumAudioReturn setAudioOutput(EnumAudioOutType audioOutType,
            CtvAudioOutParameter audioOutParameter) throws CtvCommonException {
        int iReturn;
        EnumSpdifType speaker, spdif;
        EnumAudioReturn eReturn;
        // audioOutType is already the API enum, so looking up values() at its own ordinal returns
        // the same constant. A null audioOutType fails here before any copying.
        EnumAudioOutType eAudioOutType = EnumAudioOutType.values()[audioOutType.ordinal()];

        AudioOutParameter audioOutParam = new AudioOutParameter();

        // Only the two delay times and the two SPDIF modes are carried into the fresh API
        // parameter object.
        audioOutParam.speakerDelayTime = audioOutParameter.speakerDelayTime;
        audioOutParam.spdifDelayTime = audioOutParameter.spdifDelayTime;
        try {
            // The getspdifOutModeInUi value is read through a getter that can throw
            // TvCommonException, so it has its own try. It is mapped by position into speaker and
            // later set as the UI mode.
            speaker = EnumSpdifType.values()[audioOutParameter.getspdifOutModeInUi().ordinal()];
        } catch (TvCommonException e1) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
        try {
            // The getspidfOutModActive value is handled the same way. A failure in either getter
            // ends the call before the API is reached.
            spdif = EnumSpdifType.values()[audioOutParameter.getspidfOutModActive().ordinal()];
        } catch (TvCommonException e1) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
        // The setters run only after both reads succeed, so a half-filled AudioOutParameter never
        // reaches the API.
        audioOutParam.setspdifOutModeInUi(speaker);
        audioOutParam.setspidfOutModActive(spdif);

        try {
            eReturn = mTvApiAudioMgr.setAudioOutput(eAudioOutType, audioOutParam);
            iReturn = eReturn.ordinal();
            if (iReturn >= CtvEnumAudioReturn.E_RETURN_NOTOK.ordinal()
                    && iReturn <= CtvEnumAudioReturn.E_RETURN_UNSUPPORT.ordinal()) {
                return CtvEnumAudioReturn.values()[iReturn];
            } else {
                throw new TvCommonException("setAudioOutput failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * set Audio Primary Language.
     * 
     */
    public void setAudioPrimaryLanguage(int language) {
        // No conversion or exception handling: the int goes straight to the API.
        // setAudioSecondaryLanguage below does the same.
        mTvApiAudioMgr.setAudioPrimaryLanguage(language);
    }

    /**
     * set AudioSecondaryLanguage.
     * 
     */
    public void setAudioSecondaryLanguage(int language) {
        mTvApiAudioMgr.setAudioSecondaryLanguage(language);
    }

    /**
     * set AutoVolume.
     * 
     */
    public void setAutoVolume(boolean enable) throws CtvCommonException {
        try {
            mTvApiAudioMgr.setAutoVolume(enable);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * set common AudioInfo.
     * 
     */
    public boolean setCommonAudioInfo(CtvAudioCommonInfoType.CtvEnumAudioCommonInfoType type,
            int para1, int para2) {
        // The info type is mapped by position. para1 and para2 are forwarded without
        // interpretation, and the boolean result is returned without a try block.
        AudioCommonInfoType.EnumAudioCommonInfoType eCommonType = AudioCommonInfoType.EnumAudioCommonInfoType
                .values()[type.ordinal()];
        return mTvApiAudioMgr.setCommonAudioInfo(eCommonType, para1, para2);
    }

    /**
     * set DigitalOut.
     * 
     */
    public void setDigitalOut(CtvEnumSpdifType eSpdifType) {
        try {
            // The conversion sits inside the try, yet an out-of-range ordinal raises
            // ArrayIndexOutOfBoundsException, which the catch does not handle.
            EnumSpdifType type = EnumSpdifType.values()[eSpdifType.ordinal()];
            mTvApiAudioMgr.setDigitalOut(type);
        } catch (TvCommonException e) {
            // rethrow always throws, so the outer throw never runs. It only lets the compiler
            // treat the statement as ending the method. The CtvCommonException still leaves this
            // method even though its signature declares no exception, so callers must catch it
            // without the compiler prompting them.
            throw rethrow(new CtvCommonException("CtvCommonException happened in com.elsania.tv"));
        }
    }

    /**
     * set DtvOutputMode.
     * 
     * @param dtvSoundMode
     */
    public void setDtvOutputMode(CtvEnumDtvSoundMode dtvSoundMode) throws CtvCommonException {
        // The mode is converted outside the try. Only the API call's exception is translated.
        EnumDtvSoundMode mode = EnumDtvSoundMode.values()[dtvSoundMode.ordinal()];
        try {
            mTvApiAudioMgr.setDtvOutputMode(mode);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * set EnumSoundHidevMode.
     * 
     * @param enInfoType
     * @param enSet
     * @return audio return value
     */
    public CtvEnumAudioReturn setAtvInfo(CtvEnumAtvInfoType enInfoType,
            CtvEnumSoundHidevMode enSet) throws CtvCommonException {
        int iReturn;
        // Both enums are mapped by position before the try. The result then goes through the same
        // E_RETURN_NOTOK to E_RETURN_UNSUPPORT check as the other CtvEnumAudioReturn methods.
        EnumSoundHidevMode eSoundHidev = EnumSoundHidevMode.values()[enSet.ordinal()];
        EnumAtvInfoType eAtv = EnumAtvInfoType.values()[enInfoType.ordinal()];

        try {
            EnumAudioReturn eReturn = mTvApiAudioMgr.setAtvInfo(eAtv, eSoundHidev);
            iReturn = eReturn.ordinal();
            if (iReturn >= CtvEnumAudioReturn.E_RETURN_NOTOK.ordinal()
                    && iReturn <= CtvEnumAudioReturn.E_RETURN_UNSUPPORT.ordinal()) {
                return CtvEnumAudioReturn.values()[iReturn];
            } else {
                throw new TvCommonException("native_setAtvInfo failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * set EnumAtvAudioModeType.
     * 
     * @param eAtvMode
     * @return audio return value
     */
    public CtvEnumAudioReturn setAtvMtsMode(CtvEnumAtvAudioModeType eAtvMode)
            throws CtvCommonException {
        int iReturn;
        // Sets a specific mode. setToNextAtvMtsMode below takes no mode argument and checks its
        // result the same way.
        EnumAtvAudioModeType eAmode = EnumAtvAudioModeType.values()[eAtvMode.ordinal()];
        try {
            EnumAudioReturn eReturn = mTvApiAudioMgr.setAtvMtsMode(eAmode);
            iReturn = eReturn.ordinal();
            if (iReturn >= CtvEnumAudioReturn.E_RETURN_NOTOK.ordinal()
                    && iReturn <= CtvEnumAudioReturn.E_RETURN_UNSUPPORT.ordinal()) {
                return CtvEnumAudioReturn.values()[iReturn];
            } else {
                throw new TvCommonException("native_SetAtvMtsMode failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * set SubWooferVolume.
     * 
     * @param isFlag
     * @param volume
     */
    public short setSubWooferVolume(boolean isFlag, short volume) throws CtvCommonException {
        try {
            // The flag, the short volume and the short result pass through unchanged; only the
            // exception is translated.
            return mTvApiAudioMgr.setSubWooferVolume(isFlag, volume);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * set ToNextAtvMtsMode.
     * 
     * @return audio return value
     */
    public CtvEnumAudioReturn setToNextAtvMtsMode() throws CtvCommonException {
        int iReturn;
        try {
            // Takes no mode, and the result is a CtvEnumAudioReturn outcome, not the mode that was
            // selected.
            EnumAudioReturn eReturn = mTvApiAudioMgr.setToNextAtvMtsMode();
            iReturn = eReturn.ordinal();
            if (iReturn >= CtvEnumAudioReturn.E_RETURN_NOTOK.ordinal()
                    && iReturn <= CtvEnumAudioReturn.E_RETURN_UNSUPPORT.ordinal()) {
                return CtvEnumAudioReturn.values()[iReturn];
            } else {
                throw new TvCommonException("setToNextAtvMtsMode failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * set Ac3PlusInfo.
     * 
     * @param auAddress
     * @param auCmd
     * @param u8Type
     * @return true is succeed,other is failed
     */
    public boolean setSoundAC3PlusInfo(int auAddress, int auCmd, int u8Type)
            throws CtvCommonException {
        try {
            // auAddress, auCmd and u8Type are forwarded without checks, and the boolean comes from
            // the API. getSoundAC3PlusInfo below takes only auAddress and returns an int.
            return mTvApiAudioMgr.setSoundAC3PlusInfo(auAddress, auCmd, u8Type);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public int getSoundAC3PlusInfo(int auAddress) throws CtvCommonException {
        try {
            return mTvApiAudioMgr.getSoundAC3PlusInfo(auAddress);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public int getBasicSoundEffect(CtvEnumSoundGetParameterType eType) throws CtvCommonException {
        try {
            // The mapping is inside the try, but only TvCommonException is caught. The int result
            // is returned without a range check, unlike setBasicSoundEffect's checked enum result.
            return mTvApiAudioMgr.getBasicSoundEffect(EnumSoundGetParameterType.values()[eType
                    .ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public short getInputLevel(CtvEnumAudioInputLevelSourceType eSourceType)
            throws CtvCommonException {
        try {
            // getInputLevel and setInputLevel share the position mapping of
            // CtvEnumAudioInputLevelSourceType and carry the level as a short.
            return mTvApiAudioMgr.getInputLevel(EnumAudioInputLevelSourceType.values()[eSourceType
                    .ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public void setInputLevel(CtvEnumAudioInputLevelSourceType eSourceType, short level)
            throws CtvCommonException {
        try {
            mTvApiAudioMgr.setInputLevel(EnumAudioInputLevelSourceType.values()[eSourceType
                    .ordinal()], level);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public int getKtvSoundInfo(CtvKtvInfoType.CtvEnumKtvInfoType eInfoType)
            throws CtvCommonException {
        try {
            // getKtvSoundInfo and setKtvSoundInfo map CtvKtvInfoType.CtvEnumKtvInfoType by
            // position. para1 and para2 are passed on uninterpreted.
            return mTvApiAudioMgr.getKtvSoundInfo(KtvInfoType.EnumKtvInfoType.values()[eInfoType
                    .ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public short setKtvSoundInfo(CtvKtvInfoType.CtvEnumKtvInfoType eInfoType, int para1,
            int para2) throws CtvCommonException {
        try {
            return mTvApiAudioMgr.setKtvSoundInfo(
                    KtvInfoType.EnumKtvInfoType.values()[eInfoType.ordinal()], para1, para2);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public short setKtvMixModeVolume(CtvEnumKtvMixVolumeType eVolumeType, short volume1,
            short volume2) {
        // The two volumes go through as shorts with no try block, like enableKtvMixModeMute and
        // disableKtvMixModeMute above.
        EnumKtvMixVolumeType eKtvMix = EnumKtvMixVolumeType.values()[eVolumeType.ordinal()];

        return mTvApiAudioMgr.setKtvMixModeVolume(eKtvMix, volume1, volume2);
    }

    public int setKtvSoundTrack(CtvEnumKtvAudioMpegSoundMode eSoundMode) {
        // Converted inline by position, with no try block; the int result is returned raw.
        return mTvApiAudioMgr.setKtvSoundTrack(EnumKtvAudioMpegSoundMode.values()[eSoundMode
                .ordinal()]);
    }

    public boolean isMuteEnabled(CtvEnumMuteStatusType eMuteStatusType)
            throws CtvCommonException {
        // The status type is mapped outside the try, and the API's boolean is returned unchanged.
        EnumMuteStatusType etype = EnumMuteStatusType.values()[eMuteStatusType.ordinal()];
        try {
            return mTvApiAudioMgr.isMuteEnabled(etype);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean setMuteStatus(int muteType, CtvEnumInputSource source)
            throws CtvCommonException {
        try {
            // Combines an int muteType, forwarded as given, with an input source mapped by
            // position to TvOsType.EnumInputSource. setAudioSource and setInputSource map their
            // sources the same way.
            return mTvApiAudioMgr.setMuteStatus(muteType,
                    TvOsType.EnumInputSource.values()[source.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * set Advanced Sound Effect.
     * 
     * @param eType
     * @param advancedSoundParameter
     * @return audio return value
     */
    public CtvEnumAudioReturn setAdvancedSoundEffect(CtvEnumAdvancedSoundParameterType eType,
            CtvAdvancedSoundParameter advancedSoundParameter) throws CtvCommonException {
        EnumAudioReturn iReturn;
        // A fresh API object receives each field assigned below from advancedSoundParameter. A
        // field added to either class needs a matching line here; otherwise it keeps whatever
        // value AdvancedSoundParameter starts with.
        AdvancedSoundParameter param = new AdvancedSoundParameter(); // API Class
        param.paramDolbyPl2vdpkSmod = advancedSoundParameter.paramDolbyPl2vdpkSmod;
        param.paramDolbyPl2vdpkWmod = advancedSoundParameter.paramDolbyPl2vdpkWmod;
        param.paramSrsTsxtSetInputGain = advancedSoundParameter.paramSrsTsxtSetInputGain;
        param.paramSrsTsxtSetDcGain = advancedSoundParameter.paramSrsTsxtSetDcGain;
        param.paramSrsTsxtSetTrubassGain = advancedSoundParameter.paramSrsTsxtSetTrubassGain;
        param.paramSrsTsxtSetSpeakerSize = advancedSoundParameter.paramSrsTsxtSetSpeakerSize;
        param.paramSrsTsxtSetInputMode = advancedSoundParameter.paramSrsTsxtSetInputMode;
        param.paramSrsTsxtSetOutputGain = advancedSoundParameter.paramSrsTsxtSetOutputGain;
        param.paramSrsTshdSetInputMode = advancedSoundParameter.paramSrsTshdSetInputMode;
        param.paramSrsTshdSetOutputMode = advancedSoundParameter.paramSrsTshdSetOutputMode;
        param.paramSrsTshdSetSpeakerSize = advancedSoundParameter.paramSrsTshdSetSpeakerSize;
        param.paramSrsTshdSetTrubassControl = advancedSoundParameter.paramSrsTshdSetTrubassControl;
        param.paramSrsTshdSetDefinitionControl = advancedSoundParameter.paramSrsTshdSetDefinitionControl;
        param.paramSrsTshdSetDcControl = advancedSoundParameter.paramSrsTshdSetDcControl;
        param.paramSrsTshdSetSurroundLevel = advancedSoundParameter.paramSrsTshdSetSurroundLevel;
        param.paramSrsTshdSetInputGain = advancedSoundParameter.paramSrsTshdSetInputGain;
        param.paramSrsTshdSetWowSpaceControl = advancedSoundParameter.paramSrsTshdSetWowSpaceControl;
        param.paramSrsTshdSetWowCenterControl = advancedSoundParameter.paramSrsTshdSetWowCenterControl;
        param.paramSrsTshdSetWowHdSrs3dMode = advancedSoundParameter.paramSrsTshdSetWowHdSrs3dMode;
        param.paramSrsTshdSetLimiterControl = advancedSoundParameter.paramSrsTshdSetLimiterControl;
        param.paramSrsTshdSetOutputGain = advancedSoundParameter.paramSrsTshdSetOutputGain;
        param.paramSrsTheaterSoundInputGain = advancedSoundParameter.paramSrsTheaterSoundInputGain;
        param.paramSrsTheaterSoundDefinitionControl = advancedSoundParameter.paramSrsTheaterSoundDefinitionControl;
        param.paramSrsTheaterSoundDcControl = advancedSoundParameter.paramSrsTheaterSoundDcControl;
        param.paramSrsTheaterSoundTrubassControl = advancedSoundParameter.paramSrsTheaterSoundTrubassControl;
        param.paramSrsTheaterSoundSpeakerSize = advancedSoundParameter.paramSrsTheaterSoundSpeakerSize;
        param.paramSrsTheaterSoundHardLimiterLevel = advancedSoundParameter.paramSrsTheaterSoundHardLimiterLevel;
        param.paramSrsTheaterSoundHardLimiterBoostGain = advancedSoundParameter.paramSrsTheaterSoundHardLimiterBoostGain;
        param.paramSrsTheaterSoundHeadRoomGain = advancedSoundParameter.paramSrsTheaterSoundHeadRoomGain;
        param.paramSrsTheaterSoundTruVolumeMode = advancedSoundParameter.paramSrsTheaterSoundTruVolumeMode;
        param.paramSrsTheaterSoundTruVolumeRefLevel = advancedSoundParameter.paramSrsTheaterSoundTruVolumeRefLevel;
        param.paramSrsTheaterSoundTruVolumeMaxGain = advancedSoundParameter.paramSrsTheaterSoundTruVolumeMaxGain;
        param.paramSrsTheaterSoundTruVolumeNoiseMngrThld = advancedSoundParameter.paramSrsTheaterSoundTruVolumeNoiseMngrThld;
        param.paramSrsTheaterSoundTruVolumeCalibrate = advancedSoundParameter.paramSrsTheaterSoundTruVolumeCalibrate;
        param.paramSrsTheaterSoundTruVolumeInputGain = advancedSoundParameter.paramSrsTheaterSoundTruVolumeInputGain;
        param.paramSrsTheaterSoundTruVolumeOutputGain = advancedSoundParameter.paramSrsTheaterSoundTruVolumeOutputGain;
        param.paramSrsTheaterSoundHpfFc = advancedSoundParameter.paramSrsTheaterSoundHpfFc;
        param.paramDtsUltraTvEvoMonoInput = advancedSoundParameter.paramDtsUltraTvEvoMonoInput;
        param.paramDtsUltraTvEvoWideningon = advancedSoundParameter.paramDtsUltraTvEvoWideningon;
        param.paramDtsUltraTvEvoAdd3dBon = advancedSoundParameter.paramDtsUltraTvEvoAdd3dBon;
        param.paramDtsUltraTvEvoPceLevel = advancedSoundParameter.paramDtsUltraTvEvoPceLevel;
        param.paramDtsUltraTvEvoVlfeLevel = advancedSoundParameter.paramDtsUltraTvEvoVlfeLevel;
        param.paramDtsUltraTvSymDefault = advancedSoundParameter.paramDtsUltraTvSymDefault;
        param.paramDtsUltraTvSymMode = advancedSoundParameter.paramDtsUltraTvSymMode;
        param.paramDtsUltraTvSymLevel = advancedSoundParameter.paramDtsUltraTvSymLevel;
        param.paramDtsUltraTvSymReset = advancedSoundParameter.paramDtsUltraTvSymReset;
        param.paramAudysseyDynamicVolCompressMode = advancedSoundParameter.paramAudysseyDynamicVolCompressMode;
        param.paramAudysseyDynamicVolGc = advancedSoundParameter.paramAudysseyDynamicVolGc;
        param.paramAudysseyDynamicVolVolSetting = advancedSoundParameter.paramAudysseyDynamicVolVolSetting;
        param.paramAudysseyDynamicEqEqOffset = advancedSoundParameter.paramAudysseyDynamicEqEqOffset;
        param.paramAudysseyAbxGwet = advancedSoundParameter.paramAudysseyAbxGwet;
        param.paramAudysseyAbxGdry = advancedSoundParameter.paramAudysseyAbxGdry;
        param.paramAudysseyAbxFilset = advancedSoundParameter.paramAudysseyAbxFilset;
        param.paramSrsTheaterasoundTshdInputGain = advancedSoundParameter.paramSrsTheaterasoundTshdInputGain;
        param.paramSrsTheaterasoundTshdOnputGain = advancedSoundParameter.paramSrsTheaterasoundTshdOnputGain;
        param.paramSrsTheaterasoundSurrLevelControl = advancedSoundParameter.paramSrsTheaterasoundSurrLevelControl;
        param.paramSrsTheaterasoundTrubassCompressorControl = advancedSoundParameter.paramSrsTheaterasoundTrubassCompressorControl;
        param.paramSrsTheaterasoundTrubassProcessMode = advancedSoundParameter.paramSrsTheaterasoundTrubassProcessMode;
        param.paramSrsTheaterasoundTrubassSpeakerAudio = advancedSoundParameter.paramSrsTheaterasoundTrubassSpeakerAudio;
        param.paramSrsTheaterasoundTrubassSpeakerAnalysis = advancedSoundParameter.paramSrsTheaterasoundTrubassSpeakerAnalysis;
        try {
            // The parameter type is converted inside the try. The result then gets the usual
            // E_RETURN_NOTOK to E_RETURN_UNSUPPORT check and position mapping.
            iReturn = mTvApiAudioMgr.setAdvancedSoundEffect(
                    EnumAdvancedSoundParameterType.values()[eType.ordinal()], param);
            int ics = iReturn.ordinal();
            if (ics >= CtvEnumAudioReturn.E_RETURN_NOTOK.ordinal()
                    && ics <= CtvEnumAudioReturn.E_RETURN_UNSUPPORT.ordinal()) {
                return CtvEnumAudioReturn.values()[ics];
            } else {
                throw new TvCommonException("native_setAdvancedSoundEffect failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public void setAmplifierEqualizerByMode(CtvEnumEqualizerType eEqualizerType)
            throws CtvCommonException {
        try {
            // The equalizer mode is mapped by position inside the try, and nothing is returned.
            mTvApiAudioMgr.setAmplifierEqualizerByMode(EnumEqualizerType.values()[eEqualizerType
                    .ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean setAmplifierMute(boolean isMute) throws CtvCommonException {
        try {
            // Returns the API's boolean. This amplifier mute is a separate call from enableMute,
            // disableMute and the int mute methods.
            return mTvApiAudioMgr.setAmplifierMute(isMute);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public CtvEnumAudioReturn setAudioCaptureSource(CtvEnumAuidoCaptureDeviceType eDeviceType,
            CtvEnumAuidoCaptureSource eSource) throws CtvCommonException {
        // Both capture enums are mapped inline, and the result is range-checked like the other
        // CtvEnumAudioReturn methods. The int overload further up goes to TvAudioManager instead
        // of the API manager.
        EnumAudioReturn iReturn;
        try {
            iReturn = mTvApiAudioMgr.setAudioCaptureSource(
                    EnumAuidoCaptureDeviceType.values()[eDeviceType.ordinal()],
                    EnumAuidoCaptureSource.values()[eSource.ordinal()]);
            int ics = iReturn.ordinal();
            if (ics >= CtvEnumAudioReturn.E_RETURN_NOTOK.ordinal()
                    && ics <= CtvEnumAudioReturn.E_RETURN_UNSUPPORT.ordinal()) {
                return CtvEnumAudioReturn.values()[ics];
            } else {
                throw new TvCommonException("native_setAudioCaptureSource  failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public CtvEnumAudioReturn setOutputSourceInfo(CtvEnumAudioVolumeSourceType eVolumeType,
            CtvEnumAudioProcessorType eAudioProcessor) throws CtvCommonException {
        EnumAudioReturn iReturn;
        try {
            // Same checked form as setAudioCaptureSource. The overload below takes raw ints and
            // returns the API's short with no check.
            iReturn = mTvApiAudioMgr.setOutputSourceInfo(
                    EnumAudioVolumeSourceType.values()[eVolumeType.ordinal()],
                    EnumAudioProcessorType.values()[eAudioProcessor.ordinal()]);
            int ics = iReturn.ordinal();
            if (ics >= CtvEnumAudioReturn.E_RETURN_NOTOK.ordinal()
                    && ics <= CtvEnumAudioReturn.E_RETURN_UNSUPPORT.ordinal()) {
                return CtvEnumAudioReturn.values()[ics];
            } else {
                throw new TvCommonException("native_setAudioCaptureSource  failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public short setOutputSourceInfo(int volumeSourceType, int audioProcessorType)
            throws CtvCommonException {
        try {
            // The two ints reach the API untouched. Callers pick this overload or the enum one by
            // the argument types they pass.
            return mTvApiAudioMgr.setOutputSourceInfo(volumeSourceType, audioProcessorType);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred at the call site. In setDigitalOut, which declares no checked exception,
        // it becomes RuntimeException, and because the cast is erased at run time the
        // CtvCommonException itself propagates unchanged. The declared RuntimeException return
        // value is never produced.
        throw (T) thrown;
    }

}
