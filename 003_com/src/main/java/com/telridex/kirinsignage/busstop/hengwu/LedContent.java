/*
 * Holds the seven style bytes shared by area contents, with toBytes supplied by subclasses.
 * TextContent writes these bytes, in a fixed order, at the head of its block. Fields that are
 * never set stay 0.
 */
package com.telridex.kirinsignage.busstop.hengwu;

/// <summary>
/// 区域显示数据类
/// </summary>
public abstract class LedContent {

    private byte size;          //字号
    private byte spacing;       //文本间距
    private byte color;         //颜色
    private byte effect;        //文本动画
    /**
     * LedScreens.sendLine sets this from the station distance: 4 for "0", 2 for "-1", and 1 for
     * anything else.
     */
    private byte state;         //文本状态
    private byte height;        //文本高度
    private byte width;         //文本宽度

    /**
     * AreaPacket.toBytes calls this at send time and appends the result after its 12-byte header.
     */
    public abstract byte[] toBytes();

    public byte getState() {
        return state;
    }

    public byte getWidth() {
        return width;
    }

    public byte getSize() {
        return size;
    }

    public byte getSpacing() {
        return spacing;
    }

    public byte getColor() {
        return color;
    }

    public byte getEffect() {
        return effect;
    }

    public byte getHeight() {
        return height;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setWidth(byte width) {
        this.width = width;
    }

    public void setSize(byte size) {
        this.size = size;
    }

    public void setSpacing(byte spacing) {
        this.spacing = spacing;
    }

    public void setColor(byte color) {
        this.color = color;
    }

    public void setEffect(byte effect) {
        this.effect = effect;
    }

    public void setHeight(byte height) {
        this.height = height;
    }
}
