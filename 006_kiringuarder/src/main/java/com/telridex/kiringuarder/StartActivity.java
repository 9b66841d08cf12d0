/*
 * Starts MainService if it is not already running, shows a toast saying the app is running, and
 * finishes at once. It uses a transparent window so nothing stays visible on screen.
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
import com.telridex.kiringuarder.z1.R;

public class StartActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.log(getClass(), "[lifecycle]onCreate...");
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
		window.setGravity(Gravity.TOP | Gravity.LEFT);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		// A 1x1 window at the top-left corner keeps the activity practically invisible during its
		// brief life.
		lp.height = 1;
		lp.width = 1;
		window.setAttributes(lp);
		setContentView(R.layout.activity_start);

		// ---start service
		if (!MainService.running) {
			Intent serviceIntent = new Intent(getApplicationContext(),
					MainService.class);
			startService(serviceIntent);
		}
		String desc=getString(R.string.app_name)+" "+getString(R.string.isrunning);
		ToastUtil.showAppToast(desc);
		finish();
	}

}
