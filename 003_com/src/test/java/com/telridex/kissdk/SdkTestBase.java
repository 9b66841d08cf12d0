package com.telridex.kissdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.intf.ServerConfig;

import melvirex.Http.VikHttp;

/** What the SDK's tests share: the server's stand-in on 127.0.0.1, the settings (and the licence server's host) pointing at it, waiting. */
public abstract class SdkTestBase {
    protected Application app;
    protected SdkServer server;
    private static final ProxySelector DEFAULT_PROXIES = ProxySelector.getDefault();

    @Before
    public void setUpSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        VikHttp.init(app);
        // the player's storage: the app's own folder under Robolectric
        AppSettings.setStoragePath(app.getFilesDir().getPath());
        RuntimeState.loginRetryCount = 0;
        RuntimeState.inquireLoopRunning = false;
        ServerConfig.setOverrideHost("");
        ServerConfig.setMqttAddress(null);
        ServerConfig.setTcpAddress(null);
        DekManager.reset();
        server = new SdkServer();
        AppSettings.writeSetting("ServerAddress", "", server.address());
        // the licence server's host (named in DeviceAuth, DeviceAuthCheck) is routed to the stand-in
        Proxy toServer = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Integer.parseInt(server.address().substring(server.address().indexOf(':') + 1))));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of("ac.vendor.example".equals(uri.getHost())
                        ? toServer : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        AppSettings.writeSetting("DontSyncTime", "", "1");
    }

    @After
    public void tearDownSdk() {
        RuntimeState.clientRunning = false;
        ProxySelector.setDefault(DEFAULT_PROXIES);
        server.stop();
    }

    /**
     * Runs the main looper (and the threads posting to it) until ok holds, for at most seconds of real time;
     * the looper's clock moves 100 ms a step, so delayed messages come due.
     */
    protected boolean waitFor(int seconds, BooleanSupplier ok) {
        long end = System.nanoTime() + seconds * 1000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (ok.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        return ok.getAsBoolean();
    }

    /** Lets clock time pass on the main looper (delayed messages, handlers' timers). */
    protected void pass(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    protected List<Intent> broadcasts(String action) {
        List<Intent> r = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if (action.equals(i.getAction())) r.add(i);
        return r;
    }

    protected static String login(int lgid, String serverid) {
        return "{\"retcode\":0,\"status\":{\"v\":0,\"s\":\"\"},\"did\":7,\"lgid\":" + lgid
                + ",\"dname\":\"Lobby\",\"serverid\":\"" + serverid + "\",\"coid\":\"default\"}";
    }
}
