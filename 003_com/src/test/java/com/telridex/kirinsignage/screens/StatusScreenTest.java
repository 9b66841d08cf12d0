package com.telridex.kirinsignage.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telridex.kirinsignage.NetStatusActivity;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.StatusActivity;
import com.telridex.kirinsignage.settings.SettingActivity;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.ClientService;
import com.telridex.kissdk.SdkTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import melvirex.Crypto.Crypto;

/** The device status screen, its network check screen and the settings' connection test, against 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class StatusScreenTest extends SdkTestBase {
    private static final String LOGIN = "/dintf/dintf.device.login.php";

    @Before
    public void setUp() {
        ClientService.setStartActivityClass(null);
        AppSettings.setDeviceName("Lobby");
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void statusShowsTheDeviceAndTestsItsConnection() {
        StatusActivity act = Robolectric.buildActivity(StatusActivity.class).setup().get();
        assertEquals("Lobby", text(act, R.id.tvLocName));
        assertEquals(server.address(), text(act, R.id.tvServerAddr));

        server.on(LOGIN, r -> "{\"retcode\":3,\"status\":{\"v\":0,\"s\":\"x\"}}");
        act.findViewById(R.id.btnConnectTest).performClick();
        String refused = act.getString(R.string.test_finishfailret, "3/x");
        assertTrue(waitFor(10, () -> refused.equals(text(act, R.id.tvStatusMsg))));

        server.on(LOGIN, r -> login(3, "S1"));
        act.findViewById(R.id.btnConnectTest).performClick();
        String ok = act.getString(R.string.test_finishok);
        assertTrue(waitFor(10, () -> text(act, R.id.tvStatusMsg).startsWith(ok)));

        act.findViewById(R.id.btnTestNet).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(NetStatusActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void networkCheckLogsTheServerAnswer() {
        server.on(LOGIN, r -> login(3, "S1"));
        NetStatusActivity act = Robolectric.buildActivity(NetStatusActivity.class).setup().get();
        assertEquals(server.address(), text(act, R.id.domainName));
        act.findViewById(R.id.btnCheckNet).performClick();
        String ok = act.getString(R.string.ServerIsOK);
        boolean shown = waitFor(10, () -> text(act, R.id.textStatus).contains(ok));
        assertTrue(text(act, R.id.textStatus), shown);
        assertTrue(waitFor(2, () -> act.findViewById(R.id.btnCheckNet).isEnabled()));
        assertTrue(server.last(LOGIN).params.containsKey("clientid"));
    }

    @Test
    public void networkCheckWithoutNetworkOffersTheSettings() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        NetStatusActivity act = Robolectric.buildActivity(NetStatusActivity.class).setup().get();
        act.findViewById(R.id.btnCheckNet).performClick();
        assertEquals(act.getString(R.string.PlsCheckingNetwotk), text(act, R.id.textStatus).trim());
        assertEquals(View.VISIBLE, act.findViewById(R.id.btn_set).getVisibility());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void connectionTestWithoutNetworkSaysSoAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        StatusActivity act = Robolectric.buildActivity(StatusActivity.class).setup().get();
        act.findViewById(R.id.btnConnectTest).performClick();
        String offline = act.getString(R.string.test_finishnetfail) + 20;
        assertTrue(waitFor(10, () -> text(act, R.id.tvStatusMsg).startsWith(offline)));
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void settingsTestConnectionUsesTheEditedFieldsWithoutSaving() {
        server.on(LOGIN, r -> login(3, "S1"));
        SettingActivity act = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.editTextCoid)).setText("shop9");
        act.findViewById(R.id.buttonTest).performClick();
        String ok = act.getString(R.string.test_finishok);
        assertTrue(waitFor(10, () -> text(act, R.id.textViewTestState).startsWith(ok)));
        assertEquals("shop9", server.last(LOGIN).params.get("clientid"));
        assertEquals("default", AppConfig.getCustomCode());
    }

    @Test
    public void settingsTestConnectionSendsTheEnteredUserAndPassword() {
        server.on(LOGIN, r -> login(3, "S1"));
        SettingActivity act = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.editTextUserName)).setText("alice");
        ((EditText) act.findViewById(R.id.editTextPasswd)).setText("pw-1");
        act.findViewById(R.id.buttonTest).performClick();
        assertTrue(waitFor(10, () -> server.last(LOGIN) != null));
        assertEquals("alice", server.last(LOGIN).params.get("username"));
        assertEquals(Crypto.StrReversibleEncrypt("pw-1"), server.last(LOGIN).params.get("password"));
    }

    @Test
    public void licenceInputMustHaveFifteenOrSixteenCharacters() {
        StatusActivity act = Robolectric.buildActivity(StatusActivity.class).setup().get();
        act.findViewById(R.id.btnOauth).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(d).getView()).setText("12345");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(act.getString(R.string.auth_formaterrorhint), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());
    }
}
