package com.telteren.android.tv;

import android.os.RemoteException;

import com.telteren.android.tvapi.common.exception.TvCommonException;
import com.telteren.android.tvapi.common.vo.EnumAntennaType;
import com.telteren.android.tvapi.common.vo.EnumProgramInfoType;
import com.telteren.android.tvapi.common.vo.ProgramInfo;
import com.telteren.android.tvapi.common.vo.ProgramInfoQueryCriteria;
import com.telteren.android.tvapi.common.vo.UserLocationSetting;
import com.telteren.android.tvapi.dtv.dvb.dvbs.vo.DvbsScanParam;
import com.telteren.android.tvapi.dtv.dvb.dvbs.vo.DvbsTransponderInfo;
import com.telteren.android.tvapi.dtv.dvb.dvbs.vo.LocationInfo;
import com.telteren.android.tvapi.dtv.dvb.dvbs.vo.SatelliteInfo;
import com.telteren.android.tvapi.dtv.dvb.vo.DvbRegionChannelListInfo;
import com.telteren.android.tvapi.dtv.dvb.vo.DvbTargetRegionInfo;
import com.telteren.android.tvapi.dtv.dvb.vo.EwsInfo;

/**
 * DTV Channel related management. This class provides the control of DVB
 * channel. (E.g. Satellites, transponders, DiSEqC, LNB.)
 *
 * @attention <p>
 *            Instances of this class are for DVB system only, you must ensure
 *            that the object acquired from a TvDvbChannelManager.getInstance()
 *            call is not null before trying to access its functionality.
 *
 * @see com.telteren.android.tv.TvChannelManager
 */
public class TvDvbChannelManager extends TvChannelManager {
    private static final String TAG = "TvDvbChannelManager";
    /**
     * This is static, so one cached service is shared by every caller in the process. getService
     * fills it lazily.
     */
    private static ITvChannel mService;

    /**
     * General Constants.
     *
     * <ul>
     * <li>{@link #NETWORK_SEARCH_OFF}</li>
     * <li>{@link #NETWORK_SEARCH_ON}</li>
     * <li>{@link #AUTO_UPDATE_TYPE_NONE}</li>
     * <li>{@link #AUTO_UPDATE_TYPE_MUX_ADD}</li>
     * <li>{@link #AUTO_UPDATE_TYPE_MUX_REMOVE}</li>
     * <li>{@link #AUTO_UPDATE_TYPE_FREQ_CHG}</li>
     * <li>{@link #AUTO_UPDATE_TYPE_LOSS_SIGNAL}</li>
     * <li>{@link #AUTO_UPDATE_TYPE_RETUNE_RF}</li>
     * <li>{@link #AUTO_UPDATE_TYPE_DVB_NETWORK_CHG}</li>
     * <li>{@link #AUTO_UPDATE_TYPE_FULL_RESCAN}</li>
     * <li>{@link #AUTO_UPDATE_TYPE_SMART_RETUNE}</li>
     * <li>{@link #LATITUDE_DIRECTION_NORTH}</li>
     * <li>{@link #LATITUDE_DIRECTION_SOUTH}</li>
     * <li>{@link #LONGITUDE_DIRECTION_EAST}</li>
     * <li>{@link #LONGITUDE_DIRECTION_WEST}</li>
     * <li>{@link #TRANSPONDER_POLARITY_VERTICAL}</li>
     * <li>{@link #TRANSPONDER_POLARITY_HORIZONTAL}</li>
     * <li>{@link #SCAN_MODE_FREE}</li>
     * <li>{@link #SCAN_MODE_FREE_SCRAMBLE}</li>
     * <li>{@link #SCAN_MODE_SCRAMBLE}</li>
     * <li>{@link #SERVICE_TYPE_TV}</li>
     * <li>{@link #SERVICE_TYPE_TV_AUDIO}</li>
     * <li>{@link #SERVICE_TYPE_AUDIO}</li>
     * <li>{@link #SERVICE_TYPE_TV_AUDIO_DATA}</li>
     * </ul>
     * */

    public static final int NETWORK_SEARCH_OFF = 0x00;
    public static final int NETWORK_SEARCH_ON = 0x01;
    /**
     * Every constant group in this class is a plain int, and groups reuse the same small numbers.
     * Nothing stops a value from one group being passed where another group is expected.
     */
    public static final int AUTO_UPDATE_TYPE_NONE = 0x00;
    public static final int AUTO_UPDATE_TYPE_MUX_ADD = 0x01;
    public static final int AUTO_UPDATE_TYPE_MUX_REMOVE = 0x02;
    public static final int AUTO_UPDATE_TYPE_FREQ_CHG = 0x03;
    public static final int AUTO_UPDATE_TYPE_LOSS_SIGNAL = 0x04;
    public static final int AUTO_UPDATE_TYPE_RETUNE_RF = 0x05;
    public static final int AUTO_UPDATE_TYPE_DVB_NETWORK_CHG = 0x06;
    public static final int AUTO_UPDATE_TYPE_FULL_RESCAN = 0x07;
    public static final int AUTO_UPDATE_TYPE_SMART_RETUNE = 0x08;

    /**
     * North and east are both 0x0, and south and west are both 0x1. The latitude and longitude
     * constants are kept separate even though their values coincide.
     */
    public static final int LATITUDE_DIRECTION_NORTH = 0x0;
    public static final int LATITUDE_DIRECTION_SOUTH = 0x1;
    public static final int LONGITUDE_DIRECTION_EAST = 0x0;
    public static final int LONGITUDE_DIRECTION_WEST = 0x1;
    public static final int TRANSPONDER_POLARITY_VERTICAL = 0x00;
    public static final int TRANSPONDER_POLARITY_HORIZONTAL = 0x01;

    public static final int SCAN_MODE_FREE = 0x00;
    public static final int SCAN_MODE_FREE_SCRAMBLE = 0x01;
    public static final int SCAN_MODE_SCRAMBLE = 0x02;

