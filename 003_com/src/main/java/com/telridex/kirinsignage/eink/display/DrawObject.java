/*
 * Holds one image already encoded by EinkEncoder.encodeBitmap, plus the x/y position where
 * EinkManager's draw thread will send it.
 */
package com.telridex.kirinsignage.eink.display;

import android.graphics.Bitmap;

import com.telridex.kissdk.AppLog;

public class DrawObject {

    private byte[] data;
    private int x;
    private int y;

    public DrawObject(Bitmap dataBitmap, int x, int y) {

        // A null or recycled bitmap leaves data null and x, y at 0; the draw loop discards such
        // objects.
        if (dataBitmap != null && !dataBitmap.isRecycled()) {
            AppLog.logForClass(EinkManager.class, "DrawObject...bitmap...call createDoz...");
            this.data = EinkEncoder.encodeBitmap(dataBitmap, (byte) -32, 128);
            AppLog.logForClass(EinkManager.class, "DrawObject...bitmap...call createDoz...END");
            this.x = x;
            this.y = y;
        }
    }

    public byte[] getData() {
        return this.data;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    /**
     * The draw loop calls this with null after sending, freeing the encoded bytes.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

}
