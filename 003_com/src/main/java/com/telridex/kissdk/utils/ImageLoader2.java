/*
 * Wraps a Glide call that loads an image URL into a view.
 */
package com.telridex.kissdk.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader2 {
    /**
     * Glide loads asynchronously, cross-fades the image in, and shows errorImageId if the load
     * fails.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int errorImageId) {
        RequestOptions mOptions = new RequestOptions()
                .error(errorImageId);
        Glide.with(context).load(url).apply(mOptions).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }
}
