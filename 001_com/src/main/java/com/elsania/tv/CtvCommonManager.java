/*
 * Exposes the TV middleware's common and factory managers through one process-wide
 * CtvCommonManager object. getInstance builds that object, and its constructor fetches the two
 * lower-level singletons into static fields that the methods then call. Most methods pass int
 * codes, booleans and strings straight down and return the lower layer's answer. The enum-typed
 * methods convert between the two enum families by ordinal, so they rely on both families
 * declaring their constants in the same order. Unity-event listeners are wrapped in adapters kept
 * in a static map so that unregistering can find the adapter, while the abstract listener classes
 * at the end route each lower-level callback to a matching Ctv-named abstract method.
 */
package com.elsania.tv;

import com.elsania.tv.common.exception.CtvCommonException;
import com.elsania.tv.common.vo.CtvEnumInputSource;
import com.elsania.tv.common.vo.CtvEnumScreenMuteType;
import com.elsania.tv.common.vo.CtvTvTypeInfo;
import com.telteren.android.tv.TvCommonManager;
import com.telteren.android.tv.TvFactoryManager;
import com.telteren.android.tv.handler.OnTvCommonEventHandler;
import com.telteren.android.tvapi.common.TvManager;
import com.telteren.android.tvapi.common.exception.TvCommonException;
import com.telteren.android.tvapi.common.listener.OnTvEventListener;
import com.telteren.android.tvapi.common.vo.EnumScreenMuteType;
import com.telteren.android.tvapi.common.vo.TvOsType;
import com.telteren.android.tvapi.common.vo.TvTypeInfo;

import java.util.HashMap;

/**
 * Wraps TvCommonManager and TvFactoryManager behind the com.elsania.tv API. Most methods pass
 * int codes straight through, and enum values are converted by ordinal position.
 */
public class CtvCommonManager {
    private static final String TAG = "CtvCommonManager";
    /**
     * Filled once by the constructor and null until getInstance is first called. Every method
     * except the environment and blue-screen methods goes through this reference.
     */
    private static TvCommonManager mTvCommonMgr;
    /**
     * Used only by getBlueScreenMode and setBlueScreenMode, which read and write the video mute
     * color through the factory manager.
     */
    private static TvFactoryManager mTvFactorymgr;
    /**
     * Marked volatile so the double-checked read in getInstance cannot see a reference to a partly
     * constructed object.
     */
    private static volatile CtvCommonManager mInstance;
    /**
     * Maps each caller's listener to the adapter that was actually registered below. The map is
     * static, so it outlives any single call and is shared by every path through getInstance.
     */
    private static HashMap<OnCtvUnityListener, TvCommonManager.OnUnityEventListener> mUnityEventListenerMap = new HashMap<OnCtvUnityListener, TvCommonManager.OnUnityEventListener>();
    /**
     * TV system codes run from 1 to 8; no constant here uses 0.
     */
    public static final int TV_SYSTEM_DVBT = 1;
    public static final int TV_SYSTEM_DVBC = 2;
    public static final int TV_SYSTEM_DVBS = 3;
    public static final int TV_SYSTEM_DVBT2 = 4;
    public static final int TV_SYSTEM_DVBS2 = 5;
    public static final int TV_SYSTEM_DTMB = 6;
    public static final int TV_SYSTEM_ATSC = 7;
    public static final int TV_SYSTEM_ISDB = 8;

    /**
     * ATV audio mode codes run from 0 to 18 with no gaps, and 0 marks an invalid mode.
     */
    public static final int ATV_AUDIOMODE_INVALID       = 0;
    public static final int ATV_AUDIOMODE_MONO          = 1;
    public static final int ATV_AUDIOMODE_FORCED_MONO   = 2;
    public static final int ATV_AUDIOMODE_G_STEREO      = 3;
    public static final int ATV_AUDIOMODE_K_STEREO      = 4;
    public static final int ATV_AUDIOMODE_MONO_SAP      = 5;
    public static final int ATV_AUDIOMODE_STEREO_SAP    = 6;
    public static final int ATV_AUDIOMODE_DUAL_A        = 7;
    public static final int ATV_AUDIOMODE_DUAL_B        = 8;
    public static final int ATV_AUDIOMODE_DUAL_AB       = 9;
    public static final int ATV_AUDIOMODE_NICAM_MONO    = 10;
    public static final int ATV_AUDIOMODE_NICAM_STEREO  = 11;
    public static final int ATV_AUDIOMODE_NICAM_DUAL_A  = 12;
    public static final int ATV_AUDIOMODE_NICAM_DUAL_B  = 13;
    public static final int ATV_AUDIOMODE_NICAM_DUAL_AB = 14;
    public static final int ATV_AUDIOMODE_HIDEV_MONO    = 15;
    public static final int ATV_AUDIOMODE_LEFT_LEFT     = 16;
    public static final int ATV_AUDIOMODE_RIGHT_RIGHT   = 17;
    public static final int ATV_AUDIOMODE_LEFT_RIGHT    = 18;

    /**
    * TV input source VGA.
    */
    public static final int INPUT_SOURCE_VGA  = 0;

    /**
    * TV input source ATV
    */
    public static final int INPUT_SOURCE_ATV  = 1;

    /**
    * TV input source CVBS.
    */
    public static final int INPUT_SOURCE_CVBS = 2;

    /**
    * TV input source CVBS2
    */
    public static final int INPUT_SOURCE_CVBS2 = 3;


