/*
 * Wraps two lower TV managers behind one singleton facade covering channel lists, ATV and DTV
 * tuning and scanning, teletext, subtitles, program info and event listeners. The methods that
 * call the ChannelManager obtained from TvManager catch TvCommonException and throw
 * CtvCommonException instead. Most calls to TvChannelManager pass their arguments down and their
 * results back unchanged, and several getters copy lower value objects field by field into this
 * package's Ctv types. Listeners arrive in one of two ways: abstract OnCtv*EventListener
 * subclasses already implement the lower interfaces and are handed down as they are, while the
 * OnCtv*Listener and player interfaces are wrapped in inner adapters recorded in static maps so
 * that the unregister calls can find them. All state is static and shared by every caller, and it
 * exists only once getInstance has run the constructor.
 */
package com.elsania.tv;

import android.graphics.Bitmap;
import android.os.Message;

import com.elsania.tv.atv.listener.OnAtvPlayerListener;
import com.elsania.tv.atv.vo.CtvAtvEventScan;
import com.elsania.tv.common.exception.CtvCommonException;
import com.elsania.tv.common.listener.OnTvPlayerListener;
import com.elsania.tv.common.vo.CtvDTVSpecificProgInfo;
import com.elsania.tv.common.vo.CtvDtvProgramSignalInfo;
import com.elsania.tv.common.vo.CtvDtvTripleId;
import com.elsania.tv.common.vo.CtvDvbcScanParam;
import com.elsania.tv.common.vo.CtvGetServiceInfo;
import com.elsania.tv.common.vo.CtvHbbtvEventInfo;
import com.elsania.tv.common.vo.CtvProgramInfo;
import com.elsania.tv.dtv.listener.OnDtvPlayerListener;
import com.elsania.tv.dtv.vo.CtvAtscMainListChannelInformation;
import com.elsania.tv.dtv.vo.CtvDtvAudioInfo;
import com.elsania.tv.dtv.vo.CtvDtvEventScan;
import com.elsania.tv.dtv.vo.CtvDtvSubtitleInfo;
import com.elsania.tv.dtv.vo.CtvDvbMuxInfo;
import com.elsania.tv.dtv.vo.CtvRfInfo;
import com.telteren.android.tv.TvChannelManager;
import com.telteren.android.tvapi.atv.listener.OnAtvPlayerEventListener;
import com.telteren.android.tvapi.atv.vo.AtvEventScan;
import com.telteren.android.tvapi.common.ChannelManager;
import com.telteren.android.tvapi.common.TvManager;
import com.telteren.android.tvapi.common.exception.TvCommonException;
import com.telteren.android.tvapi.common.exception.TvOutOfBoundException;
import com.telteren.android.tvapi.common.listener.OnTvPlayerEventListener;
import com.telteren.android.tvapi.common.vo.DTVSpecificProgInfo;
import com.telteren.android.tvapi.common.vo.DtvProgramSignalInfo;
import com.telteren.android.tvapi.common.vo.DtvTripleId;
import com.telteren.android.tvapi.common.vo.GetServiceInfo;
import com.telteren.android.tvapi.common.vo.HbbtvEventInfo;
import com.telteren.android.tvapi.common.vo.ProgramInfo;
import com.telteren.android.tvapi.dtv.atsc.vo.AtscMainListChannelInformation;
import com.telteren.android.tvapi.dtv.dvb.vo.DvbMuxInfo;
import com.telteren.android.tvapi.dtv.listener.OnDtvPlayerEventListener;
import com.telteren.android.tvapi.dtv.vo.DtvAudioInfo;
import com.telteren.android.tvapi.dtv.vo.DtvEventScan;
import com.telteren.android.tvapi.dtv.vo.DtvSubtitleInfo;
import com.telteren.android.tvapi.dtv.vo.RfInfo;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The constructor is private, so instances come only from getInstance. Every field is static, so
 * the one instance and every adapter it creates share the same two lower managers and listener
 * maps. Many public int groups below reuse the same small numbers, so an int argument has meaning
 * only together with the method it is passed to.
 */
public class CtvChannelManager {
    private static final String   TAG                                    = "CtvChannelManager";

    /**
     * Antenna type codes run from 0 to 2. getAntennaType returns the lower manager's int without
     * mapping it onto these constants, and setAntennaType forwards its argument unchecked, so
     * values outside 0 to 2 can pass in either direction.
     */
    public static final int       DTV_ANTENNA_TYPE_NONE                  = 0;
    public static final int       DTV_ANTENNA_TYPE_AIR                   = 1;
    public static final int       DTV_ANTENNA_TYPE_CABLE                 = 2;

    /**
     * Service type codes run from 0 to 5, and they are not in name order: ATV is 0 and DTV is 1.
     * SERVICE_TYPE_INVALID, 5, is one past the last real type. Service type parameters such as the
     * one in selectProgram are plain ints and are forwarded unchecked.
     */
    public static final int       SERVICE_TYPE_DTV                       = 1;
    public static final int       SERVICE_TYPE_ATV                       = 0;
    public static final int       SERVICE_TYPE_RADIO                     = 2;
    public static final int       SERVICE_TYPE_DATA                      = 3;
    public static final int       SERVICE_TYPE_UNITED_TV                 = 4;
    public static final int       SERVICE_TYPE_INVALID                   = 5;

    // dtv route index
    @Deprecated
    public static final int       DTV_ROUTE_DTMB                         = 0;
    /**
     * The deprecated route names share the numbers 0 to 3 with DTV_ROUTE_INDEX_0 to
     * DTV_ROUTE_INDEX_3. Code that still passes DTV_ROUTE_DVBC therefore sends the same int, 1, as
     * DTV_ROUTE_INDEX_1.
     */
    @Deprecated
    public static final int       DTV_ROUTE_DVBC                         = 1;
    @Deprecated
    public static final int       DTV_ROUTE_DVBT                         = 2;
    @Deprecated
    public static final int       DTV_ROUTE_NONE                         = 3;
    /**
     * Route indexes start at 0. DTV_ROUTE_INDEX_MAX_COUNT is a count, not an index: with a value
     * of 4 the valid indexes are 0 to 3, and 4 itself is out of range.
     */
    public static final int       DTV_ROUTE_INDEX_0                      = 0;
    public static final int       DTV_ROUTE_INDEX_1                      = 1;
    public static final int       DTV_ROUTE_INDEX_2                      = 2;
    public static final int       DTV_ROUTE_INDEX_3                      = 3;
    public static final int       DTV_ROUTE_INDEX_MAX_COUNT              = 4;

    /**
     * Cable operator codes run from 0 to 8, with CABLE_OPERATOR_OTHER at 0. setCableOperator
     * forwards an index and a boolean without checking either, and getCableOperator returns the
     * lower int as it is.
     */
    public static final int       CABLE_OPERATOR_OTHER                   = 0;
    public static final int       CABLE_OPERATOR_CDSMATV                 = 1;
    public static final int       CABLE_OPERATOR_CDCABLE                 = 2;
    public static final int       CABLE_OPERATOR_COMHEM                  = 3;
    public static final int       CABLE_OPERATOR_UPC                     = 4;
    public static final int       CABLE_OPERATOR_YOUSEE                  = 5;
    public static final int       CABLE_OPERATOR_CABLEREADY              = 6;
    public static final int       CABLE_OPERATOR_ZIGGO                   = 7;
    public static final int       CABLE_OPERATOR_STOFA                   = 8;

    // TV routes
    public static final int       TV_ROUTE_NONE                          = 0;
    /**
     * Apart from TV_ROUTE_NONE at 0, each route is a distinct single bit: 1, 2, 4, 8, 16, 32, 64,
     * 128. An OR of several routes can therefore be split back into its members, for example DVBT
     * | DVBC = 3 and DVBS | DVBS2 = 68. The list is not in bit order: ATSC is 8 and ISDB is 16.
     */
    public static final int       TV_ROUTE_DVBT                          = 1;
    public static final int       TV_ROUTE_DVBC                          = 2;
    public static final int       TV_ROUTE_DVBS                          = 4;
    public static final int       TV_ROUTE_DVBT2                         = 32;
    public static final int       TV_ROUTE_DVBS2                         = 64;
    public static final int       TV_ROUTE_DTMB                          = 128;
    public static final int       TV_ROUTE_ISDB                          = 16;
    public static final int       TV_ROUTE_ATSC                          = 8;

    /**
     * Each bandwidth constant equals its bandwidth in MHz, 8 and 7.
     */
    public static final int       RF_CHANNEL_BANDWIDTH_8_MHZ             = 8;
    public static final int       RF_CHANNEL_BANDWIDTH_7_MHZ             = 7;

    /**
     * Program count categories run from 0 to 5. PROGRAM_COUNT_TYPE_MAX, 6, is one past the last
     * category. getProgramCount forwards its int unchanged, so no range check happens here.
     */
    public static final int       PROGRAM_COUNT_ATV_DTV                  = 0;
    public static final int       PROGRAM_COUNT_ATV                      = 1;
    public static final int       PROGRAM_COUNT_DTV                      = 2;
    public static final int       PROGRAM_COUNT_DTV_TV                   = 3;
    public static final int       PROGRAM_COUNT_DTV_RADIO                = 4;
    public static final int       PROGRAM_COUNT_DTV_DATA                 = 5;
    public static final int       PROGRAM_COUNT_TYPE_MAX                 = 6;

    /**
     * The GET_PROGRAMINFO codes are listed out of order, but together they cover every value from
     * 0 to 15 exactly once. Their numbering differs from the SET_PROGRAMINFO codes: PLL data is 1
     * here and 0 in the set list, and video standard is 3 here and 2 there, so the two groups must
     * not be mixed.
     */
    public static final int       GET_PROGRAMINFO_PLL_DATA               = 1;
    public static final int       GET_PROGRAMINFO_VIDEO_STANDARD         = 3;
    public static final int       GET_PROGRAMINFO_AFT_NEED               = 8;
    public static final int       GET_PROGRAMINFO_FINE_TUNE              = 0;
    public static final int       GET_PROGRAMINFO_AUDIO_STANDARD         = 2;
    public static final int       GET_PROGRAMINFO_DUAL_AUDIO_SELECTED    = 4;
    public static final int       GET_PROGRAMINFO_PROGRAM_SKIPPED        = 5;
    public static final int       GET_PROGRAMINFO_PROGRAM_LOCKED         = 6;
    public static final int       GET_PROGRAMINFO_PROGRAM_HIDE           = 7;
    public static final int       GET_PROGRAMINFO_CHANNEL_INDEX          = 14;
    public static final int       GET_PROGRAMINFO_AFT_OFFSET             = 10;
    public static final int       GET_PROGRAMINFO_REALTIME_AUDIO_DETECTION = 11;
    public static final int       GET_PROGRAMINFO_DIRECT_TUNED           = 9;
    public static final int       GET_PROGRAMINFO_SORTING_PRIORITY       = 13;
    public static final int       GET_PROGRAMINFO_DUMMY1                 = 12;
    public static final int       GET_PROGRAMINFO_DUMMY2                 = 15;

    /**
     * The SET_PROGRAMINFO codes run from 0 to 13 in order with no gaps. Some have no counterpart
     * among the get codes, such as STATION_NAME (10) and MISC (13). The get code with value 10 is
     * AFT_OFFSET, another example of the two numberings disagreeing.
     */
    public static final int       SET_PROGRAMINFO_PLL_DATA               = 0;
    public static final int       SET_PROGRAMINFO_AUDIO_STANDARD         = 1;
    public static final int       SET_PROGRAMINFO_VIDEO_STANDARD         = 2;
    public static final int       SET_PROGRAMINFO_SKIP_PROGRAM           = 3;
    public static final int       SET_PROGRAMINFO_HIDE_PROGRAM           = 4;
    public static final int       SET_PROGRAMINFO_LOCK_PROGRAM           = 5;
    public static final int       SET_PROGRAMINFO_NEED_AFT               = 6;
    public static final int       SET_PROGRAMINFO_DIRECT_TUNED           = 7;
    public static final int       SET_PROGRAMINFO_AFT_OFFSET             = 8;
    public static final int       SET_PROGRAMINFO_REALTIME_AUDIO_DETECTION = 9;
    public static final int       SET_PROGRAMINFO_STATION_NAME           = 10;
    public static final int       SET_PROGRAMINFO_SORTING_PRIORITY       = 11;
    public static final int       SET_PROGRAMINFO_CHANNEL_INDEX          = 12;
    public static final int       SET_PROGRAMINFO_MISC                   = 13;

    /**
     * Command type tags for tuning scan info: DTV auto tuning is 1, while ATV manual and ATV auto
     * tuning use 1001 and 1002.
     */
    public static final int       TVPLAYER_DTV_AUTO_TUNING_SCAN_INFO     = 1;
    public static final int       TVPLAYER_ATV_MANUAL_TUNING_SCAN_INFO   = 1001;
    public static final int       TVPLAYER_ATV_AUTO_TUNING_SCAN_INFO     = 1002;

    /**
     * Scan status codes run from 0 to 12 in order. DTV_SCAN_STATUS_END is 8, not the largest
     * value, and the last three codes drop the DTV_SCAN_STATUS_ prefix. A range check on these
     * codes needs 12 as its top, not END.
     */
    public static final int       DTV_SCAN_STATUS_NONE                   = 0;
    public static final int       DTV_SCAN_STATUS_AUTOTUNING_PROGRESS    = 1;
    public static final int       DTV_SCAN_STATUS_SIGNAL_QUALITY         = 2;
    public static final int       DTV_SCAN_STATUS_GET_PROGRAMS           = 3;
    public static final int       DTV_SCAN_STATUS_SET_REGION             = 4;
    public static final int       DTV_SCAN_STATUS_SET_FAVORITE_REGION    = 5;
    public static final int       DTV_SCAN_STATUS_EXIT_TO_DL             = 6;
    public static final int       DTV_SCAN_STATUS_LCN_CONFLICT           = 7;
    public static final int       DTV_SCAN_STATUS_END                    = 8;
    public static final int       DTV_SCAN_STATUS_SETFIRSTPROG_DONE      = 9;
    public static final int       STATUS_SCAN_LCN_NAME_LSIT_READY        = 10;
    public static final int       STATUS_UPDATE_SAME_PROGRAM             = 11;
    public static final int       STATUS_SET_REGIONAL_CHANNELLIST        = 12;

    /**
     * Tuning status 0 means none. Codes 1 to 4 are ATV states and 5 to 8 are DTV states, so any
     * value above 4 is a DTV state. getTuningStatus returns the lower int unchanged.
     */
    public static final int       TUNING_STATUS_NONE                     = 0;
    // ATV tuning status
    public static final int       TUNING_STATUS_ATV_MANUAL_TUNING_LEFT   = 1;
    public static final int       TUNING_STATUS_ATV_MANUAL_TUNING_RIGHT  = 2;
    public static final int       TUNING_STATUS_ATV_AUTO_TUNING          = 3;
    public static final int       TUNING_STATUS_ATV_SCAN_PAUSING         = 4;
    // DTV tuning status
    public static final int       TUNING_STATUS_DTV_MANUAL_TUNING        = 5;
    public static final int       TUNING_STATUS_DTV_AUTO_TUNING          = 6;
    public static final int       TUNING_STATUS_DTV_FULL_TUNING          = 7;
    public static final int       TUNING_STATUS_DTV_SCAN_PAUSING         = 8;

    /**
     * DVB-C scan modes run from 0 to 3 and are not combinable bits: quick (1) plus network (2)
     * gives 3, which is auto update.
     */
    public static final int       DVBC_FULL_SCAN                         = 0;
    public static final int       DVBC_QUICK_SCAN                        = 1;
    public static final int       DVBC_NETWORK_SCAN                      = 2;
    public static final int       DVBC_AUTO_UPDATE_SCAN                  = 3;

    /**
     * Scan scope codes: 0 is ATV only, 1 is DTV only, and 2 is both.
     */
    public static final int       TV_SCAN_ATV                            = 0;
    public static final int       TV_SCAN_DTV                            = 1;
    public static final int       TV_SCAN_ALL                            = 2;

    /**
     * Favorite ids are single bits, 1 to 128, not 1 to 8: favorite list 3 is 4 and list 8 is 128.
     * An OR of lists stays decodable, for example lists 1 and 3 give 5. addProgramToFavorite and
     * deleteProgramFromFavorite forward nFavId unchanged, so no conversion from list number to bit
     * happens in this class.
     */
    public static final int       PROGRAM_FAVORITE_ID_1                  = 1;
    public static final int       PROGRAM_FAVORITE_ID_2                  = 2;
    public static final int       PROGRAM_FAVORITE_ID_3                  = 4;
    public static final int       PROGRAM_FAVORITE_ID_4                  = 8;
    public static final int       PROGRAM_FAVORITE_ID_5                  = 16;
    public static final int       PROGRAM_FAVORITE_ID_6                  = 32;
    public static final int       PROGRAM_FAVORITE_ID_7                  = 64;
    public static final int       PROGRAM_FAVORITE_ID_8                  = 128;

