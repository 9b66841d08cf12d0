package com.telridex.guardertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.smdt.ISmdtManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.os.SystemProperties;
import android.provider.Settings;

import com.telridex.kiringuarder.AppConfig;
import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.receiver.GuarderReceiver;
import com.telridex.stubs.FirmwareService;
import com.telridex.stubs.StubCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

/** The player's requests (guarder.md B.2), each through MainService's LocalReceiver as the player sends them. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActionsTest extends GuarderTestBase {
    private static final String ACT = "com.telridex.kirinsignage.";

    @Before
    public void startGuarder() {
        start();
    }

    private List<String> checkAlarms() {
        List<String> r = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (GuarderReceiver.ACT_CHECK_PLAYER.equals(shadowOf(a.operation).getSavedIntent().getAction())) r.add("every " + a.interval);
        }
        return r;
    }

    @Test
    public void handshakeStoresThePlayerAndRepliesWithVersionAndInstallTimes() {
        send(ACT + "ACT_PLAYER_HANDSNAKE", "pkgName", "com.example.player", "clsName", "com.example.player.Start");
        Intent reply = lastSent(ACT + "ACT_GUARDER_HANDSNAKE");
        assertEquals(app.getPackageName(), reply.getStringExtra("pkgName"));
        assertEquals("1.0", reply.getStringExtra("verName"));
        assertEquals(1, reply.getIntExtra("verCode", 0));
        assertTrue(reply.getLongExtra("installTime", -1) >= 0 && reply.hasExtra("updateTime"));
        assertEquals(0x01000000, reply.getFlags());
        assertFalse(MainService.playerIsNormalExit);
        assertEquals("com.example.player", AppConfig.getPlayerPackageName());
        assertEquals("com.example.player.Start", AppConfig.getPlayerStartActivity());

        send("action.kirinsignage.ACT_PLAYER_NORMAL_EXIT");
        assertTrue(MainService.playerIsNormalExit);
        send("action.kirinsignage.ACT_PLAYER_HANDSNAKE");
        assertFalse(MainService.playerIsNormalExit);
        send(ACT + "ACT_PLAYER_NORMAL_EXIT");
        assertTrue(MainService.playerIsNormalExit);
    }

    @Test
    public void touchEventStampsTheTouchAndReArmsThePlayerCheck() {
        send(ACT + "ACT_TOUCH_EVENT");
        assertTrue(GuarderReceiver.getLastTouchStamp() > 0);
        assertEquals("[every 120000]", checkAlarms().toString());
    }

    @Test
    public void playerInfoStoresTheNamesOfThePlayer() {
        send(ACT + "ACT_PLAYER_INFO", "PackageName", "p.kg", "StartActivity", "p.kg.A", "MainService", "p.kg.S");
        assertEquals("p.kg", AppConfig.getConfig("playerPackageName"));
        assertEquals("p.kg.A", AppConfig.getConfig("playerStartActivity"));
        assertEquals("p.kg.S", AppConfig.getPlayerMainService());
    }

    @Test
    public void delayedStartRestartsThePlayerAfterTheDelay() {
        send(ACT + "ACT_DELAY_START_PLAYER", "delay", 500);
        assertFalse(sentActions().contains(GuarderReceiver.ACT_RESTART_PLAYER));
        host.run(1);
        assertTrue(MainService.playerIsNormalExit);
        assertTrue(sentActions().contains(GuarderReceiver.ACT_RESTART_PLAYER));
        assertTrue(host.events.toString(), host.events.toString().contains("cmp=" + PLAYER + "/.StartActivity"));
    }

    @Test
    public void aDelayedStartIsDroppedWhenTheServiceIsDestroyed() {
        send(ACT + "ACT_DELAY_START_PLAYER", "delay", 500);
        host.service(MainService.class).onDestroy();
        host.run(1);
        assertFalse(sentActions().contains(GuarderReceiver.ACT_RESTART_PLAYER));
    }

    @Test
    public void setConfigStoresTheValueAndCheckPlayerReArmsOrStopsTheCheck() {
        send(ACT + "ACT_SET_CONFIG", "sect", "Guarder", "name", "CheckPlayer", "value", "30");
        assertEquals("30", app.getSharedPreferences(app.getPackageName(), 0).getString("CheckPlayer", null));
        assertEquals("[every 30000]", checkAlarms().toString());
        send(ACT + "ACT_SET_CONFIG", "name", "CheckPlayer", "value", "0");
        assertEquals("[]", checkAlarms().toString());
        send(ACT + "ACT_SET_CONFIG", "name", "ForceRebootAt", "value", "03:30");
        assertEquals("03:30", AppConfig.getForceRebootAt());
    }

    private void powerTimer(String hwType, boolean enabled) {
        send(ACT + "ACT_NOTIFY_HW_RELATED_TBD", "hwType", hwType, "bootTime", "2030-03-05 07:05:00",
                "shutTime", "2030-03-04 22:30:00", "enabled", enabled);
    }

    @Test
    public void powerTimerGoesToTheBoardsOwnTimer() {
        ShadowServiceManager.addBinderService("smdt", ISmdtManager.class, FirmwareService.create(ISmdtManager.class, null));
        powerTimer("SMDT", true);
        assertEquals("[ISmdtManager.smdtSetPowerOffOnAlarm(22:30,7:5,1)]", StubCalls.find("ISmdtManager").toString());

        powerTimer("XHZK", true);
        assertEquals("[XHApiManager.XHSetPowerOffOnTime(2030-03-04-22-30,2030-03-05-07-05,true)]", StubCalls.find("XHApiManager").toString());

        powerTimer("YSnew", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("[PowerOnOffManager.clearPowerOnOffTime(), PowerOnOffManager.setPowerOnOff([2030, 3, 5, 7, 5],[2030, 3, 4, 22, 30])]",
                StubCalls.find("PowerOnOffManager").toString());

        powerTimer("ZY3188", true);
        Intent on = lastSent("zysd.alarm.poweron.time");
        Intent off = lastSent("zysd.alarm.poweroff.time");
        assertEquals("2030-03-05 07:05", on.getStringExtra("poweronday") + " " + on.getStringExtra("powerontime"));
        assertEquals("2030-03-04 22:30", off.getStringExtra("poweroffday") + " " + off.getStringExtra("powerofftime"));
        powerTimer("ZY3188", false);
        assertNotNull(lastSent("zysd.alarm.poweroff.cancel"));

        powerTimer("Maide", true);
        assertEquals("1,0,0,22,30", lastSent("com.example.jt.shutdowntime").getStringExtra("message"));
        assertEquals("1,0,0,7,5", lastSent("com.example.jt.boottime").getStringExtra("message"));
        SystemProperties.set("persist.sys.uarmver", "2");
        powerTimer("maide", true);
        assertEquals("1,0,0,22,30,30,3,4", lastSent("com.example.jt.shutdowntime").getStringExtra("message"));
        powerTimer("Maide", false);
        assertEquals("0,0,0,0,0", lastSent("com.example.jt.shutdowntime").getStringExtra("message"));
        long buildTime = Build.TIME;
        ReflectionHelpers.setStaticField(Build.class, "TIME", 1500000000000L);
        powerTimer("Maide", false);
        ReflectionHelpers.setStaticField(Build.class, "TIME", buildTime);
        assertEquals("cancel", lastSent("com.example.jt.shutdowntime").getStringExtra("message"));
        assertEquals("0,0,0,0,0,0,0,0", lastSent("com.example.jt.boottime").getStringExtra("message"));

        int sent = shadowOf(app).getBroadcastIntents().size();
        StubCalls.clear();
        powerTimer("RRA64", true);
        assertEquals(sent + 1, shadowOf(app).getBroadcastIntents().size());
        assertEquals("[]", StubCalls.all().toString());
    }

    @Test
    public void rebootByBoardType() throws Exception {
        send(ACT + "ACT_NOTIFY_HW_RB", "hwType", "SysUser");
        Intent rb = lastSent("android.intent.action.REBOOT");
        assertFalse(rb.getBooleanExtra("android.intent.extra.KEY_CONFIRM", true));
        assertEquals(1, rb.getIntExtra("nowait", 0));
        assertEquals("", shellLog());

        send(ACT + "ACT_NOTIFY_HW_RB", "hwType", "Mstar");
        assertEquals("[TvCommonManager.rebootSystem(reboot)]", StubCalls.all().toString());

        // Neither rooted nor a system app: the broadcast, then the shell.
        send(ACT + "ACT_NOTIFY_HW_RB", "hwType", "RK3288");
        assertEquals("reboot now\n", shellLog());
        // A system app: the broadcast only.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
        int rebootBroadcasts = count("android.intent.action.REBOOT");
        send(ACT + "ACT_NOTIFY_HW_RB", "hwType", "RK3288");
        assertEquals(rebootBroadcasts + 1, count("android.intent.action.REBOOT"));
        assertEquals("reboot now\n", shellLog());
    }

    @Test
    public void anAppWithoutTheGuardersPermissionCanNeitherRebootNorSetConfig() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        Context sender = app.createPackageContext(other.packageName, 0);
        sender.sendBroadcast(new Intent(ACT + "ACT_NOTIFY_HW_RB").putExtra("hwType", "RK3288"));
        sender.sendBroadcast(new Intent(ACT + "ACT_SET_CONFIG").putExtra("name", "ForceRebootAt").putExtra("value", "03:30"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", shellLog());
        assertNotEquals("03:30", AppConfig.getForceRebootAt());
    }

    private int count(String action) {
        int n = 0;
        for (String a : sentActions()) if (action.equals(a)) n++;
        return n;
    }

    @Test
    public void shutdownByBoardType() throws Exception {
        send(ACT + "ACT_NOTIFY_HW_SD", "hwType", "SysUser");
        assertEquals(1, lastSent("android.intent.action.ACTION_SHUTDOWN").getIntExtra("interval", 0));
        send(ACT + "ACT_NOTIFY_HW_SD", "hwType", "Mstar");
        assertEquals("[TvCommonManager.standbySystem(standby)]", StubCalls.all().toString());
        assertEquals("", shellLog());
        send(ACT + "ACT_NOTIFY_HW_SD", "hwType", "RK3288");
        assertEquals("reboot -p\n", shellLog());
    }

    @Test
    public void wakeStandbyAndBacklightByBoardType() {
        send(ACT + "ACT_NOTIFY_HW_WAKEUP", "hwType", "XHZK");
        send(ACT + "ACT_NOTIFY_HW_STANDBY", "hwType", "XHZK");
        send(ACT + "ACT_NOTIFY_HW_STANDBY", "hwType", "Mstar");
        send(ACT + "ACT_NOTIFY_HW_DISABLE_BACKLIGHT", "hwType", "Mstar", "enabled", false);
        send(ACT + "ACT_NOTIFY_HW_DISABLE_BACKLIGHT", "hwType", "Mstar");
        send(ACT + "ACT_NOTIFY_HW_DISABLE_BACKLIGHT", "hwType", "SysUser", "enabled", false);
        assertEquals("[XHApiManager.XHOpenOrCloseLCD(true), XHApiManager.XHAudioOpenOrClose(false,2), "
                + "XHApiManager.XHOpenOrCloseLCD(false), XHApiManager.XHAudioOpenOrClose(true,2), "
                + "TvCommonManager.standbySystem(standby), TvPictureManager.disableBacklight(), TvPictureManager.enableBacklight()]",
                StubCalls.all().toString());
    }

    @Test
    public void setClockByBoardType() {
        send(ACT + "ACT_NOTIFY_HW_S_TIME", "hwType", "Mstar", "time", "20300305.070500");
        assertEquals(1, StubCalls.find("TvTimerManager.setClkTime(").size());
        assertTrue(StubCalls.all().get(0).endsWith(",true)"));
        send(ACT + "ACT_NOTIFY_HW_S_TIME", "hwType", "Hi3751", "time", "20300305.070500");
        assertNotNull(lastSent("android.tvservice.intent.action.RTC_TIME_UPDATE"));
        send(ACT + "ACT_NOTIFY_HW_S_TIME", "hwType", "SysUser", "time", "20300305.070500", "zone", "Asia/Tokyo");
        assertEquals("Asia/Tokyo", TimeZone.getDefault().getID());
    }

    @Test
    public void aClockOfAnotherFormatLeavesTheBoardClockAlone() {
        send(ACT + "ACT_NOTIFY_HW_S_TIME", "hwType", "Mstar", "time", "2030-03-05 07:05:00");
        assertEquals(0, StubCalls.find("TvTimerManager.setClkTime(").size());
        send(ACT + "ACT_NOTIFY_HW_S_TIME", "hwType", "Hi3751", "time", "2030-03-05 07:05:00");
        assertNull(lastSent("android.tvservice.intent.action.RTC_TIME_UPDATE"));
    }

    @Test
    public void afterTheClockIsSetTheChecksFireAtTheirIntervals() {
        send(ACT + "ACT_NOTIFY_HW_S_TIME", "hwType", "RK3399", "time", "20300305.070500");
        int self = Collections.frequency(sentActions(), GuarderReceiver.ACT_CHECK_SELF);
        int player = Collections.frequency(sentActions(), GuarderReceiver.ACT_CHECK_PLAYER);
        host.run(120);
        // the late alarms fire once, then every 10 s and every 120 s
        int selfChecks = Collections.frequency(sentActions(), GuarderReceiver.ACT_CHECK_SELF) - self;
        int playerChecks = Collections.frequency(sentActions(), GuarderReceiver.ACT_CHECK_PLAYER) - player;
        assertTrue(selfChecks + " self checks", selfChecks >= 12 && selfChecks <= 13);
        assertTrue(playerChecks + " player checks", playerChecks >= 1 && playerChecks <= 2);
    }

    @Test
    public void timeZoneIsSetForSysUserOrASystemAppOnly() {
        String before = TimeZone.getDefault().getID();
        send(ACT + "ACT_NOTIFY_HW_SET_TZONE", "hwType", "RK3288", "tzone", "Asia/Tokyo");
        assertEquals(before, TimeZone.getDefault().getID());
        send(ACT + "ACT_NOTIFY_HW_SET_TZONE", "hwType", "SysUser", "tzone", "Asia/Tokyo");
        assertEquals("Asia/Tokyo", TimeZone.getDefault().getID());
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
        send(ACT + "ACT_NOTIFY_HW_SET_TZONE", "hwType", "RK3288", "tzone", "Europe/Paris");
        assertEquals("Europe/Paris", TimeZone.getDefault().getID());
    }

    @Test
    public void themeIsSetOnRpMstarOnly() {
        send(ACT + "ACT_NOTIFY_HW_SET_THEME", "hwType", "SysUser", "theme", 1);
        assertNull(lastSent("com.rp.action.changeThemIcon"));
        send(ACT + "ACT_NOTIFY_HW_SET_THEME", "hwType", "RpMstar", "theme", 1);
        Intent it = lastSent("com.rp.action.changeThemIcon");
        assertEquals(1, it.getIntExtra("icon_location", 0));
        assertEquals("com.qcx.edu.square.theme.SquareProxyTheme", it.getStringExtra("theme_class"));
        assertEquals("square_theme", Settings.System.getString(app.getContentResolver(), "theme_name"));
        assertEquals("com.qcx.edu.square.theme.SquareProxyTheme", SystemProperties.get("rp.theme.class"));
        assertEquals("square_theme", SystemProperties.get("persist.rp.theme.name"));
    }

    @Test
    public void installGoesThroughJwsManagerAndUninstallThroughThePackageInstaller() throws Exception {
        // An APK that parses: this app's own resources package. JwsManager reads it, then asks PackageManager's hidden
        // installPackage, which API 35 no longer has.
        Properties config = new Properties();
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        send(ACT + "ACT_INSTALL_APK", "apkpath", config.getProperty("android_resource_apk"));
        assertEquals("[JwsNativeManager.initJawestCtrl()]", StubCalls.all().toString());
        assertTrue(ShadowLog.getLogsForTag("JwsManager").get(0).msg.startsWith("install: java.lang.NoSuchMethodException"));

        send(ACT + "ACT_UNINSTALL_APK", "hwType", "SysUser", "pkgname", "com.example.old");
        assertNull(shadowOf(app.getPackageManager().getPackageInstaller()).getLastUninstalledStatusReceiver("com.example.old"));
        send(ACT + "ACT_UNINSTALL_APK", "hwType", "RpMstar", "pkgname", "com.example.old");
        assertNotNull(shadowOf(app.getPackageManager().getPackageInstaller()).getLastUninstalledStatusReceiver("com.example.old"));
    }
}
