/*
 * Keeps the play list for one screen area and imports, loads and deletes content in the content
 * directory, where each resource file sits beside a ".cinfo" record of the same name. Static
 * methods scan that directory. They import zip packages, loose media files and "ctid-area" media
 * folders, drop expired or superseded entries, and ask for downloads by package broadcast. An
 * instance holds the loaded list and a sorted subset for today, which feeds a scheduler for area
 * "A" and a grouper for every other area. Call init before the query methods. reinit rebuilds both
 * players from the loaded list. File deletions run on background threads and are announced with a
 * data-ready broadcast.
 */
package com.telridex.kirinsignage.content;

import android.content.Intent;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kirinsignage.sync2.ContentSyncItem;
import com.telridex.kirinsignage.template.CachedTemplate;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.dlder.DownloadCommand;
import com.telridex.kissdk.filescan.FileHashMatcher;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.DateUtils;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.ShellUtils;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import melvirex.Core.VikUtilis;

public class ContentManager {
	/**
	 * Used only by getContentFor, which takes its template id as the template value passed to the
	 * grouper.
	 */
	private CachedTemplate template;
	 /**
	  * Unexpired records for this manager's area as loaded from disk. It stays null until init
	  * runs, and the list-based queries return null or false until then.
	  */
	 private ArrayList<ContentInfo> contentList;
	 /**
	  * Entries of contentList whose isToday holds, sorted with ContentInfo.MyComparator; both the
	  * scheduler and the grouper are loaded from this list.
	  */
	 private ArrayList<ContentInfo> todayList;
	 /**
	  * Created on demand by refreshScheduler and used only for area "A" requests.
	  */
	 private ContentScheduler scheduler; 
	 /**
	  * Created on demand by refreshAreaPlayer and serves requests for any area other than "A".
	  */
	 private ContentGrouper areaPlayer;
	 /**
	  * Label passed to loadContentData: "B" keeps only atb records, null or empty keeps all, and
	  * any other label keeps the records that are not atb.
	  */
	 private String area;
	  
	 
	/**
	 * Only stores the label. Nothing is read from disk until init is called.
	 */
	public ContentManager(String area) { 
		this.area=area;
	}
	
	/**
	 * Loads the records for this area from disk and then rebuilds today's list and both players
	 * through reinit. It is synchronized with reinit, so a rebuild never sees a half-replaced
	 * list.
	 */
	public synchronized void init(final BitmapCallback callbackFunc) {
		// Empties the previous list object in place before a fresh list from disk replaces it.
		if(contentList!=null) contentList.clear();
		AppLog.logForClass(ContentManager.class, "init...");
		if((contentList = loadContentData(this.area))!=null) {
			AppLog.logForClass(ContentManager.class, "init...ctsList["+area+"].size="+contentList.size());
		}
		// reinit is given no callback, so the caller's callback fires once, after the whole
		// reload.
		reinit(null);
		if(callbackFunc!=null) callbackFunc.onResult(null);
	}
	/**
	 * Rebuilds today's list from the current contentList, which gives an empty list while
	 * contentList is null. It then reloads the scheduler and the grouper from that list.
	 */
	public synchronized void reinit(final BitmapCallback callbackFunc) { 
		todayList = buildTodayData(contentList); 
		AppLog.logForClass(ContentManager.class, "reinit...todayData["+area+"].size="+todayList.size());
		// true forces the scheduler to reload even if its end time has not passed.
		refreshScheduler(true);
		refreshAreaPlayer();
		if(callbackFunc!=null) callbackFunc.onResult(null);
	}
	public void setTemplate(CachedTemplate template) {
		this.template=template;
	}
	
	
	/**
	 * Returns true for any ctid and md5.
	 */
	public static boolean alwaysAccept(int ctid, String md5) {
		return true;
	}
	
	/**
	 * Imports what a drop folder holds rather than deleting it. A top-level call first honours a
	 * DELETE_ALL marker. It then reads an optional IMAGE_PLONG play length. Package files, media
	 * files and "ctid-area" subfolders are imported next. Last, it calls itself once on the "B"
	 * subfolder with recursion set to true, and that flag becomes the atb value of everything
	 * imported from there.
	 */
	public static void clearCache(String contentPath, boolean recursion) {
		File rdir=new File(contentPath);
		if(!rdir.exists() || !rdir.isDirectory()) return;
		
		String pathDeleteAll=contentPath+"/DELETE_ALL";
		File f_deleteAll = new File(pathDeleteAll);
		// The marker is honoured only at the top level, so a DELETE_ALL inside "B" is ignored.
		if(!recursion && f_deleteAll.exists()) { //如果有DELETE_ALL文件,则清除所有已下载的文件及缓存
			clearAllCache(); 
		}
		//读取PLONG文件
		String pathPlong=contentPath+"/IMAGE_PLONG";
		// -1 means no folder-wide value. importFromMediaFile uses this value only for images and
		// only when it is at least 5.
		int cntPlong = -1;
		File f_plong = new File(pathPlong);
		if(f_plong.exists()) {
			String v = VikUtilis.readFileToString(pathPlong);
			if(v!=null && !v.isEmpty()) {
				cntPlong = SystemUtil.parseIntOr(v, -1);
			}
		}
		// The filter accepts files and directories alike, and the loop below tells them apart.
		File[] listFiles = rdir.listFiles(new FileFilter() { 	
			@Override
			public boolean accept(File file) {
				return true;
			}
		});
		final boolean enableImportMediaFile = "1".equals(AppSettings.readSetting("EnableImportMediaFile","","1"));
		for(File f:listFiles) {
			if(f.isFile()) {
				// Package files are imported whatever the media-import setting says.
				if(FileUtil.isKiscFile(f.getAbsolutePath())) { //导入KISC
					importFromFile(f.getAbsolutePath());
				}else if(enableImportMediaFile) {//导入资源文件
					if(FileUtil.isImageFile(f.getAbsolutePath())
							|| FileUtil.isVideoFile(f.getAbsolutePath())
							|| FileUtil.isHtmlFile(f.getAbsolutePath())
							|| FileUtil.isWsiteFile(f.getAbsolutePath())
							|| FileUtil.isSmaFile(f.getAbsolutePath())
							|| FileUtil.isHsiteFile(f.getAbsolutePath())
							|| FileUtil.isTxtFile(f.getAbsolutePath())
							|| FileUtil.isSlideFile(f.getAbsolutePath())
							) {
						// Loose media in the drop folder go to template "1", area "A", with atb
						// equal to recursion.
						importFromMediaFile(f, recursion, "1", "A", cntPlong);
					}else {
						AppLog.logForClass(ContentManager.class, "importFrom...file not support."+f.getName());
					}
				}else {
					AppLog.logForClass(ContentManager.class, "importFrom...file format error."+f.getName());
				}
			}else if (enableImportMediaFile && !"B".equals(f.getName())) {//导入资源目录
				importFromMediaDir(f.getAbsolutePath(), recursion); 
			}
		}
		//递归调用
		if(!recursion) clearCache(contentPath+"/B",true);
	} 
	