    // teletext commands
    public static final int       TTX_COMMAND_DIGIT_0                    = 0x0;
    /**
     * Teletext command codes are contiguous from 0x00 to 0x25, and each digit command equals its
     * digit. TTX_COMMAND_MAX_TEXT_COMMAND, 0x26 (38), is one past the last command.
     * sendTeletextCommand forwards its int with no range check.
     */
    public static final int       TTX_COMMAND_DIGIT_1                    = 0x01;
    public static final int       TTX_COMMAND_DIGIT_2                    = 0x02;
    public static final int       TTX_COMMAND_DIGIT_3                    = 0x03;
    public static final int       TTX_COMMAND_DIGIT_4                    = 0x04;
    public static final int       TTX_COMMAND_DIGIT_5                    = 0x05;
    public static final int       TTX_COMMAND_DIGIT_6                    = 0x06;
    public static final int       TTX_COMMAND_DIGIT_7                    = 0x07;
    public static final int       TTX_COMMAND_DIGIT_8                    = 0x08;
    public static final int       TTX_COMMAND_DIGIT_9                    = 0x09;
    public static final int       TTX_COMMAND_PAGE_UP                    = 0x0A;
    public static final int       TTX_COMMAND_PAGE_DOWN                  = 0x0B;
    public static final int       TTX_COMMAND_SUBPAGE                    = 0x0C;
    public static final int       TTX_COMMAND_PAGE_RIGHT                 = 0x0D;
    public static final int       TTX_COMMAND_PAGE_LEFT                  = 0x0E;
    public static final int       TTX_COMMAND_RED                        = 0x0F;
    public static final int       TTX_COMMAND_GREEN                      = 0x10;
    public static final int       TTX_COMMAND_YELLOW                     = 0x11;
    public static final int       TTX_COMMAND_CYAN                       = 0x12;
    public static final int       TTX_COMMAND_MIX                        = 0x13;
    public static final int       TTX_COMMAND_TEXT                       = 0x14;
    public static final int       TTX_COMMAND_TV                         = 0x15;
    public static final int       TTX_COMMAND_UPDATE                     = 0x16;
    public static final int       TTX_COMMAND_INDEX                      = 0x17;
    public static final int       TTX_COMMAND_HOLD                       = 0x18;
    public static final int       TTX_COMMAND_LIST                       = 0x19;
    public static final int       TTX_COMMAND_TIME                       = 0x1A;
    public static final int       TTX_COMMAND_SIZE                       = 0x1B;
    public static final int       TTX_COMMAND_REVEAL                     = 0x1C;
    public static final int       TTX_COMMAND_CLOCK                      = 0x1D;
    public static final int       TTX_COMMAND_SUBTITLE_TTX_ON            = 0x1E;
    public static final int       TTX_COMMAND_SUBTITLE_NAVIGATION        = 0x1F;
    public static final int       TTX_COMMAND_STATUS_DISPLAY             = 0x20;
    public static final int       TTX_COMMAND_CLEAR_LIST                 = 0x21;
    public static final int       TTX_COMMAND_MIX_TEXT                   = 0x22;
    public static final int       TTX_COMMAND_SETUP_BEFORE_UPDATE_PAGE_HANDLER
                                                                         =
                                                           0x23;
    public static final int       TTX_COMMAND_NORMAL_MODE_NEXT_PHASE     = 0x24;
    public static final int       TTX_COMMAND_GOTO_PAGE                  = 0x25;
    public static final int       TTX_COMMAND_MAX_TEXT_COMMAND           = 0x26;

    /**
     * Teletext mode codes run from 0x00 to 0x04 with no gaps.
     */
    public static final int       TTX_MODE_NORMAL                        = 0x00;
    public static final int       TTX_MODE_CLOCK                         = 0x01;
    public static final int       TTX_MODE_SUBTITLE                      = 0x02;
    public static final int       TTX_MODE_STATUS                        = 0x03;
    public static final int       TTX_MODE_SUBTITLE_NAVIGATION           = 0x04;

    // MHEG5 constants
    public static final int       MHEG5_STATUS_NON                       = 0x0;          // 0000

    /**
     * MHEG5_STATUS_GROUPMASK keeps the low eight bits of a value: ANDing it with 0x122 leaves
     * 0x22, which equals MHEG5_STATUS_GROUP34. The group codes are not contiguous (3 to 7, 13 to
     * 15, then 0x21 to 0x23), and the trailing binary comments show each value split into two
     * four-bit halves.
     */
    public static final int       MHEG5_STATUS_GROUPMASK                 = 0xFF;         // 1111
                                                                                         // 1111

    public static final int       MHEG5_STATUS_GROUP3                    = 0x3;          // 0000
                                                                                         // 0011
    public static final int       MHEG5_STATUS_GROUP4                    = 0x4;          // 0000
                                                                                         // 0100
    public static final int       MHEG5_STATUS_GROUP5                    = 0x5;          // 0000
                                                                                         // 0101
    public static final int       MHEG5_STATUS_GROUP6                    = 0x6;          // 0000
                                                                                         // 0110
    public static final int       MHEG5_STATUS_GROUP7                    = 0x7;          // 0000
                                                                                         // 0111
    public static final int       MHEG5_STATUS_GROUP13                   = 0xD;          // 0000
                                                                                         // 1101
    public static final int       MHEG5_STATUS_GROUP14                   = 0xE;          // 0000
                                                                                         // 1110
    public static final int       MHEG5_STATUS_GROUP15                   = 0xF;          // 0000
                                                                                         // 1111
    public static final int       MHEG5_STATUS_GROUP33                   = 0x21;         // 0010
                                                                                         // 0001
    public static final int       MHEG5_STATUS_GROUP34                   = 0x22;         // 0010
                                                                                         // 0010
    public static final int       MHEG5_STATUS_GROUP35                   = 0x23;         // 0010
                                                                                         // 0011

    private static TvChannelManager mTvChannelMgr;
    /**
     * mInstance is volatile so that the unsynchronised check in getInstance cannot see a
     * half-built object. The two manager fields are plain statics written only by the constructor,
     * which runs inside the class lock.
     */
    private static volatile CtvChannelManager mInstance;
    /**
     * Obtained from TvManager. Only the methods that catch TvCommonException call this manager,
     * and every other lower call goes through mTvChannelMgr.
     */
    private static ChannelManager mApiChannelMgr;
    /**
     * These static maps link each caller-side listener to the adapter registered in its place, so
     * an unregister call can find the object the lower layer actually holds. Keys are matched by
     * the listener's equals and hashCode. Registering the same listener again stores a new adapter
     * over the old one and unregisters the earlier one. The maps are plain HashMaps shared by every
     * caller of every instance.
     */
    private static HashMap<OnAtvPlayerListener, OnAtvPlayerEventListener> mAtvPlayerListenerMap = new HashMap<OnAtvPlayerListener, OnAtvPlayerEventListener>();
    private static HashMap<OnDtvPlayerListener, OnDtvPlayerEventListener> mDtvPlayerListenerMap = new HashMap<OnDtvPlayerListener, OnDtvPlayerEventListener>();
    private static HashMap<OnTvPlayerListener, OnTvPlayerEventListener> mTvPlayerListenerMap = new HashMap<OnTvPlayerListener, OnTvPlayerEventListener>();
    /**
     * The scan, EPG, signal and screen saver maps are keyed by caller interfaces declared inside
     * this class. The player maps are keyed by listener interfaces from the atv, dtv and common
     * listener packages.
     */
    private static HashMap<OnCtvDtvScanListener, TvChannelManager.OnDtvScanEventListener> mDtvScanListenerMap = new HashMap<OnCtvDtvScanListener, TvChannelManager.OnDtvScanEventListener>();
    private static HashMap<OnCtvAtvScanListener, TvChannelManager.OnAtvScanEventListener> mAtvScanListenerMap = new HashMap<OnCtvAtvScanListener, TvChannelManager.OnAtvScanEventListener>();
    private static HashMap<OnCtvEpgListener, TvChannelManager.OnEpgEventListener> mEpgEventListenerMap = new HashMap<OnCtvEpgListener, TvChannelManager.OnEpgEventListener>();
    private static HashMap<OnCtvSignalListener, TvChannelManager.OnSignalEventListener> mCtvSignalListenerMap = new HashMap<OnCtvSignalListener, TvChannelManager.OnSignalEventListener>();
    private static HashMap<OnCtvScreenSaverListener, TvChannelManager.OnScreenSaverEventListener> mCtvScreenSaverListenerMap = new HashMap<OnCtvScreenSaverListener, TvChannelManager.OnScreenSaverEventListener>();

    /**
     * ATV sound system codes run from 0 to 4. ATV_SOUND_SYSTEM_MAX, 5, is one past the last
     * system.
     */
    public static final int       ATV_SOUND_SYSTEM_BG                    = 0;
    public static final int       ATV_SOUND_SYSTEM_DK                    = 1;
    public static final int       ATV_SOUND_SYSTEM_I                     = 2;
    public static final int       ATV_SOUND_SYSTEM_L                     = 3;
    public static final int       ATV_SOUND_SYSTEM_M                     = 4;
    public static final int       ATV_SOUND_SYSTEM_MAX                   = 5;

    /**
     * Video standard codes run from 0 to 8 with no gaps.
     */
    public static final int       AVD_VIDEO_STANDARD_PAL_BGHI            = 0;
    public static final int       AVD_VIDEO_STANDARD_NTSC_M              = 1;
    public static final int       AVD_VIDEO_STANDARD_SECAM               = 2;
    public static final int       AVD_VIDEO_STANDARD_NTSC_44             = 3;
    public static final int       AVD_VIDEO_STANDARD_PAL_M               = 4;
    public static final int       AVD_VIDEO_STANDARD_PAL_N               = 5;
    public static final int       AVD_VIDEO_STANDARD_PAL_60              = 6;
    public static final int       AVD_VIDEO_STANDARD_NOTSTANDARD         = 7;
    public static final int       AVD_VIDEO_STANDARD_AUTO                = 8;

    /**
     * Channel set outcomes run from 0 to 2, with 0 as success, so any nonzero value is not a
     * success.
     */
    public static final int       CHANNEL_SET_SUCCESS                    = 0;
    public static final int       CHANNEL_SET_FAIL                       = 1;
    public static final int       CHANNEL_SET_BLOCK                      = 2;

    /**
     * The names in this group share values pairwise: each number from 0 to 8 belongs to two names,
     * for example 2 is both SET_CURRENT_PROG_NUM and GET_NEXT_PROG_NUM, and 7 is both SWAP_PROGRAM
     * and GET_ACTIVE_PROG_COUNT. Only 9 and 10 are unique, so an int from this group cannot be
     * mapped back to a single name.
     */
    public static final int       ATV_PROG_CTRL_RESET_CHANNEL_DATA       = 0;
    public static final int       ATV_PROG_CTRL_INIT_ALL_CHANNEL_DATA    = 1;
    public static final int       ATV_PROG_CTRL_GET_CURRENT_PROG_NUM     = 0;
    public static final int       ATV_PROG_CTRL_GET_FIRST_PROG_NUM       = 1;
    public static final int       ATV_PROG_CTRL_SET_CURRENT_PROG_NUM     = 2;
    public static final int       ATV_PROG_CTRL_GET_NEXT_PROG_NUM        = 2;
    public static final int       ATV_PROG_CTRL_INC_CURRENT_PROG_NUM     = 3;
    public static final int       ATV_PROG_CTRL_GET_PREVIOUS_PROG_NUM    = 3;
    public static final int       ATV_PROG_CTRL_GET_PAST_PROG_NUM        = 4;
    public static final int       ATV_PROG_CTRL_DEC_CURRENT_PROG_NUM     = 4;
    public static final int       ATV_PROG_CTRL_DELETE_PROGRAM           = 5;
    public static final int       ATV_PROG_CTRL_MOVE_PROGRAM             = 6;
    public static final int       ATV_PROG_CTRL_SWAP_PROGRAM             = 7;
    public static final int       ATV_PROG_CTRL_GET_ACTIVE_PROG_COUNT    = 7;
    public static final int       ATV_PROG_CTRL_IS_PROG_ACTIVE           = 5;
    public static final int       ATV_PROG_CTRL_IS_PROG_EMPTY            = 6;
    public static final int       ATV_PROG_CTRL_COPY_PROGRAM             = 8;
    public static final int       ATV_PROG_CTRL_GET_NONSKIP_PROG_COUNT   = 8;
    public static final int       ATV_PROG_CTRL_GET_MAX_CHANNEL          = 9;
    public static final int       ATV_PROG_CTRL_GET_MIN_CHANNEL          = 10;

    /**
     * Program attribute selectors run from 0 to 3. PROGRAM_ATTRIBUTE_MAX, 4, is one past the last
     * selector. getProgramAttribute and setProgramAttribute both forward enpa unchanged, so no
     * range check happens here.
     */
    public static final int       PROGRAM_ATTRIBUTE_DELETE               = 0;
    public static final int       PROGRAM_ATTRIBUTE_LOCK                 = 1;
    public static final int       PROGRAM_ATTRIBUTE_SKIP                 = 2;
    public static final int       PROGRAM_ATTRIBUTE_HIDE                 = 3;
    public static final int       PROGRAM_ATTRIBUTE_MAX                  = 4;

    /**
     * RF request kinds run from 0 to 3. getRfInfo forwards its rfSignalInfoType unchanged.
     */
    public static final int       FIRST_TO_SHOW_RF                       = 0;
    public static final int       NEXT_RF                                = 1;
    public static final int       PREVIOUS_RF                            = 2;
    public static final int       RF_INFO                                = 3;

    /**
     * Manual tune modes run from 0 to 5, with UNDEFINE last at 5. startAtvManualTuning forwards
     * eMode unchanged.
     */
    public static final int       ATV_MANUAL_TUNE_MODE_SEARCH_UP         = 0;
    public static final int       ATV_MANUAL_TUNE_MODE_SEARCH_DOWN       = 1;
    public static final int       ATV_MANUAL_TUNE_MODE_FINE_TUNE_ONE_FREQ = 2;
    public static final int       ATV_MANUAL_TUNE_MODE_FINE_TUNE_UP      = 3;
    public static final int       ATV_MANUAL_TUNE_MODE_FINE_TUNE_DOWN    = 4;
    public static final int       ATV_MANUAL_TUNE_MODE_UNDEFINE          = 5;

    /**
     * FIRST_SERVICE_AC_DC_BOOT and FIRST_SERVICE_DEFAULT are both 1, so the two names cannot be
     * told apart at run time. The input type codes reuse 0 to 2, the same numbers as the first
     * three boot codes.
     */
    public static final int       FIRST_SERVICE_ON_TIME_BOOT             = 0;
    public static final int       FIRST_SERVICE_AC_DC_BOOT               = 1;
    public static final int       FIRST_SERVICE_DEFAULT                  = 1;
    public static final int       FIRST_SERVICE_AUTO_SCAN                = 2;
    public static final int       FIRST_SERVICE_MENU_SCAN                = 3;
    public static final int       FIRST_SERVICE_INPUT_TYPE_ALL           = 0;
    public static final int       FIRST_SERVICE_INPUT_TYPE_DTV           = 1;
    public static final int       FIRST_SERVICE_INPUT_TYPE_ATV           = 2;

    /**
     * Two switch modes: 0 is black screen and 1 is freeze screen.
     */
    public static final int       CHANNEL_SWITCH_MODE_BLACKSCREEN        = 0;
    public static final int       CHANNEL_SWITCH_MODE_FREEZESCREEN       = 1;

    /**
     * Each manager reference is filled only while it is still null, so the references are set once
     * per process and kept. These two assignments are the only places the fields are written.
     */
    private CtvChannelManager(){
        if(mTvChannelMgr == null){
            mTvChannelMgr = TvChannelManager.getInstance();
        }
        if(mApiChannelMgr == null){
            mApiChannelMgr = TvManager.getInstance().getChannelManager();
        }
    }

    /**
     * Double-checked locking: the first null test avoids the lock once the instance exists, and
     * the second test, inside the lock, stops two threads that both saw null from each building an
     * instance. This depends on mInstance being volatile.
     */
    public static CtvChannelManager getInstance(){
        if(mInstance == null){
            synchronized (CtvChannelManager.class) {
                if(mInstance == null){
                    mInstance = new CtvChannelManager();
                }
            }

        }
        return mInstance;

    }

    /**
     * Forwards all four ints unchanged and returns void, so a caller gets no sign of success or
     * failure from this layer.
     */
    public void addProgramToFavorite(int nFavId, int nProgNum,
			int nProgType, int nProgId) {
    	String infoString = "addProgramToFavorite(), paras nFavId = " + nFavId + ", nProgNum = " + nProgNum
                + ", nProgType = " + nProgType + ", nProgId = " + nProgId;
    	mTvChannelMgr.addProgramToFavorite(nFavId, nProgNum, nProgType, nProgId);
	}

	/**
	 * Returns the lower boolean as it is. nRFNum is not checked here.
	 */
	public boolean changeDtvManualScanRF(int nRFNum) {
		String infoString = "changeDtvManualScanRF(), paras RFNum = " + nRFNum;
        boolean ret = mTvChannelMgr.changeDtvManualScanRF(nRFNum);
        return ret;
	}

	/**
	 * A TvCommonException becomes a CtvCommonException with a fixed message, and the caught
	 * exception is not attached as its cause, so its own message does not reach the caller. ret
	 * starts as false but is returned only after a normal call, so a caller never receives that
	 * default on failure.
	 */
	public boolean changeDtvToManualFirstService(int u8ServiceType)
			throws CtvCommonException {
		boolean ret = false;

		try {
			ret = mApiChannelMgr.changeDtvToManualFirstService(u8ServiceType);
		} catch(TvCommonException ex) {
			throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
		}

		return ret;
	}

	/**
	 * Same exception translation as changeDtvToManualFirstService. It takes no arguments and
	 * returns the lower boolean.
	 */
	public boolean changeProgramList() throws CtvCommonException {
		boolean ret = false;

		try {
			ret = mApiChannelMgr.changeProgramList();
		} catch(TvCommonException ex) {
			throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
		}
		return ret;
	}

	/**
	 * Returns void, so no status from the lower call is visible. The input type codes (0 to 2)
	 * share numbers with the boot reason codes, so passing a boot code in this position still
	 * compiles.
	 */
	public void changeToFirstService(int nInputType, int nServiceType) {
		String infoString = "changeToFirstService(), paras nInputType = " + nInputType + ", nServiceType = "
         + nServiceType;
		mTvChannelMgr.changeToFirstService(nInputType, nServiceType);
	}

