package com.telridex.kissdk.mq;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The rolling caption's text: it scrolls from the right edge to the left, speed pixels a frame, and tells the
 * listener each time the text has passed once.
 */
public class MarqueeTextView extends TextView {

    public interface OnScrollListener {
        void onScroll(int times);
    }

    private static final long FRAME_MS = 16;

    private MarqueeItem mq;
    private float speed = 6.0F;
    private int viewWidth;
    private float textX;
    private int times;
    private boolean scrolling;
    private OnScrollListener listener;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!scrolling) return;
            float textWidth = getPaint().measureText(getText().toString());
            textX -= speed;
            if (textX < -textWidth) {
                textX = viewWidth;
                times++;
                if (listener != null) listener.onScroll(times);
            }
            scrollTo((int) -textX, 0);
            postDelayed(this, FRAME_MS);
        }
    };

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the screen width as the width the text scrolls across. */
    public void init(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        viewWidth = dm.widthPixels;
        textX = viewWidth;
    }

    public void setMq(MarqueeItem mq) {
        this.mq = mq;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public void startScroll() {
        if (scrolling) return;
        scrolling = true;
        times = 0;
        textX = viewWidth;
        post(step);
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(step);
    }
}
