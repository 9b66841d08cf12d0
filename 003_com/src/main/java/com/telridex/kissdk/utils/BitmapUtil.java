/*
 * Decodes, downsamples, scales, crops, rotates, rounds, thresholds and saves Android bitmaps, and
 * reads image bounds and video metadata. The file-decoding methods first decode only the bounds,
 * pick an integer inSampleSize from the longer side, then decode again; decodeBitmapLimited passes
 * its result on to scaleBitmap, which calls scaleBitmapSize for the exact resize. scaleBitmapSize
 * and rotateBitmap recycle their input when they return a new bitmap, so callers must keep only
 * the returned one. Each video helper opens its own MediaMetadataRetriever and releases it in a
 * finally block, and saveVideoFrame does its work on a new thread and returns at once.
 */
package com.telridex.kissdk.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片处理工具类
 *
 */
public class BitmapUtil {

    //解析图片
    public static Bitmap decodeSampledBitmap(String path, int targetWidth, int targetHeight) {

        AppLog.logMessage(".BitmapUtil", "[20140115]BreviaryBitmap...path=" + path + ",outWidth=" + targetWidth + ",outHeight=" + targetHeight);
        // Paths under /android_asset/ are not decoded here and give null.
        if( path.startsWith("/android_asset/") )return null;

        // A zero target in either dimension means no downsampling: the file is decoded at full
        // size.
        if (targetHeight == 0 || targetWidth == 0) {
            return abcDecodeFile(path);
        }

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the decode only fills options.outWidth and outHeight; the
        // recycle guard covers the case where a bitmap still comes back.
        Bitmap unknownBitmap = abcDecodeFileWithOptions(path, options);
        if (unknownBitmap != null && !unknownBitmap.isRecycled()) {
            unknownBitmap.recycle();
            System.gc();
        }

        // Calculate inSampleSize
        options.inJustDecodeBounds = false;

        int width = options.outWidth;
        int height = options.outHeight;
        int theBiggerSide = width > height ? width : height;
        // The longer side is divided by the matching target, so a 4000x3000 file with target
        // 1000x800 gives 4000 / 1000 = 4, about 1000x750 pixels. For a square image width equals
        // height, so targetWidth is used.
        int sampleSize = theBiggerSide / (theBiggerSide == width ? targetWidth : targetHeight);
        // A file smaller than the target gives a quotient of 0, which is clamped to 1 so the image
        // keeps its full size.
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        // Decode bitmap with inSampleSize set
        unknownBitmap = abcDecodeFileWithOptions(path, options);

        // May be null when the second decode fails. The result is not resized further, so it can
        // stay larger than the target because integer division rounds the sample size down.
        return unknownBitmap;
    }

