package com.elsania.tv;

import android.content.Context;

import com.elsania.tv.common.exception.CtvCommonException;
import com.elsania.tv.common.vo.CtvEnumColorTemperature;
import com.elsania.tv.common.vo.CtvEnumInputSource;
import com.elsania.tv.common.vo.CtvEnumNlaSetIndex;
import com.elsania.tv.common.vo.CtvEnumPowerOnLogoMode;
import com.elsania.tv.common.vo.CtvEnumPowerOnMusicMode;
import com.elsania.tv.common.vo.CtvEnumScalerWindow;
import com.elsania.tv.dtv.vo.CtvDtvDemodVersion;
import com.elsania.tv.factory.vo.CtvDisplayResolutionType;
import com.elsania.tv.factory.vo.CtvEnumAcOnPowerOnMode;
import com.elsania.tv.factory.vo.CtvEnumAdcSetIndexType;
import com.elsania.tv.factory.vo.CtvEnumFwType;
import com.elsania.tv.factory.vo.CtvEnumPqUpdateFile;
import com.elsania.tv.factory.vo.CtvEnumScreenMute;
import com.elsania.tv.factory.vo.CtvFactoryNsVdSet;
import com.elsania.tv.factory.vo.CtvPanelVersionInfo;
import com.elsania.tv.factory.vo.CtvPictureModeValue;
import com.elsania.tv.factory.vo.CtvPqlCalibrationData;
import com.elsania.tv.factory.vo.CtvUrsaVersionInfo;
import com.elsania.tv.factory.vo.CtvWbGainOffset;
import com.elsania.tv.factory.vo.CtvWbGainOffsetEx;
import com.telteren.android.tv.TvFactoryManager;
import com.telteren.android.tvapi.common.exception.TvCommonException;
import com.telteren.android.tvapi.common.vo.EnumColorTemperature;
import com.telteren.android.tvapi.common.vo.EnumNlaSetIndex;
import com.telteren.android.tvapi.common.vo.EnumPowerOnLogoMode;
import com.telteren.android.tvapi.common.vo.EnumPowerOnMusicMode;
import com.telteren.android.tvapi.common.vo.EnumScalerWindow;
import com.telteren.android.tvapi.common.vo.TvOsType;
import com.telteren.android.tvapi.dtv.vo.DtvDemodVersion;
import com.telteren.android.tvapi.factory.FactoryManager;
import com.telteren.android.tvapi.factory.vo.EnumAcOnPowerOnMode;
import com.telteren.android.tvapi.factory.vo.EnumAdcSetIndexType;
import com.telteren.android.tvapi.factory.vo.EnumFwType;
import com.telteren.android.tvapi.factory.vo.EnumPqUpdateFile;
import com.telteren.android.tvapi.factory.vo.EnumScreenMute;
import com.telteren.android.tvapi.factory.vo.FactoryNsVdSet;
import com.telteren.android.tvapi.factory.vo.PanelVersionInfo;
import com.telteren.android.tvapi.factory.vo.PictureModeValue;
import com.telteren.android.tvapi.factory.vo.PqlCalibrationData;
import com.telteren.android.tvapi.factory.vo.UrsaVersionInfo;
import com.telteren.android.tvapi.factory.vo.WbGainOffset;
import com.telteren.android.tvapi.factory.vo.WbGainOffsetEx;

import java.util.ArrayList;

/**
 * Facade over two platform managers. Calls on mTvFactorymgr return their result directly. Calls on
 * mFactorymgr can throw TvCommonException, which each wrapper turns into a CtvCommonException with
 * a fixed message. Enum values cross between the Ctv types and the platform types by ordinal, so
 * each Ctv enum must declare its constants in the same order as its platform counterpart. A Ctv
 * enum with more constants than its counterpart makes values()[...] throw
 * ArrayIndexOutOfBoundsException, and so does the reverse case. A null enum argument throws
 * NullPointerException from ordinal() before any platform call.
 */
public class CtvFactoryManager {
    private static volatile CtvFactoryManager mInstance;
    /**
     * Both managers are static. Every wrapper dereferences them without a null check. This holds
     * because the only constructor is private and fills them before an instance exists.
     */
    private static FactoryManager mFactorymgr;
    private static TvFactoryManager mTvFactorymgr;
    private final static String TAG = "CtvFactoryManager";
    /**
     * Screen mute colors, 0 to 5. These do not match the VIDEO_MUTE_COLOR_* numbering below. Black
     * is 5 here and 0 there, green is 3 here and 4 there, and blue is 4 here and 3 there. Keep the
     * two sets apart.
     */
    public final static int SCREEN_MUTE_OFF = 0;
    public final static int SCREEN_MUTE_WHITE = 1;
    public final static int SCREEN_MUTE_RED = 2;
    public final static int SCREEN_MUTE_GREEN = 3;
    public final static int SCREEN_MUTE_BLUE = 4;
    public final static int SCREEN_MUTE_BLACK = 5;
    public final static int NLA_VOLUME = 0;
    public final static int NLA_BRIGHTNESS = 1;
    public final static int NLA_CONTRAST = 2;
    public final static int NLA_SATURATION = 3;
    public final static int NLA_SHARPNESS = 4;
    public final static int NLA_HUE = 5;
    public final static int NLA_BACKLIGHT = 6;
    /**
     * ADC source numbers 0 to 7. setAdcIndex sends a CtvEnumAdcSetIndexType ordinal to
     * setFactoryAdcIndex, so these numbers agree with that enum only while its constants are
     * declared in this same order.
     */
    public final static int ADC_SET_VGA = 0;
    public final static int ADC_SET_YPBPR_SD = 1;
    public final static int ADC_SET_YPBPR_HD = 2;
    public final static int ADC_SET_SCART_RGB = 3;
    public final static int ADC_SET_YPBPR2_SD = 4;
    public final static int ADC_SET_YPBPR2_HD = 5;
    public final static int ADC_SET_YPBPR3_SD = 6;
    public final static int ADC_SET_YPBPR3_HD = 7;
    public final static int POWERON_MUSIC_OFF = 0;
    public final static int POWERON_MUSIC_DEFAULT = 1;
    public final static int POWERON_MUSIC_ONE = 2;
    public final static int POWERON_LOGO_OFF = 0;
    public final static int POWERON_LOGO_DEFAULT = 1;
    public final static int POWERON_LOGO_CAPTURE1 = 2;
    public final static int POWERON_LOGO_CAPTURE2 = 3;

    /**
     * Valid colors in this set are 0 to 4. VIDEO_MUTE_COLOR_NUMBER is their count, not a color.
     */
    public static final int VIDEO_MUTE_COLOR_BLACK = 0;
    public static final int VIDEO_MUTE_COLOR_WHITE = 1;
    public static final int VIDEO_MUTE_COLOR_RED = 2;
    public static final int VIDEO_MUTE_COLOR_BLUE = 3;
    public static final int VIDEO_MUTE_COLOR_GREEN = 4;
    public static final int VIDEO_MUTE_COLOR_NUMBER = 5;
    public static final int AUDIO_HIDEV_OFF = 0x00;
    public static final int AUDIO_HIDEV_BW_LV1 = 0x01;
    public static final int AUDIO_HIDEV_BW_LV2 = 0x02;
    public static final int AUDIO_HIDEV_BW_LV3 = 0x03;
    public static final int AUDIO_HIDEV_BW_MAX = 0x04;
    public static final int THREE_DIMENSION_SELFADAPTIVE_LEVEL_LOW = 0x00;
    public static final int THREE_DIMENSION_SELFADAPTIVE_LEVEL_MIDDLE = 0x01;
    public static final int THREE_DIMENSION_SELFADAPTIVE_LEVEL_HIGH = 0x02;

    public static final int ACON_POWERON_SECONDARY = 0;
    public static final int ACON_POWERON_MEMORY = 1;
    public static final int ACON_POWERON_DIRECT = 2;

    /**
     * These bounds are not enforced in this class. setPeqFoCoarse, setPeqFoFine, setPeqQ and
     * setPeqGain pass values on unchecked. Coarse starts at 1 and Q at 5, while fine and gain
     * start at 0.
     */
    public static final int PEQ_ADJUST_FINE_MIN = 0;
    public static final int PEQ_ADJUST_FINE_MAX = 99;
    public static final int PEQ_ADJUST_COARSE_MIN = 1;
    public static final int PEQ_ADJUST_COARSE_MAX = 160;
    public static final int PEQ_ADJUST_QVALUE_MIN = 5;
    public static final int PEQ_ADJUST_QVALUE_MAX = 160;
    public static final int PEQ_ADJUST_GAIN_MIN = 0;
    public static final int PEQ_ADJUST_GAIN_MAX = 240;
    /**
     * DEMOD_MAX and DEMOD_NULL share the value 5, one past DEMOD_DVB_T2. A check of the form type
     * < DEMOD_MAX therefore also rules out DEMOD_NULL.
     */
    public static final int DEMOD_DVB_T = 0;
    public static final int DEMOD_DVB_C = 1;
    public static final int DEMOD_DVB_S = 2;
    public static final int DEMOD_DTMB = 3;
    public static final int DEMOD_DVB_T2 = 4;
    public static final int DEMOD_MAX = 5;
    public static final int DEMOD_NULL = 5;

    /**
     * Fills each static manager only while it is still null, so any later construction reuses the
     * managers already obtained.
     */
    private CtvFactoryManager() {
        if (mTvFactorymgr == null) {
            mTvFactorymgr = TvFactoryManager.getInstance();
        }
        if (mFactorymgr == null) {
            mFactorymgr = FactoryManager.getInstance();
        }
    }

