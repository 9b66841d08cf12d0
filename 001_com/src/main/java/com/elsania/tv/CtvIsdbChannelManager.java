/*
 * Wraps the framework's ISDB channel manager as a lazily created singleton that can be obtained
 * only while the current TV system is ISDB. The private constructor fetches the framework manager
 * once into a static field. Nearly every public method forwards its arguments to that manager and
 * returns its result unchanged. Deprecated overloads take framework enum types and turn them into
 * int codes with ordinal() before calling the int versions. The two program info getters copy the
 * framework's program record into this package's own type.
 */
package com.elsania.tv;

import com.elsania.tv.common.vo.CtvProgramInfo;
import com.telteren.android.tv.TvCommonManager;
import com.telteren.android.tv.TvIsdbChannelManager;
import com.telteren.android.tvapi.atv.vo.EnumAtvManualTuneMode;
import com.telteren.android.tvapi.atv.vo.EnumGetProgramCtrl;
import com.telteren.android.tvapi.common.vo.EnumAntennaType;
import com.telteren.android.tvapi.common.vo.EnumAvdVideoStandardType;
import com.telteren.android.tvapi.common.vo.EnumDBType;
import com.telteren.android.tvapi.common.vo.EnumMedium;
import com.telteren.android.tvapi.common.vo.ProgramInfo;
import com.telteren.android.tvapi.common.vo.TvOsType;
import com.telteren.android.tvapi.dtv.atsc.vo.AtscMainListChannelInformation;
import com.telteren.android.tvapi.dtv.atsc.vo.AtscScanChannelNotify;
import com.telteren.android.tvapi.dtv.atsc.vo.EnumCanadaEngRatingType;
import com.telteren.android.tvapi.dtv.atsc.vo.EnumCanadaFreRatingType;
import com.telteren.android.tvapi.dtv.atsc.vo.RR5RatingPair;
import com.telteren.android.tvapi.dtv.atsc.vo.Regin5DimensionInformation;
import com.telteren.android.tvapi.dtv.atsc.vo.Region5RatingInformation;
import com.telteren.android.tvapi.dtv.atsc.vo.UsaMpaaRatingType;
import com.telteren.android.tvapi.dtv.atsc.vo.UsaTvRatingInformation;

import java.util.List;

public class CtvIsdbChannelManager{
    private static final String TAG = "CtvIsdbChannelManager";

    /**
     * volatile, so the double-checked locking in getInstance never lets another thread see a
     * partly built instance.
     */
    private static volatile CtvIsdbChannelManager mInstance;
    /**
     * Static framework reference set once by the private constructor and used by every forwarding
     * method.
     */
    private static TvIsdbChannelManager mTvIsdbChannelMgr;
    /**
     * Int database codes for connectDatabase, whose documentation names the DVBT and DVBC
     * databases.
     */
    public static final int DVBT_DB = 0;
    public static final int DVBC_DB = 1;
    /**
     * ATV_MEDIUM_TYPE_NUM equals the number of media codes declared before it, 2, so codes 0 and 1
     * lie below it.
     */
    public static final int ATV_MEDIUM_TYPE_CABLE = 0;
    public static final int ATV_MEDIUM_TYPE_AIR = 1;
    public static final int ATV_MEDIUM_TYPE_NUM = 2;
    // Canada English rating.
    public static final int E_CANADA_ENG_RATING_EXEMPT = 0;
    /**
     * Levels run from 0 through 6, seven in all; E_CANADA_ENG_RATING_MAX_LEVEL is 7, one above the
     * last level.
     */
    public static final int E_CANADA_ENG_RATING_C = 1;
    public static final int E_CANADA_ENG_RATING_C8Plus = 2;
    public static final int E_CANADA_ENG_RATING_G = 3;
    public static final int E_CANADA_ENG_RATING_PG = 4;
    public static final int E_CANADA_ENG_RATING_14Plus = 5;
    public static final int E_CANADA_ENG_RATING_18Plus = 6;
    public static final int E_CANADA_ENG_RATING_MAX_LEVEL = 7;
    // Canada French rating.
    public static final int E_CANADA_FRE_RATING_EXEMPT = 0;
    /**
     * The French levels run from 0 through 5; E_CANADA_FRE_RATING_MAX_LEVEL is 6, one above the
     * last level.
     */
    public static final int E_CANADA_FRE_RATING_G = 1;
    public static final int E_CANADA_FRE_RATING_8AnsPlus = 2;
    public static final int E_CANADA_FRE_RATING_13AnsPlus = 3;
    public static final int E_CANADA_FRE_RATING_16AnsPlus = 4;
    public static final int E_CANADA_FRE_RATING_18AnsPlus = 5;
    public static final int E_CANADA_FRE_RATING_MAX_LEVEL = 6;

