/*
 * Holds the display and schedule settings of one marquee message, stored with Gson inside a
 * Marquee. Marquee.shouldScroll reads playtype, playtimes and the start and end strings, while
 * getPlayFontsize and getSpeed turn stored codes into play sizes and float speeds.
 */
package com.telridex.kissdk.mq;

import com.google.gson.Gson;

import java.io.Serializable;

@SuppressWarnings("unused")
public class MarqueeItem implements Serializable {
    /**
     * Matched against playtype; Marquee treats every value other than PT_BY_COUNT as a time
     * window, so PT_BY_TIME and unknown values act alike there.
     */
    public final static int PT_BY_COUNT = 1;//玩法--按次数
    public final static int PT_BY_TIME = 2;//玩法--按时间段
    public final static int LT_TOP = 0;
    public final static int LT_BOTTOM = 1;
    public final static int LT_MIDDLE = 2;
    private String text;//内容
    private int playtype;//播放类型 1次数 2时间段
    /**
     * Read by Marquee as strings ordered by plain comparison, so they are expected in "yyyy-MM-dd
     * HH:mm:ss" form; null means that side has no bound.
     */
    private String starttime;//开始时间
    private String endtime;//结束时间
    /**
     * Limit compared with Marquee's own play counter when playing by count; 0 means a count-based
     * marquee never scrolls.
     */
    private int playtimes;//播放次数
    private int fontsize;//字体大小 small 28 middle 34 large 40 vlarge46
    private int playspeed;//播放速度 1慢 2中  3快
    private int textcolor;//字体颜色
    private int bgcolor;//背景色
    private int bgtrans;//背景透明度
    private int postion;//显示位置 0上1下2中
    private int mid;

    @Override
    public boolean equals(Object o) {
        // Requires exactly this class, so subclass instances are never equal; mid is not compared,
        // so items differing only in mid count as equal.
        if (o != null && o.getClass() == MarqueeItem.class) {
            MarqueeItem m = (MarqueeItem) o;
            return ((text == null && m.text == null) || (text != null && text.equals(m.text))) &&
                    (playtype == m.playtype) &&
                    ((starttime == null && m.starttime == null) || (starttime != null && starttime.equals(m.starttime))) &&
                    ((endtime == null && m.endtime == null) || (endtime != null && endtime.equals(m.endtime))) &&
                    (playtimes == m.playtimes) &&
                    (fontsize == m.fontsize) &&
                    (playspeed == m.playspeed) &&
                    (textcolor == m.textcolor) &&
                    (bgcolor == m.bgcolor) &&
                    (bgtrans == m.bgtrans) &&
                    (postion == m.postion);
        }
        return false;
    }

    public int getBgcolor() {
        return bgcolor;
    }

    public int getBgtrans() {
        return bgtrans;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getFontsize() {
        return fontsize;
    }

    public int getMid() {
        return mid;
    }

    /**
     * The four known stored sizes map to fixed play sizes, 28 to 38, 34 to 48, 40 to 58 and 46 to
     * 68; any other value gets 10 added, so 30 gives 40.
     */
    public int getPlayFontsize() {
        if (fontsize == 28) {//small
            return 38;
        } else if (fontsize == 34) {//medium
            return 48;
        } else if (fontsize == 40) {//large
            return 58;
        } else if (fontsize == 46) {//vlarge
            return 68;
        }
        return fontsize + 10;
    }

    public int getPlayspeed() {
        return playspeed;
    }

    public int getPlaytimes() {
        return playtimes;
    }

    public int getPlaytype() {
        return playtype;
    }

    public int getPositon() {
        return postion;
    }

    /**
     * Code 1 gives 3.0 and code 3 gives 10.0; every other value, including 2 and an unset 0, gives
     * 6.0.
     */
    public float getSpeed() {
        if (playspeed == 1) {
            return 3.0F;
        } else if (playspeed == 3) {
            return 10.0F;
        }
        return 6.0F;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getText() {
        return text;
    }

    public int getTextcolor() {
        return textcolor;
    }

    public void setBgcolor(int bgcolor) {
        this.bgcolor = bgcolor;
    }

    public void setBgtrans(int bgtrans) {
        this.bgtrans = bgtrans;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setFontsize(int fontsize) {
        this.fontsize = fontsize;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setPlayspeed(int playspeed) {
        this.playspeed = playspeed;
    }

    public void setPlaytimes(int playtimes) {
        this.playtimes = playtimes;
    }

    public void setPlaytype(int playtype) {
        this.playtype = playtype;
    }

    public void setPositon(int postion) {
        this.postion = postion;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextcolor(int textcolor) {
        this.textcolor = textcolor;
    }

    /**
     * Same Gson form as Marquee uses, so the item appears nested in the marquee's JSON.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