    public static final int SERVICE_TYPE_TV = 0x00;
    public static final int SERVICE_TYPE_TV_AUDIO = 0x01;
    public static final int SERVICE_TYPE_AUDIO = 0x02;
    public static final int SERVICE_TYPE_TV_AUDIO_DATA = 0x03;

    /**
     * LNB DiSEqC Power Mode Constants.
     *
     * <ul>
     * <li>{@link #LNB_POWER_MODE_OFF}</li>
     * <li>{@link #LNB_POWER_MODE_13OR18V}</li>
     * <li>{@link #LNB_POWER_MODE_13V}</li>
     * <li>{@link #LNB_POWER_MODE_18V}</li>
     * <li>{@link #LNB_POWER_MODE_14OR19V}</li>
     * <li>{@link #LNB_POWER_MODE_14V}</li>
     * <li>{@link #LNB_POWER_MODE_19V}</li>
     * </ul>
     */
    public static final int LNB_POWER_MODE_OFF = 0x00;
    /**
     * 13OR18V (0x01) and 14OR19V (0x04) each name two voltages, and each is followed by its two
     * single-voltage modes.
     */
    public static final int LNB_POWER_MODE_13OR18V = 0x01;
    public static final int LNB_POWER_MODE_13V = 0x02;
    public static final int LNB_POWER_MODE_18V = 0x03;
    public static final int LNB_POWER_MODE_14OR19V = 0x04;
    public static final int LNB_POWER_MODE_14V = 0x05;
    public static final int LNB_POWER_MODE_19V = 0x06;

    /**
     * DiSEqC Motor Constants.
     *
     * <ul>
     * <li>{@link #MOTOR_DISEQC_NONE}</li>
     * <li>{@link #MOTOR_DISEQC_1_2}</li>
     * <li>{@link #MOTOR_DISEQC_1_3}</li>
     * </ul>
     */
    public static final int MOTOR_DISEQC_NONE = 0x00;
    public static final int MOTOR_DISEQC_1_2 = 0x01;
    public static final int MOTOR_DISEQC_1_3 = 0x02;

    /**
     * DiSEqC Tone Burst Constants.
     *
     * <ul>
     * <li>{@link #DISH_TONE_BURST_MODE_NONE}</li>
     * <li>{@link #DISH_TONE_BURST_MODE_0}</li>
     * <li>{@link #DISH_TONE_BURST_MODE_1}</li>
     * </ul>
     */
    public static final int DISH_TONE_BURST_MODE_NONE = 0x00;
    public static final int DISH_TONE_BURST_MODE_0 = 0x01;
    public static final int DISH_TONE_BURST_MODE_1 = 0x02;

    /**
     * DiSEqC 22Khz Mode Constants.
     *
     * <ul>
     * <li>{@link #DISH_22K_MODE_AUTO}</li>
     * <li>{@link #DISH_22K_MODE_ON}</li>
     * <li>{@link #DISH_22K_MODE_OFF}</li>
     * </ul>
     */
    public static final int DISH_22K_MODE_AUTO = 0x00;
    public static final int DISH_22K_MODE_ON = 0x01;
    public static final int DISH_22K_MODE_OFF = 0x02;

    /**
     * DiSEqC V1.0 Port Constants.
     *
     * <ul>
     * <li>{@link #DISEQC_V_1_0_PORT_NONE}</li>
     * <li>{@link #DISEQC_V_1_0_PORT_1}</li>
     * <li>{@link #DISEQC_V_1_0_PORT_2}</li>
     * <li>{@link #DISEQC_V_1_0_PORT_3}</li>
     * <li>{@link #DISEQC_V_1_0_PORT_4}</li>
     * </ul>
     */
    public static final int DISEQC_V_1_0_PORT_NONE = 0x00;
    /**
     * Each port value equals its port number, with 0x00 meaning no port. The 1.1 group below uses
     * the same scheme for 16 ports, so 0x10 is port 16.
     */
    public static final int DISEQC_V_1_0_PORT_1 = 0x01;
    public static final int DISEQC_V_1_0_PORT_2 = 0x02;
    public static final int DISEQC_V_1_0_PORT_3 = 0x03;
    public static final int DISEQC_V_1_0_PORT_4 = 0x04;

    /**
     * DiSEqC V1.1 Port Constants.
     *
     * <ul>
     * <li>{@link #DISEQC_V_1_1_PORT_NONE}</li>
     * <li>{@link #DISEQC_V_1_1_PORT_1}</li>
     * <li>{@link #DISEQC_V_1_1_PORT_2}</li>
     * <li>{@link #DISEQC_V_1_1_PORT_3}</li>
     * <li>{@link #DISEQC_V_1_1_PORT_4}</li>
     * <li>{@link #DISEQC_V_1_1_PORT_5}</li>
     * <li>{@link #DISEQC_V_1_1_PORT_6}</li>
     * <li>{@link #DISEQC_V_1_1_PORT_7}</li>
     * <li>{@link #DISEQC_V_1_1_PORT_8}</li>
     * <li>{@link #DISEQC_V_1_1_PORT_9}</li>
     * <li>{@link #DISEQC_V_1_1_PORT_10}</li>
     * <li>{@link #DISEQC_V_1_1_PORT_11}</li>
     * <li>{@link #DISEQC_V_1_1_PORT_12}</li>
     * <li>{@link #DISEQC_V_1_1_PORT_13}</li>
     * <li>{@link #DISEQC_V_1_1_PORT_14}</li>
     * <li>{@link #DISEQC_V_1_1_PORT_15}</li>
     * <li>{@link #DISEQC_V_1_1_PORT_16}</li>
     * </ul>
     */
    public static final int DISEQC_V_1_1_PORT_NONE = 0x00;
    public static final int DISEQC_V_1_1_PORT_1 = 0x01;
    public static final int DISEQC_V_1_1_PORT_2 = 0x02;
    public static final int DISEQC_V_1_1_PORT_3 = 0x03;
    public static final int DISEQC_V_1_1_PORT_4 = 0x04;
    public static final int DISEQC_V_1_1_PORT_5 = 0x05;
    public static final int DISEQC_V_1_1_PORT_6 = 0x06;
    public static final int DISEQC_V_1_1_PORT_7 = 0x07;
    public static final int DISEQC_V_1_1_PORT_8 = 0x08;
    public static final int DISEQC_V_1_1_PORT_9 = 0x09;
    public static final int DISEQC_V_1_1_PORT_10 = 0x0A;
    public static final int DISEQC_V_1_1_PORT_11 = 0x0B;
    public static final int DISEQC_V_1_1_PORT_12 = 0x0C;
    public static final int DISEQC_V_1_1_PORT_13 = 0x0D;
    public static final int DISEQC_V_1_1_PORT_14 = 0x0E;
    public static final int DISEQC_V_1_1_PORT_15 = 0x0F;
    public static final int DISEQC_V_1_1_PORT_16 = 0x10;

