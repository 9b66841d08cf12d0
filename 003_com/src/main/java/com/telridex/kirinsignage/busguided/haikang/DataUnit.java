/*
 * Reads one type-length-data unit from a byte buffer: a type byte, a two-byte length read by
 * ByteUtils2.toShort, then that many data bytes copied into a new array.
 */
package com.telridex.kirinsignage.busguided.haikang;

import com.telridex.kissdk.utils.ByteUtils2;

/**
 * T-L-D数据单元
 */
public class DataUnit {
    private byte type;
    private int length;
    private byte[] data;

    public byte getT(){
        return type;
    }

    public int getL(){
        return length;
    }

    public byte[] getD(){
        return data;
    }

    public void setT(byte type){
        this.type = type;
    }

    public void setL(int length){
        this.length = length;
    }

    public void setD(byte[] data){

        this.data = data;
    }

    /**
     * Returns null when three or fewer bytes remain from pos, or when the data would reach the
     * last byte of buff; with 19 bytes and pos 7, L can be at most 8. A length of zero or below
     * gives a unit with null data.
     */
    public static DataUnit parse(byte[] buff, int pos)
    {
        if(buff == null || pos + 3 >= buff.length)
            return null;

        DataUnit du = new DataUnit();

        du.setT(buff[pos]);
        du.setL(ByteUtils2.toShort(buff,pos+1,true));

        if(du.getL() > 0 && du.getL() >= (buff.length - pos - 3) )
            return null;

        if(du.getL() > 0)
        {
            byte[] desc = new byte[du.getL()];
            ByteUtils2.copyBytes(buff,pos+3, du.getL(), desc, 0);
            du.setD(desc);
        }

        return du;
    }
}
