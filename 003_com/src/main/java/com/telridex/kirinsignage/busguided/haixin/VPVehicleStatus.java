/*
 * Decodes two status bytes from a DataUnit into fourteen separate 0/1 flags. Each flag can then be
 * read or set on its own, or the whole set dumped as JSON through Gson.
 */
package com.telridex.kirinsignage.busguided.haixin;

import com.google.gson.Gson;

public class VPVehicleStatus {
    private byte startup;//启动 0:否 1:是 1bit
    private byte backing;//倒车 0:否 1:是 1bit
    private byte overspeed;//超速 0:否 1:是 1bit
    private byte emebraked;//紧急刹车 0:否 1:是 1bit
    private byte braking;//刹车 0:否 1:是 1bit
    private byte fdooropens;//前门开 0:否 1:是 1bit
    private byte mdooropens;//中门开 0:否 1:是 1bit
    private byte bdooropens;//后门开 0:否 1:是 1bit
    private byte ticketbox;//票箱 0:否 1:是 1bit
    private byte directofcar;//车身方向 0:左向北 1: 右向南 1bit
    private byte arrival;//进站 0:否 1:是 1bit
    private byte leave;//出站 0:否 1:是 1bit
    private byte toleft;//左侧车门 0:否 1:是 1bit
    private byte toright;//右侧车门 0:否 1:是 1bit

    public VPVehicleStatus() {

    }

    /**
     * Needs at least 2 data bytes. Otherwise every flag stays 0.
     */
    public VPVehicleStatus(DataUnit item) {
        if (item == null || item.getD() == null || item.getL() < 2) {
            return;
        }
        // The mask and cast leave the byte value unchanged. The shifts below still work on
        // negative bytes, because each result is masked down to one bit.
        byte tmp1 = (byte) (item.getD()[0]&0xff);
        byte tmp2 = (byte) (item.getD()[1]&0xff);
        // The first byte holds bits 0 to 7 in field order, from startup up to the rear door. For
        // example, 0x80 is -128, shifting it right by 7 gives -1, and -1 & 1 gives bdooropens = 1.
        startup = (byte) (tmp1 & 0x01);
        backing = (byte) ((tmp1>>1) & 0x01);
        overspeed = (byte) ((tmp1>>2) & 0x01);
        emebraked = (byte) ((tmp1>>3) & 0x01);
        braking = (byte) ((tmp1>>4) & 0x01);
        fdooropens = (byte) ((tmp1>>5) & 0x01);
        mdooropens = (byte) ((tmp1>>6) & 0x01);
        bdooropens = (byte) ((tmp1>>7) & 0x01);
        // The second byte uses only bits 0 to 5; bits 6 and 7 are ignored. For example, 0x05 sets
        // ticketbox and arrival to 1 and every other flag from this byte to 0.
        ticketbox = (byte) (tmp2 & 0x01);
        directofcar = (byte) ((tmp2>>1) & 0x01);
        arrival = (byte) ((tmp2>>2) & 0x01);
        leave = (byte) ((tmp2>>3) & 0x01);
        toleft = (byte) ((tmp2>>4) & 0x01);
        toright = (byte) ((tmp2>>5) & 0x01);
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
     * Each flag is written as the number 0 or 1, not as a boolean.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
