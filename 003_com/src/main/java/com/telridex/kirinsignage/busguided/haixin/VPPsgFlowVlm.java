/*
 * Holds three passenger counts taken from the first three data bytes of a DataUnit, with JSON
 * output through Gson.
 */
package com.telridex.kirinsignage.busguided.haixin;

import com.google.gson.Gson;

public class VPPsgFlowVlm {
    private int thisUnum; //第一门上车人数8
    private int thisDnum; //第一门下车人数8
    private int incarNum; //车内人数8

    public VPPsgFlowVlm() {
    }

    /**
     * Needs at least 3 data bytes. Otherwise all three counts stay 0, the same as with the empty
     * constructor.
     */
    public VPPsgFlowVlm(DataUnit item) {
        if (item == null || item.getD() == null || item.getL() < 3) {
            return;
        }
        // Each byte is masked to 0..255 before it is stored as an int, so 0xC8 reads as 200, not
        // -56.
        this.thisUnum = item.getD()[0] & 0xff;
        this.thisDnum = item.getD()[1] & 0xff;
        this.incarNum = item.getD()[2] & 0xff;

    }


    public int getIncarNum() {
        return incarNum;
    }

    public int getThisDnum() {
        return thisDnum;
    }

    public int getThisUnum() {
        return thisUnum;
    }

    public void setIncarNum(int number) {
        this.incarNum = number;
    }

    public void setThisDnum(int thisDnum) {
        this.thisDnum = thisDnum;
    }

    public void setThisUnum(int thisUnum) {
        this.thisUnum = thisUnum;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