    /**
     * 图片缩放
     */
    private static Bitmap scaleBitmapSize(Bitmap pBitmap,
                                          float pWidth, float pHeight) {
        // The result is stretched to exactly pWidth x pHeight, so callers keep the aspect ratio
        // themselves. The input bitmap is recycled unless it is returned as the result, and must
        // not be used separately after this call.
        int w = pBitmap.getWidth();
        int h = pBitmap.getHeight();
        // Each factor is the target size over the current size; 1000x750 to 400x300 gives 0.4 on
        // both axes.
        float scaleWidth = pWidth / w;
        float scaleHeight = pHeight / h;

        AppLog.logForClass(BitmapUtil.class, "BitmapUtil.bitScale...w=" + w + ",h=" + h + ",scaleWidth=" + scaleWidth + ",scaleHeight=" + scaleHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // filter=true smooths the pixels while they are resampled.
        Bitmap mBitmap = Bitmap.createBitmap(pBitmap, 0, 0, w, h, matrix, true);

        // createBitmap can hand back the same instance when no change is needed; recycling it then
        // would destroy the returned bitmap.
        if (mBitmap != pBitmap) {
            pBitmap.recycle();
        }
        System.gc();
        return mBitmap;
    }

    //解析图片
    public static Bitmap decodeBitmapLimited(String path, int maxSideSize) {

        AppLog.logMessage(".BitmapUtil", "checkAndGetBitmap...path=" + path + ",maxSize=" + maxSideSize);

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Bounds-only pass: no pixel memory is allocated, and outWidth and outHeight receive the
        // file's size.
        Bitmap bm = BitmapFactory.decodeFile(path, opts);
        if (bm != null) {
            bm.recycle();
        }
        // Non-positive bounds mean the file could not be read as an image, so the method stops
        // before the real decode.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {

            AppLog.logMessage(".BitmapUtil", "checkAndGetBitmap...decodeFile ERROR. opts.outHeight=" + opts.outHeight + ",outWidth=" + opts.outWidth);
            return null;
        }

        opts.inJustDecodeBounds = false;
        int i = (opts.outHeight > opts.outWidth) ? opts.outHeight : opts.outWidth;
        // Sample size 1 when the longer side already fits; otherwise it is the integer ratio. For
        // 3000x2000 with max 400, 3000 / 400 = 7, and scaleBitmap then brings the longer side to
        // exactly 400.
        int inSampleSize = maxSideSize >= i && maxSideSize >= opts.outWidth ? 1 : i / maxSideSize;
        opts.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        AppLog.logMessage(".BitmapUtil", "checkAndGetBitmap...opts.outHeight=" + opts.outHeight + ",outWidth=" + opts.outWidth + ",inSampleSize=" + opts.inSampleSize);

        Bitmap bm2 = BitmapFactory.decodeFile(path, opts);
        AppLog.logMessage(".BitmapUtil", "checkAndGetBitmap...bm2=" + bm2);
        // scaleBitmap returns null when the second decode failed, and it recycles bm2 after
        // scaling unless bm2 itself comes back, as it does when no scaling is needed.
        return scaleBitmap(bm2, maxSideSize);
    }


    /**
     * 裁剪图片，区域超出原图范围时返回null
     */
    public static Bitmap cropBitmap(Bitmap mBitmap, int srcX, int srcY, int dstWidth, int dstHeight) {

        if (mBitmap == null) return null;

        int srcWidth = mBitmap.getWidth();
        int srcHeight = mBitmap.getHeight();

        // The start point must lie inside the bitmap.
        if (srcX < 0 || srcX >= srcWidth || srcY < 0 || srcY >= srcHeight) {
            return null;
        } else if (dstWidth <= 0 || srcX + dstWidth > srcWidth || dstHeight <= 0 || srcY + dstHeight > srcHeight) {
            return null;
        }

        // The source bitmap is left as it is; the caller still owns it.
        return Bitmap.createBitmap(mBitmap, srcX, srcY, dstWidth, dstHeight);
    }


    //将图片按阈值转换为单色数据，每个字节保存8个像素
    public static byte[] toMonoBytes(Bitmap bitmap, int threshold) {
        if (bitmap == null) return null;
        int bitmapSize = bitmap.getWidth() * bitmap.getHeight();
        // Every byte holds exactly eight pixels, so a total pixel count that is not a multiple of
        // 8 gives null.
        if (bitmapSize % 8 != 0) return null;
        int[] pixels = new int[bitmapSize];
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // Pixels are read row by row into one array, so byte groups run on across row ends and
        // need not line up with rows.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        bitmapSize = bitmapSize / 8;
        byte[] monochromeBytes = new byte[bitmapSize];
        for (int i = 0; i < bitmapSize; ++i) {
            byte aByte = 0;
            for (int j = 0; j < 8; ++j) {
                //R*0.299 + G*0.587 + B*0.114
                byte grayColor = (byte) (((pixels[i * 8 + j] >> 16 & 0x000000FF) * 299
                        + (pixels[i * 8 + j] >> 8 & 0x000000FF) * 587
                        + (pixels[i * 8 + j] & 0x000000FF) * 114) / 1000);

                // Masking with 0xFF turns the signed byte back into 0 to 255 before comparing.
                // Pixel j of each group sets bit j, so the first pixel is the lowest bit. Pixels
                // at or above the threshold give 1; with threshold 128, pure red at 76 gives 0.
                aByte |= (byte) ((grayColor & 0x000000FF) >= threshold ? 1 : 0) << j;
            }
            monochromeBytes[i] = aByte;
        }
        return monochromeBytes;
    }

