/*
 * Wraps one process-wide vendor PlayerImpl behind the CtvPlayer singleton, so callers work only
 * with the com.elsania.tv value and enum types. getInstance creates the wrapper once, and its
 * constructor finds the vendor player through reflection and keeps it in a static field that every
 * public method forwards to. Each method converts its arguments to vendor types, either by copying
 * fields one at a time or by indexing the vendor enum's values() with the caller enum's ordinal.
 * It then calls the player and converts the result back the same way. A vendor TvCommonException
 * becomes a CtvCommonException with a fixed message, and three enum results are range-checked
 * before the enum is rebuilt. The int constants are event codes in blocks of a thousand, each
 * bounded by a START and an END value.
 */
package com.elsania.tv;

import android.os.Parcel;
import android.view.SurfaceHolder;

import com.elsania.tv.common.exception.CtvCommonException;
import com.elsania.tv.common.listener.OnCtvAtvPlayerEventListener;
import com.elsania.tv.common.listener.OnCtvDtvPlayerEventListener;
import com.elsania.tv.common.listener.OnCtvEventListener;
import com.elsania.tv.common.listener.OnCtvTvPlayerEventListener;
import com.elsania.tv.common.vo.CtvCaptionOptionSetting;
import com.elsania.tv.common.vo.CtvDtvProgramSignalInfo;
import com.elsania.tv.common.vo.CtvEnum3dAspectRatioType;
import com.elsania.tv.common.vo.CtvEnumAvdVideoStandardType;
import com.elsania.tv.common.vo.CtvEnumInputSource;
import com.elsania.tv.common.vo.CtvEnumStdDetectionState;
import com.elsania.tv.common.vo.CtvEnumTeletextCommand;
import com.elsania.tv.common.vo.CtvEnumTeletextMode;
import com.elsania.tv.common.vo.CtvEnumVideoArcType;
import com.elsania.tv.common.vo.CtvTvOsType;
import com.elsania.tv.common.vo.CtvVChipRatingInfo;
import com.elsania.tv.common.vo.CtvVideoArcInfo;
import com.elsania.tv.common.vo.CtvVideoInfo;
import com.elsania.tv.dtv.vo.CtvAudioMuteType;
import com.elsania.tv.dtv.vo.CtvDtvAudioInfo;
import com.elsania.tv.dtv.vo.CtvDtvDemodDvbcInfo;
import com.elsania.tv.dtv.vo.CtvDtvDemodDvbtInfo;
import com.elsania.tv.dtv.vo.CtvDtvType;
import com.elsania.tv.dtv.vo.CtvDvbMuxInfo;
import com.elsania.tv.dtv.vo.CtvDvbsTransponderInfo;
import com.elsania.tv.dtv.vo.CtvEnumCanadaEngRatingType;
import com.elsania.tv.dtv.vo.CtvEnumCanadaFreRatingType;
import com.elsania.tv.dtv.vo.CtvEnumChinaDvbcRegion;
import com.elsania.tv.dtv.vo.CtvEnumParentalRating;
import com.elsania.tv.dtv.vo.CtvEnumUsaMpaaRatingType;
import com.elsania.tv.dtv.vo.CtvLocationInfo;
import com.elsania.tv.dtv.vo.CtvMwAtscEasInfo;
import com.elsania.tv.dtv.vo.CtvRegion5RatingInformation;
import com.elsania.tv.dtv.vo.CtvRfInfo;
import com.elsania.tv.dtv.vo.CtvSatelliteInfo;
import com.telteren.android.tvapi.common.TvPlayerImplProxy;
import com.telteren.android.tvapi.common.exception.TvCommonException;
import com.telteren.android.tvapi.common.exception.TvOutOfBoundException;
import com.telteren.android.tvapi.common.vo.CaptionOptionSetting;
import com.telteren.android.tvapi.common.vo.DtvProgramSignalInfo;
import com.telteren.android.tvapi.common.vo.EnumAntennaType;
import com.telteren.android.tvapi.common.vo.EnumAvdVideoStandardType;
import com.telteren.android.tvapi.common.vo.EnumTeletextCommand;
import com.telteren.android.tvapi.common.vo.EnumTeletextMode;
import com.telteren.android.tvapi.common.vo.TvOsType;
import com.telteren.android.tvapi.common.vo.VChipRatingInfo;
import com.telteren.android.tvapi.common.vo.VideoArcInfo;
import com.telteren.android.tvapi.common.vo.VideoInfo;
import com.telteren.android.tvapi.dtv.atsc.vo.AtscScanChannelNotify;
import com.telteren.android.tvapi.dtv.atsc.vo.AudioMuteType;
import com.telteren.android.tvapi.dtv.atsc.vo.EnumCanadaEngRatingType;
import com.telteren.android.tvapi.dtv.atsc.vo.EnumCanadaFreRatingType;
import com.telteren.android.tvapi.dtv.atsc.vo.Region5RatingInformation;
import com.telteren.android.tvapi.dtv.atsc.vo.UsaMpaaRatingType;
import com.telteren.android.tvapi.dtv.dvb.dvbc.vo.EnumChinaDvbcRegion;
import com.telteren.android.tvapi.dtv.dvb.dvbs.vo.DvbsTransponderInfo;
import com.telteren.android.tvapi.dtv.dvb.dvbs.vo.LocationInfo;
import com.telteren.android.tvapi.dtv.dvb.dvbs.vo.SatelliteInfo;
import com.telteren.android.tvapi.dtv.dvb.vo.DvbMuxInfo;
import com.telteren.android.tvapi.dtv.vo.DtvAudioInfo;
import com.telteren.android.tvapi.dtv.vo.DtvType;
import com.telteren.android.tvapi.dtv.vo.EnumParentalRating;
import com.telteren.android.tvapi.dtv.vo.MwAtscEasInfo;
import com.telteren.android.tvapi.dtv.vo.RfInfo;
import com.telteren.android.tvapi.impl.PlayerImpl;

import java.lang.reflect.Method;

public class CtvPlayer {

    private static final String TAG = "CtvPlayer";

    /**
     * Written only by the constructor. The forwarding methods read it with no null test. They can
     * do so because a CtvPlayer exists only after its constructor has run, and the constructor
     * either finds this field already set or sets it, and otherwise throws before any instance is
     * returned.
     */
    private static PlayerImpl _mPlayerImp;

    /**
     * volatile is what makes the double-checked test in getInstance sound. A thread that reads a
     * non-null value here also sees every write made before it was published, including the static
     * _mPlayerImp set inside the constructor.
     */
    private static volatile CtvPlayer mInstance = null;

    /**
     * Each block runs from its START value to START plus 999, and its codes count up from START
     * plus one. For example, the ATV codes 1001 and 1002 lie between 1000 and 1999, and the single
     * DTV scan code 1 lies between 0 and 999.
     */
    public static final int TVPLAYER_DTV_SCAN_EVENT_START = 0;

    public static final int TVPLAYER_DTV_AUTO_TUNING_SCAN_INFO = 1;

    public static final int TVPLAYER_DTV_SCAN_EVENT_END = 999;

    public static final int TVPLAYER_ATV_SCAN_EVENT_START = 1000;

    public static final int TVPLAYER_ATV_MANUAL_TUNING_SCAN_INFO = 1001;

    public static final int TVPLAYER_ATV_AUTO_TUNING_SCAN_INFO = 1002;

    public static final int TVPLAYER_ATV_SCAN_EVENT_END = 1999;

    /**
     * The channel-information block holds six codes, 2001 to 2006, all strictly inside its bounds
     * of 2000 and 2999.
     */
    public static final int TVPLAYER_CHANNEL_INFO_EVENT_START = 2000;

    public static final int TVPLAYER_DTV_CHANNEL_NAME_READY = 2001;

    public static final int TVPLAYER_PROGRAM_INFO_READY = 2002;

    public static final int TVPLAYER_DTV_CHANNEL_INFO_UPDATE = 2003;

    public static final int TVPLAYER_TS_CHANGE = 2004;

    public static final int TVPLAYER_DTV_PSIP_TS_UPDATE = 2005;

    public static final int TVPLAYER_DTV_PRI_COMPONENT_MISSING = 2006;

    public static final int TVPLAYER_CHANNEL_INFO_EVENT_END = 2999;

    public static final int TVPLAYER_EPG_EVENT_START = 3000;

    public static final int TVPLAYER_EPG_TIMER_SIMULCAST = 3001;

    public static final int TVPLAYER_EPG_UPDATE_LIST = 3002;

    public static final int TVPLAYER_EPG_UPDATE = 3003;

    public static final int TVPLAYER_EPG_EVENT_END = 3999;

    public static final int TVPLAYER_HBBTV_EVENT_START = 4000;

    public static final int TVPLAYER_HBBTV_STATUS_MODE = 4001;

    public static final int TVPLAYER_HBBTV_UI_EVENT = 4002;

    public static final int TVPLAYER_HBBTV_EVENT_END = 4999;

    public static final int TVPLAYER_MHEG5_EVENT_START = 5000;

    public static final int TVPLAYER_MHEG5_STATUS_MODE = 5001;

    public static final int TVPLAYER_MHEG5_RETURN_KEY = 5002;

    public static final int TVPLAYER_MHEG5_EVENT_HANDLER = 5003;

    public static final int TVPLAYER_MHEG5_EVENT_END = 5999;

    /**
     * The rescan block mixes one auto-update code with three scan-dialog codes, 6002 to 6004. All
     * four share the range 6000 to 6999.
     */
    public static final int TVPLAYER_RESCAN_EVENT_START = 6000;

    public static final int TVPLAYER_DTV_AUTO_UPDATE_SCAN = 6001;

    public static final int TVPLAYER_POPUP_SCAN_DIALOG_LOSS_SIGNAL = 6002;

    public static final int TVPLAYER_POPUP_SCAN_DIALOG_NEW_MULTIPLEX = 6003;

    public static final int TVPLAYER_POPUP_SCAN_DIALOG_FREQ_CHANGE = 6004;

