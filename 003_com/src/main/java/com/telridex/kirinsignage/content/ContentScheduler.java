/*
 * Turns a set of content items into a precomputed play list and then steps through it. load
 * filters the main-area items into mainList, picks the next schedule boundary as endTime and calls
 * buildPlayList. buildPlayList simulates playback on an uptime-based clock: at each step
 * pickNextInMain offers a fixed-minute, interval-due or time-window item, pickNextItem supplies
 * the idle rotation as a fallback, and the clock advances by the chosen item's duration. next,
 * previous, peekNext, getCurrent and seekTo share the position currentIndex, which is restored
 * from and saved to preferences. During the simulation each item's listPstamp serves as scratch
 * state, and it is reset to 0 afterwards.
 */
package com.telridex.kirinsignage.content;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.utils.DateUtils;
import com.telridex.kissdk.utils.SystemUtil;
import melvirex.Core.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class ContentScheduler {

	private ArrayList<ContentInfo> allItems;   // 全部广告（含Idle）
	/**
	 * Built by prepareMainList, so it holds no null entries; the scans in pickNextInMain read
	 * entries without null checks and rely on this.
	 */
	private ArrayList<ContentInfo> mainList;   // 主显示广告
	private ArrayList<ContentInfo> playList;   // 这个是固定周期重复的列表
	private String endTime;                    // 列表有效截止时间 HH:mm
	/**
	 * -1 means nothing has been played yet; getCurrent, next and peekNext reduce larger values
	 * modulo the list size.
	 */
	private int currentIndex = -1;

	/**
	 * 组装主显示列表：过滤出 MAIN_AREA + 时间匹配 的广告后，填充缺失索引并排序。
	 */
	public static ArrayList<ContentInfo> prepareMainList(ArrayList<ContentInfo> allItems) {
		// A null input gives null; any other input yields a new list, possibly empty.
		if (allItems == null) return null;

		ArrayList<ContentInfo> filtered = new ArrayList<>();
		for (int i = 0; i < allItems.size(); i++) {
			ContentInfo info = allItems.get(i);
			if (info != null && info.isMainArea() && info.isThisTime()) {
				filtered.add(info);
			}
		}

		// Items with Index <= 0 are numbered after the highest Index, in list order: indices
		// 3,0,5,0 become 3,6,5,7 before sorting. The shared ContentInfo objects are changed, not
		// copies.
		int maxIndex = 0;
		for (int i = 0; i < filtered.size(); i++) {
			ContentInfo info = filtered.get(i);
			if (info != null && info.getIndex() > maxIndex) {
				maxIndex = info.getIndex();
			}
		}

		for (int i = 0; i < filtered.size(); i++) {
			ContentInfo info = filtered.get(i);
			if (info != null && info.getIndex() <= 0) {
				info.setIndex(++maxIndex);
			}
		}

		Collections.sort(filtered, ContentInfo.MyComparator);
		return filtered;
	}

	private void buildPlayList(){
		synchronized (this){
			if (playList==null) playList = new ArrayList<ContentInfo>();
			else  playList.clear();

			// Restores the saved position for the new list. When saving is turned off this is -1,
			// so getCurrent returns null until next is called.
			currentIndex = loadLastIndex();
			AppLog.logForClass(ContentScheduler.class,"buildList...lastIdx="+currentIndex);

			// delay_ms is the uptime at the start and pstamp the simulated elapsed time, so
			// delay_ms + pstamp is the uptime at which a candidate would start. ptime subtracts
			// the wall-clock-minus-uptime offset from the end-time value, and the loop keeps
			// adding items while that start is at or below ptime.
			long delay_ms = SystemClock.uptimeMillis();
			long pstamp  = 0L;
			long ptime   = DateUtils.timeOfDayToMillis(endTime) - ( System.currentTimeMillis() - delay_ms );
			ContentInfo lastIdleContent = null;
			ContentInfo lastScheduledContent = null;

			while(pstamp + delay_ms <= ptime){
				// Fallback order: a main-list pick, then the next idle item, then
				// ContentInfo.getDefaultContent() only if mainList has entries; with none of these
				// the list ends early.
				ContentInfo candinfo = pickNextInMain(lastScheduledContent, pstamp, delay_ms);
				if (candinfo == null) {
					candinfo = pickNextItem(lastIdleContent);
					if (candinfo!=null){
						lastIdleContent = candinfo;
					}else{
						if (mainList!=null && mainList.size()>0) candinfo = ContentInfo.getDefaultContent();
					}
				} else {
					// Records this item's simulated start, so later interval and same-minute
					// checks measure from here rather than from getPstamp.
					candinfo.setListPstamp(pstamp + delay_ms);
					lastScheduledContent = candinfo;
				}

				if (candinfo != null){
					playList.add(candinfo);
					// The duration is treated as seconds: a 15-second item moves pstamp by 15000
					// ms.
					pstamp += (candinfo.getRealPlong() * 1000);
				}else break;
			}

			// Clears the scratch stamps so the next build measures from getPstamp again.
			for (int i = 0 ; i < allItems.size() ; i++ ){
				allItems.get(i).setListPstamp(0);
			}
		}
	}

	private ContentInfo findIdleItem(){
		if (allItems != null && allItems.size() > 0){
			// 优先恢复上次播放的 Idle 内容
			String lastName = AppSettings.getLastPlayContent("A");
			if (lastName != null && !lastName.isEmpty()) {
				String[] parts = lastName.split("-");
				if (parts.length >= 2) {
					int lastCtid = SystemUtil.parseIntOr(parts[0], -1);
					if (lastCtid >= 0) {
						String lastMd5 = parts[1];
						for (int i = 0 ; i < allItems.size() ; i++){
							ContentInfo info = allItems.get(i);
							if (info != null && info.isIdle() && info.isMainArea()
									&& (!info.isSplice() || info.getSpliceId()==1)) {
								if (info.getCtid() == lastCtid && lastMd5.equals(info.getMd5())) {
									return info;
								}
							}
						}
					}
				}
			}
			// Without a restorable record, the first eligible idle item in allItems order is used;
			// the result is null when there is none.
			for (int i = 0 ; i < allItems.size() ; i++){
				ContentInfo info = allItems.get(i);
				if (info!=null && info.isIdle() && info.isMainArea()) {
					if (!info.isSplice() || info.getSpliceId()==1) return info;
				}
			}
		}

		return null;
	}

	/**
	 * 在分钟级指定时间列表中选择一个命中项。
	 */
	private ContentInfo pickScheduledItem(long pstamp, long delay_ms) {
		if (mainList == null || mainList.isEmpty()) return null;

		// Converts the simulated uptime delay_ms + pstamp to wall-clock millis and takes its
		// minute of the hour, e.g. "30".
		long timePstamp = System.currentTimeMillis() - SystemClock.uptimeMillis() + delay_ms + pstamp;
		String pstampMin = new SimpleDateFormat("mm").format(timePstamp);

		// Priority order: a ptype 3 item whose current fixed-time string contains that minute;
		// then a ptype 1 item whose interval has passed since getPstamp; then any ptype 4 item
		// inside its window; finally any ptype 1 item whatever its interval. Each pass returns the
		// first match in mainList order.
		for (int i = 0 ; i < mainList.size() ; i++){
			ContentInfo info = mainList.get(i);
			if (info != null && info.getPtype() == 3  && info.isMainArea()
					&& info.getDaySch() != null) {
				if ( !info.isSplice() || info.getSpliceId()==1 ){
					String fiTime = info.getDaySch().getCurrFixedTime();
					if (fiTime!=null && !fiTime.isEmpty() && fiTime.contains(pstampMin)) return info;
				}
			}
		}

		for ( int i = 0 ; i < mainList.size() ; i++) {
			ContentInfo info = mainList.get(i);
			if (info!=null){
				// With a 5-minute interval and getPstamp 1,000,000, the item is due once delay_ms
				// + pstamp reaches 1,299,500; the 500 ms slack lets a check that lands just short
				// of the interval still count.
				if (info.getPtype() == 1 && info.isMainArea() && ( !info.isSplice() || info.getSpliceId()==1 )
						&& (delay_ms + pstamp >= info.getPstamp() + (info.getPlayInterval() * 60 * 1000) - 500)) return info;
			}
		}

		for ( int i = 0 ; i < mainList.size() ; i++) {
			ContentInfo info = mainList.get(i);
			if (info!=null){
				if (info.getPtype()==4 && info.isMainArea() && ( !info.isSplice() || info.getSpliceId()==1 )
						&& info.isThisTime()) return info;
			}
		}

		for ( int i = 0 ; i < mainList.size() ; i++) {
			ContentInfo info = mainList.get(i);
			if (info!=null){
				if (info.getPtype() == 1 && info.isMainArea() && ( !info.isSplice() || info.getSpliceId()==1  )) return info;
			}
		}

		return null;
	}

	/**
	 * 在 Idle 内容中选择 lastContent 之后的下一项。
	 * 若 lastContent == null，从 Idle 内容中重新查找。
	 */
	private ContentInfo pickNextItem(ContentInfo lastContent){
		if (allItems == null || allItems.isEmpty()) return null;
		ContentInfo nextItem = null;
		boolean containLast = false;
		int lastIndex = 0;
		// With no previous idle item, this behaves exactly like findIdleItem, including its
		// restore step.
		if (lastContent == null){
			nextItem = findIdleItem();
		} else {
			// 先找比last大且有效的
			for (int i = 0 ; i < allItems.size() ; i++) {
				ContentInfo info = allItems.get(i);
				if (info!=null && info.isIdle()){
					if (containLast) {
						if (info.isMainArea()) {
							if ( !info.isSplice() || info.getSpliceId()==1 ) {
								nextItem = info;
								break;
							}
						}
					}
					if (info.isSame(lastContent)) {
						containLast = true;
						lastIndex   = i;
					}
				}
			}
			// last之后没有有效项, 从前面找一个
			if (nextItem==null && containLast && lastIndex>0) {
				for (int i = 0 ; i < lastIndex ; i++) {
					ContentInfo info = allItems.get(i);
					if (info!=null && info.isIdle() && info.isMainArea()) {
						if ( !info.isSplice() || info.getSpliceId()==1 ) {
							nextItem = info;
							break;
						}
					}
				}
			}
			if (nextItem==null) nextItem = findIdleItem();
		}
		return nextItem;
	}

	/**
	 * 在主显示列表中选择下一项：
	 * - 有时间戳（ptype=3）：按分钟调度，同一分钟不重复
	 * - 固定列表（ptype=1）：按播放间隔轮转
	 * - 时间段（ptype=4）：轮转选择
	 * 探测同一列表是否能命中间隔要求，只有全部耗尽后才跳转到下一种列表。
	 */
	private ContentInfo pickNextInMain(ContentInfo lastContent, long pstamp, long delay_ms){
		if (mainList==null || mainList.isEmpty()) return null;
		// With no previous main pick, or when that pick is no longer in mainList, the fresh
		// priority search in pickScheduledItem is used.
		if (lastContent==null) return pickScheduledItem(pstamp, delay_ms);
		ContentInfo nextItem  = null;
		int         lastIndex = -1;
		boolean     foundLast = false;

		// 1. 找到 last 在列表中的位置
		for (int i = 0 ; i < mainList.size() ; i++){
			ContentInfo info = mainList.get(i);
			lastIndex++;
			if (info!=null && info.isSame(lastContent)) {
				foundLast = true;
				break;
			}
		}

		if (!foundLast) return pickScheduledItem(pstamp, delay_ms);

		long timePstamp = System.currentTimeMillis() - SystemClock.uptimeMillis();
		String pstampMinNow = new SimpleDateFormat("mm").format(timePstamp+delay_ms+pstamp);


		// Each scan below starts just after the previous item, wraps at the end and stops on
		// returning to its position. The previous item itself is therefore examined only when
		// mainList has a single entry.
		int findIndex = (lastIndex+1)%mainList.size();

		// 2. ptype=3（分钟级指定时间）：同一分钟内不重复
		for ( ; ; ){
			nextItem = mainList.get(findIndex);
			if (nextItem.getPtype()==3  && nextItem.isMainArea()
					&& nextItem.getDaySch()!=null    ){
				if ( !nextItem.isSplice() || nextItem.getSpliceId()==1 ){
					// getListPstamp is the simulated start this item was given earlier in the
					// list. If that start falls in the same minute as the candidate start, the
					// item is skipped, so a fixed-time item is not placed twice in one minute.
					String gpstamp =  new SimpleDateFormat("mm").format(timePstamp+nextItem.getListPstamp());
					// 列表态，已经这个了,不选
					if (gpstamp.equals(pstampMinNow)) { }
					else {
						String fiTime = nextItem.getDaySch().getCurrFixedTime();
						if (fiTime!=null && !fiTime.isEmpty() && fiTime.contains(pstampMinNow)) break;
					}
				}
			}

			findIndex++;
			if (findIndex==mainList.size()) findIndex = 0;
			if (findIndex==lastIndex) {
				nextItem = null;
				break;
			}
		}
		if (nextItem!=null) return nextItem;

		// 主列表探测；分钟列表未命中时再按播放间隔从下一项继续探测。
		findIndex = (lastIndex+1)%mainList.size();
		for ( ; ; ){
			nextItem = mainList.get(findIndex);
			// The interval is measured from the item's last simulated placement when it has one,
			// else from getPstamp.
			long basePstamp = nextItem.getListPstamp()>0 ? nextItem.getListPstamp() : nextItem.getPstamp();
			if (nextItem.getPtype()==1 && nextItem.isMainArea()
					&& ( !nextItem.isSplice() || nextItem.getSpliceId()==1 ) ){
				if (delay_ms+pstamp>=(basePstamp + (nextItem.getPlayInterval()*60*1000)-500) ) break;
			}
			findIndex++;
			if (findIndex==mainList.size()) findIndex = 0;
			if (findIndex==lastIndex) {
				nextItem = null;
				break;
			}
		}
		if (nextItem!=null) return nextItem;

		// 重复最后一项；间隔足够时继续显示当前固定列表。
		long lastBasePstamp = lastContent.getListPstamp()>0 ? lastContent.getListPstamp() : lastContent.getPstamp();
		if (lastContent.getPtype()==1 && lastContent.isMainArea()
				&& ( !lastContent.isSplice() || lastContent.getSpliceId()==1 ) ){
			if (delay_ms+pstamp>=(lastBasePstamp + (lastContent.getPlayInterval()*60*1000)-500) ) {
				nextItem = lastContent;
			}
		}
		if (nextItem!=null) return nextItem;

		// The next ptype 4 item in rotation is taken without a window check here; prepareMainList
		// kept only items for which isThisTime held at load.
		findIndex = (lastIndex+1)%mainList.size();
		for ( ; ; ){
			nextItem = mainList.get(findIndex);
			if (nextItem.getPtype()==4 && nextItem.isMainArea()
					&& ( !nextItem.isSplice() || nextItem.getSpliceId()==1 ) ){
				break;
			}
			findIndex++;
			if (findIndex==mainList.size()) findIndex = 0;
			if (findIndex==lastIndex) {
				nextItem = null;
				break;
			}
		}
		if (nextItem!=null) return nextItem;

		// A null result sends buildPlayList to the idle rotation.
		return null;
	}

	private int loadLastIndex(){
		// A DontSaveLastPos setting of "1" turns off both loading and saving of the position
		// stored under gLastMainIdx.
		if ("1".equals(AppSettings.readSetting("DontSaveLastPos", "", ""))) return -1;
		return AppPrefs.getIntOr(AppSettings.getContext(), "gLastMainIdx", -1);
	}

	private void saveLastIndex(){
		if ("1".equals(AppSettings.readSetting("DontSaveLastPos", "", ""))) return;
		AppPrefs.putInt(AppSettings.getContext(), "gLastMainIdx", currentIndex);
	}

	public static String findNextBoundary(ArrayList<ContentInfo> allItems, String currentTime) {
		// The reference time is System.currentTimeMillis unless currentTime is given, in which
		// case DateUtils.timeOfDayToMillis converts that time of day.
		long afterMinutes = System.currentTimeMillis();
		if (currentTime != null && !currentTime.isEmpty()) {
			afterMinutes = DateUtils.timeOfDayToMillis(currentTime);
		}
		String earliestBoundary = null;
		for (int i = 0; i < allItems.size(); i++) {
			ContentInfo item = allItems.get(i);
			if (item == null) continue;
			DaySchedule sch = item.getDaySch();
			if (sch == null) continue;
			// && binds tighter than ||, so every ptype 4 item counts, while ptype 1 and 3 items
			// count only with a non-empty inter or dinter.
			if (item.getPtype() == 4
					|| (item.getPtype() == 1 || item.getPtype() == 3)
						&& ((sch.getInter() != null && !sch.getInter().isEmpty())
							|| (sch.getDinter() != null && !sch.getDinter().isEmpty()))) {
				if (sch.getsTime() != null
						&& DateUtils.timeOfDayToMillis(sch.getsTime()) > afterMinutes) {
					// The earliest time is found by string comparison, which orders zero-padded
					// HH:mm correctly, e.g. "09:30" before "18:00".
					if (earliestBoundary == null || earliestBoundary.compareTo(sch.getsTime()) > 0) {
						earliestBoundary = sch.getsTime();
					}
				}
				if (sch.geteTime() != null
						&& DateUtils.timeOfDayToMillis(sch.geteTime()) > afterMinutes) {
					if (earliestBoundary == null || earliestBoundary.compareTo(sch.geteTime()) > 0) {
						earliestBoundary = sch.geteTime();
					}
				}
			}
		}
		// null when no item has a later start or end; load then uses "24:00".
		return earliestBoundary;
	}

	/**
	 * mainList and endTime must both be set before buildPlayList runs, because it reads both.
	 */
	public void load(ArrayList<ContentInfo> allItems){
		this.allItems = allItems;
		this.mainList  = prepareMainList(allItems);
		endTime = findNextBoundary(allItems, null);
		if (endTime == null){
			endTime = "24:00";    // 没有内容时,直接定到最后
		}
		buildPlayList();

		AppLog.logForClass(ContentScheduler.class,"build...eTime="+endTime+",fragData.size="
				+mainList.size()+",fragList.size="+playList.size());
	}

	/**
	 * allItems and currentIndex are left unchanged. Until load runs again, isEmpty2 is true and
	 * isAfterEndTime is false.
	 */
	public void clear(){
		if (mainList!=null) {
			mainList.clear();
		}
		if (playList!=null) {
			playList.clear();
		}
		endTime = null;
	}

	public ContentInfo getCurrent(){
		if (playList!=null && playList.size()>0){
			if (currentIndex >= 0 ) {
				// The modulo keeps a restored index usable after the list shrinks: a saved 7 with
				// 5 entries shows entry 2.
				return playList.get(currentIndex%playList.size());
			}
		}
		return null;
	}

	public ContentInfo next(){
		if (playList!=null && playList.size()>0){
			// From -1 the first call yields entry 0; after the last entry the position wraps to 0.
			currentIndex = (currentIndex+1)%playList.size();
			return playList.get(currentIndex);
		}
		return null;
	}

	public ContentInfo peekNext(){
		if (playList!=null && playList.size()>0){
			// Reads the following entry without moving the position.
			return playList.get((currentIndex+1)%playList.size());
		}
		return null;
	}

	public ContentInfo previous(){
		if (playList!=null && playList.size()>0){
			// Stops at entry 0 and returns null instead of wrapping to the end.
			if (currentIndex>0){
				currentIndex = (currentIndex-1)%playList.size();
				return playList.get(currentIndex);
			}
		}
		return null;
	}

	public String getEndTime() {
		return endTime;
	}

	public boolean isEmpty2(){
		return playList==null || playList.size()<=0 ;
	}

	@SuppressLint("SimpleDateFormat")
	public boolean isAfterEndTime(){
		SimpleDateFormat dateStr = new SimpleDateFormat("HH:mm");
		Date now       = new Date(System.currentTimeMillis());
		String strDate = dateStr.format(now);
		// HH:mm strings compare in time order, so at "18:01" with endTime "18:00" this is true;
		// with "24:00" it is never true, since formatted times stop at "23:59".
		if (endTime!=null && !endTime.isEmpty()) return strDate.compareTo(endTime)>0;
		return false;
	}

	/**
	 * 将 currentIndex 移到 playList 中从当前位置起第一个 CtId+Md5 匹配的位置
	 * （之后没有则从头查找），找到后保存该位置。
	 */
	public void seekTo(ContentInfo serverInfo){
		// Requires a built playList and a non-null serverInfo. Matching on ctid and md5, the
		// search runs from the current position to the end and then from 0 up to it; with the
		// position at 4 of 6 entries, it checks 4,5,0,1,2,3.
		if (currentIndex<0) currentIndex = 0;
		int size = playList.size();
		int seekPos = -1;
		for (int i = currentIndex ; i < size ; i++){
			ContentInfo playInfo = playList.get(i);
			if (playInfo.getCtid()==serverInfo.getCtid() && playInfo.getMd5().equals(serverInfo.getMd5())){
				seekPos = i;
				break;
			}
		}
		if (seekPos<0) {
			for (int i = 0 ; i < currentIndex && i < size ; i++){
				ContentInfo playInfo = playList.get(i);
				if (playInfo.getCtid()==serverInfo.getCtid() && playInfo.getMd5().equals(serverInfo.getMd5())){
					seekPos = i;
					break;
				}
			}
		}
		// Without a match, both the position and the saved value stay unchanged.
		if (seekPos < 0) return;
		currentIndex = seekPos;
		saveLastIndex();
	}
}
