/*
 * Wraps the platform DVB channel manager in a lazily created singleton and publishes the int codes
 * callers use for tuning, dish, DiSEqC, motor, power, service type and program query settings.
 * Most methods pass their arguments straight to the one platform manager held in a static field
 * and return its result unchanged. getProgramInfo and getRegionInfo instead translate between
 * platform value objects and Ctv value objects, so callers of those two queries see only Ctv
 * types. Callers must get the object through getInstance, because the private constructor is what
 * fetches the platform manager that every method relies on.
 */
package com.elsania.tv;

import com.elsania.tv.common.vo.CtvProgramInfo;
import com.elsania.tv.common.vo.CtvProgramInfoQueryCriteria;
import com.elsania.tv.dtv.vo.CtvDvbCountryInfo;
import com.elsania.tv.dtv.vo.CtvDvbPrimaryRegionInfo;
import com.elsania.tv.dtv.vo.CtvDvbSecondaryRegionInfo;
import com.elsania.tv.dtv.vo.CtvDvbTargetRegionInfo;
import com.elsania.tv.dtv.vo.CtvDvbTeritaryRegionInfo;
import com.telteren.android.tv.TvDvbChannelManager;
import com.telteren.android.tvapi.common.vo.ProgramInfo;
import com.telteren.android.tvapi.common.vo.ProgramInfoQueryCriteria;
import com.telteren.android.tvapi.dtv.dvb.vo.DvbCountryInfo;
import com.telteren.android.tvapi.dtv.dvb.vo.DvbTargetRegionInfo;

public class CtvDvbChannelManager {
    private static final String TAG = "CtvDvbChannelManager";

    /** Transport stream polarity, Horizontal. */
    public static final int TRANSPONDER_POLARITY_HORIZONTAL = 1;
    /** Transport stream polarity, Vertical. */
    public static final int TRANSPONDER_POLARITY_VERTICAL   = 0;

    /**
     * Scan mode codes 0 to 2, in the order free only, free and scrambled together, and scrambled
     * only.
     */
    public static final int    SCAN_MODE_FREE          = 0;
    public static final int    SCAN_MODE_FREE_SCRAMBLE = 1;
    public static final int    SCAN_MODE_SCRAMBLE      = 2;

    /** The broadcast region is Universal. */
    public static final int    LNB_FREQ_UNIVERSAL = 0;
    /** The broadcast region is 5150MHz. */
    public static final int    LNB_FREQ_5150 = 5;
    /** The broadcast region is 5750MHz. */
    public static final int    LNB_FREQ_5750 = 6;
    /** The broadcast region is 5150MHz~5750MHz. */
    public static final int    LNB_FREQ_5150_5750 = 7;
    /** The broadcast region is 9750MHz. */
    public static final int    LNB_FREQ_9750 = 8;
    /** The broadcast region is 10600MHz. */
    public static final int    LNB_FREQ_10600 = 9;
    /** The broadcast region is 10750MHz. */
    public static final int    LNB_FREQ_10750 = 10;
    /** The broadcast region is 11250MHz. */
    public static final int    LNB_FREQ_11250 = 11;
    /** The broadcast region is 11300MHz. */
    public static final int    LNB_FREQ_11300 = 12;
    /** The broadcast region is 11475MHz. */
    public static final int    LNB_FREQ_11475 = 13;
    /** The broadcast region is 9750MHz~10700MHz. */
    public static final int    LNB_FREQ_9750_10700 = 14;
    /** The broadcast region is 9750(H)10750(V). */
    public static final int    LNB_FREQ_9750_10750 = 15;
    /** The broadcast region is 10000(H)10450(V). */
    public static final int    LNB_FREQ_10000_10450 = 16;
    /** The broadcast region is user defined. */
    public static final int    LNB_FREQ_USER_DEFINED = 17;
    /** The broadcast region is unicable. */
    public static final int    LNB_FREQ_UNICABLE = 18;
    /** The broadcast region is MDU1. */
    public static final int    LNB_FREQ_MDU1 = 1;
    /** The broadcast region is MDU2. */
    public static final int    LNB_FREQ_MDU2 = 2;
    /** The broadcast region is MDU3. */
    public static final int    LNB_FREQ_MDU3 = 3;
    /** The broadcast region is MDU4. */
    public static final int    LNB_FREQ_MDU4 = 4;