    /**
     * Runs only under the class lock in getInstance; the null check keeps a framework manager that
     * was already fetched.
     */
    private CtvIsdbChannelManager() {
        if (null == mTvIsdbChannelMgr) {
            mTvIsdbChannelMgr = TvIsdbChannelManager.getInstance();
        }
    }

    /**
     * Get instance of CtvIsdbChannelManager.<br>
     *
     * @return Instance of CtvIsdbChannelManager
     */
    public static CtvIsdbChannelManager getInstance() {
        // The system type is checked on every call, not only the first, so a call made while
        // another TV system is active throws IllegalAccessError even after the instance exists.
        int systemtype = TvCommonManager.getInstance().getCurrentTvSystem();
        // 8 is the ISDB TV system
        if(systemtype != 8){
            throw new IllegalAccessError("Only isdb system can get isdb channelmanager instance");
        }
        // The outer check skips the lock once the instance is set; the inner check stops two
        // threads that both saw null from each building one.
        if (null == mInstance) {
            synchronized (CtvIsdbChannelManager.class) {
                // Make sure there is only one instance.
                if (mInstance == null) {
                    mInstance = new CtvIsdbChannelManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Gets the current ATSC channel information.
     *
     * @return ATSC static channel information
     */
    public AtscMainListChannelInformation getCurrentChannelInformation() {
        // Returns the framework's ATSC-typed structure unchanged; no conversion into this
        // package's types happens here.
        return mTvIsdbChannelMgr.getCurrentChannelInformation();
    }

    /**
     * Connects to the given database.
     *
     * @param enTypeName
     *            DVBT/DVBC
     */
    public void connectDatabase(int enTypeName) {
        try{
            // The int code goes to the framework as given; DVBT_DB and DVBC_DB above are the
            // declared values.
            mTvIsdbChannelMgr.connectDatabase(enTypeName);
        }finally{
        }
    }

    @Deprecated
    public void connectDatabase(EnumDBType enTypeName) {
        // The enum is turned into its ordinal(), so this overload matches the int version only
        // while the enum's declaration order lines up with the int codes.
        connectDatabase(enTypeName.ordinal());
    }

    public boolean changeProgramList() {
        return mTvIsdbChannelMgr.changeProgramList();
    }

    public void forceVideoStandard(int enVideoStandardType) {
        try{
            mTvIsdbChannelMgr.forceVideoStandard(enVideoStandardType);
        }finally{
        }
    }

    @Deprecated
    public void forceVideoStandard(EnumAvdVideoStandardType enVideoStandardType) {
        // Same ordinal() conversion: the video standard's position in its enum becomes the int
        // code.
        forceVideoStandard(enVideoStandardType.ordinal());
    }

    public int getCcMode() {
        return mTvIsdbChannelMgr.getCcMode();
    }

    /**
     * The closed caption calls forward unchanged, and their booleans are the framework's own
     * flags.
     */
    public boolean startCc() {
        return mTvIsdbChannelMgr.startCc();
    }

    public boolean stopCc() {
        return mTvIsdbChannelMgr.stopCc();
    }

    public boolean doesCcExist() {
        return mTvIsdbChannelMgr.doesCcExist();
    }

    /**
     * Selects a new program by given a program number.
     *
     * @param u8ProgramNumber
     *            Program number
     * @param bCheckBlock
     *            Check block channel
     * @return true or false
     */
    public boolean programSel(int u8ProgramNumber, int bCheckBlock) {
        // bCheckBlock is an int and is passed on exactly as given; no value is mapped here.
        return mTvIsdbChannelMgr.programSel(u8ProgramNumber, bCheckBlock);
    }

    /**
     * Save the ATV program.
     *
     * @param u8ProgramNumber
     *            Program number
     * @return true or false
     */
    public boolean saveAtvProgram(int u8ProgramNumber) {
        return mTvIsdbChannelMgr.saveAtvProgram(u8ProgramNumber);
    }

    /**
     * Sets input antenna type.
     *
     * @param enType
     *            Antenna type
     */
    public void setAntennaType(int enType) {
        try{
            mTvIsdbChannelMgr.setAntennaType(enType);
        }finally{
        }
    }

    public int getAntennaType() {
        // Returns the framework's int code without any enum conversion.
        return mTvIsdbChannelMgr.getAntennaType();
    }

    /**
     * Sets input antenna type.
     *
     * @param enType
     *            Antenna type
     */
    public void setDtvAntennaType(int enType) {
        try{
            // Goes to a separate framework method from setAntennaType, so the two settings are set
            // independently.
            mTvIsdbChannelMgr.setDtvAntennaType(enType);
        }finally{
        }
    }

    @Deprecated
    public void setDtvAntennaType(EnumAntennaType enType) {
        // Same ordinal() conversion as the other deprecated overloads.
        setDtvAntennaType(enType.ordinal());
    }

    public void setBlockSysLockMode(int mode) {
        try{
            mTvIsdbChannelMgr.setBlockSysLockMode(mode);
        }finally{
        }
    }

    public int getBlockSysLockMode() {
        return mTvIsdbChannelMgr.getBlockSysLockMode();
    }

    public boolean setCanadaEngGuideline(int cBuf) {
        // The guideline setters do no range check on cBuf or level; the framework receives them as
        // given and its success flag is returned.
        return mTvIsdbChannelMgr.setCanadaEngGuideline(cBuf);
    }

    public boolean setCanadaFreGuideline(int cBuf) {
        return mTvIsdbChannelMgr.setCanadaFreGuideline(cBuf);
    }

    public boolean setUsaMpaaGuideline(int cBuf, boolean cPU) {
        return mTvIsdbChannelMgr.setUsaMpaaGuideline(cBuf, cPU);
    }

    public boolean setUsaTvGuideline(int cBuf, int level) {
        return mTvIsdbChannelMgr.setUsaTvGuideline(cBuf, level);
    }

    public boolean setDynamicGuideline(int nRating, int nDimension, int eLevel) {
        return mTvIsdbChannelMgr.setDynamicGuideline(nRating, nDimension, eLevel);
    }

    public boolean setUsaTvRatingLock(UsaTvRatingInformation usaTvRating) {
        // The USA lock setters take the framework's own value objects, so nothing is converted
        // here.
        return mTvIsdbChannelMgr.setUsaTvRatingLock(usaTvRating);
    }

    public boolean setUsaMpaaRatingLock(UsaMpaaRatingType UsaMpaaRating) {
        return mTvIsdbChannelMgr.setUsaMpaaRatingLock(UsaMpaaRating);
    }

    public boolean setCanadaEngRatingLock(int enRatingType) {
        return mTvIsdbChannelMgr.setCanadaEngRatingLock(enRatingType);
    }

    @Deprecated
    public boolean setCanadaEngRatingLock(EnumCanadaEngRatingType enRatingType) {
        // The Canadian English rating enum becomes its ordinal() before the int version is called.
        return setCanadaEngRatingLock(enRatingType.ordinal());
    }

    public boolean setCanadaFreRatingLock(int enRatingType) {
        return mTvIsdbChannelMgr.setCanadaFreRatingLock(enRatingType);
    }

    @Deprecated
    public boolean setCanadaFreRatingLock(EnumCanadaFreRatingType enRatingType) {
        // Same ordinal() conversion for the French rating type.
        return setCanadaFreRatingLock(enRatingType.ordinal());
    }

    public boolean getCurrentVChipBlockStatus() {
        return mTvIsdbChannelMgr.getCurrentVChipBlockStatus();
    }

    public UsaTvRatingInformation getUsaTvRatingLock() {
        return mTvIsdbChannelMgr.getUsaTvRatingLock();
    }

    public UsaMpaaRatingType getUsaMpaaRatingLock() {
        return mTvIsdbChannelMgr.getUsaMpaaRatingLock();
    }

    public int getCanadaEngRatingLockType() {
        return mTvIsdbChannelMgr.getCanadaEngRatingLockType();
    }

    @Deprecated
    public EnumCanadaEngRatingType getCanadaEngRatingLock() {
        // Maps the int lock type back to an enum by indexing values(); code 3 gives the fourth
        // declared constant, and a code outside the array's bounds throws
        // ArrayIndexOutOfBoundsException.
        return EnumCanadaEngRatingType.values()[getCanadaEngRatingLockType()];
    }

    public int getCanadaFreRatingLockType() {
        return mTvIsdbChannelMgr.getCanadaFreRatingLockType();
    }

    @Deprecated
    public EnumCanadaFreRatingType getCanadaFreRatingLock() {
        // Same index mapping for the French type; for example code 0 yields the first declared
        // constant.
        return EnumCanadaFreRatingType.values()[getCanadaFreRatingLockType()];
    }

    public Region5RatingInformation getRRTInformation() {
        return mTvIsdbChannelMgr.getRRTInformation();
    }

    public List<Regin5DimensionInformation> getRRT5Dimension() {
        return mTvIsdbChannelMgr.getRRT5Dimension();
    }

    public int getRRT5NoDimension() {
        return mTvIsdbChannelMgr.getRRT5NoDimension();
    }

    public List<RR5RatingPair> getRR5RatingPair(int cDimensionsIdx, int bRatingNum) {
        // The dimension index and rating count are passed without bounds checks; the list comes
        // from the framework as is.
        return mTvIsdbChannelMgr.getRR5RatingPair(cDimensionsIdx, bRatingNum);
    }

    public void setRR5RatingPair(int cDimensionsIdx, int cRatingIndex, int cSetValue) {
        // Writes cSetValue at the given dimension and rating index; nothing is returned, so the
        // caller cannot tell if the write took effect.
        mTvIsdbChannelMgr.setRR5RatingPair(cDimensionsIdx, cRatingIndex, cSetValue);
    }

    public boolean resetRRTSetting() {
        return mTvIsdbChannelMgr.resetRRTSetting();
    }

    public boolean setVChipGuideline(short cRegion, short cDimension, short cRating, short cWeek) {
        // These arguments are shorts, not the ints used elsewhere, so callers holding int values
        // must cast them explicitly.
        return mTvIsdbChannelMgr.setVChipGuideline(cRegion, cDimension, cRating, cWeek);
    }

    public boolean getBlockUnlockUnrated() {
        return mTvIsdbChannelMgr.getBlockUnlockUnrated();
    }

    public void setBlockUnlockUnrated(boolean bIsEnable) {
        try{
            mTvIsdbChannelMgr.setBlockUnlockUnrated(bIsEnable);
        }finally{
        }
    }

    /**
     * Get the program control setting.
     *
     * @param enType
     *            Program control type
     * @param u8ProgramNumber
     *            Program number
     * @param u8Val
     *            control value
     */
    public int getProgramControl(int enType, int u8ProgramNumber, int u8Val) {
        // u8Val is forwarded unchanged, and the returned int comes straight from the framework.
        return mTvIsdbChannelMgr.getProgramControl(enType, u8ProgramNumber, u8Val);
    }

    @Deprecated
    public int getProgramControl(EnumGetProgramCtrl enType, int u8ProgramNumber, int u8Val) {
        // The program control type enum is turned into its ordinal() before the int version is
        // called.
        return getProgramControl(enType.ordinal(), u8ProgramNumber, u8Val);
    }

    public AtscScanChannelNotify getTSUpdateInfo(int cServiceName) {
        return mTvIsdbChannelMgr.getTSUpdateInfo(cServiceName);
    }

    public String getCurrentRatingInformation() {
        return mTvIsdbChannelMgr.getCurrentRatingInformation();

    }

    public int setChannel(int s16MajorNumber, boolean bAutoScan) {
        // bAutoScan is forwarded unchanged, and the framework's int result is returned as is.
        return mTvIsdbChannelMgr.setChannel(s16MajorNumber, bAutoScan);
    }

    /**
     * Sets input NTSC antenna.
     *
     * @param enType
     *            Antenna type
     */
    public void setNtscAntenna(int enType) {
        try{
            mTvIsdbChannelMgr.setNtscAntenna(enType);
        }finally{
        }
    }

    @Deprecated
    public void setNtscAntenna(EnumMedium enType) {
        // The medium enum becomes its ordinal() code.
        setNtscAntenna(enType.ordinal());
    }

    public int getNtscAntenna() {
        return mTvIsdbChannelMgr.getNtscAntenna();
    }

    public boolean setManualTuningStart(int u32StartFreq, int u16OffSet, int enSound) {
        // Forwards the start frequency, offset and sound mode code; the enum overload below passes
        // the sound mode's ordinal().
        return mTvIsdbChannelMgr.setManualTuningStart(u32StartFreq, u16OffSet, enSound);
    }

    @Deprecated
    public boolean setManualTuningStart(int u32StartFreq, int u16OffSet, EnumAtvManualTuneMode enSound) {
        return setManualTuningStart(u32StartFreq, u16OffSet, enSound.ordinal());
    }

    public void setManualTuningEnd() {
        try{
            mTvIsdbChannelMgr.setManualTuningEnd();
        }finally{
        }
    }

    /**
     * Declared final, unlike most methods here, so no subclass can override it; no result is
     * reported back.
     */
    public final void setProgramName(int idx, int u8SrcId, String u8ProgramName) {
        mTvIsdbChannelMgr.setProgramName(idx, u8SrcId,u8ProgramName);
    }

    public boolean getVChipInputSourceBlockStatus(int sourceType) {
        return mTvIsdbChannelMgr.getVChipInputSourceBlockStatus(sourceType);
    }

    @Deprecated
    public boolean getVChipInputSourceBlockStatus(TvOsType.EnumInputSource sourceType) {
        // The input source enum becomes its ordinal(); the setter overload below does the same.
        return getVChipInputSourceBlockStatus(sourceType.ordinal());
    }

    public void setVChipInputSourceBlockStatus(int sourceType, boolean enable) {
        try{
            mTvIsdbChannelMgr.setVChipInputSourceBlockStatus(sourceType, enable);
        }finally{
        }
    }

    @Deprecated
    public void setVChipInputSourceBlockStatus(TvOsType.EnumInputSource sourceType, boolean enable) {
        setVChipInputSourceBlockStatus(sourceType.ordinal(), enable);
    }

    public CtvProgramInfo getCurrentProgramInfo() {
        // Copies 19 fields of the framework record into CtvProgramInfo by position, so the
        // argument order must follow the constructor's parameter order; if the framework returned
        // null, reading the first field would throw NullPointerException.
        ProgramInfo proInfo =  mTvIsdbChannelMgr.getCurrentProgramInfo();
        return new CtvProgramInfo(proInfo.queryIndex, proInfo.number, proInfo.majorNum,
                proInfo.minorNum, proInfo.progId, proInfo.favorite, proInfo.isLock, proInfo.isSkip,
                proInfo.isScramble, proInfo.isDelete, proInfo.isVisible, proInfo.isHide, proInfo.serviceType,
                proInfo.screenMuteStatus,proInfo.serviceName,proInfo.frequency,proInfo.transportStreamId,
                proInfo.serviceId,proInfo.antennaType);
    }

    public CtvProgramInfo getProgramInfo(int u32ChannelId) {
        // Same positional copy as getCurrentProgramInfo, for the record looked up by u32ChannelId.
        ProgramInfo proInfo = mTvIsdbChannelMgr.getProgramInfo(u32ChannelId);
        return new CtvProgramInfo(proInfo.queryIndex, proInfo.number, proInfo.majorNum,
                proInfo.minorNum, proInfo.progId, proInfo.favorite, proInfo.isLock, proInfo.isSkip,
                proInfo.isScramble, proInfo.isDelete, proInfo.isVisible, proInfo.isHide, proInfo.serviceType,
                proInfo.screenMuteStatus,proInfo.serviceName,proInfo.frequency,proInfo.transportStreamId,
                proInfo.serviceId,proInfo.antennaType);
    }


    public final boolean changeDtvToManualFirstService(int u32ChNumber) {
        return mTvIsdbChannelMgr.changeDtvToManualFirstService(u32ChNumber);
    }

    public boolean deleteChannelInformationByRf(short u16Channel) {
        // The RF channel is taken as a short and forwarded unchanged.
        return mTvIsdbChannelMgr.deleteChannelInformationByRf(u16Channel);
    }

    public boolean deleteDtvMainList() {
        // Each of the three delete calls forwards to the framework method of the same name and
        // returns its success flag.
        return mTvIsdbChannelMgr.deleteDtvMainList();
    }

    public boolean deleteAtvMainList() {
        return mTvIsdbChannelMgr.deleteAtvMainList();
    }
    public boolean deleteAllMainList() {
        return mTvIsdbChannelMgr.deleteAllMainList();
    }

    public boolean genMixProgList(boolean bAntennaType) {
        // bAntennaType is a boolean here, unlike the int antenna codes used by the setters above.
        return mTvIsdbChannelMgr.genMixProgList(bAntennaType);
    }
}