    /**
    * TV input source CVBS3
    */
    public static final int INPUT_SOURCE_CVBS3          = 4;


    /**
    * TV input source CVBS4
    */
    public static final int INPUT_SOURCE_CVBS4          = 5;


    /**
    * TV input source CVBS5
    */
    public static final int INPUT_SOURCE_CVBS5          = 6;


    /**
    * TV input source CVBS6
    */
    public static final int INPUT_SOURCE_CVBS6          = 7;


    /**
    * TV input source CVBS7
    */
    public static final int INPUT_SOURCE_CVBS7          = 8;


    /**
    * TV input source CVBS8
    */
    public static final int INPUT_SOURCE_CVBS8          = 9;


    /**
    * CVBS_MAX
    */
    public static final int INPUT_SOURCE_CVBS_MAX       = 10;


     /**
     * TV input source S-Video
     */
    public static final int INPUT_SOURCE_SVIDEO         = 11;

    /**
     * TV input source S-Video
     */
    public static final int INPUT_SOURCE_SVIDEO2        = 12;


    /**
     * TV input source S-Video
     */
    public static final int INPUT_SOURCE_SVIDEO3        = 13;


    /**
     * TV input source S-Video
     */
    public static final int INPUT_SOURCE_SVIDEO4        = 14;


    /**
     * S-Video MAX
     */
    public static final int INPUT_SOURCE_SVIDEO_MAX     = 15;


    /**
     * TV input source YPbPr
     */
    public static final int INPUT_SOURCE_YPBPR          = 16;

    /**
     * TV input source YPbPr
     */
    public static final int INPUT_SOURCE_YPBPR2         = 17;

    /**
     * TV input source YPbPr
     */
    public static final int INPUT_SOURCE_YPBPR3         = 18;

    /**
     * TV input source YPbPr
     */
    public static final int INPUT_SOURCE_YPBPR_MAX      = 19;

    /**
     * TV input source SCART
     */
    public static final int INPUT_SOURCE_SCART          = 20;

    /**
     * TV input source SCART2
     */
    public static final int INPUT_SOURCE_SCART2         = 21;

    /**
     * TV input source SCART
     */
    public static final int INPUT_SOURCE_SCART_MAX      = 22;

    /**
     * TV input source HDMI
     */
    public static final int INPUT_SOURCE_HDMI           = 23;

    /**
     * TV input source HDMI
     */
    public static final int INPUT_SOURCE_HDMI2          = 24;

    /**
     * TV input source HDMI
     */
    public static final int INPUT_SOURCE_HDMI3          = 25;

    /**
     * TV input source HDMI
     */
    public static final int INPUT_SOURCE_HDMI4          = 26;

    /**
     * TV input source HDMI Max
     */
    public static final int INPUT_SOURCE_HDMI_MAX       = 27;

    /**
     * TV input source DTV
     */
    public static final int INPUT_SOURCE_DTV            = 28;

    /**
     * TV input source DVI
     */
    public static final int INPUT_SOURCE_DVI            = 29;

    /**
     * TV input source DVI
     */
    public static final int INPUT_SOURCE_DVI2           = 30;

    /**
     * TV input source DVI
     */
    public static final int INPUT_SOURCE_DVI3           = 31;

    /**
     * TV input source DVI
     */
    public static final int INPUT_SOURCE_DVI4           = 32;
    /**
     * TV input source DVI
     */
    public static final int INPUT_SOURCE_DVI_MAX        = 33;

    /**
     * TV input source Storage
     */
    public static final int INPUT_SOURCE_STORAGE        = 34;

    /**
     * TV input source KTV
     */
    public static final int INPUT_SOURCE_KTV            = 35;

    /**
     * TV input source JPEG
     */
    public static final int INPUT_SOURCE_JPEG           = 36;

    /**
     * TV input source DTV2
     */
    public static final int INPUT_SOURCE_DTV2           = 37;

    /**
     * TV input source Storage2
     */
    public static final int INPUT_SOURCE_STORAGE2       = 38;

    /**
     * TV input source DIV3
     */
    public static final int INPUT_SOURCE_DIV3           = 39;

    /**
     * TV input source SCALER_OP
     */
    public static final int INPUT_SOURCE_SCALER_OP      = 40;

    /**
     * TV input source RUV
     */
    public static final int INPUT_SOURCE_RUV            = 41;

    /**
     * TV input source VGA2
     */
    public static final int INPUT_SOURCE_VGA2           = 42;

    /**
     * TV input source VGA3
     */
    public static final int INPUT_SOURCE_VGA3           = 43;

    /**
     * INPUT_SOURCE_NONE
     * Unknow Input Source
     */
    public static final int INPUT_SOURCE_NONE           = 44;

    /**
    * the max input source num
    */
    public static final int INPUT_SOURCE_NUM            = 44;

    /**
     * Three-state result codes: 0 for failure, 1 for success, 2 for unsupported.
     */
    public static final int AUDIO_RETURN_NOT_OK         = 0;
    public static final int AUDIO_RETURN_OK             = 1;
    public static final int AUDIO_RETURN_UNSUPPORT      = 2;


