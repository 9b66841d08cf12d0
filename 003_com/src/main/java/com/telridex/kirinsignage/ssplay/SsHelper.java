/*
 * Runs a per-key idle timer on a Handler. startTimer or restartTimer posts a delayed message that
 * carries the key. When the message fires, onTimeout for key A either launches SsPlayActivity or
 * broadcasts a page reload. One lazily created instance owns the Handler, so every static entry
 * point shares one message queue, and cancelTimer and runNow remove the pending message for the
 * key first.
 */
package com.telridex.kirinsignage.ssplay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.AppUtils;

public class SsHelper {
    public SsHelper(){
        if(Looper.myLooper() == null) Looper.prepare();
    }

    private static SsHelper instance;
    private final int timeoutMillis=1*1000;
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            int what=msg.what;
            String obj= String.valueOf(msg.obj);

            AppLog.logForClass(SsHelper.class, "handleMessage...what="+what+",obj="+obj);

            if(msg.what==1000){
                // Message code 1000 is the idle timeout, and its obj is the key passed to
                // scheduleTimer.
                onTimeout((String) msg.obj);
            }
        }
    };

    private void removeTimer(String scr)
    {
        AppLog.logForClass(SsHelper.class, "cancelTimer....scr="+scr);
        if(handler!=null) handler.removeMessages(1000, scr);
    }

    public static void cancelTimer(String scr){
        if(getInstance()!=null)
            getInstance().removeTimer(scr);
    }

    private static SsHelper getInstance(){
        if (instance == null) instance = new SsHelper();
        return instance;
    }

    public static void runNow(String scr){
        if(getInstance() != null){
            getInstance().removeTimer(scr);
            // Fires the timeout at once on the caller's thread after dropping any pending one, so
            // it does not run twice.
            getInstance().onTimeout(scr);
        }
    }

    public static void restartTimer(String scr){
        if(getInstance()!=null) getInstance().removeTimer(scr);

        // When the screen saver is disabled, startTimer returns early, so a restart then only
        // cancels.
        startTimer(scr);
    }

    private void onTimeout(String scr){
        if("A".equals(scr)) {
            // start screen saver player
            if("1".equals(AppSettings.readSetting("SsToGoHome", "", "0")) ||
                    !SsPlaylist.hasPlayableFile(scr)){
                // Taken when the SsToGoHome setting is 1 or no file passes the mode A filter; the
                // app is told to reload its page instead of showing the saver.
                BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_FORCE_RELOAD_PAGE");
            }else{
                boolean isActivityRunning= AppUtils.isAppForeground(SsPlayActivity.class.getName());
                // The launch is skipped while SsPlayActivity is already in the foreground;
                // NEW_TASK is needed because the start comes from the application context, and
                // SINGLE_TOP reuses an instance already on top.
                if(!isActivityRunning){
                    Intent intent = new Intent(AppSettings.getContext(), SsPlayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    AppSettings.getContext().startActivity(intent);
                    AppLog.logForClass(SsHelper.class, "start SsPlayActivity....");
                }
            }
        } else if ("B".equals(scr)) {
        }
    }

    private void scheduleTimer(String scr){
        removeTimer(scr);

        int getSsTime= AppSettings.getScreenSaverWaitTime();
        AppLog.logForClass(SsHelper.class, "startSsTimer....scr="+scr+",getSsTime="+getSsTime);
        if(handler!=null) {
            // The wait time setting is in seconds, e.g. 60 gives a 60000 ms delay; scheduleTimer
            // first removes any pending message for the key, so only one is queued.
            handler.sendMessageDelayed(handler.obtainMessage(1000,scr), AppSettings.getScreenSaverWaitTime()*1000);
        }
    }

    public static void startTimer(String scr){
        if (!AppSettings.isScreenSaverEnabled()) return; // 不启用

        if(getInstance()!=null) getInstance().scheduleTimer(scr);
    }
}