    /**
     * LNB Frequency band Constants.
     *
     * <ul>
     * <li>{@link #LNB_FREQ_UNIVERSAL}</li>
     * <li>{@link #LNB_FREQ_MDU1}</li>
     * <li>{@link #LNB_FREQ_MDU2}</li>
     * <li>{@link #LNB_FREQ_MDU3}</li>
     * <li>{@link #LNB_FREQ_MDU4}</li>
     * <li>{@link #LNB_FREQ_5150}</li>
     * <li>{@link #LNB_FREQ_5750}</li>
     * <li>{@link #LNB_FREQ_5150_5750}</li>
     * <li>{@link #LNB_FREQ_9750}</li>
     * <li>{@link #LNB_FREQ_10600}</li>
     * <li>{@link #LNB_FREQ_10750}</li>
     * <li>{@link #LNB_FREQ_11250}</li>
     * <li>{@link #LNB_FREQ_11300}</li>
     * <li>{@link #LNB_FREQ_11475}</li>
     * <li>{@link #LNB_FREQ_9750_10700}</li>
     * <li>{@link #LNB_FREQ_9750_10750}</li>
     * <li>{@link #LNB_FREQ_10000_10450}</li>
     * <li>{@link #LNB_FREQ_USER_DEFINED}</li>
     * <li>{@link #LNB_FREQ_UNICABLE}</li>
     * </ul>
     */
    public static final int LNB_FREQ_UNIVERSAL = 0x00;
    public static final int LNB_FREQ_MDU1 = 0x01;
    public static final int LNB_FREQ_MDU2 = 0x02;
    public static final int LNB_FREQ_MDU3 = 0x03;
    public static final int LNB_FREQ_MDU4 = 0x04;
    public static final int LNB_FREQ_5150 = 0x05;
    public static final int LNB_FREQ_5750 = 0x06;
    public static final int LNB_FREQ_5150_5750 = 0x07;
    public static final int LNB_FREQ_9750 = 0x08;
    public static final int LNB_FREQ_10600 = 0x09;
    public static final int LNB_FREQ_10750 = 0x0A;
    public static final int LNB_FREQ_11250 = 0x0B;
    public static final int LNB_FREQ_11300 = 0x0C;
    public static final int LNB_FREQ_11475 = 0x0D;
    public static final int LNB_FREQ_9750_10700 = 0x0E;
    public static final int LNB_FREQ_9750_10750 = 0x0F;
    public static final int LNB_FREQ_10000_10450 = 0x10;
    /**
     * The user-defined (0x11) and unicable (0x12) entries follow the fixed-frequency ones.
     * Inserting a band before them would shift their values.
     */
    public static final int LNB_FREQ_USER_DEFINED = 0x11;
    public static final int LNB_FREQ_UNICABLE = 0x12;

    /**
     * LNB band type Constants.
     *
     * <ul>
     * <li>{@link #LNB_BAND_TYPE_C}</li>
     * <li>{@link #LNB_BAND_TYPE_KU}</li>
     * </ul>
     */
    public static final int LNB_BAND_TYPE_C = 0x00;
    public static final int LNB_BAND_TYPE_KU = 0x01;

    /**
     * Program info type Constants.
     *
     * <ul>
     * <li>{@link #PROGRAM_INFO_TYPE_CURRENT}</li>
     * <li>{@link #PROGRAM_INFO_TYPE_PREVIOUS}</li>
     * <li>{@link #PROGRAM_INFO_TYPE_NEXT}</li>
     * <li>{@link #PROGRAM_INFO_TYPE_DATABASE_INDEX}</li>
     * <li>{@link #PROGRAM_INFO_TYPE_PROGRAM_NUMBER}</li>
     * <li>{@link #PROGRAM_INFO_TYPE_PREVIOUS_BY_NUMBER}</li>
     * <li>{@link #PROGRAM_INFO_TYPE_NEXT_BY_NUMBER}</li>
     * <li>{@link #PROGRAM_INFO_TYPE_MAX}</li>
     * </ul>
     */
    public static final int PROGRAM_INFO_TYPE_CURRENT = 0x00;
    public static final int PROGRAM_INFO_TYPE_PREVIOUS = 0x01;
    public static final int PROGRAM_INFO_TYPE_NEXT = 0x02;
    public static final int PROGRAM_INFO_TYPE_DATABASE_INDEX = 0x03;
    public static final int PROGRAM_INFO_TYPE_PROGRAM_NUMBER = 0x04;
    public static final int PROGRAM_INFO_TYPE_PREVIOUS_BY_NUMBER = 0x05;
    public static final int PROGRAM_INFO_TYPE_NEXT_BY_NUMBER = 0x06;
    /**
     * PROGRAM_INFO_TYPE_MAX equals the number of query types above it (0x00 to 0x06). These values
     * must stay in step with EnumProgramInfoType, because the deprecated overload sends ordinals.
     */
    public static final int PROGRAM_INFO_TYPE_MAX = 0x07;

