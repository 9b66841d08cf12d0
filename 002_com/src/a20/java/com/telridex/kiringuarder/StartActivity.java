/*
 * Opens an invisible one-pixel window at the top-left and starts the main service if its running
 * flag is unset. It then shows a toast saying the app is running and finishes at once.
 */
package com.telridex.kiringuarder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.telridex.kiringuarder.a20.R;
import com.telridex.kiringuarder.guard.ToastUtil;

//透明的1像素Activity，启动MainService后立即结束
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.log(getClass(), "[lifecycle]onCreate...");

        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        // A transparent 1x1 window anchored at the top-left keeps this short-lived activity from
        // covering the screen.
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);

        setContentView(R.layout.activity_start);

        // The service's static running flag skips the start request when the service has already
        // marked itself running.
        if(!MainService.running){
            startService(new Intent(this.getApplicationContext(),MainService.class));
        }

        ToastUtil.showAppToast(getString(R.string.app_name)+" "+getString(R.string.isrunning));

        finish();

    }
}