    public static final int TVPLAYER_RESCAN_EVENT_END = 6999;

    public static final int TVPLAYER_TELETEXT_EVENT_START = 7000;

    public static final int TVPLAYER_CHANGE_TTX_STATUS = 7001;

    public static final int TVPLAYER_TELETEXT_EVENT_END = 7999;

    public static final int TVPLAYER_AUDIO_MODE_CHANGE_EVENT_START = 8000;

    public static final int TVPLAYER_AUDIO_MODE_CHANGE = 8001;

    public static final int TVPLAYER_AUDIO_MODE_CHANGE_EVENT_END = 8999;

    public static final int TVPLAYER_OAD_EVENT_START = 9000;

    public static final int TVPLAYER_OAD_TIMEOUT = 9001;

    public static final int TVPLAYER_OAD_HANDLER = 9002;

    public static final int TVPLAYER_OAD_DOWNLOAD = 9003;

    public static final int TVPLAYER_OAD_EVENT_END = 9999;

    public static final int TVPLAYER_GINGA_EVENT_START = 10000;

    public static final int TVPLAYER_GINGA_STATUS_MODE = 10001;

    public static final int TVPLAYER_GINGA_EVENT_END = 10999;

    public static final int TVPLAYER_SIGNAL_EVENT_START = 11000;

    public static final int TVPLAYER_SIGNAL_LOCK = 11001;

    public static final int TVPLAYER_SIGNAL_UNLOCK = 11002;

    public static final int TVPLAYER_SIGNAL_EVENT_END = 11999;

    /**
     * The four CI codes are numbered 12001 to 12004 in declaration order, inside the 12000 to
     * 12999 block.
     */
    public static final int TVPLAYER_CI_EVENT_START = 12000;

    public static final int TVPLAYER_CI_LOAD_CREDENTIAL_FAIL = 12001;

    public static final int TVPLAYER_CI_UI_OP_REFRESH_QUERY = 12002;

    public static final int TVPLAYER_CI_UI_OP_SERVICE_LIST = 12003;

    public static final int TVPLAYER_CI_UI_OP_EXIT_SERVICE_LIST = 12004;

    public static final int TVPLAYER_CI_EVENT_END = 12999;

    public static final int TVPLAYER_SCREEN_SAVER_EVENT_START = 13000;

    public static final int TVPLAYER_SCREEN_SAVER_MODE = 13001;

    public static final int TVPLAYER_SCREEN_SAVER_EVENT_END = 13999;

    public static final int TVPLAYER_PROGRAM_BLOCK_DIALOG_EVENT_START = 14000;

    public static final int TVPLAYER_POPUP_DIALOG = 14001;

    public static final int TVPLAYER_PROGRAM_BLOCK_DIALOG_EVENT_END = 14999;

    /**
     * The emergency alert block, 16000 to 16999, is declared before the PVR block, 15000 to 15999.
     * Declaration order does not follow numeric order, so any grouping of codes has to go by
     * value.
     */
    public static final int TVPLAYER_EMERGENCY_ALERT_EVENT_START = 16000;

    public static final int TVPLAYER_EMERGENCY_ALERT = 16001;

    public static final int TVPLAYER_EMERGENCY_ALERT_EVENT_END = 16999;

    /**
     * The PVR block is the largest, with seventeen codes running from 15001 to 15017.
     */
    public static final int TVPLAYER_PVR_EVENT_START = 15000;

    public static final int TVPLAYER_PVR_PLAYBACK_TIME = 15001;

    public static final int TVPLAYER_PVR_PLAYBACK_SPEED_CHANGE = 15002;

    public static final int TVPLAYER_PVR_PLAYBACK_STOP = 15003;

    public static final int TVPLAYER_PVR_PLAYBACK_BEGIN = 15004;

    public static final int TVPLAYER_PVR_RECORD_TIME = 15005;

    public static final int TVPLAYER_PVR_RECORD_SIZE = 15006;

    public static final int TVPLAYER_PVR_RECORD_STOP = 15007;

    public static final int TVPLAYER_PVR_TIMESHIFT_OVERWRITE_BEFORE = 15008;

    public static final int TVPLAYER_PVR_TIMESHIFT_OVERWRITE_AFTER = 15009;

    public static final int TVPLAYER_PVR_OVERRUN = 15010;

    public static final int TVPLAYER_PVR_USB_REMOVED = 15011;

    public static final int TVPLAYER_PVR_CI_PLUS_PROTECTION = 15012;

    public static final int TVPLAYER_PVR_CI_PLUS_RETENTION_LIMIT_UPDATE = 15013;

    public static final int TVPLAYER_PVR_PARENTAL_CONTROL = 15014;

    public static final int TVPLAYER_PVR_ALWAYS_TIMESHIFT_PROGRAM_READY = 15015;

    public static final int TVPLAYER_PVR_ALWAYS_TIMESHIFT_PROGRAM_NOT_READY = 15016;

    /**
     * TVPLAYER_RCT_PRESENCE has no PVR prefix, but its value 15017 lies inside the PVR block
     * between 15000 and 15999, so a test on that range counts it as a PVR event.
     */
    public static final int TVPLAYER_RCT_PRESENCE = 15017;

    public static final int TVPLAYER_PVR_EVENT_END = 15999;

    /**
     * The last block, 17000 to 17999, holds four codes, 17001 to 17004, named after the PIP, POP,
     * dual-view and traveling modes.
     */
    public static final int TVPLAYER_4K_UHD_EVENT_START = 17000;

    public static final int TVPLAYER_4K_UHD_HDMI_DISABLE_PIP = 17001;

    public static final int TVPLAYER_4K_UHD_HDMI_DISABLE_POP = 17002;

    public static final int TVPLAYER_4K_UHD_HDMI_DISABLE_DUAL_VIEW = 17003;

    public static final int TVPLAYER_4K_UHD_HDMI_DISABLE_TRAVELING_MODE = 17004;

    public static final int TVPLAYER_4K_UHD_EVENT_END = 17999;

    /**
     * Looks up the shared native player only while the static _mPlayerImp is still null. Any later
     * construction keeps the existing player and creates no second one. When the lookup fails, the
     * exception is rethrown as IllegalStateException and no instance is stored.
     */
    private CtvPlayer() {
        if (_mPlayerImp == null) {
            try {
                // The proxy is located by name through reflection, and its factory method is
                // called on a fresh proxy instance. Renaming the proxy class or its method breaks
                // only at run time, in the catch below.
                Class<?> tvPlayerProxy = Class
                        .forName("com.telteren.android.tvapi.common.TvPlayerImplProxy");

                // getDeclaredMethod finds only a method declared on the proxy class itself and
                // taking no parameters. An inherited or overloaded-only method raises
                // NoSuchMethodException, which ends in the catch below.
                Method method = tvPlayerProxy.getDeclaredMethod("getPlayerImplInstance");

                // This lets a non-public factory method be invoked. Without it, invoke throws
                // IllegalAccessException, which the catch below rethrows.
                method.setAccessible(true);
                // invoke needs a receiver, so a proxy instance is created first with the
                // no-argument constructor. The result is cast to PlayerImpl, and if the factory
                // returns another type, the ClassCastException is rethrown like any other
                // failure.
                _mPlayerImp = (PlayerImpl) method.invoke(TvPlayerImplProxy.class.newInstance());

            } catch (Exception e) {
                // The reflective failure, such as ClassNotFoundException, NoSuchMethodException or
                // InvocationTargetException, is kept as the cause. Because the throw happens
                // inside new CtvPlayer(), mInstance is never assigned, so a later getInstance call
                // repeats the whole lookup.
                throw new IllegalStateException(e);
            }

        }
    }

    /**
     * Returns the process-wide wrapper, creating it on the first call. The null test runs outside
     * the lock and is repeated inside it. Because the native player is static
     * and looked up only once, every CtvPlayer instance forwards to the same PlayerImpl.
     */
    public static CtvPlayer getInstance() {
        if (mInstance == null) {
            // Only the first callers, which see null before any instance is published, ever reach
            // this lock. Later calls return at the unlocked test above.
            synchronized (CtvPlayer.class) {
                // A second thread may have waited at the lock while the first one built the
                // instance. Without this repeat test it would build and publish a second wrapper.
                if (mInstance == null) {
                    mInstance = new CtvPlayer();
                }
            }
        }

        return mInstance;
    }

