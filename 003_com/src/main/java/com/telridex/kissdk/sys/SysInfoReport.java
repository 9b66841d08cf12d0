/*
 * Builds a one-time snapshot of device state and settings and writes it out as JSON. The
 * constructor does all the collecting: identity, kernel, CPU, memory, disk, monitor and network
 * details, volume, backlight and brightness, and the stored on/off schedule with its next boot and
 * shutdown times. It also gathers build and root flags, SIM identifiers and a fixed list of
 * configuration entries. getFile creates a fresh instance and saves it through saveToFile, which
 * writes the Gson form produced by toString. Gson serializes fields by name, so each field name
 * becomes a JSON key, and the getters and setters play no part in the output.
 */
package com.telridex.kissdk.sys;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.auth.DekInfo;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.helper.BacklightHelper;
import com.telridex.kissdk.helper.OsdkCommands;
import com.telridex.kissdk.helper.VolumeHelper;
import com.telridex.kissdk.LocationInfo2;
import com.telridex.kissdk.mq.MarqueeManager;
import com.telridex.kissdk.intf.ServerConfig;
import com.telridex.kissdk.schedule.TimerConfig.TimeSlot;
import com.telridex.kissdk.schedule.TimerConfig.VolumeSlot;
import com.telridex.kissdk.tbd.TimingBootShutdown;
import com.telridex.kissdk.utils.NetworkUtils2;
import com.telridex.kissdk.utils.SysControlUtils;
import root.check.RootChecker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvirex.Core.VikSysInfo;
import melvirex.Core.VikUtilis;

public class SysInfoReport {
    private CpuInfo CPU;
    private ArrayList<AuthToken> cfgItems;
    /**
     * Set by the field initializer, which runs before the constructor body. It records when the
     * report was built, not when it is saved, as 24-hour local time to the second.
     */
    private String currTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    /**
     * Keeps the empty string when DekManager returns no instance, so the key is still written.
     */
    private String dekInfo = "";
    private String dev;
    private String dnu;
    private String duid;
    private ArrayList<DiskInfo2> HD;
    private String iccid;
    private String imei;
    private String imsi;
    private LocationInfo2 locationInf;
    private MemoryInfo MEM;
    private String mdl;
    private String mixer;
    private ArrayList<MonitorInfo> Monitor;
    private String mq;
    private String msisdn;
    private ArrayList<NetworkInfo2> Net;
    private String netType;
    private String nextofftime;
    private String nextontime;
    private String osdk;
    private KernelInfo OS;
    private String root;
    private String rsn;
    private String rver;
    private String DefVolume;
    private ArrayList<VolumeSlot> volumeParams;
    private String DefBacklight;
    private ArrayList<VolumeSlot> backlightParams;
    private String lightness;
    private boolean OnOffEnabled;
    private ArrayList<TimeSlot> OFTimeParams;
    private ArrayList<TimeSlot> OFTimeWeekParams;
    private String OFTimeSelectWeek;

