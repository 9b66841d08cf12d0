/*
 * Carries a conditional-access operator-ID state value and a list of short operator IDs across a
 * Parcel, widening each short to an int on write and narrowing it back on read.
 */
package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class CaOperatorIds implements Parcelable {
    public static final Parcelable.Creator<CaOperatorIds> CREATOR = new Parcelable.Creator<CaOperatorIds>() {
        public CaOperatorIds createFromParcel(Parcel in) {
            return new CaOperatorIds(in);
        }

        public CaOperatorIds[] newArray(int size) {
            return new CaOperatorIds[size];
        }
    };
    public short[] OperatorId;
    public short sOperatorIdState;

    public CaOperatorIds() {
        this.sOperatorIdState = (short) 0;
    }

    private CaOperatorIds(Parcel in) {
        // The state is read first to match the order in which writeToParcel writes it.
        this.sOperatorIdState = (short) ((short) in.readInt());
        int i = 0;
        while (i < this.OperatorId.length) {
            this.OperatorId[i] = (short) ((short) in.readInt());
            i++;
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // No element count is written, so the reader must know how many IDs follow the state.
        out.writeInt(this.sOperatorIdState);
        int i = 0;
        while (i < this.OperatorId.length) {
            out.writeInt(this.OperatorId[i]);
            i++;
        }
    }
}
