/*
 * Carries a fixed array of seven ints plus a count across a Parcel.
 */
package com.telteren.android.tvapi.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The PGL value information.
 */
public class PglValue implements Parcelable {
	public final int ARRAY_SIZE_MAX = 7;
	public int[] value = new int[ARRAY_SIZE_MAX];
	public int leangth = 0;

	public PglValue(Parcel in) {
		for (int i = 0; i < ARRAY_SIZE_MAX; ++i) {
			value[i] = in.readInt();
		}
		this.leangth = in.readInt();
	}

	public PglValue() {
		for (int i = 0; i < ARRAY_SIZE_MAX; ++i) {
			value[i] = 0;
		}
		leangth = 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// All seven slots are written whatever leangth holds, then leangth last, giving eight
		// ints; the Parcel constructor reads in this same order, so both must change together.
		for (int i = 0; i < ARRAY_SIZE_MAX; ++i) {
			dest.writeInt(value[i]);
		}
		dest.writeInt(leangth);
	}

	public static final Creator<PglValue> CREATOR = new Creator<PglValue>() {

		@Override
		public PglValue createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor, which consumes exactly those eight ints.
			return new PglValue(source);
		}

		@Override
		public PglValue[] newArray(int size) {
			return new PglValue[size];
		}
	};
}