	/**
	 * The close calls take no index, unlike openSubtitle and openTeletext, and return the lower
	 * boolean unchanged.
	 */
	public boolean closeSubtitle() {
		return mTvChannelMgr.closeSubtitle();
	}

	public boolean closeTeletext() {
		return mTvChannelMgr.closeTeletext();
	}

	/**
	 * The three list deletions (all, ATV only, DTV only) use the same TvCommonException
	 * translation, and each returns the lower boolean only after a normal return.
	 */
	public boolean deleteAllMainList() throws CtvCommonException {
		boolean ret = false;

		try {
			ret = mApiChannelMgr.deleteAllMainList();
		} catch(TvCommonException ex) {
			throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
		}

		return ret;
	}

	public boolean deleteAtvMainList() throws CtvCommonException {
		boolean ret = false;

		try {
			ret = mApiChannelMgr.deleteAtvMainList();
		} catch(TvCommonException ex) {
			throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
		}
		return ret;
	}

	/**
	 * The parameter is a signed Java short, so values 32768 to 65535 can be passed only in wrapped
	 * form. For example, (short) 40000 is -25536, and the lower call receives the same 16 bits.
	 */
	public boolean deleteChannelInformationByRf(short u16RfNum)
			throws CtvCommonException {
		boolean ret = false;

		try {
			ret = mApiChannelMgr.deleteChannelInformationByRf(u16RfNum);
		} catch(TvCommonException ex) {
			throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
		}

		return ret;
	}

	public boolean deleteDtvMainList() throws CtvCommonException {
		boolean ret = false;

		try {
			ret = mApiChannelMgr.deleteDtvMainList();
		} catch(TvCommonException ex) {
			throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
		}
		return ret;
	}

	/**
	 * Counterpart of addProgramToFavorite: it takes the same four arguments in the same order and
	 * also returns void.
	 */
	public void deleteProgramFromFavorite(int nFavId, int nProgNum,
			int nProgType, int nProgId) {
		String infoString = "deleteProgramFromFavorite(), paras nFavId = " + nFavId + ", nProgNum = " + nProgNum
         + ", nProgType = " + nProgType + ", nProgId = " + nProgId;
		mTvChannelMgr.deleteProgramFromFavorite(nFavId, nProgNum, nProgType, nProgId);
	}

	/**
	 * bFlag is forwarded unchanged. The result and the exception handling follow the other
	 * ChannelManager calls.
	 */
	public boolean genMixProgList(boolean bFlag) throws CtvCommonException {
		boolean ret = false;

		try {
			ret = mApiChannelMgr.genMixProgList(bFlag);
		} catch(TvCommonException ex) {
			throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
		}

		return ret;
	}

	/**
	 * Returns the lower int without mapping it to the DTV_ANTENNA_TYPE constants.
	 */
	public int getAntennaType() {
		return mTvChannelMgr.getAntennaType();
	}

	/**
	 * The ATV getters from here to getAtvVideoStandard each return the lower int unchanged. This
	 * class keeps no cached copy, so each call reads the lower manager again.
	 */
	public int getAtvAudioStandard() {
		int ret = mTvChannelMgr.getAtvAudioStandard();
		String infoString = "getAtvAudioStandard() , return : " + ret;
		return ret;
	}

	public int getAtvChannelSwitchMode() {
		int ret = mTvChannelMgr.getAtvChannelSwitchMode();
		String infoString = "getAtvChannelSwitchMode(), return : " + ret;
		return ret;
	}

	public int getAtvCurrentFrequency() {
		int ret = mTvChannelMgr.getAtvCurrentFrequency();
        String infoString = "getAtvCurrentFrequency(), return int " + ret;
		return ret;
	}

	public int getAtvCurrentSoundSystem() {
		int ret = mTvChannelMgr.getAtvCurrentSoundSystem();
        String infoString = "getAtvCurrentSoundSystem() , return : " + ret;
		return ret;
	}

	/**
	 * command and u16Program reach the lower manager unchanged and its int result is returned as
	 * it is. No range check is made on either argument.
	 */
	public int getAtvProgramInfo(int command, int u16Program) {
		String infoString = "getAtvProgramInfo(), paras command = " + command + ", u16Program = " + u16Program;
        return mTvChannelMgr.getAtvProgramInfo(command, u16Program);
	}

	/**
	 * The int argument is forwarded unchanged, and the String from the lower call comes back as it
	 * is, including null if the lower call returns null.
	 */
	public String getAtvStationName(int g8PrognameLength) {
		String infoString = "getAtvStationName(), paras programNo = " + g8PrognameLength;
		String ret = mTvChannelMgr.getAtvStationName(g8PrognameLength);
        String resultString = "getAtvStationName(), return String " + ret;
		return ret;
	}

	public int getAtvVideoStandard() {
		int ret = mTvChannelMgr.getAtvVideoStandard();
        String infoString = "getAtvVideoStandard(), return : " + ret;
		return ret;
	}

	/**
	 * Builds a CtvDtvAudioInfo copy of the lower audio description: three scalar fields first,
	 * then each per-track entry with its language data. A null from the lower manager makes this
	 * method return null, so callers must check for null before reading fields.
	 */
	public CtvDtvAudioInfo getAudioInfo() {
		DtvAudioInfo audioInfo = mTvChannelMgr.getAudioInfo();
        CtvDtvAudioInfo ctvAudioInfo = null;
        if (audioInfo == null) {
            return ctvAudioInfo;
        }

        ctvAudioInfo = new CtvDtvAudioInfo();
        ctvAudioInfo.audioLangNum = audioInfo.audioLangNum;
        ctvAudioInfo.currentAudioIndex = audioInfo.currentAudioIndex;
        ctvAudioInfo.currentChannelMode = audioInfo.currentChannelMode;
        // The loop runs over the source array's length and writes the target entry at the same
        // index, so the target array must be at least as long as the source. A null source entry
        // is skipped and leaves the matching target entry untouched.
        for(int i = 0; i < audioInfo.audioInfos.length; i++){
            if (audioInfo.audioInfos[i] == null) {
                continue;
            }
            // Values are written into the existing target entry and its isoLangInfo, and nothing
            // is allocated here. Each target entry visited must therefore already hold an object
            // whose isoLangInfo is not null.
            ctvAudioInfo.audioInfos[i].audioPid = audioInfo.audioInfos[i].audioPid;
            ctvAudioInfo.audioInfos[i].audioType = audioInfo.audioInfos[i].audioType;
            ctvAudioInfo.audioInfos[i].broadcastMixAd = audioInfo.audioInfos[i].broadcastMixAd;
            ctvAudioInfo.audioInfos[i].aacType = audioInfo.audioInfos[i].aacType;
            ctvAudioInfo.audioInfos[i].aacProfileAndLevel = audioInfo.audioInfos[i].aacProfileAndLevel;
            ctvAudioInfo.audioInfos[i].isoLangInfo.audioMode = audioInfo.audioInfos[i].isoLangInfo.audioMode;
            ctvAudioInfo.audioInfos[i].isoLangInfo.audioType = audioInfo.audioInfos[i].isoLangInfo.audioType;
            ctvAudioInfo.audioInfos[i].isoLangInfo.isValid = audioInfo.audioInfos[i].isoLangInfo.isValid;
            // The bound is the target language array's length, so the source language array must
            // be at least that long. When both lengths are equal, each element is copied one to
            // one.
            for(int j = 0; j < ctvAudioInfo.audioInfos[i].isoLangInfo.isoLangInfo.length; j++){
                ctvAudioInfo.audioInfos[i].isoLangInfo.isoLangInfo[j] = audioInfo.audioInfos[i].isoLangInfo.isoLangInfo[j];
            }
        }
        return ctvAudioInfo;
	}

	/**
	 * The audio language getters return the stored values through the lower manager unchanged. The
	 * matching setters further down return void.
	 */
	public int getAudioLanguageDefaultValue() {
		return mTvChannelMgr.getAudioLanguageDefaultValue();
	}

	public int getAudioLanguageSecondaryValue() {
		return mTvChannelMgr.getAudioLanguageSecondaryValue();
	}

	public int getAvdVideoStandard() {
		int ret = mTvChannelMgr.getAvdVideoStandard();
        String infoString = " getAvdVideoStandard(), return : " + ret;
		return ret;
	}

	public int getCableOperator() {
		return mTvChannelMgr.getCableOperator();
	}

	public int getCcMode() {
		return mTvChannelMgr.getCcMode();
	}

	/**
	 * Returns the Bitmap object the lower manager hands back. No copy is made in this layer.
	 */
	public Bitmap getChannelLogoARGB() {
		return mTvChannelMgr.getChannelLogoARGB();
	}

	/**
	 * Copies five fields (major and minor number, RF channel, program id and id) into a new
	 * CtvAtscMainListChannelInformation. The copy runs only after a normal return, since a
	 * TvCommonException leaves the method at the throw. A field added to the lower type reaches
	 * callers only if it is copied here.
	 */
	public CtvAtscMainListChannelInformation getCurrentChannelInformation()
			throws CtvCommonException {
		AtscMainListChannelInformation apiAtscChannelInformation = null;
		CtvAtscMainListChannelInformation atscChannelInformation = null;
		try {
			apiAtscChannelInformation = mApiChannelMgr.getCurrentChannelInformation();
		}catch(TvCommonException ex) {
			throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
		}
		atscChannelInformation = new CtvAtscMainListChannelInformation();
		atscChannelInformation.majorNumber = apiAtscChannelInformation.majorNumber;
		atscChannelInformation.minorNumber = apiAtscChannelInformation.minorNumber;
		atscChannelInformation.rfCh = apiAtscChannelInformation.rfCh;
		atscChannelInformation.progId = apiAtscChannelInformation.progId;
		atscChannelInformation.id = apiAtscChannelInformation.id;
		return atscChannelInformation;
	}

	public int getCurrentChannelNumber() {
		int ret = mTvChannelMgr.getCurrentChannelNumber();
        String infoString = "getCurrentChannelNumber(), return int " + ret;
		return ret;
	}

	public int getCurrentDtvRouteIndex() {
		return mTvChannelMgr.getCurrentDtvRouteIndex();
	}

	/**
	 * Copies eighteen mux properties, field by field, into a new CtvDvbMuxInfo, and no reference
	 * to the lower object is kept afterwards. A new field on DvbMuxInfo has to be added to this
	 * list to reach callers.
	 */
	public CtvDvbMuxInfo getCurrentMuxInfo() {
		DvbMuxInfo currentMuxInfo = mTvChannelMgr.getCurrentMuxInfo();
		CtvDvbMuxInfo dvbMuxInfo = new CtvDvbMuxInfo();
		dvbMuxInfo.satTableId = currentMuxInfo.satTableId;
		dvbMuxInfo.networkTableID = currentMuxInfo.networkTableID;
		dvbMuxInfo.refCnt = currentMuxInfo.refCnt;
		dvbMuxInfo.transportStreamId = currentMuxInfo.transportStreamId;
		dvbMuxInfo.originalNetworkId = currentMuxInfo.originalNetworkId;
		dvbMuxInfo.networkId = currentMuxInfo.networkId;
		dvbMuxInfo.cellID = currentMuxInfo.cellID;
		dvbMuxInfo.rfNumber = currentMuxInfo.rfNumber;
		dvbMuxInfo.frequency = currentMuxInfo.frequency;
		dvbMuxInfo.lossSignalFrequency = currentMuxInfo.lossSignalFrequency;
		dvbMuxInfo.lossSignalStartTime = currentMuxInfo.lossSignalStartTime;
		dvbMuxInfo.symbRate = currentMuxInfo.symbRate;
		dvbMuxInfo.modulationMode = currentMuxInfo.modulationMode;
		dvbMuxInfo.plpID = currentMuxInfo.plpID;
		dvbMuxInfo.lpCoding = currentMuxInfo.lpCoding;
		dvbMuxInfo.satID = currentMuxInfo.satID;
		dvbMuxInfo.bandwidth = currentMuxInfo.bandwidth;
		dvbMuxInfo.polarityPilotsReserved = currentMuxInfo.polarityPilotsReserved;
		return dvbMuxInfo;
	}

	/**
	 * Passes nineteen lower fields to the CtvProgramInfo constructor by position. Their order must
	 * follow the constructor's parameter list, and getProgramInfo and getProgramInfoByIndex use
	 * the same order.
	 */
	public CtvProgramInfo getCurrentProgramInfo() {
		ProgramInfo programInfo = mTvChannelMgr.getCurrentProgramInfo();
		CtvProgramInfo ctvProgramInfo = new CtvProgramInfo(programInfo.queryIndex , programInfo.number , programInfo.majorNum ,
				programInfo.minorNum ,
				programInfo.progId , programInfo.favorite , programInfo.isLock ,
				programInfo.isSkip , programInfo.isScramble , programInfo.isDelete ,
				programInfo.isVisible , programInfo.isHide , programInfo.serviceType ,
				programInfo.screenMuteStatus,
				programInfo.serviceName , programInfo.frequency , programInfo.transportStreamId ,
				programInfo.serviceId , programInfo.antennaType);
		return  ctvProgramInfo;
	}

	/**
	 * Copies the current program's specific info into a fresh CtvDTVSpecificProgInfo: scalar
	 * fields one by one and the language array element by element.
	 */
	public CtvDTVSpecificProgInfo getCurrentProgramSpecificInfo() {
		DTVSpecificProgInfo programSpecificInfo = mTvChannelMgr.getCurrentProgramSpecificInfo();
		CtvDTVSpecificProgInfo regularProgInfo = new CtvDTVSpecificProgInfo();
		regularProgInfo.serviceName = programSpecificInfo.serviceName;
		regularProgInfo.number = programSpecificInfo.number;
		regularProgInfo.width = programSpecificInfo.width;
		regularProgInfo.height = programSpecificInfo.height;
		regularProgInfo.frameRate = programSpecificInfo.frameRate;
		regularProgInfo.interlace = programSpecificInfo.interlace;
		regularProgInfo.serviceType = programSpecificInfo.serviceType;
		// The bound is the target array's length, so the target array must already exist and the
		// source array must hold at least as many elements.
		for(int i = 0; i < regularProgInfo.isoLangInfo.length; i++){
			regularProgInfo.isoLangInfo[i] = programSpecificInfo.isoLangInfo[i];
		}
		regularProgInfo.isoLangInfoAudMode = programSpecificInfo.isoLangInfoAudMode;
		regularProgInfo.isoLangInfoAudType = programSpecificInfo.isoLangInfoAudType;
		regularProgInfo.isoLangInfoIsValid = programSpecificInfo.isoLangInfoIsValid;
		regularProgInfo.audPID = programSpecificInfo.audPID;
		regularProgInfo.audType = programSpecificInfo.audType;
		regularProgInfo.broadcastMixAD = programSpecificInfo.broadcastMixAD;
		regularProgInfo.aacType = programSpecificInfo.aacType;
		regularProgInfo.aacProfileAndLevel = programSpecificInfo.aacProfileAndLevel;
		regularProgInfo.videoType = programSpecificInfo.videoType;
		regularProgInfo.mheg5Service = programSpecificInfo.mheg5Service;
		regularProgInfo.subtitleService = programSpecificInfo.subtitleService;
		regularProgInfo.ttxService = programSpecificInfo.ttxService;
		regularProgInfo.ccService = programSpecificInfo.ccService;
		regularProgInfo.isHd = programSpecificInfo.isHd;
		regularProgInfo.isAd = programSpecificInfo.isAd;
		regularProgInfo.audioTrackNum = programSpecificInfo.audioTrackNum;
		regularProgInfo.subtitleNum = programSpecificInfo.subtitleNum;
		regularProgInfo.aspectRatio = programSpecificInfo.aspectRatio;
		regularProgInfo.genreType = programSpecificInfo.genreType;
		regularProgInfo.parentalRating = programSpecificInfo.parentalRating;
		return regularProgInfo;
	}

	/**
	 * Unlike the other TvChannelManager getters, this one declares CtvCommonException. It is
	 * raised only from the modulation mode step.
	 */
	public CtvDtvProgramSignalInfo getCurrentSignalInformation() throws CtvCommonException {
		DtvProgramSignalInfo api_DtvProgramSignalInfo = mTvChannelMgr.getCurrentSignalInformation();
		CtvDtvProgramSignalInfo ret_DtvProgramSignalInfo = new CtvDtvProgramSignalInfo();
		ret_DtvProgramSignalInfo.rfNumber = api_DtvProgramSignalInfo.rfNumber;
		try {
			// The mapping goes by ordinal: the lower enum's position indexes
			// CtvEnumProgramDemodType.values(). If the lower mode is the third constant (ordinal
			// 2), the result is the third Ctv constant, so both enums must list their constants in
			// the same order. A TvOutOfBoundException from this step becomes CtvCommonException.
			ret_DtvProgramSignalInfo.setModulationMode(CtvDtvProgramSignalInfo.CtvEnumProgramDemodType.values()[api_DtvProgramSignalInfo
							.getModulationMode().ordinal()]);
		}catch (TvOutOfBoundException e) {
			throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
		}
		ret_DtvProgramSignalInfo.amMode = api_DtvProgramSignalInfo.amMode;
		ret_DtvProgramSignalInfo.quality = api_DtvProgramSignalInfo.quality;
		ret_DtvProgramSignalInfo.strength = api_DtvProgramSignalInfo.strength;
		ret_DtvProgramSignalInfo.symbolRate = api_DtvProgramSignalInfo.symbolRate;
		ret_DtvProgramSignalInfo.networkName = api_DtvProgramSignalInfo.networkName;
		return ret_DtvProgramSignalInfo;
	}