	/**
	 * Loads the records under label "B", so that loadContentData's side effects also happen here:
	 * expired files are deleted and default records are written. The result is true when at least
	 * one unexpired atb record remains.
	 */
	public static boolean hasBmonitor() { 
		AppLog.logForClass(ContentManager.class, "hasBmonitor...");
		ArrayList<ContentInfo> dataList = loadContentData("B");
		return (dataList!=null && dataList.size()>0);
	}
	
	/**
	 * Matches marks without regard to case. It returns null when nothing is loaded or the mark is
	 * null or empty, and an empty list when no entry matches.
	 */
	public ArrayList<ContentInfo> getContentByMark(String mark) {
		if(this.contentList==null || mark==null || mark.isEmpty()) return null;
		
		ArrayList<ContentInfo> rList= new ArrayList<>();
		for(int i=0;i<this.contentList.size();i++) {
			ContentInfo cinfo = this.contentList.get(i);
			if(mark.equalsIgnoreCase(cinfo.getMark())) {
				rList.add(cinfo);
			}
		}
		
		return rList;
	}
	
	/**
	 * Returns the first loaded entry with the given ctid. A null md5 matches any hash, and any
	 * other md5 is compared without regard to case. Media imports all use ctid 0, so
	 * findContent(0, null) returns whichever of them comes first in the list.
	 */
	public ContentInfo findContent(int ctid, String md5) {
		if(this.contentList==null) {
			AppLog.logForClass(ContentManager.class, "get...ctsList is null");
			return null;
		}
		
		for(int i=0;i<this.contentList.size();i++) {
			ContentInfo cinfo = this.contentList.get(i);
			if(cinfo.getCtid()==ctid && (md5==null || md5.equalsIgnoreCase(cinfo.getMd5()))) {
				return cinfo;
			}
		}
		
		AppLog.logForClass(ContentManager.class, "get...NOT FOUND ctsList.size="+this.contentList.size()+",ctid="+ctid+",md5="+md5);
		return null;
	}
	
	/**
	 * Filters the full loaded list, not today's list, so it can return entries that are not
	 * scheduled today.
	 */
	public ArrayList<ContentInfo> getMainAreaContent(){
		if(this.contentList==null) {
			return null;
		}
		
		ArrayList<ContentInfo> cntList = new ArrayList<>();
		
		for(int i=0;i<this.contentList.size();i++) {
			ContentInfo cinfo = this.contentList.get(i);
			if(cinfo.isMainArea()) {
				cntList.add(cinfo);
			}
		}
		
		return cntList;
	}
	
	/**
	 * Imports a zip package into the content path. It returns the bare names of the package's
	 * ".cinfo" entries, with the first main-area record moved to the front. It returns null when
	 * the entry list is unavailable, when the package has no ".cinfo" entry, or when any entry
	 * would resolve outside the content path.
	 */
	public static List<String> importFromFile(String kiscFileName) { 
		//read the zip entries
		AppLog.logForClass(ContentManager.class, "importFromFile...kisc="+kiscFileName);
		List<String> zipEntryNames = FileUtil.readZipEntryNames(kiscFileName);
		// A null entry list aborts the import before anything is extracted.
		if(zipEntryNames==null) return null;
		//find cinfo files
		List<String> cinfos = new ArrayList<String>();
		// Every ".cinfo" entry is listed. Only its bare file name is kept, because the record is
		// loaded from the top of the content path.
		for(String f:zipEntryNames) {
			if(f.endsWith(".cinfo")) {
				cinfos.add(FileUtil.getFileName(f)); //不放子目录
			}
		}
		// A package without any ".cinfo" entry is rejected, and nothing is extracted from it.
		if(cinfos.isEmpty()) {
			AppLog.logForClass(ContentManager.class, "importFromFile...cinfos NOT FOUND, kisc="+kiscFileName);
			return null;
		}
		// Every entry is checked before extraction starts, so one escaping entry rejects the whole
		// package and none of it is written.
		for(String entryName:zipEntryNames) {
			if(!isInsideContentPath(entryName)) {
				AppLog.logForClass(ContentManager.class, "importFromFile...entry outside content path, kisc="+kiscFileName+",entry="+entryName);
				return null;
			}
		}
		// Entries keep their archive paths under the content path, but the records are read from
		// the top of the content path below.
		VikUtilis.unzipFolder(kiscFileName, AppSettings.getContentPath());
		//read the zip cinfo files
		int cinfoCount=cinfos.size();
		AppLog.logForClass(ContentManager.class, "importFromFile...cinfos count="+cinfoCount);
		
		// If main content is not the first item. then move it as the first item [START]
		int mainAreaI=-1;
		String fName;
		// One ContentInfo object is reused to read each record in turn.
		ContentInfo cinfo = new ContentInfo();
		for(int i=0;i<cinfos.size();i++) {
			fName=cinfos.get(i);
			
			// A record that fails to load is skipped here but stays in the returned list.
			if(cinfo.loadInfo(AppSettings.getContentPath()+fName)) {
				// Only the index of the first main-area record is kept.
				if(mainAreaI<0) {
					if(cinfo.isMainArea()) {
						mainAreaI=i;
					}
				}
				//如果是实时消息,移除前面类似的消息
				if(cinfo.isRsmc() && cinfo.getMark()!=null && !cinfo.getMark().isEmpty()) {
					// For a realtime message with a mark, deletes other files in the same atb
					// group that carry the same mark, keeping only this ctid and md5.
					removeStaleByMark(cinfo.getCtid(), cinfo.getMd5(), cinfo.isAtb(), cinfo.getMark());
				}
			}
		} 
		
		//If main content is not the first item. then move it as the first item. 
		if(mainAreaI>=0) {
			// Example: names [x, y, z] with the main record at index 2 become [z, x, y]. The
			// others keep their relative order.
			fName=cinfos.get(mainAreaI) ; 
			cinfos.remove(mainAreaI);
			cinfos.add(0,fName);
		}
		// If main content is not the first item. then move it as the first item [END]
		
		return cinfos;		
	} 
	
