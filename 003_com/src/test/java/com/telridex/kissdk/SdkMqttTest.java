package com.telridex.kissdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.telridex.kissdk.intf.ServerConfig;
import com.telridex.kissdk.intf.msg.ChatMessage;
import com.telridex.kissdk.mqtt.MqttService;
import com.telridex.kissdk.utils.CryptoUtils;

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

/** The MQTT channel: a message the server publishes to deviceMsg/<did> reaches the client service as ACT_INTERNAL_MSG. */
@RunWith(RobolectricTestRunner.class)
public class SdkMqttTest extends SdkTestBase {
    private Server broker;

    @After
    public void stopBroker() {
        if (broker != null) broker.stopServer();
    }

    @Test
    public void deviceMessageBecomesInternalMessage() throws Exception {
        broker = SignageServer.broker("127.0.0.1");
        int port = broker.getPort();

        AppSettings.writeSetting("MqttSvrUrl", "", "tcp://127.0.0.1:" + port);
        AppSettings.setDeviceId(7);
        AppSettings.setServerId("S1");
        AppSettings.setLoggedIn(true);
        ServerConfig.setMqttAddress(String.valueOf(port));
        RuntimeState.clientRunning = true;

        // the paho service the client binds to, as Android would connect it
        org.eclipse.paho.android.service.MqttService paho =
                Robolectric.buildService(org.eclipse.paho.android.service.MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, org.eclipse.paho.android.service.MqttService.class), paho.onBind(new Intent()));

        MqttService.startService(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MqttService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MqttService.class, started).create().startCommand(0, 1);

        MqttClient server = new MqttClient("tcp://127.0.0.1:" + port, "server", new MemoryPersistence());
        server.connect();
        String json = "{\"retcode\":0,\"serverid\":\"S1\",\"list\":[{\"seqid\":21,\"type\":101,\"content\":\"x\"}]}";
        boolean got = waitFor(20, () -> {
            try {
                server.publish("deviceMsg/7", CryptoUtils.encrypt(json, 0).getBytes(), 2, false);
            } catch (Exception e) {
                return false;
            }
            waitFor(1, () -> !broadcasts("com.telridex.kirinsignage.ACT_INTERNAL_MSG").isEmpty());
            return !broadcasts("com.telridex.kirinsignage.ACT_INTERNAL_MSG").isEmpty();
        });
        server.disconnect();
        assertTrue(got);
        List<Intent> in = broadcasts("com.telridex.kirinsignage.ACT_INTERNAL_MSG");
        assertEquals(21, ((ChatMessage) in.get(0).getSerializableExtra("MsgObject")).getSeqid());
    }
}
