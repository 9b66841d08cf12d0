/*
 * Feeds a ContentPlayer from an SsPlaylist built for the filter mode given at construction.
 * startPlayer creates the playlist before handing control to the base class. Content lookups,
 * cursor moves and emptiness checks are delegated to that playlist, and each yields null or false
 * while no playlist exists. Template changes are forwarded so that area lookups can resolve the
 * current template's name.
 */
package com.telridex.kirinsignage.ssplay;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kirinsignage.content.ContentPlayer;
import com.telridex.kirinsignage.template.CachedTemplate;
import com.telridex.kissdk.BitmapCallback;

public class SsContentPlayer extends ContentPlayer {
    private SsPlaylist playlist;
    private String mode;

    public SsContentPlayer(Context context, Window window, Activity ctaner, String mode) {
        super(context, window, ctaner);
        this.mode = mode;
    }

    @Override
    protected void loadInitData(final BitmapCallback callback) {
        // Dereferences playlist without a check, so this must only run after startPlayer has
        // created it; the same holds for loadDataAsync.
        playlist.load(callback);
    }

    @Override
    protected void setCurrentTemplate(CachedTemplate template) {
        super.setCurrentTemplate(template);
        // The playlist keeps the template so findByTemplate can use its name; before startPlayer
        // there is no playlist to update.
        if (playlist != null) playlist.setTemplate(template);
    }

    @Override
    public void startPlayer() {
        // A fresh playlist is built on each start, before the base class starts, which discards
        // any earlier cursor position.
        playlist = new SsPlaylist(mode);
        super.startPlayer();
    }

    @Override
    protected void onSpliceContent(ContentInfo content) {
    }

    @Override
    protected ContentInfo getContentByCtid(int ctid, String md5) {
        return playlist == null ? null : playlist.findByCtid(ctid, md5);
    }

    @Override
    protected ContentInfo getContentByTitle(String title) {
        return null;
    }

    @Override
    protected ContentInfo getCurrentContent() {
        return playlist == null ? null : playlist.getCurrent();
    }

    @Override
    protected ContentInfo getContentForArea(String areaId, int ctid, String md5) {
        return playlist == null ? null : playlist.findByTemplate(areaId, ctid, md5);
    }

    @Override
    protected ContentInfo getAreaContent(String template, String areaId, int ctid, String md5) {
        return playlist == null ? null : playlist.select(template, areaId, ctid, md5);
    }

    @Override
    protected ContentInfo getNextContent() {
        return playlist == null ? null : playlist.next();
    }

    @Override
    protected ContentInfo getPreviousContent() {
        return playlist == null ? null : playlist.peekNext();
    }

    @Override
    protected ContentInfo getPriorContent() {
        return playlist == null ? null : playlist.previous();
    }

    @Override
    protected boolean hasPlayableContent() {
        return playlist != null && playlist.hasMainItems();
    }

    @Override
    protected void loadDataAsync(BitmapCallback callback) {
        playlist.reload(callback);
    }

    @Override
    public boolean hasAnyContent() {
        return playlist != null && playlist.hasAllItems();
    }
}
