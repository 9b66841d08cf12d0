/*
 * Models one playable signage content item: its type, play length, schedule, display area and
 * flags. Each item is persisted as a JSON ".cinfo" file beside its resource, using Gson. load
 * finds a matching .cinfo in the content directory, and loadInfo parses it into a temporary
 * instance whose fields Assign copies in. resfile is then derived from the .cinfo path, and save
 * writes resfile plus ".cinfo" back out. Static factories build special items such as the default,
 * blank-screen, stop and alarm items. Date checks compare zero-padded "yyyy-MM-dd" strings, and
 * getRealPlong caches a derived duration in _realPlong.
 */
package com.telridex.kirinsignage.content;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kirinsignage.helper.NumPagesStore;
import com.telridex.kirinsignage.widget.WidgetItem;
import com.telridex.kissdk.AppLog;
import com.telridex.kirinsignage.AppSettings;
import com.telridex.kissdk.filescan.FileHashMatcher;
import com.telridex.kissdk.utils.BitmapUtil;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.ShellUtils;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

import melvirex.Core.VikUtilis;

public class ContentInfo {
	/**
	 * Content type codes stored in type; getTypeByFile maps file names onto most of them, but
	 * never returns CT_STOUCH or CT_ALARMTEXT, and CT_ALARMTEXT is only set by getAlarmContent.
	 */
	public static final int CT_UNKOWN = 0;
	public static final int CT_IMAGE = 1;
	public static final int CT_VIDEO = 2;
	public static final int CT_HTMLCODE = 3;
	public static final int CT_WEBSITE = 4;
	public static final int CT_HTMLSITE = 5;
	public static final int CT_SMA = 6;
	public static final int CT_SLIDE = 7;
	public static final int CT_WEBAPP = 8;
	public static final int CT_CAMERA_PREVIEW = 9; //摄像头视频预览
	public static final int CT_INPUT_SOURCE = 10;  //输入源视频预览
	public static final int CT_TEXT = 11;
	public static final int CT_PDF =12;
	public static final int CT_STOUCH = 13; //超级手写白板
	public static final int CT_RTAVC = 14; //实时视频，摄影头或输入源
	public static final int CT_EXCAM = 15; //网络摄像头
	public static final int CT_ALARMTEXT = 101; //报警或提示文字内容,虚类型
	
	/**
	 * Play mode codes stored in ptype; the leading zeros make these octal literals, which for 0 to
	 * 4 equal their decimal values.
	 */
	public static final int PT_IDLE = 00;
	public static final int PT_INTERVAL = 01;
	public static final int PT_EVENT = 02;
	public static final int PT_FIXEDTIME = 03;
	public static final int PT_PERIOD = 04;
	/**
	 * Together with ctid this forms the "ctid-md5" key used by FILENAME, CINFOFILE and load.
	 */
	private String md5 ;      //内容文件的md5
	private String title;       
	private String tinfo; //缩略图或资源信息,播放时不使用该信息
	private String coid; //所属内容，所属播放内容，默认为default
	private int pid; //所属节目id
	private String mark; //备注
	private int index;
    private int type;   	//内容类型	
    private int plong;		//播放时长
    private String rplay;   //限制同一滚播区域内重复，0：不计，1：不能连续重复
    /**
     * Not copied by Assign, so after loading it is set from the .cinfo path; save uses it as the
     * base of the .cinfo path.
     */
    private String resfile; //界面文件或资源文件
    private String area;	//显示区域id
    private String cdmd5;//内容缩略图文件路径
    private String eDate;   //结播时刻
    private String sDate;   //起播时刻
    private String pWeek; //周起播：0,1,2,3,4,5,6，注意无此属性表示每天播
    private String other; //保存其他信息，如是否有做窗口化或动画优化等
    private int v; //为版本号，相对于后台的版本号
    
    private String temp;   //停留效果
    private int ptype; //内容播放类型：0：停止播放，1，循环播放，2：事件插播，3：定时插播, 4: 时段插播
    private int ctid; //id
    private boolean dfill; //是否需要全屏播放
    private boolean mute;  //是否需要静音播放
    private boolean atb; //自动播时插，即插播项内容为日历列表时，滚播区域内添加了插播项或停止项时需按此标志起播
    private boolean rsmc; //是否断点恢复模式
    private boolean dgwdg; //强制显示
    private boolean splice; //是否拼接项,类似group的功能
    private int spliceId; //即group的id,rect.group
    private ArrayList<WidgetItem> widgets;  //界面上的控件
    
    private DaySchedule daySch; //日计划
    /**
     * Copied by Assign and reset to 0 by setDefaultInfo.
     */
    private long pstamp; //内容项创建时间,日计划,执行index数
    private long listPstamp; //内容项创建时间,日历列表
    
    private int thisPlong; //当次播放时长(当内容的播放为时间间隔播放时，在一个计划段时间内被插播时，因播放次数未满可能只播了部分时长，剩下的时长可从该参数获取)
    /**
     * Cache for getRealPlong; 0 means not yet computed, and because it is a plain field it is also
     * written by toJson and copied by Assign.
     */
    private int _realPlong;
    
