/*
 * Adapts the libvlc MediaPlayer class to PlayerInterface. It tracks a pause flag the same way as
 * the system wrapper. It forwards prepared and error events with itself as the PlayerInterface,
 * and reports -1 for video width and height.
 */
package com.telridex.kirinsignage.mplayer;

import android.content.Context;
import android.graphics.Rect;

import com.telridex.kissdk.AppLog;

import org.videolan.libvlc.media.MediaPlayer;

public class VlcMediaPlayer extends MediaPlayer implements PlayerInterface {


    /**
     * Becomes true in pause and false in resume; other calls leave it unchanged.
     */
    private boolean paused = false;
    public VlcMediaPlayer(Context context) {
        super();

    }

    @Override
    public void setGlobalRect(Rect rect) {
    }

    @Override
    public boolean isPause() { return paused; }

    @Override
    public void pause() {
        paused = true;
        super.pause();
    }

    @Override
    public void resume() {
        paused = false;
        start();
    }


    private PreparedListener preparedListener;
    private ErrorListener errorListener;

    @Override
    public void setIOnPreparedListener(PreparedListener listener) {
        AppLog.logForClass(VlcMediaPlayer.class,"setIOnPreparedListener...listener="+listener+",this="+this);
        preparedListener = listener;
        // The anonymous listener reads the field at callback time, so the most recently set
        // listener is the one notified.
        super.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                AppLog.logForClass(VlcMediaPlayer.class,"setIOnPreparedListener...onPrepared...mp="+mp+",this="+VlcMediaPlayer.this);
                preparedListener.onPrepared(VlcMediaPlayer.this);
            }
        });
    }
    @Override
    public void setIOnErrorListener(ErrorListener listener) {
        errorListener = listener;
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return errorListener.onError(VlcMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public int getVideoWidth() { return -1; }
    @Override
    public int getVideoHeight() { return  -1; }

    /**
     * Narrows the position to int and passes only that to the single-argument seek; for example,
     * 5000L becomes seekTo(5000).
     */
    @Override
    public void seekTo(long msec,int t) {
        super.seekTo((int)msec);
    }
}
