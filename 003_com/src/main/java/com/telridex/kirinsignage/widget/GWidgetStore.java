/*
 * Keeps a list of widget descriptions as a JSON array in one file, 0.ginfo, in the gwidget
 * directory. importJson parses a JSON string, writes it to that file and broadcasts a data-ready
 * action. Instances call reload() to read the file back into their list. importFromDir unpacks the
 * first .kisg archive found in a directory into the same gwidget directory, and clearAll deletes
 * the data file and everything else in that directory.
 */
package com.telridex.kirinsignage.widget;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.telridex.kirinsignage.AppSettings;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import melvirex.Core.VikUtilis;

public class GWidgetStore {
	/**
	 * The path is built once, when the class loads.
	 */
	private static final String dataFile=AppSettings.getGwidgetPath()+"0.ginfo";
	private ArrayList<WidgetItem> widgets;
	
	public static void clearAll(){
		File file=new File(dataFile);
		// The data-ready broadcast is sent only when a data file existed; the rest of the
		// directory is emptied either way.
		if(file.exists()){
			file.delete();
			BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_GWIDGET_DATAREADY");
		}
		FileUtil.deleteContents(new File(AppSettings.getGwidgetPath()));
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
		// the first .kisg package found is unpacked, other files are skipped
		if(files==null) {
			return;
		}
		// listFiles gives no guaranteed order, so with several .kisg files, which one is unpacked
		// depends on the listing.
		for(File file:files){
			if(!file.isFile()){
				continue;
			}
			if(file.getName().endsWith(".kisg")){
				AppLog.logForClass(GWidgetStore.class,"importFrom...kisg="+file.getName());
				VikUtilis.unzipFolder(file.getAbsolutePath(),AppSettings.getGwidgetPath());
				return;
			}
			else{
				AppLog.logForClass(GWidgetStore.class,"importFrom...file format error."+file.getName());
			}
		}
	}
	
	/**
	 * When the file is missing, the list stays empty but not null. Otherwise parseJson replaces
	 * the list with what Gson returns.
	 */
	private void load(){
		if(widgets==null){
			widgets=new ArrayList<WidgetItem>();
		}
		else{
			widgets.clear();
		}
		File file=new File(dataFile);
		if(!file.exists()){
			return;
		}
		String str=VikUtilis.readFileToString(dataFile);
		parseJson(str);
	}
	
	/**
	 * Returns false when nothing has been parsed, so importJson neither writes the file nor
	 * broadcasts.
	 */
	private boolean save(){
		if(widgets==null) return false;
		Gson gson=new Gson();
		String str=gson.toJson(widgets);
		if(str==null) return false;
		VikUtilis.saveDataToFile(dataFile,str.getBytes());
		return true;
	}
	
	/**
	 * A string Gson reads as null, such as "null", parses without error but leaves the list null,
	 * so save fails and false is returned.
	 */
	public static boolean importJson(String json){
		GWidgetStore store=new GWidgetStore();
		boolean ok=store.parseJson(json);
		if(ok){
			ok=store.save();
		}
		if(ok){
			BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_GWIDGET_DATAREADY");
		}
		return ok;
	}

	public GWidgetStore() {
	}
	
	public ArrayList<WidgetItem> getWidgets() {
		return widgets;
	}
	
	public boolean hasWidgets(){
		return widgets!=null&&!widgets.isEmpty();
	}
	
	public void reload(){
		load();
	}
	
	public boolean isEmpty(){
		return widgets==null||widgets.size()<=0;
	}
	
	 
	public boolean parseJson(String json){
		Gson gson=new Gson();
		try {
			// On a syntax error the exception is caught below and the previous list is kept.
			widgets=gson.fromJson(json,new TypeToken<List<WidgetItem>>() {}.getType()); 
		} catch (JsonSyntaxException e) {
			AppLog.printException(e);
			return false;
		} 
		return true;
	}
	
	
}
