/*
 * Wraps the platform ATSC channel manager in a lazily created singleton that can only be obtained
 * while the current TV system reports the ATSC code. The constructor stores the platform manager
 * in a static field, and most methods pass their arguments and results through to it unchanged.
 * The other methods convert data between layers. Program records are copied field by field between
 * the platform ProgramInfo and this package's CtvProgramInfo. Deprecated overloads turn enums into
 * ordinals, or an int flag into a boolean, before calling the int-based variants. Callers must go
 * through getInstance, because only the constructor fills the static manager field.
 */
package com.elsania.tv;

import com.elsania.tv.common.vo.CtvProgramInfo;
import com.telteren.android.tv.TvAtscChannelManager;
import com.telteren.android.tv.TvCommonManager;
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
import com.telteren.android.tvapi.dtv.vo.MwAtscEasInfo;

import java.util.List;

/**
 * Specific implements of Android Television channel function.
 * 
 */

public class CtvAtscChannelManager {
    /**
     * Emergency alert codes 0 to 3, defined for callers; the forwarding methods here take and
     * return raw values and do not reference them.
     */
    public final static int EAS_TEXT_ONLY = 0;
    public final static int EAS_DETAIL_CHANNEL = 1;
    public final static int EAS_STOP_TEXT_SCORLL = 2;
    public final static int EAS_UPDATE_TIME_REMAINING = 3;
    /**
     * English Canadian rating levels run from 0 to 6, and MAX_LEVEL is 7, one past the last level.
     * It equals the number of levels and can serve as an exclusive upper bound.
     */
    public final static int RATING_CANADA_ENG_EXEMPT = 0;
    public final static int RATING_CANADA_ENG_C = 1;
    public final static int RATING_CANADA_ENG_C8PLUS = 2;
    public final static int RATING_CANADA_ENG_G = 3;
    public final static int RATING_CANADA_ENG_PG = 4;
    public final static int RATING_CANADA_ENG_14PLUS = 5;
    public final static int RATING_CANADA_ENG_18PLUS = 6;
    public final static int RATING_CANADA_ENG_MAX_LEVEL = 7;
    /**
     * French Canadian rating levels run from 0 to 5, and MAX_LEVEL is 6, one past the last level,
     * following the same pattern as the English set.
     */
    public final static int RATING_CANADA_FRE_EXEMPT = 0;
    public final static int RATING_CANADA_FRE_G = 1;
    public final static int RATING_CANADA_FRE_8ANSPLUS = 2;
    public final static int RATING_CANADA_FRE_13ANSPLUS = 3;
    public final static int RATING_CANADA_FRE_16ANSPLUS = 4;
    public final static int RATING_CANADA_FRE_18ANSPLUS = 5;
    public final static int RATING_CANADA_FRE_MAX_LEVEL = 6;
    public final static int ONEPARTCHANNEL_MINOR_NUM = 0xffff;
    private static final String TAG = "CtvAtscChannelManager";
    /**
     * Platform manager shared through a static field and assigned only in the constructor. It
     * stays null until getInstance has created the singleton once.
     */
    private static TvAtscChannelManager mTvAtscChannelMgr;
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed object rather than a partly initialised one.
     */
    static volatile CtvAtscChannelManager mInstance;

/**
 * A constructor not a singleton entity
 */
    private CtvAtscChannelManager() {
        // The guard keeps an already fetched platform manager; the constructor normally runs once,
        // because getInstance creates only one instance.
        if (null == mTvAtscChannelMgr) {
            mTvAtscChannelMgr = TvAtscChannelManager.getInstance();
        }
    }
    /**
     * Get the only instance of this class
     *
     * @return The only instance of this class, singleton
     */
    public static CtvAtscChannelManager getInstance() {
        // 7 is the ATSC tv system
        if (TvCommonManager.getInstance().getCurrentTvSystem() != 7) {
            // The system check runs on every call, not just the first, so an instance created
            // earlier is still refused once the current system is no longer ATSC.
            throw new IllegalAccessError(
                    "Only atsc system can get atsc channelmanager instance");
        }
        // The first check skips locking once the instance exists. The second check inside the lock
        // stops two threads that both saw null from each creating an object.
        if (mInstance == null) {
            synchronized (CtvAtscChannelManager.class) {
                if (mInstance == null) {
                    mInstance = new CtvAtscChannelManager();
                }
            }
        }
        return mInstance;
    }
    public final boolean changeDtvToManualFirstService(int frequency) {
        return mTvAtscChannelMgr.changeDtvToManualFirstService(frequency);
    }

