package com.telteren.android.tvapi.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The program information query criteria.
 *
 */
public class ProgramInfoQueryCriteria implements Parcelable{

    /**
     * Gets type of the service.
     * @return EnumServiceType
     */
    public EnumServiceType getServiceType()
    {
        // Indexes values() by the stored ordinal, so a value outside 0 to values().length - 1,
        // such as one read from a Parcel, throws ArrayIndexOutOfBoundsException.
        return EnumServiceType.values()[serviceType];
    }

    /**
     * Sets the type of the service.
     * @param enumServiceType
     *        the enum value of the service type,
     * see {@link com.telteren.android.tvapi.common.vo.EnumServiceType}
     */
    public void setServiceType(EnumServiceType enumServiceType)
    {
        // Stores the ordinal, so reordering EnumServiceType constants changes what stored or
        // parcelled values mean.
        serviceType = (short)enumServiceType.ordinal();
    }

    /**
     * The query index.
     */
    public int queryIndex;

    /**
     * The number to query.
     */
    public int number;

    /**
     * The service type.
     */
    protected short serviceType;

    /**
     * Constructs a new ProgramInfoQueryCriteria.
     */
    public ProgramInfoQueryCriteria()
    {
        queryIndex = 0;
        number = 0;
        serviceType = 0;
        // Defaults to the invalid service type rather than to ordinal 0.
        serviceType = (short)(short) EnumServiceType.E_SERVICETYPE_INVALID.ordinal();
    }

    /**
     * Creates a new ProgramInfoQueryCriteria
     *
     * @param queryIndex
     *        the query index
     * @param number
     *        the number to query
     * @param srvType
     *        the service type, see {@link com.telteren.android.tvapi.common.vo.EnumServiceType}
     */
    public ProgramInfoQueryCriteria(int queryIndex, int number, EnumServiceType srvType)
    {
        this.queryIndex = queryIndex;
        this.number = number;
        // A null srvType throws NullPointerException here.
        this.serviceType = (short)(short) srvType.ordinal();
    }

    public ProgramInfoQueryCriteria(Parcel in)
    {
        this.queryIndex = in.readInt();
        this.number = in.readInt();
        // Read order must match writeToParcel: queryIndex, number, serviceType; the int is
        // narrowed to short.
        this.serviceType = (short)(short)in.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(this.queryIndex);
        out.writeInt(this.number);
        out.writeInt(this.serviceType);
    }

    public static final Creator<ProgramInfoQueryCriteria> CREATOR = new Creator<ProgramInfoQueryCriteria>() {
        @Override
        public ProgramInfoQueryCriteria createFromParcel(Parcel source)
        {
            return new ProgramInfoQueryCriteria(source);
        }

        @Override
        public ProgramInfoQueryCriteria[] newArray(int size)
        {
            return new ProgramInfoQueryCriteria[size];
        }
    };
}
