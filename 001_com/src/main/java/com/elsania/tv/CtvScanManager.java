/*
 * Wraps a platform scan manager behind a lazily created singleton and exposes ATV tuning, DTV and
 * DVB scan control, program data and region queries through it. getInstance builds the single
 * CtvScanManager, whose constructor gets a ScanManagerImpl by reflection from TvScanImplProxy and
 * keeps it in a static field that every public method delegates to. Each method converts its
 * arguments to the platform types: enums by ordinal position, value objects by copying them field
 * by field. It then calls the implementation, converts some results back to Ctv types, and
 * rethrows any TvCommonException as a CtvCommonException carrying one fixed message.
 */
package com.elsania.tv;

import com.elsania.tv.atv.vo.CtvEnumAtvManualTuneMode;
import com.elsania.tv.atv.vo.CtvEnumAutoScanState;
import com.elsania.tv.atv.vo.CtvEnumCommonCommand;
import com.elsania.tv.atv.vo.CtvEnumGetProgramCtrl;
import com.elsania.tv.atv.vo.CtvEnumGetProgramInfo;
import com.elsania.tv.atv.vo.CtvEnumSetProgramCtrl;
import com.elsania.tv.atv.vo.CtvEnumSetProgramInfo;
import com.elsania.tv.common.exception.CtvCommonException;
import com.elsania.tv.common.vo.CtvAtvProgramData;
import com.elsania.tv.common.vo.CtvEnumDBType;
import com.elsania.tv.common.vo.CtvEnumMedium;
import com.elsania.tv.dtv.vo.CtvDtvNetworkRegion;
import com.elsania.tv.dtv.vo.CtvDtvNetworkRegionInfo;
import com.elsania.tv.dtv.vo.CtvDvbCountryInfo;
import com.elsania.tv.dtv.vo.CtvDvbPrimaryRegionInfo;
import com.elsania.tv.dtv.vo.CtvDvbSecondaryRegionInfo;
import com.elsania.tv.dtv.vo.CtvDvbTargetRegionInfo;
import com.elsania.tv.dtv.vo.CtvDvbTeritaryRegionInfo;
import com.elsania.tv.dtv.vo.CtvDvbsScanParam;
import com.telteren.android.tvapi.atv.vo.EnumAtvManualTuneMode;
import com.telteren.android.tvapi.atv.vo.EnumAutoScanState;
import com.telteren.android.tvapi.atv.vo.EnumCommonCommand;
import com.telteren.android.tvapi.atv.vo.EnumGetProgramCtrl;
import com.telteren.android.tvapi.atv.vo.EnumGetProgramInfo;
import com.telteren.android.tvapi.atv.vo.EnumSetProgramCtrl;
import com.telteren.android.tvapi.atv.vo.EnumSetProgramInfo;
import com.telteren.android.tvapi.common.TvScanImplProxy;
import com.telteren.android.tvapi.common.exception.TvCommonException;
import com.telteren.android.tvapi.common.vo.AtvProgramData;
import com.telteren.android.tvapi.common.vo.EnumDBType;
import com.telteren.android.tvapi.common.vo.EnumMedium;
import com.telteren.android.tvapi.dtv.dvb.dvbc.vo.EnumCabConstelType;
import com.telteren.android.tvapi.dtv.dvb.dvbs.vo.DvbsScanParam;
import com.telteren.android.tvapi.dtv.dvb.vo.DvbTargetRegionInfo;
import com.telteren.android.tvapi.dtv.vo.DtvNetworkRegionInfo;
import com.telteren.android.tvapi.impl.ScanManagerImpl;

import java.lang.reflect.Method;

/**
 * The class holds no instance fields, so every caller of getInstance drives the same underlying
 * scan manager through the static implementation reference.
 */
