package com.telridex.kissdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.auth.DekManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/** The licence stays in force: the licence server's stand-in refuses, and no DEK becomes active. */
@RunWith(RobolectricTestRunner.class)
public class SdkLicenceTest extends SdkTestBase {

    @Test
    public void refusedLicenceShowsTheFailureAndSavesNothing() {
        server.on("/intf/dauth.do", r -> "{\"retcode\":0,\"status\":{\"v\":1,\"s\":\"refused\"}}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean called = new AtomicBoolean();

        DekManager.requestLicense(screen, "123456789012345", r -> called.set(true));

        assertTrue(waitFor(10, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.auth_ckeckfail), org.robolectric.Shadows.shadowOf(dlg).getTitle().toString());
        assertEquals("123456789012345", server.last("/intf/dauth.do").params.get("sn"));
        assertFalse(called.get());
        assertTrue(DekManager.isDekMissing());
        assertFalse(DekManager.isLicenseActive());
    }

    @Test
    public void storedDekThatDoesNotCheckLimitsFeatures() {
        StringBuilder dek = new StringBuilder();
        for (int i = 0; i < 96; i++) dek.append('A');
        AppSettings.saveDek(dek.toString());
        DekManager.reset();

        assertFalse(DekManager.isDekMissing());
        assertFalse(DekManager.isLicenseActive());
        assertFalse(DekManager.matchesAnyType("pro", "std"));
        assertNotNull(DekManager.getHintMessage(app));
    }
}
