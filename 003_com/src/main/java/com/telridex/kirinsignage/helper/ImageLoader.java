/*
 * Decodes image files into bitmaps on an AsyncTask and sets them on ImageViews, keeping decoded
 * results in an access-ordered memory cache of up to ten entries whose evicted entries move to a
 * static soft-reference cache. A DownloadedDrawable placed in an ImageView holds a weak reference
 * to its task, and taskFromImageView reads it back so that in CORRECT mode a finished task sets
 * its bitmap only if it is still the view's current task. Decoding follows the task's size and cut
 * flag, and enableBlur adds a rounding pass.
 */
package com.telridex.kirinsignage.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.ClientService;
import com.telridex.kissdk.utils.BitmapUtil;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {
    public enum ImageLoadMode{
        NO_ASYNC_TASK,
        NO_DOWNLOADED_DRAWABLE,
        CORRECT
    }

    private ImageLoadMode loadMode=ImageLoadMode.CORRECT;
    private boolean enableBlur=true;

    public void setEnableBlur(boolean enable){
        enableBlur=enable;
    }

    /**
     * Static, so soft-referenced bitmaps are shared by all loaders and can be reclaimed by the
     * garbage collector under memory pressure.
     */
    private static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new  ConcurrentHashMap<String, SoftReference<Bitmap>>(5);

    /**
     * Access order true makes this an LRU map: after the 11th distinct key is put, the least
     * recently used entry moves to softCache and is removed, leaving 10.
     */
    private final HashMap<String, Bitmap> memoryCache = new LinkedHashMap<String, Bitmap>(5,0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            if (size() > 10){
                softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                return true;
            }
            else{
                return false;
            }
        }
    };

    private void cacheBitmap(String key,Bitmap bitmap){
        // Null results, from cancelled or failed decodes, are not cached.
        if(bitmap!=null) {
            synchronized (memoryCache) {
                memoryCache.put(key, bitmap);
            }
        }
    }

    private final Handler handler=new Handler();

    private final Runnable clearTask = new Runnable(){
        @Override
        public void run() {
            clearCache();
        }
    };
    public void clearCache(){
        memoryCache.clear();
        softCache.clear();
    }

    /**
     * With gifMode the placeholder shows the blankfile resource, otherwise it has no bitmap; the
     * weak reference lets the task be collected independently of the drawable.
     */
    static class DownloadedDrawable extends BitmapDrawable {
        private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

        public DownloadedDrawable(BitmapDownloaderTask bitmapDownloaderTask,boolean gifMode) {
            super(gifMode?BitmapFactory.decodeResource(ClientService.getAppContext().getResources(),R.drawable.blankfile):null);
            bitmapDownloaderTaskReference =new WeakReference<BitmapDownloaderTask>(bitmapDownloaderTask);
        }

        public BitmapDownloaderTask getBitmapDownloaderTask() {
            return bitmapDownloaderTaskReference.get();
        }
    }

    /**
     * Not static, so it reads enableBlur, loadMode and the caches of its enclosing loader.
     */
    class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
        private String path;
        private final WeakReference<ImageView> imageViewReference;
        private int w;
        private int h;
        private boolean isCut;

        public BitmapDownloaderTask(int w,int h,boolean iscut,ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            this.w=w;
            this.h=h;
            this.isCut=iscut;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            path = params[0];
            AppLog.logMessage("ImageDownloader","[20140115]doInBackground...path="+path+",isCut="+isCut);
            // With isCut the smaller side limits decoding, e.g. w=300 and h=200 pass 200;
            // otherwise both sizes go to decodeSampledBitmap.
            Bitmap  bmp=isCut?BitmapUtil.decodeBitmapLimited(path,w>h?h:w):BitmapUtil.decodeSampledBitmap(path,w,h);
            if(bmp!=null && enableBlur){
                bmp=BitmapUtil.toRoundBitmap(bmp,10);
            }
            return bmp;
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task discards its result, so nothing is cached for it.
            if (isCancelled()) {
                bitmap = null;
            }
            cacheBitmap(path,bitmap);
            if (imageViewReference != null) {
                ImageView imageView = imageViewReference.get();
                // In CORRECT mode a view reused for another image holds a newer task's drawable,
                // so this older result is not shown; other modes set it regardless.
                if (this == taskFromImageView(imageView) ||loadMode!=ImageLoadMode.CORRECT) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    private static BitmapDownloaderTask taskFromImageView(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof DownloadedDrawable) {
                DownloadedDrawable downloadedDrawable = (DownloadedDrawable)drawable;
                return downloadedDrawable.getBitmapDownloaderTask();
            }
        }
        return null;
    }

}
