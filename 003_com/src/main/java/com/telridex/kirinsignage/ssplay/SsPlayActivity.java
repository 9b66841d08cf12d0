/*
 * Shows the mode A screen saver through SsContentPlayer and ends it on the first touch, on a stop
 * broadcast, or after the configured play time. Each of these paths posts STOP_SSPLAY to the
 * Handler, which rearms the idle timer for key A and then finishes, so the saver can start again
 * after the next idle period. While the activity is open, a not-exported receiver maps app
 * broadcasts onto player actions such as pausing, running JavaScript in web views, blanking,
 * resizing and reloading.
 */
package com.telridex.kirinsignage.ssplay;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BaseActivity;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.utils.SystemUtil;

public class SsPlayActivity extends BaseActivity {

    /**
     * Handler message code shared by the touch, broadcast and play-time stop paths.
     */
    private static final int STOP_SSPLAY = 101;

    private SsContentPlayer mPlayer;
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Rearms the idle timer before finishing, because onCreate cancelled it while the
            // saver plays.
            if (msg.what == STOP_SSPLAY) {
                // stop screen saver play back
                SsHelper.restartTimer("A");

                finish();
            }
        }
    };

    private void resumePlayUrgently(){
        if(null != mPlayer) mPlayer.resumeMarqueeSilently();
    }

    private void stopPlayUrgently() {
        // ACT_PAUSE_PLAY_URGENTLY is mapped here and passed to the player's playUrgently; both
        // urgent helpers do nothing before the player exists.
        if(null != mPlayer) mPlayer.playUrgently();
    }

    @Override
    protected void checkDek() {
        super.checkDek();
        // Refreshes the player's test-only label after the base check.
        if (mPlayer != null)
            mPlayer.updateTestOnlyLabel();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AppLog.logForClass(getClass(), "SsPlayActivity.dispatchKeyEvent...keyCode="+event.getKeyCode()+",event="+event.getAction());
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // stop Play back
            AppLog.logForClass(getClass(), "SsPlayActivity.dispatchTouchEvent....");
            // Any press ends the saver, but the event is still passed on to the base dispatch.
            handler.sendEmptyMessage(STOP_SSPLAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.logForClass(getClass(), "[lifecycle]onCreate...");

        super.onCreate(savedInstanceState);
        // The pending idle timeout for A is dropped while the saver is showing; the STOP_SSPLAY
        // handler rearms it.
        SsHelper.cancelTimer("A");
        setContentView(R.layout.activity_ssplay);

        mPlayer = new SsContentPlayer(this, getWindow(), this, "A");
        // The player's playlist is built with mode A, so only entries whose info is not atb are
        // shown.
        mPlayer.startPlayer();

        IntentFilter ittFilter = new IntentFilter();
        ittFilter.addAction("com.telridex.kirinsignage.ACT_STOP_SSPLAY");
        ittFilter.addAction("com.telridex.kirinsignage.ACT_PAUSE_PLAY_URGENTLY");
        ittFilter.addAction("com.telridex.kirinsignage.ACT_RESUME_PLAY_URGENTLY");
        ittFilter.addAction("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
        ittFilter.addAction("com.telridex.kirinsignage.ACT_WIDGET_EXEC_JS");
        ittFilter.addAction("com.telridex.kirinsignage.ACT_RWIDGET_EXEC_JS");

        ittFilter.addAction("com.telridex.kirinsignage.ACT_GO_BLACKLY");
        ittFilter.addAction("com.telridex.kirinsignage.ACT_RESUME_BLACKLY");
        ittFilter.addAction("com.telridex.kirinsignage.ACT_TO_FULLSCREEN");
        ittFilter.addAction("com.telridex.kirinsignage.ACT_TO_CORNER");

        ittFilter.addAction("com.telridex.kirinsignage.ACT_FORCE_RELOAD_PAGE");
        localReceiver = new LocalReceiver();
        // From Tiramisu on an explicit export flag is required; both branches register the
        // receiver as not exported, so other apps cannot send to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(localReceiver, ittFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, localReceiver, ittFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        // 播放达到设定时长后自动停止
        int playTime = AppSettings.getScreenSaverPlayTime();
        // The play time setting is in seconds, e.g. 300 stops after 300000 ms; 0 or less means
        // play until touched or stopped.
        if (playTime > 0) handler.sendEmptyMessageDelayed(STOP_SSPLAY, playTime * 1000);
    }

    @Override
    public void onDestroy() {
        AppLog.logForClass(getClass(), "[lifecycle]onDestroy...");

        // Drops a queued play-time stop so it cannot call finish or rearm the timer after
        // destruction.
        handler.removeMessages(STOP_SSPLAY);

        if (mPlayer != null) mPlayer.endPlayback();
        // Undoes the registration made in onCreate.
        if (localReceiver != null) unregisterReceiver(localReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        AppLog.logForClass(getClass(), "[lifecycle]onPause...");

        if (mPlayer != null) mPlayer.pausePlayback(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppLog.logForClass(getClass(), "[lifecycle]onResume");
        super.onResume();

        // Resumes only while RuntimeState.enabledFlag is set; otherwise playback stays paused from
        // onPause.
        if (RuntimeState.enabledFlag) {
            if (mPlayer != null) mPlayer.resumePlayer(false);
        }
    }

    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    BroadcastReceiver localReceiver = null;
    private final class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.telridex.kirinsignage.ACT_STOP_SSPLAY".equals(action)) {
                // Routed through the Handler like a touch, so the timer is rearmed before
                // finishing.
                handler.sendEmptyMessage(STOP_SSPLAY);
            }else if(action.equals("com.telridex.kirinsignage.ACT_PAUSE_PLAY_URGENTLY")){
                stopPlayUrgently();
            } else if (action.equals("com.telridex.kirinsignage.ACT_RESUME_PLAY_URGENTLY")) {
                resumePlayUrgently();
            }
            else if (action.equals("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS")) {
                if(mPlayer!=null) {
                    String area = intent.getStringExtra("area");
                    String idx = intent.getStringExtra("viewId");
                    // viewId arrives as a string extra and is parsed with 0 as the fallback; area
                    // is passed as given and may be null.
                    int viewId = SystemUtil.parseIntOr(idx, 0);
                    String js = intent.getStringExtra("js");
                    // Missing or empty scripts are ignored; the same guard applies to the widget
                    // script actions below.
                    if(js!=null && !js.isEmpty()){
                        mPlayer.execAreaWebJs(js, area, viewId);
                    }
                }
            }
            else if (action.equals("com.telridex.kirinsignage.ACT_WIDGET_EXEC_JS")) {
                if(mPlayer!=null) {
                    String js = intent.getStringExtra("js");
                    if(js!=null && !js.isEmpty()){
                        mPlayer.execAllWebJs(js);
                    }
                }
            }
            else if (action.equals("com.telridex.kirinsignage.ACT_RWIDGET_EXEC_JS")) {
                if(mPlayer!=null) {
                    String js = intent.getStringExtra("js");
                    if(js!=null && !js.isEmpty()){
                        mPlayer.execRoamWebJs(js);
                    }
                }
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_GO_BLACKLY")){
                // Blanking and its undo both need the player; without one the broadcast is
                // dropped.
                if(mPlayer!=null)
                    mPlayer.playBlackly();
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_RESUME_BLACKLY")){
                if(mPlayer!=null)
                    mPlayer.resumeMarquee();
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_TO_FULLSCREEN")){
                if(mPlayer!=null)
                    mPlayer.expandToFullscreen();
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_TO_CORNER")){
                if(mPlayer!=null)
                    mPlayer.shrinkToCorner();
            }
            else if(action.equals("com.telridex.kirinsignage.ACT_FORCE_RELOAD_PAGE")){
                // A forced page reload is handled by resuming playback in this activity.
                if(mPlayer!=null)
                    mPlayer.resumePlayback();
            }
        }
    }
}
