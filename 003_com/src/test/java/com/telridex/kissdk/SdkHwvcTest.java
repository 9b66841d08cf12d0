package com.telridex.kissdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.telridex.kirinsignage.R;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.http.HWVCActivity;
import com.telridex.kissdk.http.HttpUtil;
import com.telridex.kissdk.http.HwvcApi;
import com.telridex.kissdk.utils.AppUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/** The HWVC screen as the player opens it, dialing through the video terminal's stand-in on https://127.0.0.1 (a free port). */
@RunWith(RobolectricTestRunner.class)
public class SdkHwvcTest extends SdkTestBase {
    private HttpsServer terminal;
    /** What the terminal was asked, in order: its answer's status, the action and the JSON body. */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /** Session id -> CSRF token of its login ("" before the login). */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    @Before
    public void startTerminal() throws Exception {
        AppSettings.writeSetting("HWVCAPI_USER", "", "api");
        AppSettings.writeSetting("HWVCAPI_PASSWORD", "", "pw-1234");
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
        // the device trusts the terminal's certificate (its system trust store holds it)
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("terminal", cert.certificate());
        File store = new File(app.getCacheDir(), "trust.p12");
        try (OutputStream o = new FileOutputStream(store)) { trust.store(o, "changeit".toCharArray()); }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");

        // the terminal listens on this machine as the code says (https://127.0.0.1), on a free port: 443 needs root
        terminal = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Field base = HwvcApi.class.getDeclaredField("baseUrl");
        base.setAccessible(true);
        base.set(null, base.get(null) + ":" + terminal.getAddress().getPort());
        terminal.setHttpsConfigurator(new HttpsConfigurator(
                new HandshakeCertificates.Builder().heldCertificate(cert).build().sslContext()));
        terminal.createContext("/action.cgi", this::answer);
        terminal.start();
    }

    @After
    public void stopTerminal() throws Exception {
        terminal.stop(0);
        Field base = HwvcApi.class.getDeclaredField("baseUrl");
        base.setAccessible(true);
        base.set(null, "https://127.0.0.1");
    }

    /** The terminal: a session id as a cookie, a CSRF token for the session's right user and password, then calls. */
    private void answer(HttpExchange x) throws java.io.IOException {
        String action = x.getRequestURI().getQuery().replace("ActionID=", "");
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String cookie = String.valueOf(x.getRequestHeaders().getFirst("Cookie"));
        String session = cookie.startsWith("SessionID=") ? cookie.substring(10) : "";
        String reply = "{\"success\":1}";
        int code = 200;
        try {
            if (action.equals("WEB_RequestSessionIDAPI")) {
                String id = UUID.randomUUID().toString();
                sessions.put(id, "");
                x.getResponseHeaders().add("Set-Cookie", "SessionID=" + id + "; Path=/");
            } else if (action.equals("WEB_RequestCertificateAPI")) {
                JSONObject in = new JSONObject(body);
                if (sessions.containsKey(session) && in.getString("user").equals("api") && in.getString("password").equals("pw-1234")) {
                    sessions.put(session, UUID.randomUUID().toString());
                    reply = new JSONObject().put("data", new JSONObject().put("acCSRFToken", sessions.get(session))).toString();
                } else code = 401;
            } else if (!new JSONObject(body).getString("acCSRFToken").equals(sessions.getOrDefault(session, "?"))) {
                code = 403;
            }
        } catch (Exception e) { code = 400; }
        asked.add(code + " " + action + " " + body);
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(code, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    private HWVCActivity openScreen() {
        assertTrue(DekManager.isDekMissing());
        // the player's screen (ContentPlayer's context) opens the app item "com.huawei.rc1"
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(AppUtils.startAppWithParams(player, "com.huawei.rc1", false));
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(HWVCActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HWVCActivity.class, next).setup().get();
    }

    @Test
    public void joinCallsTheNumberAfterTheLogin() throws Exception {
        HWVCActivity screen = openScreen();
        ((EditText) screen.findViewById(R.id.edtUserIdOrIP)).setText("10.1.2.3");
        screen.findViewById(R.id.btnJoin2).performClick();

        assertTrue(waitFor(20, () -> asked.size() >= 3));
        assertEquals("200 WEB_RequestSessionIDAPI", asked.get(0).trim());
        assertTrue(asked.get(1).startsWith("200 WEB_RequestCertificateAPI "));
        // accepted: the session's cookie and the CSRF token of its login
        assertTrue(asked.get(2).startsWith("200 WEB_CallNumberAPI "));
        assertEquals("10.1.2.3", new JSONObject(asked.get(2).substring(22)).getString("szNumber"));
    }

    @Test
    public void emptyNumberSendsNothing() {
        HWVCActivity screen = openScreen();
        screen.findViewById(R.id.btnJoin2).performClick();

        assertTrue(waitFor(2, () -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("请输入正确的对方号码或IP地址", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), asked);
    }

    @Test
    public void jsonPostSendsTheHeadersItIsGiven() {
        terminal.createContext("/nonce", x -> {
            byte[] out = String.valueOf(x.getRequestHeaders().getFirst("X-Nonce")).getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, out.length);
            x.getResponseBody().write(out);
            x.close();
        });
        byte[] rsp = HttpUtil.postJson("https://127.0.0.1:" + terminal.getAddress().getPort() + "/nonce", "{}", "X-Nonce=n-42");
        assertEquals("n-42", new String(rsp, StandardCharsets.UTF_8));
    }
}
