/*
 * Copies the first two data bytes of a DataUnit into inTempe and outTempe and serializes them with
 * Gson.
 */
package com.telridex.kirinsignage.busguided.haikang;

import com.google.gson.Gson;

public class VPTemperature {

    private byte inTempe;
    private byte outTempe;

    public VPTemperature()
    {

    }

    /**
     * The bytes stay signed, so 0xFB reads as -5. Fewer than two bytes leaves both at 0.
     */
    public VPTemperature(DataUnit du)
    {
        if( du == null || du.getD() == null || du.getL() < 2)
            return;

        inTempe = du.getD()[0];
        outTempe = du.getD()[1];
    }

    public byte getInTempe() {
        return inTempe;
    }

    public byte getOutTempe() {
        return outTempe;
    }

    public void setInTempe(byte inTempe) {
        this.inTempe = inTempe;
    }

    public void setOutTempe(byte outTempe) {
        this.outTempe = outTempe;
    }

    public String toJson()
    {
        return new Gson().toJson(this);
    }
}