	/**
	 * The code string is forwarded as it is, and the lower int id comes back unchanged.
	 */
	public int getLanguageIdByCode(String languageCode) {
		int ret = mTvChannelMgr.getLanguageIdByCode(languageCode);
        String infoString = "getLanguageIdByCode(), paras languageCode = " + languageCode+ ",return : " + ret;
		return ret;
	}

	/**
	 * Forwards the code string and returns the lower String unchanged. getLanguageIdByCode takes
	 * the same kind of input and returns an int id instead.
	 */
	@Deprecated
	public String getLanguageNameByCode(String languageCode) {
        String infoString = "getLanguageNameByCode(), paras languageCode = " + languageCode;
        return mTvChannelMgr.getLanguageNameByCode(languageCode);
	}

	public int getMheg5KeyRegisterStatus() {
		return mTvChannelMgr.getMheg5KeyRegisterStatus();
	}

	/**
	 * Returns the lower count. As with the boolean calls, the starting 0 is overwritten on a
	 * normal return and never returned on failure.
	 */
	public int getNvodReferenceServicesCount() throws CtvCommonException {
		int ret = 0;
		try {
			ret = mApiChannelMgr.getNvodReferenceServicesCount();
		} catch (TvCommonException ex) {
			throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
		}
		return ret;
	}

	/**
	 * Converts each lower service record into a CtvGetServiceInfo, including its time-shifted
	 * triple ids, which are read by reflection. Any TvCommonException or missing field ends the
	 * conversion with a CtvCommonException.
	 */
	public CtvGetServiceInfo[] getNvodReferenceServicesInfo(int size)
			throws CtvCommonException {
		GetServiceInfo[] getServiceInfo = null;
		try {
			getServiceInfo = mApiChannelMgr.getNvodReferenceServicesInfo(size);
		} catch (TvCommonException e) {
			throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
		}
		DtvTripleId[] timeShiftedServiceIds = null;

		// The output length follows the array that comes back, not size: asking for 5 and
		// receiving 3 gives an array of 3.
		int size_nReferenceServiceNum = getServiceInfo.length;
		CtvGetServiceInfo[] ctvGetServiceInfo = new CtvGetServiceInfo[size_nReferenceServiceNum];
		for (int i = 0; i < size_nReferenceServiceNum; i++) {
			ctvGetServiceInfo[i] = new CtvGetServiceInfo();
			try {
				// the field is not public, so it is read by reflection
				Field field = getServiceInfo[i].getClass().getDeclaredField(
						"timeShiftedServiceIds");
				field.setAccessible(true);
				timeShiftedServiceIds = (DtvTripleId[]) (field.get(getServiceInfo[i]));
			} catch (NoSuchFieldException e) {
				throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				timeShiftedServiceIds = null;
			}
			int timeShiftedServIdNum = timeShiftedServiceIds.length;
			// A fresh CtvGetServiceInfo is checked for an existing array before one sized to the
			// source count is created. If one already exists it is reused, so it must be at least
			// timeShiftedServIdNum long.
			if(ctvGetServiceInfo[i].timeShiftedServiceIds == null){
				ctvGetServiceInfo[i].timeShiftedServiceIds = new CtvDtvTripleId[timeShiftedServIdNum];
			}
			// Each triple id is copied into a new CtvDtvTripleId, so the result shares no triple
			// objects with the lower data.
			for (int index = 0; index < timeShiftedServIdNum; index++) {
				ctvGetServiceInfo[i].timeShiftedServiceIds[index] = new CtvDtvTripleId();
				ctvGetServiceInfo[i].timeShiftedServiceIds[index].originalNetworkId = timeShiftedServiceIds[index].originalNetworkId;
				ctvGetServiceInfo[i].timeShiftedServiceIds[index].transportStreamId = timeShiftedServiceIds[index].transportStreamId;
				ctvGetServiceInfo[i].timeShiftedServiceIds[index].serviceId = timeShiftedServiceIds[index].serviceId;
			}
			// The remaining sixteen scalar fields are copied after the triple ids. A new field in
			// GetServiceInfo needs its own line here.
			ctvGetServiceInfo[i].queryIndex =  getServiceInfo[i].queryIndex;
			ctvGetServiceInfo[i].number =  getServiceInfo[i].number;
			ctvGetServiceInfo[i].majorNum =  getServiceInfo[i].majorNum;
			ctvGetServiceInfo[i].minorNum =  getServiceInfo[i].minorNum;
			ctvGetServiceInfo[i].progId =  getServiceInfo[i].progId;
			ctvGetServiceInfo[i].favorite =  getServiceInfo[i].favorite;
			ctvGetServiceInfo[i].isLock =  getServiceInfo[i].isLock;
			ctvGetServiceInfo[i].isSkip =  getServiceInfo[i].isSkip;
			ctvGetServiceInfo[i].isScramble =  getServiceInfo[i].isScramble ;
			ctvGetServiceInfo[i].isDelete =  getServiceInfo[i].isDelete;
			ctvGetServiceInfo[i].isVisible =  getServiceInfo[i].isVisible;
			ctvGetServiceInfo[i].isHide =  getServiceInfo[i].isHide;
			ctvGetServiceInfo[i].serviceType =  getServiceInfo[i].serviceType ;
			ctvGetServiceInfo[i].screenMuteStatus =  getServiceInfo[i].screenMuteStatus ;
			ctvGetServiceInfo[i].serviceName =  getServiceInfo[i].serviceName;
			ctvGetServiceInfo[i].nvodTimeShiftServiceNum =  getServiceInfo[i].nvodTimeShiftServiceNum;
		}
		return ctvGetServiceInfo;
	}

	/**
	 * The four ints are forwarded unchanged and the lower boolean is returned as it is.
	 */
	public boolean getProgramAttribute(int enpa, int g8PrognameLength,
			int programType, int programId) {
		String infoString = "getProgramAttribute(), paras enpa = " + enpa + ", programNo = " + g8PrognameLength
         + ", programType = " + programType + ", programId = " + programId;
		boolean ret = mTvChannelMgr.getProgramAttribute(enpa,g8PrognameLength,programType,programId);
		return ret;
	}

	/**
	 * The category int is forwarded unchanged and the lower count is returned as it is.
	 */
	public int getProgramCount(int nProgramCountType) {
		String infoString = "getProgramCount(),paras nProgramCountType = " + nProgramCountType;
		int ret = mTvChannelMgr.getProgramCount(nProgramCountType);
        String resultString = "getProgramCount(), return int " + ret;
		return ret;
	}

	/**
	 * The three ints are forwarded unchanged, and the lower int result is returned without any
	 * check.
	 */
	public int getProgramCtrl(int nCmd, int nBaseProgNum, int nIsSkipped) {
		String infoString = "getProgramCtrl(), paras nCmd = " + nCmd + ", nBaseProgNum = " + nBaseProgNum
         + ", nIsSkipped = " + nIsSkipped;
		int ret = mTvChannelMgr.getProgramCtrl(nCmd,nBaseProgNum,nIsSkipped);
		return ret;
	}

	/**
	 * Reads through ChannelManager, so a failure surfaces as CtvCommonException. A successful
	 * result is converted with the same nineteen positional arguments as getCurrentProgramInfo.
	 */
	public CtvProgramInfo getProgramInfo(int nIndex) throws CtvCommonException {
		ProgramInfo programInfo = null ;
		CtvProgramInfo ctvProgramInfo = null;
		try {
		programInfo = mApiChannelMgr.getProgramInfo(nIndex);
		} catch(TvCommonException ex) {
			throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
		}
		ctvProgramInfo = new CtvProgramInfo(
			programInfo.queryIndex, programInfo.number, programInfo.majorNum, programInfo.minorNum,
			programInfo.progId, programInfo.favorite, programInfo.isLock,
			programInfo.isSkip, programInfo.isScramble, programInfo.isDelete,
			programInfo.isVisible, programInfo.isHide,
			programInfo.serviceType, programInfo.screenMuteStatus,
			programInfo.serviceName, programInfo.frequency, programInfo.transportStreamId,
			programInfo.serviceId, programInfo.antennaType);
		return ctvProgramInfo;
	}

	/**
	 * Same conversion as getProgramInfo, but through TvChannelManager and without a checked
	 * exception. The lower result is read directly, so this relies on it not being null.
	 */
	public CtvProgramInfo getProgramInfoByIndex(int index) {
		String infoString = "getProgramInfoByIndex, paras index is " + index;
		CtvProgramInfo ctvProgramInfo = null;
		ProgramInfo programInfo = mTvChannelMgr.getProgramInfoByIndex(index);

			ctvProgramInfo = new CtvProgramInfo(
					programInfo.queryIndex, programInfo.number, programInfo.majorNum, programInfo.minorNum,
					programInfo.progId, programInfo.favorite, programInfo.isLock,
					programInfo.isSkip, programInfo.isScramble, programInfo.isDelete,
					programInfo.isVisible, programInfo.isHide,
					programInfo.serviceType, programInfo.screenMuteStatus,
					programInfo.serviceName, programInfo.frequency, programInfo.transportStreamId,
					programInfo.serviceId, programInfo.antennaType);

		return ctvProgramInfo;
	}

	/**
	 * The three ints are forwarded in the same order, and the lower name String is returned as it
	 * is.
	 */
	public String getProgramName(int programNumber, int b8ProgramType,
			int b8RemoveRule) {
		String infoString = "getProgramName, paras programNo is " + programNumber + " progrmType is "
                + b8ProgramType + " programId is " + b8RemoveRule;
		return mTvChannelMgr.getProgramName(programNumber, b8ProgramType, b8RemoveRule);
	}

	/**
	 * Wraps four fields of the lower RfInfo (physical number, frequency, VHF flag and name) in a
	 * new CtvRfInfo through its constructor.
	 */
	public CtvRfInfo getRfInfo(int rfSignalInfoType, int currRFPhyAddr) {
		String infoString = "getRfInfo(), paras rfSignalInfoType = " + rfSignalInfoType + ", rfChNo = "
                + currRFPhyAddr;
		CtvRfInfo ctvRfInfo = null;
		RfInfo rfInfo = null;
		rfInfo = mTvChannelMgr.getRfInfo(rfSignalInfoType,currRFPhyAddr);
		ctvRfInfo = new CtvRfInfo(rfInfo.rfPhyNum,rfInfo.frequency, rfInfo.isVHF,rfInfo.rfName);
		return ctvRfInfo;
	}

	/**
	 * Forwards nRoutePath and returns the lower index without checking it against
	 * DTV_ROUTE_INDEX_MAX_COUNT.
	 */
	public int getSpecificDtvRouteIndex(int nRoutePath) {
		String infoString = "getSpecificDtvRouteIndex, pass nRoutePath=" + nRoutePath;
		return mTvChannelMgr.getSpecificDtvRouteIndex(nRoutePath);
	}

	/**
	 * Builds a CtvDtvSubtitleInfo from the lower subtitle state: three scalar fields and then one
	 * entry per subtitle service.
	 */
	public CtvDtvSubtitleInfo getSubtitleInfo() {
		DtvSubtitleInfo api_DtvSubtitleInfo = mTvChannelMgr.getSubtitleInfo();
		CtvDtvSubtitleInfo ret_DtvSubtitleInfo = new CtvDtvSubtitleInfo();

		ret_DtvSubtitleInfo.currentSubtitleIndex = api_DtvSubtitleInfo.currentSubtitleIndex;
		ret_DtvSubtitleInfo.subtitleServiceNumber = api_DtvSubtitleInfo.subtitleServiceNumber;
		ret_DtvSubtitleInfo.subtitleOn = api_DtvSubtitleInfo.subtitleOn;

		// The bound is subtitleServiceNumber copied from the source, not an array length. With a
		// count of 3, entries 0 to 2 are copied, so both service arrays must hold at least that
		// many entries, and each target entry must already exist.
		for (int i = 0; i < ret_DtvSubtitleInfo.subtitleServiceNumber; i++) {
			ret_DtvSubtitleInfo.subtitleServices[i].eLanguage = api_DtvSubtitleInfo.subtitleServices[i].eLanguage;
			ret_DtvSubtitleInfo.subtitleServices[i].enSubtitleType = api_DtvSubtitleInfo.subtitleServices[i].enSubtitleType;
			ret_DtvSubtitleInfo.subtitleServices[i].refCount = api_DtvSubtitleInfo.subtitleServices[i].refCount;
			// Exactly four string codes are copied per service, so both stringCodes arrays must
			// have at least four elements.
			for (int j = 0; j < 4; j++) {
				ret_DtvSubtitleInfo.subtitleServices[i].stringCodes[j] = api_DtvSubtitleInfo.subtitleServices[i].stringCodes[j];
			}
		}

        String infoString = "getSubtitleInfo(), return CtvDtvSubtitleInfo currentSubtitleIndex = "
                + ret_DtvSubtitleInfo.currentSubtitleIndex + ", subtitleServiceNumber = "
                + ret_DtvSubtitleInfo.subtitleServiceNumber + ", subtitleOn = " + ret_DtvSubtitleInfo.subtitleOn;

		return ret_DtvSubtitleInfo;
	}

	/**
	 * Returns the lower country id unchanged. setSystemCountryId is its counterpart.
	 */
	public int getSystemCountryId() {
		int ret = mTvChannelMgr.getSystemCountryId();
        String infoString = "getSystemCountryId() , return country " + ret;
		return ret;
	}

	/**
	 * The tuning getters here read the lower manager on every call, and this class keeps no copy
	 * of bandwidth, status, UHF 7 MHz flag or scan type.
	 */
	public int getTuningBandwidth() {
		return mTvChannelMgr.getTuningBandwidth();
	}

	public int getTuningStatus() {
		return mTvChannelMgr.getTuningStatus();
	}

	public boolean getUhf7MhzEnabled() {
		return mTvChannelMgr.getUhf7MhzEnabled();
	}

	public int getUserScanType() {
		return mTvChannelMgr.getUserScanType();
	}

	/**
	 * Fills the caller's scanParam, which must not be null, from a TvChannelManager.DvbcScanParam
	 * created through the lower manager as an inner-class instance. Only three fields are copied
	 * back.
	 */
	public boolean getdvbcScanParam(CtvDvbcScanParam scanParam) {
		TvChannelManager.DvbcScanParam dvbcParam = mTvChannelMgr.new DvbcScanParam();
		boolean ret = false;

		// The copy runs whatever ret is, so when ret is false scanParam still receives the values
		// left in dvbcParam.
		ret = mTvChannelMgr.dvbcgetScanParam(dvbcParam);
		scanParam.u16SymbolRate = dvbcParam.u16SymbolRate;
		scanParam.CAB_Type = dvbcParam.CAB_Type;
		scanParam.u32NITFrequency = dvbcParam.u32NITFrequency;
		return ret;
	}

	public boolean hasTeletextClockSignal() {
		return mTvChannelMgr.hasTeletextClockSignal();
	}

	public boolean hasTeletextSignal() {
		return mTvChannelMgr.hasTeletextSignal();
	}

	public boolean isMheg5Running() {
		return mTvChannelMgr.isMheg5Running();
	}

	/**
	 * The int is forwarded unchanged. As with the other ChannelManager calls, the boolean is
	 * returned only after a normal call.
	 */
	public boolean isRFNumberValid(int u32FrequencyTable)
			throws CtvCommonException {
		boolean ret = false;
		try {
			ret = mApiChannelMgr.isRFNumberValid(u32FrequencyTable);
		} catch (TvCommonException ex) {
			throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
		}

		return ret;
	}

	/**
	 * Each call asks the lower manager again. This class keeps no signal or teletext state to
	 * check against.
	 */
	public boolean isSignalStabled() {
		return mTvChannelMgr.isSignalStabled();
	}

	public boolean isTeletextDisplayed() {
		return mTvChannelMgr.isTeletextDisplayed();
	}

	public boolean isTeletextSubtitleChannel() {
		return mTvChannelMgr.isTeletextSubtitleChannel();
	}

	public boolean isTtxChannel() {
		return mTvChannelMgr.isTtxChannel();
	}

	/**
	 * Returns void and forwards both indexes unchanged. switchPrograms, by contrast, goes through
	 * ChannelManager and can throw CtvCommonException.
	 */
	public void moveProgram(int nSrcIdx, int nDstIdx) {
		mTvChannelMgr.moveProgram(nSrcIdx, nDstIdx);
	}

	/**
	 * Hands the android.os.Message to the lower manager and returns its boolean. The Message is
	 * not read or changed here.
	 */
	public boolean onEvent(Message msg) {
		return mTvChannelMgr.onEvent(msg);
	}

	/**
	 * The int is forwarded unchanged and the lower boolean is returned.
	 */
	public boolean openPAT(int enPesCATIndex) {
		String infoString = "openPAT, cmd:" + enPesCATIndex;
		return mTvChannelMgr.openPAT(enPesCATIndex);
	}

	/**
	 * Takes an index, unlike closeSubtitle, and forwards it unchanged.
	 */
	public boolean openSubtitle(int index) {
		String infoString = "openSubtitle(), paras index = " + index;
		return mTvChannelMgr.openSubtitle(index);
	}

	/**
	 * Forwards the int unchanged. closeTeletext takes no index.
	 */
	public boolean openTeletext(int index) {
		String infoString = "openTeletext, mode=" + index;
		return mTvChannelMgr.openTeletext(index);
	}

	/**
	 * Pause, resume and stop for ATV auto tuning each go straight down. This class keeps no tuning
	 * state, so within it the current state is known only through getTuningStatus.
	 */
	public boolean pauseAtvAutoTuning() {
		return mTvChannelMgr.pauseAtvAutoTuning();
	}

