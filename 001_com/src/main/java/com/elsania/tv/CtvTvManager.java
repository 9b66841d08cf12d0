/*
 * Wraps the vendor TV platform's TvManager so callers see only com.elsania.tv types and
 * CtvCommonException. A single lazily built instance caches two platform manager singletons in
 * static fields, and almost every public method forwards to the cached platform TvManager. Each
 * such method catches TvCommonException and throws a new CtvCommonException in its place. Enum
 * arguments and results cross between the two type families by ordinal position, so paired enums
 * must list their constants in the same order. Structured results are copied field by field into
 * new Ctv value objects. MHL callbacks are bridged by an inner adapter that forwards to the
 * caller's listener.
 */
package com.elsania.tv;

import com.elsania.tv.common.exception.CtvCommonException;
import com.elsania.tv.common.listener.OnCtvEventListener;
import com.elsania.tv.common.listener.OnCtvMhlEventListener;
import com.elsania.tv.common.vo.CtvDTVSpecificProgInfo;
import com.elsania.tv.common.vo.CtvDivxDrmRegistrationInfo;
import com.elsania.tv.common.vo.CtvEnumDrmOpMode;
import com.elsania.tv.common.vo.CtvEnumInputSource;
import com.elsania.tv.common.vo.CtvEnumPowerOnLogoMode;
import com.elsania.tv.common.vo.CtvEnumPowerOnMusicMode;
import com.elsania.tv.common.vo.CtvEnumScreenMuteType;
import com.elsania.tv.common.vo.CtvEnumUrsaUpgradeStatus;
import com.elsania.tv.common.vo.CtvTvTypeInfo;
import com.elsania.tv.common.vo.CtvUsbUpgradeCfg;
import com.elsania.tv.dtv.vo.CtvEnumDvbSystemType;
import com.telteren.android.tvapi.common.TvManager;
import com.telteren.android.tvapi.common.exception.TvCommonException;
import com.telteren.android.tvapi.common.listener.OnMhlEventListener;
import com.telteren.android.tvapi.common.vo.DTVSpecificProgInfo;
import com.telteren.android.tvapi.common.vo.DivxDrmRegistrationInfo;
import com.telteren.android.tvapi.common.vo.EnumDrmOpMode;
import com.telteren.android.tvapi.common.vo.EnumPowerOnLogoMode;
import com.telteren.android.tvapi.common.vo.EnumPowerOnMusicMode;
import com.telteren.android.tvapi.common.vo.EnumScreenMuteType;
import com.telteren.android.tvapi.common.vo.TvOsType;
import com.telteren.android.tvapi.common.vo.TvTypeInfo;
import com.telteren.android.tvapi.common.vo.UsbUpgradeCfg;

public class CtvTvManager {
    private static final String TAG = CtvTvManager.class.getSimpleName();
    
    /**
     * Suspend-to-RAM status codes numbered 0 to 5 in sequence. They are plain ints: no method in
     * this class checks an int it forwards against them.
     */
    public static final int STR_STATUS_NORMAL = 0;
    public static final int STR_STATUS_SUSPENDING = 1;
    public static final int STR_STATUS_WAITINGOFF = 2;
    public static final int STR_STATUS_RESUMING = 3;
    public static final int STR_STATUS_PRE_SUSPEND = 4;
    public static final int STR_STATUS_POST_RESUME = 5;

    // cmd index of SSTRCmdInfo
    public static final int STR_CMD_SET_MAX_CNT = 0;
    /**
     * The command indices run 0, 1, 2. Like the status codes, they are plain ints that a caller
     * can pass to an int-taking method such as sendStrCommand.
     */
    public static final int STR_CMD_SET_LAST_INPUT_SOURCE = 1;
    public static final int STR_CMD_SET_STATUS = 2;

    /**
     * Platform TvManager that nearly every method delegates to. It is static, so all uses share
     * it, and the constructor fills it only while it is still null.
     */
    private static TvManager _mApiMgr = null;
    /**
     * Second platform manager, from a different package, obtained once in the constructor
     * alongside _mApiMgr.
     */
    private static com.telteren.android.tv.TvManager _mTvMgr = null;
    
    /**
     * volatile makes a fully constructed instance visible to other threads that read the field
     * outside the synchronized block in getInstance.
     */
    private static volatile CtvTvManager mInstance;
    /**
     * Private so that instances come only from getInstance. The null checks fetch each platform
     * singleton at most once per class load, and every delegating method relies on _mApiMgr having
     * been set here.
     */
    private CtvTvManager(){
        if (_mTvMgr == null){
            _mTvMgr = com.telteren.android.tv.TvManager.getInstance();
        }
        if (_mApiMgr == null){
            _mApiMgr = TvManager.getInstance();
        }
    }
    