    /** Use incoming 22KHz tone to choose Lnb Frequency. */
    public static final int    DISH_22K_MODE_AUTO = 0;
    /** Always output 22KHz to choose Lnb Frequency. */
    public static final int    DISH_22K_MODE_ON = 1;
    /** Always output 0KHz to choose Lnb Frequency. */
    public static final int    DISH_22K_MODE_OFF = 2;

    /**
     * The tone burst codes put NONE at 0 and the two burst selections at 1 and 2, so their numeric
     * order differs from the order they are declared in; compare by constant, never by position.
     */
    public static final int    DISH_TONE_BURST_MODE_0 = 1;
    public static final int    DISH_TONE_BURST_MODE_1 = 2;
    public static final int    DISH_TONE_BURST_MODE_NONE = 0;

    /**
     * DiSEqC 1.0 port codes: 0 means no port, and 1 to 4 name the ports directly, so each code
     * equals its port number.
     */
    public static final int    DISEQC_V_1_0_PORT_NONE = 0;
    public static final int    DISEQC_V_1_0_PORT_1 = 1;
    public static final int    DISEQC_V_1_0_PORT_2 = 2;
    public static final int    DISEQC_V_1_0_PORT_3 = 3;
    public static final int    DISEQC_V_1_0_PORT_4 = 4;

    /**
     * DiSEqC 1.1 port codes follow the same scheme as the 1.0 codes, with 0 for no port and 1 to
     * 16 for the sixteen ports.
     */
    public static final int    DISEQC_V_1_1_PORT_NONE = 0;
    public static final int    DISEQC_V_1_1_PORT_1 = 1;
    public static final int    DISEQC_V_1_1_PORT_2 = 2;
    public static final int    DISEQC_V_1_1_PORT_3 = 3;
    public static final int    DISEQC_V_1_1_PORT_4 = 4;
    public static final int    DISEQC_V_1_1_PORT_5 = 5;
    public static final int    DISEQC_V_1_1_PORT_6 = 6;
    public static final int    DISEQC_V_1_1_PORT_7 = 7;
    public static final int    DISEQC_V_1_1_PORT_8 = 8;
    public static final int    DISEQC_V_1_1_PORT_9 = 9;
    public static final int    DISEQC_V_1_1_PORT_10 = 10;
    public static final int    DISEQC_V_1_1_PORT_11 = 11;
    public static final int    DISEQC_V_1_1_PORT_12 = 12;
    public static final int    DISEQC_V_1_1_PORT_13 = 13;
    public static final int    DISEQC_V_1_1_PORT_14 = 14;
    public static final int    DISEQC_V_1_1_PORT_15 = 15;
    public static final int    DISEQC_V_1_1_PORT_16 = 16;

    /**
     * Motor protocol selector: 0 for none, 1 for DiSEqC 1.2 and 2 for 1.3, so the code is not the
     * minor version digit.
     */
    public static final int    MOTOR_DISEQC_NONE = 0;
    public static final int    MOTOR_DISEQC_1_2 = 1;
    public static final int    MOTOR_DISEQC_1_3 = 2;

