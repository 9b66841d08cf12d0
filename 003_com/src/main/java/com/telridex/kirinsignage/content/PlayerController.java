/*
 * Holds the views of one content area (two web views, two texture views, a surface view and a
 * frame layout for input sources) together with its current PlayerInterface, and shows, sizes,
 * pauses and tears them down. initPlayer picks the player type from the content type, the platform
 * checks and the UseVLC setting, and callers then attach listeners through setOnPreparedListener
 * and setOnErrorListener. Release paths follow the order stop, detach surface, reset, release; VLC
 * players are released on a new thread after the field is cleared, and on Rk356 a SysMediaPlayer
 * taken from the AreaManager is not released. AreaManager.isForceSurface decides whether video
 * uses the SurfaceView or the alternate TextureView.
 */
package com.telridex.kirinsignage.content;

import android.content.Context;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.telridex.kirinsignage.mplayer.CameraPlayer;
import com.telridex.kirinsignage.mplayer.HisiTvSourcePlayer;
import com.telridex.kirinsignage.mplayer.MstarTvSourcePlayer;
import com.telridex.kirinsignage.mplayer.PlayerInterface;
import com.telridex.kirinsignage.mplayer.SysMediaPlayer;
import com.telridex.kirinsignage.mplayer.VlcMediaPlayer;
import com.telridex.kirinsignage.webview.WebAppView;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.SystemUtil;
import melvirex.Core.ResultCallback;

/**
 * 每个Web/音视频/相机等播放控件的包装类
 * 每个内容区，都会拥有并管理在此区播放的的视图与播放器，并执行它们的切换与启停播放。
 *
 */
public class PlayerController {
    private int layer;
    private int id;
    /**
     * isAutoMode is true only for the value "A"; the mode is also passed to the AreaManager when
     * it supplies the player on Rk356.
     */
    private String screenMode;
    private boolean autoPlay;
    private com.telridex.kirinsignage.webview.WebAppView webAppView;
    private WebAppView secondWebView;
    private TextureView textureView;

    private SurfaceView surfaceView;
    private PlayerInterface player;
    /**
     * Cleared together with the player on every release path.
     */
    private String mediaPath;
    private ContentInfo content;
    /**
     * Counted up and reset only by callers; releaseAll sets it back to 0.
     */
    private int retryCount;
    private View areaView;
    /**
     * Owned by this controller: setSurface releases a replaced surface, and releaseAll releases
     * the current one.
     */
    private Surface surface;
    /**
     * Set to -1 whenever the player is released.
     */
    private int playerId;
    /**
     * 自定义播放回调接口
     */
    private ResultCallback callback;
    /**
     * While this is non-null on Rk356, a SysMediaPlayer is never released by this controller.
     */
    private AreaManager factory;
    private FrameLayout frameLayout;
    /**
     * Interrupted when it is replaced, when the slide ends, on pauseAll and on releaseAll.
     */
    private InterruptibleThread slideThread;


    public PlayerController(int id, AreaManager p) {
        this.id = id;
        this.factory = p;
    }

