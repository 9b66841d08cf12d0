/*
 * A ContentPlayer bound to one content key that hands its data loading and every content query to
 * a ContentManager built for that key. Its play, progress, pause and resume events are broadcast
 * under the same key through SyncBroadcaster. The delegate is created only in startPlayer, so
 * before that each query returns null or false. getContentByTitle keeps a cache per title holding
 * the matching list and a rotating index, and the cache is dropped each time initial data finishes
 * loading.
 */
package com.telridex.kirinsignage.content;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import com.telridex.kirinsignage.sync.SyncBroadcaster;
import com.telridex.kirinsignage.template.CachedTemplate;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自定义内容播放控制器，需指定自定义内容Key，
 * 它代理ContentManager以实现对自定义内容的获取与使用
 */
public class MarkContentPlayer extends ContentPlayer {
    /**
     * Passed to the ContentManager and sent with every sync broadcast; the value "A" also gates
     * hasScreenSaver.
     */
    private String contentKey;
    private ContentManager delegate;
    /**
     * Keys "<title>.Objs" hold the list of contents for that title, and "<title>.Index" holds the
     * index last returned from it.
     */
    private HashMap<String, Object> markCache;

    /**
     * The delegate is not created here; startPlayer creates it.
     */
    public MarkContentPlayer(Context context, Window window, Activity activity, String contentKey){
        super(context, window, activity);
        this.contentKey=contentKey;
    }

    @Override
    protected void loadDataAsync(BitmapCallback callback){
        // Needs the delegate that startPlayer creates: reloads use reinit, while the first load
        // uses init.
        delegate.reinit(callback);
    }

    @Override
    protected void loadInitData(BitmapCallback callback){
        delegate.init(callback);
    }

    @Override
    protected void onInitDataFinished(){
        super.onInitDataFinished();
        // A restart is scheduled after the delegate's schedule duration, and the title cache is
        // cleared so lookups are rebuilt from the newly loaded data.
        scheduleRestartAt(delegate.getScheduleDuration());
        markCache=null;
    }

    @Override
    public void resumePlayer(boolean isSetter){
        super.resumePlayer(isSetter);
        // The resume is broadcast only when isSetter is true; otherwise it takes effect locally
        // only.
        if(isSetter){
            //通知远程端
            SyncBroadcaster.sendResume(contentKey);
        }
    }

    @Override
    protected void onSyncVideoStart(int ctid, int delay, String media){
        SyncBroadcaster.sendStartTogether(contentKey, ctid, delay, media, true);
    }

    @Override
    protected void onContentStarted(int ctid, int delay, int index,  String dest, boolean located, int repeat, String lib){
        SyncBroadcaster.sendPlay(contentKey, ctid, delay, index, dest, located, repeat, lib);
    }

    @Override
    protected void onProgressReport(int ctid, int delay, int index,  String dest, int total, long current){
        SyncBroadcaster.sendProgress(contentKey, ctid, delay, index, dest, total, true, current);
    }

    @Override
    public void pausePlayback(boolean isSetter){
        super.pausePlayback(isSetter);
        if(isSetter){
            //通知远程端
            SyncBroadcaster.sendPause(contentKey);
        }
    }

    @Override
    protected void setCurrentTemplate(CachedTemplate template){
        super.setCurrentTemplate(template);
        // Before startPlayer there is no delegate, so the template is kept only by the base class.
        if(delegate!=null){
            delegate.setTemplate(template);
        }
    }

    @Override
    public void startPlayer(){
        // Each start replaces the previous ContentManager, and it is created before
        // super.startPlayer so any hook called during the base start already has a delegate.
        delegate = new ContentManager(contentKey);
        super.startPlayer();
    }

    @Override
    protected void onSpliceContent(ContentInfo content){
        // Spliced content is dropped when no delegate exists yet.
        if (delegate==null){
            return;
        }
        delegate.enqueueContent(content);
    }