    /**
     * Motor command codes run without gaps from 0, halt, to 11, disable limits.
     */
    public static final int    DISEQC_MOTOR_CMD_HALTMOTOR = 0;
    public static final int    DISEQC_MOTOR_CMD_CONTINUE_WEST = 1;
    public static final int    DISEQC_MOTOR_CMD_CONTINUE_EAST = 2;
    public static final int    DISEQC_MOTOR_CMD_STEP_WEST = 3;
    public static final int    DISEQC_MOTOR_CMD_STEP_EAST = 4;
    public static final int    DISEQC_MOTOR_CMD_GOTO_REF_POINT = 5;
    public static final int    DISEQC_MOTOR_CMD_SAVE_SAT_POSITION = 6;
    public static final int    DISEQC_MOTOR_CMD_GOTO_SAT_POSITION = 7;
    public static final int    DISEQC_MOTOR_CMD_GOTO_X = 8;
    public static final int    DISEQC_MOTOR_CMD_SET_WEST_LIMIT = 9;
    public static final int    DISEQC_MOTOR_CMD_SET_EAST_LIMIT = 10;
    public static final int    DISEQC_MOTOR_CMD_DISABLE_LIMIT = 11;

    /** Turn off LNBPower detection func. */
    public static final int    LNB_POWER_MODE_OFF = 0;
    /** Output LNBPower is 13v or 18v. */
    public static final int    LNB_POWER_MODE_13OR18V = 1;
    /** Output LNBPower is 13v. */
    public static final int    LNB_POWER_MODE_13V = 2;
    /** Output LNBPower is 18v. */
    public static final int    LNB_POWER_MODE_18V = 3;

    /**
     * These extend the power modes above with codes 4 to 6, carrying on after 18V at 3, for the
     * 14V and 19V pairings.
     */
    public static final int    LNB_POWER_MODE_14OR19V = 4;
    public static final int    LNB_POWER_MODE_14V = 5;
    public static final int    LNB_POWER_MODE_19V = 6;

    /**
     * Network search is a 0 or 1 flag. Both direction pairs use 0 for north or east and 1 for
     * south or west.
     */
    public static final int    NETWORK_SEARCH_OFF = 0;
    public static final int    NETWORK_SEARCH_ON  = 1;
    public static final int    LATITUDE_DIRECTION_NORTH = 0;
    public static final int    LATITUDE_DIRECTION_SOUTH = 1;
    public static final int    LONGITUDE_DIRECTION_EAST = 0;
    public static final int    LONGITUDE_DIRECTION_WEST = 1;


    /** C broadcast region. */
    public static final int    LNB_BAND_TYPE_C                        = 0;
    /** Ku broadcast region. */
    public static final int    LNB_BAND_TYPE_KU                       = 1;

    /**
     * Service type codes 0 to 3.
     */
    public static final int    SERVICE_TYPE_TV           = 0;
    public static final int    SERVICE_TYPE_TV_AUDIO           = 1;
    public static final int    SERVICE_TYPE_AUDIO        = 2;
    public static final int    SERVICE_TYPE_TV_AUDIO_DATA = 3;

    /**
     * Program query types: the seven values 0x00 to 0x06 are the real kinds, and
     * PROGRAM_INFO_TYPE_MAX at 0x07 equals their count.
     */
    public static final int    PROGRAM_INFO_TYPE_CURRENT              = 0x00;

    public static final int    PROGRAM_INFO_TYPE_PREVIOUS             = 0x01;

    public static final int    PROGRAM_INFO_TYPE_NEXT                 = 0x02;

    public static final int    PROGRAM_INFO_TYPE_DATABASE_INDEX       = 0x03;

    public static final int    PROGRAM_INFO_TYPE_PROGRAM_NUMBER       = 0x04;

    public static final int    PROGRAM_INFO_TYPE_PREVIOUS_BY_NUMBER   = 0x05;

    public static final int    PROGRAM_INFO_TYPE_NEXT_BY_NUMBER       = 0x06;

    public static final int    PROGRAM_INFO_TYPE_MAX                  = 0x07;

    /**
     * Platform manager shared by every call. It is static and filled in by the first constructor
     * run, so it stays null until getInstance has been called once.
     */
    private static TvDvbChannelManager mTvDvbChannelMgr;
    /**
     * The field is volatile so that the double-checked locking in getInstance hands other threads
     * a fully built instance.
     */
    private static volatile CtvDvbChannelManager  mInstance = null;