    /**
     * Program sorting Constants.
     *
     * <ul>
     * <li>{@link #SORTING_TYPE_SERVICETYPE}</li>
     * <li>{@link #SORTING_TYPE_SATELLITE}</li>
     * <li>{@link #SORTING_TYPE_NAME}</li>
     * <li>{@link #SORTING_TYPE_SCRAMBLED}</li>
     * <li>{@link #SORTING_TYPE_SGT_LCN}</li>
     * <li>{@link #SORTING_TYPE_FREQUENCY}</li>
     * <li>{@link #SORTING_TYPE_NUM}</li>
     * </ul>
     */
    public static final int SORTING_TYPE_SERVICETYPE = 0x00;
    public static final int SORTING_TYPE_SATELLITE = 0x01;
    public static final int SORTING_TYPE_NAME = 0x02;
    public static final int SORTING_TYPE_SCRAMBLED = 0x03;
    public static final int SORTING_TYPE_SGT_LCN = 0x04;
    public static final int SORTING_TYPE_FREQUENCY = 0x05;
    public static final int SORTING_TYPE_NUM = 0x06;

    /**
     * Satellite Motor Command Constants.
     *
     * <ul>
     * <li>{@link #DISEQC_MOTOR_CMD_HALTMOTOR}</li>
     * <li>{@link #DISEQC_MOTOR_CMD_CONTINUE_WEST}</li>
     * <li>{@link #DISEQC_MOTOR_CMD_CONTINUE_EAST}</li>
     * <li>{@link #DISEQC_MOTOR_CMD_STEP_WEST}</li>
     * <li>{@link #DISEQC_MOTOR_CMD_STEP_EAST}</li>
     * <li>{@link #DISEQC_MOTOR_CMD_GOTO_REF_POINT}</li>
     * <li>{@link #DISEQC_MOTOR_CMD_SAVE_SAT_POSITION}</li>
     * <li>{@link #DISEQC_MOTOR_CMD_GOTO_SAT_POSITION}</li>
     * <li>{@link #DISEQC_MOTOR_CMD_GOTO_X}</li>
     * <li>{@link #DISEQC_MOTOR_CMD_SET_WEST_LIMIT}</li>
     * <li>{@link #DISEQC_MOTOR_CMD_SET_EAST_LIMIT}</li>
     * <li>{@link #DISEQC_MOTOR_CMD_DISABLE_LIMIT}</li>
     * </ul>
     */
    public static final int DISEQC_MOTOR_CMD_HALTMOTOR = 0x00;
    /**
     * sendDiSEqCMotorCommand sends these values to the service as raw ints, so renumbering them
     * changes the command the service receives.
     */
    public static final int DISEQC_MOTOR_CMD_CONTINUE_WEST = 0x01;
    public static final int DISEQC_MOTOR_CMD_CONTINUE_EAST = 0x02;
    public static final int DISEQC_MOTOR_CMD_STEP_WEST = 0x03;
    public static final int DISEQC_MOTOR_CMD_STEP_EAST = 0x04;
    public static final int DISEQC_MOTOR_CMD_GOTO_REF_POINT = 0x05;
    public static final int DISEQC_MOTOR_CMD_SAVE_SAT_POSITION = 0x06;
    public static final int DISEQC_MOTOR_CMD_GOTO_SAT_POSITION = 0x07;
    public static final int DISEQC_MOTOR_CMD_GOTO_X = 0x08;
    public static final int DISEQC_MOTOR_CMD_SET_WEST_LIMIT = 0x09;
    public static final int DISEQC_MOTOR_CMD_SET_EAST_LIMIT = 0x0A;
    public static final int DISEQC_MOTOR_CMD_DISABLE_LIMIT = 0x0B;

    /**
     * The constructor is private, so instances come only from getInstance. It declares
     * TvCommonException, which getInstance turns into a null return.
     */
    private TvDvbChannelManager() throws TvCommonException {
    }

