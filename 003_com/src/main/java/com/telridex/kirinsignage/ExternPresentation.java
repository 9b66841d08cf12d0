/*
 * Shows signage playback for screen "B" on a secondary display as an Android Presentation.
 * Creation inflates the layout, applies the configured rotation to the root view and prepares a
 * broadcast filter for the application's playback actions. Each start creates the
 * MarkContentPlayer once, registers a non-exported receiver and starts the player three seconds
 * later, while stop cancels pending work, ends playback and unregisters. The receiver translates
 * each action and its extras into player calls. Delayed "play mark" and "play next" requests go
 * through the shared handler so a newer request can cancel an older one.
 */
package com.telridex.kirinsignage;

import android.annotation.SuppressLint;
import android.app.Presentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telridex.kirinsignage.content.MarkContentPlayer;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.sys.MonitorInfo;

public class ExternPresentation extends Presentation {

    /**
     * Message codes for the delayed requests queued on the handler below; the mark message carries
     * the title in obj, the next message carries nothing.
     */
    private static final int what_play_mark = 2006;//only for internal
    private static final int what_play_normal = 2007;//only for internal
    private MarkContentPlayer mPlayer;
    private ViewGroup rootView;
    private TextView textViewDekHint;
    private IntentFilter receiverFilter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // String.valueOf turns a null obj into "null" for the log only; the mark case re-reads
            // msg.obj and checks it.
            String obj = String.valueOf(msg.obj);
            AppLog.logForClass(MainActivity.class, "handleMessage...what=" + what + ",obj=" + obj);
            switch (what) {
                case what_play_mark:
                    String title = (String) msg.obj;
                    if (mPlayer != null && title != null && !title.isEmpty()) {
                        mPlayer.playContentByTitle(title);
                    }
                    break;
                case what_play_normal:
                    if (mPlayer != null) {
                        mPlayer.playNextContent();
                    }
                    break;
            }
        }
    };

    public ExternPresentation(Context outerContext, Display display) {
        // If the calling thread has no Looper yet, one is prepared for it.
        super(outerContext, display);
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }

    protected void checkDek() {
        // A null or empty hint hides the hint view, any other text shows it.
        String hint_msg = DekManager.getHintMessage(getContext());
        boolean visible = (hint_msg != null && !hint_msg.isEmpty());
        showDekHint(visible, hint_msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.logForClass(ExternPresentation.class, "[lifecycle]onCreate...");
        super.onCreate(savedInstanceState);
        // Must come before the lookups below; setScreenOrientationB returns at once while rootView
        // is null.
        setContentView(R.layout.extern_presentation);
        rootView = (ViewGroup) findViewById(R.id.rootView);
        setScreenOrientationB();
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY");
        filter.addAction("com.telridex.kirinsignage.ACT_TEMPLATE_DATAREADY");
        filter.addAction("com.telridex.kirinsignage.ACT_GWIDGET_DATAREADY");
        filter.addAction("com.telridex.kirinsignage.ACT_RWIDGET_DATAREADY");
        filter.addAction("com.telridex.kirinsignage.ACT_INIT_DATA_FINISH");
        filter.addAction("com.telridex.kirinsignage.ACT_NOT_ANY_DATA_FOR_PLAY");
        filter.addAction("com.telridex.kirinsignage.ACT_CHECK_DEK");
        filter.addAction("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
        filter.addAction("com.telridex.kirinsignage.ACT_WIDGET_EXEC_JS");
        filter.addAction("com.telridex.kirinsignage.ACT_RWIDGET_EXEC_JS");
        filter.addAction("com.telridex.kirinsignage.ACT_PAUSE_PLAY_URGENTLY");
        filter.addAction("com.telridex.kirinsignage.ACT_RESUME_PLAY_URGENTLY");
        filter.addAction("com.telridex.kirinsignage.ACT_PLAY_MARK_CONTENT");
        filter.addAction("com.telridex.kirinsignage.ACT_PLAY_NEXT_CONTENT");
        filter.addAction("com.telridex.kirinsignage.ACT_PLAY_PREV_CONTENT");
        filter.addAction("com.telridex.kirinsignage.ACT_PLAY_BACK_CONTENT");
        filter.addAction("com.telridex.kirinsignage.ACT_RESTORE_PLAY");
        filter.addAction("com.telridex.kirinsignage.ACT_STOP_PLAY");
        filter.addAction("com.telridex.kirinsignage.ACT_GO_BLACKLY");
        filter.addAction("com.telridex.kirinsignage.ACT_RESUME_BLACKLY");
        filter.addAction("com.telridex.kirinsignage.ACT_TO_FULLSCREEN");
        filter.addAction("com.telridex.kirinsignage.ACT_TO_CORNER");
        filter.addAction("com.telridex.kirinsignage.ACT_FORCE_RELOAD_PAGE");
        filter.addAction("com.telridex.kirinsignage.ACT_JS_CALLBACK_IN_AREA");
        // Registration is deferred to onStart so it pairs with the unregister in onStop across
        // repeated start/stop cycles.
        localReceiver = new MyLocalReceiver();
        receiverFilter = filter;
    }

    @Override
    protected void onStart() {
        AppLog.logForClass(ExternPresentation.class, "[lifecycle]onStart...");
        super.onStart();
        // The player is built once and reused on later starts; "B" matches the screen name checked
        // for mark requests.
        if (mPlayer == null) {
            mPlayer = new MarkContentPlayer(getContext(), getWindow(), getOwnerActivity(), "B");
        }
        if (localReceiver != null && receiverFilter != null) {
            // From API 33 the exported flag is passed to the platform call directly; older
            // versions go through ContextCompat with the same not-exported flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(localReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ContextCompat.registerReceiver(getContext(), localReceiver, receiverFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        }
        // Runs on the handler, so removeCallbacksAndMessages in onStop cancels it if stop comes
        // within the three seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPlayer.startPlayer();
            }
        }, 3000);
    }

    @Override
    protected void onStop() {
        AppLog.logForClass(ExternPresentation.class, "[lifecycle]onStop...");
        // Drops the startup runnable and any delayed mark/next messages so none reach the player
        // after endPlayback.
        handler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            mPlayer.endPlayback();
        }
        if (localReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example if registration was skipped in onStart; this is caught and
            // logged so onStop still completes.
            try {
                getContext().unregisterReceiver(localReceiver);
            } catch (IllegalArgumentException e) {
                AppLog.logForClass(getClass(), "onStop...IllegalArgumentException...e=" + e.getLocalizedMessage());
            }
        }
        super.onStop();
    }

    public void pauseMainLoopPlay() {
        if (mPlayer != null) {
            mPlayer.pauseInPlace();
        }
    }

    public boolean playCtid(int ctid, String threadName) {
        // Returns false while no player exists, otherwise whatever the player reports.
        boolean result = false;
        if (mPlayer != null) {
            result = mPlayer.playContentByCtid(ctid, threadName);
        }
        return result;
    }

    public void resumeMainLoopPlay() {
        if (mPlayer != null) {
            mPlayer.resumeFromPause();
        }
    }

    //翻转屏幕B
    public void setScreenOrientationB() {
        if (rootView == null) return;
        // Values "2" and "4" rotate by 90 and 270 degrees with a resized, rescaled root; "3" only
        // flips 180 degrees; anything else, including the empty default, leaves the view as is.
        String sorient = AppSettings.getSettingValue("ScreenOrientationB", "");
        AppLog.logForClass(getClass(), "setScreenOrientationB...sorient=" + sorient);
        if ("2".equals(sorient) || "4".equals(sorient)) {
            // Fallbacks used when the display reports no width, matching a 1920x1080 screen.
            float percent = 1.78f;
            int vw = 608;
            int sw = 1920;
            int sh = 1080;
            MonitorInfo monitorB = new MonitorInfo(getDisplay());
            if (monitorB.getWidth() > 0) {
                // Long and short sides are taken regardless of how the display reports its
                // orientation.
                sw = Math.max(monitorB.getWidth(), monitorB.getHeight());
                sh = Math.min(monitorB.getWidth(), monitorB.getHeight());
                // width of the rotated view so that it keeps the screen's aspect ratio
                vw = (int) Math.ceil(sh / (float) sw * sh);
                percent = sh / (float) vw;
            }
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(vw, sh);
            // Centres the narrow view horizontally, 656 px for the 1920 example; rotation and
            // scaling are applied around the view's centre by default, so after turning, the
            // 608x1080 view scales to about 1080 px tall and fills the width.
            flp.leftMargin = (sw - vw) / 2;
            flp.topMargin = 0;
            rootView.setLayoutParams(flp);
            if ("4".equals(sorient)) {
                rootView.setRotation(270.0f);
            } else {
                rootView.setRotation(90.0f);
            }
            // Both axes use the same factor so the rotated content keeps its aspect ratio.
            rootView.setScaleX(percent);
            rootView.setScaleY(percent);
        } else if ("3".equals(sorient)) {
            rootView.setRotation(180.0f);
        }
    }

    protected void showDekHint(boolean visible, String msg) {
        // Looked up lazily on first use; if the layout has no such view, the call does nothing.
        if (textViewDekHint == null) {
            textViewDekHint = findViewById(R.id.textViewDekHint);
        }
        if (textViewDekHint != null) {
            if (visible) {
                textViewDekHint.setText(msg);
                textViewDekHint.setVisibility(View.VISIBLE);
            } else {
                textViewDekHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created in onCreate; while it is null, onStart skips registration and onStop skips
     * unregistering.
     */
    BroadcastReceiver localReceiver = null;

    private final class MyLocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLog.logForClass(MainActivity.class, "LocalReceiver.onReceive, Action :" + action);
            // The four data-ready actions all hand the content id (-1 when absent) and the "md5"
            // extra to the player to load new data.
            if (action.equals("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY") ||
                    action.equals("com.telridex.kirinsignage.ACT_TEMPLATE_DATAREADY") ||
                    action.equals("com.telridex.kirinsignage.ACT_GWIDGET_DATAREADY") ||
                    action.equals("com.telridex.kirinsignage.ACT_RWIDGET_DATAREADY")) {
                if (mPlayer != null) {
                    int ctid = intent.getIntExtra("ctid", -1);
                    String mark = intent.getStringExtra("md5");
                    mPlayer.startInitData(ctid, mark);
                }
            } else if ("com.telridex.kirinsignage.ACT_CHECK_DEK".equals(action)) {
                checkDek();
            } else if (action.equals("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS")) {//执行js代码
                if (mPlayer != null) {
                    String js = intent.getStringExtra("js");
                    String area = intent.getStringExtra("area");
                    // Here viewId arrives as a string and falls back to 0 when missing or not
                    // numeric.
                    int viewId = SystemUtil.parseIntOr(intent.getStringExtra("viewId"), 0);
                    if (js != null && !js.isEmpty()) {
                        mPlayer.execAreaWebJs(js, area, viewId);
                    }
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_WIDGET_EXEC_JS")) {//执行js代码
                if (mPlayer != null) {
                    String js = intent.getStringExtra("js");
                    if (js != null && !js.isEmpty()) {
                        mPlayer.execAllWebJs(js);
                    }
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_RWIDGET_EXEC_JS")) {//执行js代码
                if (mPlayer != null) {
                    String js = intent.getStringExtra("js");
                    if (js != null && !js.isEmpty()) {
                        mPlayer.execRoamWebJs(js);
                    }
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_NOT_ANY_DATA_FOR_PLAY") ||
                    action.equals("com.telridex.kirinsignage.ACT_INIT_DATA_FINISH")) {
                // registered, but nothing to do on this screen
            } else if (action.equals("com.telridex.kirinsignage.ACT_PAUSE_PLAY_URGENTLY")) {
                if (mPlayer != null) {
                    mPlayer.playUrgently();
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_RESUME_PLAY_URGENTLY")) {
                if (mPlayer != null) {
                    mPlayer.resumeMarqueeSilently();
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_PLAY_MARK_CONTENT")) {
                // Only requests whose "scr" extra is exactly "B" are handled; others target a
                // different screen.
                String title = intent.getStringExtra("mark");
                String target_scr = intent.getStringExtra("scr");
                if (title != null && !title.isEmpty() && "B".equals(target_scr)) {
                    // Clearing both pending kinds means the most recent mark or next request wins
                    // over one still waiting.
                    handler.removeMessages(what_play_mark);
                    handler.removeMessages(what_play_normal);
                    // Delay is in milliseconds; zero or negative plays at once on the receiving
                    // thread instead of queuing.
                    int delay = intent.getIntExtra("delay", 0);
                    if (delay > 0) {
                        handler.sendMessageDelayed(handler.obtainMessage(what_play_mark, title), delay);
                    } else {
                        mPlayer.playContentByTitle(title);
                    }
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_PLAY_NEXT_CONTENT")) {
                // An empty or missing "scr" applies to this screen; otherwise it must equal the
                // player's content key.
                if (mPlayer != null && mPlayer.getContentKey() != null) {
                    String target_screen = intent.getStringExtra("scr");
                    if (target_screen == null || target_screen.isEmpty() ||
                            mPlayer.getContentKey().equals(target_screen)) {
                        handler.removeMessages(what_play_mark);
                        handler.removeMessages(what_play_normal);
                        int delay = intent.getIntExtra("delay", 0);
                        if (delay > 0) {
                            // An empty message is enough because play-next needs no payload.
                            handler.sendEmptyMessageDelayed(what_play_normal, delay);
                        } else {
                            mPlayer.playNextContent();
                        }
                    }
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_PLAY_PREV_CONTENT")) {
                if (mPlayer != null && mPlayer.getContentKey() != null) {
                    String target_screen = intent.getStringExtra("scr");
                    if (target_screen == null || target_screen.isEmpty() ||
                            mPlayer.getContentKey().equals(target_screen)) {
                        // Unlike play-next, this has no delay and does not cancel queued messages.
                        mPlayer.playPreviousContent();
                    }
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_PLAY_BACK_CONTENT")) {
                if (mPlayer != null && mPlayer.getContentKey() != null) {
                    String target_screen = intent.getStringExtra("scr");
                    if (target_screen == null || target_screen.isEmpty() ||
                            mPlayer.getContentKey().equals(target_screen)) {
                        mPlayer.playPreviousFromHistory();
                    }
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_RESTORE_PLAY")) {//恢复正常播放
                if (mPlayer != null && mPlayer.getContentKey() != null) {
                    // Restore and stop filter on the "monitor" extra against the content key,
                    // where empty or missing means this screen.
                    String md5 = intent.getStringExtra("monitor");
                    if (md5 == null || md5.isEmpty() || mPlayer.getContentKey().equals(md5)) {
                        mPlayer.resume();
                    }
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_STOP_PLAY")) {//停止播放
                if (mPlayer != null && mPlayer.getContentKey() != null) {
                    String md5 = intent.getStringExtra("monitor");
                    if (md5 == null || md5.isEmpty() || mPlayer.getContentKey().equals(md5)) {
                        // pausePlayback is called with false to stop the loop.
                        mPlayer.pausePlayback(false);
                    }
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_GO_BLACKLY")) {
                if (mPlayer != null) {
                    mPlayer.playBlackly();
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_RESUME_BLACKLY")) {
                if (mPlayer != null) {
                    mPlayer.resumeMarquee();
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_TO_FULLSCREEN")) {
                if (mPlayer != null) {
                    mPlayer.expandToFullscreen();
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_TO_CORNER")) {
                if (mPlayer != null) {
                    mPlayer.shrinkToCorner();
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_FORCE_RELOAD_PAGE")) {
                if (mPlayer != null) {
                    // Reload is carried out by resuming playback.
                    mPlayer.resumePlayback();
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_JS_CALLBACK_IN_AREA")) {
                if (mPlayer != null) {
                    String cbk = intent.getStringExtra("callback");
                    String area = intent.getStringExtra("area");
                    // Here viewId is read as an int extra with default 0, unlike the string
                    // parsing for WEBVIEW_EXEC_JS.
                    int viewId = intent.getIntExtra("viewId", 0);
                    String data = intent.getStringExtra("data");
                    // Callback name and area are required; data may be null and is passed through
                    // as is.
                    if (cbk != null && !cbk.isEmpty() && area != null && !area.isEmpty()) {
                        mPlayer.execAreaWebCallback(cbk, area, viewId, data);
                    }
                }
            }
        }
    }

}
