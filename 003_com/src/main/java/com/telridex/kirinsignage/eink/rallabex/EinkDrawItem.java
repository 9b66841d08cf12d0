package com.telridex.kirinsignage.eink.rallabex;

import android.graphics.Bitmap;

/**
 * One queued drawing request. delay is in milliseconds and is waited after the item has been
 * handled.
 */
public class EinkDrawItem {
    private Bitmap bitmap=null;
    private int x,y,width, height;
    private int delay;

    /**
     * The -1 width and height mark an unset size; the default delay is 5000 ms.
     */
    public EinkDrawItem(){
        x=0;
        y=0;
        width=-1;
        height=-1;
        delay=5000;
    }

    public EinkDrawItem(Bitmap bitmap, int x, int y, int width,int height, int delay){
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.delay = delay;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getDelay() {
        return delay;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
