/*
 * Serializes text content as a 10-byte header followed by the text in GB2312: style bytes at 0-6,
 * byte 7 left 0, and the text length at 8-9.
 */
package com.telridex.kirinsignage.busstop.hengwu;

import com.telridex.kissdk.utils.ByteUtils2;

/**
 * 文本数据类
 */
public class TextContent extends LedContent {
    private String text;    //要显示的文字

    public TextContent() {
    }

    @Override
    public byte[] toBytes() {
        byte[] tb = null; //文本字节
        short dlen = 0; //数据长度
        if (this.text != null) {
            tb = ByteUtils2.stringToBytes(this.text, "GB2312");
            if (tb != null)
                dlen = (short) tb.length;
        }

        // Null text, or a null result from stringToBytes, gives just the 10-byte header with
        // length 0; "AB" gives 2 text bytes and 12 bytes in all.
        byte[] res = new byte[10 + dlen];
        res[0] = getEffect();
        res[1] = getSize();
        res[2] = getColor();
        res[3] = getSpacing();
        res[4] = getState();
        res[5] = getHeight();
        res[6] = getWidth();
        ByteUtils2.writeShort(dlen, res, 8, false);

        if (tb != null && tb.length > 0) {
            ByteUtils2.copyBytes(tb, 0, dlen, res, 10);
        }

        return res;
    }

    public void setText(String text) {
        this.text = text;
    }
}
