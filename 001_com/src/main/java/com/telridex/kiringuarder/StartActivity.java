/*
 * Starts MainService if it is not already running, shows a toast that the app is running, and
 * closes at once. Its window is shrunk to a transparent single pixel at the top-left so launching
 * it leaves the screen almost untouched.
 */
package com.telridex.kiringuarder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.telridex.kiringuarder.device.ToastUtils;
import com.telridex.kiringuarder.x.R;

public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.log(getClass(), "[lifecycle]onCreate...");
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        Window window = this.getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A 1x1 window at the origin with a transparent background keeps this short-lived activity
        // from covering what is on screen.
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.height = 1;
        layoutParams.width = 1;
        window.setAttributes(layoutParams);

        setContentView(R.layout.activity_start);
        // Relies on the static running flag, so a second launch while the service is up only shows
        // the toast.
        if (!MainService.running) {
            startService(new Intent(getApplicationContext(), MainService.class));
        }

        ToastUtils.showAppToast(getString(R.string.app_name) + " " + getString(R.string.isrunning));
        // Finishing inside onCreate ends the activity right away; the started service keeps
        // running without it.
        finish();
    }
}