    public SysInfoReport() {
        // Every source is read once here, so an existing instance does not see later device
        // changes. getFile builds a new instance on each call.
        DekInfo instance = DekManager.getInstance();
        if (instance != null) {
            this.dekInfo = instance.describe(AppSettings.getContext());
        }
        this.duid = VikSysInfo.duid();
        this.OS = new KernelInfo();
        this.CPU = new CpuInfo();
        this.MEM = new MemoryInfo();
        // Each list starts empty and the matching setTo call fills the list passed to it. HD,
        // Monitor and Net are therefore non-null after construction, though they may stay empty.
        this.HD = new ArrayList();
        DiskInfo2.setTo(this.HD);
        this.Monitor = new ArrayList();
        MonitorInfo.setTo(this.Monitor);
        this.mixer = VolumeHelper.getScheduledVolume();
        this.Net = new ArrayList();
        NetworkInfo2.setTo(this.Net);
        this.netType = NetworkUtils2.getNetworkType();
        this.mq = MarqueeManager.getActiveText();
        this.locationInf = new LocationInfo2();

        this.DefVolume = AppSettings.getVolumeDefault();
        // Slot lists are stored in AppSettings as JSON text and parsed back here. Gson creates an
        // ArrayList for a List target by default, which is what the cast relies on.
        String slotsJson = AppSettings.getVolumeParams();
        try {
            this.volumeParams = (ArrayList<VolumeSlot>) new Gson().fromJson(slotsJson,
                    new TypeToken<List<VolumeSlot>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            // On a parse error the field stays null. Since Gson skips null fields by default,
            // volumeParams is then left out of the report instead of failing construction.
            AppLog.logForClass(SysInfoReport.class, "getVolumeParams...JsonSyntaxException...e=" + e.getMessage());
        }
        this.DefBacklight = AppSettings.getBacklightDefault();
        String backlightSlotsJson = AppSettings.getBacklightParams();
        try {
            this.backlightParams = (ArrayList<VolumeSlot>) new Gson().fromJson(backlightSlotsJson,
                    new TypeToken<List<VolumeSlot>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            AppLog.logForClass(SysInfoReport.class, "getBacklightParams...JsonSyntaxException...e=" + e.getMessage());
        }
        this.lightness = "" + BacklightHelper.getScreenBrightness();

        this.OnOffEnabled = AppSettings.isTurnOffEnabled();
        // slotsJson is reused here for the turn-off slot settings.
        slotsJson = AppSettings.getTurnOffTimeParams();
        try {
            this.OFTimeParams = (ArrayList<TimeSlot>) new Gson().fromJson(slotsJson,
                    new TypeToken<List<TimeSlot>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            AppLog.logForClass(SysInfoReport.class, "getOFTimeParams...JsonSyntaxException...e=" + e.getMessage());
        }
        slotsJson = AppSettings.getTurnOffTimeWeekParams();
        try {
            this.OFTimeWeekParams = (ArrayList<TimeSlot>) new Gson().fromJson(slotsJson,
                    new TypeToken<List<TimeSlot>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            AppLog.logForClass(SysInfoReport.class, "getOFWeekTimeParams...JsonSyntaxException...e=" + e.getMessage());
        }
        this.OFTimeSelectWeek = AppSettings.getTurnOffTimeSelectWeekParams();
        this.nextontime = TimingBootShutdown.findNextBootTime();
        this.nextofftime = TimingBootShutdown.findNextShutdownTime();

        this.dev = SysControlUtils.getDevice();
        this.mdl = SysControlUtils.getModel();
        this.rver = SysControlUtils.getSystemVersion();
        this.rsn = SysControlUtils.getSerialNumber();
        // Flags are encoded as the strings "1" and "0". osdk carries the version string when the
        // open API is supported and "0" otherwise.
        this.root = RootChecker.isRooted() ? "1" : "0";
        this.osdk = OsdkCommands.isCdOpenApiSupported() ? OsdkCommands.getCdOpenApiVersion() : "0";
        this.dnu = AppSettings.isDefNoneUI() ? "1" : "0";
        // One try covers all four SIM lookups, so an exception from any of them skips the ones
        // after it. Those fields remain null and are left out of the JSON.
        try {
            this.imei = VikUtilis.getImei(AppSettings.getContext());
            this.imsi = VikUtilis.getImsi(AppSettings.getContext());
            this.msisdn = VikUtilis.getPhoneNumber(AppSettings.getContext());
            this.iccid = VikUtilis.getSimIccid(AppSettings.getContext());
        } catch (Exception e) {
            AppLog.printException(e);
        }
        // Eight fixed entries. Only ServerAddress is read from a live source; the rest are
        // constant values written into every report.
        this.cfgItems = new ArrayList();
        this.cfgItems.add(new AuthToken("ServerAddress", "", ServerConfig.getServerHost()));
        this.cfgItems.add(new AuthToken("AutoCheckAndRun", "", "1"));
        this.cfgItems.add(new AuthToken("CheckPlayer", "", "120"));
        this.cfgItems.add(new AuthToken("AdminPassword", "", "1111"));
        this.cfgItems.add(new AuthToken("SyncGroup", "", ""));
        this.cfgItems.add(new AuthToken("ScreenSaver.Enable", "ViPlayerA", "1"));
        this.cfgItems.add(new AuthToken("ScreenSaver.WaitTime", "ViPlayerA", "120"));
        this.cfgItems.add(new AuthToken("ScreenSaver.PlayTime", "ViPlayerA", "0"));
    }

    /**
     * Returns the written path, or an empty string when saving fails, so callers must check for ""
     * before use. Each call overwrites the same sysinfos.json in the private directory.
     */
    public static String getFile() {
        SysInfoReport sysInfoReport = new SysInfoReport();
        String privateDir = VikUtilis.getPrivateDir();
        privateDir += "/sysinfos.json";
        if (sysInfoReport.saveToFile(privateDir)) {
            return privateDir;
        }
        return "";
    }

    /**
     * Serializes first, then writes. Missing parent directories are created, and FileOutputStream
     * without append truncates an existing file.
     */
    public boolean saveToFile(String filePath) {
        String content = toString();
        OutputStream outputStream = null;
        try {
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            outputStream = new FileOutputStream(file);
            // getBytes with no argument encodes with the platform default charset.
            outputStream.write(content.getBytes());
            outputStream.flush();
            // The finally block still closes the stream after this return. A failure in close is
            // only logged, so the method still returns true.
            return true;
        } catch (FileNotFoundException e) {
            AppLog.printException(e);
            return false;
        } catch (IOException e) {
            AppLog.printException(e);
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    AppLog.printException(e);
                }
            }
        }
    }

    public String toString() {
        // Gson reads the fields directly, so this string is exactly what saveToFile writes.
        return new Gson().toJson(this);
    }

    public CpuInfo getCPU() {
        return this.CPU;
    }

    /**
     * Setters change only this instance. A later toString or saveToFile reflects them, but getFile
     * builds its own fresh instance and so never sees them.
     */
    public void setCPU(CpuInfo cpu) {
        this.CPU = cpu;
    }

    public ArrayList<AuthToken> getCfgItems() {
        return this.cfgItems;
    }

    public void setCfgItems(ArrayList<AuthToken> cfgItems) {
        this.cfgItems = cfgItems;
    }

    public String getCurrTime() {
        return this.currTime;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    public String getDev() {
        return this.dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public String getDnu() {
        return this.dnu;
    }

    public void setDnu(String dnu) {
        this.dnu = dnu;
    }

    public String getDuid() {
        return this.duid;
    }

    public void setDuid(String duid) {
        this.duid = duid;
    }

    public ArrayList<DiskInfo2> getHD() {
        return this.HD;
    }

    public void setHD(ArrayList<DiskInfo2> hd) {
        this.HD = hd;
    }

    public String getIccid() {
        return this.iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return this.imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * The accessors are named Inf, but the field, and hence the JSON key, is locationInf.
     */
    public LocationInfo2 getInf() {
        return this.locationInf;
    }

    public void setInf(LocationInfo2 inf) {
        this.locationInf = inf;
    }

    public MemoryInfo getMEM() {
        return this.MEM;
    }

    public void setMEM(MemoryInfo mem) {
        this.MEM = mem;
    }

    public String getMdl() {
        return this.mdl;
    }

    public void setMdl(String mdl) {
        this.mdl = mdl;
    }

    public String getMixer() {
        return this.mixer;
    }

    public void setMixer(String mixer) {
        this.mixer = mixer;
    }

    public ArrayList<MonitorInfo> getMonitor() {
        return this.Monitor;
    }

    public void setMonitor(ArrayList<MonitorInfo> monitor) {
        this.Monitor = monitor;
    }

    public String getMq() {
        return this.mq;
    }

    public void setMq(String mq) {
        this.mq = mq;
    }

    public String getMsisdn() {
        return this.msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public ArrayList<NetworkInfo2> getNet() {
        return this.Net;
    }

    public void setNet(ArrayList<NetworkInfo2> net) {
        this.Net = net;
    }

    public String getNetType() {
        return this.netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getNextofftime() {
        return this.nextofftime;
    }

    public void setNextofftime(String nextofftime) {
        this.nextofftime = nextofftime;
    }

    public String getNextontime() {
        return this.nextontime;
    }

    public void setNextontime(String nextontime) {
        this.nextontime = nextontime;
    }

    public String getOsdk() {
        return this.osdk;
    }

    public void setOsdk(String osdk) {
        this.osdk = osdk;
    }

    public KernelInfo getOS() {
        return this.OS;
    }

    public void setOS(KernelInfo os) {
        this.OS = os;
    }

    public String getRoot() {
        return this.root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public String getRsn() {
        return this.rsn;
    }

    public void setRsn(String rsn) {
        this.rsn = rsn;
    }

    public String getRver() {
        return this.rver;
    }

    public void setRver(String rver) {
        this.rver = rver;
    }

    public String getDefVolume() {
        return this.DefVolume;
    }

    public void setDefVolume(String defVolume) {
        this.DefVolume = defVolume;
    }

    /**
     * Null when the stored slot JSON failed to parse in the constructor.
     */
    public ArrayList<VolumeSlot> getVolumeParams() {
        return volumeParams;
    }

    public void setVolumeParams(ArrayList<VolumeSlot> volumeParams) {
        this.volumeParams = volumeParams;
    }

    public String getDefBacklight() {
        return DefBacklight;
    }

    public void setDefBacklight(String defBacklight) {
        DefBacklight = defBacklight;
    }

    /**
     * Null when the stored backlight slot JSON failed to parse in the constructor.
     */
    public ArrayList<VolumeSlot> getBacklightParams() {
        return backlightParams;
    }

    public void setBacklightParams(ArrayList<VolumeSlot> backlightParams) {
        this.backlightParams = backlightParams;
    }

    public String getLightness() {
        return this.lightness;
    }

    public void setLightness(String lightness) {
        this.lightness = lightness;
    }

    /**
     * The JSON key follows the field name, so it is OnOffEnabled with a capital O, unlike this
     * getter's name.
     */
    public boolean isOnOffEnabled() {
        return OnOffEnabled;
    }

    public void setOnOffEnabled(boolean onOffEnabled) {
        OnOffEnabled = onOffEnabled;
    }

    public ArrayList<TimeSlot> getOFTimeParams() {
        return OFTimeParams;
    }

    public void setOFTimeParams(ArrayList<TimeSlot> offTimeParams) {
        OFTimeParams = offTimeParams;
    }

    public ArrayList<TimeSlot> getOFTimeWeekParams() {
        return OFTimeWeekParams;
    }

    public void setOFTimeWeekParams(ArrayList<TimeSlot> offTimeWeekParams) {
        OFTimeWeekParams = offTimeWeekParams;
    }

    public String getOFTimeSelectWeek() {
        return OFTimeSelectWeek;
    }

    public void setOFTimeSelectWeek(String offTimeSelectWeek) {
        OFTimeSelectWeek = offTimeSelectWeek;
    }
}
