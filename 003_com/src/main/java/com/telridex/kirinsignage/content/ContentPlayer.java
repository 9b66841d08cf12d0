/*
 * Plays content on a multi-area signage screen. It loads templates, widgets and content on a
 * background thread, lays out a template's area views, and drives one PlayerController per area
 * from an AreaManager through video, stream, camera and source input, images, HTML and web pages,
 * text, PDF and slide folders. All timing runs through playHandler: each area's next item is a
 * delayed message whose code is PLAY_NEXT_SPO_DATA plus the first byte of the area name, and when
 * it fires the subclass's getContentForArea picks what comes next. Area A leads: its rplay list
 * starts accompanying items in other areas, and pause, resume, seek, history and elapsed time all
 * act on it. In sync mode, ProgressSyncThread reports progress every 2 s through onProgressReport,
 * while syncPlay, syncProgress and syncStartVideo align this screen with a host. startPlayer must
 * run first, because it binds the views and creates the managers; until then many calls return
 * early while objectManager or templateManager is null.
 */
package com.telridex.kirinsignage.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.helper.ExcamPlayHelper;
import com.telridex.kirinsignage.helper.ExternDisplayHelper;
import com.telridex.kirinsignage.hwapi.DzApiProxy;
import com.telridex.kirinsignage.mplayer.PlayerInterface;
import com.telridex.kirinsignage.records.ContentPlayLogger;
import com.telridex.kirinsignage.records.UserClickLogger;
import com.telridex.kirinsignage.sync.SyncBroadcaster;
import com.telridex.kirinsignage.template.CachedTemplate;
import com.telridex.kirinsignage.template.TemplateInfo;
import com.telridex.kirinsignage.template.TemplateManager;
import com.telridex.kirinsignage.webview.IotBridge;
import com.telridex.kirinsignage.webview.RtuBridge;
import com.telridex.kirinsignage.webview.WebAppJsBridge;
import com.telridex.kirinsignage.webview.WebAppView;
import com.telridex.kirinsignage.widget.GWidgetStore;
import com.telridex.kirinsignage.widget.RWidgetStore;
import com.telridex.kirinsignage.widget.WidgetItem;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.ClientService;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.hwcontrol.system.HwSystemControl;
import com.telridex.kissdk.utils.AppUtils;
import com.telridex.kissdk.utils.BitmapUtil;
import com.telridex.kissdk.utils.DateUtils;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import melvirex.Core.ResultCallback;
import melvirex.Core.VikSysInfo;
import melvirex.Core.VikUtilis;

public abstract class ContentPlayer {

    /**
     * Base of the per-area next-item message codes. getNextSpoMessageWhat adds the first byte of
     * the area name, so area "A" (byte 65) maps to 10065 and "B" to 10066, and the handler's
     * default branch subtracts 10000 to get the name back. Two areas whose names begin with the
     * same byte share one code, so cancelling one cancels both.
     */
    private static final int PLAY_NEXT_SPO_DATA = 10000;

    /**
     * Repeats one item in one area: arg1 carries the ctid, arg2 the area index and obj the md5.
     * playLoopContent sends it again after each play, so the loop lasts until
     * playContentWithTempAndArea or scheduleNextPlay removes this code.
     */
    private static final int LOOP_AREA_CONTENT = 1011;
    /**
     * Asks an area to move on soon: arg1 is the area index, and the handler replaces that area's
     * pending next-item message with one due in 500 ms. The prepared listeners send it when a
     * video surface never became usable.
     */
    private static final int HANDLE_UPDATE_NEXT_PLAY = 1010;
    /**
     * Deferred start of a prepared video, with the area index in arg1. The handler starts the
     * player only if it is not already playing, and syncStartVideo removes any pending copy when
     * it starts the video itself.
     */
    private static final int DO_VIDEO_START_PLAY = 1009;
    /**
     * Sent 1 ms after a new template is laid out; handling it starts every area except A. Pausing,
     * playContentByCtid and the missing-template branch of playContent remove it, so the other
     * areas stay idle.
     */
    private static final int CLEAR_DELAY_PLAY_FLAG = 1003;
    /**
     * Posted 100 ms after a data load reports completion; its handler rebuilds playback from
     * scratch on playHandler's thread.
     */
    private static final int INIT_DATA_FINISH = 1000;
    /**
     * Reload request posted by restartInitDataWith, carrying a pending ctid in arg1 and its md5 in
     * obj.
     */
    private static final int RESTART_INIT_DATA_WITH = 1002;

    /**
     * Starts the accompanying items listed in area A's rplay string. scheduleNextPlay sends it
     * with no delay whenever it schedules non-atb main-area content whose rplay is not empty.
     */
    private static final int ACC_PLAY_DATA = 1008;

    /**
     * Timed full reload set by scheduleRestartAt; at most one is pending, since scheduling removes
     * the previous one first.
     */
    private static final int RESTART_INIT_DATA = 1007;

    /**
     * Every per-area code handed out by getNextSpoMessageWhat, so clearNextSpoMessages can cancel
     * them all without knowing the area names. removeNextSpoMessages drops a code when it cancels
     * that area alone. Null until the first code is issued.
     */
    private ArrayList<Integer> pendingSpoWhats;

    /**
     * Filled by pausePlayback from area A and consumed once by scheduleNextPlay: when the same
     * ctid and md5 play again, the wait for the next item is shortened. resumeProgress holds a
     * positive video position in ms, a negated remaining image time in ms, or -1 for nothing to
     * resume.
     */
    private int resumeCtid;
    private String resumeMd5;
    private int resumeProgress;

    /**
     * Template views keyed by template id. getCachedView fills it only when
     * SysControlUtils.isRk356() is true, and nothing empties it, so each template's view is built
     * once and then reused.
     */
    private HashMap<Integer, View> cachedViews;

    /**
     * Outermost view; shrinkToCorner and expandToFullscreen scale it as a whole.
     */
    private ViewGroup rootView;
    private TemplateManager templateManager; //temDataMgr
    private GWidgetStore widgetManager; //globalWidgets
    private RWidgetStore rwidgetManager;
    /**
     * Template now laid out. releasePlayObjects sets it to null and playContentWithTempAndArea
     * sets it again once the new view exists; playContentByIdx and scheduleNextPlay do nothing
     * while it is null.
     */
    private CachedTemplate currentTemplate; //to

    /**
     * Filled by playGlobalWidgets with one JavaScript call string built from widgetManager's
     * items; hidden when that store has none.
     */
    private WebAppView widgetWebView;//webWidgetFull
    private WebAppView programWidgetView;//webWidgetProgram
    private WebAppView roamWidgetView;//webWidgetRoam
    private TextureView cacheTextureView; //tvCacheView
    /**
     * Owns one PlayerController per template area. endPlayback releases it and sets it to null,
     * after which the public play, seek and sync calls return early.
     */
    private AreaManager objectManager; //pObjMgr

    /**
     * Capped at 20 entries by addToHistory. Null until the first add and again after clearHistory.
     */
    private Deque<ContentInfo> historyQueue; //用于保存播放历史, deque
    /**
     * Started lazily by requestProgressSync and replaced once it has died; endPlayback asks it to
     * stop.
     */
    private ProgressSyncThread progressThread; //sync progress
    private ViewGroup layoutAncestor; //模板的父控件，用来加载子控件
    private TextView testOnlyText;

    /**
     * Content to play first after the next data load, with -1 and null meaning none. startInitData
     * sets the pair, INIT_DATA_FINISH clears it once the item plays, and playContentByCtid parks a
     * ctid here when nothing playable is loaded yet.
     */
    private int willCtid = -1;
    private String willMd5 = null;
    /**
     * Next area A item named by a sync host in syncPlay. startPlayArea passes it to
     * getContentForArea once and then resets it to -1 and null.
     */
    private int syncNextCtid = -1;
    private String syncNextMd5 = null;
    /**
     * True from pauseInPlace until resumeFromPause or the next playContent. While set, the
     * per-area next-item messages are ignored and INIT_DATA_FINISH neither starts area A on its
     * own nor shows widgets.
     */
    private boolean paused = false;
    /**
     * The elapsed seconds of area A's content at the moment
     * pauseInPlace ran. While paused, getElapsedSeconds returns it unchanged, and resumeFromPause
     * subtracts it from the full play length.
     */
    private int pausedElapsed = -1;
    /**
     * Set by onInitDataFinished and cleared by startPlayer. syncPlay, syncProgress and
     * syncStartVideo ignore host commands until it is true, so they never act on half-loaded data.
     */
    private boolean initDataFinished = false; //bInitDataFinished

    /**
     * Bound to the main looper, so view changes requested from the threads that prepare video or
     * draw images run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint("HandlerLeak")
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String obj = String.valueOf(msg.obj);
            AppLog.logForClass(ContentPlayer.class, "handleMessage...what=" + msg.what + ",obj=" + obj);
            switch (msg.what) {
                // Every pending playback step is cancelled and the old layout is torn down before
                // anything new plays, so no message scheduled against the previous data fires into
                // the new layout.
                case INIT_DATA_FINISH: {
                    hideProgressView();
                    clearNextSpoMessages();
                    playHandler.removeMessages(DO_VIDEO_START_PLAY);
                    playHandler.removeMessages(CLEAR_DELAY_PLAY_FLAG);
                    playHandler.removeMessages(ACC_PLAY_DATA);
                    releasePlayObjects();
                    String action;
                    if (hasPlayableContent()) {
                        //先播放这个广告
                        if (willCtid >= 0 && willMd5 != null && playContentByCtid(willCtid, willMd5)) {
                            willCtid = -1;
                            willMd5 = null;
                        } else if (!isPaused()) {
                            startPlayArea("A");
                        }
                        action = "com.telridex.kirinsignage.ACT_INIT_DATA_FINISH";
                    } else {
                        action = "com.telridex.kirinsignage.ACT_NOT_ANY_DATA_FOR_PLAY";
                    }
                    BroadcastHelper.sendPackageAction(action);
                    boolean anyContent = hasAnyContent();
                    AppLog.logForClass(ContentPlayer.class, "handleMessage...INIT_DATA_FINISH...hasAnyContent is " + anyContent);
                    // Global widgets are prepared when the store has any, otherwise hidden. When
                    // roam widgets have data they are prepared and the handler returns before the
                    // roam view would be hidden; in every other case both layers end hidden, since
                    // true means hide for these setters.
                    if (hasAnyContent() && !isPaused()) {
                        if (widgetManager != null && widgetManager.hasWidgets()) {
                            prepareGlobalWidgets();
                        } else {
                            setGlobalWidgetVisible(true);
                        }
                        if (rwidgetManager != null && rwidgetManager.hasData()) {
                            prepareRoamWidgets();
                            return;
                        }
                    } else {
                        setGlobalWidgetVisible(true);
                    }
                    setRoamWidgetVisible(true);
                    break;
                }
                // This reloads all data, with arg1 and obj carried over as the
                // pending ctid and md5.
                case RESTART_INIT_DATA_WITH:
                    startInitData(msg.arg1, (String) msg.obj);
                    break;
                case CLEAR_DELAY_PLAY_FLAG:
                    // Runs once the first area is set up, so the remaining areas start in a later
                    // message than area A.
                    startPlayOtherAreas();
                    break;
                case RESTART_INIT_DATA:
                    restartInitDataAsync();
                    break;
                case ACC_PLAY_DATA:
                    startPlayRplayData();
                    break;
                case DO_VIDEO_START_PLAY: {
                    int aid = msg.arg1;
                    // The controller may already be playing, for example when syncStartVideo
                    // started it first; start is then skipped.
                    PlayerController pObj = objectManager.findAreaById(aid);
                    if (pObj != null && !pObj.isPlayerPlaying()) {
                        pObj.startPlayer();
                    }
                    break;
                }
                case HANDLE_UPDATE_NEXT_PLAY: {
                    int layer = msg.arg1;
                    PlayerController qObjPM = objectManager.findAreaById(layer);
                    if (qObjPM != null) {
                        // The area's pending next message is replaced rather than added to, so
                        // repeated surface failures keep just one retry pending for the area.
                        removeNextSpoMessages(qObjPM.getScreenMode());
                        playHandler.sendEmptyMessageDelayed(getNextSpoMessageWhat(qObjPM.getScreenMode()), 500);
                    }
                    break;
                }
                case LOOP_AREA_CONTENT: {
                    int ctid = msg.arg1;
                    int aid = msg.arg2;
                    String md5 = (String) msg.obj;
                    playLoopContent(ctid, md5, aid);
                    break;
                }
                default:
                    //what = PLAY_NEXT_SPO_DATA + 区域名的首字节
                    if (msg.what > PLAY_NEXT_SPO_DATA && !isPaused()) {
                        // The name is rebuilt from that single byte, so it round-trips only when
                        // the area name's first character is one byte, as "A" does from 10065.
                        String area = new String(new byte[]{(byte) (msg.what - PLAY_NEXT_SPO_DATA)});
                        AppLog.logForClass(ContentPlayer.class, "handleMessage...PLAY_NEXT_SPO_DATA...call startPlayArea...area=" + area);
                        startPlayArea(area);
                    }
                    break;
            }
        }
    };

    private PlayerInterface.CompletionListener playStateListener = new PlayerInterface.CompletionListener() {
        @Override
        public void onCompletion(PlayerInterface mp) {
        }
    };

    /**
     * 区域内容播放器的错误事件接口
     */
    private PlayerInterface.ErrorListener mediaErrorListener = new PlayerInterface.ErrorListener() {
        // Handles only a media-server death: the player is released asynchronously and, once that
        // finishes, the manager releases the area's player too. Errors from players not owned by
        // any area are ignored. Returns false in every case.
        @Override
        public boolean onError(PlayerInterface mp, int what, int extra) {
            if (objectManager == null)
                return false;
            final PlayerController pObj = objectManager.findAreaByPlayer(mp);
            AppLog.logForClass(ContentPlayer.class, "MediaPlayer.onError...pObj=" + pObj + ",what=" + what + ",extra=" + extra);
            if (pObj == null) {
                return false;
            }
            if (MediaPlayer.MEDIA_ERROR_SERVER_DIED == what) {
                pObj.releasePlayerAsync(new ResultCallback() {
                    @Override
                    public void onResult(Object obj) {
                        objectManager.releasePlayer(pObj.getId(), pObj.getScreenMode());
                    }
                });
            }
            return false;
        }
    };

    /**
     * 主屏VideoView的准备接口
     */
    private PlayerInterface.PreparedListener texturePreparedListener =
            new PlayerInterface.PreparedListener() {
                // Runs when a player on the TextureView path has prepared. It sizes the alt
                // texture view to the video, waits for its surface, attaches a Surface, applies
                // any pending seek and the looping rule, then decides whether to start now. When
                // no controller owns the player, startVideoWhenReady still runs with sync true, so
                // the player starts at once.
                @Override
                public void onPrepared(PlayerInterface mp) {
                    if (objectManager == null)
                        return;
                    AppLog.logForClass(ContentPlayer.class, "MediaPlayer.mpTextureOnPreparedListener......mp=" + mp);
                    boolean sync = true;
                    PlayerController pObj = objectManager.findAreaByPlayer(mp);
                    if (pObj != null) {
                        TextureView textureView = pObj.getAltTextureView();
                        ContentInfo spo = pObj.getContent();
                        if (textureView != null && spo != null) {
                            String resfile = pObj.getMediaPath();
                            AppLog.logForClass(ContentPlayer.class, "MediaPlayer.mpTextureOnPreparedListener......textureView.isAvailable=" + textureView.isAvailable() + ",resfile=" + resfile);
                            Map<String, String> mediaParams;
                            // Width and height come from the file itself, except for an empty path
                            // or a file FileUtil.isSmaFile accepts, where the content's stored
                            // media parameters are used. A missing or unparsable value reaches
                            // updateAltTextureViewRect as -1.
                            if (resfile != null && !resfile.isEmpty() && !FileUtil.isSmaFile(resfile)) {
                                mediaParams = BitmapUtil.getVideoParams(resfile);
                            } else {
                                mediaParams = spo.getMediaParams();
                            }
                            if (mediaParams != null) {
                                String width = mediaParams.get("width");
                                String height = mediaParams.get("height");
                                AppLog.logForClass(ContentPlayer.class, "MediaPlayer.mpTextureOnPreparedListener......setSurfaceSize..." + width + "," + height);
                                pObj.updateAltTextureViewRect(SystemUtil.parseIntOr(width, -1), SystemUtil.parseIntOr(height, -1));
                            }
                            // Blocks the thread delivering onPrepared for at most 200 polls of 30
                            // ms, about 6 s, while the texture surface becomes available.
                            int pollsLeft = 200;
                            while (!textureView.isAvailable() && pollsLeft > 0) {
                                SystemUtil.sleepQuietly(30);
                                pollsLeft--;
                            }
                            AppLog.logForClass(ContentPlayer.class, "MediaPlayer.mpTextureOnPreparedListener......textureView.isAvailable=" + textureView.isAvailable());
                            if (textureView.isAvailable()) {
                                // A Surface is created only while the controller has none, so
                                // later videos in the same area reuse it.
                                if (pObj.getSurface() == null) {
                                    pObj.setSurface(new Surface(textureView.getSurfaceTexture()));
                                }
                                try {
                                    // resetRetry runs before setSurface, so a failing setSurface
                                    // leaves the count at 1. syncProgress stops correcting an area
                                    // once its count reaches 2.
                                    pObj.resetRetry();
                                    mp.setSurface(pObj.getSurface());
                                } catch (IllegalStateException ex) {
                                    pObj.incrementRetry();
                                    AppLog.logForClass(ContentPlayer.class, "MediaPlayer.mpTextureOnPreparedListener...setSurface...IllegalStateException...e=" + ex.getLocalizedMessage());
                                }
                            } else {
                                pObj.incrementRetry();
                                //重新加载当前区域
                                AppLog.logForClass(ContentPlayer.class, "MediaPlayer.mpTextureOnPreparedListener......textureView.isAvailable=false, do what_replay_area");
                                // Instead of playing into an unavailable view, the area is told to
                                // move on: after 200 ms its next-item message is replaced with one
                                // due 500 ms later.
                                playHandler.sendMessageDelayed(playHandler.obtainMessage(HANDLE_UPDATE_NEXT_PLAY, pObj.getLayer(), -1), 200);
                            }
                            // Seek and looping are applied before the start decision, so a resumed
                            // video starts from its stored position.
                            restoreSeekPosition(mp, pObj);
                            setVideoLooping(mp, spo);
                            sync = shouldStartVideoNow(spo, pObj);
                        }
                    }
                    startVideoWhenReady(mp, sync, pObj);
                }
            };