    /**
     * Creates the instance on the first call and returns the stored object once it is set.
     */
    public static CtvFactoryManager getInstance() {
        if (mInstance == null) {
            synchronized (CtvFactoryManager.class) {
                if (mInstance == null) {
                    mInstance = new CtvFactoryManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Method Name: restoreToDefault<br>
     * Description: restore factory default <br>
     */
    public boolean restoreToDefault() {
        // Goes through mTvFactorymgr, so no CtvCommonException is thrown. The platform result is
        // returned as is.
        return mTvFactorymgr.restoreToDefault();
    }

    /**
     * Method Name: storeDbToUsb <br>
     * Description: storeDbToUsb <br>
     */
    public boolean storeDbToUsb() throws CtvCommonException {
        try {
            return mFactorymgr.storeDbToUsb();
        } catch (TvCommonException e) {
            // Only the fixed message reaches the caller. The caught TvCommonException e is not
            // passed on as a cause. Every mFactorymgr wrapper below converts failures the same
            // way.
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: stopTvService <br>
     * Description: stopTvService <br>
     */
    public void stopTvService() throws CtvCommonException {
        try {
            mFactorymgr.stopTvService();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: restoreDbFromUsb <br>
     * Description: restoreDbFromUsb <br>
     */
    public boolean restoreDbFromUsb() throws CtvCommonException {
        try {
            return mFactorymgr.restoreDbFromUsb();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: setPQParameterViaUsbKey <br>
     * Description: setPQParameterViaUsbKey <br>
     */
    public void setPQParameterViaUsbKey() throws CtvCommonException {
        try {
            mFactorymgr.setPQParameterViaUsbKey();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: updatePqIniFiles <br>
     * Description: updatePqIniFiles <br>
     */
    public void updatePqIniFiles() throws CtvCommonException {
        try {
            mFactorymgr.updatePqIniFiles();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getMACAddrString <br>
     * Description: getMACAddrString <br>
     */
    public String getMACAddrString() throws CtvCommonException {
        try {
            return mFactorymgr.getMACAddrString();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: setMACAddrViaUsbKey <br>
     * Description: setMACAddrViaUsbKey <br>
     */
    public void setMACAddrViaUsbKey() throws CtvCommonException {
        try {
            mFactorymgr.setMACAddrViaUsbKey();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getCurveType<br>
     * Description: getCurveType <br>
     */
    @Deprecated
    public CtvEnumNlaSetIndex getCurveType() {
        // The platform value's ordinal indexes CtvEnumNlaSetIndex.values(), so both enums must
        // list their constants in the same order.
        return CtvEnumNlaSetIndex.values()[mTvFactorymgr.getCurveType().ordinal()];
    }

    /**
     * Method Name: setCurveType <br>
     * Description: setCurveType <br>
     */
    @Deprecated
    public boolean setCurveType(CtvEnumNlaSetIndex index) {
        // Maps the Ctv constant to the platform constant at the same position.
        return mTvFactorymgr
                .setCurveType(EnumNlaSetIndex.values()[index.ordinal()]);
    }

    /**
     * Method Name: setCIPlusKeyViaUsbKey <br>
     * Description: setCIPlusKeyViaUsbKey <br>
     */
    public void setCIPlusKeyViaUsbKey() throws CtvCommonException {
        try {
            mFactorymgr.setCIPlusKeyViaUsbKey();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: updateSscParameter <br>
     * Description: updateSscParameter <br>
     */
    public boolean updateSscParameter() throws CtvCommonException {
        try {
            return mFactorymgr.updateSscParameter();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getEnableIPInfo <br>
     * Description: getEnableIPInfo <br>
     */
    public byte[] getEnableIPInfo() throws CtvCommonException {
        try {
            return mFactorymgr.getEnableIPInfo();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: setFixedFineGain <br>
     * Description: setFixedFineGain <br>
     */
    public boolean setFixedFineGain(byte srcFineGain) throws CtvCommonException {
        try {
            return mFactorymgr.setFixedFineGain(srcFineGain);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getAutoFineGain <br>
     * Description: getAutoFineGain <br>
     */
    public byte getAutoFineGain() throws CtvCommonException {
        try {
            return mFactorymgr.getAutoFineGain();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getAutoRFGain <br>
     * Description: getAutoRFGain <br>
     */
    public byte getAutoRFGain() throws CtvCommonException {
        try {
            return mFactorymgr.getAutoRFGain();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: setRFGain <br>
     * Description: setRFGain <br>
     */
    public boolean setRFGain(byte srcRFGainVolue) throws CtvCommonException {
        try {
            return mFactorymgr.setRFGain(srcRFGainVolue);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: setDebugMode<br>
     * Description: setDebugMode <br>
     *
     * @param enable
     *            true / false
     * @throws CtvCommonException
     */
    public void setDebugMode(boolean enable) throws CtvCommonException {
        try {
            mFactorymgr.setDebugMode(enable);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: resetDisplayResolution<br>
     * Description: resetDisplayResolution <br>
     */
    public boolean resetDisplayResolution() throws CtvCommonException {
        // The initial false is never returned as a default, since a failed call leaves through the
        // throw.
        boolean value = false;
        try {
            value = mFactorymgr.resetDisplayResolution();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
        return value;
    }

    /**
     * Method Name: getAdcIndex <br>
     * Description: getAdcIndex <br>
     */
    @Deprecated
    public CtvEnumAdcSetIndexType getAdcIndex() {
        // Maps by position from the platform ADC index enum to CtvEnumAdcSetIndexType.
        return CtvEnumAdcSetIndexType.values()[mTvFactorymgr.getAdcIndex().ordinal()];
    }

    /**
     * Method Name: setAdcIndex <br>
     * Description: setAdcIndex <br>
     */
    @Deprecated
    public boolean setAdcIndex(CtvEnumAdcSetIndexType type) {
        // Forwards the enum's ordinal as the raw index. The order of CtvEnumAdcSetIndexType
        // constants is therefore the numbering that setFactoryAdcIndex receives.
        return setFactoryAdcIndex(type.ordinal());
    }

    /**
     * Method Name: restoreFactoryAtvProgramTable <br>
     * Description: restoreFactoryAtvProgramTable <br>
     */
    public void restoreFactoryAtvProgramTable(short atvexttype) throws CtvCommonException {
        try {
            mFactorymgr.restoreFactoryAtvProgramTable(atvexttype);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: restoreFactoryDtvProgramTable <br>
     * Description: restoreFactoryDtvProgramTable <br>
     */
    public void restoreFactoryDtvProgramTable(short type) throws CtvCommonException {
        try {
            mFactorymgr.restoreFactoryDtvProgramTable(type);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getDisplayResolution <br>
     * Description: getDisplayResolution <br>
     */
    public CtvDisplayResolutionType.CtvEnumDisplayResolutionType getDisplayResolution() throws CtvCommonException {
        try {
            // Maps by position into the nested CtvEnumDisplayResolutionType.
            return CtvDisplayResolutionType
                    .CtvEnumDisplayResolutionType
                    .values()[mFactorymgr.getDisplayResolution().ordinal()];
        } catch(TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: copySubColorDataToAllSource <br>
     * Description: copySubColorDataToAllSource <br>
     */
    public void copySubColorDataToAllSource() throws CtvCommonException {
        try {
            mFactorymgr.copySubColorDataToAllSource();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: copyWhiteBalanceSettingToAllSource <br>
     * Description: copyWhiteBalanceSettingToAllSource <br>
     */
    public void copyWhiteBalanceSettingToAllSource() throws CtvCommonException {
        try {
            mFactorymgr.copyWhiteBalanceSettingToAllSource();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: isAgingModeOn <br>
     * Description: isAgingModeOn <br>
     */
    public boolean isAgingModeOn() throws CtvCommonException {
        try {
            return mFactorymgr.isAgingModeOn();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: isNoSignalAutoShutdownEnable<br>
     * Description: isNoSignalAutoShutdownEnable <br>
     */
     public boolean isNoSignalAutoShutdownEnable() {
         boolean isEnable = mTvFactorymgr.isNoSignalAutoShutdownEnable();
         return isEnable;
     }

    /**
     * Method Name: setNoSignalAutoShutdown <br>
     * Description: setNoSignalAutoShutdown <br>
     */
    public boolean setNoSignalAutoShutdown(boolean isEnable) {
        return mTvFactorymgr.setNoSignalAutoShutdown(isEnable);
    }

    /**
     * Method Name: autoAdc <br>
     * Description: autoAdc <br>
     */
    public boolean autoAdc() throws CtvCommonException {
        try {
            return mFactorymgr.autoAdc();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: execAutoAdc <br>
     * Description: execAutoAdc <br>
     */
    public boolean execAutoAdc() {
        return mTvFactorymgr.execAutoAdc();
    }

    /**
     * Method Name: execSetInputSource<br>
     * Description: execSetInputSource <br>
     */
    @Deprecated
    public boolean execSetInputSource(final CtvEnumInputSource enumInputSource) {
        // Maps by position into TvOsType.EnumInputSource, so CtvEnumInputSource must keep the
        // platform order.
        return mTvFactorymgr
                .execSetInputSource(TvOsType.EnumInputSource.values()[enumInputSource.ordinal()]);
    }

    /**
     * Method Name: getWbRedGain <br>
     * Description: getWbRedGain <br>
     */
    public short getWbRedGain() {
        short value = mTvFactorymgr.getWbRedGain();
        return value;
    }

    /**
     * Method Name: setWbRedGain <br>
     * Description: setWbRedGain <br>
     */
    public boolean setWbRedGain(final short sRedGain) {
        return mTvFactorymgr.setWbRedGain(sRedGain);
    }

    /**
     * Method Name: getWbGreenGain <br>
     * Description: getWbGreenGain <br>
     */
    public short getWbGreenGain() {
        short value = mTvFactorymgr.getWbGreenGain();
        return value;
    }

    /**
     * Method Name: setWbGreenGain <br>
     * Description: setWbGreenGain <br>
     */
    public boolean setWbGreenGain(final short sGreenGain) {
        return mTvFactorymgr.setWbGreenGain(sGreenGain);
    }

    /**
     * Method Name: getWbBlueGain <br>
     * Description: getWbBlueGain <br>
     */
    public short getWbBlueGain() {
        short value = mTvFactorymgr.getWbBlueGain();
        return value;
    }

    /**
     * Method Name: setWbBlueGain <br>
     * Description: setWbBlueGain <br>
     */
    public boolean setWbBlueGain(final short sBlueGain) {
        return mTvFactorymgr.setWbBlueGain(sBlueGain);
    }

    /**
     * Method Name: getWbRedOffset <br>
     * Description: getWbRedOffset <br>
     */
    public short getWbRedOffset() {
        short value = mTvFactorymgr.getWbRedOffset();
        return value;
    }

    /**
     * Method Name: setWbRedOffset <br>
     * Description: setWbRedOffset <br>
     */
    public boolean setWbRedOffset(final short sRedOffset) {
        return mTvFactorymgr.setWbRedOffset(sRedOffset);
    }

    /**
     * Method Name: getWbGreenOffset <br>
     * Description: getWbGreenOffset <br>
     */
    public short getWbGreenOffset() {
        short value = mTvFactorymgr.getWbGreenOffset();
        return value;
    }

    /**
     * Method Name: setWbGreenOffset <br>
     * Description: setWbGreenOffset <br>
     */
    public boolean setWbGreenOffset(final short sGreenOffset) {
        return mTvFactorymgr.setWbGreenOffset(sGreenOffset);
    }

    /**
     * Method Name: getWbBlueOffset <br>
     * Description: getWbBlueOffset <br>
     */
    public short getWbBlueOffset() {
        short value = mTvFactorymgr.getWbBlueOffset();
        return value;
    }

    /**
     * Method Name: setWbBlueOffset <br>
     * Description: setWbBlueOffset <br>
     */
    public boolean setWbBlueOffset(final short sBlueOffset) {
        return mTvFactorymgr.setWbBlueOffset(sBlueOffset);
    }

    /**
     * Method Name: getAdcRedGain<br>
     * Description: getAdcRedGain <br>
     */
    public int getAdcRedGain() {
        int value = mTvFactorymgr.getAdcRedGain();
        return value;
    }

    /**
     * Method Name: setAdcRedGain <br>
     * Description: setAdcRedGain <br>
     */
    public boolean setAdcRedGain(int nRedGain) {
        return mTvFactorymgr.setAdcRedGain(nRedGain);
    }

    /**
     * Method Name: getAdcGreenGain <br>
     * Description: getAdcGreenGain <br>
     */
    public int getAdcGreenGain() {
        int value = mTvFactorymgr.getAdcGreenGain();
        return value;
    }

    /**
     * Method Name: setAdcGreenGain <br>
     * Description: setAdcGreenGain <br>
     */
    public boolean setAdcGreenGain(int nGreenGain) {
        return mTvFactorymgr.setAdcGreenGain(nGreenGain);
    }

    /**
     * Method Name: getAdcBlueGain <br>
     * Description: getAdcBlueGain <br>
     */
    public int getAdcBlueGain() {
        int value = mTvFactorymgr.getAdcBlueGain();
        return value;
    }

    /**
     * Method Name: setAdcBlueGain <br>
     * Description: setAdcBlueGain <br>
     */
    public boolean setAdcBlueGain(int nBlueGain) {
        return mTvFactorymgr.setAdcBlueGain(nBlueGain);
    }

    /**
     * Method Name: getAdcRedOffset <br>
     * Description: getAdcRedOffset <br>
     */
    public int getAdcRedOffset() {
        int value = mTvFactorymgr.getAdcRedOffset();
        return value;
    }

    /**
     * Method Name: setAdcRedOffset <br>
     * Description: setAdcRedOffset <br>
     */
    public boolean setAdcRedOffset(int nRedOffset) {
        return mTvFactorymgr.setAdcRedOffset(nRedOffset);
    }

    /**
     * Method Name: getAdcGreenOffset <br>
     * Description: getAdcGreenOffset <br>
     */
    public int getAdcGreenOffset() {
        int value = mTvFactorymgr.getAdcGreenOffset();
        return value;
    }

    /**
     * Method Name: setAdcGreenOffset <br>
     * Description: setAdcGreenOffset <br>
     */
    public boolean setAdcGreenOffset(int nGreenOffset) {
        return mTvFactorymgr.setAdcGreenOffset(nGreenOffset);
    }

    /**
     * Method Name: getAdcBlueOffset <br>
     * Description: getAdcBlueOffset <br>
     */
    public int getAdcBlueOffset() {
        int value = mTvFactorymgr.getAdcBlueOffset();
        return value;
    }

    /**
     * Method Name: setAdcBlueOffset <br>
     * Description: setAdcBlueOffset <br>
     */
    public boolean setAdcBlueOffset(int nBlueOffset) {
        return mTvFactorymgr.setAdcBlueOffset(nBlueOffset);
    }

    /**
     * Method Name: getAdcPhase <br>
     * Description: getAdcPhase <br>
     */
    public int getAdcPhase() {
        int value = mTvFactorymgr.getAdcPhase();
        return value;
    }

    /**
     * Method Name: setAdcPhase <br>
     * Description: setAdcPhase <br>
     */
    public boolean setAdcPhase(int nPhase) {
        return mTvFactorymgr.setAdcPhase(nPhase);
    }

    /**
     * Method Name: setLvdsModulation <br>
     * Description: setLvdsModulation <br>
     */
    public boolean setLvdsModulation(final int nLvdsSscSpan) {
        return mTvFactorymgr.setLvdsModulation(nLvdsSscSpan);
    }

    /**
     * Method Name: getLvdsModulation <br>
     * Description: getLvdsModulation <br>
     */
    public int getLvdsModulation() {
        int value = mTvFactorymgr.getLvdsModulation();
        return value;
    }

    /**
     * Method Name: setLvdsPercentage <br>
     * Description: setLvdsPercentage <br>
     */
    public boolean setLvdsPercentage(final int nLvdsSscStep) {
        return mTvFactorymgr.setLvdsPercentage(nLvdsSscStep);
    }


    /**
     * Method Name: getLvdsPercentage <br>
     * Description: getLvdsPercentage <br>
     */
    public int getLvdsPercentage() {
        int value = mTvFactorymgr.getLvdsPercentage();
        return value;
    }


    /**
     * Method Name: setLvdsEnable <br>
     * Description: setLvdsEnable <br>
     */
    public boolean setLvdsEnable(final boolean bLvdsSscEnable) {
        return mTvFactorymgr.setLvdsEnable(bLvdsSscEnable);
    }

    /**
     * Method Name: getLvdsenable <br>
     * Description: getLvdsenable <br>
     */
    public boolean getLvdsenable() {
        boolean value = mTvFactorymgr.getLvdsenable();
        return value;
    }


    /**
     * Method Name: setMiuModulation <br>
     * Description: setMiuModulation <br>
     */
    public boolean setMiuModulation(final int nMiuSscSpan) {
        return mTvFactorymgr.setMiuModulation(nMiuSscSpan);
    }


    /**
     * Method Name: getMiuModulation <br>
     * Description: getMiuModulation <br>
     */
    public int getMiuModulation() {
        int value = mTvFactorymgr.getMiuModulation();
        return value;
    }

    /**
     * Method Name: setMiuPercentage <br>
     * Description: setMiuPercentage <br>
     */
    public boolean setMiuPercentage(final int nMiuSscStep) {
        return mTvFactorymgr.setMiuPercentage(nMiuSscStep);
    }

    /**
     * Method Name: getMiuPercentage <br>
     * Description: getMiuPercentage <br>
     */
    public int getMiuPercentage() {
        int value = mTvFactorymgr.getMiuPercentage();
        return value;
    }

    /**
     * Method Name: setMiuEnable <br>
     * Description: setMiuEnable <br>
     */
    public boolean setMiuEnable(final boolean bMiuSscEnable) {
        return mTvFactorymgr.setMiuEnable(bMiuSscEnable);
    }

    /**
     * Method Name: getMiuEnable <br>
     * Description: getMiuEnable <br>
     */
    public boolean getMiuEnable() {
        return mTvFactorymgr.getMiuEnable();
    }


    /**
     * Method Name: getGainDistributionThreshold <br>
     * Description: getGainDistributionThreshold <br>
     */
    public int getGainDistributionThreshold() {
        int value = mTvFactorymgr.getGainDistributionThreshold();
        return value;
    }

    /**
     * Method Name: setGainDistributionThreshold <br>
     * Description: setGainDistributionThreshold <br>
     */
    public boolean setGainDistributionThreshold(final int nGainDistributionThre) {
        return mTvFactorymgr.setGainDistributionThreshold(nGainDistributionThre);
    }

    /**
     * Method Name: getVifAgcRef <br>
     * Description: getVifAgcRef <br>
     */
    public short getVifAgcRef() {
        short value = mTvFactorymgr.getVifAgcRef();
        return value;
    }

    /**
     * Method Name: setVifAgcRef <br>
     * Description: setVifAgcRef <br>
     */
    public boolean setVifAgcRef(final short sVifAgcRef) {
        return mTvFactorymgr.setVifAgcRef(sVifAgcRef);
    }

    /**
     * Method Name: getVifTop <br>
     * Description: getVifTop <br>
     */
    public short getVifTop() {
        short value = mTvFactorymgr.getVifTop();
        return value;
    }

    /**
     * Method Name: setVifTop <br>
     * Description: setVifTop <br>
     */
    public boolean setVifTop(final short sVifTop) {
        return mTvFactorymgr.setVifTop(sVifTop);
    }

    /**
     * Method Name: getVifCrKp <br>
     * Description: getVifCrKp <br>
     */
    public short getVifCrKp() {
        short value = mTvFactorymgr.getVifCrKp();
        return value;
    }

    /**
     * Method Name: setVifCrKp <br>
     * Description: setVifCrKp <br>
     */
    public boolean setVifCrKp(final short sVifCrKp) {
        return mTvFactorymgr.setVifCrKp(sVifCrKp);
    }

    /**
     * Method Name: getVifCrKi <br>
     * Description: getVifCrKi <br>
     */
    public short getVifCrKi() {
        short value = mTvFactorymgr.getVifCrKi();
        return value;
    }

    /**
     * Method Name: setVifCrKi <br>
     * Description: setVifCrKi <br>
     */
    public boolean setVifCrKi(final short sVifCrKi) {
        return mTvFactorymgr.setVifCrKi(sVifCrKi);
    }

    /**
     * Method Name: setVifVersion <br>
     * Description: setVifVersion <br>
     */
    public boolean setVifVersion(final short sVifVersion) {
        return mTvFactorymgr.setVifVersion(sVifVersion);
    }

    /**
     * Method Name: setVifAsiaSignalOption <br>
     * Description: setVifAsiaSignalOption <br>
     */
    public boolean setVifAsiaSignalOption(final boolean bVifAsiaSignalOption) {
        return mTvFactorymgr.setVifAsiaSignalOption(bVifAsiaSignalOption);
    }

    /**
     * Method Name: getVifAsiaSignalOption <br>
     * Description: getVifAsiaSignalOption <br>
     */
    public boolean getVifAsiaSignalOption() {
        return mTvFactorymgr.getVifAsiaSignalOption();
    }

    /**
     * Method Name: setVifCrThreshold <br>
     * Description: setVifCrThreshold <br>
     */
    public boolean setVifCrThreshold(final int nCrThreshold) {
        return mTvFactorymgr.setVifCrThreshold(nCrThreshold);
    }

    /**
     * Method Name: getVifCrThreshold <br>
     * Description: getVifCrThreshold <br>
     */
    public int getVifCrThreshold() {
        int vifCrThreshold = mTvFactorymgr.getVifCrThreshold();
        return vifCrThreshold;
    }

    /**
     * Method Name: setFactoryVdParameter <br>
     * Description: setFactoryVdParameter <br>
     * Param vdSet
     */
    public void setFactoryVdParameter(final CtvFactoryNsVdSet vdSet) throws CtvCommonException {
        // Builds a new platform object field by field. Any FactoryNsVdSet field not assigned below
        // keeps the value its constructor gave it. A null vdSet throws NullPointerException before
        // the platform is called.
        final FactoryNsVdSet tmpVdSet = new FactoryNsVdSet();
        tmpVdSet.aFEC_D4 = vdSet.aFEC_D4;
        tmpVdSet.aFEC_D8_Bit3210 = vdSet.aFEC_D8_Bit3210;
        tmpVdSet.aFEC_D5_Bit2 = vdSet.aFEC_D5_Bit2;
        tmpVdSet.aFEC_D7_LOW_BOUND = vdSet.aFEC_D7_LOW_BOUND;
        tmpVdSet.aFEC_D7_HIGH_BOUND = vdSet.aFEC_D7_HIGH_BOUND;
        tmpVdSet.aFEC_D9_Bit0 = vdSet.aFEC_D9_Bit0;
        tmpVdSet.aFEC_D9_Bit0 = vdSet.aFEC_D9_Bit0;
        tmpVdSet.aFEC_A1 = vdSet.aFEC_A1;
        tmpVdSet.aFEC_66_Bit76 = vdSet.aFEC_66_Bit76;
        tmpVdSet.aFEC_6E_Bit7654 = vdSet.aFEC_6E_Bit7654;
        tmpVdSet.aFEC_6E_Bit3210 = vdSet.aFEC_6E_Bit3210;
        tmpVdSet.aFEC_43 = vdSet.aFEC_43;
        tmpVdSet.aFEC_44 = vdSet.aFEC_44;
        tmpVdSet.aFEC_CB = vdSet.aFEC_CB;
        tmpVdSet.aFEC_CF_Bit2_ATV = vdSet.aFEC_CF_Bit2_ATV;
        tmpVdSet.aFEC_CF_Bit2_AV = vdSet.aFEC_CF_Bit2_AV;
        try {
            mFactorymgr.setFactoryVdParameter(tmpVdSet);
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: setFactoryVdInitParameter <br>
     * Description: setFactoryVdInitParameter <br>
     */
    public void setFactoryVdInitParameter(final CtvFactoryNsVdSet vdSet) throws CtvCommonException {
        // Builds a new platform object from vdSet field by field for the init call. Fields not
        // assigned keep their constructed values.
        final FactoryNsVdSet tmpVdSet = new FactoryNsVdSet();
        tmpVdSet.aFEC_D8_Bit3210 = vdSet.aFEC_D8_Bit3210;
        tmpVdSet.aFEC_D5_Bit2 = vdSet.aFEC_D5_Bit2;
        tmpVdSet.aFEC_D7_LOW_BOUND = vdSet.aFEC_D7_LOW_BOUND;
        tmpVdSet.aFEC_D7_HIGH_BOUND = vdSet.aFEC_D7_HIGH_BOUND;
        tmpVdSet.aFEC_D9_Bit0 = vdSet.aFEC_D9_Bit0;
        tmpVdSet.aFEC_D9_Bit0 = vdSet.aFEC_D9_Bit0;
        tmpVdSet.aFEC_A1 = vdSet.aFEC_A1;
        tmpVdSet.aFEC_66_Bit76 = vdSet.aFEC_66_Bit76;
        tmpVdSet.aFEC_6E_Bit7654 = vdSet.aFEC_6E_Bit7654;
        tmpVdSet.aFEC_6E_Bit3210 = vdSet.aFEC_6E_Bit3210;
        tmpVdSet.aFEC_43 = vdSet.aFEC_43;
        tmpVdSet.aFEC_44 = vdSet.aFEC_44;
        tmpVdSet.aFEC_CB = vdSet.aFEC_CB;
        tmpVdSet.aFEC_CF_Bit2_ATV = vdSet.aFEC_CF_Bit2_ATV;
        tmpVdSet.aFEC_CF_Bit2_AV = vdSet.aFEC_CF_Bit2_AV;
        try {
            mFactorymgr.setFactoryVdInitParameter(tmpVdSet);
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: setVifVgaMaximum <br>
     * Description: setVifVgaMaximum <br>
     */
    public boolean setVifVgaMaximum(int nVifVgaMaximum) {
        return mTvFactorymgr.setVifVgaMaximum(nVifVgaMaximum);
    }

    /**
     * Method Name: getVifVgaMaximum <br>
     * Description: getVifVgaMaximum <br>
     */
    public int getVifVgaMaximum() {
        int vifVgaMaximum = mTvFactorymgr.getVifVgaMaximum();
        return vifVgaMaximum;
    }

    /**
     * Method Name: setOverScanInputSource <br>
     * Description: setOverScanInputSource <br>
     */
    public boolean setOverScanInputSource(final int inputSource) {
        return mTvFactorymgr.setOverScanInputSource(inputSource);
    }

    /**
     * Method Name: getOverScanInputSource <br>
     * Description: getOverScanInputSource <br>
     */
    public int getOverScanInputSource() {
        int inputSource = mTvFactorymgr.getOverScanInputSource();
        return inputSource;
    }

    /**
     * Method Name: setOverScanSourceType <br>
     * Description: setOverScanSourceType <br>
     */
    @Deprecated
    public boolean setOverScanSourceType(final CtvEnumInputSource eInputSrc) {
        // Maps by position into TvOsType.EnumInputSource.
        return mTvFactorymgr.setOverScanSourceType(
                TvOsType.EnumInputSource.values()[eInputSrc.ordinal()]);
    }

    /**
     * Method Name: getOverScanSourceType <br>
     * Description: getOverScanSourceType <br>
     */
    @Deprecated
    public CtvEnumInputSource getOverScanSourceType() {
        // Maps the platform input source back by position into CtvEnumInputSource.
        return CtvEnumInputSource.values()[mTvFactorymgr.getOverScanSourceType().ordinal()];
    }

    /**
     * Method Name: setOverScanHPosition <br>
     * Description: setOverScanHPosition <br>
     */
    public boolean setOverScanHPosition(final short nStartH) {
        return mTvFactorymgr.setOverScanHPosition(nStartH);
    }

    /**
     * Method Name: getOverScanHPosition <br>
     * Description: getOverScanHPosition <br>
     */
    public short getOverScanHPosition() {
        short value = mTvFactorymgr.getOverScanHPosition();
        return value;
    }

    /**
     * Method Name: setOverScanVPosition <br>
     * Description: setOverScanVPosition <br>
     */
    public boolean setOverScanVPosition(final short nStartV) {
        return mTvFactorymgr.setOverScanVPosition(nStartV);
    }

    /**
     * Method Name: getOverScanVPosition <br>
     * Description: getOverScanVPosition <br>
     */
    public short getOverScanVPosition() {
        short value = mTvFactorymgr.getOverScanVPosition();
        return value;
    }

    /**
     * Method Name: setOverScanHSize <br>
     * Description: setOverScanHSize <br>
     */
    public boolean setOverScanHSize(final short nHSize) {
        return mTvFactorymgr.setOverScanHSize(nHSize);
    }

    /**
     * Method Name: getOverScanHSize <br>
     * Description: getOverScanHSize <br>
     */
    public short getOverScanHSize() {
        short value = mTvFactorymgr.getOverScanHSize();
        return value;
    }

    /**
     * Method Name: setOverScanVSize <br>
     * Description: setOverScanVSize <br>
     */
    public boolean setOverScanVSize(final short nVSize) {
        return mTvFactorymgr.setOverScanVSize(nVSize);
    }

    /**
     * Method Name: getOverScanVSize <br>
     * Description: getOverScanVSize <br>
     */
    public short getOverScanVSize() {
        short value = mTvFactorymgr.getOverScanVSize();
        return value;
    }

    /**
     * Method Name: getPanelType <br>
     * Description: getPanelType <br>
     */
    public String getPanelType() {
        String panelType = mTvFactorymgr.getPanelType();
        return panelType;
    }

    /**
     * Method Name: getPvrRecordAll <br>
     * Description: getPvrRecordAll <br>
     */
    public boolean getPvrRecordAll() {
        boolean value = mTvFactorymgr.getPvrRecordAll();
        return value;
    }

    /**
     * Method Name: setPvrRecordAll <br>
     * Description: setPvrRecordAll <br>
     */
    public boolean setPvrRecordAll(boolean bChgPvrMode) {
        return mTvFactorymgr.setPvrRecordAll(bChgPvrMode);
    }

    /**
     * Method Name: getTestPattern <br>
     * Description: getTestPattern <br>
     */
    @Deprecated
    public CtvEnumScreenMute getTestPattern() {
        // Maps by position from the platform screen mute enum to CtvEnumScreenMute.
        return CtvEnumScreenMute.values()[mTvFactorymgr.getTestPattern().ordinal()];
    }

    /**
     * Method Name: setTestPattern <br>
     * Description: setTestPattern <br>
     */
    @Deprecated
    public boolean setTestPattern(final CtvEnumScreenMute colorType) {
        // Maps by position into EnumScreenMute.
        return mTvFactorymgr.setTestPattern(EnumScreenMute.values()[colorType.ordinal()]);
    }

    /**
     * Method Name: getSoftWareVersion <br>
     * Description: getSoftWareVersion <br>
     */
    public String getSoftWareVersion() {
        String version = mTvFactorymgr.getSoftWareVersion();
        return version;
    }

    /**
     * Method Name: getPQVersion <br>
     * Description: getPQVersion <br>
     */
    public String getPQVersion(int nIndex) {
        String version = mTvFactorymgr.getPQVersion(nIndex);
        return version;
    }

    /**
     * Method Name: getFwVersion <br>
     * Description: getFwVersion <br>
     * Param enumFwType
     */
    public int getFwVersion(final CtvEnumFwType enumFwType) throws CtvCommonException {
        try {
            // Maps by position into EnumFwType before the platform call.
            return mFactorymgr.getFwVersion(EnumFwType.values()[enumFwType.ordinal()]);
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getCompileTime <br>
     * Description: getCompileTime <br>
     */
    public String getCompileTime() {
        String compileTime = mTvFactorymgr.getCompileTime();
        return compileTime;
    }

    /**
     * Method Name: getBoardType <br>
     * Description: getBoardType <br>
     */
    public String getBoardType() {
        String boardType = mTvFactorymgr.getBoardType();
        return boardType;
    }

    /**
     * Method Name: setPeqFoCoarse<br>
     * Description: setPeqFoCoarse <br>
     */
    public boolean setPeqFoCoarse(final int nIndex, final int uValue) {
        return mTvFactorymgr.setPeqFoCoarse(nIndex, uValue);
    }

    /**
     * Method Name: getPeqFoCoarse<br>
     * Description: getPeqFoCoarse <br>
     */
    public int getPeqFoCoarse(final int nIndex) {
        int value = mTvFactorymgr.getPeqFoCoarse(nIndex);
        return value;
    }

    /**
     * Method Name: setPeqFoFine<br>
     * Description: setPeqFoFine <br>
     */
    public boolean setPeqFoFine(final int nIndex, final int uValue) {
        return mTvFactorymgr.setPeqFoFine(nIndex, uValue);
    }

    /**
     * Method Name: getPeqFoFine<br>
     * Description: getPeqFoFine <br>
     */
    public int getPeqFoFine(final int nIndex) {
        int value = mTvFactorymgr.getPeqFoFine(nIndex);
        return value;
    }

    /**
     * Method Name: setPeqQ<br>
     * Description: setPeqQ <br>
     */
    public boolean setPeqQ(final int nIndex, final int uQValue) {
        return mTvFactorymgr.setPeqQ(nIndex, uQValue);
    }

    /**
     * Method Name: getPeqQ<br>
     * Description: getPeqQ <br>
     */
    public int getPeqQ(final int nIndex) {
        int value = mTvFactorymgr.getPeqQ(nIndex);
        return value;
    }

    /**
     * Method Name: setPeqGain <br>
     * Description: setPeqGain <br>
     */
    public boolean setPeqGain(final int nIndex, final int uValue) {
        return mTvFactorymgr.setPeqGain(nIndex, uValue);
    }

    /**
     * Method Name: getPeqGain <br>
     * Description: getPeqGain <br>
     */
    public int getPeqGain(final int nIndex) {
        int value = mTvFactorymgr.getPeqGain(nIndex);
        return value;
    }

    /**
     * Method Name: getPanelSwing<br>
     * Description: getPanelSwing <br>
     */
    public short getPanelSwing() {
        short value = mTvFactorymgr.getPanelSwing();
        return value;
    }

    /**
     * Method Name: setPanelSwing<br>
     * Description: setPanelSwing <br>
     */
    public boolean setPanelSwing(final short sSwingLevel) {
        return mTvFactorymgr.setPanelSwing(sSwingLevel);
    }

    /**
     * Method Name: getOsdV0Nonlinear<br>
     * Description: getOsdV0Nonlinear <br>
     */
    public short getOsdV0Nonlinear() {
        short value = mTvFactorymgr.getOsdV0Nonlinear();
        return value;
    }

    /**
     * Method Name: setOsdV0Nonlinear<br>
     * Description: setOsdV0Nonlinear <br>
     */
    public boolean setOsdV0Nonlinear(final short sValOsd) {
        return mTvFactorymgr.setOsdV0Nonlinear(sValOsd);
    }

    /**
     * Method Name: getOsdV25Nonlinear<br>
     * Description: getOsdV25Nonlinear <br>
     */
    public short getOsdV25Nonlinear() {
        short value = mTvFactorymgr.getOsdV25Nonlinear();
        return value;
    }

    /**
     * Method Name: setOsdV25Nonlinear<br>
     * Description: setOsdV25Nonlinear <br>
     */
    public boolean setOsdV25Nonlinear(final short sValOsd) {
        return mTvFactorymgr.setOsdV25Nonlinear(sValOsd);
    }


    /**
     * Method Name: getOsdV50Nonlinear<br>
     * Description: getOsdV50Nonlinear <br>
     */
    public short getOsdV50Nonlinear() {
        short value = mTvFactorymgr.getOsdV50Nonlinear();
        return value;
    }

    /**
     * Method Name: setOsdV50Nonlinear<br>
     * Description: setOsdV50Nonlinear <br>
     */
    public boolean setOsdV50Nonlinear(final short sValOsd) {
        return mTvFactorymgr.setOsdV50Nonlinear(sValOsd);
    }


    /**
     * Method Name: getOsdV75Nonlinear<br>
     * Description: getOsdV75Nonlinear <br>
     */
    public short getOsdV75Nonlinear() {
        short value = mTvFactorymgr.getOsdV75Nonlinear();
        return value;
    }

    /**
     * Method Name: setOsdV75Nonlinear<br>
     * Description: setOsdV75Nonlinear <br>
     */
    public boolean setOsdV75Nonlinear(final short sValOsd) {
        return mTvFactorymgr.setOsdV75Nonlinear(sValOsd);
    }

    /**
     * Method Name: getOsdV100Nonlinear<br>
     * Description: getOsdV100Nonlinear <br>
     */
    public short getOsdV100Nonlinear() {
        short value = mTvFactorymgr.getOsdV100Nonlinear();
        return value;
    }

    /**
     * Method Name: setOsdV100Nonlinear<br>
     * Description: setOsdV100Nonlinear <br>
     */
    public boolean setOsdV100Nonlinear(final short sValOsd) {
        return mTvFactorymgr.setOsdV100Nonlinear(sValOsd);
    }

    /**
     * Method Name: getDelayReduce<br>
     * Description: getDelayReduce <br>
     */
    public short getDelayReduce() {
        short value = mTvFactorymgr.getDelayReduce();
        return value;
    }

    /**
     * Method Name: setDelayReduce<br>
     * Description: setDelayReduce <br>
     */
    public boolean setDelayReduce(final short sVal) {
        return mTvFactorymgr.setDelayReduce(sVal);
    }

    /**
     * Method Name: setVideoTestPattern<br>
     * Description: setVideoTestPattern <br>
     */
    public boolean setVideoTestPattern(int pattern) {
        return mTvFactorymgr.setVideoTestPattern(pattern);
    }

    /**
     * Method Name: getVideoTestPattern<br>
     * Description: getVideoTestPattern <br>
     */
    public int getVideoTestPattern() {
        int i = mTvFactorymgr.getVideoTestPattern();
        return i;
    }

    /**
     * Method Name: setVideoMuteColor<br>
     * Description: setVideoMuteColor <br>
     */
    public boolean setVideoMuteColor(int nColor) {
        return mTvFactorymgr.setVideoMuteColor(nColor);
    }

    /**
     * Method Name: getVideoMuteColor<br>
     * Description: getVideoMuteColor <br>
     */
    public int getVideoMuteColor() {
        int i = mTvFactorymgr.getVideoMuteColor();
        return i;
    }

    /**
     * Method Name: setNlaCurveType<br>
     * Description: setNlaCurveType <br>
     */
    public boolean setNlaCurveType(final int nType) {
        return mTvFactorymgr.setNlaCurveType(nType);
    }

    /**
     * Method Name: getNlaCurveType<br>
     * Description: getNlaCurveType <br>
     */
    public int getNlaCurveType() {
        int i = mTvFactorymgr.getNlaCurveType();
        return i;
    }

    /**
     * Method Name: setPowerOnMusicMode<br>
     * Description: setPowerOnMusicMode <br>
     */
    public boolean setPowerOnMusicMode(final int nMusicType) {
        return mTvFactorymgr.setPowerOnMusicMode(nMusicType);
    }

    /**
     * Method Name: getPowerOnMusicMode<br>
     * Description: getPowerOnMusicMode <br>
     */
    public int getPowerOnMusicMode() {
        int i = mTvFactorymgr.getPowerOnMusicMode();
        return i;
    }

    /**
     * Method Name: setPowerOnLogoMode<br>
     * Description: setPowerOnLogoMode <br>
     */
    public boolean setPowerOnLogoMode(final int nLogoMode) {
        return mTvFactorymgr.setPowerOnLogoMode(nLogoMode);
    }

    /**
     * Method Name: getPowerOnLogoMode<br>
     * Description: getPowerOnLogoMode <br>
     */
    public int getPowerOnLogoMode() {
        int i = mTvFactorymgr.getPowerOnLogoMode();
        return i;
    }

    /**
     * Method Name: getWbGainOffset<br>
     * Description: getWbGainOffset <br>
     */
    public CtvWbGainOffset getWbGainOffset(final CtvEnumColorTemperature eColorTempType) throws CtvCommonException {
        try {
            // Copies the six gain and offset values into a new Ctv object, so the caller does not
            // receive the platform type.
            WbGainOffset offset = mFactorymgr
                    .getWbGainOffset(EnumColorTemperature.values()[eColorTempType.ordinal()]);
            CtvWbGainOffset ctvOffset = new CtvWbGainOffset();
            ctvOffset.redGain = offset.redGain;
            ctvOffset.greenGain = offset.greenGain;
            ctvOffset.blueGain = offset.blueGain;
            ctvOffset.redOffset = offset.redOffset;
            ctvOffset.greenOffset = offset.greenOffset;
            ctvOffset.blueOffset = offset.blueOffset;
            return ctvOffset;
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getWbGainOffsetEx<br>
     * Description: getWbGainOffsetEx <br>
     */
    public CtvWbGainOffsetEx getWbGainOffsetEx(final CtvEnumColorTemperature enumColorTempType,
                                               final int nInputSource) throws CtvCommonException {
        try {
            // Takes the input source as a raw int, whereas setWbGainOffsetEx takes a
            // CtvEnumInputSource and maps it by ordinal.
            WbGainOffsetEx offset = mFactorymgr
                    .getWbGainOffsetEx(EnumColorTemperature.values()[enumColorTempType.ordinal()],
                            nInputSource);
            CtvWbGainOffsetEx ctvOffset = new CtvWbGainOffsetEx();
            ctvOffset.redGain = offset.redGain;
            ctvOffset.greenGain = offset.greenGain;
            ctvOffset.blueGain = offset.blueGain;
            ctvOffset.redOffset = offset.redOffset;
            ctvOffset.greenOffset = offset.greenOffset;
            ctvOffset.blueOffset = offset.blueOffset;
            return ctvOffset;
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: setWbGainOffset<br>
     * Description: setWbGainOffset <br>
     */
    public void setWbGainOffset(final CtvEnumColorTemperature enumColorTempType, final short sRedGain,
                                final short sGreenGain, final short sBlueGain, final short sRedOffset,
                                final short sGreenOffset, final short sBlueOffset) throws CtvCommonException {
        try {
            // Carries no input source and takes short values, unlike setWbGainOffsetEx, which
            // takes ints plus a source.
            mFactorymgr.setWbGainOffset(EnumColorTemperature.values()[enumColorTempType.ordinal()],
                    sRedGain, sGreenGain, sBlueGain, sRedOffset, sGreenOffset, sBlueOffset);
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: setWbGainOffsetEx<br>
     * Description: setWbGainOffsetEx <br>
     */
    public void setWbGainOffsetEx(final CtvEnumColorTemperature enumColorTempType, final int redGain,
                                  final int greenGain, final int blueGain, final int redOffset,
                                  final int greenOffset, final int blueOffset,
                                  final CtvEnumInputSource enumInputSource) throws CtvCommonException {
        try {
            // Maps two enums by ordinal, color temperature and input source. Both Ctv enums must
            // match their platform order.
            mFactorymgr.setWbGainOffsetEx(EnumColorTemperature.values()[enumColorTempType.ordinal()],
                    redGain, greenGain, blueGain, redOffset, greenOffset, blueOffset,
                    TvOsType.EnumInputSource.values()[enumInputSource.ordinal()]);
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: setWbGainOffsetToRegister<br>
     * Description: setWbGainOffsetToRegister <br>
     */
    public void setWbGainOffsetToRegister(final CtvEnumColorTemperature enumColorTempType, final int redGain,
                                          final int greenGain, final int blueGain, final int redOffset,
                                          final int greenOffset, final int blueOffset,
                                          final CtvEnumInputSource enumInputSource) {
        // CtvCommonException is rethrown without being declared
        try {
            // The inner catch converts only TvCommonException. The outer catch then passes every
            // Throwable on through rethrow, so callers get a CtvCommonException the compiler never
            // made them handle.
            try {
                mFactorymgr.setWbGainOffsetToRegister(
                        EnumColorTemperature.values()[enumColorTempType.ordinal()], redGain, greenGain,
                        blueGain, redOffset, greenOffset, blueOffset,
                        TvOsType.EnumInputSource.values()[enumInputSource.ordinal()]);
            } catch  (TvCommonException e) {
                throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
            }
        } catch (Throwable thrown) {
            // Everything caught here leaves unchanged, even though the method has no throws
            // clause. That includes the CtvCommonException built above and any runtime exception
            // from the ordinal lookups.
            throw rethrow(thrown);
        }
    }

    /**
     * Method Name: getAdcGainOffset<br>
     * Description: getAdcGainOffset <br>
     */
    public CtvPqlCalibrationData getAdcGainOffset(CtvEnumScalerWindow window, CtvEnumAdcSetIndexType type) throws CtvCommonException {
        // Stays null only if the call throws, and then the method leaves through the catch. So the
        // copy below runs only after a successful call. If the platform call itself returns null,
        // the first field copy throws NullPointerException.
        PqlCalibrationData PqlCalibrationData = null;
        try {
            PqlCalibrationData = mFactorymgr
                    .getAdcGainOffset(EnumScalerWindow.values()[window.ordinal()],
                            EnumAdcSetIndexType.values()[type.ordinal()]);
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
        // Copies the six gain and offset values so the caller gets the Ctv type rather than the
        // platform object.
        CtvPqlCalibrationData mCtvPqlCalibrationData = null;
        mCtvPqlCalibrationData = new CtvPqlCalibrationData();
        mCtvPqlCalibrationData.redGain = PqlCalibrationData.redGain;
        mCtvPqlCalibrationData.greenGain = PqlCalibrationData.greenGain;
        mCtvPqlCalibrationData.blueGain = PqlCalibrationData.blueGain;
        mCtvPqlCalibrationData.redOffset = PqlCalibrationData.redOffset;
        mCtvPqlCalibrationData.greenOffset = PqlCalibrationData.greenOffset;
        mCtvPqlCalibrationData.blueOffset = PqlCalibrationData.blueOffset;
        return mCtvPqlCalibrationData;
    }

    /**
     * Method Name: setAdcGainOffset<br>
     * Description: setAdcGainOffset <br>
     */
    public void setAdcGainOffset(CtvEnumScalerWindow eConfigType,
                                 CtvEnumAdcSetIndexType eAdcSrc,
                                 CtvPqlCalibrationData tGainOffset) throws CtvCommonException {
        //PqlCalibrationData type
        PqlCalibrationData PqlCalibData = new PqlCalibrationData();
        // A null tGainOffset throws NullPointerException here, before the platform is called.
        PqlCalibData.redGain = tGainOffset.redGain;
        PqlCalibData.greenGain = tGainOffset.greenGain;
        PqlCalibData.blueGain = tGainOffset.blueGain;
        PqlCalibData.redOffset = tGainOffset.redOffset;
        PqlCalibData.greenOffset = tGainOffset.greenOffset;
        PqlCalibData.blueOffset = tGainOffset.blueOffset;

        try {
            // Both the scaler window and the ADC source are mapped by ordinal, so both Ctv enums
            // must match their platform order.
            mFactorymgr.setAdcGainOffset(EnumScalerWindow.values()[eConfigType.ordinal()],
                    EnumAdcSetIndexType.values()[eAdcSrc.ordinal()],PqlCalibData);
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }

    }

    /**
     * Method Name: setContrast<br>
     * Description: setContrast <br>
     */
    public boolean setContrast(final short inContrast) throws CtvCommonException {
        try {
            return mFactorymgr.setContrast(inContrast);
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: setBrightness<br>
     * Description: setBrightness <br>
     */
    public boolean setBrightness(final short inBrightness) throws CtvCommonException {
        try {
            return mFactorymgr.setBrightness(inBrightness);
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: setHue<br>
     * Description: setHue <br>
     */
    public boolean setHue(final short inHue) throws CtvCommonException {
        try {
            return mFactorymgr.setHue(inHue);
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: setSharpness<br>
     * Description: setSharpness <br>
     */
    public boolean setSharpness(final short inSharpness) throws CtvCommonException {
        try {
            return mFactorymgr.setSharpness(inSharpness);
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getPictureModeValue<br>
     * Description: getPictureModeValue <br>
     */
    public CtvPictureModeValue getPictureModeValue() throws CtvCommonException {
        try {
            // Copies the five picture values into a new Ctv object.
            PictureModeValue pictureModeValue = mFactorymgr.getPictureModeValue();
            CtvPictureModeValue ctvPictureModeValue = new CtvPictureModeValue();
            ctvPictureModeValue.brightness = pictureModeValue.brightness;
            ctvPictureModeValue.contrast = pictureModeValue.contrast;
            ctvPictureModeValue.saturation = pictureModeValue.saturation;
            ctvPictureModeValue.sharpness = pictureModeValue.sharpness;
            ctvPictureModeValue.hue = pictureModeValue.hue;
            return ctvPictureModeValue;
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getDtvAvAbnormalDelay<br>
     * Description: getDtvAvAbnormalDelay <br>
     */
    public boolean getDtvAvAbnormalDelay() {
        return mTvFactorymgr.getDtvAvAbnormalDelay();
    }

    /**
     * Method Name: setDtvAvAbnormalDelay<br>
     * Description: setDtvAvAbnormalDelay <br>
     */
    public boolean setDtvAvAbnormalDelay(final boolean bDelay) {
        return mTvFactorymgr.setDtvAvAbnormalDelay(bDelay);
    }

    /**
     * Method Name: setPowerOnMode<br>
     * Description: setPowerOnMode <br>
     */
    @Deprecated
    public boolean setPowerOnMode(final CtvEnumAcOnPowerOnMode factoryPowerMode) {
        // Maps by position into EnumAcOnPowerOnMode.
        return mTvFactorymgr
                .setPowerOnMode(EnumAcOnPowerOnMode.values()[factoryPowerMode.ordinal()]);
    }

    /**
     * Method Name: getPowerOnMode<br>
     * Description: getPowerOnMode <br>
     */
    @Deprecated
    public CtvEnumAcOnPowerOnMode getPowerOnMode() {
        // Maps the platform power-on mode back by position into CtvEnumAcOnPowerOnMode.
        return CtvEnumAcOnPowerOnMode.values()[mTvFactorymgr.getPowerOnMode().ordinal()];
    }

    /**
     * Method Name: setFactoryPreSetFeature<br>
     * Description: setFactoryPreSetFeature
     */
    public boolean setFactoryPreSetFeature(final int uFactoryPreset) {
        return mTvFactorymgr.setFactoryPreSetFeature(uFactoryPreset);
    }

    /**
     * Method Name: getFactoryPreSetFeature<br>
     * Description: getFactoryPreSetFeature
     */
    public int getFactoryPreSetFeature() {
        int value = mTvFactorymgr.getFactoryPreSetFeature();
        return value;
    }

    /**
     * Method Name: setEnvironmentPowerOnMusicMode<br>
     * Description: setEnvironmentPowerOnMusicMode
     */
    @Deprecated
    public boolean setEnvironmentPowerOnMusicMode(final CtvEnumPowerOnMusicMode eMusicMode) {
        // Maps by position into EnumPowerOnMusicMode.
        return mTvFactorymgr.setEnvironmentPowerOnMusicMode(
                EnumPowerOnMusicMode.values()[eMusicMode.ordinal()]);
    }

    /**
     * Method Name: getEnvironmentPowerOnMusicMode<br>
     * Description: getEnvironmentPowerOnMusicMode
     */
    @Deprecated
    public CtvEnumPowerOnMusicMode getEnvironmentPowerOnMusicMode() {
        // Maps the platform music mode back by position into CtvEnumPowerOnMusicMode.
        return CtvEnumPowerOnMusicMode.values()[mTvFactorymgr.getEnvironmentPowerOnMusicMode()
                .ordinal()];
    }

    /**
     * Method Name: setEnvironmentPowerOnLogoMode<br>
     * Description: setEnvironmentPowerOnLogoMode
     */
    @Deprecated
    public boolean setEnvironmentPowerOnLogoMode(final CtvEnumPowerOnLogoMode powerOnLogoMode) {
        // Maps by position into EnumPowerOnLogoMode.
        return mTvFactorymgr.setEnvironmentPowerOnLogoMode(
                EnumPowerOnLogoMode.values()[powerOnLogoMode.ordinal()]);
    }

    /**
     * Method Name: getEnvironmentPowerOnLogoMode<br>
     * Description: getEnvironmentPowerOnLogoMode
     */
    @Deprecated
    public CtvEnumPowerOnLogoMode getEnvironmentPowerOnLogoMode() {
        // Maps the platform logo mode back by position into CtvEnumPowerOnLogoMode.
        return CtvEnumPowerOnLogoMode.values()[mTvFactorymgr.getEnvironmentPowerOnLogoMode()
                .ordinal()];
    }

    /**
     * Method Name: setEnvironmentPowerOnMusicVolume<br>
     * Description: setEnvironmentPowerOnMusicVolume
     */
    public boolean setEnvironmentPowerOnMusicVolume(final int uVolume) {
        return mTvFactorymgr.setEnvironmentPowerOnMusicVolume(uVolume);
    }

    /**
     * Method Name: getEnvironmentPowerOnMusicVolume<br>
     * Description: getEnvironmentPowerOnMusicVolume
     */
    public int getEnvironmentPowerOnMusicVolume() {
        int nVol = mTvFactorymgr.getEnvironmentPowerOnMusicVolume();
        return nVol;
    }

    /**
     * Method Name: setAcPowerOnMode<br>
     * Description: setAcPowerOnMode <br>
     * Param enumAcOnPowerOnMode
     */
    public boolean setAcPowerOnMode(final int enumAcOnPowerOnMode) {
        return mTvFactorymgr.setAcPowerOnMode(enumAcOnPowerOnMode);
    }

    /**
     * Method Name: getAcPowerOnMode<br>
     * Description: getAcPowerOnMode <br>
     */
    public int getAcPowerOnMode() {
        int i = mTvFactorymgr.getAcPowerOnMode();
        return i;
    }

    /**
     * Method Name: setFactoryAdcIndex<br>
     * Description: setFactoryAdcIndex <br>
     * Param index
     */
    public boolean setFactoryAdcIndex(final int index) {
        return mTvFactorymgr.setFactoryAdcIndex(index);
    }

    /**
     * Method Name: getFactoryAdcIndex<br>
     * Description: getFactoryAdcIndex <br>
     */
    public int getFactoryAdcIndex() {
        return mTvFactorymgr.getFactoryAdcIndex();
    }

    /**
     * Method Name: setEnvironment<br>
     * Description: setEnvironment <br>
     */
    public boolean setEnvironment(final String name, final String value) {
        return mTvFactorymgr.setEnvironment(name, value);
    }

    /**
     * Method Name: disableWdt<br>
     * Description: disableWdt
     */
    public boolean disableWdt() throws CtvCommonException {
        try {
            return mFactorymgr.disableWdt();
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: enableWdt<br>
     * Description: enableWdt
     */
    public boolean enableWdt() throws CtvCommonException {
        try {
            return mFactorymgr.enableWdt();
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: isWdtOn<br>
     * Description: isWdtOn
     */
    public boolean isWdtOn() throws CtvCommonException {
        try {
            return mFactorymgr.isWdtOn();
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: uartSwitch<br>
     * Description: uartSwitch
     */
    public boolean uartSwitch() throws CtvCommonException {
        try {
            return mFactorymgr.uartSwitch();
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getWOLEnableStatus<br>
     * Description: getWOLEnableStatus
     */
    public boolean getWOLEnableStatus() throws CtvCommonException {
        try {
            return mFactorymgr.getWOLEnableStatus();
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: setWOLEnableStatus<br>
     * Description: setWOLEnableStatus
     */
    public void setWOLEnableStatus(final boolean bEnableWol) throws CtvCommonException {
        try {
            mFactorymgr.setWOLEnableStatus(bEnableWol);
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getPanelVersionInfo<br>
     * Description: getPanelVersionInfo
     */
    public CtvPanelVersionInfo getPanelVersionInfo() {
        PanelVersionInfo tmpPanelVersionInfo = mTvFactorymgr.getPanelVersionInfo();
        CtvPanelVersionInfo ctvPanelVersionInfo = new CtvPanelVersionInfo();
        // Only u32Changelist is carried over to the Ctv object.
        ctvPanelVersionInfo.u32Changelist = tmpPanelVersionInfo.u32Changelist;
        return ctvPanelVersionInfo;
    }

    /**
     * Method Name: panelGetVersionInfo<br>
     * Description: panelGetVersionInfo
     */
    public CtvPanelVersionInfo panelGetVersionInfo() throws CtvCommonException {
        try {
            // Same data as getPanelVersionInfo, but obtained through mFactorymgr, so failures
            // arrive as CtvCommonException.
            PanelVersionInfo tmpPanelVersionInfo = mFactorymgr.panelGetVersionInfo();
            CtvPanelVersionInfo ctvPanelVersionInfo = new CtvPanelVersionInfo();
            ctvPanelVersionInfo.u32Changelist = tmpPanelVersionInfo.u32Changelist;
            return ctvPanelVersionInfo;
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getUrsaVersionInfo<br>
     * Description: getUrsaVersionInfo
     */
    public CtvUrsaVersionInfo getUrsaVersionInfo() {
        UrsaVersionInfo urasvVersionInfo = mTvFactorymgr.getUrsaVersionInfo();
        CtvUrsaVersionInfo ctvUrsaVersionInfo = new CtvUrsaVersionInfo();
        // u16Version and u32Changelist are the only fields copied.
        ctvUrsaVersionInfo.u16Version = urasvVersionInfo.u16Version;
        ctvUrsaVersionInfo.u32Changelist = urasvVersionInfo.u32Changelist;
        return ctvUrsaVersionInfo;
    }

    /**
     * Method Name: ursaGetVersionInfo<br>
     * Description: ursaGetVersionInfo
     */
    public CtvUrsaVersionInfo ursaGetVersionInfo() throws CtvCommonException {
        try {
            // Same data as getUrsaVersionInfo, obtained through mFactorymgr with exception
            // conversion.
            UrsaVersionInfo ursaVersionInfo = mFactorymgr.ursaGetVersionInfo();
            CtvUrsaVersionInfo ctvUrsaVersionInfo = new CtvUrsaVersionInfo();
            ctvUrsaVersionInfo.u16Version = ursaVersionInfo.u16Version;
            ctvUrsaVersionInfo.u32Changelist = ursaVersionInfo.u32Changelist;
            return ctvUrsaVersionInfo;
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: disablePVRRecordAll<br>
     * Description: disablePVRRecordAll
     */
    public boolean disablePVRRecordAll() throws CtvCommonException {
        // The initial false is overwritten when the call succeeds. On failure the method throws,
        // so this default is never returned.
        boolean recoderAll = false;
        try {
            recoderAll = mFactorymgr.disablePVRRecordAll();
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
        return recoderAll;
    }

    /**
     * Method Name: enablePVRRecordAll<br>
     * Description: enablePVRRecordAll
     */
    public boolean enablePVRRecordAll() throws CtvCommonException {
        // The initial false is never returned as a default, since a failed call leaves through the
        // throw.
        boolean recoderAll = false;
        try {
            recoderAll = mFactorymgr.enablePVRRecordAll();
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
        return recoderAll;
    }

    /**
     * Method Name: isPVRRecordAllOn<br>
     * Description: isPVRRecordAllOn
     */
    public boolean isPVRRecordAllOn() throws CtvCommonException {
        // The initial false is never returned as a default, since a failed call leaves through the
        // throw.
        boolean recoderAll = false;
        try {
            recoderAll = mFactorymgr.isPVRRecordAllOn();
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
        return recoderAll;
    }

    /**
     * Method Name: getUartEnv<br>
     * Description: getUartEnv
     */
    public boolean getUartEnv() throws CtvCommonException {
        // The initial false is never returned as a default, since a failed call leaves through the
        // throw.
        boolean uartEvn = false;
        try {
            uartEvn = mFactorymgr.getUartEnv();
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
        return uartEvn;
    }

    /**
     * Method Name: setUartEnv<br>
     * Description: setUartEnv
     */
    public void setUartEnv(final boolean enable) throws CtvCommonException {
        try {
            mFactorymgr.setUartEnv(enable);
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getEnvironmentPowerMode<br>
     * Description: getEnvironmentPowerMode
     */
    public CtvEnumAcOnPowerOnMode getEnvironmentPowerMode() throws CtvCommonException {
        try {
            // Uses the same ordinal mapping as getPowerOnMode, but goes through mFactorymgr and
            // converts failures.
            return CtvEnumAcOnPowerOnMode.values()[mFactorymgr.getEnvironmentPowerMode()
                    .ordinal()];
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: setEnvironmentPowerMode<br>
     * Description: setEnvironmentPowerMode
     */
    public boolean setEnvironmentPowerMode(final CtvEnumAcOnPowerOnMode eAcOnPowerOnMode) throws CtvCommonException {
        try {
            // Maps by position into EnumAcOnPowerOnMode before the platform call.
            return mFactorymgr.setEnvironmentPowerMode(
                    EnumAcOnPowerOnMode.values()[eAcOnPowerOnMode.ordinal()]);
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: loadPqTable<br>
     * Description: loadPqTable
     */
    public void  loadPqTable(final int enType,final int index) throws CtvCommonException {
        try {
            mFactorymgr.loadPqTable(enType, index);
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: setVifClampGainOvNegative<br>
     * Description: setVifClampGainOvNegative
     */
    public boolean setVifClampGainOvNegative(final int uGainNegative) {
        return mTvFactorymgr.setVifClampGainOvNegative(uGainNegative);
    }

    /**
     * Method Name: getVifClampGainOvNegative<br>
     * Description: getVifClampGainOvNegative
     */
    public int getVifClampGainOvNegative() {
        return mTvFactorymgr.getVifClampGainOvNegative();
    }

    /**
     * Method Name: getVifVersion<br>
     * Description: getVifVersion
     */
    public short getVifVersion() {
        short value = mTvFactorymgr.getVifVersion();
        return value;
    }

    /**
     * Method Name: setChinaDescramblerBox <br>
     * Description: setChinaDescramblerBox
     */
    public boolean setChinaDescramblerBox(final short nswitchStatus) {
        return mTvFactorymgr.setChinaDescramblerBox(nswitchStatus);
    }

    /**
     * Method Name: getChinaDescramblerBox<br>
     * Description: getChinaDescramblerBox
     */
    public short getChinaDescramblerBox() {
        short value = mTvFactorymgr.getChinaDescramblerBox();
        return value;
    }

    /**
     * Method Name: setChinaDescramblerBoxDelay<br>
     * Description: setChinaDescramblerBoxDelay
     */
    public boolean setChinaDescramblerBoxDelay(final int nswitchDelay) {
        return mTvFactorymgr.setChinaDescramblerBoxDelay(nswitchDelay);
    }

    /**
     * Method Name: getChinaDescramblerBoxDelay<br>
     * Description: getChinaDescramblerBoxDelay
     */
    public short getChinaDescramblerBoxDelay() {
        short value = mTvFactorymgr.getChinaDescramblerBoxDelay();
        return value;
    }

    /**
     * Method Name: setElsaniaProjectInfo <br>
     * Description: setElsaniaProjectInfo
     */
    public void setElsaniaProjectInfo(final Context context, final String pkg, String key, String value) {
        // Static call on TvFactoryManager. It does not use this instance's managers.
        TvFactoryManager.setElsaniaProjectInfo(context, pkg, key, value);
    }

    /**
     * Method Name: getElsaniaProjectInfo<br>
     * Description: getElsaniaProjectInfo
     */
    public String getElsaniaProjectInfo(final Context context, String pkg, String key) {
        // Static call on TvFactoryManager. It does not use this instance's managers.
        return TvFactoryManager.getElsaniaProjectInfo(context, pkg, key);
    }

    /**
     * Method Name: disableUart<br>
     * Description: disableUart
     */
    public boolean disableUart() throws CtvCommonException {
        // The initial false is never returned as a default, since a failed call leaves through the
        // throw.
        boolean uart = false;
        try {
            uart = mFactorymgr.disableUart();
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
        return uart;
    }

    /**
     * Method Name: enableUart<br>
     * Description: enableUart
     */
    public boolean enableUart() throws CtvCommonException {
        // The initial false is never returned as a default, since a failed call leaves through the
        // throw.
        boolean uart = false;
        try {
            uart = mFactorymgr.enableUart();
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
        return uart;
    }

    /**
     * Method Name: isUartOn<br>
     * Description: isUartOn
     */
    public boolean isUartOn() throws CtvCommonException {
        try {
            return mFactorymgr.isUartOn();
        } catch  (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: enableUartDebug<br>
     * Description: enableUartDebug
     */
    public boolean enableUartDebug() {
        return mTvFactorymgr.enableUartDebug();
    }

    /**
     * Method Name: setUartOnOff<br>
     * Description: setUartOnOff
     */
    public boolean setUartOnOff(final boolean isUartOnOff) {
        return mTvFactorymgr.setUartOnOff(isUartOnOff);
    }

    /**
     * Method Name: getUartOnOff<br>
     * Description: getUartOnOff
     */
    public boolean getUartOnOff() {
        return mTvFactorymgr.getUartOnOff();
    }

    /**
     * Method Name: setHDCPKeyViaUsbKey<br>
     * Description: setHDCPKeyViaUsbKey
     */
    public void setHDCPKeyViaUsbKey() throws CtvCommonException {
        try {
            mFactorymgr.setHDCPKeyViaUsbKey();
        } catch   (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: setWatchDogMode<br>
     * Description: setWatchDogMode
     */
    public boolean setWatchDogMode(final boolean isWatchDog) {
        return mTvFactorymgr.setWatchDogMode(isWatchDog);
    }

    /**
     * Method Name: getWatchDogMode<br>
     * Description: getWatchDogMode
     */
    public boolean getWatchDogMode() {
        return mTvFactorymgr.getWatchDogMode();
    }

    /**
     * Method Name: setAudioHiDevMode<br>
     * Description: setAudioHiDevMode
     * paras type : AUDIO_HIDEV_* (0-4)
     */
    public boolean setAudioHiDevMode(final int nLevel) {
        return mTvFactorymgr.setAudioHiDevMode(nLevel);
    }

    /**
     * Method Name: getAudioHiDevMode<br>
     * Description: getAudioHiDevMode
     * value type : AUDIO_HIDEV_* (0-4)
     */
    public int getAudioHiDevMode() {
        int value = mTvFactorymgr.getAudioHiDevMode();
        return value;
    }

    /**
     * Method Name: setAudioPrescale<br>
     * Description: setAudioPrescale
     */
    public boolean setAudioPrescale(final int audioPrescaleVal) {
        return mTvFactorymgr.setAudioPrescale(audioPrescaleVal);
    }

    /**
     * Method Name: setAudioPrescale<br>
     * Description: setAudioPrescale
     */
    @Deprecated
    public boolean setAudioPrescale(final short audioPrescaleVal) {
        // A short argument selects this deprecated overload. An int expression or int literal
        // selects the int overload above, because each is an exact match for its own parameter
        // type.
        return mTvFactorymgr.setAudioPrescale(audioPrescaleVal);
    }

    /**
     * Method Name: getStringFromIni<br>
     * Description: getStringFromIni
     */
    public String getStringFromIni(final String fileFullPath, final String attrName) {
        String str = mTvFactorymgr.getStringFromIni(fileFullPath, attrName);
        return str;
    }

    /**
     * Method Name: getCultraviewgetlanguagelist<br>
     * Description: getCultraviewgetlanguagelist
     */
    public ArrayList<String> getCultraviewgetlanguagelist(final Context context) {
        // Static call on TvFactoryManager. It does not use this instance's managers.
        return TvFactoryManager.getCultraviewgetlanguagelist(context);
    }

    /**
     * Method Name: getVdDspVersion<br>
     * Description: getVdDspVersion
     */
    public short getVdDspVersion() {
        short value = mTvFactorymgr.getVdDspVersion();
        return value;
    }

    /**
     * Method Name: getAudioNrThreshold<br>
     * Description: getAudioNrThreshold
     */
    public short getAudioNrThreshold() {
        short value = mTvFactorymgr.getAudioNrThreshold();
        return value;
    }

    /**
     * Method Name: getAudioSifThreshold<br>
     * Description: getAudioSifThreshold
     */
    public short getAudioSifThreshold() {
        short value = mTvFactorymgr.getAudioSifThreshold();
        return value;
    }

    /**
     * Method Name: getAudioDspVersion<br>
     * Description: getAudioDspVersion
     */
    public short getAudioDspVersion() {
        short value = mTvFactorymgr.getAudioDspVersion();
        return value;
    }

    /**
     * Method Name: getAudioPrescale<br>
     * Description: getAudioPrescale
     */
    public short getAudioPrescale() {
        short value = mTvFactorymgr.getAudioPrescale();
        return value;
    }

    /**
     * Method Name: setAefcA0 <br>
     * Description: setAefcA0
     */
    public boolean setAefcA0(final short sFecA0) {
        return mTvFactorymgr.setAefcA0(sFecA0);
    }

    /**
     * Method Name: getAefcA0<br>
     * Description: getAefcA0
     */
    public short getAefcA0() {
        short value = mTvFactorymgr.getAefcA0();
        return value;
    }

    /**
     * Method Name: setAefcA1<br>
     * Description: setAefcA1
     */
    public boolean setAefcA1(final short sFecA1) {
        return mTvFactorymgr.setAefcA1(sFecA1);
    }

    /**
     * Method Name: getAefcA1<br>
     * Description: getAefcA1
     */
    public short getAefcA1() {
        short value = mTvFactorymgr.getAefcA1();
        return value;
    }

    /**
     * Method Name: setAefc6EBit3210<br>
     * Description: setAefc6EBit3210
     */
    public boolean setAefc6EBit3210(final short sFec6E3210) {
        return mTvFactorymgr.setAefc6EBit3210(sFec6E3210);
    }

    /**
     * Method Name: getAefc6EBit3210<br>
     * Description: getAefc6EBit3210
     */
    public short getAefc6EBit3210() {
        short value = mTvFactorymgr.getAefc6EBit3210();
        return value;
    }

    /**
     * Method Name: setAefc6EBit7654<br>
     * Description: setAefc6EBit7654
     */
    public boolean setAefc6EBit7654(final short sFec6E7654) {
        return mTvFactorymgr.setAefc6EBit7654(sFec6E7654);
    }

    /**
     * Method Name: getAefc6EBit7654<br>
     * Description: getAefc6EBit7654
     */
    public short getAefc6EBit7654() {
        short value = mTvFactorymgr.getAefc6EBit7654();
        return value;
    }

    /**
     * Method Name: setAefc66Bit76<br>
     * Description: setAefc66Bit76
     */
    public boolean setAefc66Bit76(final short sFec6676) {
        return mTvFactorymgr.setAefc66Bit76(sFec6676);
    }

    /**
     * Method Name: getAefc66Bit76<br>
     * Description: getAefc66Bit76
     */
    public short getAefc66Bit76() {
        short value = mTvFactorymgr.getAefc66Bit76();
        return value;
    }

    /**
     * Method Name: setAefc43<br>
     * Description: setAefc43
     */
    public boolean setAefc43(final short sFec43) {
        return mTvFactorymgr.setAefc43(sFec43);
    }

    /**
     * Method Name: getAefc43<br>
     * Description: getAefc43
     */
    public short getAefc43() {
        short value = mTvFactorymgr.getAefc43();
        return value;
    }

    /**
     * Method Name: setAefc44<br>
     * Description: setAefc44
     */
    public boolean setAefc44(final short sFec44) {
        return mTvFactorymgr.setAefc44(sFec44);
    }

    /**
     * Method Name: getAefc44<br>
     * Description: getAefc44
     */
    public short getAefc44() {
        short value = mTvFactorymgr.getAefc44();
        return value;
    }

    /**
     * Method Name: setAefcD4 <br>
     * Description: setAefcD4
     */
    public boolean setAefcD4(final short sFecD4) {
        return mTvFactorymgr.setAefcD4(sFecD4);
    }

    /**
     * Method Name: getAefcD4<br>
     * Description: getAefcD4
     */
    public short getAefcD4() {
        short value = mTvFactorymgr.getAefcD4();
        return value;
    }

    /**
     * Method Name: setAefcCfBit2Atv<br>
     * Description: setAefcCfBit2Atv
     */
    public boolean setAefcCfBit2Atv(final short sFecBit2Atv) {
        return mTvFactorymgr.setAefcCfBit2Atv(sFecBit2Atv);
    }

    /**
     * Method Name: getAefcCfBit2Atv<br>
     * Description: getAefcCfBit2Atv
     */
    public short getAefcCfBit2Atv() {
        short value = mTvFactorymgr.getAefcCfBit2Atv();
        return value;
    }

    /**
     * Method Name: setAefcCfBit2Av<br>
     * Description: setAefcCfBit2Av
     */
    public boolean setAefcCfBit2Av(final short sFecBit2Av) {
        return mTvFactorymgr.setAefcCfBit2Av(sFecBit2Av);
    }

    /**
     * Method Name: getAefcCfBit2Av<br>
     * Description: getAefcCfBit2Av
     */
    public short getAefcCfBit2Av() {
        short value = mTvFactorymgr.getAefcCfBit2Av();
        return value;
    }

    /**
     * Method Name: setAefcCB<br>
     * Description: setAefcCB <br>
     */
    public boolean setAefcCB(final short sFecCb) {
        return mTvFactorymgr.setAefcCB(sFecCb);
    }

    /**
     * Method Name: getAefcCb<br>
     * Description: getAefcCb <br>
     */
    public short getAefcCb() {
        short value = mTvFactorymgr.getAefcCb();
        return value;
    }

    /**
     * Method Name: setAefcD8Bit3210<br>
     * Description: setAefcD8Bit3210
     */
    public boolean setAefcD8Bit3210(final short sFecD83210) {
        return mTvFactorymgr.setAefcD8Bit3210(sFecD83210);
    }

    /**
     * Method Name: getAefcD8Bit3210<br>
     * Description: getAefcD8Bit3210
     */
    public short getAefcD8Bit3210() {
        short value = mTvFactorymgr.getAefcD8Bit3210();
        return value;
    }

    /**
     * Method Name: setAefcD5Bit2<br>
     * Description: setAefcD5Bit2
     */
    public boolean setAefcD5Bit2(final short sFecD5Bit2) {
        return mTvFactorymgr.setAefcD5Bit2(sFecD5Bit2);
    }

    /**
     * Method Name: getAefcD5Bit2<br>
     * Description: getAefcD5Bit2
     */
    public short getAefcD5Bit2() {
        short value = mTvFactorymgr.getAefcD5Bit2();
        return value;
    }

    /**
     * Method Name: setAefcD9Bit0 <br>
     * Description: setAefcD9Bit0
     */
    public boolean setAefcD9Bit0(final short sFecD9Bit0) {
        return mTvFactorymgr.setAefcD9Bit0(sFecD9Bit0);
    }

    /**
     * Method Name: getAefcD9Bit0<br>
     * Description: getAefcD9Bit0
     */
    public short getAefcD9Bit0() {
        short value = mTvFactorymgr.getAefcD9Bit0();
        return value;
    }

    /**
     * Method Name: setAefcD7LowBound<br>
     * Description: setAefcD7LowBound
     */
    public boolean setAefcD7LowBound(final short sFecD71Bound) {
        return mTvFactorymgr.setAefcD7LowBound(sFecD71Bound);
    }

    /**
     * Method Name: getAefcD7LowBound<br>
     * Description: getAefcD7LowBound
     */
    public short getAefcD7LowBound() {
        short value = mTvFactorymgr.getAefcD7LowBound();
        return value;
    }

    /**
     * Method Name: setAefcD7HighBound<br>
     * Description: setAefcD7HighBound
     */
    public boolean setAefcD7HighBound(final short sFecD7HiBound) {
        return mTvFactorymgr.setAefcD7HighBound(sFecD7HiBound);
    }

    /**
     * Method Name: getAefcD7HighBound<br>
     * Description: getAefcD7HighBound
     */
    public short getAefcD7HighBound() {
        short value = mTvFactorymgr.getAefcD7HighBound();
        return value;
    }

    /**
     * Method Name: setAudioNrThreshold <br>
     * Description: setAudioNrThreshold
     */
    public boolean setAudioNrThreshold(final short sAudioNr) {
        return mTvFactorymgr.setAudioNrThreshold(sAudioNr);
    }

    /**
     * Method Name: setAudioSifThreshold<br>
     * Description: setAudioSifThreshold
     */
    public boolean setAudioSifThreshold(final short sAudioSif) {
        return mTvFactorymgr.setAudioSifThreshold(sAudioSif);
    }

    /**
     * Method Name: setVdDspVersion<br>
     * Description: setVdDspVersion
     */
    public boolean setVdDspVersion(final short sVdDspVersion) {
        return mTvFactorymgr.setVdDspVersion(sVdDspVersion);
    }

    /**
     * Method Name: setAudioDspVersion<br>
     * Description: setAudioDspVersion
     */
    public boolean setAudioDspVersion(final short sAudioDspVersion) {
        return mTvFactorymgr.setAudioDspVersion(sAudioDspVersion);
    }

    /**
     * Method Name: getDtvDemodVersion<br>
     * Description: getDtvDemodVersion
     */
    public CtvDtvDemodVersion getDtvDemodVersion(final int demodType) {
        // demodType is passed on without a range check.
        DtvDemodVersion demodVersion = mTvFactorymgr.getDtvDemodVersion(demodType);
        CtvDtvDemodVersion ctvDemodVersion = new CtvDtvDemodVersion();

        // Copies fixed counts: 4 name, 2 version, 2 build and 8 changelist elements. Elements past
        // these counts are not copied. Both objects' arrays must be at least this long, or
        // ArrayIndexOutOfBoundsException is thrown. The arrays are written in place, so
        // CtvDtvDemodVersion must already hold allocated arrays when constructed.
        for (int n  = 0; n < 4; n++) {
            ctvDemodVersion.name[n] = demodVersion.name[n];
        }
        for (int n  = 0; n < 2; n++) {
            ctvDemodVersion.version[n] = demodVersion.version[n];
        }
        for (int n = 0; n < 2; n++) {
            ctvDemodVersion.build[n] = demodVersion.build[n];
        }
        for (int n = 0; n < 8; n++) {
            ctvDemodVersion.changelist[n] = demodVersion.changelist[n];
        }
        return ctvDemodVersion;
    }

    /**
     * Method Name: setSaturation <br>
     * Description: setSaturation
     */
    public boolean setSaturation(final short sSaturation) throws CtvCommonException {
        try {
            return mFactorymgr.setSaturation(sSaturation);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: setVifCrKpKiAdjust <br>
     * Description: setVifCrKpKiAdjust
     */
    public boolean setVifCrKpKiAdjust(final boolean bVifCrKpKiAdjust) {
        return mTvFactorymgr.setVifCrKpKiAdjust(bVifCrKpKiAdjust);
    }

    /**
     * Method Name: getVifCrKpKiAdjust<br>
     * Description: getVifCrKpKiAdjust
     */
    public boolean getVifCrKpKiAdjust() {
        return mTvFactorymgr.getVifCrKpKiAdjust();
    }

    /**
     * Method Name: setVifOverModulation<br>
     * Description: setVifOverModulation
     */
    public boolean setVifOverModulation(final boolean gainMaximum) {
        return mTvFactorymgr.setVifOverModulation(gainMaximum);
    }

    /**
     * Method Name: getVifOverModulation<br>
     * Description: getVifOverModulation
     */
    public boolean getVifOverModulation() {
        return mTvFactorymgr.getVifOverModulation();
    }

    /**
     * Method Name: setXvyccDataFromPanel<br>
     * Description: setXvyccDataFromPanel
     */
    public boolean setXvyccDataFromPanel(final float rx, final float ry, final float gx, final float gy,
                                         final float bx, final float by, final float wx, final float wy,
                                         final int max) throws CtvCommonException {
        try {
            return mFactorymgr.setXvyccDataFromPanel(rx, ry, gx, gy, bx, by, wx, wy, max);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getQmapIpNum<br>
     * Description: getQmapIpNum
     */
    public int getQmapIpNum() throws CtvCommonException {
        try {
            return mFactorymgr.getQmapIpNum();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getQmapIpName<br>
     * Description: getQmapIpName
     */
    public String getQmapIpName(final short index) throws CtvCommonException {
        try {
            return mFactorymgr.getQmapIpName(index);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getQmapTableNum<br>
     * Description: getQmapTableNum
     */
    public int getQmapTableNum(final short ipIndex) throws CtvCommonException {
        try {
            return mFactorymgr.getQmapTableNum(ipIndex);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getQmapTableName<br>
     * Description: getQmapTableName
     */
    public String getQmapTableName(final short ipIndex, final short tableIndex) throws CtvCommonException {
        try {
            return mFactorymgr.getQmapTableName(ipIndex, tableIndex);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getQmapCurrentTableIdx<br>
     * Description: getQmapCurrentTableIdx
     */
    public int getQmapCurrentTableIdx(final short ipIndex) throws CtvCommonException {
        try {
            return mFactorymgr.getQmapCurrentTableIdx(ipIndex);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: readBytesFromI2C<br>
     * Description: readBytesFromI2C
     */
    public short[] readBytesFromI2C(final int readIndex, short[] buffer, final short uLen)
            throws CtvCommonException {
        try {
            // buffer and uLen are passed on unchanged. The returned array is whatever the platform
            // call returns.
            return mFactorymgr.readBytesFromI2C(readIndex, buffer, uLen);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: writeBytesToI2C<br>
     * Description: writeBytesToI2C
     */
    public boolean writeBytesToI2C(final int writeIndex, short[] buffer, short[] uLen)
            throws CtvCommonException {
        try {
            // The length argument is a short array here, unlike the single short length in
            // readBytesFromI2C.
            return mFactorymgr.writeBytesToI2C(writeIndex, buffer, uLen);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: startUartDebug<br>
     * Description: startUartDebug
     */
    public boolean startUartDebug() throws CtvCommonException {
        try {
            return mFactorymgr.startUartDebug();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getResolutionMappingIndex<br>
     * Description: getResolutionMappingIndex
     */
    public short getResolutionMappingIndex(final CtvEnumInputSource srcType) throws CtvCommonException {
        try {
            // Maps by position into TvOsType.EnumInputSource before the platform call.
            return mFactorymgr
                    .getResolutionMappingIndex(TvOsType.EnumInputSource.values()[srcType.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: getUpdatePqFilePath<br>
     * Description: getUpdatePqFilePath
     */
    public String getUpdatePqFilePath(final CtvEnumPqUpdateFile pqUpdate) throws CtvCommonException {
        try {
            // Maps by position into EnumPqUpdateFile before the platform call.
            return mFactorymgr
                    .getUpdatePqFilePath(EnumPqUpdateFile.values()[pqUpdate.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Method Name: changeWbParameterWhenSourceChange<br>
     * Description: changeWbParameterWhenSourceChange
     */
    public boolean changeWbParameterWhenSourceChange() {
        return mTvFactorymgr.changeWbParameterWhenSourceChange();
    }

    /**
     * Method Name: set3DSelfAdaptiveLevel<br>
     * Description: set3DSelfAdaptiveLevel
     */
    public boolean set3DSelfAdaptiveLevel(int enParm) {
        return mTvFactorymgr.set3DSelfAdaptiveLevel(enParm);
    }

    /**
     * Method Name: get3DSelfAdaptiveLevel<br>
     * Description: get3DSelfAdaptiveLevel
     */
    public int get3DSelfAdaptiveLevel() {
        int getConfig = mTvFactorymgr.get3DSelfAdaptiveLevel();
        return getConfig;
    }

    /**
     * Lets a checked exception leave a method that does not declare it. The cast to T is erased at
     * runtime, so nothing is checked and the very Throwable passed in is thrown, keeping its type
     * and stack trace.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