	/**
	 * Pause, resume and stop for DTV scans are direct pass-throughs, like their ATV counterparts.
	 */
	public boolean pauseDtvScan() {
		return mTvChannelMgr.pauseDtvScan();
	}

	public boolean playDtvCurrentProgram() {
		return mTvChannelMgr.playDtvCurrentProgram();
	}

	/**
	 * Channel stepping, up or down and back to the previous program, is done by the lower manager.
	 * These methods only return its boolean.
	 */
	public boolean programDown() {
		return mTvChannelMgr.programDown();
	}

	public boolean programUp() {
		return mTvChannelMgr.programUp();
	}

	/**
	 * OnCtv4kUhdEventListener already extends the lower listener type, so it is registered
	 * directly with no adapter and no map entry. The same object must later be given to
	 * unregisterOn4kUhdEventListener.
	 */
	public boolean registerOn4kUhdEventListener(OnCtv4kUhdEventListener listener) {
        return mTvChannelMgr.registerOn4kUhdEventListener(listener);
	}

	/**
	 * The map entry is written before the lower registration runs, so it holds the new adapter
	 * even when the lower call returns false. The method's result is the lower registration's
	 * result alone.
	 */
	public boolean registerOnAtvPlayerEventListener(
			OnAtvPlayerListener listener) {
		// A new adapter is built on every call, so two registrations of one listener produce two
		// different adapter objects, and only the latest stays in the map.
		AdapterTvapiOnAtvPlayerEventListener adapterTvapiListener = new AdapterTvapiOnAtvPlayerEventListener(
				listener);
		OnAtvPlayerEventListener oldAdapter = mAtvPlayerListenerMap.put(listener, adapterTvapiListener);
		if (oldAdapter != null)
			mTvChannelMgr.unregisterOnAtvPlayerEventListener(oldAdapter);
		return mTvChannelMgr.registerOnAtvPlayerEventListener(adapterTvapiListener);
	}

	/**
	 * Takes the abstract OnCtvAtvScanEventListener, which is registered as it is. Its callback
	 * receives the raw event Object, not a CtvAtvEventScan.
	 */
	public boolean registerOnAtvScanEventListener(
			OnCtvAtvScanEventListener listener) {
		return mTvChannelMgr.registerOnAtvScanEventListener(listener);
	}

	/**
	 * Same adapter-and-map pattern as the ATV player listener, here for OnCtvAtvScanListener. The
	 * adapter converts each event to CtvAtvEventScan before the caller sees it.
	 */
	public boolean registerOnAtvScanListener(OnCtvAtvScanListener listener) {
		AdapterTvapiOnCtvAtvScanListener adapterTvapiListener = new AdapterTvapiOnCtvAtvScanListener(
				listener);
		TvChannelManager.OnAtvScanEventListener oldAdapter = mAtvScanListenerMap.put(listener, adapterTvapiListener);
		if (oldAdapter != null)
			mTvChannelMgr.unregisterOnAtvScanEventListener(oldAdapter);
		return mTvChannelMgr.registerOnAtvScanEventListener(adapterTvapiListener);
	}

	/**
	 * The abstract listener classes in this stretch already implement the lower interfaces, so
	 * each is registered directly and needs no map entry.
	 */
	public boolean registerOnAudioModeChangeEventListener(
			OnCtvAudioModeChangeEventListener listener) {
		return mTvChannelMgr.registerOnAudioModeChangeEventListener(listener);
	}

	public boolean registerOnChannelInfoEventListener(
			OnCtvChannelInfoEventListener listener) {
		return mTvChannelMgr.registerOnChannelInfoEventListener(listener);
	}

	public boolean registerOnCiEventListener(OnCtvCiEventListener listener) {
		return mTvChannelMgr.registerOnCiEventListener(listener);
	}

	/**
	 * Two routes reach the same lower screen saver registration: this one wraps an
	 * OnCtvScreenSaverListener in an adapter, while registerOnScreenSaverEventListener takes an
	 * OnCtvScreenSaverEventListener subclass directly.
	 */
	public boolean registerOnCtvScreenSaverListener(
			OnCtvScreenSaverListener listener) {
		AdapterTvapiOnCtvScreenSaverListener adapterTvapiListener = new AdapterTvapiOnCtvScreenSaverListener(
				listener);
		TvChannelManager.OnScreenSaverEventListener oldAdapter = mCtvScreenSaverListenerMap.put(listener, adapterTvapiListener);
		if (oldAdapter != null)
			mTvChannelMgr.unregisterOnScreenSaverEventListener(oldAdapter);
		return mTvChannelMgr.registerOnScreenSaverEventListener(adapterTvapiListener);
	}

	/**
	 * The signal adapter passes event objects through without conversion. The map lets
	 * unregisterOnCtvSignalListener find the adapter that was actually registered.
	 */
	public boolean registerOnCtvSignalListener(OnCtvSignalListener listener) {
		AdapterTvapiOnCtvSignalListener adapterTvapiListener = new AdapterTvapiOnCtvSignalListener(
				listener);
		TvChannelManager.OnSignalEventListener oldAdapter = mCtvSignalListenerMap.put(listener, adapterTvapiListener);
		if (oldAdapter != null)
			mTvChannelMgr.unregisterOnSignalEventListener(oldAdapter);
		return mTvChannelMgr.registerOnSignalEventListener(adapterTvapiListener);
	}

	/**
	 * Wraps an OnDtvPlayerListener. Only the latest adapter for a given listener stays in
	 * mDtvPlayerListenerMap.
	 */
	public boolean registerOnDtvPlayerEventListener(
			OnDtvPlayerListener listener) {
        AdapterTvapiOnDtvPlayerEventListener adapterTvapiListener = new AdapterTvapiOnDtvPlayerEventListener(
                listener);
        OnDtvPlayerEventListener oldAdapter = mDtvPlayerListenerMap.put(listener, adapterTvapiListener);
        if (oldAdapter != null)
            mTvChannelMgr.unregisterOnDtvPlayerEventListener(oldAdapter);
		return mTvChannelMgr.registerOnDtvPlayerEventListener(adapterTvapiListener);
	}

	/**
	 * Direct registration of an OnCtvDtvScanEventListener subclass. Its events stay raw Objects,
	 * unlike the OnCtvDtvScanListener path below.
	 */
	public boolean registerOnDtvScanEventListener(
			OnCtvDtvScanEventListener listener) {
		return mTvChannelMgr.registerOnDtvScanEventListener(listener);
	}

	/**
	 * The adapter registered here casts each event to DtvEventScan and copies it into a
	 * CtvDtvEventScan before calling the caller's listener.
	 */
	public boolean registerOnDtvScanListener(OnCtvDtvScanListener listener) {
        AdapterTvapiOnCtvDtvScanListener adapterTvapiListener = new AdapterTvapiOnCtvDtvScanListener(
                listener);
        TvChannelManager.OnDtvScanEventListener oldAdapter = mDtvScanListenerMap.put(listener, adapterTvapiListener);
        if (oldAdapter != null)
            mTvChannelMgr.unregisterOnDtvScanEventListener(oldAdapter);
        return mTvChannelMgr.registerOnDtvScanEventListener(adapterTvapiListener);
	}

	public boolean registerOnEmergencyAlertEventListener(
			OnCtvEmergencyAlertEventListener listener) {
		return mTvChannelMgr.registerOnEmergencyAlertEventListener(listener);
	}

	/**
	 * Direct EPG registration. Its counterpart, registerOnEpgListener, wraps an OnCtvEpgListener
	 * in an adapter instead.
	 */
	public boolean registerOnEpgEventListener(OnCtvEpgEventListener listener) {
		return mTvChannelMgr.registerOnEpgEventListener(listener);
	}

	/**
	 * Adapter path for EPG events: the event Object is forwarded unchanged, and the map exists
	 * only so that unregistration can find the adapter.
	 */
	public boolean registerOnEpgListener(OnCtvEpgListener listener) {
		AdapterTvapiOnCtvEpgListener adapterTvapiListener = new AdapterTvapiOnCtvEpgListener(
				listener);
		TvChannelManager.OnEpgEventListener oldAdapter = mEpgEventListenerMap.put(listener, adapterTvapiListener);
		if (oldAdapter != null)
			mTvChannelMgr.unregisterOnEpgEventListener(oldAdapter);
		return mTvChannelMgr.registerOnEpgEventListener(adapterTvapiListener);
	}

	public boolean registerOnGingaEventListener(OnCtvGingaEventListener listener) {
		return mTvChannelMgr.registerOnGingaEventListener(listener);
	}

	public boolean registerOnHbbtvEventListener(OnCtvHbbtvEventListener listener) {
		return mTvChannelMgr.registerOnHbbtvEventListener(listener);
	}

	public boolean registerOnMheg5EventListener(OnCtvMheg5EventListener listener) {
		return mTvChannelMgr.registerOnMheg5EventListener(listener);
	}

	public boolean registerOnOadEventListener(OnCtvOadEventListener listener) {
		return mTvChannelMgr.registerOnOadEventListener(listener);
	}

	public boolean registerOnProgramBlockDialogEventListener(
			OnCtvProgramBlockDialogEventListener listener) {
		return mTvChannelMgr.registerOnProgramBlockDialogEventListener(listener);
	}

	public boolean registerOnPvrEventListener(OnCtvPvrEventListener listener) {
		return mTvChannelMgr.registerOnPvrEventListener(listener);
	}

	public boolean registerOnReScanEventListener(OnCtvReScanEventListener listener) {
		return mTvChannelMgr.registerOnReScanEventListener(listener);
	}

	public boolean registerOnScreenSaverEventListener(
			OnCtvScreenSaverEventListener listener) {
		return mTvChannelMgr.registerOnScreenSaverEventListener(listener);
	}

	public boolean registerOnSignalEventListener(OnCtvSignalEventListener listener) {
		return mTvChannelMgr.registerOnSignalEventListener(listener);
	}

	public boolean registerOnTeletextEventListener(
			OnCtvTeletextEventListener listener) {
		return mTvChannelMgr.registerOnTeletextEventListener(listener);
	}
    /**
     * Overloaded with the OnTvPlayerListener version below. A bare null argument matches both
     * overloads and does not compile without a cast.
     */
    @Deprecated
	public boolean registerOnTvPlayerEventListener(
			OnCtvTvPlayerEventListener listener) {

		return mTvChannelMgr.registerOnTvPlayerEventListener(listener);
	}

	/**
	 * Wraps an OnTvPlayerListener, so an HbbTV UI event reaches the caller as a CtvHbbtvEventInfo
	 * rather than the lower type.
	 */
	public boolean registerOnTvPlayerEventListener(OnTvPlayerListener listener) {
        AdapterTvapiOnTvPlayerEventListener adapterTvapiListener = new AdapterTvapiOnTvPlayerEventListener(
                listener);
        OnTvPlayerEventListener oldAdapter = mTvPlayerListenerMap.put(listener, adapterTvapiListener);
        if (oldAdapter != null)
            mTvChannelMgr.unregisterOnTvPlayerEventListener(oldAdapter);
		return mTvChannelMgr.registerOnTvPlayerEventListener(adapterTvapiListener);
	}

	public boolean resumeAtvAutoTuning() {
		return mTvChannelMgr.resumeAtvAutoTuning();
	}

	public boolean resumeDtvScan() {
		return mTvChannelMgr.resumeDtvScan();
	}

	public boolean returnToPreviousProgram() {
		return mTvChannelMgr.returnToPreviousProgram();
	}

	/**
	 * The program number is forwarded unchanged and the lower boolean is returned.
	 */
	public boolean saveAtvProgram(int nCurrentProgNum) {
		String infoString = "saveAtvProgram, nCurrentProgNum:" + nCurrentProgNum;
		return mTvChannelMgr.saveAtvProgram(nCurrentProgNum);
	}

	/**
	 * Both ints are forwarded in the same order, number first and then type.
	 */
	public boolean selectProgram(int nServiceNum, int nServiceType) {
		String infoString = "selectProgram,  nServiceNum="+nServiceNum+",nServiceType="+nServiceType;
        return mTvChannelMgr.selectProgram(nServiceNum,nServiceType);
	}

	/**
	 * The key code is forwarded unchanged. getMheg5KeyRegisterStatus and isMheg5Running read the
	 * related state from the lower manager.
	 */
	public boolean sendMheg5Key(int u32KeyCode) {
		String infoString = "sendMheg5Key(), paras keyCode = " + u32KeyCode;
        return mTvChannelMgr.sendMheg5Key(u32KeyCode);
	}

	/**
	 * Forwards the int with no range check against the TTX_COMMAND values 0x00 to 0x25.
	 */
	public boolean sendTeletextCommand(int index) {
		String infoString = "sendTeletextCommand, cmd:" + index;
		return mTvChannelMgr.sendTeletextCommand(index);
	}

	@Deprecated
	public void setAntennaType(int type) {
		String infoString = "setAntennaType, type=" + type;
		mTvChannelMgr.setAntennaType(type);
	}

	public boolean setAtvAudioStandard(int nSoundSystem) {
		String infoString = "setAtvAudioStandard(), paras nSoundSystem = " + nSoundSystem;
        return mTvChannelMgr.setAtvAudioStandard(nSoundSystem);
	}

	/**
	 * i is set to -1 first, but the lower result replaces it before it is read, so this method
	 * returns the lower value and never its own -1.
	 */
	public int setAtvChannel(int ChannelNumber) {
		int i=-1;
		i=mTvChannelMgr.setAtvChannel(ChannelNumber);
		String infoString = "setAtvChannel, pass ChannelNumber="+ChannelNumber+",return i="+i;
        return i;
	}

	public boolean setAtvChannelSwitchMode(int eMode) {
		String infoString = "setAtvChannelSwitchMode(), paras eMode = " + eMode;
        return mTvChannelMgr.setAtvChannelSwitchMode(eMode);
	}

	/**
	 * The lower call runs first and its boolean is returned. No argument is checked or changed.
	 */
	public boolean setAtvProgramInfo(int command, int programNo, int data) {
        boolean ret = mTvChannelMgr.setAtvProgramInfo(command, programNo, data);
		String infoString = "setAtvProgramInfo(), paras command = " + command + ", programNo = " + programNo
                + ", data = " + data + ". return " + ret;
        return ret;
	}

	public boolean setAtvVideoStandard(int nVideoSystem) {
		String infoString = "setAtvVedioStandard(), paras nVideoSystem = " + nVideoSystem;
        return mTvChannelMgr.setAtvVideoStandard(nVideoSystem);
	}

	/**
	 * Returns void. getAudioLanguageDefaultValue reads the value back through the lower manager.
	 */
	public void setAudioLanguageDefaultValue(int u16defaultAudioLanguage) {
		String infoString = "setAudioLanguageDefaultValue, value=" + u16defaultAudioLanguage;
		mTvChannelMgr.setAudioLanguageDefaultValue(u16defaultAudioLanguage);
	}

	public void setAudioLanguageSecondaryValue(int u16secondaryAudioLanguage) {
		String infoString = "setAudioLanguageSecondaryValue, pass value="+u16secondaryAudioLanguage;
		mTvChannelMgr.setAudioLanguageSecondaryValue(u16secondaryAudioLanguage);
	}

	public boolean setAudioMode(int mode) {
		String infoString = "setAudioMode, mode=" + mode;
		return mTvChannelMgr.setAudioMode(mode);
	}

	/**
	 * index and action are forwarded unchanged, and the call returns void.
	 */
	public void setCableOperator(int index, boolean action) {
		mTvChannelMgr.setCableOperator(index,action);
	}

	public void setCcMode(int mode) {
		String infoString = "setCcMode, mode=" + mode;
		mTvChannelMgr.setCcMode(mode);
	}

	/**
	 * Takes a boolean, while setAtvChannelSwitchMode takes an int mode. Each is forwarded on its
	 * own, and this layer does not keep the two in step.
	 */
	public void setChannelChangeFreezeMode(boolean freezeMode) {
		String infoString = "setChannelChangeFreezeMode(), paras freezeMode = " + freezeMode;
		mTvChannelMgr.setChannelChangeFreezeMode(freezeMode);
	}

	/**
	 * Returns void, so success shows only as the absence of CtvCommonException.
	 */
	public void setDebugMode(boolean isDebugMode) throws CtvCommonException {
		try {
			mApiChannelMgr.setDebugMode(isDebugMode);
		} catch (TvCommonException e) {
			throw new CtvCommonException(
					"CtvCommonException happened in com.elsania.tv");
		}
	}

	/**
	 * The frequency is forwarded unchanged. setDtvManualScanByRF is the RF-number form of the same
	 * setting.
	 */
	public boolean setDtvManualScanByFreq(int FrequencyKHz) {
        String infoString = "setDtvManualScanByFreq(), paras FrequencyKHz = " + FrequencyKHz;
		boolean ret = mTvChannelMgr.setDtvManualScanByFreq(FrequencyKHz);
		return ret;
	}

	public boolean setDtvManualScanByRF(int nRFNum) {
		String infoString = "setDtvManualScanByRF(), paras nRFNum = " + nRFNum;
		boolean ret = mTvChannelMgr.setDtvManualScanByRF(nRFNum);
		return ret;
	}

	/**
	 * Forwards five values in order, two of them signed shorts. getdvbcScanParam copies back only
	 * u16SymbolRate, CAB_Type and u32NITFrequency.
	 */
	public boolean setDvbcScanParam(short u16SymbolRate,
			int eModType,
			int u32NITFrequency,
			int u8NITMode,
			short u16NetWorkId
            ) {
		return mTvChannelMgr.setDvbcScanParam(u16SymbolRate, eModType, u32NITFrequency, u8NITMode,u16NetWorkId);
	}

