/*
 * Treats the files directly inside one directory as a playlist. scanDirectory rebuilds the shared
 * items list on each load: for each accepted file it either reads settings from a sidecar ".cinfo"
 * file or fills in defaults, then sorts the list. currentIndex is the play position, shared by the
 * navigation methods. getNextContent and getPriorContent move it, while getCurrentContent and
 * getPreviousContent only read it. The lookup methods for areas fall back to getNextContent, so a
 * failed lookup also advances playback.
 */
package com.telridex.kirinsignage.dirplay;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kirinsignage.content.ContentManager;
import com.telridex.kirinsignage.content.ContentPlayer;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.filescan.FileHashMatcher;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import melvirex.Core.VikUtilis;

public class DirectoryPlayer extends ContentPlayer{

    private String dirPath;
    private ArrayList<ContentInfo> items;
    private int currentIndex = -1;

    public DirectoryPlayer(Context mContext, Window window, Activity activity, String dirPath) {
        super(mContext, window, activity);
        this.dirPath = dirPath;
    }

    /**
     * Reuses the existing list object when there is one, so references handed out by getItems see
     * the new contents.
     */
    private ArrayList<ContentInfo> scanDirectory(){
        if(items==null){
            items = new ArrayList<>();
        }else{
            items.clear();
        }
        File root = new File(dirPath);
        if(!root.exists() || !root.isDirectory()){
            return items;
        }
        String plongPath = dirPath+ "/IMAGE_PLONG";
        File plongFile = new File(plongPath);
        // -1 means no directory-wide plong was set; an empty IMAGE_PLONG file leaves it at -1.
        int plong = -1;
        if(plongFile.exists()){
            String plongStr = VikUtilis.readFileToString(plongPath);
            if(plongStr==null || plongStr.isEmpty()){
                //do nothing
            }else{
                plong = SystemUtil.parseIntOr(plongStr,-1);
            }
        }
        File[] fs = root.listFiles();
        // listFiles can return null even for an existing directory, for example on an I/O error,
        // and an empty sorted list is returned then.
        if(fs == null){
            Collections.sort(items, ContentInfo.MyComparator);
            return items;
        }
        for(File item:fs){
            String  path= item.getAbsolutePath();
            if(item.isFile() && ContentInfo.isValidFile(path)){
                ContentInfo info = new ContentInfo();
                String cinfoPath = path + ".cinfo";
                File cinfoFile = new File(cinfoPath);
                // A failed loadInfo falls through to the default branch, so a broken sidecar does
                // not drop the file from the list.
                if(cinfoFile.exists() && info.loadInfo(cinfoPath)){
                    info.setTemp("1");
                    info.setArea("A");
                }else {
                    info.setDefaultInfo();
                    int plongInName = ContentManager.parsePlongFromName(item.getAbsolutePath());
                   String md5 = SystemUtil.md5(path);
                    info.setMd5(md5);
                    info.setType(ContentInfo.getTypeByFile(item.getAbsolutePath()));
                    info.setTitle(FileUtil.getFileName(item.getAbsolutePath()));
                    info.setCtid(0);
                    info.setIndex(0);
                    info.setResfile(item.getAbsolutePath());
                    // Precedence is a positive value parsed from the file name, then the directory
                    // value for images only, then the per-file default. For example, an
                    // IMAGE_PLONG of 3 is ignored because it is below 5.
                    if (plongInName > 0) {
                        info.setPlong(plongInName);
                    } else if (plong >= 5 && info.getType() == ContentInfo.CT_IMAGE) {
                        info.setPlong(plong);
                    } else {
                        info.setPlong(ContentInfo.getPlongByFile(item.getAbsolutePath()));
                    }
                    // vk is derived from the same md5 that was just stored.
                    info.setVk(FileHashMatcher.encryptHash(md5));
                }
                // Applies to both branches, so the real path always overrides any resfile read
                // from a sidecar.
                info.setResfile(path);
                items.add(info);
            }
        }
        // Sorting makes the play order independent of the order listFiles returns.
        Collections.sort(items, ContentInfo.MyComparator);
        return items;
    }
    @Override
    protected void loadInitData(BitmapCallback callback) {
        // Scanning is synchronous, so items are ready before the callback fires, and the callback
        // always receives null.
        scanDirectory();
        if(callback!=null){
            callback.onResult(null);
        }
    }

