/*
 * Holds a rectangle tagged with a byte kind, with short edge coordinates that are set only by a
 * constructor; the no-argument constructor leaves kind and every edge at 0.
 */
package com.telridex.kirinsignage.busdata;

public class BusRect
{
    private byte kind;
    private short left,top,right,bottom;
    public BusRect(){
        left = top = right = bottom = 0;
    }
    /**
     * Values are stored exactly as passed, with no ordering check between opposite edges.
     */
    public BusRect(byte kind, short left,short top,short right,short bottom){
        this.kind = kind;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public short getBottom() {
        return bottom;
    }

    public byte getKind() {
        return kind;
    }

    public short getRight() {
        return right;
    }

    public short getLeft() {
        return left;
    }

    public short getTop() {
        return top;
    }
}
