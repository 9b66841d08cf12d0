/*
 * Shows a device status screen for the signage app: server address, customer code, storage,
 * versions, hardware, root and open-SDK support, QR code, network, login, licence and guarder
 * state. onCreate binds the views and fills the static values once. onResume refreshes the login,
 * licence, guarder and network state and schedules an auto-close countdown. A single Handler
 * created on the main thread carries the network hint text and the start and stop countdown
 * messages, so every path that pauses the countdown sends stoptDown and later startDown through
 * it. A receiver registered in onCreate and removed in onDestroy refreshes login or network state
 * on broadcasts.
 */
package com.telridex.kirinsignage;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telridex.kirinsignage.help.HelpLauncher;
import com.telridex.kirinsignage.helper.ExternDisplayHelper;
import com.telridex.kirinsignage.helper.QrCodeHelper;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BaseActivity;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.LocationInfo2;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.auth.DekInfo;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.helper.DialogHelper;
import com.telridex.kissdk.helper.GuarderInstaller;
import com.telridex.kissdk.helper.OsdkCommands;
import com.telridex.kissdk.intf.DeviceLogin;
import com.telridex.kissdk.intf.ServerConfig;
import com.telridex.kissdk.sys.MonitorInfo;
import com.telridex.kissdk.utils.DateUtils;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.NetworkUtils2;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.AppUtils;
import com.telridex.kissdk.utils.ToastUtils;

import java.io.File;

import app.config.AppConfig;
import root.check.RootChecker;
import melvirex.Core.AppPrefs;
import melvirex.Core.VikSysInfo;
import melvirex.Core.VikUtilis;
import melvirex.Http.ErrorMessages;
import melvirex.Http.Intf.ResultCallback;

