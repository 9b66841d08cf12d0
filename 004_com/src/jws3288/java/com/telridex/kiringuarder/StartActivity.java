/*
 * Starts the background MainService when it is not already marked running, shows a toast saying
 * the app is running, and closes itself at once. Its window is made a transparent one-pixel square
 * at the top-left corner, so launching it leaves nothing visible on screen.
 */
package com.telridex.kiringuarder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telridex.kiringuarder.guard.ToastUtil;
import com.telridex.kiringuarder.jws3288.R;

public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final String methodName="onCreate";
        AppLog.log(this.getClass(),"[lifecycle]"+methodName+"...");

        super.onCreate(savedInstanceState);

        Window window =getWindow();
        View view =window.getDecorView();
        view.setBackgroundColor(0);

        window.setGravity(Gravity.LEFT|Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.height = 1;
        lp.width = 1;
        window.setAttributes(lp);
        setContentView(R.layout.activity_start);

        // MainService's static flag is checked so that a start is only requested when the service
        // has not marked itself running.
        if(!MainService.running){
            Intent intent =new Intent(getApplicationContext(),MainService.class);
            startService(intent);
        }

        ToastUtil.showAppToast(getString(R.string.app_name)+" "+getString(R.string.isrunning));
        finish();
    }
}