    /**
     * Fetches the platform manager only while the static field is still null. Since getInstance
     * builds at most one instance, the fetch happens once.
     */
    private CtvDvbChannelManager()
    {
        if (mTvDvbChannelMgr == null)
        {
            mTvDvbChannelMgr = TvDvbChannelManager.getInstance();
        }
    }

    /**
     * Double-checked locking. The unlocked check skips synchronization once the instance exists,
     * and the check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static CtvDvbChannelManager getInstance()
    {
        if (mInstance == null)
        {
            synchronized (CtvDvbChannelManager.class)
            {
                if (mInstance == null)
                {
                    mInstance = new CtvDvbChannelManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Hands the four values to the platform unchanged and returns its success flag.
     */
    public boolean setRegionInfo(String info1, short info2, short info3, int info4)
    {
        return mTvDvbChannelMgr.setRegionInfo(info1, info2, info3, info4);
    }

    /**
     * Both setters forward their int unchanged and report nothing back.
     */
    public void setDtvAntennaType(int type)
    {
        mTvDvbChannelMgr.setDtvAntennaType(type);
    }

    public void setSystemNetworkId(int info)
    {
        mTvDvbChannelMgr.setSystemNetworkId(info);
    }

    /**
     * Builds the platform query from only the criteria's queryIndex, number and service type, so
     * any other criteria fields are not sent; info2 passes through untouched. The platform result
     * is then copied field by field, in constructor order, into a new CtvProgramInfo.
     */
    public CtvProgramInfo getProgramInfo(CtvProgramInfoQueryCriteria info1, int info2)
    {
        ProgramInfoQueryCriteria programInfoQueryCriteria = new ProgramInfoQueryCriteria(info1.queryIndex, info1.number, info1.getServiceType());
        ProgramInfo programInfo = mTvDvbChannelMgr.getProgramInfo(programInfoQueryCriteria, info2);
        CtvProgramInfo pg = new CtvProgramInfo(programInfo.queryIndex, programInfo.number, programInfo.majorNum,
                programInfo.minorNum, programInfo.progId, programInfo.favorite, programInfo.isLock, programInfo.isSkip, programInfo.isScramble,
                programInfo.isDelete, programInfo.isVisible, programInfo.isHide, programInfo.serviceType, programInfo.screenMuteStatus,
                programInfo.serviceName, programInfo.frequency, programInfo.transportStreamId, programInfo.serviceId, programInfo.antennaType);
        return pg;
    }


    public int getDefaultNetworkId()
    {
        return mTvDvbChannelMgr.getDefaultNetworkId();
    }

    public int getSystemNetworkId()
    {
        return mTvDvbChannelMgr.getSystemNetworkId();
    }

