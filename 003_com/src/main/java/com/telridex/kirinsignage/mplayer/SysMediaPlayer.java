/*
 * Wraps the Android system MediaPlayer as a PlayerInterface. Pause and resume keep a flag that
 * isPause reports. Each listener setter stores the caller's listener and registers an anonymous
 * platform listener that forwards events with this wrapper in place of the raw MediaPlayer.
 * Whether a speed change takes effect depends on the platform version.
 */
package com.telridex.kirinsignage.mplayer;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.tv.TvView;
import android.os.Build;

import com.telridex.kissdk.AppLog;

import java.io.IOException;

public class SysMediaPlayer extends MediaPlayer implements PlayerInterface {

    
    private PreparedListener myOnPreparedListener;
    private CompletionListener myOnCompletionListener;
    private ErrorListener myOnErrorListener;
    private SeekCompleteListener myOnSeekCompleteListener;
    
    /**
     * Set only by pause and resume; calling start or stop directly leaves it unchanged.
     */
    private boolean _bPause = false;
    public SysMediaPlayer(Context context) {
 
    }
    public void setTvView(TvView view) {

    }

    @Override
    public void setGlobalRect(Rect rect) {

    }

    /**
     * On API levels below 23 (M) the call does nothing, since PlaybackParams is not available
     * there.
     */
    public void setSpeed(float v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams pp = this.getPlaybackParams();

            pp.setSpeed(v);
            this.setPlaybackParams(pp);
        }
    }
    @Override
    public boolean isPause() { return _bPause; }

    @Override
    public void pause() {
        _bPause = true;
        super.pause();
    }

    @Override
    public void resume() {
        _bPause = false;
        // Resuming reuses start, which continues from the paused position.
        start();
    }

    /**
     * After stop, the platform player must be prepared again before it can start, so these three
     * calls must run in this order; prepare runs synchronously and may throw IOException.
     */
    public void reload() throws IOException {
        stop();
        prepare();
        start();
    }
    @Override
    public void setIOnPreparedListener(PreparedListener listener) {
        AppLog.logForClass(getClass(),"setOnPreparedListener...listener="+listener);
        myOnPreparedListener = listener;
        // Calling a setter again replaces both the stored listener and the registered forwarder.
        super.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                AppLog.logForClass(SysMediaPlayer.class,"onPrepared...mp="+mp+",this="+SysMediaPlayer.this);
                myOnPreparedListener.onPrepared(SysMediaPlayer.this);
            }
        });
    }

    public void setIOnCompletionListener(CompletionListener listener) {
        myOnCompletionListener = listener;
        super.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                myOnCompletionListener.onCompletion(SysMediaPlayer.this);
            }
        });
    }

    @Override
    public void setIOnErrorListener(ErrorListener listener) {
        myOnErrorListener = listener;
        // The handler's return value tells the platform whether the error was handled.
        super.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return myOnErrorListener.onError(SysMediaPlayer.this, what, extra);
            }
        });
    }

    public void setIOnSeekCompleteListener(SeekCompleteListener listener) {
        myOnSeekCompleteListener = listener;
        super.setOnSeekCompleteListener(new OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                myOnSeekCompleteListener.onSeekComplete(SysMediaPlayer.this);
            }
        });
    }

}
