/*
 * Checks whether the device can reach its server. The test button sends a device login to the
 * configured API URL. If the server answers with an error code, the check probes the API URL and
 * then a public website. Each step appends a coloured HTML line to showInfo, and setText redraws
 * the whole log.
 */
package com.telridex.kirinsignage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.config.AppConfig;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BaseActivity;
import com.telridex.kissdk.intf.DeviceLogin;
import com.telridex.kissdk.intf.ServerConfig;
import com.telridex.kissdk.utils.NetworkUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import melvirex.Core.Callback;
import melvirex.Crypto.Crypto;
import melvirex.Http.ErrorMessages;
import melvirex.Http.Intf.ResultCallback;

public class NetStatusActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_status;
    private Button btnCheckNet, btn_set, buttonBack;
    private ProgressBar progress;
    private Spanned spanned;

    /**
     * Accumulated HTML log for the current test; initStatus resets it at the start of each run.
     */
    private String showInfo = "";
    /**
     * Created with the activity, so its posts run on that activity's thread. This lets the login
     * callback update views through setText and reStart.
     */
    Handler handler = new Handler();

    /**
     * Clears the log, shows progress and disables the test button with its stop label. btn_set
     * stays hidden until a failure shows it again.
     */
    private void initStatus() {
        showInfo = "";
        tv_status.setText("");

        showInfo = "<p>" + getString(R.string.TryNetworkCheck) + "</p>";
        setText();

        progress.setVisibility(View.VISIBLE);
        btnCheckNet.setText(getResources().getText(R.string.stoptest));
        btnCheckNet.setEnabled(false);
        btn_set.setVisibility(View.GONE);
    }

    private void initView() {
        tv_status = (TextView) findViewById(R.id.textStatus);
        btnCheckNet = (Button) findViewById(R.id.btnCheckNet);
        btnCheckNet.setOnClickListener(this);
        progress = (ProgressBar) findViewById(R.id.progress);
        progress.setVisibility(View.INVISIBLE);
        btn_set = (Button) findViewById(R.id.btn_set);
        btn_set.setOnClickListener(this);
        buttonBack = (Button) findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(this);
        findViewById(R.id.backup).setOnClickListener(this);
        TextView domainName = (TextView) findViewById(R.id.domainName);
        domainName.setText(ServerConfig.getServerHost());
    }

    private void isLogin() {
        final String dnsAddress = ServerConfig.getApiUrl();

        // Only the encrypted form of the configured password is sent.
        String encpassword = Crypto.StrReversibleEncrypt(AppConfig.getPassword());//加密密码
        List<Callback> params = new ArrayList<>();
        params.add(new Callback("username", AppConfig.getUser()));
        params.add(new Callback("password", encpassword));
        params.add(new Callback("clientid", AppConfig.getCustomCode()));
        params.add(new Callback("dek", AppSettings.loadDek()));
        // The device name is URL-encoded as UTF-8; if encoding fails, the request goes out without
        // locdname.
        if (AppSettings.getDeviceName() != null) {
            try {
                String dname = URLEncoder.encode(AppSettings.getDeviceName(), "UTF-8");
                params.add(new Callback("locdname", dname));
            } catch (UnsupportedEncodingException e) {
                AppLog.printException(e);
            }
        }

        //跟服务器建立连接
        DeviceLogin.DoUrl(dnsAddress, params, new ResultCallback() {
            @Override
            public void onResult(int errorCode, Object data, Object input) {
                // A non-zero errorCode means the request itself failed; ErrorMessages turns the
                // code into text.
                if (errorCode != 0) {
                    showInfo += "<br /><p><font color=\"#FF002E\">" + getString(R.string.NetworkErrorPlsTry) + "</p>" + "errorcode:" + errorCode + "---" + ErrorMessages.getErrorMessage(errorCode);
                } else {
                    DeviceLogin dlogin = (DeviceLogin) data;

                    // A login reply with retcode 0 means the server is working. A null reply and a
                    // non-zero retcode get separate messages.
                    if (dlogin != null && 0 == dlogin.getRetcode()) {
                        showInfo += "<br /><p><font color=\"#008000\">" + getString(R.string.ServerIsOK) + "</p>";
                    } else {
                        if (dlogin == null) {
                            showInfo += "<br /><p><font color=\"#FF002E\">" + getString(R.string.ConnectErrorReturnNull) + "</p>";
                        } else {
                            // The server replied with an error, so the checks narrow it down. If
                            // the API URL is reachable the server counts as OK. Otherwise a public
                            // site is tried: both failing points at the device's connection, and
                            // only the site answering points at the server port.
                            showInfo += "<br /><p><font color=\"#FF002E\">" + getString(R.string.ServerErrorStartPing) + "</p>";

                            setText();

                            if (NetworkUtils2.isUrlReachable(dnsAddress)) {
                                showInfo += "<br /><p><font color=\"#008000\">" + getString(R.string.ServerIsOK) + "</p>";
                            } else {
                                showInfo += "<br /><p>PING http://www.microsoft.com/ ...</p>";

                                setText();

                                if (!NetworkUtils2.isUrlReachable("http://www.microsoft.com/")) {
                                    showInfo += "<br /><p><font color=\"#FF002E\">" + getString(R.string.ConnectErrorPlsCheckInternet) + "</p>";
                                    // The view change is posted to handler, like every other view
                                    // update made from this callback.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            btn_set.setVisibility(View.VISIBLE);
                                        }
                                    });
                                } else {
                                    showInfo += "<br /><p><font color=\"#FF002E\">" + getString(R.string.WebsiteOkButCheckSvrPort) + "</p>";
                                }
                            }
                        }
                    }
                }

                // The final render and reStart run after every branch, so the test button always
                // returns to its start state.
                setText();

                reStart();
            }

            @Override
            public void onProgress(int count, int max, Object data) {
                showInfo = showInfo + "<p>" + getString(R.string.CheckingWetwork) + "</p>";

                setText();
            }
        });
    }

    private void reStart() {
        // Queued after the final setText post, so the controls reset once the last message is
        // shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(View.GONE);
                btnCheckNet.setText(getResources().getText(R.string.starttest));
                btnCheckNet.setEnabled(true);
            }
        }, 1);
    }

    private void setText() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                spanned = Html.fromHtml(showInfo);
                tv_status.setText(spanned);
            }
        });
    }

    private void setTextDelay(int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                spanned = Html.fromHtml(showInfo);
                tv_status.setText(spanned);
            }
        },delay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCheckNet:
                if (NetworkUtils2.isNetworkConnected(this)) {
                    // The button label decides the mode: the starttest label starts a run, and any
                    // other label restores the idle controls.
                    if (btnCheckNet.getText().toString().equals(getResources().getText(R.string.starttest))) {
                        initStatus();
                        isLogin();
                    } else {
                        progress.setVisibility(View.GONE);
                        btnCheckNet.setText(getResources().getText(R.string.starttest));
                        btnCheckNet.setEnabled(true);
                    }
                } else {
                    //检查网络设置

                    showInfo = "<p><font color=\"#FF002E\">" + getString(R.string.PlsCheckingNetwotk) + "</p>";

                    // No network at all: the log is replaced rather than appended and the settings
                    // button is offered. No handler is used, since onClick already runs on the UI
                    // thread.
                    spanned = Html.fromHtml(showInfo);
                    tv_status.setText(spanned);
                    btn_set.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.buttonBack:
            case R.id.backup:
                finish();
                break;
            case R.id.btn_set:
                // Opens the system airplane-mode settings screen.
                Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netstatus);
        initView();
    }
}
