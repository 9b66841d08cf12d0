/*
 * Holds one EWBS record as four ints plus a fixed 100-slot code array, and moves it across a
 * Parcel. writeToParcel writes the four ints then every code, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.telteren.android.tvapi.dtv.dvb.isdb.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * EWBS related infomation.
 *
 */
public class EwbsInfo implements Parcelable {
	/** @hide */
	public int reqAreaCode;

	/** @hide */
	public int returnCode;

	/** @hide */
	public int titleType;

	/** @hide */
	public int dataLen;

	/** @hide */
	public int[] codeList;

	/**
	 * Default Constructor
	 *
	 */
	public EwbsInfo() {
		dataLen = 0;
		// Always 100 slots; the loop below only re-zeroes values Java already set to zero.
		codeList=new int[100];
		reqAreaCode = 0;
		returnCode = 0;
		titleType = 0;

		dataLen = 0;
		int i = 0;
		for (i=0;i < codeList.length; i++) {
			codeList[i] = 0;
		}
	}

	public EwbsInfo(Parcel parcel) {
		codeList=new int[100];
		dataLen = 0;

		reqAreaCode = parcel.readInt();
		returnCode = parcel.readInt();
		titleType = parcel.readInt();
		dataLen = parcel.readInt();

		int i = 0;
		// Reads exactly 100 codes whatever dataLen holds, matching the order writeToParcel uses.
		for (i=0;i < codeList.length; i++) {
			codeList[i] = parcel.readInt();
		}
	}

	/** @hide */
	@Override
	public int describeContents() {
		return 0;
	}

	/** @hide */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(reqAreaCode);
		parcel.writeInt(returnCode);
		parcel.writeInt(titleType);
		parcel.writeInt(dataLen);

		int i=0;
		// Writes every slot, so a codeList that is not 100 long would misalign reading in the
		// Parcel constructor.
		for (i=0;i<codeList.length;i++) {
			parcel.writeInt(codeList[i]);
		}
	}

	///////////////////////////////////////////////////
	// Parcelable
	/** @hide */
	 public static final Parcelable.Creator<EwbsInfo> CREATOR
	 	 = new Parcelable.Creator<EwbsInfo>() {
	 public EwbsInfo createFromParcel(Parcel parcel) {
	 	 return new EwbsInfo(parcel);
	 }

	 public EwbsInfo[] newArray(int size) {
	 	 return new EwbsInfo[size];
	 }
	};
	///////////////////////////////////////////////////
}