    //界面转换为图片
    public static Bitmap viewToBitmap(View v) {
        Bitmap bitmap = null;
        if (v != null) {
            v.destroyDrawingCache();
            // The view is measured and laid out again at its current size so the drawing cache
            // matches it; a view still at 0x0 can give a null cache and therefore a null result.
            v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
            v.layout(0, 0, v.getWidth(), v.getHeight());

            v.buildDrawingCache();
            Bitmap bmp = v.getDrawingCache();
            if (bmp != null) {
                // The cache bitmap belongs to the view and is rebuilt or destroyed with it, so a
                // separate copy is returned.
                bitmap = Bitmap.createBitmap(bmp);
            }
        }
        return bitmap;
    }

    public static boolean saveThumbnailFile(String fileName, String saveFile) {
        // The longer side of the thumbnail is limited to 400 pixels; the extension of saveFile
        // chooses PNG or JPEG inside saveBitmap.
        int maxSideSize = 400;
        Bitmap bitmap = BitmapUtil.decodeBitmapLimited(fileName, maxSideSize);
        boolean done = false;
        if (bitmap != null) {
            done = BitmapUtil.saveBitmap(bitmap, saveFile);
            // The decoded bitmap is only used for saving, so it is freed once it is written.
            bitmap.recycle();
        }
        return done;
    }


