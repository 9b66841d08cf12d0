/*
 * Holds four fixed-size char arrays (name 4, version 2, build 2, changelist 8) and parcels them as
 * length-prefixed char arrays in a fixed order. The no-arg constructor zero-fills them, and the
 * Parcel constructor allocates the same sizes before reading.
 */
package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class DtvDemodVersion implements Parcelable {
    public static final Parcelable.Creator<DtvDemodVersion> CREATOR = new Parcelable.Creator<DtvDemodVersion>() {
        public DtvDemodVersion createFromParcel(Parcel in) {
            return new DtvDemodVersion(in);
        }

        public DtvDemodVersion[] newArray(int size) {
            return new DtvDemodVersion[size];
        }
    };
    public char[] build;
    public char[] changelist;
    public char[] name;
    public char[] version;

    public DtvDemodVersion() {
        this.name = new char[4];
        this.version = new char[2];
        this.build = new char[2];
        this.changelist = new char[8];
        int i = 0;
        int b = 0;
        while (b < 4) {
            this.name[b] = (char) 0;
            b++;
        }
        b = 0;
        while (b < 2) {
            this.version[b] = (char) 0;
            b++;
        }
        b = 0;
        while (b < 2) {
            this.build[b] = (char) 0;
            b++;
        }
        // i is still 0 from its declaration, so it needs no reset before changelist is filled.
        while (i < 8) {
            this.changelist[i] = (char) 0;
            i++;
        }
    }

    public DtvDemodVersion(Parcel in) {
        this.name = new char[4];
        this.version = new char[2];
        this.build = new char[2];
        this.changelist = new char[8];
        // readCharArray fails unless the incoming length equals the allocated length, so the four
        // reads must match writeToParcel's sizes and order.
        in.readCharArray(this.name);
        in.readCharArray(this.version);
        in.readCharArray(this.build);
        in.readCharArray(this.changelist);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // writeCharArray writes each array's length before its contents, and readCharArray checks
        // that length when reading.
        out.writeCharArray(this.name);
        out.writeCharArray(this.version);
        out.writeCharArray(this.build);
        out.writeCharArray(this.changelist);
    }
}