    @Override
    protected ContentInfo getContentByCtid(int ctid, String md5){
        if(delegate==null){
            return null;
        }
        return delegate.findContent(ctid, md5);
    }

    /**
     自定义内容是否在播放

     @return
     */
    public boolean isPaused2(){
        // Reports the delegate's hasIdleContent, and false while no delegate exists.
        if(delegate!=null){
            return delegate.hasIdleContent();
        }
        return false;
    }

    public boolean isEnded(){
        if(delegate!=null){
            // Reports the delegate's hasExistingFile, and false while no delegate exists.
            return delegate.hasExistingFile();
        }
        return false;
    }

    @Override
    public boolean hasAnyContent(){
        if(delegate!=null){
            return delegate.hasContent();
        }
        return false;
    }

    @Override
    public boolean hasPlayableContent(){
        if(delegate!=null){
            return delegate.hasPendingSchedule();
        }
        return false;
    }

    /**
     从自定义内容中，获取指定名称对应的内容

     @param customTitle
     @return
     */
    @Override
    public ContentInfo getContentByTitle(String customTitle){
        if(delegate==null){
            return null;
        }
        if(markCache==null){
            markCache = new HashMap<>();
        }
        //从缓存中，获取当前区域指定名称的ContentInfo集合
        if(markCache.get(customTitle+".Objs")==null){
            markCache.put(customTitle+".Objs", delegate.getContentByMark(customTitle));
        }
        ArrayList<ContentInfo> objs = (ArrayList<ContentInfo>)markCache.get(customTitle+".Objs");
        if(objs!=null && objs.size()>0){
            //下一个要使用的ContentInfo数组下标
            Integer index = (Integer)markCache.get(customTitle+".Index");
            if(index==null){
                index=-1;
            }
            index++;
            //如果下标超过数组长度，自动从头开始
            index = index%objs.size();
            ContentInfo content = objs.get(index);
            markCache.put(customTitle+".Index", index);
            return content;
        }
        // A missing or empty list logs, shows a toast and returns null, and the stored index is
        // left as it was.
        AppLog.logForClass(MarkContentPlayer.class, "getContentWithMark...NOT FOUND mark content. mark="+customTitle);
        ToastUtils.showToastMessage("NOT FOUND any content with mark("+customTitle+")");
        return null;
    }

    @Override
    public ContentInfo getContentForArea(String name, int stype, String args){
        if(delegate==null){
            return null;
        }
        return delegate.getContentFor(name, stype, args);
    }

    @Override
    protected ContentInfo getAreaContent(String area, String areaName, int areaId, String defaults){
        if(delegate==null){
            return null;
        }
        return delegate.selectContent(area, areaName, areaId, defaults);
    }

    @Override
    protected ContentInfo getNextContent(){
        if(delegate==null){
            return null;
        }
        // Each navigation hook maps to one delegate query: next to getFirstScheduled, previous to
        // getNextScheduled, prior to getLastScheduled and current to getCurrentScheduled.
        return delegate.getFirstScheduled();
    }

    @Override
    protected ContentInfo getPreviousContent(){
        if(delegate==null){
            return null;
        }
        return delegate.getNextScheduled();
    }

    @Override
    protected ContentInfo getPriorContent(){
        if(delegate==null){
            return null;
        }
        return delegate.getLastScheduled();
    }

    @Override
    protected ContentInfo getCurrentContent(){
        if(delegate==null){
            return null;
        }
        return delegate.getCurrentScheduled();
    }

    /**
     主屏（A）且启用了屏保时为true
     */
    public boolean hasScreenSaver(){
        // True only for key "A" with the screen saver setting enabled.
        return "A".equals(contentKey) && com.telridex.kirinsignage.AppSettings.isScreenSaverEnabled();
    }

    public String getContentKey(){
        return contentKey;
    }

    /**
     * Null until startPlayer has run.
     */
    public ContentManager getDelegate(){
        return delegate;
    }


}
