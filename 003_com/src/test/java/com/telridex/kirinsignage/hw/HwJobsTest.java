package com.telridex.kirinsignage.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.smdt.ISmdtManagerNew;
import android.app.smdt.SmdtManagerNew;
import android.app.smdt.util.MethodUtil;
import android.content.ComponentName;
import android.content.Intent;
import android.app.JiuxinwManager;
import android.os.Binder;
import android.os.IJiuxinwService;
import android.os.Looper;
import android.os.yx.IYxDeviceManagementService;
import android.os.yx.YxDeviceManager;

import com.rp.mdm.IRPMDMInterface;
import com.telridex.kirinsignage.helper.GpioControl;
import com.dazzle.system.service.DataManagerService;
import com.telridex.kirinsignage.hwapi.DzApiProxy;
import com.telridex.kirinsignage.hwapi.JiuxinwDeviceApi;
import com.seltetia.aidl.IgetMessage;
import com.seltetia.manager.Constant;
import com.telridex.kirinsignage.hwapi.MdmDeviceApi;
import com.telridex.kirinsignage.hwapi.RkDevice;
import com.telridex.kirinsignage.hwapi.SmdtDevice;
import com.telridex.kissdk.settings.SettingsLoader;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.helper.BacklightHelper;
import com.telridex.kissdk.helper.WallpaperHelper;
import com.telridex.kissdk.tbd.TimingBootShutdown;
import com.telridex.kissdk.utils.AppUtils;
import com.telridex.kissdk.utils.HardwareUtils;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.stubs.FirmwareService;
import com.telridex.stubs.GpioPins;
import com.telridex.stubs.StubCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import melvirex.Core.AppPrefs;

