package com.telridex.kirinsignage.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telridex.kirinsignage.custom.metro.trainstatus.TrainStatusMulticastServer;
import com.telridex.kissdk.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Metro train status: a multicast frame (through the receive thread's parse entry) becomes PageApi.onGetData(...). */
@RunWith(RobolectricTestRunner.class)
public class NetTrainStatusTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<String> scripts() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> r = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS".equals(i.getAction())) r.add(i.getStringExtra("js"));
        return r;
    }

    @Test
    public void stationRecordGoesToThePage() throws Exception {
        // reset, count 2 (LE), two 12-byte gzm3 records, 2 trailing bytes
        byte[] frame = new byte[3 + 24 + 2];
        frame[1] = 2;
        frame[3 + 12] = 7;          // station 1: next station 7
        frame[3 + 12 + 1] = 3;      // arrives in 3
        frame[3 + 12 + 2] = 42;     // train 42
        frame[3 + 12 + 9] = (byte) 0xE4;
        AppSettings.writeSetting("TrainStatusStationId", "", "1");
        TrainStatusMulticastServer server = new TrainStatusMulticastServer();
        Method onData = TrainStatusMulticastServer.class.getDeclaredMethod("onData", byte[].class, int.class);
        onData.setAccessible(true);
        onData.invoke(server, frame, frame.length);

        List<String> js = scripts();
        assertEquals(1, js.size());
        String s = js.get(0);
        assertEquals("PageApi.onGetData(", s.substring(0, 18));
        assertEquals(",'TrainStatus')", s.substring(s.lastIndexOf(',')));
        JsonObject rec = JsonParser.parseString(s.substring(18, s.lastIndexOf(','))).getAsJsonObject();
        assertEquals(7, rec.get("dstStation1").getAsInt());
        assertEquals(42, rec.get("trainID1").getAsInt());
        assertEquals(3, rec.get("state1").getAsInt());

        onData.invoke(server, new byte[]{0, 5, 0, 1, 2}, 5);   // count 5 with no records: dropped
        assertEquals(1, scripts().size());
    }
}
