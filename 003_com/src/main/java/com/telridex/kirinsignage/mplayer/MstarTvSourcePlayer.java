/*
 * Shows a TV input source, such as an HDMI port, through the vendor TvManager and TvCommonManager
 * APIs instead of decoding media. setDataSource turns a numeric path into an input source, and
 * setGlobalRect records where on screen the picture should appear. prepare() reports prepared at
 * once, or starts when no listener is set. start() switches to the input, scales the rectangle
 * from screen pixels to panel pixels and applies it to the main scaler window. Any failure in
 * start() is reported to the error listener, while release, stop, pause and the queries do nothing
 * or return constants.
 */
package com.telridex.kirinsignage.mplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.telteren.android.tv.TvCommonManager;
import com.telteren.android.tvapi.common.TvManager;
import com.telteren.android.tvapi.common.exception.TvCommonException;
import com.telteren.android.tvapi.common.vo.EnumScalerWindow;
import com.telteren.android.tvapi.common.vo.TvOsType;
import com.telteren.android.tvapi.common.vo.VideoWindowType;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.helper.TvSourceHelper;
import com.telridex.kissdk.sys.MonitorInfo;
import com.telridex.kissdk.utils.MonitorUtil;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;

public class MstarTvSourcePlayer implements PlayerInterface{

	private  Surface surface;
	private SurfaceHolder surfaceHolder;
	private PreparedListener preparedListener;
	private ErrorListener errorListener;
	private final Context context;
	private TvOsType.EnumInputSource inputSource;
	private Rect windowRect;
	public MstarTvSourcePlayer(Context context){
		this.context = context;
	}
	
	/**
	 * Runs synchronously on the caller's thread. Without a prepared listener it goes straight to
	 * start().
	 */
	public void notifyPrepared(){
		if (preparedListener != null) {
			preparedListener.onPrepared(this);
		}else {
			start();
		}
	}
	
	@Override
	public void setDisplay(SurfaceHolder surfaceHolder) {
		this.surfaceHolder=surfaceHolder;
		try {
			// Hands the display surface to the TV player only when a TvManager instance exists; a
			// TvCommonException is only printed.
			if(TvManager.getInstance()!=null) {
				TvManager.getInstance().getPlayerManager().setDisplay(surfaceHolder);
			}
		} catch (TvCommonException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void start() {
		 try{
             // The enum ordinal is passed as the input id. If setDataSource was never called,
             // inputSource is null, and the exception is handled by the catch below.
             TvCommonManager.getInstance().setInputSource(inputSource.ordinal());
             VideoWindowType windowType=new VideoWindowType();
             MonitorUtil info=new MonitorInfo();
		     int wWidth=info.getWidth(); 
		     int wHeight=info.getHeight(); 
		     // scale the window rect from screen size to panel size
		     if(windowRect!=null){
		    	 if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
		    		 windowType.x=(windowRect.left+0)*TvSourceHelper.getPanelWidth()/wWidth;
					 windowType.y=(windowRect.top+0)*TvSourceHelper.getPanelHeight()/wHeight;
		    		  windowType.height=windowRect.height()*TvSourceHelper.getPanelHeight()/wHeight;
			    	  AppLog.logForClass(getClass(), "--a.height:"+windowType.height);
		    		  windowType.width=windowRect.width()*TvSourceHelper.getPanelWidth()/wWidth;
		    		  AppLog.logForClass(getClass(), "--a.width:"+windowType.width);
		    	 }else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
		    		 windowType.x=(windowRect.left+0)*TvSourceHelper.getPanelHeight()/wWidth;
		    		 windowType.y=(windowRect.top+0)*TvSourceHelper.getPanelWidth()/wHeight;
		    		 windowType.height=windowRect.height()*TvSourceHelper.getPanelWidth()/wHeight;
		    		 windowType.width=windowRect.width()*TvSourceHelper.getPanelHeight()/wWidth;
		    		 AppLog.logForClass(getClass(), "--a.width:"+windowType.width+"--"+windowType.height+"--"+windowType.x+"--"+windowType.y);
		    	 }
		     }
             // The main window is selected first, so the display window and scaling that follow
             // apply to it.
             TvManager.getInstance().getPictureManager().selectWindow(EnumScalerWindow.E_MAIN_WINDOW); 
             TvManager.getInstance().getPictureManager().setDisplayWindow(windowType);
             TvManager.getInstance().getPictureManager().scaleWindow();
             AppLog.logForClass(getClass(), "viPlayTvInputSource");
         }catch(Exception e){
             e.printStackTrace();
             ToastUtils.showToastMessage("--请检查HDMI输入--");
             if (errorListener!=null){
                 errorListener.onError(this,android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN,0);
             }
         }
		
	}

	@Override
	public void setDataSource(String path) {
		// The path is parsed as an integer, with 2 as the fallback given to parseIntOr, and
		// TvSourceHelper maps it to an input source.
		inputSource=TvSourceHelper.toInputSource(SystemUtil.parseIntOr(path,2));
		
	}

	@Override
	public void setIOnPreparedListener(PreparedListener preparedListener) {
		AppLog.logForClass(MstarTvSourcePlayer.class,"setIOnPreparedListener...listener="+preparedListener+",this="+this);
		this.preparedListener = preparedListener;
	}

	@Override
	public void setIOnErrorListener(ErrorListener errorListener){
		this.errorListener=errorListener;
	}
	
	@Override
	public void seekTo(int msec) {
		
	}

	@Override
	public void release() {
		
	}

	@Override
	public void prepare() {
		notifyPrepared();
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
		this.surface=surface;
		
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
		// The rectangle is only read by the next start(), so changing it has no effect on a window
		// already shown.
		windowRect=rect;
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
