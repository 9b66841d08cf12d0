/*
 * Opens an invisible 1×1 window that starts MainService if it is not already running, shows a
 * "running" toast and closes at once.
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
import com.telridex.kiringuarder.mstar.R;

//透明主窗口
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        AppLog.log(getClass(),"[lifecycle]onCreate...");
        super.onCreate(pSavedInstanceState);
        Window window=getWindow();
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        window.setGravity(Gravity.TOP|Gravity.LEFT);
        WindowManager.LayoutParams lp=window.getAttributes();
        // A one-pixel window at the top-left corner with a transparent background, so the launch
        // shows nothing on screen.
        lp.x=0;lp.y=0;lp.height=1;lp.width=1;
        window.setAttributes(lp);
        setContentView(R.layout.activity_start);
        // The static flag stops a second start request while the service is alive.
        if(!MainService.running) {
            //启动服务
            Intent i = new Intent(getApplicationContext(), MainService.class);
            startService(i);
        }
        //提示正在运行
        ToastUtil.showAppToast(getString(R.string.app_name)+" "+getString(R.string.isrunning));
        // Finishing right away leaves only the service and the toast.
        finish();
    }
}