    /**
     * 4096 is 0x1000, so OR-ing in a small number from 0 to 13 sets only low bits and works like
     * addition. For example, 4096 | 5 is 4101 and 4096 | 13 is 4109. Every value in this group
     * therefore lies between 4096 and 4109 and never overlaps the 0 to 16 module codes below.
     */
    public static final int MODULE_NOT_COMPILE_FLAG_START = 4096;
    public static final int MODULE_TV_CONFIG_ATV_MANUAL_TUNING = MODULE_NOT_COMPILE_FLAG_START | 0;
    public static final int MODULE_TV_CONFIG_AUTO_HOH = MODULE_NOT_COMPILE_FLAG_START | 1;
    public static final int MODULE_TV_CONFIG_AUDIO_DESCRIPTION = MODULE_NOT_COMPILE_FLAG_START | 2;
    public static final int MODULE_TV_CONFIG_THREED_DEPTH = MODULE_NOT_COMPILE_FLAG_START | 3;
    public static final int MODULE_TV_CONFIG_SELF_DETECT = MODULE_NOT_COMPILE_FLAG_START | 4;
    public static final int MODULE_TV_CONFIG_THREED_CONVERSION_TWODTOTHREED = MODULE_NOT_COMPILE_FLAG_START | 5;
    public static final int MODULE_TV_CONFIG_THREED_CONVERSION_AUTO = MODULE_NOT_COMPILE_FLAG_START | 6;
    public static final int MODULE_TV_CONFIG_THREED_CONVERSION_PIXEL_ALTERNATIVE = MODULE_NOT_COMPILE_FLAG_START | 7;
    public static final int MODULE_TV_CONFIG_THREED_CONVERSION_FRAME_ALTERNATIVE = MODULE_NOT_COMPILE_FLAG_START | 8;
    public static final int MODULE_TV_CONFIG_THREED_CONVERSION_CHECK_BOARD = MODULE_NOT_COMPILE_FLAG_START | 9;
    public static final int MODULE_TV_CONFIG_THREED_TWOD_AUTO = MODULE_NOT_COMPILE_FLAG_START | 10;
    public static final int MODULE_TV_CONFIG_THREED_TWOD_PIXEL_ALTERNATIVE = MODULE_NOT_COMPILE_FLAG_START | 11;
    public static final int MODULE_TV_CONFIG_THREED_TWOD_FRAME_ALTERNATIVE = MODULE_NOT_COMPILE_FLAG_START | 12;
    public static final int MODULE_TV_CONFIG_THREED_TWOD_CHECK_BOARD = MODULE_NOT_COMPILE_FLAG_START | 13;

    /**
     * Plain module codes from 0 to 16. They stay well below 4096, so they cannot be mistaken for
     * the flagged configuration codes above.
     */
    public static final int MODULE_PIP                      = 0;
    public static final int MODULE_TRAVELING                = 1;
    public static final int MODULE_OFFLINE_DETECT           = 2;
    public static final int MODULE_PREVIEW_MODE             = 3;
    public static final int MODULE_FREEVIEW_AU              = 4;
    public static final int MODULE_CC                       = 5;
    public static final int MODULE_BRAZIL_CC                = 6;
    public static final int MODULE_KOREAN_CC                = 7;
    public static final int MODULE_ATSC_CC_ENABLE           = 8;
    public static final int MODULE_ISDB_CC_ENABLE           = 9;
    public static final int MODULE_NTSC_CC_ENABLE           = 10;
    public static final int MODULE_ATV_NTSC_ENABLE          = 11;
    public static final int MODULE_ATV_PAL_ENABLE           = 12;
    public static final int MODULE_ATV_CHINA_ENABLE         = 13;
    public static final int MODULE_ATV_PAL_M_ENABLE         = 14;
    public static final int MODULE_HDMITX                   = 15;
    public static final int MODULE_HBBTV                    = 16;

    /**
     * Mute colors 0 to 4. SCREEN_MUTE_NUM is 5, the count of colors rather than a color. The
     * blue-screen methods use only BLUE (3) and BLACK (0).
     */
    public static final int SCREEN_MUTE_BLACK   = 0;
    public static final int SCREEN_MUTE_WHITE   = 1;
    public static final int SCREEN_MUTE_RED     = 2;
    public static final int SCREEN_MUTE_BLUE    = 3;
    public static final int SCREEN_MUTE_GREEN   = 4;
    public static final int SCREEN_MUTE_NUM     = 5;

    /**
     * NIT update kinds, with 0 meaning no update.
     */
    public static final int NIT_UPDATE_NONE = 0;
    public static final int NIT_UPDATE_MUX_ADD = 1;
    public static final int NIT_UPDATE_FREQ_CHANGE = 2;
    public static final int NIT_UPDATE_MUX_REMOVE = 3;
    public static final int NIT_UPDATE_CELL_REMOVE = 4;

    /**
     * These are positions from 0 to 5, not second counts. For example, DURATION_INDEX_30_SEC is 4,
     * not 30.
     */
    public static final int DURATION_INDEX_5_SEC = 0;
    public static final int DURATION_INDEX_10_SEC = 1;
    public static final int DURATION_INDEX_15_SEC = 2;
    public static final int DURATION_INDEX_20_SEC = 3;
    public static final int DURATION_INDEX_30_SEC = 4;
    public static final int DURATION_INDEX_ALWAYS = 5;

    /**
     * DTV status codes 0 to 5.
     */
    public static final int DTV_STATUS_UI_EXIST = 0;
    public static final int DTV_STATUS_PVR_RUNNING = 1;
    public static final int DTV_STATUS_CC_RUNNING = 2;
    public static final int DTV_STATUS_CHANNEL_CHANGE = 3;
    public static final int DTV_STATUS_SOURCE_CHANGE = 4;
    public static final int DTV_STATUS_PROGRAM_LOCKED = 5;