public class CtvScanManager {
    private static final String TAG = "CtvScanManager";
    /**
     * Every catch block in this class throws a new CtvCommonException with this text. The caught
     * TvCommonException is not attached, so its message and cause never reach the caller.
     */
    private static final String CMTVSYS_EXCEPTION = "CtvCommonException happened in com.elsania.tv";
    /**
     * volatile is needed for the double-checked locking in getInstance: without it, another thread
     * could see a non-null reference to an object that is not fully constructed.
     */
    private static volatile CtvScanManager mInstance = null;
    /**
     * Static and assigned only in the constructor, under the class lock held by getInstance. Every
     * public method dereferences it without a null check.
     */
    private static ScanManagerImpl _mScanMgrImp = null;

    /**
     * Runs only when getInstance finds no instance, and builds the implementation only if the
     * static field is still empty.
     */
    private CtvScanManager() {
        if (_mScanMgrImp == null) {
            try {
                // The proxy class is looked up by name at run time. A ClassNotFoundException here
                // ends up wrapped in the IllegalStateException below.
                Class<?> clz = Class.forName("com.telteren.android.tvapi.common.TvScanImplProxy");
                Method method = null;
                // getDeclaredMethod finds methods declared on that class itself, including
                // non-public ones, but not inherited ones.
                method = clz.getDeclaredMethod("getScanImplInstance");
                // The factory method may not be public
                method.setAccessible(true);
                // Invokes the factory on a fresh proxy created with Class.newInstance, which needs
                // an accessible no-argument constructor. The result is cast, so a different return
                // type fails with ClassCastException, which is caught and wrapped like the other
                // failures.
                _mScanMgrImp = (ScanManagerImpl) (method.invoke(TvScanImplProxy.class
                        .newInstance()));
                if (null == _mScanMgrImp) {
                    String s = "the _mScanMgrImp = " + _mScanMgrImp;
                }
            } catch (Exception e) {
                // Any failure in lookup, access, instantiation, invocation or the cast becomes an
                // unchecked exception with the cause attached. getInstance then throws it,
                // mInstance stays null, and a later getInstance call tries again.
                throw new IllegalStateException(e);
            }

        }
    }

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static CtvScanManager getInstance() {
        if (mInstance == null) {
            synchronized (CtvScanManager.class) {
                if (mInstance == null) {
                    mInstance = new CtvScanManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The command is translated by ordinal: a Ctv constant at ordinal 2 becomes
     * EnumCommonCommand.values()[2]. Both enums must therefore declare their constants in the same
     * order. A Ctv ordinal past the end of the platform enum throws
     * ArrayIndexOutOfBoundsException, which is not caught. The two int arguments pass through
     * unchanged.
     */
    public int commondCmd(CtvEnumCommonCommand command, int c, int value_1) throws CtvCommonException {
        try {
            return _mScanMgrImp.commondCmd(EnumCommonCommand.values()[command.ordinal()], c, value_1);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * The database type uses the same ordinal mapping as commondCmd, so CtvEnumDBType and
     * EnumDBType must stay aligned.
     */
    public boolean connectDatabase(CtvEnumDBType index) throws CtvCommonException {
        try {
            return _mScanMgrImp.connectDatabase(EnumDBType.values()[index.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * The info type is mapped by ordinal onto EnumGetProgramInfo. The result is the
     * implementation's int, returned unchanged.
     */
    public int getAtvProgramInfo(CtvEnumGetProgramInfo eInfoType, int u32Para)
            throws CtvCommonException {
        try {
            return _mScanMgrImp.getAtvProgramInfo(EnumGetProgramInfo.values()[eInfoType.ordinal()], u32Para);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }

    }

    /**
     * Returns the platform AtvProgramData object as is, not a Ctv copy. setAtvProgramMiscInfo, by
     * contrast, takes a CtvAtvProgramData and copies it into the platform type.
     */
    public AtvProgramData getAtvProgramMiscInfo(int u16RecordPos) throws CtvCommonException {
        try {
            return _mScanMgrImp.getAtvProgramMiscInfo(u16RecordPos);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }

    }

    public String getAtvStationName(int u16RecordPos) throws CtvCommonException {
        try {
            return _mScanMgrImp.getAtvStationName(u16RecordPos);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }

    }

    public int getCurrentFrequency() throws CtvCommonException {
        try {
            return _mScanMgrImp.getCurrentFrequency();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }

    }

    public int getDefaultHomingChannelFrequency() throws CtvCommonException {
        try {
            return _mScanMgrImp.getDefaultHomingChannelFrequency();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }

    }

    public int getDefaultNetworkId() throws CtvCommonException {
        try {
            return _mScanMgrImp.getDefaultNetworkId();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * This is the reverse mapping: the platform result's ordinal indexes CtvEnumMedium.values().
     * If the implementation returns null, calling ordinal() throws a NullPointerException that is
     * not converted.
     */
    public CtvEnumMedium getNtscAntenna() throws CtvCommonException {
        try {
            return CtvEnumMedium.values()[_mScanMgrImp.getNtscAntenna().ordinal()];
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * The control kind is mapped by ordinal onto EnumGetProgramCtrl. Both int parameters are
     * forwarded untouched.
     */
    public int getProgramControl(CtvEnumGetProgramCtrl eCtrl, int u32Para1, int u32Para2)
            throws CtvCommonException {
        try {
            return _mScanMgrImp.getProgramControl(EnumGetProgramCtrl.values()[eCtrl.ordinal()], u32Para1, u32Para2);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }

    }

    /**
     * Rebuilds the four-level region tree (country, primary, secondary, tertiary) as Ctv objects.
     * At each level, the loop bound comes from the source array's length, not from the count
     * fields, which are copied separately. Example: two countries, each with three primary regions
     * of one secondary region with no tertiary regions, creates 2 country, 6 primary and 6
     * secondary objects and no tertiary ones.
     */
    public CtvDvbTargetRegionInfo getRegionInfo() throws CtvCommonException {
        try {
            DvbTargetRegionInfo originalInfo = _mScanMgrImp.getRegionInfo();
            CtvDvbTargetRegionInfo currentInfo = new CtvDvbTargetRegionInfo();
            currentInfo.countryCount = originalInfo.countryCount;
            int countryLength = originalInfo.countryInfos.length;

            // A new array is created only when the field is null. An array already present is
            // kept, and the loop below still runs to the source length, so such an array must be
            // at least that long.
            if (currentInfo.countryInfos == null)
                currentInfo.countryInfos = new CtvDvbCountryInfo[countryLength];

            // At each level, a slot that is already filled is reused and only its fields are
            // overwritten. Empty slots get a new object.
            for (int i = 0; i < countryLength; i++) {
                if (currentInfo.countryInfos[i] == null)
                    currentInfo.countryInfos[i] = new CtvDvbCountryInfo();
                currentInfo.countryInfos[i].primaryRegionCount = originalInfo.countryInfos[i].primaryRegionCount;
                // The copy length comes from the destination's countryCode array, which this
                // method never allocates. The destination array must already exist, and the source
                // code array must be at least as long.
                int countryCodeLength = currentInfo.countryInfos[i].countryCode.length;
                for (int countryCode = 0; countryCode < countryCodeLength; countryCode++) {
                    currentInfo.countryInfos[i].countryCode[countryCode] = originalInfo.countryInfos[i].countryCode[countryCode];
                }

                // The same create-if-null pattern repeats for primary regions, sized by the source
                // country's primary array.
                int primaryLength = originalInfo.countryInfos[i].primaryRegionInfos.length;
                if (currentInfo.countryInfos[i].primaryRegionInfos == null)
                    currentInfo.countryInfos[i].primaryRegionInfos = new CtvDvbPrimaryRegionInfo[primaryLength];
                for (int j = 0; j < primaryLength; j++) {
                    if (currentInfo.countryInfos[i].primaryRegionInfos[j] == null)
                        currentInfo.countryInfos[i].primaryRegionInfos[j] = new CtvDvbPrimaryRegionInfo();
                    currentInfo.countryInfos[i].primaryRegionInfos[j].code = originalInfo.countryInfos[i].primaryRegionInfos[j].code;
                    currentInfo.countryInfos[i].primaryRegionInfos[j].name = originalInfo.countryInfos[i].primaryRegionInfos[j].name;
                    currentInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionNum = originalInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionNum;

                    // The secondary-region arrays are sized from the source primary region. The
                    // copied secondaryRegionNum may differ from that length, since nothing here
                    // compares them.
                    int secondaryLength = originalInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos.length;
                    if (currentInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos == null)
                        currentInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos = new CtvDvbSecondaryRegionInfo[secondaryLength];
                    for (int k = 0; k < secondaryLength; k++) {
                        if (currentInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos[k] == null)
                            currentInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos[k] = new CtvDvbSecondaryRegionInfo();
                        currentInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos[k].code = originalInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos[k].code;
                        currentInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos[k].regionName = originalInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos[k].regionName;
                        currentInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos[k].tertiaryRegionNum = originalInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos[k].tertiaryRegionNum;

                        // The tertiary level copies only code and regionName, plus the
                        // tertiaryRegionNum count copied on the secondary object above.
                        int tertiaryLength = originalInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos[k].tertiaryRegionInfos.length;
                        if (currentInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos[k].tertiaryRegionInfos == null) {
                            currentInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos[k].tertiaryRegionInfos = new CtvDvbTeritaryRegionInfo[tertiaryLength];
                        }
                        for (int t = 0; t < tertiaryLength; t++) {
                            if (currentInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos[k].tertiaryRegionInfos[t] == null)
                                currentInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos[k].tertiaryRegionInfos[t] = new CtvDvbTeritaryRegionInfo();
                            currentInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos[k].tertiaryRegionInfos[t].code = originalInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos[k].tertiaryRegionInfos[t].code;
                            currentInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos[k].tertiaryRegionInfos[t].regionName = originalInfo.countryInfos[i].primaryRegionInfos[j].secondaryRegionInfos[k].tertiaryRegionInfos[t].regionName;
                        }
                    }
                }
            }
            return currentInfo;
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * Copies the network list count and each entry's name and ID from the platform structure into
     * the Ctv structure.
     */
    public CtvDtvNetworkRegionInfo getRegionNetworks() throws CtvCommonException {
        try {
            DtvNetworkRegionInfo originalInfo = _mScanMgrImp.getRegionNetworks();
            CtvDtvNetworkRegionInfo currentInfo = new CtvDtvNetworkRegionInfo();
            currentInfo.networkRegionsNumber = originalInfo.networkRegionsNumber;
            if (currentInfo.dtvNetworkRegionVOs == null)
                currentInfo.dtvNetworkRegionVOs = new CtvDtvNetworkRegion[originalInfo.dtvNetworkRegionVOs.length];
            // The loop bound is the destination array's length. When the array is allocated just
            // above, that length equals the source length.
            for (int i = 0; i < currentInfo.dtvNetworkRegionVOs.length; i++) {
                currentInfo.dtvNetworkRegionVOs[i].networkName = originalInfo.dtvNetworkRegionVOs[i].networkName;
                currentInfo.dtvNetworkRegionVOs[i].networkID = originalInfo.dtvNetworkRegionVOs[i].networkID;
            }
            return currentInfo;
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }

    }

    /**
     * Description: get Smart Scan Mode
     */
    public boolean getSmartScanMode() throws CtvCommonException {
        // Plain pass-through of the implementation's flag.
        try {
            return _mScanMgrImp.getSmartScanMode();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * Reports the implementation's scanning state. No state is kept on this side.
     */
    public boolean isScanning() throws CtvCommonException {
        try {
            return _mScanMgrImp.isScanning();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * pauseScan and resumeScan only forward to the implementation. Any required order between them
     * is not enforced here.
     */
    public boolean pauseScan() throws CtvCommonException {
        try {
            return _mScanMgrImp.pauseScan();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }

    }

    /**
     * Forwards the request and returns the implementation's boolean unchanged.
     */
    public boolean resolveConflictLcn() throws CtvCommonException {
        try {
            return _mScanMgrImp.resolveConflictLcn();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    public boolean resumeScan() throws CtvCommonException {
        try {
            return _mScanMgrImp.resumeScan();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }

    }

    /**
     * The info type is mapped by ordinal onto EnumSetProgramInfo, and both int parameters are
     * forwarded.
     */
    public boolean setAtvProgramInfo(CtvEnumSetProgramInfo eInfoType, int u32Para1, int u32Para2)
            throws CtvCommonException {
        try {
            return _mScanMgrImp.setAtvProgramInfo(EnumSetProgramInfo.values()[eInfoType.ordinal()], u32Para1, u32Para2);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * The conversion runs outside the try block. A null atvProgramData, or a null misc or listPage
     * on it, throws a NullPointerException that is not converted to CtvCommonException.
     */
    public boolean setAtvProgramMiscInfo(int u16RecordPos, CtvAtvProgramData atvProgramData)
            throws CtvCommonException {
        // listPage and misc on the new platform object are used without being allocated here, so
        // they must already exist after its constructor runs.
        AtvProgramData _atvProgramData = new AtvProgramData();
        _atvProgramData.pll = atvProgramData.pll;
        _atvProgramData.sort = atvProgramData.sort;
        _atvProgramData.fineTune = atvProgramData.fineTune;
        _atvProgramData.name = atvProgramData.name;
        // The copy length is the platform listPage length. The caller's listPage must be at least
        // as long, or ArrayIndexOutOfBoundsException escapes.
        for (int i = 0; i < _atvProgramData.listPage.length; i++) {
            _atvProgramData.listPage[i] = atvProgramData.listPage[i];
        }
        // Each misc field is assigned directly, so the field types must match on both sides. No
        // enum ordinal mapping is done here.
        _atvProgramData.misc.eAudioStandard = atvProgramData.misc.eAudioStandard;
        _atvProgramData.misc.isSkip = atvProgramData.misc.isSkip;
        _atvProgramData.misc.isHide = atvProgramData.misc.isHide;
        _atvProgramData.misc.eVideoStandard = atvProgramData.misc.eVideoStandard;
        _atvProgramData.misc.isDualAudioSelected = atvProgramData.misc.isDualAudioSelected;
        _atvProgramData.misc.eVolumeCompensation = atvProgramData.misc.eVolumeCompensation;
        _atvProgramData.misc.eAudioMode = atvProgramData.misc.eAudioMode;
        _atvProgramData.misc.isRealtimeAudioDetectionEnabled = atvProgramData.misc.isRealtimeAudioDetectionEnabled;
        _atvProgramData.misc.u8Favorite = atvProgramData.misc.u8Favorite;
        _atvProgramData.misc.eMedium = atvProgramData.misc.eMedium;
        _atvProgramData.misc.isLock = atvProgramData.misc.isLock;
        _atvProgramData.misc.u8ChannelNumber = atvProgramData.misc.u8ChannelNumber;
        _atvProgramData.misc.isAutoFrequencyTuning = atvProgramData.misc.isAutoFrequencyTuning;
        _atvProgramData.misc.isDirectTuned = atvProgramData.misc.isDirectTuned;
        _atvProgramData.misc.u8AutoFrequencyTuningOffset = atvProgramData.misc.u8AutoFrequencyTuningOffset;
        _atvProgramData.misc.bIsAutoColorSystem = atvProgramData.misc.bIsAutoColorSystem;
        _atvProgramData.misc.unused = atvProgramData.misc.unused;

        // Only the call to the implementation is inside the try block, so only its
        // TvCommonException is converted.
        try {
            return _mScanMgrImp.setAtvProgramMiscInfo(u16RecordPos, _atvProgramData);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * The record position and name are forwarded unchanged.
     */
    public boolean setAtvStationName(int u16RecordPos, String atvStationName)
            throws CtvCommonException {
        try {
            return _mScanMgrImp.setAtvStationName(u16RecordPos, atvStationName);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * setAutoTuningEnd, setAutoTuningPause and setAutoTuningResume each forward straight to the
     * implementation's method of the same name and return its boolean.
     */
    public boolean setAutoTuningEnd() throws CtvCommonException {
        try {
            return _mScanMgrImp.setAutoTuningEnd();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    public boolean setAutoTuningPause() throws CtvCommonException {
        try {
            return _mScanMgrImp.setAutoTuningPause();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    public boolean setAutoTuningResume() throws CtvCommonException {
        try {
            return _mScanMgrImp.setAutoTuningResume();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }

    }

    /**
     * The frequencies and step are forwarded unchanged. Only the scan state is converted, by
     * ordinal, onto EnumAutoScanState.
     */
    public boolean setAutoTuningStart(int u16StartFreq, int u16EndFreq, int autoTuningStep, CtvEnumAutoScanState autoScanState)
            throws CtvCommonException {
        try {
            return _mScanMgrImp.setAutoTuningStart(u16StartFreq, u16EndFreq, autoTuningStep, EnumAutoScanState.values()[autoScanState.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * The int is forwarded as is.
     */
    public boolean setBandwidth(int tv_atsc_dtv_mode) throws CtvCommonException {
        try {
            return _mScanMgrImp.setBandwidth(tv_atsc_dtv_mode);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * No return value. Only a TvCommonException from the implementation is reported, after
     * conversion.
     */
    public void setCableOperator(int cable_op) throws CtvCommonException {
        try {
            _mScanMgrImp.setCableOperator(cable_op);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * Toggles the implementation's debug flag, with no local state.
     */
    public void setDebugMode(boolean enable) throws CtvCommonException {
        try {
            _mScanMgrImp.setDebugMode(enable);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }

    }

    /**
     * Builds a new platform DvbsScanParam. The four scalar settings and the polarization flag are
     * copied through getters and setters, then the two int arrays are copied.
     */
    public boolean setDvbsScanParam(CtvDvbsScanParam stDvbsScanParam) throws CtvCommonException {
        DvbsScanParam _scanParam = new DvbsScanParam();
        _scanParam.setSymbolRate(stDvbsScanParam.getSymbolRate());
        _scanParam.setNetworkSearch(stDvbsScanParam.getNetworkSearch());
        _scanParam.setScanMode(stDvbsScanParam.getScanMode());
        _scanParam.setServiceType(stDvbsScanParam.getServiceType());
        _scanParam.setPolarization(stDvbsScanParam.isPolarization());
        // Both source arrays are dereferenced, so they must not be null. The resulting
        // NullPointerException would occur outside the try block and not be converted.
        int satelliteLength = stDvbsScanParam.satelliteArray.length;
        int transponderLength = stDvbsScanParam.transponderArray.length;
        // New arrays sized to the source lengths are copied element by element, so the platform
        // object shares no array with the caller. An empty source array yields an empty copy.
        _scanParam.satelliteArray = new int[satelliteLength];
        _scanParam.transponderArray = new int[transponderLength];
        for (int i = 0; i < satelliteLength; i++) {
            _scanParam.satelliteArray[i] = stDvbsScanParam.satelliteArray[i];
        }
        for (int i = 0; i < transponderLength; i++) {
            _scanParam.transponderArray[i] = stDvbsScanParam.transponderArray[i];
        }

        try {
            return _mScanMgrImp.setDvbsScanParam(_scanParam);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * Ends manual tuning on the implementation, with nothing returned.
     */
    public void setManualTuningEnd() throws CtvCommonException {
        try {
            _mScanMgrImp.setManualTuningEnd();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }

    }

    /**
     * The mode is mapped by ordinal onto EnumAtvManualTuneMode, and the two frequencies pass
     * through.
     */
    public boolean setManualTuningStart(int u16StartFreq, int u16EndFreq, CtvEnumAtvManualTuneMode mode)
            throws CtvCommonException {
        try {
            return _mScanMgrImp.setManualTuningStart(u16StartFreq, u16EndFreq, EnumAtvManualTuneMode.values()[mode.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * The medium is mapped by ordinal onto EnumMedium, the inverse of the mapping in
     * getNtscAntenna.
     */
    public boolean setNtscAntenna(CtvEnumMedium eMediumType) throws CtvCommonException {

        try {
            return _mScanMgrImp.setNtscAntenna(EnumMedium.values()[eMediumType.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }

    }

    /**
     * The control type is mapped by ordinal onto EnumSetProgramCtrl, and index and lockFlag are
     * forwarded unchanged.
     */
    public boolean setProgramControl(CtvEnumSetProgramCtrl type, int index, int lockFlag) throws CtvCommonException {
        try {
            return _mScanMgrImp.setProgramControl(EnumSetProgramCtrl.values()[type.ordinal()], index, lockFlag);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * The country string and the three region codes are forwarded without checks.
     */
    public boolean setRegion(String country, short primary, short secondary, int teritary) throws CtvCommonException {
        try {
            return _mScanMgrImp.setRegion(country, primary, secondary, teritary);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * modulation is already the platform enum type, so values()[ordinal()] maps each constant onto
     * itself. The other arguments are forwarded unchanged.
     */
    public boolean setScanParam(short scanMode, EnumCabConstelType modulation, int symboleRate, int frequency,
                                short entry, boolean isEnableNit) throws CtvCommonException {
        try {
            return _mScanMgrImp.setScanParam(scanMode, EnumCabConstelType.values()[modulation.ordinal()], symboleRate, frequency, entry, isEnableNit);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * Description: set Smart Scan Mode
     */
    public void setSmartScanMode(boolean mode) throws CtvCommonException {
        // Sets the implementation's smart scan flag. The value can be read back with
        // getSmartScanMode.
        try {
            _mScanMgrImp.setSmartScanMode(mode);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * startAutoScan and startAutoUpdateScan return nothing. A failure shows up only as a
     * CtvCommonException.
     */
    public void startAutoScan() throws CtvCommonException {
        try {
            _mScanMgrImp.startAutoScan();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    public void startAutoUpdateScan() throws CtvCommonException {
        try {
            _mScanMgrImp.startAutoUpdateScan();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }

    }

    /**
     * Returns the implementation's boolean for starting a full scan.
     */
    public boolean startFullScan() throws CtvCommonException {
        try {
            return _mScanMgrImp.startFullScan();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * Returns the implementation's boolean for starting a manual scan.
     */
    public boolean startManualScan() throws CtvCommonException {
        try {
            return _mScanMgrImp.startManualScan();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }

    }

    /**
     * Both ints are forwarded unchanged to the implementation's direct tune call.
     */
    public void startNtscDirectTune(int freq, int forSearch) throws CtvCommonException {
        try {
            _mScanMgrImp.startNtscDirectTune(freq, forSearch);
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * Same pass-through shape as startFullScan.
     */
    public boolean startQuickScan() throws CtvCommonException {
        try {
            return _mScanMgrImp.startQuickScan();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * Starts the standby scan with no return value.
     */
    public void startStandbyScan() throws CtvCommonException {
        try {
            _mScanMgrImp.startStandbyScan();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }
    }

    /**
     * Stops the scan and returns the implementation's result. It sits beside isScanning, which
     * reports the state afterwards.
     */
    public boolean stopScan() throws CtvCommonException {
        try {
            return _mScanMgrImp.stopScan();
        } catch (TvCommonException e) {
            throw new CtvCommonException(CMTVSYS_EXCEPTION);
        }

    }
}