	/**
	 * The four ints and the boolean are forwarded unchanged. getProgramAttribute reads the flag
	 * back.
	 */
	public void setProgramAttribute(int enpa, int programNo,
			int programType, int programId, boolean bv) {
		String infoString = "setProgramAttribute(), paras enpa = " + enpa + ", programNo = " + programNo
         + ", programType = " + programType + ", programId = " + programId
         + ", bv = " + bv;
		mTvChannelMgr.setProgramAttribute(enpa,programNo,programType,programId,bv);

	}

	/**
	 * The three ints are forwarded unchanged, and the lower int is returned without checks.
	 */
	public int setProgramCtrl(int nCmd, int u16ProgramNum, int u16Param3) {
		String infoString = "setProgramCtrl(), paras command = " + nCmd + ", programNum = " + u16ProgramNum
         + ", u16Param3 = " + u16Param3;
		int ret = mTvChannelMgr.setProgramCtrl(nCmd,u16ProgramNum,u16Param3);
        String resultString = "setProgramCtrl(), return int " + ret;
		return ret;
	}

	/**
	 * nProgramType is a signed short here, while getProgramName takes its program type as an int.
	 */
	public void setProgramName(int nProgramNum, short nProgramType,
			String nProgramName) {
		String infoString = "setProgramName, nProgramNum:" + nProgramNum + ", nProgramType:" + nProgramType + ",ProgramName:" + nProgramName;
		mTvChannelMgr.setProgramName(nProgramNum, nProgramType, nProgramName);
	}

	public void setSystemCountryId(int nIndex) {
		String infoString = "setSystemCountry(), paras nMemberCountry = " + nIndex;
		mTvChannelMgr.setSystemCountryId(nIndex);
	}

	public boolean setTuningBandwidth(int bandwidth) {
        String infoString = "setTuningBandwidth, bandwidth:" + bandwidth;
		boolean ret = mTvChannelMgr.setTuningBandwidth(bandwidth);
		return ret;
	}

	public void setUhf7MhzEnabled(boolean bit7MhzEnabled) {
		String infoString = "setUhf7MhzEnabled, bEnable=" + bit7MhzEnabled;
		mTvChannelMgr.setUhf7MhzEnabled(bit7MhzEnabled);
	}

	public void setUserScanType(int nScanType) {
		String infoString = "setUserScanType, nScanType:" + nScanType;
		mTvChannelMgr.setUserScanType(nScanType);
	}

	/**
	 * Both channel numbers are forwarded and the call returns void.
	 */
	public void startATSCAtvManualTuning(int majorNum, int minorNum) {
		String infoString  = "startAtvManualTuning(),  major number = "+majorNum;
		mTvChannelMgr.startATSCAtvManualTuning(majorNum,minorNum);
	}

	/**
	 * The event interval and the two frequency bounds are forwarded unchanged. No ordering check
	 * between start and end is made here.
	 */
	public boolean startAtvAutoTuning(int nEventIntervalMs,
			int nFrequencyStart, int nFrequencyEnd) {
		String infoString = "startAtvAutoTuning(),  paras nEventIntervalMs = " + nEventIntervalMs
         + ", nFrequencyStart = " + nFrequencyStart
         + ", nFrequencyEnd = " + nFrequencyEnd;
		return mTvChannelMgr.startAtvAutoTuning(nEventIntervalMs,nFrequencyStart,nFrequencyEnd);
	}

	/**
	 * eMode is forwarded without checking it against the ATV_MANUAL_TUNE_MODE values 0 to 5.
	 */
	public boolean startAtvManualTuning(int nEventIntervalMs, int nFrequency,
			int eMode) {
		String infoString = "startAtvManualTuning, nEventIntervalms="
                + nEventIntervalMs
                + " nFrequency="
                + nFrequency
                + " eMode="
                + eMode;
		boolean ret = mTvChannelMgr.startAtvManualTuning(nEventIntervalMs, nFrequency, eMode);
        return ret;
	}

	/**
	 * The scan starters below only trigger the lower manager, and progress arrives through the
	 * registered scan or player listeners.
	 */
	public void startAutoUpdateScan() {
		mTvChannelMgr.startAutoUpdateScan();
	}

	public boolean startDtvAutoScan() {
		return mTvChannelMgr.startDtvAutoScan();
	}

	public boolean startDtvFullScan() {
		return mTvChannelMgr.startDtvFullScan();
	}

	public boolean startDtvManualScan() {
		return mTvChannelMgr.startDtvManualScan();
	}

	public boolean startQuickScan() {
		return mTvChannelMgr.startQuickScan();
	}

	public boolean stopAtvAutoTuning() {
		return mTvChannelMgr.stopAtvAutoTuning();
	}

	public void stopAtvManualTuning() {
		mTvChannelMgr.stopAtvManualTuning();
	}

	public boolean stopDtvScan() {
		return mTvChannelMgr.stopDtvScan();
	}

	/**
	 * The track index is forwarded unchanged, and the call returns void.
	 */
	public void switchAudioTrack(int nAudioIndex) {
		String infoString = "switchAudioTrack(), paras track = " + nAudioIndex;
		mTvChannelMgr.switchAudioTrack(nAudioIndex);
	}

	/**
	 * The route int is forwarded unchanged and the lower boolean is returned.
	 */
	public boolean switchMSrvDtvRouteCmd(int nDtvRoute) {
		String infoString = "switchMSrvDtvRouteCmd(), paras nDtvRoute = " + nDtvRoute;
		boolean ret = mTvChannelMgr.switchMSrvDtvRouteCmd(nDtvRoute);
		return ret;
	}

	/**
	 * Uses ChannelManager, so failure surfaces only as CtvCommonException with a fixed message.
	 */
	public void switchPrograms(int srcProgNo, int dstProgNo)
			throws CtvCommonException {
		try {
			mApiChannelMgr.switchPrograms(srcProgNo, dstProgNo);
		}catch (TvCommonException e) {
			throw new CtvCommonException(
					"CtvCommonException happened in com.elsania.tv");
		}
	}

	public boolean unregisterOn4kUhdEventListener(
			OnCtv4kUhdEventListener listener) {
		return mTvChannelMgr.unregisterOn4kUhdEventListener(listener);
	}

	/**
	 * The adapter is looked up before the entry is removed, because the lower layer knows only the
	 * adapter. For a listener that was never registered, get returns null and that null is passed
	 * down. The entry is removed whatever the lower call returns.
	 */
	public boolean unregisterOnAtvPlayerEventListener(
			OnAtvPlayerListener listener) {
		OnAtvPlayerEventListener adapterTvapiListener = mAtvPlayerListenerMap.get(listener);
		boolean ret = mTvChannelMgr.unregisterOnAtvPlayerEventListener(adapterTvapiListener);
		mAtvPlayerListenerMap.remove(listener);
		return ret;
	}

	public boolean unregisterOnAtvScanEventListener(
			OnCtvAtvScanEventListener listener) {
		return mTvChannelMgr.unregisterOnAtvScanEventListener(listener);
	}

	/**
	 * Same lookup, unregister and remove sequence as the ATV player listener, here against
	 * mAtvScanListenerMap.
	 */
	public boolean unregisterOnAtvScanListener(
			OnCtvAtvScanListener listener) {
		TvChannelManager.OnAtvScanEventListener adapterTvapiListener = mAtvScanListenerMap.get(listener);
		boolean ret = mTvChannelMgr.unregisterOnAtvScanEventListener(adapterTvapiListener);
		mAtvScanListenerMap.remove(listener);
		return ret;
	}
	public boolean unregisterOnAudioModeChangeEventListener(
			OnCtvAudioModeChangeEventListener listener) {
		return mTvChannelMgr.unregisterOnAudioModeChangeEventListener(listener);
	}

	public boolean unregisterOnChannelInfoEventListener(
			OnCtvChannelInfoEventListener listener) {
		return mTvChannelMgr.unregisterOnChannelInfoEventListener(listener);
	}

	public boolean unregisterOnCiEventListener(OnCtvCiEventListener listener) {
		return mTvChannelMgr.unregisterOnCiEventListener(listener);
	}

	/**
	 * Looks up the stored adapter, unregisters it, and then drops the map entry.
	 */
	public boolean unregisterOnCtvScreenSaverListener(
			OnCtvScreenSaverListener listener) {
		TvChannelManager.OnScreenSaverEventListener adapterTvapiListener = mCtvScreenSaverListenerMap.get(listener);
		boolean ret = mTvChannelMgr.unregisterOnScreenSaverEventListener(adapterTvapiListener);
		mCtvScreenSaverListenerMap.remove(listener);
		return ret;
	}
	/**
	 * Like the other adapter-based unregister methods, this one also removes the map entry once
	 * the lower call returns. A later registration of the same listener therefore starts with no
	 * stored adapter.
	 */
	public boolean unregisterOnDtvPlayerEventListener(
			OnDtvPlayerListener listener) {
		OnDtvPlayerEventListener adapterTvapiListener = mDtvPlayerListenerMap.get(listener);
		boolean ret = mTvChannelMgr.unregisterOnDtvPlayerEventListener(adapterTvapiListener);
        mDtvPlayerListenerMap.remove(listener);
        return ret;
	}

	public boolean unregisterOnDtvScanEventListener(
			OnCtvDtvScanEventListener listener) {
		return mTvChannelMgr.unregisterOnDtvScanEventListener(listener);
	}

	/**
	 * Same sequence against mDtvScanListenerMap. The adapter object, not the caller's listener, is
	 * what the lower layer unregisters.
	 */
	public boolean unregisterOnDtvScanListener(
			OnCtvDtvScanListener listener) {
		TvChannelManager.OnDtvScanEventListener adapterTvapiListener = mDtvScanListenerMap.get(listener);
		boolean ret = mTvChannelMgr.unregisterOnDtvScanEventListener(adapterTvapiListener);
		mDtvScanListenerMap.remove(listener);
		return ret;
	}

	public boolean unregisterOnEmergencyAlertEventListener(
			OnCtvEmergencyAlertEventListener listener) {
		return mTvChannelMgr.unregisterOnEmergencyAlertEventListener(listener);
	}

	public boolean unregisterOnEpgEventListener(OnCtvEpgEventListener listener) {
		return mTvChannelMgr.unregisterOnEpgEventListener(listener);
	}

	/**
	 * Uses mEpgEventListenerMap to find the adapter made by registerOnEpgListener.
	 */
	public boolean unregisterOnEpgListener(OnCtvEpgListener listener) {
        TvChannelManager.OnEpgEventListener adapterTvapiListener = mEpgEventListenerMap.get(listener);
		boolean ret = mTvChannelMgr.unregisterOnEpgEventListener(adapterTvapiListener);
		mEpgEventListenerMap.remove(listener);
		return ret;
	}

	public boolean unregisterOnGingaEventListener(OnCtvGingaEventListener listener) {
		return mTvChannelMgr.unregisterOnGingaEventListener(listener);
	}

	public boolean unregisterOnHbbtvEventListener(
			OnCtvHbbtvEventListener listener) {
		return mTvChannelMgr.unregisterOnHbbtvEventListener(listener);
	}

	public boolean unregisterOnMheg5EventListener(
			OnCtvMheg5EventListener listener) {
		return mTvChannelMgr.unregisterOnMheg5EventListener(listener);
	}

	public boolean unregisterOnOadEventListener(OnCtvOadEventListener listener) {
		return mTvChannelMgr.unregisterOnOadEventListener(listener);
	}

	public boolean unregisterOnProgramBlockDialogEventListener(
			OnCtvProgramBlockDialogEventListener listener) {
		return mTvChannelMgr.unregisterOnProgramBlockDialogEventListener(listener);
	}

	public boolean unregisterOnPvrEventListener(OnCtvPvrEventListener listener) {
		return mTvChannelMgr.unregisterOnPvrEventListener(listener);
	}

	public boolean unregisterOnReScanEventListener(
			OnCtvReScanEventListener listener) {
		return mTvChannelMgr.unregisterOnReScanEventListener(listener);
	}

	public boolean unregisterOnScreenSaverEventListener(
			OnCtvScreenSaverEventListener listener) {
		return mTvChannelMgr.unregisterOnScreenSaverEventListener(listener);
	}

	public boolean unregisterOnSignalEventListener(OnCtvEpgListener listener) {
		TvChannelManager.OnSignalEventListener adapterTvapiListener = mCtvSignalListenerMap.get(listener);
		return mTvChannelMgr.unregisterOnSignalEventListener(adapterTvapiListener);
	}

	/**
	 * Looks up the signal adapter, unregisters it, and then removes the entry from
	 * mCtvSignalListenerMap.
	 */
	public boolean unregisterOnCtvSignalListener(OnCtvSignalListener listener) {
		TvChannelManager.OnSignalEventListener adapterTvapiListener = mCtvSignalListenerMap.get(listener);
		boolean ret = mTvChannelMgr.unregisterOnSignalEventListener(adapterTvapiListener);
		mCtvSignalListenerMap.remove(listener);
		return ret;
	}

	public boolean unregisterOnSignalEventListener(
			OnCtvSignalEventListener listener) {
		return mTvChannelMgr.unregisterOnSignalEventListener(listener);
	}

	public boolean unregisterOnTeletextEventListener(
			OnCtvTeletextEventListener listener) {
		return mTvChannelMgr.unregisterOnTeletextEventListener(listener);
	}
	@Deprecated
	public boolean unregisterOnTvPlayerEventListener(
			OnCtvTvPlayerEventListener listener) {
		return mTvChannelMgr.unregisterOnTvPlayerEventListener(listener);
	}

	/**
	 * Finds the adapter created by the non-deprecated registerOnTvPlayerEventListener, unregisters
	 * it, and then drops its entry.
	 */
	public boolean unregisterOnTvPlayerEventListener(OnTvPlayerListener listener) {
        OnTvPlayerEventListener adapterTvapiListener = mTvPlayerListenerMap.get(listener);
		boolean ret = mTvChannelMgr.unregisterOnTvPlayerEventListener(adapterTvapiListener);
		mTvPlayerListenerMap.remove(listener);
		return ret;
	}

	/**
	 * Non-static inner class, so each adapter also holds a reference to the CtvChannelManager that
	 * built it. Every callback forwards its arguments and returns the caller's boolean unchanged,
	 * except onHbbtvUiEvent, which converts its event first.
	 */
	public class AdapterTvapiOnTvPlayerEventListener implements OnTvPlayerEventListener{
	    /**
	     * Set once in the constructor. A null listener is not rejected here, so the first callback
	     * would then throw NullPointerException.
	     */
	    OnTvPlayerListener ctvTvPlayerListener;
	    public AdapterTvapiOnTvPlayerEventListener(OnTvPlayerListener ctvTvPlayerListener){
	        this.ctvTvPlayerListener = ctvTvPlayerListener;
	    }
        @Override
        public boolean on4k2kHDMIDisableDualView(int msgType, int param1, int param2) {
            return ctvTvPlayerListener.on4k2kHDMIDisableDualView(msgType, param1, param2);
        }

        @Override
        public boolean on4k2kHDMIDisablePip(int msgType, int param1, int param2) {
            return ctvTvPlayerListener.on4k2kHDMIDisablePip(msgType, param1, param2);
        }

        @Override
        public boolean on4k2kHDMIDisablePop(int msgType, int param1, int param2) {
            return ctvTvPlayerListener.on4k2kHDMIDisablePop(msgType, param1, param2);
        }

        @Override
        public boolean on4k2kHDMIDisableTravelingMode(int msgType, int param1,
                int param2) {
            return ctvTvPlayerListener.on4k2kHDMIDisableTravelingMode(msgType, param1, param2);
        }

        @Override
        public boolean onDtvChannelInfoUpdate(int msgType, int param1, int param2) {
            return ctvTvPlayerListener.onDtvChannelInfoUpdate(msgType, param1, param2);
        }

        @Override
        public boolean onDtvPsipTsUpdate(int msgType, int param1, int param2) {
            return ctvTvPlayerListener.onDtvPsipTsUpdate(msgType, param1, param2);
        }

        @Override
        public boolean onEmerencyAlert(int msgType, int param1, int param2) {
            return ctvTvPlayerListener.onEmerencyAlert(msgType, param1, param2);
        }

        @Override
        public boolean onEpgUpdateList(int msgType, int param1) {
            return ctvTvPlayerListener.onEpgUpdateList(msgType, param1);
        }

        /**
         * Builds a new CtvHbbtvEventInfo from eEvent and param for each event, so the caller never
         * receives the lower HbbtvEventInfo object.
         */
        @Override
        public boolean onHbbtvUiEvent(int msgType, HbbtvEventInfo infoEvent) {
        	CtvHbbtvEventInfo ctvInfoEvent = new CtvHbbtvEventInfo(infoEvent.eEvent,infoEvent.param);
            return ctvTvPlayerListener.onHbbtvUiEvent(msgType, ctvInfoEvent);
        }

        @Override
        public boolean onPopupDialog(int msgType, int param1, int param2) {
            return ctvTvPlayerListener.onPopupDialog(msgType, param1, param2);
        }

        @Override
        public boolean onPvrNotifyAlwaysTimeShiftProgramNotReady(int msgType) {
            return ctvTvPlayerListener.onPvrNotifyAlwaysTimeShiftProgramNotReady(msgType);
        }

        @Override
        public boolean onPvrNotifyAlwaysTimeShiftProgramReady(int msgType) {
            return ctvTvPlayerListener.onPvrNotifyAlwaysTimeShiftProgramReady(msgType);
        }

        @Override
        public boolean onPvrNotifyCiPlusProtection(int msgType) {
            return ctvTvPlayerListener.onPvrNotifyCiPlusProtection(msgType);
        }

