package com.telridex.kirinsignage.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.telridex.kirinsignage.MainService;
import com.telridex.kissdk.RuntimeState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The upgraders MainService runs 15 s after its start by the OEM meta-data (BHUpgrade, FJTC). */
@RunWith(RobolectricTestRunner.class)
public class NetUpgraderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MainService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        RuntimeState.clientRunning = false;
    }

    @Test
    public void upgraderOfTheOemReportsNothingToRemove() {
        PackageInfo pi = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (pi.applicationInfo.metaData == null) pi.applicationInfo.metaData = new Bundle();
        pi.applicationInfo.metaData.putString("Melvirex_OEM", "BHUpgrade");
        service = Robolectric.buildService(MainService.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertNotEquals("not before 15 s", "不需要升级", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // no ViShow system app or package data on this host: the upgrader ends at once
        assertEquals("不需要升级", ShadowToast.getTextOfLatestToast());
    }
}
