/*
 * Satisfies PlayerInterface with no behaviour at all: every method body is empty, and the queries
 * report 0 or false. A caller that waits for onPrepared after prepare() is never called back,
 * because this class does not keep the listeners it is given.
 */
package com.telridex.kirinsignage.mplayer;

import android.content.Context;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

public class HisiTvSourcePlayer implements PlayerInterface{
	
	/**
	 * The context is not stored, so this class keeps no state.
	 */
	public HisiTvSourcePlayer(Context context){
		
	}

	@Override
	public void setDisplay(SurfaceHolder surfaceHolder) {
		
	}

	@Override
	public void start() {
		
	}

	@Override
	public void setDataSource(String path) {
		
	}

	@Override
	public void setIOnPreparedListener(PreparedListener preparedListener) {
		
	}

	@Override
	public void setIOnErrorListener(ErrorListener errorListener){
	}
	
	@Override
	public void seekTo(int msec) {
		
	}

	@Override
	public void release() {
		
	}

	/**
	 * prepare() neither calls a listener nor starts anything.
	 */
	@Override
	public void prepare() {
		
	}

	@Override
	public int getCurrentPosition() {
		
		return 0;
	}

	@Override
	public int getDuration() {
		
		return 0;
	}

	@Override
	public void setSurface(Surface surface) {
		
	}

	@Override
	public boolean isPlaying() {
		
		return false;
	}

	@Override
	public void setVolume(float left, float right) {
		
	}

	@Override
	public boolean isPause() {
		
		return false;
	}

	@Override
	public void seekTo(long msec, int seek) {
		
		
	}

	@Override
	public void reset() {
		
		
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void setGlobalRect(Rect rect) {
		
	}

	@Override
	public void setLooping(boolean looping) {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	

}