/**
 * The player's hardware jobs, asked through the SDK callers the app uses, on the board each wrapper detects (a
 * system property or the BoardType setting), reaching that board's vendor API (its firmware stand-in records the call).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HwJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppPrefs.init(app);
        StubCalls.clear();
        FirmwareService.reset();
        GpioPins.clear();
        forgetBoard();
    }

    /** The board leaves with the test (the next one boots its own). */
    @After
    public void tearDown() throws Exception {
        board("");
        forgetBoard();
    }

    /** The wrappers detect the board once and cache the answer: each test is a fresh boot of its board. */
    static void forgetBoard() throws Exception {
        reset(AppSettings.class, "boardTypeCache", null);
        for (String c : new String[]{"YsDevice.ysFlag", "XbhDevice.xbhDetected", "RkDevice.yxFlag", "YxDevice.yxFlag",
                "KonkaDevice.customerFlag", "SeltetiaDeviceApi.seltetiaState", "JwsDeviceApi.jwsState", "YnhGpio.ynhFlag",
                "HumanSensor.gpioFlag", "HwGpioHelper.cachedPlatform", "JiuxinwDeviceApi.manufacturerState"}) {
            String[] p = c.split("\\.");
            reset(Class.forName("com.telridex.kirinsignage.hwapi." + p[0]), p[1], -1);
        }
    }

    private static void reset(Class<?> c, String field, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    private void board(String type) {
        AppSettings.writeSetting("BoardType", "", type);
    }

    private void rpBoardWithMdmService() {
        ShadowSystemProperties.override("ro.thirdpart.board.name", "RP");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.rp.mdm.service").setPackage("com.rp.mdm"), new ComponentName("com.rp.mdm", "com.rp.mdm.Service"),
                FirmwareService.binder(IRPMDMInterface.class, IRPMDMInterface.Stub.DESCRIPTOR));
        MdmDeviceApi.initialize2(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rebootOnSmdtBoardReachesSmdtManagerNew() {
        ShadowSystemProperties.override("ro.shimetaos.brand", "shimeta");
        FirmwareService.register(MethodUtil.SERVICENAME, ISmdtManagerNew.class);

        SysControlUtils.reboot(app);

        assertEquals(Collections.singletonList("ISmdtManagerNew.sys_setReboot()"), StubCalls.find("ISmdtManagerNew.sys_setReboot"));
    }

    @Test
    public void smdtBoardTypeSelectsTheOlderSmdtApi() {
        board("SMDT");
        FirmwareService.register(MethodUtil.SERVICENAME, ISmdtManagerNew.class);

        BacklightHelper.setBacklight("50");

        // SmdtManager scales 0-100 to the panel's 0-255
        assertEquals(Collections.singletonList("ISmdtManagerNew.disp_setLcdBackLight(0,127,0,true)"),
                StubCalls.find("ISmdtManagerNew.disp_setLcdBackLight"));
    }

    @Test
    public void smdtBoardReadsBackTheBacklightAndMuteTheAppSet() throws Exception {
        board("SMTN");
        FirmwareService.register(MethodUtil.SERVICENAME, ISmdtManagerNew.class);

        BacklightHelper.setBacklight("35");
        SysControlUtils.standby(app);
        SysControlUtils.standby(app);

        // 35% of the panel's 0-255 (stubs/bin/device.firmware)
        assertEquals(89, SmdtManagerNew.getInstance(app).disp_getLcdBackLight(0));
        Field muted = SmdtDevice.class.getDeclaredField("volumeMutedBefore");
        muted.setAccessible(true);
        assertTrue(muted.getBoolean(null)); // the second standby found the board muted by the first
    }

    @Test
    public void shutdownOnYx2BoardReachesYxDeviceManager() {
        board("YX2");
        FirmwareService.register("yx_device_management", IYxDeviceManagementService.class);

        SysControlUtils.shutdown(app);

        assertEquals(1, StubCalls.find("IYxDeviceManagementService.shutDownNow").size());
    }

    @Test
    public void installOnYx2BoardWithoutItsServiceSendsTheInstallBroadcast() throws Exception {
        board("YX2");
        reset(YxDeviceManager.class, "yxManager", null); // first use, before "yx_device_management" is up
        try {
            assertTrue(AppUtils.installApk("/sdcard/update.apk"));

            Intent sent = shadowOf(app).getBroadcastIntents().stream()
                    .filter(i -> "android.intent.action.SILENCE_INSTALL".equals(i.getAction())).findFirst().get();
            assertEquals("/sdcard/update.apk", sent.getStringExtra("apkFilePath"));
        } finally {
            reset(YxDeviceManager.class, "yxManager", null);
        }
    }

    @Test
    public void rebootOnYxBoardGoesThroughTheBoundYsService() {
        board("YX");
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(Constant.SELTETIA_RECEIVER_PACKAGE_NAME, Constant.SELTETIA_RECEIVER_SERVICE_NAME),
                FirmwareService.binder(IgetMessage.class, "com.seltetia.aidl.IgetMessage"));
        RkDevice.bindService(app); // as KirinApplication does at the start
        shadowOf(Looper.getMainLooper()).idle();

        SysControlUtils.reboot(app);

        assertEquals(Collections.singletonList("IgetMessage.reboot()"), StubCalls.find("IgetMessage.reboot"));
    }

    @Test
    public void standbyOnXbhBoardPutsTheBoardToSleep() {
        board("XBH");

        SysControlUtils.standby(app);

        assertEquals(1, StubCalls.find("SystemHelper.gotoSleep").size());
    }

    @Test
    public void backlightOnKonkaBoardSetsThePictureBacklight() {
        board("XJ");

        BacklightHelper.setBacklight("80%");

        assertEquals(Collections.singletonList("KKPictureManager.setBacklight(80)"), StubCalls.find("KKPictureManager"));
    }

    @Test
    public void rotationOnXbhBoardRotatesTheScreen() {
        board("XBH");

        HardwareUtils.isSupported(2);

        assertEquals(Collections.singletonList("SystemHelper.rotate(1)"), StubCalls.find("SystemHelper.rotate"));
    }

    @Test
    public void silentInstallAndUninstallOnXbhBoardGoThroughItsMiddleware() {
        board("XBH");

        assertFalse(AppUtils.installApk("/sdcard/update.apk")); // no such file
        assertTrue(AppUtils.installApk("/usr/share/android-framework-res/framework-res.apk")); // package "android"
        assertTrue(AppUtils.uninstallApk("android"));

        // the board runs the UNF4 (MW3) middleware (stubs/bin/device.firmware)
        assertEquals(Arrays.asList("UNFAppCommon.UNFSilentInstallApp(/sdcard/update.apk)",
                "UNFAppCommon.UNFSilentInstallApp(/usr/share/android-framework-res/framework-res.apk)",
                "UNFAppCommon.UNFSilentUninstallApp(android)"), StubCalls.find("UNFAppCommon"));
    }

    @Test
    public void killAppOnJiuxinwBoardAsksTheJiuxinwService() throws Exception {
        ShadowSystemProperties.override("ro.support.manufacturer", "jiuxinw");
        reset(JiuxinwDeviceApi.class, "manager", null);
        shadowOf(app).setSystemService("jiuxinw", new JiuxinwManager(app, FirmwareService.create(IJiuxinwService.class, new Binder())));

        AppUtils.killApp("com.example.app");

        assertEquals(Collections.singletonList("IJiuxinwService.killAppProcess(com.example.app)"), StubCalls.find("IJiuxinwService.kill"));
    }

    @Test
    public void timedBootOnYsBoardSetsThePowerOnOffTimes() {
        ShadowSystemProperties.override("persist.ys.factroy.code", "YS3288");

        TimingBootShutdown.setTimingBootAndShut("2027-01-02 07:30", "2027-01-01 22:00", true, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(Arrays.asList("PowerOnOffManager.clearPowerOnOffTime()",
                "PowerOnOffManager.setPowerOnOff([2027, 1, 2, 7, 30],[2027, 1, 1, 22, 0])"), StubCalls.find("PowerOnOffManager"));
    }

    @Test
    public void wallpaperOnRpBoardReachesTheMdmService() {
        rpBoardWithMdmService();

        WallpaperHelper.setWallpaper("/sdcard/wall.jpg");

        assertEquals(Collections.singletonList("IRPMDMInterface.setWallPaper(/sdcard/wall.jpg)"), StubCalls.find("IRPMDMInterface.set"));
    }

    @Test
    public void languageAndTimezoneOnDz982BoardReachTheDazzleService() {
        board("DZ982");
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.dazzle.system.service", "com.dazzle.system.service.DataManagerService"), new DataManagerService());
        DzApiProxy.init(app); // MainService binds it at its start
        shadowOf(Looper.getMainLooper()).idle();

        SettingsLoader.apply("{\"lang\":\"en\",\"country\":\"US\",\"tzone\":\"Asia/Shanghai\"}");

        assertEquals(Arrays.asList("DataManagerService.setDataInfo(DataInfo{language,setLanguage,en-US})",
                "DataManagerService.setDataInfo(DataInfo{timeZone,setTimeZone,Asia/Shanghai})"),
                StubCalls.find("DataManagerService.setDataInfo"));
    }

    @Test
    public void gpioOnYnhBoardReadsThePinLevel() {
        board("YNH");
        GpioPins.set(5, 1);

        assertEquals(1, GpioControl.readPinValue("5"));
        assertEquals(0, GpioControl.readPinValue("6"));
    }

    @Test
    public void withNoBoardRebootFallsBackToTheShell() throws Exception {
        Path log = Paths.get(System.getenv("STUBS_LOG"));
        long before = Files.exists(log) ? Files.size(log) : 0;

        SysControlUtils.reboot(app);

        assertEquals(Collections.emptyList(), StubCalls.all());
        byte[] all = Files.readAllBytes(log);
        assertTrue(new String(all, (int) before, all.length - (int) before).contains("reboot now"));
    }

    @Test
    public void withNoBoardUninstallThroughSuAnswersWhetherThePackageWasInstalled() {
        assertFalse(AppUtils.uninstallApk("com.example.notinstalled"));

        assertTrue(AppUtils.installApk("/usr/share/android-framework-res/framework-res.apk")); // package "android"
        assertTrue(AppUtils.uninstallApk("android"));
    }
}
