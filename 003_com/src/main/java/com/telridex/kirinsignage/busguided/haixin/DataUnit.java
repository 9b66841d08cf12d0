/*
 * Holds one type-length-data unit: a type byte, a two-byte length that parse and fillTo handle in
 * the same byte order through ByteUtils2, and the data bytes.
 */
package com.telridex.kirinsignage.busguided.haixin;

import com.telridex.kissdk.utils.ByteUtils2;

public class DataUnit {
    private byte type;
    private short length;
    private byte[] data;

    public DataUnit() {
    }

    public DataUnit(byte type, short length, byte[] data) {
        this.type = type;
        this.length = length;
        this.data = data;
    }

    public byte[] getD() {
        return data;
    }

    public short getL() {
        return length;
    }

    public byte getT() {
        return type;
    }

    public void setD(byte[] data) {
        this.data = data;
    }

    public void setL(short length) {
        this.length = length;
    }

    public void setT(byte type) {
        this.type = type;
    }

    /**
     * Returns null when fewer than 4 bytes remain from offset, or when a positive length would
     * reach the buffer's last byte. In a 10-byte buffer at offset 0, length 6 is accepted and 7 is
     * rejected. A zero or negative length yields a unit with null data.
     */
    public static DataUnit parse(byte[] buffer,int offset) {
        if(buffer==null||buffer.length<= offset+3)
            return null;

        DataUnit dataUnit=new DataUnit();
        dataUnit.type=buffer[offset];
        dataUnit.length=ByteUtils2.readShort(buffer,offset+1,true);
        if(dataUnit.length>0)
        {
            if(dataUnit.length>= buffer.length-offset-3)
                return null;
            else
            {
                dataUnit.data=new byte[dataUnit.length];
                ByteUtils2.copyBytes(buffer,3+offset,dataUnit.length,dataUnit.data,0);
            }
        }
        return dataUnit;
    }

    /**
     * Returns false and writes nothing unless 3 + length bytes fit from offset.
     */
    public boolean fillTo(byte[] buffer,int offset)
    {
        if(buffer==null||buffer.length<offset+length+3)
            return false;

        buffer[offset]=this.type;
        ByteUtils2.writeShort(this.length,buffer,offset+1,true);
        ByteUtils2.copyBytes(this.data,0,this.length,buffer,offset+3);

        return true;
    }
}