    public boolean changeProgramList() {
        return mTvAtscChannelMgr.changeProgramList();
    }

    public boolean deleteAllMainList() {
        return mTvAtscChannelMgr.deleteAllMainList();
    }

    public boolean deleteAtvMainList() {
        return mTvAtscChannelMgr.deleteAtvMainList();
    }

    public boolean deleteChannelInformationByRf(short usrRFNumber) {
        return mTvAtscChannelMgr.deleteChannelInformationByRf(usrRFNumber);
    }

    public boolean deleteDtvMainList() {
        return mTvAtscChannelMgr.deleteDtvMainList();
    }

    public int getBlockSysLockMode() {
        return mTvAtscChannelMgr.getBlockSysLockMode();
    }

    public boolean getBlockUnlockUnrated() {
        return mTvAtscChannelMgr.getBlockUnlockUnrated();
    }

    /**
     * Maps the int level onto the enum by ordinal. A level equal to or beyond the enum's constant
     * count yields null instead of throwing: with seven constants, level 6 returns the last one
     * and level 7 returns null.
     */
    @Deprecated
    public EnumCanadaEngRatingType getCanadaEngRatingLock() {
        int lv = getCanadaEngRatingLockLevel();
        return EnumCanadaEngRatingType.values().length > lv ? EnumCanadaEngRatingType.values()[lv]
                : null;
    }

    public int getCanadaEngRatingLockLevel() {
        return mTvAtscChannelMgr.getCanadaEngRatingLockLevel();
    }

    /**
     * Same ordinal mapping as the English variant, using the French enum; a level at or past its
     * constant count also yields null.
     */
    @Deprecated
    public EnumCanadaFreRatingType getCanadaFreRatingLock() {
        int lv = getCanadaFreRatingLockLevel();
        return EnumCanadaFreRatingType.values().length > lv ? EnumCanadaFreRatingType.values()[lv]
                : null;
    }

    public int getCanadaFreRatingLockLevel() {
        return mTvAtscChannelMgr.getCanadaFreRatingLockLevel();
    }

    public AtscMainListChannelInformation getCurrentChannelInformation() {
        return mTvAtscChannelMgr.getCurrentChannelInformation();
    }

    public int getCurrentChannelNumber() {
        return mTvAtscChannelMgr.getCurrentChannelNumber();
    }

    /**
     * Copies every field of the platform record into a new CtvProgramInfo. The constructor
     * arguments are positional, so their order must match CtvProgramInfo's parameter order or
     * values land in the wrong fields.
     */
    public CtvProgramInfo getCurrentProgramInfo() {
        ProgramInfo programInfo = mTvAtscChannelMgr.getCurrentProgramInfo();
        return new CtvProgramInfo(programInfo.queryIndex, programInfo.number,
                programInfo.majorNum, programInfo.minorNum, programInfo.progId,
                programInfo.favorite, programInfo.isLock, programInfo.isSkip,
                programInfo.isScramble, programInfo.isDelete,
                programInfo.isVisible, programInfo.isHide,
                programInfo.serviceType, programInfo.screenMuteStatus,
                programInfo.serviceName, programInfo.frequency,
                programInfo.transportStreamId, programInfo.serviceId,
                programInfo.antennaType);
    }

    public String getCurrentRatingInformation() {
        return mTvAtscChannelMgr.getCurrentRatingInformation();
    }

    public boolean getCurrentVChipBlockStatus() {
        return mTvAtscChannelMgr.getCurrentVChipBlockStatus();
    }

    /**
     * Reverses the conversion used by getProgramInfo, rebuilding a platform ProgramInfo from the
     * wrapper's fields because the platform call accepts only its own type.
     */
    public String getDispChannelName(CtvProgramInfo info) {
        ProgramInfo programInfo = new ProgramInfo(info.queryIndex, info.number,
                info.majorNum, info.minorNum, info.progId, info.favorite,
                info.isLock, info.isSkip, info.isScramble, info.isDelete,
                info.isVisible, info.isHide, info.serviceType,
                info.screenMuteStatus, info.serviceName, info.frequency,
                info.transportStreamId, info.serviceId, info.antennaType);
        return mTvAtscChannelMgr.getDispChannelName(programInfo);
    }