    /**
     * Copies the platform's country, primary, secondary and tertiary region tree into the Ctv
     * types. A null primary, secondary or tertiary array skips only that country, primary region
     * or secondary region; later ones are still copied.
     */
    public CtvDvbTargetRegionInfo getRegionInfo()
    {
        // Builds a fresh Ctv tree and fills it top down. countryCount is copied from the
        // platform's count field, but every loop below is bounded by the real array lengths, so
        // the count and the number of filled entries can differ.
        DvbTargetRegionInfo dvbTargetRegionInfo = mTvDvbChannelMgr.getRegionInfo();
        CtvDvbTargetRegionInfo cdvbTargetRegionInfo = new CtvDvbTargetRegionInfo();
        cdvbTargetRegionInfo.countryCount = dvbTargetRegionInfo.countryCount;
        // With no country array, the result carries only countryCount.
        if (dvbTargetRegionInfo.countryInfos == null) return cdvbTargetRegionInfo;

        int countryCount = dvbTargetRegionInfo.countryInfos.length;

        // Allocates only when the new object has no array yet. An array already present is reused
        // and filled by index up to the source length, so it must be at least that long.
        if (cdvbTargetRegionInfo.countryInfos == null) {
            cdvbTargetRegionInfo.countryInfos = new CtvDvbCountryInfo[countryCount];
            for (int i = 0; i < countryCount; i++)cdvbTargetRegionInfo.countryInfos[i] = new CtvDvbCountryInfo();
        }

        for (int i = 0; i < countryCount; i++)
        {
            cdvbTargetRegionInfo.countryInfos[i].primaryRegionCount = dvbTargetRegionInfo.countryInfos[i].primaryRegionCount;
            // The country code is copied one element at a time for as many entries as the
            // destination array holds, so the destination length decides how much is taken; a
            // three-element destination takes source entries 0 to 2.
            int countryCoun1 = cdvbTargetRegionInfo.countryInfos[i].countryCode.length;
            for (int j = 0; j < countryCoun1; j++)
            {
                cdvbTargetRegionInfo.countryInfos[i].countryCode[j] = dvbTargetRegionInfo.countryInfos[i].countryCode[j];
            }

            // Skips this country and moves on to the next one.
            if (dvbTargetRegionInfo.countryInfos[i].primaryRegionInfos == null) continue;
            // For example, a country whose first of two primary regions has a null secondary array
            // still gets code, name and secondaryRegionNum copied for both primaries, but only the
            // second primary gets its secondary regions.
            int primaryRegionInfos1 = dvbTargetRegionInfo.countryInfos[i].primaryRegionInfos.length;
            if (cdvbTargetRegionInfo.countryInfos[i].primaryRegionInfos == null)
            {
                cdvbTargetRegionInfo.countryInfos[i].primaryRegionInfos = new CtvDvbPrimaryRegionInfo[primaryRegionInfos1];
                for (int k = 0; k < primaryRegionInfos1; k++) cdvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k] = new CtvDvbPrimaryRegionInfo();
            }
            for (int k = 0; k < primaryRegionInfos1; k++) {
                cdvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].code = dvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].code;
                cdvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].name = dvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].name;
                cdvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionNum = dvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionNum;
                // A null secondary array skips only this primary region.
                if (dvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos == null) continue;
                // The secondary level repeats the allocate-if-null, then copy by index, pattern of
                // the country and primary levels.
                int secondaryRegionInfos1 = dvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos.length;
                if (cdvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos == null)
                {
                    cdvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos = new CtvDvbSecondaryRegionInfo[secondaryRegionInfos1];
                    for (int n = 0; n < secondaryRegionInfos1; n++) cdvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos[n] = new CtvDvbSecondaryRegionInfo();
                }
                for (int n = 0; n < secondaryRegionInfos1; n++)
                {
                    cdvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos[n].code = dvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos[n].code;
                    cdvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos[n].regionName = dvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos[n].regionName;
                    cdvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos[n].tertiaryRegionNum = dvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos[n].tertiaryRegionNum;
                    // A null tertiary array skips only this secondary region; later secondary and
                    // primary regions are still copied.
                    if (dvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos[n].tertiaryRegionInfos == null) continue;
                    // The tertiary level follows the same pattern but copies only code and
                    // regionName, since it has no deeper level.
                    int tertiaryRegionInfos1 = dvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos[n].tertiaryRegionInfos.length;
                    if (cdvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos[n].tertiaryRegionInfos == null)
                    {
                        cdvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos[n].tertiaryRegionInfos = new CtvDvbTeritaryRegionInfo[tertiaryRegionInfos1];
                        for (int t = 0; t < tertiaryRegionInfos1; t++) cdvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos[n].tertiaryRegionInfos[t] = new CtvDvbTeritaryRegionInfo();
                    }
                    for (int t = 0; t < tertiaryRegionInfos1; t++)
                    {
                        cdvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos[n].tertiaryRegionInfos[t].code = dvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos[n].tertiaryRegionInfos[t].code;
                        cdvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos[n].tertiaryRegionInfos[t].regionName = dvbTargetRegionInfo.countryInfos[i].primaryRegionInfos[k].secondaryRegionInfos[n].tertiaryRegionInfos[t].regionName;
                    }
                }
            }
        }
        // The returned tree's arrays belong to the Ctv objects; only the field values are taken
        // from the platform tree.
        return cdvbTargetRegionInfo;

    }
}