public class StatusActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to AppLog by the broadcast receiver.
     */
    public static final String tag = StatusActivity.class.getSimpleName();
    /**
     * Handler message codes: startDown begins the 60 second auto-close countdown and stoptDown
     * cancels it and clears its text; the other three carry network hint strings for the wifi,
     * wired and mobile labels.
     */
    public static final int startDown = 17;
    public static final int stoptDown = 18;
    public static final int wifistaus = 19;
    public static final int lanstatus = 20;
    public static final int mobilestasus = 21;
    TextView tvStatusMsg, tvNetStatu, tvServerStatu, tvOauthStatu, tvOauthInfo;
    TextView tvMemStatu;
    Button btnClose, btnSetting, btnOauth, btnTestNet, btnConnectTest, btnCopyright, btnPrivacy, btnGuarderInstall;
    TextView tvServerAddr, tvCoid, tvCloseTime, tvNetHint, tvNetHint2, tvNetHint3;
    View connectMgrView;
    TextView tvVersion;
    TextView modelNumSN;
    TextView tvhardWareType;
    TextView androidVerSN;
    TextView cpuNumSN;
    TextView tvRootAccess;
    TextView tvSupportOpenSDK;
    TextView tvGuarderApp;
    TextView tvLocalAddr;
    TextView tvDuid;
    TextView tvDevSN, tvLocName;
    TextView tvMacAddr;
    ImageView ivQRCode;
    /**
     * Holds the running auto-close countdown so that a new startDown or a stoptDown can cancel it
     * first; null until the first startDown is handled.
     */
    CountDownTimer cTimer;

    /**
     * Registered in onCreate and unregistered in onDestroy only when non-null.
     */
    BroadcastReceiver localReceiver = null;

    /**
     * Fills the values that are read once per creation: server address, customer code, storage use
     * with a colour grade, app and guarder versions, hardware and OS details, root and open-SDK
     * support, the QR code, the local IP and MAC address, and the device name. Must run after
     * initView, because every field it writes is bound there.
     */
    @SuppressLint("NewApi")
    private void initDefalut() {
        String server = ServerConfig.getServerHost();
        String tcp = ServerConfig.getTcpAddress();
        if (tcp != null && !tcp.isEmpty()) {
            // The TCP address is appended only when present, so the label reads "host/tcp", or
            // just the host when tcp is null or empty.
            server = server + "/" + tcp;
        }

        tvServerAddr.setText(server);
        tvCoid.setText(AppConfig.getCustomCode());
        //--show storage
        String rootPath = AppSettings.getBaseDir();
        // Both stay 0 when the base directory is missing or empty, which later forces the red
        // colour below.
        long totalLong = 0;
        long freeLong = 0;
        if (rootPath != null && !rootPath.equals("")) {
            File root = new File(rootPath);
            if (root.exists()) {
                StatFs sf = new StatFs(rootPath);
                long blockSize;
                long totalBlocks;
                long availableBlocks;

                // The long-returning StatFs getters exist only from API 18; older systems fall
                // back to the int getters, which is why the method suppresses the NewApi lint.
                if (Build.VERSION.SDK_INT >= 18) {
                    blockSize = sf.getBlockSizeLong();//block的大小
                    totalBlocks = sf.getBlockCountLong();//总block数
                    availableBlocks = sf.getAvailableBlocksLong();//可用的block数
                } else {
                    blockSize = sf.getBlockSize();//block的大小
                    totalBlocks = sf.getBlockCount();//总block数
                    availableBlocks = sf.getAvailableBlocks();//可用的block数
                }
                // Computed in long, so large volumes do not overflow; e.g. 4096-byte blocks times
                // 3,906,250 blocks gives 16,000,000,000 bytes.
                totalLong = totalBlocks * blockSize;
                freeLong = availableBlocks * blockSize;
                String totalMem = Formatter.formatFileSize(this, totalLong);
                String freeMem = Formatter.formatFileSize(this, freeLong);

                // Shown as "free/total", each part formatted by the platform Formatter in human
                // units.
                tvMemStatu.setText(freeMem + "/" + totalMem);
            } else {
                tvMemStatu.setText("?");
            }
        } else {
            tvMemStatu.setText("?");
        }
        // Thresholds are 419,430,400 bytes (400 MiB) and 838,860,800 bytes (800 MiB). Red when
        // either total or free is under 400 MiB, orange when free is under 800 MiB, otherwise
        // green; e.g. total 16 GB with 600 MiB free gives orange.
        if (totalLong < 100 * 1024 * 1024 * 4 || freeLong < 100 * 1024 * 1024 * 4) {
            tvMemStatu.setTextColor(getResources().getColor(R.color.red));
        } else if (freeLong < 100 * 1024 * 1024 * 8) {
            tvMemStatu.setTextColor(getResources().getColor(R.color.orange));
        } else
            tvMemStatu.setTextColor(getResources().getColor(R.color.green));

        // Builds "v" + version name + "." + version code, and appends " + " + guarder name + "." +
        // guarder code when a guarder version name is stored; e.g. "v2.1.35 + 1.4.7".
        String verAndGuarder = "v" + VikUtilis.getVersionName(this) + "." + VikUtilis.getVersionCode(this);
        String guarderVer = AppPrefs.getStringOr(this, "GuarderVerName", "");
        int guarderCode = AppPrefs.getInt(this, "GuarderVerCode");
        if (guarderVer != null && !guarderVer.isEmpty())
            verAndGuarder += " + " + guarderVer + "." + guarderCode;
        tvVersion.setText(verAndGuarder);
        androidVerSN.setText("v" + Build.VERSION.RELEASE);
        modelNumSN.setText(SysControlUtils.getDevice());
        tvhardWareType.setText(SysControlUtils.getModel());
        cpuNumSN.setText(SysControlUtils.getCpuModel());

        tvRootAccess.setText(SystemUtil.getYesNoText(this, RootChecker.isRooted()));
        // Shows the yes or no text, and when the open API is supported also " - v" plus its
        // version.
        String supportOSDK = SystemUtil.getYesNoText(this, OsdkCommands.isCdOpenApiSupported())
                + (OsdkCommands.isCdOpenApiSupported() ? " - v" + OsdkCommands.getCdOpenApiVersion() : "");
        tvSupportOpenSDK.setText(supportOSDK);

        // The QR code is drawn as an 800 by 800 bitmap of the server URL unless the HideMyQrCode
        // setting is exactly "1", in which case the image is hidden but keeps its layout space.
        if(!"1".equals(AppSettings.readSetting("HideMyQrCode", "", ""))) {
            String url = QrCodeHelper.getServerUrl();
            Bitmap qbmp = QrCodeHelper.createQrBitmap(url, 800, 800);
            ivQRCode.setImageBitmap(qbmp);
            ivQRCode.setVisibility(View.VISIBLE);
        }
        else{
            ivQRCode.setVisibility(View.INVISIBLE);
        }

        tvLocalAddr.setText(NetworkUtils2.getIpAddress());
        tvMacAddr.setText(NetworkUtils2.getMacAddress());

        tvLocName.setText(AppSettings.getDeviceName());
    }

    /**
     * Binds every view field and wires the click listener, so it must run after setContentView and
     * before initDefalut or any refresh that touches these fields. It also writes values that need
     * no later refresh: ROM version, RAM size, location and monitor resolution.
     */
    private void initView() {
        tvStatusMsg = findViewById(R.id.tvStatusMsg);
        tvNetStatu = findViewById(R.id.tvNetStatu);
        tvServerStatu = findViewById(R.id.tvServerStatu);
        tvOauthStatu = findViewById(R.id.tvOauthStatu);
        tvOauthInfo = findViewById(R.id.tvOauthInfo);
        // The licence detail line starts hidden; UpdateLoginStatus shows it only for a supported
        // licence.
        tvOauthInfo.setVisibility(View.GONE);
        tvServerStatu.setTextColor(getResources().getColor(R.color.defstatus));
        tvOauthStatu.setTextColor(getResources().getColor(R.color.defstatus));
        tvMemStatu = findViewById(R.id.tvMemStatu);
        btnSetting = findViewById(R.id.btnSetting);
        btnOauth = findViewById(R.id.btnOauth);
        btnClose = findViewById(R.id.btnClose);
        btnTestNet = findViewById(R.id.btnTestNet);
        btnConnectTest = findViewById(R.id.btnConnectTest);
        findViewById(R.id.buttonQuicklySetting).setOnClickListener(this);
        findViewById(R.id.buttonHowuse).setOnClickListener(this);

        tvServerAddr = findViewById(R.id.tvServerAddr);
        tvCoid = findViewById(R.id.tvCoid);
        tvCloseTime = findViewById(R.id.tvCloseTime);
        tvNetHint = findViewById(R.id.tvNetHint);
        tvNetHint2 = findViewById(R.id.tvNetHint2);
        tvNetHint3 = findViewById(R.id.tvNetHint3);
        connectMgrView = findViewById(R.id.connectMgrView);
        tvDuid = findViewById(R.id.tvDuid);
        tvDevSN = findViewById(R.id.tvDevSN);
        tvLocName = findViewById(R.id.tvLocName);
        tvGuarderApp = findViewById(R.id.tvGuarderApp);
        btnGuarderInstall = findViewById(R.id.btnGuarderInstall);

        tvVersion = findViewById(R.id.versionSN);
        ivQRCode = findViewById(R.id.ivQRCode);
        modelNumSN = findViewById(R.id.modelNumSN);
        tvhardWareType = findViewById(R.id.tvhardWareType);
        androidVerSN = findViewById(R.id.androidVerSN);
        cpuNumSN = findViewById(R.id.cpuNumSN);
        tvRootAccess = findViewById(R.id.tvRootAccess);
        tvSupportOpenSDK = findViewById(R.id.tvSupportOpenSDK);
        tvLocalAddr = findViewById(R.id.tvLocaAddr);
        tvMacAddr = findViewById(R.id.tvMacAddr);

        TextView view;
        view = findViewById(R.id.tvRomVersion);
        view.setText(SysControlUtils.getSystemVersion());

        view = findViewById(R.id.tvMemSize);
        // The total memory value is multiplied by 1024 before byte formatting, so it is treated as
        // a count of kibibytes.
        view.setText(Formatter.formatFileSize(this, VikSysInfo.totalMemory() * 1024L));

        view = findViewById(R.id.tvLocation);
        view.setText(LocationInfo2.getLocation());

        view = findViewById(R.id.tvMonitor);
        // The first resolution comes from a default MonitorInfo; an external display, when one is
        // found and reports a positive width, is appended, giving e.g. "1920x1080, 3840x2160".
        MonitorInfo minfo = new MonitorInfo();
        String res = minfo.getWidth() + "x" + minfo.getHeight();
        Display display = ExternDisplayHelper.findExternDisplay(this);
        if (display != null) {
            minfo = new MonitorInfo(display);
            if (minfo.getWidth() > 0) {
                res += ", " + minfo.getWidth() + "x" + minfo.getHeight();
            }
        }
        view.setText(res);

        btnOauth.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnTestNet.setOnClickListener(this);
        btnConnectTest.setOnClickListener(this);
        btnGuarderInstall.setOnClickListener(this);

        String oem = AppSettings.getMetaData(this, "Melvirex_OEM", "");
        if ("IdealHub".equalsIgnoreCase(oem)) {
            btnPrivacy = findViewById(R.id.btnPrivacy);
            btnPrivacy.setOnClickListener(this);
            btnPrivacy.setVisibility(View.VISIBLE);

            btnCopyright = findViewById(R.id.btnCopyright);
            btnCopyright.setOnClickListener(this);
            btnCopyright.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs a device login and reports the result in tvStatusMsg. An errorCode other than 0 is
     * shown with its message; a null result or a non-zero return code is shown as a failure with
     * "retcode/status" when available; success shows the server time and may set the system clock.
     */
    private void ConnectTest() {
        tvStatusMsg.setText(this.getResources().getText(R.string.test_startconnect));
        tvStatusMsg.setVisibility(View.VISIBLE);
        DeviceLogin.Login(false, false, new ResultCallback() {

            @Override
            public void onResult(int errorCode, Object obj, Object params) {
                if (errorCode == 0) {
                    DeviceLogin loginResult = (DeviceLogin) obj;
                    if (loginResult == null || loginResult.getRetcode() != 0) {
                        if (loginResult != null) {
                            // Status text is the return code, plus "/" and the status value when a
                            // status object exists, e.g. "3/expired".
                            String status = "" + loginResult.getRetcode();
                            if (loginResult.getStatus() != null)
                                status += "/" + loginResult.getStatus().getS();
                            tvStatusMsg.setText(StatusActivity.this.getString(R.string.test_finishfailret, status));
                        } else {
                            tvStatusMsg.setText(StatusActivity.this.getString(R.string.test_finishfail));
                        }
                    } else {
                        tvStatusMsg.setText(StatusActivity.this.getString(R.string.test_finishok)
                                + loginResult.getTime());
                        // The clock is synced unless DontSyncTime is exactly "1". The GMT time
                        // converted to local time is preferred over the plain time string, and
                        // nothing is set when both are empty.
                        if (!"1".equals(AppSettings.readSetting("DontSyncTime", "", ""))) {
                            String t = loginResult.getTime();
                            String tGmt = DateUtils.formatGmtToLocal(loginResult.getTimeGMT());
                            if (tGmt != null && !tGmt.isEmpty())
                                t = tGmt;
                            if (t != null && !t.isEmpty())
                                SysControlUtils.setSystemDateTime(t, "");
                        }
                    }
                } else {
                    tvStatusMsg.setText(StatusActivity.this.getString(R.string.test_finishnetfail) + errorCode + " " + ErrorMessages.getErrorMessage(errorCode));
                }
            }

            @Override
            public void onProgress(int errorCode, int progress, Object params) {
                tvStatusMsg.setText(StatusActivity.this.getResources().getText(R.string.test_connecting));
            }
        });
    }

    /**
     * Refreshes login state and device id on the calling thread, then checks connectivity on a new
     * thread, because the ping blocks. Results are posted back through the handler, so view
     * updates happen on the main thread.
     */
    private void checkVisable() {
        UpdateLoginStatus();
        tvDuid.setText(VikSysInfo.duid());

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils2.isNetworkConnected(StatusActivity.this)) {
                    // A connected interface counts as green only when a fixed public host answers
                    // the ping; a connection without reachable internet is shown in orange with
                    // its network type.
                    if (NetworkUtils2.ping(StatusActivity.this, "www.microsoft.com")) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                connectMgrView.setVisibility(View.GONE);
                                String stat = getString(R.string.connect) + " - " + NetworkUtils2.getNetworkType();
                                tvNetStatu.setText(stat);
                                tvNetStatu.setTextColor(getResources().getColor(R.color.green));
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                connectMgrView.setVisibility(View.GONE);
                                String stat = getString(R.string.connect_internet_invalid) + " - " + NetworkUtils2.getNetworkType();
                                tvNetStatu.setText(stat);
                                tvNetStatu.setTextColor(getResources().getColor(R.color.orange));
                            }
                        });
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // With no connection the connection manager panel is shown and
                            // networkChange fills its three hint lines.
                            connectMgrView.setVisibility(View.VISIBLE);
                            tvNetStatu.setText(R.string.unconnect);
                            tvNetStatu.setTextColor(getResources().getColor(R.color.red));
                        }
                    });
                    networkChange();
                }
            }
        }).start();
    }

    /**
     * Sends one handler message per wifi, ethernet or mobile network entry, each carrying a fixed
     * label followed by that entry's state; other network types are skipped. Called from the
     * worker thread in checkVisable, so it only touches views through the handler.
     */
    private void networkChange() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netWorkInfos = cm.getAllNetworkInfo();
        if (netWorkInfos != null && netWorkInfos.length > 0) {
            for (int i = 0; i < netWorkInfos.length; i++) {
                switch (netWorkInfos[i].getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        handler.sendMessage(handler.obtainMessage(mobilestasus, "数据连接：" + netWorkInfos[i].getState()));
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        handler.sendMessage(handler.obtainMessage(lanstatus, "有线网络状态：" + netWorkInfos[i].getState()));
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        handler.sendMessage(handler.obtainMessage(wifistaus, "Wifi连接状态：" + netWorkInfos[i].getState()));
                        break;
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case wifistaus:
                    tvNetHint.setText(msg.obj.toString());
                    break;
                case lanstatus:
                    tvNetHint2.setText(msg.obj.toString());
                    break;
                case mobilestasus:
                    tvNetHint3.setText(msg.obj.toString());
                    break;
                case startDown:
                    // Any running countdown is cancelled first, so a repeated startDown restarts
                    // the 60 seconds instead of running two timers.
                    if (cTimer != null) {
                        cTimer.cancel();
                    }

                    cTimer = new CountDownTimer(60000, 1000) { //1分钟倒计时，每秒更新
                        @Override
                        public void onTick(long millisuntilfinished) {
                            // Integer division of the remaining milliseconds, e.g. 42,950 ms shows
                            // "42" followed by the close hint.
                            String number = millisuntilfinished / 1000 + getString(R.string.close_this_window);
                            tvCloseTime.setText(number);
                        }

                        @Override
                        public void onFinish() {
                            // When the minute runs out without a stoptDown, the activity closes
                            // itself.
                            finish();
                        }
                    }.start();

                    break;

                case stoptDown:
                    if (cTimer != null) {
                        cTimer.cancel();
                    }
                    // Clearing the text hides the countdown hint while the screen stays open.
                    tvCloseTime.setText("");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up any view.
        setContentView(R.layout.activity_status);

        initView();

        // The receiver listens for the app's login-ok broadcast and for platform connectivity
        // changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telridex.kirinsignage.ACT_LOGIN_OK");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.localReceiver = new LocalReceiver();
        this.registerReceiver(localReceiver, filter);

        initDefalut();
    }

    @Override
    public void onDestroy() {
        if (this.localReceiver != null)
            this.unregisterReceiver(localReceiver);
        super.onDestroy();
    }

    /**
     * A login-ok broadcast refreshes only the login and licence labels. A connectivity broadcast
     * reruns the full network check, but only when VikUtilis.isNetworkAvailable reports true.
     */
    private final class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            AppLog.logMessage(tag, "act...recive");
            if (act.equals("com.telridex.kirinsignage.ACT_LOGIN_OK")) {
                AppLog.logMessage(tag, "act...ACT_LOGIN_OK");
                UpdateLoginStatus();
            } else if (act.equals(ConnectivityManager.CONNECTIVITY_ACTION)
                    || "com.telridex.kirinsignage.ACT_NETWORK_AVAILABLE".equals(act)) {
                if (VikUtilis.isNetworkAvailable()) {
                    checkVisable();
                }
            }
        }
    }

    /**
     * Shows logged-in or not-logged-in state, the device id, and licence state. A supported
     * licence is shown in green with its description; otherwise it is shown in red with the app
     * run-day count. Called from onResume, checkVisable and the login broadcast.
     */
    public void UpdateLoginStatus() {
        if (AppSettings.isLoggedIn()) {
            tvServerStatu.setText(R.string.logined);
            tvServerStatu.setTextColor(getResources().getColor(R.color.green));
        } else {
            tvServerStatu.setText(R.string.unlogin);
            tvServerStatu.setTextColor(getResources().getColor(R.color.defstatus));
        }

        tvDevSN.setText(String.valueOf(AppSettings.getDeviceId()));

        DekInfo info = DekManager.getInstance();
        if (info != null && info.isSupportedProduct()) {
            tvOauthStatu.setText(R.string.authed);
            tvOauthStatu.setTextColor(getResources().getColor(R.color.green));
            tvOauthInfo.setText(info.describe(this));
            tvOauthInfo.setVisibility(View.VISIBLE);
        } else {
            String leftDays = getString(R.string.notauth) + " - "
                    + ((AppSettings.getAppRunDateCount() >= 100) ? "100+" : AppSettings.getAppRunDateCount());
            tvOauthStatu.setText(leftDays);
            tvOauthStatu.setTextColor(getResources().getColor(R.color.red));
            tvOauthInfo.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the guarder label and install button for three cases: installed and running hides the
     * button; installed but stopped relabels the button as start; not installed shows the button
     * with its layout label. The fixed guarder package prefix is shortened to "Guarder" in the
     * label.
     */
    private void updateGuarderState() {
        String guarderName = GuarderInstaller.resolveGuarderPackage().replace("com.telridex.kiringuarder", "Guarder");

        String gstate;
        if (GuarderInstaller.isGuarderInstalled()) {
            guarderName += "(" + GuarderInstaller.getGuarderVersion() + ")";
            if (GuarderInstaller.isGuarderRunning()) {
                btnGuarderInstall.setVisibility(View.GONE);
                gstate = guarderName + " - " + getString(R.string.running);

            } else {
                btnGuarderInstall.setText(getString(R.string.startapp));
                btnGuarderInstall.setVisibility(View.VISIBLE);
                gstate = guarderName + " - " + getString(R.string.notrunning);
            }
        } else {
            btnGuarderInstall.setVisibility(View.VISIBLE);
            gstate = guarderName + " - " + getString(R.string.notinstalled);
        }

        tvGuarderApp.setText(gstate);
    }

    @Override
    protected void onPause() {
        // Drops any pending delayed start and cancels a running countdown, so the screen cannot
        // close itself while it is in the background.
        handler.removeMessages(startDown);
        handler.sendEmptyMessage(stoptDown);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the state that can change while the screen is away, then schedules the
        // auto-close countdown to begin 8 seconds later; a pending stoptDown is removed first so
        // it cannot cancel the new timer.
        updateGuarderState();
        
        UpdateLoginStatus();
        checkVisable();
        handler.removeMessages(stoptDown);
        handler.sendEmptyMessageDelayed(startDown, 8000);
    }

    @Override
    public void onClick(View v) {
        byte[] buf;
        int vid = v.getId();
        switch (vid) {
            // Stops the countdown before leaving for the settings screen, then closes this screen.
            case R.id.btnSetting:
                handler.removeMessages(startDown);
                handler.sendEmptyMessage(stoptDown);
                AppUtils.openSettings(getApplicationContext());
                finish();
                break;
            case R.id.btnClose:
                finish();
                break;
            case R.id.btnTestNet:
                // The countdown is stopped while the network status screen is open; onResume
                // schedules it again on return.
                handler.removeMessages(startDown);
                handler.sendEmptyMessage(stoptDown);
                startActivity(new Intent(this, NetStatusActivity.class));
                break;
            case R.id.btnConnectTest:
                ConnectTest();
                break;
            case R.id.buttonQuicklySetting:
                handler.removeMessages(startDown);
                handler.sendEmptyMessage(stoptDown);
                // The countdown pauses while the quick setting dialog is open, and the dialog
                // callback restarts it at once rather than after the usual delay.
                DialogHelper.showQuicklySettingDialog(this, new BitmapCallback() {

                    @Override
                    public void onResult(Object obj) {
                        handler.removeMessages(stoptDown);
                        handler.sendEmptyMessage(startDown);
                    }
                });
                return;
            case R.id.btnOauth:
                // The countdown is stopped now and rescheduled 120 seconds later, giving time to
                // type a licence; the screen can still close after that even if the dialog is
                // open.
                handler.removeMessages(startDown);
                handler.sendEmptyMessage(stoptDown);
                handler.sendEmptyMessageDelayed(startDown, 120 * 1000);
                DialogHelper.showTextInputDialog(this, getString(R.string.auth_plsinput), getString(R.string.auth_plsinputhint),
                        new BitmapCallback() {

                            @Override
                            public void onResult(Object obj) {
                                String lic = (String) obj;
                                // A licence must be 15 or 16 characters; null, empty or other
                                // lengths only show a format hint and send no request.
                                if (lic == null || lic.isEmpty() || (lic.length() != 16 && lic.length() != 15)) {
                                    ToastUtils.showToast(StatusActivity.this, getString(R.string.auth_formaterrorhint));
                                } else {
                                    DekManager.requestLicense(StatusActivity.this, lic, new melvirex.Core.ResultCallback() {

                                        @Override
                                        public void onResult(Object obj) {
                                            // Whatever the result, the login, licence and network
                                            // labels are refreshed.
                                            checkVisable();
                                        }
                                    });
                                }
                            }
                        }, 2, "");
                break;
            case R.id.buttonHowuse:
                HelpLauncher.showHelp(this);
                break;
            case R.id.btnGuarderInstall:
                // Installs the guarder when missing, starts it when installed but stopped, and
                // does nothing when it is running; the label is refreshed 5 seconds later through
                // the handler to give the install or start time to take effect.
                if (!GuarderInstaller.isGuarderInstalled()) {
                    GuarderInstaller.installGuarder();
                } else if(!GuarderInstaller.isGuarderRunning()){
                    GuarderInstaller.startGuarder();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateGuarderState();
                    }
                }, 5000);
                break;
            case R.id.btnCopyright:
                // When the asset cannot be read the dialog is skipped. The dialog receives the
                // current accepted flag, and its Boolean result is stored back as the new flag.
                buf = FileUtil.readAssetBytes(this, "copyright.txt");
                if (buf != null)
                    DialogHelper.showPolicyDialog(this, getString(R.string.copyright), 
                            new String(buf), 
                            AppSettings.isCopyrightAccepted(), 
                            new BitmapCallback() {
                                @Override
                                public void onResult(Object obj) {
                                    AppSettings.setCopyrightAccepted((Boolean)obj);
                                }
                            });
                break;
            case R.id.btnPrivacy:
                buf = FileUtil.readAssetBytes(this, "privacy.txt");
                if (buf != null)
                    DialogHelper.showPolicyDialog(this, getString(R.string.privacy), 
                            new String(buf), 
                            AppSettings.isPrivacyAccepted(), 
                            new BitmapCallback() {
                                @Override
                                public void onResult(Object obj) {
                                    AppSettings.setPrivacyAccepted((Boolean)obj);
                                }
                            });
                break;
        }
    }
}
