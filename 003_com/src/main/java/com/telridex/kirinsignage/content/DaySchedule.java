/*
 * Holds a daily window from sTime to eTime as HH:mm strings, plus two values: inter applies inside
 * the window and dinter outside it. It answers whether content of a given ptype applies right now.
 * Times are compared as strings against the current HH:mm, so the window includes sTime and
 * excludes eTime, and a missing bound leaves that side open.
 */
package com.telridex.kirinsignage.content;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telridex.kissdk.utils.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DaySchedule {

	// Daily common
	private String sTime;						// format HH:MM
	private String eTime;						// format HH:MM

	private String inter;						// interval
	private String dinter;						// out-of interval

	public DaySchedule() {
	}

	///////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////  Helper Functions   ////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////
	@SuppressLint("SimpleDateFormat")
	public String getCurrFixedTime(){
		// With no bounds at all, dinter always applies. With 08:00–18:00, "12:30" gives inter and
		// "18:00" gives dinter.
		if ( TextUtils.isEmpty(sTime) && TextUtils.isEmpty(eTime)) return dinter;
		SimpleDateFormat dateStr = new SimpleDateFormat("HH:mm");
			Date   now = new Date(System.currentTimeMillis());
			String strDate         = dateStr.format(now);
			if (TextUtils.isEmpty(sTime))	return strDate.compareTo(eTime)<0 ? inter : dinter;

			if (TextUtils.isEmpty(eTime))	{
				if (strDate.compareTo(sTime)>=0) return inter;
				return dinter;
			}

			// This lookup has no across-midnight branch: when sTime is after eTime no time passes
			// both tests, so dinter is returned.
			if (strDate.compareTo(eTime)<0){
				if (strDate.compareTo(sTime)>=0) return inter;
			}

			return dinter;
	}

	public int getCurrIner(){
		// Uses the same window rules as getCurrFixedTime on the numeric values, with 0 for an
		// empty or non-numeric string.
		int dinterNum = SystemUtil.parseIntOr(dinter, 0);

		if (TextUtils.isEmpty(sTime) && TextUtils.isEmpty(eTime)) return dinterNum;

		int interNum = SystemUtil.parseIntOr(inter, 0);
		SimpleDateFormat dateStr = new SimpleDateFormat("HH:mm");
		Date now       = new Date(System.currentTimeMillis());
		String strDate = dateStr.format(now);

		if (TextUtils.isEmpty(sTime))	return strDate.compareTo(eTime)<0 ? interNum : dinterNum;    // 只有结束时间
		if (TextUtils.isEmpty(eTime))	{					// 只有开始时间
			if (strDate.compareTo(sTime)>=0) return interNum;
			return dinterNum;
		}

		// 都有
		if (strDate.compareTo(eTime)<0){
			if (strDate.compareTo(sTime)>=0) return interNum;
		}
		return dinterNum;
	}

	public String getDinter() {
		return dinter;
	}

	public String getInter() {
		return inter;
	}

	public String geteTime() {
		return eTime;
	}

	public String getsTime() {
		return sTime;
	}

	@SuppressLint("SimpleDateFormat")
	public boolean isThisTime(int ptype){
		// ptype 1 applies while the current interval number is positive, ptype 3 while a
		// fixed-time string is present, and ptype 4 while now is inside the window; any other
		// ptype gives false.
		if (ptype == 1) return getCurrIner() > 0;
		if (ptype == 3) {
			String currTime = getCurrFixedTime();
			return currTime != null && !currTime.isEmpty();
		}
		if (ptype == 4){
			// Check if current time within Time scope
			if ( TextUtils.isEmpty(sTime) && TextUtils.isEmpty(eTime)) return true;
			SimpleDateFormat dateStr = new SimpleDateFormat("HH:mm");
			Date   now = new Date(System.currentTimeMillis());
			String strDate         = dateStr.format(now);
			if (TextUtils.isEmpty(sTime))	return (strDate.compareTo(eTime)<0);
			if (TextUtils.isEmpty(eTime))	return ( strDate.compareTo(sTime)>=0 );

			// A start after the end is read as a window across midnight: with 22:00–06:00, 23:15
			// and 05:00 are inside and 12:00 is not.
			if (sTime.compareTo(eTime)>0){
				if (strDate.compareTo(sTime)>=0) return true;
				return (strDate.compareTo(eTime)<0);
			}

			if (strDate.compareTo(eTime)<0){
				if (strDate.compareTo(sTime)>=0) return true;
			}
		}
		return false;
	}

	public void setDinter(String dinter) {
		this.dinter = dinter;
	}

	public void setInter(String inter) {
		this.inter = inter;
	}

	public void seteTime(String eTime) {
		this.eTime = eTime;
	}

	public void setsTime(String sTime) {
		this.sTime = sTime;
	}

	public String toJson(){
		// Gson serializes the four string fields by reflection.
		Gson gson = new Gson();
		return gson.toJson(this);
	}

}
