/*
 * Callback that receives the decor-view capture from BaseActivity.updateCacheBitmap as an untyped
 * Object.
 */
package com.telridex.kissdk;

public interface BitmapCallback
{
    void onResult(Object bitmap);
}
