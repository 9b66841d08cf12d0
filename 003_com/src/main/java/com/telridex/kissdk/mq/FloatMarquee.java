/*
 * Shows a scrolling caption in a system overlay window at the top, middle or bottom of the screen,
 * and keeps its text, colors, size, speed and position in step with the marquee that
 * MarqueeManager currently holds. Ten seconds after construction, a delayed task builds the
 * overlay view and starts a daemon timer. The timer sends message 100 to the handler every 2 s,
 * and each message runs updateMarquee on the handler's thread. updateMarquee applies a changed
 * item and then schedules stopIfInvalid to run 1 s later. The scroll listener counts finished
 * passes and saves the count. Pause, resume and setShown only toggle visibility and scrolling on
 * the view that already exists.
 */
package com.telridex.kissdk.mq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FloatMarquee {

    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    Context context;

    /**
     * Static, so every instance shares one overlay view. The constructor's delayed task builds a
     * view only while this field is still null.
     */
    private static View floatView;  //悬浮视图
    private MarqueeTextView marqueeTextView;

    private float progressStart = 0;
    private float progressEnd = 100;
    /**
     * Nothing in this class reassigns this, so every shouldScroll call here passes 0.
     */
    private int scrollPosition = 0;

    /**
     * Time of the last single tap, used to spot a double tap; 0 means no tap has been recorded
     * yet.
     */
    private long lastClickTime = 0;
    private Timer refreshTimer = null;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object.
     * Message 100 comes from the refresh timer and re-applies the marquee. Message 101 is posted
     * 30 s after a double tap and resumes playback.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    updateMarquee();
                    break;
                case 101:
                    MarqueeManager.resume();
                    break;
            }
        }
    };

    /**
     * Posted by scheduleStopCheck to hide the overlay once the marquee is still valid but no
     * longer wants to scroll.
     */
    private Runnable checkStopTask = new Runnable() {
        @Override
        public void run() {
            stopIfInvalid();
        }
    };
    MarqueeItem currentMarquee;

    private void cancelStopCheck() {
        if (handler != null) {
            handler.removeCallbacks(checkStopTask);
        }
    }

    /**
     * Nothing appears until the 10 s delayed task below runs createFloatView.
     */
    public FloatMarquee(Context context) {
        this.context = context;
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //10s后滚动字幕没有显示则尝试显示
        handler.postDelayed(new Runnable() {//延时检查的runnable
            @Override
            public void run() {
                // removeView cancels any running refresh timer and hides the view, but it leaves
                // floatView set. The view is therefore created only while no instance has built
                // one yet.
                removeView();
                if (floatView == null) {
                    //权限判断
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //6.0+版本
                        if (!Settings.canDrawOverlays(FloatMarquee.this.context)) {
                            ToastUtils.showToastMessage("Can not draw on top of other apps, need permission.");
                        }
                    }
                    createFloatView();
                }
            }
        }, 10000);
    }


    private void createFloatView() {
        AppLog.logForClass(FloatMarquee.class, "textViewMarquee...createFloatView");

        //设置LayoutParam
        layoutParams.type = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the app underneath. Not touch-modal, so touches
        // outside the caption pass through to the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        floatView = LayoutInflater.from(context).inflate(R.layout.marqueelayout, null);
        // The container is fully transparent and starts GONE; it becomes visible only when
        // updateMarquee finds something to play.
        floatView.setBackgroundColor(Color.parseColor("#00000000"));
        floatView.setVisibility(View.GONE);
        marqueeTextView = floatView.findViewById(R.id.textViewMarquee);
        marqueeTextView.setOnScrollListener(new MarqueeTextView.OnScrollListener() {
            @Override
            public void onScroll(int times) {
                AppLog.logForClass(FloatMarquee.class, "textViewMarquee.OnScrollListener...times=" + times);
                Marquee marquee = MarqueeManager.getInstance();
                if (null != marquee) {
                    // Each finished scroll pass adds one to the play count that the marquee
                    // stores, and saves it.
                    marquee.setPlaytimes(marquee.getPlaytimes() + 1);     //字幕播放次数+1
                    marquee.save();
                    // In count mode (playtype 1), this call hides the caption once shouldScroll
                    // fails. The early return for an unchanged item sits inside the shouldScroll
                    // branch, so it cannot block the hiding.
                    if (null != currentMarquee && currentMarquee.getPlaytype() == 1) {
                        updateMarquee(); //刷新显示
                    }
                }
            }
        });
        marqueeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.logForClass(FloatMarquee.class, "textViewMarquee...onClick");
                //判断双击
                if (lastClickTime != 0 && (System.currentTimeMillis() <= (lastClickTime + 500))) {
                    MarqueeManager.pause();
                    handler.removeMessages(101);  //准备恢复播放字幕
                    handler.sendEmptyMessageDelayed(101, 30000);  //30s后恢复
                } else {
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        marqueeTextView.init(windowManager);
        marqueeTextView.setVisibility(View.GONE);
        AppLog.logForClass(FloatMarquee.class, "textViewMarquee.init..");
        // A BadTokenException is logged and shown as a toast, and the refresh timer below is
        // started anyway.
        try {
            windowManager.addView(floatView, layoutParams);
        } catch (WindowManager.BadTokenException e) {
            String msg = "createMarqueeFloatView...BadTokenException...e=" + e.getMessage();
            AppLog.logForClass(FloatMarquee.class, msg);
            ToastUtils.showToastMessage(msg);
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // Daemon timer: first tick after 5000 ms, then every 2000 ms. TimerTask runs on the
        // timer's own thread, so it only sends a message and leaves the view work to the handler.
        refreshTimer = new Timer(true);
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(100);
            }
        }, 5000, 2000);
    }

    /**
     * Cancels first, so only one stop check is ever pending.
     */
    private void scheduleStopCheck() {
        cancelStopCheck();
        if (handler != null) {
            handler.postDelayed(checkStopTask, 1000);
        }
    }

    /**
     * If the marquee is valid and should scroll, applies a changed item to the text view and the
     * window position. Otherwise it hides and stops the caption.
     */
    public void updateMarquee() {
        if (marqueeTextView == null) {
            return;
        }
        Marquee marquee = MarqueeManager.getInstance();
        //检查是否可播放
        if ((null != marquee) && marquee.isValid() && marquee.shouldScroll(scrollPosition)) {
            //检查是否需要更新文本 。这里主要控制频率
            MarqueeItem item = marquee.getMq();
            // The same item as last time returns at once, so the 2 s ticks do not restart the
            // scroll on every tick.
            if (item != null && null != currentMarquee && item.equals(currentMarquee)) {
                return;
            }
            currentMarquee = item;
            AppLog.logForClass(FloatMarquee.class, "mq=" + item.toString());
            //update textViewMarquee

            marqueeTextView.setMq(item);
            marqueeTextView.setText(item.getText());
            // Forces the alpha byte to 0xFF, so the text is always opaque whatever the stored
            // color holds.
            marqueeTextView.setTextColor(0xFF000000 | item.getTextcolor());   //计算出字体颜色
            // bgtrans is a percentage turned into the alpha byte. For example, 50 gives 50*255/100
            // = 127 (0x7F), which is shifted into bits 24-31 and ORed with bgcolor. Any alpha bits
            // already in bgcolor are ORed in as well.
            marqueeTextView.setBackgroundColor(item.getBgcolor() | ((item.getBgtrans() * 255 / 100) << 24));
            marqueeTextView.setTextSize(item.getPlayFontsize());
            marqueeTextView.setSpeed(item.getSpeed());
            marqueeTextView.init(windowManager);
            marqueeTextView.setVisibility(View.VISIBLE);
            marqueeTextView.startScroll();

            floatView.setVisibility(View.VISIBLE);
            //改变悬浮窗显示位置
            int position = item.getPositon();
            AppLog.logForClass(FloatMarquee.class, "textViewMarquee..position:" + position);
            try {
                if (position == 0) {
                    //顶部
                    layoutParams.gravity = Gravity.TOP;
                    windowManager.updateViewLayout(floatView, layoutParams);
                } else if (position == 2) {
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    windowManager.updateViewLayout(floatView, layoutParams);
                } else {
                    //底部
                    layoutParams.gravity = Gravity.BOTTOM;
                    windowManager.updateViewLayout(floatView, layoutParams);
                }
            } catch (IllegalArgumentException e) {
                AppLog.printException(e);
                ToastUtils.showToastMessage("SubtitleError:" + e.getMessage());
            }
            // Re-checks 1 s after showing, so the caption is hidden even if it stops being
            // playable before the next change of item.
            scheduleStopCheck();
        } else {
            //pause
            floatView.setVisibility(View.GONE);
            marqueeTextView.setVisibility(View.GONE);
            marqueeTextView.stopScroll();
        }
    }

    /**
     * Hides and stops the caption only when the marquee is valid, should no longer scroll and is
     * currently visible. It also drops any pending stop check.
     */
    public void stopIfInvalid() {
        if (marqueeTextView == null) {
            return;
        }
        Marquee marquee = MarqueeManager.getInstance();
        if (null != marquee && marquee.isValid() && !marquee.shouldScroll(scrollPosition) && marqueeTextView.getVisibility() == View.VISIBLE) {
            AppLog.logForClass(FloatMarquee.class, "textViewMarquee...checkstop");
            floatView.setVisibility(View.GONE);
            marqueeTextView.setVisibility(View.GONE);
            marqueeTextView.stopScroll();
            cancelStopCheck();
        }
    }

    public void pause() {
        if (marqueeTextView == null) {
            return;
        }
        AppLog.logForClass(FloatMarquee.class, "textViewMarquee...pause");
        floatView.setVisibility(View.GONE);
        marqueeTextView.setVisibility(View.GONE);
        marqueeTextView.stopScroll();
    }

    /**
     * Stops and clears the refresh timer and hides the view. The view stays attached to the window
     * manager, and floatView keeps its reference.
     */
    public void removeView() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        AppLog.logForClass(FloatMarquee.class, "textViewMarquee...remove");
        try {
            if (null != floatView) {
                floatView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        if (marqueeTextView == null) {
            return;
        }
        Marquee marquee = MarqueeManager.getInstance();
        // Restarts scrolling only when the marquee is still playable, so resuming never shows a
        // finished caption.
        if (null != marquee && marquee.isValid() && marquee.shouldScroll(scrollPosition)) {
            floatView.setVisibility(View.VISIBLE);
            marqueeTextView.setVisibility(View.VISIBLE);
            marqueeTextView.startScroll();
        }
    }

    /**
     * true works like resume and shows the caption only when it is playable; false hides it and
     * stops scrolling unconditionally.
     */
    public void setShown(boolean isShown) {
        if (marqueeTextView == null) {
            return;
        }
        if (isShown) {
            Marquee marquee = MarqueeManager.getInstance();
            if (null != marquee && marquee.isValid() && marquee.shouldScroll(scrollPosition)) {
                floatView.setVisibility(View.VISIBLE);
                marqueeTextView.setVisibility(View.VISIBLE);
                marqueeTextView.startScroll();
            }
        } else {
            floatView.setVisibility(View.GONE);
            marqueeTextView.setVisibility(View.GONE);
            marqueeTextView.stopScroll();
        }
    }
}
