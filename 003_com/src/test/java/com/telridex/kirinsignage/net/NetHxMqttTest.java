package com.telridex.kirinsignage.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.telridex.kirinsignage.custom.haixinclient.HxMqttService;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.SdkTestBase;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import com.telridex.stubs.SignageServer;

import io.moquette.broker.Server;

/** The Haixin MQTT client: a platform message on hidevapptopic for this device becomes a download-task control. */
@RunWith(RobolectricTestRunner.class)
public class NetHxMqttTest extends SdkTestBase {
    private Server broker;

    @After
    public void stopBroker() {
        if (broker != null) broker.stopServer();
    }

    @Test
    public void pauseMessageControlsTheTask() throws Exception {
        broker = SignageServer.broker("127.0.0.1");
        int port = broker.getPort();

        AppSettings.writeSetting("HxMqttSvrUrl", "", "tcp://127.0.0.1:" + port);
        AppSettings.writeSetting("HxHostID", "", "800");
        AppSettings.writeSetting("HxPID", "", "21");
        RuntimeState.clientRunning = true;
        org.eclipse.paho.android.service.MqttService paho =
                Robolectric.buildService(org.eclipse.paho.android.service.MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, org.eclipse.paho.android.service.MqttService.class), paho.onBind(new Intent()));

        HxMqttService.startService(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HxMqttService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(HxMqttService.class, started).create().startCommand(0, 1);

        MqttClient platform = new MqttClient("tcp://127.0.0.1:" + port, "platform", new MemoryPersistence());
        platform.connect();
        String action = "com.telridex.kirinsignage.ACT_DTASK_CTRL";
        boolean got = waitFor(20, () -> {
            try {
                platform.publish("hidevapptopic", "{\"id\":\"99999\",\"code\":3,\"msg\":\"P1\"}".getBytes(), 2, false);
                platform.publish("hidevapptopic", "{\"id\":\"80021\",\"code\":3,\"msg\":\"P9\"}".getBytes(), 2, false);
            } catch (Exception e) {
                return false;
            }
            waitFor(1, () -> !broadcasts(action).isEmpty());
            return !broadcasts(action).isEmpty();
        });
        platform.disconnect();
        assertTrue(got);
        List<Intent> ctrl = broadcasts(action);
        for (Intent i : ctrl) {
            assertEquals("only this device's messages", "P9", i.getStringExtra("data"));
            assertEquals("suspend", i.getStringExtra("cmd"));
        }
    }
}
