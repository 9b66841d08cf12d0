/*
 * Serves as a launch entry that starts MainService only when its static running flag is false,
 * then shows a toast saying the app is running and finishes at once.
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
import com.telridex.kiringuarder.rp.R;

/**
 * 1x1 transparent activity that starts MainService if needed, shows a toast and finishes.
 */
public class StartActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState){
		AppLog.log(getClass(), "[lifecycle]onCreate...");
		super.onCreate(savedInstanceState);
		Window win = getWindow();
		win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        win.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Pins the 1x1 window to the top-left origin so nearly nothing is visible while the
        // activity briefly exists.
        lp.x = 0; lp.y = 0;
        lp.height = 1; lp.width = 1;
        win.setAttributes(lp);
		setContentView(R.layout.activity_start);
		// running lives in this process, so this check sees only a service instance in the same
		// process.
		if (!MainService.running) {
			startService(new Intent(getApplicationContext(), MainService.class));
		}
		ToastUtil.showAppToast(getString(R.string.app_name) + " " + getString(R.string.isrunning));
        finish();
	}
	
}