	/**
	 * Every new instance, including the one Gson builds in loadData, starts from setDefaultInfo
	 * and therefore reads the DefPlayInterval setting.
	 */
	public ContentInfo() {
		setDefaultInfo();
	}
	
	//用于进行赋值
	private void Assign(ContentInfo a) {
		if(a == null) return;
		
		this.v = a.v;
		this.vk = a.vk;
		this.md5 = a.md5;
		this.type = a.type;
		this.title = a.title;
		this.mark = a.mark;
		
		this.coid = a.coid;
		this.plong = a.plong;
		this.temp = a.temp;
		this.area = a.area;
		this.sDate = a.sDate;
		this.eDate = a.eDate;
				
		this.ptype = a.ptype;
		this.pWeek = a.pWeek;
		this.daySch = a.daySch;
		this.index = a.index;
		this.ctid = a.ctid;
		
		this.rplay = a.rplay;
		this.mute = a.mute;
		this.atb = a.atb;
		this.rsmc = a.rsmc;
		this.dfill = a.dfill;
		
		this.dgwdg = a.dgwdg;
		this.splice = a.splice;
		this.spliceId = a.spliceId;
		this.widgets = a.widgets;
		this.cdmd5 = a.cdmd5;
		
		this.other = a.other;
		this.pid = a.pid;
		this.tinfo = a.tinfo;
		this.pstamp = a.pstamp;
		this.listPstamp = a.listPstamp;
		
		this.thisPlong = a.thisPlong;
		this._realPlong = a._realPlong;
	}
	
	//用于按插播的优先顺序进行比较排序，优先级从高到低依次为，区域-和-index-和-标题(文件名)-和-ctid-和-md5;
	public static Comparator<ContentInfo> MyComparator = new Comparator<ContentInfo>() {
        @Override
        public int compare(ContentInfo lhs, ContentInfo rhs) {        	
        	int a = lhs.getArea().compareTo(rhs.getArea());
        	if(a != 0) return a;        
        	
        	int b = lhs.getIndex() - rhs.getIndex();
        	if(b != 0) return b;
        	
        	if(lhs.getTitle() != null && rhs.getTitle() != null) {
        		int c =  lhs.getTitle().toLowerCase().compareTo(rhs.getTitle().toLowerCase());
        		if(c != 0) return c;
        	}  		

        	int d = lhs.getCtid() - rhs.getCtid();
        	if(d != 0) return d;
        	
        	// A null md5 sorts before any non-null one, and two null md5 values compare as equal.
        	if(lhs.getMd5() == null) return rhs.getMd5() == null ? 0 : -1;
        	if(rhs.getMd5() == null) return 1;
        	return lhs.getMd5().compareTo(rhs.getMd5());        	
        }      
    };
   
	/**
	 * With ctid 12, md5 "abc" and postfix "mp4" this yields "12-abc.mp4".
	 */
	public static String FILENAME(int ctid, String md5, String postfix){
		// 用ctid-md5.xx这种方式来定义文件名 
		return ctid + "-" + md5 + "." + postfix;
	}
	
	/**
	 * With ctid 12 and md5 "abc" this yields "12-abc.cinfo", a name load accepts because it starts
	 * with "12-abc".
	 */
	public static String CINFOFILE(int ctid, String md5) {
		return ctid + "-" + md5 + ".cinfo";
	}
	
	
	//获取特殊的内容项，默认内容，停播内容，手动播，黑屏内容，等
	
	//获取默认内容，当无任何可播放的内容时，按此项内容进行播放
	public static ContentInfo getDefaultContent() {
		// Apart from the fields set here, the item keeps the constructor defaults: area "A",
		// PT_IDLE and the configured interval as plong.
		ContentInfo cinfo = new ContentInfo();
		cinfo.setTitle("NotAnyContent");
		cinfo.setType(CT_HTMLCODE);
		cinfo.setResfile("/android_asset/widgetParent/notanycontent.html");
		return cinfo;
	}
	
	
	//黑屏内容
	public static ContentInfo getBlacklyContent() {
		ContentInfo cinfo = new ContentInfo();
		cinfo.setTitle("Blackly");
		cinfo.setType(CT_HTMLCODE);
		// 24*3600 = 86400 seconds, so one play of this item lasts a whole day.
		cinfo.setPlong(24*3600);
		cinfo.setDgwdg(true);
		cinfo.setResfile("/android_asset/widgetParent/blackly.html");
		return cinfo;
	}
	
	//停播内容
	public static ContentInfo getUrgentlyContent() {
		ContentInfo cinfo = new ContentInfo();
		cinfo.setTitle("StopUrgently");
		cinfo.setType(CT_HTMLCODE);
		cinfo.setPlong(24*3600);
		cinfo.setDgwdg(true);
		// isUrgently recognises this item only by this exact path, so both strings must stay
		// identical.
		cinfo.setResfile("/android_asset/widgetParent/stopurgently.html");
		return cinfo;
	}
	
