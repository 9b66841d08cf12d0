package com.telridex.kirinsignage.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.smdt.ISmdtManagerNew;
import android.app.smdt.SmdtManager;
import android.app.smdt.SmdtManagerNew;
import android.app.smdt.util.ErrorCode;
import android.app.smdt.util.MethodUtil;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.rp.mdm.IRPMDMInterface;
import com.rp.mdm.manager.MDMManager;
import com.telridex.stubs.FirmwareService;
import com.telridex.stubs.StubCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** The vendor classes the hardware wrappers call, on a board whose firmware service is present. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HwVendorTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StubCalls.clear();
    }

    @Test
    public void smdtRebootReachesTheFirmwareThroughBothApis() {
        FirmwareService.register(MethodUtil.SERVICENAME, ISmdtManagerNew.class);

        assertEquals(ErrorCode.RET_API_OK, SmdtManagerNew.getInstance(app).sys_setReboot());
        SmdtManager.create(app).smdtReboot();

        assertEquals(Arrays.asList("ISmdtManagerNew.sys_setReboot()", "ISmdtManagerNew.sys_setReboot()"),
                StubCalls.find("ISmdtManagerNew.sys_setReboot"));
    }

    @Test
    public void mdmSourceIsSetOnlyOnceTheServiceIsBound() {
        MDMManager mdm = MDMManager.getInstance(app);
        mdm.setSource("HDMI1");
        assertEquals(Collections.emptyList(), StubCalls.find("IRPMDMInterface"));

        Intent bind = new Intent("com.rp.mdm.service").setPackage("com.rp.mdm");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.rp.mdm", "com.rp.mdm.MdmService"),
                FirmwareService.binder(IRPMDMInterface.class, IRPMDMInterface.Stub.DESCRIPTOR));
        mdm.initialize();
        shadowOf(Looper.getMainLooper()).idle();
        mdm.setSource("HDMI1");

        assertTrue(StubCalls.find("IRPMDMInterface.setSource").contains("IRPMDMInterface.setSource(HDMI1)"));
    }
}
