/*
 * Starts the service from an activity that never shows anything: the window becomes a transparent
 * one-pixel square in the top-left corner, MainService is started if it is not already running, a
 * toast says the app is running, and the activity finishes at once.
 */
package com.telridex.kiringuarder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telridex.kiringuarder.device.ToastUtils;

public class StartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.log(this.getClass(), "[lifecycle]onCreate...");
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        View decorView = window.getDecorView();
        // A transparent background plus the 1×1 size and zero offsets below keep the window from
        // covering anything on screen.
        decorView.setBackgroundColor(0x00000000);
        window.setGravity(Gravity.LEFT| Gravity.TOP);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 0;
        attributes.y = 0;
        attributes.height = 1;
        attributes.width = 1;
        window.setAttributes(attributes);

        setContentView(R.layout.activity_start);

        // Depends on the static running flag, so the start request is skipped while a service
        // instance is alive.
        if (!MainService.running) {
            Intent intent = new Intent(getApplicationContext(), MainService.class);
            startService(intent);
        }
        ToastUtils.showAppToast(getString(R.string.app_name)+" "+getString(R.string.isrunning));

        // Finishing inside onCreate means the activity never stays on screen.
        finish();
    }
}