    /**
     * 主屏区域播放器的准备接口
     */
    private PlayerInterface.PreparedListener surfacePreparedListener =
            new PlayerInterface.PreparedListener() {
                @Override
                public void onPrepared(PlayerInterface mp) {
                    if (objectManager == null)
                        return;
                    // Free memory is read only for the log line.
                    long limitMemory = VikSysInfo.availableMemory();
                    AppLog.logForClass(ContentPlayer.class, "MediaPlayer.mpSurfaceOnPreparedListener......FreeMemory=" + limitMemory + ",mp=" + mp);
                    boolean sync = true;
                    PlayerController pObj = objectManager.findAreaByPlayer(mp);
                    if (pObj != null) {
                        SurfaceView surfaceView = pObj.getSurfaceView();
                        ContentInfo spo = pObj.getContent();
                        if (surfaceView != null && spo != null) {
                            String resfile = pObj.getMediaPath();
                            AppLog.logForClass(ContentPlayer.class, "MediaPlayer.mpSurfaceOnPreparedListener......surfaceView.isActivated=" + surfaceView.isActivated() + ",resfile=" + resfile);
                            Map<String, String> output;
                            if (resfile != null && !resfile.isEmpty() && !FileUtil.isSmaFile(resfile)) {
                                output = BitmapUtil.getVideoParams(resfile);
                            } else {
                                output = spo.getMediaParams();
                            }
                            if (output != null) {
                                String width = output.get("width");
                                String height = output.get("height");
                                AppLog.logForClass(ContentPlayer.class, "MediaPlayer.mpSurfaceOnPreparedListener......setSurfaceSize..." + width + "," + height);
                                pObj.updateSurfaceViewRect(SystemUtil.parseIntOr(width, -1), SystemUtil.parseIntOr(height, -1));
                            }
                            int pollsLeft = 200;
                            // Up to 200 polls of 30 ms, about 6 s, for the holder's surface to
                            // become valid.
                            while ((surfaceView.getHolder() == null || surfaceView.getHolder().getSurface() == null || !surfaceView.getHolder().getSurface().isValid()) && pollsLeft > 0) {
                                SystemUtil.sleepQuietly(30);
                                pollsLeft--;
                            }
                            if (surfaceView.getHolder() != null && surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                                pObj.resetRetry();
                                AppLog.logForClass(ContentPlayer.class, "MediaPlayer.mpSurfaceOnPreparedListener......surfaceView.isValid=true");
                                try {
                                    mp.setDisplay(surfaceView.getHolder());
                                } catch (Exception ex) {
                                    AppLog.printException(ex);
                                }
                            } else {
                                pObj.incrementRetry();
                                AppLog.logForClass(ContentPlayer.class, "MediaPlayer.mpSurfaceOnPreparedListener......surfaceView.isValid=false, do what_replay_area");
                                playHandler.sendMessageDelayed(playHandler.obtainMessage(HANDLE_UPDATE_NEXT_PLAY, pObj.getLayer(), -1), 200);
                            }
                            // Runs even when the surface was not valid, so the stored seek
                            // position is consumed in both cases.
                            restoreSeekPosition(mp, pObj);
                            setVideoLooping(mp, spo);
                            sync = shouldStartVideoNow(spo, pObj);
                        }
                    }
                    startVideoWhenReady(mp, sync, pObj);
                }
            };

    private PlayerInterface.SeekCompleteListener seekCompleteListener =
            new PlayerInterface.SeekCompleteListener() {
                @Override
                public void onSeekComplete(PlayerInterface mediaPlayer) {
                    int current = mediaPlayer.getCurrentPosition();
                    AppLog.logForClass(ContentPlayer.class, "onSeekComplete...pos=" + current);
                }
            };

    /**
     * Guards shrinkToCorner and expandToFullscreen so each animation runs only on a real change
     * between the two states.
     */
    private boolean shrunkToCorner = false;
    private Context context;
    private Window window;
    private Activity activity;

    /**
     * Hardware acceleration is switched on for the window because TextureView content only renders
     * in a hardware-accelerated window. Views and managers are created later, in startPlayer.
     */
    public ContentPlayer(Context context, Window window, Activity activity) {
        this.context = context;
        this.window = window;
        this.activity = activity;
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        AppLog.logForClass(getClass(), "ContentPlayer...mContext=" + this.context + ",mWindow=" + this.window + ",mActivity=" + this.activity);
    }