    /**
     * Get the TvDvbChannelManager instance.
     *
     * @return TvDvbChannelManager instance, or null if it could not be
     *         created.
     *
     * @attention <p>
     *            If the current TV system is not a DVB system (system 7 or
     *            8), an <code>IllegalAccessError()</code> will be thrown.
     */
    public static TvDvbChannelManager getInstance() {
        // This throws IllegalAccessError, rather than returning null, when the current TV system
        // is 7 or 8. Callers must be ready for that error as well as for a null result.
        // getCurrentTvSystem is queried once for each comparison.
        if (TvCommonManager.getInstance().getCurrentTvSystem() == 7
                || TvCommonManager.getInstance().getCurrentTvSystem() == 8) {
            throw new IllegalAccessError(
                    "Only dvb system can get dvb channelmanager instance");
        }
        // The outer test skips the lock once an instance exists. The inner test, run under the
        // class lock, stops two threads that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (TvDvbChannelManager.class) {
                if (mInstance == null) {
                    try {
                        mInstance = new TvDvbChannelManager();
                    } catch (TvCommonException e) {
                        e.printStackTrace();
                        // If the constructor throws, null is returned and mInstance stays null, so
                        // a later call tries to create the instance again.
                        return null;
                    }
                }
            }
        }
        // The cast throws ClassCastException if mInstance holds an object of another type.
        return (TvDvbChannelManager) mInstance;
    }

    /**
     * Looks up the channel service once and caches it in the static mService. Every wrapper method
     * in this class goes through here.
     */
    private static ITvChannel getService() {
        // Once mService is set, nothing in this class clears it. Later calls reuse the cached
        // service whatever the binding state is then.
        if (null != mService) {
            return mService;
        } else {
            // There are two ways to reach the service: through the bound TvService when binding is
            // needed, otherwise directly from TvManager.
            if (TvServiceBinder.isNeedBindService()) {
                ITvService ts = TvServiceBinder.getTvService();
                if (ts == null) {
                    // A missing TvService surfaces from every public method as a
                    // NullPointerException, not as a false, zero or null return value.
                    throw new NullPointerException("TvService doesn't exist.");
                }
                try {
                    mService = ts.getTvChannel();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                mService = TvManager.getInstance().getTvChannel();
            }
        }
        return mService;
    }

    /**
     * Get program information at some position with some search criteria.
     *
     * @param queryCriteria
     *            The query criteria of the media programme.
     * @param programInfoQueryType
     *            The query type.
     *
     * @return The information of queried media programme.
     */
    public ProgramInfo getProgramInfo(
            ProgramInfoQueryCriteria queryCriteria, int programInfoQueryType) {
        // null is returned if the remote call fails. The message line reads
        // queryCriteria.queryIndex before any remote call, so a null queryCriteria throws
        // NullPointerException first.
        ProgramInfo programInfo = null;
        ITvChannel ts = getService();
        // Message is built but not emitted.
        String msg = "getProgramInfo, paras ProgramInfoQueryCriteria is " + queryCriteria.queryIndex
                + " ProgramInfoType is " + programInfoQueryType;
        try {
            programInfo = ts.getProgramInfo(queryCriteria,
                    programInfoQueryType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return programInfo;
    }

    /**
     * Get program information at some position with some search criteria.
     *
     * @param queryCriteria
     *            The query criteria of the media programme.
     * @param programInfoQueryType
     *            The query type.
     *
     * @return The information of queried media programme.
     */
    @Deprecated
    @Override
    public ProgramInfo getProgramInfo(
            ProgramInfoQueryCriteria queryCriteria,
            EnumProgramInfoType programInfoQueryType) {
        // The enum is converted by ordinal, so the declaration order of EnumProgramInfoType must
        // match the PROGRAM_INFO_TYPE_* values. For example, ordinal 0 is sent as
        // PROGRAM_INFO_TYPE_CURRENT (0x00) and ordinal 2 as PROGRAM_INFO_TYPE_NEXT (0x02). A null
        // enum throws NullPointerException here.
        return getProgramInfo(queryCriteria, programInfoQueryType.ordinal());
    }

    /**
     *  Add new satellite information.
     *
     * @param satelliteInfo
     *            The satellite information.
     * @return True, if new satellite to be added is successful,
     *         otherwise, false.
     */
    public boolean addSatelliteInfo(SatelliteInfo satelliteInfo) {
        // false covers both a refusal by the service and a failed remote call. The two cannot be
        // told apart from the return value. The other boolean wrappers below behave the same way.
        boolean addSatelliteInfo = false;
        ITvChannel ts = getService();
        try {
            addSatelliteInfo = ts.addSatelliteInfo(satelliteInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return addSatelliteInfo;
    }

    /**
     *  Add the satellite transponder information.
     * @see DvbsTransponderInfo
     *
     * @param satellite
     *            The satellite number.
     * @param transponderInfo
     *            The transponder information.
     * @return True, if transponder information to be added to the satellite
     *         trasponder is successful, otherwise, false.
     *
     */
    public boolean addTransponderInfo(int satellite,
            DvbsTransponderInfo transponderInfo) {
        boolean addTransponderInfo = false;
        ITvChannel ts = getService();
        try {
            addTransponderInfo = ts.addTransponderInfo(satellite,
                    transponderInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return addTransponderInfo;
    }

    /**
     *  Delete a tranponder of the satellite, targeted by specified tranponder number.
     *
     * @param satellite
     *            The satellite number.
     * @param transponder
     *            The transponder number.
     * @return  True, if transponder information to be delete
     *          is successful, otherwise, false.
     */
    public boolean deleteTransponderInfo(int satellite,
            int transponder) {
        boolean deleteTransponderInfo = false;
        ITvChannel ts = getService();
        try {
            deleteTransponderInfo = ts.deleteTransponderInfo(satellite,
                    transponder);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return deleteTransponderInfo;
    }

    /**
     *  Delete satellite information.
     *
     * @param satellite
     *            The satellite number.
     * @return  True, if satellite information to be deleted
     *         is successful, otherwise, false.
     */
    public boolean deleteSatelliteInfo(int satellite) {
        boolean deleteSatelliteInfo = false;
        ITvChannel ts = getService();
        try {
            deleteSatelliteInfo = ts.deleteSatelliteInfo(satellite);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return deleteSatelliteInfo;
    }

    /**
     *  Get the current number of satellites.
     *
     * @return  The total number of current satellites.
     * @see TvDvbChannelManager#getCurrentSatelliteNumber()
     */
    public int getCurrentSatelliteCount() {
        // 0 is returned when the remote call fails, which looks the same as having no satellites.
        int count = 0;
        ITvChannel ts = getService();
        try {
            count = ts.getCurrentSatelliteCount();
            String msg = " Current Satellite Count is " + count;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     *  Get the current satellite number.
     *
     * @return  The current satellite number.
     * @see TvDvbChannelManager#getCurrentSatelliteCount()
     */
    public int getCurrentSatelliteNumber() {
        // 0 is returned on remote failure. This gives the selected satellite's number, while
        // getCurrentSatelliteCount gives how many satellites exist.
        int currentSat = 0;
        ITvChannel ts = getService();
        try {
            currentSat = ts.getCurrentSatelliteNumber();
            String msg = " Current Satellite Number is " + currentSat;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return currentSat;
    }

    /**
     * Get the current transponder number.
     *
     * @return  The current transponder number, or 0 on failure.
     */
    public int getCurrentTransponderNumber() {
        // 0 is returned when the remote call fails.
        int currentTransponder = 0;
        ITvChannel ts = getService();
        try {
            currentTransponder = ts.getCurrentTransponderNumber();
            String msg = " Current Transponder Number is " + currentTransponder;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return currentTransponder;
    }

    /**
     *  Get the default network ID.
     *
     * @return  The default network id.
     */
    public int getDefaultNetworkId() {
        // 0 is returned when the remote call fails.
        int networkId = 0;
        ITvChannel ts = getService();
        try {
            networkId = ts.getDefaultNetworkId();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return networkId;
    }

    /**
     * Get the EWS(Emergency Warning System) information.
     * @see EwsInfo
     *
     * @return  The EWS information, or null on failure.
     */
    public EwsInfo getEWSInfo() {
        EwsInfo ewsInfo = null;
        ITvChannel ts = getService();
        try {
            ewsInfo = ts.getEWSInfo();
            // The service may return null. Fields are read only behind this check, and a null
            // result is passed on to the caller unchanged.
            if (ewsInfo != null) {
                String typeMsg = "EWS, type = " + ewsInfo.type;
                String authorityMsg = "EWS, authority = " + ewsInfo.authority;
                String levelMsg = "EWS, level = " + ewsInfo.level;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ewsInfo;
    }

    /**
     *  Get the region information.
     * @see DvbTargetRegionInfo
     *
     * @return  The current description system's region information.
     */
    public DvbTargetRegionInfo getRegionInfo() {
        DvbTargetRegionInfo regionInfo = null;
        ITvChannel ts = getService();
        try {
            regionInfo = ts.getRegionInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // This method never returns null. A remote failure and a null reply both give an empty
        // DvbTargetRegionInfo with countryCount 0, so callers can loop on countryCount without a
        // null check.
        if (regionInfo == null) {
            regionInfo = new DvbTargetRegionInfo();
            regionInfo.countryCount = 0;
        }
        return regionInfo;
    }

    /**
     * Get the region-based channellist information.
     * @see DvbRegionChannelListInfo
     *
     * @return  The region-based channellist information.
     */
    public DvbRegionChannelListInfo getRegionChannellistInfo() {
        DvbRegionChannelListInfo regionChannellistInfo = null;
        ITvChannel ts = getService();
        try {
            regionChannellistInfo = ts.getRegionChannellistInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // As with getRegionInfo, this never returns null. A remote failure or a null reply gives
        // an empty DvbRegionChannelListInfo with count 0.
        if (regionChannellistInfo == null) {
            regionChannellistInfo = new DvbRegionChannelListInfo();
            regionChannellistInfo.count = 0;
        }
        return regionChannellistInfo;
    }

    /**
     *  Get the information of the satellite for a specified index.
     * @see SatelliteInfo
     *
     * @param satManIndex
     *            The satellite number index.
     * @return The specfied satellite information.
     */
    public SatelliteInfo getSatelliteInfo(int satManIndex) {
        // null is returned when the remote call fails. satManIndex is not range-checked here.
        SatelliteInfo satelliteInfo = null;
        ITvChannel ts = getService();
        try {
            satelliteInfo = ts.getSatelliteInfo(satManIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return satelliteInfo;
    }

    /**
     *  Get the ID of current network.
     *
     * @return The current network ID, or 0 on failure.
     */
    public int getSystemNetworkId() {
        int systemNetworkId = 0;
        ITvChannel ts = getService();
        try {
            // 0 is returned if this call fails.
            systemNetworkId = ts.getSystemNetworkId();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return systemNetworkId;
    }

    /**
     *  Get the total currently hosted transponder in a satellite.
     *
     * @param currentSatellite
     *            The current satellite.
     * @return  The total currently host transponders in the satellite, or 0
     *          on failure.
     */
    public int getTransponderCount(int currentSatellite) {
        // 0 is returned on remote failure, the same result as a satellite with no transponders.
        int count = 0;
        ITvChannel ts = getService();
        try {
            count = ts.getTransponderCount(currentSatellite);
            String msg = " Current Transponder Count is " + count;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     *  Get the transponder information.
     * @see DvbsTransponderInfo
     *
     * @param satelliteIndex
     *            The satellite number.
     * @param transponderIndex
     *            The transponder number.
     * @return  The specified transponder information.
     */
    public DvbsTransponderInfo getTransponderInfo(int satelliteIndex,
            int transponderIndex) {
        // null is returned when the remote call fails. Both indexes go to the service without a
        // range check.
        DvbsTransponderInfo transponderInfo = null;
        ITvChannel ts = getService();
        try {
            transponderInfo = ts.getTransponderInfo(satelliteIndex,
                    transponderIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return transponderInfo;
    }

    /**
     *  Get unused motor position.
     *
     * @return The unused motor position, or -1 on failure.
     */
    public int getUnusedMotorPosition() {
        // This starts at -1, so a failed remote call returns -1 rather than 0.
        int pos = -1;
        ITvChannel ts = getService();
        try {
            pos = ts.getUnusedMotorPosition();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return pos;
    }

    /**
     * Send the specified DISEQC motor command.
     *
     * @param cmd
     *            <ul>
     *            <li>{#DISEQC_MOTOR_CMD_HALTMOTOR}</li>
     *            <li>{#DISEQC_MOTOR_CMD_CONTINUE_WEST}</li>
     *            <li>{#DISEQC_MOTOR_CMD_CONTINUE_EAST}</li>
     *            <li>{#DISEQC_MOTOR_CMD_STEP_WEST}</li>
     *            <li>{#DISEQC_MOTOR_CMD_STEP_EAST}</li>
     *            <li>{#DISEQC_MOTOR_CMD_GOTO_REF_POINT}</li>
     *            <li>{#DISEQC_MOTOR_CMD_SAVE_SAT_POSITION}</li>
     *            <li>{#DISEQC_MOTOR_CMD_GOTO_SAT_POSITION}</li>
     *            <li>{#DISEQC_MOTOR_CMD_GOTO_X}</li>
     *            <li>{#DISEQC_MOTOR_CMD_SET_WEST_LIMIT}</li>
     *            <li>{#DISEQC_MOTOR_CMD_SET_EAST_LIMIT}</li>
     *            <li>{#DISEQC_MOTOR_CMD_DISABLE_LIMIT}</li>
     *            </ul>
     * @return <ul>
     *         <li><b>true</b> - succeed to send <code>cmd</code>.</li>
     *         <li><b>false</b> - fail to send <code>cmd</code>.</li>
     *         </ul>
     */
    public boolean sendDiSEqCMotorCommand(int cmd) {
        boolean sendDiSEqCMotorCommand = false;
        ITvChannel ts = getService();
        try {
            // cmd is passed through without a range check. A value outside the DISEQC_MOTOR_CMD_*
            // constants reaches the service unchanged.
            sendDiSEqCMotorCommand = ts.sendDiSEqCMotorCommand(cmd);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return sendDiSEqCMotorCommand;
    }

    /**
     * Set the current satellite number.
     * @see TvDvbChannelManager#getCurrentSatelliteNumber()
     *
     * @param satelliteIndex
     *            The current satellite number.
     * @return True, if set current satellite number is successful, otherwise, false.
     */
    public boolean setCurrentSatelliteNumber(int satelliteIndex) {
        boolean setCurrentSatelliteNumber = false;
        ITvChannel ts = getService();
        try {
            setCurrentSatelliteNumber = ts
                    .setCurrentSatelliteNumber(satelliteIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return setCurrentSatelliteNumber;
    }

    /**
     *  Set current transponder number.
     *
     * @param transponderIndex
     *            The transponder index.
     * @return True, if setting the transponder number is successful,
     *         otherwise, false.
     */
    public boolean setCurrentTransponderNumber(int transponderIndex) {
        boolean setCurrentTransponderNumber = false;
        ITvChannel ts = getService();
        try {
            setCurrentTransponderNumber = ts
                    .setCurrentTransponderNumber(transponderIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return setCurrentTransponderNumber;
    }

    /**
     * Setting the satellite index equipped with a specified port number.
     *
     * @param portIndex
     *            The port number.
     * @param satIndex
     *            The satellite number index.
     * @return True, if setting the index of the satellite with a specified
     *         port number is successful, otherwise, false.
     */
    public boolean setDiSEqCSwitchPort(int portIndex, int satIndex) {
        boolean setDiSEqCSwitchPort = false;
        ITvChannel ts = getService();
        try {
            setDiSEqCSwitchPort = ts.setDiSEqCSwitchPort(portIndex,
                    satIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return setDiSEqCSwitchPort;
    }

    /**
     *  Setting the LNBPower DishLNB.
     *
     * @param lnbpw
     *            The LNBPower DishLNB mode
     *            <ul>
     *            <li>{@link #LNB_POWER_MODE_OFF}</li>
     *            <li>{@link #LNB_POWER_MODE_13OR18V}</li>
     *            <li>{@link #LNB_POWER_MODE_13V}</li>
     *            <li>{@link #LNB_POWER_MODE_18V}</li>
     *            <li>{@link #LNB_POWER_MODE_14OR19V}</li>
     *            <li>{@link #LNB_POWER_MODE_14V}</li>
     *            <li>{@link #LNB_POWER_MODE_19V}</li>
     *            </ul>
     * @return  True, if Setting the LNBPower DishLNB is ok, otherwise, false.
     */
    public boolean setDishLNBPowerMode(int lnbpw) {
        boolean setDishLNBPowerMode = false;
        ITvChannel ts = getService();
        try {
            // lnbpw goes to the service unchecked, so only the LNB_POWER_MODE_* values listed
            // above should be passed.
            setDishLNBPowerMode = ts.setDishLNBPowerMode(lnbpw);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return setDishLNBPowerMode;
    }

    /**
     * Setting the tone burst toward the DiSEqC.
     * <p>
     * The value is passed to the service's setDishToneburstMode.
     *
     * @param burstMode
     *            The burstMode.
     *            <ul>
     *            <li>{#DISH_TONE_BURST_MODE_NONE}</li>
     *            <li>{#DISH_TONE_BURST_MODE_0}</li>
     *            <li>{#DISH_TONE_BURST_MODE_1}</li>
     *            </ul>
     * @return <ul>
     *         <li><b>true</b> - succeed to set tone burst.</li>
     *         <li><b>false</b> - fail to set tone burst.</li>
     *         </ul>
     */
    public boolean setDishToneburstMode(int burstMode) {
        boolean setDishToneburstMode = false;
        ITvChannel ts = getService();
        try {
            setDishToneburstMode = ts.setDishToneburstMode(burstMode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return setDishToneburstMode;
    }

    /**
     * Setting the 22Khz DiSEqC.
     * <p>
     * The value is passed to the service's setDish22KMode.
     *
     * @param OnOffMode
     *            Mode.
     *            <ul>
     *            <li>{#DISH_22K_MODE_AUTO}</li>
     *            <li>{#DISH_22K_MODE_ON}</li>
     *            <li>{#DISH_22K_MODE_OFF}</li>
     *            </ul>
     * @return <ul>
     *         <li><b>true</b> - Succeed to set 22KHz DiSEqC mode.</li>
     *         <li><b>false</b> - Fail to set 22KHz DiSEqC mode</li>
     *         </ul>
     */
    public boolean setDish22KMode(int OnOffMode) {
        boolean setDish22KMode = false;
        ITvChannel ts = getService();
        try {
            setDish22KMode = ts.setDish22KMode(OnOffMode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return setDish22KMode;
    }

    /**
     * Set antenna type.
     *
     * @param type
     *            <ul>
     *            <li>EnumAntennaType.SATELLITE</li>
     *            <li>EnumAntennaType.DRAKE_MANUAL</li>
     *            </ul>
     */
    public void setDtvAntennaType(int type) {
        String msg = "setDtvAntennaType(), paras type = " + type;
        ITvChannel ts = getService();
        try {
            ts.setDtvAntennaType(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload converts the enum by ordinal and delegates to the int version, so it behaves
     * the same on a remote failure.
     */
    @Deprecated
    public void setDtvAntennaType(EnumAntennaType type) {
        String msg = "setDtvAntennaType(), paras type = " + type;
        // The ordinal is sent as the antenna type, so reordering EnumAntennaType changes the value
        // the service receives. A null type prints as "null" in the message line but throws
        // NullPointerException here.
        setDtvAntennaType(type.ordinal());
    }

    /**
     * Set the DVB-S scan parameters.
     *
     * @param scanParam
     *            The scan parameters.
     * @return <b>true</b> for succeed, otherwise for failure.
     */
    public boolean setDvbsScanParam(DvbsScanParam scanParam) {
        boolean setDvbsScanParam = false;
        ITvChannel ts = getService();
        try {
            setDvbsScanParam = ts.setDvbsScanParam(scanParam);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return setDvbsScanParam;
    }

    /**
     * Sort the programs by the given type.
     *
     * @param sortType
     *            One of the SORTING_TYPE_* constants.
     * @return <b>true</b> for succeed, otherwise for failure.
     */
    public boolean setProgramSortByType(int sortType) {
        boolean setProgramSortByType = false;
        ITvChannel ts = getService();
        try {
            // sortType is not range-checked here. SORTING_TYPE_NUM (0x06) equals the number of
            // sorting kinds declared before it.
            setProgramSortByType = ts.setProgramSortByType(sortType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return setProgramSortByType;
    }

    /**
     * Set the satellite information.
     * @see SatelliteInfo
     *
     * @param satIndex
     *            The satellite index datas to be updated.
     * @param satelliteInfo
     *            The new satellite information.
     * @return True, if setting satellite information is successful,
     *         otherwise, false.
     */
    public boolean updateSatelliteInfo(int satIndex,
            SatelliteInfo satelliteInfo) {
        boolean updateSatelliteInfo = false;
        ITvChannel ts = getService();
        try {
            updateSatelliteInfo = ts.updateSatelliteInfo(satIndex,
                    satelliteInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return updateSatelliteInfo;
    }

    /**
     *  Update transponder information.
     * @see DvbsTransponderInfo
     *
     * @param satIndex
     *            The satellite index.
     * @param transponderIndex
     *            The transponder index.
     * @param transponderInfo
     *            The transponder information.
     * @return True, if updating transponder information is successful,
     *         otherwise, false.
     */
    public boolean updateTransponderInfo(int satIndex,
            int transponderIndex, DvbsTransponderInfo transponderInfo) {
        boolean updateTransponderInfo = false;
        ITvChannel ts = getService();
        try {
            updateTransponderInfo = ts.updateTransponderInfo(satIndex,
                    transponderIndex, transponderInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return updateTransponderInfo;
    }

    /**
     *  Set the ID of current network.
     *
     * @param netId
     *            The current network ID.
     */
    public void setSystemNetworkId(int netId) {
        // The method is void, so a remote failure is only printed. The caller cannot learn whether
        // the network ID was stored.
        ITvChannel ts = getService();
        try {
            ts.setSystemNetworkId(netId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the location number.
     *
     * @return The location number, or 0 on failure.
     */
    public int getUserLocationCount() {
        // 0 is returned when the remote call fails, which reads the same as having no locations.
        int count = 0;
        ITvChannel ts = getService();
        try {
            count = ts.getUserLocationCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Get the location code.
     *
     * @return The location code.
     * @deprecated
     */
    @Deprecated
    @Override
    public int getUserLocationCode() {
        // 0 is returned when the remote call fails.
        int locationCode = 0;
        ITvChannel ts = getService();
        try {
            locationCode = ts.getUserLocationCode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return locationCode;
    }

    /**
     * Get the location information.
     *
     * @param locationNum
     *            The location number.
     * @return The location information.
     */
    public LocationInfo getUserLocationInfo(int locationNum) {
        // null is returned on remote failure. locationNum is passed unchecked, and
        // getUserLocationCount gives the number of locations.
        LocationInfo locationInfo = null;
        ITvChannel ts = getService();
        try {
            locationInfo = ts.getUserLocationInfo(locationNum);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return locationInfo;
    }

    /**
     * Get the information of current user location.
     *
     * @return The UserLocationSetting.
     */
    public UserLocationSetting getUserLocationSetting() {
        // null is returned when the remote call fails.
        UserLocationSetting userLocSetting = null;
        ITvChannel ts = getService();
        try {
            userLocSetting = ts.getUserLocationSetting();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return userLocSetting;
    }

    /**
     * Set the information of user location.
     * @see UserLocationSetting
     *
     * @param userLocSetting
     *            The UserLocationSetting.
     */
    public void setUserLocationSetting(
            UserLocationSetting userLocSetting) {
        // The method is void, so a failed remote call is only printed and the caller gets no
        // signal.
        ITvChannel ts = getService();
        try {
            ts.setUserLocationSetting(userLocSetting);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the location code.
     *
     * @param locationCode
     *            The location code.
     */
    @Deprecated
    @Override
    public void setUserLocationCode(int locationCode) {
        // As with the other void setters, a remote failure here is only printed.
        ITvChannel ts = getService();
        try {
            ts.setUserLocationCode(locationCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the country region.
     *
     * @param countryCode
     *            The country code.
     * @param regionDepth
     *            Region depth.
     * @param primaryRegionCode
     *            The primary region code.
     * @param secondaryRegionCode
     *            The secondary region code.
     * @return <b>true</b> for succeed, otherwise for failure.
     */
    public boolean setRegionInfo(String countryCode,
            short regionDepth, short primaryRegionCode, int secondaryRegionCode) {
        // regionDepth and primaryRegionCode are short while secondaryRegionCode is int, so int
        // values for the first two must be cast by the caller.
        boolean setRegionInfo = false;
        ITvChannel ts = getService();
        try {
            setRegionInfo = ts.setRegionInfo(countryCode, regionDepth,
                    primaryRegionCode, secondaryRegionCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return setRegionInfo;
    }

    /**
     * Set the region-based channellist ID.
     *
     * @param channellistId
     * @return <b>true</b> for succeed, otherwise for failure.
     */
    public boolean setRegionalChannelListID(int channellistId) {
        boolean setRegionalChannelListID = false;
        ITvChannel ts = getService();
        try {
            setRegionalChannelListID = ts
                    .setRegionalChannelListID(channellistId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return setRegionalChannelListID;
    }

    /**
     * Verify the slot frequency.
     *
     * @return <b>true</b> for succeed, otherwise for failure.
     */
    public boolean verifySlotFrequency() {
        boolean verifySlotFrequency = false;
        ITvChannel ts = getService();
        try {
            verifySlotFrequency = ts.verifySlotFrequency();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return verifySlotFrequency;
    }
}