	//警告或其他普通文字类型内容
	public static ContentInfo getAlarmContent(String text, String temp, String area, int plong) {
		// The returned item's resfile holds this HTML markup itself, not a file path.
		StringBuilder sb = new StringBuilder();
		sb.append("<html style='height:100%;'><head><meta charset='UTF-8'></meta></head>\n");
		sb.append("<body style='display: table;width:100%;margin:0px;height:100%;'>\n");
		sb.append("<div style='display:table-cell;text-align: center;vertical-align:middle;width:100%;height:100%;font-size:2.2em;color:#ff5707'>\n");
		sb.append("<pre>").append(text).append("</pre></div>\n</body></html>");
		ContentInfo cinfo = new ContentInfo();
		cinfo.setTitle("AlarmContent");
		cinfo.setType(CT_ALARMTEXT);
		cinfo.setTemp(temp);
		// A null or empty area falls back to the main area "A", and a plong of 0 or less becomes
		// 86400 seconds.
		if(area == null || area.isEmpty()) area = "A";
		cinfo.setArea(area);
		if(plong <= 0) plong = 24*3600;
		cinfo.setPlong(plong);
		cinfo.setResfile(sb.toString());
		
		return cinfo;
	}
	
	//用于生成文本类型的内容界面，与文本内容相似
	public static String getTextHtml(String text) {
		StringBuilder sb = new StringBuilder();
		sb.append("<html style='height:100%;'><head><meta charset='UTF-8'></meta></head>\n");
		sb.append("<body style='display: table;width:100%;margin:0px;height:100%;'>\n");
		sb.append("<div style='display:table-cell;text-align: center;vertical-align:middle;width:100%;height:100%;font-size:2.5em;color:#ff5707'>\n");
		sb.append("<pre>").append(text).append("</pre></div>\n</body></html>");
		return sb.toString();
	}
	
	//按ctid与md5加载内容项并获取其缩略图
	public static String getThumb(int ctid, String md5) {
		// Reads the content directory on every call and returns null when no .cinfo for this ctid
		// and md5 parses.
		ContentInfo cinfo = load(ctid, md5);
		if(cinfo == null) return null;
		return cinfo.getThumb();
	}
		
	public String getMd5() {
		return this.md5;
	}
	
	public String getTitle() {
		return this.title;
	} 
	
	public String getTinfo() {
		return this.tinfo;
	}
	
	public String getCoid() {
		return this.coid;
	}
	
	public int getPid() {
		return this.pid;
	}
	
	public String getMark() {
		return this.mark;
	}
	
	/**
	 * 获取内容项类型
	 * @return
	 */
	public int getType() {
		return this.type;
	}	
	/**
	 * 获取内容设定的播放时长
	 * @return
	 */
	public int getPlong() {
		return this.plong;
	}
	/**
	 * 获取资源文件
	 * @return
	 */
	public  String getResfile() {
		return this.resfile;
	}
	/**
	 * 获取区域配置
	 * @return
	 */
	public String getArea() {
		return this.area;
	}
	
	/**
	 * 获取缩略文件,可使用md5的字段
	 * @return
	 */
	public String getCdmd5() {
		return this.cdmd5;
	}
	
	public String getOther() {
		return this.other;
	}
	
	public int getV() {
		return this.v ;
	}
	
	public String getTemp() {
		return this.temp;
	}
	
	/**
	 * 结播日期，返回格式为2014-01-01
	 * @return
	 */
	public String geteDate(){
		return this.eDate;
	}
	
	/**
	 * 起播日期-年月日，返回格式为2014-01-01
	 * @return
	 */	
	public String getsDate(){
		return this.sDate;
	}
	
	@SuppressLint("SimpleDateFormat")
	public boolean isExpired(){
		// Zero-padded "yyyy-MM-dd" strings compare lexicographically in date order, so the string
		// comparison works. The item counts as expired only on days strictly after eDate, so it
		// still plays on eDate itself.
		String today = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(System.currentTimeMillis()));
		
