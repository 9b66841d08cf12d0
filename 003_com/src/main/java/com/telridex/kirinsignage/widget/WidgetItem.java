/*
 * Holds one widget description that Gson fills from JSON, matching each JSON key to the field with
 * the same name. loadFromFile reads one JSON file into an item and deletes the file when its JSON
 * is malformed. toJson writes an item back out. GWidgetStore reads lists of these items from its
 * data file.
 */
package com.telridex.kirinsignage.widget;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;

import java.io.File;

import melvirex.Core.VikUtilis;

public class WidgetItem {
	/**
	 * Gson uses the field names as the JSON keys, so renaming a field changes which key it reads
	 * and writes.
	 */
	private String type;
	private String wid;
	private String animaIn;
	private String l;
	private String t;
	private String z;
	private String ctid;
	/**
	 * Keys missing from the JSON leave these ints at 0; a value Gson cannot read as a number makes
	 * fromJson throw JsonSyntaxException.
	 */
	private int pDelay;
	private int sDelay;
	private String attr;
	private String d;
	private String m;
	private String p;
	private String w;
	private String h;
	private String br;
	private String bd;
	private String fc;
	private String ff;
	private String fs;
	private String bc;
	private String  style;
	private String html;
	private String data;
	private String resfile;
	private String click;

	/**
	 * Returns null for a null or empty path, a missing file, empty content or malformed JSON. A
	 * malformed file is deleted, so a later call returns null at the existence check without
	 * parsing again.
	 */
	public static WidgetItem loadFromFile(String filePath){
		if(filePath==null||filePath.equals("")) return null;

		File file=new File(filePath);
		if(!file.exists()){
			return null;
		}
		try{
			String json=VikUtilis.readFileToString(filePath);
			if("".equals(json)) return null;
			Gson gson=new Gson();
			return gson.fromJson(json, WidgetItem.class);
		}catch (JsonSyntaxException e) {
			AppLog.printException(e);
			try {
				// If deletion is refused with a SecurityException, it is only logged, and the
				// method still returns null.
				file.delete();
			}catch (SecurityException e1) {
				AppLog.printException(e1);
			}
		}
		return null;
	}
	
	public String getAnimaIn() {
		return animaIn;
	}
	public String getAttr() {
		return attr;
	}
	public String getBc() {
		return bc;
	}
	public String getBd() {
		return bd;
	}
	public String getBr() {
		return br;
	}
	public String getClick() {
		return click;
	}
	public String getCtid() {
		return ctid;
	}
	public String getD() {
		return d;
	}
	public String getData() {
		return data;
	}
	public String getFc() {
		return fc;
	}
	public String getFf() {
		return ff;
	}
	public String getFs() {
		return fs;
	}
	public String getH() {
		return h;
	}
	public String getHtml() {
		return html;
	}
	public String getL() {
		return l;
	}
	public String getM() {
		return m;
	}
	public String getP() {
		return p;
	}
	public String getResfile() {
		return resfile;
	}
	public String getStyle() {
		return style;
	}
	public String getT() {
		return t;
	}
	public String getType() {
		return type;
	}
	public String getW() {
		return w;
	}
	public String getWid() {
		return wid;
	}
	public String getZ() {
		return z;
	}
	public int getpDelay() {
		return pDelay;
	}
	public int getsDelay() {
		return sDelay;
	}
	/**
	 * The setters only change this instance; toJson reflects the changes, but nothing is written
	 * to disk.
	 */
	public void setAnimaIn(String animaIn) {
		this.animaIn = animaIn;
	}
	public void setAttr(String attr) {
		this.attr = attr;
	}
	public void setBc(String bc) {
		this.bc = bc;
	}
	public void setBd(String bd) {
		this.bd = bd;
	}
	public void setBr(String br) {
		this.br = br;
	}
	public void setClick(String click) {
		this.click = click;
	}
	public void setCtid(String ctid) {
		this.ctid = ctid;
	}
	public void setD(String d) {
		this.d = d;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setFc(String fc) {
		this.fc = fc;
	}
	public void setFf(String ff) {
		this.ff = ff;
	}
	public void setFs(String fs) {
		this.fs = fs;
	}
	public void setH(String h) {
		this.h = h;
	}
	public void setHtml(String html) {
		this.html = html;
	}
	public void setL(String l) {
		this.l = l;
	}
	public void setM(String m) {
		this.m = m;
	}
	public void setP(String p) {
		this.p = p;
	}
	public void setResfile(String resfile) {
		this.resfile = resfile;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public void setT(String t) {
		this.t = t;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setW(String w) {
		this.w = w;
	}
	public void setWid(String wid) {
		this.wid = wid;
	}
	public void setZ(String z) {
		this.z = z;
	}
	public void setpDelay(int pDelay) {
		this.pDelay = pDelay;
	}
	public void setsDelay(int sDelay) {
		this.sDelay = sDelay;
	}
	/**
	 * Default Gson leaves out null fields, so keys that were absent on load stay absent, while the
	 * two int fields are always written.
	 */
	public String toJson(){
		Gson gson=new Gson();
		return gson.toJson(this);
	}
	
	
	
}
