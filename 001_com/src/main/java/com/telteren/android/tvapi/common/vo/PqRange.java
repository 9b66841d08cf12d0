/*
 * Carries seven min/max int pairs plus a count across a Parcel.
 */
package com.telteren.android.tvapi.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The PQ range information.
 */
public class PqRange implements Parcelable {
	public final int ARRAY_SIZE_MAX = 7;
	public int[] min = new int[ARRAY_SIZE_MAX];
	public int[] max = new int[ARRAY_SIZE_MAX];
	public int leangth = 0;

	/**
	 * Create a new PqRange
	 *
	 * @param in
	 *        the parameter of the Parcel
	 */
	public PqRange(Parcel in) {
		// Reads min then max for each index, interleaved to match writeToParcel; reading all mins
		// first would misassign values, so min[1] would receive what was written as max[0].
		for (int i = 0; i < ARRAY_SIZE_MAX; ++i) {
			this.min[i] = in.readInt();
			this.max[i] = in.readInt();
		}
		this.leangth = in.readInt();
	}

	public PqRange() {
		for (int i = 0; i < ARRAY_SIZE_MAX; ++i) {
			this.min[i] = 0;
			this.max[i] = 0;
		}
		this.leangth = 0;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes fifteen ints: the min/max pair at every index whatever leangth holds, then
		// leangth.
		for (int i = 0; i < ARRAY_SIZE_MAX; ++i) {
			dest.writeInt(min[i]);
			dest.writeInt(max[i]);
		}
		dest.writeInt(leangth);
	}

	public static final Creator<PqRange> CREATOR = new Creator<PqRange>() {
		@Override
		public PqRange createFromParcel(Parcel source) {
			// Consumes those fifteen ints in the same order.
			return new PqRange(source);
		}

		@Override
		public PqRange[] newArray(int size) {
			return new PqRange[size];
		}
	};
}