        @Override
        public boolean onPvrNotifyCiPlusRetentionLimitUpdate(int msgType,
                int param1) {
            return ctvTvPlayerListener.onPvrNotifyCiPlusRetentionLimitUpdate(msgType, param1);
        }

        @Override
        public boolean onPvrNotifyOverRun(int msgType) {
            return ctvTvPlayerListener.onPvrNotifyOverRun(msgType);
        }

        @Override
        public boolean onPvrNotifyParentalControl(int msgType, int param) {
            return ctvTvPlayerListener.onPvrNotifyParentalControl(msgType, param);
        }

        @Override
        public boolean onPvrNotifyPlaybackBegin(int msgType) {
            return ctvTvPlayerListener.onPvrNotifyPlaybackBegin(msgType);
        }

        @Override
        public boolean onPvrNotifyPlaybackSpeedChange(int msgType) {
            return ctvTvPlayerListener.onPvrNotifyPlaybackSpeedChange(msgType);
        }

        @Override
        public boolean onPvrNotifyPlaybackStop(int msgType) {
            return ctvTvPlayerListener.onPvrNotifyPlaybackStop(msgType);
        }

        @Override
        public boolean onPvrNotifyPlaybackTime(int msgType, int time) {
            return ctvTvPlayerListener.onPvrNotifyPlaybackTime(msgType, time);
        }

        @Override
        public boolean onPvrNotifyRecordSize(int msgType, int size) {
            return ctvTvPlayerListener.onPvrNotifyRecordSize(msgType, size);
        }

        @Override
        public boolean onPvrNotifyRecordStop(int msgType) {
            return ctvTvPlayerListener.onPvrNotifyRecordStop(msgType);
        }

        @Override
        public boolean onPvrNotifyRecordTime(int msgType, int time) {
            return ctvTvPlayerListener.onPvrNotifyRecordTime(msgType, time);
        }

        @Override
        public boolean onPvrNotifyTimeShiftOverwritesAfter(int msgType, int count) {
            return ctvTvPlayerListener.onPvrNotifyTimeShiftOverwritesAfter(msgType, count);
        }

        @Override
        public boolean onPvrNotifyTimeShiftOverwritesBefore(int msgType, int count) {
            return ctvTvPlayerListener.onPvrNotifyTimeShiftOverwritesBefore(msgType, count);
        }

        @Override
        public boolean onPvrNotifyUsbRemoved(int msgType, int size) {
            return ctvTvPlayerListener.onPvrNotifyUsbRemoved(msgType, size);
        }

        @Override
        public boolean onScreenSaverMode(int msgType, int nSaverMode) {
            return ctvTvPlayerListener.onScreenSaverMode(msgType,nSaverMode);
        }

        /**
         * Lock and unlock callbacks pass the command int through unchanged.
         */
        @Override
        public boolean onSignalLock(int command) {
            return ctvTvPlayerListener.onSignalLock(command);
        }

        @Override
        public boolean onSignalUnLock(int command) {
            return ctvTvPlayerListener.onSignalUnLock(command);
        }

        @Override
        public boolean onTvProgramInfoReady(int random) {
            return ctvTvPlayerListener.onTvProgramInfoReady(random);
        }

    }
	/**
	 * Forwards ATV player callbacks, converting the scan info objects into CtvAtvEventScan and
	 * passing the others through as they are.
	 */
	public class AdapterTvapiOnAtvPlayerEventListener implements OnAtvPlayerEventListener{
        OnAtvPlayerListener ctvAtvPlayerListener;
        public AdapterTvapiOnAtvPlayerEventListener(OnAtvPlayerListener ctvAtvPlayerListener){
            this.ctvAtvPlayerListener = ctvAtvPlayerListener;
        }
        /**
         * Both scan callbacks build a fresh CtvAtvEventScan from five fields in constructor order:
         * percent, frequencyKHz, scannedChannelNum, curScannedChannel and bIsScaningEnable.
         */
        @Override
        public boolean onAtvAutoTuningScanInfo(
                int cmdType, AtvEventScan scanInfo) {
            CtvAtvEventScan ctvAtvEventScan = new CtvAtvEventScan(scanInfo.percent,
                    scanInfo.frequencyKHz, scanInfo.scannedChannelNum, scanInfo.curScannedChannel,
                    scanInfo.bIsScaningEnable);
            return ctvAtvPlayerListener.onAtvAutoTuningScanInfo(cmdType, ctvAtvEventScan);
        }

        @Override
        public boolean onAtvManualTuningScanInfo(int cmdType,
                AtvEventScan scanInfo) {
            CtvAtvEventScan ctvAtvEventScan = new CtvAtvEventScan(scanInfo.percent,
                    scanInfo.frequencyKHz, scanInfo.scannedChannelNum, scanInfo.curScannedChannel,
                    scanInfo.bIsScaningEnable);
            return ctvAtvPlayerListener.onAtvManualTuningScanInfo(cmdType, ctvAtvEventScan);
        }

        @Override
        public boolean onAtvProgramInfoReady(int command) {
            return ctvAtvPlayerListener.onAtvProgramInfoReady(command);
        }

        @Override
        public boolean onSignalLock(int command) {
            return ctvAtvPlayerListener.onSignalLock(command);
        }

        @Override
        public boolean onSignalUnLock(int command) {
            return ctvAtvPlayerListener.onSignalUnLock(command);
        }
	}
	/**
	 * Forwards DTV player callbacks. Only onDtvAutoTuningScanInfo converts its data, and every
	 * other callback passes its ints or booleans straight through.
	 */
	public class AdapterTvapiOnDtvPlayerEventListener implements OnDtvPlayerEventListener{
        OnDtvPlayerListener ctvDtvPlayerListener;
        public AdapterTvapiOnDtvPlayerEventListener(OnDtvPlayerListener ctvDtvPlayerListener){
            this.ctvDtvPlayerListener = ctvDtvPlayerListener;
        }

        @Override
        public boolean onAudioModeChange(int cmdType, boolean bck) {
            return ctvDtvPlayerListener.onAudioModeChange(cmdType, bck);
        }

        @Override
        public boolean onChangeTtxStatus(int cmdType, boolean bEnable) {
            return ctvDtvPlayerListener.onChangeTtxStatus(cmdType, bEnable);
        }

        @Override
        public boolean onCiLoadCredentialFail(int cmdType) {
            return ctvDtvPlayerListener.onCiLoadCredentialFail(cmdType);
        }

        /**
         * Uses the twelve-argument CtvDtvEventScan constructor. AdapterTvapiOnCtvDtvScanListener
         * fills the same twelve fields one by one through the no-argument constructor, so both
         * places must change together if the type gains a field.
         */
        @Override
        public boolean onDtvAutoTuningScanInfo(int cmdType,
                DtvEventScan dtvEventScan) {
            CtvDtvEventScan ctvDtvEventScan = new CtvDtvEventScan(dtvEventScan.scanStatus,
                    dtvEventScan.currRFCh, dtvEventScan.scanPercentageNum, dtvEventScan.dtvSrvCount,
                    dtvEventScan.radioSrvCount, dtvEventScan.dataSrvCount, dtvEventScan.signalQuality,
                    dtvEventScan.signalStrength, dtvEventScan.currFrequency, dtvEventScan.userData,
                    dtvEventScan.isVHF, dtvEventScan.rfSignalName);
            return ctvDtvPlayerListener.onDtvAutoTuningScanInfo(cmdType,ctvDtvEventScan);
        }

        @Override
        public boolean onDtvAutoUpdateScan(int cmdType) {
            return ctvDtvPlayerListener.onDtvAutoUpdateScan(cmdType);
        }

        @Override
        public boolean onDtvChannelNameReady(int nMode) {
            return ctvDtvPlayerListener.onDtvChannelNameReady(nMode);
        }

        @Override
        public boolean onDtvPriComponentMissing(int cmdType) {
            return ctvDtvPlayerListener.onDtvPriComponentMissing(cmdType);
        }

        @Override
        public boolean onDtvProgramInfoReady(int nMode) {
            return ctvDtvPlayerListener.onDtvProgramInfoReady(nMode);
        }

        @Override
        public boolean onEpgTimerSimulcast(int timerStatus, int channelIndex) {
            return ctvDtvPlayerListener.onEpgTimerSimulcast(timerStatus, channelIndex);
        }

        @Override
        public boolean onGingaStatusMode(int command, boolean isRunning) {
            return ctvDtvPlayerListener.onGingaStatusMode(command, isRunning);
        }

        @Override
        public boolean onHbbtvStatusMode(int command, boolean isRunning) {
            return ctvDtvPlayerListener.onHbbtvStatusMode(command, isRunning);
        }

        @Override
        public boolean onMheg5EventHandler(int command, int isWithOsd) {
            return ctvDtvPlayerListener.onMheg5EventHandler(command, isWithOsd);
        }

        @Override
        public boolean onMheg5ReturnKey(int command, int nKeyCode) {
            return ctvDtvPlayerListener.onMheg5ReturnKey(command, nKeyCode);
        }

        @Override
        public boolean onMheg5StatusMode(int command, int nStatus) {
            return ctvDtvPlayerListener.onMheg5StatusMode(command, nStatus);
        }

        @Override
        public boolean onOadDownload(int command, int event) {
            return ctvDtvPlayerListener.onOadDownload(command, event);
        }

        @Override
        public boolean onOadHandler(int command, int nTableID, int nSectionNum) {
            return ctvDtvPlayerListener.onOadHandler(command, nTableID, nSectionNum);
        }

        @Override
        public boolean onOadTimeout(int command, int event) {
            return ctvDtvPlayerListener.onOadTimeout(command, event);
        }

        @Override
        public boolean onPopupScanDialogFrequencyChange(int command) {
            return ctvDtvPlayerListener.onPopupScanDialogFrequencyChange(command);
        }

        @Override
        public boolean onPopupScanDialogLossSignal(int command) {
            return ctvDtvPlayerListener.onPopupScanDialogLossSignal(command);
        }

        @Override
        public boolean onPopupScanDialogNewMultiplex(int command) {
            return ctvDtvPlayerListener.onPopupScanDialogNewMultiplex(command);
        }

        @Override
        public boolean onRctPresence(int command) {
            return ctvDtvPlayerListener.onRctPresence(command);
        }

        @Override
        public boolean onSignalLock(int command) {
            return ctvDtvPlayerListener.onSignalLock(command);
        }

        @Override
        public boolean onSignalUnLock(int command) {
            return ctvDtvPlayerListener.onSignalUnLock(command);
        }

        @Override
        public boolean onTsChange(int command) {
            return ctvDtvPlayerListener.onTsChange(command);
        }

        @Override
        public boolean onUiOPExitServiceList(int command) {
            return ctvDtvPlayerListener.onUiOPExitServiceList(command);
        }

        @Override
        public boolean onUiOPRefreshQuery(int command) {
            return ctvDtvPlayerListener.onUiOPRefreshQuery(command);
        }

        @Override
        public boolean onUiOPServiceList(int command) {
            return ctvDtvPlayerListener.onUiOPServiceList(command);
        }
	}
    /**
     * Passes the untyped event Object through as received, with no conversion, unlike the two scan
     * adapters.
     */
    public class AdapterTvapiOnCtvSignalListener implements TvChannelManager.OnSignalEventListener{
        OnCtvSignalListener ctvSignalListener;
        public AdapterTvapiOnCtvSignalListener(OnCtvSignalListener ctvSignalListener){
            this.ctvSignalListener = ctvSignalListener;
        }

        @Override
        public boolean onAtvSignalEvent(int msgType, int param1, int param2, Object event) {
            return ctvSignalListener.onAtvSignalEvent(msgType, param1, param2, event);
        }

        @Override
        public boolean onDtvSignalEvent(int msgType, int param1, int param2, Object event) {
            return ctvSignalListener.onDtvSignalEvent(msgType, param1, param2, event);
        }

        @Override
        public boolean onTvSignalEvent(int msgType, int param1, int param2, Object event) {
            return ctvSignalListener.onTvSignalEvent(msgType, param1, param2, event);
        }
    }

    /**
     * Single-method adapter: the EPG event and its ints are forwarded unchanged.
     */
    public class AdapterTvapiOnCtvEpgListener implements TvChannelManager.OnEpgEventListener{
        OnCtvEpgListener ctvEpgListener;
        public AdapterTvapiOnCtvEpgListener(OnCtvEpgListener ctvEpgListener){
            this.ctvEpgListener = ctvEpgListener;
        }

        @Override
        public boolean onEpgEvent(int msgType, int param1, int param2, Object event) {
            return ctvEpgListener.onEpgEvent(msgType, param1, param2, event);
        }
    }
    /**
     * Adapter for OnCtvAtvScanListener that turns the raw event into a CtvAtvEventScan.
     */
    public class AdapterTvapiOnCtvAtvScanListener implements TvChannelManager.OnAtvScanEventListener{
        OnCtvAtvScanListener ctvAtvScanListener;
        public AdapterTvapiOnCtvAtvScanListener(OnCtvAtvScanListener ctvAtvScanListener){
            this.ctvAtvScanListener = ctvAtvScanListener;
        }

        @Override
        public boolean onAtvScanEvent(int msgType, int param1, int param2, Object event) {
            // Expects the event to be an AtvEventScan. Any other type makes the cast throw
            // ClassCastException, and a null event fails at the first field read.
            AtvEventScan atvEventScan=(AtvEventScan)event;
            CtvAtvEventScan ctvAtvEventScan = new CtvAtvEventScan(atvEventScan.percent,
                    atvEventScan.frequencyKHz, atvEventScan.scannedChannelNum, atvEventScan.curScannedChannel,
                    atvEventScan.bIsScaningEnable);
            return ctvAtvScanListener.onAtvScanEvent(msgType, param1, param2, ctvAtvEventScan);
        }
    }
    /**
     * Adapter for OnCtvDtvScanListener that turns the raw event into a CtvDtvEventScan.
     */
    public class AdapterTvapiOnCtvDtvScanListener implements TvChannelManager.OnDtvScanEventListener{
        OnCtvDtvScanListener ctvDtvScanListener;
        public AdapterTvapiOnCtvDtvScanListener(OnCtvDtvScanListener ctvDtvScanListener){
            this.ctvDtvScanListener = ctvDtvScanListener;
        }

        @Override
        public boolean onDtvScanEvent(int msgType, int param1, int param2, Object event) {
            // Expects the event to be a DtvEventScan. Any other type makes the cast throw
            // ClassCastException.
            DtvEventScan dtvEventScan=(DtvEventScan)event;
            CtvDtvEventScan ctvDtvEventScan = new CtvDtvEventScan();
            ctvDtvEventScan.scanStatus = dtvEventScan.scanStatus;
            ctvDtvEventScan.currRFCh = dtvEventScan.currRFCh;
            ctvDtvEventScan.scanPercentageNum = dtvEventScan.scanPercentageNum;
            ctvDtvEventScan.dtvSrvCount = dtvEventScan.dtvSrvCount;
            ctvDtvEventScan.radioSrvCount = dtvEventScan.radioSrvCount;
            ctvDtvEventScan.dataSrvCount = dtvEventScan.dataSrvCount;
            ctvDtvEventScan.signalQuality = dtvEventScan.signalQuality;
            ctvDtvEventScan.signalStrength = dtvEventScan.signalStrength;
            ctvDtvEventScan.currFrequency = dtvEventScan.currFrequency;
            ctvDtvEventScan.userData = dtvEventScan.userData;
            ctvDtvEventScan.isVHF = dtvEventScan.isVHF;
            ctvDtvEventScan.rfSignalName = dtvEventScan.rfSignalName;
            return ctvDtvScanListener.onDtvScanEvent(msgType, param1, param2, ctvDtvEventScan);
        }
    }
    /**
     * Forwards screen saver events unchanged. It exists so that the map can link an
     * OnCtvScreenSaverListener to the object the lower layer holds.
     */
    public class AdapterTvapiOnCtvScreenSaverListener implements TvChannelManager.OnScreenSaverEventListener{
        OnCtvScreenSaverListener ctvScreenSaverListener;
        public AdapterTvapiOnCtvScreenSaverListener(OnCtvScreenSaverListener ctvScreenSaverListener){
            this.ctvScreenSaverListener = ctvScreenSaverListener;
        }

        @Override
        public boolean onScreenSaverEvent(int msgType, int param1, int param2, Object event) {
            return ctvScreenSaverListener.onScreenSaverEvent(msgType, param1, param2, event);
        }
    }
	/**
	 * Member interfaces are implicitly static, so callers can implement these without a
	 * CtvChannelManager instance. Each is wrapped in an adapter when registered.
	 */
	public interface OnCtvScreenSaverListener {
		public boolean onScreenSaverEvent(int msgType, int param1, int param2, Object event);
	}
	public interface OnCtvSignalListener {
		public boolean onAtvSignalEvent(int msgType, int param1, int param2, Object event);
		public boolean onDtvSignalEvent(int msgType, int param1, int param2, Object event);
		public boolean onTvSignalEvent(int msgType, int param1, int param2, Object event);
	}
	public interface OnCtvEpgListener {
		public boolean onEpgEvent(int msgType, int param1, int param2, Object event);
	}
	public interface OnCtvAtvScanListener {
		public boolean onAtvScanEvent(int msgType, int param1, int param2, Object event);
	}
	public interface OnCtvDtvScanListener {
		public boolean onDtvScanEvent(int msgType, int param1, int param2, Object event);
	}
	/**
	 * Non-static inner abstract class, so a subclass written outside this class needs an enclosing
	 * instance, for example CtvChannelManager.getInstance().new OnCtv4kUhdEventListener() { ... }.
	 * The lower callback forwards to the abstract onCtv method unchanged.
	 */
	public abstract class OnCtv4kUhdEventListener implements TvChannelManager.On4kUhdEventListener {
        @Override
        public boolean on4kUhdEvent(int msgType, int param1, int param2, Object event) {
            return onCtv4kUhdEvent(msgType, param1, param2, event);
        }
        public abstract boolean onCtv4kUhdEvent(int msgType, int param1, int param2, Object event);
	}

