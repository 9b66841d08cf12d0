package com.telridex.kirinsignage.busdata;

import java.util.ArrayList;

/**
 * One text zone of a page on the LED sign: the sign address, the zone index, the text's alignment (x), display
 * mode (y), pause (mode), start x (width) and start y (height) as LedController.buildTextPacket takes them, and the
 * texts shown in the zone.
 */
public class LedDisplayItem {
    private byte address;
    private byte index;
    private byte x;
    private byte y;
    private byte mode;
    private byte width;
    private byte height;
    private ArrayList<TextItem> texts;

    public LedDisplayItem(byte address, byte index, byte x, byte y, byte mode, byte width, byte height, ArrayList<TextItem> texts) {
        this.address = address;
        this.index = index;
        this.x = x;
        this.y = y;
        this.mode = mode;
        this.width = width;
        this.height = height;
        this.texts = texts;
    }

    public byte getAddress() {
        return address;
    }

    public byte getIndex() {
        return index;
    }

    public byte getX() {
        return x;
    }

    public byte getY() {
        return y;
    }

    public byte getMode() {
        return mode;
    }

    public byte getWidth() {
        return width;
    }

    public byte getHeight() {
        return height;
    }

    public ArrayList<TextItem> getTexts() {
        return texts;
    }
}