    /**
     * Lazy double-checked locking: the first check skips the lock once the instance exists. The
     * second check, inside the lock, stops two threads that both saw null from building two
     * instances.
     */
    public static CtvTvManager getInstance(){
        if (mInstance == null) {
            synchronized (CtvTvManager.class) {                
                if (mInstance == null) {
                    mInstance = new CtvTvManager();
                }
            }
        }
        return mInstance;
    }
    
    /**
     * The pattern used throughout: forward the call and, on TvCommonException, throw a new
     * CtvCommonException. The new exception carries only the fixed text, and the caught exception
     * is not passed to it.
     */
    public void changeSetting(int code) throws CtvCommonException{
        try {
            _mApiMgr.changeSetting(code);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Returns the platform's int result unchanged. The string built first is not used by the call
     * or the exception.
     */
    public int copyCmDb(String src_filename, String dst_path) throws CtvCommonException{
        String return_msg = "copyCmDb, srcFile=" + src_filename + ",destPath=" + dst_path;
        try {
            return _mApiMgr.copyCmDb(src_filename, dst_path);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Forwards the bus number unchanged. enableI2c below is the counterpart taking the same bus
     * number.
     */
    public void disableI2c(int busNo) throws CtvCommonException{
         try {
             _mApiMgr.disableI2c(busNo);
         } catch (TvCommonException e) {
             throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
         }        
    }

    /**
     * Returns the platform's boolean as-is. A false result is not turned into an exception; only
     * TvCommonException is translated.
     */
    public boolean disablePowerOnLogo() throws CtvCommonException{
        try {
            return _mApiMgr.disablePowerOnLogo();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean disablePowerOnMusic() throws CtvCommonException{
        try {
            return _mApiMgr.disablePowerOnMusic();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * No arguments and no result. The only failure a caller sees is the translated
     * CtvCommonException.
     */
    public void disableTvosIr()  throws CtvCommonException{
        try {
            _mApiMgr.disableTvosIr();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }        
    }

    public void enableI2c(int busNo) throws CtvCommonException{
        try {
            _mApiMgr.enableI2c(busNo);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }        
    }

    /**
     * Maps the Ctv mode to the platform enum by position: a constant at ordinal 2 becomes
     * EnumPowerOnLogoMode.values()[2]. A null argument throws NullPointerException from ordinal(),
     * and an ordinal past the platform enum's length throws ArrayIndexOutOfBoundsException.
     * Neither is translated.
     */
    public boolean enablePowerOnLogo(CtvEnumPowerOnLogoMode enable) throws CtvCommonException{
        try {
            return _mApiMgr.enablePowerOnLogo(EnumPowerOnLogoMode.values()[enable.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean enablePowerOnMusic()  throws CtvCommonException{
        try {
            return _mApiMgr.enablePowerOnMusic();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }        
    }

    /**
     * Both flags go to the platform unchanged and in the same order.
     */
    public void enterSleepMode(boolean isEnable, boolean isSwitch) throws CtvCommonException{
        try {
            _mApiMgr.enterSleepMode(isEnable, isSwitch);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }        
    }

    /**
     * Paired with exitStrMode. Each forwards alone, and this class keeps no record of whether STR
     * mode was entered.
     */
    public void enterStrMode()  throws CtvCommonException{
        try {
            _mApiMgr.enterStrMode();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }        
    }

    public void exitStrMode()  throws CtvCommonException{
        try {
            _mApiMgr.exitStrMode();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }        
    }

    /**
     * No try/catch here, so whatever the platform call throws reaches the caller untranslated.
     */
    public  boolean getAllResourcesForce(boolean force) {
        return _mApiMgr.getAllResourcesForce(force);
    }

    public String getCompilerFlag(String flag) throws CtvCommonException{
        String return_msg = "getCompilerFlag, flag=" + flag;
        try {
            return _mApiMgr.getCompilerFlag(flag);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Returns the platform's route number as a raw int. Compare getRoutePathDtvType, which maps a
     * route's type into a Ctv enum.
     */
    public int getCurrentDtvRoute() throws CtvCommonException{
         try {
             return _mApiMgr.getCurrentDtvRoute();
         } catch (TvCommonException e) {
             throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
         }        
    }

    /**
     * Converts the platform source to CtvEnumInputSource by ordinal, but only if that ordinal lies
     * between the ordinals of E_INPUT_SOURCE_VGA and E_INPUT_SOURCE_NONE inclusive. For example, a
     * platform ordinal of 3 inside that span returns CtvEnumInputSource.values()[3]. An ordinal
     * outside it throws CtvCommonException with a message of its own.
     */
    public CtvEnumInputSource getCurrentInputSource() throws CtvCommonException{
        try {
            int source = _mApiMgr.getCurrentInputSource().ordinal();
            if (source >= CtvEnumInputSource.E_INPUT_SOURCE_VGA.ordinal() &&
                source <= CtvEnumInputSource.E_INPUT_SOURCE_NONE.ordinal()) {
                return CtvEnumInputSource.values()[source];
            }else {
                throw new CtvCommonException("native_getCurrentInputSource failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }        
    }

    /**
     * The platform call returns an Object that is either an Integer, whose value is returned, or a
     * TvOsType.EnumLanguage, whose ordinal is returned. Any other runtime type fails the cast with
     * ClassCastException, which is not translated.
     */
    public int getCurrentLanguageIndex(String local_lang) throws CtvCommonException{
        try {
            Object new_lang = _mApiMgr.getCurrentLanguageIndex(local_lang);
            
            if (new_lang instanceof Integer){
                return ((Integer)new_lang).intValue();
            }else{
                return ((TvOsType.EnumLanguage)new_lang).ordinal();
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }        
    }

    /**
     * Same Integer-or-enum handling as getCurrentLanguageIndex, but the enum case is
     * TvOsType.EnumInputSource. The int returned here is not range-checked, unlike
     * getCurrentInputSource.
     */
    public int getCurrentMainInputSource() throws CtvCommonException{
        try {
            Object new_code = _mApiMgr.getCurrentMainInputSource();
            
            if (new_code instanceof Integer){
                return ((Integer)new_code).intValue();
            }else{
                return ((TvOsType.EnumInputSource)new_code).ordinal();
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }        
    }

    /**
     * Fetches the platform program info first and builds the Ctv copy only after the fetch
     * succeeds. If the platform returns null, the first field copy throws NullPointerException
     * outside the try.
     */
    public CtvDTVSpecificProgInfo getCurrentProgramSpecificInfo() throws CtvCommonException{

        DTVSpecificProgInfo new_info = null;
        try {
            new_info = _mApiMgr.getCurrentProgramSpecificInfo();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
        CtvDTVSpecificProgInfo new_prog_info = new CtvDTVSpecificProgInfo();

        new_prog_info.serviceName = new_info.serviceName;
        new_prog_info.number = new_info.number;
        new_prog_info.width = new_info.width;
        new_prog_info.height = new_info.height;
        new_prog_info.frameRate = new_info.frameRate;
        new_prog_info.interlace = new_info.interlace;
        new_prog_info.serviceType = new_info.serviceType;
        // The loop is bounded by the Ctv array's length, so the platform array must be at least
        // that long or ArrayIndexOutOfBoundsException is thrown. Elements are assigned one by one
        // into the Ctv object's own array.
        for (int i =0; i < new_prog_info.isoLangInfo.length; i++)
            new_prog_info.isoLangInfo[i] = new_info.isoLangInfo[i];
        // The remaining fields are assigned directly, one to one, by name. A field added to either
        // class is left out of the copy until a line is added here.
        new_prog_info.isoLangInfoAudMode = new_info.isoLangInfoAudMode;
        new_prog_info.isoLangInfoAudType = new_info.isoLangInfoAudType;
        new_prog_info.isoLangInfoIsValid = new_info.isoLangInfoIsValid;
        new_prog_info.audPID = new_info.audPID;
        new_prog_info.audType = new_info.audType;
        new_prog_info.broadcastMixAD = new_info.broadcastMixAD;
        new_prog_info.aacType = new_info.aacType;
        new_prog_info.aacProfileAndLevel = new_info.aacProfileAndLevel;
        new_prog_info.videoType = new_info.videoType;
        new_prog_info.mheg5Service = new_info.mheg5Service;
        new_prog_info.subtitleService = new_info.subtitleService;
        new_prog_info.ttxService = new_info.ttxService;
        new_prog_info.ccService = new_info.ccService;
        new_prog_info.isHd = new_info.isHd;
        new_prog_info.isAd = new_info.isAd;
        new_prog_info.audioTrackNum = new_info.audioTrackNum;
        new_prog_info.subtitleNum = new_info.subtitleNum;
        new_prog_info.aspectRatio = new_info.aspectRatio;
        new_prog_info.genreType = new_info.genreType;
        new_prog_info.parentalRating = new_info.parentalRating;
        
        return new_prog_info;

    }

    /**
     * Same range-checked ordinal mapping as getCurrentInputSource, applied to the sub-window
     * source.
     */
    public CtvEnumInputSource getCurrentSubInputSource() throws CtvCommonException{
        try {
            int source = _mApiMgr.getCurrentSubInputSource().ordinal();
            if (source >= CtvEnumInputSource.E_INPUT_SOURCE_VGA.ordinal() &&
                source <= CtvEnumInputSource.E_INPUT_SOURCE_NONE.ordinal()) {
                return CtvEnumInputSource.values()[source];
            }else {
                throw new CtvCommonException("native_getCurrentSubInputSource failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }        
    }

    /**
     * Returns the platform's TV-system code as a raw int, with no mapping to an enum.
     */
    public int getCurrentTvSystem()  throws CtvCommonException{
        try {
            return _mApiMgr.getCurrentTvSystem();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }        
    }

    /**
     * Returns the platform's display value as a short. setDefaultDisplay takes the same short type
     * back.
     */
    public short getDefaultDisplay() throws CtvCommonException{
        try {
            return _mApiMgr.getDefaultDisplay();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }        
    }

    /**
     * The DRM mode is mapped to EnumDrmOpMode by ordinal, with the same null and length limits as
     * the other enum conversions. The platform result is then rebuilt as a
     * CtvDivxDrmRegistrationInfo after the try.
     */
    public CtvDivxDrmRegistrationInfo getDivxDrmRegistrationInformation(CtvEnumDrmOpMode drmOpMode) throws CtvCommonException{
        DivxDrmRegistrationInfo new_info = null;
        try {
            new_info = _mApiMgr.getDivxDrmRegistrationInformation(EnumDrmOpMode.values()[drmOpMode.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }

        // The constructor arguments follow the order the Ctv class expects: four flags, then the
        // two codes, then the DRM data. A null platform result throws NullPointerException here.
        CtvDivxDrmRegistrationInfo new_drm_info = new CtvDivxDrmRegistrationInfo(new_info.isKeyGenerated,
                new_info.isActivated, new_info.isDeactivated, new_info.clearLastMemory,
                new_info.registrationCode, new_info.deActivationCode, new_info.drmData);

        return new_drm_info;
    }

    /**
     * Reads a named environment value. readDeviceinfo reads through this same platform call, so
     * both see the same store.
     */
    public String getEnvironment(String para) throws CtvCommonException{
        try {
            return _mApiMgr.getEnvironment(para);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }        
    }

    /**
     * Accepts the platform mode only if its ordinal lies between E_POWERON_LOGO_DEFAULT and
     * E_POWERON_LOGO_MAX inclusive; otherwise it throws CtvCommonException.
     * setEnvironmentPowerOnLogoMode writes the value back by the same ordinal mapping.
     */
    public CtvEnumPowerOnLogoMode getEnvironmentPowerOnLogoMode() throws CtvCommonException{
        try {
            int mode = _mApiMgr.getEnvironmentPowerOnLogoMode().ordinal();
            if(mode >= CtvEnumPowerOnLogoMode.E_POWERON_LOGO_DEFAULT.ordinal() &&
                    mode <= CtvEnumPowerOnLogoMode.E_POWERON_LOGO_MAX.ordinal()) {
                return CtvEnumPowerOnLogoMode.values()[mode];
            }else {
                throw new CtvCommonException("get environment value for power on logomode failed \n");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }        
    }

    /**
     * Same range check as the logo mode, bounded by E_POWERON_MUSIC_OFF and E_POWERON_MUSIC_MAX.
     */
    public CtvEnumPowerOnMusicMode getEnvironmentPowerOnMusicMode()  throws CtvCommonException{
        try {
            int mode = _mApiMgr.getEnvironmentPowerOnMusicMode().ordinal();
            if (mode >= CtvEnumPowerOnMusicMode.E_POWERON_MUSIC_OFF.ordinal() &&
                mode <= CtvEnumPowerOnMusicMode.E_POWERON_MUSIC_MAX.ordinal()) {
                return CtvEnumPowerOnMusicMode.values()[mode];
            }else {
                throw new CtvCommonException("get evironment for prowe on music mode failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public int getFrcVersion() throws CtvCommonException{        
         try {
             return _mApiMgr.getFrcVersion();
         } catch (TvCommonException e) {
             throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
         }        
    }

    /**
     * Reads the status of a GPIO device as an int. setGpioDeviceStatus writes a boolean for the
     * same device id.
     */
    public int getGpioDeviceStatus(int device_id) throws CtvCommonException{
        try {
            return _mApiMgr.getGpioDeviceStatus(device_id);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Returns the platform's array directly, without copying it into a new array here.
     */
    public int[] getHdmiEdidVersionList() throws CtvCommonException{
        try {
            return _mApiMgr.getHdmiEdidVersionList();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Reads the lock state for a source type given as an int. setInputSourceLock writes it and
     * resetInputSourceLock clears it.
     */
    public boolean getInputSourceLock(int type) throws CtvCommonException{
        try {
            return _mApiMgr.getInputSourceLock(type);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Maps the DVB system type of a route path by ordinal. The accepted span runs from
     * E_DVB_System_NONE to E_DVB_System_NUM inclusive, and anything outside it throws
     * CtvCommonException.
     */
    public CtvEnumDvbSystemType getRoutePathDtvType(short path) throws CtvCommonException{
        try {
            int dvb_type = _mApiMgr.getRoutePathDtvType(path).ordinal();
            if (dvb_type >= CtvEnumDvbSystemType.E_DVB_System_NONE.ordinal() && 
                    dvb_type <= CtvEnumDvbSystemType.E_DVB_System_NUM.ordinal()) {
                return CtvEnumDvbSystemType.values()[dvb_type];
            }else {
                throw new CtvCommonException("native_getRoutePathDtvType failed");
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Forwards the short argument and returns the platform's short result unchanged.
     */
    public short getSarAdcLevel(short level) throws CtvCommonException{
        try {
            return _mApiMgr.getSarAdcLevel(level);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Returns the platform's int array directly.
     */
    public int[] getSourceList()  throws CtvCommonException{
        try {
            return _mApiMgr.getSourceList();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Unlike its neighbours, this method declares no checked exception. It still throws a
     * CtvCommonException on failure, through rethrow. Because the compiler doesn't see that
     * exception, a caller who wants to handle it must catch a supertype such as Exception.
     */
    public String getStringFromIni(String section, String key) {    
        try {
            return _mApiMgr.getStringFromIni(section, key);
        } catch (TvCommonException e) {
            // The type argument RuntimeException makes the compiler treat rethrow as throwing only
            // unchecked exceptions. The throw keyword ends the path for the compiler, since
            // rethrow never returns.
            throw CtvTvManager.<RuntimeException>rethrow(
                    new CtvCommonException("CtvCommonException happened in com.elsania.tv"));
        }
    }

    /**
     * Board name, panel name and software version below each return the platform's String
     * unchanged.
     */
    public String getSystemBoardName()  throws CtvCommonException{
        try {
            return _mApiMgr.getSystemBoardName();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Current and total gamma table numbers are two separate platform calls, and nothing here
     * checks the current one against the total.
     */
    public int getSystemCurrentGammaTableNo()  throws CtvCommonException{
        try {
            return _mApiMgr.getSystemCurrentGammaTableNo();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public String getSystemPanelName() throws  CtvCommonException{
        try {
            return _mApiMgr.getSystemPanelName();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public String getSystemSoftwareVersion() throws CtvCommonException{
        try {
            return _mApiMgr.getSystemSoftwareVersion();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public int getSystemTotalGammaTableNo() throws CtvCommonException{
        try {
            return _mApiMgr.getSystemTotalGammaTableNo();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }        
    }

    /**
     * Copies the platform TV info into a new CtvTvTypeInfo after the try. A null platform result
     * throws NullPointerException outside the translation.
     */
    public CtvTvTypeInfo getTvInfo()  throws CtvCommonException{
        TvTypeInfo  new_info = null;
        try {
            new_info = _mApiMgr.getTvInfo();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }

        CtvTvTypeInfo tv_info = new CtvTvTypeInfo();
        // The product type and the ATV type are each mapped by ordinal into CtvTvTypeInfo's nested
        // enums. For example, a platform ATV ordinal of 1 becomes
        // CtvEnumAtvSystemType.values()[1]. An ordinal past the nested enum's length throws
        // ArrayIndexOutOfBoundsException.
        int type = new_info.gettvtype().ordinal();
        tv_info.settvtype( CtvTvTypeInfo.CtvEnumTvProductType.values()[type]);
        type = new_info.getAtvType().ordinal();
        tv_info.setAtvType(CtvTvTypeInfo.CtvEnumAtvSystemType.values()[type]);
        tv_info.dtvType = new_info.dtvType;
        tv_info.audioType = new_info.audioType;
        tv_info.stbType = new_info.stbType;
        tv_info.ipEnableType = new_info.ipEnableType;

        // Bounded by the Ctv routePath length, so the platform array must be at least as long.
        // Each route entry is copied by index.
        for (int index = 0; index < tv_info.routePath.length; index++)
                tv_info.routePath[index] = new_info.routePath[index];

        return tv_info;
    }    

    /**
     * getTvosInterfaceCommand and setTvosInterfaceCommand are separate forwards; this class stores
     * no command between them.
     */
    public String getTvosInterfaceCommand() throws CtvCommonException{
        try {
            return _mApiMgr.getTvosInterfaceCommand();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Takes the input source as a raw int, whereas setInputSource takes CtvEnumInputSource.
     * Callers must supply the numbering the platform expects.
     */
    public boolean isSignalStable(int inputsrc) throws CtvCommonException{
        try {
            return _mApiMgr.isSignalStable(inputsrc);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean isTvBootFinished() throws CtvCommonException{
        try {
            return _mApiMgr.isTvBootFinished();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The no-argument overload leaves the choice of upgrade file to the platform. The overload
     * below passes an explicit path.
     */
    public boolean isUsbUpgradeFileValid() throws CtvCommonException{
        try {
            return _mApiMgr.isUsbUpgradeFileValid();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }

    }

    public boolean isUsbUpgradeFileValid(String file_path) throws CtvCommonException{
        try {
            return _mApiMgr.isUsbUpgradeFileValid(file_path);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }

    }

    /**
     * File name and music index are forwarded unchanged.
     */
    public void playPowerOffMusic(String fileName, int musicIndex) throws CtvCommonException{
        try {
            _mApiMgr.playPowerOffMusic(fileName, musicIndex);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * prepareReboot and rebootSystem are separate forwards. This class does not call one from the
     * other or enforce any order between them.
     */
    public void prepareReboot() throws CtvCommonException{
         try {
             _mApiMgr.prepareReboot();
         } catch (TvCommonException e) {
             throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
         }     
    }

    /**
     * Returns the platform's boolean for one pass of async command processing, without retrying or
     * looping.
     */
    public boolean processTvAsyncCommand() throws CtvCommonException{
        try {
            return _mApiMgr.processTvAsyncCommand();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Reads through the platform's getEnvironment, so it returns the same value getEnvironment
     * would for the same entry name.
     */
    public String readDeviceinfo(String entry) throws CtvCommonException{
        try {
            return _mApiMgr.getEnvironment(entry);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");            
        }        
    }

    /**
     * Reads len shorts starting at address add. writeToEeprom takes the same short address type
     * and a short array.
     */
    public short[] readFromEeprom(short add, int len) throws CtvCommonException{
        try {
            return _mApiMgr.readFromEeprom(add, len);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Forwards start address and length unchanged. The message string has no part in the call or
     * the thrown exception.
     */
    public short[] readFromFlashByAddr(int startAddr, int readlen) throws CtvCommonException{
        String return_msg = "readFromFlashByAddr, flashAddress=" + startAddr + ",size=" + readlen;
        try {
            return _mApiMgr.readFromFlashByAddr(startAddr, readlen);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Bank-indexed read; the bank index and length are forwarded unchanged.
     */
    public short[] readFromFlashByBank(int bankIdx, int readlen) throws CtvCommonException{
        String return_msg = "readFromFlashByBank, bank=" + bankIdx + ",size=" + readlen;
        try {
            return _mApiMgr.readFromFlashByBank(bankIdx, readlen);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The SPI flash reads mirror the flash reads above: one by address, one by bank.
     */
    public short[] readFromSpiFlashByAddress(int startAddr, int readlen) throws CtvCommonException {
        try {
            return _mApiMgr.readFromSpiFlashByAddress(startAddr, readlen);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public short[] readFromSpiFlashByBank(int bankIdx, int readlen)  throws CtvCommonException{
        try {
            return _mApiMgr.readFromSpiFlashByBank(bankIdx, readlen);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public void rebootSystem() throws CtvCommonException{
        try {
            _mApiMgr.rebootSystem();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The mboot upgrade takes a file path. The NAND and network variants below take no argument,
     * and the USB variant takes a config object.
     */
    public boolean resetForMbootUpgrade(String file_path) throws CtvCommonException{
        try {
            return _mApiMgr.resetForMbootUpgrade(file_path);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean resetForNandUpgrade() throws CtvCommonException{
        try {
            return _mApiMgr.resetForNandUpgrade();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean resetForNetworkUpgrade() throws CtvCommonException{
        try {
            return _mApiMgr.resetForNetworkUpgrade();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The platform config is built field by field before the try. A null upgrade_cfg therefore
     * throws NullPointerException untranslated, and a field added to either config class is not
     * copied until listed here.
     */
    public boolean resetForUsbUpgrade(CtvUsbUpgradeCfg upgrade_cfg) throws CtvCommonException{
        UsbUpgradeCfg new_cfg = new UsbUpgradeCfg();
        new_cfg.IsUpgradeKernel = upgrade_cfg.IsUpgradeKernel;
        new_cfg.IsUpgradeRootfs = upgrade_cfg.IsUpgradeRootfs;
        new_cfg.IsUpgradeMslib = upgrade_cfg.IsUpgradeMslib;
        new_cfg.IsUpgradeApplication = upgrade_cfg.IsUpgradeApplication;
        new_cfg.IsUpgradeConfig = upgrade_cfg.IsUpgradeConfig;
        new_cfg.acPath = upgrade_cfg.acPath;
        
        try {
            return _mApiMgr.resetForUsbUpgrade(new_cfg);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
        
    }

    /**
     * Resets the locks without a type argument, unlike getInputSourceLock and setInputSourceLock.
     */
    public boolean resetInputSourceLock() throws CtvCommonException{
        try {
            return _mApiMgr.resetInputSourceLock();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }     
    }

    /**
     * No argument and no result; only a translated failure reaches the caller.
     */
    public void resetPostEvent() throws CtvCommonException{
        try {
            _mApiMgr.resetPostEvent();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }     
    }

    public boolean resetToFactoryDefault() throws CtvCommonException{
        try {
            return _mApiMgr.resetToFactoryDefault();
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Forwards the state as a raw int, with no check against the STR_STATUS constants.
     */
    public void saveCurrentSystemState(int systemState) throws CtvCommonException{
        try {
            _mApiMgr.saveCurrentSystemState(systemState);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        } 
    }

    /**
     * Returns the platform's int result of searching the path for the file name.
     */
    public int searchFileInUsb(String path, String fileName) throws CtvCommonException{
        try {
            return _mApiMgr.searchFileInUsb(path, fileName);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * All three ints go to the platform in the same order, code, idx, value. The message string is
     * not used by the call.
     */
    public boolean sendStrCommand(int code, int idx, int value) throws CtvCommonException{
        String returbn_msg = "sendStrCommand, cmd=" + code + ",wParam=" + idx + ",lParam=" + value;
        try {
            return _mApiMgr.sendStrCommand(code, idx, value);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Forwards the program number and flag unchanged and returns the platform's int.
     */
    public int setChannel(int progNumber, boolean isChData) throws CtvCommonException{
        try {
            return _mApiMgr.setChannel(progNumber, isChData);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public void setDebugMode(boolean isDebug) throws CtvCommonException{
        try {
            _mApiMgr.setDebugMode(isDebug);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Pairs with getDefaultDisplay and returns the platform's success flag.
     */
    public boolean setDefaultDisplay(short display) throws CtvCommonException{
        try {
            return _mApiMgr.setDefaultDisplay(display);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Writes through the platform's setEnvironment. An entry set here is therefore visible to
     * getEnvironment and readDeviceinfo under the same name.
     */
    public boolean setDeviceinfo(String entry, String value) throws CtvCommonException{
        try {
            return _mApiMgr.setEnvironment(entry, value);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }        
    }

    public void setDpmsWakeUpEnable(boolean enabled) throws CtvCommonException{
        String return_msg = "setDpmsWakeUpEnable, enable=" + enabled;
        try {
            _mApiMgr.setDpmsWakeUpEnable(enabled);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean setEnvironment(String name, String value) throws CtvCommonException{
        try {
            return _mApiMgr.setEnvironment(name, value);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Maps the Ctv mode to EnumPowerOnLogoMode by ordinal, the reverse of
     * getEnvironmentPowerOnLogoMode. Unlike that getter, it does no range check.
     */
    public boolean setEnvironmentPowerOnLogoMode(CtvEnumPowerOnLogoMode uiMode) throws CtvCommonException{
        try {
            return _mApiMgr.setEnvironmentPowerOnLogoMode(EnumPowerOnLogoMode.values()[uiMode.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Ordinal mapping to EnumPowerOnMusicMode, the reverse of getEnvironmentPowerOnMusicMode.
     */
    public boolean setEnvironmentPowerOnMusicMode(CtvEnumPowerOnMusicMode uiMode) throws CtvCommonException{
        try {
            return _mApiMgr.setEnvironmentPowerOnMusicMode(EnumPowerOnMusicMode.values()[uiMode.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean setGpioDeviceStatus(int device_id, boolean enable) throws CtvCommonException{
        try {
            return _mApiMgr.setGpioDeviceStatus(device_id, enable);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Takes the EDID version as a raw int. getHdmiEdidVersionList returns an int array from the
     * platform.
     */
    public boolean setHdmiEdidVersion(int type) throws CtvCommonException{
        try {
            return _mApiMgr.setHdmiEdidVersion(type);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The Ctv source becomes TvOsType.EnumInputSource.values() at the same ordinal. Both enums
     * must therefore keep the same constant order, or a different source is selected.
     */
    public boolean setInputSource(CtvEnumInputSource ctv_input_src) throws CtvCommonException{
        try {
            return _mApiMgr.setInputSource(TvOsType.EnumInputSource.values()[ctv_input_src.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Same source mapping; the three screen flags are forwarded unchanged.
     */
    public boolean setInputSource(CtvEnumInputSource ctv_input_src, boolean grabFrame, boolean blackscreen, boolean blueScreen)  throws CtvCommonException{
        try {
            return _mApiMgr.setInputSource(
                    TvOsType.EnumInputSource.values()[ctv_input_src.ordinal()], grabFrame, blackscreen, blueScreen);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean setInputSourceLock(boolean isLocked, int type) throws CtvCommonException{
        try {
            return _mApiMgr.setInputSourceLock(isLocked, type);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Takes the language as a raw int, the form getCurrentLanguageIndex returns.
     */
    public void setLanguage(int idx) throws CtvCommonException{
        try {
            _mApiMgr.setLanguage(idx);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Passes the Ctv listener object straight to the platform without an adapter and outside any
     * try. This compiles only because OnCtvEventListener is accepted where the platform expects
     * its own listener type.
     */
    public void setOnEventListener(OnCtvEventListener listener) {
        _mApiMgr.setOnEventListener(listener);
    }

    /**
     * Inner, non-static class, so each instance also holds a reference to the enclosing
     * CtvTvManager. Each platform MHL callback is forwarded with its three ints in the same order,
     * and the Ctv listener's boolean is returned to the platform.
     */
    public class AdapterOnMhlEventListener implements OnMhlEventListener{
        /**
         * Set once by the constructor. If it is null, the first callback throws
         * NullPointerException.
         */
        OnCtvMhlEventListener ctvOnMhlEventListener;
        public AdapterOnMhlEventListener(OnCtvMhlEventListener onCtvMhlEventListener){
            ctvOnMhlEventListener=onCtvMhlEventListener;
        }    
        @Override
        public boolean onAutoSwitch(int arg0, int arg1, int arg2){
            return ctvOnMhlEventListener.onAutoSwitch(arg0, arg1, arg2);
        }

        @Override
        public boolean onKeyInfo(int arg0, int arg1, int arg2){
            return ctvOnMhlEventListener.onKeyInfo(arg0, arg1, arg2);
        }
    }
    /**
     * Wraps the listener in a new adapter on every call. The adapter is registered on the MHL
     * manager reached through TvManager.getInstance(), the same singleton accessor the constructor
     * uses for _mApiMgr.
     */
    public void  setOnMhlEventListener(OnCtvMhlEventListener onCtvMhlEventListener){
        AdapterOnMhlEventListener adapterOnMhlEventListener = this.new AdapterOnMhlEventListener(onCtvMhlEventListener);
        TvManager.getInstance().getMhlManager().setOnMhlEventListener(adapterOnMhlEventListener);
    }

    /**
     * Returns the platform's short array for the command string unchanged.
     */
    public short[] setTvosCommonCommand(String cmd) throws CtvCommonException{
        try {
            return _mApiMgr.setTvosCommonCommand(cmd);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean setTvosInterfaceCommand(String command) throws CtvCommonException{
        try {
            return _mApiMgr.setTvosInterfaceCommand(command);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Both enums are mapped by ordinal: the mute type to EnumScreenMuteType and the original
     * source to TvOsType.EnumInputSource. The duration and flag pass through unchanged.
     */
    public boolean setVideoMute(boolean enable, CtvEnumScreenMuteType eScreenMuteType, int u32Duration, CtvEnumInputSource origInputSrc) throws CtvCommonException{
        try {
            return _mApiMgr.setVideoMute(
                    enable, EnumScreenMuteType.values()[eScreenMuteType.ordinal()], u32Duration, TvOsType.EnumInputSource.values()[origInputSrc.ordinal()]);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The upgrade status is mapped into CtvEnumUrsaUpgradeStatus by ordinal. An ordinal past that
     * enum's length throws ArrayIndexOutOfBoundsException, which is not translated.
     */
    public CtvEnumUrsaUpgradeStatus startUrsaFirmwareUpgrade(String filePath) throws CtvCommonException{
        try {
            int upgrade_status = _mApiMgr.startUrsaFirmwareUpgrade(filePath).ordinal();
            if (upgrade_status != -1) {
                return CtvEnumUrsaUpgradeStatus.values()[upgrade_status];
            }else {
                // The TvCommonException thrown here is caught by the catch right after it, so the
                // caller gets the same fixed CtvCommonException as for a platform failure.
                try{
                    throw new TvCommonException("startUrsaFirmwareUpgrade error ");
                }catch (TvCommonException e) {
                    throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
                }
            }
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The customer and panel INI updates each forward an entry name and a file name, and return
     * the platform's flag.
     */
    public boolean updateCustomerIniFile(String entry, String file_name) throws CtvCommonException{
        try {
            return _mApiMgr.updateCustomerIniFile(entry, file_name);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean updatePanelIniFile(String entry, String file_name) throws CtvCommonException{
        try {
            return _mApiMgr.updatePanelIniFile(entry, file_name);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * Writes the short array starting at address add, the counterpart of readFromEeprom.
     */
    public boolean writeToEeprom(short add, short[] values) throws CtvCommonException{
        try {
            return _mApiMgr.writeToEeprom(add, values);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The message string concatenates the array reference, not its contents, and is not used by
     * the call.
     */
    public boolean writeToFlashByAddr(int startAddr, short[] data) throws CtvCommonException{
        String return_msg = "writeToFlashByAddr, flashAddress=" + startAddr + ",data=" + data;
        try {
            return _mApiMgr.writeToFlashByAddr(startAddr, data);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean writeToFlashByBank(int bankIdx, short[] data) throws CtvCommonException{
        String return_msg = "writeToFlashByBank, bank=" + bankIdx + ",data=" + data;
        try {
            return _mApiMgr.writeToFlashByBank(bankIdx, data);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    /**
     * The SPI flash writes mirror the flash writes: one by address, one by bank.
     */
    public boolean writeToSpiFlashByAddress(int startAddr, short[] data) throws CtvCommonException{
        try {
            return _mApiMgr.writeToSpiFlashByAddress(startAddr, data);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    public boolean writeToSpiFlashByBank(int bankIdx, short[] data) throws CtvCommonException{
        try {
            return _mApiMgr.writeToSpiFlashByBank(bankIdx, data);
        } catch (TvCommonException e) {
            throw new CtvCommonException("CtvCommonException happened in com.elsania.tv");
        }
    }

    // throws a checked exception from a method that doesn't declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Java erases T, so the cast does nothing at runtime and the original throwable propagates
        // with its real class. The declared RuntimeException return type only lets callers write
        // throw in front of the call.
        throw (T) thrown;
    }
}
