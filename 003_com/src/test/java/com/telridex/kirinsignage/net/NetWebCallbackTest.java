package com.telridex.kirinsignage.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.telridex.kirinsignage.MainService;
import com.telridex.kirinsignage.busguided.base.BusGuidedHelper;
import com.telridex.kirinsignage.busguided.base.SwitchStation;
import com.telridex.kirinsignage.iot.IotManager;
import com.telridex.kissdk.RuntimeState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Web pages register callbacks through MainService's receiver; the registries call them back with ACT_WEBVIEW_EXEC_JS. */
@RunWith(RobolectricTestRunner.class)
public class NetWebCallbackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MainService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        RuntimeState.clientRunning = false;
    }

    private void send(Intent i) {
        app.sendBroadcast(i.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent lastJs() {
        Intent found = null;
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS".equals(i.getAction())) found = i;
        return found;
    }

    @Test
    public void registeredPagesAreCalledBack() {
        service = Robolectric.buildService(MainService.class).create();
        shadowOf(Looper.getMainLooper()).idle();

        send(new Intent("com.telridex.kirinsignage.ACT_REGISTER_BUSGUIDED_CALLBACK")
                .putExtra("create", "onLine").putExtra("switch", "onStation").putExtra("area", "B").putExtra("viewId", 3));
        assertTrue(BusGuidedHelper.callSwitchFunc(new SwitchStation()));
        Intent js = lastJs();
        assertTrue(js.getStringExtra("js"), js.getStringExtra("js").startsWith("onStation({"));
        assertEquals("B", js.getStringExtra("area"));
        assertEquals("3", js.getStringExtra("viewId"));
        send(new Intent("com.telridex.kirinsignage.ACT_UNREGISTER_BUSGUIDED_CALLBACK").putExtra("area", "B"));
        assertFalse(BusGuidedHelper.hasSwitchFunc());

        send(new Intent("com.telridex.kirinsignage.ACT_REGISTER_IOTALERT_CALLBACK")
                .putExtra("func", "onAlert").putExtra("area", "C").putExtra("viewId", 1));
        assertTrue(IotManager.notifyAlert("it's hot", (byte) 2));
        assertEquals("onAlert('it\\'s hot',2)", lastJs().getStringExtra("js"));
        send(new Intent("com.telridex.kirinsignage.ACT_UNREGISTER_IOTALERT_CALLBACK").putExtra("area", "C"));
        assertFalse(IotManager.notifyAlert("x", (byte) 2));
    }
}