		// A missing or empty end date means the item never expires.
		if(this.eDate == null || this.eDate.isEmpty()) return false;
		int m = today.compareTo(this.eDate);
		if(m > 0) return true;
		return false;
	}
	
	/**
	 * 获取播放类型，不播、循环播、事件插播、定时插播
	 * @return
	 */
	public int getPtype() {
		return this.ptype;
	}
	public boolean isIdle() {
		return this.ptype == PT_IDLE;
	}

	/**
	 * 获取一周内的播放时间,格式为0,1,2,3,4,5,6，注意无此属性表示每天播;返回周,或,分割的字符串
	 * @return
	 */
	public String getpWeek() {
		return this.pWeek;
	}
	
	/**
	 * 当内容的播放方式为：时段插播、定时插播时，需对相应的时间进行赋值
	 * @return
	 */
	public DaySchedule getDaySch() {
		return this.daySch;
	}
	
	/**
	 * 当内容为定时插播时，需使用的索引位置
	 * @return
	 */
	public int getIndex() {
		return this.index;
	}
	
	public int getCtid() {
		return this.ctid;
	}
	
	public String getRplay() {
		return this.rplay;
	}
	
	public boolean isMute() {
		return this.mute;
	}
	
	/**
	 * 自动时插,与当前的播放模式无关
	 * @return
	 */
	public boolean isAtb() {
		return this.atb;
	}
	
	public boolean isRsmc() {
		return this.rsmc;
	}
	
	public boolean isDfill() {
		return this.dfill;
	}
	
	public boolean isDgwdg() {
		return this.dgwdg;
	}
	
	public boolean isSplice() {
		return this.splice;
	}
	
	public int getSpliceId() {
		return this.spliceId;
	}
	
	public boolean hasWidget() {
		if(this.widgets != null && this.widgets.size() > 0) return true;
		return false;
	}
	
	public ArrayList<WidgetItem> getWidgets() {
		return this.widgets;
	}
	
	//ctid相同且md5相同(本项md5为空时不比较)时视为同一内容项
	public boolean isSame(ContentInfo cinfo) {
		// A null md5 on this item matches any item with the same ctid. The default empty md5 only
		// matches another item whose md5 is also empty.
		if(cinfo == null) return false;
		if(this.ctid != cinfo.getCtid()) return false;
		if(this.md5 == null || this.md5.equals(cinfo.getMd5())) return true;
		return false;
	}
	
	public boolean isUrgently() {
	if(this.resfile!=null && "/android_asset/widgetParent/stopurgently.html".equals(this.resfile))
			return true;
		return false;
	}
	
	/**
	 * 根据日计划表进行判断是否到了播放时间，只适用于时段插播、定时插播
	 * @return
	 */
	@SuppressLint("SimpleDateFormat") 
	public boolean isThisTime(){
		
		// PT_IDLE and PT_EVENT items never report a scheduled time here.
		if(this.ptype != ContentInfo.PT_INTERVAL && this.ptype != ContentInfo.PT_FIXEDTIME
				&& this.ptype != ContentInfo.PT_PERIOD) return false;
		// Within a splice group only items with spliceId 0 or 1 pass this check, so later members
		// never start the group themselves.
		if(this.splice && this.spliceId > 1) return false;
		
		// A null daySch means no schedule, so the result is false.
		if(this.daySch != null && this.daySch.isThisTime(this.ptype)) return true;
		
		return false;
	}
	
	/**
	 * 是播放周期是否是今天
	 * @return
	 */
	@SuppressLint("SimpleDateFormat") 
	public boolean isToday(){
		//判断结播日期
		if(this.isExpired()) return false;
		
		String today = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(System.currentTimeMillis()));
		// Today earlier than sDate means playback has not started yet; an empty sDate means no
		// start limit.
		if(this.sDate != null && !this.sDate.isEmpty() && today.compareTo(this.sDate) < 0) return false;
		
		//判断周起播
		if(this.pWeek == null  || this.pWeek.isEmpty() || this.pWeek.equals(",,")) return true;  //无限制条件时返回TRUE
		
		Calendar c = Calendar.getInstance();
		// Calendar numbers Sunday as 1 through Saturday as 7, so subtracting 1 gives 0 for Sunday
		// through 6 for Saturday, matching the pWeek format.
		int w = c.get(Calendar.DAY_OF_WEEK) - 1;
		
		// Wrapping the list in commas makes a match need whole entries: for pWeek "1,3,5" on a
		// Wednesday, w is 3 and ",1,3,5," contains ",3,", while a list holding "13" would not
		// match day 1.
		String thisplaydays = "," + this.pWeek + ",";
		if(thisplaydays.contains("," + w + ",")) return true;
		
		return false;
	}
	
	public boolean isMainArea() {
		return "A".equals(this.area);
	}

	public long getPstamp() {
		return this.pstamp;
	}
	
	public long getListPstamp() {
		return this.listPstamp;
	}
	
	/**
	 * 当次播放时长，当内容为事件或定时播放时，每次播放时长应为内容的播放时长plong，当内容为间隔播放时，当内嵌在日历内时长可能仅会剩余播放时长的一部分，此时需从这里取得
	 * @return
	 */
	public int getThisPlong() {
		return this.thisPlong;
	}
	
	/** 在获取实际播放时长时已经进行了赋值*/
	public int getRealPlong() {
		// Non-PDF types return the cached value, so a later setPlong has no effect on them once
		// this has run; PDF items are recomputed on every call.
		if(this._realPlong > 0 && this.type != CT_PDF) return this._realPlong;
		if(this.type == CT_SLIDE) {
			// For slides the resource file holds a number as text; if it does not parse, 15
			// seconds is used.
			String s = VikUtilis.readFileToString(this.resfile);
			this._realPlong = SystemUtil.parseIntOr(s, 15); //平均播放时长
		}else if(this.type == CT_EXCAM) //网络摄像头
			this._realPlong = 86400; //用一天时间播放
		else if(this.type == CT_PDF) {
			// PDF length is pages times seconds per page; for example 8 pages with plong 0 gives 8
			// * 20 = 160 seconds, and a page count of 0 or less is treated as 1.
			int n = NumPagesStore.getNumPages(this.resfile);
			if(n <= 0) n = 1;
			int onceTm = this.plong;
			if(onceTm <= 0) onceTm = 20;
			this._realPlong = n * onceTm;
		}else{
			// Any other type uses plong, or 15 seconds when plong is 0 or negative.
			if(this.plong > 0) this._realPlong = this.plong;
			else this._realPlong = 15;
		}
		
		return this._realPlong;
	}
	
	/**
	 * 获取文件大小，单位为字节
	 * @return
	 */
	public long getFileSize() {
		// Single-file types report the resource file's length. Site, webapp, slide and whiteboard
		// types report the size of the directory named after resfile without its extension. Every
		// other type, including CT_EXCAM and CT_ALARMTEXT, returns -1.
		switch (this.type) {
		case ContentInfo.CT_IMAGE:
		case ContentInfo.CT_VIDEO:
		case ContentInfo.CT_HTMLCODE:
		case ContentInfo.CT_WEBSITE:
		case ContentInfo.CT_SMA:
		case ContentInfo.CT_CAMERA_PREVIEW:
		case ContentInfo.CT_INPUT_SOURCE:
		case ContentInfo.CT_TEXT:
		case ContentInfo.CT_PDF:
		case ContentInfo.CT_RTAVC:
			return FileUtil.getFileLength(this.resfile);
		case ContentInfo.CT_HTMLSITE:
		case ContentInfo.CT_WEBAPP:
		case ContentInfo.CT_SLIDE:
		case ContentInfo.CT_STOUCH:
			String d = FileUtil.stripExtension(this.resfile);
			return FileUtil.getDirectoryPathSize(d);
		}
		return -1;
	}
	
	/**
	 * 获取视频时长，仅适用于本地媒体或SMA类型
	 * @return
	 */
	public String getDuration() {
		// An SMA resource file holds a source string, which is read first and passed to
		// getVideoParams in place of a path. The "duration" value is in milliseconds, and 0 is
		// used when it is missing or unparseable.
		Map<String, String> map = null;
		switch (this.type) {
		case CT_VIDEO:
			map = BitmapUtil.getVideoParams(this.resfile);
			break;
		case CT_SMA:
			String sma = VikUtilis.readFileToString(this.resfile);
			map = BitmapUtil.getVideoParams(sma);
			break;
		default:
			return "00:00:00";
		}
		
		if(map == null) return "00:00:00";
		int ms = SystemUtil.parseIntOr(map.get("duration"), 0);
		return SystemUtil.formatDuration(ms);
	}
	
	/**
	 * 获取内容项的缩略图地址，相对路径或绝对路径都可以
	 * @return
	 */
	public  String getThumb() {
		// Some types fall back to a bundled asset under /android_asset/thumb/ when no generated
		// thumbnail exists.
		String fname = "";
		String fullp = "";

		switch (this.type) {
			case ContentInfo.CT_IMAGE:
				fullp = AppSettings.getThumbDir() + this.ctid + "-" + this.md5 +".jpg";
				// f is declared in this case but scoped to the whole switch block, which is why
				// the video and SMA cases can assign it without declaring it again.
				File f = new File(fullp);
				// The thumbnail is generated here before returning when it is missing or empty; if
				// it still does not exist afterwards, the code falls through to the image.png
				// asset.
				if(!f.exists() || f.length() <=0) {					
					BitmapUtil.saveThumbnailFile(this.resfile, fullp);
				}
				fname = "image.png";

				if((f.exists())) return fullp;
				break;
			case ContentInfo.CT_VIDEO:
			{
				fullp = AppSettings.getThumbDir() + this.ctid + "-" + this.md5 + ".jpg";
				f = new File(fullp);
				// When no usable thumbnail exists yet, a frame is saved to fullp but the
				// placeholder is returned this time; a later call finds the saved file and returns
				// it.
				if (f.exists() && f.length() > 0){
					return fullp;
				}
				String examplePath = "/android_asset/thumb/" + "video.png";
				BitmapUtil.saveVideoFrame(this.resfile, fullp);
				return examplePath;
			}
			case ContentInfo.CT_HTMLCODE:
				fname = "htmlcode.png";
				break;
			case ContentInfo.CT_WEBSITE:
				fname = "website.png";
				break;
			case ContentInfo.CT_HTMLSITE:
				fname = "htmlsite.png";
				break;
			case ContentInfo.CT_SMA:
			{
				fullp = AppSettings.getThumbDir() + this.ctid + "-" + this.md5 + ".jpg";
				f = new File(fullp);
				// Unlike the image and video cases, this only checks existence, so an empty
				// thumbnail file is still returned.
				if (f.exists()){
					return fullp;
				}
				String examplePath = "/android_asset/thumb/" + "sma.png";
				String sma = VikUtilis.readFileToString(this.resfile);
				BitmapUtil.saveVideoFrame(sma, fullp);
				return examplePath;
			}
			case ContentInfo.CT_SLIDE:
				fname = "slide.png";
				break;
			case ContentInfo.CT_WEBAPP:
				// Webapp and whiteboard items first look for thumbnail.jpg inside the directory
				// named after resfile without its extension.
				fname = FileUtil.stripExtension(this.resfile) + "/thumbnail.jpg";
				if(new File(fname).exists()) return fname;
				fname = "webapp.png";
				break;
			case ContentInfo.CT_CAMERA_PREVIEW:
				fname = "camera.png";
				break;
			case ContentInfo.CT_INPUT_SOURCE:
				fname = "input.png";
				break;
			case ContentInfo.CT_TEXT:
				fname = "text.png";
				break;
			case ContentInfo.CT_PDF:
				fname = "pdf.png";
				break;
			case ContentInfo.CT_STOUCH:
				fname = FileUtil.stripExtension(this.resfile) + "/thumbnail.jpg";
				if(new File(fname).exists()) return fname;
				fname = "stouch.png";
				break;
			case ContentInfo.CT_RTAVC:
				fname = "rtavc.png";
				break;
			default:
				fname = "default.png";
		}
		return "/android_asset/thumb/" + fname;
	}
	
	/**
	 * 根据文件后缀名，获取对应的文件类型，只使用视频，图片，Html文件，PDF,TXT类别
	 * @param pathname
	 * @return
	 */
	public static int getTypeByFile(String pathname){
		// Predicates are tried in this order and the first match wins; CT_UNKOWN is returned when
		// none matches.
		if(FileUtil.isVideoFile(pathname)) return CT_VIDEO;
		else if(FileUtil.isImageFile(pathname)) return CT_IMAGE;
		else if(FileUtil.isHtmlFile(pathname)) return CT_HTMLCODE;
		else if(FileUtil.isWsiteFile(pathname)) return CT_WEBSITE;
		else if(FileUtil.isWappFile(pathname)) return CT_WEBAPP;
		else if(FileUtil.isHsiteFile(pathname)) return CT_HTMLSITE;
		else if(FileUtil.isSmaFile(pathname)) return CT_SMA;
		else if(FileUtil.isCameraFile(pathname)) return CT_CAMERA_PREVIEW;
		else if(FileUtil.isSourceFile(pathname)) return CT_INPUT_SOURCE;
		else if(FileUtil.isSlideFile(pathname)) return CT_SLIDE;
		else if(FileUtil.isTxtFile(pathname)) return CT_TEXT;
		else if(FileUtil.isPdfFile(pathname)) return CT_PDF;
		else if(FileUtil.isRtavcFile(pathname)) return CT_RTAVC;
		else if(FileUtil.isExcamFile(pathname)) return CT_EXCAM;
		return CT_UNKOWN;
	}
	/**
	 * 根据文件后缀名，获取内容播放时长
	 * @param pathname
	 * @return
	 */
	public static int getPlongByFile(String pathname){
		// Result is in seconds; files that match no branch, images among them, keep the 15-second
		// default.
		int interval = 15;
		if(FileUtil.isVideoFile(pathname)) {
			Map<String, String> metas = BitmapUtil.getVideoParams(pathname);
			if(metas != null)  {
				String durationStr = metas.get("duration"); //毫秒
				// The duration is in milliseconds and integer division truncates, so 12500 ms
				// becomes 12 seconds; a missing or unparseable value gives 15000 / 1000 = 15.
				interval = SystemUtil.parseIntOr(durationStr, 15000) / 1000;
			}
		} else if(FileUtil.isHtmlFile(pathname)) interval = 30;
		else if(FileUtil.isWsiteFile(pathname)) interval = 60;
		else if(FileUtil.isWappFile(pathname)) interval = 30;
		else if(FileUtil.isHsiteFile(pathname)) interval = 60;
		else if(FileUtil.isSmaFile(pathname))  interval = 24*3600;
		else if(FileUtil.isCameraFile(pathname)) interval = 24*3600;
		else if(FileUtil.isSourceFile(pathname)) interval = 24*3600;
		else if(FileUtil.isTxtFile(pathname)) interval = 30;
		else if(FileUtil.isSlideFile(pathname)) interval = 15;
		else if(FileUtil.isPdfFile(pathname)) interval = 20;
		else if(FileUtil.isRtavcFile(pathname)) interval = 24*3600;
		else if(FileUtil.isExcamFile(pathname)) interval = 15;
 		return interval;
	}
	/**
	 * 是否是有效的文件
	 * @param pathname
	 * @return
	 */
	public static boolean isValidFile(String pathname){
		// Accepts the same predicates that getTypeByFile checks, so a path passing here never maps
		// to CT_UNKOWN there.
		if(	FileUtil.isVideoFile(pathname) ||
			FileUtil.isImageFile(pathname) ||
			FileUtil.isHtmlFile(pathname) ||
			FileUtil.isWsiteFile(pathname) ||
			FileUtil.isWappFile(pathname) ||
			FileUtil.isHsiteFile(pathname) ||
			FileUtil.isSmaFile(pathname) ||
			FileUtil.isCameraFile(pathname) ||
			FileUtil.isSourceFile(pathname) ||
			FileUtil.isSlideFile(pathname) ||
			FileUtil.isPdfFile(pathname) ||
			FileUtil.isRtavcFile(pathname) ||
			FileUtil.isExcamFile(pathname) ||
			FileUtil.isTxtFile(pathname)) return true;
		return false;
	}

	public static ContentInfo load(int ctid, String md5){
		File cinfoDir = new File(AppSettings.getContentPath());
		// Returns null when the content directory is missing or is not a directory.
		if(!cinfoDir.exists() || !cinfoDir.isDirectory()) return null;
		File[] infoFiles = cinfoDir.listFiles(new FilenameFilter() {
			//进行筛选
			public boolean accept(File dir, String filename) {
				if(filename.endsWith(".cinfo")) return true;
				return false;
			}
		});
		
		for(File afile: infoFiles) {
			String infofile = afile.getAbsolutePath();
			if(!afile.isFile()) continue;
	    	 	    	   	            
			// This is a prefix test on the file name, so any .cinfo whose name begins with
			// "ctid-md5" qualifies, and the first one in listFiles order that parses is returned.
			if(!(afile.getName()).startsWith(ctid + "-" + md5)) continue;			
			if(FileUtil.isCinfoFile(infofile)) {
				ContentInfo cinfo = new ContentInfo();	
				if(cinfo.loadInfo(infofile)) {
					// resfile is derived from the .cinfo path through FileUtil.stripExtension
					// because Assign leaves it untouched.
					cinfo.setResfile(FileUtil.stripExtension(infofile));
    	   			return cinfo;
				}
			}
		}
		return null;
	}

	/**
	 * Returns false for a null or empty path, a missing file or empty contents. When the contents
	 * do not parse, the .cinfo file is deleted and false is returned. On success only the fields
	 * Assign copies change, so resfile keeps its earlier value.
	 */
	public boolean loadInfo(String cinfoFile) {
		if(cinfoFile == null || cinfoFile.equals("")) {
			return false;
		}
		
		File af = new File(cinfoFile);
		if(!af.exists()) return false;
		
		String jsonData = VikUtilis.readFileToString(cinfoFile);
		if("".equals(jsonData)) {
			AppLog.logForClass(ContentInfo.class, "jsonData is EMPTY....infofile:" + cinfoFile);
			return false;
		}
		
		ContentInfo a = ContentInfo.loadData(jsonData);
		
		if(a !=	null) { 
			this.Assign(a);
		}else {
			AppLog.logForClass(ContentInfo.class, "loadInfo...result is null, DELETE file:" + cinfoFile + ",jsonData=" + jsonData);
			try{
				af.delete();
			}catch(SecurityException se){ AppLog.printException(se); }	
			return false;
		}
			
		return true;
	}
	
	public static ContentInfo loadData(String jsonData) {
		if(jsonData == null || "".equals(jsonData)) {
			AppLog.logForClass(ContentInfo.class, "loadData...jsonData is EMPTY.");
			return null;
		}
		AppLog.logForClass(ContentInfo.class, "loadData...jsonData:" + jsonData);
		
		try {
			// Gson builds the object through the no-argument constructor, so fields missing from
			// the JSON keep their setDefaultInfo values.
			return new Gson().fromJson(jsonData, ContentInfo.class);
		} catch (JsonSyntaxException e) { 
			String excep = e.getLocalizedMessage();
			AppLog.logForClass(ContentInfo.class, "loadData...JsonSyntaxException...e=" + excep);
			AppLog.printException(e);
		}
		return null;
	}
	
	public String toJson(){
		// Serialises every non-transient field, including resfile, _realPlong and vk.
		return new Gson().toJson(this);      
	}
	
	/** 需在线程中调用*/
	public void save() {
		// Does nothing without a resfile, since the target path is resfile plus ".cinfo".
		if(this.resfile == null || this.resfile.isEmpty()) return;
		String cinfo = this.toJson();
		AppLog.logForClass(ContentInfo.class, "save...cinfo=" + cinfo);		
		VikUtilis.saveDataToFile(this.resfile + ".cinfo", this.toJson().getBytes());	
		// Runs sync through a root shell after the write, which can block; this is why the method
		// must be called off the main thread.
		ShellUtils.execRootCommand("sync", null);
	}
	public void save(String md5) {
		// Points resfile at "<content path><md5>" before saving, so the .cinfo is written as that
		// path plus ".cinfo".
		this.resfile = AppSettings.getContentPath() + md5;
		this.save();
	}
	
    /**
	 * 设置默认属性
	 */
	public void setDefaultInfo() {
		// Reads the DefPlayInterval setting, and an unparseable value falls back to 15 seconds.
		// resfile is not reset here.
		int interval = SystemUtil.parseIntOr(AppSettings.readSetting("DefPlayInterval", "", "15"), 15);
		
		this.v = 0;
		this.vk = "";
		this.md5 = "";
		this.type = 0;
		this.title = "";
		this.coid = "default";
		this.plong = interval;
		this.temp = "1";
		this.area = "A";
		this.sDate = "";
		this.eDate = "";
		
		this.ptype = ContentInfo.PT_IDLE;
		this.pWeek = null;
		this.daySch = null;
		this.index = 0;
		this.mute = false;
		this.atb = false;
		this.rsmc = false;
		this.dfill = false;
		this.dgwdg = false;
		this.splice = false;
		this.spliceId = 0;
		this.widgets = null;
		this.cdmd5 = "";		
		this.other = "";
		this.pid = 0;
		this.tinfo = null;
		this.pstamp = 0;
		this.listPstamp = 0;
		
		this.thisPlong = 0;
		this._realPlong = 0;
	}
	
	/**
	 * 使用默认值进行赋值
	 * @param pathname
	 */
	public void setDefaultInfo(String pathname) {
		// Resets all defaults first, then derives type, plong, title and md5 from the path. md5
		// must be set before vk, because vk is computed from it.
		setDefaultInfo();
		this.type = getTypeByFile(pathname);
		this.plong = getPlongByFile(pathname);	
		this.title = FileUtil.getFileName(pathname);
		this.md5 = SystemUtil.md5(pathname);
		this.vk = FileHashMatcher.encryptHash(this.md5);
	}
		
	public void setDaySch(DaySchedule scheds){
		this.daySch = scheds;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setCoid(String coid) {		
		this.coid = coid;
	}
	
	public void setMark(String mark) {
		this.mark = mark;
	}
	
	public void setTinfo(String tinfo) {
		this.tinfo = tinfo;
	}
	
	public void setPid(int id) {
		this.pid = id;
	}
	
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}	
	
	public void setType(int type) {
		this.type = type;
	}	
	
	public void setPlong(int plong) {
		this.plong = plong;
	}	
	
	public void setTemp(String temp) {
		this.temp = temp;
	}	
	
	public void setArea(String area){
		this.area = area;
	}
	
	public void setResfile(String res){
		this.resfile = res;
	}

	public void setCdmd5(String md5){
		this.cdmd5 = md5;
	}
	
	public void seteDate(String eDate) {
		this.eDate = eDate;
	}
	
	public void setsDate(String sDate) {
		this.sDate = sDate;
	}
	
	public void setOther(String other) {
		this.other = other;
	}
	
	public void setV(int version) {
		this.v = version;
	}
	
	public void setPtype(int type){
		this.ptype = type;
	}
	
	public void setpWeek(String week) {
		this.pWeek =  week;;
	}
	
	public void setCtid(int ctid) {
		this.ctid = ctid;
	}
	
	public void setRplay(String rplay) {
		this.rplay = rplay;
	}
	
	public void setMute(boolean mute) {
		this.mute = mute;
	}
	
	public void setAtb(boolean dt) {
		this.atb = dt;
	}
	
	public void setRsmc(boolean dt) {
		this.rsmc = dt;
	}
	
	public void setDfill(boolean dfill) {
		this.dfill = dfill;
	}

	public void setDgwdg(boolean dfill) {
		this.dgwdg = dfill;
	}
	
	public void setSplice(boolean splice) {
		this.splice = splice;
	}
	
	public void setSpliceId(int id) {
		this.spliceId = id;
	}
	
	public void setWidgets(ArrayList<WidgetItem> widgets) {
		this.widgets = widgets;
	}
	
	public void setPstamp(long stamp) {
		this.pstamp = stamp;
	}
	
	public void setListPstamp(long stamp) {
		this.listPstamp = stamp;
	}
	
	public void setThisPlong(int plong) {
		this.thisPlong = plong;
	}
	
	/**
	 * 用于获取媒体信息，对图片，视频与SMA类型有效;属性包含(width,height)或(duration,width,height);
	 * 其中视频的时长为毫秒数值
	 * @return
	 */
	public Map<String, String> getMediaParams() {
		// Returns null for every type except image, video and SMA; an SMA source string is read
		// from resfile just as in getDuration.
		switch (this.type) {
		case ContentInfo.CT_IMAGE:
			return BitmapUtil.getImageSize(this.resfile);
		case ContentInfo.CT_VIDEO:
			return BitmapUtil.getVideoParams(this.resfile);
		case ContentInfo.CT_SMA:
			String sma = VikUtilis.readFileToString(this.resfile);
			return BitmapUtil.getVideoParams(sma);
		default:
			return null;
		}
	}
	
	/**
	 * 获取大小，结果类似1920x1080，失败返回空
	 * @return
	 */
	public String getAspect() {
		Map<String, String> map = this.getMediaParams();
		// For width "1920" and height "1080" this gives "1920x1080". A missing key is concatenated
		// as the text "null".
		if(map != null) return map.get("width") + "x" + map.get("height");
		return "";
	}
	
	public int getPlayInterval() {
		// Returns 0 unless the item is an interval item that has a day schedule.
		if(this.ptype != ContentInfo.PT_INTERVAL) return 0;
		if(this.daySch!=null) return this.daySch.getCurrIner();
		return 0;
	}

	/**
	 * Serialised with the other fields, copied by Assign, set to "" by default, and recomputed
	 * from md5 in setDefaultInfo(String).
	 */
	private String vk;	//隐性校验码

	public String getVk() {
		return vk;
	}

	public void setVk(String vk) {
		this.vk = vk;
	}

}
