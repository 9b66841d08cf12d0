/*
 * Frames and unframes short text messages of the form "@#type#index#size#data", with fields split
 * by '#'. encode builds the text and parse turns it back into a Packet holding the four fields.
 * parse returns null when the message lacks the leading "@" mark, has fewer than four fields, or
 * has a positive size that differs from the data length.
 */
package com.telridex.kirinsignage.protocol;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.utils.SystemUtil;

public class Packet {
    /**
     * Stored as a byte, so getType widens it back to int with sign extension: a type sent as 200
     * is read back as -56.
     */
    private byte type;
    private int index;
    private int size;
    private String data;

    public int getType() { return type; }

    public int getIndex() { return index; }

    public int getSize() { return size; }

    public String getData() { return data; }

    public void setType(byte value) { type = value; }

    public void setIndex(int value) { index = value; }

    public void setSize(int value) { size = value; }

    public void setData(String value) { data = value; }

    // Builds "@#type#index#size", followed by "#data" when data is given
    public static String encode(byte type, int index, int size, String data) {
        String result = "@#";
        result = result + Byte.toString(type);
        result = result + "#";
        result = result + String.valueOf(index);
        result = result + "#";
        result = result + String.valueOf(size);
        // With data null the text has only four fields, which parse accepts as long as size is
        // zero or negative.
        if (data != null) {
            result = result + "#";
            result = result + data;
        }

        return result;
    }

    public static Packet parse(String message) {
        Packet result = null;
        if (message != null && !message.isEmpty()) {
            // The limit of 5 keeps everything after the fourth '#' in items[4], so data may itself
            // contain '#': "@#1#2#3#a#b" gives data "a#b". A trailing empty field is kept, so
            // "@#1#2#0#" yields data "".
            String[] items = message.split("#", 5);
            if (items == null || items.length < 4) {
                AppLog.logForClass(Packet.class, "parse...length ERROR...message=" + message);
            } else if (!"@".equals(items[0]))
                AppLog.logForClass(Packet.class, "parse...mark ERROR...message=" + message);
            else {
                result = new Packet();
                try {
                    AppLog.logForClass(Packet.class, "parse..." + items[1] + "," + items[2] + "," + items[3]);
                    // The cast keeps only the low eight bits, so a type field of 300 becomes 44.
                    result.setType((byte) SystemUtil.parseIntOr(items[1], 0));
                    result.setIndex(SystemUtil.parseIntOr(items[2], 0));
                    result.setSize(SystemUtil.parseIntOr(items[3], 0));
                } catch (NumberFormatException ex) {
                    AppLog.logForClass(Packet.class, "parse...NumberFormatException...message=" + message);
                    return null;
                }

                // With exactly four fields data stays null.
                if (items.length > 4)
                    result.setData(items[4]);

                // A declared size must match the length of the data
                if (result.getSize() > 0) {
                    // length() counts UTF-16 chars, not bytes: "@#1#0#5#hello" passes and
                    // "@#1#0#4#hello" returns null.
                    if (result.getData() == null || result.getData().length() != result.getSize())
                        return null;
                }

                return result;
            }
        }

        return null;
    }
}
