/*
 * Wraps the platform's picture-control services in one singleton whose methods mostly forward to
 * one of two backends: a TvPictureManager from TvPictureManager.getInstance() and a PictureManager
 * from TvManager's getPictureManager(). When a PictureManager call raises TvCommonException, the
 * wrapper rethrows it as CtvCommonException. Values crossing the boundary are translated between
 * the wrapper's own types and the native ones, either by copying fields or by matching enum
 * ordinals. Callers start with getInstance(), whose first call runs the constructor that fills the
 * two static backend references every other method reads. Picture events reach callers through the
 * inner OnCtvPictureEventListener, which relays each native callback to an abstract method of its
 * own.
 */
package com.elsania.tv;

import com.elsania.tv.common.exception.CtvCommonException;
import com.elsania.tv.common.vo.CtvColorTemperatureExData;
import com.elsania.tv.common.vo.CtvEnumLocalDimmingMode;
import com.elsania.tv.common.vo.CtvEnumMfcMode;
import com.elsania.tv.common.vo.CtvEnumMfcOsdWindow;
import com.elsania.tv.common.vo.CtvEnumPanelTiming;
import com.elsania.tv.common.vo.CtvEnumScalerWindow;
import com.elsania.tv.common.vo.CtvEnumUrsaMode;
import com.elsania.tv.common.vo.CtvEnumVideoArcType;
import com.elsania.tv.common.vo.CtvGammaTable;
import com.elsania.tv.common.vo.CtvGetPixelRgbStage;
import com.elsania.tv.common.vo.CtvPanelProperty;
import com.elsania.tv.common.vo.CtvRgb_Data;
import com.elsania.tv.common.vo.CtvScreenPixelInfo;
import com.elsania.tv.common.vo.CtvTimingInfo;
import com.elsania.tv.common.vo.CtvVideoInfo;
import com.elsania.tv.common.vo.CtvVideoWindowType;
import com.telteren.android.tv.TvPictureManager;
import com.telteren.android.tvapi.common.PictureManager;
import com.telteren.android.tvapi.common.TvManager;
import com.telteren.android.tvapi.common.exception.TvCommonException;
import com.telteren.android.tvapi.common.listener.OnPictureEventListener;
import com.telteren.android.tvapi.common.vo.ColorTemperatureExData;
import com.telteren.android.tvapi.common.vo.EnumLocalDimmingMode;
import com.telteren.android.tvapi.common.vo.EnumMfcMode;
import com.telteren.android.tvapi.common.vo.EnumMfcOsdWindow;
import com.telteren.android.tvapi.common.vo.EnumPanelTiming;
import com.telteren.android.tvapi.common.vo.EnumScalerWindow;
import com.telteren.android.tvapi.common.vo.EnumUrsaMode;
import com.telteren.android.tvapi.common.vo.EnumVideoArcType;
import com.telteren.android.tvapi.common.vo.GammaTable;
import com.telteren.android.tvapi.common.vo.GetPixelRgbStage;
import com.telteren.android.tvapi.common.vo.MweType;
import com.telteren.android.tvapi.common.vo.PanelProperty;
import com.telteren.android.tvapi.common.vo.Rgb_Data;
import com.telteren.android.tvapi.common.vo.ScreenPixelInfo;
import com.telteren.android.tvapi.common.vo.TimingInfo;
import com.telteren.android.tvapi.common.vo.VideoInfo;
import com.telteren.android.tvapi.common.vo.VideoWindowType;

/**
 * No method of this class synchronizes. Only the creation of the single instance is guarded, so
 * concurrent callers reach the two backends directly and in whatever order they arrive.
 */
public class CtvPictureManager {
    private static final String TAG = "CtvPictureManager";

    /**
     * volatile makes the write done inside getInstance's synchronized block visible to threads
     * that read mInstance in the unlocked first null test. The double check depends on that
     * visibility.
     */
    private static volatile CtvPictureManager mInstance = null;
    /**
     * Static and filled only while still null, so once the constructor has run it keeps the first
     * PictureManager that TvManager returned. Every PictureManager call below uses this field
     * except scaleWindow, which asks TvManager again on each call.
     */
    private static PictureManager mApiPicMgr = null;
    /**
     * Filled once in the same way as mApiPicMgr. No call on this backend sits inside a try block,
     * so its results and failures pass straight through without translation.
     */
    private static TvPictureManager mTvPicMgr = null;

    /**
     * Aspect-ratio codes as plain ints, running 0 to 21 without gaps and then jumping to 32 and
     * 64. The int-based setVideoArcType and getVideoArcType do no range check. setAspectRatio and
     * getAspectRatio use CtvEnumVideoArcType instead.
     */
    public static final int VIDEO_ARC_DEFAULT = 0;
    public static final int VIDEO_ARC_16x9 = 1;
    public static final int VIDEO_ARC_4x3 = 2;
    public static final int VIDEO_ARC_AUTO = 3;
    public static final int VIDEO_ARC_PANORAMA = 4;
    public static final int VIDEO_ARC_JUSTSCAN = 5;
    public static final int VIDEO_ARC_ZOOM1 = 6;
    public static final int VIDEO_ARC_ZOOM2 = 7;
    public static final int VIDEO_ARC_14x9 = 8;
    public static final int VIDEO_ARC_DOTBYDOT = 9;
    public static final int VIDEO_ARC_SUBTITLE = 10;
    public static final int VIDEO_ARC_MOVIE = 11;
    public static final int VIDEO_ARC_PERSONAL = 12;
    public static final int VIDEO_ARC_4x3_PANSCAN = 13;
    public static final int VIDEO_ARC_4x3_LETTERBOX = 14;
    public static final int VIDEO_ARC_16x9_PILLARBOX = 15;
    public static final int VIDEO_ARC_16x9_PANSCAN = 16;
    public static final int VIDEO_ARC_4x3_COMBIND = 17;
    public static final int VIDEO_ARC_16x9_COMBIND = 18;
    public static final int VIDEO_ARC_Zoom_2x = 19;
    public static final int VIDEO_ARC_Zoom_3x = 20;
    public static final int VIDEO_ARC_Zoom_4x = 21;
    public static final int VIDEO_ARC_CUSTOMIZE = 32;
    public static final int VIDEO_ARC_MAX = 64;

    // picture mode const
    public static final int PICTURE_MODE_DYNAMIC = 0;
    /**
     * The picture-mode codes run 0 to 9. setPictureMode and getPictureMode pass plain ints to and
     * from mTvPicMgr without checking them against this range.
     */
    public static final int PICTURE_MODE_NORMAL = 1;
    public static final int PICTURE_MODE_SOFT = 2;
    public static final int PICTURE_MODE_USER = 3;
    public static final int PICTURE_MODE_GAME = 4;
    public static final int PICTURE_MODE_AUTO = 5;
    public static final int PICTURE_MODE_PC = 6;
    public static final int PICTURE_MODE_VIVID = 7;
    public static final int PICTURE_MODE_NATURAL = 8;
    public static final int PICTURE_MODE_SPORTS = 9;

