/*
 * Unpacks the first two bytes of a data unit into fourteen one-bit vehicle flags, each stored as
 * its own byte holding 0 or 1, and can serialize them with Gson. The first byte supplies eight
 * flags, bit 0 to bit 7, in declaration order from startup to bdooropens. The second byte supplies
 * the other six from bit 0 to bit 5, and its top two bits are ignored. The no-argument constructor
 * and a rejected unit leave every flag 0, and the setters let callers fill flags by hand.
 */
package com.telridex.kirinsignage.busguided.haikang;

import com.google.gson.Gson;

public class VPVehicleStatus {

    private byte startup;        // 1:启动，0：未启动
    private byte backing;        // 1:倒车，0：未倒车
    private byte overspeed;    // 1: 超速，0：未超速
    private byte emebraked;    // 1:紧急刹车，0：不是
    private byte braking;        // 1：服务制动，0：不是
    private byte fdooropens;    // 1：前门开，0：不是
    private byte mdooropens;    // 1：中门开，0：不是
    private byte bdooropens;    // 1：后门开，0：不是
    private byte ticketbox;        // 1:投币箱满，0：不是
    private byte directofcar;    // 1:车辆维修，0：不是
    private byte arrival;        // 1:到站，0：不是
    private byte leave;            // 1：离站，0：不是
    private byte toleft;        // 1：左转，0：不是
    private byte toright;        // 1:右转，0：不是

    public VPVehicleStatus() {
    }

    /**
     * A null unit, null data or a length below 2 returns before any bit is read, so all flags stay
     * 0 and no error is raised.
     */
    public VPVehicleStatus(DataUnit dataUnit) {
        if(dataUnit==null||dataUnit.getD()==null||dataUnit.getL()<2)
        {
            return;
        }

        // Example: b1 = 0x21 sets startup (bit 0) and fdooropens (bit 5) to 1, and b2 = 0x04 sets
        // arrival (bit 2) to 1.
        byte b1=dataUnit.getD()[0];
        byte b2=dataUnit.getD()[1];

        this.startup=(byte) (b1 & 0x01);
        // The shift sign-extends a negative byte, but masking with 0x01 keeps only the wanted bit,
        // so a first byte of 0x80 still gives bdooropens 1 and every other flag 0.
        this.backing=(byte) ((b1>>1)&0x01);
        this.overspeed=(byte) ((b1>>2)&0x01);
        this.emebraked=(byte) ((b1>>3)&0x01);
        this.braking=(byte) ((b1>>4)&0x01);
        this.fdooropens=(byte) ((b1>>5)&0x01);
        this.mdooropens=(byte) ((b1>>6)&0x01);
        this.bdooropens=(byte) ((b1>>7)&0x01);
        this.ticketbox=(byte) (b2 & 0x01);
        this.directofcar=(byte) ((b2>>1)&0x01);
        this.arrival=(byte) ((b2>>2)&0x01);
        this.leave=(byte) ((b2>>3)&0x01);
        this.toleft=(byte) ((b2>>4)&0x01);
        this.toright=(byte) ((b2>>5)&0x01);
    }

    public byte getArrival() {
        return arrival;
    }

    public byte getBacking() {
        return backing;
    }

    public byte getBdooropens() {
        return bdooropens;
    }

    public byte getBraking() {
        return braking;
    }

    public byte getDirectofcar() {
        return directofcar;
    }

    public byte getEmebraked() {
        return emebraked;
    }

    public byte getFdooropens() {
        return fdooropens;
    }

    public byte getLeave() {
        return leave;
    }

    public byte getMdooropens() {
        return mdooropens;
    }

    public byte getOverspeed() {
        return overspeed;
    }

    public byte getStartup() {
        return startup;
    }

    public byte getTicketbox() {
        return ticketbox;
    }

    public byte getToleft() {
        return toleft;
    }

    public byte getToright() {
        return toright;
    }

    public void setArrival(byte arrival) {
        this.arrival = arrival;
    }

    public void setBacking(byte backing) {
        this.backing = backing;
    }

    public void setBdooropens(byte bdooropens) {
        this.bdooropens = bdooropens;
    }

    public void setBraking(byte braking) {
        this.braking = braking;
    }

    public void setDirectofcar(byte directofcar) {
        this.directofcar = directofcar;
    }

    public void setEmebraked(byte emebraked) {
        this.emebraked = emebraked;
    }

    public void setFdooropens(byte fdooropens) {
        this.fdooropens = fdooropens;
    }

    public void setLeave(byte leave) {
        this.leave = leave;
    }

    public void setMdooropens(byte mdooropens) {
        this.mdooropens = mdooropens;
    }

    public void setOverspeed(byte overspeed) {
        this.overspeed = overspeed;
    }

    public void setStartup(byte startup) {
        this.startup = startup;
    }

    public void setTicketbox(byte ticketbox) {
        this.ticketbox = ticketbox;
    }

    public void setToleft(byte toleft) {
        this.toleft = toleft;
    }

    public void setToright(byte toright) {
        this.toright = toright;
    }

    /**
     * Gson names the JSON keys after the fields, so renaming a field changes the output; each flag
     * appears as the number 0 or 1.
     */
    public String toJson()
    {
        return new Gson().toJson(this);
    }
}