    @Override
    protected void onSpliceContent(ContentInfo f) {
        //不实现什么也不做
    }

    @Override
    protected ContentInfo getContentByTitle(String title) {
        // 不实现
        return null;
    }

    @Override
    protected ContentInfo getContentByCtid(int ctid, String md5) {
        // Default items all have ctid 0, so a request for ctid 0 with a null md5 returns the first
        // such item in sorted order.
        if(items!=null&&items.size()>0){
            for(ContentInfo item : items){
                // A null md5 matches any content, so only the ctid has to match.
                if(item.getCtid()==ctid &&
                        (md5==null || md5.equalsIgnoreCase(item.getMd5()))){
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 返回当前ContentInfo
     *
     * @return
     */
    @Override
    protected ContentInfo getCurrentContent() {
        // Before the first item is played currentIndex is -1 and there is no current content
        // (as in ContentScheduler.getCurrent).
        if(items!=null&&items.size()>0&&currentIndex>=0){
            // The modulo keeps a stale index valid after a rescan shrinks the list. For example,
            // index 5 with 3 items becomes 2.
            currentIndex %= items.size();
            return items.get(currentIndex);
        }else {
            return null;
        }
    }

    /**
     * 获取区域内容，找不到时返回下一个内容
     *
     * @param area
     * @param ptid
     * @param tid
     * @return
     */
    @Override
    protected ContentInfo getContentForArea(String area, int ptid, String tid) {
        // tid is used as the md5. When nothing matches, the playlist advances.
        ContentInfo f = getContentByCtid(ptid,tid);
        if (f==null){
            f = getNextContent();
        }
        return f;
    }

    /**
     * 获取容器内区域的内容，找不到时返回下一个内容
     *
     * @param containerID
     * @param area
     * @param ptid
     * @param tid
     * @return
     */
    @Override
    protected ContentInfo getAreaContent(String containerID, String area, int ptid, String tid) {
        // containerID and area are not used. Matching is by ctid and tid only.
        ContentInfo f = getContentByCtid(ptid,tid);
        if (f==null){
            f = getNextContent();
        }
        return f;
    }
    /**
     *
     * @return 获取播放列表的下一个内容
     */
    @Override
    protected  ContentInfo getNextContent(){
        if(items!=null && items.size()>0){
            // Starting from -1, the first call returns item 0. With 3 items, index 2 wraps to 0.
            currentIndex = (currentIndex + 1) % items.size();
            return items.get(currentIndex);
        }else{
            return null;
        }
    }

    /**
     *
     * @return 返回列表在当前的基础上前进一个的内容，不改变索引
     */
    @Override
    protected ContentInfo getPreviousContent() {
        ContentInfo f = null;
        if (items!=null && items.size()>0 ){
            // Peeks at the item after the current one without moving the index. At -1 this is item
            // 0.
            f = items.get((currentIndex + 1) % items.size());
        }
        return  f;
    }

    /**
     *
     * @return 索引后退一个并返回该内容，索引不大于0时回到第一个
     */
    @Override
    protected ContentInfo getPriorContent() {
        if(items!=null && items.size()>0){
            // At index 0 or -1 the index stays at 0 instead of wrapping to the last item.
            if(currentIndex > 0){
                currentIndex--;
                currentIndex %= items.size();
            }else{
                currentIndex = 0;
            }
            return items.get(currentIndex);
        }else{
            return null;
        }
    }

    @Override
    public void startPlayer() {
        // Replaces the list with a fresh empty one before the parent starts loading. currentIndex
        // is not reset here.
        items = new ArrayList<>();
        super.startPlayer();
    }

    @Override
    protected void loadDataAsync( BitmapCallback callback) {
        loadInitData(callback);
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<ContentInfo> getItems() {
        return items;
    }

    @Override
    public boolean hasPlayableContent() {
        // An empty directory or a scan that has not run yet both count as no content.
        return items!=null &&items.size()>0;
    }

    @Override
    public boolean hasAnyContent() {
        return items!=null &&items.size()>0;
    }
}
