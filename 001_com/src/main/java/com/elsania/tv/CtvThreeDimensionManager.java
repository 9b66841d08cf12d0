/*
 * Wraps one shared ThreeDimensionManager behind a lazily created singleton and translates between
 * the Ctv enum and value types and the tvapi ones. Enum arguments are mapped into the tvapi enums
 * by ordinal position, and enum results are mapped back the same way after a range check.
 * Parameter objects are copied field by field in each direction. Each TvCommonException from the
 * manager is replaced by a CtvCommonException with a fixed message, and the original exception is
 * not passed into it. Callers get the object through getInstance, whose first construction fills
 * the static manager reference that every delegating method uses.
 */
package com.elsania.tv;

import com.elsania.tv.common.exception.CtvCommonException;
import com.elsania.tv.common.vo.CtvDetect3dFormatParameter;
import com.elsania.tv.common.vo.CtvEnum3dAspectRatioType;
import com.elsania.tv.common.vo.CtvEnum3dItemType;
import com.elsania.tv.common.vo.CtvEnum3dType;
import com.elsania.tv.common.vo.CtvEnumInputSource;
import com.elsania.tv.common.vo.CtvEnumScalerWindow;
import com.telteren.android.tvapi.common.ThreeDimensionManager;
import com.telteren.android.tvapi.common.exception.TvCommonException;
import com.telteren.android.tvapi.common.listener.OnThreeDimensionEventListener;
import com.telteren.android.tvapi.common.vo.Detect3dFormatParameter;
import com.telteren.android.tvapi.common.vo.Enum3dAspectRatioType;
import com.telteren.android.tvapi.common.vo.Enum3dItemType;
import com.telteren.android.tvapi.common.vo.Enum3dType;
import com.telteren.android.tvapi.common.vo.EnumScalerWindow;
import com.telteren.android.tvapi.common.vo.TvOsType;
import com.telteren.android.tvapi.common.vo.VideoWindowType;

public class CtvThreeDimensionManager {
    private static final String TAG = "CtvThreeDimensionManager";
    /**
     * Declared volatile so that a thread passing the unlocked null check in getInstance sees a
     * fully constructed instance.
     */
    private static volatile CtvThreeDimensionManager mInstance;
    /**
     * Static, so it is shared by all instances; the constructor sets it only while it is still
     * null, so it is assigned at most once.
     */
    private static ThreeDimensionManager mThreeDimensionMgr;

