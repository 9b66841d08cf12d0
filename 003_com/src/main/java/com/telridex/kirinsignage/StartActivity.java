/*
 * Launch activity that prepares the HTTP layer and the default config, checks OEM limits, and then
 * hands over to MainService and possibly MainActivity before finishing itself. When no visible UI
 * is wanted, the window is shrunk to a transparent 1x1 pixel. Two delayed runnables share one
 * handler. The first starts the service after 10 s on first run, or 2 s otherwise. The second runs
 * after that same delay plus extra time, so MainActivity is opened only after the service has been
 * started. Both runnables read startFrom, the launch origin taken from the intent.
 */
package com.telridex.kirinsignage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.config.AppConfig;
import com.telridex.kirinsignage.hwapi.IntellyvaHelper;
import com.telridex.kirinsignage.settings.SettingActivity;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BaseActivity;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;

import melvirex.Core.sysprop.SystemProps;
import melvirex.Http.VikHttp;

public class StartActivity extends BaseActivity {
    private String startFrom;

    private Handler handler = new Handler();

    private void startMainActivity() {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    private void startSettingActivity() {
        Intent i = new Intent(getApplicationContext(), SettingActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.logForClass(StartActivity.class, "[lifecycle]onCreate...");
        super.onCreate(savedInstanceState);
        // While shutting down nothing is initialised or scheduled, and the activity closes at once.
        if (RuntimeState.shuttingDown) {
            finish();
            return;
        }
        VikHttp.init(getApplicationContext());
        SystemUtil.copyDefaultConfig(this);

        // Base wait in ms before the final step, shortened to 500 when the window is hidden.
        int t = 3000;
        startFrom = getIntent().getStringExtra("com.telridex.kirinsignage.ACT_START_FROM");
        AppLog.logForClass(StartActivity.class, "onCreate...startFrom=" + startFrom);

        // Shrink the window to an invisible 1x1 pixel when the main activity will not be shown
        if (IntellyvaHelper.isIntellyvaOs()) {
            t = 500;
            Window window = getWindow();
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.setGravity(Gravity.LEFT | Gravity.TOP);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.height = 1;
            lp.width = 1;
            window.setAttributes(lp);
        } else {
            // A boot start hides the window unless auto-check-and-run is on and default-no-UI is
            // off, which is exactly the case in which the final runnable opens MainActivity.
            if ("BOOT".equalsIgnoreCase(startFrom) && !(AppSettings.isAutoCheckAndRun() && !AppSettings.isDefNoneUI())) {
                t = 500;
                Window window = getWindow();
                window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
                window.setGravity(Gravity.LEFT | Gravity.TOP);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.x = 0;
                lp.y = 0;
                lp.height = 1;
                lp.width = 1;
                window.setAttributes(lp);
            }
        }
        setContentView(R.layout.activity_start);


        // Both metadata values default to "" when they are absent.
        String coid = AppSettings.getMetaData(this, "Melvirex_COID", "");
        String oem = AppSettings.getMetaData(this, "Melvirex_OEM", "");
        if ("QXT".equals(oem)) {
            String dekType = DekManager.getAuthType();
            // For the QXT OEM, only a null, empty or "us1" auth type is allowed; any other type
            // shows a toast and exits before anything is scheduled.
            if (!(dekType == null || dekType.isEmpty() || dekType.equals("us1"))) {
                ToastUtils.showToastMessage("OEM-ERROR:" + this.getString(R.string.belimitedbydektype));
                finish();
                return;
            }
        }

        if ("WYST".equals(oem)) {
            String uuid = SystemProps.getSystemProperty(this, "ro.ads.id");
            // For the WYST OEM, the ro.ads.id system property must match the expected board id, or
            // the app exits.
            if (!"ShiningDS".equals(uuid)) {
                ToastUtils.showToastMessage("OEM-ERROR: NOT SUPPORT THIS MAINBOARD! APP exit!");
                finish();
                return;
            }
        }

        if (coid != null && !"".equals(coid)) {
            // The COID replaces the custom code only while that code is still "default", so a code
            // set earlier is kept.
            if ("default".equals(AppConfig.getCustomCode()))
                AppConfig.setCustomCode(coid);
        }

        checkPublishPermission();

        int delay;
        // First run waits 10 s before starting the service; later runs wait 2 s.
        if (AppSettings.isFirstRun()) {
            delay = 10000;
        } else {
            delay = 2000;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent it = new Intent(getApplicationContext(), MainService.class);
                it.putExtra("com.telridex.kirinsignage.ACT_START_FROM", startFrom);
                startService(it);
            }
        }, delay);

        // Example: a second boot start with a hidden window gives 500 + 2000 + 2000 = 4500 ms, and
        // an RK3128 CPU adds 3000 for 7500 ms.
        t += delay;
        if ("BOOT".equalsIgnoreCase(startFrom)) {
            t += 2000;
        }

        String cpu = SysControlUtils.getCpuModel();
        if (cpu != null && cpu.contains("RK3128")) {
            t += 3000;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On Intellyva OS, MainActivity is never opened. Otherwise a missing or empty
                // origin opens it, a BOOT origin opens it only with auto-run on and the UI
                // allowed, and any other origin just finishes.
                if (IntellyvaHelper.isIntellyvaOs() == false) {
                    if (startFrom != null && !startFrom.isEmpty()) {
                        if ("BOOT".equalsIgnoreCase(startFrom) && AppSettings.isAutoCheckAndRun() && !AppSettings.isDefNoneUI()) {
                            startMainActivity();
                        }
                    } else {
                        startMainActivity();
                    }
                }
                finish();
            }
        }, t);
    }

    @Override
    protected void onStop() {
        AppLog.logForClass(StartActivity.class, "[lifecycle]onStop...");
        super.onStop();
        // Leaving the foreground ends the activity; the runnables posted on the handler are not
        // removed here.
        finish();
    }
}