    /**
     * Builds a fresh vendor SatelliteInfo by copying the caller's object field by field. These are
     * the same 23 fields, in the same order, that getSatelliteInfo and updateSatelliteInfo copy. A
     * field added to the value type must be copied in all three places, or it never reaches the
     * player. A null argument raises NullPointerException here, before the player is called and
     * outside the try.
     */
    public boolean addSatelliteInfo(CtvSatelliteInfo satelliteInfo) throws CtvCommonException {
        SatelliteInfo satInfo = new SatelliteInfo();

        satInfo.satName = satelliteInfo.satName;

        satInfo.lowLOF = satelliteInfo.lowLOF;

        satInfo.hiLOF = satelliteInfo.hiLOF;

        satInfo.lnbFreq = satelliteInfo.lnbFreq;

        satInfo.lnbType = satelliteInfo.lnbType;

        satInfo.diseqcLevel = satelliteInfo.diseqcLevel;

        satInfo.toneburstType = satelliteInfo.toneburstType;

        satInfo.swt10Port = satelliteInfo.swt10Port;

        satInfo.swt11Port = satelliteInfo.swt11Port;

        satInfo.e22KOnOff = satelliteInfo.e22KOnOff;

        satInfo.lnbPwrOnOff = satelliteInfo.lnbPwrOnOff;

        satInfo.ov12VOnOff = satelliteInfo.ov12VOnOff;

        satInfo.position = satelliteInfo.position;

        satInfo.motorDiSEqCVer = satelliteInfo.motorDiSEqCVer;

        satInfo.angle = satelliteInfo.angle;

        satInfo.direction = satelliteInfo.direction;

        satInfo.numberOfTp = satelliteInfo.numberOfTp;

        satInfo.satelliteId = satelliteInfo.satelliteId;

        satInfo.channelId = satelliteInfo.channelId;

        satInfo.frequency = satelliteInfo.frequency;

        satInfo.mdu = satelliteInfo.mdu;

        satInfo.pin = satelliteInfo.pin;

        satInfo.lnbIdx = satelliteInfo.lnbIdx;

        try {
            // The vendor's boolean is returned unchanged. A false result is passed to the caller
            // and is not turned into an exception.
            return _mPlayerImp.addSatelliteInfo(satInfo);
        } catch (TvCommonException e) {
            // The new exception carries only this fixed message. The caught TvCommonException is
            // not attached as its cause, so its own message and stack trace go no further. Every
            // translated call in this class follows the same pattern.
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

    }

    /**
     * The satelliteId parameter and tranponderInfo.satelliteId both reach the player, the first as
     * an argument and the second inside the copied object. Nothing here checks that they agree.
     * The six copied fields are the same ones that getTransponderInfo and updateTransponderInfo
     * copy.
     */
    public boolean addTransponderInfo(int satelliteId, CtvDvbsTransponderInfo tranponderInfo)
            throws CtvCommonException {
        DvbsTransponderInfo tpInfo = new DvbsTransponderInfo();

        tpInfo.frequency = tranponderInfo.frequency;

        tpInfo.symbolRate = tranponderInfo.symbolRate;

        tpInfo.polarity = tranponderInfo.polarity;

        tpInfo.satelliteId = tranponderInfo.satelliteId;

        tpInfo.rf = tranponderInfo.rf;

        tpInfo.tpId = tranponderInfo.tpId;

        try {
            return _mPlayerImp.addTransponderInfo(satelliteId, tpInfo);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

    }

    /**
     * Takes no argument and converts nothing. The call and its boolean pass straight through, and
     * only a TvCommonException is translated. startApplication and stopApplication reach the same
     * shared player.
     */
    public boolean autostartApplication() throws CtvCommonException {

        try {
            return _mPlayerImp.autostartApplication();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * newIdx is forwarded with no range check, so the accepted range is whatever the player
     * enforces. A rejection comes back as false or as CtvCommonException.
     */
    public boolean changeManualScanRF(int newIdx) throws CtvCommonException {

        try {
            return _mPlayerImp.changeManualScanRF(newIdx);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Forwards unchanged. The opening side, openTeletext, maps a caller enum by ordinal, but
     * closing needs no argument.
     */
    public boolean closeTeletext() throws CtvCommonException {

        try {
            return _mPlayerImp.closeTeletext();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * createPreviewCCWin, drawPreviewCCWin and exitPreviewCCWin all act on the one shared player.
     * This class keeps no record of whether a preview window exists, so it does not enforce any
     * order among the three.
     */
    public boolean createPreviewCCWin() throws CtvCommonException {

        try {
            return _mPlayerImp.createPreviewCCWin();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * start_index is passed on unchanged. getSatelliteInfo and updateSatelliteInfo take a
     * parameter of the same name and type and forward it in the same way.
     */
    public boolean deleteSatelliteInfo(int start_index) throws CtvCommonException {

        try {
            return _mPlayerImp.deleteSatelliteInfo(start_index);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Both ids are forwarded unchanged. Here the transponder is named by transponderId, whereas
     * getTransponderInfo takes a tp_index; this class does not convert between the two.
     */
    public boolean deleteTransponderInfo(int satelliteId, int transponderId)
            throws CtvCommonException {

        try {
            return _mPlayerImp.deleteTransponderInfo(satelliteId, transponderId);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

    }

    /**
     * The caller's enum is mapped by position, with its ordinal used to index
     * TvOsType.EnumInputSource.values(). This works only while both enums declare their constants
     * in the same order. A constant at ordinal 5 becomes whatever sits at ordinal 5 in the vendor
     * enum. An ordinal past the vendor enum's end throws ArrayIndexOutOfBoundsException, which is
     * outside what the catch translates.
     */
    public boolean detectInputSource(CtvEnumInputSource enumInputSource) throws CtvCommonException {

        try {
            return _mPlayerImp.detectInputSource(TvOsType.EnumInputSource.values()[enumInputSource
                    .ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * disableAft, enableAft and isAftEnabled all forward to the same shared player, so a change
     * made through one of them is what the others report.
     */
    public boolean disableAft() throws CtvCommonException {

        try {
            return _mPlayerImp.disableAft();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Returns nothing, so a vendor failure shows up only as CtvCommonException. enableAutoClock is
     * the forwarder for the opposite setting.
     */
    public void disableAutoClock() throws CtvCommonException {

        try {
            _mPlayerImp.disableAutoClock();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The boolean result comes straight from the player. enableAutoScartOut forwards the opposite
     * call in the same way.
     */
    public boolean disableAutoScartOut() throws CtvCommonException {

        try {
            return _mPlayerImp.disableAutoScartOut();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * disableGigna, enableGinga, isGingaEnabled and isGingaRunning all reach the single shared
     * player and add no state of their own.
     */
    public boolean disableGigna() throws CtvCommonException {

        try {
            return _mPlayerImp.disableGigna();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * A pure query: nothing in this wrapper changes. startCc, stopCc, getCcMode and setCcMode also
     * talk to the player directly.
     */
    public boolean doesCcExist() throws CtvCommonException {

        try {
            return _mPlayerImp.doesCcExist();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The eleven caption values are passed to the CaptionOptionSetting constructor by position, so
     * their order must match its parameters. Swapping two values of the same type, such as the
     * foreground and background colours, still compiles but sends the wrong settings. A null param
     * throws NullPointerException before the try.
     */
    public boolean drawPreviewCCWin(CtvCaptionOptionSetting param) throws CtvCommonException {

        CaptionOptionSetting ctvEnumCCOptionFormat = new CaptionOptionSetting(
                param.currProgInfoIsDefault, param.currProgInfoFGColor, param.currProgInfoBGColor,
                param.currProgInfoFGOpacity, param.currProgInfoBGOpacity, param.currProgInfoFontSize,
                param.currProgInfoFontStyle, param.currProgInfoEdgeStyle, param.currProgInfoEdgeColor,
                param.currProgInfoItalicsAttr, param.currProgInfoUnderlineAttr);
        try {
            return _mPlayerImp.drawPreviewCCWin(ctvEnumCCOptionFormat);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

    }

    public boolean enableAft() throws CtvCommonException {

        try {
            return _mPlayerImp.enableAft();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Returns nothing, so, as with disableAutoClock, success is shown only by the absence of an
     * exception.
     */
    public void enableAutoClock() throws CtvCommonException {

        try {
            _mPlayerImp.enableAutoClock();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean enableAutoScartOut() throws CtvCommonException {

        try {
            return _mPlayerImp.enableAutoScartOut();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean enableGinga() throws CtvCommonException {

        try {
            return _mPlayerImp.enableGinga();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The flag is handed to the player as it is. The wrapper does not read it or attach any
     * meaning to true or false.
     */
    public boolean enterPassToUnlockByUser(boolean arg0) throws CtvCommonException {

        try {
            return _mPlayerImp.enterPassToUnlockByUser(arg0);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Forwards the same way as enterPassToUnlockByUser, but to the player's separate
     * unrated-content method.
     */
    public boolean enterPassToUnlockUnratedByUser(boolean arg0) throws CtvCommonException {

        try {
            return _mPlayerImp.enterPassToUnlockUnratedByUser(arg0);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean exitPreviewCCWin() throws CtvCommonException {

        try {
            return _mPlayerImp.exitPreviewCCWin();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The standard goes out by ordinal, without the range test that getVideoStandard applies on
     * the way back. An ordinal that the vendor enum lacks throws an
     * ArrayIndexOutOfBoundsException, which is not translated.
     */
    public void forceVideoStandard(CtvEnumAvdVideoStandardType enumVideoStandard)
            throws CtvCommonException {

        try {
            _mPlayerImp.forceVideoStandard(EnumAvdVideoStandardType.values()[enumVideoStandard
                    .ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The int comes back raw. This class defines no constants for its values, so their meaning is
     * set by the player.
     */
    public int getAirChannelType() throws CtvCommonException {

        int airChannelType = -1;
        try {
            airChannelType = _mPlayerImp.getAirChannelType();
            return airChannelType;
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Returns a raw int, whereas setAntennaType takes an EnumAntennaType constant. This class
     * defines no mapping between the two.
     */
    public int getAntennaType() throws CtvCommonException {

        int antennaType = -1;
        try {
            antennaType = _mPlayerImp.getAntennaType();
            return antennaType;
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The wrapper object is created before the vendor call and is simply discarded if that call
     * throws.
     */
    public CtvVideoArcInfo getAspectRatio() throws CtvCommonException {

        CtvVideoArcInfo ctvVideoArcInfo = new CtvVideoArcInfo();
        VideoArcInfo videoArcInfo;
        try {
            videoArcInfo = _mPlayerImp.getAspectRatio();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

        // Both enum fields are mapped by ordinal with no range check. For example, vendor ordinal
        // 2 becomes CtvEnumVideoArcType.values()[2]. An ordinal past the end of the Ctv enum
        // throws ArrayIndexOutOfBoundsException, which is not translated.
        int type = videoArcInfo.getArcType().ordinal();

        ctvVideoArcInfo.setArcType(CtvEnumVideoArcType.values()[type]);

        int external3dType = videoArcInfo.get3dArcType().ordinal();

        ctvVideoArcInfo.set3dArcType(CtvEnum3dAspectRatioType.values()[external3dType]);

        // The four edge adjustments and the custom-window flag are plain field copies with no
        // conversion.
        ctvVideoArcInfo.adjArcLeft = videoArcInfo.adjArcLeft;

        ctvVideoArcInfo.adjArcRight = videoArcInfo.adjArcRight;

        ctvVideoArcInfo.adjArcUp = videoArcInfo.adjArcUp;

        ctvVideoArcInfo.adjArcDown = videoArcInfo.adjArcDown;

        ctvVideoArcInfo.bSetCusWin = videoArcInfo.bSetCusWin;

        return ctvVideoArcInfo;
    }

    /**
     * Copies the vendor audio description into a new CtvDtvAudioInfo. It copies three scalar
     * fields, and then each entry of audioInfos together with its nested language info.
     */
    public CtvDtvAudioInfo getAudioInfo() throws CtvCommonException {

        DtvAudioInfo dtvAudioInfo;
        try {
            dtvAudioInfo = _mPlayerImp.getAudioInfo();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

        CtvDtvAudioInfo ctvDtvAudioInfo = new CtvDtvAudioInfo();

        ctvDtvAudioInfo.audioLangNum = dtvAudioInfo.audioLangNum;
        ctvDtvAudioInfo.currentAudioIndex = dtvAudioInfo.currentAudioIndex;
        ctvDtvAudioInfo.currentChannelMode = dtvAudioInfo.currentChannelMode;

        // The loop runs over the wrapper's own audioInfos array, so the vendor array must be at
        // least as long, and every element on both sides must be non-null. audioLangNum does not
        // bound the loop: if it is 2, the slots after the second are copied as well.
        for (int i = 0; i < ctvDtvAudioInfo.audioInfos.length; i++) {
            ctvDtvAudioInfo.audioInfos[i].audioPid = dtvAudioInfo.audioInfos[i].audioPid;
            ctvDtvAudioInfo.audioInfos[i].audioType = dtvAudioInfo.audioInfos[i].audioType;
            ctvDtvAudioInfo.audioInfos[i].broadcastMixAd = dtvAudioInfo.audioInfos[i].broadcastMixAd;
            ctvDtvAudioInfo.audioInfos[i].aacType = dtvAudioInfo.audioInfos[i].aacType;
            ctvDtvAudioInfo.audioInfos[i].aacProfileAndLevel = dtvAudioInfo.audioInfos[i].aacProfileAndLevel;
            ctvDtvAudioInfo.audioInfos[i].isoLangInfo.audioMode = dtvAudioInfo.audioInfos[i].isoLangInfo.audioMode;
            ctvDtvAudioInfo.audioInfos[i].isoLangInfo.audioType = dtvAudioInfo.audioInfos[i].isoLangInfo.audioType;
            ctvDtvAudioInfo.audioInfos[i].isoLangInfo.isValid = dtvAudioInfo.audioInfos[i].isoLangInfo.isValid;
            // The innermost array is copied element by element into the wrapper's existing array,
            // again bounded by the wrapper's length rather than the vendor's.
            for (int j = 0; j < ctvDtvAudioInfo.audioInfos[i].isoLangInfo.isoLangInfo.length; j++) {
                ctvDtvAudioInfo.audioInfos[i].isoLangInfo.isoLangInfo[j] = dtvAudioInfo.audioInfos[i].isoLangInfo.isoLangInfo[j];
            }
        }

        return ctvDtvAudioInfo;
    }

    /**
     * getCcMode returns a raw int and setCcMode takes one. Because this class passes both
     * unchanged, a value read here can be written back as it is.
     */
    public int getCcMode() throws CtvCommonException {

        try {
            return _mPlayerImp.getCcMode();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Converts the vendor region back to the Ctv enum through its ordinal, checking the range
     * first so that an unknown value becomes a CtvCommonException rather than an index error.
     */
    public CtvEnumChinaDvbcRegion getChinaDvbcRegion() throws CtvCommonException {

        int type;
        try {
            type = _mPlayerImp.getChinaDvbcRegion().ordinal();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
        // Only ordinals in the inclusive range from E_CN_OTHERS to E_CN_NUM are accepted. Both
        // bounds are constants of CtvEnumChinaDvbcRegion, so any ordinal that passes is a valid
        // index into its values() below.
        if ((type < CtvEnumChinaDvbcRegion.E_CN_OTHERS.ordinal())
                || (type > CtvEnumChinaDvbcRegion.E_CN_NUM.ordinal())) {
            throw new CtvCommonException("getChinaDvbcRegion failed");
        }

        return CtvEnumChinaDvbcRegion.values()[type];
    }

    /**
     * The String is returned as the player gives it. setCountry takes an int index instead, so a
     * value read here cannot be passed back through setCountry as it is.
     */
    public String getCountryCode() throws CtvCommonException {

        try {
            return _mPlayerImp.getCountryCode();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * event is forwarded as a raw int. setCurrentEventStatus takes the same kind of event number
     * together with an enable flag.
     */
    public int getCurrentEventStatus(int event) throws CtvCommonException {

        try {
            return _mPlayerImp.getCurrentEventStatus(event);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Copies 18 fields from the vendor mux object into a new CtvDvbMuxInfo.
     * getMuxInfoByProgramNumber repeats the same list, so a field added to CtvDvbMuxInfo must be
     * copied in both methods.
     */
    public CtvDvbMuxInfo getCurrentMuxInfo() throws CtvCommonException {

        DvbMuxInfo dvbMuxInfo;
        try {
            dvbMuxInfo = _mPlayerImp.getCurrentMuxInfo();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

        CtvDvbMuxInfo ctvDvbMuxInfo = new CtvDvbMuxInfo();

        ctvDvbMuxInfo.satTableId = dvbMuxInfo.satTableId;
        ctvDvbMuxInfo.networkTableID = dvbMuxInfo.networkTableID;
        ctvDvbMuxInfo.refCnt = dvbMuxInfo.refCnt;
        ctvDvbMuxInfo.transportStreamId = dvbMuxInfo.transportStreamId;
        ctvDvbMuxInfo.originalNetworkId = dvbMuxInfo.originalNetworkId;
        ctvDvbMuxInfo.networkId = dvbMuxInfo.networkId;
        ctvDvbMuxInfo.cellID = dvbMuxInfo.cellID;
        ctvDvbMuxInfo.rfNumber = dvbMuxInfo.rfNumber;
        ctvDvbMuxInfo.frequency = dvbMuxInfo.frequency;
        ctvDvbMuxInfo.lossSignalFrequency = dvbMuxInfo.lossSignalFrequency;
        ctvDvbMuxInfo.lossSignalStartTime = dvbMuxInfo.lossSignalStartTime;
        ctvDvbMuxInfo.symbRate = dvbMuxInfo.symbRate;
        ctvDvbMuxInfo.modulationMode = dvbMuxInfo.modulationMode;
        ctvDvbMuxInfo.plpID = dvbMuxInfo.plpID;
        ctvDvbMuxInfo.lpCoding = dvbMuxInfo.lpCoding;
        ctvDvbMuxInfo.satID = dvbMuxInfo.satID;
        ctvDvbMuxInfo.bandwidth = dvbMuxInfo.bandwidth;
        ctvDvbMuxInfo.polarityPilotsReserved = dvbMuxInfo.polarityPilotsReserved;

        return ctvDvbMuxInfo;

    }

    /**
     * The rating text comes back as the player's String, with no parsing or conversion here.
     */
    public String getCurrentRatingInformation() throws CtvCommonException {

        try {
            return _mPlayerImp.getCurrentRatingInformation();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The count and getCurrentSatelliteNumber are separate player queries. This class does not
     * check the current number against the count.
     */
    public int getCurrentSatelliteCount() throws CtvCommonException {

        try {
            return _mPlayerImp.getCurrentSatelliteCount();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

    }

    public int getCurrentSatelliteNumber() throws CtvCommonException {

        try {
            return _mPlayerImp.getCurrentSatelliteNumber();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Builds the wrapper's signal information from the vendor object. The modulation mode needs
     * its own translated try, and the other fields are copied directly.
     */
    public CtvDtvProgramSignalInfo getCurrentSignalInformation() throws CtvCommonException {
        DtvProgramSignalInfo dtvProgramSignalInfo;
        try {
            dtvProgramSignalInfo = _mPlayerImp.getCurrentSignalInformation();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

        CtvDtvProgramSignalInfo ctvDtvProgramSignalInfo = new CtvDtvProgramSignalInfo();
        ctvDtvProgramSignalInfo.rfNumber = dtvProgramSignalInfo.rfNumber;

        // A modulation mode the vendor object cannot express raises TvOutOfBoundException. That
        // failure is printed and reported to the caller as a CtvCommonException.
        int modeIdx = 0;
        try {
            modeIdx = dtvProgramSignalInfo.getModulationMode().ordinal();
        } catch (TvOutOfBoundException e) {
            e.printStackTrace();
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

        // The vendor ordinal indexes CtvEnumProgramDemodType.values() with no range test. This
        // relies on both enums declaring their modes in the same order.
        ctvDtvProgramSignalInfo.setModulationMode(
                CtvDtvProgramSignalInfo.CtvEnumProgramDemodType.values()[modeIdx]);

        // amMode, quality, strength, symbolRate and networkName are copied as they are, with no
        // scaling or unit change.
        ctvDtvProgramSignalInfo.amMode = dtvProgramSignalInfo.amMode;
        ctvDtvProgramSignalInfo.quality = dtvProgramSignalInfo.quality;
        ctvDtvProgramSignalInfo.strength = dtvProgramSignalInfo.strength;
        ctvDtvProgramSignalInfo.symbolRate = dtvProgramSignalInfo.symbolRate;
        ctvDtvProgramSignalInfo.networkName = dtvProgramSignalInfo.networkName;

        return ctvDtvProgramSignalInfo;

    }

    /**
     * Returns the player's current transponder number. setCurrentTransponderNumber forwards a new
     * one unchecked.
     */
    public int getCurrentTransponderNumber() throws CtvCommonException {

        try {
            return _mPlayerImp.getCurrentTransponderNumber();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Reports the player's block state for the current content. The guideline setters further down
     * change what the player blocks.
     */
    public boolean getCurrentVChipBlockStatus() throws CtvCommonException {

        try {
            return _mPlayerImp.getCurrentVChipBlockStatus();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Conversion is left to the CtvDtvDemodDvbcInfo constructor, which receives the vendor object
     * directly. Unlike most getters here, this method copies no fields itself.
     */
    public CtvDtvDemodDvbcInfo getDemodDVBCInfo() throws CtvCommonException {

        try {
            return new CtvDtvDemodDvbcInfo(_mPlayerImp.getDemodDVBCInfo());
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Works the same as getDemodDVBCInfo, for the DVB-T demodulator, with the conversion done in
     * the CtvDtvDemodDvbtInfo constructor.
     */
    public CtvDtvDemodDvbtInfo getDemodDVBTInfo() throws CtvCommonException {

        try {
            return new CtvDtvDemodDvbtInfo(_mPlayerImp.getDemodDVBTInfo());
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * getDtvRouteCount, setDtvRoute and switchDtvRoute share the player. The short indexes given
     * to the two setters are not checked against this count.
     */
    public int getDtvRouteCount() throws CtvCommonException {

        try {
            return _mPlayerImp.getDtvRouteCount();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Copies the vendor alert into a new CtvMwAtscEasInfo: ten scalar fields, two fixed-size
     * arrays of structures and four flat arrays.
     */
    public CtvMwAtscEasInfo getEASInProgress() throws CtvCommonException {

        CtvMwAtscEasInfo ctvMwAtscEasInfo = new CtvMwAtscEasInfo();
        MwAtscEasInfo mwAtscEasInfo;
        try {
            mwAtscEasInfo = _mPlayerImp.getEASInProgress();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

        ctvMwAtscEasInfo.u8AlertTimeRemain = mwAtscEasInfo.u8AlertTimeRemain;
        ctvMwAtscEasInfo.u32EventStartTime = mwAtscEasInfo.u32EventStartTime;
        ctvMwAtscEasInfo.u16EventDuration = mwAtscEasInfo.u16EventDuration;
        ctvMwAtscEasInfo.u8AlertPriority = mwAtscEasInfo.u8AlertPriority;
        ctvMwAtscEasInfo.u16DetailsMajorNum = mwAtscEasInfo.u16DetailsMajorNum;
        ctvMwAtscEasInfo.u16DetailsMinorNum = mwAtscEasInfo.u16DetailsMinorNum;
        ctvMwAtscEasInfo.u8LocationCodeCount = mwAtscEasInfo.u8LocationCodeCount;
        ctvMwAtscEasInfo.u8ExceptionCount = mwAtscEasInfo.u8ExceptionCount;
        ctvMwAtscEasInfo.u8VerNum = mwAtscEasInfo.u8VerNum;
        ctvMwAtscEasInfo.u16EAS_EventID = mwAtscEasInfo.u16EAS_EventID;

        // Exactly 31 entries are copied from each of the exception and location-code arrays,
        // whatever u8ExceptionCount and u8LocationCodeCount say. Both arrays, on both objects,
        // must therefore hold at least 31 non-null elements.
        for (int i = 0; i < 31; i++) {
            ctvMwAtscEasInfo.astException[i].u16ExcMajorNum = mwAtscEasInfo.astException[i].u16ExcMajorNum;
            ctvMwAtscEasInfo.astException[i].u16ExcMinorNum = mwAtscEasInfo.astException[i].u16ExcMinorNum;
            ctvMwAtscEasInfo.astException[i].u16ExcOOB_SrcID = mwAtscEasInfo.astException[i].u16ExcOOB_SrcID;
            ctvMwAtscEasInfo.astException[i].bInBandRef = mwAtscEasInfo.astException[i].bInBandRef;
        }

        for (int i = 0; i < 31; i++) {
            ctvMwAtscEasInfo.astLocationCode[i].u8StateCode = mwAtscEasInfo.astLocationCode[i].u8StateCode;
            ctvMwAtscEasInfo.astLocationCode[i].u8CountySubdivision = mwAtscEasInfo.astLocationCode[i].u8CountySubdivision;
            ctvMwAtscEasInfo.astLocationCode[i].u16CountyCode = mwAtscEasInfo.astLocationCode[i].u16CountyCode;
        }

        // The four flat arrays are copied up to the wrapper's own array lengths, so each vendor
        // array must be at least as long as its wrapper counterpart.
        for (int i = 0; i < ctvMwAtscEasInfo.au8EAS_OriginatorCode.length; i++) {
            ctvMwAtscEasInfo.au8EAS_OriginatorCode[i] = mwAtscEasInfo.au8EAS_OriginatorCode[i];
        }

        for (int i = 0; i < ctvMwAtscEasInfo.au8EAS_EventCode.length; i++) {
            ctvMwAtscEasInfo.au8EAS_EventCode[i] = mwAtscEasInfo.au8EAS_EventCode[i];
        }

        for (int i = 0; i < ctvMwAtscEasInfo.au8NatActText.length; i++) {
            ctvMwAtscEasInfo.au8NatActText[i] = mwAtscEasInfo.au8NatActText[i];
        }

        for (int i = 0; i < ctvMwAtscEasInfo.au8AlertText.length; i++) {
            ctvMwAtscEasInfo.au8AlertText[i] = mwAtscEasInfo.au8AlertText[i];
        }

        return ctvMwAtscEasInfo;

    }

    /**
     * Returns the player's status flag. setEasProgressDone and setEasAudioDesired are the
     * forwarders that change the related player state.
     */
    public boolean getEasProgressSatus() throws CtvCommonException {

        try {
            return _mPlayerImp.getEasProgressSatus();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The language code is returned as the player's String with no conversion.
     */
    public String getLanguageCode() throws CtvCommonException {

        try {
            return _mPlayerImp.getLanguageCode();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The int array from the player is handed back directly. Unlike the value types elsewhere in
     * this class, it is not copied into a wrapper type.
     */
    public int[] getLogoData() throws CtvCommonException {

        try {
            return _mPlayerImp.getLogoData();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Returns the player's String unchanged.
     */
    public String getMheg5PfgContent() throws CtvCommonException {

        try {
            return _mPlayerImp.getMheg5PfgContent();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * duration_day and program_number are forwarded unchanged, and the result is copied with the
     * same 18 fields as getCurrentMuxInfo.
     */
    public CtvDvbMuxInfo getMuxInfoByProgramNumber(int duration_day, short program_number)
            throws CtvCommonException {

        DvbMuxInfo dvbMuxInfo;
        try {
            dvbMuxInfo = _mPlayerImp.getMuxInfoByProgramNumber(duration_day, program_number);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

        CtvDvbMuxInfo ctvDvbMuxInfo = new CtvDvbMuxInfo();

        ctvDvbMuxInfo.satTableId = dvbMuxInfo.satTableId;
        ctvDvbMuxInfo.networkTableID = dvbMuxInfo.networkTableID;
        ctvDvbMuxInfo.refCnt = dvbMuxInfo.refCnt;
        ctvDvbMuxInfo.transportStreamId = dvbMuxInfo.transportStreamId;
        ctvDvbMuxInfo.originalNetworkId = dvbMuxInfo.originalNetworkId;
        ctvDvbMuxInfo.networkId = dvbMuxInfo.networkId;
        ctvDvbMuxInfo.cellID = dvbMuxInfo.cellID;
        ctvDvbMuxInfo.rfNumber = dvbMuxInfo.rfNumber;
        ctvDvbMuxInfo.frequency = dvbMuxInfo.frequency;
        ctvDvbMuxInfo.lossSignalFrequency = dvbMuxInfo.lossSignalFrequency;
        ctvDvbMuxInfo.lossSignalStartTime = dvbMuxInfo.lossSignalStartTime;
        ctvDvbMuxInfo.symbRate = dvbMuxInfo.symbRate;
        ctvDvbMuxInfo.modulationMode = dvbMuxInfo.modulationMode;
        ctvDvbMuxInfo.plpID = dvbMuxInfo.plpID;
        ctvDvbMuxInfo.lpCoding = dvbMuxInfo.lpCoding;
        ctvDvbMuxInfo.satID = dvbMuxInfo.satID;
        ctvDvbMuxInfo.bandwidth = dvbMuxInfo.bandwidth;
        ctvDvbMuxInfo.polarityPilotsReserved = dvbMuxInfo.polarityPilotsReserved;

        return ctvDvbMuxInfo;

    }

    /**
     * The region goes out by ordinal without the range check that getChinaDvbcRegion applies on
     * the way back. The frequency array comes back uncopied.
     */
    public int[] getNitFrequencyByDtvRegion(CtvEnumChinaDvbcRegion cn)
            throws CtvCommonException {

        try {
            return _mPlayerImp.getNitFrequencyByDtvRegion(EnumChinaDvbcRegion.values()[cn
                    .ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Reports a raw int. setPhase takes an int as well, and this class does not check it against
     * the reported range.
     */
    public int getPhaseRange() throws CtvCommonException {

        try {
            return _mPlayerImp.getPhaseRange();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Builds a CtvRegion5RatingInformation and overwrites its contents from the vendor rating
     * table.
     */
    public CtvRegion5RatingInformation getRRTInformation() throws CtvCommonException {

        Region5RatingInformation region5RatingInfo;
        try {
            region5RatingInfo = _mPlayerImp.getRRTInformation();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

        // The object is built through its Parcelable CREATOR from a freshly obtained Parcel that
        // nothing has been written to. The parcel is recycled right after, and the copy below sets
        // the fields.
        Parcel parcel = Parcel.obtain();
        CtvRegion5RatingInformation ctvRegionInfo = CtvRegion5RatingInformation.CREATOR
                .createFromParcel(parcel);
        parcel.recycle();

        ctvRegionInfo.dimensionNo = region5RatingInfo.dimensionNo;

        // Exactly 256 dimensions are copied whatever dimensionNo says, each with 24 name entries
        // and 15 abbreviated-text entries. The arrays on both objects must hold at least those
        // many elements, and each dimension must be non-null.
        for (int i = 0; i < 256; i++) {

            ctvRegionInfo.regin5Dimensions[i].valuesDefined = region5RatingInfo.regin5Dimensions[i].valuesDefined;

            ctvRegionInfo.regin5Dimensions[i].graduatedScale = region5RatingInfo.regin5Dimensions[i].graduatedScale;

            for (int j = 0; j < 24; j++) {
                ctvRegionInfo.regin5Dimensions[i].dimensionName[j] = region5RatingInfo.regin5Dimensions[i].dimensionName[j];
            }

            for (int j = 0; j < 15; j++) {
                ctvRegionInfo.regin5Dimensions[i].abbRatingText[j] = region5RatingInfo.regin5Dimensions[i].abbRatingText[j];
            }
        }

        return ctvRegionInfo;

    }

    /**
     * The info type goes out by ordinal into RfInfo.EnumInfoType.values(), and id is forwarded
     * unchanged.
     */
    public CtvRfInfo getRfInfo(CtvRfInfo.CtvEnumInfoType enumCtvInfoType, int id)
            throws CtvCommonException {
        RfInfo rfInfo;
        try {
            rfInfo = _mPlayerImp.getRfInfo(
                    RfInfo.EnumInfoType.values()[enumCtvInfoType
                            .ordinal()], id);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

        // Only four vendor fields reach the wrapper, passed to its constructor by position in the
        // order number, frequency, VHF flag and name.
        return new CtvRfInfo(rfInfo.rfPhyNum, rfInfo.frequency, rfInfo.isVHF, rfInfo.rfName);
    }

    /**
     * Reads one entry by start_index and copies it into a new CtvSatelliteInfo, the reverse of
     * addSatelliteInfo.
     */
    public CtvSatelliteInfo getSatelliteInfo(int start_index) throws CtvCommonException {

        SatelliteInfo satelliteInfo;

        try {
            satelliteInfo = _mPlayerImp.getSatelliteInfo(start_index);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

        // These are the same 23 fields as addSatelliteInfo and updateSatelliteInfo, so an entry
        // read here and passed to updateSatelliteInfo keeps every field this class handles.
        CtvSatelliteInfo ctvSatelliteInfo = new CtvSatelliteInfo();

        ctvSatelliteInfo.satName = satelliteInfo.satName;

        ctvSatelliteInfo.lowLOF = satelliteInfo.lowLOF;

        ctvSatelliteInfo.hiLOF = satelliteInfo.hiLOF;

        ctvSatelliteInfo.lnbFreq = satelliteInfo.lnbFreq;

        ctvSatelliteInfo.lnbType = satelliteInfo.lnbType;

        ctvSatelliteInfo.diseqcLevel = satelliteInfo.diseqcLevel;

        ctvSatelliteInfo.toneburstType = satelliteInfo.toneburstType;

        ctvSatelliteInfo.swt10Port = satelliteInfo.swt10Port;

        ctvSatelliteInfo.swt11Port = satelliteInfo.swt11Port;

        ctvSatelliteInfo.e22KOnOff = satelliteInfo.e22KOnOff;

        ctvSatelliteInfo.lnbPwrOnOff = satelliteInfo.lnbPwrOnOff;

        ctvSatelliteInfo.ov12VOnOff = satelliteInfo.ov12VOnOff;

        ctvSatelliteInfo.position = satelliteInfo.position;

        ctvSatelliteInfo.motorDiSEqCVer = satelliteInfo.motorDiSEqCVer;

        ctvSatelliteInfo.angle = satelliteInfo.angle;

        ctvSatelliteInfo.direction = satelliteInfo.direction;

        ctvSatelliteInfo.numberOfTp = satelliteInfo.numberOfTp;

        ctvSatelliteInfo.satelliteId = satelliteInfo.satelliteId;

        ctvSatelliteInfo.channelId = satelliteInfo.channelId;

        ctvSatelliteInfo.frequency = satelliteInfo.frequency;

        ctvSatelliteInfo.mdu = satelliteInfo.mdu;

        ctvSatelliteInfo.pin = satelliteInfo.pin;

        ctvSatelliteInfo.lnbIdx = satelliteInfo.lnbIdx;

        return ctvSatelliteInfo;
    }

    /**
     * Returns the vendor AtscScanChannelNotify type as it is, with no wrapper conversion. Callers
     * of this method therefore depend on the vendor class directly.
     */
    public AtscScanChannelNotify getTSUpdateInfo(int index) throws CtvCommonException {

        try {
            return _mPlayerImp.getTSUpdateInfo(index);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

    }

    /**
     * The count is returned unchecked. getTransponderInfo takes a tp_index, which this class does
     * not compare with it.
     */
    public int getTransponderCount(int satelliteId) throws CtvCommonException {

        try {
            return _mPlayerImp.getTransponderCount(satelliteId);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

    }

    /**
     * Reads one transponder for satelliteId and tp_index and copies it into a new
     * CtvDvbsTransponderInfo.
     */
    public CtvDvbsTransponderInfo getTransponderInfo(int satelliteId, int tp_index)
            throws CtvCommonException {

        DvbsTransponderInfo tpInfo;
        try {
            tpInfo = _mPlayerImp.getTransponderInfo(satelliteId, tp_index);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

        // These are the same six fields that addTransponderInfo and updateTransponderInfo send, so
        // a read-modify-write cycle keeps all of them.
        CtvDvbsTransponderInfo ctvTpInfo = new CtvDvbsTransponderInfo();

        ctvTpInfo.frequency = tpInfo.frequency;

        ctvTpInfo.symbolRate = tpInfo.symbolRate;

        ctvTpInfo.polarity = tpInfo.polarity;

        ctvTpInfo.satelliteId = tpInfo.satelliteId;

        ctvTpInfo.rf = tpInfo.rf;

        ctvTpInfo.tpId = tpInfo.tpId;

        return ctvTpInfo;
    }

    /**
     * Returns the player's count as it is. getUserLocationInfo does not check its index against
     * it.
     */
    public int getUserLocationCount() throws CtvCommonException {

        try {
            return _mPlayerImp.getUserLocationCount();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Reads one location by start_index. Only its name, longitude and latitude reach the wrapper.
     */
    public CtvLocationInfo getUserLocationInfo(int start_index) throws CtvCommonException {
        LocationInfo locationInfo;
        try {
            locationInfo = _mPlayerImp.getUserLocationInfo(start_index);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

        // The three values go to the CtvLocationInfo constructor by position, name first, then
        // longitude, then latitude.
        CtvLocationInfo ctvLocationInfo = new CtvLocationInfo(locationInfo.locationName,
                locationInfo.longitude, locationInfo.latitude);

        return ctvLocationInfo;
    }

    /**
     * Copies the vendor rating into a new wrapper through its constructor.
     */
    public CtvVChipRatingInfo getVChipRatingInfo() throws CtvCommonException {

        VChipRatingInfo vChipRatingInfo;
        try {
            vChipRatingInfo = _mPlayerImp.getVChipRatingInfo();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

        // Nine values are passed by position, so their order must match the CtvVChipRatingInfo
        // constructor parameters.
        CtvVChipRatingInfo ctvVChipRatingInfo = new CtvVChipRatingInfo(
                vChipRatingInfo.eia608Data1, vChipRatingInfo.eia608Data2,
                vChipRatingInfo.ratingType, vChipRatingInfo.ratingLevel, vChipRatingInfo.tv_FVSLD,
                vChipRatingInfo.mpaaLevel, vChipRatingInfo.canEngLevel,
                vChipRatingInfo.canFreLevel, vChipRatingInfo.dimVal);

        return ctvVChipRatingInfo;
    }

    /**
     * Copies the resolution, frame rate and mode index. The scan type is copied separately so that
     * its failure does not discard the rest.
     */
    public CtvVideoInfo getVideoInfo() throws CtvCommonException {

        VideoInfo videoInfo;
        try {
            videoInfo = _mPlayerImp.getVideoInfo();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

        CtvVideoInfo ctvVideoInfo = new CtvVideoInfo();

        ctvVideoInfo.hResolution = videoInfo.hResolution;
        ctvVideoInfo.vResolution = videoInfo.vResolution;
        ctvVideoInfo.frameRate = videoInfo.frameRate;

        // A failure to read the scan type is printed and swallowed. The method still returns
        // normally, with the scan type left as the new CtvVideoInfo holds it.
        try {
            ctvVideoInfo.setVideoScanType(videoInfo.getVideoScanType());
        } catch (TvCommonException e) {
            e.printStackTrace();
        }

        ctvVideoInfo.modeIndex = videoInfo.modeIndex;

        return ctvVideoInfo;
    }

    /**
     * Maps the vendor standard back to the Ctv enum through its ordinal, after checking the range.
     */
    public CtvEnumAvdVideoStandardType getVideoStandard() throws CtvCommonException {

        int type;
        try {
            type = _mPlayerImp.getVideoStandard().ordinal();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

        // Ordinals outside the inclusive range from PAL_BGHI to MAX raise CtvCommonException. Both
        // bounds are CtvEnumAvdVideoStandardType constants, so an ordinal that passes indexes
        // values() safely.
        if ((type < CtvEnumAvdVideoStandardType.PAL_BGHI.ordinal())
                || (type > CtvEnumAvdVideoStandardType.MAX.ordinal())) {
            throw new CtvCommonException("native_getVideoStandard failed");
        }

        return CtvEnumAvdVideoStandardType.values()[type];
    }

    /**
     * Maps the detection state back by ordinal, after checking the range.
     */
    public CtvEnumStdDetectionState getVideoStandardDetectionState() throws CtvCommonException {

        int result;
        try {
            result = _mPlayerImp.getVideoStandardDetectionState().ordinal();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }

        // Only ordinals in the inclusive range from VERIFY to DUMP are accepted. Anything else
        // becomes a CtvCommonException with its own message, rather than an index error.
        if ((result < CtvEnumStdDetectionState.VERIFY.ordinal())
                || (result > CtvEnumStdDetectionState.DUMP.ordinal())) {
            throw new CtvCommonException("native_getVideoStandardDetectionState failed");
        }

        return CtvEnumStdDetectionState.values()[result];
    }

    /**
     * Both teletext signal queries return the player's boolean unchanged and add no state here.
     */
    public boolean hasTeletextClockSignal() throws CtvCommonException {

        try {
            return _mPlayerImp.hasTeletextClockSignal();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean hasTeletextSignal() throws CtvCommonException {

        try {
            return _mPlayerImp.hasTeletextSignal();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Returns nothing, so a failed initialisation is reported only through CtvCommonException.
     */
    public void initAtvVif() throws CtvCommonException {

        try {
            _mPlayerImp.initAtvVif();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Like initAtvVif, this has no result, and success means only that no exception was thrown.
     */
    public void initOfflineDetection() throws CtvCommonException {

        try {
            _mPlayerImp.initOfflineDetection();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean isAftEnabled() throws CtvCommonException {

        try {
            return _mPlayerImp.isAftEnabled();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * isGingaEnabled and isGingaRunning are separate player queries. This class does not derive
     * one from the other.
     */
    public boolean isGingaEnabled() throws CtvCommonException {

        try {
            return _mPlayerImp.isGingaEnabled();

        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean isGingaRunning() throws CtvCommonException {

        try {
            return _mPlayerImp.isGingaRunning();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Has no try and no throws clause. Anything the player throws here reaches the caller
     * untranslated.
     */
    public boolean isHdmiMode() {
        return _mPlayerImp.isHdmiMode();
    }

    /**
     * Returns the player's running flag. The Mheg5 key and command senders further down forward
     * without consulting it.
     */
    public boolean isMheg5Running() throws CtvCommonException {

        try {
            return _mPlayerImp.isMheg5Running();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Returns the player's stability flag unchanged. Nothing here waits or retries.
     */
    public boolean isSignalStable() throws CtvCommonException {

        try {
            return _mPlayerImp.isSignalStable();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean isTeletextDisplayed() throws CtvCommonException {

        try {
            return _mPlayerImp.isTeletextDisplayed();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean isTeletextSubtitleChannel() throws CtvCommonException {

        try {
            return _mPlayerImp.isTeletextSubtitleChannel();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Unlike sendTeletextCommand, this takes the vendor EnumTeletextCommand directly. Indexing its
     * values() by its own ordinal returns that same constant.
     */
    public boolean openPAT(EnumTeletextCommand commandType) throws CtvCommonException {

        try {
            return _mPlayerImp.openPAT(EnumTeletextCommand.values()[commandType.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The teletext mode is mapped by ordinal into EnumTeletextMode.values(), so both enums must
     * keep the same order.
     */
    public boolean openTeletext(CtvEnumTeletextMode Mode) throws CtvCommonException {

        try {
            return _mPlayerImp.openTeletext(EnumTeletextMode.values()[Mode.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Asks the player to play whatever it holds as the current program. This method passes no
     * program id.
     */
    public boolean playCurrentProgram() throws CtvCommonException {

        try {
            return _mPlayerImp.playCurrentProgram();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The key code and control state are forwarded unchanged. No key translation happens here.
     */
    public boolean processKey(int keyChar, boolean ctrlState) throws CtvCommonException {

        try {
            return _mPlayerImp.processKey(keyChar, ctrlState);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * nAtvSrc is passed as a raw int and is not checked here.
     */
    public boolean saveAtvProgram(int nAtvSrc) throws CtvCommonException {

        try {
            return _mPlayerImp.saveAtvProgram(nAtvSrc);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The motor command is forwarded as a raw int. This class defines no command constants.
     */
    public boolean sendDiSEqCMotorCommand(int motorCommand) throws CtvCommonException {

        try {
            return _mPlayerImp.sendDiSEqCMotorCommand(motorCommand);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * ics_id and command are forwarded unchanged, as an int and a short.
     */
    public boolean sendMheg5IcsCommand(int ics_id, short command) throws CtvCommonException {

        try {
            return _mPlayerImp.sendMheg5IcsCommand(ics_id, command);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * keyCode goes to the player unchanged. This class keeps no key mapping.
     */
    public boolean sendMheg5Key(int keyCode) throws CtvCommonException {

        try {
            return _mPlayerImp.sendMheg5Key(keyCode);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The caller's command is mapped by ordinal into EnumTeletextCommand.values(), the vendor enum
     * that openPAT takes directly.
     */
    public boolean sendTeletextCommand(CtvEnumTeletextCommand commandType)
            throws CtvCommonException {

        try {
            return _mPlayerImp.sendTeletextCommand(EnumTeletextCommand.values()[commandType
                    .ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Takes the vendor EnumAntennaType itself, so the lookup by its own ordinal yields that same
     * constant.
     */
    public void setAntennaType(EnumAntennaType AntennaType) throws CtvCommonException {

        try {
            _mPlayerImp.setAntennaType(EnumAntennaType.values()[AntennaType.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * This has no throws clause, yet it still raises CtvCommonException on failure through
     * sneakyThrow. Callers are not forced by the compiler to catch it, but it can still arrive.
     */
    public boolean setAudioMode(CtvDtvType.CtvEnumDtvSetAudioMode enumDtvSetAudioMode) {
        try {
            return _mPlayerImp.setAudioMode(DtvType.EnumDtvSetAudioMode
                    .values()[enumDtvSetAudioMode.ordinal()]);
        } catch (TvCommonException e) {
            // Writing throw before the call tells the compiler this branch ends here, even though
            // sneakyThrow itself never returns normally. With no declared exception to match, T is
            // inferred as RuntimeException.
            throw sneakyThrow(new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv"));
        }
    }

    /**
     * Both arguments are mapped by ordinal, the mute type into AudioMuteType.EnumAudioMuteType and
     * the source into TvOsType.EnumInputSource. Each pair of enums must keep matching orders.
     */
    public boolean setAudioMute(CtvAudioMuteType.CtvEnumAudioMuteType enumAudioMuteType,
            CtvEnumInputSource ctvInputSource) throws CtvCommonException {

        try {
            return _mPlayerImp.setAudioMute(AudioMuteType.EnumAudioMuteType
                    .values()[enumAudioMuteType.ordinal()], TvOsType.EnumInputSource
                    .values()[ctvInputSource.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The flag goes to the player unchanged, and its boolean result comes back unchanged.
     */
    public boolean setAutoSync(boolean enabled) throws CtvCommonException {

        try {
            return _mPlayerImp.setAutoSync(enabled);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The rating is mapped by ordinal into EnumCanadaEngRatingType.values(), with no range check.
     */
    public boolean setCanadaEngGuideline(CtvEnumCanadaEngRatingType enumCanadaEngRatingType) throws CtvCommonException {

        try {
            return _mPlayerImp.setCanadaEngGuideline(EnumCanadaEngRatingType.values()[enumCanadaEngRatingType
                    .ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Same mapping as setCanadaEngGuideline, into the French rating enum.
     */
    public boolean setCanadaFreGuideline(CtvEnumCanadaFreRatingType enumCanadaFreRatingType) throws CtvCommonException {

        try {
            return _mPlayerImp.setCanadaFreGuideline(EnumCanadaFreRatingType.values()[enumCanadaFreRatingType
                    .ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public void setCcMode(int cc_data) throws CtvCommonException {

        try {
            _mPlayerImp.setCcMode(cc_data);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The flag is forwarded as it is. Without a return value, only an exception signals failure.
     */
    public void setChannelChangeFreezeMode(boolean bEnable) throws CtvCommonException {

        try {
            _mPlayerImp.setChannelChangeFreezeMode(bEnable);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The region goes out by ordinal without the check that getChinaDvbcRegion makes on the way
     * back, so an ordinal the vendor enum lacks throws ArrayIndexOutOfBoundsException.
     */
    public void setChinaDvbcRegion(CtvEnumChinaDvbcRegion region) throws CtvCommonException {

        try {
            _mPlayerImp.setChinaDvbcRegion(EnumChinaDvbcRegion.values()[region.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Takes an int index rather than the String that getCountryCode returns, and forwards it
     * unchecked.
     */
    public boolean setCountry(int eCountryIdx) throws CtvCommonException {

        try {
            return _mPlayerImp.setCountry(eCountryIdx);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * event and bEnable are forwarded unchanged. getCurrentEventStatus reads back the status for
     * the same event number.
     */
    public void setCurrentEventStatus(int event, boolean bEnable) throws CtvCommonException {

        try {
            _mPlayerImp.setCurrentEventStatus(event, bEnable);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Both current-number setters forward an unchecked int and return the player's boolean.
     */
    public boolean setCurrentSatelliteNumber(int number) throws CtvCommonException {

        try {
            return _mPlayerImp.setCurrentSatelliteNumber(number);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean setCurrentTransponderNumber(int number) throws CtvCommonException {

        try {
            return _mPlayerImp.setCurrentTransponderNumber(number);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Only the flag is forwarded. This class itself does no extra logging when debug mode is on.
     */
    public void setDebugMode(boolean enable) throws CtvCommonException {

        try {
            _mPlayerImp.setDebugMode(enable);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * type and port are raw ints with no validation here.
     */
    public boolean setDiSEqCSwitchPort(int type, int port) throws CtvCommonException {

        try {
            return _mPlayerImp.setDiSEqCSwitchPort(type, port);

        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Each of the three dish setters forwards a raw int mode. This class defines no mode
     * constants.
     */
    public boolean setDish22KMode(int mode) throws CtvCommonException {

        try {
            return _mPlayerImp.setDish22KMode(mode);

        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean setDishLNBPowerMode(int mode) throws CtvCommonException {

        try {
            return _mPlayerImp.setDishLNBPowerMode(mode);

        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean setDishToneburstMode(int mode) throws CtvCommonException {

        try {
            return _mPlayerImp.setDishToneburstMode(mode);

        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Has no try and no throws clause, so the holder reaches the player as it is and any player
     * exception passes through untranslated.
     */
    public void setDisplay(SurfaceHolder holder) {

        _mPlayerImp.setDisplay(holder);
    }

    /**
     * index1 is a short that is forwarded unchecked. switchDtvRoute does the same with its own
     * index.
     */
    public void setDtvRoute(short index1) throws CtvCommonException {

        try {
            _mPlayerImp.setDtvRoute(index1);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The three shorts are forwarded in order: category, level and block flag. Because they share
     * one type, swapping them still compiles.
     */
    public boolean setDynamicGuideline(short tvRatingCategory, short ratingLevel, short isBlocked)
            throws CtvCommonException {

        try {
            return _mPlayerImp.setDynamicGuideline(tvRatingCategory, ratingLevel, isBlocked);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The flag goes to the player. getEASInProgress does not read it back.
     */
    public void setEasAudioDesired(boolean desired) throws CtvCommonException {

        try {
            _mPlayerImp.setEasAudioDesired(desired);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Returns nothing and changes only player state. getEasProgressSatus queries the related
     * status.
     */
    public void setEasProgressDone() throws CtvCommonException {

        try {
            _mPlayerImp.setEasProgressDone();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Region is forwarded as a raw int.
     */
    public void setFavoriteRegion(int Region) throws CtvCommonException {

        try {
            _mPlayerImp.setFavoriteRegion(Region);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * setHPosition, setVPosition, setPhase and setSize each forward one raw int and return the
     * player's boolean.
     */
    public boolean setHPosition(int dwValue) throws CtvCommonException {

        try {
            return _mPlayerImp.setHPosition(dwValue);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The array is forwarded by reference, and this method makes no copy of it.
     */
    public boolean setHdmiGpio(int[] gpioArray) throws CtvCommonException {

        try {
            return _mPlayerImp.setHdmiGpio(gpioArray);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The frequency is forwarded unchecked. setManualTuneByRf tunes by an RF channel number
     * instead.
     */
    public boolean setManualTuneByFreq(int freq) throws CtvCommonException {

        try {
            return _mPlayerImp.setManualTuneByFreq(freq);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean setManualTuneByRf(short channel_number) throws CtvCommonException {

        try {
            return _mPlayerImp.setManualTuneByRf(channel_number);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The flag and the result pass through unchanged.
     */
    public boolean setMirror(boolean MirrorOn) throws CtvCommonException {

        try {
            return _mPlayerImp.setMirror(MirrorOn);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The Ctv listener is handed straight to the player, which accepts this Ctv type. No adapter
     * is built, and no exception translation happens in any of the four listener setters.
     */
    public void setOnAtvPlayerEventListener(OnCtvAtvPlayerEventListener listener) {
        _mPlayerImp.setOnAtvPlayerEventListener(listener);
    }

    public void setOnDtvPlayerEventListener(OnCtvDtvPlayerEventListener listener) {
        _mPlayerImp.setOnDtvPlayerEventListener(listener);
    }

    public void setOnEventListener(OnCtvEventListener listener) {
        _mPlayerImp.setOnEventListener(listener);
    }

    public void setOnTvPlayerEventListener(OnCtvTvPlayerEventListener listener) {
        _mPlayerImp.setOnTvPlayerEventListener(listener);
    }

    /**
     * The rating is mapped by ordinal into EnumParentalRating.values(), with no range check.
     */
    public void setParental(CtvEnumParentalRating rating) throws CtvCommonException {

        try {
            _mPlayerImp.setParental(EnumParentalRating.values()[rating.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean setPhase(int dwValue) throws CtvCommonException {

        try {
            return _mPlayerImp.setPhase(dwValue);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean setSize(int pos) throws CtvCommonException {

        try {
            return _mPlayerImp.setSize(pos);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The time zone is mapped by ordinal into TvOsType.EnumTimeZone.values(), so both enums must
     * keep the same order.
     */
    public void setTimeZone(CtvTvOsType.CtvEnumTimeZone enumTimeZone) throws CtvCommonException {

        try {
            _mPlayerImp.setTimeZone(TvOsType.EnumTimeZone.values()[enumTimeZone.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The MPAA rating is mapped by ordinal, and blocked is forwarded unchanged.
     */
    public boolean setUsaMpaaGuideline(CtvEnumUsaMpaaRatingType enumUsaMpaaRatingType, boolean blocked) throws CtvCommonException {

        try {
            return _mPlayerImp.setUsaMpaaGuideline(UsaMpaaRatingType.EnumUsaMpaaRatingType
                    .values()[enumUsaMpaaRatingType.ordinal()], blocked);

        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Both shorts are forwarded positionally, type first and level second.
     */
    public boolean setUsaTvGuideline(short vChipRatingType, short ratingLevel)
            throws CtvCommonException {

        try {
            return _mPlayerImp.setUsaTvGuideline(vChipRatingType, ratingLevel);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Four shorts go to the player in declaration order. Because they share one type, their order
     * is the only thing that tells them apart.
     */
    public boolean setVChipGuideline(short ucRatingInBlocked, short ucItemMask, short ucItemLevel,
            short ucFlag) throws CtvCommonException {

        try {
            return _mPlayerImp.setVChipGuideline(ucRatingInBlocked, ucItemMask, ucItemLevel,
                    ucFlag);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean setVPosition(int dwValue) throws CtvCommonException {

        try {
            return _mPlayerImp.setVPosition(dwValue);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * id and attri are longs that are forwarded unchanged. The result is the player's boolean.
     */
    public boolean startApplication(long id, long attri) throws CtvCommonException {

        try {
            return _mPlayerImp.startApplication(id, attri);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Only starts detection. getVideoStandardDetectionState reads its state afterwards.
     */
    public void startAutoStandardDetection() throws CtvCommonException {

        try {
            _mPlayerImp.startAutoStandardDetection();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean startCc() throws CtvCommonException {

        try {
            return _mPlayerImp.startCc();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Forwards to the player method of the same name and returns its boolean.
     */
    public boolean startPcModeAtuoTune() throws CtvCommonException {

        try {
            return _mPlayerImp.startPcModeAtuoTune();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean stopApplication() throws CtvCommonException {

        try {
            return _mPlayerImp.stopApplication();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean stopCc() throws CtvCommonException {

        try {
            return _mPlayerImp.stopCc();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * format is a raw int. getAudioInfo reports the tracks, but this method does not check format
     * against them.
     */
    public void switchAudioTrack(int format) throws CtvCommonException {

        try {
            _mPlayerImp.switchAudioTrack(format);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * index2 is forwarded unchecked. Unlike setDtvRoute, this returns the player's boolean.
     */
    public boolean switchDtvRoute(short index2) throws CtvCommonException {

        try {
            return _mPlayerImp.switchDtvRoute(index2);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Returns the player's result without changing any wrapper state.
     */
    public boolean unlockChannel() throws CtvCommonException {

        try {
            return _mPlayerImp.unlockChannel();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Copies the caller's entry into a fresh SatelliteInfo with the same 23 fields as
     * addSatelliteInfo, then passes it to the player together with start_index.
     */
    public boolean updateSatelliteInfo(int start_index, CtvSatelliteInfo satelliteInfo)
            throws CtvCommonException {

        SatelliteInfo satInfo = new SatelliteInfo();

        satInfo.satName = satelliteInfo.satName;

        satInfo.lowLOF = satelliteInfo.lowLOF;

        satInfo.hiLOF = satelliteInfo.hiLOF;

        satInfo.lnbFreq = satelliteInfo.lnbFreq;

        satInfo.lnbType = satelliteInfo.lnbType;

        satInfo.diseqcLevel = satelliteInfo.diseqcLevel;

        satInfo.toneburstType = satelliteInfo.toneburstType;

        satInfo.swt10Port = satelliteInfo.swt10Port;

        satInfo.swt11Port = satelliteInfo.swt11Port;

        satInfo.e22KOnOff = satelliteInfo.e22KOnOff;

        satInfo.lnbPwrOnOff = satelliteInfo.lnbPwrOnOff;

        satInfo.ov12VOnOff = satelliteInfo.ov12VOnOff;

        satInfo.position = satelliteInfo.position;

        satInfo.motorDiSEqCVer = satelliteInfo.motorDiSEqCVer;

        satInfo.angle = satelliteInfo.angle;

        satInfo.direction = satelliteInfo.direction;

        satInfo.numberOfTp = satelliteInfo.numberOfTp;

        satInfo.satelliteId = satelliteInfo.satelliteId;

        satInfo.channelId = satelliteInfo.channelId;

        satInfo.frequency = satelliteInfo.frequency;

        satInfo.mdu = satelliteInfo.mdu;

        satInfo.pin = satelliteInfo.pin;

        satInfo.lnbIdx = satelliteInfo.lnbIdx;

        try {
            return _mPlayerImp.updateSatelliteInfo(start_index, satInfo);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The tpId parameter and tranponderInfo.tpId both reach the player, and nothing here checks
     * that they agree. The same holds for satelliteId.
     */
    public boolean updateTransponderInfo(int satelliteId, int tpId,
            CtvDvbsTransponderInfo tranponderInfo) throws CtvCommonException {

        DvbsTransponderInfo tpInfo = new DvbsTransponderInfo();

        tpInfo.frequency = tranponderInfo.frequency;

        tpInfo.symbolRate = tranponderInfo.symbolRate;

        tpInfo.polarity = tranponderInfo.polarity;

        tpInfo.satelliteId = tranponderInfo.satelliteId;

        tpInfo.rf = tranponderInfo.rf;

        tpInfo.tpId = tranponderInfo.tpId;

        try {
            return _mPlayerImp.updateTransponderInfo(satelliteId, tpId, tpInfo);
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Returns the player's result unchanged.
     */
    public boolean verifySlotFrequency() throws CtvCommonException {

        try {
            return _mPlayerImp.verifySlotFrequency();
        } catch (TvCommonException e) {
            throw new CtvCommonException(
                    "CtvCommonException happened in com.elsania.tv");
        }
    }

    // Throws a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it never fails and the original Throwable is
        // thrown unchanged. The RuntimeException return type exists only so that callers can write
        // throw before the call.
        throw (T) thrown;
    }

}
