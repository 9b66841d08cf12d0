/*
 * Builds the screen saver's content lists from the files in the content directory. load scans the
 * directory into allItems. reload then derives, without rescanning, todayItems (entries for today,
 * sorted), mainAreaItems (today's main-area entries) and a ContentGrouper over today's entries. A
 * single cursor, currentIndex, walks mainAreaItems circularly, while other areas are answered by
 * the grouper. reload requires load to have run first, because it iterates allItems.
 */
package com.telridex.kirinsignage.ssplay;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.content.ContentGrouper;
import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kirinsignage.content.ContentManager;
import com.telridex.kirinsignage.template.CachedTemplate;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SsPlaylist {
    private ArrayList<ContentInfo> todayItems;
    private ArrayList<ContentInfo> mainAreaItems;
    private ArrayList<ContentInfo> allItems;
    private ContentGrouper contentSelector;
    private CachedTemplate template;
    private String filterMode; // A: only noatb. B: atb mode. "": both
    /**
     * Starts at -1 so the first next() returns item 0; reload keeps it, and getCurrent reduces it
     * modulo the new size.
     */
    private int currentIndex = -1;

    public SsPlaylist(String mode) {
        filterMode = mode;
    }

    private void rebuildMainList() {
        // The list object is cleared and refilled in place rather than replaced.
        if (mainAreaItems == null) mainAreaItems = new ArrayList<>();
        else mainAreaItems.clear();

        if (todayItems == null || todayItems.isEmpty()) return;

        // 转为主区域列表
        for (ContentInfo ci : todayItems) {
            if (ci.isMainArea()) {
                mainAreaItems.add(ci);
            }
        }
    }

    private void updateSelector() {
        if (contentSelector == null) contentSelector = new ContentGrouper();
        // Builds the today list if reload has not done so yet; that needs allItems loaded.
        if (todayItems == null) rebuildTodayList();
        if (todayItems == null) return;

        contentSelector.setContents(todayItems);
    }

    private void rebuildTodayList() {
        if (todayItems == null) todayItems = new ArrayList<>();
        else todayItems.clear();

        for (ContentInfo ci : allItems) {
            if (!ci.isToday()) continue;
            todayItems.add(ci);
        }

        // Sorted after filtering, so mainAreaItems inherits this order and next walks it.
        Collections.sort(todayItems, ContentInfo.MyComparator);
    }

    /**
     * Applies the same per-file tests as loadPlayableFiles, but it deletes nothing and returns on
     * the first match; SsHelper calls it with mode A before launching the saver.
     */
    public static boolean hasPlayableFile(String mode) {
        ArrayList<ContentInfo> list = new ArrayList<>();
        String contentPath = AppSettings.getContentPath();
        File file = new File(contentPath);
        if (!file.exists() || !file.isDirectory()) return false;

        boolean allowBreak = "B".equals(mode);
        File[] files = file.listFiles();
        for (File item : files) {
            String resfile = item.getAbsolutePath();
            if (!item.isFile() || !ContentInfo.isValidFile(resfile)) continue;

            ContentInfo ci = new ContentInfo();
            String cinfopath = resfile + ".cinfo";
            // A file without a readable .cinfo sidecar gets default info and skips the idle check;
            // a file whose info loaded is kept only if isIdle.
            if (!new File(cinfopath).exists() || !ci.loadInfo(cinfopath)) {
                ci.setDefaultInfo();
            } else {
                if (!ci.isIdle()) continue;
            }

            if (ci.isExpired()) continue;
            // Example: mode B keeps only atb entries, A or any other non-empty mode keeps only
            // non-atb ones, and null or empty keeps both.
            if (mode != null && !mode.isEmpty() && ci.isAtb() != allowBreak) continue;
            return true;
        }

        return false;
    }

    private static ArrayList<ContentInfo> loadPlayableFiles(String mode) {
        ArrayList<ContentInfo> list = new ArrayList<>();

        String contentPath = AppSettings.getContentPath();
        File file = new File(contentPath);
        if (!file.exists() || !file.isDirectory()) return list;

        boolean allowBreak = "B".equals(mode);
        File[] files = file.listFiles();
        for (File item : files) {
            String resfile = item.getAbsolutePath();
            if (!item.isFile() || !ContentInfo.isValidFile(resfile)) continue;

            ContentInfo ci = new ContentInfo();
            String cinfopath = resfile + ".cinfo";
            if (!new File(cinfopath).exists() || !ci.loadInfo(cinfopath)) {
                ci.setDefaultInfo();
            } else {
                if (!ci.isIdle()) continue;
            }

            // Expired files are deleted from disk during the scan, not just skipped.
            if (ci.isExpired()) {
                ContentManager.deleteContentFile(resfile);
                continue;
            }

            if (mode != null && !mode.isEmpty() && ci.isAtb() != allowBreak) continue;

            ci.setResfile(resfile);
            list.add(ci);
        }

        return list;
    }

    public ContentInfo findByCtid(int ctid, String md5) {
        if (allItems == null) return null;

        for (ContentInfo item : allItems) {
            // Returns the first entry with this ctid across all loaded items, not just today's; a
            // null md5 matches any md5.
            if (item.getCtid() != ctid) continue;
            if (md5 != null && !md5.equals(item.getMd5())) continue;
            return item;
        }
        return null;
    }

    public ContentInfo getCurrent() {
        // Before the first next() currentIndex is -1 and nothing is current.
        if (mainAreaItems == null || mainAreaItems.size() <= 0 || currentIndex < 0) return null;
        // Folds an index left over from a longer list back into range, e.g. 5 with 3 items becomes
        // 2.
        currentIndex = currentIndex % mainAreaItems.size();
        return mainAreaItems.get(currentIndex);
    }

    public ContentInfo findByTemplate(String id, int ctid, String md5) {
        // With no template set, lookups use an empty name.
        String template = this.template != null ? this.template.getName() : "";
        return select(template, id, ctid, md5);
    }

    public ContentInfo select(String template, String areaId, int ctid, String md5) {
        // For area A, a ctid of 0 or more is looked up first; with a negative ctid or no match,
        // next() supplies the item and advances the cursor.
        if ("A".equals(areaId)) { // area a is special
            ContentInfo ci = null;
            if (ctid >= 0) ci = findByCtid(ctid, md5);
            if (ci == null) ci = next();
            return ci;
        }

        // Null until reload has built the grouper.
        if (contentSelector == null) return null;
        return contentSelector.getContent(template, areaId);
    }

    // 移动到下一个指针
    public ContentInfo next() {
        if (mainAreaItems == null || mainAreaItems.size() <= 0) return null;
        // With 3 items the cursor goes -1, 0, 1, 2, 0, and so on.
        currentIndex = (currentIndex + 1) % mainAreaItems.size();
        return mainAreaItems.get(currentIndex);
    }

    public ContentInfo peekNext() {
        if (mainAreaItems == null || mainAreaItems.size() <= 0) return null;
        // Returns the item after the cursor without moving it.
        return mainAreaItems.get((currentIndex + 1) % mainAreaItems.size());
    }

    public ContentInfo previous() {
        if (mainAreaItems == null || mainAreaItems.size() <= 0) return null;
        // Steps back one without wrapping: from 0 or -1 it stays at 0, and 2 with 3 items gives 1.
        currentIndex = currentIndex > 0 ? (currentIndex - 1) % mainAreaItems.size() : 0;
        return mainAreaItems.get(currentIndex);
    }

    public boolean hasAllItems() {
        return allItems != null && !allItems.isEmpty();
    }

    public boolean hasMainItems() {
        return mainAreaItems != null && !mainAreaItems.isEmpty();
    }

    public void load(final BitmapCallback callback) {
        if (allItems != null) allItems.clear();

        allItems = loadPlayableFiles(filterMode);
        int size = allItems.size();

        AppLog.logForClass(SsPlaylist.class, "init...ctsList.size=" + size);
        // Derived lists are rebuilt from the fresh scan, and the callback is then called with
        // null.
        reload(null);

        if (callback != null) callback.onResult(null);
    }

    public void reload(final BitmapCallback callback) {
        rebuildTodayList();
        int size = todayItems.size();
        AppLog.logForClass(SsPlaylist.class, "reinit...todayData.size=" + size);

        rebuildMainList();
        updateSelector();
        if (callback != null) callback.onResult(null);
    }

    public void setTemplate(CachedTemplate template) {
        this.template = template;
    }
}
