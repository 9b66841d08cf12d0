/*
 * Defines the playback contract shared by the media player wrappers, so callers can drive either
 * one through the same prepare, start, pause, resume and seek calls. Its callback interfaces hand
 * back the PlayerInterface rather than the underlying player, and only the prepared and error
 * listeners have setters declared here.
 */
package com.telridex.kirinsignage.mplayer;

import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public interface PlayerInterface {

    void start();
    void stop();
    void release();
    void pause();
    void resume();
    boolean isPause();
    boolean isPlaying();
    void reset();
    void seekTo(int msec);
    void seekTo(long msec, int t);

    int getCurrentPosition();
    int getDuration();
    void setSurface(Surface surface);
    void setDataSource(String path) throws IOException;
    void setDisplay(SurfaceHolder holder);

    void setVolume(float left, float right);
    void setLooping(boolean loop);

    void prepare() throws IOException;

    interface PreparedListener
    {
        void onPrepared(PlayerInterface pi);
    }
    interface CompletionListener
    {
        void onCompletion(PlayerInterface pi);
    }
    interface ErrorListener
    {
        /**
         * The returned flag is passed back to the wrapped player's own error callback as its
         * result.
         */
        boolean onError(PlayerInterface pi,int what, int extra);
    }
    interface SeekCompleteListener
    {
        void onSeekComplete(PlayerInterface pi);
    }
    void setIOnPreparedListener(PreparedListener listener);

    void setGlobalRect(Rect rect);
    void setIOnErrorListener(ErrorListener listener);
}