	/**
	 * Registered directly. Its event stays the raw Object, while OnCtvAtvScanListener receives a
	 * typed CtvAtvEventScan through its adapter.
	 */
	public abstract class OnCtvAtvScanEventListener implements TvChannelManager.OnAtvScanEventListener {
        @Override
        public boolean onAtvScanEvent(int msgType, int param1, int param2, Object event) {
            return onCtvAtvScanEvent(msgType, param1, param2, event);
        }
        public abstract boolean onCtvAtvScanEvent(int msgType, int param1, int param2, Object event);
	}

	/**
	 * Forwards the lower audio mode callback unchanged to the abstract method.
	 */
	public abstract class OnCtvAudioModeChangeEventListener implements TvChannelManager.OnAudioModeChangeEventListener {
        @Override
        public boolean onAudioModeChangeEvent(int msgType, int param1, int param2, Object event) {
            return onCtvAudioModeChangeEvent(msgType, param1, param2, event);
        }
        public abstract boolean onCtvAudioModeChangeEvent(int msgType, int param1, int param2, Object event);
	}

	/**
	 * Four lower callbacks, each forwarded to its own abstract method with the same arguments. A
	 * subclass must implement all four.
	 */
	public abstract class OnCtvChannelInfoEventListener implements TvChannelManager.OnChannelInfoEventListener {
        @Override
        public boolean onAtvProgramInfoReady(int msgType, int param1, int param2, Object event) {
            return onCtvAtvProgramInfoReady(msgType, param1, param2, event);
        }
        @Override
        public boolean onChannelInfoEvent(int msgType, int param1, int param2, Object event) {
            return onCtvChannelInfoEvent(msgType, param1, param2, event);
        }
        @Override
        public boolean onDtvProgramInfoReady(int msgType, int param1, int param2, Object event) {
            return onCtvDtvProgramInfoReady(msgType, param1, param2, event);
        }
        @Override
        public boolean onTvProgramInfoReady(int msgType, int param1, int param2, Object event) {
            return onCtvTvProgramInfoReady(msgType, param1, param2, event);
        }
        public abstract boolean onCtvAtvProgramInfoReady(int msgType, int param1, int param2, Object event);
        public abstract boolean onCtvChannelInfoEvent(int msgType, int param1, int param2, Object event);
        public abstract boolean onCtvDtvProgramInfoReady(int msgType, int param1, int param2, Object event);
        public abstract boolean onCtvTvProgramInfoReady(int msgType, int param1, int param2, Object event);
	}

	/**
	 * The direct EPG path: the subclass itself is the registered object, so no map entry is made
	 * for it.
	 */
	public abstract class OnCtvEpgEventListener implements TvChannelManager.OnEpgEventListener {
        @Override
        public boolean onEpgEvent(int msgType, int param1, int param2, Object event) {
            return onCtvEpgEvent(msgType, param1, param2, event);
        }
        public abstract boolean onCtvEpgEvent(int msgType, int param1, int param2, Object event);
	}

	/**
	 * HbbTV events arrive here as a raw Object. The player adapters convert HbbtvEventInfo, but
	 * this class does not.
	 */
	public abstract class OnCtvHbbtvEventListener implements TvChannelManager.OnHbbtvEventListener {
        @Override
        public boolean onHbbtvEvent(int msgType, int param1, int param2, Object event) {
            return onCtvHbbtvEvent(msgType, param1, param2, event);
        }
        public abstract boolean onCtvHbbtvEvent(int msgType, int param1, int param2, Object event);
	}

	/**
	 * Forwards MHEG5 events unchanged to onCtvMheg5Event.
	 */
	public abstract class OnCtvMheg5EventListener implements TvChannelManager.OnMheg5EventListener {
        @Override
        public boolean onMheg5Event(int msgType, int param1, int param2, Object event) {
            return onCtvMheg5Event(msgType, param1, param2, event);
        }
        public abstract boolean onCtvMheg5Event(int msgType, int param1, int param2, Object event);
	}

	/**
	 * Forwards rescan events unchanged to onCtvReScanEvent.
	 */
	public abstract class OnCtvReScanEventListener implements TvChannelManager.OnReScanEventListener {
        @Override
        public boolean onReScanEvent(int msgType, int param1, int param2, Object event) {
            return onCtvReScanEvent(msgType, param1, param2, event);
        }
        public abstract boolean onCtvReScanEvent(int msgType, int param1, int param2, Object event);
	}

	/**
	 * Forwards teletext events unchanged to onCtvTeletextEvent.
	 */
	public abstract class OnCtvTeletextEventListener implements TvChannelManager.OnTeletextEventListener {
        @Override
        public boolean onTeletextEvent(int msgType, int param1, int param2, Object event) {
            return onCtvTeletextEvent(msgType, param1, param2, event);
        }
        public abstract boolean onCtvTeletextEvent(int msgType, int param1, int param2, Object event);
	}
	/**
	 * Same three callbacks as OnCtvSignalListener, but registered directly rather than through an
	 * adapter and map.
	 */
	public abstract class OnCtvSignalEventListener implements TvChannelManager.OnSignalEventListener {
        @Override
        public boolean onAtvSignalEvent(int msgType, int param1, int param2, Object event) {
            return onCtvAtvSignalEvent(msgType, param1, param2, event);
        }
        @Override
        public boolean onDtvSignalEvent(int msgType, int param1, int param2, Object event) {
            return onCtvDtvSignalEvent(msgType, param1, param2, event);
        }
        @Override
        public boolean onTvSignalEvent(int msgType, int param1, int param2, Object event) {
            return onCtvTvSignalEvent(msgType, param1, param2, event);
        }
        public abstract boolean onCtvAtvSignalEvent(int msgType, int param1, int param2, Object event);
        public abstract boolean onCtvDtvSignalEvent(int msgType, int param1, int param2, Object event);
        public abstract boolean onCtvTvSignalEvent(int msgType, int param1, int param2, Object event);
	}

	/**
	 * Forwards Ginga events unchanged to onCtvGingaEvent.
	 */
	public abstract class OnCtvGingaEventListener implements TvChannelManager.OnGingaEventListener {
        @Override
        public boolean onGingaEvent(int msgType, int param1, int param2, Object event) {
            return onCtvGingaEvent(msgType, param1, param2, event);
        }
        public abstract boolean onCtvGingaEvent(int msgType, int param1, int param2, Object event);
	}

	/**
	 * Forwards OAD events unchanged to onCtvOadEvent.
	 */
	public abstract class OnCtvOadEventListener implements TvChannelManager.OnOadEventListener {
        @Override
        public boolean onOadEvent(int msgType, int param1, int param2, Object event) {
            return onCtvOadEvent(msgType, param1, param2, event);
        }
        public abstract boolean onCtvOadEvent(int msgType, int param1, int param2, Object event);
	}
	/**
	 * Forwards CI events unchanged to onCtvCiEvent.
	 */
	public abstract class OnCtvCiEventListener implements TvChannelManager.OnCiEventListener {
        @Override
        public boolean onCiEvent(int msgType, int param1, int param2, Object event) {
            return onCtvCiEvent(msgType, param1, param2, event);
        }
        public abstract boolean onCtvCiEvent(int msgType, int param1, int param2, Object event);
	}
	/**
	 * Registered directly by registerOnScreenSaverEventListener, unlike the adapter path for
	 * OnCtvScreenSaverListener.
	 */
	public abstract class OnCtvScreenSaverEventListener implements TvChannelManager.OnScreenSaverEventListener {
        @Override
        public boolean onScreenSaverEvent(int msgType, int param1, int param2, Object event) {
            return onCtvScreenSaverEvent(msgType, param1, param2, event);
        }
        public abstract boolean onCtvScreenSaverEvent(int msgType, int param1, int param2, Object event);
	}
	/**
	 * Forwards program block dialog events unchanged to the abstract method.
	 */
	public abstract class OnCtvProgramBlockDialogEventListener implements TvChannelManager.OnProgramBlockDialogEventListener {
        @Override
        public boolean onProgramBlockDialogEvent(int msgType, int param1, int param2, Object event) {
            return onCtvProgramBlockDialogEvent(msgType, param1, param2, event);
        }
        public abstract boolean onCtvProgramBlockDialogEvent(int msgType, int param1, int param2, Object event);
	}


	/**
	 * Forwards PVR events unchanged to onCtvPvrEvent.
	 */
	public abstract class OnCtvPvrEventListener implements TvChannelManager.OnPvrEventListener {
        @Override
        public boolean onPvrEvent(int msgType, int param1, int param2, Object event) {
            return onCtvPvrEvent(msgType, param1, param2, event);
        }
        public abstract boolean onCtvPvrEvent(int msgType, int param1, int param2, Object event);
	}

	/**
	 * Forwards emergency alert events unchanged to the abstract method.
	 */
	public abstract class OnCtvEmergencyAlertEventListener implements TvChannelManager.OnEmergencyAlertEventListener {
        @Override
        public boolean onEmergencyAlertEvent(int msgType, int param1, int param2, Object event) {
            return onCtvEmergencyAlertEvent(msgType, param1, param2, event);
        }
        public abstract boolean onCtvEmergencyAlertEvent(int msgType, int param1, int param2, Object event);
	}

	/**
	 * Used by the deprecated registerOnTvPlayerEventListener overload. It repeats the forwarding
	 * in AdapterTvapiOnTvPlayerEventListener, including the HbbtvEventInfo conversion, but routes
	 * each callback to its own abstract method instead of a held listener.
	 */
	public abstract class OnCtvTvPlayerEventListener implements OnTvPlayerEventListener {
        @Override
        public boolean on4k2kHDMIDisableDualView(int msgType, int param1, int param2) {
            return onCtv4k2kHDMIDisableDualView(msgType, param1, param2);
        }
        @Override
        public boolean on4k2kHDMIDisablePip(int msgType, int param1, int param2) {
            return onCtv4k2kHDMIDisablePip(msgType, param1, param2);
        }
        @Override
        public boolean on4k2kHDMIDisablePop(int msgType, int param1, int param2) {
            return onCtv4k2kHDMIDisablePop(msgType, param1, param2);
        }
        @Override
        public boolean on4k2kHDMIDisableTravelingMode(int msgType, int param1, int param2) {
            return onCtv4k2kHDMIDisableTravelingMode(msgType, param1, param2);
        }
        @Override
        public boolean onDtvChannelInfoUpdate(int msgType, int param1, int param2) {
            return onCtvDtvChannelInfoUpdate(msgType, param1, param2);
        }
        @Override
        public boolean onDtvPsipTsUpdate(int msgType, int param1, int param2) {
            return onCtvDtvPsipTsUpdate(msgType, param1, param2);
        }
        @Override
        public boolean onEmerencyAlert(int msgType, int param1, int param2) {
            return onCtvEmerencyAlert(msgType, param1, param2);
        }
        @Override
        public boolean onEpgUpdateList(int msgType, int param1) {
            return onCtvEpgUpdateList(msgType, param1);
        }
        @Override
        public boolean onHbbtvUiEvent(int msgType, HbbtvEventInfo infoEvent) {
            // Builds a new CtvHbbtvEventInfo from eEvent and param before handing it to the
            // subclass.
            return onCtvHbbtvUiEvent(msgType, new CtvHbbtvEventInfo(infoEvent.eEvent, infoEvent.param));
        }
        @Override
        public boolean onPopupDialog(int msgType, int param1, int param2) {
            return onCtvPopupDialog(msgType, param1, param2);
        }
        @Override
        public boolean onPvrNotifyAlwaysTimeShiftProgramNotReady(int msgType) {
            return onCtvPvrNotifyAlwaysTimeShiftProgramNotReady(msgType);
        }
        @Override
        public boolean onPvrNotifyAlwaysTimeShiftProgramReady(int msgType) {
            return onCtvPvrNotifyAlwaysTimeShiftProgramReady(msgType);
        }
        @Override
        public boolean onPvrNotifyCiPlusProtection(int msgType) {
            return onCtvPvrNotifyCiPlusProtection(msgType);
        }
        @Override
        public boolean onPvrNotifyCiPlusRetentionLimitUpdate(int msgType, int param1) {
            return onCtvPvrNotifyCiPlusRetentionLimitUpdate(msgType,param1);
        }
        @Override
        public boolean onPvrNotifyOverRun(int msgType) {
            return onCtvPvrNotifyOverRun(msgType);
        }
        @Override
        public boolean onPvrNotifyParentalControl(int msgType, int param) {
            return onCtvPvrNotifyParentalControl(msgType, param);
        }
        @Override
        public boolean onPvrNotifyPlaybackBegin(int msgType) {
            return onCtvPvrNotifyPlaybackBegin(msgType);
        }
        @Override
        public boolean onPvrNotifyPlaybackSpeedChange(int msgType) {
            return onCtvPvrNotifyPlaybackSpeedChange(msgType);
        }
        @Override
        public boolean onPvrNotifyPlaybackStop(int msgType) {
            return onCtvPvrNotifyPlaybackStop(msgType);
        }
        @Override
        public boolean onPvrNotifyPlaybackTime(int msgType, int time) {
            return onCtvPvrNotifyPlaybackTime(msgType, time);
        }
        @Override
        public boolean onPvrNotifyRecordSize(int msgType, int size) {
            return onCtvPvrNotifyRecordSize(msgType, size);
        }
        @Override
        public boolean onPvrNotifyRecordStop(int msgType) {
            return onCtvPvrNotifyRecordStop(msgType);
        }
        @Override
        public boolean onPvrNotifyRecordTime(int msgType, int time) {
            return onCtvPvrNotifyRecordTime(msgType, time);
        }
        @Override
        public boolean onPvrNotifyTimeShiftOverwritesAfter(int msgType, int count) {
            return onCtvPvrNotifyTimeShiftOverwritesAfter(msgType, count);
        }
        @Override
        public boolean onPvrNotifyTimeShiftOverwritesBefore(int msgType, int count) {
            return onCtvPvrNotifyTimeShiftOverwritesBefore(msgType, count);
        }
        @Override
        public boolean onPvrNotifyUsbRemoved(int msgType, int size) {
            return onCtvPvrNotifyUsbRemoved(msgType, size);
        }
        @Override
        public boolean onScreenSaverMode(int msgType, int nSaverMode) {
            return onCtvScreenSaverMode(msgType, nSaverMode);
        }
        @Override
        public boolean onSignalLock(int msgType) {
            return onCtvSignalLock(msgType);
        }
        @Override
        public boolean onSignalUnLock(int msgType) {
            return onCtvSignalUnLock(msgType);
        }
        @Override
        public boolean onTvProgramInfoReady(int msgType) {
            return onCtvTvProgramInfoReady(msgType);
        }

        /**
         * Subclasses must implement all thirty abstract methods, one per lower callback, even if
         * they care about only a few.
         */
        public abstract boolean onCtv4k2kHDMIDisableDualView(int msgType, int param1, int param2);
        public abstract boolean onCtv4k2kHDMIDisablePip(int msgType, int param1, int param2);
        public abstract boolean onCtv4k2kHDMIDisablePop(int msgType, int param1, int param2);
        public abstract boolean onCtv4k2kHDMIDisableTravelingMode(int msgType, int param1, int param2);
        public abstract boolean onCtvDtvChannelInfoUpdate(int msgType, int param1, int param2);
        public abstract boolean onCtvDtvPsipTsUpdate(int msgType, int param1, int param2);
        public abstract boolean onCtvEmerencyAlert(int msgType, int param1, int param2);
        public abstract boolean onCtvEpgUpdateList(int msgType, int param1);
        public abstract boolean onCtvHbbtvUiEvent(int msgType, CtvHbbtvEventInfo infoEvent);
        public abstract boolean onCtvPopupDialog(int msgType, int param1, int param2);
        public abstract boolean onCtvPvrNotifyAlwaysTimeShiftProgramNotReady(int msgType);
        public abstract boolean onCtvPvrNotifyAlwaysTimeShiftProgramReady(int msgType);
        public abstract boolean onCtvPvrNotifyCiPlusProtection(int msgType);
        public abstract boolean onCtvPvrNotifyCiPlusRetentionLimitUpdate(int msgType, int param1);
        public abstract boolean onCtvPvrNotifyOverRun(int msgType);
        public abstract boolean onCtvPvrNotifyParentalControl(int msgType, int param);
        public abstract boolean onCtvPvrNotifyPlaybackBegin(int msgType);
        public abstract boolean onCtvPvrNotifyPlaybackSpeedChange(int msgType);
        public abstract boolean onCtvPvrNotifyPlaybackStop(int msgType);
        public abstract boolean onCtvPvrNotifyPlaybackTime(int msgType, int time);
        public abstract boolean onCtvPvrNotifyRecordSize(int msgType, int size);
        public abstract boolean onCtvPvrNotifyRecordStop(int msgType);
        public abstract boolean onCtvPvrNotifyRecordTime(int msgType, int time);
        public abstract boolean onCtvPvrNotifyTimeShiftOverwritesAfter(int msgType, int count);
        public abstract boolean onCtvPvrNotifyTimeShiftOverwritesBefore(int msgType, int count);
        public abstract boolean onCtvPvrNotifyUsbRemoved(int msgType, int size);
        public abstract boolean onCtvScreenSaverMode(int msgType, int nSaverMode);
        public abstract boolean onCtvSignalLock(int msgType);
        public abstract boolean onCtvSignalUnLock(int msgType);
        public abstract boolean onCtvTvProgramInfoReady(int msgType);
	}
}