    /*
     * hide为true时隐藏，为false时显示
     * */
    private void setRoamWidgetVisible(boolean hide) {
        // Does nothing when the roam store is missing or empty. hide true sets GONE only from
        // VISIBLE, so an INVISIBLE view stays INVISIBLE; hide false makes any view that is not
        // visible VISIBLE.
        if (rwidgetManager != null && !rwidgetManager.isEmpty()) {
            int visibility = roamWidgetView.getVisibility();
            if (hide && visibility == View.VISIBLE) {
                roamWidgetView.setVisibility(View.GONE);
            } else if (!hide && visibility != View.VISIBLE) {
                roamWidgetView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The placeholder items titled StopUrgently and NotAnyContent never enter the history, so
     * going back skips them.
     */
    private void addToHistory(ContentInfo spo) {
        if ("StopUrgently".equals(spo.getTitle()) || "NotAnyContent".equals(spo.getTitle())) {
            return;
        }
        if (historyQueue == null) {
            historyQueue = new ArrayDeque<>();
        }
        //与上一条相同则不再加入
        ContentInfo existSpo = historyQueue.peekLast();
        if (existSpo == null || !existSpo.isSame(spo)) {
            historyQueue.add(spo);
            // poll removes the head, the oldest entry, keeping the newest 20; popHistory takes
            // from the tail.
            if (historyQueue.size() > 20)
                historyQueue.poll();
            AppLog.logForClass(this.getClass(), "historyAdd...count=" + historyQueue.size());
        }
    }

    /**
     * Cancels one area's pending next-item message using the same code getNextSpoMessageWhat
     * builds, e.g. "B" (byte 66) gives 10066, and forgets that code in pendingSpoWhats. A null or
     * empty area cancels only the bare base code.
     */
    private void removeNextSpoMessages(String area) {
        AppLog.logForClass(this.getClass(), "removeNextSpoMessage...area=" + area);
        if (area == null || area.isEmpty()) {
            playHandler.removeMessages(PLAY_NEXT_SPO_DATA);
            return;
        }
        int what = PLAY_NEXT_SPO_DATA + (area.getBytes()[0] & 0xFF);
        playHandler.removeMessages(what);
        if (pendingSpoWhats != null && pendingSpoWhats.contains(what)) {
            pendingSpoWhats.remove(Integer.valueOf(what));
        }
    }

    private void clearHistory() {
        historyQueue = null;
    }

    /**
     * Removes and returns the tail of the queue, the most recently added entry. Returns null when no
     * history exists.
     */
    private ContentInfo popHistory() {
        if (historyQueue != null) {
            return historyQueue.pollLast();
        } else {
            return null;
        }
    }

    /**
     * Shows inline markup in the area's web view, hides every other surface and releases the
     * player. The widget overlay web view is raised above the page only when the content has
     * widgets, so it is not left over a page without them.
     */
    private void showHtmlContent(final PlayerController pObj, final String content) {
        pObj.releasePlayerAsync(null);
        if (pObj.getWebView() != null) {
            pObj.getWebView().setVisibility(View.VISIBLE);
            pObj.getWebView().loadDataWithBaseURL(null, content, "text/HTML", "UTF-8", null);
            pObj.getWebView().bringToFront();
        }
        onViewsReady();
        pObj.hideFrameLayout();
        pObj.hideTextureView();
        pObj.hideAltTextureView();
        pObj.hideSurfaceView();
        pObj.releaseCurrentPlayer();
        if (pObj.getSecondWebView() != null && pObj.getContent().hasWidget()) {
            pObj.getSecondWebView().bringToFront();
        }
    }

    /**
     * Loads a URL and waits for the view's ready callback before hiding the other surfaces, so the
     * previous image or video stays visible until the page can be shown. With no web view only the
     * asynchronous player release happens.
     */
    private void showUrlContent(final PlayerController pObj, final String url) {
        pObj.releasePlayerAsync(null);
        if (pObj.getWebView() != null) {
            pObj.getWebView().setVisibility(View.VISIBLE);
            pObj.getWebView().bringToFront();
            // The listener is set before loadUrl so the ready callback for this load cannot be
            // missed.
            pObj.getWebView().setOnReadyListener(new WebAppView.ReadyListener() {
                @Override
                public void onReady(WebAppView view) {
                    onViewsReady();
                    pObj.hideFrameLayout();
                    pObj.hideTextureView();
                    pObj.hideAltTextureView();
                    pObj.hideSurfaceView();
                    pObj.releaseCurrentPlayer();
                    if (pObj.getWebView() != null)
                        pObj.getWebView().bringToFront();
                    if (pObj.getSecondWebView() != null && pObj.getContent().hasWidget()) {
                        pObj.getSecondWebView().bringToFront();
                    }
                }
            });
            pObj.getWebView().loadUrl(url);
        }
    }

    /**
     * Pauses every area player instead of releasing it; pausePlayback takes this route when
     * HwSystemControl.isSugarcaneBuild or DzApiProxy.isDz982Device is true.
     */
    private void pauseMediaPlayers() {
        AppLog.logForClass(this.getClass(), "pauseMediaPlayersIf...");
        if (objectManager != null)
            objectManager.pauseAreas();
        System.gc();
    }

    /**
     * Plays one content in area aid and reschedules itself after the content's real play length,
     * e.g. every 10000 ms for getRealPlong() 10, so the item repeats until LOOP_AREA_CONTENT is
     * removed. Negative ids, or a ctid getContentByCtid cannot resolve, end the loop.
     */
    private void playLoopContent(int ctid, String md5, int aid) {
        if (ctid < 0 || aid < 0)
            return;
        ContentInfo spo = getContentByCtid(ctid, md5);
        AppLog.logForClass(this.getClass(), "playContentAtAreaLoop...ctid=" + ctid + ",md5=" + md5 + ",idx=" + aid + ",obj=" + spo);
        if (spo == null) {
            return;
        }
        // sync and doNextSpo are both false: no onContentStarted report, and the asynchronous
        // release paths do not arm a next item, leaving the loop message as the only timer for
        // this area.
        playContentByIdx(spo, aid, true, false);
        if (currentTemplate != null) {
            // The area's normal next-item message is cancelled so that getContentForArea does not
            // replace the looping item.
            removeNextSpoMessages(currentTemplate.getAreaName(aid));
        }
        playHandler.sendMessageDelayed(
                playHandler.obtainMessage(LOOP_AREA_CONTENT, ctid, aid, md5), spo.getRealPlong() * 1000);
    }

    /**
     * Maps an area name to its index in the current template and starts a loop there; without a
     * laid-out template nothing plays, and a negative index makes playLoopContent return.
     */
    private void playContentAtAreaName(ContentInfo spo, String area) {
        if (currentTemplate != null) {
            int areaId = currentTemplate.getAreaIndex(area);
            playLoopContent(spo.getCtid(), spo.getMd5(), areaId);
        }
    }

    /**
     * Loads one content into the area at index aid and picks the display path by file type. The
     * resource file must exist unless it lies under /android_asset/ or is type 101 markup. Nothing happens without a
     * manager, a template or a controller for aid. doNextSpo makes the asynchronous release paths
     * re-arm the area's next message themselves.
     */
    private void playContentByIdx(final ContentInfo spo, final int aid, boolean sync, final boolean doNextSpo) {
        // CT_ALARMTEXT skips the file check because its resfile holds the markup itself, which
        // showHtmlContent loads directly; paths under /android_asset/ skip it because they are not
        // files on disk.
        if (objectManager == null || spo == null || currentTemplate == null
                || (spo.getType() != ContentInfo.CT_ALARMTEXT && !spo.getResfile().startsWith("/android_asset/") && !new File(spo.getResfile()).exists())) {
            if (spo != null) {
                AppLog.logForClass(this.getClass(), "playContentByIdx....NOT FOUND resfile=" + spo.getResfile());
            }
            return;
        }
        final PlayerController pObj = objectManager.findAreaById(aid);
        if (pObj == null) {
            return;
        }
        pObj.setAutoPlay(false);
        // onContentStarted is reported only for synchronous plays or the first splice piece, and
        // carries getPreviousContent's ctid and md5, or -1 and null when there is none.
        if (sync || (spo.isSplice() && spo.getSpliceId() == 1)) {
            ContentInfo lastSpo;
            String lastMd5 = null;
            int lastCtid = -1;
            lastSpo = getPreviousContent();
            if (lastSpo != null) {
                lastCtid = lastSpo.getCtid();
                lastMd5 = lastSpo.getMd5();
            }
            onContentStarted(currentTemplate.getTid(), aid, spo.getCtid(), spo.getMd5(), spo.isSplice() && spo.getSpliceId() == 1, lastCtid, lastMd5);
        }

        // The outgoing content is logged as played before setContent replaces it.
        if (pObj.getContent() != null) {
            ContentPlayLogger.logContentPlay(pObj.getContent());
        }

        // When isRk356 is true, available memory below 250000 as VikSysInfo.availableMemory
        // reports it shows a toast and reboots after 2000 ms, and the new content is not loaded.
        if (SysControlUtils.isRk356()) {
            long freeMem = VikSysInfo.availableMemory();
            AppLog.logForClass(ContentPlayer.class, "playContentByIdx...RK356x...FreeMemory=" + freeMem);
            if (VikSysInfo.availableMemory() < 250000) {
                ToastUtils.showToastMessage("Free Memory is lack, reboot system.");
                AppLog.logForClass(ContentPlayer.class, "playContentByIdx...FreeMemory is lack, reboot system.");
                SysControlUtils.rebootDelayed(ClientService.getAppContext(), 2000);
                return;
            }
        }

        pObj.endOfSlide();
        pObj.setContent(spo);
        AppLog.logForClass(this.getClass(), "playContentByIdx...temp=" + spo.getTemp() + ",area=" + spo.getArea() + ",doNextSpo=" + doNextSpo + ",resfile=" + spo.getResfile());
        // pstamp marks this start in uptime ms. getElapsedSeconds, pausePlayback and the progress
        // thread measure from it, and the 1000 ms duplicate checks in playContentWithTemplate and
        // syncPlay compare against it.
        spo.setPstamp(SystemClock.uptimeMillis());
        AppSettings.saveLastPlayContent(pObj.getScreenMode(), spo.getCtid(), spo.getMd5());
        // Only auto-mode areas change the global widget layer and the history.
        // setGlobalWidgetVisible(true) hides, so content with isDgwdg true hides the global
        // widgets and other content shows them.
        if (pObj.isAutoMode()) {
            setGlobalWidgetVisible(spo.isDgwdg());
            addToHistory(spo);
        }
        hideProgressView();
        if (spo.getType() == ContentInfo.CT_ALARMTEXT) {
            showHtmlContent(pObj, spo.getResfile());
        } else if (FileUtil.isVideoFile(spo.getResfile())) {
            if (pObj.getValidVideoView() != null && pObj.getValidVideoView().getVisibility() == View.GONE) {
                if (AreaManager.isForceSurface()) {
                    pObj.getValidVideoView().setVisibility(View.GONE);
                }
                pObj.getValidVideoView().setVisibility(View.VISIBLE);
            }
            // A new player is built when there is none or isPlayerOfType is false. An existing one
            // is released asynchronously first; its area's next message is cancelled and, when
            // doNextSpo is true, re-armed in the callback after getThisPlong ms.
            if (pObj.getPlayer() == null || !pObj.isPlayerOfType()) {
                if (pObj.getPlayer() != null) {
                    removeNextSpoMessages(spo.getArea());
                    pObj.releasePlayerAsync(new ResultCallback() {
                        @Override
                        public void onResult(Object obj) {
                            if (doNextSpo) {
                                playHandler.sendEmptyMessageDelayed(getNextSpoMessageWhat(spo.getArea()), spo.getThisPlong());
                            }
                            pObj.releasePlayer(context);
                            pObj.setOnErrorListener(mediaErrorListener);
                            pObj.setOnPreparedListener(AreaManager.isForceSurface() ? surfacePreparedListener : texturePreparedListener);
                            readyPlayVideo(pObj, spo, aid);
                        }
                    });
                } else {
                    pObj.releasePlayer(context);
                    pObj.setOnErrorListener(mediaErrorListener);
                    pObj.setOnPreparedListener(AreaManager.isForceSurface() ? surfacePreparedListener : texturePreparedListener);
                    readyPlayVideo(pObj, spo, aid);
                }

            } else {
                // The current player is reused; preparePlayVideo stops and resets it before
                // setting the new data source.
                readyPlayVideo(pObj, spo, aid);
            }
        } else if (FileUtil.isSmaFile(spo.getResfile())) {
            if (pObj.getSurfaceView() != null && pObj.getSurfaceView().getVisibility() == View.GONE) {
                pObj.getSurfaceView().setVisibility(View.GONE);
                pObj.getSurfaceView().setVisibility(View.VISIBLE);
            }
            // The loading view stays up until readyStreamVideo's callback hides it.
            showLoading(context.getString(R.string.loading_sma));
            if (pObj.getPlayer() == null) {
                pObj.releasePlayer(context);
                pObj.setOnErrorListener(mediaErrorListener);
                pObj.setOnPreparedListener(surfacePreparedListener);
                readyStreamVideo(pObj, spo, aid);
            } else {
                removeNextSpoMessages(spo.getArea());
                pObj.releasePlayerAsync(new ResultCallback() {
                    @Override
                    public void onResult(Object obj) {
                        if (doNextSpo) {
                            playHandler.sendEmptyMessageDelayed(getNextSpoMessageWhat(spo.getArea()), spo.getThisPlong());
                        }
                        pObj.releasePlayer(context);
                        pObj.setOnErrorListener(mediaErrorListener);
                        pObj.setOnPreparedListener(surfacePreparedListener);
                        readyStreamVideo(pObj, spo, aid);
                    }
                });
            }

        } else if (FileUtil.isImageFile(spo.getResfile())) {
            // Drawing happens on a worker thread. Only after it finishes does the main thread hide
            // the other surfaces and release the player, so the old frame stays on screen until
            // the new image is drawn.
            pObj.releasePlayerAsync(null);
            if (pObj.getTextureView() != null && pObj.getTextureView().getVisibility() == View.GONE) {
                pObj.getTextureView().setVisibility(View.VISIBLE);
            }
            drawImageAsync(pObj, new ResultCallback() {
                @Override
                public void onResult(Object obj) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onViewsReady();
                            pObj.hideFrameLayout();
                            pObj.hideWebView();
                            pObj.hideAltTextureView();
                            pObj.hideSurfaceView();
                            pObj.releaseCurrentPlayer();
                            //保持在可视层的最上层，避免被高透明度视频盖住
                            if (pObj.getTextureView() != null)
                                pObj.getTextureView().bringToFront();
                            if (pObj.getSecondWebView() != null && pObj.getContent().hasWidget()) {
                                pObj.getSecondWebView().bringToFront();
                            }
                        }
                    });
                }
            });
            // A sync host, or the first splice piece, has the progress thread report this image's
            // remaining time to other screens.
            if ((SyncBroadcaster.isSyncEnabled() && SyncBroadcaster.isSyncHost()) || (spo.isSplice() && spo.getSpliceId() == 1)) {
                requestProgressSync(aid, spo.getMd5());
            }
        } else if (FileUtil.isHtmlFile(spo.getResfile())) {
            String url = "file://" + spo.getResfile();
            showUrlContent(pObj, url);
        } else if (FileUtil.isWsiteFile(spo.getResfile())) {
            // A file FileUtil.isWsiteFile accepts holds, as its text, the URL to open.
            String url = VikUtilis.readFileToString(spo.getResfile());
            showUrlContent(pObj, url);
        } else if (FileUtil.isWappFile(spo.getResfile())) { //wapp
            // For these two kinds the file's text names an entry file, resolved under the path
            // FileUtil.stripExtension returns for the file, so a file holding index.html opens
            // that path plus /index.html.
            String ifilepath = FileUtil.stripExtension(spo.getResfile()) + "/" + VikUtilis.readFileToString(spo.getResfile());
            String url = "file://" + ifilepath;
            showUrlContent(pObj, url);
        } else if (FileUtil.isHsiteFile(spo.getResfile())) {//hsite
            String ifilepath = FileUtil.stripExtension(spo.getResfile()) + "/" + VikUtilis.readFileToString(spo.getResfile());
            String url = "file://" + ifilepath;
            showUrlContent(pObj, url);
        } else if (FileUtil.isCameraFile(spo.getResfile())) {
            if (pObj.getValidVideoView() != null && pObj.getValidVideoView().getVisibility() == View.GONE) {
                if (AreaManager.isForceSurface()) {
                    pObj.getValidVideoView().setVisibility(View.GONE);
                }
                pObj.getValidVideoView().setVisibility(View.VISIBLE);
            }
            if (pObj.getPlayer() == null || !pObj.isPlayerOfType()) {
                if (pObj.getPlayer() != null) {
                    removeNextSpoMessages(spo.getArea());
                    pObj.releasePlayerAsync(new ResultCallback() {
                        @Override
                        public void onResult(Object obj) {
                            if (doNextSpo) {
                                playHandler.sendEmptyMessageDelayed(getNextSpoMessageWhat(spo.getArea()), spo.getThisPlong());
                            }
                            pObj.releasePlayer(context);
                            pObj.setOnErrorListener(mediaErrorListener);
                            pObj.setOnPreparedListener(AreaManager.isForceSurface() ? surfacePreparedListener : texturePreparedListener);
                            readyCameraVideo(pObj, spo, aid);
                        }
                    });
                } else {
                    pObj.releasePlayer(context);
                    pObj.setOnErrorListener(mediaErrorListener);
                    pObj.setOnPreparedListener(AreaManager.isForceSurface() ? surfacePreparedListener : texturePreparedListener);
                    readyCameraVideo(pObj, spo, aid);
                }

            } else {
                readyCameraVideo(pObj, spo, aid);
            }
        } else if (FileUtil.isSourceFile(spo.getResfile())) {
            // When isAmlogic is true the video view is not made visible and no listeners are
            // attached; readySurfaceVideo's callback shows the source view instead.
            if (!SysControlUtils.isAmlogic() && pObj.getValidVideoView() != null && pObj.getValidVideoView().getVisibility() == View.GONE) {
                if (AreaManager.isForceSurface()) {
                    pObj.getValidVideoView().setVisibility(View.GONE);
                }
                pObj.getValidVideoView().setVisibility(View.VISIBLE);
            }
            // Allowed only when DekManager.isDekMissing is true or the auth type matches one of
            // these strings; otherwise a toast and a log entry are all that happen.
            if (DekManager.isDekMissing() || DekManager.matchesAnyType(new String[]{"tst", "pro", "std"})) {
                if (pObj.getPlayer() == null || !pObj.isPlayerOfType()) {
                    if (pObj.getPlayer() != null) {
                        removeNextSpoMessages(spo.getArea());
                        pObj.releasePlayerAsync(new ResultCallback() {
                            @Override
                            public void onResult(Object obj) {
                                if (doNextSpo) {
                                    playHandler.sendEmptyMessageDelayed(getNextSpoMessageWhat(spo.getArea()), spo.getThisPlong());
                                }
                                pObj.releasePlayer(context);
                                if (!SysControlUtils.isAmlogic()) {
                                    pObj.setOnErrorListener(mediaErrorListener);
                                    pObj.setOnPreparedListener(AreaManager.isForceSurface() ? surfacePreparedListener : texturePreparedListener);
                                }
                                readySurfaceVideo(pObj, spo, aid);
                            }
                        });
                    } else {
                        pObj.releasePlayer(context);
                        if (!SysControlUtils.isAmlogic()) {
                            pObj.setOnErrorListener(mediaErrorListener);
                            pObj.setOnPreparedListener(AreaManager.isForceSurface() ? surfacePreparedListener : texturePreparedListener);
                        }
                        readySurfaceVideo(pObj, spo, aid);
                    }

                } else {
                    readySurfaceVideo(pObj, spo, aid);
                }
            } else {
                AppLog.logForClass(this.getClass(), "playContentByIdx...HDMI-in be LIMITED. dekType=" + DekManager.getAuthType());
                ToastUtils.showToastMessage("HDMI-in:" + context.getString(R.string.belimitedbydektype));
            }
        } else if (FileUtil.isTxtFile(spo.getResfile())) {
            // Text that does not start with <html> is wrapped by ContentInfo.getTextHtml; text
            // that does is shown as it is.
            String txtContent = VikUtilis.readFileToString(spo.getResfile());
            String newContent;
            if (!txtContent.startsWith("<html>")) {
                newContent = ContentInfo.getTextHtml(txtContent);
            } else {
                newContent = txtContent;
            }
            showHtmlContent(pObj, newContent);
        } else if (FileUtil.isSlideFile(spo.getResfile())) {
            // The slide folder is the resfile path without its extension, and the slide thread
            // starts only after the old player has been released.
            removeNextSpoMessages(spo.getArea());
            pObj.releasePlayerAsync(new ResultCallback() {
                @Override
                public void onResult(Object obj) {
                    if (doNextSpo) {
                        playHandler.sendEmptyMessageDelayed(getNextSpoMessageWhat(spo.getArea()), spo.getThisPlong());
                    }
                    onViewsReady();
                    pObj.hideWebView();
                    pObj.hideFrameLayout();
                    pObj.releaseCurrentPlayer();
                    playSlideFolder(pObj, FileUtil.stripExtension(spo.getResfile()), false, null);
                }
            });

        } else if (FileUtil.isPdfFile(spo.getResfile())) {
            // The file is served through a local HTTP address. That address is URL-encoded so it
            // survives as the f query value, and l passes the play length in ms, e.g. plong 10
            // gives l=10000. If encoding fails, the raw address is used.
            String lurl = "http://127.0.0.1:8060/cfile?" + FileUtil.getFileName(spo.getResfile());
            try {
                lurl = URLEncoder.encode(lurl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = "file:///android_asset/PdfViewer/content.html?f=" + lurl + "&l=" + (spo.getPlong() * 1000);
            showUrlContent(pObj, url);
        } else if (FileUtil.isRtavcFile(spo.getResfile())) {
            pObj.releasePlayerAsync(null);
            if (DekManager.isDekMissing() || DekManager.matchesAnyType(new String[]{"tst", "pro", "us1"})) {
                String params = VikUtilis.readFileToString(spo.getResfile());
                playRtavcContent(pObj, params, new ResultCallback() {
                    @Override
                    public void onResult(Object obj) {
                        pObj.hideWebView();
                        pObj.hideTextureView();
                        pObj.hideAltTextureView();
                        pObj.hideSurfaceView();
                        pObj.releaseCurrentPlayer();
                    }
                });
            } else {
                AppLog.logForClass(this.getClass(), "playContentByIdx...RTAVC be LIMITED. dekType=" + DekManager.getAuthType());
                ToastUtils.showToastMessage("RTAVC:" + context.getString(R.string.belimitedbydektype));
            }
        } else if (FileUtil.isExcamFile(spo.getResfile())) {
            // The file's text is an id handed to ExcamPlayHelper along with the template id and
            // area; the filter below uses it to pick which images in the folder from
            // AppSettings.getExcamPath play.
            final String lfile = VikUtilis.readFileToString(spo.getResfile());
            ExcamPlayHelper.setPlayTemp(lfile, "" + currentTemplate.getTid());
            ExcamPlayHelper.setPlayArea(lfile, spo.getArea());
            if (DekManager.isDekMissing() || DekManager.matchesAnyType(new String[]{"tst", "pro", "us1"})) {
                removeNextSpoMessages(spo.getArea());
                pObj.releasePlayerAsync(new ResultCallback() {
                    @Override
                    public void onResult(Object obj) {
                        if (doNextSpo) {
                            playHandler.sendEmptyMessageDelayed(getNextSpoMessageWhat(spo.getArea()), spo.getThisPlong());
                        }
                        onViewsReady();
                        pObj.hideWebView();
                        pObj.hideFrameLayout();
                        pObj.releaseCurrentPlayer();
                        // Example: newestCount 30 puts the cutoff 1,800,000 ms, thirty minutes,
                        // before now.
                        int newestCount = ExcamPlayHelper.getNewestCount();
                        // cutoffTime is the cutoff. When newestCount is 0 or less, no file is dropped
                        // for its age.
                        final long cutoffTime = newestCount > 0 ? (System.currentTimeMillis() - newestCount * 60 * 1000L) : 0;
                        // descOrder true sorts names in reverse, so names with a leading timestamp
                        // play newest first.
                        playSlideFolder(pObj, AppSettings.getExcamPath(), true, new FilenameFilter() {
                            @Override
                            public boolean accept(File file, String s) {
                                if (s == null || s.isEmpty())
                                    return false;
                                // The part of the name before the first "_" is read as a
                                // yyyyMMddHHmmssSSS timestamp. Files whose timestamp parses and is
                                // earlier than cutoffTime are skipped.
                                if (cutoffTime > 0) {
                                    String[] parts = s.split("_");
                                    if (parts.length > 0) {
                                        long ptm = DateUtils.parseToMillis(parts[0], "yyyyMMddHHmmssSSS");
                                        if (ptm > 0 && ptm < cutoffTime)
                                            return false;
                                    }
                                }
                                // With a non-empty id, a name passes only if, without its
                                // extension, it ends with "_" plus the id: id 2 accepts T_2.jpg
                                // but not T_12.jpg. With no id, every name not dropped for age
                                // passes.
                                if (lfile != null && !lfile.isEmpty()) {
                                    return FileUtil.stripExtension(s).endsWith("_" + lfile);
                                } else {
                                    return true;
                                }
                            }
                        });
                    }
                });
            } else {
                AppLog.logForClass(this.getClass(), "playContentByIdx...EXCAM be LIMITED. dekType=" + DekManager.getAuthType());
                ToastUtils.showToastMessage("EXCAM:" + context.getString(R.string.belimitedbydektype));
            }
        }
        // Content with getV below 2 uses the area's own widget overlay; newer content shows its
        // widgets in the program widget view, and only for main-area items.
        if (spo.getV() < 2) {
            preparePlayWidgets(aid);
        } else if (spo.isMainArea()) {
            preparePlayProgramWidgets(spo);
        }
        // Every splice piece except the first goes to onSpliceContent after the area is set up.
        if (spo.isSplice() && spo.getSpliceId() != 1) {
            onSpliceContent(spo);
        }
    }

    /**
     * scheduleNextPlay runs even when aid lies outside the template, so the next item is still
     * armed even though nothing new was loaded.
     */
    private void playContentImmediately(ContentInfo spo, int aid, boolean sync) {
        AppLog.logForClass(this.getClass(), "playContentImmediately...spo=" + spo + ",aid=" + aid + ",sync=" + sync);
        if (objectManager == null)
            return;
        if (currentTemplate != null && aid >= 0 && aid < currentTemplate.getSize()) {
            playContentByIdx(spo, aid, sync, true);
        }
        scheduleNextPlay(spo, aid, sync);
    }

    /**
     * Asks the subclass for an area's next content and plays it. Only area A passes the host's
     * remembered next ctid and md5, and it clears them after one use. A null result for area A
     * shows a toast and hides the progress view; for other areas that area simply stops advancing.
     */
    private void startPlayArea(String area) {
        ContentInfo spo = getContentForArea(area, "A".equals(area) ? syncNextCtid : -1, syncNextMd5);
        if ("A".equals(area)) {
            syncNextCtid = -1;
            syncNextMd5 = null;
        }
        if (spo != null) {
            AppLog.logForClass(this.getClass(), "startPlayArea...obj=" + spo.toJson());
            AppLog.logForClass(this.getClass(), "startPlayArea...getTemp=" + spo.getTemp() + ",FreeMemory=" + VikSysInfo.availableMemory());
            playContent(spo);
        } else {
            AppLog.logForClass(this.getClass(), "startPlayArea..." + area + ", obj is null");
            if ("A".equals(area)) {
                ToastUtils.showToastMessage("Not any data for play.");
                hideProgressView();
            }
        }
    }

    /**
     * 播放一个幻灯片模板，只有第一个区域可以播放幻灯片模板
     */
    private void playContentWithTempAndArea(ContentInfo spo, CachedTemplate to, int aid, final boolean sync) {
        if (objectManager == null || spo == null || to == null) {
            AppLog.logForClass(this.getClass(), "playContentWithTempAndArea...parameters ERROR");
            return;
        }
        // A destroyed or finishing activity stops playback here, before any views of its window
        // are changed.
        if (activity != null && (activity.isDestroyed() || activity.isFinishing())) {
            AppLog.logForClass(this.getClass(), "playContentWithTempAndArea...parameters ERROR");
            return;
        }
        // A splice item not allowed for the current auth type is skipped, and area A retries with
        // its next item after 2000 ms.
        if (spo.isSplice() && !DekManager.isDekMissing() && !DekManager.matchesAnyType(new String[]{"tst", "pro", "us1"})) {
            AppLog.logForClass(this.getClass(), "playContentWithTempAndArea...dekType=" + DekManager.getAuthType());
            ToastUtils.showToastMessage("SPLICE-PLAY:" + context.getString(R.string.belimitedbydektype));
            playHandler.sendEmptyMessageDelayed(getNextSpoMessageWhat("A"), 2000);
            return;
        }
        // The layout is rebuilt when the template id or its JSON differs from the current one, or
        // when hasBusyArea is true; otherwise only the one area changes.
        if (currentTemplate == null
                || to.getTid() != currentTemplate.getTid() || !to.toJson().equals(currentTemplate.toJson())
                || objectManager.hasBusyArea()) {
            AppLog.logForClass(this.getClass(), "playContentWithTempAndArea...pObjMgr.hasError=" + objectManager.hasBusyArea() + ",to=" + to.toJson());
            releasePlayObjects();
            if (layoutAncestor != null) {
                View tview;
                if (SysControlUtils.isRk356()) {
                    tview = getCachedView(to, context);
                } else {
                    tview = to.getView(context);
                }
                if (tview != null) {
                    // setCurrentTemplate runs only when a view exists. If not, currentTemplate
                    // stays null after releasePlayObjects and playContentByIdx returns without
                    // playing.
                    setCurrentTemplate(to);
                    // removeAllViews detaches any previous template view, which matters for a
                    // cached view reused from cachedViews: addView throws if the child still has a
                    // parent.
                    layoutAncestor.removeAllViews();
                    layoutAncestor.addView(tview);
                    objectManager.init(window, to);
                } else {
                    AppLog.logForClass(this.getClass(), "playContentWithTempAndArea...tview is null");
                }
            } else {
                AppLog.logForClass(this.getClass(), "playContentWithTempAndArea...layoutAncestor is null");
            }
            // Old per-area and loop messages are dropped, and the other areas start from a new
            // CLEAR_DELAY_PLAY_FLAG message after the requested area has been set up.
            clearNextSpoMessages();
            playHandler.removeMessages(LOOP_AREA_CONTENT);
            playHandler.removeMessages(CLEAR_DELAY_PLAY_FLAG);
            playHandler.sendEmptyMessageDelayed(CLEAR_DELAY_PLAY_FLAG, 1);
        }
        //播放单个区域的内容
        playContentImmediately(spo, aid, sync);
    }

    /**
     * Starts every area except A with getAreaContent for the current template, skipping areas that
     * A's rplay list fills: with rplay "B:12", area B is skipped here and startPlayRplayData loops
     * ctid 12 there. Templates with fewer than two areas start nothing.
     */
    private void startPlayOtherAreas() {
        if (objectManager == null)
            return;
        CachedTemplate template = currentTemplate;
        if (template == null || template.getAreas() == null || template.getAreas().length < 2) {
            AppLog.logForClass(this.getClass(), "startPlayOtherAreas...only one AREA. ");
            return;
        }
        String arep = null;
        PlayerController pObj = objectManager.findAreaByName("A");
        if (pObj != null && pObj.getContent() != null) {
            ContentInfo spo = pObj.getContent();
            if (!spo.isAtb() && spo.isMainArea()) {
                arep = spo.getRplay();
            }
        }
        String temp = String.valueOf(template.getTid());
        for (int i = 0; i < template.getAreas().length; i++) {
            if ("A".equals(template.getAreas()[i]))
                continue;
            if (arep != null && !arep.isEmpty() && arep.contains(template.getAreas()[i] + ":")) {
                AppLog.logForClass(this.getClass(), "startPlayOtherAreas...IGNORE this area=" + template.getAreas()[i] + " because accompany play,rplay=" + arep);
                continue;
            }
            ContentInfo obj = getAreaContent(temp, template.getAreas()[i], -1, null);
            if (obj != null) {
                AppLog.logForClass(ContentPlayer.class, "startPlayOtherAreas...temp=" + template.getTid() + ",area=" + template.getAreas()[i] + ",obj=" + obj.toJson());
                playContentWithTemplate(obj, template);
            } else {
                AppLog.logForClass(ContentPlayer.class, "startPlayOtherAreas...temp=" + template.getTid() + ",area=" + template.getAreas()[i] + ",obj=null");
            }
        }
    }

    /**
     * Rebuilds an area's widget overlay with one JavaScript call string: clear, set the body
     * height to the area height converted by SystemUtil.pxToDp, set 12px text, then add each
     * widget stamped with this content's ctid and resfile + ".widget/". With no widgets the
     * overlay is hidden and only the clear call runs.
     */
    private void addWidgets(int aid) {
        AppLog.logForClass(ContentPlayer.class, "addWidgets...idx=" + aid);
        if (objectManager == null) {
            return;
        }
        PlayerController pObj = objectManager.findAreaById(aid);
        if (pObj == null) {
            return;
        }
        ContentInfo spo = pObj.getContent();
        if (spo == null) {
            return;
        }
        WebAppView webAppView = pObj.getSecondWebView();
        if (webAppView != null) {
            String funcCall = "WidgetHelper.cleanWidgets();";
            ArrayList<WidgetItem> items = spo.getWidgets();
            if (items != null && items.size() > 0) {
                webAppView.setVisibility(View.VISIBLE);
                funcCall += "$('body').css('height','" + SystemUtil.pxToDp(context, pObj.getAreaView().getHeight()) + "px');";
                funcCall += "$('body').css('font-size','12px');";
                for (WidgetItem item : items) {
                    item.setCtid("" + spo.getCtid());
                    item.setResfile(spo.getResfile() + ".widget/");
                    funcCall += "WidgetHelper.addWidget(" + item.toJson() + ");";
                }
            } else {
                webAppView.setVisibility(View.GONE);
            }
            AppLog.logForClass(ContentPlayer.class, "addWidgets..." + funcCall);
            String jv = "javascript:" + funcCall;
            webAppView.loadUrl(jv);
        }
    }

    /**
     * If area A already shows the same content and it started under 1000 ms ago, only the next
     * message is rescheduled, so a duplicate request does not restart it: pstamp 5000 and now 5600
     * give 6000 > 5600, so no restart. The check always compares with area A's content.
     */
    private void playContentWithTemplate(ContentInfo spo, CachedTemplate to) {
        if (spo == null || to == null)
            return;
        // sync is true on a sync host or for the first splice piece; it decides whether
        // onContentStarted fires and whether video starts at once.
        boolean sync = (SyncBroadcaster.isSyncEnabled() && SyncBroadcaster.isSyncHost())
                || (spo.isSplice() && spo.getSpliceId() == 1);
        ContentInfo currentSpo = getPlayingContent();
        if (currentSpo != null && currentSpo.isSame(spo) && currentSpo.getPstamp() + 1000 > SystemClock.uptimeMillis()) {
            AppLog.logForClass(this.getClass(), "playContentWithTemplate...this content is playing...ctid=" + spo.getCtid() + ",md5=" + spo.getMd5());
            scheduleNextPlay(spo, to.getAreaIndex(spo.getArea()), sync);
        } else {
            int aid = to.getAreaIndex(spo.getArea());
            playContentWithTempAndArea(spo, to, aid, sync);
        }
    }

    /**
     * Parses area A's rplay string as comma-separated area:ctid pairs. For "B:12,atb:7", ctid 12
     * loops in area B through playContentAtAreaName and ctid 7 goes to the external display.
     * Nothing happens for atb or non-main-area content in area A.
     */
    private void startPlayRplayData() {
        if (objectManager == null)
            return;
        PlayerController pObj = objectManager.findAreaByName("A");
        if (pObj == null || pObj.getContent() == null)
            return;
        ContentInfo spo = pObj.getContent();
        if (spo.isAtb() || !spo.isMainArea())
            return;
        // The external presentation is resumed first and paused again only when an atb entry is
        // about to play there.
        ExternDisplayHelper.resumePresentation();
        String rplayStr = spo.getRplay();
        AppLog.logForClass(this.getClass(), "startPlayRplayData...ctid=" + spo.getCtid() + ",rplay=" + rplayStr);
        if (rplayStr != null && !rplayStr.isEmpty()) {
            String[] rplays = rplayStr.split(",");
            for (String rplay : rplays) {
                if (rplay == null || rplay.isEmpty())
                    continue;
                // Entries that do not split into exactly two parts on ":" or whose ctid is
                // negative or unparsable are skipped.
                String[] rplay2 = rplay.split(":");
                if (rplay2 == null || rplay2.length != 2)
                    continue;
                String area = rplay2[0];
                int ctid = SystemUtil.parseIntOr(rplay2[1], -1);
                if (ctid < 0)
                    continue;
                if ("atb".equals(area)) {
                    ExternDisplayHelper.pausePresentation();
                    ExternDisplayHelper.playOnExtern(ctid, null);
                } else {
                    ContentInfo sporp = getContentByCtid(ctid, null);
                    if (sporp != null) {
                        playContentAtAreaName(sporp, area);
                    } else {
                        AppLog.logForClass(this.getClass(), "startPlayRplayData...NOT FOUND content...ctid=" + ctid + ",md5=null");
                    }
                }
            }
        }
    }

    /**
     * Same reload as startInitData but finishing through loadDataAsync, and without touching the
     * pending ctid and md5.
     */
    private void restartInitDataAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (templateManager != null)
                    templateManager.init();
                if (widgetManager != null)
                    widgetManager.reload();
                if (rwidgetManager != null)
                    rwidgetManager.reload();
                loadDataAsync(new BitmapCallback() {
                    @Override
                    public void onResult(Object obj) {
                        onInitDataFinished();
                    }
                });
            }
        }).start();
    }

    /*
     * 重置播放视图中指定区域的MediaPlayer
     * */
    private void releaseAreaObject(int aid) {
        if (objectManager == null)
            return;
        objectManager.clearArea(aid);
    }

    /**
     * Replays whatever the subclass reports as current; used by the resume calls.
     */
    private void playCurrentContent() {
        ContentInfo spo = getCurrentContent();
        if (spo != null) {
            playContent(spo);
        }
    }

    private void onViewsReady() {
    }

    /**
     * Decides whether a prepared video starts at once. Non-video content and unsynced non-splice
     * video start now; sync followers and later splice pieces wait for syncStartVideo or the 400
     * ms DO_VIDEO_START_PLAY fallback. The sync host and the first splice piece also wait, but
     * first post onSyncVideoStart 300 ms ahead of that fallback.
     */
    private boolean shouldStartVideoNow(final ContentInfo spo, final PlayerController pObj) {
        if (spo.getType() != ContentInfo.CT_VIDEO) {
            return true;
        }
        if (spo.isSplice()) {
            if (spo.getSpliceId() != 1) {
                return false;
            }
        } else {
            if (!SyncBroadcaster.isSyncEnabled()) {
                return true;
            }
            if (!SyncBroadcaster.isSyncHost()) {
                return false;
            }
        }
        playHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSyncVideoStart(pObj.getLayer(), spo.getCtid(), spo.getMd5());
            }
        }, 300);
        return false;
    }

    /**
     * Runs on a worker thread, from drawImageAsync or the slide thread. It waits for the
     * TextureView's layout, decodes the image with a size cap, draws it over black, and calls back
     * on every path that returns normally, failures included, so the caller's view switch still
     * follows.
     */
    private void drawImageOnCanvas(PlayerController pObj, String resFile, ResultCallback callback) {
        if (pObj == null || resFile == null) {
            if (callback != null) {
                callback.onResult(pObj);
            }
            AppLog.logForClass(this.getClass(), "drawImageOnCanvas...pObj is null or imgfile is null. imgfile=" + resFile);
        } else {
            TextureView atv = pObj.getTextureView();
            if (atv != null) {
                // 获取TextureView宽高
                int wt = 0;
                // Waits up to 60 polls of 50 ms, about 3 s, for the view to be laid out.
                while (atv.getWidth() <= 0 && ++wt <= 60) {
                    SystemUtil.sleepQuietly(50);
                }
                int svw = atv.getWidth();
                int svh = atv.getHeight();
                int svl = atv.getLeft();
                int svt = atv.getTop();
                AppLog.logForClass(ContentPlayer.class, "drawImageOnCanvas...svw=" + svw + ",svh=" + svh + ",svl=" + svl + ",svt=" + svt + ",imgfile=" + resFile);
                // The canvas size adds twice the view's left and top offsets, e.g. width 1800 at
                // left 60 gives 1920. A zero result stops drawing.
                int canvasWidth = atv.getWidth() + atv.getLeft() * 2;
                int canvasHeight = atv.getHeight() + atv.getTop() * 2;
                if (canvasWidth == 0 || canvasHeight == 0) {
                    AppLog.logForClass(ContentPlayer.class, "drawImageOnCanvas...INVALID...svw=" + atv.getWidth() + ",svh=" + atv.getHeight() + ",imgfile=" + resFile);
                    if (callback != null) {
                        callback.onResult(pObj);
                    }
                    return;
                }
                //生成图片文件名
                File fr = new File(resFile);
                // The cache name prefixes the parent folder name unless it is "content":
                // /x/slides/a.jpg maps to the cache dir plus slides-a.jpg, /x/content/a.jpg to
                // just a.jpg. An existing cached copy is decoded instead of the original.
                String pname = "";
                if (fr.getParentFile() != null) {
                    String pn = fr.getParentFile().getName();
                    if (!"content".equals(pn))
                        pname = pn + "-";
                }
                String cfname = AppSettings.getCacheDir() + pname + FileUtil.getFileName(resFile);
                String ifname = resFile;
                if (new File(cfname).exists())
                    ifname = cfname;
                // Decoding is sampled down toward 3840 per side so a huge source does not run out
                // of memory.
                int maxSize = 3840;
                Bitmap bimap = BitmapUtil.decodeSampledBitmap(ifname, maxSize, maxSize); //avoid out of memory
                if (bimap == null) {
                    AppLog.logForClass(ContentPlayer.class, "drawImageOnCanvas...bimap is EMPTY,ifile=" + ifname);
                    if (callback != null) {
                        callback.onResult(pObj);
                    }
                    return;
                }
                // 获取画布Canvas
                Paint paint = new Paint();
                Rect srcRect = new Rect(0, 0, bimap.getWidth(), bimap.getHeight());
                Rect dstRect = new Rect(0, 0, canvasWidth, canvasHeight);
                ContentInfo spo = pObj.getContent();
                // With isDfill the image is drawn into the rectangle SystemUtil.computeFitRect
                // returns; otherwise it is stretched over the whole canvas.
                if (spo != null && spo.isDfill()) {
                    dstRect = SystemUtil.computeFitRect(bimap.getWidth(), bimap.getHeight(), canvasWidth, canvasHeight);
                }
                String params;
                Canvas canvas;
                int attempts = 0;
                // lockCanvas is tried six times with five waits of 100 ms between tries; a null
                // canvas after that counts as a retry.
                while (true) {
                    canvas = atv.lockCanvas();
                    if (canvas != null || ++attempts > 5)
                        break;
                    SystemUtil.sleepQuietly(100);
                }
                if (canvas != null) {
                    pObj.resetRetry();
                    canvas.drawColor(Color.BLACK);
                    canvas.drawBitmap(bimap, srcRect, dstRect, paint);
                    atv.unlockCanvasAndPost(canvas); //post
                    params = "drawImageOnCanvas...srcRect=" + srcRect.toShortString() + ",destRect=" + dstRect.toShortString() + ",ifile=";
                } else {
                    pObj.incrementRetry();
                    params = "drawImageOnCanvas...canvas is NULL,ifile=";
                }
                params += ifname;
                AppLog.logForClass(ContentPlayer.class, params);
                // The callback runs before the cache write, so the view switch is not held up by
                // disk work.
                if (callback != null) {
                    callback.onResult(pObj);
                }
                // Only bitmaps that still reach 3840 on a side after sampling are cached, and only
                // when no cached copy exists yet.
                if (!new File(cfname).exists()) {
                    if (bimap.getWidth() >= maxSize || bimap.getHeight() >= maxSize) {
                        BitmapUtil.saveBitmap(bimap, cfname);
                    }
                }
                bimap.recycle();
            } else {
                if (callback != null) {
                    callback.onResult(pObj);
                }
                AppLog.logForClass(this.getClass(), "drawImageOnCanvas...sv is null");
            }
        }
    }

    /**
     * Builds one JavaScript call string for the global layer: clear, set the body height to the
     * window height in dp and 12px text, then add each widget with an empty ctid and the global
     * widget resource path. With no widgets the layer is hidden and only the clear call runs.
     */
    private void playGlobalWidgets() {
        if (widgetWebView == null) {
            return;
        }
        if (widgetManager == null) {
            widgetWebView.setVisibility(View.GONE);
            return;
        }
        String funcCall = "WidgetHelper.cleanWidgets();";
        ArrayList<WidgetItem> items = widgetManager.getWidgets();
        if (items != null && items.size() > 0) {
            widgetWebView.setVisibility(View.VISIBLE);
            funcCall += "$('body').css('height','" + SystemUtil.pxToDp(context, window.getDecorView().getHeight()) + "px');";
            funcCall += "$('body').css('font-size','12px');";
            for (WidgetItem item : items) {
                item.setCtid("");
                item.setResfile(AppSettings.getGwidgetResPath());
                funcCall += "WidgetHelper.addWidget(" + item.toJson() + ");";
            }
        } else {
            widgetWebView.setVisibility(View.GONE);
        }
        AppLog.logForClass(ContentPlayer.class, "playGwidgets..." + funcCall);
        String jv = "javascript:" + funcCall;
        widgetWebView.loadUrl(jv);
    }

    /**
     * With sync true or autoPlay set, the player starts now and the controller's callback fires
     * 200 ms later; otherwise DO_VIDEO_START_PLAY is sent for 400 ms and the callback fires at the
     * same 400 ms.
     */
    private void startVideoWhenReady(PlayerInterface mediaPlayer, boolean sync, final PlayerController pObj) {
        int timeDelay;
        if (sync || pObj.isAutoPlay()) {
            AppLog.logForClass(this.getClass(), "_doVideoStart...call start()," + "FreeMemory:" + VikSysInfo.availableMemory());
            if (mediaPlayer != null) {
                try {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                } catch (IllegalStateException ex) {
                    AppLog.logForClass(this.getClass(), "_doVideoStart...IllegalStateException...e=" + ex.getLocalizedMessage());
                    AppLog.printException(ex);
                }
            }
            timeDelay = 200;
        } else {
            AppLog.logForClass(this.getClass(), "_doVideoStart...send VIDEO_START_PLAY" + ",FreeMemory:" + VikSysInfo.availableMemory());
            timeDelay = 400;
            playHandler.sendMessageDelayed(
                    playHandler.obtainMessage(DO_VIDEO_START_PLAY, pObj.getLayer(), -1), timeDelay);
        }
        // The callback is read again when it runs, so a callback replaced in the meantime is the
        // one invoked.
        if (pObj != null && pObj.getCallback() != null) {
            playHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pObj.getCallback() != null) {
                        pObj.getCallback().onResult(null);
                    }
                }
            }, timeDelay);
        }
    }

    /*
     * 创建一个线程来显示图片
     * */
    private void drawImageAsync(final PlayerController pObj, final ResultCallback callback) {
        if (pObj == null || pObj.getContent() == null) {
            if (callback != null) {
                callback.onResult(null);
            }
            AppLog.logForClass(this.getClass(), "drawImageWithThread...pObj is null or getcObj is null. pObj=" + pObj);
        } else {
            // The path is read before the thread starts, so the thread draws this content even if
            // the area's content changes meanwhile.
            final String resFile = pObj.getContent().getResfile();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    drawImageOnCanvas(pObj, resFile, callback);
                }
            }).start();
        }
    }

    /**
     * Loops only video whose real play length exceeds the clip's whole seconds plus one: a 20500
     * ms clip gives 21, so getRealPlong() 30 loops and 21 does not. A player not yet prepared
     * throws, and looping then stays unchanged.
     */
    private void setVideoLooping(PlayerInterface mp, final ContentInfo spo) {
        try {
            int duration = mp.getDuration();
            mp.setLooping(spo.getType() == ContentInfo.CT_VIDEO && spo.getRealPlong() > (duration / 1000 + 1)); //when realPlong longer than video length
        } catch (IllegalStateException ex) {
            String msg = ex.getLocalizedMessage();
            AppLog.logForClass(ContentPlayer.class, "MediaPlayer._setVidLooping...getDuration...IllegalStateException...e=" + msg);
        }
    }

    /**
     * Here the controller's player id field holds a pending seek position in ms, stored by
     * scheduleNextPlay or syncProgress; it is applied once and then set to -1 so later plays start
     * from zero.
     */
    private void restoreSeekPosition(PlayerInterface mp, PlayerController pObj) {
        if (pObj != null && pObj.getPlayerId() >= 0) {
            mp.seekTo(pObj.getPlayerId());
            //clear it, only first play continue to play.
            pObj.setPlayerId(-1);
        }
    }

    /**
     * Same call string as the global layer, but the widgets come from this content and load
     * resources from resfile + ".widget/". Non-main-area content, or content without widgets,
     * hides the view.
     */
    private void playProgramWidgets(final ContentInfo spo) {
        if (programWidgetView == null)
            return;
        if (spo == null || !spo.isMainArea() || spo.getWidgets() == null || spo.getWidgets().isEmpty()) {
            programWidgetView.setVisibility(View.GONE);
            return;
        }
        programWidgetView.setVisibility(View.VISIBLE);
        String funcCall = "WidgetHelper.cleanWidgets();";
        funcCall += "$('body').css('height','" + SystemUtil.pxToDp(context, window.getDecorView().getHeight()) + "px');";
        funcCall += "$('body').css('font-size','12px');";
        for (WidgetItem item : spo.getWidgets()) {
            item.setCtid("");
            item.setResfile(spo.getResfile() + ".widget/");
            funcCall += "WidgetHelper.addWidget(" + item.toJson() + ");";
        }
        String jsName = "playPwidgets";
        AppLog.logForClass(ContentPlayer.class, jsName + "..." + funcCall);
        String jv = "javascript:" + funcCall;
        programWidgetView.loadUrl(jv);
    }

    private void playRtavcContent(final PlayerController pObj, String params, ResultCallback callback) {
        AppLog.logForClass(this.getClass(), "playRtavcContent...params=" + params);
    }

    /**
     * getData's string is placed verbatim as the first argument of RwidgetHelper.addWidget, so it
     * must already be a valid JavaScript expression; the resource path goes in single-quoted.
     */
    private void playRoamWidgets() {
        if (roamWidgetView == null)
            return;
        if (rwidgetManager == null) {
            roamWidgetView.setVisibility(View.GONE);
            return;
        }
        String funcCall = "RwidgetHelper.cleanWidget();";
        String rwout = rwidgetManager.getData();
        if (rwout != null && !rwout.isEmpty()) {
            roamWidgetView.setVisibility(View.VISIBLE);
            funcCall += "$('body').css('height','" + SystemUtil.pxToDp(context, window.getDecorView().getHeight()) + "px');";
            funcCall += "$('body').css('font-size','12px');";
            String res = AppSettings.getRwidgetResPath();
            funcCall += "RwidgetHelper.addWidget(" + rwout + ",'" + res + "');";
        } else {
            roamWidgetView.setVisibility(View.GONE);
        }
        String js = "playRwidget";
        AppLog.logForClass(ContentPlayer.class, js + "..." + funcCall);
        String jv = "javascript:" + funcCall;
        roamWidgetView.loadUrl(jv);
    }

    /**
     * 在线程中循环播放文件夹中的图片和视频
     */
    private void playSlideFolder(final PlayerController pObj, final String sfolder, final boolean descOrder, final FilenameFilter filter) {
        if (pObj == null || sfolder == null || sfolder.isEmpty()) {
            return;
        }
        File sf = new File(sfolder);
        if (!sf.exists())
            return;
        if (pObj.getContent() == null)
            return;
        // The thread is stored on the controller before it starts, so the run loop reads its own
        // thread back through getSlideThread and stops once that thread is interrupted.
        pObj.setSlideThread(new InterruptibleThread(new Runnable() {
            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void run() {
                if (pObj == null)
                    return;
                InterruptibleThread slideThread = pObj.getSlideThread();
                final ContentInfo spo = pObj.getContent();
                if (spo == null)
                    return;
                File iff = new File(sfolder);
                if (!iff.exists() || !iff.isDirectory())
                    return;
                // The file list is read once per run: files added later are not seen, and files
                // deleted later are skipped by the exists check.
                File[] fls = iff.listFiles(filter);
                if (fls == null || fls.length <= 0)
                    return;
                Arrays.sort(fls, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        if (descOrder) {
                            return f2.getName().compareTo(f1.getName());
                        } else
                            return f1.getName().compareTo(f2.getName());
                    }
                });
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pObj.fitVideoView();
                        pObj.fitTextureView();
                    }
                });
                int idx = 0;
                while (slideThread != null && !slideThread.isInterrupted() && !slideThread.wasInterrupted()) {
                    // The index wraps, so three files play 0, 1, 2, 0, and so on until the thread
                    // is interrupted.
                    idx = idx % fls.length;
                    String resfile = fls[idx].getAbsolutePath();
                    long tid = slideThread.getId();
                    AppLog.logForClass(ContentPlayer.class, "playSlideContent...Thread...resfile=" + resfile + ",tid=" + tid + ",idx=" + idx);
                    if (resfile != null && !resfile.isEmpty()) {
                        File mf = fls[idx];
                        if (mf.exists() && mf.isFile()) {
                            if (FileUtil.isVideoFile(resfile)) {
                                if (pObj.getValidVideoView() != null && pObj.getValidVideoView().getVisibility() == View.GONE) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (pObj.getValidVideoView() != null) {
                                                if (AreaManager.isForceSurface()) {
                                                    pObj.getValidVideoView().setVisibility(View.GONE);
                                                }
                                                pObj.getValidVideoView().setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                }
                                // A new player is set up only when there is none or isPlayerOfType
                                // is false; otherwise the area's player is reused.
                                if (pObj.getPlayer() == null || !pObj.isPlayerOfType()) {
                                    if (pObj.getPlayer() != null) {
                                        pObj.releasePlayerAsync(null);
                                    }
                                    pObj.releasePlayer(context);
                                    pObj.setOnErrorListener(mediaErrorListener);
                                    pObj.setOnPreparedListener(AreaManager.isForceSurface() ? surfacePreparedListener : texturePreparedListener);
                                }
                                pObj.setMediaPath(resfile);
                                pObj.setCallback(new ResultCallback() {
                                    @Override
                                    public void onResult(Object obj) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                pObj.hideTextureView();
                                                pObj.bringSurfaceToFront();
                                                //保持在可视层的最上层，避免被高透明度视频盖住
                                                if (pObj.getSecondWebView() != null && pObj.getContent().hasWidget()) {
                                                    pObj.getSecondWebView().bringToFront();
                                                }
                                            }
                                        });
                                    }
                                });
                                // prepare runs on this slide thread, so it blocks the slide loop
                                // rather than the main thread; mute follows the slide content's
                                // isMute flag.
                                preparePlayVideo(pObj.getPlayer(), resfile, pObj.getLayer(), spo.isMute(), false);
                                // A duration that cannot be read falls back to 15000 ms.
                                int vduration = BitmapUtil.getVideoDuration(resfile);
                                if (vduration < 0) {
                                    vduration = 15 * 1000;
                                }
                                SystemUtil.sleepQuietly(vduration);
                            } else if (FileUtil.isImageFile(resfile)) {
                                pObj.releasePlayerAsync(null);
                                if (pObj.getTextureView() != null && pObj.getTextureView().getVisibility() == View.GONE) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            pObj.getTextureView().setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                                drawImageOnCanvas(pObj, resfile, new ResultCallback() {
                                    @Override
                                    public void onResult(Object obj) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                pObj.onEmpty();
                                                if (pObj.getTextureView() != null)
                                                    pObj.getTextureView().bringToFront();
                                                if (pObj.getSecondWebView() != null && pObj.getContent().hasWidget()) {
                                                    pObj.getSecondWebView().bringToFront();
                                                }
                                            }
                                        });
                                    }
                                });
                                // Each image shows for the slide content's plong in seconds, or 15
                                // s when that is not positive.
                                int plong = 15;
                                if (spo.getPlong() > 0) {
                                    plong = spo.getPlong();
                                }
                                // In auto mode, an excam image whose name ends in _1 also starts
                                // related images in areas B and C when the template has them and
                                // ExcamPlayHelper enables those slots.
                                if (spo.getType() == ContentInfo.CT_EXCAM && FileUtil.stripExtension(resfile).endsWith("_1") && pObj.isAutoMode()) {
                                    if (currentTemplate.containsArea("B") && ExcamPlayHelper.isRelaImageEnabled(2)) {
                                        ExcamPlayHelper.playRelaImage(resfile, currentTemplate.getTid(), "B", 2, plong);
                                    }
                                    if (currentTemplate.containsArea("C") && ExcamPlayHelper.isRelaImageEnabled(3)) {
                                        ExcamPlayHelper.playRelaImage(resfile, currentTemplate.getTid(), "C", 3, plong);
                                    }
                                }
                                SystemUtil.sleepQuietly(plong * 1000);
                            } else {
                                AppLog.logForClass(ContentPlayer.class, "playSlideContent...Thread...NOT SURPPORT FORMAT...resfile=" + resfile);
                            }
                        }
                    }
                    idx++;
                }
                if (slideThread != null) {
                    AppLog.logForClass(ContentPlayer.class, "End of playSlideContent...Thread. tid=" + slideThread.getId());
                }
            }
        }));
        pObj.getSlideThread().start();
    }

    /**
     * Arms the timer that moves an area to its next item. The area name comes from the template
     * when aid is valid, else from the content. The wait is the real play length in ms, shortened
     * for a resumed item and lengthened 500 ms on followers. Without area A content, area A is
     * armed with at most 15 s.
     */
    private void scheduleNextPlay(ContentInfo spo, int aid, boolean sync) {
        AppLog.logForClass(this.getClass(), "updateNextPlaylong...spo=" + spo + ",aid=" + aid + ",sync=" + sync);
        if (objectManager == null || currentTemplate == null)
            return;

        String area = spo.getArea();
        if (aid >= 0 && aid < currentTemplate.getSize()) {
            area = currentTemplate.getAreaName(aid);
        }
        removeNextSpoMessages(area);
        PlayerController pObj = objectManager.findAreaByName("A");
        boolean dnsp = pObj != null && pObj.getContent() != null;
        if (dnsp) {
            int pv = 0;
            // Followers and later splice pieces wait 500 ms more, so the host's own change can
            // arrive first.
            if ((spo.isSplice() && spo.getSpliceId() != 1) || (SyncBroadcaster.isSyncEnabled() && !SyncBroadcaster.isSyncHost())) {
                pv = 500; //略微多等待一点，以提高同步性
            }
            int duration = spo.getRealPlong() * 1000;
            // Resume example: realPlong 30 and stored resumeProgress 12000 give an 18000 ms wait
            // and a seek to 12000; resumeProgress -9000 gives a 9000 ms wait and no seek.
            if (spo.getCtid() == resumeCtid && resumeMd5 != null
                    && resumeMd5.equalsIgnoreCase(spo.getMd5())) {
                if (resumeProgress != -1) {
                    if (resumeProgress > 0) {
                        duration = duration - resumeProgress;
                        pObj.setPlayerId(resumeProgress);
                    } else {
                        duration = Math.abs(resumeProgress);
                        pObj.setPlayerId(-1);
                    }
                }
            }
            //clear it, only first play continue to play.
            resumeProgress = -1;
            resumeCtid = -1;
            resumeMd5 = null;
            spo.setThisPlong(duration + pv);
            playHandler.sendEmptyMessageDelayed(getNextSpoMessageWhat(area), spo.getThisPlong());
        } else {
            // Example: realPlong 40 is capped at 15 s, giving 15000 ms; realPlong 8 gives 8000 ms.
            spo.setThisPlong((spo.getRealPlong() > 15 ? 15 : spo.getRealPlong()) * 1000); //show 15s as default
            playHandler.sendEmptyMessageDelayed(getNextSpoMessageWhat("A"), spo.getThisPlong());
        }
        // Any loop in progress is stopped and the accompanying items are started at once.
        if (!spo.isAtb() && spo.isMainArea() && spo.getRplay() != null && !spo.getRplay().isEmpty()) {
            playHandler.removeMessages(LOOP_AREA_CONTENT);
            playHandler.removeMessages(ACC_PLAY_DATA);
            playHandler.sendEmptyMessage(ACC_PLAY_DATA);
        }
    }

    /**
     * Volume is per player; 0.0 on both channels silences it without stopping playback.
     */
    private void muteMediaPlayer(PlayerInterface mediaPlayer) {
        if (mediaPlayer == null)
            return;
        mediaPlayer.setVolume(0.0F, 0.0F);
    }

    private void unmuteMediaPlayer(PlayerInterface mediaPlayer) {
        if (mediaPlayer == null)
            return;
        mediaPlayer.setVolume(1.0F, 1.0F);
    }

    /*
     * 预备播放视频视图,可在子线程中执行
     * */
    private void prepareSurfaceVideo(final PlayerInterface mediaPlayer, String vfile, final int aid, final boolean volume) {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // Clearing the output and resetting drops the previous source before the new one.
            // prepare is synchronous, any failure releases the whole area, and volume true mutes.
            mediaPlayer.setSurface(null);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(vfile);
            mediaPlayer.prepare();
            if (volume) {
                muteMediaPlayer(mediaPlayer);
            } else {
                unmuteMediaPlayer(mediaPlayer);
            }
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException ex) {
            AppLog.printException(ex);
            releaseAreaObject(aid);
        } catch (RuntimeException ex) {
            AppLog.printException(ex);
            releaseAreaObject(aid);
        }
    }

    /*
     * 预备播放全局Widget视图
     * */
    private void prepareGlobalWidgets() {
        // The parent page must be loaded before widgets can be added, so the first call loads it
        // and plays once the view reports ready; later calls play straight away.
        if (widgetWebView == null) {
            return;
        }
        if (widgetManager == null) {
            widgetWebView.setVisibility(View.GONE);
            return;
        }
        if (!widgetWebView.isReady()) {
            widgetWebView.setOnReadyListener(new WebAppView.ReadyListener() {
                @Override
                public void onReady(WebAppView view) {
                    playGlobalWidgets();
                }
            });
            widgetWebView.loadUrl("file:///android_asset/widgetParent/widgetParent.html");
        } else {
            playGlobalWidgets();
        }
    }

    /*
     * 预备播放视频视图,可在子线程中执行
     * */
    private void prepareTextureVideo(final PlayerInterface mediaPlayer, String vfile, final int aid, final boolean volume) {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // Same steps as prepareSurfaceVideo: clear, reset, set source, synchronous prepare,
            // mute when volume is true, release the area on failure.
            mediaPlayer.setSurface(null);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(vfile);
            mediaPlayer.prepare();
            if (volume) {
                muteMediaPlayer(mediaPlayer);
            } else {
                unmuteMediaPlayer(mediaPlayer);
            }
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException ex) {
            AppLog.printException(ex);
            releaseAreaObject(aid);
        } catch (RuntimeException ex) {
            AppLog.printException(ex);
            releaseAreaObject(aid);
        }
    }

    /*
     * 预备播放节目Widget视图
     * */
    private void preparePlayProgramWidgets(final ContentInfo spo) {
        // Same ready-then-play pattern as the global layer, after the same main-area and widget
        // checks playProgramWidgets makes.
        if (programWidgetView == null) {
            return;
        }
        if (spo == null || !spo.isMainArea() || spo.getWidgets() == null || spo.getWidgets().isEmpty()) {
            programWidgetView.setVisibility(View.GONE);
            return;
        }
        if (!programWidgetView.isReady()) {
            programWidgetView.setOnReadyListener(new WebAppView.ReadyListener() {
                @Override
                public void onReady(WebAppView view) {
                    playProgramWidgets(spo);
                }
            });
            programWidgetView.loadUrl("file:///android_asset/widgetParent/widgetParent.html");
        } else {
            playProgramWidgets(spo);
        }
    }

    /*
     * 预备播放漫游Widget视图
     * */
    private void prepareRoamWidgets() {
        // Uses its own page, rwidget/index.html, rather than the widget parent page the other
        // layers use.
        final WebAppView webWidgetRoam = roamWidgetView;
        AppLog.logForClass(ContentPlayer.class, "preparePlayRwidgets...webWidgetRoam=" + webWidgetRoam);
        if (webWidgetRoam == null)
            return;
        if (rwidgetManager == null || rwidgetManager.isEmpty()) {
            AppLog.logForClass(ContentPlayer.class, "preparePlayRwidgets...rwidgetMgr=" + rwidgetManager);
            webWidgetRoam.setVisibility(View.GONE);
            return;
        }
        if (!webWidgetRoam.isReady()) {
            webWidgetRoam.setOnReadyListener(new WebAppView.ReadyListener() {
                @Override
                public void onReady(WebAppView view) {
                    playRoamWidgets();
                }
            });
            webWidgetRoam.loadUrl("file:///android_asset/rwidget/index.html");
        } else {
            playRoamWidgets();
        }
    }

    /*
     * 预备播放视频视图,可在子线程中执行
     * */
    private void preparePlayVideo(final PlayerInterface mediaPlayer, String vfile, final int aid, final boolean mute, boolean streamMode) {
        // Stops a playing player, resets it and prepares the new file synchronously, so callers on
        // the main thread move this onto a worker. Any failure releases the whole area through
        // releaseAreaObject.
        if (mediaPlayer == null) {
            return;
        }
        AppLog.logForClass(this.getClass(), "preparePlayVideo...FreeMemory=" + VikSysInfo.availableMemory() + ",vfile=" + vfile);
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            // When isRk356 is true, the controller's existing Surface stays attached across the
            // reset; other devices clear it and get a surface again in onPrepared.
            if (SysControlUtils.isRk356()) {
                PlayerController pObj = objectManager.findAreaByPlayer(mediaPlayer);
                if (pObj != null)
                    mediaPlayer.setSurface(pObj.getSurface());
            } else
                mediaPlayer.setSurface(null);
            mediaPlayer.setDataSource(vfile);
            mediaPlayer.prepare();
            AppLog.logForClass(this.getClass(), "preparePlayVideo...2 FreeMemory=" + VikSysInfo.availableMemory() + ",vfile=" + vfile);
            if (mute) {
                muteMediaPlayer(mediaPlayer);
            } else {
                unmuteMediaPlayer(mediaPlayer);
            }
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException ex) {
            AppLog.printException(ex);
            releaseAreaObject(aid);
        } catch (RuntimeException ex) {
            AppLog.printException(ex);
            releaseAreaObject(aid);
        }

    }

    /**
     * Builds an area's next-item code the same way removeNextSpoMessages does, and records it in
     * pendingSpoWhats so clearNextSpoMessages can cancel it later.
     */
    private int getNextSpoMessageWhat(String area) {
        AppLog.logForClass(this.getClass(), "getNextSpoMsgWhat...area=" + area);
        if (area == null || area.isEmpty()) {
            return PLAY_NEXT_SPO_DATA;
        } else {
            int what = PLAY_NEXT_SPO_DATA + (area.getBytes()[0] & 0xFF);
            if (pendingSpoWhats == null) {
                pendingSpoWhats = new ArrayList<>();
            }
            if (!pendingSpoWhats.contains(what)) {
                pendingSpoWhats.add(what);
            }
            return what;
        }
    }

    /*
     * 预备播放区域Widget视图
     * */
    private void preparePlayWidgets(final int aid) {
        // The overlay is made visible only for content with widgets. The parent page is loaded
        // first when the view is not ready, and addWidgets runs from the ready callback.
        if (objectManager == null) {
            return;
        }
        final PlayerController pObj = objectManager.findAreaById(aid);
        if (pObj == null) {
            return;
        }
        if (pObj.getContent() == null) {
            return;
        }
        WebAppView webAppView = pObj.getSecondWebView();
        if (webAppView != null) {
            AppLog.logForClass(ContentPlayer.class, "preparePlayWidgets...idx=" + aid + ",ready=" + webAppView.isReady());
            if (pObj.getContent().hasWidget()) {
                webAppView.setVisibility(View.VISIBLE);
            }
            if (!webAppView.isReady()) {
                webAppView.setOnReadyListener(new WebAppView.ReadyListener() {
                    @Override
                    public void onReady(WebAppView view) {
                        addWidgets(aid);
                    }
                });
                AppLog.logForClass(ContentPlayer.class, "preparePlayWidgets...loadUrl...file:///android_asset/widgetParent/widgetParent.html...idx=" + aid);
                webAppView.loadUrl("file:///android_asset/widgetParent/widgetParent.html");
            } else {
                addWidgets(aid);
            }
        }
    }

    /**
     * Camera playback: the file's text is the data source, and once the video starts the main
     * thread hides the other surfaces and raises the video surface, then the widget overlay if
     * any.
     */
    private void readyCameraVideo(final PlayerController pObj, ContentInfo spo, int aid) {
        String vfile = VikUtilis.readFileToString(spo.getResfile());
        pObj.setMediaPath(spo.getResfile());
        pObj.setCallback(new ResultCallback() {
            @Override
            public void onResult(Object obj) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onViewsReady();
                        pObj.hideFrameLayout();
                        pObj.hideWebView();
                        pObj.hideTextureView();
                        pObj.releaseCurrentPlayer();
                        pObj.bringSurfaceToFront();
                        if (pObj.getSecondWebView() != null && pObj.getContent().hasWidget()) {
                            pObj.getSecondWebView().bringToFront();
                        }
                    }
                });
            }
        });
        prepareSurfaceVideo(pObj.getPlayer(), vfile, aid, spo.isMute());
    }

    /**
     * Source input playback: the file's text is the data source. On isAmlogic devices the callback
     * shows the source view; on others it releases the previous player and raises the video
     * surface.
     */
    private void readySurfaceVideo(final PlayerController pObj, ContentInfo spo, int aid) {
        String vfile = VikUtilis.readFileToString(spo.getResfile());
        pObj.setMediaPath(spo.getResfile());
        pObj.setCallback(new ResultCallback() {
            @Override
            public void onResult(Object obj) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onViewsReady();
                        pObj.hideFrameLayout();
                        pObj.hideWebView();
                        pObj.hideTextureView();
                        if (SysControlUtils.isAmlogic()) {
                            pObj.onEmpty();
                            pObj.showSourceView();
                        } else {
                            pObj.releaseCurrentPlayer();
                            pObj.bringSurfaceToFront();
                        }
                        if (pObj.getSecondWebView() != null && pObj.getContent().hasWidget()) {
                            pObj.getSecondWebView().bringToFront();
                        }
                    }
                });
            }
        });
        prepareTextureVideo(pObj.getPlayer(), vfile, aid, spo.isMute());
    }

    /**
     * Stream playback: the file's text is the source, prepared off the main thread, and the
     * callback also hides the loading view showLoading raised.
     */
    private void readyStreamVideo(final PlayerController pObj, final ContentInfo spo, final int aid) {
        final String vfile = VikUtilis.readFileToString(spo.getResfile());
        pObj.setMediaPath(spo.getResfile());
        pObj.setCallback(new ResultCallback() {
            @Override
            public void onResult(Object obj) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressView();
                        onViewsReady();
                        pObj.hideFrameLayout();
                        pObj.hideWebView();
                        pObj.hideTextureView();
                        pObj.hideAltTextureViewIf(false);
                        pObj.releaseCurrentPlayer();
                        if (pObj.getSurfaceView() != null) {
                            pObj.getSurfaceView().bringToFront();
                        }
                        if (pObj.getSecondWebView() != null && pObj.getContent().hasWidget()) {
                            pObj.getSecondWebView().bringToFront();
                        }
                    }
                });
            }
        });
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    preparePlayVideo(pObj.getPlayer(), vfile, aid, spo.isMute(), true);
                }
            }).start();
        } else {
            preparePlayVideo(pObj.getPlayer(), vfile, aid, spo.isMute(), true);
        }
    }

    /**
     * Builds a template's view once and returns the same instance for that template id afterward.
     */
    private View getCachedView(CachedTemplate template, Context context) {
        if (template == null || context == null)
            return null;
        if (cachedViews == null) {
            cachedViews = new HashMap<>();
        }
        View view = cachedViews.get(template.getTid());
        if (view != null) {
            return view;
        } else {
            view = template.getView(context);
            cachedViews.put(template.getTid(), view);
            return view;
        }
    }

    /**
     * File video: the callback swaps views once the video starts, preparation moves off the main
     * thread when called there, and a sync host or first splice piece registers with the progress
     * thread.
     */
    private void readyPlayVideo(final PlayerController pObj, final ContentInfo spo, final int aid) {
        pObj.setMediaPath(spo.getResfile());
        pObj.setCallback(new ResultCallback() {
            @Override
            public void onResult(Object obj) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logForClass(ContentPlayer.class, "readyPlayVideo...CbVideoStarted...FreeMemory:" + VikSysInfo.availableMemory());
                        onViewsReady();
                        pObj.hideFrameLayout();
                        pObj.hideWebView();
                        pObj.hideTextureView();
                        pObj.releaseCurrentPlayer();
                        pObj.bringSurfaceToFront();
                        if (pObj.getSecondWebView() != null && pObj.getContent().hasWidget()) {
                            pObj.getSecondWebView().bringToFront();
                        }
                    }
                });
            }
        });
        // Splice pieces after the first are muted, so only one screen of a splice plays sound.
        final boolean mute = spo.isMute() || (spo.isSplice() && spo.getSpliceId() > 1);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AppLog.logForClass(this.getClass(), "readyPlayVideo...MainLooper...FreeMemory=" + VikSysInfo.availableMemory() + ",vfile=" + spo.getResfile());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    preparePlayVideo(pObj.getPlayer(), spo.getResfile(), aid, mute, false);
                }
            }).start();
        } else {
            AppLog.logForClass(this.getClass(), "readyPlayVideo...NOT MainLooper...FreeMemory=" + VikSysInfo.availableMemory() + ",vfile=" + spo.getResfile());
            preparePlayVideo(pObj.getPlayer(), spo.getResfile(), aid, mute, false);
        }
        if ((SyncBroadcaster.isSyncEnabled() && SyncBroadcaster.isSyncHost()) || (spo.isSplice() && spo.getSpliceId() == 1)) {
            requestProgressSync(aid, spo.getMd5());
        }
    }

    /**
     * Tears down the layout: program widgets hidden, every player reset, currentTemplate cleared
     * and the template view removed.
     */
    private void releasePlayObjects() {
        AppLog.logForClass(this.getClass(), "releasePlayObjects...");
        setProgramWidgetVisible(true);
        if (objectManager != null)
            objectManager.resetAllPlayers();
        currentTemplate = null;
        if (layoutAncestor != null)
            layoutAncestor.removeAllViews();
        System.gc();
    }

    /*
     * hide为true时隐藏，为false时显示
     * */
    private void setGlobalWidgetVisible(boolean hide) {
        // Does nothing when the global store is missing or empty. hide true sets GONE only from
        // VISIBLE; hide false makes any view that is not visible VISIBLE.
        if (widgetManager != null && !widgetManager.isEmpty()) {
            int visibility = widgetWebView.getVisibility();
            if (hide && visibility == View.VISIBLE) {
                widgetWebView.setVisibility(View.GONE);
            } else if (!hide && visibility != View.VISIBLE) {
                widgetWebView.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * hide为true时隐藏，为false时显示
     * */
    private void setProgramWidgetVisible(boolean hide) {
        // Unlike the global and roam setters, this one acts whatever the widget data, reading
        // programWidgetView directly.
        int visibility = programWidgetView.getVisibility();
        if (hide && visibility == View.VISIBLE) {
            programWidgetView.setVisibility(View.GONE);
        } else if (!hide && visibility != View.VISIBLE) {
            programWidgetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels every per-area code recorded so far plus the bare base code, then forgets the
     * recorded codes.
     */
    private void clearNextSpoMessages() {
        if (pendingSpoWhats != null && pendingSpoWhats.size() > 0) {
            int i;
            for (i = 0; i < pendingSpoWhats.size(); i++) {
                playHandler.removeMessages(pendingSpoWhats.get(i));
            }
            pendingSpoWhats.clear();
        }
        playHandler.removeMessages(PLAY_NEXT_SPO_DATA);
    }

    /**
     * Pairs with postDelayedTask: a runnable posted there can be cancelled here.
     */
    public void removeCallback(Runnable runnable) {
        if (playHandler != null) {
            playHandler.removeCallbacks(runnable);
        }
    }

    /*
     * 后台回到正常工作模式
     * */
    public void resumeMarquee() {
        // Replays current content and broadcasts the marquee resume action.
        resumePlayer(false);
        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_MARQUEE_RESUME");
    }

    public void resume() {
        resumePlayer(false);
    }

    /**
     * Called on startInitData's background thread. The implementation has to invoke the callback
     * when loading ends, since that is what posts INIT_DATA_FINISH.
     */
    protected abstract void loadInitData(BitmapCallback callback);

    /*
     * 后台回到静默模式
     * */
    public void resumeMarqueeSilently() {
        resumePlayer(false);
        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_MARQUEE_RESUME");
    }

    /**
     * May run on a loader thread: it only sets the flag and posts INIT_DATA_FINISH with a 100 ms
     * delay, so the rebuild runs on playHandler's thread.
     */
    protected void onInitDataFinished() {
        AppLog.logForClass(this.getClass(), "initDataFinish...");
        initDataFinished = true;
        playHandler.sendEmptyMessageDelayed(INIT_DATA_FINISH, 100);
    }

    public void resumePlayer(boolean callByExtern) {
        AppLog.logForClass(this.getClass(), "ContentPlayer.resume...");
        playCurrentContent();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Resumes area A where pauseInPlace stopped: the remaining time is the full play length minus
     * the elapsed seconds stored at pause. Example: length 30 and 17 elapsed give 13, so area A
     * moves on after 13000 ms.
     */
    public void resumeFromPause() {
        paused = false;
        int total = getCurrentRealPlong();
        // With no area A content or no length, area A advances in 2000 ms.
        if (total <= 0) {
            playHandler.sendEmptyMessageDelayed(getNextSpoMessageWhat("A"), 2000);
            return;
        }
        int nextDelay = pausedElapsed > 0 ? total - pausedElapsed : total;
        playHandler.sendEmptyMessageDelayed(getNextSpoMessageWhat("A"), nextDelay * 1000);
        if (objectManager == null) return;
        PlayerController pObj = objectManager.findAreaByName("A");
        if (pObj != null && pObj.getContent() != null) {
            ContentInfo spo = pObj.getContent();
            // thisPlong and pstamp are reset so getElapsedSeconds continues from the paused value:
            // (0 + 30000 - 13000) / 1000 gives 17 right after resuming.
            spo.setThisPlong(nextDelay * 1000);
            spo.setPstamp(SystemClock.uptimeMillis());
            PlayerInterface mPlayer = pObj.getPlayer();
            if (mPlayer != null && mPlayer.isPause()) {
                mPlayer.resume();
            }
            setGlobalWidgetVisible(false);
            setRoamWidgetVisible(false);
            setProgramWidgetVisible(false);
        }
    }

    /**
     * Asks every area to resume through objectManager.resumeAreas.
     */
    public void refreshObjects() {
        if (objectManager == null)
            return;
        objectManager.resumeAreas();
    }

    /**
     * Seeks area A to seekPos seconds and reschedules its next item; returns the new remaining
     * time in ms, or -1 when nothing changed. Image example: realPlong 20 and seekPos 5 give 15000
     * ms left.
     */
    public long seekTo(int seekPos) {
        if (objectManager == null || seekPos < 0)
            return -1;
        PlayerController pObj = objectManager.findAreaByName("A");
        if (pObj == null || pObj.getContent() == null)
            return -1;
        ContentInfo spo = pObj.getContent();
        if (spo.getType() == ContentInfo.CT_IMAGE) {
            removeNextSpoMessages(spo.getArea());
            long plong = (spo.getRealPlong() - seekPos) * 1000;
            AppLog.logForClass(this.getClass(), "seekTo...SEEK image sprog=" + seekPos + ",plong=" + plong);
            spo.setThisPlong((int) plong);
            spo.setPstamp(SystemClock.uptimeMillis());
            playHandler.sendEmptyMessageDelayed(getNextSpoMessageWhat(spo.getArea()), spo.getThisPlong());
            return plong;
        }
        if (spo.getType() == ContentInfo.CT_VIDEO) {
            PlayerInterface pvm = pObj.getPlayer();
            int poss = pvm.getCurrentPosition();
            long pabsd = seekPos * 1000;
            int pabsv = (int) Math.abs(pabsd - poss);
            // Video seeks happen only when the target is over 60 ms from the current position and
            // over 2000 ms before the end. Below API 28 the gap must also exceed 300 ms. Example:
            // seekPos 40, position 39000, duration 100000 give a seek to 40000 and 60000 ms left.
            if (pabsv > 60 && pvm.getDuration() > pabsd + 2000) {
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= Build.VERSION_CODES.P || pabsv > 300) {
                    long plong = pvm.getDuration() - pabsd;
                    AppLog.logForClass(this.getClass(), "seekTo...video sprog=" + seekPos + ",cpos=" + poss + ",pabsv=" + pabsv + ",plong=" + plong);
                    removeNextSpoMessages(spo.getArea());
                    spo.setThisPlong((int) plong);
                    spo.setPstamp(SystemClock.uptimeMillis());
                    playHandler.sendEmptyMessageDelayed(getNextSpoMessageWhat(spo.getArea()), spo.getThisPlong());
                    if (sdkInt >= Build.VERSION_CODES.P) {
                        pvm.seekTo(pabsd, MediaPlayer.SEEK_CLOSEST);
                    } else
                        pvm.seekTo((int) pabsd);
                    return plong;
                }
            }
            AppLog.logForClass(this.getClass(), "seekTo...NOT sprog=" + seekPos + ",cpos=" + poss + ",pabsv=" + pabsv);
        } else {
            ToastUtils.showToastMessage("This content does not support seek.");
        }
        return -1;
    }

    /**
     * Weather data reached visible widget layers and every area through a call to
     * WeatherWidget.onDataReady.
     */
    public void notifyWeatherUpdate() {
        if (objectManager == null)
            return;
        if (programWidgetView != null && programWidgetView.getVisibility() == View.VISIBLE)
            programWidgetView.loadUrl("javascript:WeatherWidget.onDataReady();");
        if (widgetWebView != null && widgetWebView.getVisibility() == View.VISIBLE)
            widgetWebView.loadUrl("javascript:WeatherWidget.onDataReady();");
        objectManager.runJavascript("WeatherWidget.onDataReady()");
    }

    /**
     * Hook called 300 ms after a sync host or first splice piece prepares a video; empty here.
     */
    protected void onSyncVideoStart(int area, int ctid, String md5) {

    }

    /**
     * Hook for synchronous starts and first splice pieces, with the template id, area index, new
     * and previous ids; empty here.
     */
    protected void onContentStarted(int temp, int area, int ctid, String md5, boolean splice, int lctid, String lmd5) {

    }

    /**
     * Hook the progress thread calls every 2 s per tracked area, with a positive video position or
     * a negated remaining image time in ms; empty here.
     */
    protected void onProgressReport(int temp, int area, int ctid, String md5, int progress, long now) {

    }

    /**
     * Stops playback and records where area A was, so that replaying the same item can resume.
     * Video records the position only when playing past 2000 ms. Image records its remaining time
     * negated, and only when over 1000 ms has both passed and remained.
     */
    public void pausePlayback(boolean shuttedDown) {
        AppLog.logForClass(this.getClass(), "pause...");
        resumeCtid = -1;
        resumeMd5 = null;
        resumeProgress = -1;
        if (objectManager != null) {
            PlayerController pObj = objectManager.findAreaByName("A");
            if (pObj != null && pObj.getContent() != null) {
                ContentInfo spo = pObj.getContent();
                resumeCtid = spo.getCtid();
                resumeMd5 = spo.getMd5();
                if (spo.getType() == ContentInfo.CT_VIDEO) {
                    PlayerInterface mPlayer = pObj.getPlayer();
                    if (mPlayer != null && mPlayer.isPlaying() && mPlayer.getCurrentPosition() > 2000) {
                        resumeProgress = mPlayer.getCurrentPosition();
                    }
                } else if (spo.getType() == ContentInfo.CT_IMAGE) {
                    // Example: thisPlong 20000 and 5000 ms since pstamp leave 15000; 16000 < 20000
                    // and 15000 > 1000, so resumeProgress becomes -15000.
                    int remained = (int) (spo.getThisPlong() - (SystemClock.uptimeMillis() - spo.getPstamp()));
                    if (remained + 1000 < spo.getThisPlong() && remained > 1000) {
                        resumeProgress = 0 - remained;
                    }
                }
            }
        }
        clearNextSpoMessages();
        playHandler.removeMessages(DO_VIDEO_START_PLAY);
        playHandler.removeMessages(CLEAR_DELAY_PLAY_FLAG);
        playHandler.removeMessages(ACC_PLAY_DATA);
        // These two device checks choose pausing the players over releasing the whole layout.
        if (!HwSystemControl.isSugarcaneBuild() && !DzApiProxy.isDz982Device()) {
            releasePlayObjects();
        } else {
            pauseMediaPlayers();
        }
    }

    protected void setCurrentTemplate(CachedTemplate template) {
        this.currentTemplate = template;
    }

    /**
     * pausedElapsed must be read before paused is set. Once paused is true, getElapsedSeconds
     * returns pausedElapsed itself instead of measuring.
     */
    public void pauseInPlace() {
        // getElapsedSeconds is read before paused is set, because once paused is true it returns
        // pausedElapsed instead of measuring.
        pausedElapsed = getElapsedSeconds();
        paused = true;
        // Only area A's player is paused. Other areas keep playing, but none of them advances,
        // since their next-item messages are removed.
        clearNextSpoMessages();
        playHandler.removeMessages(CLEAR_DELAY_PLAY_FLAG);
        if (objectManager == null) return;
        PlayerController pObj = objectManager.findAreaByName("A");
        if (pObj != null && pObj.getContent() != null) {
            PlayerInterface mPlayer = pObj.getPlayer();
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
            }
            setGlobalWidgetVisible(true);
            setRoamWidgetVisible(true);
            setProgramWidgetVisible(true);
        }
    }

    /**
     * timeMillis is a wall-clock time in the System.currentTimeMillis scale. The delay is its
     * distance from now, and Handler treats a negative delay as zero, so a past time reloads at
     * once. A value of 0 or below only cancels.
     */
    protected void scheduleRestartAt(long timeMillis) {
        playHandler.removeMessages(RESTART_INIT_DATA);
        if (timeMillis > 0)
            playHandler.sendEmptyMessageDelayed(RESTART_INIT_DATA, timeMillis - System.currentTimeMillis());
    }

    /**
     * Stops playback and plays an alarm built by ContentInfo.getAlarmContent in the current
     * template, or template "1" when none is laid out.
     */
    public void playAlarm(String content, String level, int plong) {
        pausePlayback(false);
        playContent(ContentInfo.getAlarmContent(content, currentTemplate != null ? "" + currentTemplate.getTid() : "1", level, plong));
    }

    /**
     * The tail of the history is the item now showing, so it is popped and discarded and the next
     * pop gives the previous one. With a single entry the toast appears; with none the call
     * returns silently.
     */
    public void playPreviousFromHistory() {
        if (popHistory() == null)
            return;
        ContentInfo obj = popHistory();
        if (obj != null) {
            playContent(obj);
        } else {
            ToastUtils.showToastRes(R.string.hint_firstposition);
        }
    }

    /**
     * Stops playback, shows ContentInfo.getBlacklyContent and broadcasts the marquee pause action.
     */
    public void playBlackly() {
        pausePlayback(false);
        playContent(ContentInfo.getBlacklyContent());
        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_MARQUEE_PAUSE");
    }

    /**
     * Resolves a template for the content, either inline from its tinfo JSON or by id from
     * templateManager, then plays it. Any playContent call clears paused.
     */
    public void playContent(ContentInfo spo) {
        if (spo == null || templateManager == null) {
            return;
        }
        paused = false;
        AppLog.logForClass(this.getClass(), "playContent...spo=" + spo.toJson());
        CachedTemplate to;
        TemplateInfo ti;
        if (spo.getTinfo() != null && !spo.getTinfo().isEmpty()
                && (ti = TemplateInfo.loadFromJson(spo.getTinfo())) != null) {
            to = new CachedTemplate();
            to.Assign(ti);
        } else {
            to = templateManager.findByIdString(spo.getTemp());
        }
        if (to != null) {
            AppLog.logForClass(this.getClass(), "playContent...to=" + to.toJson());
            playContentWithTemplate(spo, to);
        } else {
            AppLog.logForClass(this.getClass(), "playContent...not found template=" + spo.getTemp());
            int temp = SystemUtil.parseIntOr(spo.getTemp(), -1);
            // Template ids of 100 and up trigger a download request broadcast. Either way, the
            // content's area is retried with its next item after 2000 ms.
            if (temp >= 100) {
                ToastUtils.showToastMessage("Template(" + spo.getTemp() + ") not found, will be download from server automatically.");
                Intent intent = new Intent("com.telridex.kirinsignage.ACT_DOWNLOAD_TEMPLATE");
                intent.putExtra("temp", spo.getTemp());
                BroadcastHelper.sendPackageBroadcast(intent);
            }
            clearNextSpoMessages();
            playHandler.removeMessages(CLEAR_DELAY_PLAY_FLAG);
            playHandler.sendEmptyMessageDelayed(getNextSpoMessageWhat(spo.getArea()), 2000);
        }
    }

    /**
     * Shows the progress layout with a message; hideProgressView hides it again.
     */
    protected void showLoading(String message) {
        View lv = window.findViewById(R.id.layoutProgress);
        if (lv != null)
            lv.setVisibility(View.VISIBLE);
        TextView tv = (TextView) window.findViewById(R.id.progressText);
        if (tv != null)
            tv.setText(message);
    }

    /**
     * Stops playback, shows ContentInfo.getUrgentlyContent and broadcasts the marquee pause
     * action; syncPlay and syncProgress ignore an area showing urgent content.
     */
    public void playUrgently() {
        pausePlayback(false);
        playContent(ContentInfo.getUrgentlyContent());
        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_MARQUEE_PAUSE");
    }

    /**
     * Binds the window's views, loads each widget layer's base page, creates the managers and
     * starts the first data load with any pending ctid. It is the call that makes startInitData
     * actually load.
     */
    protected void startPlayer() {
        AppLog.logForClass(this.getClass(), "start...");
        initDataFinished = false;
        rootView = (ViewGroup) window.findViewById(R.id.rootView);
        layoutAncestor = (ViewGroup) window.findViewById(R.id.layoutAncestor);
        widgetWebView = (WebAppView) window.findViewById(R.id.webWidgetFull);
        // Each widget layer gets the same three JavaScript bridges, under the names WebApi, IotApi
        // and RtuApi.
        widgetWebView.addJavascriptInterface(new WebAppJsBridge(widgetWebView), "WebApi");
        widgetWebView.addJavascriptInterface(new IotBridge(widgetWebView), "IotApi");
        widgetWebView.addJavascriptInterface(new RtuBridge(widgetWebView), "RtuApi");
        widgetWebView.loadUrl("file:///android_asset/widgetParent/widgetParent.html");
        programWidgetView = (WebAppView) window.findViewById(R.id.webWidgetProgram);
        programWidgetView.addJavascriptInterface(new WebAppJsBridge(programWidgetView), "WebApi");
        programWidgetView.addJavascriptInterface(new IotBridge(programWidgetView), "IotApi");
        programWidgetView.addJavascriptInterface(new RtuBridge(programWidgetView), "RtuApi");
        programWidgetView.loadUrl("file:///android_asset/widgetParent/widgetParent.html");
        roamWidgetView = (WebAppView) window.findViewById(R.id.webWidgetRoam);
        roamWidgetView.addJavascriptInterface(new WebAppJsBridge(roamWidgetView), "WebApi");
        roamWidgetView.addJavascriptInterface(new IotBridge(roamWidgetView), "IotApi");
        roamWidgetView.addJavascriptInterface(new RtuBridge(roamWidgetView), "RtuApi");
        roamWidgetView.loadUrl("file:///android_asset/rwidget/index.html");
        cacheTextureView = (TextureView) window.findViewById(R.id.tvCacheView);
        updateTestOnlyLabel();
        objectManager = new AreaManager();
        templateManager = new TemplateManager();
        widgetManager = new GWidgetStore();
        rwidgetManager = new RWidgetStore();
        startInitData(willCtid, willMd5);
    }

    /**
     * Reloads data with no pending content, so area A starts with whatever the subclass picks.
     */
    public void startPlayerDefault() {
        startInitData(-1, null);
    }

    /**
     * The pending ctid and md5 are stored before loading, and INIT_DATA_FINISH plays them first.
     * Loading runs on a new thread. Before startPlayer nothing loads: the content stays pending
     * and startPlayer's own load plays it.
     */
    public void startInitData(int willCtid, String willMd5) {
        AppLog.logForClass(this.getClass(), "startInitData...willCtid=" + willCtid + ",willMd5=" + willMd5);
        this.willCtid = willCtid;
        this.willMd5 = willMd5;
        updateTestOnlyLabel();
        if (templateManager == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (templateManager != null)
                    templateManager.init();
                if (widgetManager != null)
                    widgetManager.reload();
                if (rwidgetManager != null)
                    rwidgetManager.reload();
                loadInitData(new BitmapCallback() {
                    @Override
                    public void onResult(Object obj) {
                        onInitDataFinished();
                    }
                });
            }
        }).start();
    }

    /**
     * Plays the subclass's match for a title; returns false when there is none.
     */
    public boolean playContentByTitle(String title) {
        ContentInfo obj = getContentByTitle(title);
        if (obj != null) {
            playContent(obj);
            return true;
        }
        return false;
    }

    /**
     * The view is looked up once and cached; it shows only when the auth type matches "tst".
     */
    public void updateTestOnlyLabel() {
        if (testOnlyText == null) {
            testOnlyText = (TextView) window.findViewById(R.id.textViewTestOnly);
        }
        if (testOnlyText != null) {
            if (DekManager.matchesAnyType(new String[]{"tst"})) {
                testOnlyText.setVisibility(View.VISIBLE);
            } else {
                testOnlyText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Plays a content by id at once, cancelling pending next items and the delayed start of other
     * areas. Returns false when getContentByCtid finds nothing.
     */
    public boolean playContentByCtid(int ctid, String md5) {
        AppLog.logForClass(this.getClass(), "playCtid...ctid=" + ctid + ",md5=" + md5);
        ContentInfo spo = getContentByCtid(ctid, md5);
        if (spo != null) {
            clearNextSpoMessages();
            playHandler.removeMessages(CLEAR_DELAY_PLAY_FLAG);
            playContent(spo);
            return true;
        } else {
            AppLog.logForClass(this.getClass(), "playCtid...NOT FOUND...ctid=" + ctid + ",md5=" + md5);
            // With nothing playable yet, the request is parked so INIT_DATA_FINISH plays it after
            // loading.
            if (!hasPlayableContent()) {
                willCtid = ctid;
                willMd5 = md5;
            }
            return false;
        }
    }

    /**
     * Starts the progress thread on demand, or a fresh one if the last has ended, and registers
     * this area and md5 with it.
     */
    protected void requestProgressSync(int aid, String md5) {
        if (progressThread == null) {
            progressThread = new ProgressSyncThread();
            progressThread.start();
        } else if (!progressThread.isAlive()) {
            progressThread = new ProgressSyncThread();
            progressThread.start();
        }
        progressThread.addProgressTarget(aid, md5);
    }

    /**
     * Runs a click event split on ":": back:label, next:label, prev:label, goto:ctid:label or
     * app:package/class:label. Example: "goto:15:promo" logs the click with label promo and plays
     * ctid 15.
     */
    public boolean handleCommand(String ctid, String fevent, String area) {
        if (fevent == null || fevent.isEmpty())
            return false;
        String[] events = fevent.split(":");
        if (events.length <= 0)
            return false;
        int cctid = SystemUtil.parseIntOr(ctid, 0);
        // Without a positive ctid, the click is logged against the ctid now in the given area, or
        // in area A when none is given.
        if (cctid <= 0) {
            //区域为空时使用A区域的ctid
            ContentInfo obj = getContentOfArea(area == null ? "A" : area);
            if (obj != null)
                ctid = "" + obj.getCtid();
        }
        if ("back".equals(events[0])) {
            if (events.length > 1) {
                UserClickLogger.logUserClick(ctid, events[1], fevent);
            }
            playPreviousFromHistory();
        } else if ("next".equals(events[0])) {
            if (events.length > 1) {
                UserClickLogger.logUserClick(ctid, events[1], fevent);
            }
            playNextContent();
        } else if ("prev".equals(events[0])) {
            if (events.length > 1) {
                UserClickLogger.logUserClick(ctid, events[1], fevent);
            }
            playPreviousContent();
        } else if ("goto".equals(events[0])) {//play sepc content immediately
            if (events.length > 1) {
                int cctid2 = SystemUtil.parseIntOr(events[1], -1);
                if (cctid2 > 0) {
                    if (events.length > 2) {
                        UserClickLogger.logUserClick(ctid, events[2], fevent);
                    }
                    playContentByCtid(cctid2, null);
                }
            }
        } else if ("app".equals(events[0])) {
            if (events.length > 1) {
                if (events.length > 2) {
                    UserClickLogger.logUserClick(ctid, events[2], fevent);
                }
                // When the OpenAppAsNormalExit setting is "1", a normal-exit broadcast goes out
                // before the other app opens.
                String sparam = AppSettings.readSetting("OpenAppAsNormalExit", "", "");
                if ("1".equals(sparam)) {
                    BroadcastHelper.sendBroadcastAction("com.telridex.kirinsignage.ACT_PLAYER_NORMAL_EXIT");
                }
                // "p/c" opens component c of package p; a value without a slash starts the app by
                // its package alone.
                String[] appClass = events[1].split(("/"));
                if (appClass.length > 1)
                    AppUtils.startActivityByComponent(context, appClass[0], appClass[1]);
                else
                    AppUtils.startApp(context, appClass[0]);
            }
        }
        // Returns true for any non-empty event string, recognised or not.
        return true;
    }

    /*
     * 播放一个文件
     * */
    public void playFile(String ifile, String temp, String area, int plong) {
        // Builds a content for a file not in any playlist: md5 from SystemUtil.md5 of the path,
        // type and play length derived from the file, ctid 0, area A and the current template id
        // (or "1") when not given.
        AppLog.logForClass(this.getClass(), "playFile...temp=" + temp + ",area=" + area + ",plong=" + plong + ",fileName=" + ifile);
        if (ifile == null || ifile.isEmpty())
            return;
        if (!new File(ifile).exists())
            return;
        if (temp == null || temp.isEmpty()) {
            if (currentTemplate != null) {
                temp = "" + currentTemplate.getTid();
            } else {
                temp = "1";
            }
        }
        if (area == null || area.isEmpty()) {
            area = "A";
        }
        if (plong <= 0) {
            plong = ContentInfo.getPlongByFile(ifile);
        }
        ContentInfo spo = new ContentInfo();
        spo.setMd5(SystemUtil.md5(ifile));
        spo.setType(ContentInfo.getTypeByFile(ifile));
        spo.setTitle(FileUtil.getFileName(ifile));
        spo.setTemp(temp);
        spo.setArea(area);
        spo.setCtid(0);
        spo.setIndex(0);
        spo.setResfile(ifile);
        spo.setPlong(plong);
        spo.setAtb(false);
        spo.setVk(null);
        playContent(spo);
    }

    /**
     * Applies a host's play command. It is ignored until data is loaded, for an unknown template
     * or area, while the area shows urgent content, or when the content is not found. The host's
     * next item is remembered for area A.
     */
    public void syncPlay(int temp, int area, int ctid, String md5, int nexti, String nextMd5) {
        AppLog.logForClass(this.getClass(), "syncPlay...tid=" + temp + ",aid=" + area + ",ctid=" + ctid + ",md5=" + md5 + ",nctid=" + nexti + ",nmd5=" + nextMd5);
        if (!initDataFinished) {
            AppLog.logForClass(this.getClass(), "syncPlay...bInitDataFinished is false");
            return;
        }
        if (templateManager == null || objectManager == null) {
            AppLog.logForClass(this.getClass(), "syncPlay...pObjMgr is null or tempDataMgr is null, pObjMgr=" + objectManager);
            return;
        }
        CachedTemplate to = templateManager.findById(temp);
        if (to == null || area < 0 || area >= to.getSize()) {
            AppLog.logForClass(this.getClass(), "syncPlay...NOT FOUND template...tid=" + temp + ",aid=" + area);
            return;
        }
        PlayerController pObj = objectManager.findAreaById(area);
        if (pObj != null && pObj.getContent() != null && pObj.getContent().isUrgently()) {
            return;
        }
        ContentInfo spo = getContentByCtid(ctid, md5);
        if (spo == null) {
            AppLog.logForClass(this.getClass(), "syncPlay...NOT FOUND content...ctid=" + ctid + ",md5=" + md5);
            return;
        }
        //remember it
        syncNextCtid = nexti;
        syncNextMd5 = nextMd5;
        //if it already playing
        ContentInfo currentSpo = getPlayingContent();
        // Content already started under 1000 ms ago is only rescheduled, not restarted.
        if (currentSpo != null && currentSpo.isSame(spo) && currentSpo.getPstamp() + 1000 > SystemClock.uptimeMillis()) {
            AppLog.logForClass(this.getClass(), "syncPlay...this content is playing...ctid=" + ctid + ",md5=" + md5);
            scheduleNextPlay(spo, area, false);
        } else {
            playContentWithTempAndArea(spo, to, area, false);
        }
    }

    /**
     * Plays the subclass's next content, or shows the last-position hint.
     */
    public void playNextContent() {
        ContentInfo spo = getNextContent();
        if (spo != null) {
            playContent(spo);
        } else {
            ToastUtils.showToastRes(R.string.hint_lastposition);
        }
    }

    /**
     * Applies a host's progress report. A negative progress is an image's remaining ms; a positive
     * one is a video position. A matching item is corrected in place, and a mismatched item loads
     * the host's content, carrying the position for video.
     */
    public void syncProgress(int temp, int area, int ctid, String md5, int progress, long spotTime) {
        AppLog.logForClass(this.getClass(), "syncProgress...tid=" + temp + ",aid=" + area + ",ctid=" + ctid + ",md5=" + md5 + ",progress=" + progress);
        if (!initDataFinished) {
            AppLog.logForClass(this.getClass(), "syncProgress...bInitDataFinished is false");
            return;
        }
        if (objectManager == null) {
            AppLog.logForClass(this.getClass(), "syncProgress...pObjMgr is null");
            return;
        }
        if (progress == -1) {
            AppLog.logForClass(this.getClass(), "syncProgress...paramter invalid");
            return;
        }
        PlayerController pObj = objectManager.findAreaById(area);
        if (pObj == null) {
            AppLog.logForClass(this.getClass(), "syncProgress...pObj is null");
        }
        PlayerInterface mPlayer = null;
        ContentInfo cObj = null;
        if (pObj != null) {
            cObj = pObj.getContent();
            if (cObj != null && cObj.isUrgently()) {
                AppLog.logForClass(this.getClass(), "syncProgress...IGNORE because urgently");
                return;
            }
        }
        int nowTime = 0;
        if (progress < 0) {
            //Image
            int seekPos = Math.abs(progress);
            if (cObj != null && md5.equalsIgnoreCase(cObj.getMd5()) && pObj != null && pObj.getRetryCount() < 2) {
                removeNextSpoMessages(cObj.getArea());
                // Example: progress -12000, a report sent 200 ms ago and a follower screen give
                // 12000 - 200 + 500 = 12300 ms left.
                int plong = seekPos - (spotTime > 0 ? (int) (System.currentTimeMillis() - spotTime) : 0)
                        + ((cObj.isSplice() && cObj.getSpliceId() != 1) || (SyncBroadcaster.isSyncEnabled() && !SyncBroadcaster.isSyncHost()) ? 500 : 0);
                AppLog.logForClass(this.getClass(), "syncProgress...SEEK this image progress=" + progress + ",plong=" + plong);
                cObj.setThisPlong(plong);
                cObj.setPstamp(SystemClock.uptimeMillis());
                playHandler.sendEmptyMessageDelayed(getNextSpoMessageWhat(cObj.getArea()), cObj.getThisPlong());
            } else if (seekPos > 500) {
                ContentInfo spo = getContentByCtid(ctid, md5);
                AppLog.logForClass(this.getClass(), "syncProgress...LOAD this image ctid =" + ctid + ",md5=" + md5 + ",obj=" + spo);
                if (spo != null) {
                    playContent(spo);
                    return;
                }
                AppLog.logForClass(this.getClass(), "syncProgress...NOT FOUND content...ctid=" + ctid + ",md5=" + md5);
            } else {
                AppLog.logForClass(this.getClass(), "syncProgress...IGNORE this image progress =" + progress);
            }
            return;
        }
        if (pObj != null) {
            mPlayer = pObj.getPlayer();
        }
        if (cObj != null && mPlayer != null && cObj.getCtid() == ctid && md5.equalsIgnoreCase(cObj.getMd5())
                && (pObj == null || pObj.getRetryCount() < 2)) {
            if (spotTime > 0) {
                nowTime = (int) (System.currentTimeMillis() - spotTime);
            }
            int current = mPlayer.getCurrentPosition();
            // Twice the transit time is added to the host position. Example: progress 40000 and
            // 150 ms transit give 40300; with position 40100 the gap is 200, so API 28 and up
            // seek, and older versions skip it since the gap is under 300.
            long pabsd = nowTime * 2 + progress;
            int pabsv = (int) Math.abs(pabsd - current);
            if (pabsv > 60 && mPlayer.getDuration() > 2000 + pabsd) {
                AppLog.logForClass(this.getClass(), "syncProgress...seekTo=" + progress + ",delay=" + nowTime + ",cpos=" + current + ",pabsv=" + pabsv);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mPlayer.seekTo(pabsd, MediaPlayer.SEEK_CLOSEST);
                } else if (pabsv > 300) {
                    mPlayer.seekTo((int) pabsd);
                } else {
                    AppLog.logForClass(this.getClass(), "syncProgress...NOT seekTo=" + progress + ",delay=" + nowTime + ",cpos=" + current + ",pabsv=" + pabsv);
                }
                AppLog.logForClass(this.getClass(), "syncProgress...seekTo after, currPos=" + mPlayer.getCurrentPosition());
            } else {
                AppLog.logForClass(this.getClass(), "syncProgress...NOT seekTo=" + progress + ",delay=" + nowTime + ",cpos=" + current + ",pabsv=" + pabsv);
            }
            return;
        }
        AppLog.logForClass(this.getClass(), "syncProgress...obj invalid" + (mPlayer == null ? " or mp is null" : ""));
        if (cObj != null)
            AppLog.logForClass(this.getClass(), "syncProgress...OLD obj=" + cObj.toJson());
        ContentInfo spo = getContentByCtid(ctid, md5);
        if (spo != null) {
            if (spotTime > 0) {
                nowTime = (int) (System.currentTimeMillis() - spotTime);
            }
            // The position is stored as the pending seek that restoreSeekPosition applies once the
            // loaded video is prepared.
            if (pObj != null)
                pObj.setPlayerId(progress + nowTime * 2);
            playContent(spo);
        } else {
            AppLog.logForClass(this.getClass(), "syncProgress...NOT FOUND content...ctid=" + ctid + ",md5=" + md5);
        }
    }

    /**
     * Shuts playback down: the progress thread is asked to stop, the layout and every area are
     * released, objectManager becomes null, pending messages are removed and the history is
     * dropped.
     */
    public void endPlayback() {
        AppLog.logForClass(this.getClass(), "end...");
        if (progressThread != null) {
            progressThread.requestStop();
        }
        releasePlayObjects();
        if (objectManager != null) {
            objectManager.releaseAreas();
            objectManager = null;
        }
        clearNextSpoMessages();
        playHandler.removeMessages(DO_VIDEO_START_PLAY);
        playHandler.removeMessages(CLEAR_DELAY_PLAY_FLAG);
        playHandler.removeMessages(ACC_PLAY_DATA);
        clearHistory();
    }

    /**
     * Plays getPriorContent's item, which differs from playPreviousFromHistory's use of the local
     * history.
     */
    public void playPreviousContent() {
        ContentInfo spo = getPriorContent();
        if (spo != null) {
            playContent(spo);
        } else {
            ToastUtils.showToastRes(R.string.hint_firstposition);
        }
    }

    /**
     * Host command to start a prepared video now. It acts only when the area still holds the same
     * ctid and md5.
     */
    public void syncStartVideo(int area, int ctid, String md5) {
        AppLog.logForClass(this.getClass(), "syncStartVideo...aid=" + area);
        if (!initDataFinished) {
            AppLog.logForClass(this.getClass(), "syncStartVideo...bInitDataFinished is false");
        } else if (objectManager == null) {
            AppLog.logForClass(this.getClass(), "syncStartVideo...pObjMgr is null");
        } else {
            PlayerController pObj = objectManager.findAreaById(area);
            if (pObj == null) {
                AppLog.logForClass(this.getClass(), "syncStartVideo...pObj is null");
                return;
            }
            ContentInfo oObj = pObj.getContent();
            if (oObj == null || oObj.getCtid() != ctid || !oObj.getMd5().equalsIgnoreCase(md5)) {
                AppLog.logForClass(this.getClass(), "syncStartVideo...content not match, cObj=" + oObj);
            } else {
                // autoPlay makes startVideoWhenReady start at once if the player is prepared after
                // this call.
                pObj.setAutoPlay(true);
                PlayerInterface mPlayer = pObj.getPlayer();
                if (mPlayer != null) {
                    playHandler.removeMessages(DO_VIDEO_START_PLAY);
                    if (!mPlayer.isPlaying()) {
                        mPlayer.start();
                    } else {
                        // A video already playing is rewound to 0 so it lines up with the host's
                        // start.
                        mPlayer.seekTo(0);
                    }
                }
            }
        }
    }

    /**
     * Runs only while the roam layer is visible.
     */
    public void execRoamWebJs(String js) {
        if (roamWidgetView != null && roamWidgetView.getVisibility() == View.VISIBLE) {
            roamWidgetView.loadUrl("javascript:" + js);
        }
    }

    /**
     * Shrinks the whole screen toward a corner. CTPToCorner gives the factor (2, 3, 4 or 5;
     * anything else is treated as 4) and CTPToPosition the corner: 2 right top, 3 left bottom, 4
     * right bottom, anything else left top. Above API 19 a matching animation holds its end state.
     */
    public void shrinkToCorner() {
        if (rootView == null || shrunkToCorner)
            return;
        shrunkToCorner = true;
        int ztc = SystemUtil.parseIntOr(AppSettings.readSetting("CTPToCorner", "", "4"), 4);
        int position = SystemUtil.parseIntOr(AppSettings.readSetting("CTPToPosition", "", "1"), 1);
        int sdkInt = Build.VERSION.SDK_INT;
        AppLog.logForClass(getClass(), "toCorner...ztc=" + ztc + ",SDK_INT=" + sdkInt);
        if (sdkInt > 19) {
            int animId;
            if (ztc == 2) {
                animId = position == 2 ? R.anim.zoomtocorner_scale_rt_2 : position == 3 ? R.anim.zoomtocorner_scale_lb_2
                        : position == 4 ? R.anim.zoomtocorner_scale_rb_2 : R.anim.zoomtocorner_scale_lt_2;
            } else if (ztc == 3) {
                animId = position == 2 ? R.anim.zoomtocorner_scale_rt_3 : position == 3 ? R.anim.zoomtocorner_scale_lb_3
                        : position == 4 ? R.anim.zoomtocorner_scale_rb_3 : R.anim.zoomtocorner_scale_lt_3;
            } else if (ztc == 5) {
                animId = position == 2 ? R.anim.zoomtocorner_scale_rt_5 : position == 3 ? R.anim.zoomtocorner_scale_lb_5
                        : position == 4 ? R.anim.zoomtocorner_scale_rb_5 : R.anim.zoomtocorner_scale_lt_5;
            } else {
                animId = position == 2 ? R.anim.zoomtocorner_scale_rt_4 : position == 3 ? R.anim.zoomtocorner_scale_lb_4
                        : position == 4 ? R.anim.zoomtocorner_scale_rb_4 : R.anim.zoomtocorner_scale_lt_4;
            }
            Animation animation = AnimationUtils.loadAnimation(context, animId);
            if (animation != null) {
                animation.setFillAfter(true);
                rootView.startAnimation(animation);
            }
        } else {
            if (position == 2) {
                rootView.setPivotX(1.0F);
                rootView.setPivotY(0.0F);
            } else if (position == 3) {
                rootView.setPivotX(0.0F);
                rootView.setPivotY(1.0F);
            } else if (position == 4) {
                rootView.setPivotX(1.0F);
                rootView.setPivotY(1.0F);
            } else {
                rootView.setPivotX(0.0F);
                rootView.setPivotY(0.0F);
            }
            // Example: CTPToCorner 4 scales to 0.25 around the chosen pivot.
            float scale = 1.0F / ztc;
            rootView.setScaleX(scale);
            rootView.setScaleY(scale);
        }
    }

    /**
     * Calls a JavaScript function in an area's visible main web view, with the data passed as an
     * escaped string literal; viewId 0 matches any view.
     */
    public void execAreaWebCallback(String callback, String area, int viewId, String data) {
        if (objectManager != null && callback != null && !callback.isEmpty() && area != null && !area.isEmpty()) {
            PlayerController pObj = objectManager.findAreaByName(area);
            if (pObj != null) {
                WebAppView webView = pObj.getWebView();
                if (webView != null && webView.getVisibility() == View.VISIBLE && (viewId == 0 || viewId == webView.getId())) {
                    AppLog.logForClass(getClass(), "execWebCallback...area=" + area + "," + callback + "('" + data + "');");
                    webView.loadUrl("javascript:" + callback + "(" + toJsStringLiteral(data) + ");");
                }
                return;
            }
            AppLog.logForClass(getClass(), "execWebCallback...DONT FOUND area object. area=" + area);
        } else {
            AppLog.logForClass(getClass(), "execWebCallback...INVALID parameters.");
        }
    }

    private static String toJsStringLiteral(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Reverses shrinkToCorner with the fullscreen animation for the same factor and corner, or a
     * plain scale back to 1 on API 19 and below.
     */
    public void expandToFullscreen() {
        if (rootView == null || !shrunkToCorner)
            return;
        shrunkToCorner = false;
        int ztc = SystemUtil.parseIntOr(AppSettings.readSetting("CTPToCorner", "", "4"), 4);
        int position = SystemUtil.parseIntOr(AppSettings.readSetting("CTPToPosition", "", "1"), 1);
        int sdkInt = Build.VERSION.SDK_INT;
        AppLog.logForClass(getClass(), "toFullscreen...ztc=" + ztc + ",SDK_INT=" + sdkInt);
        if (sdkInt > 19) {
            int animId;
            if (ztc == 2) {
                animId = position == 2 ? R.anim.fullscreen_scale_rt_2 : position == 3 ? R.anim.fullscreen_scale_lb_2
                        : position == 4 ? R.anim.fullscreen_scale_rb_2 : R.anim.fullscreen_scale_lt_2;
            } else if (ztc == 3) {
                animId = position == 2 ? R.anim.fullscreen_scale_rt_3 : position == 3 ? R.anim.fullscreen_scale_lb_3
                        : position == 4 ? R.anim.fullscreen_scale_rb_3 : R.anim.fullscreen_scale_lt_3;
            } else if (ztc == 5) {
                animId = position == 2 ? R.anim.fullscreen_scale_rt_5 : position == 3 ? R.anim.fullscreen_scale_lb_5
                        : position == 4 ? R.anim.fullscreen_scale_rb_5 : R.anim.fullscreen_scale_lt_5;
            } else {
                animId = position == 2 ? R.anim.fullscreen_scale_rt_4 : position == 3 ? R.anim.fullscreen_scale_lb_4
                        : position == 4 ? R.anim.fullscreen_scale_rb_4 : R.anim.fullscreen_scale_lt_4;
            }
            Animation animation = AnimationUtils.loadAnimation(context, animId);
            if (animation != null) {
                animation.setFillAfter(true);
                rootView.startAnimation(animation);
            }
        } else {
            if (position == 2) {
                rootView.setPivotX(1.0F);
                rootView.setPivotY(0.0F);
            } else if (position == 3) {
                rootView.setPivotX(0.0F);
                rootView.setPivotY(1.0F);
            } else if (position == 4) {
                rootView.setPivotX(1.0F);
                rootView.setPivotY(1.0F);
            } else {
                rootView.setPivotX(0.0F);
                rootView.setPivotY(0.0F);
            }
            rootView.setScaleX(1.0F);
            rootView.setScaleY(1.0F);
        }
    }

    /**
     * With an area name, runs JavaScript in that area's visible main web view, filtered by viewId
     * unless it is 0; with no name, in every area's visible main web view.
     */
    public void execAreaWebJs(String js, String area, int viewId) {
        if (objectManager == null)
            return;
        if (area != null && !area.isEmpty()) {
            PlayerController pObj = objectManager.findAreaByName(area);
            if (pObj == null) {
                AppLog.logForClass(getClass(), "execWebJs...DONT FOUND area object. area=" + area);
                return;
            }
            WebAppView webView = pObj.getWebView();
            if (webView != null && webView.getVisibility() == View.VISIBLE && (viewId == 0 || viewId == webView.getId())) {
                AppLog.logForClass(getClass(), "execWebJs...area=" + area + "," + js);
                webView.loadUrl("javascript:" + js);
            }
        } else {
            for (int i = objectManager.getAreaCount() - 1; i >= 0; i--) {
                PlayerController pObj = objectManager.findAreaById(i);
                if (pObj != null) {
                    WebAppView webView = pObj.getWebView();
                    if (webView != null && webView.getVisibility() == View.VISIBLE) {
                        webView.loadUrl("javascript:" + js);
                    }
                }
            }
        }
    }

    /**
     * Receives each splice piece after the first once its area is set up.
     */
    protected abstract void onSpliceContent(ContentInfo spo);

    /*
     * 接收来自外部的要执行JS方法的命令
     * */
    public void execAllWebJs(String js) {
        // Runs the script in the visible program and global layers, then in each area's visible
        // widget overlay, not its main web view.
        if (programWidgetView != null && programWidgetView.getVisibility() == View.VISIBLE)
            programWidgetView.loadUrl("javascript:" + js);
        if (widgetWebView != null && widgetWebView.getVisibility() == View.VISIBLE)
            widgetWebView.loadUrl("javascript:" + js);
        if (objectManager == null)
            return;
        for (int i = objectManager.getAreaCount() - 1; i >= 0; i--) {
            PlayerController pObj = objectManager.findAreaById(i);
            if (pObj != null) {
                WebAppView webView = pObj.getSecondWebView();
                if (webView != null && webView.getVisibility() == View.VISIBLE) {
                    webView.loadUrl("javascript:" + js);
                }
            }
        }
    }

    /**
     * Looks up a content by id; a null md5 is passed when only the ctid is known.
     */
    protected abstract ContentInfo getContentByCtid(int ctid, String md5);

    protected abstract ContentInfo getContentByTitle(String title);

    protected abstract ContentInfo getCurrentContent();

    /**
     * Runs a task on playHandler's thread after delayMillis ms.
     */
    public void postDelayedTask(Runnable runnable, int delayMillis) {
        if (playHandler != null) {
            playHandler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Area A's real play length in seconds, or -1 when nothing is showing there.
     */
    public int getCurrentRealPlong() {
        if (objectManager == null)
            return -1;
        PlayerController pObj = objectManager.findAreaByName("A");
        if (pObj == null || pObj.getContent() == null)
            return -1;
        return pObj.getContent().getRealPlong();
    }

    protected abstract ContentInfo getContentForArea(String area, int ctid, String md5);

    protected abstract ContentInfo getAreaContent(String temp, String area, int ctid, String md5);

    /**
     * Seconds area A has played, counting time before a resume: elapsed since pstamp plus the part
     * of the length that thisPlong does not cover. Example: realPlong 30, thisPlong 18000 and 5000
     * ms since pstamp give (5000 + 12000) / 1000 = 17. Returns -1 with no area A content.
     */
    public int getElapsedSeconds() {
        if (paused) return pausedElapsed;
        if (objectManager == null)
            return -1;
        PlayerController pObj = objectManager.findAreaByName("A");
        if (pObj == null || pObj.getContent() == null)
            return -1;
        ContentInfo spo = pObj.getContent();
        long pstamp = spo.getPstamp();
        if (pstamp > 0) {
            return (int) (SystemClock.uptimeMillis() - pstamp + (spo.getRealPlong() * 1000 - spo.getThisPlong())) / 1000;
        }
        return (spo.getRealPlong() * 1000 - spo.getThisPlong()) / 1000;
    }

    protected abstract ContentInfo getNextContent();

    protected abstract ContentInfo getPreviousContent();

    /**
     * Null when the manager is gone or the template has no area by that name.
     */
    public ContentInfo getContentOfArea(String area) {
        if (objectManager == null)
            return null;
        PlayerController pObj = objectManager.findAreaByName(area);
        if (pObj != null)
            return pObj.getContent();
        else
            return null;
    }

    public ContentInfo getPlayingContent() {
        return getContentOfArea("A");
    }

    protected abstract ContentInfo getPriorContent();

    /**
     * Used by INIT_DATA_FINISH and playContentByCtid to decide whether playback can start now.
     */
    protected abstract boolean hasPlayableContent();

    protected abstract void loadDataAsync(BitmapCallback callback);

    /**
     * Decides in INIT_DATA_FINISH whether the widget layers are prepared.
     */
    protected abstract boolean hasAnyContent();

    /**
     * arg1 and obj carry the pending ctid and md5 to RESTART_INIT_DATA_WITH.
     */
    public void restartInitDataWith(int nctid, String nmd5) {
        playHandler.sendMessageDelayed(playHandler.obtainMessage(RESTART_INIT_DATA_WITH, nctid, -1, nmd5), 100);
    }

    /**
     * Hides the progress layout showLoading raised.
     */
    protected void hideProgressView() {
        View lv = window.findViewById(R.id.layoutProgress);
        if (lv != null)
            lv.setVisibility(View.GONE);
    }

    /**
     * Same as resumePlayer: replays the current content.
     */
    public void resumePlayback() {
        playCurrentContent();
    }

    /***** PROGRESS SYNC THREAD *****/
    public class ProgressSyncThread extends Thread {
        /**
         * Area index to md5 of the content to report; an entry set to null is skipped from then
         * on.
         */
        private SparseArray<String> progressTargets;
        private boolean stopRequested = false;

        /**
         * A later call for the same area replaces its md5.
         */
        public synchronized void addProgressTarget(int idx, String md5) {
            if (progressTargets == null) {
                progressTargets = new SparseArray<>();
            }
            progressTargets.put(idx, md5);
        }

        public void requestStop() {
            stopRequested = true;
        }

        /**
         * Every 2000 ms reports each tracked area still showing its registered md5: a playing
         * video past 1000 ms sends its position, and an image sends its remaining ms negated under
         * the same limits pausePlayback uses. An area whose content changed is set to null and no
         * longer reported.
         */
        @Override
        public void run() {
            AppLog.logForClass(SyncBroadcaster.class, "run...ENTER...");
            while (!stopRequested) {
                SystemUtil.sleepQuietly(2000);
                if (stopRequested) {
                    break;
                }
                // The lock on this thread keeps addProgressTarget from changing the array during
                // the scan.
                if (progressTargets != null && objectManager != null) synchronized (this) {
                    for (int i = progressTargets.size() - 1; i >= 0; i--) {
                        int aid = progressTargets.keyAt(i);
                        String md5 = progressTargets.valueAt(i);
                        PlayerController pObj = objectManager.findAreaById(aid);
                        if (pObj != null && md5 != null) {
                            ContentInfo spo = pObj.getContent();
                            if (spo != null && md5.equalsIgnoreCase(spo.getMd5())) {
                                if (spo.getType() == ContentInfo.CT_VIDEO) {
                                    PlayerInterface mPlayer = pObj.getPlayer();
                                    if (mPlayer != null) {
                                        if (mPlayer.isPlaying() && mPlayer.getCurrentPosition() > 1000) {
                                            onProgressReport(SystemUtil.parseIntOr(spo.getTemp(), 1), aid, spo.getCtid(), md5,
                                                    mPlayer.getCurrentPosition(), System.currentTimeMillis());
                                        }
                                        // A video with a player is reported or skipped but kept; a
                                        // video with no player falls through and is dropped.
                                        continue;
                                    }
                                } else {
                                    if (spo.getType() == ContentInfo.CT_IMAGE) {
                                        int remained = (int) (spo.getThisPlong() - (SystemClock.uptimeMillis() - spo.getPstamp()));
                                        if (remained + 1000 < spo.getThisPlong() && remained > 1000) {
                                            onProgressReport(SystemUtil.parseIntOr(spo.getTemp(), 1), aid, spo.getCtid(), md5,
                                                    0 - remained, System.currentTimeMillis());
                                        }
                                    }
                                    continue;
                                }
                            }
                        } else if (md5 == null) {
                            continue;
                        }
                        //区域内容已变化，不再同步
                        progressTargets.put(aid, null);
                    }
                }
            }
            AppLog.logForClass(SyncBroadcaster.class, "run...EXIT...");
            // Targets are cleared on exit, so a replacement thread starts with only what is
            // registered with it.
            synchronized (this) {
                if (progressTargets != null)
                    progressTargets.clear();
            }
        }

        @Override
        public void start() {
            // The stop flag is cleared only after the thread has started, so a requestStop made
            // before start is discarded.
            super.start();
            stopRequested = false;
        }
    }
}
