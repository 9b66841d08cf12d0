/*
 * Holds one text string with a color and speed and serializes it into the item bytes that
 * buildTextPacket places in a text block.
 */
package com.telridex.kirinsignage.busdata;

import com.telridex.kissdk.utils.ByteUtils2;

public class TextItem {
    private int color;
    private int speed;
    private String text;

    public TextItem() {
        this.color = 0xFFFFFF;
        this.speed = 0;
        this.text = "";
    }

    public TextItem(String text) {
        this.color = 0xFFFFFF;
        this.speed = 0;
        this.text = text;
    }

    public TextItem(String text, int color) {
        this.color = color;
        this.speed = 0;
        this.text = text;
    }

    public TextItem(String text, int color, int speed) {
        this.color = color;
        this.speed = speed;
        this.text = text;
    }

    /**
     * Writes a zero byte, the color's three low bytes and the speed's three low bytes, each lowest
     * first, then the text as ASCII for typo 0 or GBK otherwise. Example: color 0xFF0000 becomes
     * 00 00 FF, and "AB" in ASCII yields 9 bytes.
     */
    public byte[] encode(byte typo) {
        String charSetName = typo == 0 ? "ASCII" : "GBK";
        byte[] btext = ByteUtils2.getBytes(this.text, charSetName);
        byte[] data = new byte[btext.length + 7];
        byte[] prefix = new byte[]{0, (byte) (this.color >> 0 & 255), (byte) (this.color >> 8 & 255), (byte) (this.color >> 16 & 255), (byte) (this.speed >> 0 & 255), (byte) (this.speed >> 8 & 255), (byte) (this.speed >> 16 & 255)};
        ByteUtils2.copyBytes(prefix, 0, 7, data, 0);
        ByteUtils2.copyBytes(btext, 0, btext.length, data, 7);
        return data;
    }

    public int getSpeed() {
        return this.speed;
    }

    public int getColor() {
        return this.color;
    }

    public String getText() {
        return this.text;
    }
}
