/*
 * Starts MainService when its static running flag is false, shows an "is running" toast, and
 * finishes at once, showing only a transparent 1x1 window in the meantime.
 */
package com.telridex.kiringuarder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.telridex.kiringuarder.guard.ToastUtil;
import com.telridex.kiringuarder.rr3183.R;

public class StartActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
        	AppLog.log( getClass(), "[lifecycle]onCreate...");
            super.onCreate(savedInstanceState);

            // shrink the window to an invisible 1x1 pixel in the top-left corner
            Window window = getWindow();
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.setGravity(Gravity.LEFT | Gravity.TOP);

            WindowManager.LayoutParams params = window.getAttributes();
            params.x = params.y = 0;
            params.height = params.width = 1;
            window.setAttributes(params);

            setContentView(R.layout.activity_start);
            // The static flag only reflects the service in this process; a false value leads to a
            // startService call.
            if (!MainService.running) {
    		    startService(new Intent(getApplicationContext(), MainService.class));
            }
            ToastUtil.showAppToast(getString(R.string.app_name)+" "+getString(R.string.isrunning));
            // Finishing inside onCreate means the activity never stays on screen.
            finish();
        }
}