    /**
     * Same rebuild as getDispChannelName. A field added to either record type has to be added at
     * all four copy sites in this class: the two getters and these two display methods.
     */
    public String getDispChannelNum(CtvProgramInfo info) {
        ProgramInfo programInfo = new ProgramInfo(info.queryIndex, info.number,
                info.majorNum, info.minorNum, info.progId, info.favorite,
                info.isLock, info.isSkip, info.isScramble, info.isDelete,
                info.isVisible, info.isHide, info.serviceType,
                info.screenMuteStatus, info.serviceName, info.frequency,
                info.transportStreamId, info.serviceId, info.antennaType);
        return mTvAtscChannelMgr.getDispChannelNum(programInfo);
    }

    public int getDtvAntennaType() {
        return mTvAtscChannelMgr.getDtvAntennaType();
    }

    public MwAtscEasInfo getEASInProgress() {
        return mTvAtscChannelMgr.getEASInProgress();
    }

    public int[] getInputBlockFlag() {
        return mTvAtscChannelMgr.getInputBlockFlag();
    }

    /**
     * Looks the program up by query index in the platform manager, then copies the result with the
     * same positional field order as getCurrentProgramInfo.
     */
    public CtvProgramInfo getProgramInfo(int queryIndex) {
        ProgramInfo program = mTvAtscChannelMgr.getProgramInfo(queryIndex);
        return new CtvProgramInfo(program.queryIndex, program.number,
                program.majorNum, program.minorNum, program.progId,
                program.favorite, program.isLock, program.isSkip,
                program.isScramble, program.isDelete, program.isVisible,
                program.isHide, program.serviceType, program.screenMuteStatus,
                program.serviceName, program.frequency,
                program.transportStreamId, program.serviceId,
                program.antennaType);
    }

    public List<RR5RatingPair> getRR5RatingPair(int bytDimension,
                                                int bytRatingRegion) {
        return mTvAtscChannelMgr.getRR5RatingPair(bytDimension, bytRatingRegion);
    }

    public List<Regin5DimensionInformation> getRRT5Dimension() {
        return mTvAtscChannelMgr.getRRT5Dimension();
    }

    public int getRRT5NoDimension() {
        return mTvAtscChannelMgr.getRRT5NoDimension();
    }

    public Region5RatingInformation getRRTInformation() {
        return mTvAtscChannelMgr.getRRTInformation();
    }

    @Deprecated
    public AtscScanChannelNotify getTSUpdateInfo(int param) {
        return mTvAtscChannelMgr.getTSUpdateInfo(param);
    }

    public UsaMpaaRatingType getUsaMpaaRatingLock() {
        return mTvAtscChannelMgr.getUsaMpaaRatingLock();
    }

    public UsaTvRatingInformation getUsaTvRatingLock() {
        return mTvAtscChannelMgr.getUsaTvRatingLock();
    }

    public boolean getVChipInputSourceBlockStatus(int enInput) {
        return mTvAtscChannelMgr.getVChipInputSourceBlockStatus(enInput);
    }

    /**
     * Passes the enum's ordinal as the int input code, so the enum's declaration order decides
     * which input source is queried.
     */
    @Deprecated
    public boolean getVChipInputSourceBlockStatus(TvOsType.EnumInputSource enInput) {
        return getVChipInputSourceBlockStatus(enInput.ordinal());
    }

    public boolean isRFNumberValid(int rfNumber) {
        return mTvAtscChannelMgr.isRFNumberValid(rfNumber);
    }

    public boolean programSel(int queryIndex, int number) {
        return mTvAtscChannelMgr.programSel(queryIndex, number);
    }

    public boolean resetRRTSetting() {
        return mTvAtscChannelMgr.resetRRTSetting();
    }

    /**
     * Only 1 becomes true. Zero and every other value, such as 2 or -1, turn the lock mode off.
     */
    @Deprecated
    public void setBlockSysLockMode(int u8State) {
        setBlockSysLockMode(1 == u8State);
    }