    /**
     * Item indices used as the first argument of getVideoItem and setVideoItem. For example,
     * getBrightness passes 0, getContrast 1 and getHue 4. getBacklight and setBacklight do not use
     * PICTURE_BACKLIGHT (5); they call dedicated backend methods instead.
     */
    public static final int PICTURE_BRIGHTNESS = 0;
    public static final int PICTURE_CONTRAST = 1;
    public static final int PICTURE_SATURATION = 2;
    public static final int PICTURE_SHARPNESS = 3;
    public static final int PICTURE_HUE = 4;
    public static final int PICTURE_BACKLIGHT = 5;

    /**
     * Noise-reduction levels 0 to 4, with AUTO as the highest code. setNoiseReduction passes any
     * int through and returns the backend's boolean.
     */
    public static final int NR_MODE_OFF = 0;
    public static final int NR_MODE_LOW = 1;
    public static final int NR_MODE_MIDDLE = 2;
    public static final int NR_MODE_HIGH = 3;
    public static final int NR_MODE_AUTO = 4;

    /**
     * The MPEG noise-reduction set stops at HIGH (3) and has no AUTO code, so it is not
     * interchangeable with the NR_MODE values above.
     */
    public static final int MPEG_NR_MODE_OFF = 0;
    public static final int MPEG_NR_MODE_LOW = 1;
    public static final int MPEG_NR_MODE_MIDDLE = 2;
    public static final int MPEG_NR_MODE_HIGH = 3;

    /**
     * Three format codes, 0 to 2. getHDMIColorFormat returns the backend's int unchanged, without
     * mapping it onto these constants.
     */
    public static final int HDMI_COLOR_RGB = 0;
    public static final int HDMI_COLOR_YUV_422 = 1;
    public static final int HDMI_COLOR_YUV_444 = 2;

    /**
     * Five colour-temperature indices, 0 to 4. setColorTempratureIdx forwards its index without
     * checking it against this range.
     */
    public static final int COLOR_TEMP_COOL = 0;
    public static final int COLOR_TEMP_NATURE = 1;
    public static final int COLOR_TEMP_WARM = 2;
    public static final int COLOR_TEMP_USER1 = 3;
    public static final int COLOR_TEMP_USER2 = 4;

    /**
     * Two film-mode codes. setFilm forwards any int unchanged.
     */
    public static final int FILM_MODE_OFF = 0;
    public static final int FILM_MODE_ON = 1;

    /**
     * Demo-mode codes 0 to 19 for the int-based setMWEDemoMode and getMWEDemoMode. The deprecated
     * getDemoMode and setDemoMode use the native MweType.EnumMweType instead.
     */
    public static final int MWE_DEMO_MODE_OFF = 0;
    public static final int MWE_DEMO_MODE_OPTIMIZE = 1;
    public static final int MWE_DEMO_MODE_ENHANC = 2;
    public static final int MWE_DEMO_MODE_SIDE_BY_SIDE = 3;
    public static final int MWE_DEMO_MODE_DYNAMICCOMPARE = 4;
    public static final int MWE_DEMO_MODE_CENTERBASEDSCALE = 5;
    public static final int MWE_DEMO_MODE_MOVEALON = 6;
    public static final int MWE_DEMO_MODE_GOLDENEYES = 7;
    public static final int MWE_DEMO_MODE_TRUE_COLOR_ANALYSIS_ASCENSION = 8;
    public static final int MWE_DEMO_MODE_LED_BACKLIGHT_CONTROL = 9;
    public static final int MWE_DEMO_MODE_HIGH_SPEED_MOVEMENT_PROCESSINGF = 10;
    public static final int MWE_DEMO_MODE_SQUAREMOVE = 11;
    public static final int MWE_DEMO_MODE_CUSTOMER1 = 12;
    public static final int MWE_DEMO_MODE_CUSTOMER2 = 13;
    public static final int MWE_DEMO_MODE_CUSTOMER3 = 14;
    public static final int MWE_DEMO_MODE_CUSTOMER4 = 15;
    public static final int MWE_DEMO_MODE_CUSTOMER5 = 16;
    public static final int MWE_DEMO_MODE_CUSTOMER6 = 17;
    public static final int MWE_DEMO_MODE_CUSTOMER7 = 18;
    public static final int MWE_DEMO_MODE_CUSTOMER8 = 19;

    /**
     * Numeric order does not follow the names here: HIGH is 2 and MIDDLE is 3. setMfcMode takes
     * these ints, while setMfc takes a CtvEnumMfcMode that is mapped by ordinal.
     */
    public static final int MFC_MODE_OFF = 0;
    public static final int MFC_MODE_LOW = 1;
    public static final int MFC_MODE_HIGH = 2;
    public static final int MFC_MODE_MIDDLE = 3;
    public static final int MFC_MODE_BYPASS = 4;

    /**
     * Private, so getInstance is the only way in. Each backend is fetched only when its static
     * field is still null, so the fields stay as first set.
     */
    private CtvPictureManager() {
        if (null == mTvPicMgr) {
            mTvPicMgr = TvPictureManager.getInstance();
        }

        if(null == mApiPicMgr)
            mApiPicMgr = TvManager.getInstance().getPictureManager();
    }