    public static void saveVideoFrame(final String videoPath, final String thumbnailFile) {
        // The caller gets no result and cannot tell whether a thumbnail was written.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Only video files or network URLs are opened; other paths do nothing.
                if (FileUtil.isVideoFile(videoPath) || FileUtil.isNetworkUrl(videoPath)) {
                    try {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        try {
                            media.setDataSource(videoPath);
                            // The time is in microseconds: 2000 * 1000 = 2,000,000, that is 2 s.
                            // CLOSEST_SYNC takes the sync frame nearest that point.
                            Bitmap bitmap = media.getFrameAtTime(2000 * 1000l, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            if (bitmap != null) {
                                BitmapUtil.saveBitmap(bitmap, thumbnailFile);
                                bitmap.recycle();
                            }
                        } finally {
                            // Released in finally so the native retriever is freed even when
                            // decoding or saving throws; any exception then ends the attempt with
                            // no file.
                            media.release();
                        }
                    } catch (Exception e1) {
                    }
                }
            }
        }).start();
    }

    /**
     * 获取圆角图片
     *
     * @param radius 圆角半径
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, int radius) {
        // A new ARGB_8888 bitmap of the same size is returned; the input is not recycled.
        Bitmap roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = radius;
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so the corners outside the mask stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff000000);
        // An opaque rounded rectangle is drawn first as the mask; radius is in pixels.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the source pixels only where the mask is opaque, which cuts the image to
        // the rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return roundBitmap;
    }


    /**
     * 加载Assets目录图片
     */
    public static Bitmap loadAssetBitmap(String name) {
        Bitmap mBitmap = null;
        try {
            // name is relative to the assets root and needs AppSettings to hold a context; an
            // IOException leaves the result null.
            InputStream inputStream = AppSettings.getContext().getAssets().open(name);
            try {
                mBitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mBitmap;
    }


    /**
     * 获取图片信息
     */
    public static Map<String, String> getImageSize(String path) {

        Map<String, String> imageParams = new HashMap<>();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeFile(path, opts);

        // The bounds-only decode normally fills outWidth, so the first branch is the usual one; an
        // unreadable path gives an empty map.
        if (opts.outWidth > 0) {
            imageParams.put("width", String.valueOf(opts.outWidth));
            imageParams.put("height", String.valueOf(opts.outHeight));
        } else if (bm == null) {
            AppLog.logForClass(BitmapUtil.class, "getImageParams...bm is null");
        } else {
            imageParams.put("width", String.valueOf(bm.getWidth()));
            imageParams.put("height", String.valueOf(bm.getHeight()));
        }

        if (bm != null) {
            bm.recycle();
        }
        return imageParams;
    }

    //获取视频时间
    public static int getVideoDuration(String path) {
        AppLog.logForClass(BitmapUtil.class, "getVideoDuration...path=" + path);
        if (FileUtil.isVideoFile(path) || FileUtil.isNetworkUrl(path)) {
            try {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    media.setDataSource(path);
                    String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    AppLog.logForClass(BitmapUtil.class, "getVideoDuration...duration=" + duration + ",path=" + path);
                    // The duration metadata is in milliseconds; missing or unparseable text gives
                    // -1. The finally block releases the retriever before the value is handed
                    // back.
                    return SystemUtil.parseIntOr(duration, -1);
                } finally {
                    media.release();
                }

            } catch (Exception e) {
                AppLog.logForClass(BitmapUtil.class, "getVideoParams...Exception...e=" + e.getMessage());
            }
        }

        // -1 also covers unsupported paths and any exception while reading.
        return -1;
    }

    //获取视频信息
    public static Map<String, String> getVideoParams(String path) {
        AppLog.logForClass(BitmapUtil.class, "getVideoParams...path=" + path);

        // Unsupported paths give null, while supported ones always give a map, which is empty if
        // reading throws.
        if (FileUtil.isVideoFile(path) || FileUtil.isNetworkUrl(path)) {

            Map<String, String> imageParams = new HashMap<>();
            try {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    media.setDataSource(path);
                    String width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    AppLog.logForClass(BitmapUtil.class, "getVideoParams...width=" + width + ",height=" + height + ",duration=" + duration + ",path=" + path);

                    // extractMetadata returns null for absent keys, so entries can hold null
                    // values.
                    imageParams.put("width", width);
                    imageParams.put("height", height);
                    imageParams.put("duration", duration);
                } finally {
                    media.release();
                }
            } catch (Exception e) {
                AppLog.logForClass(BitmapUtil.class, "getVideoParams...Exception...e=" + e.getMessage());
            }
            return imageParams;
        }

        return null;
    }


    public static Bitmap abcDecodeFile(String path) {
        // Null options mean a full-size decode with default settings.
        return BitmapUtil.abcDecodeFileWithOptions(path, null);
    }

    public static Bitmap abcDecodeFileWithOptions(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }

    //图片旋转
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Negative degrees or a null bitmap give the input back untouched.
        if ((degrees < 0) || (bitmap == null)) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Rotating about the center while createBitmap sizes the output to the rotated bounds
        // means 90 degrees swaps width and height.
        matrix.setRotate(degrees, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
        Bitmap rotatedBitmap;
        try {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The same instance is returned, for example at 0 degrees, and must not be recycled.
            if (bitmap == rotatedBitmap)
                return bitmap;
            bitmap.recycle();
        } catch (OutOfMemoryError e) {

            AppLog.ignoreError(e);
            // Out of memory keeps the original and returns it unrotated.
            return bitmap;
        }
        try {
            System.gc();
        } catch (OutOfMemoryError e) {
            AppLog.ignoreError(e);
        }
        return rotatedBitmap;
    }


    /**
     * 保存图片
     *
     * @param saveFile 保存文件路径及名称
     */
    @SuppressLint("DefaultLocale")
    public static boolean saveBitmap(Bitmap bitmap, String saveFile) {
        if (bitmap == null || bitmap.isRecycled()) return false;
        File path = new File(saveFile);
        //文件所在目录新建目录
        path.getParentFile().mkdirs();

        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
            try {
                // The extension is checked without regard to case, and anything that is not .png
                // becomes JPEG. Quality 85 affects JPEG only.
                boolean compressed = bitmap.compress(
                        saveFile.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                        85, bos);
                bos.flush();
                return compressed;
            } finally {
                // Closed in finally so the file handle is released even when compress or flush
                // throws.
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 图片缩放，较长的一边缩放到指定尺寸
     */
    public static Bitmap scaleBitmap(Bitmap pBitmap, float widthOrHeight) {
        // Null input gives null output.
        if (pBitmap == null) return null;

        int width = pBitmap.getWidth();
        int height = pBitmap.getHeight();
        int max = width > height ? width : height;
        // The longer side becomes widthOrHeight and the other keeps the aspect ratio; 1000x750
        // with 400 gives scaleW 400 and scaleH 750 * 400 / 1000 = 300.
        float scaleW = max == width ? widthOrHeight : width * widthOrHeight / height;
        float scaleH = max == height ? widthOrHeight : height * widthOrHeight / width;
        AppLog.logForClass(BitmapUtil.class, "BitmapUtil.scaleBitmap...scaleW=" + scaleW + ",scaleH=" + scaleH);

        return scaleBitmapSize(pBitmap, scaleW, scaleH);
    }


}
