/*
 * Stores one text payload in 0.rinfo in the rwidget directory and relays widget positions between
 * devices. A JavaScript function name set by registerCallback is kept in one static field.
 * invokeCallback wraps an incoming position object as a call to that function and broadcasts it
 * for execution, skipping messages that carry this device's own id. notifyPosition sends local
 * positions out through SyncBroadcaster. save writes or deletes the file and broadcasts a
 * data-ready action, and instances read the file with reload().
 */
package com.telridex.kirinsignage.widget;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.sync.SyncBroadcaster;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.FileUtil;

import java.io.File;
import java.io.FileFilter;

import melvirex.Core.VikUtilis;

public class RWidgetStore {
	private static final String dataFile=AppSettings.getRwidgetPath()+"0.rinfo";
	/**
	 * Static, so one registration is shared by the whole process and each new registration
	 * replaces the last.
	 */
	private static String callbackFunc=null;
    private String data=null;
    
    public static void clearAll(){
		File file=new File(dataFile);
		if(file.exists()){
			file.delete();
			BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_RWIDGET_DATAREADY");
		}
		FileUtil.deleteContents(new File(AppSettings.getRwidgetPath()));
	}

    public static boolean invokeCallback(String posObj,String duid) {
		// Returns false when no callback is registered or the payload is empty.
		if(callbackFunc==null||callbackFunc.isEmpty()||posObj==null||posObj.isEmpty()){
			AppLog.logForClass(RWidgetStore.class,"doRecvCallbackIf...recvFunc is null or posObj="+posObj);
			return false;
		}
		String deviceId=melvirex.ViUtil.Util.getDuid();
		// A message whose duid equals this device's id is not executed but still returns true. A
		// null duid counts as another device.
		if(!deviceId.equals(duid)){
			String jsonArg;
			try{
				// Parsing and reserialising passes only valid JSON into the script. For example,
				// posObj {"x": 1} with callback onPos gives onPos({"x":1}).
				JsonElement element=new JsonParser().parse(posObj);
				jsonArg=new Gson().toJson(element);
			}catch(JsonParseException e){
				AppLog.logForClass(RWidgetStore.class,"doRecvCallbackIf...posObj is not valid json:"+posObj);
				return false;
			}
			String jscode=callbackFunc+"("+jsonArg+")";
			Intent intent = new Intent("com.telridex.kirinsignage.ACT_RWIDGET_EXEC_JS");
			intent.putExtra("js",jscode);
			BroadcastHelper.sendPackageBroadcast(intent);
	    	AppLog.logForClass(RWidgetStore.class,"doRecvCallbackIf..."+jscode);
		}
		return true;
	}
    
	public static void importFromDir(String path){
		File dir=new File(path);
		if(!dir.exists()) {
			return;
		}
		File[] files=dir.listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				//只允许文件
				return pathname.isFile();
			}
		});
		if(files==null) {
			return;
		}
		// the first .kisr package found is unpacked, other files are skipped
		for(File file:files){
			if(!file.isFile()){
				continue;
			}
			if(file.getName().endsWith(".kisr")){
				AppLog.logForClass(RWidgetStore.class,"importFrom...kisr="+file.getName());
				VikUtilis.unzipFolder(file.getAbsolutePath(),AppSettings.getRwidgetPath());
				return;
			}
			else{
				AppLog.logForClass(RWidgetStore.class,"importFrom...file format error."+file.getName());
			}
		}
	}
	
	private void load(){
		// data becomes null when the file is missing, so hasData() returns false and isEmpty()
		// returns true.
		data=null;
		File file=new File(dataFile);
		if(!file.exists()){
			return;
		}
		String str=VikUtilis.readFileToString(dataFile);
		data=str;
	}

	public static boolean notifyPosition(String posObj){
		if(posObj==null||posObj.isEmpty()){
			AppLog.logForClass(RWidgetStore.class,"notifyRwidgetPos...posObj="+posObj);
			return false;
		}
		SyncBroadcaster.sendRwidgetPos(posObj);
		return true;
	}
	
	/**
	 * action and requestCode are only logged; only func is kept.
	 */
	public static boolean registerCallback(String func,String action,int requestCode){
		AppLog.logForClass(RWidgetStore.class,"registerRecvCallback...func="+func+",area="+action+",viewId="+requestCode);
		callbackFunc=func;
		return true;
	}

	/**
	 * A null or empty payload deletes the file instead of writing it. The broadcast is sent and
	 * true is returned in both cases.
	 */
	public static boolean save(String data){
		if(data!=null&&!data.isEmpty()){
			VikUtilis.saveDataToFile(dataFile,data.getBytes());
		}
		else{
        	FileUtil.deleteFile(dataFile);
		}
		BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_RWIDGET_DATAREADY");
		return true;
	}

    /**
     * Clears the callback whatever action and requestCode are passed.
     */
    public static boolean unregisterCallback(String action,int requestCode){
    	AppLog.logForClass(RWidgetStore.class,"registerRunregisterRecvCallbackecvCallback..area="+action+",viewId="+requestCode);
    	callbackFunc=null;
		return true;
	}
	
	public String getData() {
		return data;
	}
	
	public boolean hasData(){
		return data!=null&&!data.isEmpty();
	}
	
	public void reload(){
		load();
	}

	public boolean isEmpty(){
		return (data==null||data.isEmpty());
	}
}
