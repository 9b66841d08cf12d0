package com.telridex.kirinsignage.hw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.rp.mdm.IRPMDMInterface;
import com.telridex.kirinsignage.MainService;
import com.telridex.kirinsignage.start.StartTestBase;
import com.telridex.kissdk.AppSettings;
import com.telridex.stubs.FirmwareService;
import com.telridex.stubs.StubCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Arrays;

/** The input source and theme settings reach the board's API through MainService, which binds it at its start. */
@RunWith(RobolectricTestRunner.class)
public class HwMainServiceTest extends StartTestBase {
    private ServiceController<MainService> controller;

    @Before
    public void rpBoard() throws Exception {
        HwJobsTest.forgetBoard();
        StubCalls.clear();
        ShadowSystemProperties.override("ro.thirdpart.board.name", "RP");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.rp.mdm.service").setPackage("com.rp.mdm"), new ComponentName("com.rp.mdm", "com.rp.mdm.Service"),
                FirmwareService.binder(IRPMDMInterface.class, IRPMDMInterface.Stub.DESCRIPTOR));
        controller = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        idle(1);
    }

    @After
    public void stop() throws Exception {
        controller.destroy();
        HwJobsTest.forgetBoard();
    }

    private void setConfig(String name, String value) {
        app.sendBroadcast(new Intent("com.telridex.kirinsignage.ACT_SET_CONFIG").setPackage(app.getPackageName())
                .putExtra("name", name).putExtra("sect", "").putExtra("value", value));
        idle(1);
    }

    @Test
    public void inputSourceAndThemeSettingsReachTheMdmService() {
        setConfig("InputSource", "3");
        setConfig("ThemeStyle", "2");

        assertEquals(Arrays.asList("IRPMDMInterface.setSource(HDMI2)", "IRPMDMInterface.setThemeStyle(2)"),
                StubCalls.find("IRPMDMInterface.set"));
    }
}