    /**
     * Runs synchronously on the caller's thread and always clears player, playerId, mediaPath and
     * callback, even when there was no player.
     */
    private void releasePlayer() {
        AppLog.logForClass(PlayerController.class,"releasePlayer...");
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            // On Rk356 the surface stays attached to the player.
            if(!SysControlUtils.isRk356()){
                if (player != null) {
                    player.setSurface(null);
                }
            }
            if (player != null) {
                player.reset();
            }
            if (player != null) {
                // On Rk356 a SysMediaPlayer is handed out by the AreaManager, so it is only
                // stopped and reset here and the AreaManager keeps it.
                if (factory != null && SysControlUtils.isRk356() && player instanceof SysMediaPlayer) {
                    //由AreaManager管理的播放器，不在此释放
                } else {
                    player.release();
                }
            }
        }
        player = null;
        playerId = -1;
        mediaPath = null;
        callback = null;
    }

    /**
     * 如果是整屏填充模式，调整播放界面的尺寸

     @param view
     @param width 视频的宽度
     @param height 视频的高度
     */
    private void applyViewRect(View view, int width,int height){
        // Without an area view or a target view there is nothing to measure against, so the call
        // does nothing.
        if(areaView==null || view ==null){
            return;
        }
        //如果区域视图还没有显示出来，需要强制布局以获取宽度和高度
        if(areaView.getWidth()<=0){
            final View target = view;
            final int w = width, h = height;
            areaView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    if (v.getWidth() <= 0) return;
                    v.removeOnLayoutChangeListener(this);
                    applyViewRect(target, w, h);
                }
            });
            areaView.requestLayout();
            return;
        }
        // By default the view fills the whole area; only Dfill content with a known video size
        // gets a fitted rectangle from computeFitRect.
        Rect rect = new Rect(0,0, areaView.getWidth(), areaView.getHeight());
        //内容设置了Dfill且视频尺寸有效时，按视频宽高计算目标矩形区域
        if(content!=null && content.isDfill() && width>0 && height>0){
            rect = SystemUtil.computeFitRect(width, height, areaView.getWidth(), areaView.getHeight());
        }
        AppLog.logForClass(PlayerController.class,"setViewSize...destRect="+rect.toShortString()+",areaView.width="+areaView.getWidth());
        // The rectangle's left and top become margins and its size becomes the view size; these
        // are RelativeLayout params, so they take effect only inside a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.width(), rect.height());
        layoutParams.leftMargin = rect.left;
        layoutParams.topMargin = rect.top;
        view.setLayoutParams(layoutParams);
    }

    private void resetViewSize(View view){
        //将视频播放层，恢复为全屏播放
        if(areaView==null || view==null){
            return;
        }
        // New params are set only when the size differs, which avoids a layout pass when the view
        // already fills the area.
        if(view.getWidth()!=areaView.getWidth() || view.getHeight()!=areaView.getHeight()){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(areaView.getWidth(), areaView.getHeight());
            layoutParams.leftMargin=0;
            layoutParams.topMargin=0;
            view.setLayoutParams(layoutParams);
        }
    }

    public com.telridex.kirinsignage.webview.WebAppView getSecondWebView() {
        return secondWebView;
    }

    public ContentInfo getContent() {
        return content;
    }

    /**
     隐藏TextureView层

     */
    public void hideTextureView() {
        if (textureView != null) {
            textureView.setVisibility(View.GONE);
        }
    }
    /**
     隐藏程序层
     */
    public void hideFrameLayout() {
        if (frameLayout != null && frameLayout.getVisibility() != View.GONE) {
            frameLayout.setVisibility(View.GONE);
        }
    }

    public void releaseCurrentPlayer(){
        releaseCurrentPlayerIf(true);
    }

    public void releaseCurrentPlayerIf(boolean doRelease) {
        if (doRelease && player!=null){
            // Only TV source players are released here; the hide*If methods release all other
            // players, so the two paths together cover every type.
            if (isTvSourcePlayer()){
                releasePlayerAsync(null);
            }
        }
    }

    /**
     隐藏多媒体内容层

     */
    public void hideSurfaceView() {
        hideSurfaceViewIf(true);
    }

    /**
     *
     * 隐藏多媒体内容层
     * @param doRelease 为true时，同时释放非TvSourcePlayer的播放器；为false时不释放播放器
     */
    public void hideSurfaceViewIf(boolean doRelease) {
        if(player!=null && doRelease){
             // TV source players survive hiding the video layer and are released only through
             // releaseCurrentPlayerIf.
             if (!isTvSourcePlayer()) {
                 releasePlayerAsync(null);
             }
        }
        if (surfaceView != null){
            surfaceView.setVisibility(View.GONE);
        }
    }

    /**
     隐藏TextureView层

     */
    public void hideAltTextureView() {
        hideAltTextureViewIf(true);
    }

    /**
     *
     * 隐藏备用TextureView层
     * @param doRelease 为true时，同时释放非TvSourcePlayer的播放器；为false时不释放播放器
     */
    public void hideAltTextureViewIf(boolean doRelease) {
        if(player!=null && doRelease){
             if (!isTvSourcePlayer()) {
                 releasePlayerAsync(null);
             }
        }
        if (altTextureView != null){
            altTextureView.setVisibility(View.GONE);
        }
    }

    /**
     隐藏多媒体内容层

     */
    public void hideVideoView() {
        // Hides whichever video view is in use, and also releases any player that is not a TV
        // source player.
        if(AreaManager.isForceSurface()){
            hideSurfaceView();
        }else{
            hideAltTextureView();
        }
    }

    public void hideWebView() {
        if (webAppView != null && webAppView.getVisibility() != View.GONE) {
            webAppView.setVisibility(View.GONE);
            AppLog.logForClass(PlayerController.class,"hideWebView...");
            // The page is cleared only when the view was visible, so hiding it again does not
            // reload.
            webAppView.loadUrl("");
        }
    }

    /**
     * 释放当前播放器并按内容类型新建一个，调用者随后为新播放器设置监听。
     */
    public void releasePlayer(Context ctx) {
        // The content must already be set, because initPlayer chooses the new player type from it.
        releasePlayer();
        initPlayer(ctx);
    }

    /**
     * 显示信号源层（Amlogic的HDMI输入画面直接显示在此层）
     */
    public void showSourceView() {
        if (frameLayout != null) {
            frameLayout.setVisibility(View.VISIBLE);
            frameLayout.bringToFront();
        }
    }

    public void initPlayer(Context ctx) {
        // Checks run in order: SMA content gets VLC, camera preview gets CameraPlayer, input
        // source gets a platform TV source player, then UseVLC "1" gives VLC for any other type,
        // and otherwise the system player is used.
        if (content != null && content.getType() == ContentInfo.CT_SMA) {
            player = new VlcMediaPlayer(ctx);
        } else if (content != null && content.getType() == ContentInfo.CT_CAMERA_PREVIEW) {
            player = new CameraPlayer(ctx);
        } else if (content != null && content.getType() == ContentInfo.CT_INPUT_SOURCE){
            int[] contentPos = new int[2];

            // areaView must be set here. For an area at screen position (100,50) sized 800x600,
            // the global rect is (100,50,900,650).
            areaView.getLocationOnScreen(contentPos);
            if (SysControlUtils.isMstar()){
                player=new MstarTvSourcePlayer(ctx);
            }else if (SysControlUtils.isHi3751()){
                player=new HisiTvSourcePlayer(ctx);
            }
            if (player != null) {
                player.setGlobalRect(new Rect(contentPos[0],contentPos[1],contentPos[0]+areaView.getWidth(),contentPos[1]+areaView.getHeight()));
            }
        } else if("1".equals(AppSettings.readSetting("UseVLC", "", "")))   {
            player = new VlcMediaPlayer(ctx);
        } else {
            if (factory != null) {
                // On Rk356 the player comes from the AreaManager, keyed by this controller's id
                // and screen mode, which is why the release paths skip it.
                if (SysControlUtils.isRk356()){
                    player = factory.getPlayer(ctx, id, screenMode);
                } else {
                    player = new SysMediaPlayer(ctx);
                }
            } else {
                player = new SysMediaPlayer(ctx);
            }
        }
        AppLog.logForClass(PlayerController.class,"initPlayer...player="+player);
    }

    public boolean isAutoMode() {
        return "A".equals(screenMode);
    }

    public boolean isPlayerPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isTvSourcePlayer()
    { return player instanceof MstarTvSourcePlayer||player instanceof HisiTvSourcePlayer;}

    public void pauseAll() {
        AppLog.logForClass(PlayerController.class,"pauseAll...");
        if (webAppView != null && webAppView.getVisibility() == View.VISIBLE) {
            webAppView.pauseTimers();
        }
        if (secondWebView != null && secondWebView.getVisibility() == View.VISIBLE){
            secondWebView.pauseTimers();
        }
        if (player != null) {
            //Vlc的暂停操作放在子线程中执行
            if (player instanceof VlcMediaPlayer) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (player.isPlaying()) {
                            player.pause();
                        }
                    }
                }).start();
            } else {
                if (player.isPlaying()) {
                    player.pause();
                }
            }
        }
        // Interrupting the slide thread stops a running slide show while paused.
        if (slideThread!=null){
            slideThread.interrupt();
        }
        AppLog.logForClass(PlayerController.class,"pauseAll...END");
    }

    public void releaseAll() {
        AppLog.logForClass(PlayerController.class,"releaseAll...");
        // Every view is hidden first, and web views are loaded with an empty URL so their pages
        // stop.
        if (webAppView != null) {
            webAppView.setVisibility(View.GONE);
            webAppView.loadUrl("");
        }

        if (textureView != null) {
            textureView.setVisibility(View.GONE);
        }
        if (altTextureView!=null){
            altTextureView.setVisibility(View.GONE);
        }
        if (surfaceView!=null){
            surfaceView.setVisibility(View.GONE);
        }
        if (frameLayout!=null){
            frameLayout.setVisibility(View.GONE);
        }
        if (secondWebView != null) {
            secondWebView.setVisibility(View.GONE);
            secondWebView.loadUrl("");
        }
        if (player != null) {
            //Vlc播放器的释放放在子线程中执行
            if (player instanceof VlcMediaPlayer) {
                // Player and surface are moved into locals and the fields cleared before the
                // thread starts, so the surface release further down skips them and the worker has
                // sole use of them.
                final PlayerInterface vlcPlayer = player;
                final Surface vlcSurface = surface;
                player = null;
                surface = null;
                new Thread(new Runnable(){
                    @Override
                    public void run(){
                        releaseVlcPlayer(vlcPlayer);
                        // In the VLC branch, the Surface is released only after stop, reset
                        // and release have returned.
                        if (vlcSurface != null) {
                            vlcSurface.release();
                        }
                    }
                }).start();
            } else {
                if (player.isPlaying()) {
                    player.stop();
                }
                // Same steps as releasePlayer, including leaving an AreaManager-owned
                // SysMediaPlayer unreleased on Rk356.
                if(!SysControlUtils.isRk356()) {
                    player.setSurface(null);
                }
                player.reset();
                if (factory!=null&&SysControlUtils.isRk356()&&player instanceof SysMediaPlayer){
                    //由AreaManager管理的播放器，不在此释放
                } else{
                    player.release();
                }
                player = null;
            }
        }
        // This controller owns the Surface given to setSurface and releases it here, or after the
        // VLC player has detached from it.
        if (null!=surface){
            surface.release();
        }
        if (slideThread != null){
            slideThread.interrupt();
        }
        // After this every field is cleared, so views, content and the area view must be set again
        // before the controller is reused.
        webAppView = null;
        textureView = null;
        surfaceView=null;
        altTextureView=null;
        secondWebView=null;
        frameLayout=null;
        playerId =-1;
        mediaPath=null;
        areaView=null;
        content=null;
        screenMode=null;
        layer=0;

        slideThread=null;
        callback=null;
        surface=null;
        retryCount=0;
        AppLog.logForClass(PlayerController.class,"releaseAll...END");
    }

    /**
     * Stops and releases a VLC player that this controller no longer holds; runs on a worker thread.
     */
    private static void releaseVlcPlayer(PlayerInterface vlcPlayer) {
        // Has no Rk356 exception for release, because VLC players are never handed out by the
        // AreaManager.
        if (vlcPlayer.isPlaying()) {
            vlcPlayer.stop();
        }
        if(!SysControlUtils.isRk356()) {
            vlcPlayer.setSurface(null);
        }
        vlcPlayer.reset();
        vlcPlayer.release();
    }

    /**
     异步释放掉此区域内部的播放器

     @param callback 播放器释放完毕后的回调
     */
    public void releasePlayerAsync(final ResultCallback callback) {
        AppLog.logForClass(PlayerController.class,"releasePlayerAsync...");
        // For VLC, the fields are cleared at once and the given callback runs on the worker thread
        // once release has finished.
        if (player != null && player instanceof VlcMediaPlayer) {
            final PlayerInterface vlcPlayer = player;
            player = null;
            playerId = -1;
            mediaPath = null;
            // This clears the stored playback callback; the callback parameter is still called.
            this.callback = null;
            new Thread(new Runnable(){
                @Override
                public void run(){
                    releaseVlcPlayer(vlcPlayer);
                    if (callback!=null){
                        callback.onResult(null);
                    }
                }
            }).start();
        }else{
            // Other players are released synchronously, and the callback is then called on the
            // caller's thread with null.
            releasePlayer();
            if (callback!=null){
                callback.onResult(null);
            }
        }
    }


    public void reloadContent() {
        // A visible web view is reloaded; otherwise only the video branch below is checked.
        if (webAppView != null && webAppView.getVisibility() == View.VISIBLE) {
            webAppView.reload();
        } else if (player != null) {
            if (altTextureView != null && altTextureView.getVisibility() == View.VISIBLE) {
                if(mediaPath!=null){
                    FileUtil.isSmaFile(mediaPath);
                }
            }
        }
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setScreenMode(String screenMode) {
        this.screenMode = screenMode;
    }

    public void setAreaView(View view) {
        this.areaView = view;
    }



    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setMediaPath(String filename) {
        this.mediaPath = filename;
    }

    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    public void setOnErrorListener(PlayerInterface.ErrorListener listener) {
        // Does nothing when there is no player, so call it after initPlayer.
        if(player!=null){
            player.setIOnErrorListener(listener);
        }
    }

    public void incrementRetry() {
        this.retryCount++;
    }

    public void setOnPreparedListener(PlayerInterface.PreparedListener listener) {
        // Does nothing when there is no player, so call it after initPlayer.
        if(player!=null) {
            player.setIOnPreparedListener(listener);
        }
    }

    public void onEmpty() {
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    /**
     将播放器对应的view显示在最前
     */
    public void bringSurfaceToFront(){
        // The other video view is hidden with doRelease false, so the player keeps running while
        // the chosen view is raised.
        if(AreaManager.isForceSurface()){
            hideAltTextureViewIf(false);
            if(surfaceView!=null){
                surfaceView.bringToFront();
            }
        }else{
            hideSurfaceViewIf(false);
            if(altTextureView!=null){
                altTextureView.bringToFront();
            }
        }
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    /**
     检测当前内容实例，与播放器类型是否相符

     @return
     */
    public boolean isPlayerOfType(){
        // Example: CT_VIDEO content matches a VlcMediaPlayer when UseVLC is "1", and a
        // SysMediaPlayer otherwise; other content types, or a missing player or content, give
        // false.
        if(content!=null && player !=null){
            if(content.getType()==ContentInfo.CT_SMA){
                return player instanceof VlcMediaPlayer;
            }else if(content.getType()==ContentInfo.CT_VIDEO ||
                    content.getType()==ContentInfo.CT_SLIDE ||
                    content.getType()==ContentInfo.CT_EXCAM){
                if("1".equals(AppSettings.readSetting("UseVLC", "", ""))){
                    return player instanceof VlcMediaPlayer;
                }else{
                    return player instanceof SysMediaPlayer;
                }
            }else if(content.getType()==ContentInfo.CT_CAMERA_PREVIEW){
                return player instanceof CameraPlayer;
            }else if (content.getType()==ContentInfo.CT_INPUT_SOURCE){
                // Input source content matches only on Mstar or Hi3751 platforms, each with its
                // own player class.
                if (SysControlUtils.isMstar()){
                    return player instanceof MstarTvSourcePlayer;
                }else if (SysControlUtils.isHi3751()){
                    return player instanceof HisiTvSourcePlayer;
                }else {
                    return false;
                }
            }
        }
        return false;
    }

    public void setSlideThread(InterruptibleThread thread) {
        // Passing the current thread again does not interrupt it; only a different previous thread
        // is interrupted.
        if(slideThread!=null && slideThread!=thread){
            long tid = slideThread.getId();
            AppLog.logForClass(PlayerController.class,"setSlideThread...call interrupt...tid="+tid);
            slideThread.interrupt();
        }
        this.slideThread = thread;
    }

    public void resetRetry() {
        this.retryCount=0;
    }

    public void setSurface(Surface surface) {
        // Setting the same surface again does not release it.
        if (this.surface!=null&&this.surface!=surface){
            this.surface.release();
        }
        this.surface = surface;
    }

    public void endOfSlide() {
        // Unlike setSlideThread, this also clears the field, so a later pauseAll has no thread to
        // interrupt.
        if(slideThread!=null){
            long tid = slideThread.getId();
            AppLog.logForClass(PlayerController.class,"endOfSlide...call interrupt...tid="+tid);
            slideThread.interrupt();
        }
        this.slideThread=null;
    }

    public void setAutoPlay(boolean b) {
        autoPlay = b;
    }

    public int getLayer() {
        return layer;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public String getScreenMode() {
        return screenMode;
    }
    /**
     如果是整屏填充模式，调整SurfaceView尺寸

     @param width
     @param height
     */
    public void updateSurfaceViewRect(int width, int height){
        // Used for Dfill sizing; without a valid video size the view fills the area.
        applyViewRect(surfaceView, width, height);
    }

    public View getAreaView() {
        return areaView;
    }

    public void setAltTextureView(TextureView view) {
        this.altTextureView = view;
    }

    /**
     * Alternate video view, used instead of surfaceView when isForceSurface is false.
     */
    private TextureView altTextureView;//备用的播放对象

    public ResultCallback getCallback() {
        return callback;
    }
    /**
     如果是整屏填充模式，调整TextureView尺寸

     @param width
     @param height
     */
    public void updateAltTextureViewRect(int width, int height){
        applyViewRect(altTextureView, width, height);
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setWebView(com.telridex.kirinsignage.webview.WebAppView webAppView) {
        this.webAppView = webAppView;
    }

    public TextureView getTextureView() {
        return textureView;
    }



    public void setSecondWebView(com.telridex.kirinsignage.webview.WebAppView webView) {
        this.secondWebView = webView;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public void setContent(ContentInfo content) {
        this.content = content;
    }

    public PlayerInterface getPlayer() {
        return player;
    }

    public void startPlayer() {
        // Does nothing when initPlayer has not created a player.
        if (this.player != null) {
            this.player.start();
        }
    }

    public int getPlayerId() {
        return playerId;
    }

    public void fitTextureView() {
        resetViewSize(textureView);
    }

    public InterruptibleThread getSlideThread() {
        return slideThread;
    }

    public void fitSurfaceView() {
        resetViewSize(surfaceView);
    }

    public Surface getSurface() {
        return surface;
    }

    public void fitAltTextureView() {
        resetViewSize(altTextureView);
    }

    public int getId() {
        return id;
    }

    public void fitVideoView() {
        // Resizes the active video view to fill the whole area, undoing any Dfill fit.
        if (AreaManager.isForceSurface()){
            fitSurfaceView();
        }else {
            fitAltTextureView();
        }
    }

    /**
     *
     * @return 返回具体的video播放view，强制使用Surface时返回surfaceView，否则返回备用的TextureView
     */
    public View getValidVideoView() {
        if (AreaManager.isForceSurface()){
            return surfaceView;
        }else {
            return altTextureView;
        }

    }

    public com.telridex.kirinsignage.webview.WebAppView getWebView() {
        return webAppView;
    }


    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public TextureView getAltTextureView() {
        return altTextureView;
    }
}