    /**
     * Private, so the only way to create an instance is getInstance.
     */
    private CtvThreeDimensionManager() {
        if (null == mThreeDimensionMgr) {
            mThreeDimensionMgr = ThreeDimensionManager.getInstance();
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static CtvThreeDimensionManager getInstance() {
        if (mInstance == null) {
            synchronized (CtvThreeDimensionManager.class) {
                if (mInstance == null) {
                    mInstance = new CtvThreeDimensionManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * This is a non-static inner class, so a subclass needs an enclosing instance, for example one
     * created with getInstance().new OnCtvThreeDimensionEventListener() {...}. Both tvapi
     * callbacks forward their three ints unchanged to the onCtv methods and return whatever those
     * methods return.
     */
    public abstract class OnCtvThreeDimensionEventListener implements OnThreeDimensionEventListener{
        @Override
        public boolean on4k2kUnsupportDualView(int status, int timing, int enable) {
            return onCtv4k2kUnsupportDualView(status, timing, enable);
        }

        @Override
        public boolean onEnable3D(int status, int timing, int enable) {
            return onCtvEnable3D(status, timing, enable);
        }

        public abstract boolean onCtv4k2kUnsupportDualView(int status, int timing, int enable);
        public abstract boolean onCtvEnable3D(int status, int timing, int enable);
    }

    /**
     * The window is mapped by ordinal, so CtvEnumScalerWindow and EnumScalerWindow must list their
     * constants in the same order. If the Ctv enum has more constants, the values() lookup throws
     * ArrayIndexOutOfBoundsException before the manager is called.
     */
    public CtvEnum3dType detect3dFormat(CtvEnumScalerWindow window) throws CtvCommonException {
        int iReturn;
        int index = window.ordinal();
        EnumScalerWindow emEnumScalerWindow = EnumScalerWindow.values()[index];
        try {
            Enum3dType em3dType = mThreeDimensionMgr.detect3dFormat(emEnumScalerWindow);
            iReturn = em3dType.ordinal();
        } catch (TvCommonException e1) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
        // The check is inclusive at both ends, and max is the ordinal of EN_3D_TYPE_NUM, so a
        // result at that count position is accepted. For example, a tvapi ordinal of 3 returns
        // CtvEnum3dType.values()[3], the fourth constant.
        int min = CtvEnum3dType.EN_3D_NONE.ordinal();
        int max = CtvEnum3dType.EN_3D_TYPE_NUM.ordinal();
        if ((iReturn >= min) && (iReturn <= max)) {
            return CtvEnum3dType.values()[iReturn];
        } else {
            // An out-of-range result ends as a CtvCommonException: the local TvCommonException is
            // caught at once and replaced.
            try {
                throw new TvCommonException("detect3dFormat failed");
            } catch (TvCommonException e) {
                throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
            }
        }
    }

    /**
     * Only numbers from 1 to 5 inclusive reach the manager. A value of 0 or 6 goes straight to the
     * out-of-range branch and raises CtvCommonException without calling the manager. The window is
     * already a tvapi EnumScalerWindow, so the ordinal lookup resolves to the same constant.
     */
    public CtvEnum3dType detect3dFormat(EnumScalerWindow window, int number) throws CtvCommonException {
        if (1 <= (number) && 5 >= (number)) {
            int iReturn;
            int index = window.ordinal();
            EnumScalerWindow emEnumScalerWindow = EnumScalerWindow.values()[index];
            try {
                Enum3dType em3dType = mThreeDimensionMgr.detect3dFormat(emEnumScalerWindow, number);
                iReturn = em3dType.ordinal();
            } catch (TvCommonException e1) {
                throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
            }
            // Same inclusive range check and ordinal mapping as the single-argument overload.
            int min = CtvEnum3dType.EN_3D_NONE.ordinal();
            int max = CtvEnum3dType.EN_3D_TYPE_NUM.ordinal();
            if ((iReturn >= min) && (iReturn <= max)) {
                return CtvEnum3dType.values()[iReturn];
            } else {
                try {
                    throw new TvCommonException("detect3dFormat failed");
                } catch (TvCommonException e) {
                    throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
                }
            }
        } else {
            try {
                throw new TvCommonException("The detect3dFormat number is out of range");
            } catch (TvCommonException e) {
                throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
            }

        }
    }

    /**
     * The manager's boolean is returned unchanged; only the exception type is translated.
     */
    public boolean disable3dDualView() throws CtvCommonException {
        try {
            return mThreeDimensionMgr.disable3dDualView();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean disable3dLrSwitch() throws CtvCommonException {
        try {
            return mThreeDimensionMgr.disable3dLrSwitch();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Returns nothing, so the only sign of failure is the CtvCommonException.
     */
    public void disableLow3dQuality() throws CtvCommonException {
        try {
            mThreeDimensionMgr.disableLow3dQuality();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The Ctv 3D type is converted to the tvapi constant at the same ordinal, so the two enums
     * must stay in the same order.
     */
    public boolean enable3d(CtvEnum3dType enable3dType) throws CtvCommonException {
        int index = enable3dType.ordinal();
        Enum3dType emEnum3dType = Enum3dType.values()[index];
        try {
            return mThreeDimensionMgr.enable3d(emEnum3dType);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Both input sources are converted by ordinal into TvOsType.EnumInputSource, while the two
     * VideoWindowType arguments are already tvapi types and pass through as given.
     */
    public boolean enable3dDualView(CtvEnumInputSource dualSrc_a, CtvEnumInputSource dualSrc_b,
                                    VideoWindowType videoWindow_a, VideoWindowType videoWindow_b) throws CtvCommonException {
        TvOsType.EnumInputSource emDualSrc_a = TvOsType.EnumInputSource.values()[dualSrc_a.ordinal()];
        TvOsType.EnumInputSource emDualSrc_b = TvOsType.EnumInputSource.values()[dualSrc_b.ordinal()];
        try {
            return mThreeDimensionMgr.enable3dDualView(emDualSrc_a, emDualSrc_b, videoWindow_a, videoWindow_b);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean enable3dLrSwitch() throws CtvCommonException {
        try {
            return mThreeDimensionMgr.enable3dLrSwitch();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The target format uses the same ordinal mapping as enable3d.
     */
    public boolean enable3dTo2d(CtvEnum3dType dst3dFormat) throws CtvCommonException {
        int index = dst3dFormat.ordinal();
        Enum3dType eEnum3dType = Enum3dType.values()[index];
        try {
            return mThreeDimensionMgr.enable3dTo2d(eEnum3dType);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Like disableLow3dQuality, it returns nothing and reports failure only through
     * CtvCommonException.
     */
    public void enableLow3dQuality() throws CtvCommonException {
        try {
            mThreeDimensionMgr.enableLow3dQuality();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Width, height and fps are passed through without any validation here; any range rules are
     * left to the manager.
     */
    public boolean generateMvopTiming(int width, int height, int fps) throws CtvCommonException {
        try {
            return mThreeDimensionMgr.generateMvopTiming(width, height, fps);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The bounds are read from the Ctv enum before the call, with FULL as the lower end and the
     * NUM count constant as the inclusive upper end.
     */
    public CtvEnum3dAspectRatioType get3dArc() throws CtvCommonException {
        int iReturn;
        int min = CtvEnum3dAspectRatioType.E_3D_ASPECTRATIO_FULL.ordinal();
        int max = CtvEnum3dAspectRatioType.E_3D_ASPECTRATIO_NUM.ordinal();
        try {
            Enum3dAspectRatioType em3dAspectRatioType = mThreeDimensionMgr.get3dArc();
            iReturn = em3dAspectRatioType.ordinal();
        } catch (TvCommonException e1) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
        if ((iReturn >= min) && (iReturn <= max)) {
            return CtvEnum3dAspectRatioType.values()[iReturn];
        } else {
            // Unlike detect3dFormat, this failure path does not raise CtvCommonException: it
            // prints the stack trace and then looks up the Ctv constant at the same ordinal.
            try {
                throw new TvCommonException("get3dArc failed");
            } catch (TvCommonException e) {
                e.printStackTrace();
                return CtvEnum3dAspectRatioType.values()[iReturn];
            }
        }
    }

    /**
     * Reports the manager's current detection flag, the value that set3dFormatDetectFlag changes.
     */
    public boolean get3dFormatDetectFlag() throws CtvCommonException {
        try {
            return mThreeDimensionMgr.get3dFormatDetectFlag();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The gain is returned as the manager's raw int, with no range check or conversion here.
     */
    public int get3dGain() throws CtvCommonException {
        try {
            return mThreeDimensionMgr.get3dGain();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The offset is returned as the manager's raw int, with no range check or conversion here.
     */
    public int get3dOffset() throws CtvCommonException {
        try {
            return mThreeDimensionMgr.get3dOffset();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Same bounds and ordinal mapping as detect3dFormat, but for the format currently in use.
     */
    public CtvEnum3dType getCurrent3dFormat() throws CtvCommonException {
        int iReturn;
        int min = CtvEnum3dType.EN_3D_NONE.ordinal();
        int max = CtvEnum3dType.EN_3D_TYPE_NUM.ordinal();
        try {
            Enum3dType em3dType = mThreeDimensionMgr.getCurrent3dFormat();
            iReturn = em3dType.ordinal();
        } catch (TvCommonException e1) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
        if ((iReturn >= min) && (iReturn <= max)) {
            return CtvEnum3dType.values()[iReturn];
        } else {
            // As in get3dArc, an out-of-range ordinal prints a stack trace and falls back to a
            // lookup at the same index instead of throwing CtvCommonException.
            try {
                throw new TvCommonException("getCurrent3dFormat failed");
            } catch (TvCommonException e) {
                e.printStackTrace();
                return CtvEnum3dType.values()[iReturn];
            }
        }
    }

    /**
     * Reads the tvapi parameters first. If that call fails, nothing is built and
     * CtvCommonException is thrown.
     */
    public CtvDetect3dFormatParameter getDetect3dFormatParameters() throws CtvCommonException {
        Detect3dFormatParameter param;

        try {
            param = mThreeDimensionMgr.getDetect3dFormatParameters();
        } catch (TvCommonException e1) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }

        // A new Ctv object receives the ten fields one by one. A field added to either class would
        // not be copied unless it is also added here.
        CtvDetect3dFormatParameter ctvparam = new CtvDetect3dFormatParameter();

        ctvparam.detect3DFormatPara_Version = param.detect3DFormatPara_Version;
        ctvparam.horSearchRange = param.horSearchRange;
        ctvparam.verSearchRange = param.verSearchRange;
        ctvparam.gYPixelThreshold = param.gYPixelThreshold;
        ctvparam.rCrPixelThreshold = param.rCrPixelThreshold;
        ctvparam.bCbPixelThreshold = param.bCbPixelThreshold;
        ctvparam.horSampleCount = param.horSampleCount;
        ctvparam.verSampleCount = param.verSampleCount;
        ctvparam.maxCheckingFrameCount = param.maxCheckingFrameCount;
        ctvparam.hitPixelPercentage = param.hitPixelPercentage;

        return ctvparam;
    }

    /**
     * The manager's boolean is returned unchanged.
     */
    public boolean is3dLrSwitched() throws CtvCommonException {
        try {
            return mThreeDimensionMgr.is3dLrSwitched();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The manager's boolean is returned unchanged.
     */
    public boolean is3dSupported() throws CtvCommonException {
        try {
            return mThreeDimensionMgr.is3dSupported();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * This method declares no checked exception. The outer catch of Throwable hands everything,
     * including the CtvCommonException built below, to sneakyThrow, so callers can still receive
     * it without a throws clause.
     */
    public boolean query3dCapability(CtvEnum3dItemType em3dItemType) {
        try {
            // The ordinal mapping sits inside the outer try, so an index error from a mismatched
            // enum also goes through sneakyThrow unchanged.
            int index = em3dItemType.ordinal();
            Enum3dItemType emEnum3dItemType = Enum3dItemType.values()[index];
            try {
                return mThreeDimensionMgr.query3dCapability(emEnum3dItemType);
            } catch (TvCommonException e) {
                throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
            }
        } catch (Throwable t) {
            // sneakyThrow never returns normally; writing throw in front of it lets the compiler
            // accept that this path needs no return value.
            throw sneakyThrow(t);
        }
    }

    /**
     * The aspect ratio is mapped into Enum3dAspectRatioType by ordinal, so the two enums must keep
     * matching order.
     */
    public boolean set3dArc(CtvEnum3dAspectRatioType em3dArc) throws CtvCommonException {
        int index = em3dArc.ordinal();
        Enum3dAspectRatioType emEnum3dAspectRatioType = Enum3dAspectRatioType.values()[index];
        try {
            return mThreeDimensionMgr.set3dArc(emEnum3dAspectRatioType);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The flag is passed straight through, and the manager's boolean result is returned.
     */
    public boolean set3dFormatDetectFlag(boolean enable) throws CtvCommonException {
        try {
            return mThreeDimensionMgr.set3dFormatDetectFlag(enable);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The gain is passed through unchanged, with no range check at this level.
     */
    public boolean set3dGain(int gain) throws CtvCommonException {
        try {
            return mThreeDimensionMgr.set3dGain(gain);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The offset is passed through unchanged, with no range check at this level.
     */
    public boolean set3dOffset(int offset) throws CtvCommonException {
        try {
            return mThreeDimensionMgr.set3dOffset(offset);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Not wrapped in try, and declares no CtvCommonException; the call is made directly.
     */
    public void setDebugMode(boolean bOn) {
        mThreeDimensionMgr.setDebugMode(bOn);
    }

    /**
     * A fresh tvapi object is filled from the caller's ten fields before the call, so later
     * changes to the caller's object do not reach what was passed.
     */
    public boolean setDetect3dFormatParameters(CtvDetect3dFormatParameter tdf3DFormatPara) throws CtvCommonException {

        Detect3dFormatParameter param = new Detect3dFormatParameter();

        param.detect3DFormatPara_Version = tdf3DFormatPara.detect3DFormatPara_Version;
        param.horSearchRange = tdf3DFormatPara.horSearchRange;
        param.verSearchRange = tdf3DFormatPara.verSearchRange;
        param.gYPixelThreshold = tdf3DFormatPara.gYPixelThreshold;
        param.rCrPixelThreshold = tdf3DFormatPara.rCrPixelThreshold;
        param.bCbPixelThreshold = tdf3DFormatPara.bCbPixelThreshold;
        param.horSampleCount = tdf3DFormatPara.horSampleCount;
        param.verSampleCount = tdf3DFormatPara.verSampleCount;
        param.maxCheckingFrameCount = tdf3DFormatPara.maxCheckingFrameCount;
        param.hitPixelPercentage = tdf3DFormatPara.hitPixelPercentage;

        try {
            return mThreeDimensionMgr.setDetect3dFormatParameters(param);
        } catch (TvCommonException e1) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Only an OnCtvThreeDimensionEventListener is accepted, so events reach the caller through its
     * onCtv methods.
     */
    public void setOnThreeDimensionEventListener(final OnCtvThreeDimensionEventListener listener) {
        mThreeDimensionMgr.setOnThreeDimensionEventListener(listener);
    }

    // Rethrows any throwable without declaring it, so checked exceptions pass through undeclared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of type erasure the cast to T is not checked at run time, so the original
        // throwable, checked or not, is thrown as it is without a ClassCastException.
        throw (T) thrown;
    }
}