    public void setBlockSysLockMode(boolean u8State) {
        mTvAtscChannelMgr.setBlockSysLockMode(u8State);
    }

    public void setBlockSysLockModeTemporarily(boolean bflag) {
        mTvAtscChannelMgr.setBlockSysLockModeTemporarily(bflag);
    }

    public void setBlockUnlockUnrated(boolean mode) {
        mTvAtscChannelMgr.setBlockUnlockUnrated(mode);
    }

    public boolean setCanadaEngGuideline(int options) {
        return mTvAtscChannelMgr.setCanadaEngGuideline(options);
    }

    public boolean setCanadaEngRatingLock(int lv) {
        return mTvAtscChannelMgr.setCanadaEngRatingLock(lv);
    }

    /**
     * Converts with ordinal, the inverse of the lookup in getCanadaEngRatingLock, so a type set
     * here reads back there as the same constant.
     */
    @Deprecated
    public boolean setCanadaEngRatingLock(EnumCanadaEngRatingType enRatingType) {
        return setCanadaEngRatingLock(enRatingType.ordinal());
    }

    public boolean setCanadaFreGuideline(int options) {
        return mTvAtscChannelMgr.setCanadaFreGuideline(options);
    }

    public boolean setCanadaFreRatingLock(int lv) {
        return mTvAtscChannelMgr.setCanadaFreRatingLock(lv);
    }

    /**
     * French counterpart of the enum overload above: the ordinal goes to the int variant, matching
     * the lookup in getCanadaFreRatingLock.
     */
    @Deprecated
    public boolean setCanadaFreRatingLock(EnumCanadaFreRatingType enRatingType) {
        return setCanadaFreRatingLock(enRatingType.ordinal());
    }

    public void setDtvAntennaType(int anttype) {
        mTvAtscChannelMgr.setDtvAntennaType(anttype);
    }

    public boolean setDynamicGuideline(int ann, int point, int dimension_cnt) {
        return mTvAtscChannelMgr.setDynamicGuideline(ann, point, dimension_cnt);
    }

    public void setInputBlockFlag(int[] blockFlag) {
        mTvAtscChannelMgr.setInputBlockFlag(blockFlag);
    }

    public final void setProgramName(int queryIndex, int svcType, String name) {
        mTvAtscChannelMgr.setProgramName(queryIndex, svcType, name);
    }

    public void setRR5RatingPair(int RRT5RatingRegin,
                                 int bytRatingRegionName, int Value) {
        mTvAtscChannelMgr.setRR5RatingPair(RRT5RatingRegin,
                bytRatingRegionName, Value);
    }

    public boolean setUsaMpaaGuideline(int options, boolean block) {
        return mTvAtscChannelMgr.setUsaMpaaGuideline(options, block);
    }

    public boolean setUsaMpaaRatingLock(UsaMpaaRatingType enUSMpaaRatingType) {
        return mTvAtscChannelMgr.setUsaMpaaRatingLock(enUSMpaaRatingType);
    }

    public boolean setUsaTvGuideline(int options, int atvbitmap) {
        return mTvAtscChannelMgr.setUsaTvGuideline(options, atvbitmap);
    }

    public boolean setUsaTvRatingLock(UsaTvRatingInformation usaTvRatingInfo) {
        return mTvAtscChannelMgr.setUsaTvRatingLock(usaTvRatingInfo);
    }

    public boolean setVChipGuideline(short b2Option, short b2FV, short b2FV_S,
                                     short b2LV) {
        return mTvAtscChannelMgr.setVChipGuideline(b2Option, b2FV, b2FV_S,
                b2LV);
    }

    public void setVChipInputSourceBlockStatus(int enInput, boolean bBlocked) {
        mTvAtscChannelMgr.setVChipInputSourceBlockStatus(enInput, bBlocked);
    }

    /**
     * Forwards the enum's ordinal together with the unchanged block flag, so it relies on the same
     * ordinal-to-code correspondence as the matching getter.
     */
    @Deprecated
    public void setVChipInputSourceBlockStatus(TvOsType.EnumInputSource enInput,
                                               boolean bBlocked) {
        setVChipInputSourceBlockStatus(enInput.ordinal(), bBlocked);
    }
}