    /**
     * Support flag: 0 means unsupported and 1 means supported.
     */
    public static final int EDID_VERSION_UNSUPPORT = 0;
    public static final int EDID_VERSION_SUPPORT = 1;
    public static final int TV_SOURCE_CHANGED_EVENT = 3002;

    /**
     * Show is 0 and hide is 1, so a value of 0 must not be read as false or off.
     */
    public static final int POPUP_DIALOG_SHOW = 0;
    public static final int POPUP_DIALOG_HIDE = 1;

    /**
     * HDMI EDID selections: 0 is the default, 1 is version 1.4 and 2 is version 2.0.
     */
    public static final int HDMI_EDID_DEFAULT = 0;
    public static final int HDMI_EDID_1_4 = 1;
    public static final int HDMI_EDID_2_0 = 2;

    /**
     * Private, so only getInstance creates the object. The null checks matter because the fields
     * are static, and a filled field is kept rather than fetched again.
     */
    private CtvCommonManager() {
        if (mTvCommonMgr == null) {
            mTvCommonMgr = TvCommonManager.getInstance();
        }

        if (mTvFactorymgr == null) {
            mTvFactorymgr = TvFactoryManager.getInstance();
        }
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each creating an object. Every
     * caller gets the same object.
     */
    public static CtvCommonManager getInstance() {
        if (mInstance == null) {
            synchronized (CtvCommonManager.class) {
                if (mInstance == null) {
                    mInstance = new CtvCommonManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Returns the lower layer's array unchanged; what each index means is set by that layer.
     */
    public boolean[] GetInputSourceStatus() {
        return mTvCommonMgr.GetInputSourceStatus();
    }

    /**
     * Passes the 3D format mode unchanged to the common manager.
     */
    public void OSD_Set3Dformat(int mode) {
        String msg = "OSD_Set3Dformat, mode:"+mode;
        mTvCommonMgr.OSD_Set3Dformat(mode);
    }


    /**
     * Passes both the register number and the value unchanged to the common manager.
     */
    public void SetRegStatus(int regNumber, int value) {
        String msg = "SetRegStatus, regNumber=" + regNumber + " value=" + value;
        mTvCommonMgr.SetRegStatus(regNumber, value);
    }

    public void closeSurfaceView() {
        mTvCommonMgr.closeSurfaceView();
    }

    public boolean disableTvosIr() {
        return mTvCommonMgr.disableTvosIr();
    }

    /**
     * Passes both flags straight through to the common manager.
     */
    public void enterSleepMode(boolean bMode, boolean bNoSignalPwDn) {
        String msg = "enterSleepMode paras bMode = "+bMode+", bNoSignalPwDn"+bNoSignalPwDn;
        mTvCommonMgr.enterSleepMode(bMode, bNoSignalPwDn);
    }

    public int getATVMtsMode() {
        return mTvCommonMgr.getATVMtsMode();
    }

    public int getATVSoundMode() {
        return mTvCommonMgr.getATVSoundMode();
    }

    /**
     * Returns true only when the factory mute color equals SCREEN_MUTE_BLUE (3). For example, a
     * mute color of 1 (white) or 0 (black) both give false.
     */
    public boolean getBlueScreenMode() {
        return mTvFactorymgr.getVideoMuteColor() ==  SCREEN_MUTE_BLUE;
    }

    @Deprecated
    public CtvEnumInputSource getCurrentInputSource() {
        // Conversion goes by position. If the lower layer returns its constant at position 23, the
        // result is CtvEnumInputSource.values()[23]. A position beyond the end of
        // CtvEnumInputSource throws ArrayIndexOutOfBoundsException, and a null from the lower
        // layer throws NullPointerException at ordinal().
        CtvEnumInputSource eInputSource = CtvEnumInputSource.values()[mTvCommonMgr.getCurrentInputSource().ordinal()];
        String msg = "getCurrentInputSource, reutrn current input source:"+eInputSource;
        return eInputSource;
    }

    @Deprecated
    public CtvEnumInputSource getCurrentSubInputSource() {
        // Uses the same position-based mapping as getCurrentInputSource, with the same
        // out-of-range and null behaviour, applied to the sub-window source.
        CtvEnumInputSource eSubInputSource = CtvEnumInputSource.values()[mTvCommonMgr.getCurrentSubInputSource().ordinal()];
        String msg = "getCurrentSubInputSource, return CtvEnumInputSource "+eSubInputSource;
        return eSubInputSource;
    }

    /**
     * Returns the raw int source code with no enum conversion.
     */
    public int getCurrentTvInputSource() {
        return mTvCommonMgr.getCurrentTvInputSource();
    }

    /**
     * Returns the main-window source as an int with no enum conversion.
     */
    public int getCurrentTvMainInputSource() {
        int source = mTvCommonMgr.getCurrentTvMainInputSource();
        String msg = "getCurrentTvMainInputSource, return source = "+source;
        return source;
    }

    /**
     * Returns the sub-window source as an int with no enum conversion.
     */
    public int getCurrentTvSubInputSource() {
        int source = mTvCommonMgr.getCurrentTvSubInputSource();
        String msg = "getCurrentTvSubInputSource, return source:"+source;
        return source;
    }

    public int getCurrentTvSystem() {
        return mTvCommonMgr.getCurrentTvSystem();
    }

    public int getDSPEffectMode() {
        return mTvCommonMgr.getDSPEffectMode();
    }

    /**
     * Reads through TvManager's instance rather than the common manager. A TvCommonException
     * becomes a CtvCommonException with a fixed message, so callers never see the lower exception
     * type.
     */
    public String getEnvironment(String key) throws  CtvCommonException {
        try {
            return TvManager.getInstance().getEnvironment(key);
        }catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public int getHdmiEdidVersion() {
        return mTvCommonMgr.getHdmiEdidVersion();
    }

    public int[] getHdmiEdidVersionList() {
        return mTvCommonMgr.getHdmiEdidVersionList();
    }

    /**
     * The MIC type code is passed down unchanged, and the lower layer's value is returned as is.
     */
    public int getMICParameter(int micType) {
        return mTvCommonMgr.getMICParameter(micType);
    }

    public int getOsdDuration() {
        return mTvCommonMgr.getOsdDuration();
    }

    public int getOsdLanguage() {
        int osdLanguage = mTvCommonMgr.getOsdLanguage();
        String msg = "getOsdLanguage, lang="+osdLanguage;
        return osdLanguage;
    }

    public int getOsdTimeoutInSecond() {
        return mTvCommonMgr.getOsdTimeoutInSecond();
    }

    public boolean getPowerOnAVMute() {
        boolean bEnable = mTvCommonMgr.getPowerOnAVMute();
        String msg = "getPowerOnAVMute, return enable:"+bEnable;
        return bEnable;
    }

    /**
     * Not deprecated, but it uses the same position-based enum mapping, with the same out-of-range
     * and null failures as getCurrentInputSource.
     */
    public CtvEnumInputSource getPowerOnSource() {
        CtvEnumInputSource eSource = CtvEnumInputSource.values()[mTvCommonMgr.getPowerOnSource().ordinal()];
        String msg = "getPowerOnSource, return EnumInputSource "+eSource;
        return eSource;
    }

    public int getSourceIdentState() {
        return mTvCommonMgr.getSourceIdentState();
    }

    public int[] getSourceList() {
        return mTvCommonMgr.getSourceList();
    }

    public int getSourcePreviewState() {
        return mTvCommonMgr.getSourcePreviewState();
    }

    public int getSourceSwitchState() {
        return mTvCommonMgr.getSourceSwitchState();
    }

    public int getSubtitlePrimaryLanguage() {
        int lang = mTvCommonMgr.getSubtitlePrimaryLanguage();
        String msg = "getSubtitlePrimaryLanguage, lang="+lang;
        return lang;
    }

    public int getSubtitleSecondaryLanguage() {
        int lang = mTvCommonMgr.getSubtitleSecondaryLanguage();
        String msg = "getSubtitleSecondaryLanguage, lang="+lang;
        return lang;
    }

    /**
     * Builds a fresh CtvTvTypeInfo on each call by copying from the lower layer's TvTypeInfo. The
     * two enum fields are mapped by position, and the remaining fields are assigned directly.
     */
    public CtvTvTypeInfo getTvInfo() {
        TvTypeInfo tvypeInfo = mTvCommonMgr.getTvInfo();
        CtvTvTypeInfo ctvTvTypeInfo = new CtvTvTypeInfo();
        // Product type position n becomes CtvEnumTvProductType.values()[n]. A position that the
        // Ctv enum lacks throws ArrayIndexOutOfBoundsException.
        int productType = tvypeInfo.gettvtype().ordinal();
        ctvTvTypeInfo.settvtype(CtvTvTypeInfo.CtvEnumTvProductType.values()[productType]);
        // The ATV system type is mapped by position in the same way as the product type.
        int atvType = tvypeInfo.getAtvType().ordinal();
        ctvTvTypeInfo.setAtvType(CtvTvTypeInfo.CtvEnumAtvSystemType.values()[atvType]);
        // These four fields are assigned by value, with no conversion.
        ctvTvTypeInfo.dtvType = tvypeInfo.dtvType;
        ctvTvTypeInfo.audioType = tvypeInfo.audioType;
        ctvTvTypeInfo.stbType = tvypeInfo.stbType;
        ctvTvTypeInfo.ipEnableType = tvypeInfo.ipEnableType;

        // The loop length comes from the destination array. The source routePath must therefore
        // hold at least that many entries, or the copy throws ArrayIndexOutOfBoundsException. Any
        // extra source entries are ignored.
        for(int i = 0; i < ctvTvTypeInfo.routePath.length; i ++) {
            ctvTvTypeInfo.routePath[i] = tvypeInfo.routePath[i];
        }

        return ctvTvTypeInfo;
    }

    public boolean isCurrentSourceEqualToDatabase() {
        return mTvCommonMgr.isCurrentSourceEqualToDatabase();
    }

    public boolean isHdmiSignalMode() {
        return mTvCommonMgr.isHdmiSignalMode();
    }

    /**
     * The source code is passed down unchanged, and the lower layer decides whether the signal
     * counts as stable.
     */
    public boolean isSignalStable(int source) {
        String msg = "isSignalStable, inputSource="+source;
        return mTvCommonMgr.isSignalStable(source);
    }

    public boolean isSubtitleEnable() {
        boolean bEnable = mTvCommonMgr.isSubtitleEnable();
        String msg = "isSubtitleEnable, bEnable="+bEnable;
        return bEnable;
    }

    /**
     * The module code is passed down unchanged, so both plain and flagged module constants reach
     * the lower layer as given.
     */
    public boolean isSupportModule(int nTvMoudleType) {
        String msg = "isSupportModule, nTvMoudleType="+nTvMoudleType;
        return mTvCommonMgr.isSupportModule(nTvMoudleType);
    }

    /**
     * The rectangle is passed down with no bounds check.
     */
    public void openSurfaceView(int x, int y, int width, int height) {
        String msg = "openSurfaceView, x="+x+" y="+y+" width="+width+" height="+height;
        mTvCommonMgr.openSurfaceView(x, y, width, height);
    }

    public boolean processTvAsyncCommand() {
        boolean bRet = mTvCommonMgr.processTvAsyncCommand();
        String msg = "processTvAsyncCommand, ret="+bRet;
        return bRet;

    }

    /**
     * Passes the string unchanged to the lower reboot call.
     */
    public void rebootSystem(String sPwd) {
        String msg = "rebootSystem, sPwd : " + sPwd;
        mTvCommonMgr.rebootSystem(sPwd);
    }

    /**
     * Passes the string unchanged to the lower recovery call.
     */
    public void recoverySystem(String sPwd) {
        String msg = "recoverySystem, url:"+sPwd;
        mTvCommonMgr.recoverySystem(sPwd);
    }

    /**
     * A new adapter is built on every call. The return value reports only whether the new adapter
     * was registered below, not the result of removing any old one.
     */
    public boolean registerOnCtvUnityEventListener(OnCtvUnityListener listener) {
        AdapterTvapiOnCtvUnityListener atuli = new AdapterTvapiOnCtvUnityListener(listener);
        // HashMap keys compare with equals and hashCode. Registering the same listener again
        // replaces its stored adapter with the new one and unregisters the old one, so unregister
        // then resolves to the newest adapter.
        TvCommonManager.OnUnityEventListener oldAdapter = mUnityEventListenerMap.put(listener, atuli);
        if (oldAdapter != null) {
            mTvCommonMgr.unregisterOnUnityEventListener(oldAdapter);
        }
        return mTvCommonMgr.registerOnUnityEventListener(atuli);
    }

    /**
     * No adapter or map is needed here because OnCtvTvCommonEventHandler itself implements the
     * lower handler interface. The same object is later passed to unregister.
     */
    public boolean registerOnTvCommonEventHandler(final OnCtvTvCommonEventHandler listener) {
        return mTvCommonMgr.registerOnTvCommonEventHandler(listener);
    }

    /**
     * The listener is handed down as is, since OnCtvTvEventListener implements OnTvEventListener.
     * Unregistering must use the same object.
     */
    public boolean registerOnTvEventListener(final OnCtvTvEventListener listener) {
        return mTvCommonMgr.registerOnTvEventListener(listener);
    }

    public int setATVMtsMode(int mtsMode) {
        String msg = "setATVMtsMode, mode:" + mtsMode;
        return mTvCommonMgr.setATVMtsMode(mtsMode);
    }

    /**
     * true writes SCREEN_MUTE_BLUE (3) and false writes SCREEN_MUTE_BLACK (0). Turning the mode
     * off therefore always selects black, whatever color was set before.
     */
    public void setBlueScreenMode(boolean bBlueSwitch) {
        String msg = "setBlueScreenMode, bBlueSwitch="+bBlueSwitch;
        mTvFactorymgr.setVideoMuteColor(bBlueSwitch?SCREEN_MUTE_BLUE:SCREEN_MUTE_BLACK);
    }

    public void setCurrentEventStatus(int eventType, boolean isOccurred) {
        String msg = "setCurrentEventStatus, type="+eventType+" flag="+isOccurred;
        mTvCommonMgr.setCurrentEventStatus(eventType, isOccurred);
    }

    public void setDSPEffectMode(int mode) {
        mTvCommonMgr.setDSPEffectMode(mode);
    }

    public void setDpmsWakeUpEnable(boolean enable) {
        String msg = "setDpmsWakeUpEnable, enable="+enable;
        mTvCommonMgr.setDpmsWakeUpEnable(enable);
    }

    /**
     * Writes through TvManager, as getEnvironment does. A TvCommonException is rethrown as a
     * CtvCommonException with a fixed message.
     */
    public boolean setEnvironment(String key, String value) throws CtvCommonException {
        try {
            return TvManager.getInstance().setEnvironment(key, value);
        }catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Passes the int version code down unchanged and returns the lower layer's success flag.
     */
    public boolean setHdmiEdidVersion(int iHdmiEdidVersion) {
        String msg = "setHdmiEdidVersion, iHdmiEdidVersion="+iHdmiEdidVersion;
        return mTvCommonMgr.setHdmiEdidVersion(iHdmiEdidVersion);
    }

    /**
     * Passes the int source code unchanged to the lower setter.
     */
    public void setInputSource(int source) {
        String msg = "setInputSource, paras source = "+source;
        mTvCommonMgr.setInputSource(source);
    }

    public void setMICParameter(int type, int value) {
        mTvCommonMgr.setMICParameter(type, value);
    }


    public void setOsdDuration(int nOsdDuration) {
        String msg = "setOsdDuration, nOsdDuration="+nOsdDuration;
        mTvCommonMgr.setOsdDuration(nOsdDuration);
    }

    public void setOsdLanguage(int language) {
        String msg = "setOsdLanguage, language="+language;
        mTvCommonMgr.setOsdLanguage(language);
    }

    public void setPowerOnAVMute(boolean enable) {
        String msg = "setPowerOnAVMute, enable:"+enable;
        mTvCommonMgr.setPowerOnAVMute(enable);
    }

    /**
     * This is the reverse of getPowerOnSource: the Ctv constant at position n becomes
     * TvOsType.EnumInputSource.values()[n]. A null eSource throws NullPointerException at
     * ordinal().
     */
    public boolean setPowerOnSource(CtvEnumInputSource eSource) {
        String msg = "setPowerOnSource, paras eSource = "+eSource;
        return mTvCommonMgr.setPowerOnSource(TvOsType.EnumInputSource.values()[eSource.ordinal()]);
    }

    /**
     * Passes the int state straight through with no range check.
     */
    public void setSourceIdentState(int autoIdentEnable) {
        String msg = "setSourceIdentState, currentState="+autoIdentEnable;
        mTvCommonMgr.setSourceIdentState(autoIdentEnable);
    }

    public void setSourcePreviewState(int allowSourcePreview) {
        mTvCommonMgr.setSourcePreviewState(allowSourcePreview);
    }

    public void setSourceSwitchState(int allowSourceSwitch) {
        String msg = "setSourceSwitchState, currentState="+allowSourceSwitch;
        mTvCommonMgr.setSourceSwitchState(allowSourceSwitch);
    }

    public void setSubtitleEnable(boolean bEnable) {
        String msg = "setSubtitleEnable, bEnable="+bEnable;
        mTvCommonMgr.setSubtitleEnable(bEnable);
    }

    public void setSubtitlePrimaryLanguage(int language) {
        String msg = "setSubtitlePrimaryLanguage, language="+language;
        mTvCommonMgr.setSubtitlePrimaryLanguage(language);
    }

    public void setSubtitleSecondaryLanguage(int language) {
        String msg = "setSubtitleSecondaryLanguage, language="+language;
        mTvCommonMgr.setSubtitleSecondaryLanguage(language);
    }

    public void setSurfaceView(int x, int y, int width, int height) {
        String msg = "setSurfaceView, x="+x+" y="+y+" width="+width+" height="+height;
        mTvCommonMgr.setSurfaceView(x, y, width, height);
    }

    /**
     * Returns whatever mode code the lower layer reports after it advances the MTS mode.
     */
    public int setToNextATVMtsMode() {
        return mTvCommonMgr.setToNextATVMtsMode();
    }

    /**
     * Passes the command string down and returns the lower layer's int array as is.
     */
    public int[] setTvosCommonCommand(String sCmd) {
        String msg = "setTvosCommonCommand, cmd:"+sCmd;
        return mTvCommonMgr.setTvosCommonCommand(sCmd);
    }

    /**
     * Int-coded overload: all four values go down unchanged, with no enum conversion.
     */
    public boolean setVideoMute(boolean bScreenMute, int colorType, int screenUnMuteTime, int muteplayType) {
        String msg = "setVideoMute, bScreenMute="+bScreenMute+" color="+colorType
                +" screenUnMuteTime="+screenUnMuteTime+" srcType="+muteplayType;
        return mTvCommonMgr.setVideoMute(bScreenMute, colorType, screenUnMuteTime, muteplayType);
    }

    @Deprecated
    public boolean setVideoMute(boolean bScreenMute, CtvEnumScreenMuteType enColor, int screenUnMuteTime, CtvEnumInputSource eSrcType) {
        // Both enum arguments are mapped by position into the lower layer's enums. A Ctv constant
        // whose position the lower enum lacks throws ArrayIndexOutOfBoundsException.
        EnumScreenMuteType enScreenMuteType = EnumScreenMuteType.values()[enColor.ordinal()];
        TvOsType.EnumInputSource enInputSource = TvOsType.EnumInputSource.values()[eSrcType.ordinal()];
        String msg = "setVideoMute, bScreenMute="+bScreenMute+" enColor="+enColor
                +" screenUnMuteTime="+screenUnMuteTime+" eSrcType="+eSrcType;
        return mTvCommonMgr.setVideoMute(bScreenMute, enScreenMuteType, screenUnMuteTime, enInputSource);
    }

    /**
     * Passes the string unchanged to the lower standby call.
     */
    public void standbySystem(String url) {
        String msg = "standbySystem, url:"+url;
        mTvCommonMgr.standbySystem(url);
    }

    /**
     * After a successful removal the map no longer holds the listener, so a second unregister with
     * the same listener passes null down.
     */
    public boolean unregisterOnCtvUnityEventListener(OnCtvUnityListener listener) {
        // The adapter is looked up by the caller's listener, because the lower layer only knows
        // the adapter object. For a listener that was never registered, HashMap.remove returns
        // null, and that null is what gets passed down.
        return mTvCommonMgr.unregisterOnUnityEventListener(mUnityEventListenerMap.remove(listener));
    }

    public boolean unregisterOnTvCommonEventHandler(final OnCtvTvCommonEventHandler listener) {
        return mTvCommonMgr.unregisterOnTvCommonEventHandler(listener);
    }

    /**
     * Synchronized on this instance. In the shown code it is the only synchronized method, so the
     * lock does not order it against the register calls.
     */
    public synchronized boolean unregisterOnTvEventListener(final OnCtvTvEventListener listener) {
        return mTvCommonMgr.unregisterOnTvEventListener(listener);
    }

    /**
     * Passes the url unchanged to the lower update call.
     */
    public void updateSystem(String url) {
        String msg = "recoverySystem, url:"+url;
        mTvCommonMgr.updateSystem(url);
    }

    /**
     * A non-static inner class, so each adapter holds a reference to the CtvCommonManager that
     * created it. Instances are made only in registerOnCtvUnityEventListener.
     */
    public class AdapterTvapiOnCtvUnityListener implements TvCommonManager.OnUnityEventListener {
        OnCtvUnityListener ctvUnityListener;

        public AdapterTvapiOnCtvUnityListener(OnCtvUnityListener listener) {
            this.ctvUnityListener = listener;
        }

        @Override
        public boolean onUnityEvent(int arg0, int arg1, int arg2, Object arg3) {
            // Forwards all four arguments unchanged and returns the wrapped listener's answer to
            // the lower layer.
            return ctvUnityListener.onUnityEvent(arg0, arg1, arg2, arg3);
        }

    }

    /**
     * Implemented by callers. An implementation reaches the lower layer only through an
     * AdapterTvapiOnCtvUnityListener.
     */
    public interface OnCtvUnityListener {
        public boolean onUnityEvent(int type, int param1, int param2, Object ext);
    }

    /**
     * A non-static inner abstract class, so a subclass instance needs an enclosing
     * CtvCommonManager, for example one created through manager.new. Each lower-level callback
     * below calls the matching onCtv method with the same arguments and returns its boolean.
     */
    public abstract class OnCtvTvEventListener implements OnTvEventListener {
        public abstract boolean onCtvScreenSaverMode(int type, int isEnable, int time);

        @Override
        public boolean onScreenSaverMode(int type, int isEnable, int time) {
            return onCtvScreenSaverMode(type, isEnable, time);
        }

        public abstract boolean onCtvScartMuteOsdMode(int isEnable);

        @Override
        public boolean onScartMuteOsdMode(int isEnable) {
            return onCtvScartMuteOsdMode(isEnable);
        }

        public abstract boolean onCtvDeadthEvent(int errorType, int enableSystemReset, int time);

        @Override
        public boolean onDeadthEvent(int errorType, int enableSystemReset, int time) {
            return onCtvDeadthEvent(errorType, enableSystemReset, time);
        }

        public abstract boolean onCtvSignalLock(int inputSource);

        @Override
        public boolean onSignalLock(int inputSource) {
            return onCtvSignalLock(inputSource);
        }

        public abstract boolean onCtvSignalUnlock(int inputSource);

        @Override
        public boolean onSignalUnlock(int inputSource) {
            return onCtvSignalUnlock(inputSource);
        }

        public abstract boolean onCtvUnityEvent(int type, int subType, int value);

        @Override
        public boolean onUnityEvent(int type, int subType, int value) {
            return onCtvUnityEvent(type, subType, value);
        }

        public abstract boolean onCtvDtvReadyPopupDialog(int openOrHide, int isConnectedCableIn, int rfFrequency);

        @Override
        public boolean onDtvReadyPopupDialog(int openOrHide, int isConnectedCableIn, int rfFrequency) {
            return onCtvDtvReadyPopupDialog(openOrHide, isConnectedCableIn, rfFrequency);
        }

        public abstract boolean onCtvAtscPopupDialog(int type, int value, int channelNo);

        @Override
        public boolean onAtscPopupDialog(int type, int value, int channelNo) {
            return onCtvAtscPopupDialog(type, value, channelNo);
        }

        public abstract boolean onCtv4k2kHDMIDisablePop(int openOrHide, int isHotInit, int isHdmiInput);

        @Override
        public boolean on4k2kHDMIDisablePop(int openOrHide, int isHotInit, int isHdmiInput) {
            return onCtv4k2kHDMIDisablePop(openOrHide, isHotInit, isHdmiInput);
        }

        public abstract boolean onCtv4k2kHDMIDisablePip(int openOrHide, int isHotInit, int isHdmiInput);

        @Override
        public boolean on4k2kHDMIDisablePip(int openOrHide, int isHotInit, int isHdmiInput) {
            return onCtv4k2kHDMIDisablePip(openOrHide, isHotInit, isHdmiInput);
        }

        public abstract boolean onCtv4k2kHDMIDisableDualView(int openOrHide, int isHotInit, int isHdmiInput);

        @Override
        public boolean on4k2kHDMIDisableDualView(int openOrHide, int isHotInit, int isHdmiInput) {
            return onCtv4k2kHDMIDisableDualView(openOrHide, isHotInit, isHdmiInput);
        }

        public abstract boolean onCtv4k2kHDMIDisableTravelingMode(int openOrHide, int isHotInit, int isHdmiInput);

        @Override
        public boolean on4k2kHDMIDisableTravelingMode(int openOrHide, int isHotInit, int isHdmiInput) {
            return onCtv4k2kHDMIDisableTravelingMode(openOrHide, isHotInit, isHdmiInput);
        }
    }

    /**
     * Also a non-static inner class. onTvCommonEvent passes its four arguments to
     * onCtvTvCommonEvent and returns that method's result.
     */
    public abstract class OnCtvTvCommonEventHandler implements OnTvCommonEventHandler {
        public abstract boolean onCtvTvCommonEvent(int msg_type, int paramter0, int parameter1, Object object);

        @Override
        public boolean onTvCommonEvent(int msg_type, int paramter0, int parameter1, Object object) {
            return onCtvTvCommonEvent(msg_type, paramter0, parameter1, object);
        }
    }

}
