package com.telridex.kirinsignage.rtavc.videolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);

        //If widthMeasureSpec is MeasureSpec.EXACTLY and heightMeasureSpec is not,
        //   make this view a square with both its dimensions set to the
        //   computed width (limited by the height when it is MeasureSpec.AT_MOST).
        if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode != View.MeasureSpec.EXACTLY) {
            int w = View.MeasureSpec.getSize(widthMeasureSpec);
            int h = w;
            // Example: exact width 400 with at-most height 300 measures 400x300. With UNSPECIFIED
            // height it measures 400x400.
            if (heightSpecMode == View.MeasureSpec.AT_MOST) {
                h = Math.min(w, View.MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(w, h);
        } else {
            // Any other mode pair, including both exact, uses normal image measurement.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
