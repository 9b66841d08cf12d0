/*
 * Launch entry point that shrinks its window to a transparent 1x1 pixel at the top-left corner,
 * starts MainService if that service's running flag is false, shows a toast that the app is
 * running, and finishes at once.
 */
package com.telridex.kiringuarder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.telridex.kiringuarder.guard.ToastUtil;
import com.telridex.kiringuarder.z5.R;

public class StartActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        LogUtil.LOG(getClass(), "[lifecycle]onCreate...");
        super.onCreate(savedInstanceState);
        Window window=this.getWindow();
        window.getDecorView().setBackgroundColor(0x00000000);
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.height = 1; // 高度
        lp.width = 1; // 宽度
        window.setAttributes(lp);
        setContentView(R.layout.activity_start);

           // The static flag is checked, so an already created service in this process is not
           // started again.
           if(!MainService.running){
                final Intent service=new Intent(this.getApplicationContext(), MainService.class);
                startService(service);
           }

           ToastUtil.showAppToast(getString(R.string.app_name)+" "+getString(R.string.isrunning));

           finish();

    }

}
