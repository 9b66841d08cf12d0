/*
 * Takes a one-time snapshot of the device's state and serializes it to JSON as a status response.
 * The constructor fills every field at once by calling static helpers for settings, hardware,
 * memory and storage, network, volume, backlight, schedule and marquee data. The getters and
 * setters only read or overwrite those captured values, and toJson turns the object, including
 * whatever a caller set afterwards, into a Gson string. A fresh snapshot needs a new instance,
 * because nothing re-reads the device after construction.
 */
package com.telridex.kirinsignage.protocol.model;

import android.os.Build;
import android.os.SystemClock;

import com.google.gson.Gson;

import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.LocationInfo2;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.helper.BacklightHelper;
import com.telridex.kissdk.helper.OsdkCommands;
import com.telridex.kissdk.helper.VolumeHelper;
import com.telridex.kissdk.mq.MarqueeManager;
import com.telridex.kissdk.tbd.TimingBootShutdown;
import com.telridex.kissdk.utils.NetworkUtils2;
import com.telridex.kissdk.utils.SysControlUtils;

import root.check.RootChecker;
import melvirex.Core.VikSysInfo;
import melvirex.Core.VikUtilis;

/**
 * Gson uses the Java field names as JSON keys because no field carries a naming annotation, so
 * renaming a field changes the wire format.
 */
public class DeviceInfo extends StatusResponse {

    /**
     * Wall-clock milliseconds since the epoch at the moment the snapshot was built.
     */
    private long time;
    /**
     * Milliseconds since boot from SystemClock.uptimeMillis, which leaves out time spent in deep
     * sleep, so time minus uptime can land later than the real boot moment.
     */
    private long uptime;
    private String duid;
    private int did;
    private boolean lgs;
    private String name;
    private String pkg;
    private String mdl;
    private String dev;
    private String cpu;
    private boolean root;
    private String osdk;
    private String auth;
    private String ver;
    private String oem;
    /**
     * The memory values come from VikSysInfo, while the two storage values are measured for the
     * directory AppSettings.getBaseDir returns.
     */
    private long tmem;
    private long fmem;
    private long thd;
    private long fhd;
    private String os;
    private String osv;
    private String ip;
    private String mq;
    private String nshut;
    private String nboot;
    private int vol;
    private String net;
    private String loc;
    private String mac;
    private int cpur;
    private String light;
    private String iccid;

    /**
     * Every helper is called synchronously here, so construction runs as slow as the slowest
     * lookup. An exception from any of them aborts the whole snapshot.
     */
    public DeviceInfo() {
        this.time = System.currentTimeMillis();
        this.uptime = SystemClock.uptimeMillis();
        this.duid = VikSysInfo.duid();
        this.did = AppSettings.getDeviceId();
        this.lgs = AppSettings.isLoggedIn();
        this.name = AppSettings.getDeviceName();
        this.pkg = VikUtilis.getPackageName();
        this.mdl = SysControlUtils.getModel();
        this.dev = SysControlUtils.getDevice();
        this.cpu = SysControlUtils.getCpuModel();
        this.root = RootChecker.isRooted();
        this.osdk = OsdkCommands.getCdOpenApiVersion();
        this.auth = DekManager.getDescription();
        // Version name and version code are joined with a dot, so a name of "2.1" and a code of 15
        // give "2.1.15".
        this.ver = VikUtilis.getVersionName(AppSettings.getContext()) + "." + VikUtilis.getVersionCode(AppSettings.getContext());
        // The empty string is the fallback passed when the manifest meta-data key is absent.
        this.oem = AppSettings.getMetaData(AppSettings.getContext(), "Melvirex_OEM", "");
        this.tmem = VikSysInfo.totalMemory();
        this.fmem = VikSysInfo.availableMemory();
        this.thd = VikSysInfo.totalStorage(AppSettings.getBaseDir());
        this.fhd = VikSysInfo.availableStorage(AppSettings.getBaseDir());
        // A fixed value sent for every device, unlike the other fields, which are read from the
        // system.
        this.os = "a";
        this.osv = Build.VERSION.RELEASE;
        this.ip = NetworkUtils2.getIpAddress();
        this.mq = MarqueeManager.getActiveText();
        this.nshut = TimingBootShutdown.findNextShutdownTime();
        this.nboot = TimingBootShutdown.findNextBootTime();
        this.vol = VolumeHelper.getSystemVolumePercent();
        this.net = NetworkUtils2.getNetworkType();
        this.loc = LocationInfo2.getLocation();
        this.mac = NetworkUtils2.getMacAddress();
        this.cpur = VikSysInfo.cpuUsage();
        // String concatenation turns the brightness reading into its text form, so a reading of
        // 128 is stored as "128".
        this.light = "" + BacklightHelper.getScreenBrightness();
        this.iccid = VikUtilis.getSimIccid(AppSettings.getContext());
    }