	/**
	 * Resolves both paths canonically, so "../" segments are followed before the comparison. The
	 * separator added to the prefix stops a sibling such as ".../content2" from matching
	 * ".../content". Example: for base /data/c, the entry "../x" resolves to /data/x and is
	 * rejected. An IOException also counts as outside.
	 */
	private static boolean isInsideContentPath(String entryName) {
		try {
			String base = new File(AppSettings.getContentPath()).getCanonicalPath();
			String target = new File(AppSettings.getContentPath() + entryName).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Imports the regular files of a folder named "<number>-<letter>". For example, "12-b" gives
	 * temp "12" and area "B". "0-A", "12-AB" and "x-A" are rejected, and so is any path that is
	 * not a directory.
	 */
	public static boolean importFromMediaDir(String mediaPath, boolean atb) {
		File rdir = new File(mediaPath);
		String[] mdArr = rdir.getName().split("-");
		if(!rdir.isDirectory() || mdArr.length!=2) return false;
		
		String temp=mdArr[0];
		String area=mdArr[1].toUpperCase();
	    int ctid=SystemUtil.parseIntOr(temp, -1);
	    // The first part must parse to a positive integer. It is then passed on as temp, not used
	    // as a ctid.
	    if(ctid<=0 || area.length()!=1 || area.compareTo("A")<0 || area.compareTo("Z")>0)  return false; //只接受A~Z
	    
	  //清除所有相同模板的文件
		String pathDeleteAll=mediaPath+"/DELETE_ALL";
		File f_deleteAll = new File(pathDeleteAll);
		// In a folder the marker removes only the content with the same temp, area and atb, not
		// the whole cache.
		if(f_deleteAll.exists()) {
			removeMatchingCache(temp,area,atb);
		}		
		//读取PLONG文件
		String pathPlong=mediaPath+"/IMAGE_PLONG";
		int cntPlong = -1;
		File f_plong = new File(pathPlong);
		if(f_plong.exists()) {
			String v = VikUtilis.readFileToString(pathPlong);
			if(v!=null && !v.isEmpty()) {
				cntPlong = SystemUtil.parseIntOr(v, -1);
			}
		}
		
		
		// Only regular files are listed, so nested folders are ignored and there is no recursion.
		File[] files = rdir.listFiles(new FileFilter() { 
			@Override
			public boolean accept(File file) {
				if(file.isFile()) return true;
				return false;
			}
		});
		final boolean enableImportMediaFile = "1".equals(AppSettings.readSetting("EnableImportMediaFile","","1"));
		// This check comes after the DELETE_ALL step, so matching content is removed even when
		// media import is off.
		if(!enableImportMediaFile) return false;
		
		for(File f:files) {
			if(f.isFile()) {
				// Supported types fall through to the import below, and any other file is logged
				// and skipped.
				if(FileUtil.isImageFile(f.getAbsolutePath())
						|| FileUtil.isVideoFile(f.getAbsolutePath())
						|| FileUtil.isHtmlFile(f.getAbsolutePath())
						|| FileUtil.isWsiteFile(f.getAbsolutePath())
						|| FileUtil.isSmaFile(f.getAbsolutePath())
						|| FileUtil.isHsiteFile(f.getAbsolutePath())
						|| FileUtil.isTxtFile(f.getAbsolutePath())
						|| FileUtil.isSlideFile(f.getAbsolutePath())
						) {
				}else {
					String mfile=f.getName();
					AppLog.logForClass(ContentManager.class, "importFromMediaDir...file not support."+mfile);
					continue;
				}
				
				
				importFromMediaFile(f, atb, temp, area, cntPlong);
			}
		}
		
		return true;
	}
	
	/**
	 * Copies a supported media file into the content path under a name built from its MD5 and
	 * lower-case extension, and writes its record with ctid 0 and index 0. The play length comes
	 * from a length in the file name first. Failing that, an image takes the folder's IMAGE_PLONG
	 * value when it is 5 or more, and anything else takes ContentInfo.getPlongByFile. For example,
	 * "promo.30s.jpg" gets 30, and "promo.jpg" with IMAGE_PLONG 8 gets 8.
	 */
	private static boolean importFromMediaFile(File f, boolean atb, String temp, String area, int cntPlong) { 
		//支持的资源文件格式 
		if(!FileUtil.isImageFile(f.getAbsolutePath())
				&& !FileUtil.isVideoFile(f.getAbsolutePath())
				&& !FileUtil.isHtmlFile(f.getAbsolutePath())
				&& !FileUtil.isWsiteFile(f.getAbsolutePath())
				&& !FileUtil.isSmaFile(f.getAbsolutePath())
				&& !FileUtil.isHsiteFile(f.getAbsolutePath())
				&& !FileUtil.isTxtFile(f.getAbsolutePath())
				&& !FileUtil.isSlideFile(f.getAbsolutePath())
				) {
			// Returns false for unsupported types and writes nothing for them.
			return false;
		}
		//读取PLONG: xxx.#plong#.xxxx
		int plongInName = parsePlongFromName(f.getAbsolutePath());
		
		// The name depends only on the bytes, so importing identical content twice maps to the
		// same resource file.
		String cntMd5 = VikUtilis.md5(f);
		String newName = ContentInfo
				.FILENAME(0, cntMd5, FileUtil.getLowerCaseExtension(f.getAbsolutePath()));	
		File newFile = new File(AppSettings.getContentPath() + newName);
		ContentInfo cInfo = new ContentInfo();
		cInfo.setTemp(temp);
		cInfo.setArea(area);
		cInfo.setMd5(cntMd5);
		cInfo.setType(ContentInfo.getTypeByFile(newFile.getAbsolutePath()));
		cInfo.setTitle(FileUtil.getFileName(f.getAbsolutePath()));
		cInfo.setCtid(0);
		cInfo.setIndex(0);
		cInfo.setResfile(newFile.getAbsolutePath());
		if(plongInName>0) {
			cInfo.setPlong(plongInName);
		}else {
			if(cntPlong>=5 && cInfo.getType()==ContentInfo.CT_IMAGE) cInfo.setPlong(cntPlong); //IMAGE_PLONG文件里的PLONG
			else cInfo.setPlong(ContentInfo.getPlongByFile(f.getAbsolutePath()));
		}
		
		cInfo.setAtb(atb);
		// The VK value is derived from the content MD5 through FileHashMatcher.
		String vkey = FileHashMatcher.encryptHash(cntMd5); //计算VK
		cInfo.setVk(vkey);
		cInfo.save();
		
		// The copy happens only when no file of that name exists, so a repeat import reuses the
		// earlier copy.
		if(!newFile.exists()) {
			try {
				FileUtil.copyFile(f, newFile);
			} catch (IOException e) {
				String mfile=""+f;
				AppLog.logForClass(ContentManager.class, "importFromMediaFile...copyFile IOException...mfile="+mfile); 
			} 
		}
		
		return true;
	}
	
	/**
	 * Uses the current template's id as text, or an empty string when no template is set.
	 */
	public ContentInfo getContentFor(String cntArea, int ctid, String cntMd5) {
		String templID=(this.template!=null)?""+this.template.getTid():"";
		return selectContent(templID, cntArea, ctid, cntMd5);
	}
	
	/**
	 * For area "A" it first looks up the requested ctid and md5 when ctid is not negative, and
	 * falls back to the scheduler's next entry, which advances the scheduler. Any other area is
	 * answered by the grouper for the given template. The lookup searches the full loaded list,
	 * not only today's entries.
	 */
	public ContentInfo selectContent(String templateID, String cntArea, int ctid, String cntMd5) {
		if("A".equals(cntArea)) {
			if(this.scheduler==null) return null;
			
			ContentInfo content2=null;
			if(ctid>=0) content2=findContent(ctid, cntMd5);
			if(content2==null) content2 = this.scheduler.next(); //切换到下一个内容
			return content2;
		}else {//切换到下一个区的内容
			if(this.areaPlayer==null) return null; 
			return this.areaPlayer.getContent(templateID, cntArea);
		}
	}
	
	/**
	 * Reads the scheduler's current entry without moving it, or returns null before the scheduler
	 * exists.
	 */
	public ContentInfo getCurrentScheduled() {
		if(this.scheduler==null) return null;
		
		return this.scheduler.getCurrent();
	}
	
	/**
	 * Calls next on the scheduler, so each call advances it rather than returning the same first
	 * entry again.
	 */
	public ContentInfo getFirstScheduled() {
		if(this.scheduler==null) return null;
		
		return this.scheduler.next();
	}
	
	/**
	 * Uses peekNext, so the scheduler's position is left unchanged.
	 */
	public ContentInfo getNextScheduled() {
		if(this.scheduler==null) return null;
		
		return this.scheduler.peekNext();
	}
	
	/**
	 * Moves the scheduler to the given entry. Before the first scheduler refresh this does
	 * nothing.
	 */
	public void enqueueContent(ContentInfo queueContent) {
		if(this.scheduler==null) return;
		
		this.scheduler.seekTo(queueContent);
	}
	
	/**
	 * Parses a record from JSON and saves it under the file-name part of its resfile, then
	 * broadcasts data-ready. It returns false on empty input or when parsing yields null.
	 */
	public static boolean setInfoFromJson(String cntJson) { 
		if(cntJson==null || cntJson.isEmpty()) return false;
		ContentInfo cinfo2= ContentInfo.loadData(cntJson.replaceAll("\\\\u", "\\u"));
		if(cinfo2!=null) {
			String aa=cinfo2.toJson();
			AppLog.logForClass(ContentManager.class, "setInfoFromJson..."+aa);
			String vjson=cinfo2.getResfile();
			String fName=FileUtil.getFileName(vjson);
			cinfo2.save(fName);
			
			BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY");
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the scheduler's end time converted by DateUtils.timeOfDayToMillis, or 0 when there
	 * is no scheduler or no end time.
	 */
	public long getScheduleDuration() {
		if(this.scheduler !=null) {
			String endTime = this.scheduler.getEndTime();
			if(endTime!=null && !endTime.isEmpty()) {
				long endTimeInMillis = DateUtils.timeOfDayToMillis(endTime);
				return endTimeInMillis;
			}
		} 
		
		return 0;
	}
	
	/**
	 * Steps the scheduler back with previous.
	 */
	public ContentInfo getLastScheduled() {
		if(this.scheduler==null) return null;
		
		return this.scheduler.previous();
	}
	
	/**
	 * Creates the scheduler on first use. After that, an existing scheduler is cleared and
	 * reloaded only when reload is true or its end time has passed. Either way it is loaded from
	 * today's list, which is built first when it is still null.
	 */
	public void refreshScheduler(boolean reload) {
		if(this.scheduler==null) {
			this.scheduler=new ContentScheduler();
		}else {//判断是否需要刷新
			if(!reload && !this.scheduler.isAfterEndTime()) return;
			this.scheduler.clear();
		}
		
		if(this.todayList==null) {
			this.todayList = buildTodayData(this.contentList);
		}
		this.scheduler.load(this.todayList);
	}
	
	/**
	 * Creates the grouper on first use and hands it today's list on every call, building that list
	 * first when it is still null.
	 */
	public void refreshAreaPlayer() {
		if(this.areaPlayer==null) this.areaPlayer = new ContentGrouper();
		
		if(this.todayList==null) {
			this.todayList = buildTodayData(this.contentList);
		}
		this.areaPlayer.setContents(this.todayList);
	}
	
	public boolean hasContent() {
		if(this.contentList ==null || this.contentList.isEmpty()) return false;
		return true;
	}
	/**
	 * Delegates the emptiness test to the scheduler's isEmpty2, and counts a missing scheduler as
	 * empty.
	 */
	public boolean hasPendingSchedule() {
		if(this.scheduler ==null || this.scheduler.isEmpty2()) return false;
		return true;
	}
	/**
	 * True when any of today's entries has a resource path that FileUtil.isExcamFile accepts.
	 * Stops at the first match.
	 */
	public boolean hasExistingFile() { //判断是否有存在的文件
		if(this.todayList ==null || this.todayList.isEmpty()) return false;
		
		for (int i=0;i<this.todayList.size();i++) {
			ContentInfo cInfo=this.todayList.get(i);
			if(FileUtil.isExcamFile(cInfo.getResfile())) return true;
		}
		 
		return false;
	}
	
	/**
	 * True when any of today's entries reports isIdle. Stops at the first match.
	 */
	public boolean hasIdleContent() { //判断是否有闲置消息
		if(this.todayList ==null || this.todayList.isEmpty()) return false;
		
		for (int i=0;i<this.todayList.size();i++) {
			ContentInfo cInfo=this.todayList.get(i);
			if(cInfo.isIdle()) return true;
		}
		
		return false;
	}
	
	/**
	 * Static helper that returns false for a null list and true at the first entry whose
	 * isThisTime holds.
	 */
	public static boolean anyThisTime(ArrayList<ContentInfo> dataList) {
		if(dataList==null) return false;
		for(int i=0;i<dataList.size();i++) {
			ContentInfo cinfo = dataList.get(i);
			if(cinfo.isThisTime()) return true;
		}
		return false;
	}
	
	/**
	 * Scans the top level of the content path and returns the unexpired records for an area label
	 * in directory-listing order, without sorting. A resource without a readable record gets a
	 * default one, saved at once, with ctid and index numbered from a counter. Expired resources
	 * are queued for deletion. Folder-based types whose expanded folder is empty are skipped and
	 * left on disk.
	 */
	public static ArrayList<ContentInfo> loadContentData(String areaLabel) { 
		ArrayList<ContentInfo> filterData= new ArrayList<>();
		// Numbers default records: the first gets ctid 1 and index 2, the next ctid 2 and index 3,
		// because the counter is incremented between the two setters.
		int cntCount=1; 
		File rdir=new File(AppSettings.getContentPath());
		String lPath=rdir.getAbsolutePath();
		AppLog.logForClass(ContentManager.class, "loadContentData..."+"["+areaLabel+"]dir="+lPath);
		if(!rdir.exists() || !rdir.isDirectory()) return filterData;
		// The scan holds the application context's monitor, so it is serialized with any other
		// code that locks the same object.
		synchronized (AppSettings.getContext()) { 
		String lfile,cinfoFile;
		ContentInfo cInfo,cInfo2;
		final boolean atb=(areaLabel!=null && "B".equals(areaLabel));
		
		File[] listFiles = rdir.listFiles();
		int scount=listFiles.length;
		AppLog.logForClass(ContentManager.class, "loadContentData..."+"["+areaLabel+"]files.length="+scount);
		for(File f:listFiles) {
			lfile=f.getAbsolutePath();
			if(f.isFile() && !FileUtil.isCinfoFile(lfile) && ContentInfo.isValidFile(lfile)) { 
				cInfo = new ContentInfo();
				cinfoFile=lfile+".cinfo";
				if(!(new File(cinfoFile)).exists() || !cInfo.loadInfo(cinfoFile)) {//如果沒有info,就默認生成
					cInfo.setDefaultInfo(lfile);
					cInfo.setCtid(cntCount++);
					cInfo.setIndex(cntCount);
					cInfo.setResfile(lfile);
					// The default record is saved before the area filter below, so it is written
					// even for files this label excludes.
					cInfo.save();
				}else { //Has info exists
					int cntType = cInfo.getType();
					//这些类型需要非空的展开目录
					if((cntType== ContentInfo.CT_HTMLSITE 
							|| cntType== ContentInfo.CT_WEBAPP 
							|| cntType == ContentInfo.CT_SLIDE
							|| cntType == ContentInfo.CT_STOUCH)
							&& !FileUtil.isNonEmptyDirectory(FileUtil.stripExtension(lfile))) {
						String logMsg="loadContentData...IGNORE, because ATTACH is empty ["+areaLabel+"]file="+lfile;
						AppLog.logForClass(ContentManager.class, logMsg);
						continue;
					}
				}
						
				//檢查是否過期
				if(!cInfo.isExpired()) { 
					//檢查是否是同一個範圍的內容
					if(areaLabel==null || areaLabel.isEmpty() || cInfo.isAtb()==atb) {
						cInfo2 = cInfo;
						// The path is reset to the file actually found, whatever the record
						// stored.
						cInfo2.setResfile(lfile);
						filterData.add(cInfo2);			 
					} 
				}else { 
					// Deletion is asynchronous, so the files may still exist for a short time
					// after this scan returns.
					deleteContentFile(lfile);
					String logMsg="loadContentData...DELETE ["+areaLabel+"]file="+lfile;
					AppLog.logForClass(ContentManager.class, logMsg);
				}
			} else if(FileUtil.isCinfoFile(lfile)) {
				continue;
			} else {
				String logMsg="loadContentData...INVALID ["+areaLabel+"]file="+lfile;
				AppLog.logForClass(ContentManager.class, logMsg);
			}
		}
		}
		return filterData;
	}
	
	/**
	 * Does the same scan as loadContentData for every area, but default records are not saved, and
	 * the result is sorted with ContentInfo.MyComparator.
	 */
	public static ArrayList<ContentInfo> loadContentList() { 
		ArrayList<ContentInfo> filterData= new ArrayList<>();
		 
		File rdir=new File(AppSettings.getContentPath());
		if(!rdir.exists() || !rdir.isDirectory()) return filterData;
		String lfile,cinfoFile;
		ContentInfo cInfo;
		File[] listFiles = rdir.listFiles();
		for(File f:listFiles) {
			lfile=f.getAbsolutePath();
			if(f.isFile() && !FileUtil.isCinfoFile(lfile) && ContentInfo.isValidFile(lfile)) { 
				cInfo = new ContentInfo();
				cinfoFile=lfile+".cinfo";
				if(!(new File(cinfoFile)).exists() || !cInfo.loadInfo(cinfoFile)) {//如果沒有info,就默認生成
					cInfo.setDefaultInfo(); 
				}else { //Has info exists
					int cntType = cInfo.getType();
					if((cntType== ContentInfo.CT_HTMLSITE 
							|| cntType== ContentInfo.CT_WEBAPP 
							|| cntType == ContentInfo.CT_SLIDE
							|| cntType == ContentInfo.CT_STOUCH)
							&& !FileUtil.isNonEmptyDirectory(FileUtil.stripExtension(lfile))) {
						String logMsg="loadContentList...IGNORE, because ATTACH is empty,file="+lfile;
						AppLog.logForClass(ContentManager.class, logMsg);
						continue;
					}
				} 
				//檢查是否過期
				if(!cInfo.isExpired()) { 
					cInfo.setResfile(lfile);
					filterData.add(cInfo);	
				}else { 
					deleteContentFile(lfile);
				}
			}
		}
		Collections.sort(filterData, ContentInfo.MyComparator); 
		return filterData;
	}
	
	/**
	 * Deletes every file in the same atb group whose record has the given mark, except the one
	 * whose ctid and md5 both match. Files without a readable record are left alone. The md5
	 * comparison here is case-sensitive, unlike the one in findContent.
	 */
	public static void removeStaleByMark(int ctid, String cntMd5, boolean atb, String mark) {
		if(ctid<0 || cntMd5==null || mark==null || mark.isEmpty()) return;	
		
		File rdir=new File(AppSettings.getContentPath());
		if(!rdir.exists() || !rdir.isDirectory()) return;
		String lfile,cinfoFile;
		ContentInfo cInfo;
		
		File[] listFiles = rdir.listFiles();
		for(File f:listFiles) {
			lfile=f.getAbsolutePath();
			if(f.isFile() && ContentInfo.isValidFile(lfile)) { 
				cInfo = new ContentInfo();
				cinfoFile=lfile+".cinfo";
				if(!(new File(cinfoFile)).exists() || !cInfo.loadInfo(cinfoFile)) {
					continue; 
				}
				
				if(cInfo.getCtid()!=ctid || !cInfo.getMd5().equals(cntMd5)) {//不是当前的内容																				
					if(atb==cInfo.isAtb()) {//同一个区的内容
						if(mark.equals(cInfo.getMark())) { 
							deleteContentFile(lfile);
						}
					}
				}
			} 
		}
	}
		
	/**
	 * Returns at once and does the work on a new thread. The thread saves the item's record under
	 * its content file name, broadcasts data-ready, and then broadcasts download requests: type
	 * 101 for the content and type 102 for the attachment.
	 */
	public static void downloadContent(final ContentSyncItem item) {
   		//如果未下载,则下載文件
		if(item==null || item.getCinfo()==null) {
			return;
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() { 
				ContentInfo clCinfo = item.getCinfo();
				clCinfo.save(item.getCntFname());
				BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY");
				
				// The title sent with the downloads is "ctid - title", URL-encoded, for example "7
				// - Menu" becomes "7+-+Menu".
				String cntTitle=clCinfo.getCtid()+" - "+clCinfo.getTitle();
				try {
					cntTitle=URLEncoder.encode(cntTitle, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				
				String fname=AppSettings.getContentPath()+item.getCntFname();
				File cntFile=new File(fname);
				String md5=VikUtilis.md5(cntFile); 
				//判断文件是否一致
				if (md5==null || !md5.equals(item.getCntMd5())) {
					String durl=item.getCntRfile();
				    //下载文件	
					Intent dlIntent = new Intent("com.telridex.kirinsignage.ACT_DOWNLOAD_FILE");
					dlIntent.putExtra("url", durl);
					dlIntent.putExtra("savefile", fname); 
					DownloadCommand cmd1 = new DownloadCommand();
					cmd1.setFinfo(clCinfo.toJson());
					cmd1.setFname(item.getCntFname());
					cmd1.setDltype(101);
					cmd1.setMd5(item.getCntMd5());
					cmd1.setVikeys(item.getCntVikeys());
					cmd1.setUrl(durl);
					cmd1.setRps("NT=1&dltitle="+cntTitle+"&dltype=101");
					dlIntent.putExtra("cmd", cmd1);
					BroadcastHelper.sendPackageBroadcast(dlIntent);
				}   
				
				//如果未下载,则下載文件
				if(item.getAttchRfile()!=null && !item.getAttchRfile().isEmpty()) {
			    	String durl=item.getAttchRfile(); 
			    	String attachFname=AppSettings.getContentPath()+item.getAttchFname();  
			    	//下载文件	
					Intent dlIntent = new Intent("com.telridex.kirinsignage.ACT_DOWNLOAD_FILE");
					dlIntent.putExtra("url", durl);
					dlIntent.putExtra("savefile", attachFname); 
					DownloadCommand cmd2 = new DownloadCommand();
					cmd2.setFinfo(clCinfo.toJson());
					cmd2.setFname(item.getAttchFname());
					cmd2.setDltype(102);
					cmd2.setMd5(item.getAttchMd5());
					cmd2.setVikeys(item.getAttchVikeys());
					cmd2.setUrl(durl);
					cmd2.setRps("NT=1&dltitle="+cntTitle+"&dltype=102");
					dlIntent.putExtra("cmd", cmd2);
					BroadcastHelper.sendPackageBroadcast(dlIntent);
				}
			}
		}).start();
	}
	
	/**
	 * Adds a file received from a mobile client. A package is imported and its first record is
	 * announced, which is the main-area one when there is one. Any other file is moved into the
	 * content path under its MD5 name, and a record is written with temp "1" and area "A" as
	 * defaults and a negative index raised to 0. The type check and the extension come from fName,
	 * not fullPath.
	 */
	public static void addContentFromMobile(String fullPath, String fName, String temp, String area, int index, int plong, boolean atb, boolean isFull) {
		if(fullPath==null || fullPath.isEmpty()) return;
		File srcFile=new File(fullPath);
		if(!srcFile.exists()) return;
		
		AppLog.logForClass(ContentManager.class, "addContentFromMobile...path="+fullPath+",name="+fName);
		String cntMd5; 
		Intent broadcastIntent;
		if (FileUtil.isKiscFile(fName)) {//如果是KISC文件,则读取其中的CINFO文件
			List<String> cinfos = importFromFile(fullPath);
			ContentInfo cInfo2 = new ContentInfo();
			// When the package yields no loadable first record, a plain data-ready broadcast is
			// sent without ctid or md5.
			if(cinfos==null || cinfos.isEmpty() || !cInfo2.loadInfo(AppSettings.getContentPath()+cinfos.get(0))) {
				BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY");
				return;
			}
			
			broadcastIntent = new Intent("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY"); 
			broadcastIntent.putExtra("ctid", cInfo2.getCtid());
			broadcastIntent.putExtra("md5", cInfo2.getMd5());
			
		}else { //普通内容文件导入: 
			cntMd5=VikUtilis.md5(srcFile);
			AppLog.logForClass(ContentManager.class, "addContentFromMobile...md5="+cntMd5);
			if(cntMd5==null) return;//判断MD5是否正确
			//重命名文件
			String newName=AppSettings.getContentPath()
					+ ContentInfo
					.FILENAME(0, cntMd5, FileUtil.getLowerCaseExtension(fName));
			(new File(newName)).delete();
			// The source is moved, not copied. If the rename fails, the method logs and returns
			// without writing a record or broadcasting.
			boolean renOK = srcFile.renameTo(new File(newName));
			if(!renOK) {
				AppLog.logForClass(ContentManager.class, "addContentFromMobile...renameTo fail...path="+fullPath+",resfile="+newName);
				return;
			}
			
			AppLog.logForClass(ContentManager.class, "addContentFromMobile...resfile="+newName+",name="+fName);
			
			String title = FileUtil.getFileName(fName);
			
			ContentInfo cInfo = new ContentInfo();
			cInfo.setMd5(cntMd5);
			cInfo.setType(ContentInfo.getTypeByFile(newName));
			cInfo.setTitle(title);
			cInfo.setCtid(0);
			int ctidx=(index>=0)?index:0;
			cInfo.setIndex(ctidx);
			cInfo.setTemp((temp==null||temp.isEmpty())?"1":temp);//为空时默认为"1"
			cInfo.setArea((area==null||area.isEmpty())?"A":area);//为空时默认为"A"
			cInfo.setResfile(newName);
			// A positive plong argument wins; otherwise the length comes from the stored file.
			cInfo.setPlong((plong>0)?plong:ContentInfo.getPlongByFile(newName));
			cInfo.setAtb(atb);
			
			String vkey = FileHashMatcher.encryptHash(cntMd5); //计算VK
			cInfo.setVk(vkey);
			cInfo.setDfill(isFull);
			cInfo.save();
			
			broadcastIntent = new Intent("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY"); 
			broadcastIntent.putExtra("ctid", 0);
			broadcastIntent.putExtra("md5", cntMd5);
		}
		
		BroadcastHelper.sendPackageBroadcast(broadcastIntent);
	}
	
	/**
	 * Keeps the entries whose isToday holds and sorts them with MyComparator. A null input gives
	 * an empty list.
	 */
	public static ArrayList<ContentInfo> buildTodayData(ArrayList<ContentInfo> cntList) {
		ArrayList<ContentInfo> todayData=new ArrayList<>();
		if(cntList==null) return todayData; 
		
		ContentInfo cinfo;
		for(int i=0;i<cntList.size();i++) {
			cinfo = cntList.get(i);
			if(cinfo.isToday()) {
				todayData.add(cinfo);
			}
		}  
		
		Collections.sort(todayData, ContentInfo.MyComparator); 
		
		int cnt=todayData.size();
		AppLog.logForClass(ContentManager.class, "buildTodayData...todayData.size="+cnt); 
		return todayData;
	}
	
	/**全部資源清空**/ 
	public static void clearAllCache() {
		clearCacheAll(true);
	}
	/**全部資源清空**/ 
	public static void clearCacheAll(boolean sendBroadcast) {
		BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_STOP_PLAY");
		//1,清空所有文件
		FileUtil.deleteContents(new File(AppSettings.getContentPath()));
		FileUtil.deleteContents(new File(AppSettings.getCacheDir())); 
		FileUtil.deleteContents(new File(AppSettings.getThumbDir()));
		FileUtil.deleteContents(new File(AppSettings.getThirdPartyApkDir()));
		ShellUtils.execRootCommand("sync", null);
		//2. 通知顯示
		if(sendBroadcast) {
			BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY");
		}
	}
	
	
	/**
	 * Deletes the first content file whose name starts with "ctid-md5" but whose extension differs
	 * from extName, together with its record. It then deletes the first matching image in the
	 * cache folder and in the thumbnail folder, whatever their extension. Example: ctid 5, md5
	 * abc, extName "mp4" removes "5-abc.jpg" and keeps "5-abc.mp4".
	 */
	public static void removeCachedFile(int ctid, String cntMd5, String extName) {
		if(ctid<0 || cntMd5==null || cntMd5.isEmpty()) return;
		String lfile,cinfoFile;
		
		File rdir=new File(AppSettings.getContentPath());
		if(rdir.exists() && rdir.isDirectory()) {//内容是否存在
			File[] listFiles = rdir.listFiles();
			for(File f:listFiles) {
				lfile=f.getAbsolutePath();
				String cntExt=FileUtil.getLowerCaseExtension(lfile);
				if(f.isFile() && ContentInfo.isValidFile(lfile)) {//如果是有效的文件
					if(FileUtil.getFileName(lfile).startsWith(ctid+"-"+cntMd5) 
							&& !cntExt.equalsIgnoreCase(extName)) {//不是当前的后缀名
						AppLog.logForClass(ContentManager.class, "cleanContentCacheAndThumb...cntExt="+extName+",fname="+lfile);
						f.delete();//删除内容
						cinfoFile=lfile+".cinfo";
						(new File(cinfoFile)).delete();//删除cinfo 	
						// Each loop stops at its first match, so at most one file per folder is
						// removed.
						break;
					} 
				} 
			} 
		} 
		
		 
		//2. 删除对应的缩略图
		
		File cacheDir=new File(AppSettings.getCacheDir());
		if(cacheDir.exists() && cacheDir.isDirectory()) {
			File[] listFiles = cacheDir.listFiles();
			for(File f:listFiles) {
				lfile=f.getAbsolutePath();
				if(f.isFile() && FileUtil.isImageFile(lfile)) {//如果是图片文件
					if(FileUtil.getFileName(lfile).startsWith(ctid+"-"+cntMd5)) {
						//删除
						f.delete();
						break;
					}
				}
			}
		}
		
		//3. 删除对应的缩略图
		
		File thumbDir=new File(AppSettings.getThumbDir());
		if(thumbDir.exists() && thumbDir.isDirectory()) {
			File[] listFiles = thumbDir.listFiles();
			for(File f:listFiles) {
				lfile=f.getAbsolutePath();
				if(f.isFile() && FileUtil.isImageFile(lfile)) {//如果是图片文件
					if(FileUtil.getFileName(lfile).startsWith(ctid+"-"+cntMd5)) {
						//删除
						f.delete();
						break;
					}
				}
			}
		}	
		
		ShellUtils.execRootCommand("sync", null);
	}

	/**
	 * Stops playback, then deletes every content file whose record matches temp, area and atb.
	 * Files without a readable record are compared using default values. Empty arguments or a
	 * missing folder do nothing.
	 */
	private static void removeMatchingCache(String temp, String area,  boolean atb) {
		if(temp==null || temp.isEmpty() || area==null || area.isEmpty()) return;
		File rdir=new File(AppSettings.getContentPath());
		if(!rdir.exists() || !rdir.isDirectory()) return;
		
		BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_STOP_PLAY");
		String lfile,cinfoFile;
		ContentInfo cInfo;
		
		File[] listFiles = rdir.listFiles();
		for(File f:listFiles) {
			lfile=f.getAbsolutePath();
			if(f.isFile() && ContentInfo.isValidFile(lfile)) { 
				cInfo = new ContentInfo();
				cinfoFile=lfile+".cinfo";
				if(!(new File(cinfoFile)).exists() || !cInfo.loadInfo(cinfoFile)) {//如果沒有info,就默認生成
					cInfo.setDefaultInfo();
				}
				//找到同模板同区域的内容
				if(atb==cInfo.isAtb() && temp.equals(cInfo.getTemp()) && area.equals(cInfo.getArea())) {
					deleteContentFile(lfile);
				} 
			}
		}
	
	}
	
	//删除缓存目录中以该内容名开头的文件
	private static void deleteThumbsFor(String cntFName) {
		String cntBase= FileUtil.stripExtension(cntFName);
		File td=new File(AppSettings.getCacheDir());
		File[] ls=td.listFiles();
		if(ls==null) return;
		for(File ff : ls) { 
			if(ff.isFile() && ff.getName().startsWith(cntBase)) { 
				ff.delete();
			}
		}
		
	}
	
	/**用戶刪除內容**/ 
	public static boolean removeByCtid(int ctid, String cntMd5) {
		if(ctid<0 || cntMd5==null || cntMd5.isEmpty()) return false;
		File rdir=new File(AppSettings.getContentPath());
		if(rdir.exists() && rdir.isDirectory()) {//内容是否存在
			String lfile;
			File[] listFiles = rdir.listFiles();
			for(File f:listFiles) {
				lfile=f.getAbsolutePath();
				if(f.isFile() && ContentInfo.isValidFile(lfile)) {//如果是有效的文件
					if(FileUtil.getFileName(lfile).startsWith(ctid+"-"+cntMd5)) {
						deleteContentFile(lfile);//清除所有资源
					} 
				} 
			}
			return true;
		} 
		return false;
	} 
	
	
	
	/**clear content file path, incl .cinfo, .thumb**/
	public static void deleteContentFile(String fName) {
		deleteContentAsync(fName, null, true);
	}
	
	/**
	 * Only the file-name part of fName is used, and the name "ALL" clears everything, with isAll
	 * as the broadcast flag. Otherwise it deletes the file, its cache images, its thumbnail, its
	 * record, its ".widget" folder and its expanded folder, then syncs. The callback runs after
	 * either branch, on the worker thread.
	 */
	public static void deleteContentAsync(final String fName, final BitmapCallback callback, final boolean isAll) {
		if(fName==null||fName.isEmpty()) return;
		final String fileName=FileUtil.getFileName(fName);
		new Thread(new Runnable() {
			@Override
			public void run() { 
				if("ALL".equals(fileName)) {
					clearCacheAll(isAll);
				}else {
					String cntFName = AppSettings.getContentPath()+fileName;
					(new File(cntFName)).delete(); 
					deleteThumbsFor(fileName);
					(new File(AppSettings.getThumbDir()+fileName)).delete();  
					(new File(cntFName+".cinfo")).delete();
					FileUtil.deleteRecursively(new File(cntFName+".widget"));//删除所有Widget相关缓存
					FileUtil.deleteRecursively(new File(FileUtil.stripExtension(cntFName)));//删除所有Sma展开目录
					ShellUtils.execRootCommand("sync", null); 
					if(isAll) {
						BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY");
					}
				}
				if(callback!=null) callback.onResult(null);
			} 
		}).start();
	}
			 
	/**
	 * Resolves vName against the content path, so callers pass a bare file name.
	 */
	public static boolean contentFileExists(String vName) {
		String cntFile = AppSettings.getContentPath()+vName; 
		return (new File(cntFile)).exists();
	}
	
	/**
	 * Reads a play length in seconds from the second-to-last dot-separated part of the name, and
	 * returns -1 when there is none. "a.3s.jpg" gives 5 because seconds have a minimum of 5.
	 * "a.30s.jpg" gives 30, "a.2m.mp4" gives 120, "a.1h.mp4" gives 3600, and "a.jpg" or "a.0s.jpg"
	 * gives -1.
	 */
	public static int parsePlongFromName(String fpath) {
		String mfName=FileUtil.getFileName(fpath);
		int plong=-1;
		int cntPlong; 
		String[] mnArr = mfName.split("[.]");
		if(mnArr.length<3) {
			AppLog.logForClass(ContentManager.class, "getContentFilePlong...NOT include PLONG data, mfname="+mfName);
		}else if(!(mnArr[mnArr.length-2]).matches("^[1-9][0-9]*[s|m|h]$")){
			AppLog.logForClass(ContentManager.class, "getContentFilePlong...NOT matches PLONG format, mfname"+mfName);
		}else {
			String plongText=mnArr[mnArr.length-2];
			plongText=plongText.substring(0, plongText.length()-1);
			cntPlong=SystemUtil.parseIntOr(plongText, 0);
			if(cntPlong>0) {
				if(mnArr[mnArr.length-2].endsWith("s")) {
					plong=Math.max(cntPlong, 5);
				}else if(mnArr[mnArr.length-2].endsWith("m")) {
					plong=cntPlong*60;
				}else if(mnArr[mnArr.length-2].endsWith("h")) {
					plong=cntPlong*60*60;
				}
			}
			AppLog.logForClass(ContentManager.class, "getContentFilePlong...mfname="+mfName+",plval="+cntPlong+",cntPlong="+plong);
		} 
		return plong;
	}
	
	/**
	 * Joins each record's JSON with commas inside brackets, so no records give "[]". It goes
	 * through loadContentData, so expired files are deleted and default records are saved as a
	 * side effect.
	 */
	public static String toJsonArray(String areaLabel) { 
		ArrayList<ContentInfo> dataList= loadContentData(areaLabel);
		String cntJson="";
		if(dataList!=null) {
			Iterator<ContentInfo> iter=dataList.iterator();
			ContentInfo ci;
			while(iter.hasNext()) {
				ci=iter.next();
				if(!cntJson.equals("")) cntJson+=",";
				cntJson+=ci.toJson();
			}
		}
		
		return "["+cntJson+"]";
	}
}
