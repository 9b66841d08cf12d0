package com.telridex.kissdk;

import static org.junit.Assert.assertTrue;

import com.telridex.kissdk.helper.RunStateReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Run-state upload: a state the player queues while logged in reaches the server as data type 15. */
@RunWith(RobolectricTestRunner.class)
public class SdkRunStateTest extends SdkTestBase {

    @Test
    public void queuedStateIsPosted() throws Exception {
        // the sender thread is started once a process: a new process for this test
        java.lang.reflect.Field once = RunStateReporter.class.getDeclaredField("senderThread");
        once.setAccessible(true);
        once.set(null, null);
        server.on("/dintf/dintf.app.data.php", r -> "{\"retcode\":0,\"status\":{\"v\":0,\"s\":\"\"}}");
        AppSettings.setStorageIndex(3);
        AppSettings.setLoggedIn(true);
        RuntimeState.clientRunning = true;

        RunStateReporter.queueRunStateMessage("content switched");

        assertTrue(waitFor(10, () -> server.last("/dintf/dintf.app.data.php") != null));
        SdkServer.Req r = server.last("/dintf/dintf.app.data.php");
        assertTrue("15".equals(r.params.get("datatype")));
        assertTrue(r.params.get("data").contains("content switched"));
    }
}