    /**
     * Creates the instance on a call that finds mInstance null. Otherwise it returns the stored
     * instance. The null test runs outside the synchronized block and is repeated inside it.
     */
    public static CtvPictureManager getInstance() {
        if (null == mInstance) {
            synchronized (CtvPictureManager.class) {
                if (null == mInstance) {
                    mInstance = new CtvPictureManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Passes straight to mTvPicMgr. The capitalised GetReproduce and SetReproduce are separate
     * from getReproduceRate and setReproduceRate, which use different backend calls.
     */
    public int GetReproduce() {
        return mTvPicMgr.GetReproduce();
    }

    /**
     * Reads through mTvPicMgr and cannot throw CtvCommonException. getResolution, further down,
     * reads through mApiPicMgr and can.
     */
    public byte GetResloution() {
        return mTvPicMgr.GetResloution();
    }

    public void SetReproduce(int value) {
        mTvPicMgr.SetReproduce(value);
    }

    public void SetResolution(byte val) {
        mTvPicMgr.SetResolution(val);
    }

    /**
     * The catch block here repeats for every PictureManager call below that sits in a try. The
     * replacement exception carries one fixed message and not the original as its cause, so the
     * message does not say which call failed.
     */
    public boolean autoHDMIColorRange() throws CtvCommonException {
        try {
            return mApiPicMgr.autoHDMIColorRange();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Builds a fresh native GammaTable, copies the wrapper's channels into it, then hands it to
     * mApiPicMgr together with mapMode, which is passed unchanged. A null ctvGammaTable throws
     * NullPointerException at the first channel test.
     */
    public boolean calCustomerGammaTable (CtvGammaTable ctvGammaTable, int mapMode) {
        String msg = "calCustomerGammaTable(), pass MapMode:" + mapMode;
        GammaTable tvGammaTable = new GammaTable();
        // A channel is copied only if it is non-null and holds at least GAMMA_TABLE_SIZE entries.
        // Otherwise that channel is skipped whole, so an array one entry short copies nothing and
        // the native table keeps what its constructor set. Entries past GAMMA_TABLE_SIZE are
        // ignored.
        if ((null != ctvGammaTable.r) && (ctvGammaTable.r.length >= CtvGammaTable.GAMMA_TABLE_SIZE)) {
            for (int i = 0; i < CtvGammaTable.GAMMA_TABLE_SIZE; i++) {
                tvGammaTable.r[i] = ctvGammaTable.r[i];
            }
        }
        // Same rule as the red channel, applied to green on its own. One channel can be copied
        // while another is skipped.
        if ((null != ctvGammaTable.g) && (ctvGammaTable.g.length >= CtvGammaTable.GAMMA_TABLE_SIZE)) {
            for (int i = 0; i < CtvGammaTable.GAMMA_TABLE_SIZE; i++) {
                tvGammaTable.g[i] = ctvGammaTable.g[i];
            }
        }
        // Same rule again, applied to blue.
        if ((null != ctvGammaTable.b) && (ctvGammaTable.b.length >= CtvGammaTable.GAMMA_TABLE_SIZE)) {
            for (int i = 0; i < CtvGammaTable.GAMMA_TABLE_SIZE; i++) {
                tvGammaTable.b[i] = ctvGammaTable.b[i];
            }
        }
        // This backend call is not inside a try block. Its boolean result is returned as is.
        return mApiPicMgr.calCustomerGammaTable(tvGammaTable, mapMode);
    }

    public boolean disableAllDualWinMode() throws CtvCommonException {
        try {
            return mApiPicMgr.disableAllDualWinMode();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean disableAllOsdWindow() throws CtvCommonException {
        try {
            return mApiPicMgr.disableAllOsdWindow();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * disableBacklight and enableBacklight return nothing, so the caller gets no success flag from
     * either.
     */
    public void disableBacklight() {
        mTvPicMgr.disableBacklight();
    }

    /**
     * The DBC, DCC and DLC enable, disable and query methods below each return the mTvPicMgr
     * boolean unchanged. Each is a single call with no state kept here.
     */
    public boolean disableDbc() {
        boolean eRet = mTvPicMgr.disableDbc();
        String msg = "disableDbc() return = " + eRet;
        return eRet;
    }

    public boolean disableDcc() {
        boolean eRet = mTvPicMgr.disableDcc();
        String msg = "disableDcc() return = " + eRet;
        return eRet;
    }

    public boolean disableDlc() {
        boolean eRet = mTvPicMgr.disableDlc();
        String msg = "disableDlc() return = " + eRet;
        return eRet;
    }

    /**
     * values()[eWindow.ordinal()] picks the native constant at the same position, so the two enums
     * must list their constants in the same order. A wrapper ordinal past the end of the native
     * list throws ArrayIndexOutOfBoundsException, which the catch does not handle. A null eWindow
     * throws NullPointerException before the backend is reached.
     */
    public boolean disableOsdWindow(CtvEnumMfcOsdWindow eWindow) throws CtvCommonException {
        try {
            return mApiPicMgr.disableOsdWindow(EnumMfcOsdWindow.values()[eWindow.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Void PictureManager calls follow this shape: the call, a return, and a catch that rethrows
     * as CtvCommonException.
     */
    public void disableOverScan() throws CtvCommonException {
        try {
            mApiPicMgr.disableOverScan();
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public void enableBacklight() {
        mTvPicMgr.enableBacklight();
    }

    public boolean enableDbc() {
        boolean eRet = mTvPicMgr.enableDbc();
        String msg = "enableDbc() return = " + eRet;
        return eRet;
    }

    public boolean enableDcc() {
        boolean eRet = mTvPicMgr.enableDcc();
        String msg = "enableDcc() return = " + eRet;
        return eRet;
    }

    public boolean enableDlc() {
        boolean eRet = mTvPicMgr.enableDlc();
        String msg = "enableDlc() return = " + eRet;
        return eRet;
    }

    public void enableOverScan() throws CtvCommonException {
        try {
            mApiPicMgr.enableOverScan();
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Both arguments go to mTvPicMgr unchanged. eWin is a plain int, not one of the wrapper's
     * window enums.
     */
    public boolean enableXvyccCompensation(boolean bEn, int eWin) {
        String msg = "enableXvyccCompensation bEn = " + bEn + " eWin = " + eWin;
        boolean eRet = mTvPicMgr.enableXvyccCompensation(bEn, eWin);
        String retMsg = "enableXvyccCompensation return = " + eRet;
        return eRet;
    }

    /**
     * enter4K2KMode changes the mode. is4K2KMode queries through mTvPicMgr, and get4K2KMode reads
     * the mode as an enum.
     */
    public boolean enter4K2KMode(boolean enable) throws CtvCommonException {
        try {
            return mApiPicMgr.enter4K2KMode(enable);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The PC auto-adjust runs entirely in mTvPicMgr. Its boolean comes back unchanged, with no
     * follow-up read of the PC clock, phase or position values.
     */
    public boolean execAutoPc() {
        return mTvPicMgr.execAutoPc();
    }

    public boolean forceFreerun(boolean enable, boolean isSync) throws CtvCommonException {
        try {
            return mApiPicMgr.forceFreerun(enable, isSync);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * freezeImage and unFreezeImage go through mTvPicMgr, but isImageFreezed asks mApiPicMgr. The
     * freeze state is read from a different backend than the one that sets it.
     */
    public boolean freezeImage() {
        return mTvPicMgr.freezeImage();
    }

    /**
     * Reads the native mode, turns it into an ordinal, then maps it to the CtvEnumUrsaMode
     * constant at that position. A failed native call gives the generic message; an ordinal
     * outside the accepted range gives "native_get4K2KMode failed". Callers can tell the two cases
     * apart by message.
     */
    public CtvEnumUrsaMode get4K2KMode() throws CtvCommonException {
        int eRet;
        try {
            eRet = mApiPicMgr.get4K2KMode().ordinal();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }

        // Accepts ordinals from E_URSA_4K2K_MODE_FULLHD's through E_URSA_4K2K_MODE_UNDEFINED's,
        // both ends included. For example, a native ordinal of 1 inside that span returns
        // CtvEnumUrsaMode.values()[1], and one above UNDEFINED's ordinal falls through to the
        // throw below.
        if((eRet >= CtvEnumUrsaMode.E_URSA_4K2K_MODE_FULLHD.ordinal())
         && (eRet <= CtvEnumUrsaMode.E_URSA_4K2K_MODE_UNDEFINED.ordinal())) {
            return CtvEnumUrsaMode.values()[eRet];
        }

        throw new CtvCommonException("native_get4K2KMode failed");
    }

    /**
     * Works like get4K2KMode: the native aspect ratio is converted by ordinal and checked before
     * any array lookup.
     */
    public CtvEnumVideoArcType getAspectRatio() throws CtvCommonException {
        int eRet;
        try {
            eRet = mApiPicMgr.getAspectRatio().ordinal();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }

        // The bounds are E_DEFAULT's and E_MAX's ordinals, both inclusive. An ordinal outside them
        // throws instead of indexing values(), so no ArrayIndexOutOfBoundsException can come from
        // the return below.
        if((eRet < CtvEnumVideoArcType.E_DEFAULT.ordinal())
         || (eRet > CtvEnumVideoArcType.E_MAX.ordinal())) {
            throw new CtvCommonException("native_getAspectRatio failed");
        }

        return CtvEnumVideoArcType.values()[eRet];
    }

    /**
     * Returns the backend's boolean array as is; this layer neither checks nor copies it.
     */
    public boolean[] getAspectRationList() {
        return mTvPicMgr.getAspectRationList();
    }

    public int getBacklight() {
        return mTvPicMgr.getBacklight();
    }

    /**
     * The backlight limits come from mApiPicMgr, but setBacklight writes through mTvPicMgr and
     * does not clamp to them. Callers must check against these limits themselves.
     */
    public int getBacklightMaxValue() throws CtvCommonException {
        try {
            return mApiPicMgr.getBacklightMaxValue();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public int getBacklightMinValue() throws CtvCommonException {
        try {
            return mApiPicMgr.getBacklightMinValue();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The brightness, contrast, hue, saturation and sharpness getters and setters all share
     * getVideoItem or setVideoItem. Only the PICTURE_* index they pass differs.
     */
    public int getBrightness() {
        return mTvPicMgr.getVideoItem(PICTURE_BRIGHTNESS);
    }

    /**
     * Returns the backend's byte without mapping it onto the HDMI_COLOR_* constants.
     */
    public byte getColorRange() {
        byte eRet =  mTvPicMgr.getColorRange();
        String msg = "getColorRange(), return byte " + eRet;
        return eRet;
    }

    @Deprecated
    public int getColorTemprature() {
        // Besides this deprecated call, getColorTempratureIdx and getColorTempratureEx read colour
        // temperature through other backend methods.
        return mTvPicMgr.getColorTemprature();
    }

    /**
     * Copies the three gains and three offsets field by field into a new wrapper object, one
     * object per call.
     */
    public CtvColorTemperatureExData getColorTempratureEx() {

        ColorTemperatureExData stExData = mTvPicMgr.getColorTempratureEx();
        CtvColorTemperatureExData ctvExData = new CtvColorTemperatureExData();
        ctvExData.redGain = stExData.redGain;
        ctvExData.greenGain = stExData.greenGain;
        ctvExData.blueGain = stExData.blueGain;
        ctvExData.redOffset = stExData.redOffset;
        ctvExData.greenOffset = stExData.greenOffset;
        ctvExData.blueOffset = stExData.blueOffset;
        String msg = "getColorTempratureEx, return ColorTemperatureExData redGain = " + ctvExData.redGain + ", blueGain = " + ctvExData.blueGain + ", greenGain = " +ctvExData.greenGain
                                                                + ", redOffset = " + ctvExData.redOffset + ", blueOffse = " +ctvExData.blueOffset + ", greenOffset = " +ctvExData.greenOffset;
        return ctvExData;
    }

    /**
     * Returns the backend's int unchanged, with no range check against the COLOR_TEMP_* constants.
     */
    public int getColorTempratureIdx() {
        return mTvPicMgr.getColorTempratureIdx();
    }

    public int getContrast() {
        return mTvPicMgr.getVideoItem(PICTURE_CONTRAST);
    }

    public int getCurrentTimingId() {
        return mTvPicMgr.getCurrentTimingId();
    }

    /**
     * The customer PQ calls take and return plain ints. ruleIndex is never checked against the
     * count returned here.
     */
    public int getCustomerPqRuleNumber() throws CtvCommonException {
        try {
            return mApiPicMgr.getCustomerPqRuleNumber();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    @Deprecated
    public MweType.EnumMweType getDemoMode() {
        // Unlike the enum getters above, this returns the native MweType enum without converting
        // it to a wrapper type.
        return mTvPicMgr.getDemoMode();
    }

    /**
     * The DLC statistics getters below each return one mApiPicMgr reading as is. Values from
     * separate calls are separate reads, not one consistent snapshot.
     */
    public short getDlcAverageLuma() throws CtvCommonException {
        try {
            return mApiPicMgr.getDlcAverageLuma();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public short getDlcHistogramMax() throws CtvCommonException {
        try {
            return mApiPicMgr.getDlcHistogramMax();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public short getDlcHistogramMin() throws CtvCommonException {
        try {
            return mApiPicMgr.getDlcHistogramMin();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * k is passed unchanged. The returned array comes straight from the backend, with no length
     * check or copy here.
     */
    public int[] getDlcLumArray(int k) throws CtvCommonException {
        try {
            return mApiPicMgr.getDlcLumArray(k);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public int getDlcLumAverageTemporary() throws CtvCommonException {
        try {
            return mApiPicMgr.getDlcLumAverageTemporary();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public int getDlcLumTotalCount() throws CtvCommonException {
        try {
            return mApiPicMgr.getDlcLumTotalCount();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The curve is read as one int array. setDynamicContrastCurve writes it back as three separate
     * red, green and blue arrays.
     */
    public int[] getDynamicContrastCurve() throws CtvCommonException {
        try {
            return mApiPicMgr.getDynamicContrastCurve();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Returns the backend's int without mapping it onto FILM_MODE_OFF or FILM_MODE_ON.
     */
    public int getFilm() {
        return mTvPicMgr.getFilm();
    }

    public int getHDMIColorFormat() {
        int eRet = mTvPicMgr.getHDMIColorFormat();
        String msg = "getHDMIColorFormat return = " + eRet;
        return eRet;
    }

    public int getHue() {
        return mTvPicMgr.getVideoItem(PICTURE_HUE);
    }

    public int getITC() {
        return mTvPicMgr.getITC();
    }

    /**
     * Returns an int flag from mTvPicMgr, not a boolean. Callers compare it themselves.
     */
    public int getIsPcMode() {
        int bRet = mTvPicMgr.getIsPcMode();
        String msg = "getIsPcMode(), return " + bRet;
        return bRet;
    }

    public int getMWEDemoMode() {
        return mTvPicMgr.getMWEDemoMode();
    }

    public int getMpegNoiseReduction() {
        return mTvPicMgr.getMpegNoiseReduction();
    }

    public int getNoiseReduction() {
        return mTvPicMgr.getNoiseReduction();
    }

    /**
     * The four PC geometry getters here and the setters further down pair one to one on mTvPicMgr.
     * No conversion or clamping happens in between.
     */
    public int getPCClock() {
        return mTvPicMgr.getPCClock();
    }

    public int getPCHPos() {
        return mTvPicMgr.getPCHPos();
    }

    public int getPCPhase() {
        return mTvPicMgr.getPCPhase();
    }

    public int getPCVPos() {
        return mTvPicMgr.getPCVPos();
    }

    /**
     * Only width and height are copied into a new CtvPanelProperty.
     */
    public CtvPanelProperty getPanelWidthHeight() {

        PanelProperty mstarPanelProperty = mTvPicMgr.getPanelWidthHeight();
        CtvPanelProperty ctvPanelProperty = new CtvPanelProperty();
        ctvPanelProperty.width = mstarPanelProperty.width;
        ctvPanelProperty.height = mstarPanelProperty.height;
        String msg = "get Panel Width = " + ctvPanelProperty.width + " Height = " + ctvPanelProperty.height;
        return ctvPanelProperty;
    }

    /**
     * Returns the backend's int array as is. The meaning of each index is set by the backend.
     */
    public int[] getPcModeInfo() {
        return mTvPicMgr.getPcModeInfo();
    }

    public int getPictureMode() {
        return mTvPicMgr.getPictureMode();
    }

    /**
     * A null result from the backend is passed on as null. Otherwise a new CtvScreenPixelInfo is
     * returned whose enStage is looked up through CtvEnumPixelRGBStage.valueOf from tmpStage; this
     * is the only field the method sets.
     */
    public CtvScreenPixelInfo getPixelInfo(int x0, int y0, int x1, int y1)
            throws CtvCommonException {
        ScreenPixelInfo ctvApiObj;
        try {
            ctvApiObj = mApiPicMgr.getPixelInfo(x0, y0, x1, y1);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }

        if(ctvApiObj != null) {
         CtvScreenPixelInfo eRet = new CtvScreenPixelInfo();
            eRet.enStage = CtvScreenPixelInfo.CtvEnumPixelRGBStage.valueOf(ctvApiObj.tmpStage);
            return eRet;
        }
        return null;
    }

    /**
     * Maps the stage with eStage.getValue() as the index into the native values(), but maps the
     * window by ordinal. The stage lookup runs before the try, so a bad index there throws
     * ArrayIndexOutOfBoundsException, not CtvCommonException.
     */
    public CtvRgb_Data getPixelRgb(CtvGetPixelRgbStage.CtvEnumGetPixelRgbStage eStage, short x, short y,
            CtvEnumScalerWindow eWindow) throws CtvCommonException {
        GetPixelRgbStage.EnumGetPixelRgbStage ctvApiStage = GetPixelRgbStage.EnumGetPixelRgbStage.values()[eStage.getValue()];

        Rgb_Data ctvApiObj;
        try {
            ctvApiObj = mApiPicMgr.getPixelRgb(ctvApiStage, x, y, EnumScalerWindow.values()[eWindow.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }

        // Only the r, g and b fields are copied into a new wrapper object.
        CtvRgb_Data eRet = new CtvRgb_Data();
        eRet.r = ctvApiObj.r;
        eRet.g = ctvApiObj.g;
        eRet.b = ctvApiObj.b;
        return eRet;
    }

    /**
     * Reads through mTvPicMgr. setReproduceRate writes through mApiPicMgr and can throw
     * CtvCommonException.
     */
    public int getReproduceRate() {
        int eRet = mTvPicMgr.getReproduceRate();
        String msg = "getReproduceRate return = " + eRet;
        return eRet;
    }

    /**
     * Counterpart of GetResloution that goes to mApiPicMgr and rethrows its failures.
     */
    public byte getResolution() throws CtvCommonException {
        try {
            return mApiPicMgr.getResolution();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public int getSaturation() {
        return mTvPicMgr.getVideoItem(PICTURE_SATURATION);
    }

    /**
     * This PictureManager call is not inside a try block, so nothing is rewrapped here.
     */
    public byte getScalerMotion() {
        return mApiPicMgr.getScalerMotion();
    }

    public int getSharpness() {
        return mTvPicMgr.getVideoItem(PICTURE_SHARPNESS);
    }

    public int getStatusNumberByCustomerPqRule(int ruleIndex) throws CtvCommonException {
        try {
            return mApiPicMgr.getStatusNumberByCustomerPqRule(ruleIndex);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Builds a new array of the same length and fills each slot with a new CtvTimingInfo. Five
     * fields are copied from the native entry at the same index. An empty native list gives an
     * empty result.
     */
    public CtvTimingInfo[] getSupportedTimingList() {
        TimingInfo []ctvApiArray = mTvPicMgr.getSupportedTimingList();
        int array_length = ctvApiArray.length;
        CtvTimingInfo []infos = new CtvTimingInfo[array_length];
        for (int i = 0; i < array_length; i++) {
            infos[i] = new CtvTimingInfo();
            infos[i].hResolution = ctvApiArray[i].hResolution;
            infos[i].vResolution = ctvApiArray[i].vResolution;
            infos[i].frameRate = ctvApiArray[i].frameRate;
            infos[i].progressiveMode = ctvApiArray[i].progressiveMode;
            infos[i].timingID = ctvApiArray[i].timingID;
        }
        return infos;
    }

    /**
     * Asks the backend separately. Its answer comes from a different call than
     * getSupportedTimingList and is not derived from that array's length.
     */
    public int getSupportedTimingListCount() {
        return mTvPicMgr.getSupportedTimingListCount();
    }

    public int getVideoArcType() {
        return mTvPicMgr.getVideoArcType();
    }

    /**
     * This is the only mTvPicMgr-based method that declares CtvCommonException. The reason is that
     * getVideoScanType on the returned VideoInfo can throw TvCommonException, which is rewrapped
     * with the usual fixed message.
     */
    public CtvVideoInfo getVideoInfo() throws CtvCommonException {
        VideoInfo mstarVideoInfo = mTvPicMgr.getVideoInfo();
        CtvVideoInfo ctvDvbMuxInfo = new CtvVideoInfo();
        ctvDvbMuxInfo.hResolution = mstarVideoInfo.hResolution;
        ctvDvbMuxInfo.vResolution = mstarVideoInfo.vResolution;
        ctvDvbMuxInfo.frameRate = mstarVideoInfo.frameRate;
        try {
            // The scan type is copied through its accessor rather than as a field. The fields
            // copied before it are already set if this call throws, but the object is then
            // discarded.
            ctvDvbMuxInfo.setVideoScanType(mstarVideoInfo.getVideoScanType());
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
        ctvDvbMuxInfo.modeIndex = mstarVideoInfo.modeIndex;
        String msg = "getVideoInfo, return CtvVideoInfo ctvDvbMuxInfo.frameRate = " + ctvDvbMuxInfo.frameRate
                + ", ctvDvbMuxInfo.hResolution = " + ctvDvbMuxInfo.hResolution + ", ctvDvbMuxInfo.modeIndex = " + ctvDvbMuxInfo.modeIndex
                + ", ctvDvbMuxInfo.vResolution = " + ctvDvbMuxInfo.vResolution;
        return ctvDvbMuxInfo;
    }

    /**
     * Both the input source and the item index come from the caller. getBrightness and its
     * siblings fix the item index and take no source.
     */
    public int getVideoItemByInputSource(int inputSource, int videoItem) {
        return mTvPicMgr.getVideoItemByInputSource(inputSource, videoItem);
    }

    public boolean getxvYCCEnable() {
        boolean eRet = mTvPicMgr.getxvYCCEnable();
        String msg = "getxvYCCEnable return = " + eRet;
        return eRet;
    }

    /**
     * The 3D and overscan queries below each return one mApiPicMgr boolean. Any TvCommonException
     * is rewrapped.
     */
    public boolean is3DTVPlugedIn() throws CtvCommonException {
        try {
            return mApiPicMgr.is3DTVPlugedIn();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The enable flag goes to mTvPicMgr unchanged as part of a query.
     */
    public boolean is4K2KMode(boolean enable) {
        boolean eRet = mTvPicMgr.is4K2KMode(enable);
        String msg = "is4K2KMode() return = " + eRet;
        return eRet;
    }

    public boolean isDbcEnabled() {
        boolean eRet = mTvPicMgr.isDbcEnabled();
        String msg = "isDbcEnabled() return = " + eRet;
        return eRet;
    }

    public boolean isDccEnabled() {
        boolean eRet = mTvPicMgr.isDccEnabled();
        String msg = "isDccEnabled() return = " + eRet;
        return eRet;
    }

    public boolean isDlcEnabled() {
        boolean eRet = mTvPicMgr.isDlcEnabled();
        String msg = "isDlcEnabled() return = " + eRet;
        return eRet;
    }

    public boolean isImageFreezed() throws CtvCommonException {
        try {
            return mApiPicMgr.isImageFreezed();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean isOverscanEnabled() throws CtvCommonException {
        try {
            return mApiPicMgr.isOverscanEnabled();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Returns the backend's answer unchanged. Nothing else in this class reads it before applying
     * a zoom aspect ratio.
     */
    public boolean isSupportedZoom() {
        return mTvPicMgr.isSupportedZoom();
    }

    /**
     * isUClearOn and setUClearStatus go through mTvPicMgr. setUltraClear goes through mApiPicMgr
     * and can throw CtvCommonException.
     */
    public boolean isUClearOn() {
        boolean eRet = mTvPicMgr.isUClearOn();
        String msg = "isUClearOn return " + eRet;
        return eRet;
    }

    /**
     * keepScalerOutput4k2k and lock4K2KMode take a single flag and pass it to mApiPicMgr
     * unchanged.
     */
    public boolean keepScalerOutput4k2k(boolean keep) throws CtvCommonException {
        try {
            return mApiPicMgr.keepScalerOutput4k2k(keep);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public void lock4K2KMode(boolean lock) throws CtvCommonException {
        try {
            mApiPicMgr.lock4K2KMode(lock);
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean moveWindow() throws CtvCommonException {
        try {
            return mApiPicMgr.moveWindow();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Not inside a try block. The file name string is forwarded unchanged, with no null or empty
     * check here.
     */
    public boolean panelInitial(String panelIniName) {
        String msg = "panelInitial(), pass panelIniName:" + panelIniName;
        return mApiPicMgr.panelInitial(panelIniName);
    }

    /**
     * Unlike the other PictureManager calls, this fetches the picture manager from TvManager on
     * each call instead of using the cached mApiPicMgr.
     */
    public boolean scaleWindow() throws CtvCommonException {

        try {
            return TvManager.getInstance().getPictureManager().scaleWindow();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Takes a plain int window code, not CtvEnumScalerWindow, and forwards it without a range
     * check.
     */
    public void selectWindow(int enWindowDef) {
        mTvPicMgr.selectWindow(enWindowDef);
    }

    /**
     * Maps both arguments by ordinal, so CtvEnumPanelTiming and CtvEnumUrsaMode must each list
     * their constants in the same order as EnumPanelTiming and EnumUrsaMode.
     */
    public boolean set4K2KMode(CtvEnumPanelTiming timing, CtvEnumUrsaMode factor) throws CtvCommonException {
        try {
            return mApiPicMgr.set4K2KMode(EnumPanelTiming.values()[timing.ordinal()], EnumUrsaMode.values()[factor.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Mapped by ordinal like the enum calls above. getAspectRatio reverses this mapping with a
     * bounds check, but nothing is checked here.
     */
    public void setAspectRatio(CtvEnumVideoArcType eVideoArc) throws CtvCommonException {
        try {
            mApiPicMgr.setAspectRatio(EnumVideoArcType.values()[eVideoArc.ordinal()]);
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The value is not clamped to getBacklightMinValue or getBacklightMaxValue. The backend's
     * boolean is returned unchanged.
     */
    public boolean setBacklight(int value) {
        return mTvPicMgr.setBacklight(value);
    }

    public boolean setBrightness(int value) {
        return mTvPicMgr.setVideoItem(PICTURE_BRIGHTNESS, value);
    }

    /**
     * The byte goes through unchanged. getColorRange reads it back from the same backend.
     */
    public boolean setColorRange(byte value) {
        String msg = "setColorRange(), paras value = " + value;
        return mTvPicMgr.setColorRange(value);
    }

    @Deprecated
    public boolean setColorTemprature(int temperatureValue) {
        return mTvPicMgr.setColorTemprature(temperatureValue);
    }

    /**
     * Builds a new native ColorTemperatureExData from the wrapper's three gains and three offsets.
     * A null stColorTemp throws NullPointerException while the message string is built, before any
     * backend call.
     */
    public void setColorTempratureEx(CtvColorTemperatureExData stColorTemp) {
        String msg = "setColorTemprature, paras CtvColorTemperatureExData stColorTemp.redGain = " + stColorTemp.redGain + ", stColorTemp.blueGain = " + stColorTemp.blueGain + ", stColorTemp.greenGain = " +stColorTemp.greenGain
                                                                + ", stColorTemp.redOffset = " + stColorTemp.redOffset + ", stColorTemp.blueOffse = " +stColorTemp.blueOffset + ", stColorTemp.greenOffset = " +stColorTemp.greenOffset;
        ColorTemperatureExData stExData = new ColorTemperatureExData();
        stExData.redGain = stColorTemp.redGain;
        stExData.greenGain = stColorTemp.greenGain;
        stExData.blueGain = stColorTemp.blueGain;
        stExData.redOffset = stColorTemp.redOffset;
        stExData.greenOffset = stColorTemp.greenOffset;
        stExData.blueOffset = stColorTemp.blueOffset;

        mTvPicMgr.setColorTempratureEx(stExData);
    }

    /**
     * The index is not checked against the COLOR_TEMP_* range. The boolean comes from mTvPicMgr.
     */
    public boolean setColorTempratureIdx(int index) {
        String msg = "setColorTempratureIdx(), paras colorTempIdx = " + index;
        return mTvPicMgr.setColorTempratureIdx(index);
    }

    public boolean setContrast(int value) {
        return mTvPicMgr.setVideoItem(PICTURE_CONTRAST, value);
    }

    /**
     * Takes the native VideoWindowType directly and hands it over. setDisplayWindow instead takes
     * the wrapper type and copies it.
     */
    public void setCropWindow(VideoWindowType CropInfo) throws CtvCommonException {
        try {
            mApiPicMgr.setCropWindow(CropInfo);
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Not inside a try block. Index and value go to mApiPicMgr unchanged.
     */
    public boolean setCustomerGammaParameter(int nIndex, int nValue) {
        String msg = "setCustomerGammaParameter(), pass index:" + nIndex + "value:" + nValue;
        return mApiPicMgr.setCustomerGammaParameter(nIndex, nValue);
    }

    public void setDebugMode(boolean enable) throws CtvCommonException {
        try {
            mApiPicMgr.setDebugMode(enable);
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    @Deprecated
    public void setDemoMode(MweType.EnumMweType eValue) {
        mTvPicMgr.setDemoMode(eValue);
    }

    /**
     * Copies x, y, width and height into a new native VideoWindowType, then passes it to
     * mTvPicMgr. A null windowInfo throws NullPointerException before the backend is called.
     */
    public void setDisplayWindow(CtvVideoWindowType windowInfo) {
        VideoWindowType mstarWindowType = new VideoWindowType();
        mstarWindowType.x = windowInfo.x;
        mstarWindowType.y = windowInfo.y;
        mstarWindowType.width = windowInfo.width;
        mstarWindowType.height = windowInfo.height;
        mTvPicMgr.setDisplayWindow(mstarWindowType);
    }

    public void setDynamicBackLightThreadSleep(boolean bFlag) {
        String msg = "setDynamicBackLightThreadSleep bFlag = " + bFlag;
        mTvPicMgr.setDynamicBackLightThreadSleep(bFlag);
    }

    /**
     * The three arrays are passed as given. This method checks neither their lengths against each
     * other nor against the curve getDynamicContrastCurve returns.
     */
    public void setDynamicContrastCurve(int[] red, int[] green, int[] blue)
            throws CtvCommonException {
        try {
            mApiPicMgr.setDynamicContrastCurve(red, green, blue);
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean setFilm(int filmMode) {
        String msg = "setFilm(), paras filmMode = " + filmMode;
        return mTvPicMgr.setFilm(filmMode);
    }

    /**
     * enable, toRight and delta go to mApiPicMgr unchanged, with no range check on delta here.
     */
    public boolean setHLinearScaling(boolean enable, boolean toRight, int delta)
            throws CtvCommonException {
        try {
            return mApiPicMgr.setHLinearScaling(enable, toRight, delta);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean setHue(int value) {
        return mTvPicMgr.setVideoItem(PICTURE_HUE, value);
    }

    /**
     * Returns nothing, so the caller gets no success flag. getITC reads the value back from the
     * same backend.
     */
    public void setITC(int value) {
        String msg = "setITC(), param " + value;
        mTvPicMgr.setITC(value);
    }

    /**
     * The local-dimming level is a short passed unchanged. The mode is mapped by ordinal to
     * EnumLocalDimmingMode.
     */
    public boolean setLocalDimmingBrightLevel(short level) throws CtvCommonException {
        try {
            return mApiPicMgr.setLocalDimmingBrightLevel(level);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean setLocalDimmingMode(CtvEnumLocalDimmingMode mode) throws CtvCommonException {
        try {
            return mApiPicMgr.setLocalDimmingMode(EnumLocalDimmingMode.values()[mode.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The string parameter goes to mTvPicMgr unchanged, without parsing or a null check.
     */
    public boolean setMEMCMode(String Param) {
        boolean eRet = mTvPicMgr.setMEMCMode(Param);
        String msg = "setMEMCMode() return = " + eRet;
        return eRet;
    }

    public void setMWEDemoMode(int demoMode) {
        String msg = "setMWEDemoMode(), paras demoMode = " + demoMode;
        mTvPicMgr.setMWEDemoMode(demoMode);
    }

    /**
     * Maps CtvEnumMfcMode to EnumMfcMode by ordinal. setMfcMode below sends a plain int to a
     * different backend.
     */
    public void setMfc(CtvEnumMfcMode eMode) throws CtvCommonException {

        try {
            mApiPicMgr.setMfc(EnumMfcMode.values()[eMode.ordinal()]);
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public void setMfcMode(int eMode) {
        String msg = "setMfcMode(), paras eMode = " + eMode;
        mTvPicMgr.setMfcMode(eMode);
    }

    public boolean setMpegNoiseReduction(int MpegNR) {
        String msg = "setMpegNoiseReduction(), paras MpegNR = " + MpegNR;
        return mTvPicMgr.setMpegNoiseReduction(MpegNR);
    }

    public boolean setNoiseReduction(int value) {
        return mTvPicMgr.setNoiseReduction(value);
    }

    /**
     * The wrapper listener is passed directly, since OnCtvPictureEventListener implements
     * OnPictureEventListener. Native callbacks therefore arrive at its bridging methods.
     */
    public void setOnPictureEventListener(
            OnCtvPictureEventListener onPictureEventListener) {
        mApiPicMgr.setOnPictureEventListener(onPictureEventListener);
    }

    /**
     * Maps the OSD window by ordinal. The four size and format ints are forwarded unchanged.
     */
    public boolean setOsdWindow(CtvEnumMfcOsdWindow enOsdNum, int u32Width, int u32Height,
            int u32Pitch, int u32ColorFmt) throws CtvCommonException {
        try {
            return mApiPicMgr.setOsdWindow(EnumMfcOsdWindow.values()[enOsdNum.ordinal()], u32Width, u32Height, u32Pitch, u32ColorFmt);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * enable and the three colour components go to mApiPicMgr unchanged.
     */
    public void setOutputPattern(boolean enable, int red, int green, int blue)
            throws CtvCommonException {
        try {
            mApiPicMgr.setOutputPattern(enable, red, green, blue);
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The index and the three ratio values are forwarded without range checks.
     */
    public void setOverscan(int index, int hratio, int vratio, int atv_hratio)
            throws CtvCommonException {
        try {
            mApiPicMgr.setOverscan(index, hratio, vratio, atv_hratio);
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean setPCClock(int value) {
        return mTvPicMgr.setPCClock(value);
    }

    public boolean setPCHPos(int value) {
        return mTvPicMgr.setPCHPos(value);
    }

    public boolean setPCPhase(int value) {
        return mTvPicMgr.setPCPhase(value);
    }

    public boolean setPCVPos(int value) {
        return mTvPicMgr.setPCVPos(value);
    }

    /**
     * No check against the PICTURE_MODE_* range happens here.
     */
    public boolean setPictureMode(int value) {
        return mTvPicMgr.setPictureMode(value);
    }

    /**
     * These setPictureMode* calls take shorts and go to mApiPicMgr. setBrightness and its siblings
     * take ints and go through mTvPicMgr's setVideoItem.
     */
    public void setPictureModeBrightness(short val) throws CtvCommonException {
        try {
            mApiPicMgr.setPictureModeBrightness(val);
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public void setPictureModeColor(short val) throws CtvCommonException {
        try {
            mApiPicMgr.setPictureModeColor(val);
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public void setPictureModeContrast(short val) throws CtvCommonException {
        try {
            mApiPicMgr.setPictureModeContrast(val);
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public void setPictureModeSharpness(short val) throws CtvCommonException {
        try {
            mApiPicMgr.setPictureModeSharpness(val);
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public void setPictureModeTint(short val) throws CtvCommonException {
        try {
            mApiPicMgr.setPictureModeTint(val);
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Writes through mApiPicMgr and rethrows failures. getReproduceRate reads through mTvPicMgr.
     */
    public void setReproduceRate(int rate) throws CtvCommonException {
        try {
            mApiPicMgr.setReproduceRate(rate);
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean setSaturation(int value) {
        return mTvPicMgr.setVideoItem(PICTURE_SATURATION, value);
    }

    /**
     * A single byte index selects the gamma; setScalerGammaTable supplies a full table instead.
     */
    public void setScalerGammaByIndex(byte index) throws CtvCommonException {
        try {
            mApiPicMgr.setScalerGammaByIndex(index);
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Uses the same per-channel copy rule as calCustomerGammaTable, but takes no map mode. A
     * channel that is null or shorter than GAMMA_TABLE_SIZE is skipped whole.
     */
    public boolean setScalerGammaTable(CtvGammaTable gammaTable) {

        GammaTable mstarTable = new GammaTable();
        if ((null != gammaTable.r) && (gammaTable.r.length >= CtvGammaTable.GAMMA_TABLE_SIZE)) {
            for (int i = 0; i < CtvGammaTable.GAMMA_TABLE_SIZE; i++) {
                mstarTable.r[i] = gammaTable.r[i];
            }
        }
        if ((null != gammaTable.g) && (gammaTable.g.length >= CtvGammaTable.GAMMA_TABLE_SIZE)) {
            for (int i = 0; i < CtvGammaTable.GAMMA_TABLE_SIZE; i++) {
                mstarTable.g[i] = gammaTable.g[i];
            }
        }
        if ((null != gammaTable.b) && (gammaTable.b.length >= CtvGammaTable.GAMMA_TABLE_SIZE)) {
            for (int i = 0; i < CtvGammaTable.GAMMA_TABLE_SIZE; i++) {
                mstarTable.b[i] = gammaTable.b[i];
            }
        }
        // Not inside a try block. The backend's boolean is returned unchanged.
        return mApiPicMgr.setScalerGammaTable(mstarTable);
    }

    public boolean setSharpness(int value) {
        return mTvPicMgr.setVideoItem(PICTURE_SHARPNESS, value);
    }

    /**
     * ruleIndex is not checked against getCustomerPqRuleNumber. status is not checked against
     * getStatusNumberByCustomerPqRule.
     */
    public boolean setStatusByCustomerPqRule(int ruleIndex, int status)
            throws CtvCommonException {
        try {
            return mApiPicMgr.setStatusByCustomerPqRule(ruleIndex, status);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The short level goes to mApiPicMgr unchanged.
     */
    public boolean setSwingLevel(short level) throws CtvCommonException {
        try {
            return mApiPicMgr.setSwingLevel(level);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public void setUClearStatus(boolean bFlag) {
        String msg = "setUClearStatus bFlag = " + bFlag;
        mTvPicMgr.setUClearStatus(bFlag);
    }

    public boolean setUltraClear(boolean enable) throws CtvCommonException {
        try {
            return mApiPicMgr.setUltraClear(enable);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The int is not checked against the VIDEO_ARC_* codes. setAspectRatio is the enum-based call.
     */
    public boolean setVideoArcType(int VideoArcType) {
        return mTvPicMgr.setVideoArcType(VideoArcType);
    }

    /**
     * Takes the source, the item index and the value, all as plain ints. It returns mTvPicMgr's
     * boolean.
     */
    public boolean setVideoItemByInputSource(int InputSource, int VideoItem, int value) {
        return mTvPicMgr.setVideoItemByInputSource(InputSource, VideoItem, value);
    }

    /**
     * setWindowInvisible and setWindowVisible take no arguments. Which window they affect is
     * decided inside mApiPicMgr.
     */
    public void setWindowInvisible() throws CtvCommonException {
        try {
            mApiPicMgr.setWindowInvisible();
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public void setWindowVisible() throws CtvCommonException {
        try {
            mApiPicMgr.setWindowVisible();
            return;
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Both arguments go to mTvPicMgr unchanged. getxvYCCEnable reads the flag back from the same
     * backend.
     */
    public boolean setxvYCCEnable(boolean bEn, int eMode) {
        String msg = "setxvYCCEnable bEn = " + bEn + " eMode = " + eMode;
        boolean eRet = mTvPicMgr.setxvYCCEnable(bEn, eMode);
        String retMsg = "setxvYCCEnable return = " + eRet;
        return eRet;
    }

    /**
     * The curve index is a short passed unchanged to mApiPicMgr.
     */
    public boolean switchDlcCurve(short curveIndex) throws CtvCommonException {
        try {
            return mApiPicMgr.switchDlcCurve(curveIndex);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The flag goes to mTvPicMgr unchanged, separately from the local-dimming mode set through
     * mApiPicMgr.
     */
    public boolean turnOffLocalDimmingBacklight(boolean bOffFlag) {
        String msg = "turnOffLocalDimmingBacklight bOffFlag = " + bOffFlag;
        return mTvPicMgr.turnOffLocalDimmingBacklight(bOffFlag);
    }

    public boolean unFreezeImage() {
        boolean eRet = mTvPicMgr.unFreezeImage();
        String msg = "unFreezeImage() return = " + eRet;
        return eRet;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing CtvPictureManager, for example
     * CtvPictureManager.getInstance().new OnCtvPictureEventListener() { ... }. Subclasses
     * implement the five onCtv methods.
     */
    public abstract class OnCtvPictureEventListener implements
            OnPictureEventListener {


        public abstract boolean onCtvSetAspectratio(int enVideoType, int u32W, int u32H);


        /**
         * Relays the native aspect-ratio callback's three arguments unchanged and returns the
         * subclass's boolean as the callback's result.
         */
        @Override
        public boolean onSetAspectratio(int enVideoType, int u32W, int u32H) {
            return onCtvSetAspectratio(enVideoType, u32W, u32H);
        }

        public abstract boolean onCtv4K2KPhotoDisablePop(int enVideoType, int u32W, int u32H);


        /**
         * Each remaining native callback below relays the same three ints to its onCtv counterpart
         * and returns that method's boolean.
         */
        @Override
        public boolean on4K2KPhotoDisablePop(int enVideoType, int u32W, int u32H) {
            return onCtv4K2KPhotoDisablePop(enVideoType, u32W, u32H);
        }

        public abstract boolean onCtv4K2KPhotoDisablePip(int enVideoType, int u32W, int u32H);


        @Override
        public boolean on4K2KPhotoDisablePip(int enVideoType, int u32W, int u32H) {
            return onCtv4K2KPhotoDisablePip(enVideoType, u32W, u32H);
        }

        public abstract boolean onCtv4K2KPhotoDisableDualview(int enVideoType, int u32W, int u32H);


        @Override
        public boolean on4K2KPhotoDisableDualview(int enVideoType, int u32W, int u32H) {
            return onCtv4K2KPhotoDisableDualview(enVideoType, u32W, u32H);
        }

        public abstract boolean onCtv4K2KPhotoDisableTravelingmode(int enVideoType, int u32W, int u32H);

        @Override
        public boolean on4K2KPhotoDisableTravelingmode(int enVideoType, int u32W, int u32H) {
            return onCtv4K2KPhotoDisableTravelingmode(enVideoType, u32W, u32H);
        }

    }
}
