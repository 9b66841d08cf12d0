/*
 * Reads three counts from the first three data bytes of a DataUnit and serializes them with Gson.
 */
package com.telridex.kirinsignage.busguided.haikang;

import com.google.gson.Gson;

public class VPPsgFlowVlm {

    private int thisUnum;
    private int thisDnum;
    private int incarNum;

    public VPPsgFlowVlm()
    {

    }


    /**
     * Units shorter than 3 bytes leave all three at 0. Each byte is masked with 0xFF, so a raw
     * 0xC8 gives 200 rather than -56.
     */
    public VPPsgFlowVlm(DataUnit du)
    {
        if( du == null || du.getD() == null || du.getL() < 3)
            return;

        thisUnum = du.getD()[0] & 0xFF;
        thisDnum = du.getD()[1] & 0xFF;
        incarNum = du.getD()[2] & 0xFF;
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

    public void setIncarNum(int incarNum) {
        this.incarNum = incarNum;
    }

    public void setThisDnum(int thisDnum) {
        this.thisDnum = thisDnum;
    }

    public void setThisUnum(int thisUnum) {
        this.thisUnum = thisUnum;
    }

    public String toJson()
    {
        return new Gson().toJson(this);
    }

}