    public long getTime() {
        return time;
    }

    public long getUptime() {
        return uptime;
    }

    public String getDuid() {
        return duid;
    }

    public int getDid() {
        return did;
    }

    public boolean isLgs() {
        return lgs;
    }

    public String getName() {
        return name;
    }

    public String getPkg() {
        return pkg;
    }

    public String getMdl() {
        return mdl;
    }

    public String getDev() {
        return dev;
    }

    public String getCpu() {
        return cpu;
    }

    public boolean isRoot() {
        return root;
    }

    public String getOsdk() {
        return osdk;
    }

    public String getAuth() {
        return auth;
    }

    public String getVer() {
        return ver;
    }

    public String getOem() {
        return oem;
    }

    public long getTmem() {
        return tmem;
    }

    public long getFmem() {
        return fmem;
    }

    public long getThd() {
        return thd;
    }

    public long getFhd() {
        return fhd;
    }

    public String getOs() {
        return os;
    }

    public String getOsv() {
        return osv;
    }

    public String getIp() {
        return ip;
    }

    public String getMq() {
        return mq;
    }

    public String getNshut() {
        return nshut;
    }

    public String getNboot() {
        return nboot;
    }

    public int getVol() {
        return vol;
    }

    public String getNet() {
        return net;
    }

    public String getLoc() {
        return loc;
    }

    public String getMac() {
        return mac;
    }

    public int getCpur() {
        return cpur;
    }

    public String getLight() {
        return light;
    }

    public String getIccid() {
        return iccid;
    }

    /**
     * Setters change only the captured copy, letting a caller adjust values before toJson runs.
     * The device itself is not touched.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setUptime(long uptime) {
        this.uptime = uptime;
    }

    public void setDuid(String duid) {
        this.duid = duid;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setLgs(boolean lgs) {
        this.lgs = lgs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setMdl(String mdl) {
        this.mdl = mdl;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public void setOsdk(String osdk) {
        this.osdk = osdk;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setOem(String oem) {
        this.oem = oem;
    }

    public void setTmem(long tmem) {
        this.tmem = tmem;
    }

    public void setFmem(long fmem) {
        this.fmem = fmem;
    }

    public void setThd(long thd) {
        this.thd = thd;
    }

    public void setFhd(long fhd) {
        this.fhd = fhd;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMq(String mq) {
        this.mq = mq;
    }

    public void setNshut(String nshut) {
        this.nshut = nshut;
    }

    public void setNboot(String nboot) {
        this.nboot = nboot;
    }

    public void setVol(int vol) {
        this.vol = vol;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setCpur(int cpur) {
        this.cpur = cpur;
    }

    public void setLight(String light) {
        this.light = light;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    /**
     * A new Gson with default settings is built on each call. Defaults leave null fields, such as
     * a missing ip or iccid, out of the output. They include inherited fields from StatusResponse
     * and escape HTML characters such as < and & in strings like the marquee text.
     */
    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }
}
