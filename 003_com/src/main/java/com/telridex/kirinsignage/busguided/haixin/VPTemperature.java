/*
 * Reads the inside and outside temperatures as one signed byte each from a DataUnit, with JSON
 * output through Gson.
 */
package com.telridex.kirinsignage.busguided.haixin;

import com.google.gson.Gson;

public class VPTemperature {
    private  byte inTempe;
    private byte outTempe;

    public VPTemperature() {

    }

    public VPTemperature(DataUnit item) {

        // With fewer than 2 data bytes both temperatures stay 0.
        if(item==null||item.getD()==null||item.getL()<2){
            return;
        }
        // Masking and then casting back to byte keeps the signed value, so 0xF6 is stored as -10.
        inTempe=(byte)(item.getD()[0]&0xff);
        outTempe=(byte)(item.getD()[1]&0xff);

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

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
