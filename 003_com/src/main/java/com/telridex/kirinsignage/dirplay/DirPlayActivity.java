/*
 * Plays the contents of a directory, passed in the launching intent, through a DirectoryPlayer. It
 * overlays an on-demand content list with prev/play/next buttons, a remaining-time label and a
 * seek bar. onCreate checks the directory, starts the player, builds the views and registers a
 * receiver that forwards control broadcasts to the player. The list and the play controls share
 * one visibility and are hidden by a delayed handler message whose delay follows the remaining
 * play time; while they are shown, a self-reposting 500 ms message refreshes the seek bar. Holding
 * DPAD_DOWN or pressing F2 brings the list up.
 */
package com.telridex.kirinsignage.dirplay;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telridex.kirinsignage.MainActivity;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.cod.CodListAdapter;
import com.telridex.kirinsignage.cod.HorizontalListView;
import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BaseActivity;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DirPlayActivity extends BaseActivity{

    /**
     * Handler message codes: 2000 zeroes the DPAD_DOWN counter, 2001 refocuses the list, 2002
     * hides the list and controls, and 2005 refreshes the seek bar and reposts itself.
     */
    private static final int what_clean_count = 2000;
    private static final int what_codlist_requestfocus = 2001;
    private static final int what_hide_codlist = 2002;
    private static final int what_update_playaction_seekbar = 2005;

    protected HorizontalListView hlvCodList;
    private View playaction;
    private Button buttonPrev;
    private Button buttonPlay;
    private Button buttonNext;
    private TextView textViewTime;
    private SeekBar seekBar;
    private DirectoryPlayer mPlayer;
    /**
     * Set from the "dataDir" intent extra; onCreate finishes the activity unless it names an
     * existing path.
     */
    private String dataDir = "";
    private CodListAdapter codListAdapter;
    /**
     * When true, a media-unmounted broadcast closes the activity.
     */
    private boolean isUsbplay = false;
    /**
     * Created once, then cleared and refilled in place by loadCodList, so the object handed to the
     * adapter stays the same one that the click handler and prev/next index into.
     */
    private List<ContentInfo> mCodList;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // String.valueOf turns a null obj into "null", so logging never throws here.
            String obj = String.valueOf(msg.obj);
            AppLog.logForClass(MainActivity.class, "handleMessage...what=" + msg.what + ",obj=" + obj);
            switch (msg.what) {
                case what_clean_count:
                    down_count = 0;
                    break;
                case what_codlist_requestfocus:
                    if (hlvCodList != null && hlvCodList.getChildCount() > 0) {//强制焦点，以免被抢走
                        hlvCodList.selectLastFocusChild();
                    }
                    break;
                case what_hide_codlist:
                    setCodListVisible(View.GONE);
                    break;
                case what_update_playaction_seekbar:
                    updatePlayActionSeekUI(false);
                    // Reposting makes this a 500 ms loop that runs until its messages are removed,
                    // as on pause or in onDestroy.
                    handler.sendEmptyMessageDelayed(what_update_playaction_seekbar, 500);//播放的过程，才能进行更新
                    break;
                default:
                    break;
            }
        }
    };

    BroadcastReceiver localReceiver = null;

    /**
     * True only when the list view exists and is not visible; this gates the DPAD_DOWN gesture.
     */
    private boolean canShowCodList() {
        if (hlvCodList != null && hlvCodList.getVisibility() != View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Every path that starts a new item goes through here, so the button label, the focused list
     * cell, the seek bar loop and the hide timer all follow the new item. The hide timer is reset
     * after playContent so that its delay comes from the new item's length and elapsed time.
     */
    private void codPlayContent(ContentInfo content) {

        mPlayer.playContent(content);
        buttonPlay.setText(getString(R.string.pause));
        // setCodListCurrFocus reads the playing item back from the player, so it must run after
        // playContent for currCodIndex to point at the new item.
        setCodListCurrFocus();

        // 重置更新时间轴定时器
        resetUpdateSeekBarTimer();
        // 按剩余播放时长定时隐藏
        resetHideCodListTimer();

    }

    /**
     * Does nothing if the layout has no list view.
     */
    private void initCodListData() {

        if (hlvCodList == null) {
            return;
        }
        codListAdapter = new CodListAdapter(this, mCodList);
        hlvCodList.setAdapter(codListAdapter);
        hlvCodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item id, cast to int, is the index into mCodList; the position argument is
                // not used.
                ContentInfo content = mCodList.get((int) id);
                codPlayContent(content);
            }
        });
    }

    private void initCodUI() {
        hlvCodList = (HorizontalListView) findViewById(R.id.hlvCodList);
        // The list starts hidden; it is loaded here so that it has items before it is first shown,
        // and it is reloaded each time it is shown.
        setCodListVisible(View.GONE);
        loadCodList();
        initCodListData();
    }

    private void initPlayActionUI() {

        playaction = findViewById(R.id.playaction);
        // Starts hidden along with the list; setCodListVisible switches both together.
        playaction.setVisibility(View.GONE);

        buttonPrev = (Button) findViewById(R.id.buttonPrev);
        buttonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPrevCod();
            }
        });

        buttonPlay = (Button) findViewById(R.id.buttonPlay);
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing also cancels the hide timer and the seek bar loop, so the controls stay
                // on screen while paused; resuming restarts both.
                if (mPlayer.isPaused()) {
                    // 恢复播放
                    buttonPlay.setText(getString(R.string.pause));
                    mPlayer.resumeFromPause();
                    // 重开进度条更新定时器
                    handler.sendEmptyMessageDelayed(what_update_playaction_seekbar, 500);
                    // 时间到了要隐藏这几按钮
                    resetHideCodListTimer();
                } else {
                    buttonPlay.setText(getString(R.string.play));
                    // 停在当前位置
                    mPlayer.pauseInPlace();
                    handler.removeMessages(what_hide_codlist);
                    handler.removeMessages(what_update_playaction_seekbar);
                }
            }
        });
        // Gives play/pause the initial focus among the controls.
        buttonPlay.requestFocus();

        buttonNext = (Button) findViewById(R.id.buttonNext);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNextCod();
            }
        });

        textViewTime = (TextView) findViewById(R.id.textViewTime);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags seek the player. setProgress calls from updatePlayActionSeekUI
                // arrive with fromUser false and only refresh the label, and because that refresh
                // passes true it does not call setProgress again inside this listener.
                if (fromUser) {
                    // 返回剩余的容许期限
                    long allow = mPlayer.seekTo(progress);
                    // A result of 0 or less leaves the current hide timer in place.
                    if (allow > 0) {
                        // 重新定时隐藏控件
                        resetHideCodListTimer(allow);
                    }
                }

                // 更新时间文本
                updatePlayActionSeekUI(true);
            }
        });
    }

    private void initView() {
        findViewById(R.id.buttonReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Copies the player's items only when it reports playable content; otherwise the list ends up
     * empty. Adding them one by one keeps mCodList a separate list from the one the player
     * returns.
     */
    private void loadCodList() {
        if (mCodList == null) {
            mCodList = new ArrayList<ContentInfo>();
        } else {
            mCodList.clear();
        }

        if (mPlayer != null && mPlayer.hasPlayableContent()) {
            ArrayList<ContentInfo> tmpCodList = mPlayer.getItems();
            if (tmpCodList != null) {
                for (ContentInfo con : tmpCodList) {
                    mCodList.add(con);
                }
            }
        }

        AppLog.logForClass(getClass(), "loadCodList...mCodList.size=" + (mCodList != null ? mCodList.size() : 0));

        if (codListAdapter != null) {
            codListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A currCodIndex of -1, before any item was matched, makes the next item index 0. At the last
     * index it only shows a toast. The clamp covers an index left beyond a list that shrank on
     * reload: size 3 and index 5 becomes 6, which is clamped to 2.
     */
    private void playNextCod() {
        if (mPlayer != null && mCodList != null && mCodList.size() > 0) {
            if (currCodIndex == mCodList.size() - 1) {
                ToastUtils.showToastRes(R.string.hint_lastposition);
                return;
            }
            currCodIndex++;
            if (currCodIndex >= mCodList.size()) {
                currCodIndex = mCodList.size() - 1;
            }
            ContentInfo codInfo = mCodList.get(currCodIndex);
            codPlayContent(codInfo);
        }
    }

    /**
     * At index 0 or -1 it only shows a toast; otherwise it steps back one, with the same clamp for
     * a shrunken list: size 3 and index 7 becomes 6, clamped to 2.
     */
    private void playPrevCod() {
        if (mPlayer != null && mCodList != null && mCodList.size() > 0) {
            if (currCodIndex <= 0) {
                ToastUtils.showToastRes(R.string.hint_firstposition);
                return;
            }
            currCodIndex--;
            if (currCodIndex >= mCodList.size()) {
                currCodIndex = mCodList.size() - 1;
            }
            ContentInfo codInfo = mCodList.get(currCodIndex);
            codPlayContent(codInfo);
        }
    }

    /**
     * The value -1 means the delay is derived from the playing item's remaining time.
     */
    private void resetHideCodListTimer() {
        resetHideCodListTimer(-1);
    }

    /**
     * Does nothing while the list is hidden, so key handlers can call it whatever the state. A
     * pending hide is replaced, not added to. A non-positive argument becomes the remaining
     * seconds times 1000, and anything up to 5000 ms is raised to 5000. A 30 s item at 28 s gives
     * 2000, raised to 5000; a 120 s item at 20 s gives 100000.
     */
    private void resetHideCodListTimer(long milliseconds) {
        if (hlvCodList == null || hlvCodList.getVisibility() != View.VISIBLE) {
            return;
        }

        handler.removeMessages(what_hide_codlist);
        if (milliseconds <= 0 && mPlayer != null) {
            milliseconds = (mPlayer.getCurrentRealPlong() - mPlayer.getElapsedSeconds()) * 1000;
        }
        if (milliseconds <= 5000) {
            milliseconds = 5000;
        }
        AppLog.logForClass(getClass(), "resetHideCodListTimer...msec=" + milliseconds);
        handler.sendEmptyMessageDelayed(what_hide_codlist, milliseconds);
    }

    /**
     * Removing first keeps a single pending refresh, so repeated calls do not stack extra 500 ms
     * loops.
     */
    private void resetUpdateSeekBarTimer() {
        handler.removeMessages(what_update_playaction_seekbar);
        handler.sendEmptyMessageDelayed(what_update_playaction_seekbar, 500);
    }

    /**
     * Maps the resume-urgently broadcast to the player's resumeMarqueeSilently.
     */
    private void resumePlayUrgently() {

        if (mPlayer != null) {
            mPlayer.resumeMarqueeSilently();
        }
    }

    /**
     * 把焦点放在当前播放的COD
     */
    private void setCodListCurrFocus() {
        // Items are compared with isSame. If none matches, currCodIndex keeps its previous value
        // and that cell is selected again.
        if (mPlayer == null || mCodList == null) {
            return;
        }

        ContentInfo playingContent = mPlayer.getPlayingContent();
        for (int i = 0; i < mCodList.size(); i++) {
            if (playingContent.isSame(mCodList.get(i))) {
                currCodIndex = i;
                break;
            }
        }
        if (currCodIndex >= 0) {
            hlvCodList.selectChildByDataId(currCodIndex);
        }
    }

    /**
     * Showing is refused with a toast when DekManager.matchesAnyType reports either listed type;
     * hiding is never refused. The list and the play controls always get the same visibility.
     */
    private void setCodListVisible(int visibility) {

        if (hlvCodList == null) {
            return;
        }

        if (visibility == View.VISIBLE) {
            if (DekManager.matchesAnyType(new String[]{"aln", "smp"})) {
                ToastUtils.showToastMessage("COD:" + getString(R.string.belimitedbydektype));
                return;
            }
        }

        if (playaction != null) {
            playaction.setVisibility(visibility);
        }
        hlvCodList.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // The label is refreshed at once, then the 500 ms loop keeps it current. After 100 ms
            // the items are reloaded, focus is requested 500 ms later only if no child holds it,
            // and the hide timer starts; that timer needs the list VISIBLE, which was set just
            // above.
            updatePlayActionSeekUI(false);
            handler.sendEmptyMessageDelayed(what_update_playaction_seekbar, 500);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCodList();

                    // 若没有焦点,则把焦点放到最后一个，否则，会显示为默认焦点
                    if (hlvCodList.getFocusedChild() == null) {
                        handler.sendEmptyMessageDelayed(what_codlist_requestfocus, 500);
                    }

                    // 时间到了要隐藏这几按钮
                    resetHideCodListTimer();
                }
            }, 100);
        }
    }

    /**
     * Maps the pause-urgently broadcast to the player's playUrgently.
     */
    private void stopPlayUrgently() {
        if (mPlayer != null) {
            mPlayer.playUrgently();
        }
    }

    /**
     * The seek bar works in seconds: its max is the item's length and its progress is the elapsed
     * time. The label shows the time left as hh:mm:ss, with negative values clamped to zero.
     */
    private void updatePlayActionSeekUI(boolean updateProgress) {
        if (mPlayer == null) {
            return;
        }

        seekBar.setMax(mPlayer.getCurrentRealPlong());

        int remainingSeconds = mPlayer.getCurrentRealPlong() - mPlayer.getElapsedSeconds();
        if (remainingSeconds < 0) {
            remainingSeconds = 0;
        }
        // For example, 3725 s left gives 1 hour, (3725 - 3600) / 60 = 2 minutes and 125 - 120 = 5
        // seconds, shown as 01:02:05.
        int hours = remainingSeconds / 60 / 60;
        int minutes = (remainingSeconds - hours * 60 * 60) / 60;
        int seconds = remainingSeconds - hours * 60 * 60 - minutes * 60;
        String strTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        textViewTime.setText(strTime);

        // With true the caller is the seek bar listener, and the bar already sits where the user
        // dragged it.
        if (!updateProgress) {
            seekBar.setProgress(mPlayer.getElapsedSeconds());
        }
    }

    /**
     * After the base check, refreshes the player's test-only label so that it follows the latest
     * result.
     */
    @Override
    protected void checkDek() {
        super.checkDek();

        if (this.mPlayer != null) {
            this.mPlayer.updateTestOnlyLabel();
        }
    }

    /**
     * Index in mCodList of the playing item; -1 until setCodListCurrFocus finds a match.
     */
    private int currCodIndex = -1;

    /**
     * Counts DPAD_DOWN ACTION_DOWN events, including auto-repeats, since the last key release.
     */
    private int down_count = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();
        int eventAction = event.getAction();

        AppLog.logForClass(DirPlayActivity.class, "dispatchKeyEvent...keyCode=" + keyCode + ",event=" + eventAction);

        // Every ACTION_UP zeroes down_count, so the list opens only when DPAD_DOWN is held long
        // enough to deliver six or more down events before release; separate taps do not add up.
        // DPAD_LEFT schedules a zeroing 1 s later, dropping the older one first only while the
        // list is hidden. F2 toggles the list. Each event is still passed to super, so normal
        // focus movement happens.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // 连续按超过5次后，拉出CodList
                down_count++;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                down_count = 0;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (hlvCodList == null || hlvCodList.getVisibility() != View.VISIBLE) {
                    handler.removeMessages(what_clean_count);
                }
                resetHideCodListTimer();
                // 1秒不做左右唤醒或者切换，则标志清零
                handler.sendEmptyMessageDelayed(what_clean_count, 1000);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                resetHideCodListTimer();
            } else if (keyCode == KeyEvent.KEYCODE_F2) {
                if (hlvCodList == null || hlvCodList.getVisibility() != View.VISIBLE) {
                    //主要用来唤出COD列表
                    setCodListVisible(View.VISIBLE);
                } else {
                    setCodListVisible(View.GONE);
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // One press plus five repeats gives 6, which is above 5, so the list opens on release;
            // canShowCodList skips this when the list is already shown.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && down_count > 5) {
                //主要用来唤出COD列表
                if (canShowCodList()) {
                    setCodListVisible(View.VISIBLE);
                }
            }
            //无论在这里怎么变，一旦松开就重新计算
            down_count = 0;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * With no intent, or with a dataDir that is null, empty or not an existing path, it finishes
     * before creating the player, so mPlayer stays null and later callbacks check for that. The
     * player is started before the views are built, so the first loadCodList runs against a
     * started player. The receiver is registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.logForClass(getClass(), "[lifecycle]onCreate...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dirplay);

        Intent intent = getIntent();
        if (intent != null) {
            dataDir = intent.getStringExtra("dataDir");
            if (dataDir == null || dataDir.isEmpty() || !new File(dataDir).exists()) {

                ToastUtils.showToastMessage("dataDir is invalid!");
                finish();
                return;
            }

            isUsbplay = intent.getBooleanExtra("isUsbplay", false);
        } else {
            finish();
            return;
        }

        mPlayer = new DirectoryPlayer(this, this.getWindow(), this, dataDir);
        mPlayer.startPlayer();

        initView();
        initCodUI();
        initPlayActionUI();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telridex.kirinsignage.ACT_PAUSE_PLAY_URGENTLY");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_RESUME_PLAY_URGENTLY");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_MEDIA_UNMOUNTED");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_GO_BLACKLY");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_RESUME_BLACKLY");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_TO_FULLSCREEN");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_TO_CORNER");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_FORCE_RELOAD_PAGE");

        localReceiver = new LocalReceiver();
        registerReceiver(localReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // localReceiver is null when onCreate returned early, and then unregistering is skipped.
        // All handler messages and callbacks are dropped before the player ends, so no delayed
        // hide, refresh or reload runs after destroy.
        AppLog.logForClass(getClass(), "[lifecycle]onDestroy...");

        if (localReceiver != null) {
            unregisterReceiver(localReceiver);
        }

        handler.removeCallbacksAndMessages(null);

        if (mPlayer != null) {
            mPlayer.endPlayback();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.logForClass(getClass(), "onKeyDown...keyCode=" + keyCode + ",event=" + event.getAction());
        // BACK while the list is shown closes the list and consumes the key; otherwise the key
        // goes to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && hlvCodList.getVisibility() == View.VISIBLE) {
            setCodListVisible(View.GONE);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        AppLog.logForClass(getClass(), "[lifecycle]onPause...");

        if (mPlayer != null) {
            // Paired with onResume, which resumes only when RuntimeState.enabledFlag is set.
            mPlayer.pausePlayback(false);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        AppLog.logForClass(getClass(), "[lifecycle]onResume");

        super.onResume();
        if (RuntimeState.enabledFlag && mPlayer != null) {
            mPlayer.resumePlayer(false);
        }
    }

    /**
     * Maps each registered action to a single call; actions that match none do nothing. The
     * unmounted action closes the activity only for USB playback.
     */
    private final class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.telridex.kirinsignage.ACT_PAUSE_PLAY_URGENTLY")) {
                stopPlayUrgently();
            } else if (action.equals("com.telridex.kirinsignage.ACT_RESUME_PLAY_URGENTLY")) {
                resumePlayUrgently();
            } else if (action.equals("com.telridex.kirinsignage.ACT_MEDIA_UNMOUNTED")) {
                if (isUsbplay) {
                    finish();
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
                    mPlayer.resumePlayback();
                }
            }
        }
    }
}
