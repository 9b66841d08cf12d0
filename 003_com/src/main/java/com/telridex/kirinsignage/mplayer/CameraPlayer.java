/*
 * Shows a live camera preview through the PlayerInterface contract. setDataSource stores a
 * "cameraId[:rotation]" string, and prepare() runs openCamera. openCamera parses that string,
 * clamps the id, frees any camera already held, opens and configures the new one, then either
 * calls the prepared listener or starts the preview itself. start() binds the preview to the
 * SurfaceHolder given to setDisplay, so setDisplay has to be called before start for the preview
 * to have a target. release and reset free the camera, while stop only halts the preview. Seeking,
 * volume, looping and pause do nothing here.
 */
package com.telridex.kirinsignage.mplayer;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;

import java.io.IOException;
import java.util.List;

public class CameraPlayer implements PlayerInterface{

	private  boolean playing;
	private  Camera camera=null; 

	private SurfaceHolder surfaceHolder;
	private List<Camera.Size> previewSizes = null;
	private Surface surface;
	private PreparedListener preparedListener;
	private ErrorListener errorListener;
	private final Context context;
	private String mDataSource;
	private int mPreviewWidth=640;
	private int mPreviewHeight=480;
	public CameraPlayer(Context context) {
		this.context = context;
	}	

	public void openCamera(){
		if(context==null){
			return;
		}
		// A device with no camera only logs and shows a toast; no listener is called, so the
		// caller gets neither prepared nor error.
		if (Camera.getNumberOfCameras()<=0) {
			AppLog.logForClass(CameraPlayer.class, "Not found any camera!"); 
			ToastUtils.showToastMessage("Not found any camera!");
			return;
		}
		// data source format: "cameraId[:rotation]"
		int cid=0,rotate=-1;
		// Example: "1:90" gives cid=1 and rotate=90, while "1" gives cid=1 and leaves rotate at
		// -1, so the display orientation is not touched further down.
		if(mDataSource!=null&&!mDataSource.isEmpty()){
			String[] params=mDataSource.split(":");
			if(params.length>0){
				cid=SystemUtil.parseIntOr(params[0],0);
			}
			if(params.length>1){
				rotate=SystemUtil.parseIntOr(params[1],-1);
			}
		}
		// Keeps the id in range, for example cid=5 on a device with 3 cameras becomes 2, and a
		// single-camera device always uses 0.
		if (Camera.getNumberOfCameras()==1) {
			cid=0;
		}else{
			if (cid>=Camera.getNumberOfCameras()) {
				cid=Camera.getNumberOfCameras()-1;
			}
		}
		AppLog.logForClass(CameraPlayer.class,"prepareAsync...mParams="+mDataSource+",cid="+cid);
		// Frees a camera kept from an earlier prepare, because the Camera API lets only one client
		// hold a camera at a time.
		release();
		try{
			camera=android.hardware.Camera.open(cid);
		}catch(Exception e){
			AppLog.printException(e);
			release();
			return;
		}
		try{
			Camera.Parameters param=camera.getParameters();
			// Supported sizes are queried on each open, so each camera id uses its own list.
			previewSizes = param.getSupportedPreviewSizes();
			if (previewSizes != null) {
				for (int cnt = 0; cnt < previewSizes.size(); cnt++) {
					AppLog.logForClass(getClass(),"previewSizes..."+cnt+"="+previewSizes.get(cnt).width+","+previewSizes.get(cnt).height);
				}
			}
			// Keeps the configured width and takes the height of the last supported size with that
			// width. With sizes 640x480 and 640x360 the height becomes 360; if no size matches,
			// the previous height (480 at first) stays.
			if (previewSizes!=null) {
				for (int cnt = 0; cnt < previewSizes.size(); cnt++) {
					if (previewSizes.get(cnt).width == mPreviewWidth) {
						mPreviewHeight = previewSizes.get(cnt).height;
					}
				}
			}
			param.setPreviewFormat(ImageFormat.NV21);
			param.setPreviewSize(mPreviewWidth, mPreviewHeight);
			camera.setParameters(param);
		}catch(RuntimeException e){
			AppLog.printException(e);
		}
		if(rotate>=0){
			camera.setDisplayOrientation(rotate);
		}
		// Camera errors go to the error listener with the camera error code as "what" and 0 as
		// "extra".
		camera.setErrorCallback(new android.hardware.Camera.ErrorCallback(){
			public void onError(int error, android.hardware.Camera camera){
				if (errorListener!=null){
					errorListener.onError(CameraPlayer.this,error,0);
				}
			}
		});
		// With a listener the caller decides when to call start(); without one the preview starts
		// at once.
		if (preparedListener!=null) {
			AppLog.logForClass(CameraPlayer.class,"prepareAsync...call...onPrepared()");
			preparedListener.onPrepared(this);
		}else {
			AppLog.logForClass(CameraPlayer.class,"prepareAsync...call...start()");
			start();
		}
	}
	
	@Override
	public void setDisplay(SurfaceHolder surfaceHolder) {
		this.surfaceHolder=surfaceHolder;
	}
	@Override
	public void start() {
		AppLog.logForClass(CameraPlayer.class,"start...");
		// start() does nothing when no camera is open. If the preview display cannot be set, the
		// camera is released, so isPlaying() then returns false.
		if (camera != null) {
			try{
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
				playing=true;
			}catch (IOException e){
				release();
			}
		}
	}
	
	@Override
	public void setDataSource(String path) { 
		mDataSource=path;
	}
	@Override
	public void setIOnPreparedListener(PreparedListener preparedListener) {
		AppLog.logForClass(CameraPlayer.class,"setIOnPreparedListener...listener="+preparedListener+",this="+this);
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
		// The flag is cleared before the camera is touched, so isPlaying() reads false even if
		// stopPreview or release throws.
		AppLog.logForClass(CameraPlayer.class,"release...");
        playing=false;
		try{
			if(camera!=null) {
				camera.stopPreview();
				camera.release();
				camera=null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void prepare() {
		openCamera();
	}

	@Override
	public int getCurrentPosition() {
		return  0;
	}

	@Override
	public int getDuration() {
		return -1;
	}

	@Override
	public void setSurface(Surface surface) {
		this.surface=surface;
	}

	@Override
	public boolean isPlaying() {
		return camera!=null&&playing;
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
		release();
	}

	/**
	 * The camera stays open, so a later start() can resume the preview without prepare().
	 */
	@Override
	public void stop() {
		if(camera!=null) camera.stopPreview();
		playing=false;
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
