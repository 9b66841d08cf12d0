/*
 * Holds one TV program's id, frequency, frequency offset, channel attributes and name as plain
 * mutable fields. Its getters and setters neither check nor copy values.
 */
package com.selnelor.android.tvapi.vo;

public class TvProgram {

	private long lFreq;
	private long lFreqOffset;
	private int iId;
	private TvChannelAttr stChannelAttr;
	private String strName;

	/**
	 * Leaves the numbers at zero and the channel attributes and name null until setters fill them.
	 */
	public TvProgram() {
	};

	public TvProgram(int iId, long lFreq, long lFreqOffset,
			TvChannelAttr stChannelAttr, String strName) {
		this.iId = iId;
		this.lFreq = lFreq;
		this.lFreqOffset = lFreqOffset;
		this.stChannelAttr = stChannelAttr;
		this.strName = strName;
	}

	public TvChannelAttr getStChannelAttr() {
		return stChannelAttr;
	}

	public String getStrName() {
		return strName;
	}

	public int getiId() {
		return iId;
	}

	public long getlFreq() {
		return lFreq;
	}

	public long getlFreqOffset() {
		return lFreqOffset;
	}

	public void setStChannelAttr(TvChannelAttr stChannelAttr) {
		this.stChannelAttr = stChannelAttr;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public void setlFreq(long lFreq) {
		this.lFreq = lFreq;
	}

	public void setlFreqOffset(long lFreqOffset) {
		this.lFreqOffset = lFreqOffset;
	}

	@Override
	public String toString() {
		// iId is left out of this text, so two programs that differ only by id print the same.
		return "TvProgram [lFreq=" + lFreq + ", lFreqOffset=" + lFreqOffset
				+ ", stChannelAttr=" + stChannelAttr + ", strName=" + strName
				+ "]";
	}

}
